/*
 * Shows the level_tip layout as a static screen with no behaviour beyond ActivityWrapper's
 * onCreate.
 */
package com.rentelor.fzone.activity;

import android.os.Bundle;

import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;

public class LevelTipActivity extends ActivityWrapper {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_tip);
    }
}
