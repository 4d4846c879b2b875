/*
 * Lets the user edit an existing delivery address passed in through the launching Intent and save
 * it remotely. initData reads the Devlivery parcelable and closes the screen when it is absent,
 * and initView binds the input fields and fills them from that entity. Tapping save first runs
 * validate. If the input is valid, view2Entity copies the form back into the same currentDevlivery
 * object and the service update is subscribed. Success sets result code 1000 and closes the
 * screen; failure shows a message and leaves the form open.
 */
package com.rentelor.fzone.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.entity.Devlivery;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.exception.AppRuntimeException;
import com.rentelor.fzone.service.DevliveryService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class DevliveryModifyActivity extends MallBaseActivity {
    EditText et_receiverName;
    EditText et_receiverPhone;
    EditText et_address;
    Devlivery currentDevlivery;
    DevliveryService devliveryService;
    CheckBox checkbox_isDefault;
    private android.widget.Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.activity_devlivery_modify;
        setContentView(layoutId);

    }

    @Override
    protected void initData() {
        devliveryService = new DevliveryService(this);
        // The extra key is the class's simple name, so the launching screen must store the
        // Devlivery under that same key.
        currentDevlivery = getIntent().getParcelableExtra(Devlivery.class.getSimpleName());
        // With no entity there is nothing to edit, so the screen closes instead of showing blank
        // fields.
        if (currentDevlivery == null) {
            finish();
            return;
        }
        RemoteLog.addLog(String.format("修改收货人信息 收货信息Id:%s", currentDevlivery.getDevliveryId()));
    }

    @Override
    protected void initView() {
        super.initView();
        int btnSaveId = R.id.btnSave;
        btnSave = (Button) findView(btnSaveId);
        btnSave.setOnClickListener(this);
        int et_receiverNameId = R.id.et_receiverName;
        et_receiverName = (EditText) findView(et_receiverNameId);
        int et_receiverPhoneId = R.id.et_receiverPhone;
        et_receiverPhone = (EditText) findView(et_receiverPhoneId);
        int et_addressId = R.id.et_address;
        et_address = (EditText) findView(et_addressId);
        this.checkbox_isDefault = (CheckBox) findView(R.id.checkbox_isDefault);
        // Leaves the fields empty when no entity was supplied, avoiding the null dereference in
        // the lines below.
        if (currentDevlivery == null) {
            return;
        }
        et_receiverName.setText(currentDevlivery.getDevliveryName());
        et_receiverPhone.setText(currentDevlivery.getDevliveryMobile());
        et_address.setText(currentDevlivery.getDevliveryAddress());
        // Only a stored value of exactly 1 checks the box. A stored 0 or 2 leaves it unchecked,
        // and saving then writes 0.
        checkbox_isDefault.setChecked(currentDevlivery.getDevliveryDefault() == 1);
    }

    /**
     * Overwrites the fields of currentDevlivery only when the user observable emits, so the text
     * is read at that moment rather than when this method is called. It emits the same instance it
     * mutates.
     */
    private Observable<Devlivery> view2Entity() {
        return obtainUser().map(new Func1<F_User, Devlivery>() {
            @Override
            public Devlivery call(F_User f_user) {
                currentDevlivery.setDevliveryName(et_receiverName.getText().toString());
                currentDevlivery.setDevliveryMobile(et_receiverPhone.getText().toString());
                currentDevlivery.setDevliveryAddress(et_address.getText().toString());
                // Encodes the checkbox as 1 or 0, matching the integer test used when filling the
                // form in initView.
                int devliveryDefault = checkbox_isDefault.isChecked() ? 1 : 0;
                currentDevlivery.setDevliveryDefault(devliveryDefault);
                return currentDevlivery;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnSave:
                // 验证输入
                if (validate()) {
                    showProDialog();
                    // flatMap replaces the edited entity with the update call's Boolean stream, so
                    // the subscriber sees only the outcome of the service call.
                    view2Entity().flatMap(new Func1<Devlivery, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Devlivery devlivery) {
                            return devliveryService.updateDevliveryObservable(devlivery);
                        }
                    }).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            disMissProDialog();
                            showToast("修改地址成功");
                            // A screen that launched this one for a result receives 1000 after a
                            // successful save.
                            setResult(1000);
                            RemoteLog.addLog(String.format("修改收货人信息成功 收货信息Id:%s", currentDevlivery.getDevliveryId()));
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The progress dialog is dismissed on the error path as well, so the
                            // form stays usable for another attempt.
                            disMissProDialog();
                            // Messages from AppRuntimeException are shown as they are; any other
                            // error gets the generic failure text.
                            if (throwable instanceof AppRuntimeException) {
                                showToast(throwable.getMessage());
                            } else {
                                showToast("修改地址失败");
                            }
                        }
                    });
                }
                break;
        }
    }

    // 验证
    private boolean validate() {
        // Checks run in order: name, empty phone, phone format, address. Only the first failure is
        // reported, so an empty name plus an empty address shows just the name message.
        boolean flag = true;
        String error = "";
        if (StringUtils.emptyIfNull(et_receiverName.getText().toString()).equals("")) {
            error = "收货人姓名不得为空";
            flag = false;
        } else if (StringUtils.emptyIfNull(et_receiverPhone.getText().toString()).equals("")) {
            error = "手机号码不得为空";
            flag = false;
        } else if (!StringUtils.isMobileNumber(et_receiverPhone.getText().toString())) {
            error = "请输入正确的手机号";
            flag = false;
        } else if (StringUtils.emptyIfNull(et_address.getText().toString()).equals("")) {
            error = "收货地址不得为空";
            flag = false;
        }
        // A toast appears only when some check set an error text, so a valid form returns true
        // without showing anything.
        if (!StringUtils.emptyIfNull(error).equals("")) {
            ToastUtils.showShortToast(error, this);
        }
        return flag;
    }
}
