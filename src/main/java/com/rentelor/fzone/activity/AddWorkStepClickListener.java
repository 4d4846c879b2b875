/*
 * Reveals the next hidden work-step row of PublishWorkActivity on each click of the add button,
 * using the activity's intCurMaxWorkStep as the count of rows already shown. Each newly shown row
 * gets a visible delete button while the previous row's button is hidden. DelConfirmClickListener
 * reverses this through the same counter and buttons.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class AddWorkStepClickListener implements View.OnClickListener {
    /**
     * The listener reads and writes the activity's step counter and row views directly.
     */
    final PublishWorkActivity activity;

    AddWorkStepClickListener(PublishWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The counter names the last visible row, so case n shows row n+1. For example, with rows
        // 1 to 3 shown the counter is 3: row 4 and its delete button appear, row 3's delete button
        // is hidden, and the counter becomes 4.
        switch (activity.intCurMaxWorkStep) {
            case 1:
                activity.llWorkStep2.setVisibility(View.VISIBLE);
                activity.imgWorkStepDel2.setVisibility(View.VISIBLE);
                break;
            case 2:
                activity.llWorkStep3.setVisibility(View.VISIBLE);
                activity.imgWorkStepDel3.setVisibility(View.VISIBLE);
                // Hiding the previous row's delete button leaves deletion on the newest row only.
                // DelConfirmClickListener restores this button when that newest row is removed.
                activity.imgWorkStepDel2.setVisibility(View.GONE);
                break;
            case 3:
                activity.llWorkStep4.setVisibility(View.VISIBLE);
                activity.imgWorkStepDel4.setVisibility(View.VISIBLE);
                activity.imgWorkStepDel3.setVisibility(View.GONE);
                break;
            case 4:
                activity.llWorkStep5.setVisibility(View.VISIBLE);
                activity.imgWorkStepDel5.setVisibility(View.VISIBLE);
                activity.imgWorkStepDel4.setVisibility(View.GONE);
                break;
            case 5:
                activity.llWorkStep6.setVisibility(View.VISIBLE);
                activity.imgWorkStepDel6.setVisibility(View.VISIBLE);
                activity.imgWorkStepDel5.setVisibility(View.GONE);
                break;
            case 6:
                activity.llWorkStep7.setVisibility(View.VISIBLE);
                activity.imgWorkStepDel7.setVisibility(View.VISIBLE);
                activity.imgWorkStepDel6.setVisibility(View.GONE);
                break;
            case 7:
                activity.llWorkStep8.setVisibility(View.VISIBLE);
                activity.imgWorkStepDel8.setVisibility(View.VISIBLE);
                activity.imgWorkStepDel7.setVisibility(View.GONE);
                break;
            case 8:
                activity.llWorkStep9.setVisibility(View.VISIBLE);
                activity.imgWorkStepDel9.setVisibility(View.VISIBLE);
                activity.imgWorkStepDel8.setVisibility(View.GONE);
                break;
            case 9:
                activity.llWorkStep10.setVisibility(View.VISIBLE);
                activity.imgWorkStepDel10.setVisibility(View.VISIBLE);
                activity.imgWorkStepDel9.setVisibility(View.GONE);
                // Row 10 is the last row, so the add button disappears once it is shown.
                // DelConfirmClickListener shows the button again when the counter drops back to 9.
                activity.imgAddWorkStep.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The counter is incremented after the switch so that it matches the rows now visible.
        activity.intCurMaxWorkStep++;
    }
}
