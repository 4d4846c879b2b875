/*
 * Opens the price setup page in edit mode for a tapped price entry. It passes the PriceBean read
 * from the list, with "add" set to false.
 */
package com.rentelor.fzone.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentelor.fzone.activity.MyPriceSetupActivity;
import com.rentelor.fzone.entity.PriceBean;

class PriceItemClickListener implements AdapterView.OnItemClickListener {
    final MyPriceFragment fragment;

    PriceItemClickListener(MyPriceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The fragment flag is a gate that is cleared here. Further taps do nothing while it stays
        // false, so a burst of taps opens only one setup page.
        if (fragment.blnCanShowDialog) {
            fragment.blnCanShowDialog = false;
            PriceBean priceBean = (PriceBean) parent.getItemAtPosition(position);
            Intent intent = new Intent(fragment.getActivity(), MyPriceSetupActivity.class);
            intent.putExtra("add", false);
            intent.putExtra("priceBean", priceBean);
            fragment.startActivity(intent);
        }
    }
}
