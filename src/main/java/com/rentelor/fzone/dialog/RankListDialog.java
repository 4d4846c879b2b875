/*
 * Shows a ranking menu with two entries, each opening its ranking activity and then dismissing the
 * menu. The constructor sizes the window, loads the layout and attaches one listener per entry,
 * which calls back into openHotWorkRank or openRedUserRank.
 */
package com.rentelor.fzone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.RankListHotWorkActivity;
import com.rentelor.fzone.activity.RankListRedUserActivity;
import com.rentelor.fzone.util.LayoutUtils;

public class RankListDialog extends Dialog {
    public RankListDialog(Context context) {
        super(context, R.style.BaiduStickyRiceDialog);
        setTitle(null);
        setup();
    }

    private void setup() {
        buildLayout();
    }

    private void buildLayout() {

        // The width is 90% of the screen; a 1080px screen gives (int)(1080 * 0.9) = 972px, and the
        // cast drops any fraction.
        int width = (int)(LayoutUtils.getScreenWidth(getContext()) * 0.9F);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        // Both entry views must exist in this layout, or findViewById returns null and setting
        // their listeners throws.
        this.setContentView(R.layout.dialog_rank_list);
        findViewById(R.id.layout_hotwork).setOnClickListener(new HotWorkClickListener(this));
        findViewById(R.id.layout_reduser).setOnClickListener(new RedUserClickListener(this));
    }

    public void openHotWorkRank(){
        getContext().startActivity(new Intent(getContext(), RankListHotWorkActivity.class));
        dismiss();
    }

    public void openRedUserRank(){
        getContext().startActivity(new Intent(getContext(), RankListRedUserActivity.class));
        dismiss();
    }

}
