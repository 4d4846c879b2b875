/*
 * Shows the items of a package passed in by Intent: a header image above a list of goods rows.
 * initView binds the views through ButterKnife and reads the goods list and picture URL extras.
 * dataBind then builds a WAdapter over that list, so it depends on initView having run first.
 * fillItem renders one row, and getImageDefaultResource picks the placeholder image for both
 * header and rows from a goods item's brand.
 */
package com.rentelor.fzone.activity.lorealmall;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.PackageGoods;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.view.listview.MyListView;

import java.util.List;

/**
 * Description：套餐详情
 */

public class LORealPackageDetailActivity extends MallBaseActivity {

    private List<PackageGoods> goodsPackage;
    private String picUrl;
    ImageView imgPic;
    MyListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loreal_package_detail);
        RemoteLog.addLog("查看欧莱雅商城套餐详情");
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        // The extras "packageList" and "pic" are read with an unchecked cast. A missing list
        // leaves goodsPackage null, which dataBind reports with a toast.
        if (getIntent() != null) {
            goodsPackage = (List<PackageGoods>) getIntent().getSerializableExtra("packageList");
            picUrl = getIntent().getStringExtra("pic");
        }
    }

    @Override
    protected void dataBind() {
        super.dataBind();
        // When the list is null or empty, only a toast is shown, and the list and header image
        // stay unset.
        if (goodsPackage == null || goodsPackage.size() == 0) {
            showToast("套餐信息有误");
        } else {
            WAdapter<PackageGoods> adapter = new WAdapter<PackageGoods>(this, R.layout.item_loreal_list_package_detail, goodsPackage) {
                @Override
                protected void convert(WViewHolder holder, PackageGoods item) {
                    fillItem(holder, item, context);
                }
            };
            listview.setAdapter(adapter);
            // The header image's placeholder and error image come from the first goods item's
            // brand.
            int imgDefault = getImageDefaultResource(goodsPackage.get(0));
            Glide.with(this).load(picUrl).placeholder(imgDefault).error(imgDefault).into(imgPic);
        }
    }

    final void fillItem(WViewHolder holder, PackageGoods goods, Context context) {
        // The new flag wins over the hot flag. With neither flag set the badge is hidden, which
        // also clears it on a recycled row.
        if (goods.getLatestFlag() == 1) {
            holder.setImageResource(R.id.imgSign, R.drawable.img_loreal_new);
            holder.setVisible(R.id.imgSign, true);
        } else if (goods.getHotFlag() == 1) {
            holder.setImageResource(R.id.imgSign, R.drawable.img_loreal_hot);
            holder.setVisible(R.id.imgSign, true);
        } else {
            holder.setVisible(R.id.imgSign, false);
        }
        int imgDefault = getImageDefaultResource(goods);
        Glide.with(context).load(goods.getGoodsImg()).placeholder(imgDefault).error(imgDefault).into((ImageView) holder.getView(R.id.img_goods));
        holder.setText(R.id.tv_goodsName, goods.getGoodsName());
        // Shows the variant's color number and then its name, with a null name shown as empty;
        // with no variant the text is cleared for recycled rows.
        if (goods.getVariant() != null) {
            holder.setText(R.id.txtCate, String.format("%s %s", goods.getVariant().getColorNum(), StringUtils.emptyIfNull(goods.getVariant().getName())));
        } else {
            holder.setText(R.id.txtCate, "");
        }
        // Renders the currency symbol in small text, followed by the price in big text. For
        // example, a price of 99 shows a small symbol and then a large 99.
        holder.setText(R.id.tv_goodsMoney, Html.fromHtml(String.format("<small>%s</small><big>%s</big>",getResources().getString(R.string.code_rmb),goods.getGoodsPrice()+"")));
        TextView txtOriginalPrice = (TextView) holder.getView(R.id.txtOriginalPrice);
        // The original price is shown, struck through, only when it is above the current price.
        // For example, 129 against 99 shows it, while equal prices hide it.
        if (goods.getGoodsOriPrice() > goods.getGoodsPrice()) {
            txtOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.setText(R.id.txtOriginalPrice, StringUtils.formatTwoDecimals(goods.getGoodsOriPrice().doubleValue()));
            txtOriginalPrice.setVisibility(View.VISIBLE);
        } else {
            txtOriginalPrice.setVisibility(View.GONE);
        }
        // Prefixes the quantity with x, so a quantity of 3 shows as x3.
        holder.setText(R.id.tv_goodsCount,"x"+goods.getQuantity());
    }

    /**
     * Returns the second placeholder when the brand id, lowercased, equals one fixed id; a null
     * brand or id falls back to the default placeholder.
     */
    private int getImageDefaultResource(PackageGoods goods) {
        return goods.getBrand() != null && goods.getBrand().getId() != null
                && "matrix".equals(goods.getBrand().getId().toLowerCase()) ?
                R.drawable.img_loreal_placeholder2 : R.drawable.img_loreal_placeholder;
    }
}
