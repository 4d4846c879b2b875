/*
 * Shows the user's mall orders in five tabs, each a LORealMallOrderFragment fed by a different
 * order data source. BaseTabActivity takes the fragment list and its container from the two
 * overrides and switches fragments through changeTab. The five tab views sit in an array whose
 * indexes match the fragment list positions. onTabChanged moves the selected state between those
 * views, and a RESULT_OK return for request 1000 refreshes several of the fragments.
 */
package com.rentelor.fzone.activity.lorealmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.BaseTabActivity;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.fragment.lorealmallorder.AllLorealOrders;
import com.rentelor.fzone.fragment.lorealmallorder.CancelledLorealOrders;
import com.rentelor.fzone.fragment.lorealmallorder.CompletedLorealOrders;
import com.rentelor.fzone.fragment.lorealmallorder.LORealMallOrderFragment;
import com.rentelor.fzone.fragment.lorealmallorder.ShippedLorealOrders;
import com.rentelor.fzone.fragment.lorealmallorder.UnpaidLorealOrders;
import com.rentelor.fzone.service.RemoteLog;

import java.util.ArrayList;

/**
 * Description：会员仓我的订单
 */

public class LORealMyOrderActivity extends BaseTabActivity {

    private RelativeLayout layout_tab_all;
    private RelativeLayout layout_tab_obligation;
    private RelativeLayout layout_tab_waitReceipt;
    private RelativeLayout layout_tab_dealComplete;
    private RelativeLayout layout_tab_dealCancel;

    /**
     * Index i holds the tab view for fragment i of setFragmentList; initView, onClick and
     * onTabChanged all rely on this shared order.
     */
    private RelativeLayout[] tabControlLayoutArr = new RelativeLayout[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loreal_my_order);
        RemoteLog.addLog("查看欧莱雅商城我的订单");
    }

    @Override
    protected int setFragmentContainer() {
        return R.id.fragment_layout;
    }

    @Override
    public ArrayList<BaseFragment> setFragmentList() {
        // The order of adds below fixes the tab positions: 0 all, 1 unpaid, 2 completed, 3
        // cancelled, 4 shipped.
        ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
        // 全部
        LORealMallOrderFragment fragment1 = new LORealMallOrderFragment();
        fragment1.setDataSource(new AllLorealOrders(this));
        // 待付款
        LORealMallOrderFragment fragment2 = new LORealMallOrderFragment();
        fragment2.setDataSource(new UnpaidLorealOrders(this));
        // 已完成
        LORealMallOrderFragment fragment3 = new LORealMallOrderFragment();
        fragment3.setDataSource(new CompletedLorealOrders(this));
        // 已取消
        LORealMallOrderFragment fragment4 = new LORealMallOrderFragment();
        fragment4.setDataSource(new CancelledLorealOrders(this));
        //已发货
        LORealMallOrderFragment fragment5 = new LORealMallOrderFragment();
        fragment5.setDataSource(new ShippedLorealOrders(this));
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);
        fragmentList.add(fragment5);
        return fragmentList;
    }

    @Override
    protected void initView() {
        layout_tab_all = (RelativeLayout) findViewById(R.id.layout_tab_all);
        layout_tab_obligation = (RelativeLayout) findViewById(R.id.layout_tab_obligation);
        layout_tab_waitReceipt = (RelativeLayout) findViewById(R.id.layout_tab_waitReceipt);
        layout_tab_dealComplete = (RelativeLayout) findViewById(R.id.layout_tab_dealComplete);
        layout_tab_dealCancel = (RelativeLayout) findViewById(R.id.layout_tab_dealCancel);
        tabControlLayoutArr[0] = layout_tab_all;
        tabControlLayoutArr[1] = layout_tab_obligation;
        tabControlLayoutArr[2] = layout_tab_waitReceipt;
        tabControlLayoutArr[3] = layout_tab_dealComplete;
        tabControlLayoutArr[4] = layout_tab_dealCancel;
        layout_tab_all.setOnClickListener(this);
        layout_tab_obligation.setOnClickListener(this);
        layout_tab_waitReceipt.setOnClickListener(this);
        layout_tab_dealComplete.setOnClickListener(this);
        layout_tab_dealCancel.setOnClickListener(this);
        // Marks the starting tab using the base class's current position, so the array has to be
        // filled before this line.
        tabControlLayoutArr[getCurrentTabPosition()].setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then each tab view switches to its own index through
        // changeTab.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_tab_all:
                changeTab(0);
                break;
            case R.id.layout_tab_obligation:
                changeTab(1);
                break;
            case R.id.layout_tab_waitReceipt:
                changeTab(2);
                break;
            case R.id.layout_tab_dealComplete:
                changeTab(3);
                break;
            case R.id.layout_tab_dealCancel:
                changeTab(4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Calls refresh(1) on the fragments at positions 0, 1, 2 and 4; the cancelled fragment at
        // position 3 is not touched.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            fragmentList.get(0).refresh(1);
            fragmentList.get(1).refresh(1);
            fragmentList.get(2).refresh(1);
            fragmentList.get(4).refresh(1);
        }
    }

    @Override
    protected void onTabChanged(int oldPosition, int newPosition) {
        super.onTabChanged(oldPosition, newPosition);
        // Clears the old tab's selected state, then sets it on the new tab; both positions index
        // the five-entry array.
        tabControlLayoutArr[oldPosition].setSelected(false);
        tabControlLayoutArr[newPosition].setSelected(true);
    }

    /**
     * Takes a View so it can serve as a click handler, and simply performs a back press.
     */
    public void backClick(View v) {
        onBackPressed();
    }

    /**
     * Opens the delivery address management screen through the base class's jump helper.
     */
    public void jumpDevliveryManage(View v) {
        jump(LORealDevliveryManageActivity.class);
    }
}
