package com.rentelor.fzone.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog  extends Dialog {
    /**
     * Only subclasses can call this; Dialog needs the Context it is shown in.
     */
    protected BaseDialog(Context context){
        super(context);
    }
}
