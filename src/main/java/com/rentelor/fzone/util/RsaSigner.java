/*
 * Signs a UTF-8 string with SHA1withRSA using a Base64 PKCS#8 RSA private key and returns the
 * signature as Base64.
 */
package com.rentelor.fzone.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA签名工具类
 * */
public class RsaSigner {
	
	public static String signSha1WithRsa(String content, String privateKey) {
		String signedText = null;
		
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Utils.decode(privateKey));
	        KeyFactory rsaKeyFactory = java.security.KeyFactory.getInstance("RSA");
	        PrivateKey signKey = rsaKeyFactory.generatePrivate(keySpec);
	        
	        java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
	        signature.initSign(signKey);
			signature.update(content.getBytes("UTF-8"));
	        byte[] signed = signature.sign();
	        signedText = Base64Utils.encode(signed);
		} catch (Exception e) {
			// Any failure, such as a malformed key, an unavailable algorithm or null content,
			// prints the trace and leaves the result null.
			e.printStackTrace();
		}
		
		return signedText;
	}
}
