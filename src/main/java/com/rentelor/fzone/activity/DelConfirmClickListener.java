/*
 * Carries out a confirmed deletion of one work-step row: it clears the row's text, hides the row,
 * decrements the activity's intCurMaxWorkStep and gives the delete button back to the row before
 * it. The DelOnClickListener that opened the dialog supplies the text field, the row and the
 * activity.
 */
package com.rentelor.fzone.activity;

import android.content.DialogInterface;
import android.view.View;

class DelConfirmClickListener implements DialogInterface.OnClickListener {
    final PublishWorkActivity.DelOnClickListener listener;
    /**
     * This is the id of the delete button that was pressed. It selects which earlier row's delete
     * button is restored.
     */
    final int intId;

    DelConfirmClickListener(PublishWorkActivity.DelOnClickListener listener, int intId) {
        this.listener = listener;
        this.intId = intId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing the text makes a re-added row start empty, because the add listener only
        // changes visibility.
        listener.etEditText.setText("");
        listener.ll.setVisibility(View.GONE);
        listener.activity.intCurMaxWorkStep--;
        // A counter of 9 means row 10 was just removed, so the add button, which was hidden when
        // row 10 appeared, comes back.
        if (listener.activity.intCurMaxWorkStep == 9)
            listener.activity.imgAddWorkStep.setVisibility(View.VISIBLE);
        // the previous step is now the last one and gets its delete button back
        switch (intId) {
            case R.id.imgWorkStepDel10:
                listener.activity.imgWorkStepDel9.setVisibility(View.VISIBLE);
                break;
            case R.id.imgWorkStepDel9:
                listener.activity.imgWorkStepDel8.setVisibility(View.VISIBLE);
                break;
            case R.id.imgWorkStepDel8:
                listener.activity.imgWorkStepDel7.setVisibility(View.VISIBLE);
                break;
            case R.id.imgWorkStepDel7:
                listener.activity.imgWorkStepDel6.setVisibility(View.VISIBLE);
                break;
            case R.id.imgWorkStepDel6:
                listener.activity.imgWorkStepDel5.setVisibility(View.VISIBLE);
                break;
            case R.id.imgWorkStepDel5:
                listener.activity.imgWorkStepDel4.setVisibility(View.VISIBLE);
                break;
            case R.id.imgWorkStepDel4:
                listener.activity.imgWorkStepDel3.setVisibility(View.VISIBLE);
                break;
            case R.id.imgWorkStepDel3:
                listener.activity.imgWorkStepDel2.setVisibility(View.VISIBLE);
                break;
            // Deleting row 2 lands here, so no delete button is restored.
            default:
                break;
        }
    }
}
