/*
 * Submit-button handler that hides the soft keyboard, then submits only when chkValidate passes.
 */
package com.rentelor.fzone.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PublishWorkActivity$2
  implements View.OnClickListener
{
  final PublishWorkActivity activity;

  PublishWorkActivity$2(PublishWorkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    InputMethodManager imm = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Both the focused view and its window token are checked, because with no focus there is no
    // window to hide the keyboard from.
    if ((this.activity.getCurrentFocus() != null) && (this.activity.getCurrentFocus().getWindowToken() != null))
      imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    if (this.activity.chkValidate())
      this.activity.submit();
  }
}
