/*
 * Shows every item of a BaseAdapter as a child of a vertical LinearLayout, without recycling, and
 * reports row clicks through AdapterView-style listeners. Each row gets small click and long-click
 * handlers that read the listener fields only when the event fires, so listeners set after
 * setAdapter still take effect.
 */
package com.rentelor.fzone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class ListLinearLayout extends LinearLayout {
	private BaseAdapter adapter;
	AdapterView.OnItemClickListener itemClickListener;
	AdapterView.OnItemLongClickListener itemLongClickListener;

	public ListLinearLayout(Context context) {
		super(context);
	}

	public ListLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		populateItems();
	}

	public void populateItems() {
		if (adapter != null) {
			setOrientation(LinearLayout.VERTICAL);
			// Rebuilding from scratch keeps the rows in step with the adapter each time this is
			// called.
			removeAllViews(); // clears out all the items
			for (int i = 0; i < adapter.getCount(); i++) {
				// With a null convertView every row is a new view, so the cost grows with the
				// adapter's count.
				View view = adapter.getView(i, null, null);
				view.setOnClickListener(new ItemClickListener(this, i));
				view.setOnLongClickListener(new ItemLongClickListener(this, i));
				this.addView(view); // add to the linear layout
			}
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		itemClickListener = l;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
		itemLongClickListener = l;
	}
}
