/*
 * Lists stores loaded from the server named by the "selectedCustDeploy" extra, lets the user
 * filter them by text and returns the chosen store to the caller. onCreate reads the customer
 * extras, wires the filter, back and list listeners, shows a progress dialog and calls loadData. A
 * background thread in getCompList fetches and parses the JSON, then posts message 2 or 3 to
 * myHandler. On the main thread, myHandler dismisses the dialog and fills both lists. Filtering
 * copies matches from gamAllList into gamList, which is what StoreAdapter shows.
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

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.Gam05;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectStoreActivity extends ActivityWrapper {

	String custId;
	String custName;
	String custDeploy;
	private TextView btnBack;//返回按钮
	private ImageView btnFind;//查找按钮
	
	EditText edtCompId;
	ProgressDialog progressDialog;
	private ListView storeListView;//门店列表
	/**
	 * Entries currently displayed by StoreAdapter; rebuilt by each filter run.
	 */
	List<Gam05> gamList = new ArrayList<Gam05>();// 列表数据
	/**
	 * Full loaded set that every filter run searches, so earlier filters never narrow later ones.
	 */
	List<Gam05> gamAllList = new ArrayList<Gam05>();// 列表数据

	/**
	 * Written by the loader thread just before it sends message 2; read by myHandler.
	 */
	List<Gam05> currentList;
	BaseAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_store);

		Intent intent = super.getIntent();
		custId = intent.getStringExtra("selectedCustId");
		custName = intent.getStringExtra("selectedCustName");
		custDeploy = intent.getStringExtra("selectedCustDeploy");
		
		edtCompId = (EditText)findViewById(R.id.edtCompId);
		edtCompId.clearFocus();
		edtCompId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isPerformed = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive())
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					
                    // Case-insensitive substring match on either store field; for example "AB"
                    // becomes "ab" and matches "xab1". An empty box matches every entry, since any
                    // string contains "".
                    List<Gam05> tmp = new ArrayList<Gam05>();
                    for (Gam05 g : gamAllList)
                    {
                        String str = edtCompId.getText().toString().toLowerCase();
                        if (g.getGae01c().toLowerCase().contains(str) || g.getGae02c().toLowerCase().contains(str))
                            tmp.add(g);
                    }
                    // Clearing first means a search with no matches leaves the list empty, and
                    // notifying in both branches makes the view show that.
                    gamList.clear();
                    if (tmp.size() > 0)
                    {
                        gamList.addAll(tmp);
                        mAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                    	mAdapter.notifyDataSetChanged(); 
                        ToastUtils.showShortToast("没有找到对应的门店", SelectStoreActivity.this);
                    }
					
					// Only IME_ACTION_DONE is consumed; other editor actions return false and fall
					// through to default handling.
					isPerformed = true;
				}
				return isPerformed;
			}
		});
		
		//处理返回
		btnBack = (TextView)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SelectStoreActivity.this.finish();
			}
		});	
		
		//处理查找
		btnFind = (ImageView)findViewById(R.id.btnFind);
		btnFind.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive())
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				
                // Same filter as the keyboard Done action, triggered by the find button.
                List<Gam05> tmp = new ArrayList<Gam05>();
                for (Gam05 g : gamAllList)
                {
                    String str = edtCompId.getText().toString().toLowerCase();
                    if (g.getGae01c().toLowerCase().contains(str) || g.getGae02c().toLowerCase().contains(str))
                        tmp.add(g);
                }
                gamList.clear();
                if (tmp.size() > 0)
                {
                    gamList.addAll(tmp);
                    mAdapter.notifyDataSetChanged();
                }
                else
                {
                	mAdapter.notifyDataSetChanged(); 
                    ToastUtils.showShortToast("没有找到对应的门店", SelectStoreActivity.this);
                }
			}
		});	
		
		//处理列表
		storeListView = (ListView)findViewById(R.id.storeList);
		mAdapter = new StoreAdapter(this);
		storeListView.setAdapter(mAdapter);
		storeListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				// getItemAtPosition goes through StoreAdapter.getItem, so the entry comes from the
				// filtered gamList rather than gamAllList.
				Gam05 sct = (Gam05) parent.getItemAtPosition(position);
				
				Intent intent = new Intent();
				intent.putExtra("selectedCustId", custId);
				intent.putExtra("selectedCustName", custName);
				intent.putExtra("selectedCustDeploy", custDeploy);
				intent.putExtra("compId", sct.getGae01c());
				intent.putExtra("selectedStoreName", sct.getGae02c());
				// Result code 1000 carries the customer extras echoed back unchanged, plus the
				// chosen store's id and name.
				SelectStoreActivity.this.setResult(1000, intent);
				SelectStoreActivity.this.finish();
				
			}
		});
		
        // Cancelable, so the user can close it early; myHandler null-checks it before dismissing.
        progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);
        loadData();
	}
	
	private void loadData()
	{
        // Android does not allow network I/O on the main thread, so the fetch runs here and
        // reports back through myHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getCompList();
            }
        }).start();
	}


    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
         public void handleMessage(Message msg) {   
              switch (msg.what) {  
              case 2:   //加载成功
                  if (progressDialog != null)
                  {
                      progressDialog.dismiss();
                      progressDialog = null;
                  }
              	
                  // Appends rather than replaces; loadData is only called from onCreate, so both
                  // lists start empty.
                  gamList.addAll(currentList);
                  gamAllList.addAll(currentList);
                  mAdapter.notifyDataSetChanged();
                  break;  
              case 3: //异常 
            	  if (progressDialog != null)
                  {
                      progressDialog.dismiss();
                      progressDialog = null;
                  }
                  ToastUtils.showShortToast("加载数据失败，请稍后再试", SelectStoreActivity.this);
                  break;  
              } 
         }  
    }; 
	
    /**
     * what=2 means loaded, and what=3 means failure.
     */
    private void sendMsg(int flag) {  
        Message msg = new Message();  
        msg.what = flag;  
        myHandler.sendMessage(msg); 
    }
    
    @SuppressLint("DefaultLocale") final void getCompList()
    {
        String str = String.format("http://%s%s", this.custDeploy, "/loadComp.action");

        try
        {
        	String s = HttpUtil.get(str);
            //解析返回列表
            currentList = JSON.parseArray(s, Gam05.class);
            sendMsg(2);
        }
        catch (Exception e)
        {
            sendMsg(3);
            Log.e("SelectStoreActivity","Acme用户登录选择门店加载列表错误",e);
        }
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch-downs that reach the activity, and not a child view, hide the keyboard of
		// whichever view has focus.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(SelectStoreActivity.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null)
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Reads the outer gamList directly, so notifyDataSetChanged after any change to that list is
	 * enough to refresh rows.
	 */
	private class StoreAdapter extends BaseAdapter {

		private Context mContext;
		
		public StoreAdapter(Context context)
		{
			this.mContext = context;
		}
		
		@Override
		public int getCount() {
			return gamList.size();
		}

		@Override
		public Object getItem(int position) {
			return gamList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the row position, so it changes when the filter changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if(convertView == null) {
				// Recycled rows are reused as they are; new rows are inflated without a parent.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.select_store_item, null);
			}
			
			// The holder is rebuilt on every call and never stored on the view, so both
			// findViewById lookups repeat for each row.
			View_Cache vc = new View_Cache();
			vc.txtStoreId = (TextView)convertView.findViewById(R.id.txtStoreId);
			vc.txtStoreName = (TextView)convertView.findViewById(R.id.txtStoreName);
			
			// Skips binding when the list is empty; otherwise the row at position is filled with
			// the store id and name.
			if (SelectStoreActivity.this.gamList.size() > 0)
			{
				Gam05 g = SelectStoreActivity.this.gamList.get(position);
	            if (g != null)
		        {
	            	vc.txtStoreId.setText(g.getGae01c());
	            	vc.txtStoreName.setText(g.getGae02c());	
		        }
			}

			return convertView;
		}

		private class View_Cache
		{
			public TextView txtStoreId;
			public TextView txtStoreName;
		}
	}
}
