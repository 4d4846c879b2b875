/*
 * Lists the user's delivery addresses for the mall and shows the default one in a separate header.
 * From there the user can add, edit, delete, set as default or pick an address. dataBind fetches
 * addresses from MallService and splits them between the header and devliveryArrayList, which
 * backs the list adapter. Row and header clicks go through small listener classes, and add or edit
 * opens LORealAddDevliveryActivity. A child result code of 1000 triggers a full reload. Picking an
 * address, or leaving when only a default exists, returns it in the result Intent under the
 * Address class's simple name.
 */
package com.rentelor.fzone.activity.lorealmall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.Address;
import com.rentelor.fzone.service.MallService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：收货地址管理
 */

public class LORealDevliveryManageActivity extends MallBaseActivity {

    private ListView addressListView;
    private TextView tv_default_receiver,tv_default_phone,tv_default_address;
    private ImageView ib_modify;
    private LinearLayout llModify, llNoData, ll_default_address;
    /**
     * A new adapter is built on every dataBind call and set on the list view, and the fetch
     * callback notifies whichever instance this field holds when the fetch completes.
     */
    WAdapter<Address> adapter;
    /**
     * Holds only the non-default addresses; the default lives in defaultDevlivery and the header
     * views, never in this list.
     */
    ArrayList<Address> devliveryArrayList = new ArrayList<>();

    MallService devliveryService;
    /**
     * The default address currently shown in the header, or null; finish() reads it to decide
     * whether to return a result.
     */
    private Address defaultDevlivery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loreal_devlivery_manage);
        RemoteLog.addLog("查看欧莱雅商城收货地址列表");
    }

    @Override
    protected void initData() {
        devliveryService = new MallService(this);
    }

    @Override
    protected void initView() {
        findView(R.id.tv_newAddress).setOnClickListener(this);
        addressListView = (ListView) findView(R.id.addressListView);
        tv_default_receiver = (TextView) findView(R.id.tv_default_receiver);
        tv_default_phone = (TextView) findView(R.id.tv_default_phone);
        tv_default_address = (TextView) findView(R.id.tv_default_address);
        ib_modify = (ImageView) findView(R.id.ib_modify);
        llModify = (LinearLayout) findView(R.id.llModify);
        llNoData = (LinearLayout) findView(R.id.llNoData);
        ll_default_address = (LinearLayout) findView(R.id.ll_default_address);
    }

    @Override
    protected void dataBind() {
        showProDialogCanClose();
        // Clears the header before fetching, so a stale default does not stay on screen if the new
        // result has no default.
        setDefaultDevlivery(null);
        devliveryService.fetchAddresses(new ResultCallback<List<Address>>() {
            @Override
            public void onSucceed(List<Address> result) {
                devliveryArrayList.clear();
                // An address with default flag 0 goes into the list, and any other flag makes it
                // the header default, so if several are flagged the last one wins. For example,
                // flags [0,1,0] give two list rows and one header.
                if (result != null && result.size() > 0) {
                    for (Address address : result) {
                        if (address.getDefaultFlag() == 0)
                            devliveryArrayList.add(address);
                        else
                            setDefaultDevlivery(address);
                    }
                    // Any non-empty result shows the header and list, even when the only address
                    // is the default and the list stays empty.
                    setNoData(false);
                } else {
                    setNoData(true);
                }
                adapter.notifyDataSetChanged();
                disMissProDialog();
            }

            @Override
            public void onError(String errorCode, Exception ex, String errorMsg) {
                disMissProDialog();
                showToast("获取默认收货地址失败");
            }
        });
        // Each row binding attaches fresh listeners that capture that row's item, so recycled row
        // views act on the address they currently show.
        adapter = new WAdapter<Address>(this, R.layout.item_loreal_address, devliveryArrayList) {
            @Override
            protected void convert(WViewHolder holder, Address item) {
                holder.setText(R.id.txtAddress, devliveryService.formatAddress(item));
                holder.setText(R.id.txtReceiver, item.getReceiveUser());
                holder.setText(R.id.txtMobile, item.getMobile());
                holder.setText(R.id.txtDefault, "设置为默认");
                holder.setOnClickListener(R.id.ib_del, new DeleteDevliveryClick(item));
                holder.setOnClickListener(R.id.llDelete, new DeleteDevliveryClick(item));
                holder.setOnClickListener(R.id.llDefault, new SetDefaultAddressClick(holder, item));
                holder.setOnClickListener(R.id.cb_select, new SetDefaultAddressClick(holder, item));
                holder.setOnClickListener(R.id.ib_modify, new ModifyDevliveryClick(item));
                holder.setOnClickListener(R.id.llModify, new ModifyDevliveryClick(item));
                holder.getView().setOnClickListener(new ResultDevliveryClick(item));
            }
        };
        addressListView.setAdapter(adapter);
    }

    /**
     * When flag is true, the header and list are hidden and the empty view is shown; false does
     * the reverse.
     */
    final void setNoData(boolean flag) {
        ll_default_address.setVisibility(flag ? View.GONE : View.VISIBLE);
        addressListView.setVisibility(flag ? View.GONE : View.VISIBLE);
        llNoData.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_newAddress:
                // The request code 3000 is not checked on return; onActivityResult looks only at
                // the result code.
                startActivityForResult(obtainIntent(LORealAddDevliveryActivity.class), 3000);
                break;
        }
    }

    /**
     * Passing null blanks the header and removes its click listeners, so a cleared header cannot
     * edit or return a stale address.
     */
    final void setDefaultDevlivery(Address defaultAddress) {
        defaultDevlivery = defaultAddress;
        if (defaultAddress == null) {
            tv_default_receiver.setText(null);
            tv_default_phone.setText(null);
            tv_default_address.setText(null);
            ib_modify.setOnClickListener(null);
            llModify.setOnClickListener(null);
            ll_default_address.setOnClickListener(null);
        } else {
            tv_default_receiver.setText(defaultAddress.getReceiveUser());
            tv_default_phone.setText(defaultAddress.getMobile());
            tv_default_address.setText(devliveryService.formatAddress(defaultAddress));
            ib_modify.setOnClickListener(new ModifyDevliveryClick(defaultAddress));
            llModify.setOnClickListener(new ModifyDevliveryClick(defaultAddress));
            ll_default_address.setOnClickListener(new ResultDevliveryClick(defaultAddress));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child returning result code 1000 reloads the whole list, whatever request code started
        // it.
        if (resultCode == 1000) {
            dataBind();
        }
    }

    @Override
    public void finish() {
        // When the default is the only address, leaving by any path returns it. For example, with
        // one default and an empty list, pressing back sets RESULT_OK with that default.
        if (defaultDevlivery != null && (devliveryArrayList == null || devliveryArrayList.size() == 0)) {
            Intent intent = new Intent();
            intent.putExtra(Address.class.getSimpleName(), defaultDevlivery);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Returns the captured address to the caller with RESULT_OK and closes the screen; both list
     * rows and the default header use it.
     */
    class ResultDevliveryClick implements View.OnClickListener {
        private Address devlivery;

        public ResultDevliveryClick(Address devlivery) {
            this.devlivery = devlivery;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra(Address.class.getSimpleName(), devlivery);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Asks for confirmation first, then deletes on the server, and only removes the row locally
     * and refreshes the list on success.
     */
    class DeleteDevliveryClick implements View.OnClickListener {

        Address devlivery;

        public DeleteDevliveryClick(Address devlivery) {
            this.devlivery = devlivery;
        }

        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(LORealDevliveryManageActivity.this)
                    .setTitle("提示").setMessage("确定删除吗？")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    devliveryService.deleteAddress(devlivery.getAddressId(), new ResultCallback<Object>() {
                                        @Override
                                        public void onSucceed(Object result) {
                                            // ArrayList.remove(Object) finds the row by Address
                                            // equals, so the captured item must match an entry
                                            // still in the list.
                                            devliveryArrayList.remove(devlivery);
                                            RemoteLog.addLog(String.format("删除欧莱雅商城收货地址 收货信息Id:%s", devlivery.getAddressId()));
                                            adapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onError(String errorCode, Exception ex, String errorMsg) {
                                            showToast("删除失败");
                                        }
                                    });
                                }
                            }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * Opens the add/edit screen in edit mode, with isAdd false and this address, under request
     * code 1000.
     */
    class ModifyDevliveryClick implements View.OnClickListener {
        private Address devlivery;

        public ModifyDevliveryClick(Address devlivery) {
            this.devlivery = devlivery;
        }

        @Override
        public void onClick(View v) {
            Intent intent = obtainIntent(LORealAddDevliveryActivity.class);
            intent.putExtra("isAdd", false);
            intent.putExtra(Address.class.getSimpleName(), devlivery);
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Keeps the row holder so that a failed request can uncheck that row's checkbox again.
     */
    class SetDefaultAddressClick implements View.OnClickListener {
        WViewHolder holder;
        Address devlivery;

        public SetDefaultAddressClick(WViewHolder holder, Address devlivery) {
            this.holder = holder;
            this.devlivery = devlivery;
        }

        @Override
        public void onClick(View v) {
            showProDialog();
            devliveryService.setDefaultAddress(devlivery.getAddressId(), new ResultCallback<Object>() {
                @Override
                public void onSucceed(Object result) {
                    // On success the whole list is fetched again, because the old default moves
                    // back into the list and the new one moves into the header.
                    dataBind();
                    RemoteLog.addLog(String.format("设置欧莱雅商城默认收货地址 收货信息Id:%s", devlivery.getAddressId()));
                    disMissProDialog();
                }

                @Override
                public void onError(String errorCode, Exception ex, String errorMsg) {
                    showToast("设置默认地址失败");
                    holder.setChecked(R.id.cb_select, false);
                    disMissProDialog();
                }
            });
        }
    }

}
