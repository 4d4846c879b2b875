/*
 * Calls openRedUserRank on its RankListDialog, which starts that ranking activity and dismisses
 * the dialog.
 */
package com.rentelor.fzone.dialog;

import android.view.View;

class RedUserClickListener implements View.OnClickListener {
    final RankListDialog dialog;

    RedUserClickListener(RankListDialog dialog){
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
          dialog.openRedUserRank();
    }
};
