/*
 * Calls openHotWorkRank on its RankListDialog, which starts that ranking activity and dismisses
 * the dialog.
 */
package com.rentelor.fzone.dialog;

import android.view.View;

class HotWorkClickListener implements View.OnClickListener {
    final RankListDialog dialog;

    HotWorkClickListener(RankListDialog dialog){
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.openHotWorkRank();
    }
};
