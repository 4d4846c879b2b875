/*
 * Reports the result of the sync request with a toast, then calls gotoPage(true) on both success
 * and error. A failed MessageTO shows the server's message when it has one and a generic failure
 * text otherwise. A transport error always shows the generic text.
 */
package com.rentelor.fzone.activity;

import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

class PublishWorkActivity$17$2$1
  implements ResultCallback<MessageTO>
{
  final PublishWorkActivity$17$2 parent;

  PublishWorkActivity$17$2$1(PublishWorkActivity$17$2 parent)
  {
    this.parent = parent;
  }

  @Override
  public void onSucceed(MessageTO result)
  {
    if (result.isSuccess())
      ToastUtils.showShortToast("同步成功", this.parent.parent.activity.context);
    else if (!StringUtils.emptyIfNull(result.getMsg()).equals(""))
      ToastUtils.showShortToast(result.getMsg(), this.parent.parent.activity.context);
    else
      ToastUtils.showShortToast("同步失败", this.parent.parent.activity.context);
    this.parent.parent.activity.gotoPage(true);
  }

  @Override
  public void onError(String url, Exception e, String msg)
  {
    ToastUtils.showShortToast("同步失败", this.parent.parent.activity.context);
    this.parent.parent.activity.gotoPage(true);
  }
}
