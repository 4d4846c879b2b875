/*
 * Cancel-button handler for the dialog; it skips syncing and calls gotoPage(true), the same page
 * choice used after a sync attempt.
 */
package com.rentelor.fzone.activity;

import android.content.DialogInterface;

class PublishWorkActivity$17$1
  implements DialogInterface.OnClickListener
{
  final PublishWorkActivity$17 parent;

  PublishWorkActivity$17$1(PublishWorkActivity$17 parent)
  {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.parent.activity.gotoPage(true);
  }
}
