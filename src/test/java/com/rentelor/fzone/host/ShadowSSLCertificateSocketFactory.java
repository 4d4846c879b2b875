package com.rentelor.fzone.host;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import javax.net.ssl.SSLSocketFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix: the platform's TLS socket factory casts its sockets to the device's own OpenSSL socket
 * class, which the host's Conscrypt doesn't make; the host's default TLS factory serves instead.
 */
@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {
	@Implementation
	protected static SSLSocketFactory getDefault(int handshakeTimeoutMillis, SSLSessionCache cache) {
		return (SSLSocketFactory) SSLSocketFactory.getDefault();
	}
}
