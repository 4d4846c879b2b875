/*
 * Dismisses the ButtonDialog it was made for, which attaches it to that dialog's close button.
 */
package com.rentelor.fzone.dialog;

import android.view.View;

class DialogCloseListener implements View.OnClickListener{
    final ButtonDialog dialog;

    DialogCloseListener(ButtonDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
