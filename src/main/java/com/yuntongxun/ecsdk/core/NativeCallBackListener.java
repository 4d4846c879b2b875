package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.jni.ConnectorInfo;

/**
 * Native 库回调接口。
 */
public interface NativeCallBackListener {

	/**
	 * 连接器状态通知。
	 * @param state 状态码 
	 */
	public void onState(int state); 
	
	/**
	 * 连接器成功回调通知。
	 * @param info 连接器信息 
	 */
	public void onConnectorInfo(ConnectorInfo info);  
	
	/**
	 * 重置通知。
	 */
	public void onReset();
	
	/**
	 * 事件回调通知。
	 * @param event 回调事件类型 
	 * @param identify 序列号
	 * @param message 数据 
	 * @param errId 状态码
	 */
	public void onEvent(int event,String identify,String message,int errId);
	
	/**
	 * 消息通知。
	 * @param message 消息数据 
	 */
	public void onMessage(String message,int version);
	
	/**
	 * Receives the two values parsed from an event 25 payload, along with that event's serial
	 * number.
	 */
	void onDataParsed(int serialNumber, int firstValue, int secondValue);

}
