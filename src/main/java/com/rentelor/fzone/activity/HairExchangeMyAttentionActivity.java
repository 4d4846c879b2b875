/*
 * Hosts an AttentionListFragment in the layout's fragment container, adding and showing it in one
 * committed transaction when the activity is created.
 */
package com.rentelor.fzone.activity;

import android.os.Bundle;

import com.rentelor.fzone.activity.mall.base.MallBaseActivity;

public class HairExchangeMyAttentionActivity extends MallBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hair_exchange_attention);

        AttentionListFragment f = new AttentionListFragment();
        addFragment(f, R.id.layout_fragment).show(f).commit();

    }
}
