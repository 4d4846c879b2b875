/*
 * Collects a new delivery address from three text fields and a default checkbox, and saves it for
 * the current user. The click handler addDevlivery builds the entity through view2Entity from the
 * user that obtainUser emits. It passes that entity to DevliveryService.addDevlivery and shows a
 * progress dialog while the save runs. On success it returns result code 1000 and closes; on
 * failure the screen stays open and shows a toast.
 */
package com.rentelor.fzone.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.entity.Devlivery;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.exception.AppRuntimeException;
import com.rentelor.fzone.service.DevliveryService;
import com.rentelor.fzone.service.RemoteLog;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 添加地址信息 页面
 */
public class AddDevliveryActivity extends MallBaseActivity {

	DevliveryService devliveryService;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_devlivery);
		RemoteLog.addLog("添加收货人信息");
	}
	
	@Override
	protected void initData() {
		devliveryService = new DevliveryService(this);
	}
	
	EditText et_receiverName;
	EditText et_receiverPhone;
	EditText et_address;
	CheckBox checkbox_isDefault;
	@Override
	protected void initView() {
		super.initView();
		et_receiverName = (EditText) findView(R.id.et_receiverName);
		et_receiverPhone = (EditText) findView(R.id.et_receiverPhone);
		et_address = (EditText) findView(R.id.et_address);
		checkbox_isDefault = (CheckBox) findView(R.id.checkbox_isDefault);
	}

	/**
	 * The fields are read when the map function runs, not when this Observable is created. The
	 * checkbox becomes 1 for default and 0 otherwise, and the numeric user id is turned into a
	 * string.
	 */
	private Observable<Devlivery> view2Entity(){
		return obtainUser().map(new Func1<F_User, Devlivery>() {
			@Override
			public Devlivery call(F_User f_User) {
				return new Devlivery(et_receiverName.getText().toString(), et_receiverPhone.getText().toString(),
						et_address.getText().toString(), checkbox_isDefault.isChecked() ? 1 : 0, "" + f_User.userId,
						null);
			}
		});
	}

	public void addDevlivery(final View v) {
		view2Entity().flatMap(new Func1<Devlivery, Observable<Boolean>>() {
			@Override
			public Observable<Boolean> call(Devlivery devlivery) {
				return devliveryService.addDevlivery(devlivery);
			}
		}).doOnSubscribe(new Action0() {
			@Override
			public void call() {
				showProDialog();
			}
		}).subscribe(new Action1<Boolean>() {
			@Override
			public void call(Boolean aBoolean) {
				disMissProDialog();
				showToast("保存地址成功");
				// Result code 1000 is what DevliveryManageActivity checks before reloading its
				// list, so changing it stops that screen from refreshing after a save.
				setResult(1000);
				RemoteLog.addLog("添加收货人信息成功");
				finish();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				disMissProDialog();
				// Messages from the app's own exception types are shown as they are; any other
				// error gets a generic failure text instead.
				if(throwable instanceof AppException || throwable instanceof AppRuntimeException){
					showToast(throwable.getMessage());
				}else{
					showToast("保存地址失败");
				}
			}
		});
	}

}
