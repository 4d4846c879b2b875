/*
 * Form screen that adds or edits a shipping address. initData reads the "isAdd" extra (default
 * true) and a serialized Address, and initView uses both to prefill the fields and choose the
 * title. Regions are fetched from MallService to build a three-level picker, which writes
 * "province city district" into et_address, joined by single spaces. Saving validates the form,
 * splits that text back into its three parts, copies the fields into currentDevlivery, and calls
 * addAddress or editAddress. On success the screen sets result code 1000 and finishes.
 */
package com.rentelor.fzone.activity.lorealmall;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.ShapeInject;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.Address;
import com.rentelor.fzone.entity.CityBean;
import com.rentelor.fzone.entity.ProvinceBean;
import com.rentelor.fzone.service.MallService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增  修改收货地址
 */
public class LORealAddDevliveryActivity extends MallBaseActivity implements View.OnTouchListener{

    /**
     * Selects the title, the log message, whether a new Address is created and which service call
     * saves it.
     */
    private boolean blnAdd = true;
    private MallService devliveryService;
    private EditText et_receiverName;
    private EditText et_receiverPhone;
    TextView et_address;
    private EditText edtAddress;
    private TextView btnSave;
    private TextView txtTitle;
    private CheckBox checkbox_isDefault;
    private Context context;
    /**
     * In edit mode this is the object from the intent, and fillValue changes it in place; in add
     * mode fillValue replaces it with a new Address.
     */
    Address currentDevlivery;
    OptionsPickerView pvOptions;

    /**
     * The three lists run in parallel: index p is a province, options2Items.get(p).get(c) is a
     * city name, and options3Items.get(p).get(c) is that city's list of districts.
     */
    ArrayList<String> options1Items = new ArrayList<> ();
    ArrayList<ArrayList<String>> options2Items = new ArrayList<> ();
    ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loreal_add_devlivery);
    }

    @Override
    protected void initData() {
        context = this;
        devliveryService = new MallService(this);
        if(getIntent() != null){
            blnAdd = getIntent().getBooleanExtra("isAdd", true);
            currentDevlivery = (Address) getIntent().getSerializableExtra(Address.class.getSimpleName());
        }
        // Edit mode cannot work without an address to edit.
        if(!blnAdd && currentDevlivery == null){
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle = (TextView) findView(R.id.txtTitle);
        et_receiverName = (EditText) findView(R.id.et_receiverName);
        et_receiverPhone = (EditText) findView(R.id.et_receiverPhone);
        et_address = (TextView) findView(R.id.et_address);
        et_address.setOnClickListener(this);
        checkbox_isDefault = (CheckBox) findView(R.id.checkbox_isDefault);
        edtAddress = (EditText) findView(R.id.edtAddress);
	    // The touch handler stops the parent from scrolling while the user is in the
	    // detail-address field.
	    edtAddress.setOnTouchListener(this);
        btnSave = (TextView) findView(R.id.btnSave);
        btnSave.setOnClickListener(this);
        // Gives the save button 5dp rounded corners and a 1dp black border.
        ShapeInject.init().corners(LayoutUtils.dpToPx(context,5.0F)).stroke(R.color.black,LayoutUtils.dpToPx(context,1.0F)).on(btnSave);
        // The prefill does not depend on the region fetch, so in edit mode et_address keeps its
        // stored value even if the fetch fails.
        if(!blnAdd){
            fillData();
        }
        loadData();


        if(blnAdd){
            txtTitle.setText("新增地址");
            RemoteLog.addLog("添加欧莱雅商城收货人信息");
        }else {
            txtTitle.setText("修改地址");
            RemoteLog.addLog(String.format("修改欧莱雅商城收货人信息 收货信息Id:%s",currentDevlivery.getAddressId()));
        }
    }

    @Override
    public void onClick(View view){
        super.onClick(view);
        switch (view.getId()){
            case R.id.btnSave:
                addDevlivery();
                break;
            case R.id.et_address:
                DeviceUtil.hideKeyboard(LORealAddDevliveryActivity.this);
                // pvOptions stays null until fillLocationData runs, so a tap before the fetch
                // finishes, or after it fails, only shows a toast.
                if(pvOptions != null){
                    pvOptions.show();
                }else{
                    showToast("省市区数据获取失败");
                }

                break;
            default:
                break;
        }
    }

    private void loadData() {
        // The dialog is dismissed on every outcome: a null or empty result, an error, or the end
        // of fillLocationData.
        showProDialog();
        devliveryService.fetchRegions(new ResultCallback<List<ProvinceBean>>() {
            @Override
            public void onSucceed(List<ProvinceBean> result) {
                if(result != null && result.size()>0){
                    fillLocationData(result);
                }else {
                    disMissProDialog();
                    showToast("省市区数据获取失败");
                }
            }

            @Override
            public void onError(String message, Exception exception, String code) {
                disMissProDialog();
                showToast("省市区数据获取失败");
            }
        });
    }

    final void fillLocationData(List<ProvinceBean> result) {

        // Example: a province with two cities adds one name to options1Items, a two-name list to
        // options2Items and a list of two district lists to options3Items, which keeps all three
        // aligned by index.
        for(ProvinceBean provinceBean : result){
            options1Items.add(provinceBean.getName());
            ArrayList<String> options2Items_01 = new ArrayList<> ();
            ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();
            for(CityBean cityBean : provinceBean.getCity()){
                options2Items_01.add(cityBean.getName());
                options3Items_01.add(cityBean.getArea());
            }
            options2Items.add(options2Items_01);
            options3Items.add(options3Items_01);
        }

        //三级联动效果
         pvOptions = new OptionsPickerView<String>(this);

        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false);
        pvOptions.setSelectOptions(0);
        //设置默认选中的三级项目

        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                et_address.setText(String.format("%s %s %s",options1Items.get(options1),options2Items.get(options1).get(option2),options3Items.get(options1).get(option2).get(options3)));
            }
        });
        disMissProDialog();


    }


    /**
     * 填充数据
     */
    private void fillData() {
        if(currentDevlivery != null){
            et_receiverName.setText(currentDevlivery.getReceiveUser());
            et_receiverPhone.setText(currentDevlivery.getMobile());
            // Edit mode shows the stored region in the same space-separated format, so it passes
            // the three-part check without using the picker.
            et_address.setText(String.format("%s %s %s", currentDevlivery.getProvince(), currentDevlivery.getCity(), currentDevlivery.getDistrict()));
            edtAddress.setText(currentDevlivery.getDetailAddress());
            // Only a flag value of 1 counts as default.
            checkbox_isDefault.setChecked(currentDevlivery.getDefaultFlag() == 1 ? true : false);
        }
    }

    /**
     * 保存收货信息
     */
    public void addDevlivery(){
        // Nothing is changed and no dialog is shown unless every check passes.
        if(!validate()){
            return;
        }
        showProDialog();
        fillValue();
        if(blnAdd){
            add();
        }else {
            update();
        }
    }

    /**
     * 保存数据验证
     * @return
     */
    private boolean validate(){
        boolean result = true;
        String strMsg = "";
        // The checks run in this order, and only the first failing one sets a message.
        if(StringUtils.emptyIfNull(et_receiverName.getText().toString().trim()).equals("")){
            strMsg = "请输入收货人";
        }else if(StringUtils.emptyIfNull(et_receiverPhone.getText().toString().trim()).equals("")){
            strMsg = "请输入联系方式";
        }else if(et_receiverPhone.getText().toString().trim().startsWith("1") && !StringUtils.isMobileNumber(et_receiverPhone.getText().toString().trim())){
            strMsg = "手机号输入错误";
        }else if(StringUtils.emptyIfNull(et_address.getText().toString().trim()).equals("")){
            strMsg = "请选择省市区";
        }else if(et_address.getText().toString().trim().split(" ").length < 3){
            strMsg = "省市区选择不全，请重新选择";
        }else if(StringUtils.emptyIfNull(edtAddress.getText().toString().trim()).equals("")){
            strMsg = "请输入详细地址";
        }
        if(!StringUtils.emptyIfNull(strMsg).equals("")){
            showToast(strMsg);
            result = false;
        }
        return result;
    }

    /**
     * 为数据赋值
     */
    private void fillValue(){
        // Relies on validate having run first; split yields the province, city and district parts
        // built by the picker or by fillData.
        String[] strAddress = et_address.getText().toString().split(" ");
        if(blnAdd){
            currentDevlivery = new Address();
        }
        // The user id is stored as a string built from the current user's id.
        currentDevlivery.setUserId(""+ AppConfig.currentUser.userId);
        currentDevlivery.setReceiveUser(et_receiverName.getText().toString().trim());
        currentDevlivery.setMobile(et_receiverPhone.getText().toString().trim());
        currentDevlivery.setProvince(strAddress[0]);
        currentDevlivery.setCity(strAddress[1]);
        currentDevlivery.setDistrict(strAddress[2]);
        currentDevlivery.setDetailAddress(edtAddress.getText().toString().trim());
        // The checkbox maps back to 1 for default and 0 otherwise, the same encoding fillData
        // reads.
        currentDevlivery.setDefaultFlag(checkbox_isDefault.isChecked() ? 1 : 0);
    }

    private void add() {
        devliveryService.addAddress(currentDevlivery, new ResultCallback<Object>() {
            @Override
            public void onSucceed(Object result) {
                disMissProDialog();
                showToast("保存地址成功");
                // Callers can check for result code 1000 to tell that an address was saved.
                setResult(1000);
                RemoteLog.addLog("添加欧莱雅商城收货人信息成功");
                finish();
            }

            @Override
            public void onError(String message, Exception exception, String code) {
                disMissProDialog();
                // On failure the screen stays open with the entered values, so the user can save
                // again.
                showToast("保存地址失败");
            }
        });
    }

    private void update() {
        devliveryService.editAddress(currentDevlivery, new ResultCallback<Object> () {
            @Override
            public void onSucceed(Object result) {
                disMissProDialog();
                showToast("修改地址成功");
                setResult(1000);
                RemoteLog.addLog(String.format("修改欧莱雅商城收货人信息成功 收货信息Id:%s",currentDevlivery.getAddressId()));
                finish();
            }

            @Override
            public void onError(String message, Exception exception, String code) {
                disMissProDialog();
                showToast("修改地址失败");
            }
        });
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Disallow the touch request for parent scroll on touch of child view
        v.getParent().requestDisallowInterceptTouchEvent(true);
        // Returning false leaves the event to the EditText's own handling, so cursor movement and
        // text scrolling still work.
        return false;
    }
}
