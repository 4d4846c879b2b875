/*
 * Shows the current user's selected works as an editable list of price, booking price, product and
 * hours, and posts a changed row back to the server. Loading runs on a worker thread that fetches
 * products, then the works. It reports to the UI-thread handler, which fills the list and the
 * product-name array. Each row toggles between view and edit mode through its button's tag. Saving
 * copies the row into static fields, which a worker thread posts. On success the handler calls
 * init() to reload everything.
 */
package com.rentelor.fzone.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.F_Product;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.service.WorkDataService;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 入选作品定价
 */
public class SelectedWorksPricingActivity extends ActivityWrapper {

	private TextView btnBack;
	private ListView listView;
	BaseAdapter mAdapter;
	private List<View_Work> view_works;
	ProgressDialog progressDialog;
	/**
	 * Index equals the hour count for 1 to 5; index 0 is the half hour, which the server stores as
	 * -1.
	 */
	String[] times = { "半小时", "1小时", "2小时", "3小时", "4小时", "5小时" };
	/**
	 * Choice made in the hours dialog; reset to 0 each time the dialog opens.
	 */
	Integer times_tx;
	/**
	 * Product names built from productList when the works arrive; while null or empty, the product
	 * label in edit mode gets no click listener.
	 */
	String[] Product;
	Integer product_tx;
	
	private CheckBox checkBox;
	private static int isSelect = 0;
	private TextView workHours_tx;
	private EditText workPrice_tx;
	private TextView workProduct_tx;

	/**
	 * Set when the user taps an item in the hours dialog, so OK can tell a new choice from an
	 * unchanged one; shared by all rows.
	 */
	boolean isClick = false;// 判断是否点击
	/**
	 * Per-row index into times, indexed by adapter position and rewritten from the server value on
	 * every bind.
	 */
	List<TimerPoistion> checkePositions = new ArrayList<TimerPoistion>();
	List<F_Product> productList;
	/**
	 * Nulling the field after dismissing makes a second call a no-op.
	 */
	final void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selected_works_pricing);

		init();

	}
	/**
	 * Also rerun after a successful save: it replaces the list and adapter, which drops unsaved
	 * edits held in the old adapter's maps, and shows the dialog again.
	 */
	final void init() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		listView = (ListView) findViewById(R.id.listView);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		view_works = new ArrayList<View_Work>();

		mAdapter = new SelectedWorksAdapter(SelectedWorksPricingActivity.this);
		listView.setAdapter(mAdapter);
		// The user can cancel it, but the load thread keeps running and still posts its result.
		progressDialog = ProgressDialog.show(SelectedWorksPricingActivity.this, "提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		addListener();
	}
	/**
	 * Runs off the UI thread because both calls do network I/O. Products are fetched first, so
	 * productList is set before message 0 builds the Product array.
	 */
	private void addListener() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				productList = WorkDataService.getProducts();
				getSelectedWorks();
			}
		}).start();
	}

	final void updPrice() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getUpdPrice();
			}
		}).start();
	}

	/**
	 * 我的入选作品列表
	 */
	final void getSelectedWorks() {
		// Requires AppConfig.currentUser to be set; its userId fills the %d placeholder.
		String url = String.format("http://%s%s?userId=%d", "api.example:22009/F-ZoneService", "/work/getVolumeList", AppConfig.currentUser.userId);
		try {
			String res = HttpUtil.get(url);
			// A failed request or unparsable body lands in the catch and becomes message 1.
			List<View_Work> works = JSON.parseArray(res, View_Work.class);
			System.out.println("获取入选作品请求：" + url);
			System.out.println("我的获取入选作品列表:" + res);
			// The list is handed to the UI thread, since only it may touch the adapter.
			handler.obtainMessage(0, works).sendToTarget();
		} catch (Exception e) {
			handler.sendEmptyMessage(1);
			Log.e("FansListActivity", "我的获取入选作品列表错误", e);
		}

	}

	/**
	 * Reads the static fields filled by the save click on the UI thread before updPrice() started
	 * this thread.
	 */
	final void getUpdPrice() {
		String url = String.format("http://%s%s?", "api.example:22009/F-ZoneService", "/work/updPrice");
		Map<String, String> map = new HashMap<String, String>();
		map.put("workId", workId);
		map.put("workPrice", workPrice);
		map.put("workHours", workHours);
		map.put("workProduct", workProduct);
		map.put("bookPrice", workPriceAppoint);// 预约价
		try {
			// Any response that does not throw is treated as success (message 2); the body is only
			// printed.
			String res = HttpUtil.postForm(url, map);
			System.out.println("入选作品改价请求：" + url + map);
			System.out.println("入选作品改价返回:" + res);
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
			handler.sendEmptyMessage(1);
			Log.e("FansListActivity", "入选作品改价错误", e);
		}
	}
	/**
	 * Static, so these values are shared across instances and outlive the activity.
	 */
	static String workId = "";
	static String workPrice = "";
	static String workHours = "";
	static String workProduct = "";
	static String workPriceAppoint = "";

	/**
	 * 设置显示消息的handler
	 */
	public Handler handler = new Handler() {
		// Runs on the main looper because the handler is created with the activity. 0 delivers
		// loaded works, 1 is any load or save failure, 2 is a successful save.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// The adapter reads this field on every call, so swapping it and notifying is
				// enough to redraw.
				view_works = (List<View_Work>) msg.obj;
				if (productList != null && productList.size() > 0) {
					Product = new String[productList.size()];
					for (int i = 0; i < productList.size(); i++) {
						Product[i] = productList.get(i).getProductName();
					}
				}
				mAdapter.notifyDataSetChanged();
				closeProgressDialog();
				RemoteLog.addLog("查看入选作品定价");
				break;
			case 1:
				closeProgressDialog();
				ToastUtils.showShortToast("加载数据失败，请稍后再试", SelectedWorksPricingActivity.this);
				break;
			case 2:
				closeProgressDialog();
				ToastUtils.showShortToast("保存成功", SelectedWorksPricingActivity.this);
				RemoteLog.addLog("修改入选作品定价 作品Id:" + workId);
				// Reloads from the server so the list shows the saved values.
				init();
				break;
			}
		};
	};

	/**
	 * Per-row holder kept in the row view's tag so recycled views skip findViewById; position
	 * records which row the holder last showed.
	 */
	class View_Cache {
		public TextView workTitle_tx;
		public EditText workPrice_tx;
		public TextView workProduct_tx;
		public TextView workHours_tx;
		public EditText workPrice_appoint;
		public ImageView main_imageView;
		public ImageView imgChoice;

		public Button SubmittedChangePriceBtn;
		public TextWatcher priceWatcher;
		public TextWatcher appointWatcher;
		/**
		 * -1 guarantees the first bind counts as a new position.
		 */
		public int position = -1;
	}

	class SelectedWorksAdapter extends BaseAdapter {
		private Context mContext;

		public SelectedWorksAdapter(Context c) {
			super();
			this.mContext = c;
		}

		@Override
		public int getCount() {
			// Reads the outer field each time, so replacing view_works is enough.
			return view_works.size();
		}

		@Override
		public View_Work getItem(int position) {
			return view_works.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Text typed per row, keyed by adapter position, so edits survive row recycling; entries
		 * are never removed, only lost when init() builds a new adapter.
		 */
		HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
		HashMap<Integer, String> hashMapAppoint = new HashMap<Integer, String>();
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final View_Cache cache;
			// A fresh row has no tag, so its button starts in view mode below.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.selected_works_pricing_item, null);
				cache = new View_Cache();
				cache.workTitle_tx = (TextView) convertView.findViewById(R.id.workTitle_tx);
				cache.workPrice_tx = (EditText) convertView.findViewById(R.id.workPrice_tx);
				cache.workProduct_tx = (TextView) convertView.findViewById(R.id.workProduct_tx);
				cache.workHours_tx = (TextView) convertView.findViewById(R.id.workHours_tx);
				cache.main_imageView = (ImageView) convertView.findViewById(R.id.main_imageView);
				cache.SubmittedChangePriceBtn = (Button) convertView.findViewById(R.id.SubmittedChangePriceBtn);
				cache.workPrice_appoint = (EditText) convertView.findViewById(R.id.workPrice_appoint);
				cache.imgChoice = (ImageView) convertView.findViewById(R.id.imgChoice);
				
				cache.SubmittedChangePriceBtn.setClickable(false);
			} else {
				cache = (View_Cache) convertView.getTag();
			}
			// Guards against binding before any data has arrived.
			if (view_works.size() > 0) {
				final View_Work view_Work = view_works.get(position);
				// Watchers are detached before setText so the server values written here are not
				// recorded as user edits.
				cache.workPrice_tx.removeTextChangedListener(cache.priceWatcher);
				cache.workPrice_appoint.removeTextChangedListener(cache.appointWatcher);
				cache.workTitle_tx.setText(view_Work.getWorkTitle());
				cache.workPrice_tx.setText(view_Work.getWorkPrice() + "");
				cache.workPrice_appoint.setText(view_Work.getBookPrice() + "");
				// Flag value 1 shows the badge; any other value hides it.
				if(view_Work.getShowInHairVolume() == 1){
					cache.imgChoice.setVisibility(View.VISIBLE);
				}else{
					cache.imgChoice.setVisibility(View.GONE);
				}
				// An empty or null product shows a grey placeholder; a real product is drawn dark.
				String str_workProduct = StringUtils.emptyIfNull(view_Work.getWorkProduct());
				if (!str_workProduct.equals("")) {
					cache.workProduct_tx.setText(view_Work.getWorkProduct());
					cache.workProduct_tx.setTextColor(Color.rgb(49, 49, 49));
				} else {
					cache.workProduct_tx.setText("请选择产品");
					cache.workProduct_tx.setTextColor(Color.rgb(202, 202, 202));
				}
				TimerPoistion poistion = new TimerPoistion();
				// Maps server hours to label and dialog index: -1 gives "半" and index 0, 0 gives
				// "1" and index 1, 3 gives "3" and index 3.
				if (view_Work.getWorkHours() != 0 && String.valueOf(view_Work.getWorkHours()) != null) {
					if (view_Work.getWorkHours() == -1) {
						cache.workHours_tx.setText("半");
						poistion.settPoistion(0);
					} else {
						poistion.settPoistion(view_Work.getWorkHours());
						cache.workHours_tx.setText(view_Work.getWorkHours() + "");
					}
				} else {
					cache.workHours_tx.setText("1");
					poistion.settPoistion(1);
				}
				// Pads the list so set(position) works even when rows bind out of order.
				while (checkePositions.size() <= position) {
					checkePositions.add(new TimerPoistion());
				}
				checkePositions.set(position, poistion);
				// Uses the first image entry, so each work is expected to carry at least one.
				ImageLoaderUtils.loadImage(view_Work.workImageList.get(0).getNewImageThumbnailURL(), cache.main_imageView, R.drawable.noavatar);
				// A holder recycled for a different row drops its watchers and leaves edit mode;
				// clearing the tag lets the next block disable the fields.
				if (cache.position != position) {
					cache.priceWatcher = null;
					cache.appointWatcher = null;
					cache.position = position;
					if (cache.SubmittedChangePriceBtn.getTag() != null && cache.SubmittedChangePriceBtn.getTag().toString().equals("1")) {
						cache.SubmittedChangePriceBtn.setTag(null);
						cache.SubmittedChangePriceBtn.setBackgroundResource(R.drawable.dianjibianji01);
						cache.SubmittedChangePriceBtn.setLayoutParams(new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(SelectedWorksPricingActivity.this, 64.0F), LayoutUtils.dpToPx(SelectedWorksPricingActivity.this, 26.0F)));
					}
				}
				// Null or empty tag means view mode: fields disabled and pickers unclickable.
				if (cache.SubmittedChangePriceBtn.getTag() == null || cache.SubmittedChangePriceBtn.getTag().toString().equals("")) {
					cache.SubmittedChangePriceBtn.setTag(0);
					cache.workPrice_tx.setEnabled(false);
					cache.workPrice_appoint.setEnabled(false);

					cache.workProduct_tx.setOnClickListener(null);
					cache.workHours_tx.setOnClickListener(null);
				}
				// User-typed text overrides the server value for rows edited before scrolling
				// away.
				if (hashMap.get(position) != null) {
					cache.workPrice_tx.setText(hashMap.get(position));
				}
				if (hashMapAppoint.get(position) != null) {
					cache.workPrice_appoint.setText(hashMapAppoint.get(position));
				}
				// Watchers are non-null only when the same row is rebound while still in edit
				// mode, so they are reattached after the text was set.
				if (cache.priceWatcher != null) {
					cache.workPrice_tx.addTextChangedListener(cache.priceWatcher);
					cache.workPrice_appoint.addTextChangedListener(cache.appointWatcher);
				}
				cache.SubmittedChangePriceBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tags are stored as Integer 0/1 and compared through toString(). 0 means
						// view mode, so this click enters edit mode.
						if (cache.SubmittedChangePriceBtn.getTag() != null && cache.SubmittedChangePriceBtn.getTag().toString().equals("0")) {
							cache.SubmittedChangePriceBtn.setTag(1);
							cache.SubmittedChangePriceBtn.setBackgroundResource(R.drawable.icon_storage);
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(SelectedWorksPricingActivity.this, 24.0F), LayoutUtils.dpToPx(SelectedWorksPricingActivity.this, 24.0F));
							cache.SubmittedChangePriceBtn.setLayoutParams(params);// 单位像素

							cache.workPrice_tx.setFocusable(true);// 可编辑
							cache.workPrice_tx.setEnabled(true);// 可编辑
							// Adds a decimal-formatting watcher on each entry into edit mode.
							setPricePoint(cache.workPrice_tx);

							cache.workPrice_appoint.setEnabled(true);// 可编辑
							setPricePoint(cache.workPrice_appoint);
							System.out.println("可以修改");
							cache.workPrice_tx.removeTextChangedListener(cache.priceWatcher);
							cache.workPrice_appoint.removeTextChangedListener(cache.appointWatcher);
							// Type 1 records into hashMap (price), type 2 into hashMapAppoint
							// (booking price).
							cache.priceWatcher = new MyTextWatcher(position, 1);
							cache.appointWatcher = new MyTextWatcher(position, 2);
							cache.workPrice_tx.addTextChangedListener(cache.priceWatcher);
							cache.workPrice_appoint.addTextChangedListener(cache.appointWatcher);
							if (Product != null && Product.length > 0) {
								cache.workProduct_tx.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ProductSelection();
									}

									private void ProductSelection() {
										AlertDialog.Builder builder = new AlertDialog.Builder(SelectedWorksPricingActivity.this);
										builder.setTitle("请选择产品");
										// Reset with the preselected item 0, so pressing OK
										// without tapping picks the first product.
										product_tx = 0;
										builder.setSingleChoiceItems(Product, 0, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												System.out.println("点击了：" + which);
												product_tx = which;
											}
										});
										builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												cache.workProduct_tx.setText(Product[product_tx]);
												cache.workProduct_tx.setTextColor(Color.rgb(49, 49, 49));
											}
										});
										builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
											}
										});
										builder.show();
									}
								});
							} else {
								cache.workProduct_tx.setOnClickListener(null);
							}
							cache.workHours_tx.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									// Opens the dialog with the row's current hours index
									// preselected.
									hoursSelection(cache.workHours_tx, checkePositions.get(position).gettPoistion(), position);
								}
							});

						} else {
							System.out.println("启动保存请求");
							// Save branch: collects the row into the static fields read by
							// getUpdPrice().
							workId = String.valueOf(view_Work.getWorkId());
							workPrice = cache.workPrice_tx.getText().toString();
							workPriceAppoint = cache.workPrice_appoint.getText().toString();
							// The half-hour label maps back to the server value -1; other labels
							// are already digits.
							if (cache.workHours_tx.getText().toString().equals("半")) {
								workHours = "-1";
							} else {
								workHours = cache.workHours_tx.getText().toString();
							}
							workProduct = cache.workProduct_tx.getText().toString();
							// Empty or zero values block the save; non-numeric text passes, since
							// isEmptyOrZero returns false for it.
							if (isEmptyOrZero(workPrice)) {
								ToastUtils.showShortToast("请填写定价", SelectedWorksPricingActivity.this);
							} else if (isEmptyOrZero(workPriceAppoint)) {
								ToastUtils.showShortToast("请填写预约价", SelectedWorksPricingActivity.this);
							} else {
								progressDialog = ProgressDialog.show(SelectedWorksPricingActivity.this, "提示", "正在提交，请稍后......");
								// The row returns to view mode before the request, whether it
								// later succeeds or not.
								cache.SubmittedChangePriceBtn.setTag(0);
								cache.SubmittedChangePriceBtn.setBackgroundResource(R.drawable.dianjibianji01);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(SelectedWorksPricingActivity.this, 64.0F), LayoutUtils.dpToPx(SelectedWorksPricingActivity.this, 26.0F));
								cache.SubmittedChangePriceBtn.setLayoutParams(params);// 单位像素
								cache.workPrice_tx.setEnabled(false);
								cache.workPrice_appoint.setEnabled(false);
								mAdapter.notifyDataSetChanged();
								cache.workProduct_tx.setOnClickListener(null);
								cache.workHours_tx.setOnClickListener(null);
								// Network post runs on a worker thread; its result arrives as
								// message 2 or 1.
								updPrice();
							}
						}
					}
				});
			}
			convertView.setTag(cache);
			return convertView;
		}

		/**
		 * Records user input for one row so getView can restore it after recycling.
		 */
		class MyTextWatcher implements TextWatcher {
			int position;
			int type;

			public MyTextWatcher(int position, int type) {
				this.position = position;
				this.type = type;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text is not stored, so clearing a field keeps the last typed value, and a
				// rebind restores it.
				if (s != null && !"".equals(s.toString())) {
					if (type == 1) {
						hashMap.put(position, s.toString());
					} else {
						hashMapAppoint.put(position, s.toString());
					}
				}
			}
		}

	}

	/**
	 * Keeps a price field well-formed while typing; each setText here re-enters this watcher with
	 * the corrected text.
	 */
	public static void setPricePoint(final EditText v) {
		v.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					// Cuts to two decimals: "12.345" becomes "12.34", with the cursor moved to the
					// end.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						v.setText(s);
						v.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." with the cursor after it.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					v.setText(s);
					v.setSelection(2);
				}
				// Drops a leading zero unless a dot follows: "05" becomes "5", "0.5" is kept.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						v.setText(s.subSequence(1, s.length()));
						v.setSelection(v.getText().length());
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * "", "  " and "0.00" give true; text that does not parse as a number gives false.
	 */
	private static boolean isEmptyOrZero(String s) {
		try {
			return s == null || s.trim().length() == 0 || Double.parseDouble(s.trim()) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Mutable holder for a row's index into times, so the hours dialog can update it in place.
	 */
	class TimerPoistion {
		int tPoistion = 0;

		public int gettPoistion() {
			return tPoistion;
		}

		public void settPoistion(int tPoistion) {
			this.tPoistion = tPoistion;
		}

	}

	/**
	 * poisition is the preselected index into times, and p is the row whose entry in
	 * checkePositions is updated on OK.
	 */
	final void hoursSelection(final TextView text, int poisition, final int p) {
		AlertDialog.Builder builder = new AlertDialog.Builder(SelectedWorksPricingActivity.this);
		builder.setTitle("请选择耗时（单位：小时）");
		times_tx = 0;
		builder.setSingleChoiceItems(times, poisition, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				isClick = true;
				times_tx = which;
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int ZoosTime = 0;
				// Without a tap, OK rewrites the label from the stored index, so the shown value
				// stays consistent with checkePositions.
				if (isClick) {
					isClick = false;
					checkePositions.get(p).settPoistion(times_tx);
					ZoosTime = times_tx;
					// Strips the unit for the label: index 2 gives "2", index 0 gives "半", which
					// save maps back to -1.
					text.setText(times[ZoosTime].replaceAll("小时", ""));
				} else {
					ZoosTime = checkePositions.get(p).gettPoistion();
					text.setText(times[ZoosTime].replaceAll("小时", ""));
				}
				
				text.setTextColor(Color.rgb(49, 49, 49));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
}
