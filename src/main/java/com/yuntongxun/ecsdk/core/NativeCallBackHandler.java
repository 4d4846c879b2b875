/*
 * Receives event callbacks from the native layer and routes them by integer event type.
 * eventCallBack logs each call and forwards it to dispatchEvent. That method hands message events
 * to the receive filter, turns connection-state JSON into a ConnectorInfo for the listener, posts
 * person-info results to the UI thread and stores service status in the shared property bag.
 * Person-info requests store their listener in a field before the native call, so the later event
 * 22 or 23 branch can act on the reply.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.ECChatManager$OnGetPersonInfoListener;
import com.yuntongxun.ecsdk.ECChatManager$OnSetPersonInfoListener;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.core.filter.ReceiveFilter;
import com.yuntongxun.ecsdk.core.filter.ReceiveFilterImpl;
import com.yuntongxun.ecsdk.core.data.ParseResult;
import com.yuntongxun.ecsdk.core.status.ServiceStatus;
import com.yuntongxun.ecsdk.core.service.ServiceLocator;
import com.yuntongxun.ecsdk.core.property.PropertyBag;
import com.yuntongxun.ecsdk.core.jni.ConnectorInfo;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.jni.UpdateMode;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native 库回调处理类。
 * 
 */
public class NativeCallBackHandler{

	final static String logTag = "ECSDK."+NativeCallBackHandler.class.getSimpleName();
	
	
	/**
	 * Receives connection, event and message notifications. It is null after release(), so every
	 * use below is null-checked.
	 */
	private NativeCallBackListener callBackListener;
	Context context; 
	private ECHandlerHelper handlerHelper; 
	/**
	 * Handles event types 0 and 21 and the versions passed to setVersion. release() releases it
	 * and sets it to null.
	 */
	private ReceiveFilter receiveFilter;
	
	public NativeCallBackHandler(Context ctx, NativeCallBackListener callback) {
		
		context = ctx;
		callBackListener = callback;
		handlerHelper = new ECHandlerHelper();  
		receiveFilter = new ReceiveFilterImpl(ctx);
	}
	

	/**
	 * Runs ThreadReleaseRunnable on the helper's thread. It must be called before release(), which
	 * sets handlerHelper to null.
	 */
	protected final void postReleaseTask() {
		handlerHelper.postRunnOnThead(new ThreadReleaseRunnable(this));
	}
	
	/**
	 * Each holds the listener of the latest request; a second request before the native reply
	 * overwrites the first.
	 */
	ECChatManager$OnGetPersonInfoListener getPersonInfoListener;
	ECChatManager$OnSetPersonInfoListener setPersonInfoListener;
	
	/**
	 * 设置服务器版本
	 * @param newVersionCode 
	 * @param historicalVersionCode 
	 */
	public final void setVersion(final int newVersionCode, final int historicalVersionCode) {
		Logger.debug(logTag,"[setVersion] version: "+newVersionCode+" ,historyVer: "+historicalVersionCode);
		if(receiveFilter != null) {
		    receiveFilter.setVersion(newVersionCode,historicalVersionCode);
        }else {
            Logger.debug(logTag,"[setVersion] error mVersionFilter null");
        }

	}
	
	public final void requestPersonInfo(ECChatManager$OnGetPersonInfoListener l) {
		// The listener is stored before the native call so the reply arriving as event 23 can be
		// handed back.
		getPersonInfoListener = l;
		NativeInterface.getPersonInfo();
	}
	
	public final void setChatReceiveListener(OnChatReceiveListener l) {
		receiveFilter.setOnChatReceiveListener(l);
	}
	
	/**
	 * 设置用户数据
	 * @param distName
	 * @param personType
	 * @param personInfo
	 * @param l
	 */
	public final void setPersonInfo(String distName,int personType,String personInfo,ECChatManager$OnSetPersonInfoListener l) {
		
		setPersonInfoListener = l;
		NativeInterface.setPersonInfo(distName,personType,personInfo);
	}
	
	
	/**
	 * Passes the serial number as a string identifier. Any exception thrown by the listener is
	 * swallowed so dispatch continues.
	 */
	private void notifyListener(int event, String eventName,int eventCode,int serialNumber) {
		if(callBackListener != null) {
			try {
				callBackListener.onEvent(event, String.valueOf(serialNumber), eventName, eventCode);
			}catch(Exception e) {}
		}
	}
	
	
	public void eventCallBack(int eventType, String eventIdentify, int eventVal, int param1) {

		// A null identifier becomes an empty string, so dispatchEvent receives a non-null
		// property.
		String message = StringUtils.nullToEmpty(eventIdentify);
		Logger.debug(logTag,"[eventCallBack]  event: "+eventType+", id: , message: "+message
				+", state: "+eventVal + " ,serialNumber: "+param1);
		
		dispatchEvent(eventType, message, eventVal, param1);
	}
	
	/**
	 * An exception from any branch is logged and dropped, so it never returns to the native
	 * caller. The return value is always null.
	 */
	private Object dispatchEvent(int event, String property,int eventCode,int eventParam1) {
		try {
			switch(event) {
				case 0:
					receiveFilter.onReceive(eventCode, property,eventParam1);
				break;
	
				case 21:
					receiveFilter.onPull(eventCode,property);
					break;

				case 25:
					// Splits the property into two int values and reports them with the serial
					// number.
					ParseResult parseResult = new ParseResult().parse(property);
					if(callBackListener!=null){
					    callBackListener.onDataParsed(eventParam1, parseResult.firstValue,parseResult.secondValue);
                    }
											break;

				case 22: {
					
					if(setPersonInfoListener != null) {
						// Copies the result string and delivers it on the UI thread together with
						// the state code.
						final String result = new String(property);
						ECHandlerHelper.postRunnOnUI(new EventCallbackRunnable(this,eventCode,result));
					}
				}
				break; 
				case 23: {
					
					final PersonInfo personInfo = new PersonInfo();
					// A JSON error in the property leaves only a stack trace, and no person-info
					// callback is posted.
					try {
						personInfo.setPersonInfo(property);
						ECHandlerHelper.postRunnOnUI(new PersonInfoCallbackRunnable(this,eventCode,personInfo));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
				break; 
				case 1: {
					if(callBackListener != null) {
						// The session state is stored before the info is parsed.
						SessionTracker.current.setState(eventCode);
						
						ConnectorInfo info = new ConnectorInfo();						
						// Each key is optional. Missing keys keep the ConnectorInfo defaults, and
						// a parse error keeps whatever fields were already filled.
						if(property != null && !StringUtils.isNullOrEmpty(property)) {
							try {
								JSONObject data = new JSONObject(property);
								if(data.has("connectorId")) {
									info.connectorId = data.getString("connectorId");
								}
								
								if(data.has("version")) {
									info.version = data.getInt("version");
								}
								
								if(data.has("historyver")) {
									info.historyVersion = data.getInt("historyver");
								}
								
								if(data.has("collect")) {
									info.collect = data.getInt("collect"); 
								}
								
								if(data.has("authState")) {
									info.authState = data.getInt("authState");
								}
								
								if(data.has("kickoffText")) {
									info.kickoffText = data.getString("kickoffText");
								}
								
								if(data.has("pversion")) {
									info.pversion = data.getInt("pversion");
								}

								if (data.has("softVersion")) {
									info.softVersion = data.getString("softVersion");
								}

								if(data.has("updateMode")) {
									int index = data.getInt("updateMode");
									// updateMode is used as an ordinal index. An out-of-range
									// value is ignored and the mode is left unset.
									UpdateMode[] modes = UpdateMode.values();
									if(index >= 0 && index < modes.length) {
										info.updateMode = modes[index];
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Code 200 reports the parsed ConnectorInfo. Any other code reports only
						// the state, and the parsed info is discarded.
						if(eventCode == 200) {
							callBackListener.onConnectorInfo(info);
						}else {
							callBackListener.onState(eventCode);
						}
					}
				}
				break;
				case 19:
					if(callBackListener != null) {
						callBackListener.onReset();
					}
				break;
				case 20:
				case 28: {
					// 状态 0 按 200 处理
					int tmp = eventCode;
					// For example, event 20 with eventCode 0 reaches the listener as 200; other
					// codes pass through unchanged.
					if(eventCode == 0) {
						tmp = 200;
					}
					notifyListener(event, property, tmp,eventParam1);
				} break;

				case 26:
					// When the status parses, its four fields are stored under keys 11, 12, 10 and
					// 13. The tracker is notified even when parsing returned null.
					ServiceStatus status = ServiceStatus.parse(property);
					if (status != null) {					    
					    PropertyBag bug = ServiceLocator.getPropertyBag();
					    bug.put(11, status.networkConnected);
					    bug.put(12, status.lastEventTime);
					    bug.put(10, status.lastEventType);
					    bug.put(13, status.lastNetworkType);
					}
                    SessionTracker.notifyStatusChanged();
                    break;
				case 7:
                    notifyListener(event, property, eventCode,eventParam1);
                break;
				case 27: 
					if(callBackListener != null) {
						callBackListener.onMessage(property,eventParam1);
					}
				break;

				default:
					break;
			}
		}catch(Exception e) {
			e.printStackTrace();
			Logger.error(logTag, "eventCallBack post error "+e.getMessage()); 
		}
		return null;
	}
	
	public final void release() {
		callBackListener = null;
		handlerHelper = null;
		// The filter is released before its reference is dropped.
		if(receiveFilter != null) {
			receiveFilter.release();
			receiveFilter = null;
		}
	}
}
