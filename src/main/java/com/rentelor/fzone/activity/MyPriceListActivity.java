/*
 * Edits a user's price level and four service prices, saves them to a server, and then moves on to
 * the second price-list screen. init() binds the views and wires four level buttons so that only
 * one shows as selected. Unless moreFlag is "0", it also prefills the level and prices from intent
 * extras. submit() validates the fields and passes them to submitPriceList(), which posts them on
 * a background thread and reports back through handler with code 1000 or 1001. isSaveData()
 * compares the screen with its starting values, so the back button, the back key and tipsDialog()
 * can decide whether to leave directly, open the second screen, or ask before discarding edits.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.PriceService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的价目表第1步的界面的实现
 */
public class MyPriceListActivity extends ActivityWrapper {
	/** 等级单选按钮 */
	private ImageButton raBtn1 = null;
	private ImageButton raBtn2 = null;
	private ImageButton raBtn3 = null;
	private ImageButton raBtn4 = null;

	private TextView back = null;

	/** 洗吹原价 */
	private EditText editText1 = null;
	/** 洗吹剪原价 */
	private EditText editText2 = null;
	/** 洗吹预约价 */
	private EditText editText3 = null;
	/** 洗吹剪预约价 */
	private EditText editText4 = null;

	/** 确定 */
	private Button determineBtn = null;

	// 下面两个变量代表“选中”和“未选中”时各自默认的背景图片
	private Drawable drawableY;// 选中
	private Drawable drawableN;// 未选中

	// 保存4个单选按钮的集合
	private List<View> list = new ArrayList<View>();

	/**
	 * Compared with nameType in isSaveData() to tell whether the level was changed on screen.
	 */
	int PositionNameType = 1; // 记录当前选中的等级序号
	/**
	 * Level the screen started with, fixed in init(); it is the baseline that PositionNameType is
	 * compared against.
	 */
	private int nameType = 1;
	/**
	 * These start with the intent values from init() and are overwritten by a successful
	 * save in submitPriceList(), so after it they hold the saved text rather than the values passed in.
	 */
	String WBPrice = "0";
	String WCBPrice = "0";
	String WBBookPrice = "0";// 洗吹预约价
	String WCBBookPrice = "0";// 洗吹剪预约价
	PriceService priceService = null;

	/**
	 * Value of the moreFlag extra. "0" means the screen opens with empty fields and level 1; it
	 * also decides whether leaving only closes this screen or opens the second one.
	 */
	String temp = null;
	/**
	 * Trimmed field texts, captured again on every isSaveData() call.
	 */
	private String WBPrice1 = "0";
	private String WCBPrice1 = "0";
	private String WBBookPrice1 = "0";
	private String WCBBookPrice1 = "0";

	// 定义一个进度条
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypricelist);

		// Both drawables are loaded before init() because init() already paints the buttons with
		// them.
		drawableY = getResources().getDrawable(R.drawable.img_myappoint_check);
		drawableN = getResources().getDrawable(
				R.drawable.img_myappoint_uncheck);

		init();

	}

	private void init() {

		raBtn1 = (ImageButton) findViewById(R.id.mypricelist_rbtn1);
		raBtn2 = (ImageButton) findViewById(R.id.mypricelist_rbtn2);
		raBtn3 = (ImageButton) findViewById(R.id.mypricelist_rbtn3);
		raBtn4 = (ImageButton) findViewById(R.id.mypricelist_rbtn4);

		// List order matches buttons 1 to 4; selected_Bg() walks this list to repaint them.
		list.add(raBtn1);
		list.add(raBtn2);
		list.add(raBtn3);
		list.add(raBtn4);

		back = (TextView) findViewById(R.id.btnBack);

		editText1 = (EditText) findViewById(R.id.mypricelist_edit1);
		editText2 = (EditText) findViewById(R.id.mypricelist_edit2);
		editText3 = (EditText) findViewById(R.id.mypricelist_edit3);
		editText4 = (EditText) findViewById(R.id.mypricelist_edit4);

		determineBtn = (Button) findViewById(R.id.determine);

		// priceService converts between the level number 1 to 4 and the shop title string, through
		// levelOf() and titleOf().
		priceService = new PriceService(this);


		raBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each level button records its number, then repaints so that only the tapped
				// button shows the selected drawable.
				PositionNameType = 1;
				selected_Bg(v.getId());
			}
		});

		raBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PositionNameType = 2;
				selected_Bg(v.getId());
			}
		});

		raBtn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PositionNameType = 3;
				selected_Bg(v.getId());
			}
		});

		raBtn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PositionNameType = 4;
				selected_Bg(v.getId());
			}
		});

		// 提交价目表
		determineBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		// Extras price1 and price3 are the original prices for fields 1 and 2; price2 and price4
		// are the booking prices for fields 3 and 4. They also become the baseline that
		// isSaveData() compares with.
		Intent intent = this.getIntent();
		temp = intent.getStringExtra("moreFlag");
		String shopTitle = intent.getStringExtra("shopTitle");
		WBPrice = intent.getStringExtra("price1");
		WCBPrice = intent.getStringExtra("price3");
		WBBookPrice = intent.getStringExtra("price2");
		WCBBookPrice = intent.getStringExtra("price4");
		// With moreFlag "0" the fields stay empty and level 1 is shown; otherwise the level comes
		// from shopTitle and the fields are prefilled.
		if (temp.equals("0")) {
			PositionNameType = 1;
			nameType = 1;
			raBtn1.setBackgroundDrawable(drawableY);
		} else {
			if (TextUtils.isEmpty(shopTitle)) {
				PositionNameType = 1;
				nameType = 1;
				raBtn1.setBackgroundDrawable(drawableY);
			} else {
				// A level outside 1 to 4 matches no case, so both level numbers keep their default
				// of 1 and no button is painted.
				switch (priceService.levelOf(shopTitle)) {
				case 1:
					PositionNameType = 1;
					nameType = 1;
					raBtn1.setBackgroundDrawable(drawableY);
					raBtn2.setBackgroundDrawable(drawableN);
					raBtn3.setBackgroundDrawable(drawableN);
					raBtn4.setBackgroundDrawable(drawableN);
					break;
				case 2:
					PositionNameType = 2;
					nameType = 2;
					raBtn1.setBackgroundDrawable(drawableN);
					raBtn2.setBackgroundDrawable(drawableY);
					raBtn3.setBackgroundDrawable(drawableN);
					raBtn4.setBackgroundDrawable(drawableN);
					break;
				case 3:
					PositionNameType = 3;
					nameType = 3;
					raBtn1.setBackgroundDrawable(drawableN);
					raBtn2.setBackgroundDrawable(drawableN);
					raBtn3.setBackgroundDrawable(drawableY);
					raBtn4.setBackgroundDrawable(drawableN);
					break;
				case 4:
					PositionNameType = 4;
					nameType = 4;
					raBtn1.setBackgroundDrawable(drawableN);
					raBtn2.setBackgroundDrawable(drawableN);
					raBtn3.setBackgroundDrawable(drawableN);
					raBtn4.setBackgroundDrawable(drawableY);
					break;
				}
			}

			editText1.setText(WBPrice); // 洗吹原价
			// setSelection() places the cursor after the prefilled text, for example after both
			// digits of "30".
			editText1.setSelection(WBPrice.length());
			editText2.setText(WCBPrice);// 洗吹剪原价
			editText2.setSelection(WCBPrice.length());
			editText3.setText(WBBookPrice);// 洗吹预约价
			editText3.setSelection(WBBookPrice.length());
			editText4.setText(WCBBookPrice); // 洗吹剪预约价
			editText4.setSelection(WCBBookPrice.length());
		}

		// 返回按钮
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The on-screen back button opens the second screen only when nothing changed and
				// all four stored prices are non-empty and nonzero. For example,
				// "30","50","25","45" opens it, while any "0" just closes this screen.
				if (isSaveData()) { // 当没有更改数据时
					if(!TextUtils.isEmpty(WBPrice) && !TextUtils.isEmpty(WCBPrice)
							&& !TextUtils.isEmpty(WBBookPrice) && !TextUtils.isEmpty(WCBBookPrice)
							&& Integer.parseInt(WBPrice)!=0 && Integer.parseInt(WCBPrice)!=0
							&& Integer.parseInt(WBBookPrice)!=0 && Integer.parseInt(WCBBookPrice)!=0){ //当数据不为空时正常跳转到下一步
						Intent intent = new Intent(MyPriceListActivity.this,
								MyPriceListActivity_two.class);// 第二页
						startActivity(intent);
						finish();
					} else {
						finish();
					}
				} else { // 当更改了数据时
					tipsDialog();
				}
			}
		});
	}

	// 选中按钮
	final void selected_Bg(int q) {
		// Matches by view id, so the four buttons need distinct ids in the layout.
		for (int i = 0; i < list.size(); i++) {
			View v = list.get(i);
			if (v.getId() == q) {
				v.setBackgroundDrawable(drawableY);
			} else {
				v.setBackgroundDrawable(drawableN);
			}
		}
	}

	// 校验输入并提交价目表
	final void submit() {

		// Validation stops at the first failing rule, and every empty check runs before any format
		// check. With field 1 "abc" and field 3 empty, the toast asks for field 3.
		String wbPrice = editText1.getText().toString().trim();
		String wcbPrice = editText2.getText().toString().trim();
		String wbBookPrice = editText3.getText().toString().trim();
		String wcbBookPrice = editText4.getText().toString().trim();

		if (TextUtils.isEmpty(wbPrice)) {
			ToastUtils.showShortToast("请输入洗吹原价", MyPriceListActivity.this);
		} else if (TextUtils.isEmpty(wcbPrice)) {
			ToastUtils.showShortToast("请输入洗吹剪原价", MyPriceListActivity.this);
		} else if (TextUtils.isEmpty(wbBookPrice)) {
			ToastUtils.showShortToast("请输入洗吹预约价", MyPriceListActivity.this);
		} else if (TextUtils.isEmpty(wcbBookPrice)) {
			ToastUtils.showShortToast("请输入洗吹剪预约价", MyPriceListActivity.this);
		} else if (!StringUtils.isPositiveInteger(wbPrice)) {
			ToastUtils.showShortToast("请正确输入洗吹原价", MyPriceListActivity.this);
		} else if (!StringUtils.isPositiveInteger(wcbPrice)) {
			ToastUtils.showShortToast("请正确输入洗吹剪原价", MyPriceListActivity.this);
		} else if (!StringUtils.isPositiveInteger(wbBookPrice)) {
			ToastUtils.showShortToast("请正确输入洗吹预约价", MyPriceListActivity.this);
		} else if (!StringUtils.isPositiveInteger(wcbBookPrice)) {
			ToastUtils.showShortToast("请正确输入洗吹剪预约价", MyPriceListActivity.this);
		} else {
			// The user can cancel the dialog, but that only hides it; the upload thread keeps
			// running and the handler still reports the result.
			progressDialog = ProgressDialog.show(this, "提示", "正在保存中....");
			progressDialog.setCancelable(true);
			
			// Arguments follow submitPriceList's parameter order (title, wash-cut-blow price,
			// wash-blow price, then their booking prices), not the order of the fields on screen.
			submitPriceList(priceService.titleOf(PositionNameType), wcbPrice, wbPrice,wcbBookPrice,wbBookPrice);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key first dismisses any save progress. Unchanged data then closes the
		// screen when moreFlag is empty or "0" and opens the second screen otherwise; changed data
		// asks first. Returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (isSaveData()) { // 当没有更改数据时
				if(TextUtils.isEmpty(temp) || temp.equals("0")){
					finish();
				} else{
					Intent intent = new Intent(MyPriceListActivity.this,
							MyPriceListActivity_two.class);// 第二页
					startActivity(intent);
					finish();
				}
			} else { // 当更改了数据时
				tipsDialog();
			}
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1001:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				ToastUtils.showShortToast("保存失败!", MyPriceListActivity.this);
				break;

			case 1000:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				ToastUtils.showShortToast("保存成功", MyPriceListActivity.this);

				RemoteLog.addLog("设置我的价目表");

				// 保存成功后更新当前用户信息并进行页面跳转
				AppConfig.currentUser.setShopTitle(priceService
						.titleOf(PositionNameType));
				AppConfig.currentUser.setWbPrice(Integer.valueOf(WBPrice));
				AppConfig.currentUser.setWbBookPrice(Integer
						.valueOf(WBBookPrice));
				AppConfig.currentUser.setWcbPrice(Integer.valueOf(WCBPrice));
				AppConfig.currentUser.setWcbBookPrice(Integer
						.valueOf(WCBBookPrice));

				Intent intent = new Intent(MyPriceListActivity.this,
						MyPriceListActivity_two.class);// 第二页
				startActivity(intent);
				finish();
				break;
			}

		}
	};

	public void submitPriceList(final String shopTitle,
			final String wcbPrice, final String wbPrice,final String wcbBookPrice ,final String wbBookPrice) {
		// Runs the form post off the main thread; results come back only through handler messages.
		new Thread() {
			@Override
			public void run() {
				String addressPath = "/user/update/wcbPrice";
				String address = String.format("http://%s%s",
						"api.example:22009/F-ZoneService", addressPath);

				HashMap<String, String> params = new HashMap<String, String>();
				// The request carries the current user's id plus the five values under the
				// server's field names.
				String userId = String.valueOf(AppConfig.currentUser.userId);
				params.put("userId", userId);
				params.put("shopTitle", shopTitle);
				params.put("wcbPrice", wcbPrice);
				params.put("wbPrice", wbPrice);
				params.put("wcbBookPrice", wcbBookPrice);
				params.put("wbBookPrice", wbBookPrice);

				try {
					String suscess = HttpUtil.postForm(address, params);
					// Only a response of exactly "true" counts as success; any other text, an
					// empty reply or an exception sends 1001.
					if (!TextUtils.isEmpty(suscess) && suscess.equals("true")) {
						// These fields are updated before the message is sent, so the handler and
						// later isSaveData() calls treat the saved values as the new baseline.
						WBPrice = wbPrice;
						WCBPrice = wcbPrice;
						WBBookPrice = wbBookPrice;
						WCBBookPrice = wcbBookPrice;
						handler.sendEmptyMessage(1000);
					} else {
						handler.sendEmptyMessage(1001);
					}

				} catch (Exception e) {
					handler.sendEmptyMessage(1001);
				}
			}
		}.start();
	}

	// 判断是否修改了界面中的数据，如果没有修改，则直接退出，否则，提醒用户是否放弃修改
	final boolean isSaveData() {
		boolean flag = false;

		WBPrice1 = editText1.getText().toString().trim();
		WCBPrice1 = editText2.getText().toString().trim();
		WBBookPrice1 = editText3.getText().toString().trim();
		WCBBookPrice1 = editText4.getText().toString().trim();

		
		// When moreFlag is "0", the screen counts as unchanged only if the level is the starting
		// one and all four fields are empty. Otherwise each trimmed field must equal its stored
		// price; for example, "30 " still matches "30".
		if(!TextUtils.isEmpty(temp) && temp.equals("0")){
			if (PositionNameType == (nameType) && TextUtils.isEmpty(WBPrice1)
					&& TextUtils.isEmpty(WCBPrice1) && TextUtils.isEmpty(WBBookPrice1)
					&& TextUtils.isEmpty(WCBBookPrice1)) {
				flag = true;
			} 
		}else{
			if (PositionNameType == (nameType) && (WBPrice).equals(WBPrice1)
					&& (WCBPrice1).equals(WCBPrice)
					&& (WBBookPrice1).equals(WBBookPrice)
					&& (WCBBookPrice1).equals(WCBBookPrice)) {
				flag = true;
			}
		}
		
		return flag;
	}

	/**
	 * Asks before discarding edits: cancel keeps the user on this screen, and confirm leaves with
	 * the same routing as the back key.
	 */
	final void tipsDialog() {
		// 判断放弃修改
		AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
				MyPriceListActivity.this);
		alertDialog2
				.setMessage("您修改的内容还未保存，是否放弃此次编辑？")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if(TextUtils.isEmpty(temp) || temp.equals("0")){
									finish();
								} else{
									Intent intent = new Intent(MyPriceListActivity.this,
											MyPriceListActivity_two.class);// 第二页
									startActivity(intent);
									finish();
								}
							}
						});
		// 创建alertDialog对话框
		AlertDialog alertDialog22 = alertDialog2.create();
		// 显示对话框
		alertDialog22.show();
	}

}
