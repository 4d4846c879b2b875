/*
 * Downloads one image into the activity's bitmap field chosen by type: Front, Side, Back or Group.
 */
package com.rentelor.fzone.activity;

import com.rentelor.fzone.util.ImageUtil;

class PublishWorkActivity$11
  implements Runnable
{
  final PublishWorkActivity activity;
  final String strType;
  final String strUrl;

  PublishWorkActivity$11(PublishWorkActivity activity, String strType, String strUrl)
  {
    this.activity = activity;
    this.strType = strType;
    this.strUrl = strUrl;
  }

  @Override
  public void run()
  {
    // Type strings are matched exactly and case-sensitively, so any other type, such as "front",
    // downloads nothing and leaves every bitmap field unchanged.
    if (this.strType.equals("Front"))
      this.activity.bmFront = ImageUtil.downloadBitmap(this.strUrl);
    else if (this.strType.equals("Side"))
      this.activity.bmSide = ImageUtil.downloadBitmap(this.strUrl);
    else if (this.strType.equals("Back"))
      this.activity.bmBack = ImageUtil.downloadBitmap(this.strUrl);
    else if (this.strType.equals("Group"))
      this.activity.bmGroup = ImageUtil.downloadBitmap(this.strUrl);
  }
}
