/*
 * Shows a grid of hairstyle category tiles and turns a tapped tile into a search on the result
 * screen. On creation a background thread fetches every work feature as JSON, parses it into
 * featureList, and posts a message to a main-thread handler that closes the progress dialog. It
 * also shows a toast if the load failed. Each tile click looks up its feature id by exact
 * description in that list, records the name and a type code, and opens the result screen with
 * searchPage 1. The search icon opens the keyword screen instead, and both paths forward the
 * "page" extra received at launch.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_WorkFeature;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.ToastUtils;

import java.util.List;

/**
 * 时尚分享-搜索
 */
public class NewShareSearchActivity extends ActivityWrapper implements
		View.OnClickListener {

	private TextView btnBack;
	private ImageView imgSearch;

	private RelativeLayout rlShort, rlMiddle, rlLong, rlMan; // 长短发等
	private RelativeLayout rlKA, rlSS, rlQC, rlYY, rlRM, rlHL, rlMD; // 可爱、时尚、青春等
	private RelativeLayout rlCold, rlWarm, rlMid, rlFashion; // 冷色、暖色等

	/**
	 * 异步加载Feature列表
	 */
	private List<F_WorkFeature> featureList;
	/**
	 * Shown by loadData and dismissed and nulled by the handler on either outcome; it is
	 * cancelable, so the user can close it before the load ends.
	 */
	ProgressDialog progressDialog;

	/**
	 * The three selection fields are overwritten by each tile click and read straight away to
	 * build the result intent.
	 */
	private long lngFeatureId = 0;
	private String strFeatureName = "";
	private int intFeatureType = 0;
	String strPage = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_share_search);

		// The value is null when the launcher sent no "page" extra, and it is forwarded unchanged
		// to both next screens.
		strPage = super.getIntent().getStringExtra("page");

		btnBack = (TextView) findViewById(R.id.imgBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		imgSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewShareSearchActivity.this,
						NewShareSearchNameActivity.class);
				intent.putExtra("page", strPage);
				startActivity(intent);
			}
		});

		rlShort = (RelativeLayout) findViewById(R.id.rlShort);
		rlShort.setOnClickListener(this);
		rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
		rlMiddle.setOnClickListener(this);
		rlLong = (RelativeLayout) findViewById(R.id.rlLong);
		rlLong.setOnClickListener(this);
		rlMan = (RelativeLayout) findViewById(R.id.rlMan);
		rlMan.setOnClickListener(this);

		rlKA = (RelativeLayout) findViewById(R.id.rlKA);
		rlKA.setOnClickListener(this);
		rlSS = (RelativeLayout) findViewById(R.id.rlSS);
		rlSS.setOnClickListener(this);
		rlQC = (RelativeLayout) findViewById(R.id.rlQC);
		rlQC.setOnClickListener(this);
		rlYY = (RelativeLayout) findViewById(R.id.rlYY);
		rlYY.setOnClickListener(this);
		rlRM = (RelativeLayout) findViewById(R.id.rlRM);
		rlRM.setOnClickListener(this);
		rlHL = (RelativeLayout) findViewById(R.id.rlHL);
		rlHL.setOnClickListener(this);
		rlMD = (RelativeLayout) findViewById(R.id.rlMD);
		rlMD.setOnClickListener(this);

		rlCold = (RelativeLayout) findViewById(R.id.rlCold);
		rlCold.setOnClickListener(this);
		rlWarm = (RelativeLayout) findViewById(R.id.rlWarm);
		rlWarm.setOnClickListener(this);
		rlMid = (RelativeLayout) findViewById(R.id.rlMid);
		rlMid.setOnClickListener(this);
		rlFashion = (RelativeLayout) findViewById(R.id.rlFashion);
		rlFashion.setOnClickListener(this);

		// The load starts before any tile can be tapped, but a tap that arrives before it finishes
		// finds featureList still null.
		loadData();

		RemoteLog.addLog("查看发型分类筛选");
	}

	/**
	 * Type codes come from the tile group: 0 for the short, middle and long tiles, 1 for the seven
	 * style tiles, 2 for the four colour tiles, and 3 only for the 男发 tile.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlShort:
			lngFeatureId = getFeatureDesc("短发");
			strFeatureName = "短发";
			intFeatureType = 0;
			break;
		case R.id.rlMiddle:
			lngFeatureId = getFeatureDesc("中发");
			strFeatureName = "中发";
			intFeatureType = 0;
			break;
		case R.id.rlLong:
			lngFeatureId = getFeatureDesc("长发");
			strFeatureName = "长发";
			intFeatureType = 0;
			break;
		case R.id.rlMan:
			lngFeatureId = getFeatureDesc("男发");
			strFeatureName = "男发";
			intFeatureType = 3;
			break;
		case R.id.rlKA:
			lngFeatureId = getFeatureDesc("可爱");
			strFeatureName = "可爱";
			intFeatureType = 1;
			break;
		case R.id.rlSS:
			lngFeatureId = getFeatureDesc("时尚");
			strFeatureName = "时尚";
			intFeatureType = 1;
			break;
		case R.id.rlQC:
			lngFeatureId = getFeatureDesc("青春");
			strFeatureName = "青春";
			intFeatureType = 1;
			break;
		case R.id.rlYY:
			lngFeatureId = getFeatureDesc("优雅");
			strFeatureName = "优雅";
			intFeatureType = 1;
			break;
		case R.id.rlRM:
			lngFeatureId = getFeatureDesc("柔美");
			strFeatureName = "柔美";
			intFeatureType = 1;
			break;
		case R.id.rlHL:
			lngFeatureId = getFeatureDesc("华丽");
			strFeatureName = "华丽";
			intFeatureType = 1;
			break;
		case R.id.rlMD:
			lngFeatureId = getFeatureDesc("摩登");
			strFeatureName = "摩登";
			intFeatureType = 1;
			break;
		case R.id.rlCold:
			lngFeatureId = getFeatureDesc("冷色");
			strFeatureName = "冷色";
			intFeatureType = 2;
			break;
		case R.id.rlWarm:
			lngFeatureId = getFeatureDesc("暖色");
			strFeatureName = "暖色";
			intFeatureType = 2;
			break;
		case R.id.rlMid:
			lngFeatureId = getFeatureDesc("中性");
			strFeatureName = "中性";
			intFeatureType = 2;
			break;
		case R.id.rlFashion:
			lngFeatureId = getFeatureDesc("时尚色");
			strFeatureName = "时尚色";
			intFeatureType = 2;
			break;
		default:
			break;
		}
		// A zero id means the lookup failed. The 男发 tile is exempt, so before the list arrives a
		// tap on 短发 shows the error toast, while 男发 still opens the result screen with featureId 0
		// and featureType 3.
		if (lngFeatureId == 0 && !strFeatureName.equals("男发")) {
			ToastUtils.showShortToast("获取发型分类信息错误，请稍后再试", this);
		} else {
			Intent intent = new Intent(NewShareSearchActivity.this,
					NewShareSearchResultActivity.class);
			intent.putExtra("page", strPage);
			intent.putExtra("searchPage", 1);
			intent.putExtra("featureId", lngFeatureId);
			intent.putExtra("featureName", strFeatureName);
			intent.putExtra("featureType", intFeatureType);
			startActivity(intent);
		}
	}

	/**
	 * 加载UI数据
	 */
	private void loadData() {
		progressDialog = ProgressDialog.show(NewShareSearchActivity.this, "提示",
				"正在加载,请稍后......", true);
		progressDialog.setCancelable(true);

		// The HTTP call runs off the main thread. Results come back only through sendMsg, because
		// the dialog can be touched only on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getFeatureList();
			}
		}).start();
	}

	/**
	 * 获取特性列表
	 */
	final void getFeatureList() {
		final String URL = String.format("http://%s%s", "api.example:22009/AppService",
				"/workFeature/all");
		try {
			// featureList is replaced only after a successful parse, so a failed request or bad
			// JSON leaves it null on the first load.
			String resultFroGet = HttpUtil.get(URL);
			// 解析到feature列表中
			List<F_WorkFeature> wfList = JSON.parseArray(resultFroGet,
					F_WorkFeature.class);
			featureList = wfList;

			// Code 1 means loaded and code 2 means failed; the handler reads these values in
			// msg.what.
			sendMsg(1);
		} catch (Exception ex) {
			sendMsg(2);
			Log.e("NewShareActivity", "获取特性信息错误", ex);
		}
	}

	/**
	 * Created during construction on the main thread, so it binds to the main looper and
	 * handleMessage runs on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		// 2.重写消息处理函数
		@Override
		public void handleMessage(Message msg) {
			// 根据消息 更新ui
			switch (msg.what) {
			case 1:
				break;
			// After the toast, control falls into default, so both codes reach the dismiss step
			// below.
			case 2:
				ToastUtils.showShortToast("加载数据失败，请稍后再试", NewShareSearchActivity.this);
			default:
				break;
			}
			// 关闭进度框
			if (progressDialog != null) {
				progressDialog.dismiss();
				// Nulling the dialog makes any later message skip the dismiss step.
				progressDialog = null;
			}
		}
	};

	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		myHandler.sendMessage(msg);
	}

	/**
	 * Linear scan that returns the id of the first feature whose description equals desc exactly.
	 * It returns 0 when the list is not loaded or has no match, and callers treat 0 as not found.
	 */
	private long getFeatureDesc(String desc) {
		// 列表尚未加载或加载失败
		if (featureList == null) {
			return 0;
		}
		for (F_WorkFeature wf : featureList) {
			if (wf.featureDesc.equals(desc)) {
				return wf.featureId;
			}
		}
		return 0;
	}

}
