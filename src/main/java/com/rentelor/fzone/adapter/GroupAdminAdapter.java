/*
 * Binds group users through the convert hook: Glide avatar, falling back to noavatar on error,
 * real name, a star image picked from the user level, and a delete mark that follows the deletable
 * flag.
 */
package com.rentelor.fzone.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.View_GroupUser;

/**
 * A group's administrators: avatar, name and star level; when deletable, each row shows the
 * delete mark (the screen removes an admin on a long press).
 */
public class GroupAdminAdapter extends WAdapter<View_GroupUser> {

    /**
     * False until setDeletable is called, so the delete marks start hidden.
     */
    private boolean deletable;

    public GroupAdminAdapter(Context context) {
        super(context, R.layout.hairexchange_group_admin_item);
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
        // Redraws every visible row so the marks appear or vanish at once.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(WViewHolder holder, View_GroupUser user) {
        Glide.with(context).load(user.getNewAvatarThumbnail()).error(R.drawable.noavatar)
                .into((ImageView) holder.getView(R.id.imgAvatar));
        holder.setText(R.id.txtUserName, user.getRealName());
        int level;
        // Levels 1 to 5 each map to a star drawable; any other level gives 0, meaning no image.
        switch (user.getUserLevelId()) {
            case 1:
                level = R.drawable.star_one1;
                break;
            case 2:
                level = R.drawable.star_two1;
                break;
            case 3:
                level = R.drawable.star_three1;
                break;
            case 4:
                level = R.drawable.star_four1;
                break;
            case 5:
                level = R.drawable.star_five1;
                break;
            default:
                level = 0;
                break;
        }
        // An unknown level hides the image instead of replacing it; for example, level 7 on a
        // recycled row hides the old star.
        holder.setVisible(R.id.imgLevel, level != 0);
        if (level != 0) {
            holder.setImageResource(R.id.imgLevel, level);
        }
        holder.setVisible(R.id.imgDelete, deletable);
    }
}
