/*
 * Lets the user choose how many points to spend on the goods passed in and returns that number to
 * the calling activity. initData keeps only goods marked for points, initView binds the widgets
 * and loads the balance, and dataBind lists the goods and sums how many points they can absorb.
 * dataBind reads goodsList, so initData must run before it. onClick checks the typed amount
 * against both the summed cap and the balance before returning it. Ten points equal one unit of
 * money throughout.
 */
package com.rentelor.fzone.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.WebPageActivity;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.listener.SimpleTextWatcher;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.service.UserService;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

import rx.functions.Action1;

/**
 * 功    能 ：积分兑换页
 */


public class UserScoreConvertActivity extends MallBaseActivity{

    TextView txtPoint;  //账户剩余积分
    Button btnUseScore; //确认兑换按钮
    TextView tvCanUseScore; //可用积分
    TextView tvCanUseMoney; //可抵扣现金
    ListView listView;  //可抵积分商品列表
    /**
     * After initData this holds only goods whose usePoint is nonzero, or null when the extra is
     * absent.
     */
    private ArrayList<MallGoods> goodsList; //获取前几页的积分商品列表
    EditText editUseScore;  //使用积分
    TextView tvCountMoney;  //人民币数量


    private WAdapter<MallGoods> adapter;
    /**
     * Sum of maxPoint times quantity over the kept goods, built up with += in dataBind from zero.
     */
    private int canUseScore; //可用积分
    private double canUseMoney; //可用电子货币

    public static final String USE_POINT = "use_point"; //传回前页的 使用积分信息
    private int useScore = 0;
    /**
     * Server balance, which stays 0 until loadUserPoint succeeds, so onClick rejects every
     * positive amount before then.
     */
    int userPoint = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_score_convert);
        RemoteLog.addLog("使用积分兑换");
    }

    @Override
    protected void initData() {
    goodsList = getIntent().getExtras().getParcelableArrayList("selectGoodsList");
//        去除未勾选兑积分的商品
        if(goodsList!=null){
            // Removal goes through the iterator so the list can shrink while it is being walked.
            Iterator<MallGoods> it = goodsList.iterator();
            while (it.hasNext()){
                MallGoods good = it.next();
                if(good.getUsePoint()==0){
                    it.remove();
                }
            }
        }
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        btnUseScore.setOnClickListener(this);
    obtainUser().subscribe(new Action1<F_User>() {
        @Override
        public void call(F_User user) {
            // The locally held point count is shown first, then loadUserPoint replaces it with the
            // server value when that arrives.
            int point = user.getPoint();
            loadUserPoint(user);
            txtPoint.setText(point + "");

        }
    });

//快捷输入 积分 输入事件监听
        editUseScore.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s.toString())){
                    tvCountMoney.setText(null);
                }else {
                    Integer integer;
                    try {
                        // Text that is not a number or lies outside the int range clears the
                        // preview instead of showing money.
                        integer = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        tvCountMoney.setText(null);
                        return;
                    }

                    // Points divided by ten give the money, so typing 25 shows the currency sign
                    // followed by 2.5.
                    tvCountMoney.setText(getString(R.string.code_rmb) + String.format("%.1f",( integer / 10f)));
                }
            }
        });
}

    final void loadUserPoint(F_User user) {
        UserService userService = new UserService(getBaseContext());
        // On failure only a toast appears, and userPoint keeps its old value.
        userService.getPoint("" +user.userId).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                txtPoint.setText("" +integer );
                userPoint = integer;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                showToast("获取用户积分失败");
            }
        });
    }

    @Override
    protected void dataBind() {
        if(goodsList!=null){
            adapter = new WAdapter<MallGoods>(this,R.layout.item_list_userscore,goodsList) {
                @Override
                protected void convert(WViewHolder holder, MallGoods item) {
                    holder.setImageUrl(R.id.img_goods,item.getImageUrl());
                    // The row's score is maxPoint times quantity, while the money on the next line
                    // is maxPoint alone divided by ten, so 30 shows 3.0.
                    holder.setText(R.id.tv_canUseScore,item.getMaxPoint()*item.getQuantity()+"");
                    holder.setText(R.id.tv_useMoney,getString(R.string.code_rmb)+String.format("%.1f",item.getMaxPoint()/10f));
                    holder.setText(R.id.tv_name,item.getGoodsName());
                }
            };
            listView.setAdapter(adapter);

//            计算可用积分和可用货币
            for(MallGoods good : goodsList){
                // For goods with maxPoint 30 and quantity 2 plus maxPoint 15 and quantity 1, the
                // sum is 75 points, shown as 7.5 in money.
                canUseScore += good.getMaxPoint() * good.getQuantity();
            }
            // The float product is widened to double, and %.1f rounds it for display.
            canUseMoney = canUseScore * 0.1f;
            tvCanUseScore.setText(canUseScore+"");
            tvCanUseMoney.setText(getString(R.string.code_rmb)+ String.format("%.1f",canUseMoney));


        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String use = editUseScore.getText().toString();
        if(TextUtils.isEmpty(use)){
            showToast("没有输入使用积分");
        }else {
            try {
                useScore = Integer.parseInt(use);
            } catch (NumberFormatException e) {
                // Unparsable or overflowing input becomes the largest int so the cap check below
                // always rejects it.
                useScore = Integer.MAX_VALUE;
            }
            // The cap from the selected goods is checked before the user's balance, so an amount
            // that exceeds both gets the cap message.
            if(useScore > canUseScore){
                showToast("使用积分不可超过可用积分");
            }else if ( useScore > userPoint){
                showToast("使用积分不可超过已有积分");
            }else {
                Intent intent = new Intent();
                intent.putExtra(USE_POINT,useScore);
                // The caller reads the chosen amount under USE_POINT from this result.
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    public void jump2GetPoint(){
        String link = StaticUrlLookup.getUrlByKey("pointInfo");
        // A null or empty link for the pointInfo key leaves the tap with no effect.
        if(!StringUtils.emptyIfNull(link).equals("")){
            Intent intent =  this.obtainIntent(WebPageActivity.class);
            intent.putExtra("fromPage", "");
            intent.putExtra("webLink", link);
            intent.putExtra("title", "积分说明");
            intent.putExtra("log", "查看积分说明");
            intent.putExtra("goBack",true); //跳转到 积分说明 的 时候 可以返回。
            startActivity(intent);

        }
    }
}
