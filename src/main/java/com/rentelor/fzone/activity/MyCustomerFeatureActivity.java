/*
 * Loads the current user's customer feature analysis from the remote service on a background
 * thread. It then shows origin counts as a chart and label counts as horizontal bars. loadData
 * shows a progress dialog and starts the request, and getFeatureAnalysis parses the JSON into
 * currentList. It then posts message 1 or 2 to myHandler, which runs on the main thread, fills the
 * views or the no-data panels, and dismisses the dialog. getMostPerson must run before
 * fillLabelAnalysis, because it sets intMostPerson and intMostBlockWidth, which getLabelCountWidth
 * scales every bar against.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_CustomerFeatureAnalysis;
import com.rentelor.fzone.entity.F_CustomerLabelAnalysis;
import com.rentelor.fzone.entity.F_CustomerOriginAnalysis;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.List;

import org.achartengine.b_2;
import org.achartengine.c.b;
import org.achartengine.c.c;

public class MyCustomerFeatureActivity extends ActivityWrapper {
 
	/** 当前要显示的列表 */
	F_CustomerFeatureAnalysis currentList;
	private List<F_CustomerOriginAnalysis> customerOriginAnalysis;
	private List<F_CustomerLabelAnalysis> customerLabelAnalysis;
	private b_2 graphicalView; 
	private LinearLayout llFeatur, llBottom ,llNoData, llGraphicView;
	private ImageView imgPieNoData;
	private TextView txtCalculate , txtPieNoData , txtBottomNoData;
	/**
	 * intMostPerson holds the largest label count found by getMostPerson; intScreenWidth is read
	 * once in onCreate and bounds the widest bar.
	 */
	private int intMostPerson = 0, intScreenWidth;
	/**
	 * Pixel width given to the bar of the largest count; stays 0 when that count is 0.
	 */
	int intMostBlockWidth = 0;
	/**
	 * Set true by buildCategoryDataset once any origin count is positive; fillOriginAnalysis uses
	 * it to choose between the chart and the placeholder.
	 */
	private boolean blnPieHasValue = false;

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {  
	    // Message 1 means the request returned, though currentList can still be null after an
	    // empty response; message 2 means the request threw.
	    public void handleMessage(Message msg) {   
	         switch (msg.what) {   
	              case 1:
	            	   if(currentList!=null)
	            	   {
	            		   fillData();
	            	   }
	            	   else
	            	   {
	            		   fillNullData();
	            	   }
	            	   break; 
	              case 2:
	            	   ToastUtils.showShortToast("加载数据失败，请稍后再试", MyCustomerFeatureActivity.this);
	            	   break;
	         }   
	         // Dismissed after either message, so the dialog closes on success and on failure
	         // alike.
	         if(progressDialog!=null){
	        	 progressDialog.dismiss();
	        	 progressDialog = null;
	         }
	    } 
	}; 
	
    ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycustomer_feature);
        llFeatur = (LinearLayout)findViewById(R.id.llFeatur);
        llBottom = (LinearLayout)findViewById(R.id.llBottom);
		txtCalculate = (TextView)findViewById(R.id.txtCalculate);
		llGraphicView = (LinearLayout)findViewById(R.id.llGraphicView);
        imgPieNoData = (ImageView)findViewById(R.id.imgPieNoData);
        txtPieNoData = (TextView)findViewById(R.id.txtPieNoData);
        llNoData = (LinearLayout)findViewById(R.id.llNoData);
        txtBottomNoData = (TextView)findViewById(R.id.txtBottomNoData);
        // Read before loadData because the bar widths computed later depend on it.
        intScreenWidth = getWindowManager().getDefaultDisplay().getWidth();

        loadData();
        RemoteLog.addLog(String.format("查看客户特征分析")); 
	}
	

	private void loadData()
	{ 
		// The dialog is created with the parent activity as its context, and cancelling it only
		// closes the dialog, not the background thread.
		progressDialog=ProgressDialog.show(this.getParent(), "温馨提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true); 
		new Thread(new Runnable() {
			@Override
			public void run() { 
				getFeatureAnalysis();
			}
		}).start();
	}

	/** 获取客户特征分析 */
	final void getFeatureAnalysis()
	{
		String url = String.format("http://%s%s?userId=%d", "api.example:22009/MainService", "/customerFeatureAnalysis",
				AppConfig.currentUser.userId);

		try {
			String response = HttpUtil.get(url);
			// An empty or null response leaves currentList as it was and still sends message 1, so
			// the handler shows the no-data panels if nothing was loaded.
			if (!StringUtils.emptyIfNull(response).equals("")){
				currentList = JSON.parseObject(response, F_CustomerFeatureAnalysis.class);
			}

			// Results go through the handler so the views are only changed on the main thread.
			sendMsg(1);
		} catch (Exception e) {
			sendMsg(2);
			Log.e("MyCustomerFeatureActivity" , "获取客户特征分析错误" , e);
		}
	}

	private void sendMsg(int what)
	{
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}

	/** 没有数据填充*/
	final void fillNullData()
	{ 
		showPieChart(false); 
		showBottomValue(false);
	}

	private void showBottomValue(boolean blnFlag)
	{
		if(blnFlag){
			llNoData.setVisibility(View.GONE);
			llBottom.setVisibility(View.VISIBLE);
		}else{
			llNoData.setVisibility(View.VISIBLE);
			llBottom.setVisibility(View.GONE); 
		}
	}

	/** 数据填充*/
	final void fillData()
	{
		// Each list is handled on its own: an empty origin list hides only the chart, and an empty
		// label list hides only the bars.
		customerOriginAnalysis = currentList.getOriginList();
		customerLabelAnalysis = currentList.getLabelList(); 
		if(customerOriginAnalysis!=null && customerOriginAnalysis.size()>0)
			fillOriginAnalysis(); 
		else
			showPieChart(false);
		if(customerLabelAnalysis!=null && customerLabelAnalysis.size()>0)
		{
			// Must come before fillLabelAnalysis, since bar widths are relative to the maximum it
			// finds.
			getMostPerson();
			fillLabelAnalysis();
		}
		else
			showBottomValue(false);
	}

	/**
	 * True shows llGraphicView and hides the placeholder image, its text and llFeatur; false does
	 * the reverse.
	 */
	private void showPieChart(boolean blnFlag)
	{ 
		if(blnFlag){
			imgPieNoData.setVisibility(View.GONE);
			llFeatur.setVisibility(View.GONE);
			llGraphicView.setVisibility(View.VISIBLE);
			txtPieNoData.setVisibility(View.GONE);
		}else{
			imgPieNoData.setVisibility(View.VISIBLE);
			llFeatur.setVisibility(View.VISIBLE);
			llGraphicView.setVisibility(View.GONE);
			txtPieNoData.setVisibility(View.VISIBLE);
		}
	}

	private void fillOriginAnalysis()
	{
		int[] intValues = new int[customerOriginAnalysis.size()];
		// Colors cycle through these four: with six origins, the entries take palette indexes 0,
		// 1, 2, 3, 0, 1.
		int[] intPalette = new int[]{Color.rgb(255, 130, 186) ,  Color.rgb(255, 198, 108)
				, Color.rgb(255, 105, 101)  , Color.rgb(203, 231, 104)}; 
		int[] intColor = new int[customerOriginAnalysis.size()];
		for(int i=0;i<intColor.length;i++)
			intColor[i] = intPalette[i % intPalette.length];
		int[] intData = new int[customerOriginAnalysis.size()];
		for(int i=0;i<customerOriginAnalysis.size();i++)
			intData[i] = customerOriginAnalysis.get(i).getOriginCount();
		org.achartengine.b.a_2 distributionSeries = buildCategoryDataset("", intData);
		b renderer = buildCategoryRenderer(intColor);
		// The returned view replaces whatever llGraphicView held before, because removeAllViews
		// runs first.
		graphicalView = org.achartengine.a_2.a(getBaseContext(), distributionSeries, renderer);
		llGraphicView.removeAllViews();
		llGraphicView.addView(graphicalView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// If every count is zero, the placeholder shows even though a view was built.
		if(blnPieHasValue)
			showPieChart(true);
		else
			showPieChart(false);
	}

	protected org.achartengine.b.a_2 buildCategoryDataset(String string , int[] intData) {
		org.achartengine.b.a_2 series = new org.achartengine.b.a_2(string);
		// Loops over customerOriginAnalysis, so intData must be at least that long; each entry
		// pairs getOriginDesc with its count.
		for(int i=0;i<customerOriginAnalysis.size();i++)
		{
			series.a(customerOriginAnalysis.get(i).getOriginDesc(), intData[i]);
			if(intData[i]>0)
				blnPieHasValue = true;
		}
		return series;
	}

	/** 饼图渲染设置，每种颜色一个系列 */
	protected b buildCategoryRenderer(int[] colors)
	{
		b renderer = new b();
		// These sizes are given in sp and passed through LayoutUtils.spToPx before being set.
		renderer.c((float)LayoutUtils.spToPx(this, 13));
		renderer.g(false);
		renderer.a((float)LayoutUtils.spToPx(this, 30));
		renderer.a("");
		renderer.b((float)LayoutUtils.spToPx(this, 15)); 
		renderer.f(Color.WHITE);
		renderer.j(false);
		renderer.m(false);
		renderer.k(true);
		renderer.a(new int[]{20, 30, 15, 0});
		// Adds one entry per color, in the same order as the dataset values, so each value keeps
		// its color.
		for (int color : colors) {
			c r = new c(); 
			r.a(color); 
			renderer.a(r);
		}
		return renderer;
	}

	private void getMostPerson()
	{
		// Linear scan for the maximum; the list is non-empty here because fillData checks size
		// before calling.
		intMostPerson = customerLabelAnalysis.get(0).getLabelCount();
		if(customerLabelAnalysis.size()>1){
			for(int i=1;i<customerLabelAnalysis.size();i++){
				int intTmpPerson = customerLabelAnalysis.get(i).getLabelCount();
				if(intTmpPerson>intMostPerson)
					intMostPerson =  intTmpPerson;
			}
		}
		txtCalculate.setText(String.format("%s人", intMostPerson));
		// The caption width is measured with txtCalculate's paint, so the widest bar leaves room
		// for its "N人" caption plus 96dp of label cell and spacers. Example: screen 1080px,
		// caption 60px, 96dp = 288px at density 3, giving 732px.
		float w = txtCalculate.getPaint().measureText(String.format("%s人", intMostPerson));
		if(intMostPerson==0)
			intMostBlockWidth = 0;
		else
			intMostBlockWidth = intScreenWidth - Math.round(w) - LayoutUtils.dpToPx(this, 96);
	}

	private void fillLabelAnalysis()
	{
		// Rows are appended to llBottom after it is made visible.
		showBottomValue(true);
		int intCount = 0;
		for(F_CustomerLabelAnalysis o : customerLabelAnalysis){
			LinearLayout l = new LinearLayout(this);
			l.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			l.setGravity(Gravity.CENTER);
			l.setOrientation(LinearLayout.HORIZONTAL); 

			// A 10dp spacer goes between rows but not before the first, which intCount tracks.
			if(intCount>0){
				LinearLayout lTmp = new LinearLayout(this);
				lTmp.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutUtils.dpToPx(this, 10))); 
				lTmp.setBackgroundColor(this.getResources().getColor(R.color.mycustomer_custstat_bottom));
				llBottom.addView(lTmp); 
			}

			LinearLayout llLabel = new LinearLayout(this);
			// Label cell is a fixed 60dp by 25dp, and setSingleLine keeps long descriptions to one
			// line.
			llLabel.setLayoutParams(new LayoutParams(LayoutUtils.dpToPx(this, 60), LayoutUtils.dpToPx(this, 25)));
			llLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			llLabel.setPadding(LayoutUtils.dpToPx(this , 9), 0, 0, 0);
			llLabel.setBackgroundColor(this.getResources().getColor(R.color.mycustomer_contstat_bg1));
				TextView t = new TextView(this); 
				t.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT)); 
				t.setTextColor(Color.rgb(180, 180, 180));
				t.setText(o.getLabelDesc()); 
				t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				t.setSingleLine();
				llLabel.addView(t);
			l.addView(llLabel);  
			LinearLayout lTmp1 = new LinearLayout(this);
			lTmp1.setLayoutParams(new LayoutParams(LayoutUtils.dpToPx(this , 1), LayoutParams.WRAP_CONTENT));
			lTmp1.setBackgroundColor(this.getResources().getColor(R.color.mycustomer_custstat_bottom));
			l.addView(lTmp1); 
			
			LinearLayout llPerson = new LinearLayout(this);
			// The bar width comes from getLabelCountWidth, scaled against the largest count.
			llPerson.setLayoutParams(new LayoutParams(getLabelCountWidth(o.getLabelCount()) , LayoutUtils.dpToPx(this, 25)));
			llPerson.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			llPerson.setBackgroundColor(this.getResources().getColor(R.color.mycustomer_contstat_bg2));
			l.addView(llPerson);  
			LinearLayout lTmp2 = new LinearLayout(this);
			lTmp2.setLayoutParams(new LayoutParams(LayoutUtils.dpToPx(this , 5), LayoutParams.WRAP_CONTENT));
			lTmp2.setBackgroundColor(this.getResources().getColor(R.color.mycustomer_custstat_bottom));
			l.addView(lTmp2); 
			TextView tPerson = new TextView(this); 
			tPerson.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT)); 
			tPerson.setSingleLine();
			tPerson.setTextColor(this.getResources().getColor(R.color.white));
			tPerson.setText(String.format("%s人", o.getLabelCount())); 
			tPerson.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			l.addView(tPerson);

			llBottom.addView(l);
			intCount += 1;
		} 
	}

	/**
	 * Example with intMostPerson 40 and intMostBlockWidth 732: a count of 40 gives 732, 10 gives
	 * 183, and 1 gives 18. The equality check comes first, so when the maximum is 0 a count of 0
	 * returns intMostBlockWidth (0) without dividing.
	 */
	private int getLabelCountWidth(int intCount)
	{
		if(intCount == intMostPerson)
			return intMostBlockWidth;
		else if(intCount==0)
			return 0;
		else{ 
			// Multiplying before dividing keeps the integer result precise; any nonzero count that
			// rounds down to 0 is raised to 1 pixel so it stays visible.
			int intTmp = (intMostBlockWidth * intCount / intMostPerson);
			if(intTmp==0)intTmp = 1;
			return intTmp;
		}
	}

}
