/*
 * Routes a click on a followed-work card to the adapter's item click listener. It passes a null
 * AdapterView, the holder's item view, and the bound position as both the position and the id.
 */
package com.rentelor.fzone.fragment;

import android.view.View;

class ShareAttentionHolderClickListener implements View.OnClickListener {
    final NewShareMyAttentionFragment.MyAttentionAdapter adapter;
    final NewShareMyAttentionFragment.MyAttentionAdapter.MyAttentionViewHolder holder;
    final int position;

    ShareAttentionHolderClickListener(NewShareMyAttentionFragment.MyAttentionAdapter adapter, NewShareMyAttentionFragment.MyAttentionAdapter.MyAttentionViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(null, holder.itemView, position, position);
    }
}
