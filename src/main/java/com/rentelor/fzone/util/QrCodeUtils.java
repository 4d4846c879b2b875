/*
 * Decodes a QR code bitmap to text with ZXing and pulls a groupId query parameter out of such
 * text. decodeQrCode returns null when no readable code is found; extractGroupId returns an empty
 * string for null, empty or malformed text.
 */
package com.rentelor.fzone.util;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rentelor.fzone.zxing.decoding.BitmapLuminanceSource;

import java.util.Hashtable;

public class QrCodeUtils {

	public static String decodeQrCode(Bitmap qrCodeImage) {
		String text = null;
		try {
			
			// 初始化解码识别容器
			Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
			// The hint tells ZXing to decode the content as UTF-8 where a character set applies.
			hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
			
			BitmapLuminanceSource source = new BitmapLuminanceSource(qrCodeImage);
            BinaryBitmap qrCode = new BinaryBitmap(new HybridBinarizer(source));
            QRCodeReader reader = new QRCodeReader();
            
            Result result = reader.decode(qrCode, hints);
            text = result.getText();
		} catch (NotFoundException e) {
			// Not-found, checksum and format failures print a trace and leave text null; other
			// exceptions propagate to the caller.
			e.printStackTrace();
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}
		return text;
	}
	
	/**
	 * 获取分组ID
	 * */
	public static String extractGroupId(String text) {
		String qrCodeText = StringUtils.emptyIfNull(text);
		if (qrCodeText.equals("")) return "";
		
	    try {
	    	// 二维码text约定格式正确返回
	    	String[] successParts = qrCodeText.split("\\?");
	 	   	// Only the text after the first '?' is read: 'x?a=1&groupId=7' gives '7'. Text without
	 	   	// '?', or 'groupId=' with no value, throws inside and yields ''; the value is not
	 	   	// URL-decoded and stops at any further '='.
	 	   	String[] params = successParts[1].split("&");
	 	   	for (String p : params) {
	 		   if (p.startsWith("groupId=")) {
	 		      String[] parts = p.split("=");
	 			  return parts[1];
	 		   }
	 	   	}
	    } catch(Exception e) {
 	   		// 解析出错则返回空
	    	return "";
	    }
	   
 	   	return "";
	}
}
