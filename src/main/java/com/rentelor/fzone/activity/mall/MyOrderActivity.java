/*
 * Shows the user's mall orders as five tabs, each a MallOrderFragment given its own data source
 * object. The base tab activity takes the fragment list from setFragmentList and the container id
 * from setFragmentContainer. initView wires five tab layouts whose array positions match the
 * fragment list order, and onClick maps each layout id to that same index for changeTab.
 * onTabChanged moves the selected state between tab layouts, and onActivityResult reloads some
 * tabs after a successful result.
 */
package com.rentelor.fzone.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.BaseTabActivity;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.fragment.mallorder.AllOrdersFragment;
import com.rentelor.fzone.fragment.mallorder.CancelledOrdersFragment;
import com.rentelor.fzone.fragment.mallorder.ShippedOrdersFragment;
import com.rentelor.fzone.fragment.mallorder.MallOrderFragment;
import com.rentelor.fzone.fragment.mallorder.PendingOrdersFragment;
import com.rentelor.fzone.fragment.mallorder.FinishedOrdersFragment;
import com.rentelor.fzone.service.RemoteLog;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseTabActivity {

    private RelativeLayout layout_tab_all;
    private RelativeLayout layout_tab_obligation;
    private RelativeLayout layout_tab_waitReceipt;
    private RelativeLayout layout_tab_dealComplete;
    private RelativeLayout layout_tab_dealCancel;
    /**
     * Holds the five tab layouts by tab index; these indexes must line up with the fragment order
     * in setFragmentList and with the changeTab numbers in onClick.
     */
    private RelativeLayout[] tabControlLayoutArr = new RelativeLayout[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Records a remote log entry each time the screen is created.
        RemoteLog.addLog("查看我的订单");
    }

    @Override
    protected int setFragmentContainer() {
        return R.id.fragment_layout;
    }

    @Override
    public ArrayList<BaseFragment> setFragmentList() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();


        // Each tab uses the same fragment class and differs only in the data source it is given;
        // each source is built with this activity.
        MallOrderFragment allFragment = new MallOrderFragment();
        allFragment.setDataSource(new AllOrdersFragment(this));
        MallOrderFragment obligationFragment = new MallOrderFragment();
        obligationFragment.setDataSource(new PendingOrdersFragment(this));
        MallOrderFragment waitReceiptFragment = new MallOrderFragment();
        waitReceiptFragment.setDataSource(new ShippedOrdersFragment(this));
        MallOrderFragment dealCompleteFragment = new MallOrderFragment();
        dealCompleteFragment.setDataSource(new FinishedOrdersFragment(this));
        MallOrderFragment cancelFragment = new MallOrderFragment();
        cancelFragment.setDataSource(new CancelledOrdersFragment(this));

        // Add order fixes the tab index: 0 all, 1 obligation, 2 waitReceipt, 3 dealComplete, 4
        // dealCancel, matching tabControlLayoutArr and the ids in onClick.
        fragments.add(allFragment);
        fragments.add(obligationFragment);
        fragments.add(waitReceiptFragment);
        fragments.add(dealCompleteFragment);
        fragments.add(cancelFragment);

        return fragments;
    }

    @Override
    protected void initView() {
        tabControlLayoutArr[0] = layout_tab_all = (RelativeLayout) findViewById(R.id.layout_tab_all);
        tabControlLayoutArr[1] = layout_tab_obligation = (RelativeLayout) findViewById(R.id.layout_tab_obligation);
        tabControlLayoutArr[2] = layout_tab_waitReceipt = (RelativeLayout) findViewById(R.id.layout_tab_waitReceipt);
        tabControlLayoutArr[3] = layout_tab_dealComplete = (RelativeLayout) findViewById(R.id.layout_tab_dealComplete);
        tabControlLayoutArr[4] = layout_tab_dealCancel = (RelativeLayout) findViewById(R.id.layout_tab_dealCancel);

        layout_tab_all.setOnClickListener(this);
        layout_tab_obligation.setOnClickListener(this);
        layout_tab_waitReceipt.setOnClickListener(this);
        layout_tab_dealComplete.setOnClickListener(this);
        layout_tab_dealCancel.setOnClickListener(this);

        // Marks the starting tab's layout selected; getCurrentTabPosition must return 0 to 4 or
        // this array access throws.
        tabControlLayoutArr[getCurrentTabPosition()].setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the click first; ids not listed here fall through to default and
        // do nothing more.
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
        // On a RESULT_OK for request 1000, tabs 0, 1, 2 and 4 are reloaded with refresh(1), while
        // tab 3 keeps its current data.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            fragmentList.get(0).refresh(1);
            fragmentList.get(1).refresh(1);
            fragmentList.get(2).refresh(1);
            fragmentList.get(4).refresh(1);
        }
    }

    @Override
    protected void onTabChanged(int oldPosition, int newPosition) {
        super.onTabChanged(oldPosition, newPosition);

        // For example, moving from tab 1 to tab 3 deselects layout_tab_obligation and selects
        // layout_tab_dealComplete.
        tabControlLayoutArr[oldPosition].setSelected(false);
        tabControlLayoutArr[newPosition].setSelected(true);
    }

    /**
     * Takes a View so it can act as a click handler; it performs the normal back navigation.
     */
    public void backClick(View v) {
        onBackPressed();
    }

    /**
     * Opens DevliveryManageActivity through the base class jump helper.
     */
    public void jumpDevliveryManage(View v) {
        jump(DevliveryManageActivity.class);
    }
}
