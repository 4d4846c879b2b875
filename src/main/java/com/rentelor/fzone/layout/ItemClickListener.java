/*
 * Forwards a click on one row to the owning ListLinearLayout's item click listener, with that
 * row's position and view id and a null parent.
 */
package com.rentelor.fzone.layout;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final ListLinearLayout l;
	final int position;

	ItemClickListener(ListLinearLayout l, int p) {
		this.l = l;
		this.position = p;
	}

	@Override
	public void onClick(View view) {
		if (l.itemClickListener != null) {
			l.itemClickListener.onItemClick(null, view, position, view.getId());
		}
	}
}
