/*
 * Provides a centered progress dialog built by create. A static field tracks the instance
 * currently attached to a window, and focus changes then make that instance's progress bar
 * visible.
 */
package com.rentelor.fzone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.rentelor.fzone.activity.R;

public class LoadingDialog extends Dialog {
	private Context context = null;
	private static LoadingDialog instance=null;
	public LoadingDialog(Context context,int theme){
		super(context,theme);
	}
	
	/**
	 * Each attach to a window replaces the shared instance, so onWindowFocusChanged on any LoadingDialog acts on
	 * the most recently attached one.
	 */
	public static LoadingDialog create(Context context)
	{
		LoadingDialog dialog = new LoadingDialog(context,R.style.myprogressDialog);
		
		dialog.setContentView(R.layout.my_progressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}
	
	@Override
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
		instance = this;
	}
	
	@Override
	public void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		// The shared reference is cleared only if it still points here, so detaching an older
		// dialog does not drop a newer one.
		if(instance==this)instance=null;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		if(instance==null)return ;
		ProgressBar progressBar = (ProgressBar) instance.findViewById(R.id.loadbar);
		progressBar.setVisibility(View.VISIBLE);
		
	}
	
}
