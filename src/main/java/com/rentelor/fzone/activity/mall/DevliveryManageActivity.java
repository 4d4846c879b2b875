/*
 * Shows the current user's delivery addresses, with the default in a fixed header and the rest in
 * a list. From here the user can add, edit, delete, set a default, or pick one address to return
 * to the caller. dataBind loads the addresses through obtainUser and DevliveryService, splits them
 * between the header and devliveryArrayList, and wires each row's actions through a WAdapter over
 * that same list. A successful default change reruns dataBind, and so does any child screen that
 * answers with result code 1000.
 */
package com.rentelor.fzone.activity.mall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.Devlivery;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.service.DevliveryService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class DevliveryManageActivity extends MallBaseActivity {
	
	private ListView addressListView;

	WAdapter<Devlivery> adapter;

	/**
	 * 默认的新增人信息
	 */
	private Devlivery defaultDevlivery;

	/**
	 * Holds only non-default addresses; the default lives in defaultDevlivery and the header
	 * views. The adapter wraps this same instance, so the list is cleared and refilled in place
	 * rather than replaced.
	 */
	ArrayList<Devlivery> devliveryArrayList = new ArrayList<>();

	private TextView tv_default_receiver;
	private TextView tv_default_phone;
	private TextView tv_default_address;
	private ImageButton ib_modify;

	DevliveryService devliveryService;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devlivery_manage);
		RemoteLog.addLog("查看收货地址列表");
	}
	
	@Override
	protected void initData() {
		devliveryService = new DevliveryService(this);
	}

	@Override
	protected void initView() {
		findView(R.id.tv_newAddress).setOnClickListener(this);

		addressListView = (ListView) findView(R.id.addressListView);

		tv_default_receiver = (TextView) findView(R.id.tv_default_receiver);
		tv_default_phone = (TextView) findView(R.id.tv_default_phone);
		tv_default_address = (TextView) findView(R.id.tv_default_address);
		ib_modify = (ImageButton) findView(R.id.ib_modify);
	}
	

	@Override
	protected void dataBind() {
		// Clears the header first, so a reload whose list has no default leaves the header empty
		// instead of showing a stale entry.
		setDefaultDevlivery(null);

		obtainUser().flatMap(new Func1<F_User, Observable<ArrayList<Devlivery>>>() {
			@Override
			public Observable<ArrayList<Devlivery>> call(F_User f_User) {
				return devliveryService.getDevliveryListObservable(f_User.userId + "");
			}
		}).subscribe(new Action1<ArrayList<Devlivery>>() {
			@Override
			public void call(ArrayList<Devlivery> list) {
				devliveryArrayList.clear();
				for(Devlivery devlivery:list){
					// A flag of 0 means an ordinary address. Any other value goes to the header,
					// and if several are flagged, the last one wins.
					if(devlivery.getDevliveryDefault() == 0){
						devliveryArrayList.add(devlivery);
					}else{
						setDefaultDevlivery(devlivery);
					}
				}
				adapter.notifyDataSetChanged();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				showToast("获取收货地址失败");
			}
		});

		adapter = new WAdapter<Devlivery>(this, R.layout.point_store_address_item, devliveryArrayList) {
			@Override
			protected void convert(final WViewHolder holder, final Devlivery devlivery) {
				holder.setText(R.id.txtAddress, devlivery.getDevliveryAddress());
				holder.setText(R.id.txtReceiver, devlivery.getDevliveryName());
				holder.setText(R.id.txtMobile, devlivery.getDevliveryMobile());

				holder.setOnClickListener(R.id.ib_del, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(context).setTitle("提示").setMessage("确定删除吗？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The row is dropped from the list only after the service
										// reports success; on error the list is left unchanged.
										devliveryService.deleteDevlivery(devlivery.getDevliveryId(), new ResultCallback<Boolean>() {
											@Override
											public void onSucceed(Boolean result) {
												devliveryArrayList.remove(devlivery);
												RemoteLog.addLog(String.format("删除收货地址 收货信息Id:%s",devlivery.getDevliveryId()));
												adapter.notifyDataSetChanged();
											}

											@Override
											public void onError(String url, Exception ex, String errorMsg) {
												showToast("删除失败");
											}
										});
									}
								}).setNegativeButton("取消", null).show();
					}
				});
				holder.setText(R.id.txtDefault, getResources().getString(R.string.pointstore_setdefault));
				holder.setOnClickListener(R.id.cb_select, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Setting a default reloads everything through dataBind instead of editing
						// the list, so the chosen address moves into the header and the previous
						// default rejoins the list. On failure the checkbox is unticked so it does
						// not show a choice that was never saved.
						showProDialog();
						obtainUser().flatMap(new Func1<F_User, Observable<Boolean>>() {
							@Override
							public Observable<Boolean> call(F_User f_User) {
								return devliveryService.setDefaultDevliveryObservable(f_User.userId + "", devlivery.getDevliveryId());
							}
						}).subscribe(new Action1<Boolean>() {
							@Override
							public void call(Boolean aBoolean) {
								dataBind();
								RemoteLog.addLog(String.format("设置默认收货地址 收货信息Id:%s",devlivery.getDevliveryId()));
								disMissProDialog();
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								showToast("设置默认地址失败");
								holder.setChecked(R.id.cb_select,false);
								disMissProDialog();
							}
						});
					}
				});
				// Editing opens the modify screen with request code 2000; tapping the row itself
				// returns this address to the caller.
				holder.setOnClickListener(R.id.ib_modify, new ModifyDevliveryClick(devlivery));
				holder.getView().setOnClickListener(new ResultDevliveryClick(devlivery));
			}
		};

		addressListView.setAdapter(adapter);
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_newAddress:
			// Request code 3000 is not checked on return; only the result code decides whether the
			// list reloads.
			startActivityForResult(obtainIntent(AddDevliveryActivity.class),3000);
			break;

		default:
			break;
		}
	}

	/**
	 * Passing null blanks the header and removes its click listeners, so an empty header cannot
	 * open an edit screen or return an old address.
	 */
	final void setDefaultDevlivery(Devlivery devlivery) {
		defaultDevlivery = devlivery;
		if (devlivery == null) {
			tv_default_receiver.setText(null);
			tv_default_phone.setText(null);
			tv_default_address.setText(null);

			ib_modify.setOnClickListener(null);
			findView(R.id.ll_default_address).setOnClickListener(null);
		} else {
			tv_default_receiver.setText(devlivery.getDevliveryName());
			tv_default_phone.setText(devlivery.getDevliveryMobile());
			tv_default_address.setText(devlivery.getDevliveryAddress());

			ib_modify.setOnClickListener(new ModifyDevliveryClick(devlivery));
			findView(R.id.ll_default_address).setOnClickListener(new ResultDevliveryClick(devlivery));
		}
	}

	/**
	 * Sends the captured address to the modify screen, using Devlivery's simple class name as the
	 * extra key.
	 */
	class ModifyDevliveryClick implements View.OnClickListener {

		private Devlivery devlivery;

		public ModifyDevliveryClick(Devlivery devlivery) {
			this.devlivery = devlivery;
		}

		@Override
		public void onClick(View v) {
			Intent intent = obtainIntent(DevliveryModifyActivity.class);
			intent.putExtra(Devlivery.class.getSimpleName(),devlivery);
			startActivityForResult(intent,2000);
		}
	}

	/**
	 * Returns the captured address to the caller with RESULT_OK under the same key, then closes
	 * this screen.
	 */
	class ResultDevliveryClick implements View.OnClickListener{

		private Devlivery devlivery;

		public ResultDevliveryClick(Devlivery devlivery) {
			this.devlivery = devlivery;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra(Devlivery.class.getSimpleName(),devlivery);
			setResult(RESULT_OK,intent);
			finish();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child that answers 1000, as AddDevliveryActivity does after a save, triggers a full
		// reload whatever the request code.
		if(resultCode == 1000){
			dataBind();
		}
	}

	@Override
	public void finish() {
		// When the default is the only address, leaving this screen in any way returns it as
		// RESULT_OK, so the caller gets an address even if the user just backs out. When other
		// addresses are present, whatever result was set earlier stands.
		if(defaultDevlivery != null && (devliveryArrayList == null || devliveryArrayList.size() == 0)){
			Intent intent = new Intent();
			intent.putExtra(Devlivery.class.getSimpleName(),defaultDevlivery);
			setResult(RESULT_OK,intent);
		}
		super.finish();
	}
}
