package com.rentelor.fzone.activity.mall.base;

import android.app.ActivityGroup;
import android.os.Bundle;

import com.rentelor.fzone.activity.mall.base.manager.WActivityManager;

/**
 * Base for the screens that host child activities (tabs) through a LocalActivityManager; it is
 * tracked on the WActivityManager stack like ActivityWrapper.
 */
public class ActivityGroupWrapper extends ActivityGroup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WActivityManager.getInstance().addActivity2Stack(this);
    }

    @Override
    protected void onDestroy() {
        WActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
