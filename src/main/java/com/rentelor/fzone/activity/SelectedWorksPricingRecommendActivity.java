/*
 * Builds a picker screen with three groups of selectable blocks: hair amount, hair quality and
 * face type. It tracks which blocks the user toggles in each group. init finds the views, sizes
 * the spacers, turns each fixed label array into a map keyed 0..n-1, and then has fillLinearData
 * lay each map out as rows of four TextViews. Each block gets a BlockClick listener that shares
 * its group's selection map with the activity, so a tap adds or removes the label there and swaps
 * the block's look. A separate path shows a progress dialog, fetches a count on a worker thread
 * and reports back through myHandler, which closes the dialog.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SelectedWorksPricingRecommendActivity extends ActivityWrapper {
	
	Context context;
	private TextView btnBack;//返回
	private TextView edtWorkName;//作品名称
	private int intWidth;//模块宽度
	private int intHeight;//模块高度
	private LinearLayout llHairAmount;//头发数量的容器
	private LinearLayout llHairQuality;//头发质感的容器
	private LinearLayout llFaceType;//脸型的容器
	private EditText edtSuggest;//建议
	private TextView btnSave;//保存
	/**
	 * Set to the local class name in init and used as the log tag in getPriCount.
	 */
	private String strContext = "";
	private ProgressDialog progressDialog;//加载框	
	private int intScreenWidth;
	/**
	 * Labels shown in the blocks; initdata copies them into the ht maps in this order, so an array
	 * index becomes the map key.
	 */
	private final String[] strHairAmount = new String[]{"较多","中等","较少"};
	private final String[] strHairQuality = new String[]{"较硬","普通","较软"};
	private final String[] strFaceType = new String[]{ "圆脸","长脸","方脸","鹅蛋","倒三角","三角","菱形","椭圆"};
	private ArrayList<String> arrHairAmount = new ArrayList<String>();
	private ArrayList<String> arrHairQuality = new ArrayList<String>();
	private ArrayList<String> arrFaceType = new ArrayList<String>();
	/**
	 * All labels per group, keyed by index; LinkedHashMap keeps insertion order, so blocks appear
	 * in array order.
	 */
	private LinkedHashMap<Long,String> htHairAmount = new LinkedHashMap<Long,String>();
	private LinkedHashMap<Long,String> htHairQuality = new LinkedHashMap<Long,String>();
	private LinkedHashMap<Long,String> htFaceType = new LinkedHashMap<Long,String>();
	/**
	 * Current selections per group, empty at start; BlockClick adds and removes entries here under
	 * the same index keys.
	 */
	private LinkedHashMap<Long,String> htHairAmountSelect = new LinkedHashMap<Long,String>();
	private LinkedHashMap<Long,String> htHairQualitySelect = new LinkedHashMap<Long,String>();
	private LinkedHashMap<Long,String> htFaceTypeSelect = new LinkedHashMap<Long,String>();

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_works_pricing_recommend);
    	init();
    }

    /**
     * Order matters here: initBlockSize must set intWidth and intHeight, and initdata must fill
     * the maps, before buildData uses both.
     */
    private void init(){
    	context = this;
    	strContext = getLocalClassName();
    	btnBack = (TextView)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
    	edtWorkName = (TextView)findViewById(R.id.edtWorkName);
    	llHairAmount = (LinearLayout)findViewById(R.id.llHairAmount);
    	llHairQuality = (LinearLayout)findViewById(R.id.llHairQuality);
    	llFaceType = (LinearLayout)findViewById(R.id.llFaceType);
    	edtSuggest = (EditText)findViewById(R.id.edtSuggest);
    	btnSave = (TextView)findViewById(R.id.btnSave);
    	//计算模块大小
    	initBlockSize();
    	//初始化数据
    	initdata();
    	//生成模块
    	buildData();
		RemoteLog.addLog("查看发型推荐");
    }
    
    @Override  
    public void onResume() {  
        super.onResume();
    }
    
    private void initBlockSize(){
    	intScreenWidth = LayoutUtils.getScreenWidth(context);
    	//头发数量那一行的显示内容总共是337dp,模块是相同的大小，模块与模块之间的间距相同
    	//模块显示为4个，模块有3个间距
    	intWidth = (intScreenWidth -  LayoutUtils.dpToPx(context, 337.0f)) / 3;
    	// Spacer height matches the 32.5dp block height used in fillLinearData.
    	intHeight = LayoutUtils.dpToPx(context, 32.5f);
    }
    
    private void initdata(){
    	for(int i=0;i<strHairAmount.length;i++){
    		// Long.parseLong(String.valueOf(i)) gives the same value as (long) i, so keys run
    		// 0..length-1.
    		htHairAmount.put(Long.parseLong(String.valueOf(i)), strHairAmount[i]);
    	}
    	for(int i=0;i<strHairQuality.length;i++){
    		htHairQuality.put(Long.parseLong(String.valueOf(i)), strHairQuality[i]);
    	}
    	for(int i=0;i<strFaceType.length;i++){
    		htFaceType.put(Long.parseLong(String.valueOf(i)), strFaceType[i]);
    	}
    }
    
    private void buildData(){
    	// intCurID spreads each group's view ids apart, because block i gets intCurID*(i+1): hair
    	// amount uses 1..3, hair quality 100..300 and face type 10000..80000. intType picks which
    	// selection map fillValue writes to.
    	fillLinearData(llHairAmount,htHairAmount,htHairAmountSelect,1,1);
    	fillLinearData(llHairQuality,htHairQuality,htHairQualitySelect,100,2);
    	fillLinearData(llFaceType,htFaceType,htFaceTypeSelect,10000,3);
    }
    
    /**
     * Lays the labels of htAll into llType as horizontal rows of four, with a 10dp gap view before
     * every row after the first. A row is attached to llType only when the next row starts or when
     * the last label is placed. With 8 face types, rows go in at i=4 and i=7; with 3 labels, the
     * single row goes in at i=2. An empty htAll adds nothing.
     */
    private void fillLinearData(LinearLayout llType,LinkedHashMap<Long,String> htAll,LinkedHashMap<Long,String> htValue,int intCurID,int intType){
    	LinearLayout llLayout = new LinearLayout(this);
		int i = 0;
    	for(Long obj : htAll.keySet()){
    		String strValue = htAll.get(obj);
    		// Picks the block's starting look by whether its label is already in the selection
    		// map; on the first build the maps are empty, so every block starts unselected.
    		boolean blnFlag = existValue(strValue,htValue);
    		// Index 0, 4, 8 and so on opens a new row; the previous row is attached first unless
    		// this is the very first label.
    		if((i)%4==0){
    			if(i>0){
    				llType.addView(llLayout);
    			}
    			llLayout = new LinearLayout(this);
    			llLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    			llLayout.setGravity(Gravity.LEFT);
    			llLayout.setOrientation(LinearLayout.HORIZONTAL);
    			// Rows after the first get a 10dp-high gap view, added to llType after the
    			// previous row and before the new one.
    			if(i>3){
    				LinearLayout llLayoutPadding = new LinearLayout(this);
    				llLayoutPadding.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LayoutUtils.dpToPx(this, 10)));
        			llType.addView(llLayoutPadding);
    			}
    		}
    		// Each block except the first in a row is preceded by an invisible spacer of intWidth.
    		// INVISIBLE keeps the spacer's space, so the gaps stay even.
    		if((i)%4 != 0){
    			TextView txtBlockTep = new TextView(this);
    			txtBlockTep.setLayoutParams(new LinearLayout.LayoutParams(intWidth,intHeight));
    			txtBlockTep.setVisibility(View.INVISIBLE);
    			llLayout.addView(txtBlockTep);
    		}
    		TextView txtBlock = new TextView(this);
    		txtBlock.setLayoutParams(new ViewGroup.LayoutParams(LayoutUtils.dpToPx(this, 60),LayoutUtils.dpToPx(this, 32.5f)));
    		txtBlock.setText(strValue);
    		if(blnFlag){
    			txtBlock.setBackgroundResource(R.drawable.img_price_selected);
    			txtBlock.setTextColor(getResources().getColor(R.color.price_hair_recommand_select));
    		}else{
    			txtBlock.setBackgroundResource(R.drawable.img_price_unselect);
    			txtBlock.setTextColor(getResources().getColor(R.color.price_hair_recommand_unselect));
    		}
    		txtBlock.setGravity(Gravity.CENTER);
    		txtBlock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    		// The id lets BlockClick find this view again with findViewById; the tag carries the
    		// map key as tv_<key> for parsing on click.
    		txtBlock.setId(intCurID*(i+1));
    		txtBlock.setTag(String.format("tv_%d", obj));
    		txtBlock.setOnClickListener(new BlockClick(intCurID*(i+1),htAll,htValue,intType));
    		llLayout.addView(txtBlock);
    		// Attaches the last row, which may be partial, once the final label is placed.
    		if(htAll.size() == i + 1){
    			llType.addView(llLayout);
    		}
    		i++;
    	}
    }
    
    /**
     * Returns true when strValue equals any value in the map; a null or empty map, or a null
     * strValue, gives false. Matching is by label text, not by key.
     */
    private boolean existValue(String strValue,LinkedHashMap<Long,String> htAll){
    	boolean blnFlag = false;
    	if(htAll == null || htAll.size() == 0){
    		return blnFlag;
    	}
    	for(Long obj : htAll.keySet()){
    		if(strValue != null && strValue.equals(htAll.get(obj))){
    			blnFlag = true;
    			break;
    		} 
    	}
    	return blnFlag;
    }
    
	/**
	 * Toggles one block: it reads the key back from the view's tag, checks whether the label is
	 * already selected, updates the selection through fillValue and restyles the block. mapSelect
	 * is the same map object as the group's ht...Select field, so the check and the update see the
	 * same entries.
	 */
	public class BlockClick implements View.OnClickListener{
    	
    	private int id;
    	private LinkedHashMap<Long,String> mapAll;
    	private LinkedHashMap<Long,String> mapSelect;
    	private int intType;
    	public BlockClick(int intID,LinkedHashMap<Long,String> mapAll,LinkedHashMap<Long,String> mapSelect,int intType){
    		this.id = intID;
    		this.mapAll = mapAll;
    		this.mapSelect = mapSelect;
    		this.intType = intType;
    	}
		@Override
		public void onClick(View v) {
			// Looks up the block by the id given in fillLinearData rather than using v.
			TextView txtBlock = (TextView)findViewById(id);
			String strValue = txtBlock.getTag().toString();
			if(StringUtils.emptyIfNull(strValue).equals("")){
				return;
			}
			// The tag format is tv_<key>; a tag that does not split into exactly two parts, or
			// whose second part is not a number, leaves the block unchanged.
			String[] strSplit = strValue.split("_");
			if(strSplit.length != 2){
				return;
			}
			Long longValue = null;
			try{
				longValue = Long.parseLong(strSplit[1]);
			}catch(Exception ex){
				return;
			}
			// existValue returns false after adding the label and true after removing it, so false
			// means the block should now look selected.
			boolean blnFlag = existValue(longValue,txtBlock.getText().toString(),intType);
			if(!blnFlag){
				txtBlock.setBackgroundResource(R.drawable.img_price_selected);
				txtBlock.setTextColor(getResources().getColor(R.color.price_hair_recommand_select));
			}else{
				txtBlock.setBackgroundResource(R.drawable.img_price_unselect);
				txtBlock.setTextColor(getResources().getColor(R.color.price_hair_recommand_unselect));
			}
		}
		
		/**
		 * With nothing selected, this always adds. Otherwise the loop stops with false at the
		 * first entry whose label equals strValue, and ends true if none match. Example: in hair
		 * amount with {0=较多} selected, tapping 中等 finds no match, so key 1 is added; tapping 较多
		 * matches, so key 0 is removed.
		 */
		private boolean existValue(Long longValue,String strValue,int intType){
	    	boolean blnFlag = false;
	    	if(mapSelect == null || mapSelect.size() == 0){
	    		//保留对共享选择集合的引用，以便之后能取消选择
	    		if(mapSelect == null){
	    			mapSelect = new LinkedHashMap<Long, String>();
	    		}
	    		blnFlag = fillValue(true, longValue, strValue, intType);
	    		return blnFlag;
	    	}
	    	for(Long obj : mapSelect.keySet()){
	    		if(strValue != null && strValue.equals(mapSelect.get(obj))){
	    			blnFlag = false;
	    			break;
	    		} else {
	    			blnFlag = true;
	    		}
	    	}
	    	blnFlag = fillValue(blnFlag, longValue, strValue, intType);
	    	return blnFlag;
	    }
	    
	    //添加时返回false，移除时返回true
	    private boolean fillValue(boolean blnFlag,Long longValue,String strValue,int intType){
	    	// intType 1, 2 and 3 pick hair amount, hair quality and face type; any other value
	    	// changes no map but still returns !blnFlag. Removal is by key, so it relies on the
	    	// key stored when the label was added.
	    	if(blnFlag){
	    		switch(intType){
	    			case 1 : htHairAmountSelect.put(longValue, strValue); //头发数量
	    					break;
	    			case 2 : htHairQualitySelect.put(longValue, strValue);//头发质感
	    					break;
	    			case 3 : htFaceTypeSelect.put(longValue, strValue);//脸型
	    					break;
	    		}
	    	}else{
	    		//移除已选
		    	switch(intType){
	    			case 1 : htHairAmountSelect.remove(longValue); //头发数量
    				break;
		    		case 2 : htHairQualitySelect.remove(longValue);//头发质感
    				break;
		    		case 3 : htFaceTypeSelect.remove(longValue);//脸型
    				break;
		    	}
	    	}
	    	return !blnFlag;
	    }
	    
	}
    
    /**
     * Shows a cancelable, indeterminate progress dialog and runs getPriCount on a new thread, so
     * the blocking HTTP call stays off the UI thread; myHandler closes the dialog later.
     */
    private void loadData() {
    	progressDialog = ProgressDialog.show(context,  "提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
    	Thread thread = new Thread(new Runnable(){
            public void run() {
            	 getPriCount();
            }
        });
        thread.start(); 
    }
    
    /**
     * Built with the no-argument constructor in a field initializer, so it binds to the looper of
     * the thread creating the activity, and handleMessage runs there. what 2 closes the dialog;
     * what 3 also shows a failure toast.
     */
    @SuppressLint("HandlerLeak")
	Handler myHandler = new Handler(){
    	@Override
		public void handleMessage(Message msg) { 
			switch(msg.what){
				case 2:
					closeProgressDialog();
					break;
				case 3:
					closeProgressDialog();
					ToastUtils.showShortToast("加载数据失败，请稍后再试", context);
					break;
			}
		}
    };
    
    /**
     * Requests the count for the current user. A non-null result sends what 2 and any exception
     * sends what 3; a null result sends no message.
     */
    final void getPriCount() {
    	String url = String.format("http://%s%s?userId=%d",
				"api.example:22009/AppService", "/work/pricingCount", AppConfig.currentUser.userId);
		try {
			String result = HttpUtil.get(url);
			System.out.println("入选作品个数："+result);
			if (result != null) {
				sendMsg(2);
			}
		} catch (Exception e) {
			Log.e(strContext, "入选作品个数数据错误", e);
			sendMsg(3);
		}
	}
    
    /**
     * Hands the code to myHandler so the dialog and toast work happens on the handler's thread,
     * not on the worker.
     */
    private void sendMsg(int intWhat){
    	Message msg = new Message();
    	msg.what = intWhat;
    	myHandler.sendMessage(msg);
    }
    
    /**
     * Nulling the field after dismiss turns a second call into a no-op.
     */
    final void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
    
}
