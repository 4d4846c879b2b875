/*
 * Result callback for the stylist-rank request. On success it stores the UserRank on the activity;
 * on error it shows a long toast and leaves userRank unchanged.
 */
package com.rentelor.fzone.activity;

import com.rentelor.fzone.entity.UserRank;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.service.ResultCallback;

class WorkDetailActivity$13 implements ResultCallback<UserRank> {
    final WorkDetailActivity activity;

    WorkDetailActivity$13(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void onSucceed(UserRank userRank) {
        this.activity.userRank = userRank;
    }

    @Override
    public void onError(String message, Exception e,
                        String detail) {
        ToastUtils.showLongToast("发型师排名获取失败", this.activity);
    }
}
