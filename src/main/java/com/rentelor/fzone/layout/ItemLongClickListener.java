/*
 * Forwards a long click on one row to the owning ListLinearLayout's item long-click listener, with
 * the row's position and view id.
 */
package com.rentelor.fzone.layout;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
	final ListLinearLayout l;
	final int position;

	ItemLongClickListener(ListLinearLayout l, int p) {
		this.l = l;
		this.position = p;
	}

	@Override
	public boolean onLongClick(View view) {
		if (l.itemLongClickListener != null) {
			// Returns the listener's result, or false when none is set, so the long click is not
			// consumed.
			return l.itemLongClickListener.onItemLongClick(null, view,
					position, view.getId());
		} else
			return false;
	}
}
