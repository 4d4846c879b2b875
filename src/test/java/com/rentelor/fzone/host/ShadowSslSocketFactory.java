package com.rentelor.fzone.host;

import android.net.SSLCertificateSocketFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * Host fix: the platform's TLS socket factory is built on the device's Conscrypt, which the JVM host
 * doesn't have; its sockets come from the JVM's own TLS here (trusting the backend replacement's
 * certificate through the trust-store setting).
 */
@Implements(SSLCertificateSocketFactory.class)
public class ShadowSslSocketFactory {
	private static SSLSocketFactory jvm() {
		return (SSLSocketFactory) SSLSocketFactory.getDefault();
	}

	@Implementation
	protected Socket createSocket() throws IOException {
		return jvm().createSocket();
	}

	@Implementation
	protected Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return jvm().createSocket(socket, host, port, autoClose);
	}

	@Implementation
	protected Socket createSocket(String host, int port) throws IOException {
		return jvm().createSocket(host, port);
	}

	@Implementation
	protected Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
		return jvm().createSocket(host, port, localAddress, localPort);
	}

	@Implementation
	protected Socket createSocket(InetAddress address, int port) throws IOException {
		return jvm().createSocket(address, port);
	}

	@Implementation
	protected Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return jvm().createSocket(address, port, localAddress, localPort);
	}

	@Implementation
	protected String[] getDefaultCipherSuites() {
		return jvm().getDefaultCipherSuites();
	}

	@Implementation
	protected String[] getSupportedCipherSuites() {
		return jvm().getSupportedCipherSuites();
	}
}
