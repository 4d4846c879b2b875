/*
 * Shows the current user's feedback entries and lets them submit a new one. While the screen is
 * resumed, a Timer polls the server every 5 seconds on a background thread. The parsed list is
 * swapped into suggestList through myHandler on the main thread, then a message (1 success, 2
 * error) tells the handler to show or hide the list section and close any progress dialog.
 * Submitting posts the trimmed text from a worker thread that runs its own Looper, so the submit
 * result callbacks run on that worker rather than the main thread.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.View_Suggest;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.listview.autoHeightListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SuggestActivity extends ActivityWrapper {

	/**
	 * Polling timer; a new one is built on each resume and cancelled on pause and destroy.
	 */
	private Timer timer;
	EditText edtSuggestDesc; 
	/**
	 * Replaced wholesale by each successful fetch, on the main thread via myHandler, rather than
	 * mutated in place; the adapter reads it directly.
	 */
	List<View_Suggest> suggestList = new ArrayList<View_Suggest>();
	LinearLayout llSuggest;
	BaseAdapter suggestAdapter;
	/**
	 * Non-null only while a submit is pending; whichever path dismisses it first also nulls it, so
	 * every other path checks before dismissing.
	 */
	ProgressDialog progressDialog;
	/**
	 * Set after a successful submit; the next success message (1) clears the input box once and
	 * resets the flag.
	 */
	boolean blnNeedClearET = false;
	autoHeightListView suggestListView;
	private TextView btnBack;
	private TextView btnSubmit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest);
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnSubmit = (TextView) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chkValidate()) {
					submitSuggest();	
				}
			}
		});  
		edtSuggestDesc = (EditText) this.findViewById(R.id.edtSuggestDesc);
		llSuggest = (LinearLayout)this.findViewById(R.id.llSuggest);
		suggestListView = (autoHeightListView) findViewById(R.id.suggestList);
		RemoteLog.addLog("查看建议与反馈");
	}
	private void init() { 
		timer = new Timer();
		// First fetch after 100 ms, then every 5000 ms; each tick starts a new thread through
		// loadData, so a slow request can overlap the next tick.
		timer.schedule(new TimerTask() {
			@Override
			public void run() { 
				loadData(); 
			}
		}, 100, 5 * 1000);
	}
	 @Override
		protected void onResume() { 
			super.onResume();
			// Pairs with the cancel in onPause so polling runs only while the screen is in the
			// foreground.
			init();
		}
		@Override
		protected void onPause() { 
			super.onPause();
			stopTimer(); 
		}
		@Override
		protected void onDestroy() { 
			stopTimer();
			super.onDestroy();
			
		}
		/**
		 * Exceptions from cancel are swallowed; a cancelled Timer cannot take new tasks, which is
		 * why init builds a fresh one each time.
		 */
		private void stopTimer() {
			try {
				if (timer != null) {
					timer.cancel();
				} 
			} catch (Exception e) {
			}
		}	
		/**
		 * A new thread per call because HttpUtil.get blocks; called by timer ticks and after a
		 * successful submit.
		 */
		final void loadData() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					getSuggestData();
				}
			}).start();
		}
		final void getSuggestData(){
			String url = String.format("http://%s%s?userId=%d",
					"api.example:22009/F-ZoneService", "/suggest/myList", Long.valueOf(AppConfig.currentUser.userId));
			try {
				String jsonString = HttpUtil.get(url);
				// An empty response leaves suggestList as it was but still sends 1, so the handler
				// redraws from the previous list.
				if (!jsonString.equals("")) {  
					final List<View_Suggest> list = JSON.parseArray(
							jsonString, View_Suggest.class);  
					// The assignment is queued on myHandler before sendMsg(1) on the same handler,
					// so the new list is in place when case 1 reads suggestList.
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							suggestList = list;
						}
					});
				}
				sendMsg(1);
			} catch (Exception e) {
				// Any failure, including a JSON parse error, reports 2.
				sendMsg(2); 
				Log.e("SuggestActivity", "获取建议与反馈信息错误", e);
			}
		}
		// 1: 加载成功, 2: 加载出错
		@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: 
					// A new adapter is built on every success rather than notifying the old one; a
					// null or empty list hides the whole section.
					if (suggestList!=null && suggestList.size()>0) {
						llSuggest.setVisibility(View.VISIBLE);				
						suggestAdapter = new SuggestAdapter(
								SuggestActivity.this);
						suggestListView.setAdapter(suggestAdapter);
						LayoutUtils.fitListViewHeight(suggestListView);
					}else{
						llSuggest.setVisibility(View.GONE);
					}
					// The error case leaves this flag set, so the input is cleared by the next
					// successful load instead.
					if (blnNeedClearET) {
						edtSuggestDesc.setText("");
						blnNeedClearET = false;
					}
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					break;
				case 2: 
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					ToastUtils.showShortToast("数据加载出错，请稍后再试", SuggestActivity.this);
					break;
				} 
			}
		};
		
		/**
		 * Only what values 1 and 2 are handled; any other value is ignored by the switch.
		 */
		private void sendMsg(int intState) {
			Message msg = new Message();
			msg.what = intState;
			myHandler.sendMessage(msg);
		}
		
		
		/**
		 * Reads the outer suggestList on every call, so rows reflect whichever list is current
		 * when they are drawn.
		 */
		class SuggestAdapter extends BaseAdapter {
			private Context mContext;	 
			private class View_Cache {
				public TextView txtDay;
				public TextView txtMonth;
				public TextView txtMySuggest;
				public LinearLayout llReply;
				public TextView txtReply;
			}	
			public SuggestAdapter(Context context) {
				mContext = context;
			}
			@Override
			public int getCount() { 
				return suggestList.size();
			}
			@Override
			public Object getItem(int position) { 
				return suggestList.get(position);
			}
			@Override
			public long getItemId(int position) { 
				return position;
			}			
			@Override
			@SuppressLint("SimpleDateFormat")
			public View getView(int position, View convertView, ViewGroup parent) {
				View_Cache holder = null;
				// A new row has no holder yet; the setTag after the branch stores it, so recycled
				// views always carry their holder.
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.suggest_comment_item, null);
					holder = new View_Cache(); 
					holder.txtDay = (TextView) convertView.findViewById(R.id.txtDay);
					holder.txtMonth = (TextView) convertView.findViewById(R.id.txtMonth);
					holder.txtMySuggest = (TextView) convertView.findViewById(R.id.txtMySuggest);
					holder.llReply = (LinearLayout) convertView.findViewById(R.id.llReply);
					holder.txtReply = (TextView)convertView.findViewById(R.id.txtReply);
				} else {
					holder = (View_Cache) convertView.getTag();
				}
				if (suggestList.size() > 0) {
					View_Suggest suggest = suggestList.get(position);
					try {
						// A null date makes trim throw; the catch then blanks month and day, the
						// same as an empty date.
						if (!StringUtils.emptyIfNull(suggest.getSuggestDate().trim()).equals("")) {
							String suggestDate = suggest.getSuggestDate().trim();
							// The pattern pads the day but not the month, so month 3, day 5 splits
							// into parts 1 and 2 as "3" and "05".
							String strDate = DateUtil.formatDate(suggestDate, "yyyy-M-dd");
							String[] dateArray = strDate.split("-");
							holder.txtMonth.setText(dateArray[1] + "月");
							holder.txtDay.setText(dateArray[2]);
						} else {
							holder.txtMonth.setText("");
							holder.txtDay.setText("");
						}
					} catch (Exception e) {
						holder.txtMonth.setText("");
						holder.txtDay.setText("");
					}
					
					holder.txtMySuggest.setText(suggest.getSuggestDesc());
					// The first check short-circuits on null before the second calls trim, so
					// null, empty and whitespace-only replies all hide the reply area.
					if (StringUtils.emptyIfNull(suggest.getReplyContent()).equals("") ||
							StringUtils.emptyIfNull(suggest.getReplyContent().trim()).equals("")) {
						holder.llReply.setVisibility(View.GONE);
						holder.txtReply.setText("");
					}else{						
						holder.llReply.setVisibility(View.VISIBLE);
						holder.txtReply.setText(suggest.getReplyContent().trim());
					} 
				}
				convertView.setTag(holder);
				return convertView;
			}		 
		}		
		
		final void submitSuggest() { 
			// Shown on the main thread before the worker starts; the dialog is the signal that a
			// submit is pending.
			progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后......");
			new Thread(new Runnable() { 
				@Override
				public void run() {
					// Lets the worker create Handlers bound to its own Looper; Looper.loop below
					// then keeps the thread alive until one posted runnable calls quit.
					Looper.prepare();
					try { 
						String url = String.format("http://%s%s",
								"api.example:22009/F-ZoneService",
								"/suggest"); 
						Map<String, String> paramsMap = new HashMap<String, String>();  
						paramsMap.put("suggestUserId", String.valueOf(AppConfig.currentUser.userId));
						// The text is read from the worker thread at send time, not captured when
						// the button was pressed.
						paramsMap.put("suggestDesc", edtSuggestDesc.getText().toString().trim());  
						paramsMap.put("appVersion", AppConfig.appVersion);  
						paramsMap.put("fromTerminal", "Android");  
						Boolean result = Boolean.valueOf(HttpUtil.postForm(url, paramsMap));
						if (result) {  
							Log.d("SuggestActivity", "提交成功");
							// The success path waits 1000 ms before the toast, the clear flag and
							// the reload.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() { 
									RemoteLog.addLog("提交建议与反馈");
									ToastUtils.showShortToast("提交建议成功", SuggestActivity.this);
									blnNeedClearET = true;
									// Starts its own fetch thread; its success message on
									// myHandler clears the input because blnNeedClearET was just
									// set.
									loadData(); 
									// 定时刷新可能已关闭并清空了进度框
									ProgressDialog dialog = progressDialog;
									if (dialog != null) {
										dialog.dismiss();
									}
									progressDialog=null;
									Looper.myLooper().quit();
								}
							}, 1000);
						} else {
							Log.d("SuggestActivity", "提交失败");
							new Handler().post(new Runnable() {
								@Override
								public void run() { 
									ToastUtils.showShortToast("提交失败", SuggestActivity.this);
									ProgressDialog dialog = progressDialog;
									if (dialog != null) {
										dialog.dismiss();
									}
									progressDialog=null;
									Looper.myLooper().quit();
								}
							});
						}
					} catch (Exception e) { 
						Log.e("SuggestActivity", "提交建议错误", e);
						new Handler().post(new Runnable() {
							@Override
							public void run() { 
								ToastUtils.showShortToast("网络异常，暂时无法提交，请稍后再试", SuggestActivity.this);
								ProgressDialog dialog = progressDialog;
								if (dialog != null) {
									dialog.dismiss();
								}
								progressDialog=null;
								Looper.myLooper().quit();
							}
						}); 
					}
					// Runs the one runnable posted above; each of the three paths ends by quitting
					// this Looper, which ends the thread.
					Looper.loop();
				}
			}).start();

		}
		
		/**
		 * 检查输入合法性
		 */
		final boolean chkValidate() {
			// Whitespace-only input is rejected; when the check passes, blnResult is still true.
			boolean blnResult = true; 
			if (edtSuggestDesc.getText().toString().trim().equals("")) {
				ToastUtils.showShortToast("请输入建议或困难", SuggestActivity.this);
				return false;
			}  
			return blnResult;
		} 
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// 获取输入法管理器实例
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// 如果是按下动作
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 当前有获得焦点的view时
				if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
					// 隐藏输入法
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			// The keyboard is hidden on a touch-down that reaches the activity, before default
			// handling.
			return super.onTouchEvent(event);
		} 
}
