/*
 * Upload completion callback that ignores the key and the response and hands the value of info.a()
 * to waitUploadSucc on the activity.
 */
package com.rentelor.fzone.activity;

import com.e.a.b.m;
import com.e.a.c.h;

import org.json.JSONObject;

class PublishWorkActivity$13
  implements h
{
  final PublishWorkActivity activity;

  PublishWorkActivity$13(PublishWorkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void complete(String key, m info, JSONObject response)
  {
    this.activity.waitUploadSucc(info.a());
  }
}
