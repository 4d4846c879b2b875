/*
 * Lets the user search chain organizations by keyword, pick one, load its deployment data and then
 * hand off to SelectStoreActivity, passing the final choice back to whoever opened this screen.
 * Each keyword search runs on a background thread that replaces custList and posts a numeric code
 * through sendMsg. myHandler handles that code on the main thread: it dismisses the progress
 * dialog, then refreshes the list, shows a toast or starts store selection. Tapping a row stores
 * currentBokaClient and fetches its deployment data on another thread; success starts the store
 * screen with request code 2000. A result of 1000 from that screen is copied into a new intent,
 * returned with result 1000, and this activity finishes.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SelectCustActivity extends ActivityWrapper {
	
    private ListView custListView; 
    private TextView btnBack;
    private ImageView btnFind;
    
    EditText edtCustId;
    
    /**进度条*/
    private ProgressDialog progressDialog;
	
	/**
	 * The search thread replaces this list with a new one instead of changing it. The adapter
	 * reads the field on every call, so new results appear only after message 0 triggers
	 * notifyDataSetChanged.
	 */
	List<BokaClient> custList = new ArrayList<BokaClient>();
	BaseAdapter mAdapter;
	
	//选择门店页面返回的结果
    private String strCustId="";				//选择门店页面返回的连锁机构ID
    private String strCustName="";				//选择门店页面返回的连锁机构Name
    BokaClient currentBokaClient;				//当前Item的连锁机构
    /**
     * Written by getDeploy on a worker thread before it sends message 3. The handler reads it only
     * after that message arrives.
     */
    String strDeploy = "";						//选中连锁机构部署信息
    private String strCompId = "";				//选择门店页面返回的门店ID
    private String strCompName = "";			//选择门店页面返回的门店Name
    
    /**
     * Both the keyboard Done action and the search button set this before calling getCust. An
     * empty keyword is still sent, as an empty query value.
     */
    String strKeyWord = "";						//输入的查询关键字
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_cust);
        edtCustId = (EditText) this.findViewById(R.id.edtCustId);
        edtCustId.clearFocus();
        edtCustId.setOnEditorActionListener(new OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean f = false;
				// Only the Done action starts a search and returns true to consume the event.
				// Other actions return false, so default editor handling still runs.
				if(actionId == EditorInfo.IME_ACTION_DONE){
					f = true;
					 strKeyWord = edtCustId.getText().toString().trim();					//查询关键字
					 InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  		//隐藏输入法
				     if (imm.isActive()) {
				    	 imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
				     }
				     
				     getCust();
				}
				
				return f;
			}
        });
        
        btnBack = (TextView) this.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
        });
        
        btnFind = (ImageView) this.findViewById(R.id.btnFind);
        // The click listener sits on the surrounding layout, not on btnFind, so the whole area
        // starts a search; btnFind is only looked up.
        this.findViewById(R.id.layout_btnFind).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				 strKeyWord = edtCustId.getText().toString().trim();					//查询关键字
				 InputMethodManager imm = (InputMethodManager) arg0.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  		//隐藏输入法
			     if (imm.isActive()) {
			    	 imm.hideSoftInputFromWindow(arg0.getApplicationWindowToken() , 0);
			     }
			     
			     getCust();
			}
        });
        
        
        custListView = (ListView) this.findViewById(R.id.custList);
        mAdapter = new CustAdapter(this);
        custListView.setAdapter(mAdapter);
        
        custListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getItemAtPosition goes through CustAdapter.getItem, so this is the custList
				// element for the tapped row.
				currentBokaClient = (BokaClient) parent.getItemAtPosition(position);		//当前选择的连锁机构
				getCustDeploy();
			}
        	
        });
	}
	/**获取连锁机构信息*/
	final void getCust(){
		// The dialog is shown before the thread starts, and the handler dismisses it on whatever
		// code comes back. Because it is cancelable, the user can close it while the request is
		// still running.
		progressDialog=ProgressDialog.show(this,"提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);
        
        new Thread(new Runnable(){
			public void run(){
			  String jsonString="";
			  try {
				// The keyword is UTF-8 URL-encoded and null becomes empty. For example, "a b" is
				// sent as "a+b".
				String strUrl = String.format("http://%s%s?keyword=%s", "dns.service.example:22009/F-ZoneService", "/client", URLEncoder.encode(StringUtils.emptyIfNull(strKeyWord), "UTF-8"));
				jsonString = HttpUtil.get(strUrl);
				// If the response were null, this call would throw and land in the catch, which
				// reports code 2.
				if (!jsonString.equals("")) {
					// This assigns the shared field from the worker thread. The adapter shows the
					// new list only once the handler processes message 0.
					custList = JSON.parseArray(jsonString, BokaClient.class);
					if(custList.size()>0){
						 sendMsg(0);
					}else{
						//没有找到对应的连锁机构
						sendMsg(4);
					}
				}else{
					//没有找到对应的连锁机构
					sendMsg(4);
				}
			} catch (Exception e) {
				sendMsg(2);		//加载数据失败
				Log.e("SelectCustActivity", "示例用户登录选择连锁加载列表错误",e);
			}
			}
        }).start();
	}
	/**获取对应连锁机构的部署信息*/
	final void getCustDeploy(){

		// No progress dialog is shown for this request, so the handler's dismiss call does nothing
		// here.
		new Thread(new Runnable(){
			public void run(){
			  getDeploy();
			}
        }).start();
	}
	final void getDeploy(){
		// This local shadows the field strCustId. The field is set only from the store screen's
		// result in onActivityResult.
		String strCustId = currentBokaClient.getCustid();
		
		String jsonString="";
		try {
			String strUrl = String.format("http://%s%s?custId=%s", "dns.service.example:22009/F-ZoneService", "/client/deploy", URLEncoder.encode(StringUtils.emptyIfNull(strCustId), "UTF-8"));
			jsonString = HttpUtil.get(strUrl);
			// Here a null response, as well as an empty one, leads to code 1 rather than an
			// exception.
			if (!StringUtils.emptyIfNull(jsonString).equals("")) {
					strDeploy = jsonString;
					sendMsg(3);
			}else{
				//没有找到对应的连锁机构的部署信息
				sendMsg(1);
			}
		} catch (Exception e) {
			sendMsg(2);		//加载数据失败
			Log.e("SelectCustActivity", "获取连锁机构服务器配置信息列表错误",e);
		}
		
	}
	
	/**成功还是失败的消息提示*/
	@SuppressLint("HandlerLeak") Handler myHandler = new Handler()
	  {
	       @Override
	       public void handleMessage(Message msg)
	       {   
	    	   dismissProgressDialog();
	    	   // Codes: 0 list loaded, 1 no deployment data, 2 request failed, 3 deployment
	    	   // loaded, 4 no matching chain.
	    	   switch (msg.what)
	           {
	    	   	 case 0:
	    	   		 //加载数据列表成功
	    	   		 mAdapter.notifyDataSetChanged();
	    	   	 break;
	    	   	 case 1:
	    	   		ToastUtils.showShortToast("没有找到对应连锁机构的服务器配置信息", SelectCustActivity.this);
	    	   	 break;
	    	   	 case 2:
		    	   		ToastUtils.showShortToast("加载数据失败，请稍后再试", SelectCustActivity.this);
		    	 break;
	    	   	 case 3:
	    	   		 //配置信息获取成功
	    	   		 
	    	   		//跳转到选择门店
	    	   		 Intent intent = new Intent(SelectCustActivity.this,SelectStoreActivity.class);
	    	   		 // These keys are the same ones onActivityResult reads back when the store
	    	   		 // screen returns.
	    	   		 intent.putExtra("selectedCustId", currentBokaClient.getCustid());
	    	   		 intent.putExtra("selectedCustName", currentBokaClient.getCustname());
	    	   		 intent.putExtra("selectedCustDeploy", strDeploy);
	    	   		 startActivityForResult(intent, 2000);
	    	   	 break;
	    	   	case 4:
	    	   		//没有找到对应的连锁机构
	    	   		ToastUtils.showShortToast("没有找到对应的连锁机构", SelectCustActivity.this);
	    	   	 break;
	    	   		
	          }   
	      }   
	  };
	  /**发送消息*/
	final void sendMsg(int flag)   
	{   
	  // The message carries only the code. All result data travels through fields such as custList
	  // and strDeploy.
	  Message msg = new Message();   
	  msg.what = flag;   
	  myHandler.sendMessage(msg);   
	}  
	/**删除进度条*/
  	final void dismissProgressDialog(){
  		// Setting the field to null after dismissing means later messages, including those from
  		// the deployment fetch, skip this call.
  		if(progressDialog!=null){
  			progressDialog.dismiss();
  			progressDialog=null;
  		}
  	}
  	@Override
  	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  		super.onActivityResult(requestCode, resultCode, data);
  		
  		// Only request 2000 with result 1000 is forwarded. Any other result, such as backing out
  		// of the store screen, leaves this screen open for another choice.
  		if(requestCode == 2000 && resultCode == 1000){
  			strCustId = data.getStringExtra("selectedCustId");
  			strCustName = data.getStringExtra("selectedCustName");
  			strDeploy = data.getStringExtra("selectedCustDeploy");
  			// The store ID comes under "compId" and its name under "selectedStoreName". These keys
  			// must match the ones the store screen sets.
  			strCompId = data.getStringExtra("compId");	
  			strCompName = data.getStringExtra("selectedStoreName");
  			
  			  //将选择结果返回给上一页面
	   		 Intent intent = new Intent();
	   		 intent.putExtra("selectedCustId", strCustId);
	   		 intent.putExtra("selectedCustName", strCustName);
	   		 intent.putExtra("selectedCustDeploy", strDeploy);
	   		 intent.putExtra("compId", strCompId);	
	   		 intent.putExtra("selectedStoreName", strCompName);
	   		 SelectCustActivity.this.setResult(1000, intent);
	   		 SelectCustActivity.this.finish();
  		}
  	}
  	 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager inputMethodManager = (InputMethodManager) this
        .getSystemService(Context.INPUT_METHOD_SERVICE);
		// A touch that no child view consumes hides the keyboard on ACTION_DOWN, so tapping empty
		// space closes it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                		this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
		return super.onTouchEvent(event);
	}
	/**适配器*/
	private class CustAdapter extends BaseAdapter{
		
		private Context mContext;
		
		public CustAdapter(Context c){
			mContext = c;
		}

		@Override
		public int getCount() {
			return custList.size();
		}

		@Override
		public Object getItem(int position) {
			return custList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item ID because the entries carry no numeric key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache viewCache;
			
			// A row is inflated only when there is no recycled view. Its TextViews are looked up
			// once and kept in a View_Cache stored as the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.select_cust_item, null);
				
				viewCache = new View_Cache();
				viewCache.txtCustId = (TextView) convertView.findViewById(R.id.txtCustId);
				viewCache.txtCustName = (TextView) convertView.findViewById(R.id.txtCustName);
			}else{
				viewCache = (View_Cache) convertView.getTag();
			}
			
			// Guards the get call when the list is empty, though getCount would then be zero
			// anyway.
			if(custList.size() > 0){
				BokaClient custInfo=custList.get(position);
				if (custInfo != null) {
					viewCache.txtCustId.setText(custInfo.getCustid());
					viewCache.txtCustName.setText(custInfo.getCustname());
				}
			}
			
			// The holder is attached on every call. For recycled rows this re-attaches the same
			// object that was read from the tag.
			convertView.setTag(viewCache);
			return convertView;
		}
		
		private class View_Cache {
			public TextView txtCustId;
			public TextView txtCustName;
		}
		
	}

}
