/*
 * Shows one points-store product, the user's point total and the dated records of earlier
 * exchanges of that product, and lets the user pick a quantity to exchange or to add to the cart.
 * onCreate binds the views and starts a background thread that fetches the product and then the
 * purchase records. onResume starts a second thread that fetches the point total. Each fetch
 * stores its result in a field (product, purchaseDate, intResult) and sends a numbered message to
 * myHandler, which fills the views on the main thread. Buying passes a single-item order bean to
 * ConfirmOrderActivity, and some of its result codes close this screen.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.PayOrderSubmitWebBean;
import com.rentelor.fzone.entity.ProductBean;
import com.rentelor.fzone.entity.View_Product;
import com.rentelor.fzone.entity.View_Purchase;
import com.rentelor.fzone.entity.View_PurchaseDate;
import com.rentelor.fzone.entity.View_ShopProduct;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分商城详情页面
 */
public class PointStoreDetailActivity extends ActivityWrapper {
	private TextView imgBack;//返回按钮
	private TextView txtGetPoint;
	private ImageView imgProduct;
	private TextView imgMinus;
	private TextView imgPlus;
	private TextView imgBuy;
	private TextView imgShoppingCar;
	private TextView btnShoppingCar;
	
	/**
	 * getPoint sets this when a fetch succeeds, and the handler and both quantity buttons compare
	 * it with the order's point cost. It stays 0 until the first fetch returns a non-empty body.
	 */
	int intResult = 0;//总积分
	
	
	/**
	 * rlMoney and rlPoint2 are toggled as a pair, with exactly one visible. rlPoint2 shows only
	 * when the point cost of the chosen quantity equals intResult.
	 */
	private RelativeLayout rlMoney;
	private RelativeLayout rlPoint2;
	
	private TextView txtNoData;
	private ImageView imgWhiteTime;
	
	private LinearLayout rlList;
	
	private ScrollView myScrollView;
	private ScrollView myScrollView2;
	
	/**
	 * Stays null until getProduct parses a non-empty response. The buy and cart actions reach it
	 * only after chkValidate has rejected the null case.
	 */
	View_ShopProduct product = null;
	/**
	 * loadData shows this dialog. Whichever of messages 2, 3 or 4 arrives first dismisses it and
	 * sets the field to null, so later messages skip the dismiss.
	 */
	ProgressDialog progressDialog = null;
	String strProductId;
	
	TextView txtMoney;//需兑换金额
	TextView tvPrice;//原价
	TextView txtCurPoint;
	TextView tvPoint;//原价积分
	EditText etQuantity;//数量
	RelativeLayout rlMoney2;
	//tvProductName--商品名、txtBrand--品牌、txtModel--型号、txtProductDesc--特点
	TextView tvProductName,txtBrand,txtModel,txtProductPlace,txtSpec,txtMaterial,txtHardness,txtProductDesc,
	txtPoint,txtMoney2,txtMoney3;
	
	/**
	 * Starts as an empty list, so buildData sees size 0 and shows the no-data text when the fetch
	 * returns an empty body. getPurchaseList replaces it with the parsed groups.
	 */
	List<View_PurchaseDate> purchaseDate = new ArrayList<View_PurchaseDate>();
	/**
	 * Holds the records of the date group that buildData is drawing, and is overwritten for each
	 * group.
	 */
	List<View_Purchase> purchase = new ArrayList<View_Purchase>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_store_detail);
		
		// This id goes into the product and purchase-list URLs and into the remote log line. If
		// the extra is absent, String.format writes the text "null" in its place.
		strProductId = super.getIntent().getStringExtra("productId");
		
		//返回键按钮
		imgBack = (TextView)findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		txtPoint = (TextView)findViewById(R.id.txtPoint);//我的积分
		txtGetPoint = (TextView)findViewById(R.id.txtGetPoint);//如何获得积分
		
		imgProduct = (ImageView)findViewById(R.id.imgProduct);//图片
		
		imgMinus = (TextView)findViewById(R.id.tvMinus);//减
		imgMinus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The quantity changes first, then the limit state is recomputed from the new
				// value. With pointPrice 50 and total 200, quantity 4 gives 200 == 200: the money
				// row and the rate row hide and rlPoint2 shows. Any other quantity reverses that.
				setQuantity(false);
				double product1;
				boolean flag=false;
				// flag stays false when product is missing or the text is not digits-only, so the
				// money rows are shown.
				if(product !=null && StringUtils.isDigitsOnly(etQuantity.getText().toString()))
				{
					product1 =  product.getPointPrice() * Integer.parseInt(etQuantity.getText().toString()) ;
					if(product1 == intResult)
					{
						flag = true;
					}
				}
				if(flag)//到兑换上限
				{
					rlMoney.setVisibility(View.GONE);
					rlPoint2.setVisibility(View.VISIBLE);
				}
				else
				{
					rlMoney.setVisibility(View.VISIBLE);
					rlPoint2.setVisibility(View.GONE);
				}
				
				if(!flag)//兑换比例
				{
					rlMoney2.setVisibility(View.VISIBLE);
				}
				else
				{
					rlMoney2.setVisibility(View.GONE);
				}
			}
		});
		
		imgPlus = (TextView)findViewById(R.id.tvPlus);//加
		imgPlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same limit check as the minus button, run after the increment so it sees the new
				// quantity.
				setQuantity(true);
				double product1;
				boolean flag=false;
				if(product !=null && StringUtils.isDigitsOnly(etQuantity.getText().toString()))
				{
					product1 =  product.getPointPrice() * Integer.parseInt(etQuantity.getText().toString()) ;
					if(product1 == intResult)
					{
						flag = true;
					}
				}
				if(flag)//到兑换上限
				{
					rlMoney.setVisibility(View.GONE);
					rlPoint2.setVisibility(View.VISIBLE);
				}
				else
				{
					rlMoney.setVisibility(View.VISIBLE);
					rlPoint2.setVisibility(View.GONE);
				}
				
				if(!flag)//兑换比例
				{
					rlMoney2.setVisibility(View.VISIBLE);
				}
				else
				{
					rlMoney2.setVisibility(View.GONE);
				}
			}
		});
		
		tvProductName = (TextView)findViewById(R.id.tvProductName2);//商品名称
		// Moving focus to the name text at start-up means focus begins there rather than in the
		// quantity field.
		tvProductName.setFocusable(true);
		tvProductName.setFocusableInTouchMode(true);
		tvProductName.requestFocus();
		
		txtMoney = (TextView)findViewById(R.id.txtMoney);//需兑换价格
		tvPrice = (TextView)findViewById(R.id.txtMoney1);//原价
		txtCurPoint = (TextView)findViewById(R.id.txtCurPoint);
		tvPoint = (TextView)findViewById(R.id.txtCurPoint1);//原价积分
		
		etQuantity = (EditText)findViewById(R.id.et_quantity);//数量
		
		txtBrand = (TextView)findViewById(R.id.txtBrand);//品牌
		txtModel = (TextView)findViewById(R.id.txtModel);//型号
		txtProductPlace = (TextView)findViewById(R.id.txtProductPlace);//产地
		txtSpec = (TextView)findViewById(R.id.txtSpec);//规格
		txtMaterial = (TextView)findViewById(R.id.txtMaterial);//材质
		txtHardness = (TextView)findViewById(R.id.txtHardness);//硬度
		txtProductDesc = (TextView)findViewById(R.id.txtProductDesc);//特点
		
		rlMoney = (RelativeLayout) findViewById(R.id.rlMoney);
		rlPoint2 = (RelativeLayout)findViewById(R.id.rlPoint2);
		rlMoney2 = (RelativeLayout)findViewById(R.id.rlMoney2);
		txtMoney2 = (TextView)findViewById(R.id.txtMoney2);//原价
		txtMoney3 = (TextView)findViewById(R.id.txtMoney3);//兑换比例
		
		imgBuy = (TextView)findViewById(R.id.imgBuy);
		imgBuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After chkValidate, product is non-null and the quantity text is a positive
				// integer that parses. So the parseInt calls below cannot throw.
				if(!chkValidate()) return;
				
				//跳转到确认订单页
				Intent intent=new Intent(PointStoreDetailActivity.this,
						ConfirmOrderActivity.class);
				PayOrderSubmitWebBean item=new PayOrderSubmitWebBean();
				View_Product product01=new View_Product();
				product01.setListPrice(product.getListPrice());
				product01.setNewCatPrdImage(product.getNewPrdImage());
				product01.setPrdShortDesc(product.getProductName());
				product01.setProductId(product.getProductId());
				// The display name joins brand, model, specification and product name with no
				// separator between them.
				product01.setProductName(StringUtils.emptyIfNull(product.getBrand().trim())
						+StringUtils.emptyIfNull(product.getModel().trim())
						+StringUtils.emptyIfNull(product.getSpecification().trim())
						+product.getProductName());
				ArrayList<ProductBean> list=new ArrayList<ProductBean>();
				ProductBean product02=new ProductBean();
				product02.setQuantity(etQuantity.getText().toString());
				product02.setProduct(product01);
				list.add(product02);
				item.setAdddate(""+DateUtil.getSystemDate());
				item.setList(list);
				item.setCeremonialMoney(0+"");
				item.setOrderType("Exchange");
				item.setTotalQuantity(Integer.parseInt(etQuantity.getText().toString()));
				// The total is counted in points: pointPrice 50 with quantity 3 gives 150.
				item.setTotalListPrice(product.getPointPrice()*Integer.parseInt(etQuantity.getText().toString()));
				// 0D+"" produces the text "0.0", while the ceremonial money above is the text "0".
				item.setMailingFee(0D+"");
				intent.putExtra("fromPage", "");
				intent.putExtra("payBean", item);
				intent.putExtra("goBack", true);
				// onActivityResult matches request code 1000 and closes this screen when the
				// result code is 7000, 10000 or 2000.
				startActivityForResult(intent,1000);
			}
		});
		
		imgShoppingCar = (TextView)findViewById(R.id.imgShoppingCar);
		imgShoppingCar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation runs on the main thread before the background cart request. That
				// request reads product and the quantity text without checking them again.
				if(!chkValidate()) return;
				
				addShoppingCar();//加入购物车
			}
		});
		
		btnShoppingCar = (TextView)findViewById(R.id.btnShoppingCar);
		btnShoppingCar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the title and the back flag are passed; no product data goes to
				// PointStoreTabActivity.
				Intent intent=new Intent(PointStoreDetailActivity.this,PointStoreTabActivity.class);
				intent.putExtra("fromPage", "");
				intent.putExtra("title", "我的收藏");
				intent.putExtra("goBack", true);
				startActivity(intent);
			}
		});
		txtNoData = (TextView) findViewById(R.id.txtNoData);
		imgWhiteTime = (ImageView)findViewById(R.id.imgWhiteTime);
		rlList = (LinearLayout)findViewById(R.id.rlList);
		
		myScrollView = (ScrollView) findViewById(R.id.myScrollView);
		myScrollView2 = (ScrollView) findViewById(R.id.myScrollView2);
		
		myScrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the outer page allows interception again, undoing the request made by
				// the inner list. Returning false lets the scroll view still handle the event.
				myScrollView2.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		myScrollView2.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the inner record list asks myScrollView2's parent not to intercept,
				// so the drag scrolls the record list instead of the whole page.
				myScrollView2.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// The point total is not fetched here: onResume always follows onCreate and calls
		// loadPoint.
		getPointURL();//如何获得积分
		loadData();//加载商品及参与记录信息
		
		RemoteLog.addLog(String.format("查看商品 商品Id:%s", strProductId));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetched each time the screen returns to the foreground, for example after coming back
		// from ConfirmOrderActivity or the web page.
		loadPoint();//重新加载积分
	}
	
	/**
	 * 功能描述: 设置"如何获得积分"的链接
	 *
	 */
	private void getPointURL()
	{
		String strWebLink = StaticUrlLookup.getUrlByKey("pointInfo");
		// With no "pointInfo" URL the listener is cleared, so tapping txtGetPoint does nothing.
		if(!StringUtils.emptyIfNull(strWebLink).equals(""))
		{
			txtGetPoint.setOnClickListener(new pointClick(strWebLink));
		}
		else
		{
			txtGetPoint.setOnClickListener(null);
		}
	}	
	/**
	 * Opens its link in WebPageActivity. The link is fixed when the listener is built, so
	 * getPointURL must run again to change it.
	 */
	public class pointClick implements View.OnClickListener{
		String strWebLink = "";
		public pointClick(String strWebLink)
		{
			this.strWebLink = strWebLink;
		}

		@Override
		public void onClick(View view) {
			Intent intent=new Intent(PointStoreDetailActivity.this,
					WebPageActivity.class);
			intent.putExtra("fromPage", "");
			intent.putExtra("webLink", strWebLink);
			intent.putExtra("title", "抢分");
			intent.putExtra("log", "查看抢分");
			intent.putExtra("goBack", true);
			PointStoreDetailActivity.this.startActivity(intent);
		}		
	}
	
	/**
	 * getPoint runs off the main thread because HttpUtil.get blocks. Its result comes back as
	 * message 3, or message 2 on failure.
	 */
	private void loadPoint() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getPoint();//获得总积分

			}

		}).start();
		
	}
	
	private void loadData() {
		progressDialog = ProgressDialog
				.show(this,
						"温馨提示",
						"正在加载,请稍后......",
						true);
		progressDialog.setCancelable(true);
		// getProduct and getPurchaseList run one after the other on this one thread, so the
		// product message is sent before the purchase-list message. The dialog is cancelable, and
		// cancelling it does not stop these requests.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getProduct();//得到商品详细信息
				getPurchaseList();//加载用户参与情况
			}
		}).start();
	}
	
	/**
	 * 功能描述:获得用户的总积分
	 */
	final void getPoint() {
		// The current user's id goes in the query string, for example userId=42.
		// AppConfig.currentUser must be set before this runs.
		String getUrl = String.format("http://%s%s?userId=%d",
				"server.example:22009/F-ZoneService", "/user/point",
				Long.valueOf(AppConfig.currentUser.userId));
		final String tag = "PointStoreDetailActivity";
		try {
			String responseResult = HttpUtil.get(getUrl);
			// An empty response leaves intResult unchanged but still sends message 3. A body that
			// is not an integer makes parseInt throw, which sends message 2 instead.
			if(!StringUtils.emptyIfNull(responseResult).equals(""))
			{
				intResult = Integer.parseInt(responseResult);//总积分
			}
			sendMsg(3);
		} catch (Exception e) {
			sendMsg(2);
			Log.e(tag, "获取我的积分错误", e);
		}
	}
	
	/**
	 * 功能描述:获得积分商城单个商品的详细内容
	 */
	final void getProduct() {
		// The product id goes in the path, for example /shopProduct/123.
		String getUrl = String.format("http://%s%s/%s",
				"server.example:22009/F-ZoneService", "/shopProduct",strProductId);
		final String tag = "PointStoreDetailActivity";
		try {
			String responseResult = HttpUtil.get(getUrl);
			// An empty response leaves product null. Message 1 is still sent, and the handler then
			// fills nothing.
			if(!StringUtils.emptyIfNull(responseResult).equals(""))
			{
				product = JSON.parseObject(responseResult, View_ShopProduct.class);
			}
			sendMsg(1);
		} catch (Exception e) {
			sendMsg(2);
			Log.e(tag, "获取商品信息错误", e);
		}
	}
	
	/**
	 * 功能描述:获得用户参与记录
	 */
	final void getPurchaseList() {
		// Records are requested per product, not per user, so every user's exchanges of this
		// product are listed.
		String getUrl = String.format("http://%s%s?productId=%s",
				"server.example:22009/F-ZoneService", "/order/purchaseList",strProductId);
		final String tag = "PointStoreDetailActivity";
		try {
			String responseResult = HttpUtil.get(getUrl);
			if(!StringUtils.emptyIfNull(responseResult).equals(""))
			{
				// The JSON array holds date groups, and each group carries its own list of
				// purchase records.
				purchaseDate = JSON.parseArray(responseResult, View_PurchaseDate.class);
			}
			sendMsg(4);
		} catch (Exception e) {
			sendMsg(2);
			Log.e(tag, "获取参与记录错误", e);
		}
	}
	/**
	 * Receives the fetch results on the main thread: 1 fills the product fields, 2 reports a
	 * failure, 3 shows the points and the limit state, 4 builds the record list. The no-argument
	 * Handler binds to the looper of the thread that builds the activity, which is the main
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
        	super.handleMessage(msg); 
        	switch (msg.what) {
			case 1://加载商品名称、价格和照片等等
				if(product !=null)
				{
					txtMoney.setText(StringUtils.emptyIfNull(product.getPointPrice()+""));
					tvPrice.setText(StringUtils.emptyIfNull(product.getListPrice()+""));
					tvPoint.setText(StringUtils.emptyIfNull(product.getPointPrice()+""));
					// The quantity resets to 1 each time product data arrives.
					etQuantity.setText("1");
					//tvProductName--商品名、txtBrand--品牌、txtModel--型号、txtProductDesc--特点
					tvProductName.setText(StringUtils.emptyIfNull(product.getProductName()));
					//品牌不为空
					if(!product.getBrand().equals(""))
					{
						txtBrand.setText(product.getBrand());
					}
					else
					{
						txtBrand.setText("-");
					}
					
					//型号不为空
					if(!product.getModel().equals(""))
					{
						txtModel.setText(product.getModel());
					}
					else
					{
						txtModel.setText("-");
					}
					
					if(!product.getOriginPlace().equals(""))
					{
						txtProductPlace.setText(product.getOriginPlace());
					}
					else
					{
						txtProductPlace.setText("-");
					}
					
					if(!product.getSpecification().equals(""))
					{
						txtSpec.setText(product.getSpecification());
					}
					else
					{
						txtSpec.setText("-");
					}
					
					if(!product.getMaterial().equals(""))
					{
						txtMaterial.setText(product.getMaterial());
					}
					else
					{
						txtMaterial.setText("-");
					}
					
					if(!product.getRigidity().equals(""))
					{
						txtHardness.setText(product.getRigidity());
					}
					else
					{
						txtHardness.setText("-");
					}
					
					txtProductDesc.setText(StringUtils.emptyIfNull(product.getProductFeatures()));
					
					txtMoney2.setText(StringUtils.emptyIfNull(product.getListPrice()+""));
					
					String pointText = product.getPointPrice() + "";
					if(product.getPointPrice()-(int)product.getPointPrice() < 1){
						pointText = String.format("%.0f", product.getPointPrice());
					}
					if(product.getPointPrice()-(int)product.getPointPrice()*10 < 1){
						pointText = String.format("%.1f", product.getPointPrice());
					}
					txtMoney3.setText(pointText);
					// The image is requested only after product is set, with
					// R.drawable.placeholder passed in for display while it loads.
					getProductImage();
				}
				break;
			case 2://请求异常
				// Any of the three fetches can send this message, and it also ends the loading
				// dialog.
				ToastUtils.showShortToast("网络连接失败，请稍后再试", PointStoreDetailActivity.this);
        		if(progressDialog!=null){
   	    		 	progressDialog.dismiss();
   	    		 	progressDialog=null;
                }
				break;
			case 3://获得用户总积分
					// The point fetch runs on its own thread, so this can arrive before the
					// product. The limit block is then skipped and stays as it is until a quantity
					// button or the next resume recomputes it.
					txtCurPoint.setText(StringUtils.emptyIfNull(intResult+""));
					txtPoint.setText("我的积分:"+StringUtils.emptyIfNull(intResult+""));
					if(product != null)
					{
						// NaN compares unequal to every number, so when the catch below is taken,
						// both checks fall to the not-at-limit branches.
						double intProduct = Double.NaN;
						try {
							intProduct =  product.getPointPrice() * Integer.parseInt(etQuantity.getText().toString()) ;
						} catch (NumberFormatException e) {
							// An empty or out-of-range quantity counts as not at the limit.
						}
						// Example: pointPrice 25 and quantity 8 give 200.0. With intResult 200
						// they are equal, so rlPoint2 shows and both money rows hide.
						if(intProduct == intResult)
						{
							rlMoney.setVisibility(View.GONE);
							rlPoint2.setVisibility(View.VISIBLE);
						}
						else
						{
							rlMoney.setVisibility(View.VISIBLE);
							rlPoint2.setVisibility(View.GONE);
						}
						
						if(intProduct != intResult)//兑换比例
						{
							rlMoney2.setVisibility(View.VISIBLE);
						}
						else
						{
							rlMoney2.setVisibility(View.GONE);
						}
					}
					if(progressDialog!=null){
	   	    		 	progressDialog.dismiss();
	   	    		 	progressDialog=null;
	                }
				break;
			case 4:
				// buildData appends rows to rlList without clearing it. It runs once, because
				// loadData is only called from onCreate.
				buildData();//加载用户参与记录
				if(progressDialog!=null){
	   	    		 	progressDialog.dismiss();
	   	    		 	progressDialog=null;
	                }
				break;
			}
        }
	};
	
	@Override 
    protected void onActivityResult(int requestCode , int resultCode , Intent data) { 
       super.onActivityResult(requestCode , resultCode , data); 
      //处理返回的数据
        if(requestCode == 1000 && resultCode == 7000){ 
        	finish();
        }
        else if(requestCode == 1000 && resultCode == 10000)
        {  
    		finish();
        }
        else if(requestCode == 1000 && resultCode == 2000)
        {  
    		finish();
        }
     
    } 
	
	/**
	 * 功能描述: 设置兑换数量
	 * 
	 * @param sum
	 *            true:数量+1 false：数量-1
	 */
	final void setQuantity(boolean sum) {
		// quantity stays 0 when product is null or the text is empty or not digits-only. In that
		// case a minus click leaves 0, and the field is rewritten as "0".
		int quantity = 0;

		// A digits-only value too large for int makes parseInt throw. The toast is shown and the
		// field is left as typed.
		if (product != null)
			try {
				if (!etQuantity.getText().toString().equals("")
						&& StringUtils.isDigitsOnly(etQuantity.getText()
								.toString())) {
					quantity = Integer.parseInt(etQuantity.getText()
							.toString());
				}
			} catch (Exception e) {
				ToastUtils.showShortToast("请正确输入购买数量", PointStoreDetailActivity.this);
				return;
			}
		// The else below pairs with the inner stock check, so when the stock text is not
		// digits-only neither the toast nor the increment happens. With stock 5: quantity 5 shows
		// the toast (5 < 6), and quantity 4 becomes 5.
		if (sum) {
			if (product != null
					&& StringUtils
							.isDigitsOnly(product.getProductStock()))
				if (Integer.parseInt(product.getProductStock()) < quantity + 1) {
					ToastUtils.showShortToast("已经是最大库存了", PointStoreDetailActivity.this);
				} else
					quantity = quantity + 1;
		} else

			if (quantity > 0) {
				quantity = quantity - 1;
			}
		// The field is rewritten even when the value did not change, which turns text such as
		// "007" into "7".
		etQuantity.setText(String.valueOf(quantity));
	}

	/**
	 * 功能描述: 调用显示商品图片的方法
	 */
	final void getProductImage() {
		if (product != null) {
			ImageLoaderUtils.loadImage(
					product.getNewPrdImage(), imgProduct,
					R.drawable.placeholder);
		}
	}
	
	/**
	 * 功能描述:向处理异常及数据加载的Handle发送消息
	 * 
	 * @param what
	 */
	private void sendMsg(int what) {
		// Only the what code is sent; the data itself travels through the activity's fields, which
		// the handler reads.
		Message msg1 = new Message();
		msg1.what = what;
		myHandler.sendMessage(msg1);
	}
	
	/**
	 * 功能描述:确认数据
	 * 
	 * @return true:数据正确
	 */
	final boolean chkValidate() 
	{
		// Checks run in order: product present, text non-empty, digits only, and a nonzero int.
		// The first failure shows its toast and returns false. "0" and "00" fail the zero check,
		// and a digit string beyond int range fails in the catch.
		boolean b = false;
		if (product == null) {
			ToastUtils.showShortToast("商品信息有误，请稍后再试", PointStoreDetailActivity.this);
		} else if (this.etQuantity.getText().toString().equals("")) {
			ToastUtils.showShortToast("请输入购买数量",PointStoreDetailActivity.this);
		} else if (!StringUtils.isDigitsOnly(this.etQuantity
				.getText().toString())) {
			ToastUtils.showShortToast("请正确输入购买数量", PointStoreDetailActivity.this);
		} else try {
			if(Integer.valueOf(this.etQuantity.getText().toString()) == 0)
				ToastUtils.showShortToast("请正确输入购买数量", PointStoreDetailActivity.this);
			else
				b = true;
		} catch (Exception e) {
			ToastUtils.showShortToast("请正确输入购买数量", PointStoreDetailActivity.this);
		}
		return b;
	}	
	/**
	 * 功能描述: 加入购物车
	 * 
	 */
	final void addShoppingCar() {

		// Runs the cart POST on a new thread so the blocking HTTP call stays off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				addShopCar();
			}
		}).start();
	}
	final void addShopCar() {
		final String tag = "PointStoreDetailActivity";

		String postUrl = String.format("http://%s%s",
				"server.example:22009/F-ZoneService", "/shopCart");
		try {
			Map<String,String> parameters = new HashMap<String, String>();
			// The form fields are userId, productId and quantity, all sent as text. The quantity
			// is the text chkValidate accepted just before.
			parameters.put("userId", String.valueOf(AppConfig.currentUser.userId));
			parameters.put("productId", product.getProductId());
			parameters.put("quantity", this.etQuantity.getText().toString());
			boolean bResult;
			// Boolean.valueOf gives true only for the text "true", in any letter case. Any other
			// body, including null, counts as failure and is only logged.
			bResult = Boolean.valueOf(HttpUtil.postForm(postUrl,parameters));
			if (bResult) {
				Log.d(tag,"积分商城商品加入购物车成功");
				// Views and toasts are handled on the main thread, so the toast and resetting the
				// quantity to 1 are posted to myHandler instead of done here.
				myHandler.post(new Runnable(){
		                public void run() {
		                	ToastUtils.showShortToast("商品已加入购物车", PointStoreDetailActivity.this);
		                	//重置数量为1
		                	etQuantity.setText(String.valueOf(1));
    	            }
    	        });
			} else {
				Log.d(tag,"积分商城商品加入购物车失败");
			}
			if(progressDialog!=null){
   	    		 	progressDialog.dismiss();
   	    		 	progressDialog=null;
            }
		} catch (Exception e) {
			if(progressDialog!=null){
				 	progressDialog.dismiss();
				 	progressDialog=null;
            }
			Log.e(tag, "积分商城商品加入购物车错误", e);
		}
	}
	/**
	 * 功能描述:构造用户参与记录的页面布局
	 */
	final void buildData() {
		// Each date group adds a header row with its date, followed by one row per record: time,
		// avatar, name, the word 兑换, the quantity and 次.
		if (purchaseDate.size() > 0) {
			
			for(int i = 0; i < purchaseDate.size(); i++) {
				// Repeating this for each group only sets the same visibilities and the 200dp
				// height again.
				changeShow(true);
				
				final View_PurchaseDate purchaseDateItem = purchaseDate.get(i);
				
				this.purchase = purchaseDateItem.getPurchaseList();
				
				LinearLayout rlLayout1 = new LinearLayout(PointStoreDetailActivity.this);
				TextView contentView = new TextView(PointStoreDetailActivity.this);			
				
				rlLayout1.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LayoutUtils.dpToPx(PointStoreDetailActivity.this, 30)));
				
				rlLayout1.setOrientation(LinearLayout.HORIZONTAL);
				rlLayout1.setPadding(0, 0, 0, 0);
			    rlLayout1.setGravity(Gravity.CENTER_VERTICAL);	
				
				try {
					// The header shows the date as yyyy-MM-dd. If formatting throws, the raw date
					// string is shown.
					contentView.setText(DateUtil.formatDate(purchaseDateItem.getPurchaseDate(),"yyyy-MM-dd"));
				} catch (Exception e) {
					contentView.setText(purchaseDateItem.getPurchaseDate());
				}
				
			    ImageView img1=new ImageView(PointStoreDetailActivity.this);
			    img1.setLayoutParams(new ViewGroup.LayoutParams(LayoutUtils
						.dpToPx(PointStoreDetailActivity.this, 32),
						LayoutUtils.dpToPx(PointStoreDetailActivity.this, 50)));
			    img1.setPadding(LayoutUtils.dpToPx(PointStoreDetailActivity.this, 5), 0, 0, 0);
			    img1.setImageResource(R.drawable.img_black2);
			    
			    rlLayout1.addView(img1);
			    
			    contentView.setLayoutParams(new ViewGroup.LayoutParams(LayoutUtils
						.dpToPx(PointStoreDetailActivity.this, 115),
							ViewGroup.LayoutParams.WRAP_CONTENT));
				
				contentView.setPadding(LayoutUtils.dpToPx(PointStoreDetailActivity.this, 15),
						LayoutUtils.dpToPx(PointStoreDetailActivity.this, 5),
						LayoutUtils.dpToPx(PointStoreDetailActivity.this, 5),
						0);
				contentView.setTextColor(this.getResources().getColor(R.color.mycustomer_service_bg2));
				contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				contentView.setGravity(Gravity.RIGHT);
				
				rlLayout1.addView(contentView);	
				
				rlList.addView(rlLayout1);
				
				// A group whose record list is empty still shows its date header.
				if(this.purchase.size() > 0) {
					for(int j = 0; j < this.purchase.size(); j++) {
						final View_Purchase purchaseItem = this.purchase.get(j);
						
						LinearLayout rlLayout = new LinearLayout(PointStoreDetailActivity.this);
						TextView timeView = new TextView(PointStoreDetailActivity.this);
						
					    rlLayout.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LayoutUtils.dpToPx(PointStoreDetailActivity.this, 30)));
					    
					    rlLayout.setOrientation(LinearLayout.HORIZONTAL);
						rlLayout.setPadding(0, 0, 0, 0);
					    rlLayout.setGravity(Gravity.CENTER_VERTICAL);			    
					    
					    try {
							// Only the part after the space is kept, for example 14:05:09. If
							// formatting throws, the raw order date is shown.
							timeView.setText(DateUtil.formatDate(purchaseItem.getOrderDate(), "yyyy-MM-dd HH:mm:ss").split(" ")[1]);
						} catch (Exception e) {
							timeView.setText(purchaseItem.getOrderDate());
						}
					    
					    ImageView img=new ImageView(PointStoreDetailActivity.this);
					    img.setLayoutParams(new ViewGroup.LayoutParams(LayoutUtils
								.dpToPx(PointStoreDetailActivity.this, 32),
										LayoutUtils.dpToPx(PointStoreDetailActivity.this, 50)));
					    img.setPadding(LayoutUtils.dpToPx(PointStoreDetailActivity.this, 5), 0, 0, 0);
					    img.setImageResource(R.drawable.img_whitesmall);
					    
					    rlLayout.addView(img);
					    
					    timeView.setLayoutParams(new ViewGroup.LayoutParams(LayoutUtils
								.dpToPx(PointStoreDetailActivity.this, 115),
									ViewGroup.LayoutParams.WRAP_CONTENT));
						
					    timeView.setPadding(LayoutUtils.dpToPx(PointStoreDetailActivity.this, 10),
								0,
								LayoutUtils.dpToPx(PointStoreDetailActivity.this, 5),
								0);
					    timeView.setTextColor(this.getResources().getColor(R.color.text_color01));
					    timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					    timeView.setGravity(Gravity.RIGHT);
						
						rlLayout.addView(timeView);	
						
						//头像
						final RoundAngleImageView img2=new RoundAngleImageView(PointStoreDetailActivity.this);
						
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
								LayoutUtils
										.dpToPx(PointStoreDetailActivity.this, 25),
								LayoutUtils
										.dpToPx(PointStoreDetailActivity.this, 25));
						
						params2.setMargins(LayoutUtils.dpToPx(PointStoreDetailActivity.this, 5), LayoutUtils
								.dpToPx(PointStoreDetailActivity.this, 2), 0, LayoutUtils
								.dpToPx(PointStoreDetailActivity.this, 2));
						
						img2.setLayoutParams(params2);
						img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// The avatar is requested per record, with the noavatar drawable passed as
						// the placeholder.
						this.getAvatar(img2,purchaseItem);
						
						rlLayout.addView(img2);
						
						TextView userView = new TextView(PointStoreDetailActivity.this);
						userView.setText(purchaseItem.getRealName());
						userView.setLayoutParams(new ViewGroup.LayoutParams(
										LayoutUtils.dpToPx(PointStoreDetailActivity.this, 90),
											ViewGroup.LayoutParams.WRAP_CONTENT));
						
						userView.setPadding(LayoutUtils.dpToPx(PointStoreDetailActivity.this, 5),
								0,
								0,
								0);
						userView.setTextColor(this.getResources().getColor(R.color.maintab_select_font01));
						userView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
						userView.setSingleLine();
						// The width is set after the text because setRealNameCustWidth measures
						// that text. The single line and end ellipsis then cut any name longer
						// than the fixed width.
						this.setRealNameCustWidth(userView);
						userView.setEllipsize(TextUtils.TruncateAt.END);
						
						rlLayout.addView(userView);		
						
						TextView textView = new TextView(PointStoreDetailActivity.this);
						textView.setText("兑换");
						textView.setLayoutParams(new ViewGroup.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
						
						textView.setPadding(LayoutUtils.dpToPx(PointStoreDetailActivity.this, 8),
								0,
								0,
								0);
						textView.setTextColor(this.getResources().getColor(R.color.text_color01));
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
						textView.setSingleLine();
						
						rlLayout.addView(textView);	
						
						TextView myAwardView = new TextView(PointStoreDetailActivity.this);
						myAwardView.setText(String.valueOf(purchaseItem.getQuantity()));
						myAwardView.setLayoutParams(new ViewGroup.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
						
						myAwardView.setPadding(LayoutUtils.dpToPx(PointStoreDetailActivity.this, 3),
								0,
								0,
								0);
						myAwardView.setTextColor(this.getResources().getColor(R.color.red));
						myAwardView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
						myAwardView.setSingleLine();
						
						rlLayout.addView(myAwardView);	
						
						TextView textView2 = new TextView(PointStoreDetailActivity.this);
						textView2.setText("次");
						textView2.setLayoutParams(new ViewGroup.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
						
						textView2.setPadding(LayoutUtils.dpToPx(PointStoreDetailActivity.this, 3),
								0,
								0,
								0);
						textView2.setTextColor(this.getResources().getColor(R.color.text_color01));
						textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
						textView2.setSingleLine();
						
						rlLayout.addView(textView2);	
						
						rlList.addView(rlLayout);
					}
				}
			}
		} else {
			// No groups at all: the list and the timeline image hide, the no-data text shows, and
			// the scroll area shrinks to 60dp.
			changeShow(false);
		}
	}
	/**
	 * 功能描述:获得参与记录用户的头像
	 * 
	 */
	private void getAvatar(ImageView img,View_Purchase item){
		
		ImageLoaderUtils.loadImage(
				item.getNewAvatarThumbnail(), img,
				R.drawable.noavatar);
	}
	
	/**
	 * 功能描述: 控制显示显示数据
	 * 
	 * @param state
	 *            true:正常显示 false:无数据显示
	 */
	final void changeShow(Boolean state) {
		// true shows the list and the timeline image and hides txtNoData; false does the reverse.
		this.imgWhiteTime.setVisibility(state ? View.VISIBLE
				: View.GONE);
		this.rlList.setVisibility(state ? View.VISIBLE
				: View.GONE);
		this.txtNoData.setVisibility(state ? View.GONE
				: View.VISIBLE);
		
		ViewGroup.LayoutParams params = myScrollView2.getLayoutParams();
		if(state)
		{
			// The record area is 200dp tall when it has data and 60dp tall when it is empty. The
			// new height takes effect through setLayoutParams.
			params.height = LayoutUtils.dpToPx(PointStoreDetailActivity.this, 200);
		}
		else
		{
			params.height = LayoutUtils.dpToPx(PointStoreDetailActivity.this, 60);
		}
		myScrollView2.setLayoutParams(params);
	}	
	/**
	 * 功能描述:名字宽度不超过80时宽度自适应，否则固定为80dp
	 * 
	 * @param tv
	 */
	@SuppressLint("NewApi")
	private void setRealNameCustWidth(TextView tv) {
		try {
			// The measured width is multiplied by the view's horizontal scale, because a scaled
			// view draws its text wider or narrower than measured.
			float textWidth = LayoutUtils.measureTextWidth(tv.getText().toString(), tv.getTextSize(), this);
			float scaleWidth = textWidth * tv.getScaleX();
			
			android.view.ViewGroup.LayoutParams params = tv.getLayoutParams();
			
			float wrapWidth = 80;
			// A scaled width of 80 or less keeps WRAP_CONTENT, while 81 or more fixes the width to
			// 80dp converted to pixels.
			if (wrapWidth >= scaleWidth) {
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				params.width = LayoutUtils.dpToPixels(TypedValue.COMPLEX_UNIT_DIP,
							80, this);
			}
			tv.setLayoutParams(params);
		} catch (Exception e) {
		}
	}	
	@SuppressLint("NewApi")
	final void setRealNameCustWidth2(TextView tv) {
		// Same measuring as setRealNameCustWidth, but with a limit and fixed width of 70 instead
		// of 80.
		try {
			float textWidth = LayoutUtils.measureTextWidth(tv.getText().toString(), tv.getTextSize(), this);
			float scaleWidth = textWidth * tv.getScaleX();
			
			android.view.ViewGroup.LayoutParams params = tv.getLayoutParams();
			
			float wrapWidth = 70;
			if (wrapWidth >= scaleWidth) {
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				params.width = LayoutUtils.dpToPixels(TypedValue.COMPLEX_UNIT_DIP,
							70, this);
			}
			tv.setLayoutParams(params);
		} catch (Exception e) {
		}
	}
}
