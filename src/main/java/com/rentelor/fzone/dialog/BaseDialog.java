package com.rentelor.fzone.dialog;

import android.app.Dialog;

public class BaseDialog  extends Dialog {
    /**
     * Only subclasses can call this, and it passes Dialog a null Context.
     */
    protected BaseDialog(){
        super(null);
    }
}
