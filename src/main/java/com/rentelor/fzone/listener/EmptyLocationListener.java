/*
 * Location listener whose every callback does nothing, covering both the map library's location
 * callback and the platform location, status and provider callbacks, for places where a listener
 * must be given but updates are not wanted.
 */
package com.rentelor.fzone.listener;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位监听空处理类
 */
public class EmptyLocationListener implements AMapLocationListener {

	@Override
	public void onLocationChanged(AMapLocation arg0) {
		//donothing
	}

	@Override
	public void onLocationChanged(Location arg0) {
		//donothing
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		//donothing
	}

	@Override
	public void onProviderEnabled(String arg0) {
		//donothing
	}

	@Override
	public void onProviderDisabled(String arg0) {
		//donothing
	}

}
