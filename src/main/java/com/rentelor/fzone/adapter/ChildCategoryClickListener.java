/*
 * Toggles the checked state of one CategoryAdapter row on click, keeps row 0 in step with the
 * adapter's all-checked result, and redraws the list.
 */
package com.rentelor.fzone.adapter;

import android.view.View;

import com.rentelor.fzone.util.StringUtils;

class ChildCategoryClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final int position;

    ChildCategoryClickListener(CategoryAdapter categoryAdapter, int i) {
        this.adapter = categoryAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {

        adapter.checkedStates.put(position, !adapter.checkedStates.get(position));
        // an item without id stands for "all": toggle every item with it
        if (StringUtils.emptyIfNull(adapter.childList.get(position).getId()).equals("")) {
            adapter.setAllChecked(adapter.childList, adapter.checkedStates.get(position));
        }
        // Row 0 takes isAllChecked's result only after another row changes, so a click on row 0
        // itself is not overwritten.
        if (position != 0) {
            adapter.checkedStates.put(0, adapter.isAllChecked());
        }
        adapter.notifyDataSetChanged();
    }
}
