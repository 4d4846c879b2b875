/*
 * Shows the ranking rows for the signed-in user, fetched as JSON from a rank endpoint keyed by
 * that user's id. onCreate wires the views, shows a progress dialog and starts a worker thread;
 * getRankList fetches and parses the rows into currentList, then posts code 2 (success) or 3
 * (failure) to myHandler. The handler runs on the main thread, copies currentList into rankList,
 * notifies the adapter and ends the pull-to-refresh animation. MyRankAdapter draws each row from
 * rankList, using medal images or three digit images for the rank and checking each user's auth
 * flag asynchronously.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loader.TextLoader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.View_Rank;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation silences the lint warning for the anonymous Handler below, which keeps an
 * implicit reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class MyRankListActivity extends ActivityWrapper {
	PullToRefreshListView rankListView;
	ProgressDialog progressDialog;
	/**
	 * Backing list the adapter reads; it is only changed inside handleMessage, so the adapter only
	 * sees it change on the main thread.
	 */
	List<View_Rank> rankList=new ArrayList<View_Rank>();
	/**
	 * Hand-off from the worker thread to the handler: each successful fetch assigns a new parsed
	 * list here before sending code 2, and a failed fetch leaves the previous value.
	 */
	List<View_Rank> currentList;
	BaseAdapter mAdapter; 
	
	private ImageView imgArrow;
	private TextView txtRankTitle;
	private TextView btnBack;
	private TextView btnMoreRank;
	private TextView btnRefresh;
	
	/**
	 * Created while the activity is constructed, so it is bound to the main looper and its cases
	 * may touch views. Both cases dismiss and null the dialog and call onRefreshComplete so the
	 * pull indicator stops whether the load worked or not.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {			
			case 2:				
				// The dialog is null when the load was started without one or it was already
				// dismissed by an earlier message.
				if(progressDialog!=null){
					progressDialog.dismiss();
					progressDialog=null;
				}
				rankList.clear();
				rankList.addAll(currentList);
				mAdapter.notifyDataSetChanged();
				rankListView.onRefreshComplete();
				break;
			case 3:
				if(progressDialog!=null){
					progressDialog.dismiss();
					progressDialog=null;
				}
				Toast.makeText(getApplicationContext(),"加载数据失败，请稍后再试", Toast.LENGTH_SHORT).show();						
				rankListView.onRefreshComplete();
				break;			
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank_list);
		
		txtRankTitle = (TextView) findViewById(R.id.txtRankTitle);
		txtRankTitle.setText(R.string.rank_myrank);

		rankListView = (PullToRefreshListView) findViewById(R.id.rankList);
		// Tapping a row opens the user detail screen for that row's userId.
		rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				View_Rank item = (View_Rank)parent.getItemAtPosition(position);
				Intent intent = new Intent(MyRankListActivity.this,UserDetailActivity.class);
				intent.putExtra("userId", item.userId);
				startActivity(intent); 
			}
		});
		
		PullToRefreshUtils.attachPullListener(rankListView, this);
		mAdapter=new MyRankAdapter(this);
		rankListView.setAdapter(mAdapter);
				
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyRankListActivity.this.finish();
			}
		});
		
		// This screen hides the more-rank button and shows a refresh button that reloads with a
		// progress dialog.
		btnMoreRank = (TextView) findViewById(R.id.btnMoreRank);
		btnMoreRank.setVisibility(View.GONE);
		
		btnRefresh = (TextView) findViewById(R.id.btnRefresh);
		btnRefresh.setVisibility(View.VISIBLE);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				refreshList(true);	
			}
		});
		
		// The dialog is created before the thread starts, so the handler always finds it to
		// dismiss on the first result.
		progressDialog = ProgressDialog.show(this,"提示", "正在加载,请稍后......",true);
		progressDialog.setCancelable(true);		
		loadData();		
		
		RemoteLog.addLog("查看我的排名");
	}

	/**
	 * Same background fetch as refreshList(false).
	 */
	private void loadData() {
		new Thread(new Runnable() {			
			public void run() {
				getRankList();
			}
		}).start();			
	}
	
	/**
	 * Message codes: 2 means currentList holds fresh data, 3 means the fetch failed; sendMessage
	 * queues the message onto the handler's thread.
	 */
	private void sendMsg(int command) {
		Message msg = new Message();
		msg.what = command;
		myHandler.sendMessage(msg);
	}	
	
	/**
	 * With false, no dialog is created and the handler's null check skips dismissal.
	 */
	final void refreshList(boolean show_progress){
		if (show_progress) {			
			progressDialog = ProgressDialog.show(this,"提示", "正在加载,请稍后......",true);
			progressDialog.setCancelable(true);			
		}			
		new Thread(new Runnable() {			
			public void run() {
				getRankList();
			}
		}).start();	
	}

	final void getRankList() {
		String url = String.format("http://%s%s/%d", "api.example:22009/service","/rank", AppConfig.currentUser.userId);
		try{
			String result = HttpUtil.get(url);
			currentList =  JSON.parseArray(result, View_Rank.class);
			sendMsg(2);
		}catch (Exception e) {
			sendMsg(3);
			Log.e("MyRankListActivity","我的排名加载排名列表错误", e);
		}		
	}	

	class MyRankAdapter extends BaseAdapter {
		private Context mContext;

		public MyRankAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {

			return rankList.size();
		}

		public Object getItem(int position) {
			return rankList.get(position);
		}

		/**
		 * The row position serves as the id; rows carry no separate key here.
		 */
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("ResourceAsColor") 
		public View getView(int position, View convertView, ViewGroup parent) {
			// A freshly inflated row looks up all child views once into a View_Cache, which is
			// stored as the tag at the end; a recycled row reads that cache back.
			View_Cache viewCache = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_item, null);
				viewCache = new View_Cache();
				viewCache.txtRealName = (TextView) convertView.findViewById(R.id.txtRealName);
				// Captured from the freshly inflated layout before any row recolors the name, so a
				// recycled view can get its original color back.
				viewCache.defaultNameColors = viewCache.txtRealName.getTextColors();
				viewCache.txtLevelDesc = (TextView) convertView.findViewById(R.id.txtLevelDesc);
				viewCache.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
				viewCache.txtWorkScore = (TextView) convertView.findViewById(R.id.txtWorkScore);
				viewCache.txtFansCount = (TextView) convertView.findViewById(R.id.txtFansCount);
				viewCache.txtWorkCount = (TextView) convertView.findViewById(R.id.txtWorkCount);
				viewCache.imgLevel = (ImageView) convertView.findViewById(R.id.imgLevel);
				viewCache.imgFirst3 = (ImageView) convertView.findViewById(R.id.imgFirst3);
				viewCache.imgNum1 = (ImageView) convertView.findViewById(R.id.imgNum1);
				viewCache.imgNum2 = (ImageView) convertView.findViewById(R.id.imgNum2);
				viewCache.imgNum3 = (ImageView) convertView.findViewById(R.id.imgNum3);
				viewCache.imgAuth = (ImageView) convertView.findViewById(R.id.imgAuth);
				
			} else {
				viewCache = (View_Cache) convertView.getTag();
			}	
			if (rankList.size() > 0) {
				View_Rank row=rankList.get(position);	
				if(row != null) {					
					
					getAuth(viewCache.imgAuth,row);
						
					// The level icon is shown only when levelDesc is non-empty; ids 1 to 5 pick an
					// image, and any other id keeps whatever image the recycled view already had.
					if (StringUtils.emptyIfNull(row.levelDesc).equals("")){
						viewCache.imgLevel.setVisibility(View.INVISIBLE);
					}else{
						viewCache.imgLevel.setVisibility(View.VISIBLE);
						if(row.userLevelId==1){
							viewCache.imgLevel.setImageResource(R.drawable.img_levelrank1);
						}else if(row.userLevelId==2){
							viewCache.imgLevel.setImageResource(R.drawable.img_levelrank2);
						}else if(row.userLevelId==3){
							viewCache.imgLevel.setImageResource(R.drawable.img_levelrank3);
						}else if(row.userLevelId==4){
							viewCache.imgLevel.setImageResource(R.drawable.img_levelrank4);
						}else if(row.userLevelId==5){
							viewCache.imgLevel.setImageResource(R.drawable.img_levelrank5);
						}
					}
					
					// All rank images are hidden first because a recycled view may still show the
					// previous row's medal or digits.
					viewCache.imgFirst3.setVisibility(View.INVISIBLE);
					viewCache.imgNum1.setVisibility(View.INVISIBLE);
					viewCache.imgNum2.setVisibility(View.INVISIBLE);
					viewCache.imgNum3.setVisibility(View.INVISIBLE);
					if (row.rowNumber==1){
						viewCache.imgFirst3.setVisibility(View.VISIBLE);
						viewCache.imgFirst3.setImageResource(R.drawable.img_gold);
					}else if (row.rowNumber==2){
						viewCache.imgFirst3.setVisibility(View.VISIBLE);
						viewCache.imgFirst3.setImageResource(R.drawable.img_silver);
					}else if (row.rowNumber==3){
						viewCache.imgFirst3.setVisibility(View.VISIBLE);
						viewCache.imgFirst3.setImageResource(R.drawable.img_bronze);
					}else{
						// ranks beyond the podium are drawn as three digit images
						viewCache.imgNum1.setVisibility(View.VISIBLE);
						viewCache.imgNum2.setVisibility(View.VISIBLE);
						viewCache.imgNum3.setVisibility(View.VISIBLE);
						// The rank is zero-padded to three digit images: 7 gives 0,0,7; 42 gives
						// 0,4,2; 123 gives 1,2,3. A rank of four or more characters hides all
						// three digits.
						String sRow=String.valueOf(row.rowNumber);
						if(sRow.length()==1){
							viewCache.imgNum1.setImageResource(R.drawable.img_0);
							viewCache.imgNum2.setImageResource(R.drawable.img_0);
							getNum(viewCache.imgNum3,sRow);
							
						}else if(sRow.length()==2){
							viewCache.imgNum1.setImageResource(R.drawable.img_0);
							getNum(viewCache.imgNum2,sRow.subSequence(0, 1).toString());
							getNum(viewCache.imgNum3,sRow.subSequence(1, 2).toString());
						}else if(sRow.length()==3){
							getNum(viewCache.imgNum1,sRow.subSequence(0, 1).toString());
							getNum(viewCache.imgNum2,sRow.subSequence(1, 2).toString());
							getNum(viewCache.imgNum3,sRow.subSequence(2, 3).toString());
						}else{
							viewCache.imgNum1.setVisibility(View.INVISIBLE);
							viewCache.imgNum2.setVisibility(View.INVISIBLE);
							viewCache.imgNum3.setVisibility(View.INVISIBLE);
						}
					}
							
					viewCache.txtWorkCount.setText(String.valueOf(row.workCount));
					viewCache.txtLevelDesc.setText(row.levelDesc);
					viewCache.txtWorkScore.setText(String.valueOf(row.workScore));
					viewCache.txtFansCount.setText(String.valueOf(row.fansCount));
					
					getAvatar(viewCache.imgAvatar,row);
					getRealName(viewCache.txtRealName, row);
					
					// The signed-in user's own row is drawn in red; every other row restores the
					// saved default colors.
					if (row.userId==AppConfig.currentUser.userId){
						viewCache.txtRealName.setTextColor(MyRankListActivity.this.getResources().getColor(R.color.red));
					}else{
						viewCache.txtRealName.setTextColor(viewCache.defaultNameColors);
					}
				}
			}			
			// The tag is set on each call, which is how a new view's cache becomes available when
			// it is recycled.
			convertView.setTag(viewCache);						
		    return convertView;
		}
	   /**
	    * Expects a single decimal digit; a number outside 0 to 9 leaves the image unchanged, and a
	    * non-numeric string makes parseInt throw NumberFormatException.
	    */
	   private void getNum(ImageView img,String s){
			switch (Integer.parseInt(s)) {
			case 0:
				img.setImageResource(R.drawable.img_0);
				break;
			case 1:
				img.setImageResource(R.drawable.img_1);
				break;
			case 2:
				img.setImageResource(R.drawable.img_2);
				break;
			case 3:
				img.setImageResource(R.drawable.img_3);
				break;
			case 4:
				img.setImageResource(R.drawable.img_4);
				break;
			case 5:
				img.setImageResource(R.drawable.img_5);
				break;
			case 6:
				img.setImageResource(R.drawable.img_6);
				break;
			case 7:
				img.setImageResource(R.drawable.img_7);
				break;
			case 8:
				img.setImageResource(R.drawable.img_8);
				break;
			case 9:
				img.setImageResource(R.drawable.img_9);
				break;				
			}
	    }
		   
	   /**
	    * A non-empty custId shows the auth icon at once; otherwise the auth endpoint is queried
	    * for the row's userId. The view is tagged with the row so that when the text arrives the
	    * icon is shown only if the view still belongs to that same row and the reply parses as
	    * true. Boolean.valueOf accepts "true" in any case and gives false for null.
	    */
	   private void getAuth(final ImageView view,final View_Rank row){
		   view.setVisibility(View.INVISIBLE);
		   view.setTag(row);
		   if(!StringUtils.emptyIfNull(row.custId).equals("")){
			   view.setVisibility(View.VISIBLE);
		   }else{
			   String url=String.format("http://%s%s/%d", "api.example:22009/service", "/auth", row.userId);
			   TextLoader.from(MyRankListActivity.this, url).load(new TextLoader.TextLoadCallback(){
				   public void textLoaded(String result) {
					   if (view.getTag()==row && Boolean.valueOf(result)){
						   view.setVisibility(View.VISIBLE);
					   }
				   }	
			   });
		   }
	   }
		   
	   /**
	    * Falls back to the noavatar drawable while loading or when no image is available.
	    */
	   private void getAvatar(final ImageView view,final View_Rank row){		
		   ImageLoaderUtils.loadImage(row.getNewAvatarThumbnail(),view, R.drawable.noavatar);
	   }	
	   
	   /**
	    * Rows with a non-empty custId but an empty realName show the 工号 label followed by empId;
	    * other rows show realName as given.
	    */
	   private void getRealName(final TextView view,final View_Rank row){
		   view.setText(row.realName);
			if(row.custId!=null && !row.custId.equals("")){
				view.setText(StringUtils.emptyIfNull(row.realName).equals("")?String.format("%s%s", "工号",row.empId):row.realName);
			}
	   }
	   /**
	    * Per-row holder of child view references plus the name view's original colors.
	    */
	   private class View_Cache {
			public TextView txtLevelDesc;
			public TextView txtWorkCount;
			public TextView txtFansCount;
			public TextView txtWorkScore;
			public TextView txtRealName;
			public ColorStateList defaultNameColors;
			public ImageView imgAvatar;	
			public ImageView imgLevel;
			public ImageView imgFirst3;
			public ImageView imgNum1;
			public ImageView imgNum2;
			public ImageView imgNum3;
			public ImageView imgAuth;			
		}
	}	
}
