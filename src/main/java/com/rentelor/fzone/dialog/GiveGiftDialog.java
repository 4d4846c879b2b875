/*
 * Shows the gifts that come with a purchase in a square dialog sized from the screen width;
 * tapping outside or on the close area closes it. The four-argument constructor stores the data,
 * then setupView sizes the window and sets the title, then setupList attaches a GiftAdapter. The
 * adapter calls back into bindGift for every row, and bindGift reads the gifts and brand fields.
 */
package com.rentelor.fzone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.Goods;
import com.rentelor.fzone.entity.GoodsGift;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;

import java.util.List;

public class GiveGiftDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private List<GoodsGift> gifts;
    private LinearLayout llClose;
    private ListView listView;
    private TextView titleText;
    private String title;

    private String brand;

    /**
     * Sets only the theme; it loads no layout and assigns no fields, while the other constructor
     * builds on it.
     */
    public GiveGiftDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    public GiveGiftDialog(Context context, List<GoodsGift>gifts, String brand, String title)
    {
        this(context, R.style.BaiduStickyRiceDialog);
        setContentView(R.layout.dialog_loreal_give);
        // Fields are assigned before setupView and setupList because both read the context, title
        // and gift list stored here.
        this.context = context;
        this.gifts = gifts;
        this.brand = brand;
        this.title = title;
        setupView();
        setupList();
    }

    private void setupView() {
        setCanceledOnTouchOutside(true);

        // Width is the screen width less 60dp, used for both width and height; if dpToPx gives
        // 180px on a 1080px screen, the dialog is 900 by 900px.
        int width = (LayoutUtils.getScreenWidth(context) - LayoutUtils.dpToPx(context,60));

        Window window = getWindow();
        // Clearing the decor view padding lets the content use the whole computed size.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.height = width;
        window.setAttributes(layoutParams);

        llClose = (LinearLayout) findViewById(R.id.llClose);
        llClose.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);

        titleText = (TextView) findViewById(R.id.txtTitle);
        // A null or empty title falls back to the fixed default heading.
        if(!StringUtils.emptyIfNull(title).equals("")) {
            titleText.setText(title);
        }else titleText.setText("购买赠送");
    }

    private void setupList() {
        GiftAdapter adapter = new GiftAdapter(this,context, R.layout.item_loreal_give,gifts);
        listView.setAdapter(adapter);
    }

    final void bindGift(WViewHolder holder, GoodsGift gift, Context context ){
        Goods goods = gift.getGiftGoods();

        // The new badge wins over the hot badge when both flags are 1; with neither flag set, the
        // badge view is hidden.
        if(goods.getLatestFlag() == 1) {
            holder.setImageResource(R.id.imgSign, R.drawable.img_loreal_new);
            holder.setVisible(R.id.imgSign, true);
        }
        else if(goods.getHotFlag() == 1) {
            holder.setImageResource(R.id.imgSign, R.drawable.img_loreal_hot);
            holder.setVisible(R.id.imgSign, true);
        }else
            holder.setVisible(R.id.imgSign, false);
        // The same brand-dependent drawable is Glide's placeholder while loading and its fallback
        // when loading fails.
        int placeholderRes = this.placeholderResource();
        Glide
                .with(context)
                .load(goods.getGoodsImg())
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .into((ImageView) holder.getView(R.id.img_goods));
        holder.setText(R.id.tv_goodsName, goods.getGoodsName());
        holder.setText(R.id.tv_goodsCount, "x" + gift.getQuantity());

        // The divider is hidden under the row whose gift goods id equals the last gift's, so the
        // final row has no separator; any other gift with that same id also loses its divider.
        if(gifts!=null && gifts.size()>0) {
            if (gift.getGiftGoodsId().equals(gifts.get(gifts.size() - 1).getGiftGoodsId()))
                holder.setVisible(R.id.vw, View.GONE);
            else holder.setVisible(R.id.vw, View.VISIBLE);
        }
    }

    private int placeholderResource(){
        // Only a brand equal to "matrix", ignoring case, selects the second placeholder; null,
        // empty or any other brand gets the first.
        if(StringUtils.emptyIfNull(brand).equals("") || !"matrix".equals(brand.toLowerCase())){
            return R.drawable.img_loreal_placeholder;
        }
        return R.drawable.img_loreal_placeholder2;
    }

    @Override
    public void onClick(View v) {
        // Only the close area registers this dialog as its listener, so any click that reaches
        // here closes the dialog.
        this.dismiss();
    }
}
