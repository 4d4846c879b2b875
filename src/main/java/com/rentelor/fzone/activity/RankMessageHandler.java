/*
 * Applies rank-loading results, keyed by message.what and the activity's strStatus tab code. Code
 * 2 appends currentList to the current tab's list, notifies its adapter, ends the refresh
 * animation and re-registers that list's refresh listener. Code 3 shows a failure toast, and both
 * codes 2 and 3 dismiss the progress dialog. Codes 4 and 6 update the current tab's my-rank bar
 * through getRankNumber2.
 */
package com.rentelor.fzone.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RankMessageHandler extends Handler {

	final RankListNewActivity activity;

	RankMessageHandler(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 2:
			// Cleared after dismissing so a second message 2 or 3 does not dismiss it again.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}

			if (activity.strStatus.equals("1")) {
				// For tab 1, everything, including onRefreshComplete, is skipped while
				// blnFirstLoad is false. For tab 2, only the append is skipped.
				if (activity.blnFirstLoad) {
					if (activity.currentList != null && activity.currentList.size() > 0) {
						activity.rankListAll.addAll(activity.currentList);
					}
					System.out.println("第几次数据加载：" + activity.pageIndex + "具体数据：" + activity.rankListAll.size());
					activity.mAdapterAll.notifyDataSetChanged();
					activity.rankAllListView.onRefreshComplete();
					activity.registerPullToRefreshListener();
				}
			} else if (activity.strStatus.equals("2")) {// 城市排行榜传进来的。
				if (activity.blnFirstLoad) {
					if (activity.currentList != null && activity.currentList.size() > 0) {
						activity.rankListCity.addAll(activity.currentList);
					}
				}
				activity.mAdapterCity.notifyDataSetChanged();
				activity.rankCityListView.onRefreshComplete();
				activity.registerPullToRefreshListener2();
			} else if (activity.strStatus.equals("3")) {
				// Tabs 3 and 4 append without checking blnFirstLoad.
				if (activity.currentList != null && activity.currentList.size() > 0) {
					activity.rankListRegion.addAll(activity.currentList);
				}
				activity.mAdapterRegion.notifyDataSetChanged();
				activity.rankRegionListView.onRefreshComplete();
				activity.registerPullToRefreshListener3();
			} else if (activity.strStatus.equals("4")) {
				if (activity.currentList != null && activity.currentList.size() > 0) {
					activity.rankListMy.addAll(activity.currentList);
				}
				activity.mAdapterMy.notifyDataSetChanged();
				activity.rankMyListView.onRefreshComplete();
				activity.registerPullToRefreshListener4();
			}
			break;
		case 3:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity.getApplicationContext(), "加载数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		// Each branch passes that tab's text view, rank and bar to getRankNumber2, and does
		// nothing while the rank is null. Tab 4 has no branch here.
		case 4:
			if (activity.strStatus.equals("1")) {
				if (activity.myRankAll != null) {
					activity.getRankNumber2(activity.txtMyRank2, activity.myRankAll , activity.rlMyRank2);
				}
			} else if (activity.strStatus.equals("2")) {// 城市排行榜传进来的。
				if (activity.myRankCity != null) {
					activity.getRankNumber2(activity.txtMyRank3, activity.myRankCity, activity.rlMyRank3);
				}
			} else if (activity.strStatus.equals("3")) {
				if (activity.myRankRegion != null) {
					activity.getRankNumber2(activity.txtMyRank4, activity.myRankRegion, activity.rlMyRank4);
				}
			}
			break;
		// Like code 4, but covers only the city and region tabs.
		case 6:
			if ((activity.myRankCity != null) && activity.strStatus.equals("2")) {
				activity.getRankNumber2(activity.txtMyRank3, activity.myRankCity, activity.rlMyRank3);
			}

			if ((activity.myRankRegion != null && activity.strStatus.equals("3"))) {
				activity.getRankNumber2(activity.txtMyRank4, activity.myRankRegion, activity.rlMyRank4);
			}
			break;
		}
	}
}
