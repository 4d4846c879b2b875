/*
 * Dismisses the reservation time dialog when its close button is tapped, without reporting any
 * selection.
 */
package com.rentelor.fzone.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
    final ReserveTimeDialog dialog;

    CloseClickListener(ReserveTimeDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
