/*
 * Sign-up form for a partner program. It shows any existing application of the current user, fills
 * the form with it or with the user's profile, and submits the edited form. initData creates the
 * UserJoinService used by dataBind and submitJoinInfo, so it must run before either. The fetch
 * sets the form state from the returned status: "0" locks it as pending and "1" as accepted. A
 * successful submit also locks it as pending. Side trips to the city picker, the store binding
 * screen and the agreement page come back through onActivityResult and onResume. isFirst decides
 * whether the shop fields are refreshed from AppConfig.currentUser on return.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.ShapeInject;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.BaiduStickyRiceInfo;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.service.UserJoinService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.service.StaticUrlLookup;

/**
 * desc  : 百度糯米活动 入驻页面
 */
public class BaiduNuomiJoinActivity extends MallBaseActivity {
    private EditText edit_RealName, edit_ShopTitle, edit_WorkExp, edit_WorkMobile;
    private TextView tv_Mobile, tv_WorkShop, tv_WorkAddress, txtProtocl2, txtCity;
    private CheckBox checkBoxApplyBaiduNm;

    private Button btnOperation;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private UserJoinService service;
    private ImageView imgBind;

    /**
     * Skips the shop refresh on onResume unless the user went to StoreBindActivity, because
     * dataBind fills the form and typed values must be kept.
     * onActivityResult sets it back to true, so coming back from the city picker keeps the typed
     * values. Coming back from StoreBindActivity does refresh the shop fields from the current
     * user.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; initView looks views up with findViewById, which needs this
        // layout in place.
        setContentView(R.layout.baidunuomi_join);
    }

    @Override
    protected void initData() {
        super.initData();
        service = new UserJoinService(this);
    }

    @Override
    protected void initView() {
        this.edit_RealName = (EditText) findViewById(R.id.edit_RealName);
        this.tv_Mobile = (TextView) findViewById(R.id.tv_Mobile);
        this.edit_ShopTitle = (EditText) findViewById(R.id.edit_ShopTitle);
        this.edit_WorkExp = (EditText) findViewById(R.id.edit_WorkExp);
        this.tv_WorkAddress = (TextView) findViewById(R.id.tv_WorkAddress);
        this.edit_WorkMobile = (EditText) findViewById(R.id.edit_WorkMobile);
        this.checkBoxApplyBaiduNm = (CheckBox) findViewById(R.id.checkBoxApplyBaiduNm);
        this.btnOperation = (Button) findViewById(R.id.btnOperation);
        // Styles the submit button with a 5 px corner radius and a solid fill; the state methods
        // later repaint it grey with the same call.
        ShapeInject.init().corners(5).solid(0xffffd42f).on(btnOperation);
        this.txtCity = (TextView) findView(R.id.txtCity);
        this.tv_WorkShop = (TextView) findView(R.id.tv_WorkShop);
        this.imgBind = (ImageView) findView(R.id.imgBind);
        this.txtProtocl2 = (TextView) findView(R.id.txtProtocl2);

        btnOperation.setOnClickListener(this);
        txtProtocl2.setOnClickListener(this);
        txtCity.setOnClickListener(this);
        imgBind.setOnClickListener(this);

        sp = getSharedPreferences("FZone", MODE_PRIVATE);
        editor = sp.edit();

        // Marks in the "FZone" preferences that this page was visited; commit writes synchronously
        // before the remote log line.
        editor.putBoolean("visit_BaiduNuoMi", true);
        editor.commit();
        //有效统计
        RemoteLog.addLog("查看入驻百度糯米");

    }

    @Override
    protected void dataBind() {
        super.dataBind();
        // Without a logged-in user nothing is fetched and the form stays empty.
        if (AppConfig.currentUser!=null){
            showProDialog();
            service.getUserJoin(AppConfig.currentUser.userId+"",new ResultCallback<BaiduStickyRiceInfo>() {
                @Override
                public void onSucceed(BaiduStickyRiceInfo entity) {
                    entity2View(entity);
                    if (entity != null && !TextUtils.isEmpty(entity.getStatus())){
                        // The status is trimmed first, so " 1 " still counts as accepted. Any
                        // other value, or an empty one, leaves the form editable.
                        switch (entity.getStatus().trim()){
                            case "0":
                                setStateJoining();
                                break;
                            case "1":
                                setStateJoinSucced();
                                break;
                        }
                    }
                    disMissProDialog();
                }

                @Override
                public void onError(String uri, Exception ex, String errorInfo) {
                    disMissProDialog();
                    showToast(errorInfo);
                }
            });
        }

    }

    private void checkUserBindShop(F_User user) {
        if (user != null) {
            // The user counts as bound to a shop when either custId or shopId is set; only when
            // both are empty is the bind button shown and the shop name cleared.
            if (TextUtils.isEmpty(user.custId) && TextUtils.isEmpty(user.shopId)) {
                imgBind.setVisibility(View.VISIBLE);
                tv_WorkShop.setText("");
            }else{
                imgBind.setVisibility(View.GONE);
                tv_WorkShop.setText(user.salonName);
            }
            tv_WorkAddress.setText(StringUtils.emptyIfNull(user.salonAddress));
                   // A phone stored as the literal text "null" is treated like an empty value, so
                   // the field shows blank instead of that word.
                   if (TextUtils.isEmpty(user.shopPhone) || user.shopPhone.trim().equals("null")) {
                       edit_WorkMobile.setText("");
                   }else{
                       edit_WorkMobile.setText(user.shopPhone);
                   }


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 防止初始化时调用
        if (!isFirst) {
            checkUserBindShop(AppConfig.currentUser);
        }
        // Reset after each resume, so only the resume that directly follows the StoreBindActivity
        // trip refreshes the shop fields.
        isFirst = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                this.onBackPressed();
                break;
            case R.id.txtCity:
                // 跳转到城市选择
                Intent intent = new Intent(this, SelectCityActivity.class);
                // Request code 2000 ties the picker's result to the branch in onActivityResult.
                startActivityForResult(intent, 2000);
                break;
            case R.id.imgBind:
                // 跳转到门店选择界面
                isFirst = false;
                jump(StoreBindActivity.class);
                break;
            case R.id.txtProtocl2: {
                // The agreement page address is looked up by key, and WebPageActivity is opened
                // with goBack set and blank fromPage and log extras.
                String webLink = StaticUrlLookup.getUrlByKey("baiduAgreement");
                Intent intent1 = new Intent(BaiduNuomiJoinActivity.this, WebPageActivity.class);
                intent1.putExtra("fromPage", "");
                intent1.putExtra("webLink", webLink);
                intent1.putExtra("title", "入驻协议");
                intent1.putExtra("log", "");
                intent1.putExtra("goBack", true);
                startActivity(intent1);
                break;
            }
            case R.id.btnOperation:
                // Submitting requires the agreement checkbox; otherwise only a toast is shown and
                // nothing is validated or sent.
                if (checkBoxApplyBaiduNm.isChecked()) {
                    submitJoinInfo();
                } else {
                    showToast("请阅读入驻协议并同意");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 获取城市选择的城市名称，刷新界面
        if (requestCode == 2000) {
            isFirst = true;
            String currentName = data == null ? null : data.getStringExtra("cityName");
            if (!TextUtils.isEmpty(currentName)) {
                txtCity.setText(currentName);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * desc  : 将用户信息放入界面UI
     */
    final void entity2View(BaiduStickyRiceInfo entity) {
        // No saved application: the form is prefilled from the user profile, city excluded.
        // workYear + "" turns a number like 3 into "3" for the text field.
        if (entity == null) {
            F_User user = AppConfig.currentUser;
            if (user != null) {
                tv_Mobile.setText(user.mobile);
                edit_RealName.setText(user.realName);
                edit_ShopTitle.setText(user.shopTitle);
                edit_WorkExp.setText(user.workYear+"");
                checkUserBindShop(user);
            }
            return;
        }
        // With a saved application every field, including city and shop, comes from it.
        // checkUserBindShop is not called, so the bind button's visibility is left as it was.
        txtCity.setText(entity.getWorkCity());
        edit_ShopTitle.setText(entity.getShopTitle());
        edit_WorkExp.setText(entity.getWorkYear());
        tv_WorkShop.setText(entity.getShopName());
        tv_WorkAddress.setText(entity.getShopAddress());
        edit_WorkMobile.setText(entity.getShopPhone());
        edit_RealName.setText(entity.getRealName());
        tv_Mobile.setText(entity.getMobile());
    }

    /**
     * desc  : 界面UI信息放入到实体中
     */

    private BaiduStickyRiceInfo view2Entity() {
        BaiduStickyRiceInfo entity = new BaiduStickyRiceInfo();
        entity.setWorkCity(txtCity.getText().toString());
        entity.setMobile(tv_Mobile.getText().toString());
        entity.setRealName(edit_RealName.getText().toString());
        entity.setShopTitle(edit_ShopTitle.getText().toString());
        entity.setWorkYear(edit_WorkExp.getText().toString());

        // A blank shop field falls back to the user's salonName, or an empty string. This reads
        // AppConfig.currentUser without a null check, which holds because submitJoinInfo checks it
        // first.
        if (StringUtils.emptyIfNull(tv_WorkShop.getText().toString()).equals("")) {
            entity.setShopName(StringUtils.emptyIfNull(AppConfig.currentUser.salonName));
        } else {
            entity.setShopName(tv_WorkShop.getText().toString());
        }

        entity.setShopAddress(tv_WorkAddress.getText().toString());
        entity.setShopPhone(edit_WorkMobile.getText().toString());
        return entity;

    }

    private void submitJoinInfo() {
        if (AppConfig.currentUser!=null){
            //将用户填写的信息放入参数中
            BaiduStickyRiceInfo entity = view2Entity();
            //校验数据的合理性
            String checkOk=entity.checkArgs();
            // checkArgs returns a message text when the form is invalid; a non-empty result is
            // shown and nothing is sent.
            if (!TextUtils.isEmpty(checkOk)){
                showToast(checkOk);
            }else {
                // 进行申请的请求
                showProDialog();
                service.addUserJoin(AppConfig.currentUser.userId+"",entity, new ResultCallback<Boolean>() {
                    @Override
                    public void onSucceed(Boolean entity) {
                        disMissProDialog();
                        showToast("提交成功");
                        // Switching to the pending state removes the button's click listener, so
                        // the same form cannot be submitted twice from this screen.
                        setStateJoining();
                        RemoteLog.addLog("提交入驻百度糯米");
                    }

                    @Override
                    public void onError(String uri, Exception ex, String errorInfo) {
                        disMissProDialog();
                        showToast(errorInfo);
                    }
                });


            }
        }
    }
    /**
     * desc  : 设置Edit编辑状态
     */
    private void setEditEnabled(boolean enabled) {
        // Covers the four editable fields and the agreement checkbox; the city picker and bind
        // button are turned off separately by the state methods.
        edit_RealName.setEnabled(enabled);
        edit_ShopTitle.setEnabled(enabled);
        edit_WorkExp.setEnabled(enabled);
        edit_WorkMobile.setEnabled(enabled);
        checkBoxApplyBaiduNm.setEnabled(enabled);
    }

    final void setStateJoining(){
        // Unhooking the city listener and hiding the bind button freezes the fields that are not
        // EditTexts. The agreement link keeps its listener.
        txtCity.setOnClickListener(null);
        btnOperation.setText("申请中");
        btnOperation.setOnClickListener(null);
        ShapeInject.init().corners(5).solid(0xffcacaca).on(btnOperation);
        setEditEnabled(false);
        imgBind.setVisibility(View.GONE);
    }
    /**
     * Same lock as setStateJoining; only the button text and the shade of grey differ.
     */
    final void setStateJoinSucced(){
        txtCity.setOnClickListener(null);
        btnOperation.setText("入驻成功");
        btnOperation.setOnClickListener(null);
        ShapeInject.init().corners(5).solid(0xff959595).on(btnOperation);
        setEditEnabled(false);
        imgBind.setVisibility(View.GONE);
    }

}
