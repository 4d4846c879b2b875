/*
 * Click listener that closes the enclosing activity by calling finish when its view is tapped.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class PublishWorkActivity$1
  implements View.OnClickListener
{
  final PublishWorkActivity activity;

  PublishWorkActivity$1(PublishWorkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.finish();
  }
}
