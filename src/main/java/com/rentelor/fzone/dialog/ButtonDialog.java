/*
 * Builds a themed dialog from a fixed layout with two buttons. The close button dismisses it.
 * Callers attach the join button's handler through setJoinClickListener, which returns the dialog
 * so calls can be chained.
 */
package com.rentelor.fzone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.rentelor.fzone.activity.R;

public class ButtonDialog extends Dialog {
    public Button closeButton;
    private boolean blockBack = true;
    public Button joinButton;

    public ButtonDialog  setJoinClickListener(View.OnClickListener listener){
        this.joinButton.setOnClickListener(listener);
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // blockBack starts true and nothing here changes it, so every key press, Back included, is
        // consumed and Back never closes the dialog.
        if(blockBack){
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public  ButtonDialog(Context context){
        this(context, R.style.BaiduStickyRiceDialog);
    }

    public ButtonDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_baidu_stickyrice);
        // Together with the key block, a tap outside cannot close the dialog either.
        setCanceledOnTouchOutside(false);
        closeButton = (Button) findViewById(R.id.btn_baidu_close);
        joinButton = (Button) findViewById(R.id.btn_baidu_join);
        closeButton.setOnClickListener(new DialogCloseListener(this));

    }
}
