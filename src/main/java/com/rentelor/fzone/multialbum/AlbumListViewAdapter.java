/*
 * Adapts a list of Album objects to rows built in code instead of XML. Each row is a horizontal
 * LinearLayout with a square cover, the album name and its count text. setAlbumsList swaps the
 * held list by reference and refreshes, and getView reuses rows through a ViewHolder kept as the
 * row's tag.
 */
package com.rentelor.fzone.multialbum;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List of albums: cover thumbnail, album name and photo count per row.
 */
public class AlbumListViewAdapter extends BaseAdapter {
	private static final int COVER_DP = 64;

	private final Context context;
	private ArrayList<Album> albums = new ArrayList<Album>();

	public AlbumListViewAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is held, not copied, so later additions to it show after the next
	 * notifyDataSetChanged. A null list makes getCount report no rows.
	 */
	public void setAlbumsList(ArrayList<Album> albums) {
		this.albums = albums;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return albums == null ? 0 : albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Sizes go from dp to pixels so the cover is 64dp square on every density. At density
			// 2.0, for example, it becomes 128 by 128 pixels.
			int cover = dp(COVER_DP);
			int pad = dp(8);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			holder = new ViewHolder();
			holder.cover = new ImageView(context);
			holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(holder.cover, new LinearLayout.LayoutParams(cover, cover));
			holder.name = new TextView(context);
			holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.name.setPadding(pad, 0, pad, 0);
			row.addView(holder.name, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder.num = new TextView(context);
			holder.num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			row.addView(holder.num, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			row.setTag(holder);
			convertView = row;
		} else {
			// A recycled row already carries its holder, so only the texts and image are rebound
			// below.
			holder = (ViewHolder) convertView.getTag();
		}
		Album album = albums.get(position);
		holder.name.setText(album.mName);
		holder.num.setText(album.mNum);
		// The cover is decoded at the cover's own pixel size, and the gray color shows while it
		// loads or if it fails.
		ImageManager.from(context).displayImage(holder.cover, album.mCoverUrl,
				android.R.color.darker_gray, dp(COVER_DP), dp(COVER_DP));
		return convertView;
	}

	private int dp(int value) {
		// applyDimension returns a float, and the cast truncates it: 8dp at density 1.5 gives
		// exactly 12, but at 1.33 it gives 10.64, so 10 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	private static class ViewHolder {
		ImageView cover;
		TextView name;
		TextView num;
	}
}
