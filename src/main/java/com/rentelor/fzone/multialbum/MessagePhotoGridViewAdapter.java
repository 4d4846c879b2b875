/*
 * Feeds a photo-picker grid whose first cell is a camera tile, so there is always one more cell
 * than there are photo paths. Each photo cell shows a 100x100 thumbnail through ImageManager and a
 * toggle button. Tapping the thumbnail or the toggle passes the toggle, the photo index, its path
 * and the checked state to a registered OnItemClickListener. When a cell is drawn, its checked
 * state comes from the static selection list in MessagePicSelTakePhotoActivity.
 */
package com.rentelor.fzone.multialbum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.rentelor.fzone.activity.MessagePicSelTakePhotoActivity;
import com.rentelor.fzone.activity.R;

import java.util.ArrayList;

public class MessagePhotoGridViewAdapter extends BaseAdapter implements
View.OnClickListener {
private String TAG = MessagePhotoGridViewAdapter.class.getSimpleName();

private Context context;

private LayoutInflater mInflater;

ArrayList<String> mPhotos ;

private ArrayList<String> mSelectedPhotos;

OnItemClickListener mOnItemClickListener;

/**
 * Clears and refills the list object given to the constructor rather than replacing it, so the
 * caller's list changes too.
 */
public void setPhotosList(ArrayList<String> paths) {
mPhotos.clear();
mPhotos.addAll(paths);
notifyDataSetChanged();
}

public MessagePhotoGridViewAdapter(Context context, ArrayList<String> mPhotos,
		ArrayList<String> mSelectedPhotos) {
this.context = context;
mInflater = (LayoutInflater) context
.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
this.mPhotos = mPhotos;
this.mSelectedPhotos = mSelectedPhotos;

}

public int getCount() {
// Adds one cell for the camera tile; for example, 5 paths give 6 cells. A null list gives no cells
// at all.
return mPhotos != null ? mPhotos.size() + 1 : 0;
}

@Override
public Object getItem(int position) {
return null;
}

@Override
public long getItemId(int position) {
return 0;
}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
View view = null;
final ViewHolder holder;
// Both branches inflate a new cell and a new holder, so the recycled convertView is not used.
if (convertView == null) {
view = mInflater.inflate(R.layout.select_imageview, parent, false);
holder = new ViewHolder();
holder.mPic = (ImageView) view.findViewById(R.id.image_view);
holder.mToggleButton = (ToggleButton) view.findViewById(R.id.toggle_button);
view.setTag(holder);
} else {
view = mInflater.inflate(R.layout.select_imageview, parent, false);
holder = new ViewHolder();
holder.mPic = (ImageView) view.findViewById(R.id.image_view);
holder.mToggleButton = (ToggleButton) view.findViewById(R.id.toggle_button);
view.setTag(holder);
}
// Position 0 is the camera entry; photos start at position 1.
if (position == 0) {
holder.mPic.setBackgroundResource(R.drawable.img_camera_bg);
holder.mToggleButton.setVisibility(View.GONE);
} else {
// Cell positions are one ahead of photo indexes: position 3 shows the path at index 2.
ImageManager.from(context).displayImage(holder.mPic,mPhotos.get(position - 1),R.drawable.camera_default2, 100, 100);
}

System.out.println("mPhotos数组："+mPhotos);
final int pos_temp = position;
final int photoPosition = position - 1;
// The tag holds the zero-based photo index, which is -1 on the camera cell, where the toggle is
// hidden.
holder.mToggleButton.setTag(position - 1);
holder.mToggleButton.setOnClickListener(this);
if (pos_temp > 0) {
holder.mPic.setOnClickListener(new android.view.View.OnClickListener() {

@Override
public void onClick(View v) {
if (mPhotos != null && 
mOnItemClickListener != null
&& photoPosition < mPhotos.size()) {
// Flips the toggle before calling the listener, so a thumbnail tap reports the new state, just as
// a direct toggle tap does.
holder.mToggleButton
.setChecked(!holder.mToggleButton
				.isChecked());
mOnItemClickListener.onItemClick(holder.mToggleButton, 
photoPosition,
mPhotos.get(photoPosition),
holder.mToggleButton.isChecked());
}
}
});
}


// Only the first four entries of the activity's selection are checked. A cell is marked when its
// own path contains one of them as a substring. Cells with no match keep the freshly inflated
// toggle's default state.
for(int i=0;i<mPhotos.size();i++){
if(MessagePicSelTakePhotoActivity.mSelectedPhotos.size()>0){
if(mPhotos.get(i).contains(MessagePicSelTakePhotoActivity.mSelectedPhotos.get(0))){
System.out.println("相册数组包含："+MessagePicSelTakePhotoActivity.mSelectedPhotos.get(0));
if(position-1==i)
holder.mToggleButton.setChecked(true);
}
}
if(MessagePicSelTakePhotoActivity.mSelectedPhotos.size()>1){
if(mPhotos.get(i).contains(MessagePicSelTakePhotoActivity.mSelectedPhotos.get(1))){
System.out.println("相册数组包含："+MessagePicSelTakePhotoActivity.mSelectedPhotos.get(1));
if(position-1==i)
holder.mToggleButton.setChecked(true);
}
}
if(MessagePicSelTakePhotoActivity.mSelectedPhotos.size()>2){
if(mPhotos.get(i).contains(MessagePicSelTakePhotoActivity.mSelectedPhotos.get(2))){
System.out.println("相册数组包含："+MessagePicSelTakePhotoActivity.mSelectedPhotos.get(2));
if(position-1==i)
holder.mToggleButton.setChecked(true);
}
}
if(MessagePicSelTakePhotoActivity.mSelectedPhotos.size()>3){
if(mPhotos.get(i).contains(MessagePicSelTakePhotoActivity.mSelectedPhotos.get(3))){
System.out.println("相册数组包含："+MessagePicSelTakePhotoActivity.mSelectedPhotos.get(3));
if(position-1==i)
holder.mToggleButton.setChecked(true);
}
}
}

return view;
}

/**
 * Compares with exact string equality and returns false when mSelectedPhotos is empty.
 */
private boolean isInSelectedDataList(String data) {
boolean isInList = false;
for (int i = 0; i < mSelectedPhotos.size(); i++) {
if (mSelectedPhotos.get(i).equals(data)) {
isInList = true;
break;
}
}
return isInList;
}

@Override
public void onClick(View v) {
if (v instanceof ToggleButton) {
ToggleButton tb = (ToggleButton) v;
// Reads the photo index stored in getView, which is already shifted past the camera cell.
int pos = (Integer) tb.getTag();
if (mPhotos != null && mOnItemClickListener != null
&& pos < mPhotos.size()) {
mOnItemClickListener.onItemClick(tb, pos, mPhotos.get(pos),
tb.isChecked());
}
}
}

public void setOnItemClickListener(OnItemClickListener l) {
mOnItemClickListener = l;
}

/**
 * The position argument is the zero-based photo index, and isChecked is the toggle state after the
 * click.
 */
public interface OnItemClickListener {
public void onItemClick(ToggleButton view, int position, String path,
boolean isChecked);
}

/**
 * Keeps the two views found in an inflated cell and is stored as that cell's tag.
 */
public class ViewHolder {
public ImageView mPic;
public ToggleButton mToggleButton;
}
}
