/*
 * Binds a user ranking into list rows through the WAdapter base: convert casts each item to
 * View_Rank, and bindRank fills in the avatar, zero-padded row number, name, weekly work count and
 * level star.
 */
package com.rentelor.fzone.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.View_Rank;

import java.util.List;

public class RankListAdapter extends WAdapter {
    private RequestManager glideManager;
    public RankListAdapter(Context context, List<View_Rank> list) {
        super(context, R.layout.item_list_ranklist_reduser, list);

        // The request manager is created once per adapter and reused for every row.
        glideManager = Glide.with(context);
    }

    @Override
    protected void convert(WViewHolder holder, Object item) {
        bindRank(holder, (View_Rank) item);
    }

    protected void bindRank(WViewHolder holder, View_Rank rank) {
        // noavatar shows while the avatar loads and when the load fails.
        glideManager.load(rank.getNewAvatarThumbnail())
                .centerCrop()
                .error(R.drawable.noavatar)
                .placeholder(R.drawable.noavatar)
                .dontAnimate()
                .into((ImageView) holder.getView(R.id.imageView));

        String rowStr = "";
        int row = rank.getRowNumber();
        // Pads to three digits: 7 gives 007, 42 gives 042, and 123 and above stay as they are.
        if(row<10){
            rowStr = "00"+row;
        }else if( row<100){
            rowStr = "0"+row;
        }else{
            rowStr = ""+row;
        }
        holder.setText(R.id.tv_number, rowStr);
        holder.setText(R.id.tv_name, rank.getRealName());
        holder.setText(R.id.tv_workCount, rank.getSelectedWorkWeekCount() + "");
        // Shown first because the row may be reused after the default case below hid the icon.
        holder.setVisible(R.id.img_lev, true);
        // Levels 1 to 5 pick star1 to star5; any other value hides the icon.
        switch (rank.getUserLevelId()) {
            case 1:
                holder.setImageResource(R.id.img_lev, R.drawable.star1);
                break;
            case 2:
                holder.setImageResource(R.id.img_lev, R.drawable.star2);
                break;
            case 3:
                holder.setImageResource(R.id.img_lev, R.drawable.star3);
                break;
            case 4:
                holder.setImageResource(R.id.img_lev, R.drawable.star4);
                break;
            case 5:
                holder.setImageResource(R.id.img_lev, R.drawable.star5);
                break;
            default:
                holder.setVisible(R.id.img_lev, false);
                break;
        }
    }
}
