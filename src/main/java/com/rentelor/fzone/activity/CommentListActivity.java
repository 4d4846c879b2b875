/*
 * Shows the list of comments on one work, fetched from a remote service in the background.
 * onCreate reads the work id, attaches CommentAdapter to the list view, shows a progress dialog
 * and starts loadData. getCommentList runs on a worker thread, parses the JSON into currentList
 * and posts a status code to myHandler. On the main thread, myHandler closes the dialog and either
 * copies the results into commentList and refreshes the adapter, or shows a failure toast.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.View_WorkComment;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentListActivity extends ActivityWrapper {
	private TextView btnBack;
	private ListView commentListView;
	/**
	 * Backing list for CommentAdapter; it is only appended to, on the main thread inside
	 * myHandler.
	 */
	List<View_WorkComment> commentList = new ArrayList<View_WorkComment>();;
	/**
	 * Hand-off slot: written by the worker thread, read by myHandler after the message arrives.
	 */
	List<View_WorkComment> currentList;
	BaseAdapter mAdapter;
	ProgressDialog progressDialog;
	
	private long workId;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		
		// Falls back to 0 when the launching intent carries no "workId" extra.
		workId=super.getIntent().getLongExtra("workId", 0l);
		
		commentListView = (ListView) findViewById(R.id.commentList);
		mAdapter = new CommentAdapter(this);
		commentListView.setAdapter(mAdapter);
		
		btnBack=(TextView)findViewById(R.id.btnBack);
		
		btnBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});
		
		progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
		// The user can close the dialog with back, but the background request keeps running and
		// its result is still delivered.
		progressDialog.setCancelable(true);
		
		loadData();
		
		RemoteLog.addLog(String.format("查看作品评论记录 作品Id:%d", workId));
	}

	private void loadData() {
		// The HTTP call blocks, so it runs off the main thread; results reach the UI only through
		// sendMsg.
		new Thread(new Runnable() {
			public void run() {
				getCommentList();
			}

		}).start();
	}


	// what 2: data loaded, what 3: loading failed
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		// Runs on the main thread, because the Handler is created during activity construction and
		// binds to that thread's looper.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
					// Cleared so that a later message does not dismiss the same dialog again.
					progressDialog = null;
				}
				// Appends rather than replaces, so calling loadData again would duplicate the
				// rows.
				commentList.addAll(currentList);
				mAdapter.notifyDataSetChanged();
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Toast.makeText(getApplicationContext(), "加载数据失败，请稍后再试", Toast.LENGTH_SHORT).show();

				break;
			}
		}
	};

	private void sendMsg(int msgId) {
		Message msg = new Message();
		msg.what = msgId;
		myHandler.sendMessage(msg);
	}
	
	/**
	 * Requests comments for workId with parentId=0; any exception from the request or the parsing
	 * is reported as message 3.
	 */
	final void getCommentList() {
		String requestUrl = String.format("http://%s%s?workId=%d&parentId=0", "api.service.example:22009/F-ZoneService", "/workComment", workId);
		try {
			String response = HttpUtil.get(requestUrl);
			// currentList is assigned before sendMsg, so the handler reads the parsed list.
			currentList = JSON.parseArray(response, View_WorkComment.class);
			sendMsg(2);
		} catch (Exception ex) {
			sendMsg(3);
			Log.e("CommentListActivity", "加载作品评论记录列表错误", ex);
		}
	}
	
	private class CommentAdapter extends BaseAdapter {

		private Context mContext;

		public CommentAdapter(Context context) {
			this.mContext = context;
		}

		public int getCount() {
			return commentList.size();
		}

		public Object getItem(int position) {
			return commentList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache cache;
			// Inflates and caches child views only for new rows; recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null);
				cache = new View_Cache();
				cache.imgAvatar=(ImageView)convertView.findViewById(R.id.imgAvatar);
				cache.txtRealName=(TextView)convertView.findViewById(R.id.txtRealName);
				cache.txtCommentDate = (TextView) convertView.findViewById(R.id.txtCommentDate);
				cache.txtCommentDesc = (TextView) convertView.findViewById(R.id.txtCommentDesc);
			} else {
				cache = (View_Cache) convertView.getTag();
			}
			
			if (commentList.size() >0) {
				View_WorkComment workCommnet=commentList.get(position);
				cache.txtCommentDesc.setText(workCommnet.commentDesc);
				
				try{
					// Parsing and reformatting with the same pattern trims longer timestamps to
					// minutes, since parse ignores trailing text; text that fails to parse is
					// shown as received.
					SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Date commentDateValue=format.parse(workCommnet.commentDate);
					String formattedDate=format.format(commentDateValue);
					cache.txtCommentDate.setText(formattedDate);
				}catch(Exception ex){
					cache.txtCommentDate.setText(workCommnet.commentDate);
				}
				
				getAvatar(cache.imgAvatar,workCommnet);				
				getRealName(cache.txtRealName, workCommnet);
			}
			
			// The tag is reset on both branches so every row keeps its holder for the next
			// recycle.
			convertView.setTag(cache);
			return convertView;
		}
		
		
		private void getAvatar(ImageView imgView,View_WorkComment workComment){
			String avatatThumbnail=workComment.getNewAvatarThumbnail();
			ImageLoaderUtils.loadImage(avatatThumbnail, imgView, R.drawable.noavatar);
		}
		
		private void getRealName(TextView txtView,View_WorkComment workComment){
			txtView.setText(workComment.realName);
			// With a non-empty custId and an empty or null realName, the label becomes the prefix
			// plus empId; for example, empId 17 gives the prefix followed by 17.
			if(workComment.custId!=null&&(!workComment.custId.equals(""))){
				String realName=StringUtils.emptyIfNull(workComment.realName);
				txtView.setText(realName.equals("")?String.format("%s%s", "工号",workComment.empId):workComment.realName);
			}
		}
		
		
		private class View_Cache {
			public TextView txtCommentDate;
			public ImageView imgAvatar;
			public TextView txtCommentDesc;
			public TextView txtRealName;
		}	
	}
}
