/*
 * Callback that decides what happens after the published check. When it reports true, a dialog
 * asks whether to sync: confirm runs the sync through PublishWorkActivity$17$2, and cancel goes
 * straight to gotoPage(true). A false result or an error calls gotoPage(false), so the boolean
 * passed to gotoPage tells whether the sync question was asked.
 */
package com.rentelor.fzone.activity;

import android.app.AlertDialog;

import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.service.UserJoinService;

class PublishWorkActivity$17
  implements ResultCallback<Boolean>
{
  final PublishWorkActivity activity;
  final UserJoinService baiduStickyRiceService;

  PublishWorkActivity$17(PublishWorkActivity activity, UserJoinService baiduStickyRiceService)
  {
    this.activity = activity;
    this.baiduStickyRiceService = baiduStickyRiceService;
  }

  @Override
  public void onSucceed(Boolean published)
  {
    if (published.booleanValue())
    {
      new AlertDialog.Builder(this.activity.context).setTitle("提示信息").setMessage("是否同步到糯米？").setPositiveButton("确定", new PublishWorkActivity$17$2(this)).setNegativeButton("取消", new PublishWorkActivity$17$1(this)).show();
      return;
    }
    this.activity.gotoPage(false);
  }

  @Override
  public void onError(String url, Exception e, String msg)
  {
    this.activity.gotoPage(false);
  }
}
