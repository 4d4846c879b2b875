/*
 * Applies a page of works to the share-list fragment, then notifies the work adapter. A pull
 * refresh clears the current works first, and any other load appends to them.
 */
package com.rentelor.fzone.fragment;

import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.service.ResultCallback;

import java.util.List;

class ShareNowLoadCallback implements ResultCallback {
    final NewShareNowFragment fragment;

    ShareNowLoadCallback(NewShareNowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSucceed(Object data) {
        showNowWorks((List<View_Work>) data);
    }

    public void showNowWorks(List<View_Work> workList) {
        if (workList != null) {
            if (fragment.isPullRefresh) {
                fragment.works.clear();
            }
            fragment.works.addAll(workList);
            fragment.workAdapter.notifyDataSetChanged();
        }
        // Runs whether or not a page arrived, and onError does the same, so the pull indicator is
        // released on null data too.
        fragment.shareList.onRefreshComplete();
    }

    @Override
    public void onError(String errorCode, Exception exception, String errorMsg) {
        fragment.shareList.onRefreshComplete();
    }
}
