/*
 * Builds an Alipay mobile order string from the payment settings and order params. It signs the
 * string with SHA1-with-RSA using the settings' private key, then starts the payment on a new
 * background thread. The callback goes to AliPayRunnable, which posts the outcome back to the main
 * thread.
 */
package com.rentelor.fzone.pay;

import android.app.Activity;

import com.rentelor.fzone.entity.AliPayParam;
import com.rentelor.fzone.entity.AliPaySetting;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.RsaSigner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AliPayOrder {

    /**
     * Package-visible so AliPayRunnable can hand it to PayTask.
     */
    Activity activity;
    private AliPayParam payParam;

    public AliPayOrder(Activity act, AliPaySetting paySetting, AliPayParam payParams) {
        this.setting = paySetting;
        this.activity = act;
        this.payParam = payParams;
    }

    /**
     * 签名订单信息并在后台线程发起支付宝支付
     */
    public void pay(ResultCallback<Boolean> callback) {
        String orderInfo = buildOrderInfo(payParam.getName(), payParam.getDetails(), payParam.getMoney(),payParam.getOrderNo());

        // The signature covers exactly orderInfo, so sign and sign_type are appended only after
        // signing. The signature is URL-encoded as UTF-8 and stays unencoded if encoding throws.
        String sign = RsaSigner.signSha1WithRsa(orderInfo, setting.getPrivateKey());
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The result has the form orderInfo&sign="<encoded signature>"&sign_type="RSA".
        String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        AliPayRunnable payRunnable = new AliPayRunnable(this,payInfo,callback);

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 生成支付参数信息
     */
    public String buildOrderInfo(String subject, String body, String price,String orderNum) {
        // Each value is wrapped in double quotes and the pairs are joined by &. Values are
        // appended as given, with no escaping. Fixed keys close the string: service, payment type,
        // charset, a 30m timeout and a return url.
        StringBuilder orderInfo = new StringBuilder();

        orderInfo.append("partner=\"");
        orderInfo.append(setting.getPid());

        orderInfo.append("\"");
        orderInfo.append("&seller_id=\"");
        orderInfo.append(setting.getAccount());

        orderInfo.append("\"");
        orderInfo.append("&out_trade_no=\"");
        orderInfo.append(orderNum);

        orderInfo.append("\"");
        orderInfo.append("&subject=\"");
        orderInfo.append(subject);

        orderInfo.append("\"");
        orderInfo.append("&body=\"");
        orderInfo.append(body);

        orderInfo.append("\"");
        orderInfo.append("&total_fee=\"");
        orderInfo.append(price);

        orderInfo.append("\"");
        orderInfo.append("&notify_url=\"");
        orderInfo.append(setting.getNotifyUrl()); // 支付结果通知的网址

        orderInfo.append("\"");
        orderInfo.append("&service=\"mobile.securitypay.pay\"");
        orderInfo.append("&payment_type=\"1\"");
        orderInfo.append("&_input_charset=\"utf-8\"");
        orderInfo.append("&it_b_pay=\"30m\"");
        orderInfo.append("&return_url=\"m.alipay.com\"");

        return orderInfo.toString();
    }


    /**
     * 签名类型
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    private AliPaySetting setting;
    public AliPayParam getPayParam() {
        return payParam;
    }
}
