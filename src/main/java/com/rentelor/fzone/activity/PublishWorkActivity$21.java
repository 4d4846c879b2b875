/*
 * Callback for loaded text that parses the reply into bokaClient and stores a display name in
 * strCompName.
 */
package com.rentelor.fzone.activity;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.b.c;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.util.StringUtils;

class PublishWorkActivity$21
  implements c.b
{
  final PublishWorkActivity activity;

  PublishWorkActivity$21(PublishWorkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void textLoaded(String result)
  {
    try
    {
      if (!result.equals(""))
      {
        this.activity.bokaClient = JSON.parseObject(result, BokaClient.class);
        // compTrueName is preferred, and when emptyIfNull turns it into an empty string the
        // custname field is used instead.
        String compName = StringUtils.emptyIfNull(this.activity.bokaClient.getCompTrueName()).equals("") ? this.activity.bokaClient.getCustname() : this.activity.bokaClient.getCompTrueName();
        this.activity.strCompName = compName;
      }
    }
    catch (Exception e)
    {
      Log.e("PublishWorkActivity", "获取连锁名称错误", e);
    }
  }
}
