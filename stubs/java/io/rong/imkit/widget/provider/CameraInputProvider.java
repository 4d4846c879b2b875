// Stand-in for the RongCloud IMKit: the "camera" plugin; no camera exists here, so a click does nothing.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {

    public CameraInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public CharSequence getTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onPluginClick(View view) {
    }
}
