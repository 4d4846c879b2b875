/*
 * Supplies cover-flow views for a user ranking and repeats them without end: getCount is always
 * Integer.MAX_VALUE, and getRank wraps positions by modulo, returning null for an empty list. Each
 * view is a third of the screen in both directions. It holds an avatar loaded through Glide, the
 * row number, name, weekly work count and a level star, and it is recycled through a holder in its
 * tag.
 */
package com.rentelor.fzone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.bumptech.glide.Glide;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.entity.View_Rank;
import com.rentelor.fzone.util.LayoutUtils;

import java.util.List;

/**
 * 方便排行榜集合为限制数量时，使用递环机制
 */
public class RankCoverAdapter extends FancyCoverFlowAdapter{
    private Context context;
    private int itemWidth;
    private int itemHeight;

    private List<View_Rank> items;

    @Override
    public Object getItem(int i) {
        return getRank(i);
    }

    public RankCoverAdapter(Context context, List<View_Rank> items) {
        this.context = context;
        this.items = items;
        this.itemWidth = LayoutUtils.getScreenWidth(context) / 3;
        // For example, a 1080 x 1920 screen gives items of 360 x 640 px.
        this.itemHeight = LayoutUtils.getScreenHeight(context) / 3;
    }

    @Override
    public int getCount() {
        // Reported even when the list is empty; getRank then returns null, and getCoverFlowItem
        // returns the view without binding any data.
        return Integer.MAX_VALUE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * mod size to ensure position points with correct item
     */
    public View_Rank getRank(int position) {
        if (items.size() == 0) return null;
        // For example, 4 ranks and position 10 give 10 % 4 = 2.
        return items.get(position % items.size());
    }

    @Override
    public View getCoverFlowItem(int i, View view, ViewGroup viewGroup) {
        RankViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_fancy_ranklist_reduser, viewGroup, false);
            view.setLayoutParams(new FancyCoverFlow.LayoutParams(itemWidth, itemHeight));
            viewHolder = new RankViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RankViewHolder) view.getTag();
        }

        View_Rank rank = getRank(i);
        if (rank != null) {
            String avatar = rank.getNewAvatarThumbnail();
            // getNewAvatarThumbnail must not be null. With an empty avatar no load starts, and the
            // image view keeps what it already shows.
            if (!avatar.equals("")) {
                Glide.with(context)
                        .load(avatar)
                        .centerCrop()
                        .into(viewHolder.avatarImage);
            }

            viewHolder.rowNumberView.setText(String.valueOf(rank.getRowNumber()));
            viewHolder.nameView.setText(rank.getRealName());
            viewHolder.workCountView.setText(String.valueOf(rank.getSelectedWorkWeekCount()));

            // a recycled view may have the level icon hidden
            viewHolder.levelImage.setVisibility(View.VISIBLE);
            // Levels 1 to 5 pick ranlist_star1 to ranlist_star5; any other value, e.g. 0, hides
            // the icon with GONE so it takes no space.
            switch (rank.getUserLevelId()) {
                case 1:
                    viewHolder.levelImage.setImageResource( R.drawable.ranlist_star1);
                    break;
                case 2:
                    viewHolder.levelImage.setImageResource(R.drawable.ranlist_star2);
                    break;
                case 3:
                    viewHolder.levelImage.setImageResource(R.drawable.ranlist_star3);
                    break;
                case 4:
                    viewHolder.levelImage.setImageResource(R.drawable.ranlist_star4);
                    break;
                case 5:
                    viewHolder.levelImage.setImageResource(R.drawable.ranlist_star5);
                    break;
                default:
                    viewHolder.levelImage.setVisibility(View.GONE);
                    break;
            }
        }

        return view;
    }


    /**
     * Static holder that looks up the five child views once per inflated view, so rebinding skips
     * findViewById.
     */
    static class RankViewHolder {
        public ImageView avatarImage;
        public TextView rowNumberView;
        public TextView workCountView;
        public ImageView levelImage;
        public TextView nameView;

        public RankViewHolder(View view) {
            this.rowNumberView = (TextView) view.findViewById(R.id.tv_number);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.workCountView = (TextView) view.findViewById(R.id.tv_workCount);
            this.avatarImage = (ImageView) view.findViewById(R.id.imageView);
            this.levelImage = (ImageView) view.findViewById(R.id.img_lev);
        }
    }
}
