/*
 * Builds a search filter for shared works and hands it back to the activity that started this one.
 * A worker thread started by init loads seven feature category lists and the product list from
 * WorkDataService. It turns each category list into a spinner label array, then posts code 1 so
 * myHandler installs the adapters and calls openControl. Pressing Find reads the text fields and
 * spinner positions into a WorkQuery and returns it with result code 1000. Back returns 2000 with
 * no query. Spinner position 0 always means "no filter", so feature spinners are offset by one
 * from their lists. Products are chosen through a context menu on btnSelect, which fills
 * edtWorkProduct with the chosen product's name.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_Product;
import com.rentelor.fzone.entity.F_WorkFeature;
import com.rentelor.fzone.entity.WorkQuery;
import com.rentelor.fzone.service.WorkDataService;

import java.util.List;

public class ShareQueryActivity extends ActivityWrapper {

	EditText edtWorkProduct;
	EditText edtWorkTheme;
	EditText edtWorkTitle;
	Spinner spHairAmount;
	Spinner spHairStyle;
	Spinner spWorkGender;
	Spinner spFaceStyle;
	Spinner spHairType;
	Spinner spHairColor;
	Spinner spAgeGroup;
	Spinner spPriceGroup;
	ImageView btnSelect;

	/**
	 * Each list lines up with its spinner's label array, shifted by one because label 0 is the
	 * "all" entry.
	 */
	List<F_WorkFeature> hairAmountList;// 头发数量特征记录
	List<F_WorkFeature> hairStyleList;
	List<F_WorkFeature> faceStyleList;
	List<F_WorkFeature> hairTypeList;
	List<F_WorkFeature> hairColorList;
	List<F_WorkFeature> ageGroupList;
	List<F_WorkFeature> priceGroupList;

	List<F_Product> productList;

	private ArrayAdapter mAdapter;

	/**
	 * Positions 0, 1 and 2 become "", "男" and "女" when the query is built.
	 */
	private String[] workGenderArray = { "全部", "男", "女" };
	String[] hairAmountArray, hairStyleArray, faceStyleArray, hairTypeArray,
			hairColorArray, ageGroupArray, priceGroupArray;

	private TextView btnBack, btnFind;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_query);

		spHairAmount = (Spinner) findViewById(R.id.spHairAmount);
		spHairStyle = (Spinner) findViewById(R.id.spHairStyle);
		spWorkGender = (Spinner) findViewById(R.id.spWorkGender);
		// The gender spinner gets its adapter at once because its items are fixed; the feature
		// spinners get theirs only after loading ends.
		mAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, workGenderArray);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spWorkGender.setAdapter(mAdapter);
		spFaceStyle = (Spinner) findViewById(R.id.spFaceStyle);
		spHairType = (Spinner) findViewById(R.id.spHairType);
		spHairColor = (Spinner) findViewById(R.id.spHairColor);
		spAgeGroup = (Spinner) findViewById(R.id.spAgeGroup);
		spPriceGroup = (Spinner) findViewById(R.id.spPriceGroup);

		edtWorkTitle = (EditText) findViewById(R.id.edtWorkTitle);
		edtWorkTheme = (EditText) findViewById(R.id.edtWorkTheme);

		edtWorkProduct = (EditText) findViewById(R.id.edtWorkProduct);

		btnSelect = (ImageView) findViewById(R.id.btnSelect);
		btnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the context menu on a plain click means the user doesn't have to
				// long-press.
				btnSelect.showContextMenu();
			}
		});

		btnSelect
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						menu.setHeaderTitle("请选择使用的产品");
						// Before products load, the menu shows only its title. Each item id is the
						// product's index in productList, which onContextItemSelected relies on.
						if (productList != null) {
							int i = 0;
							for (F_Product product : productList) {
								menu.add(0, i, 0, product.productName);
								i++;
							}
						}
					}
				});

		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// 2000 tells the caller that no query came back, as opposed to 1000 from Find.
				setResult(2000, intent);
				finish();
			}
		});

		btnFind = (TextView) findViewById(R.id.btnFind);
		btnFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkQuery query = new WorkQuery();
				// Text filters are trimmed, so a field holding only spaces is sent as an empty
				// string.
				query.setWorkTitle(edtWorkTitle.getText().toString().trim());
				query.setWorkTheme(edtWorkTheme.getText().toString().trim());
				query.setWorkProduct(edtWorkProduct.getText().toString()
						.trim());
				
				query.setHairAmountId(getFeatureId(hairAmountList,
						spHairAmount));
				query.setHairStyleId(getFeatureId(hairStyleList,
						spHairStyle));
				query.setFaceStyleId(getFeatureId(faceStyleList,spFaceStyle));
				query.setHairTypeId(getFeatureId(hairTypeList,spHairType));
				query.setHairColorId(getFeatureId(hairColorList,spHairColor));
				query.setAgeGroupId(getFeatureId(ageGroupList,spAgeGroup));
				query.setPriceGroupId(getFeatureId(priceGroupList,
						spPriceGroup));
				// Example: position 2 sends "女", and position 0 sends an empty string, meaning any
				// gender.
				if (spWorkGender.getSelectedItemPosition() == 0) {
					query.setWorkGender("");
				} else {
					query.setWorkGender(spWorkGender
							.getSelectedItemPosition() == 1 ? "男" : "女");
				}

				Intent intent = new Intent();
				Bundle b = new Bundle();
				// The caller reads the query back as a Serializable under the key "WorkQuery".
				b.putSerializable("WorkQuery", query);
				intent.putExtras(b);
				setResult(1000, intent);
				finish();
			}
		});

		init();
	}

	/**
	 * Undoes the one-slot offset from initFeatureArray: position 0 gives "", and position 3 gives
	 * the featureId of list element 2.
	 */
	final String getFeatureId(List<F_WorkFeature> workFeatures,
			Spinner spFeature) {
		if (spFeature.getSelectedItemPosition() == 0) {
			return "";
		} else {
			return String.valueOf(workFeatures
					.get(spFeature.getSelectedItemPosition() - 1).featureId);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the list index that the context menu builder assigned, so it maps
		// straight back to a product.
		edtWorkProduct.setText(productList.get(item.getItemId()).productName);
		return true;
	}

	private void init() {
		// Every load runs in order on one worker thread, and code 1 is sent only after all arrays
		// and products are assigned, so the handler sees them complete.
		new Thread(new Runnable() {
			@Override
			public void run() {
				hairAmountList = initFeatureList("HairAmount");
				hairStyleList = initFeatureList("HairStyle");
				faceStyleList = initFeatureList("FaceStyle");
				hairTypeList = initFeatureList("HairType");
				hairColorList = initFeatureList("HairColor");
				ageGroupList = initFeatureList("AgeGroup");
				priceGroupList = initFeatureList("PriceGroup");

				hairAmountArray = initFeatureArray(hairAmountList);
				hairStyleArray = initFeatureArray(hairStyleList);
				faceStyleArray = initFeatureArray(faceStyleList);
				hairTypeArray = initFeatureArray(hairTypeList);
				hairColorArray = initFeatureArray(hairColorList);
				ageGroupArray = initFeatureArray(ageGroupList);
				priceGroupArray = initFeatureArray(priceGroupList);

				productList = WorkDataService.getProducts();
				sendMsg(1);
			}
		}).start();
	}

	final List<F_WorkFeature> initFeatureList(String category) {
		return WorkDataService.getWorkFeatures(category);
	}

	/**
	 * A list of n features gives n+1 labels, e.g. three features give {"全部", d0, d1, d2}, matching
	 * the offset in getFeatureId.
	 */
	final String[] initFeatureArray(List<F_WorkFeature> fList) {
		String[] featureArray = new String[fList.size() + 1];
		featureArray[0] = "全部";
		for (int i = 0; i < fList.size(); i++) {
			featureArray[i + 1] = fList.get(i).featureDesc;
		}
		return featureArray;
	}

	final void setAdapter(Spinner sp, String[] data) {
		// Each call makes a new adapter, and the mAdapter field is simply overwritten, holding
		// only the latest.
		mAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,
				data);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(mAdapter);
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				setAdapter(spHairAmount, hairAmountArray);
				setAdapter(spHairStyle, hairStyleArray);
				setAdapter(spFaceStyle, faceStyleArray);
				setAdapter(spHairType, hairTypeArray);
				setAdapter(spHairColor, hairColorArray);
				setAdapter(spAgeGroup, ageGroupArray);
				setAdapter(spPriceGroup, priceGroupArray);
				// Runs after the adapters are set, so Find and the spinners become usable only
				// once their choices exist.
				openControl();
				break;
			}
			default:
				break;
			}
		}
	};

	final void sendMsg(int what) {
		Message m = new Message();
		m.what = what;
		// Same pattern as in the settings screen: the worker posts a bare code and the main thread
		// does the view work.
		myHandler.sendMessage(m);
	}

	// 点击空白处时隐藏软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager im;
		// An activity's onTouchEvent only receives touches that no view consumed.
		im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Both the focused view and its window token are checked first because
			// hideSoftInputFromWindow needs that token.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// The event still goes to the default handling after the keyboard is hidden.
		return super.onTouchEvent(event);
	}

	final void openControl() {
		// Shows Find and makes each feature spinner clickable; the gender spinner is not touched
		// here.
		btnFind.setVisibility(View.VISIBLE);
		spHairAmount.setClickable(true);
		spHairStyle.setClickable(true);
		spFaceStyle.setClickable(true);
		spHairType.setClickable(true);
		spHairColor.setClickable(true);
		spAgeGroup.setClickable(true);
		spPriceGroup.setClickable(true);
	}
}
