/*
 * Runnable whose only effect is making llShare visible; nothing happens until something runs it.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class PublishWorkActivity$18
  implements Runnable
{
  final PublishWorkActivity activity;

  PublishWorkActivity$18(PublishWorkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.llShare.setVisibility(View.VISIBLE);
  }
}
