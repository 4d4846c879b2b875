/*
 * Fills a work's shop-name label from loaded JSON text. It parses the text into a client stored on
 * the fragment and picks the company's true name, or else the customer name. It then shows that
 * name and caches it under the work's customer id.
 */
package com.rentelor.fzone.fragment;

import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loader.text.TextLoadCallback;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.util.StringUtils;

class CustNameLoadCallback implements TextLoadCallback {
    final NewShareMyAttentionFragment.MyAttentionAdapter adapter;
    final TextView textView;
    final View_Work work;
    CustNameLoadCallback(NewShareMyAttentionFragment.MyAttentionAdapter adapter, TextView textView, View_Work work) {
        this.adapter = adapter;
        this.textView = textView;
        this.work = work;
    }

    @Override
    public void textLoaded(String data) {
        try {
            // Empty text leaves the label and cache untouched. A null string or a parse failure
            // throws inside the try, and the error is only logged.
            if (!data.equals("")) {
                adapter.fragment.client = JSON.parseObject(data, BokaClient.class);
                String custname = "";
                // A null or empty company true name falls back to the customer name. For example,
                // a client whose true name is "" shows getCustname().
                if (StringUtils.emptyIfNull(adapter.fragment.client.getCompTrueName()).equals("")) {
                    custname = adapter.fragment.client.getCustname();
                } else {
                    custname = adapter.fragment.client.getCompTrueName();
                }
                textView.setText(String.format("%s", custname));
                adapter.fragment.salonNameCache.put(work.custId, custname);
            }
        } catch (Exception ex) {
            Log.e("NewShareActivity", "获取连锁名称错误", ex);
        }
    }
}
