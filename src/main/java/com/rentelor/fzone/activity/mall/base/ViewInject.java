/*
 * Static helpers for toasts and progress dialogs that need no context from the caller, because
 * they use WActivityManager's top activity. All toast overloads share one static Toast that is
 * made once and then reused. The overloads without a context swallow any exception from the lookup
 * or the display, so a failed toast just shows nothing. getInstance is a lazy singleton with
 * double-checked locking, though the helpers here are all static.
 */
package com.rentelor.fzone.activity.mall.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.rentelor.fzone.activity.mall.base.manager.WActivityManager;

public class ViewInject {
    /**
     * volatile makes sure a thread that sees a non-null instance also sees it fully built under
     * double-checked locking.
     */
    private static volatile ViewInject instance;
    /**
     * Shared app-wide and bound to the application context of the first call. Each call sets
     * its text and duration.
     */
    private static Toast toast;

    private ViewInject(){}

    public static ViewInject getInstance(){
        if(instance==null){
            synchronized (ViewInject.class){
                if(instance==null){
                    instance=new ViewInject();
                }
            }
        }
        return instance;
    }

    public static void toast(int message){
        try {
            // The int is turned into text by string concatenation, so 42 shows as "42" and is not
            // looked up as a string resource.
            toast(WActivityManager.getInstance().topActivity(),""+message);
        }catch (Exception e){

        }
    }

    public static void toast(String message){
        try {
            toast(WActivityManager.getInstance().topActivity(),message);
        }catch (Exception e){

        }
    }
    public static void toast(Object obj){
        // obj.toString() is called outside any try block, so a null obj throws
        // NullPointerException to the caller.
        toast(obj.toString());
    }

    public static void longToast(String message) {
        try {
            longToast(WActivityManager.getInstance().topActivity(),message);
        }catch (Exception e){

        }
    }
    public static void longToast(int message){
        longToast(""+message);
    }

    public static void longToast(Object obj){
        longToast(obj.toString());
    }

    public static void longToast(Context context, String message) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public static void toast(Context context, String message) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), message,  Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static ProgressDialog showProgressDialog(String title,String message,boolean cancelable){
        // The dialog is built on the current top activity and shown at once. The caller keeps the
        // returned dialog and must dismiss it.
        ProgressDialog progressDialog=new ProgressDialog(WActivityManager.getInstance().topActivity());
        progressDialog.setMessage(message);
        progressDialog.setTitle(title);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
        return progressDialog;
    }


}
