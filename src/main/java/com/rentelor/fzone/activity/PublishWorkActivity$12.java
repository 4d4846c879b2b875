/*
 * Prepares the full image set, fetches an upload token, then either uploads the images or posts
 * message 4, which the handler shows as a failure.
 */
package com.rentelor.fzone.activity;

import com.rentelor.fzone.service.UploadTokenService;
import com.rentelor.fzone.util.StringUtils;

class PublishWorkActivity$12
  implements Runnable
{
  final PublishWorkActivity activity;

  PublishWorkActivity$12(PublishWorkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.fillFullImage();
    this.activity.strQiNiuToken = UploadTokenService.fetchUploadToken();
    // A token that emptyIfNull turns into an empty string skips the upload.
    if (!StringUtils.emptyIfNull(this.activity.strQiNiuToken).equals(""))
    {
      this.activity.uploadImage();
      return;
    }
    this.activity.sendMsg(4);
  }
}
