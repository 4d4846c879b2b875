/*
 * Binds goods comments into list rows for the user praise fragment. Each item is cast to
 * MallGoodsComment, and its avatar, real name and description are written into the row's views.
 */
package com.rentelor.fzone.fragment;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.MallGoodsComment;
import com.rentelor.fzone.view.transform.ImageTransformation;

import io.rong.imkit.util.AndroidEmoji;

import java.util.List;

class UserPraiseAdapter extends WAdapter {
    final GoodsUserPraiseFragment praiseFragment;

    UserPraiseAdapter(GoodsUserPraiseFragment praiseFragment, Context context, int layoutId, List data) {
        super(context, layoutId, data);
        this.praiseFragment = praiseFragment;
    }

    @Override
    protected void convert(WViewHolder holder, Object item) {
        // Every item in the data list must be a MallGoodsComment, or this cast throws
        // ClassCastException.
        MallGoodsComment comment = (MallGoodsComment) item;
        bindComment(holder, comment);
    }
    /** 绑定评论的头像、用户名和内容 */
    protected void bindComment(WViewHolder holder, MallGoodsComment comment) {
        // The noavatar drawable is shown whenever the thumbnail fails to load.
        Glide.with(context).load(comment.getNewAvatarThumbnail()).transform(new ImageTransformation(context)).error(R.drawable.noavatar).into((ImageView) holder.getView(R.id.img_userIcon));
        holder.setText(R.id.tv_userName, comment.getRealName());
        // The comment text passes through AndroidEmoji.ensure before it is set, so emoji in it can
        // be displayed.
        holder.setText(R.id.tv_userpraise, AndroidEmoji.ensure((comment.getCommentDesc())));
    }
}
