package com.rentelor.fzone.activity;

import android.view.View;

import com.rentelor.fzone.entity.View_WorkComment;
import com.rentelor.fzone.session.AppConfig;

class WorkDetailActivity$CommentAdapter$3 implements View.OnClickListener {
    final WorkDetailActivity.CommentAdapter this$1;
    final View_WorkComment val$comment;

    WorkDetailActivity$CommentAdapter$3(WorkDetailActivity.CommentAdapter commentAdapter, View_WorkComment view_WorkComment) {
        this.this$1 = commentAdapter;
        this.val$comment = view_WorkComment;
    }

    public void onClick(View v) {
        // Tapping your own comment does nothing. Otherwise the reply target is stored before the
        // send box opens with the name prefilled.
        if (this.val$comment.getCommentUserId() != AppConfig.currentUser.userId) {
            this.this$1.activity.lngReplyUserId = this.val$comment.getCommentUserId();
            this.this$1.activity.showCommentSend(String.format("回复%s:", new Object[]{this.val$comment.getRealName()}));
        }
    }
}
