/*
 * Applies a page of shared works to the share-good fragment, then notifies the adapter. While
 * refreshing it clears the old works before appending; otherwise it appends. The list's refresh
 * state ends on success and on error.
 */
package com.rentelor.fzone.fragment;

import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.service.ResultCallback;

import java.util.List;

class ShareGoodLoadCallback implements ResultCallback {
    final NewShareGoodFragment fragment;

    ShareGoodLoadCallback(NewShareGoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSucceed(Object data) {
        showShareWorks((List<View_Work>) data);
    }

    public void showShareWorks(List<View_Work> workList) {
        // A null page changes nothing but still ends the refresh.
        if (workList != null) {
            if (fragment.refreshing) {
                fragment.works.clear();
            }

            fragment.works.addAll(workList);
            fragment.adapter.notifyDataSetChanged();

        }
        fragment.refreshListView.onRefreshComplete();
    }

    @Override
    public void onError(String errorCode, Exception exception, String errorMsg) {
        fragment.refreshListView.onRefreshComplete();
    }
}
