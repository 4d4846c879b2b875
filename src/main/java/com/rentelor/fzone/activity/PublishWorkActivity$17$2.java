/*
 * Confirm-button handler for the dialog; it starts the sync by calling getUserJoin with the
 * current user's id and lets PublishWorkActivity$17$2$1 handle the reply.
 */
package com.rentelor.fzone.activity;

import android.content.DialogInterface;

import com.rentelor.fzone.session.AppConfig;

class PublishWorkActivity$17$2
  implements DialogInterface.OnClickListener
{
  final PublishWorkActivity$17 parent;

  PublishWorkActivity$17$2(PublishWorkActivity$17 parent)
  {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.parent.baiduStickyRiceService.getUserJoin(AppConfig.currentUser.userId, new PublishWorkActivity$17$2$1(this));
  }
}
