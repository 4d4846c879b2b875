/*
 * Handles a click by opening UserDetailActivity for the comment's author, commentUserId, passed as
 * the "userId" extra. Request code 3000 is shared with the reply-user link, so the two results
 * cannot be told apart by code.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.view.View;

import com.rentelor.fzone.entity.View_WorkComment;

class WorkDetailActivity$CommentAdapter$2 implements View.OnClickListener {
    final WorkDetailActivity.CommentAdapter adapter;
    final View_WorkComment comment;

    WorkDetailActivity$CommentAdapter$2(WorkDetailActivity.CommentAdapter commentAdapter, View_WorkComment view_WorkComment) {
        this.adapter = commentAdapter;
        this.comment = view_WorkComment;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, UserDetailActivity.class);
        intent.putExtra("userId", this.comment.commentUserId);
        this.adapter.activity.startActivityForResult(intent, 3000);
    }
}
