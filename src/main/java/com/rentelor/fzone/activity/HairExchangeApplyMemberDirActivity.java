/*
 * Shows the pending join requests for one group, whose id and name come from the launching Intent,
 * and lets the user accept or refuse each one. Loading runs on a worker thread that fetches the
 * list over HTTP and stores it in currentList. It then posts a message code to myHandler, which
 * copies the result into groupJoinApplyList on the main thread and refreshes the adapter. A
 * decision is posted as a status update from another worker thread, and on success the entry is
 * removed from the shared list. Once a decision has been attempted, leaving by the back button or
 * back key returns result code 1000 to the caller.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_GroupJoinApply;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HairExchangeApplyMemberDirActivity extends ActivityWrapper {

	/**
	 * Sent as the groupId query parameter of the list request; if the extra is missing it is null
	 * and String.format writes the text "null".
	 */
	private String strGroupId = "";
	private TextView btnBack;
	PullToRefreshListView lvApplyMember; // 会员申请入群信息列表
	/**
	 * The list the adapter reads; it is cleared, filled and shrunk only in code that runs on the
	 * main thread: the handler, refreshList and the posted success runnable.
	 */
	List<View_GroupJoinApply> groupJoinApplyList = new ArrayList<View_GroupJoinApply>();
	BaseAdapter mAdapter;
	/**
	 * Shared by all rows: each row bind sets it true, a successful decision sets it false, and
	 * submit reads it to decide whether to show the buttons again.
	 */
	boolean blnShow = true;
	/**
	 * Set true as soon as the user accepts, or confirms a refusal, whether or not the request then
	 * succeeds; it selects result code 1000 on exit.
	 */
	boolean blnOperate = false;
	private String strGroupName = "";
	MessageTO messageTO;
	ProgressDialog progressDialog;
	/**
	 * Written by the worker thread before it sends code 1, then read by the handler on the main
	 * thread.
	 */
	List<View_GroupJoinApply> currentList;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.hairexchange_apply_member_dir);

		init();
	}

	private void init() {
		Intent intent = super.getIntent();
		strGroupId = intent.getStringExtra("groupId");
		strGroupName = intent.getStringExtra("groupName");
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller only gets result 1000 when a decision was attempted, so it can tell
				// whether anything may have changed.
				if (blnOperate) {
					Intent intent = new Intent();
					setResult(1000, intent);
				}

				finish();
			}
		});
		lvApplyMember = (PullToRefreshListView) findViewById(R.id.lvApplyMember);
		PullToRefreshUtils.attachPullListener(lvApplyMember, this);
		mAdapter = new groupJoinApplyAdapter(this);
		lvApplyMember.setAdapter(mAdapter);
		loadData();
		RemoteLog.addLog(String.format("查看加群处理 群Id:%s", strGroupId));
	}

	// 加载数据
	private void loadData() {
		// The dialog is shown before the worker starts, and the handler closes it for both message
		// codes.
		progressDialog = ProgressDialog.show(HairExchangeApplyMemberDirActivity.this, "温馨提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		// 开启一个线程，执行耗时操作，以便不阻塞UI主线程
		new Thread(new Runnable() {
			public void run() {
				getGroupJoinApplyList();
			}

		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 终止滚动并刷新
				groupJoinApplyList.clear();
				if (currentList != null) {
					if (currentList.size() > 0) {
						groupJoinApplyList.addAll(currentList);
						// Pull-to-refresh is wired here only after a non-empty list arrives; an
						// empty result leaves the list view as attachPullListener set it up.
						registerPullToRefreshListener();
					}
				}
				mAdapter.notifyDataSetChanged();
				lvApplyMember.onRefreshComplete();

				// 关闭进度框
				closeProgressDialog();
				break;
			case 2:
				lvApplyMember.onRefreshComplete();
				closeProgressDialog();
				ToastUtils.showShortToast("数据加载出错，请稍后再试", HairExchangeApplyMemberDirActivity.this);
				break;
			default:
				break;
			}
		}

	};

	// 获取申请加群的学员信息列表
	final void getGroupJoinApplyList() {
		try {
			String strUrl = "/groupJoinApply/list";
			String url = String.format("http://%s%s?groupId=%s", "api.example:22009/F-ZoneService", strUrl, strGroupId);
			String strResult = HttpUtil.get(url);
			// A null or empty response body is handled the same way as a failed reply.
			if (!StringUtils.emptyIfNull(strResult).equals("")) {
				messageTO = JSON.parseObject(strResult, MessageTO.class);
				if (messageTO.isSuccess()) {
					// The payload object is turned back into text and parsed as an array; if it is
					// null, toString throws and the catch below sends code 2.
					currentList = JSON.parseArray(messageTO.getObj().toString(), View_GroupJoinApply.class);
					sendMsg(1);
				} else {
					sendMsg(2);
				}
			} else {
				sendMsg(2);
			}

		} catch (Exception e) {
			sendMsg(2);
			Log.e("HairExchangeApplyMemberDirActivity", "获取申请加群学员信息列表错误", e);
		}
	}

	// 异步线程发送消息
	private void sendMsg(int flag) {
		// The code in what selects a branch in myHandler's switch.
		Message msg = new Message();
		msg.what = flag;
		myHandler.sendMessage(msg);
	}

	// 关闭进度框
	final void closeProgressDialog() {
		// Clearing the field after dismissing lets a second call skip the dismiss.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// 设置下拉监听器
	final void registerPullToRefreshListener() {
		lvApplyMember.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lvApplyMember.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 延迟1秒执行操作
				new Handler().postDelayed(new Runnable() {
					public void run() {
						refreshList();
					}
				}, 1000);
			}

			// Nothing is done on pull-up, and the mode set above only allows pulling from the
			// start.
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 延迟1秒执行操作
				new Handler().postDelayed(new Runnable() {
					public void run() {
					}
				}, 1000);
			}
		});
	}

	// 刷新列表
	final void refreshList() {
		// The rows are emptied at once, and the handler refills them when the reload finishes; no
		// progress dialog is shown for this path, so the refresh indicator stays until
		// onRefreshComplete.
		groupJoinApplyList.clear();
		mAdapter.notifyDataSetChanged();
		new Thread(new Runnable() {
			public void run() {
				getGroupJoinApplyList();
			}
		}).start();
	}

	// 按后退关闭界面
	public boolean dispatchKeyEvent(KeyEvent event) {
		// It finishes on the key-down half, with the same result rule as the back button.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (blnOperate) {
				Intent intent = new Intent();
				setResult(1000, intent);
			}
			finish();
		}
		// The event is still passed to the superclass after finish is called.
		return super.dispatchKeyEvent(event);
	}

	// 适配器显示
	@SuppressLint("SimpleDateFormat")
	class groupJoinApplyAdapter extends BaseAdapter {

		private Context mContext;

		public groupJoinApplyAdapter(Context mContext) {

			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return groupJoinApplyList.size();
		}

		@Override
		public Object getItem(int i) {
			return groupJoinApplyList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@SuppressLint("SimpleDateFormat")
		public View getView(int i, View view, ViewGroup viewGroup) {

			// An existing row view is reused, but its child views are looked up again on every
			// bind.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.hairexchange_apply_member_item, null);
			}

			// A new holder is made for each bind and captured by that row's click listeners, so
			// each listener acts on the views of the row it was bound with.
			final View_Cache cache = new View_Cache();

			cache.imgAvatar = (RoundAngleImageView) view.findViewById(R.id.imgAvatar);
			cache.imgLevel = (ImageView) view.findViewById(R.id.imgLevel);
			cache.txtGroupJoinUserName = (TextView) view.findViewById(R.id.txtGroupJoinUserName);
			cache.imgAccept = (ImageView) view.findViewById(R.id.imgAccept);
			cache.imgRefuse = (ImageView) view.findViewById(R.id.imgRefuse);

			// 设置显示表格
			if (groupJoinApplyList.size() > 0) {
				// 申请加群的学生信息
				final View_GroupJoinApply apply = groupJoinApplyList.get(i);
				// Overwritten on every bind, so it only reflects the latest decision until the
				// next row is drawn.
				blnShow = true;
				ImageLoaderUtils.loadImage(apply.getNewAvatarThumbnail(), cache.imgAvatar, R.drawable.noavatar);
				cache.imgAvatar.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(HairExchangeApplyMemberDirActivity.this, UserDetailActivity.class);
						intent.putExtra("userId", apply.getUserId());
						startActivity(intent);
					}
				});
				setUserLevel(cache.imgLevel, apply);// 设置用户等级
				cache.txtGroupJoinUserName.setText(String.valueOf(apply.getRealName()));
				// The buttons are shown again on every bind, because a reused row may have had
				// them hidden by an earlier decision.
				setButton(cache, true);
				cache.imgAccept.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						applyGroupAcceptOrReject(cache, apply, true);
					}
				});
				cache.imgRefuse.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// 弹出是否确认提示框
						new AlertDialog.Builder(HairExchangeApplyMemberDirActivity.this).setTitle("提示").setMessage("确定要拒绝该用户的入群申请？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								applyGroupAcceptOrReject(cache, apply, false);
							}
						}).setNegativeButton("取消", null).show();
					}
				});
			}

			return view;
		}

		// 设置按钮
		final void setButton(final View_Cache cache, boolean blnShow) {
			if (blnShow) {
				cache.imgAccept.setVisibility(View.VISIBLE);
				cache.imgRefuse.setVisibility(View.VISIBLE);
			} else {
				cache.imgAccept.setVisibility(View.GONE);
				cache.imgRefuse.setVisibility(View.GONE);
			}
		}

		// 展示用户等级
		private void setUserLevel(ImageView imgLevel, View_GroupJoinApply apply) {
			imgLevel.setVisibility(View.VISIBLE);
			// Levels 1 to 5 pick an image and 0 hides the icon; any other value leaves it visible
			// with whatever image the reused view already had.
			if (apply.getUserLevelId() == 1) {
				imgLevel.setImageResource(R.drawable.img_level1_new);
			} else if (apply.getUserLevelId() == 2) {
				imgLevel.setImageResource(R.drawable.img_level2_new);
			} else if (apply.getUserLevelId() == 3) {
				imgLevel.setImageResource(R.drawable.img_level3_new);
			} else if (apply.getUserLevelId() == 4) {
				imgLevel.setImageResource(R.drawable.img_level4_new);
			} else if (apply.getUserLevelId() == 5) {
				imgLevel.setImageResource(R.drawable.img_level5_new);
			} else if (apply.getUserLevelId() == 0) {
				imgLevel.setVisibility(View.GONE);
			}
		}

		/**
		 * 列表项的控件
		 * 
		 */
		class View_Cache {
			public RoundAngleImageView imgAvatar;
			private ImageView imgLevel;
			public TextView txtGroupJoinUserName;
			public ImageView imgAccept;
			public ImageView imgRefuse;

		}

		// 同意或拒绝加群申请
		public void applyGroupAcceptOrReject(final View_Cache cache, final View_GroupJoinApply apply, final boolean blnAccept) {
			blnOperate = true;
			// 隐藏按钮
			setButton(cache, false);
			progressDialog = ProgressDialog.show(HairExchangeApplyMemberDirActivity.this, "提示", "正在处理，请稍后.......");
			submit(cache, apply, blnAccept);
		}

		// 提交申请
		public void submit(final View_Cache cache, final View_GroupJoinApply apply, final boolean blnAccept) {
			new Thread(new Runnable() {
				public void run() {
					try {
						// Accept is sent as "1" and refuse as "-1", both as strings in the request
						// body.
						int iApplyStatus = 1;
						if (!blnAccept)
							iApplyStatus = -1;
						String strUrl = "/groupJoinApply/updStatus";
						String url = String.format("http://%s%s", "api.example:22009/F-ZoneService", strUrl);
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("applyId", apply.getApplyId());
						params.put("applyStatus", String.valueOf(iApplyStatus));
						Gson gson = new Gson();
						// The map is turned into JSON text with Gson and then into an org.json
						// object, because postJsonObject takes that type.
						String json = gson.toJson(params);
						String strResult = HttpUtil.postJsonObject(url, new JSONObject(json));
						if (!StringUtils.emptyIfNull(strResult).equals("")) {
							messageTO = JSON.parseObject(strResult, MessageTO.class);
							if (messageTO.isSuccess()) {
								Log.d("HairExchangeApplyMemberDirActivity", "更新学员申请入群状态成功");
								// List changes are posted to the main thread because this code
								// runs on the worker thread.
								myHandler.post(new Runnable() {
									public void run() {
										if (blnAccept)
											RemoteLog.addLog(String.format("同意学员申请入群 申请Id:%s", apply.getApplyId()));
										else
											RemoteLog.addLog(String.format("拒绝学员申请入群 申请Id:%s", apply.getApplyId()));
										// Clearing blnShow lets the restore step below skip
										// showing the buttons again; the entry is removed by
										// equals, so it leaves the list and the row disappears.
										blnShow = false;
										groupJoinApplyList.remove(apply);
										mAdapter.notifyDataSetChanged();

									}
								});
							} else {
								Log.d("HairExchangeApplyMemberDirActivity", "更新学员申请入群状态失败");
								// The server's message is copied into a final local so the posted
								// runnable shows the text from this response.
								final String strMsg = messageTO.getMsg();
								myHandler.post(new Runnable() {
									public void run() {
										ToastUtils.showShortToast(strMsg,	HairExchangeApplyMemberDirActivity.this);
									}
								});
							}
						} else {
							Log.d("HairExchangeApplyMemberDirActivity", "更新学员申请入群状态失败");
							showFailToast();
						}
					} catch (Exception e) {
						Log.e("HairExchangeApplyMemberDirActivity", "更新学员申请入群状态错误", e);
						showFailToast();
					}
					// After a failed request the buttons come back, so the user can try again.
					if (blnShow) {
						myHandler.post(new Runnable() {
							public void run() {
								// 恢复按钮
								setButton(cache, true);
							}
						});
					}
					// This is the dialog opened in applyGroupAcceptOrReject, dismissed here on
					// every path once the request ends.
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			}).start();
		}

		/**
		 * The toast is posted through myHandler because it is called from the worker thread.
		 */
		private void showFailToast() {
			myHandler.post(new Runnable() {
				public void run() {
					ToastUtils.showShortToast("更新学员申请入群状态失败，请稍后再试", HairExchangeApplyMemberDirActivity.this);
				}
			});
		}

	}

}
