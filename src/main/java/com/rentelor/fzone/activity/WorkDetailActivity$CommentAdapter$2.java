package com.rentelor.fzone.activity;

import android.content.Intent;
import android.view.View;

import com.rentelor.fzone.entity.View_WorkComment;

class WorkDetailActivity$CommentAdapter$2 implements View.OnClickListener {
    final WorkDetailActivity.CommentAdapter this$1;
    final View_WorkComment val$comment;

    WorkDetailActivity$CommentAdapter$2(WorkDetailActivity.CommentAdapter commentAdapter, View_WorkComment view_WorkComment) {
        this.this$1 = commentAdapter;
        this.val$comment = view_WorkComment;
    }

    /**
     * Opens the commenter's profile. Request code 3000 is shared, so the result does not show
     * which link was used.
     */
    public void onClick(View v) {
        Intent intent = new Intent(this.this$1.activity, UserDetailActivity.class);
        intent.putExtra("userId", this.val$comment.commentUserId);
        this.this$1.activity.startActivityForResult(intent, 3000);
    }
}
