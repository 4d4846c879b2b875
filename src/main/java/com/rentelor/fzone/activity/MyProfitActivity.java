/*
 * Shows the signed-in user's earnings screen: the payout account taken from AppConfig.currentUser,
 * the total and current-month amounts, and a list of income entries. onCreate wires the views,
 * opens a cancellable progress dialog, fills in the account and the detail link, then starts one
 * background thread that runs getFund, getFundByMonth and loadList in that order. Each request
 * stores its result in a field and posts a code through sendMsg to myHandler, which updates the
 * views on the thread that created the activity. Returning from the setup screen with code 10000
 * reruns iniAccount.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_Income;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收益
 */
public class MyProfitActivity extends ActivityWrapper
{

    private TextView btnBack;
    private TextView btnConfig;

    /**
     * Total earnings, written by the background thread in getFund and read by handler case 1;
     * userCurrMonthFund is the same pair for getFundByMonth and case 7.
     */
    double userFund = 0.0;
    double userCurrMonthFund = 0.0;

    /**
     * userList backs FundAdapter; userAllList receives the same rows in handler case 2.
     */
    List<F_Income> userList = new ArrayList<F_Income>();
    List<F_Income> userAllList = new ArrayList<F_Income>();
    /**
     * Holds the last batch parsed by loadList until handler case 2 copies it into the two lists.
     */
    List<F_Income> currentList;

    private ListView fundList;
    private ProgressDialog progressDialog;

    TextView tvProfit;
    TextView tvCurrMonthProfit;
    BaseAdapter mAdapter;

    private TextView tvAccount, tvAccountName, tvBank, txtShowDetail;

    private View vw01;

    /**
     * Shown in all three account fields when neither a personal nor a company account is set.
     */
    private final String strNoAccount = "未设置";
    private final String strAliPay = "支付宝";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofit);

        tvAccount = (TextView) findViewById(R.id.tvAccount);
        tvProfit = (TextView) findViewById(R.id.tvProfit);
        tvCurrMonthProfit = (TextView) findViewById(R.id.tvCurrentMonthProfit);
        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });

        btnConfig = (TextView) findViewById(R.id.tvConfig);
        btnConfig.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                Intent _intent = new Intent(MyProfitActivity.this, MyProfitSetupActivity.class);
                startActivityForResult(_intent, 10000);
            }
        });

        tvAccountName = (TextView) findViewById(R.id.tvAccountName);
        tvBank = (TextView) findViewById(R.id.tvBank);

        txtShowDetail = (TextView) findViewById(R.id.txtShowDetail);

        vw01 = findView(R.id.vw01);

        fundList = (ListView) findViewById(R.id.fundList);
        mAdapter = new FundAdapter(MyProfitActivity.this);
        fundList.setAdapter(mAdapter);

        // This dialog is dismissed only through disposePdialog, on message 2 or 3, or by the user
        // since it is cancelable.
        progressDialog = ProgressDialog.show(MyProfitActivity.this, "提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);
        // Account and detail link come from local data and are set right away; only loadData
        // touches the network.
        iniAccount();
        getDetail();
        loadData();
        RemoteLog.addLog("查看我的收益");

    }

    /**
     * 刷新收益账户信息
     */
    private void iniAccount()
    {
        // 账户没有设置的情况下
        if (StringUtils.emptyIfNull(AppConfig.currentUser.alipayAccount).equals("") && StringUtils.emptyIfNull(AppConfig.currentUser.CompanyAccount).equals(""))
        {
            // Reached when both account strings are null or empty, since emptyIfNull turns null
            // into "" before the comparison.
            tvAccount.setText(strNoAccount);
            tvAccountName.setText(strNoAccount);
            tvBank.setText(strNoAccount);

        }
        else if ((AppConfig.currentUser.accountType == 1 || AppConfig.currentUser.accountType == 2) && !StringUtils.emptyIfNull(AppConfig.currentUser.alipayAccount).equals("") && !StringUtils.emptyIfNull(AppConfig.currentUser.userRealName).equals(""))
        {
            // The personal account wins over the company one; it needs accountType 1 or 2 plus a
            // non-empty account and real name, and type 1 shows the Alipay label while type 2
            // shows the bank name.
            tvAccount.setText(AppConfig.currentUser.alipayAccount);
            tvAccountName.setText(AppConfig.currentUser.userRealName);
            if (AppConfig.currentUser.accountType == 1)
            {
                tvBank.setText(strAliPay);
            }
            else
            {
                tvBank.setText(AppConfig.currentUser.bankName);
            }
        }
        else if ((AppConfig.currentUser.companyAccountType == 1 || AppConfig.currentUser.companyAccountType == 2) && !StringUtils.emptyIfNull(AppConfig.currentUser.CompanyAccount).equals("") && !StringUtils.emptyIfNull(AppConfig.currentUser.CompanyRealName).equals(""))
        {
            // Used only when the personal branch fails. If no branch matches, for example an
            // account set with accountType 0 and no usable company account, the three views keep
            // whatever text they had.
            tvAccount.setText(AppConfig.currentUser.CompanyAccount);
            tvAccountName.setText(AppConfig.currentUser.CompanyRealName);
            if (AppConfig.currentUser.companyAccountType == 1)
            {
                tvBank.setText(strAliPay);
            }
            else
            {
                tvBank.setText(AppConfig.currentUser.CompanyBankName);
            }
        }
    }

    /**
     * 查看收益账单明细或收益明细
     */
    private void getDetail()
    {
        // The "{id}" placeholder in the looked-up URL is replaced with the current user's id, and
        // the final string is captured by the click listener below.
        final String shareURL = StaticUrlLookup.getUrlByKey("myIncomeDetail").replace("{id}", "" + AppConfig.currentUser.userId);
        if (!StringUtils.emptyIfNull(shareURL).equals(""))
        {
            txtShowDetail.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    Intent _intent = new Intent(MyProfitActivity.this, WebPageActivity.class);
                    _intent.putExtra("webLink", shareURL);
                    _intent.putExtra("title", "收益明细");
                    _intent.putExtra("log", "查看收益明细");
                    startActivity(_intent);
                }
            });
        }
        else
        {
            // With no URL the detail text stays visible but tapping it does nothing.
            txtShowDetail.setOnClickListener(null);
        }
    }

    private void loadData()
    {
        // A single thread runs the three blocking requests one after another, so the list arrives
        // only after both amount requests finish or fail.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                getFund();
                getFundByMonth();
                loadList();
            }
        }).start();
    }

    /** 加载收益列表 **/
    final void loadList()
    {
        // The user id is written into the query string with %d.
        String url = String.format("http://%s%s?userId=%d", "api.example:22009/F-ZoneService", "/income/listByMonth", AppConfig.currentUser.userId);
        try
        {
            String result = HttpUtil.get(url);
            if (!StringUtils.emptyIfNull(result).equals(""))
            {
                // The parsed list goes into a field rather than into the Message, so handler case
                // 2 reads currentList.
                currentList = JSON.parseArray(result, F_Income.class);
                sendMsg(2);
            }
            else
            {
                // An empty or null body counts as a failure and shows the error toast.
                sendMsg(3);
            }
        }
        catch (Exception e)
        {
            // Any exception, including a JSON parse error, also ends in message 3.
            sendMsg(3);
            Log.e("MyProfitActivity", "我的收益获取收益列表数据错误", e);
        }
    }

    /** 获取用户收益 **/
    final void getFund()
    {
        String url = String.format("http://%s%s?userId=%d", "api.example:22009/F-ZoneService", "/user/fund", AppConfig.currentUser.userId);
        try
        {
            String result = HttpUtil.get(url);
            if (!StringUtils.emptyIfNull(result).equals(""))
            {
                // A non-numeric body makes parseDouble throw, which leads to message 3; an empty
                // body sends nothing, so the total text stays as it was.
                userFund = Double.parseDouble(result);
                sendMsg(1);
            }
        }
        catch (Exception e)
        {
            sendMsg(3);
            Log.e("MyProfitActivity", "我的收益获取收益金额数据错误", e);
        }
    }

    /** 获取用户本月收益 **/
    final void getFundByMonth()
    {
        String url = String.format("http://%s%s?userId=%d", "api.example:22009/F-ZoneService", "/income/getFundByMonth", AppConfig.currentUser.userId);
        try
        {
            String result = HttpUtil.get(url);
            if (!StringUtils.emptyIfNull(result).equals(""))
            {
                // Same handling as getFund: parse errors lead to message 3, an empty body leaves
                // the monthly text unchanged.
                userCurrMonthFund = Double.parseDouble(result);
                sendMsg(7);
            }
        }
        catch (Exception e)
        {
            sendMsg(3);
            Log.e("MyProfitActivity", "我的收益获取本月收益金额数据错误", e);
        }
    }

    private void sendMsg(int what)
    {
        Message msg = new Message();
        msg.what = what;
        // Handing work to myHandler moves view updates off the worker thread.
        myHandler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Codes: 1 total, 2 list loaded, 3 request failed, 7 monthly total; any other code is
            // ignored.
            switch (msg.what)
            {
                // The amount is shown as the currency string resource followed by
                // StringUtils.formatTwoDecimals of userFund.
                case 1:
                    // 显示收益总额
                    tvProfit.setText(getResources().getString(R.string.code_rmb) + StringUtils.formatTwoDecimals(userFund));
                    break;
                // Appends the new rows to both lists, then notifyDataSetChanged makes the ListView
                // ask getCount and getView again.
                case 2:
                    // 加载收益列表
                    disposePdialog();
                    userList.addAll(currentList);
                    userAllList.addAll(currentList);
                    mAdapter.notifyDataSetChanged();
                    break;
                // Each failed request posts its own 3, so up to three toasts can appear in one
                // load; the dialog is closed only on the first.
                case 3:
                    // 调用webservice错误提示
                    disposePdialog();
                    Toast.makeText(getApplicationContext(), "加载数据失败，请稍后再试", Toast.LENGTH_SHORT).show();

                    break;
                case 7:
                    // 显示本月收益
                    tvCurrMonthProfit.setText(getResources().getString(R.string.code_rmb) + StringUtils.formatTwoDecimals(userCurrMonthFund));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the activity's userList directly; that list is changed only inside myHandler, on the
     * same thread that draws the list.
     */
    private class FundAdapter extends BaseAdapter
    {
        private Context mContext;

        public FundAdapter(Context context)
        {
            mContext = context;
        }

        @Override
        public int getCount()
        {
            return userList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View_Cache holder = null;
            if (null == convertView)
            {
                // New rows are inflated with no parent; their view holder is attached as the tag
                // further down so a recycled row can return it.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.myprofit_item, null);
                holder = new View_Cache();
                holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                holder.txtProfit = (TextView) convertView.findViewById(R.id.txtProfit);
                holder.txtSource = (TextView) convertView.findViewById(R.id.txtSource);

            }
            else
            {
                // Recycled rows reuse the holder stored earlier, which skips the findViewById
                // lookups.
                holder = (View_Cache) convertView.getTag();
            }

            // Guards against an empty list; a null entry leaves the recycled row's old text in
            // place.
            if (userList.size() > 0)
            {
                F_Income _item = userList.get(position);
                if (_item != null)
                {
                    holder.txtDate.setText(_item.getIncomeDate());
                    holder.txtProfit.setText(StringUtils.formatTwoDecimals(_item.getIncomeMoney()));
                    holder.txtSource.setText(StringUtils.emptyIfNull(_item.getIncomeDesc()));
                }
            }
            // Runs for both new and recycled rows, so every returned view carries its holder.
            convertView.setTag(holder);
            return convertView;
        }

        private class View_Cache
        {
            public TextView txtDate;
            public TextView txtProfit;
            public TextView txtSource;
        }
    }

    /** 关闭加载窗体 **/
    final void disposePdialog()
    {
        // Clearing the reference makes later calls do nothing, so messages 2 and 3 can both call
        // this without harm.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request 10000 returning result code 10000 refreshes the account text; a cancel or
        // any other result keeps it unchanged.
        if (requestCode == 10000 && resultCode == 10000)
        {
            // 刷新收益账户
            iniAccount();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
