/*
 * Shows one store passed in through the launching Intent (image, name with shortened city,
 * address) and lets the user start binding to it. When both custId and compId are non-empty the
 * store counts as an S3 store. For an S3 store, a background thread fetches its employee list as
 * JSON and reports the outcome to myHandler through sendMsg codes 1 to 3. The handler then fills
 * an adapter-backed list and dismisses the loading dialog. Tapping a row's check image records
 * that employee's id and mobile, which validate() then requires to match the current user's
 * mobile. The bind button forwards the store and employee data to StoreUnBindValidateActivity with
 * request code 1000, and a matching 1000 result is handed back to this screen's caller before it
 * finishes.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_StoreBindUser;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定指定门店
 */
public class StoreBindDetailActivity extends ActivityWrapper {

    // 选中的员工编号
    public static String empId = "";

    private TextView imgBack;// 返回
    private ImageView imgPicture;// 门店图片
    private TextView edtName;// 门店名称
    private TextView edtAddress;// 门店地址
    RelativeLayout rlEmpInfo;// 绑定员工(S3)
    ListView empListView;// 员工列表
    private TextView btnBind;// 绑定门店
    BaseAdapter empAdapter;
    // 员工列表
    List<F_StoreBindUser> empList = new ArrayList<F_StoreBindUser>();
    int intScreenHeight;// 屏幕高度
    int intListViewHeight;// 员工列表放入高度
    int intResult = 0;

    String strId = "";// 门店编号
    String strName = "";// 门店名称
    private String strCity = "";// 城市
    String strAddress = "";// 门店地址
    private String strImage = "";// 门店图片

    String custId = "";// 客户编号
    String compId = "";// 公司Id
    private String mobile = "";// 手机号
    String strS3Mobile = "";// S3员工手机号
    private boolean blnS3Store = false;// 是否S3门店
    String strPhone = "";// 门店电话

    ProgressDialog progressDialog = null;
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Code 1 means the list was parsed; a null or empty result keeps the employee
                    // section hidden rather than showing an empty list.
                    if (empList != null && empList.size() > 0) {
                        rlEmpInfo.setVisibility(View.VISIBLE);
                        setListViewHeight();
                        // A fresh adapter with an empty preselected id means no row starts
                        // checked.
                        empAdapter = new EmpAdapter(
                                StoreBindDetailActivity.this, "");
                        empListView.setAdapter(empAdapter);
                    } else {
                        rlEmpInfo.setVisibility(View.GONE);
                    }
                    break;
                // Code 2 comes from an exception while fetching or parsing; code 3 comes from an
                // empty body or a response that is not code 200 with success true.
                case 2:
                    ToastUtils.showShortToast("数据加载出错，请稍后再试",
                            StoreBindDetailActivity.this);
                    break;
                case 3:
                    ToastUtils.showShortToast("员工数据加载出错，请稍后再试",
                            StoreBindDetailActivity.this);
                    break;
                default:
                    break;
            }
            // 关闭加载窗口
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_bind_detail_list);
        Intent intent = super.getIntent();
        strId = intent.getStringExtra("id");// 门店编号
        strImage = intent.getStringExtra("image");
        strName = intent.getStringExtra("name");
        strCity = intent.getStringExtra("city");
        strAddress = intent.getStringExtra("address");
        custId = intent.getStringExtra("custId");
        compId = intent.getStringExtra("compId");
        strPhone = intent.getStringExtra("phone");
        // Clearing the static selection here means a value left by an earlier instance cannot
        // satisfy validate() on this screen.
        empId = "";
        // Both ids must be non-empty, with null treated as empty through emptyIfNull; otherwise
        // the store is bound without picking an employee and no employee list is fetched.
        blnS3Store = !StringUtils.emptyIfNull(custId).equals("")
                && !StringUtils.emptyIfNull(compId).equals("");
        // The logged-in user's mobile is what validate() compares against the chosen employee's
        // mobile.
        mobile = AppConfig.currentUser.mobile;
        // 返回
        imgBack = (TextView) findViewById(R.id.imgBack);
        // 门店图片
        imgPicture = (ImageView) findViewById(R.id.imgPicture);
        // 员工列表
        empListView = (ListView) findViewById(R.id.empListView);
        imgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreBindDetailActivity.this.finish();
            }
        });
        // 门店名称
        edtName = (TextView) findViewById(R.id.edtName);
        // 门店地址
        edtAddress = (TextView) findViewById(R.id.edtAddress);
        rlEmpInfo = (RelativeLayout) findViewById(R.id.rlEmpInfo);
        btnBind = (TextView) findViewById(R.id.btnBind);// 绑定门店
        btnBind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    Intent intent = new Intent();
                    intent.setClass(StoreBindDetailActivity.this,
                            StoreUnBindValidateActivity.class);
                    intent.putExtra("bindStore", true);
                    intent.putExtra("empId", empId);
                    intent.putExtra("custId", custId);
                    intent.putExtra("compId", compId);
                    intent.putExtra("shopId", strId);
                    intent.putExtra("salonName", strName);
                    intent.putExtra("salonAddress", strAddress);
                    intent.putExtra("shopPhone", strPhone);
                    // Request code 1000 is checked in onActivityResult together with result code
                    // 1000.
                    startActivityForResult(intent, 1000);
                }
            }
        });

        txtLocation = (TextView) findViewById(R.id.txtLocation);
        // The dialog is dismissed either just below on the non-S3 path or by myHandler once the
        // employee fetch reports back; being cancelable, the user can also close it early.
        progressDialog = ProgressDialog.show(StoreBindDetailActivity.this,
                "温馨提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);
        // 初始化
        iniTop();
        // 加载信息
        loadInfo();
        // 加载员工信息
        if (blnS3Store) {
            // loadData only starts a thread and returns, so the dialog stays up until the handler
            // runs.
            loadData();
        } else {
            // 关闭加载窗口
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

        RemoteLog.addLog(String.format("查看门店绑定 门店编号:%s", strId));
    }

    // 初始化
    private void iniTop() {
        intScreenHeight = this.getWindowManager().getDefaultDisplay()
                .getHeight();
        // The list offset is only set when the screen height is positive; otherwise it stays 0 and
        // setListViewHeight would give the list the whole screen height.
        if (intScreenHeight > 0) {
            intListViewHeight = 371;
        }
    }

    // 验证
    final boolean validate() {
        // Non-S3 stores always pass. S3 stores first need a selected employee, then that
        // employee's mobile must equal the user's, so the "select an employee" message wins when
        // both checks fail.
        boolean blnResult = true;
        // 如果是S3门店,必需选中员工
        if (blnS3Store) {
            if (StringUtils.emptyIfNull(empId).equals("")) {
                ToastUtils.showShortToast("请选择员工", this);
                blnResult = false;
                return blnResult;
            } else {
                // strS3Mobile is set in the row click handler at the same moment as the static
                // empId, so both describe the same employee.
                if (!mobile.equals(strS3Mobile)) {
                    ToastUtils.showShortToast("绑定员工注册手机号必须与S3员工手机号一致", this);
                    blnResult = false;
                    return blnResult;
                }
            }
        }
        return blnResult;
    }

    // 加载门店信息
    private void loadInfo() {
        // 加载门店图片
        getStoreImage();
        // 门店名称
        getStoreName();
        // 地址
        edtAddress.setText(strAddress);
        // 员工列表隐藏
        rlEmpInfo.setVisibility(View.GONE);
    }

    // 加载员工信息函数
    private void loadData() {
        // Network I/O stays off the main thread; results reach the UI only through sendMsg.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getEmpList();
            }
        }).start();
    }

    // 根据门店编号加载员工信息
    final void getEmpList() {
        String strResult = "";
        // The request URL is a fixed base plus the store id strId plus "/get", sent with the
        // device id as a header.
        String strURL = String.format("%s%s%s%s%s", "https://",
                "api.store.example", "/user/designer/shop/", strId, "/get");
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("device_id", DeviceUtil.getDeviceId(this));
            strResult = HttpUtil.getWithHeaders(strURL, headers);
            if (!StringUtils.emptyIfNull(strResult).equals("")) {
                // The expected body is an object with an int code, a boolean success and a string
                // result holding a JSON array; a missing key throws and ends in the catch as code
                // 2.
                JSONObject json = new JSONObject(strResult);
                int intCode = json.getInt("code");
                boolean blnStatus = json.getBoolean("success");
                String result = json.getString("result");
                if (intCode == 200 && blnStatus) {
                    // fastjson turns the array into F_StoreBindUser objects, replacing empList
                    // before message 1 makes the handler read it.
                    empList = JSON.parseArray(result,
                            F_StoreBindUser.class);
                    sendMsg(1);
                } else {
                    sendMsg(3);
                }
            } else {
                sendMsg(3);
            }
        } catch (Exception ee) {
            sendMsg(2);
            Log.e("StoreBindDetailActivity", "获取门店员工列表错误", ee);
        }
    }

    // 消息传递
    private void sendMsg(int what) {
        Message m = new Message();
        m.what = what;
        myHandler.sendMessage(m);
    }

    class EmpAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * This is the adapter's own copy of the selected id, compared with each row to decide its
         * checked state; it starts as whatever the constructor received.
         */
        String empId;

        public EmpAdapter(Context context, String empId) {
            this.mContext = context;
            this.empId = empId;
        }

        @Override
        public int getCount() {
            // Counts and items come straight from the outer empList, so the adapter always
            // reflects the list the worker thread last assigned.
            return empList.size();
        }

        @Override
        public Object getItem(int position) {
            return empList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(final int position, View view,
                            ViewGroup parent) {
            final View_Cache cache;
            // New views get a fresh holder; reused views bring back the holder stored as their tag
            // at the end of getView.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.store_bind_detail_item, null);
                cache = new View_Cache();
                cache.txtCode = (TextView) view.findViewById(R.id.txtCode);
                cache.txtName = (TextView) view.findViewById(R.id.txtName);
                cache.imgCheck = (ImageView) view.findViewById(R.id.imgCheck);
            } else {
                cache = (View_Cache) view.getTag();
            }
            if (empList.size() > 0) {
                final F_StoreBindUser item = empList.get(position);
                if (item != null) {
                    cache.txtCode.setText(item.getEmpId());
                    cache.txtName.setText(item.getName());
                    // Gives the image a tag before toString is called on it below.
                    if (cache.imgCheck.getTag() == null
                            || cache.imgCheck.getTag().toString().equals("")) {
                        cache.imgCheck.setTag(0);
                    }
                    if (cache.imgCheck.getTag().toString().equals("0")) {
                        cache.imgCheck.setImageResource(R.drawable.box_select);
                    } else {
                        cache.imgCheck
                                .setImageResource(R.drawable.box_uncheck);
                    }
                    // The final checked state comes from comparing the adapter's empId with this
                    // row's id, overriding the image chosen from the old tag, which on a recycled
                    // view may have been set for another row.
                    if (empId.equals(item.getEmpId())) {
                        cache.imgCheck.setImageResource(R.drawable.box_select);
                        cache.imgCheck.setTag(1);
                    } else {
                        cache.imgCheck
                                .setImageResource(R.drawable.box_uncheck);
                        cache.imgCheck.setTag(0);
                    }
                    cache.imgCheck.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tag "0" means unchecked, so a tap selects this row and a tap on a
                            // checked row clears the selection. Selecting replaces any earlier
                            // choice: after picking A then B, empId is B, and the redraw compares
                            // every row with B, so A shows unchecked.
                            if (cache.imgCheck.getTag().toString().equals("0")) {
                                cache.imgCheck
                                        .setImageResource(R.drawable.box_select);
                                cache.imgCheck.setTag(1);
                                empId = item.getEmpId();
                                // The selection is kept in the static field so validate() and the
                                // bind button read the same value; it is cleared in onCreate
                                // so each screen starts with no selection.
                                StoreBindDetailActivity.empId = empId;
                                strS3Mobile = item.getMobile();
                            } else {
                                cache.imgCheck
                                        .setImageResource(R.drawable.box_uncheck);
                                cache.imgCheck.setTag(0);
                                empId = "";
                                StoreBindDetailActivity.empId = empId;
                                strS3Mobile = "";
                            }
                            // Redrawing all rows lets the comparison in getView leave at most one
                            // box checked.
                            notifyDataSetChanged();
                        }
                    });
                }
            }
            // Storing the holder after binding lets the next reuse of this view find it.
            view.setTag(cache);
            return view;
        }

        public String getEmpId() {
            return empId;
        }

        public void setEmpId(String empId) {
            this.empId = empId;
        }

        class View_Cache {
            public ImageView imgCheck;// 是否选中
            public TextView txtCode;// 员工编号
            public TextView txtName;// 员工名称

            private View_Cache() {
            }
        }
    }

    // 设置ListView的高度
    final void setListViewHeight() {
        ViewGroup.LayoutParams params = empListView.getLayoutParams();
        // The list height is the screen height in pixels minus the stored dp offset converted to
        // pixels; for example, a 1920 px screen at density 3 gives 1920 − 1113 = 807 px.
        params.height = intScreenHeight
                - LayoutUtils.dpToPx(this, intListViewHeight);
        empListView.setLayoutParams(params);
    }

    private TextView txtLocation;

    // 加载门店图片
    private void getStoreImage() {
        ImageLoaderUtils.loadImage(strImage,imgPicture, R.drawable.placeholder);
    }

    // 门店名称
    private void getStoreName() {
        String strDesc = "";
        // The last character of the city is dropped before it is appended to the name; for
        // example, a city of "ABC" yields "name(AB店)". The length check keeps a single-character
        // city from becoming empty, and without a city only the name is shown.
        if (!StringUtils.emptyIfNull(strCity).equals("")
                && strCity.length() > 1) {
            this.strCity = strCity.substring(0, strCity.length() - 1);
            strDesc = String.format("%s(%s店)", strName, strCity);
        } else {
            strDesc = String.format("%s", strName);
        }
        edtName.setText(strDesc);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the 1000/1000 pair closes this screen, passing result 1000 on with an empty Intent;
        // any other result leaves the user here.
        if (requestCode == 1000 && resultCode == 1000) {
            Intent backData = new Intent();
            StoreBindDetailActivity.this.setResult(1000, backData);
            this.finish();
        }
        // 默认实现
        super.onActivityResult(requestCode, resultCode, data);
    }
}
