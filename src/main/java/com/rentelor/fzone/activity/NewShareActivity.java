/*
 * Hosts three tab fragments for a share feed, with a row of three equal-width tab headers whose
 * backgrounds follow the selected tab, and a search button that passes the current tab to the
 * search screen. When a user is logged in, opening the screen starts two background requests, one
 * for the newest notice and one for today's income. These store their results in the notice and
 * dbFund fields and report back through sendMsg to myHandler, which shows dialogs or toasts.
 * Dialog buttons then start further background posts that record a viewed notice or claim the
 * income. A user with an empty user name is also asked to bind an account.
 */
package com.rentelor.fzone.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.BaseTabActivity;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.entity.F_Notice;
import com.rentelor.fzone.fragment.NewShareGoodFragment;
import com.rentelor.fzone.fragment.NewShareMyAttentionFragment;
import com.rentelor.fzone.fragment.NewShareNowFragment;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewShareActivity extends BaseTabActivity {

	private LinearLayout llChoice;
	private TextView txtChoice;
	private LinearLayout llRecent;
	private TextView txtRecent;
	private LinearLayout llAttention;
	private TextView txtAttention;
	private ImageView imgSearch;

	/**
	 * Screen width in pixels, set by iniTop and split into thirds by setWidth.
	 */
	private int intScreenWidth;

	private BaseFragment newShareGoodFragment;
	private BaseFragment newShareNowFragment;
	private BaseFragment myAttentionFragment;

	/**
	 * Latest notice, parsed on a worker thread and read later by the handler's dialog; it is
	 * replaced only when the response is non-empty.
	 */
	F_Notice notice = new F_Notice();
	/**
	 * Id of the acknowledged notice; the dialog sets it just before saveNotice, and insertdata
	 * posts this field.
	 */
	long lngNoticeId;

	/**
	 * Today's income, written by the loadIncome thread before message 6 is sent, so the handler
	 * formats the value already stored.
	 */
	double dbFund = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_share);
	}

	@Override
	protected void initView() {
		super.initView();

		llChoice = (LinearLayout) findViewById(R.id.llChoice);
		txtChoice = (TextView) findViewById(R.id.txtChoice);

		llRecent = (LinearLayout) findViewById(R.id.llRecent);
		txtRecent = (TextView) findViewById(R.id.txtRecent);

		llAttention = (LinearLayout) findViewById(R.id.llAttention);
		txtAttention = (TextView) findViewById(R.id.txtAttention);

		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		imgSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(NewShareActivity.this,
						NewShareSearchActivity.class);
				Log.d("WTM", "page:" + (getCurrentTabPosition() + 1));
				// The extra is a one-based page number as a string: on the second tab, position 1,
				// it sends "2".
				intent.putExtra("page", (getCurrentTabPosition() + 1) + "");
				startActivity(intent);
			}
		});

		iniTop();

		// loadIncome's thread reads currentUser.userId without a null check of its own, so this
		// guard is what keeps it from running with no user.
		if (AppConfig.currentUser != null) {
			loadNewNotice();
			loadIncome();

			// 用户名为空时提示绑定账户
			if (StringUtils.emptyIfNull(AppConfig.currentUser.userName).equals(
					"")) {
				loadS3Relation();
			}
		}

		RemoteLog.addLog("查看最新分享");
	}

	private void iniTop() {
		// 得到屏幕宽度
		intScreenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// Each header gets one third of the width by integer division, so 1080 px and 1081 px both
		// give 360 px. A display width of zero or less skips resizing.
		if (intScreenWidth > 0) {
			setWidth(llChoice);
			setWidth(llRecent);
			setWidth(llAttention);
		}
	}

	private void setWidth(LinearLayout ll) {
		ViewGroup.LayoutParams param = ll.getLayoutParams();
		param.width = (intScreenWidth / 3);
		ll.setLayoutParams(param);
	}

	@Override
	protected int setFragmentContainer() {
		// Layout id of the container that holds the tab fragments.
		return R.id.layout_fragment;
	}

	@Override
	public ArrayList<BaseFragment> setFragmentList() {

		// List order fixes the tab positions: 0 is newShareGoodFragment, 1 newShareNowFragment and
		// 2 myAttentionFragment, matching the changeTab indices below and the position used by
		// search.
		newShareGoodFragment = new NewShareGoodFragment();
		newShareNowFragment = new NewShareNowFragment();
		myAttentionFragment = new NewShareMyAttentionFragment();

		ArrayList<BaseFragment> alFragment = new ArrayList<BaseFragment>();
		alFragment.add(newShareGoodFragment);
		alFragment.add(newShareNowFragment);
		alFragment.add(myAttentionFragment);
		return alFragment;
	}

	public void onTabControllerClick(View v) {

		// changeTab takes a zero-based position while setTextColor takes a one-based number, so
		// llRecent selects position 1 and style 2. Any other view id changes nothing.
		switch (v.getId()) {
		case R.id.llChoice:
			changeTab(0);
			setTextColor(1);
			break;
		case R.id.llRecent:
			changeTab(1);
			setTextColor(2);
			break;
		case R.id.llAttention:
			changeTab(2);
			setTextColor(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置选项卡背景
	 * 
	 * @param num 选中的选项卡（1-3）
	 */
	private void setTextColor(int num) {
		// Each case gives the chosen header its _sel text image and the title background, and
		// resets the other two to the plain image and tab colour, so exactly one header looks
		// selected. Numbers outside 1 to 3 change nothing.
		switch (num) {
		case 1:
			txtChoice.setBackgroundResource(R.drawable.img_special_sel);
			txtRecent.setBackgroundResource(R.drawable.img_new);
			txtAttention.setBackgroundResource(R.drawable.img_att);
			llChoice.setBackgroundResource(R.drawable.img_titlebg3);
			llRecent.setBackgroundColor(getResources().getColor(
					R.color.newshare_tab_bg));
			llAttention.setBackgroundColor(getResources().getColor(
					R.color.newshare_tab_bg));
			break;
		case 2:
			txtChoice.setBackgroundResource(R.drawable.img_special);
			txtRecent.setBackgroundResource(R.drawable.img_new_sel);
			txtAttention.setBackgroundResource(R.drawable.img_att);
			llRecent.setBackgroundResource(R.drawable.img_titlebg3);
			llChoice.setBackgroundColor(getResources().getColor(
					R.color.newshare_tab_bg));
			llAttention.setBackgroundColor(getResources().getColor(
					R.color.newshare_tab_bg));
			break;
		case 3:
			txtChoice.setBackgroundResource(R.drawable.img_special);
			txtRecent.setBackgroundResource(R.drawable.img_new);
			txtAttention.setBackgroundResource(R.drawable.img_att_sel);
			llRecent.setBackgroundColor(getResources().getColor(
					R.color.newshare_tab_bg));
			llChoice.setBackgroundColor(getResources().getColor(
					R.color.newshare_tab_bg));
			llAttention.setBackgroundResource(R.drawable.img_titlebg3);
			break;
		default:
			break;
		}
	}

	private void loadNewNotice() {
		// Network calls run off the main thread, and results reach the UI only through sendMsg.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getNewNotice();
			}
		}).start();
	}

	/**
	 * A non-empty response is parsed into notice and sends 4. Any exception, a parse failure
	 * included, sends 5. An empty response sends nothing, so the screen stays silent.
	 */
	final void getNewNotice() {
		if (AppConfig.currentUser != null) {
			String url = String.format("http://%s%s?userId=%d",
					"api.example:22009/F-ZoneService", "/notice/newest",
					AppConfig.currentUser.userId);

			try {
				String strResult = HttpUtil.get(url);

				if (!TextUtils.isEmpty(strResult)) {
					notice = JSON.parseObject(strResult, F_Notice.class);

					if (notice != null)
						sendMsg(4);
				}
			} catch (Exception e) {
				sendMsg(5);
				Log.e("NewShareActivity", "最新系统公告加载错误", e);
			}
		}
	}

	final void saveNotice(long noticeId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// insertdata reads lngNoticeId, which the notice dialog assigns before calling
				// saveNotice.
				insertdata();
			}
		}).start();
	}

	final void insertdata() {
		if (AppConfig.currentUser != null) {

			String url = String.format("http://%s%s",
					"api.example:22009/F-ZoneService", "/noticeView");

			Map<String, String> map = new HashMap<String, String>();
			map.put("noticeId", String.valueOf(lngNoticeId));
			map.put("userId", String.valueOf(AppConfig.currentUser.userId));

			try {
				// Boolean.valueOf counts only the text "true", in any case, as success; anything
				// else, null included, is logged as failure. Nothing is shown to the user either
				// way.
				Boolean bResult = Boolean.valueOf(HttpUtil.postForm(url, map));

				if (bResult) {
					Log.d("NewShareActivity", "查看系统公告写入数据库成功");
				} else {
					Log.d("NewShareActivity", "查看系统公告写入数据库失败");
				}
			} catch (Exception e) {
				Log.e("NewShareActivity", "查看系统公告写入数据库错误", e);
			}
		}
	}

	private void loadIncome() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = String.format("http://%s%s?userId=%d",
						"api.example:22009/F-ZoneService", "/income/getFundByDay",
						AppConfig.currentUser.userId);

				try {
					String strResult = HttpUtil.get(url);

					// A non-numeric body makes parseDouble throw, which sends 7. A zero or
					// negative amount sends nothing, so the income dialog appears only for
					// positive income.
					if (!StringUtils.emptyIfNull(strResult).equals("")) {
						dbFund = Double.parseDouble(strResult);

						if (dbFund > 0)
							sendMsg(6);
					}
				} catch (Exception e) {
					sendMsg(7);
					Log.e("NewShareActivity", "今日收益加载错误", e);
				}
			}
		}).start();
	}

	/**
	 * Claims today's income on a worker thread, judging success by the same "true" rule as
	 * insertdata. A success also adds a remote log entry, and the outcome is only logged.
	 */
	final void addGetIncome() {
		if (AppConfig.currentUser != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String url = String.format("http://%s%s",
							"api.example:22009/F-ZoneService", "/getIncome");

					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", String.valueOf(AppConfig.currentUser.userId));

					try {
						Boolean bResult = Boolean.valueOf(HttpUtil.postForm(url, map));

						if (bResult) {
							RemoteLog.addLog("领取今日收益");
							Log.d("NewShareActivity", "领取今日收益成功");
						} else {
							Log.d("NewShareActivity", "领取今日收益失败");
						}
					} catch (Exception e) {
						Log.e("NewShareActivity", "领取今日收益错误", e);
					}
				}
			}).start();
		}
	}

	/**
	 * 弹出窗口：提示绑定账户
	 */
	private void loadS3Relation() {
		// The positive button opens the binding registration screen; the negative button has no
		// listener and only closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle("账户绑定")
				.setMessage("您的示例员工账户尚未绑定发界账户，是否绑定？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										NewShareActivity.this,
										RelationRegisterNewActivity.class);
								startActivity(intent);
							}
						}).setNegativeButton("取消", null).show();
	}

	/**
	 * Built with the no-argument constructor while the activity is being created, so it runs on
	 * the main thread's looper and can show dialogs for results posted from worker threads.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A notice or income that comes back after the screen was left shows nothing.
			if (isFinishing()) return;
			// Codes: 4 notice loaded, 5 notice load failed, 6 positive income loaded, 7 income
			// load failed; other values are ignored.
			switch (msg.what) {
			case 4:

				new AlertDialog.Builder(NewShareActivity.this)
						.setTitle("发界公告")
						.setMessage(notice.getNoticeTitle())
						.setPositiveButton("我知道了",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Storing the id before saveNotice is what makes
										// insertdata send this notice. The details button instead
										// opens the detail page with the id and records no view.
										lngNoticeId = notice.getNoticeId();
										saveNotice(lngNoticeId);
									}
								})
						.setNegativeButton("查看详情",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// 进入详情页面
										Intent intent = new Intent();
										intent.putExtra("selectedNoticeId",
												notice.getNoticeId());
										intent.setClass(NewShareActivity.this,
												AnnouncementDetailActivity.class);
										startActivity(intent);
									}
								}).show();
				break;
			case 5:
				ToastUtils.showShortToast("加载最新系统公告数据失败，请稍后再试",
						NewShareActivity.this);
				break;
			case 6:
				// %.2f always shows two decimals, so an income of 3.5 reads 3.50. The dialog's
				// only button claims it through addGetIncome.
				new AlertDialog.Builder(NewShareActivity.this)
						.setTitle("发界收益")
						.setMessage(
								String.format("您今天的收益为 %.2f 元",
										NewShareActivity.this.dbFund))
						.setPositiveButton("领取",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										addGetIncome();
									}
								}).show();
				break;
			case 7:
				ToastUtils.showShortToast("加载今日收益数据失败，请稍后再试",
						NewShareActivity.this);
				break;
			}
		}
	};

	final void sendMsg(int istatus) {
		// The message carries only the status code in what. Handler delivery moves the work from
		// the calling worker thread to myHandler's thread.
		Message mesg = new Message();
		mesg.what = istatus;
		myHandler.sendMessage(mesg);
	}
}
