/*
 * Adapts a list of SortModel entries to city list rows and shows a letter header above the first
 * row of each letter group. getView asks getSectionForPosition for the row's section, which is the
 * character code of the first sort letter. It then asks getPositionForSection for the first row
 * with that letter, and the row gets the header only when the two positions match. setSortList
 * swaps in a new list and redraws.
 */
package com.rentelor.fzone.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.entity.SortModel;

import java.util.List;

public class CitySortAdapter extends BaseAdapter implements SectionIndexer {

	private List<SortModel> sortList = null;

	private Context context;

	public CitySortAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.sortList = list;
	}

	/**
	 * Replaces the backing list and calls notifyDataSetChanged so the list view rebuilds every row
	 * from the new data.
	 */
	public void setSortList(List<SortModel> sortList)
	{
		this.sortList = sortList;

		notifyDataSetChanged();
	}

	public int getCount() {
		return this.sortList.size();
	}

	public Object getItem(int position) {
		return sortList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}


	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final SortModel mContent = sortList.get(position);
		
		// A recycled row already carries its ViewHolder as a tag, so views are looked up once per
		// inflated row, not on every bind.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.select_city_item, null);
			viewHolder.titleView = (TextView) view.findViewById(R.id.title);
			viewHolder.catalogView = (TextView) view.findViewById(R.id.catalog);
			viewHolder.topLine = view.findViewById(R.id.line1);
			viewHolder.middleLine = view.findViewById(R.id.line2);
			viewHolder.bottomLine = view.findViewById(R.id.line3);
			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		//根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		//如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
		if(position == getPositionForSection(section)){
			// The first row of the whole list gets no top separator, while later group starts get
			// one above their header.
			if (position == 0)
				viewHolder.topLine.setVisibility(View.GONE);
			else
				viewHolder.topLine.setVisibility(View.VISIBLE);

			viewHolder.middleLine.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setText(mContent.getSortLetters());
			viewHolder.bottomLine.setVisibility(View.GONE);
		}
		else {
			// Rows inside a group hide the header and its lines and show only the bottom
			// separator, which resets any state left by a recycled header row.
			viewHolder.topLine.setVisibility(View.GONE);
			viewHolder.middleLine.setVisibility(View.GONE);
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setVisibility(View.GONE);
		}

		viewHolder.titleView.setText(this.sortList.get(position).getName());

		return view;

	}

	final static class ViewHolder {
		TextView catalogView;
		TextView titleView;
		View topLine;
		View middleLine;
		View bottomLine;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the first sort letter: "B..." gives 66. The sort string
		// must not be empty, or charAt(0) throws.
		return sortList.get(position).getSortLetters().charAt(0);
	}
	
	@Override
	public int getPositionForSection(int section) {
		// A linear scan from the top: a list of n rows costs up to n steps per call, and getView
		// calls this for every row it binds.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = sortList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		
		// When no row matches, -1 never equals a real position, so getView draws the row without a
		// header.
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
