/*
 * Takes loaded text describing a client, parses it as JSON into the host fragment's shared client
 * field, and shows a display name in the name view. The company true name is preferred, and the
 * customer name is used when the true name is empty. The chosen name is cached under the work's
 * custId, and the header and name views are then fitted together.
 */
package com.rentelor.fzone.fragment;

import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.text.loader.TextLoadCallback;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.util.StringUtils;

class ChainNameCallback implements TextLoadCallback {

    final NewShareNowFragment.WorkAdapter owner;
    final TextView nameView;
    final View_Work work;
    final TextView headerView;

    ChainNameCallback(NewShareNowFragment.WorkAdapter owner, TextView nameView, final View_Work work, TextView headerView) {
        this.owner = owner;
        this.nameView = nameView;
        this.work = work;
        this.headerView = headerView;
    }

    @Override
    public void textLoaded(final String content) {
        try {
            // Empty content leaves the views, the client field and the cache untouched.
            if (!content.equals("")) {
                String name;
                owner.fragment.client = JSON.parseObject(content, BokaClient.class);
                if (StringUtils.emptyIfNull(owner.fragment.client.getCompTrueName()).equals("")) {
                    name = owner.fragment.client.getCustname();
                } else {
                    name = owner.fragment.client.getCompTrueName();
                }
                nameView.setText(String.format("%s", name));
                owner.fragment.salonNameCache.put(work.custId, name);
                owner.fitTextWidths(headerView, nameView);
            }
        } catch (Exception e) {
            Log.e("NewShareActivity", "获取连锁名称错误", e);
        }
    }

}
