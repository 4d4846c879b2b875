/*
 * Feeds a photo grid whose first cell is a camera entry and whose later cells each show one path
 * from mPhotos with a selection toggle. getView builds each cell and checks its toggle when the
 * path contains one of the first four entries of
 * PublishedWorks_AlbumGroupActivity.mSelectedPhotos. It wires both the toggle and the image to
 * report through OnItemClickListener. Cell position p maps to photo index p - 1 throughout, and
 * setPhotosList swaps the data in place before asking the grid to redraw.
 */
package com.rentelor.fzone.multialbum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.rentelor.fzone.activity.PublishedWorks_AlbumGroupActivity;
import com.rentelor.fzone.activity.R;

import java.util.ArrayList;

public class AlbumGroupGridViewAdapter extends BaseAdapter implements View.OnClickListener {
	private String TAG = AlbumGroupGridViewAdapter.class.getSimpleName();
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * This is the same list object the caller passed in, so setPhotosList also changes the
	 * caller's list.
	 */
	ArrayList<String> mPhotos;
	/**
	 * Only isInSelectedDataList reads this list; getView checks selection against the activity's
	 * static list instead.
	 */
	private ArrayList<String> mSelectedPhotos;
	OnItemClickListener mOnItemClickListener;

	public AlbumGroupGridViewAdapter(Context context, ArrayList<String> photos,
			ArrayList<String> selectedList) {
		this.context = context;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.mPhotos = photos;
		 mSelectedPhotos = selectedList;
	}

	/**
	 * Empties and refills mPhotos in place rather than replacing the reference, then notifies the
	 * grid so getCount and getView see the new paths.
	 */
	public void setPhotosList(ArrayList<String> photos) {
		// 刷新的时候清空一下数组，然后加载新的数据
		mPhotos.clear();
		// arrayList.addAll(list)的作用是将list集合中的所有元素都添加到arrayList中，并且添加到arrayList的末尾
		mPhotos.addAll(photos);

		notifyDataSetChanged();
	}

	// One extra cell: position 0 is the camera entry, photos start at position 1
	public int getCount() {
		return mPhotos != null ? mPhotos.size() + 1 : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public class ViewHolder {
		public ToggleButton mToggleButton;
		public ImageView mPic;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Maps cell position to photo index: position 3 shows mPhotos.get(2), and the camera cell
		// gets -1.
		final int photoIndex = position - 1;
		// Both branches inflate a new cell and holder, so convertView is not reused here and every
		// call builds a fresh cell.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.select_imageview, parent,
					false);
			holder = new ViewHolder();
			holder.mPic = (ImageView) convertView
					.findViewById(R.id.image_view);
			holder.mToggleButton = (ToggleButton) convertView
					.findViewById(R.id.toggle_button);
			convertView.setTag(holder);
		} else {
			convertView = mInflater.inflate(R.layout.select_imageview, parent,
					false);
			holder = new ViewHolder();
			holder.mPic = (ImageView) convertView
					.findViewById(R.id.image_view);
			holder.mToggleButton = (ToggleButton) convertView
					.findViewById(R.id.toggle_button);
			convertView.setTag(holder);
		}
		if (position == 0) {
			holder.mPic
			.setBackgroundResource(R.drawable.img_camera_bg);
			holder.mToggleButton.setVisibility(View.GONE);
		} else {
			ImageManager.from(context).displayImage(holder.mPic,
					mPhotos.get(position - 1), R.drawable.camera_default2, 100,
					100
					);
		}
		System.out.println("mPhotos数组："+mPhotos);
		// The toggle's tag carries the photo index that onClick reads back; the camera cell stores
		// -1, but its toggle is hidden.
		holder.mToggleButton.setTag(position - 1);
		holder.mToggleButton.setOnClickListener(this);

		if (position > 0) {
			holder.mPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// photoIndex is at least 0 here because this listener is only set when
					// position is above 0, so only the upper bound needs checking.
					if (mPhotos != null && mOnItemClickListener != null
							&& photoIndex < mPhotos.size()) {
						// Flips the toggle first so the listener receives the state after the tap.
						holder.mToggleButton.setChecked(!holder.mToggleButton
								.isChecked());
						mOnItemClickListener.onItemClick(holder.mToggleButton,
								photoIndex, mPhotos.get(photoIndex),
								holder.mToggleButton.isChecked());
					}
				}
			});
		}
		// Only the first four entries of the static selection are matched, and a cell is checked
		// when its own path contains one of them. For example, a selection of "a.jpg" checks the
		// cell showing "/dcim/a.jpg". Nothing in this loop unchecks a cell.
		for (int i = 0; i < mPhotos.size(); i++) {
			if (PublishedWorks_AlbumGroupActivity.mSelectedPhotos.size() > 0) {
				if (mPhotos.get(i).contains(PublishedWorks_AlbumGroupActivity.mSelectedPhotos.get(0))) {
					System.out.println("相册数组包含："+PublishedWorks_AlbumGroupActivity.mSelectedPhotos.get(0));
					if ((position-1)==i) {
						holder.mToggleButton.setChecked(true);
					}
				}
			}
			if (PublishedWorks_AlbumGroupActivity.mSelectedPhotos.size() > 1) {
				if (mPhotos.get(i).contains(PublishedWorks_AlbumGroupActivity.mSelectedPhotos.get(1))) {
					System.out.println("相册数组包含："+PublishedWorks_AlbumGroupActivity.mSelectedPhotos.get(1));
					if ((position-1)==i) {
						holder.mToggleButton.setChecked(true);
					}
				}
			}
			if (PublishedWorks_AlbumGroupActivity.mSelectedPhotos.size() > 2) {
				if (mPhotos.get(i).contains(PublishedWorks_AlbumGroupActivity.mSelectedPhotos.get(2))) {
					System.out.println("相册数组包含："+PublishedWorks_AlbumGroupActivity.mSelectedPhotos.get(2));
					if ((position-1)==i) {
						holder.mToggleButton.setChecked(true);
					}
				}
			}
			if (PublishedWorks_AlbumGroupActivity.mSelectedPhotos.size() > 3) {
				if (mPhotos.get(i).contains(PublishedWorks_AlbumGroupActivity.mSelectedPhotos.get(3))) {
					System.out.println("相册数组包含："+PublishedWorks_AlbumGroupActivity.mSelectedPhotos.get(3));
					if ((position-1)==i) {
						holder.mToggleButton.setChecked(true);
					}
				}
			}
		}

		return convertView;
	}

	/**
	 * Uses an exact equals match against mSelectedPhotos, unlike the substring match in getView.
	 */
	private boolean isInSelectedDataList(String imgUrl) {
		boolean ret = false;
		for (int i = 0; i < mSelectedPhotos.size(); i++) {
			if (mSelectedPhotos.get(i).equals(imgUrl)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * The ToggleButton has already flipped its own checked state before this listener runs, so
	 * isChecked() gives the new value.
	 */
	public void onClick(View v) {
		if (v instanceof ToggleButton) {
			ToggleButton button = (ToggleButton) v;
			int position = (Integer) button.getTag();
			// Guards against a tag beyond the current list end, such as after setPhotosList shrank
			// mPhotos.
			if (mPhotos != null && mOnItemClickListener != null
					&& position < mPhotos.size()) {
				mOnItemClickListener.onItemClick(button, position,
						mPhotos.get(position), button.isChecked());
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	/**
	 * Receives the toggle, the photo index (cell position minus one), its path and the checked
	 * state after the tap.
	 */
	public interface OnItemClickListener {
		public void onItemClick(ToggleButton view, int position, String path,
				boolean isChecked);
	}
	
}
