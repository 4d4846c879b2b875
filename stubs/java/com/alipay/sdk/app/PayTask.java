// Stand-in for the Alipay SDK: no Alipay here; every payment comes back cancelled (6001), never paid.
// The order texts handed to pay are recorded (getOrders).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayTask {

    private static final List<String> orders = Collections.synchronizedList(new ArrayList<String>());

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo) {
        orders.add(orderInfo);
        return "resultStatus={6001};memo={操作已经取消。};result={}";
    }

    /** Every order text handed to pay so far. */
    public static List<String> getOrders() {
        return new ArrayList<String>(orders);
    }
}
