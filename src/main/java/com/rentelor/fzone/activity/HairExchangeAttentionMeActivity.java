/*
 * Hosts a FansListFragment in the layout_fragment container, adding, showing and committing it in
 * one transaction during onCreate.
 */
package com.rentelor.fzone.activity;

import android.os.Bundle;

import com.rentelor.fzone.activity.mall.base.MallBaseActivity;

//关注我的人
public class HairExchangeAttentionMeActivity extends MallBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hair_exchange_attention_me);
        FansListFragment fragment = new FansListFragment();
        addFragment(fragment, R.id.layout_fragment)
                .show(fragment)
                .commit();
    }

}
