/*
 * Android Activity base class whose only method, a title-bar hook, does nothing.
 */
package com.rentelor.fzone.activity;

import android.app.Activity;
import android.widget.TextView;

public class BaseActivity extends Activity {

	/**
	 * Calling this has no effect unless a subclass overrides it.
	 */
	public void buildTitleLayout(TextView titleTip, TextView btnLeft,
			TextView btnRight)
	{
	}

}
