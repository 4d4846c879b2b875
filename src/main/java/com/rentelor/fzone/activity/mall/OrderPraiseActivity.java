/*
 * Lets the user write a review for each item of one order and submit all of them together. The
 * goods list and order number arrive as intent extras. PraiseAdapter shows one row per item and
 * keeps each row's typed text in a SparseArray keyed by row position. A click on the footer button
 * collects the non-empty texts as comments, resolves the current user and sends them with the
 * order number through MallGoodsService while a progress dialog shows. On success it returns
 * RESULT_OK and closes.
 */
package com.rentelor.fzone.activity.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.ShapeInject;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.MallGoodsComment;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.listener.SimpleTextWatcher;
import com.rentelor.fzone.service.MallGoodsService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.ImageLoaderUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 点评
 */

public class OrderPraiseActivity extends MallBaseActivity {
    /**
     * Extra keys the launching intent must fill: the order number string and a parcelable
     * ArrayList of MallGoods.
     */
    public static final String ORDERNO = "OrderPraiseActivity_orderNo";
    public static final String GOODSLIST = "OrderPraiseActivity_goodsList";
    /**
     * Package-visible so the generated view binder can assign it during ButterKnife.bind.
     */
    ListView listView;
    private Button btn_foot;
    private View footView;
    private ArrayList<MallGoods> mallGoodsList;
    private PraiseAdapter adapter;
    /**
     * Created lazily on the first submit, then reused.
     */
    MallGoodsService mallService;

    String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_praise);
        RemoteLog.addLog("查看订单评价");
    }

    @Override
    protected void initView() {
        // Binding here fills listView, which dataBind uses, so this must run before dataBind.
        ButterKnife.bind(this);
        // The footer holds the submit button; it is the only view this class registers for clicks.
        footView = LayoutInflater.from(OrderPraiseActivity.this).inflate(R.layout.foot_list_order_praise, null);
        btn_foot = (Button) footView.findViewById(R.id.btn);
        ShapeInject.init().corners(5).solid(Color.parseColor("#009cff"))
                .on(btn_foot);
        btn_foot.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent indent = getIntent();
        // Both extras are required: a missing bundle throws here, and a missing list fails later
        // in the adapter's getCount.
        mallGoodsList = indent.getExtras().<MallGoods>getParcelableArrayList(GOODSLIST);
        orderNo = indent.getExtras().getString(ORDERNO);

        adapter = new PraiseAdapter(OrderPraiseActivity.this, mallGoodsList);
    }

    @Override
    protected void dataBind() {
        super.dataBind();
        // On older platform versions footer views must be added before setAdapter, so keep this
        // order.
        listView.addFooterView(footView);
        listView.setAdapter(adapter);
        // Lets the EditText in each row take focus instead of the row itself.
        listView.setItemsCanFocus(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The result is null when no row text was ever recorded and empty when all recorded texts
        // are blank; both cases stop here.
        final ArrayList<MallGoodsComment>  allComment = adapter.getAllComment();
        if(allComment == null || allComment.size() == 0){
            showToast("请至少添加一条评论");
            return;
        }

        // The user id is sent as a string with orderNo and the collected comments; the progress
        // dialog shows on subscribe and is dismissed on both success and error.
        obtainUser().doOnNext(new Action1<F_User>() {
            @Override
            public void call(F_User f_user) {
                if (mallService == null)
                    mallService = new MallGoodsService(OrderPraiseActivity.this);
            }
        }).flatMap(new Func1<F_User, Observable<Boolean>>() {

            @Override
            public Observable<Boolean> call(F_User f_user) {
                return mallService.addGoodsComments(f_user.userId + "", orderNo, allComment);
            }
        }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showProDialog();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                disMissProDialog();
                showToast("评论成功");
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                disMissProDialog();
                // AppException messages are shown as they are; any other error gets a generic
                // failure message.
                if (throwable instanceof AppException)
                    showToast(throwable.getMessage());
                else
                    showToast("评论失败");
            }
        });
    }

    class PraiseAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<MallGoods> data;
        LayoutInflater layoutInflater;
        /**
         * Maps row position to typed text and outlives the recreated row views, so text typed in a
         * row that scrolls away comes back in getView.
         */
        SparseArray<String> praiseArr = new SparseArray<>();

        public PraiseAdapter(Context context, ArrayList<MallGoods> mallGoodsList) {
            this.context = context;
            data = mallGoodsList;
            layoutInflater = LayoutInflater.from(context);
        }

        public SparseArray<String> getPraiseArr() {
            return praiseArr;
        }
        /**
         * Example: praiseArr {0: "nice", 2: ""} yields one comment with the goods id of item 0,
         * and item 2 is skipped as empty. Keys are positions, so data must not be reordered once
         * text is entered.
         */
        public ArrayList<MallGoodsComment> getAllComment(){
            ArrayList<MallGoodsComment> arrayList = null;
            if (praiseArr.size() == 0) {
                return arrayList;
            }
            arrayList = new ArrayList<>();
            for (int i = 0; i < praiseArr.size(); i++) {
                int key = praiseArr.keyAt(i);
                String content = praiseArr.valueAt(i);
                if (!TextUtils.isEmpty(content))
                    arrayList.add(new MallGoodsComment(data.get(key).getGoodsId(), content));
            }
            return arrayList;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, so each row gets
            // a fresh EditText with exactly one watcher.
            convertView = layoutInflater.inflate(R.layout.item_list_order_praise, parent, false);
            MallGoods mallGoods = data.get(position);
            ImageLoaderUtils.loadImage(mallGoods.getImageUrl(), (ImageView) convertView.findViewById(R.id.img_goods), R.drawable.placeholder);
            TextView tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            final TextView tv_wordCount = (TextView) convertView.findViewById(R.id.tv_wordCount);
            tv_goodsName.setText(mallGoods.getGoodsName());
            EditText edit_word = (EditText) convertView.findViewById(R.id.edit_word);
            edit_word.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The count label shows the current length; for example, typing "good" gives
                    // "4/200".
                    tv_wordCount.setText(s.toString().length() + "/200");
                    praiseArr.put(position, s.toString());
                }
            });
            // Restores the saved text after the watcher is attached, so setting it also refreshes
            // the count label and writes it back to praiseArr.
            edit_word.setText(praiseArr.get(position));
            return convertView;
        }
    }


}
