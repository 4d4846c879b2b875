/*
 * Shows the stores of the customer chosen on the previous screen and passes the picked store on to
 * employee selection. onCreate reads the customer extras and wires the controls. It then starts a
 * worker thread that downloads the store list as JSON into currentList and signals myHandler. The
 * handler copies that result into gamAllList, the full set used for lookups, and gamList, the
 * subset the adapter displays. Picking a store, by list tap or by typing its number, forwards the
 * customer extras plus the store id and name to AuthSelectEmpActivity and finishes this screen.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.Gam05;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthSelectStoreActivity extends ActivityWrapper {
    private TextView btnBack;
    private TextView btnFind;
    private ImageView btnOK;
    /**
     * gamList is what StoreAdapter shows and is replaced by the find filter; gamAllList keeps
     * every loaded store so each search and typed lookup runs against the full set.
     */
    List<Gam05> gamList = new ArrayList<Gam05>();// 适配器列表
    List<Gam05> gamAllList = new ArrayList<Gam05>();// 全部门店
    private ListView storeListView;
    BaseAdapter mAdapter;
    String custId;
    String custName;
    String custDeploy;
    /**
     * Filled from getBooleanExtra with a false default, so it is never null when unboxed below.
     */
    Boolean blnNoLogin;
    /**
     * Written by the worker thread in getCompList and read on the main thread in handleMessage
     * only after message 2, so it is always set before it is copied.
     */
    List<Gam05> currentList;
    ProgressDialog progressDialog;
    EditText edtCompId;

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // 加载数据
                    if (progressDialog != null) {
                        // The dialog is cancelable, so the user may already have closed it;
                        // dismissing and nulling it here makes a later message harmless.
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // Adds the loaded stores to both lists rather than replacing them, then
                    // notifyDataSetChanged makes the ListView re-query the adapter.
                    gamList.addAll(currentList);
                    gamAllList.addAll(currentList);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 3: // 加载数据失败
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    Toast.makeText(getApplicationContext(), "加载数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authselect_store);
        Intent mIntent = super.getIntent();
        custId = mIntent.getStringExtra("selectedCustId");
        custName = mIntent.getStringExtra("selectedCustName");
        custDeploy = mIntent.getStringExtra("selectedCustDeploy");
        blnNoLogin = mIntent.getBooleanExtra("NoLogin", false);
        edtCompId = (EditText) findViewById(R.id.edtCompId);
        edtCompId.clearFocus();

        btnOK = (ImageView) findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a prompt; before the load finishes gamAllList is empty,
                // so any typed number reports that no store was found.
                if (!edtCompId.getText().toString().equals("")) {
                    Gam05 gam = null;
                    boolean exists = false;
                    for (Gam05 itemgam : gamAllList) {
                        gam = itemgam;
                        // Exact but case-insensitive match on the store number, e.g. typing "a01"
                        // selects a store whose getGae01c is "A01"; a partial number does not
                        // match here, unlike the find dialog.
                        if (itemgam.getGae01c().equalsIgnoreCase(edtCompId.getText().toString())) {
                            Intent btnOKIntent = new Intent();
                            btnOKIntent.putExtra("selectedCustId", custId);
                            btnOKIntent.putExtra("selectedCustName", custName);
                            btnOKIntent.putExtra("selectedCustDeploy", custDeploy);
                            btnOKIntent.putExtra("selectedStoreId", gam.getGae01c());
                            btnOKIntent.putExtra("selectedStoreName", gam.getGae02c());
                            btnOKIntent.putExtra("NoLogin", blnNoLogin);
                            btnOKIntent.setClass(AuthSelectStoreActivity.this, AuthSelectEmpActivity.class);
                            startActivity(btnOKIntent);
                            // Finishing removes this screen from the back stack; the employee
                            // screen receives all the customer extras so it can keep going without
                            // it.
                            AuthSelectStoreActivity.this.finish();
                            exists = true;
                            break;

                        }
                    }
                    if (!exists)
                        ToastUtils.showShortToast("没有找到对应的门店", AuthSelectStoreActivity.this);
                } else {
                    ToastUtils.showShortToast("请输入门店号", AuthSelectStoreActivity.this);
                }
            }
        });
        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back starts the customer screen fresh and forwards only NoLogin, since the
                // customer choice is being redone.
                Intent btnBackIntent = new Intent(AuthSelectStoreActivity.this, AuthSelectCustActivity.class);
                btnBackIntent.putExtra("NoLogin", blnNoLogin);
                startActivity(btnBackIntent);
                AuthSelectStoreActivity.this.finish();
            }
        });

        btnFind = (TextView) findViewById(R.id.btnFind);
        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText text = new EditText(AuthSelectStoreActivity.this);
                new AlertDialog.Builder(AuthSelectStoreActivity.this).setTitle("请输入门店号或门店名称").setView(text)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                List<Gam05> gamTempList = new ArrayList<Gam05>();
                                for (Gam05 gam : gamAllList) {
                                    // Case-insensitive substring match on either the number or the
                                    // name. An empty query matches every store, so confirming a
                                    // blank dialog restores the full list.
                                    if (gam.getGae01c().toLowerCase().contains(text.getText().toString().toLowerCase())
                                            || gam.getGae02c().toLowerCase().contains(text.getText().toString().toLowerCase())) {
                                        gamTempList.add(gam);
                                    }
                                }
                                // With no match the current list is kept unchanged and only a
                                // toast is shown, so a failed search never empties the screen.
                                if (gamTempList.size() > 0) {
                                    gamList.clear();
                                    gamList.addAll(gamTempList);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showShortToast("没有找到对应的门店", AuthSelectStoreActivity.this);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

        storeListView = (ListView) findViewById(R.id.storeList);
        mAdapter = new StoreAdapter(AuthSelectStoreActivity.this);
        storeListView.setAdapter(mAdapter);
        storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through StoreAdapter.getItem, so the position indexes the
                // filtered gamList, not gamAllList.
                Gam05 gam = (Gam05) parent.getItemAtPosition(position); // 获取选中店
                Intent listViewItemClickIntent = new Intent();
                listViewItemClickIntent.putExtra("selectedCustId", custId);
                listViewItemClickIntent.putExtra("selectedCustName", custName);
                listViewItemClickIntent.putExtra("selectedCustDeploy", custDeploy);
                listViewItemClickIntent.putExtra("selectedStoreId", gam.getGae01c());
                listViewItemClickIntent.putExtra("selectedStoreName", gam.getGae02c());
                listViewItemClickIntent.putExtra("NoLogin", blnNoLogin);
                listViewItemClickIntent.setClass(AuthSelectStoreActivity.this, AuthSelectEmpActivity.class);

                startActivity(listViewItemClickIntent); // 打开自助认证选择员工页面
                AuthSelectStoreActivity.this.finish();
            }
        });
        // The dialog is shown before loadData so the user sees it for the whole download;
        // handleMessage dismisses it on success or failure.
        progressDialog = ProgressDialog.show(AuthSelectStoreActivity.this, "提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);
        loadData();

        // The usage log is written only when NoLogin is false.
        if (!blnNoLogin) RemoteLog.addLog("使用自助认证选择门店");
    }

    /** 加载数据 */
    private void loadData() {
        // The HTTP request blocks, so it runs on a new thread; results return to the UI only
        // through sendMsg and myHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getCompList();
            }
        }).start();
    }

    /**
     * Message codes: 2 means currentList holds the parsed stores, 3 means loading failed.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        myHandler.sendMessage(msg);
    }

    /** 根据当前用户所选品牌获取对应门店列表 */
    @SuppressLint("DefaultLocale")
    final void getCompList() {
        String urlStr = String.format("http://%s%s", custDeploy, "/loadComp.action");
        try {
            String jsonData = HttpUtil.get(urlStr);
            currentList = JSON.parseArray(jsonData, Gam05.class);
            sendMsg(2);
        } catch (Exception ex) {
            sendMsg(3);
            if (blnNoLogin)
                Log.e("AuthSelectStoreActivity", "用户账号关联选择门店加载列表错误", ex);
            else
                Log.e("AuthSelectStoreActivity", "自助认证选择门店加载列表错误", ex);
        }
    }

    /** 默认的ListView适配器 */
    private class StoreAdapter extends BaseAdapter {
        private Context mContext;

        public StoreAdapter(Context context) {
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
            // Positions serve as ids; they refer to the current gamList and change whenever the
            // find filter replaces it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View_Cache viewCache;
            // A new row is inflated only when there is no recycled view; otherwise the two
            // TextViews come from the View_Cache stored in its tag, avoiding repeated
            // findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.authselect_store_item, null);
                viewCache = new View_Cache();
                viewCache.txtStoreId = (TextView) convertView.findViewById(R.id.txtStoreId);
                viewCache.txtStoreName = (TextView) convertView.findViewById(R.id.txtStoreName);
            } else {
                viewCache = (View_Cache) convertView.getTag();
            }
            if (gamList.size() > 0) { // 有记录
                Gam05 dvr = gamList.get(position);// 获取当前
                if (dvr != null) {
                    viewCache.txtStoreId.setText(dvr.getGae01c()); // 门店号
                    viewCache.txtStoreName.setText(dvr.getGae02c()); // 门店名称
                }
            }
            // The tag is set on every call, so a freshly inflated row carries its cache when it is
            // recycled later.
            convertView.setTag(viewCache);
            return convertView;
        }

        /** 视图缓存 */
        private class View_Cache {
            public TextView txtStoreId;
            public TextView txtStoreName;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A touch down on an area no child consumed hides the soft keyboard of the focused view,
        // e.g. after typing in edtCompId.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

}
