package com.rentelor.fzone.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host fix: Robolectric's own TabHost (and TabSpec) shadows keep the tabs in a list and never show
 * a tab's content, so tabs whose content is an activity (setContent(Intent)) stay empty. These
 * shadows implement nothing: the platform's TabHost does the work, as on a device.
 */
@Implements(TabHost.class)
public class ShadowPlatformTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
