/*
 * Binds weekly popular works into grid cells through the WAdapter base: convert casts each item to
 * View_WorkPopularWeekRank, and bindRank writes the rank label, view count and cover image.
 */
package com.rentelor.fzone.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.View_WorkPopularWeekRank;

import java.util.List;

public class HotWorkGridAdapter extends WAdapter {
    private RequestManager glideManager;
    public HotWorkGridAdapter(Context context, List<View_WorkPopularWeekRank> list) {
        super(context, R.layout.item_grid_ranklist_hotwork, list);
        // One request manager per adapter, reused for every cell.
        glideManager = Glide.with(context);
    }

    @Override
    protected void convert(WViewHolder holder, Object item) {
        bindRank(holder, (View_WorkPopularWeekRank) item);
    }

    protected void bindRank(WViewHolder holder, View_WorkPopularWeekRank rank) {

        // For example, rank 3 shows as NO.3.
        holder.setText(R.id.tv_No, "NO." + rank.getRankNo());
        holder.setText(R.id.tv_details, rank.getWorkViewWeekCount() + "");

        // placehold_ranklist shows while the image loads and when the load fails; the cover is
        // center-cropped to the cell's image view.
        glideManager.load(rank.getFrontImgUrl())
                .centerCrop()

                .error(R.drawable.placehold_ranklist)
                .placeholder(R.drawable.placehold_ranklist)
                .crossFade()
                .dontAnimate()
                .into((ImageView) holder.getView(R.id.imageView));

    }
}
