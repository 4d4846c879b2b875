/*
 * Applies a page of followed works to the fragment, then refreshes the adapter. During a refresh
 * the page replaces the list; otherwise it is appended. The recycler's refresh state ends on
 * success and on error.
 */
package com.rentelor.fzone.fragment;

import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.service.ResultCallback;

import java.util.List;

class ShareAttentionLoadCallback implements ResultCallback {
    final NewShareMyAttentionFragment fragment;

    ShareAttentionLoadCallback(NewShareMyAttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSucceed(Object data) {
        showAttentionWorks((List<View_Work>) data);
    }

    public void showAttentionWorks(List<View_Work> workList) {
        // A null page changes nothing; for example, refreshing with null data does not clear the
        // existing works.
        if (workList != null) {
            if (fragment.refreshing) {
                fragment.works.clear();
            }

            fragment.works.addAll(workList);
            fragment.adapter.refreshData();

        }
        fragment.recyclerView.onRefreshComplete();
    }

    @Override
    public void onError(String errorCode, Exception exception, String errorMsg) {
        fragment.recyclerView.onRefreshComplete();
    }
}
