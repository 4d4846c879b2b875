/*
 * Handles a click on a comment by opening UserDetailActivity for the comment's replyUserId, passed
 * as the "userId" extra. It waits for a result under request code 3000, the same code the other
 * profile links in this adapter use.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.view.View;

import com.rentelor.fzone.entity.View_WorkComment;

class WorkDetailActivity$CommentAdapter$1 implements View.OnClickListener {
    final WorkDetailActivity.CommentAdapter adapter;
    final View_WorkComment comment;

    WorkDetailActivity$CommentAdapter$1(WorkDetailActivity.CommentAdapter commentAdapter, View_WorkComment view_WorkComment) {
        this.adapter = commentAdapter;
        this.comment = view_WorkComment;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, UserDetailActivity.class);
        intent.putExtra("userId", this.comment.replyUserId);
        this.adapter.activity.startActivityForResult(intent, 3000);
    }
}
