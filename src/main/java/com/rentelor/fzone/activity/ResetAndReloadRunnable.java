/*
 * Starts the current tab over: sets pageIndex to 1, clears only the list matching strStatus 1 to
 * 4, then calls getRankList.
 */
package com.rentelor.fzone.activity;

class ResetAndReloadRunnable implements Runnable {

	final RankListNewActivity activity;

	ResetAndReloadRunnable(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pageIndex = 1;
		// Any other strStatus clears no list but still resets the page and reloads.
		if (activity.strStatus.equals("1")) {
			activity.rankListAll.clear();
		} else if (activity.strStatus.equals("2")) {
			activity.rankListCity.clear();
		} else if (activity.strStatus.equals("3")) {
			activity.rankListRegion.clear();
		} else if (activity.strStatus.equals("4")) {
			activity.rankListMy.clear();
		}

		activity.getRankList();
	}
}
