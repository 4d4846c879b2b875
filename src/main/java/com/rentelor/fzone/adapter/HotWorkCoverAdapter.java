/*
 * Supplies cover-flow views for a weekly ranking of works and repeats the list without end:
 * getCount reports Integer.MAX_VALUE for a non-empty list, and getRank maps any position back into
 * the list by modulo. Each item is a third of the screen wide. Its image is loaded through Glide
 * with one shared transformation, and its rank label is kept clear of the item's bottom strip.
 * Views are recycled through a holder stored in the view tag.
 */
package com.rentelor.fzone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.entity.View_WorkPopularWeekRank;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.view.transform.ReflectionTransformation;

import java.util.List;

/**
 * 方便排行榜集合为限制数量时，使用递环机制
 */
public class HotWorkCoverAdapter extends FancyCoverFlowAdapter {
    private Context context;
    private int itemWidth;
    private int itemHeight;
    /**
     * Fraction of item height used both by the transformation and by the rank label's bottom
     * margin, so the two stay aligned.
     */
    private float bottomMarginRatio = 0.2f;
    private ReflectionTransformation transformation;

    private List<View_WorkPopularWeekRank> items;

    @Override
    public Object getItem(int i) {
        return getRank(i);
    }

    public HotWorkCoverAdapter(Context context, List<View_WorkPopularWeekRank> items) {
        this.context = context;
        this.items = items;
        this.itemWidth = LayoutUtils.getScreenWidth(context) / 3;
        this.itemHeight = LayoutUtils.dpToPx(context,180);
        transformation = new ReflectionTransformation(context, bottomMarginRatio, 127, 1);
    }

    @Override
    public int getCount() {
        // An empty list reports zero so the cover flow never asks getRank for an item, where a
        // modulo by zero would throw.
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * mod size to ensure position points with correct item
     */
    public View_WorkPopularWeekRank getRank(int position) {
        // Example: with 5 ranks, position 12 gives 12 % 5 = 2, the third rank.
        return items.get(position % items.size());
    }

    @Override
    public View getCoverFlowItem(int i, View view, ViewGroup viewGroup) {
        HotWorkViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_fancy_ranklist_hotwork, viewGroup, false);
            view.setLayoutParams(new FancyCoverFlow.LayoutParams(itemWidth, itemHeight));
            viewHolder = new HotWorkViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (HotWorkViewHolder) view.getTag();
        }

        View_WorkPopularWeekRank rank = getRank(i);
        String url = rank.getFrontImgUrl();
        // getFrontImgUrl must not be null here. A URL ending in the fixed thumbnail query is
        // rewritten to request the item's own size, e.g. itemWidth 360 and itemHeight 540 give
        // w/360/h/520, matching the override below.
        if (url.endsWith("?imageView2/0/w/200/h/200")) {
            url = url.replace("?imageView2/0/w/200/h/200", "?imageView2/1/w/" + itemWidth + "/h/" + (itemHeight - 20));
            Logger.debug("rep:" + url);
        }
        Logger.debug(url);
        // An empty URL starts no load, so the image view is reset to the placeholder.
        if (!url.equals("")) {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .transform(transformation)
                    .override(itemWidth, itemHeight - 20)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .error(R.drawable.placeholder)
                    .into(viewHolder.coverImage);
        } else {
            // Cancels any earlier request on the recycled view, so it cannot finish later and
            // replace the placeholder.
            Glide.clear(viewHolder.coverImage);
            viewHolder.coverImage.setImageResource(R.drawable.placeholder);
        }

        viewHolder.rankNumberView.setText(rank.getRankNo() + "");
        viewHolder.viewCountView.setText("访问量:" + rank.getWorkViewWeekCount());
        return view;
    }

    /**
     * Not static because it reads the adapter's context, itemHeight and bottomMarginRatio; it is
     * built once per inflated view.
     */
    private class HotWorkViewHolder {
        public ImageView coverImage;
        public TextView rankNumberView;
        public TextView viewCountView;

        public HotWorkViewHolder(View view) {
            this.viewCountView = (TextView) view.findViewById(R.id.tv_count);
            this.rankNumberView = (TextView) view.findViewById(R.id.tv_number);
            this.coverImage = (ImageView) view.findViewById(R.id.imageView);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rankNumberView.getLayoutParams();
            // Lifts the rank label above the item's bottom fraction: itemHeight 540 gives 540 *
            // 0.2 = 108 px plus 3 dp, and the right margin is 5 dp. The label's parent must be a
            // RelativeLayout, or the cast fails.
            params.setMargins(0, 0, LayoutUtils.dpToPx(context,5), (int) (itemHeight * bottomMarginRatio) + LayoutUtils.dpToPx(context,3));
            this.rankNumberView.setLayoutParams(params);
        }
    }
}
