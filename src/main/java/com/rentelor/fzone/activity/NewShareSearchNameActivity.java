/*
 * Provides a keyword search screen whose history is kept in the "FZone" preferences under two
 * keys: a count and one string holding each keyword wrapped in semicolons, for example ";a;b;".
 * loadData reads both keys and buildHistoryInfo splits the string into tappable rows that copy a
 * keyword into the edit box. The search button checks for non-blank input, then saveSearchInfo
 * appends the keyword, dropping the oldest entry once the count reaches AppConfig.pageCount. It
 * then opens the result screen for a result, and on return the box is cleared and the history
 * rebuilt. Clear-all asks for confirmation, then empties the rows and resets both keys.
 */
package com.rentelor.fzone.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.ToastUtils;

/**
 * 时尚分享-关键字搜索
 */
public class NewShareSearchNameActivity extends ActivityWrapper {

	private TextView btnSearch;
	private ImageView imgBack, imgCancel, imgClearAll;
	private RelativeLayout rlKeyword;
	EditText edtKeyword;
	LinearLayout llMain, llHistory;

	private SharedPreferences sp;
	/**
	 * The same editor is shared by saveSearchInfo and the clear dialog; commit writes the changes
	 * synchronously.
	 */
	SharedPreferences.Editor editor;
	/**
	 * In-memory copies of the two stored keys, updated together with the editor so that the
	 * duplicate check and the trimming use current values.
	 */
	int intSaveCount = 0;
	String strSaveInfo = "";

	private int intScreenWidth;
	private ProgressDialog progressDialog;

	String strPage = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_share_search_name);
		strPage = super.getIntent().getStringExtra("page");

		sp = this.getSharedPreferences("FZone", Context.MODE_PRIVATE);
		editor = sp.edit();

		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rlKeyword = (RelativeLayout) findViewById(R.id.rlKeyword);
		edtKeyword = (EditText) findViewById(R.id.edtKeyword);
		imgCancel = (ImageView) findViewById(R.id.imgCancel);
		imgCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edtKeyword.setText("");
			}
		});
		btnSearch = (TextView) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate()) {
					saveSearchInfo();

					Intent intent = new Intent(NewShareSearchNameActivity.this,
							NewShareSearchResultActivity.class);
					intent.putExtra("page", strPage);
					intent.putExtra("searchPage", 2);
					// searchPage 2 tells the result screen this is a keyword search; the keyword
					// is trimmed the same way it is stored.
					intent.putExtra("stylistInfo", edtKeyword.getText()
							.toString().trim());
					// Request code 1000 is the one onActivityResult checks before it refreshes the
					// history.
					startActivityForResult(intent, 1000);
				}
			}
		});
		llMain = (LinearLayout) findViewById(R.id.llMain);
		llHistory = (LinearLayout) findViewById(R.id.llHistory);
		imgClearAll = (ImageView) findViewById(R.id.imgClearAll);
		imgClearAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showTips();
			}
			private void showTips() {
				new AlertDialog.Builder(NewShareSearchNameActivity.this)
						.setMessage("是否清除搜索记录？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Clearing hides the whole history block and writes an
										// empty string with a count of 0, which loadData later
										// reads as no history.
										llMain.setVisibility(View.GONE);
										llHistory.removeAllViews();
										strSaveInfo = "";
										intSaveCount = 0;
										editor.putInt(
												"newshare_Search_History_Count",
												intSaveCount);
										editor.putString(
												"newshare_Search_History_Info",
												strSaveInfo);
										editor.commit();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).create().show();
			}
		});

		iniTop();
		loadData();

		RemoteLog.addLog("查看发型师搜索");
	}
	
	/**
	 * Sizes the keyword box to the screen width minus 100dp; for example, if 100dp is 300px on a
	 * 1080px screen, the box is 780px wide. A width of 0 leaves the layout size unchanged.
	 */
	private void iniTop() {
		intScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		if (intScreenWidth > 0) {
			ViewGroup.LayoutParams params = rlKeyword.getLayoutParams();
			params.width = intScreenWidth - LayoutUtils.dpToPx(this, 100);
			rlKeyword.setLayoutParams(params);
		}
	}

	private void loadData() {
		intSaveCount = sp.getInt("newshare_Search_History_Count", 0);
		strSaveInfo = sp.getString("newshare_Search_History_Info", "");
		buildHistoryInfo();
	}
			
	/**
	 * Strips the outer semicolons and splits on the inner ones, so ";a;b;" becomes "a;b" and then
	 * ["a", "b"], one row per keyword in stored order. Each row after the first is preceded by a
	 * 0.5dp divider.
	 */
	private void buildHistoryInfo() {
		if (!strSaveInfo.equals("")) {
			String strTemp = strSaveInfo.substring(1,
					strSaveInfo.length() - 1);
			String[] strInfo = strTemp.split(";");

			llMain.setVisibility(View.VISIBLE);

			if (strInfo.length > 0) {
				// Old rows are removed first, so the reload after returning from the result screen
				// does not add duplicate rows.
				llHistory.removeAllViews();
			}

			for (int i = 0; i < strInfo.length; i++) {
				// A final copy is needed so the row's click listener can capture this row's
				// keyword.
				final String strKeyword = strInfo[i];
				if (i > 0) {
					View viewGap = new View(NewShareSearchNameActivity.this);
					android.widget.LinearLayout.LayoutParams layoutParamsGap = new android.widget.LinearLayout.LayoutParams(
							android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
							LayoutUtils.dpToPx(this, 0.5f));
					viewGap.setLayoutParams(layoutParamsGap);
					viewGap.setPadding(LayoutUtils.dpToPx(this, 5), 0,
							LayoutUtils.dpToPx(this, 5), 0);
					viewGap.setBackgroundColor(getResources().getColor(
							R.color.newshare_view_bg));
					llHistory.addView(viewGap);
				}

				LinearLayout linearLayout = new LinearLayout(
						NewShareSearchNameActivity.this);
				android.widget.LinearLayout.LayoutParams layoutParamsRel2 = new android.widget.LinearLayout.LayoutParams(
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
						android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayout.setLayoutParams(layoutParamsRel2);
				linearLayout.setPadding(LayoutUtils.dpToPx(this, 10),
						LayoutUtils.dpToPx(this, 10),
						LayoutUtils.dpToPx(this, 10),
						LayoutUtils.dpToPx(this, 10));
				linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);

				linearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Tapping a row only fills the box; the user must still press search.
						edtKeyword.setText(strKeyword);
					}
				});

				ImageView imgLine = new ImageView(
						NewShareSearchNameActivity.this);
				android.widget.LinearLayout.LayoutParams layoutParamsLine = new android.widget.LinearLayout.LayoutParams(
						LayoutUtils.dpToPx(this, 8),
						LayoutUtils.dpToPx(this, 8));
				imgLine.setLayoutParams(layoutParamsLine);
				imgLine.setImageResource(R.drawable.app_spot);
				linearLayout.addView(imgLine);

				// A 10dp spacer separates the dot image from the keyword text.
				LinearLayout linearLayoutBlank = new LinearLayout(
						NewShareSearchNameActivity.this);
				android.widget.LinearLayout.LayoutParams layoutParamsBlank = new android.widget.LinearLayout.LayoutParams(
						LayoutUtils.dpToPx(this, 10),
						android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayoutBlank.setLayoutParams(layoutParamsBlank);
				linearLayoutBlank.setBackgroundColor(getResources().getColor(
						R.color.white));
				linearLayout.addView(linearLayoutBlank);

				TextView txtKey = new TextView(
						NewShareSearchNameActivity.this);
				ViewGroup.LayoutParams layoutParamsKey = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				txtKey.setLayoutParams(layoutParamsKey);
				txtKey.setText(strKeyword);
				txtKey.setSingleLine(true);
				txtKey.setEllipsize(TextUtils.TruncateAt.END);
				txtKey.setTextColor(getResources().getColor(R.color.text_color));
				txtKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				linearLayout.addView(txtKey);

				llHistory.addView(linearLayout);
			}
		} else {
			llMain.setVisibility(View.GONE);
		}
	}

	/**
	 * Blank or whitespace-only input is rejected with a toast, and no history is saved.
	 */
	final boolean validate() {
		boolean valid = true;
		if (edtKeyword.getText().toString().trim().equals("")) {
			ToastUtils.showShortToast("请输入发型师姓名、发型名称或者门店名称", this);
			valid = false;
		}
		return valid;
	}

	final void saveSearchInfo() {
		// The first keyword starts the string as ";kw;" with a count of 1.
		if (strSaveInfo.equals("")) {
			strSaveInfo = String.format(";%s;", edtKeyword.getText().toString()
					.trim());
			intSaveCount++;

			editor.putInt("newshare_Search_History_Count", intSaveCount);
			editor.putString("newshare_Search_History_Info", strSaveInfo);
			editor.commit();
		} else {
			String strSearchName = edtKeyword.getText().toString().trim();
			String strCurrInfo = String.format(";%s;", strSearchName);
			// Wrapping the keyword in semicolons matches whole entries only, so "ab" is not found
			// in ";abc;". A keyword already present leaves the history unchanged.
			if (!strSaveInfo.contains(strCurrInfo)) {
				// Once the count has reached pageCount, the oldest entry is dropped and the count
				// stays the same. For example, ";a;b;c;" becomes "a;b;c;", then ";b;c;", and
				// adding "d" gives ";b;c;d;".
				if (AppConfig.pageCount < intSaveCount + 1) {
					strSaveInfo = strSaveInfo.substring(1);
					String strTemp = strSaveInfo
							.substring(strSaveInfo.indexOf(";"));
					strSaveInfo = strTemp;
				} else {
					intSaveCount++;
					editor.putInt("newshare_Search_History_Count", intSaveCount);
				}

				// The string already ends in a semicolon, so appending "kw;" keeps every entry
				// wrapped.
				strSaveInfo = String.format("%s%s;", strSaveInfo, strSearchName);
				editor.putString("newshare_Search_History_Info", strSaveInfo);
				editor.commit();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The keyword was saved before the result screen opened, so reloading here shows it in the
		// history.
		if (requestCode == 1000) {
			edtKeyword.setText("");
			loadData();
		}
	}

	/**
	 * Activity.onTouchEvent runs only for touches that no view consumes, so tapping empty space
	 * hides the soft keyboard of the focused window.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager mInputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
