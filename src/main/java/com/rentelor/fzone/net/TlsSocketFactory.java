/*
 * Provides TLS socket creation. createTrustedFactory sets the static sslContext and returns the
 * platform default SSLCertificateSocketFactory, not an instance of this class; the createSocket
 * overrides delegate to sslContext, so they require createTrustedFactory to have run first.
 */
package com.rentelor.fzone.net;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import com.rentelor.fzone.activity.FZoneApplication;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLCertificateSocketFactory {
    
    private static SSLContext sslContext;
    
    public  static SSLSocketFactory createTrustedFactory(){
        SSLSocketFactory fac=null;
        try {
            sslContext=SSLContext.getInstance("TLS");
    		// Null arguments select the default key managers, trust managers and random source.
    		sslContext.init(null, null, null);
    		// A 10000 ms handshake timeout with a session cache tied to the application; any
    		// exception above leaves the result null.
    		fac=SSLCertificateSocketFactory.getDefault(10000,new SSLSessionCache(FZoneApplication.getInstance()));
        } catch (Exception e) {
        }
        return fac;
    }
    
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
        
    }
    
    @Override
    public Socket createSocket() throws IOException{
        return sslContext.getSocketFactory().createSocket();
    }

    protected TlsSocketFactory() {
        // Passes 0 as the handshake timeout.
        super(0);
    }
}
