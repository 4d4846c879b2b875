// Stand-in for the RongCloud IMKit: the "picture" plugin; no gallery picker exists here, so a click does nothing.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {

    public ImageInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public CharSequence getTitle(Context context) {
        return "图片";
    }

    @Override
    public void onPluginClick(View view) {
    }
}
