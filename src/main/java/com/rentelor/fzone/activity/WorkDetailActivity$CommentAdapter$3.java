/*
 * Handles a click by starting a reply to a comment, unless the current user wrote that comment.
 */
package com.rentelor.fzone.activity;

import android.view.View;

import com.rentelor.fzone.entity.View_WorkComment;
import com.rentelor.fzone.session.AppConfig;

class WorkDetailActivity$CommentAdapter$3 implements View.OnClickListener {
    final WorkDetailActivity.CommentAdapter adapter;
    final View_WorkComment comment;

    WorkDetailActivity$CommentAdapter$3(WorkDetailActivity.CommentAdapter commentAdapter, View_WorkComment view_WorkComment) {
        this.adapter = commentAdapter;
        this.comment = view_WorkComment;
    }

    public void onClick(View v) {
        // The current user's own comments are ignored, so the reply target is never the current
        // user.
        if (this.comment.getCommentUserId() != AppConfig.currentUser.userId) {
            // Stored before showCommentSend so the target is already set. For a realName of X, the
            // prompt reads 回复X:.
            this.adapter.activity.lngReplyUserId = this.comment.getCommentUserId();
            this.adapter.activity.showCommentSend(String.format("回复%s:", this.comment.getRealName()));
        }
    }
}
