/*
 * Sends the work form to the service, creating a new work when workId is 0 and updating that work
 * otherwise, and reports the outcome to the handler. Message 2 means success, and every failure
 * path posts message 4: an empty reply, an unsuccessful MessageTO or any exception.
 */
package com.rentelor.fzone.activity;

import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.util.StringUtils;

import org.json.JSONObject;

class PublishWorkActivity$14
  implements Runnable
{
  final PublishWorkActivity activity;

  PublishWorkActivity$14(PublishWorkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // Gives this thread a looper; because quit comes before loop at the end, loop returns at once
    // and the run finishes.
    Looper.prepare();
    try
    {
      Gson gson = new Gson();
      String url;
      // workId 0 means a new work; otherwise the existing one is updated
      if (this.activity.workId == 0L)
        url = String.format("http://%s%s", "dns.service.example:22009/F-ZoneService", "/work/new/add");
      else
        url = String.format("http://%s%s/%d", "dns.service.example:22009/F-ZoneService", "/work/new/update", this.activity.workId);
      // setJsonTmp runs before view_workwithdetails is serialized, so the JSON reflects whatever
      // it sets.
      this.activity.setJsonTmp();
      JSONObject json = new JSONObject(gson.toJson(this.activity.view_workwithdetails));
      String result = HttpUtil.postJsonObject(url, json);
      System.out.println("发布作品strURL:" + url + "----" + "jsonTmp:" + json);
      System.out.println("发布结果：" + result);
      if (!StringUtils.emptyIfNull(result).equals(""))
      {
        this.activity.messageTO = JSON.parseObject(result, MessageTO.class);
        if (this.activity.messageTO.isSuccess())
        {
          if (this.activity.workId == 0L)
            this.activity.publishWorkId = Long.parseLong(String.valueOf(this.activity.messageTO.getObj()));
          this.activity.sendMsg(2);
        }
        else
        {
          this.activity.sendMsg(4);
        }
      }
      else
      {
        this.activity.sendMsg(4);
      }
    }
    catch (Exception e)
    {
      Log.e("PublishWorkActivity", "发布作品错误", e);
      this.activity.sendMsg(4);
    }
    Looper.myLooper().quit();
    Looper.loop();
  }
}
