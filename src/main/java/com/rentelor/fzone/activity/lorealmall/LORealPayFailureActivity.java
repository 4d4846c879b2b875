/*
 * Shows the screen reached after a failed mall payment. initData reads the "orderId" extra from
 * the launching intent, records it in a remote log and stores the activity as `context`. initView
 * then finds the two buttons, registers this activity as their click listener and gives each a
 * rounded black outline. initView uses `context` in its dp conversions, so initData must run
 * before it. onClick sends the user either to the order list or back to the store, and closes this
 * screen in both cases.
 */
package com.rentelor.fzone.activity.lorealmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.ShapeInject;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.LayoutUtils;

public class LORealPayFailureActivity extends MallBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loreal_pay_failure);
    }

    private Context context;
    private TextView btnOrder;
    private TextView btnGoBack;

    /**
     * Overwritten in initData. It becomes null when the intent has no "orderId" extra, and the log
     * line then reads "null".
     */
    private String orderNo = "";

    @Override
    protected void initData() {
        orderNo = super.getIntent().getStringExtra("orderId");
        // Logs the failure message with the order number appended, so the failed order can be
        // traced remotely.
        RemoteLog.addLog("欧莱雅商城支付失败,订单号：" + orderNo);
        context = this;
    }

    @Override
    protected void initView() {
        btnOrder = (TextView) findView(R.id.btnOrder);
        btnOrder.setOnClickListener(this);
        // Gives the button 3dp rounded corners and a 1dp black stroke, with both sizes converted
        // to pixels for the current screen.
        ShapeInject.init().corners(LayoutUtils.dpToPx(context, 3.0F))
                .stroke(R.color.black, LayoutUtils.dpToPx(context, 1.0F)).on(btnOrder);
        btnGoBack = (TextView) findView(R.id.btnGoBack);
        btnGoBack.setOnClickListener(this);
        ShapeInject.init().corners(LayoutUtils.dpToPx(context, 3.0F))
                .stroke(R.color.black, LayoutUtils.dpToPx(context, 1.0F)).on(btnGoBack);
    }

    @Override
    protected void dataBind() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnOrder:
                startActivity(new Intent(context, LORealMyOrderActivity.class));
                // Finishing here keeps this result screen out of the back stack, so pressing back
                // from the order list does not return to it.
                finish();
                break;

            case R.id.btnGoBack:
                Intent intent = new Intent(this, OrealStoreActivity.class);
                // With CLEAR_TOP, an existing store activity in the task is brought forward and
                // the activities above it are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }


}
