/*
 * Dialog button handler that only dismisses the dialog and leaves the activity state and the form
 * input untouched.
 */
package com.rentelor.fzone.activity;

import android.content.DialogInterface;

class PublishWorkActivity$19
  implements DialogInterface.OnClickListener
{
  final PublishWorkActivity activity;

  PublishWorkActivity$19(PublishWorkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
