package com.rentelor.fzone.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.rentelor.fzone.entity.AliPayResult;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.RsaSigner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Alipay payment of a mall order: builds and signs the order string, hands it to the Alipay
 * PayTask off the main thread and reports the result on the main thread.
 */
public class AliPayHelper {

	/** Result callbacks; override the ones of interest. */
	public static class PayCallback {
		/** Paid (resultStatus 9000). */
		public void onSuccess() {
		}

		/** Not paid: cancelled or failed. */
		public void onCancel() {
		}

		/** Payment still being confirmed (resultStatus 8000). */
		public void onWait() {
		}
	}

	private final Context context;
	private final String partner;
	private final String seller;
	private final String privateKey;
	private PayCallback payCallback = new PayCallback();

	/**
	 * @param partner    Alipay partner id
	 * @param seller     seller account
	 * @param privateKey Base64 PKCS#8 RSA key that signs the order
	 */
	public AliPayHelper(Context context, String partner, String seller, String privateKey) {
		this.context = context;
		this.partner = partner;
		this.seller = seller;
		this.privateKey = privateKey;
	}

	public void setPayCallback(PayCallback payCallback) {
		this.payCallback = payCallback;
	}

	/** Starts the payment of price yuan for the order; the result comes through the callback. */
	public void pay(String subject, String body, String price, String orderNo, String notifyUrl) {
		String orderInfo = buildOrderInfo(subject, body, price, orderNo, notifyUrl);
		String sign = RsaSigner.signSha1WithRsa(orderInfo, privateKey);
		try {
			sign = URLEncoder.encode(sign == null ? "" : sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(e.toString());
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask((Activity) context).pay(payInfo);
				Logger.debug("alipay result:" + result);
				final String status = new AliPayResult(result).getResultStatus();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.equals(status, "9000")) {
							payCallback.onSuccess();
						} else if (TextUtils.equals(status, "8000")) {
							payCallback.onWait();
						} else {
							payCallback.onCancel();
						}
					}
				});
			}
		}).start();
	}

	/** The order parameters in Alipay's mobile.securitypay.pay format. */
	String buildOrderInfo(String subject, String body, String price, String orderNo, String notifyUrl) {
		StringBuilder orderInfo = new StringBuilder();
		orderInfo.append("partner=\"").append(partner).append("\"");
		orderInfo.append("&seller_id=\"").append(seller).append("\"");
		orderInfo.append("&out_trade_no=\"").append(orderNo).append("\"");
		orderInfo.append("&subject=\"").append(subject).append("\"");
		orderInfo.append("&body=\"").append(body).append("\"");
		orderInfo.append("&total_fee=\"").append(price).append("\"");
		orderInfo.append("&notify_url=\"").append(notifyUrl).append("\"");
		orderInfo.append("&service=\"mobile.securitypay.pay\"");
		orderInfo.append("&payment_type=\"1\"");
		orderInfo.append("&_input_charset=\"utf-8\"");
		orderInfo.append("&it_b_pay=\"30m\"");
		orderInfo.append("&return_url=\"m.alipay.com\"");
		return orderInfo.toString();
	}
}
