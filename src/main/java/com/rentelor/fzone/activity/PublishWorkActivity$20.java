/*
 * Routes a choice from the image-source dialog to the image slot given by imgTag.
 */
package com.rentelor.fzone.activity;

import android.content.DialogInterface;

class PublishWorkActivity$20
  implements DialogInterface.OnClickListener
{
  final PublishWorkActivity activity;
  final int imgTag;

  PublishWorkActivity$20(PublishWorkActivity activity, int imgTag)
  {
    this.activity = activity;
    this.imgTag = imgTag;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // a new work also offers picking several images at once
    if (this.activity.workId == 0L)
    {
      // For a new work the items are multi-pick, gallery and camera, so which 1 means gallery;
      // when editing, the multi-pick item is absent and which 1 means camera.
      switch (which)
      {
      case 0:
        this.activity.multiFromGallery(this.imgTag);
        return;
      case 1:
        this.activity.takeFromGallery(this.imgTag);
        return;
      case 2:
        this.activity.takeFromCamera(this.imgTag);
        return;
      default:
        return;
      }
    }
    // An index outside the listed items does nothing in either mode.
    switch (which)
    {
    case 0:
      this.activity.takeFromGallery(this.imgTag);
      return;
    case 1:
      this.activity.takeFromCamera(this.imgTag);
      return;
    default:
      return;
    }
  }
}
