/*
 * Shows a one-to-one chat with the user whose id arrives in the intent. The conversation is
 * fetched over HTTP on a worker thread into msgList, which backs a MessageListAdapter. Incoming
 * texts arrive as ECMessage objects through mHandler, which onCreate puts in slot 3 of the
 * AppState handler array and onDestroy clears. Sending first posts the text to the server; only on
 * a true reply does it trigger a push notification and send the same text through the ECDevice
 * chat manager, whose success callback clears the input and reloads the list. Every reload or
 * appended message also calls updStatus to mark the other user's messages as read on the server.
 */
package com.rentelor.fzone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.R;
import com.rentelor.fzone.adapter.MessageListAdapter;
import com.rentelor.fzone.entity.F_Message;
import com.rentelor.fzone.service.AppState;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.PushNotifier;
import com.rentelor.fzone.service.PushNotifier.NotifyType;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.StringUtils;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 和用户私信
 */
public class MessageActivity extends Activity implements View.OnClickListener{

	private TextView btnBack;
	private TextView btnRefresh;
	private TextView txtMessageTitle;
	ListView mListView;
	MessageListAdapter mAdapter;
	private Button mBtnSend;
	EditText mEditTextContent;
	
	/**
	 * The other party of the conversation, read from the intent with a default of 0.
	 */
	long userId;
	private String custId;
	private String compId;
	private String empId;
	private String avatarUrl;
	private String userAvatar;
	
	private Timer timer;
	
	/**
	 * msgList is the instance handed to the adapter, so it is only changed in place (clear,
	 * addAll, add) and never reassigned; currentList holds the most recent parsed download.
	 */
	List<F_Message> msgList=new ArrayList<F_Message>();
	List<F_Message> currentList=new ArrayList<F_Message>();
    
	/**
	 * 获取信息列表
	 */
	final void getMsgList(){
		// The network call runs off the main thread; UI updates are posted to mHandler, which was
		// created on the main thread by its field initializer.
		new Thread(new Runnable(){

			@Override
			public void run() {
				Looper.prepare();
				Looper.myLooper().quit();
				final String url=String.format("http://%s%s?fromUserId=%d&toUserId=%d", "app.example:22009/F-ZoneService", "/message/list",userId,AppConfig.currentUser.userId);
				try
				{
					String json=HttpUtil.get(url);
					// If the request or parsing throws, currentList keeps its previous contents,
					// so the posted runnable redraws the last successfully loaded list.
					currentList=JSON.parseArray(json, F_Message.class);
				}
				catch(Exception ex)
				{
					Log.e("MessageActivity", "获取信息列表错误", ex);
				}
				
				mHandler.post(new Runnable(){

					@Override
					public void run() {
						msgList.clear();
						msgList.addAll(currentList);		
						updStatus();
						mAdapter.notifyDataSetChanged();		
						//跳转至列表底部
						mListView.setSelection(mListView.getCount()-1);
					}
					
				});
								
				Looper.loop();
			}
			
		}).start();
	}

	/**
	 * Turns an incoming ECMessage into an F_Message and appends it on the main thread, reached
	 * through mHandler case 101. The body cast assumes a text message. Sender and receiver ids go
	 * through parseLong, so a non-numeric id becomes 0.
	 */
	public void onMessageReport(ECMessage msg) {
		ECTextMessageBody txtBody = (ECTextMessageBody) msg.getBody();
		
		F_Message message=new F_Message();
		message.fromUserId=parseLong(msg.getForm());
		message.toUserId=parseLong(msg.getTo());
		message.msgDesc=txtBody.getMessage();
		message.msgDate=DateUtil.format(msg.getMsgTime(), "yyyy-MM-dd HH:mm");
		msgList.add(message);		
		updStatus();
		//刷新适配器
		mAdapter.notifyDataSetChanged();
		//跳转至列表底部
		mListView.setSelection(mListView.getCount()-1);			
	}
	
	final void handleSendTextMessage(CharSequence msg){
		// Null, empty or whitespace-only text is ignored, so "  " sends nothing.
		if(msg!=null&&msg.toString().trim().length()>0){
			try
			{
				ECMessage msgPack=ECMessage.createECMessage(ECMessage.Type.TXT);
				msgPack.setForm(String.valueOf(AppConfig.currentUser.userId));
				msgPack.setMsgTime(System.currentTimeMillis());
				msgPack.setTo(String.valueOf(userId));
				// The session id is the other user's id, matching the address in setTo.
				msgPack.setSessionId(String.valueOf(userId));
				msgPack.setDirection(ECMessage.Direction.SEND);
				ECTextMessageBody msgBody=new ECTextMessageBody(msg.toString());
				msgPack.setBody(msgBody);
				
				ECDevice.getECChatManager().sendMessage(msgPack, new ECChatManager.OnSendMessageListener(){
					
					@Override
					public void onProgress(String msgId, int totalByte, int progressByte) {
					}

					@Override
					public void onComplete(ECError error) {	
					}

					@Override
					public void onSendMessageComplete(ECError error, ECMessage message) {
						// Only a non-null returned message leads to clearing the input and
						// reloading; the error argument is not inspected.
						if(message!=null){
							mHandler.post(new Runnable(){

								@Override
								public void run() {
									mEditTextContent.setText("");
							    	getMsgList();
								}
								
							});
						}
					}					
				});
			}
			catch(Exception e){
				Log.e("发送消息异常", "send message fail , e="+e.getMessage());
			}
		}
	}
	
	/**
	 * Messages whose what is 101 carry an ECMessage in obj; any other what value is ignored.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 101:
				ECMessage oMsg = (ECMessage)msg.obj;
				onMessageReport(oMsg);
				
				break;
			}
		}

	};
		
    private void initView() {
        txtMessageTitle=(TextView)findViewById(R.id.txt_messageTitle);
    	mListView = (ListView) findViewById(R.id.listView_message_list);

    	mBtnSend = (Button) findViewById(R.id.button_chatting_send);
    	mBtnSend.setOnClickListener(this);
    	
    	btnBack=(TextView)findViewById(R.id.btnBack);
    	btnBack.setOnClickListener(this);
    	btnRefresh=(TextView)findViewById(R.id.btnRefresh);
    	btnRefresh.setOnClickListener(this);
    	
    	mEditTextContent = (EditText) findViewById(R.id.editText_chatting_content);
	}
	
	/**
	 * Must run after initView, because it uses txtMessageTitle and mListView.
	 */
	private void initData() {
		Intent intent=super.getIntent();
		String realName=intent.getStringExtra("realName");
		txtMessageTitle.setText(realName);
		userId=intent.getLongExtra("userId", 0);
		custId=intent.getStringExtra("custId");
		compId=intent.getStringExtra("compId");
		empId=intent.getStringExtra("empId");
		avatarUrl=intent.getStringExtra("avatarUrl");
		userAvatar=intent.getStringExtra("userAvatar");
		
		// The adapter receives the msgList reference, so the later in-place changes plus
		// notifyDataSetChanged are enough to refresh the rows.
		mAdapter = new MessageListAdapter(this, msgList,custId,compId,empId,userId,avatarUrl,userAvatar);
		mListView.setAdapter(mAdapter);
		
		getMsgList();
		Logger.debug(String.format("和用户私信 用户Id:%d", userId));
	}

	
	/**
	 * 更新已读状态
	 */
	final void updStatus(){
		// Each call starts its own thread. Boolean.valueOf counts only "true" (in any case) as
		// success, so null or any other reply is logged as a failure.
		new Thread(new Runnable(){

			@Override
			public void run() {
				final String url=String.format("http://%s%s", "app.example:22009/F-ZoneService", "/message/updStatus");
				try
				{
					Map<String,String> message=new HashMap<String,String>();
					message.put("fromUserId", String.valueOf(userId));
					message.put("toUserId", String.valueOf(AppConfig.currentUser.userId));
					
					String result=HttpUtil.postForm(url,message);
					
					if(Boolean.valueOf(result)){
						Log.d("MessageActivity", "更新已读状态成功");			
					}
					else
					{
						Log.d("MessageActivity", "更新已读状态失败");
					}					
				}
				catch(Exception ex)
				{
					Log.e("MessageActivity", "更新已读状态错误", ex);
				}		
			}
			
		}).start();
	}
	
	private void send() {
		final String content = mEditTextContent.getText().toString();
		// Only an empty string is skipped here; whitespace-only text is still posted to the
		// server, and then dropped by handleSendTextMessage's trim check.
		if (content.length() > 0) {
			new Thread(new Runnable(){

				@Override
				public void run() {
					Looper.prepare();
					Looper.myLooper().quit();
					final String url=String.format("http://%s%s", "app.example:22009/F-ZoneService", "/message");
					
					try
					{
						Map<String,String> message=new HashMap<String,String>();
						message.put("toUserId", String.valueOf(userId));
						
						message.put("fromUserId", String.valueOf(AppConfig.currentUser.userId));
						message.put("msgDesc", content);
						
						String result=HttpUtil.postForm(url,message);					
						// Order on success: the server stores the message, then the push
						// notification is started, then the same text goes out over IM.
						if(Boolean.valueOf(result)){
							PushNotifier.startNotify(userId,NotifyType.notifyTypeMessage);
							// Called from this worker thread; its send callback hands the UI work
							// back to mHandler.
							handleSendTextMessage(content);
							Log.d("MessageActivity", "发送私信成功");
							Logger.debug(String.format("发送私信给用户Id:%d", userId));
						}
						else
						{
							Log.d("MessageActivity", "发送私信失败");
						}					
					}
					catch(Exception ex)
					{
						Log.e("MessageActivity", "发送私信错误", ex);
					}	
					
					Looper.loop();
				}
				
			}).start();			
		}
	}
	
	private void stopPush() {
		try
		{
			JPushInterface.stopPush(getApplicationContext());
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Returns 0 for null, empty or non-numeric input, e.g. "42" gives 42 and "abc" gives 0.
	 */
	private long parseLong(String value){
		long result=0;
		if(StringUtils.emptyIfNull(value).equals("")){
			return result;
		}
		
		if(!StringUtils.isNumeric(value)){
			return result;
		}
		result=Long.parseLong(value);
		return result;
	}

	private void resumePush() {	
		//恢复推送
		try {
			if(JPushInterface.isPushStopped(getApplicationContext())){
				JPushInterface.resumePush(getApplicationContext());
				JPushInterface.clearLocalNotifications(getApplicationContext());
				JPushInterface.clearAllNotifications(getApplicationContext());
			}
		} catch (Exception e) {
		}		
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);    
        this.getWindow().setSoftInputMode( 
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
        
        // Publishes this activity's handler so that code elsewhere can deliver incoming chat
        // messages to it.
        AppState.getInstance().getHandlers()[3] = mHandler;
        initView();
        initData();
    }
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.button_chatting_send:
			{
				send();
			}
			break;
			
			case R.id.btnBack:
			{
				// Leaving with the on-screen back button resets the shared state flag, as the
				// hardware back key does in onKeyDown.
				AppState.state=0;
				finish();
			}
			break;
			
			case R.id.btnRefresh:
			{
				// The refresh button opens the other user's detail page rather than reloading the
				// chat.
				Intent intent=new Intent(this,UserDetailActivity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is 1 while this screen is in the foreground.
		AppState.state=1;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{  

	    if (keyCode == KeyEvent.KEYCODE_BACK)  
	    {
	    	AppState.state=0;
	    }
	    return super.onKeyDown(keyCode, event);
	}   
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The identity check keeps the slot intact when a newer instance has already registered
		// its own handler there.
		if (AppState.getInstance().getHandlers()[3] == mHandler) {
			AppState.getInstance().getHandlers()[3] = null;
		}
		
		if(timer!=null){
			timer.cancel();
		}
	}
	
}
