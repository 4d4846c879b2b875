/*
 * Lets the user view and edit two payout accounts, one for a person and one for a company, each
 * set up either as an Alipay account or as a bank card. At startup iniData reads
 * AppConfig.currentUser to choose which tab opens and which account kind each tab shows, then
 * fills the fields. Clicks change the boolean flags and repaint through setAccountControl and
 * setTabSelect. OK validates the visible tab and posts a form on a worker thread. The outcome
 * returns through myHandler on the main thread, which on success copies the edited tab into
 * currentUser and finishes with result code 10000.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class MyProfitSetupActivity extends ActivityWrapper implements View.OnClickListener {
	private LinearLayout llPerson;
	private LinearLayout llPer;
	private TextView txtPerson;
	private LinearLayout llCompany;
	private LinearLayout llComp;
	private TextView txtCompany;
	private TextView btnBack;
	private TextView txtOK;
	private TextView txtCancel;

	private LinearLayout llAlipay;
	private ImageView imgAlipay;
	private TextView txtAlipay;
	private LinearLayout llBank;
	private ImageView imgBank;
	private TextView txtBank;
	private EditText edtName;
	private EditText edtAccount;
	private LinearLayout llBankEdit;
	private EditText edtBank;

	private LinearLayout llCompAlipay;
	private ImageView imgCompAlipay;
	private TextView txtCompAlipay;
	private LinearLayout llCompBank;
	private ImageView imgCompBank;
	private TextView txtCompBank;
	private EditText edtCompName;
	private EditText edtCompAccount;
	private LinearLayout llCompBankEdit;
	private EditText edtCompBank;

	/**
	 * Tab that iniData chose to open. setTabSelectDefault copies it into blnPersonTab, and the tab
	 * clicks keep it in step.
	 */
	private boolean blnPerson = true;

	/**
	 * Account kind shown on each tab. True means the Alipay layout (bank-name row hidden, text
	 * keyboard); false means the bank layout (bank-name row shown, phone keypad for the account
	 * field).
	 */
	private boolean blnPersonAlipay = true;
	private boolean blnCompanyAlipay = true;
	/**
	 * Stays true until the company tab has been shown once. The first click on the company tab
	 * paints its account controls, because startup only paints them when the company tab opens
	 * first.
	 */
	private boolean blnFirst = true;

	/**
	 * Tab currently on screen. validate, fillParams and updateDefault all read it to decide which
	 * set of fields to check, send and store.
	 */
	private boolean blnPersonTab = true;

	/**
	 * Set by updateAccount, and cleared by disposePdialog once the worker reports back.
	 */
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofit_setup);
		initControl();
		// Records the visit to this page in the remote log.
		RemoteLog.addLog("设置收益账号");
	}

	private void initControl() {
		btnBack = (TextView) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		llPerson = (LinearLayout) this.findViewById(R.id.llPerson);
		llPerson.setOnClickListener(this);
		txtPerson = (TextView) this.findViewById(R.id.txtPerson);
		llCompany = (LinearLayout) this.findViewById(R.id.llCompany);
		llCompany.setOnClickListener(this);
		txtCompany = (TextView) this.findViewById(R.id.txtCompany);

		llPer = (LinearLayout) this.findViewById(R.id.llPer);
		llAlipay = (LinearLayout) this.findViewById(R.id.llAlipay);
		llAlipay.setOnClickListener(this);
		imgAlipay = (ImageView) this.findViewById(R.id.imgAlipay);
		txtAlipay = (TextView) this.findViewById(R.id.txtAlipay);
		llBank = (LinearLayout) this.findViewById(R.id.llBank);
		llBank.setOnClickListener(this);
		imgBank = (ImageView) this.findViewById(R.id.imgBank);
		txtBank = (TextView) this.findViewById(R.id.txtBank);
		edtName = (EditText) this.findViewById(R.id.edtNameName);
		edtAccount = (EditText) this.findViewById(R.id.edtAccount);
		llBankEdit = (LinearLayout) this.findViewById(R.id.llBankEdit);
		edtBank = (EditText) this.findViewById(R.id.edtBank);

		llComp = (LinearLayout) this.findViewById(R.id.llComp);
		llCompAlipay = (LinearLayout) this.findViewById(R.id.llCompAlipay);
		llCompAlipay.setOnClickListener(this);
		imgCompAlipay = (ImageView) this.findViewById(R.id.imgCompAlipay);
		txtCompAlipay = (TextView) this.findViewById(R.id.txtCompAlipay);
		llCompBank = (LinearLayout) this.findViewById(R.id.llCompBank);
		llCompBank.setOnClickListener(this);
		imgCompBank = (ImageView) this.findViewById(R.id.imgCompBank);
		txtCompBank = (TextView) this.findViewById(R.id.txtCompBank);
		edtCompName = (EditText) this.findViewById(R.id.edtCompName);
		edtCompAccount = (EditText) this.findViewById(R.id.edtCompAccount);
		llCompBankEdit = (LinearLayout) this.findViewById(R.id.llCompBankEdit);
		edtCompBank = (EditText) this.findViewById(R.id.edtCompBank);

		txtCancel = (TextView) findViewById(R.id.txtCancel);
		txtCancel.setOnClickListener(this);
		txtOK = (TextView) findViewById(R.id.txtOK);
		txtOK.setOnClickListener(this);
		// Must run last, because iniData paints and fills the views found above.
		iniData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		// setAccountControl repaints whichever tab blnPersonTab names; this row can only be
		// clicked while the person tab is showing.
		case R.id.llAlipay:
			blnPersonAlipay = true;
			setAccountControl();
			break;
		case R.id.llPerson:
			blnPersonTab = true;
			blnPerson = true;
			setTabSelect();
			break;
		case R.id.llCompany:
			blnPersonTab = false;
			blnPerson = false;
			// Paints the company Alipay/bank controls from blnCompanyAlipay the first time this
			// tab appears. Later visits keep whatever the user last picked.
			if (blnFirst) {
				setAccountControl();
			}
			setTabSelect();

			blnFirst = false;
			break;
		case R.id.llBank:
			blnPersonAlipay = false;
			setAccountControl();
			break;
		case R.id.llCompAlipay:
			blnCompanyAlipay = true;
			setAccountControl();
			break;
		case R.id.llCompBank:
			blnCompanyAlipay = false;
			setAccountControl();
			break;
		case R.id.txtCancel:
			finish();
			break;
		case R.id.txtOK:
			// On failure, validate has already shown the reason as a toast, so nothing else
			// happens here.
			if (validate()) {
				// 提交
				updateAccount();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Paints the person tab as selected first. If iniData chose the company tab, it then switches
	 * over and paints the company controls, so the company tab's first visit needs no extra
	 * repaint.
	 */
	private void setTabSelectDefault() {
		llPer.setVisibility(View.VISIBLE);
		llComp.setVisibility(View.GONE);
		llPerson.setBackgroundResource(R.drawable.img_stat_selectbg);
		txtPerson.setTextColor(getResources()
				.getColor(R.color.mycustomer_tab_select));
		llCompany.setBackgroundColor(getResources().getColor(
				R.color.myprofit_tab_bg));
		txtCompany.setTextColor(Color.WHITE);
		blnPersonTab = blnPerson;
		if (!blnPersonTab) {
			setAccountControl();
			setTabSelect();
			blnFirst = false;
		}
		// Fills the fields only after the layout is settled, so that bank-name fields are filled
		// only for tabs that show the bank kind.
		iniValueDefault();
	}

	/**
	 * Paints only the person tab's controls at startup. The company controls keep their layout
	 * defaults until setAccountControl runs with blnPersonTab false.
	 */
	private void setAccountControlDefault() {
		if (blnPersonAlipay) {
			imgAlipay.setImageResource(R.drawable.img_myappoint_check);
			imgBank.setImageResource(R.drawable.img_myappoint_uncheck);
			txtAlipay.setTextColor(getResources().getColor(R.color.black));
			txtBank.setTextColor(getResources().getColor(
					R.color.pointstore_address));
			llBankEdit.setVisibility(View.GONE);
			edtAccount.setInputType(InputType.TYPE_CLASS_TEXT);
		} else {
			imgAlipay.setImageResource(R.drawable.img_myappoint_uncheck);
			imgBank.setImageResource(R.drawable.img_myappoint_check);
			txtAlipay.setTextColor(getResources().getColor(
					R.color.pointstore_address));
			txtBank.setTextColor(getResources().getColor(R.color.black));
			llBankEdit.setVisibility(View.VISIBLE);
			edtAccount.setInputType(InputType.TYPE_CLASS_PHONE);
		}
	}

	/**
	 * Bank names are filled only when that tab shows the bank kind. Every other field is filled
	 * through emptyIfNull so a missing value appears as blank.
	 */
	private void iniValueDefault() {
		if (!blnPersonAlipay) {
			edtBank.setText(AppConfig.currentUser.bankName);
		}
		edtName.setText(StringUtils.emptyIfNull(AppConfig.currentUser.userRealName));
		edtAccount.setText(StringUtils
				.emptyIfNull(AppConfig.currentUser.alipayAccount));

		if (!blnCompanyAlipay) {
			edtCompBank.setText(AppConfig.currentUser.CompanyBankName);
		}
		edtCompName.setText(StringUtils
				.emptyIfNull(AppConfig.currentUser.CompanyRealName));
		edtCompAccount.setText(StringUtils
				.emptyIfNull(AppConfig.currentUser.CompanyAccount));

	}

	private void setTabSelect() {
		if (blnPersonTab) {
			llPer.setVisibility(View.VISIBLE);
			llComp.setVisibility(View.GONE);
			llPerson.setBackgroundResource(R.drawable.img_stat_selectbg);
			txtPerson.setTextColor(getResources().getColor(
					R.color.mycustomer_tab_select));
			llCompany.setBackgroundColor(getResources().getColor(
					R.color.myprofit_tab_bg));
			txtCompany.setTextColor(Color.WHITE);
		} else {
			llPer.setVisibility(View.GONE);
			llComp.setVisibility(View.VISIBLE);
			llPerson.setBackgroundColor(getResources().getColor(
					R.color.myprofit_tab_bg));
			txtPerson.setTextColor(Color.WHITE);
			llCompany.setBackgroundResource(R.drawable.img_stat_selectbg);
			txtCompany.setTextColor(getResources().getColor(
					R.color.mycustomer_tab_select));
		}
	}

	/**
	 * Picks the tab first, then the kind. For example, with blnPersonTab false and
	 * blnCompanyAlipay false, the company bank option is checked, its bank-name row appears, and
	 * the company account field switches to the phone keypad for digit entry.
	 */
	private void setAccountControl() {
		if (blnPersonTab) {
			if (blnPersonAlipay) {
				imgAlipay.setImageResource(R.drawable.img_myappoint_check);
				imgBank.setImageResource(R.drawable.img_myappoint_uncheck);
				txtAlipay.setTextColor(getResources().getColor(R.color.black));
				txtBank.setTextColor(getResources().getColor(
						R.color.pointstore_address));
				llBankEdit.setVisibility(View.GONE);
				edtAccount.setInputType(InputType.TYPE_CLASS_TEXT);
			} else {
				imgAlipay.setImageResource(R.drawable.img_myappoint_uncheck);
				imgBank.setImageResource(R.drawable.img_myappoint_check);
				txtAlipay.setTextColor(getResources().getColor(
						R.color.pointstore_address));
				txtBank.setTextColor(getResources().getColor(R.color.black));
				llBankEdit.setVisibility(View.VISIBLE);
				edtAccount.setInputType(InputType.TYPE_CLASS_PHONE);
			}
		} else {
			if (blnCompanyAlipay) {
				imgCompAlipay.setImageResource(R.drawable.img_myappoint_check);
				imgCompBank
						.setImageResource(R.drawable.img_myappoint_uncheck);
				txtCompAlipay.setTextColor(getResources().getColor(
						R.color.black));
				txtCompBank.setTextColor(getResources().getColor(
						R.color.pointstore_address));
				llCompBankEdit.setVisibility(View.GONE);
				edtCompAccount.setInputType(InputType.TYPE_CLASS_TEXT);
			} else {
				imgCompAlipay
						.setImageResource(R.drawable.img_myappoint_uncheck);
				imgCompBank.setImageResource(R.drawable.img_myappoint_check);
				txtCompAlipay.setTextColor(getResources().getColor(
						R.color.pointstore_address));
				txtCompBank.setTextColor(getResources().getColor(R.color.black));
				llCompBankEdit.setVisibility(View.VISIBLE);
				edtCompAccount.setInputType(InputType.TYPE_CLASS_PHONE);
			}

		}
	}

	/**
	 * The person tab opens if its stored account is complete: for type 1, an Alipay account and a
	 * real name; for type 2, those plus a bank name. Otherwise the company tab opens if its record
	 * is complete by the same rule. If neither is complete, the initial values (person tab,
	 * Alipay) stay. Example: accountType 2 with an empty bankName, and companyAccountType 1 with
	 * an account and a name, gives the company tab with Alipay.
	 */
	private void iniData() {
		try {
			if (AppConfig.currentUser.accountType == 1) {
				if (!StringUtils.emptyIfNull(AppConfig.currentUser.alipayAccount).equals("")
						&& !StringUtils.emptyIfNull(AppConfig.currentUser.userRealName).equals("")) {

					blnPerson = true;
					blnPersonAlipay = true;
					// With a complete person account, the company tab shows Alipay only for
					// companyAccountType 1. Any other value gives the bank layout.
					blnCompanyAlipay = AppConfig.currentUser.companyAccountType == 1;
				} else {
					if (AppConfig.currentUser.companyAccountType == 1) {
						if (!StringUtils
								.emptyIfNull(AppConfig.currentUser.CompanyAccount)
								.equals("")
								&& !StringUtils
										.emptyIfNull(AppConfig.currentUser.CompanyRealName)
										.equals("")) {
							blnPerson = false;
							blnCompanyAlipay = true;
						}
					} else {
						if (AppConfig.currentUser.companyAccountType == 2) {
							if (!StringUtils
									.emptyIfNull(AppConfig.currentUser.CompanyAccount)
									.equals("")
									&& !StringUtils
											.emptyIfNull(AppConfig.currentUser.CompanyRealName)
											.equals("")
									&& !StringUtils
											.emptyIfNull(AppConfig.currentUser.CompanyBankName)
											.equals("")) {
								blnPerson = false;
								blnCompanyAlipay = false;
							}
						}
					}
				}
			} else {
				// Same checks as the type 1 branch, but the person bank kind also needs a
				// non-empty bank name.
				if (AppConfig.currentUser.accountType == 2) {
					if (!StringUtils.emptyIfNull(AppConfig.currentUser.alipayAccount).equals("")
							&& !StringUtils.emptyIfNull(AppConfig.currentUser.userRealName).equals("")
							&& !StringUtils.emptyIfNull(AppConfig.currentUser.bankName).equals("")) {
						blnPerson = true;
						blnPersonAlipay = false;
						blnCompanyAlipay = AppConfig.currentUser.companyAccountType == 1;
					} else {
						if (AppConfig.currentUser.companyAccountType == 1) {
							if (!StringUtils.emptyIfNull(AppConfig.currentUser.CompanyAccount)
									.equals("")
									&& !StringUtils
											.emptyIfNull(AppConfig.currentUser.CompanyRealName)
											.equals("")) {
								blnPerson = false;
								blnCompanyAlipay = true;
							}
						} else {
							if (AppConfig.currentUser.companyAccountType == 2) {
								if (!StringUtils
										.emptyIfNull(AppConfig.currentUser.CompanyAccount)
										.equals("")
										&& !StringUtils
												.emptyIfNull(AppConfig.currentUser.CompanyRealName)
												.equals("")
										&& !StringUtils
												.emptyIfNull(AppConfig.currentUser.CompanyBankName)
												.equals("")) {
									blnPerson = false;
									blnCompanyAlipay = false;
								}
							}
						}
					}
				} else {
					// Any accountType other than 1 or 2 skips the person tab and tests only the
					// company record.
					if (AppConfig.currentUser.companyAccountType == 1) {
						if (!StringUtils
								.emptyIfNull(AppConfig.currentUser.CompanyAccount)
								.equals("")
								&& !StringUtils
										.emptyIfNull(AppConfig.currentUser.CompanyRealName)
										.equals("")) {
							blnPerson = false;
							blnCompanyAlipay = true;
						}
					} else {
						if (AppConfig.currentUser.companyAccountType == 2) {
							if (!StringUtils
									.emptyIfNull(AppConfig.currentUser.CompanyAccount)
									.equals("")
									&& !StringUtils
											.emptyIfNull(AppConfig.currentUser.CompanyRealName)
											.equals("")
									&& !StringUtils
											.emptyIfNull(AppConfig.currentUser.CompanyBankName)
											.equals("")) {
								blnPerson = false;
								blnCompanyAlipay = false;
							}
						}
					}
				}
			}

			// Person controls are painted before the tab switch, because the switch may go on to
			// paint the company controls.
			setAccountControlDefault();
			setTabSelectDefault();
		} catch (Exception e) {
			ToastUtils.showShortToast("收益账户数据获取错误", this);
		}
	}

	/**
	 * Checks the visible tab in a fixed order: name, account, then for the bank kind only,
	 * digits-only account and then bank name. Only the first failure is reported. For example, a
	 * company bank account of "12a" reports the digits message, and the bank name is not checked.
	 */
	private boolean validate() {
		String strMessage = "";
		if (blnPersonTab) {
			if (StringUtils.emptyIfNull(edtName.getText().toString()).equals("")) {
				strMessage = "请输入姓名";
			} else {
				if (StringUtils.emptyIfNull(edtAccount.getText().toString()).equals("")) {
					strMessage = "请输入账户";
				} else {
					if (!blnPersonAlipay) {
						if (!StringUtils.isDigitsOnly(edtAccount
								.getText().toString())) {
							strMessage = "银行卡账户必须是数字";
						} else {
							if (StringUtils.emptyIfNull(edtBank.getText().toString()).equals("")) {
								strMessage = "请输入开户行";
							}
						}
					}
				}
			}
		} else {
			if (StringUtils.emptyIfNull(edtCompName.getText().toString()).equals("")) {
				strMessage = "请输入姓名";
			} else {
				if (StringUtils
						.emptyIfNull(edtCompAccount.getText().toString()).equals("")) {
					strMessage = "请输入账户";
				} else {
					if (!blnCompanyAlipay) {
						if (!StringUtils.isDigitsOnly(edtCompAccount
								.getText().toString())) {
							strMessage = "银行卡账户必须是数字";
						} else {
							if (StringUtils
									.emptyIfNull(edtCompBank.getText().toString()).equals("")) {
								strMessage = "请输入开户行";
							}
						}
					}
				}
			}
		}
		// An empty message means every check passed.
		if (strMessage.equals("")) {
			return true;
		} else {
			ToastUtils.showShortToast(strMessage, this);
			return false;
		}
	}

	/**
	 * Built as a field initializer, so it is bound to the main thread's looper. Results posted
	 * from the worker thread therefore reach the views and dialog on the main thread. what is 1
	 * for success, 2 when the server answers false, and 3 when the request throws.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Stores the new values before the dialog closes, so currentUser matches what the
				// server accepted.
				updateDefault();
				disposePdialog();
				ToastUtils.showShortToast("更新用户收益账户成功",
						getApplicationContext());

				// Finishes 1000 ms later, handing result code 10000 back to the caller.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent();
						setResult(10000, intent);
						finish();
					}
				}, 1000);
				break;
			case 2:
				disposePdialog();
				ToastUtils.showShortToast("更新用户收益账户失败",
						getApplicationContext());
				break;
			case 3:
				disposePdialog();
				ToastUtils.showShortToast("更新用户收益账户错误",
						getApplicationContext());
				break;
			}
		}
	};

	/**
	 * Called from the worker thread inside update; sends only the result code to myHandler.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		myHandler.sendMessage(msg);
	}

	/**
	 * The dialog goes up on the main thread, and the HTTP post then runs on a new thread so the
	 * screen stays responsive.
	 */
	private void updateAccount() {
		progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后......");

		new Thread(new Runnable() {
			@Override
			public void run() {
				update();
			}
		}).start();
	}

	/**
	 * The null check makes repeat calls harmless, and clearing the field lets the next submit
	 * create a new dialog.
	 */
	final void disposePdialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	final void update() {
		String url = String.format(
				"http://%s%s",
				"api.example:22009/F-ZoneService",
				"/user/update/bankAccount");
		try {
			// Boolean.valueOf is true only for a reply of "true", ignoring case. Any other reply,
			// including null, is treated as a refusal and sends message 2.
			final boolean result = Boolean.valueOf(HttpUtil.postForm(url,
					fillParams()));
			if (result) {
				// Remote Log
				RemoteLog.addLog("更新收益账号成功");
				sendMsg(1);
			} else {
				sendMsg(2);
			}
		} catch (Exception e) {
			// Any exception, network or parsing, shows the error toast and is logged with its
			// stack trace.
			sendMsg(3);
			Log.e("MyProfitActivity", "更新用户支付宝账号错误", e);
		}
	}

	/**
	 * Sends both accounts each time. The visible tab's values come from its fields, and the other
	 * tab's values are copied unchanged from currentUser. Example: on the company tab with the
	 * bank kind, companyAccountType is "2" and companyBankName comes from edtCompBank, while
	 * accountType, alipayAccount, userRealName and bankName repeat the stored person values.
	 */
	private Map<String, String> fillParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", String.valueOf(AppConfig.currentUser.userId));
		if (blnPersonTab) {
			// An Alipay choice sends an empty bankName, so a bank name stored earlier is replaced
			// by blank.
			params.put("accountType", blnPersonAlipay ? "1" : "2");
			params.put("alipayAccount", edtAccount.getText()
					.toString());
			params.put("userRealName", edtName.getText().toString());
			params.put("bankName", blnPersonAlipay ? "" : edtBank
					.getText().toString());
			params.put("companyAccountType", String.valueOf(AppConfig.currentUser.companyAccountType));
			params.put("companyAccount", AppConfig.currentUser.CompanyAccount);
			params.put("companyRealName", AppConfig.currentUser.CompanyRealName);
			params.put("companyBankName", AppConfig.currentUser.CompanyBankName);
			
		} else {
			params.put("companyAccountType", blnCompanyAlipay ? "1" : "2");
			params.put("companyAccount", edtCompAccount.getText()
					.toString());
			params.put("companyRealName", edtCompName.getText().toString());
			params.put("companyBankName", blnCompanyAlipay ? ""
					: edtCompBank.getText().toString());
			params.put("accountType", String.valueOf(AppConfig.currentUser.accountType));
			params.put("alipayAccount", AppConfig.currentUser.alipayAccount);
			params.put("userRealName", AppConfig.currentUser.userRealName);
			params.put("bankName", AppConfig.currentUser.bankName);
		}
		return params;
	}

	/**
	 * Mirrors the edited half of fillParams into currentUser, including the blank bank name for
	 * Alipay. It runs only after the server reports success.
	 */
	final void updateDefault() {
		if (blnPersonTab) {
			AppConfig.currentUser.accountType = blnPersonAlipay ? 1
					: 2;
			AppConfig.currentUser.alipayAccount = edtAccount.getText()
					.toString();
			AppConfig.currentUser.userRealName = edtName.getText().toString();
			AppConfig.currentUser.bankName = blnPersonAlipay ? ""
					: edtBank.getText().toString();

		} else {
			AppConfig.currentUser.companyAccountType = blnCompanyAlipay ? 1
					: 2;
			AppConfig.currentUser.CompanyAccount = edtCompAccount.getText()
					.toString();
			AppConfig.currentUser.CompanyRealName = edtCompName.getText().toString();
			AppConfig.currentUser.CompanyBankName = blnCompanyAlipay ? ""
					: edtCompBank.getText().toString();

		}		
	}
}
