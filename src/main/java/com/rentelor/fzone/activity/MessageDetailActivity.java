/*
 * Displays one message handed over through intent extras, with its date reformatted to minutes,
 * and reports it as read on a worker thread while logging the view remotely. Back returns result
 * code 1000, and the send button opens SendMessageActivity with the message's userId.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MessageDetailActivity extends ActivityWrapper {

  private TextView txtMessageTitle,txtMsgDate,txtMsgDesc;
  private TextView btnBack,btnSendMsg;
  private String realName,msgDate,msgDesc;
  long userId,msgId;
  
  @SuppressLint("SimpleDateFormat")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.message_detail);

    Intent intent = super.getIntent();
    realName = intent.getStringExtra("realName");
    // Missing id extras default to 0, in which case readMsg still posts "0" as the messageId.
    msgId = intent.getLongExtra("msgId", 0);
    msgDate = intent.getStringExtra("msgDate");
    msgDesc = intent.getStringExtra("msgDesc");
    userId = intent.getLongExtra("userId", 0);

    txtMessageTitle = (TextView) findViewById(R.id.txtMessageTitle);
    txtMsgDate = (TextView) findViewById(R.id.txtMsgDate);
    txtMsgDesc = (TextView) findViewById(R.id.txtMsgDesc);
    btnBack = (TextView) findViewById(R.id.btnBack);
    btnSendMsg = (TextView) findViewById(R.id.btnSendMsg);

    txtMessageTitle.setText(realName);
    try {
      // Parsing and reformatting with the same pattern drops anything after the minutes, because
      // parse ignores trailing text; a null or unparseable value throws and the raw text is shown
      // instead.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      Date date = sdf.parse(msgDate);
      txtMsgDate.setText(sdf.format(date));
    } catch (Exception e) {
      txtMsgDate.setText(msgDate);
    }
    txtMsgDesc.setText(msgDesc);

    btnBack.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        // Only this button sets result code 1000 with an empty intent; leaving through the system
        // back key keeps the default result.
        setResult(1000, intent);
        finish();
      }
    });
    
    btnSendMsg.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(MessageDetailActivity.this, SendMessageActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
      }
    });
    
    readMsg();//更新已读状态
    // Logged immediately, without waiting for readMsg's worker thread to finish.
    RemoteLog.addLog(String.format("查看消息内容 信息Id:%d",msgId));
  }

  private void readMsg() {
    new Thread(new Runnable() {
      public void run() {
        String url =
            String.format("http://%s%s", "dns.server.example:22009/F-ZoneService", "/message/updateStatus");
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("messageId", Long.toString(msgId));
        try {
          // Boolean.valueOf is true only for the text "true" in any letter case; any other body
          // counts as failure and is only logged.
          boolean blnResult = Boolean.valueOf(HttpUtil.postForm(url, parms));
          if (blnResult) {
            Log.d("查看消息", "更新已读状态成功");
          } else {
            Log.d("查看消息", "更新已读状态失败");
          }
        } catch (Exception e) {
          Log.e("MessageDetailActivity", "查看消息更新已读状态错误", e);
        }
      }
    }).start();
  }
  
}
