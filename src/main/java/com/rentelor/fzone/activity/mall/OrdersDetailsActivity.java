/*
 * Shows one mall order, fetched by the order number passed in the launching Intent, and lets the
 * user cancel it, pay for it, confirm receipt or rate its goods. MallOrderService fetches the
 * order. loadData stores the result in mallOrder and hands it to fillDetail, which fills the text
 * views and goods list and decides which action buttons appear from the payment type, order status
 * and sub-order flag. Each action first passes validate, which needs mallOrder to be loaded.
 * Cancel and confirm-receipt ask in a dialog, then call the service. Returning from the rating
 * screen reloads the order.
 */
package com.rentelor.fzone.activity.mall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.MallOrders;
import com.rentelor.fzone.service.MallOrderService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城订单详情页面
 */
public class OrdersDetailsActivity extends MallBaseActivity {
	/**
	 * Set to this activity in initData and used as the Context for dialogs, toasts, intents and
	 * the service.
	 */
	Context context;
	private MallOrderService mallOrderService;
	private TextView tv_ordersNumber, tv_receivePersion, tv_receivePhone,
			tv_receiveLocation, tv_ordersTime,
			tv_goodsMoney, tv_transportMoney, tv_userScore, tv_mustPayMoney,
			tv_cancelPay, tv_ordersGoPay, tv_expressType, tv_expressNo,
			tv_sendName, tv_sendPhone,// 发货方名称
			tv_confirmGoods, tv_comment;

	private TextView txtProvider;
	private ListView listView;
	private WAdapter<MallGoods> wAdapter;
	private List<MallGoods> mallGoodsList; // 商品列表
	private RelativeLayout rlExpressType, rlExpressNo, rlPay;
	private View vw01, vw02;
	private TextView btnBack;
	/**
	 * Set true only when confirm-receipt succeeds, so that the back button then returns RESULT_OK
	 * to the caller.
	 */
	boolean blnRefreshMain = false;
	/**
	 * Set by fillDetail when multiSupplier is 2 and parentOrderNo is non-empty. It changes the
	 * status text and which action buttons fillDetail and confirmGoods show.
	 */
	boolean blnSubOrder = false;

	/**
	 * 订单编号
	 */
	String orderNo;

	/**
	 * Intent extra keys: ORDERNO and FROMCART are read here, while MALLORDER and FROMCART are
	 * written into the Intent for PayNowActivity.
	 */
	public static final String ORDERNO = "orderNo";
	public static final String MALLORDER = "mallOrder";
	public static final String FROMCART = "fromCart";
	/**
	 * Defaults to 0 when the extra is absent; it is only passed on to PayNowActivity.
	 */
	private int fromCart;
	/**
	 * 订单对象
	 */
	MallOrders mallOrder;
	TextView tv_ordersStateMsg;
	private RelativeLayout rlComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_details);
	}

	/**
	 * 数据准备
	 */
	@Override
	protected void initData() {
		context = this;
		Intent intent = super.getIntent();
		orderNo = intent.getStringExtra(ORDERNO);
		// A missing order number leaves orderNo null, which later makes validate fail.
		fromCart = intent.getIntExtra(FROMCART, 0);
		mallOrderService = new MallOrderService(context);
	}

	@Override
	protected void initView() {
		super.initView();

		tv_ordersNumber = (TextView) findView(R.id.tv_ordersNumber);
		tv_receivePersion = (TextView) findView(R.id.tv_receivePersion);
		tv_receivePhone = (TextView) findView(R.id.tv_receivePhone);
		tv_receiveLocation = (TextView) findView(R.id.tv_receiveLocation);
		tv_ordersTime = (TextView) findView(R.id.tv_ordersTime);
		tv_ordersStateMsg = (TextView) findView(R.id.tv_ordersStateMsg);
		tv_goodsMoney = (TextView) findView(R.id.tv_goodsMoney);
		tv_transportMoney = (TextView) findView(R.id.tv_transportMoney);
		tv_userScore = (TextView) findView(R.id.tv_userScore);
		tv_mustPayMoney = (TextView) findView(R.id.tv_mustPayMoney);
		tv_cancelPay = (TextView) findView(R.id.tv_cancelPay);
		tv_cancelPay.setOnClickListener(this);
		tv_ordersGoPay = (TextView) findView(R.id.tv_ordersGoPay);
		tv_ordersGoPay.setOnClickListener(this);
		rlPay = (RelativeLayout) findView(R.id.rlPay);

		tv_expressType = (TextView) findView(R.id.tv_expressType);
		tv_expressNo = (TextView) findView(R.id.tv_expressNo);

		rlComment = (RelativeLayout) findView(R.id.rlComment);
		tv_confirmGoods = (TextView) findView(R.id.tv_confirmGoods);
		tv_confirmGoods.setOnClickListener(this);
		tv_comment = (TextView) findView(R.id.tv_comment);

		rlExpressType = (RelativeLayout) findView(R.id.rlExpressType);
		rlExpressNo = (RelativeLayout) findView(R.id.rlExpressNo);
		vw01 = findView(R.id.vw01);
		vw02 = findView(R.id.vw02);

		btnBack = (TextView) findView(R.id.btnBack);
		btnBack.setOnClickListener(this);

		listView = (ListView) findView(R.id.listView);
		txtProvider = (TextView) findView(R.id.txtProvider);

		tv_sendName = (TextView) findView(R.id.tv_sendName);
		tv_sendPhone = (TextView) findView(R.id.tv_sendPhone);

		// Every action area starts hidden so that nothing can be tapped before fillDetail has an
		// order to decide from.
		this.setPayButton(false);
		this.setConfirmButton(false);
		this.setExpressShow(false);

		// 默认获取焦点
		tv_ordersNumber.setFocusable(true);
		tv_ordersNumber.setFocusableInTouchMode(true);
		tv_ordersNumber.requestFocus();

		RemoteLog.addLog(String.format("查看订单详情 订单号:%s", orderNo));
	}

	/**
	 * Shows or hides the rlPay row as a whole; the individual pay, cancel and confirm buttons are
	 * toggled separately in fillDetail.
	 */
	final void setPayButton(boolean visible) {
		rlPay.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Toggles both the comment button and its rlComment row together.
	 */
	private void setConfirmButton(boolean visible) {
		tv_comment.setVisibility(visible ? View.VISIBLE : View.GONE);
		rlComment.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * The express rows and the two separator views vw01 and vw02 are always shown or hidden as one
	 * group.
	 */
	private void setExpressShow(boolean visible) {
		rlExpressType.setVisibility(visible ? View.VISIBLE : View.GONE);
		rlExpressNo.setVisibility(visible ? View.VISIBLE : View.GONE);
		vw01.setVisibility(visible ? View.VISIBLE : View.GONE);
		vw02.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.btnBack: // 返回
			// RESULT_OK is sent only after a successful confirm-receipt; otherwise the caller gets
			// the default result.
			if (blnRefreshMain)
				setResult(RESULT_OK);
			finish();
			break;
		case R.id.tv_cancelPay: // 取消订单
			// The button is disabled before the dialog to block repeat taps. It is enabled again
			// on failed validation, on the negative button or dialog cancel, or on a failed request.
			this.enableCancelPay(false);
			if (!validate()) {
				this.enableCancelPay(true);
				return;
			}

			// The positive button shows the progress dialog and calls submit. The cancel button
			// then stays disabled until submit fails or the activity finishes.
			new AlertDialog.Builder(context).setTitle("提示信息")
					.setMessage("确定要取消订单？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showProDialog();
							submit();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							enableCancelPay(true);
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							enableCancelPay(true);
						}
					}).show();
			break;
		case R.id.tv_ordersGoPay: // 立即支付
			// Unlike cancel and confirm, paying does not disable its button, so repeated taps can
			// start PayNowActivity more than once.
			if (!validate()) {
				return;
			}

			Intent intent = new Intent(context, PayNowActivity.class);
			// Hands over the whole loaded order rather than just its number.
			intent.putExtra(MALLORDER, mallOrder);
			intent.putExtra(FROMCART, fromCart);

			startActivity(intent);
			break;
		case R.id.tv_confirmGoods: // 确认收货
			// Uses the same disable, validate and dialog pattern as cancel, with confirmGoods as
			// the request.
			this.enableConfirmPay(false);
			if (!validate()) {
				this.enableConfirmPay(true);
				return;
			}

			new AlertDialog.Builder(context).setTitle("提示信息")
					.setMessage("确定已收货？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showProDialog();
							confirmGoods();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							enableConfirmPay(true);
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							enableConfirmPay(true);
						}
					}).show();
			break;
		case R.id.tv_comment: // 我要评价
			if (!validate()) {
				return;
			}

			// 确认收货后可以进行评价
			ArrayList<MallGoods> goodsList = this.filterNoCommentGoods(mallOrder.getDetailList());
			// filterNoCommentGoods returns an empty list, not null, when there are no goods. So
			// this toast also appears when every item already has a comment.
			if (goodsList == null || goodsList.size() <= 0) {
				ToastUtils.showShortToast("数据加载出错，请稍后再试", context);
				return;
			}
			Intent intentPraise = new Intent(context, OrderPraiseActivity.class);
			intentPraise.putExtra("OrderPraiseActivity_orderNo", orderNo);
			intentPraise.putExtra("OrderPraiseActivity_goodsList", goodsList);
			// Request code 1000 is matched in onActivityResult to reload the order after rating.
			startActivityForResult(intentPraise, 1000);
			break;
		}
	}

	/**
	 * Keeps only the goods whose commentFlag is 0. For example, flags [0, 1, 0] yield the first
	 * and third items; a null input yields an empty list.
	 */
	private ArrayList<MallGoods> filterNoCommentGoods(List<MallGoods> goodsList) {
		ArrayList<MallGoods> noCommentGoodsList = new ArrayList<MallGoods>();
		if (goodsList == null) {
			return noCommentGoodsList;
		}

		for (MallGoods mallGoods : goodsList) {
			if (mallGoods.getCommentFlag() == 0) {
				noCommentGoodsList.add(mallGoods);
			}
		}

		return noCommentGoodsList;
	}

	final void enableCancelPay(boolean enable) {
		tv_cancelPay.setEnabled(enable);
	}

	final void enableConfirmPay(boolean enable) {
		tv_confirmGoods.setEnabled(enable);
	}

	@Override
	protected void dataBind() {

		// The adapter starts from mallGoodsList; its items are replaced through clear and addAll
		// in fillDetail once an order arrives.
		wAdapter = new WAdapter<MallGoods>(this, R.layout.item_list_anaccount, mallGoodsList) {
			@Override
			protected void convert(WViewHolder viewHolder, final MallGoods goods) {
				// 显示商品数据
				ImageLoaderUtils.loadImage(goods.getImageUrl(), (ImageView) viewHolder.getView(R.id.img_goods),
						R.drawable.placeholder);
				viewHolder.setText(R.id.tv_goodsName, goods.getGoodsName());
				viewHolder.setText(R.id.tv_goodsMoney, getResources().getString(R.string.code_rmb)
						+ goods.getSalePrice());
				// A quantity of 3 shows as "x3".
				viewHolder.setText(R.id.tv_goodsCount, String.format("x%d", goods.getQuantity()));

				// Tapping an item's rlInfo area opens GoodsDetailsActivity for that goods id.
				viewHolder.setOnClickListener(R.id.rlInfo, new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, GoodsDetailsActivity.class);
						intent.putExtra("goodsID", goods.getGoodsId());
						startActivity(intent);
					}
				});
			}
		};
		listView.setAdapter(wAdapter);
		// The adapter is created before loading because fillDetail calls clear and addAll on
		// wAdapter.
		this.showProDialogCanClose();
		this.loadData();
	}

	/**
	 * 获取订单
	 */
	private void loadData() {
		// This is also called from onActivityResult, so each successful load overwrites mallOrder
		// and refills every view.
		mallOrderService.fetchOrder(orderNo, new ResultCallback<MallOrders>() {

			@Override
			public void onSucceed(MallOrders mallOrders) {
				// A null result keeps the previous mallOrder and views as they were; the progress
				// dialog is still dismissed.
				if (mallOrders != null) {
					OrdersDetailsActivity.this.mallOrder = mallOrders;
					fillDetail(mallOrders);
				}
				disMissProDialog();
			}

			@Override
			public void onError(String errorId, Exception error, String errorDes) {
				disMissProDialog();
				ToastUtils.showShortToast("数据加载出错，请稍后再试", context);
			}
		});
	}

	/**
	 * 填充订单详情
	 * 
	 * @param mallOrders
	 */
	final void fillDetail(MallOrders mallOrders) {
		// Builds all displayed text from the order, then sets button visibility. It recomputes
		// pay, express and comment visibility each time, so reloading it is safe for those areas.
		if (mallOrders.getMultiSupplier() == 2
				&& !StringUtils.emptyIfNull(mallOrders.getParentOrderNo()).equals("")) {
			blnSubOrder = true;
		}

		tv_ordersNumber.setText(StringUtils.emptyIfNull(mallOrders.getOrderNo()));
		tv_receivePersion.setText(StringUtils.emptyIfNull(mallOrders.getDevliveryName()));
		tv_receivePhone.setText(StringUtils.emptyIfNull(mallOrders.getDevliveryMobile()));
		tv_receiveLocation.setText(StringUtils.emptyIfNull(mallOrders.getDevliveryAddress()));
		tv_ordersTime.setText(DateUtil.formatDate(mallOrders.getOrderDate(), "yyyy-MM-dd HH:mm"));
		// For sub-orders, status 3 shows the fixed text; in every other case the text comes from
		// statusCode2Str.
		if (blnSubOrder && mallOrders.getOrderStatus() == 3) { // 已收货
			tv_ordersStateMsg.setText("已收货");
		} else {
			tv_ordersStateMsg.setText(mallOrders.statusCode2Str());
		}
		tv_goodsMoney.setText(String.format("%s%s", getResources().getString(R.string.code_rmb),
				StringUtils.formatTwoDecimals(mallOrders.getTotalMoney())));
		// The shipping fee is always shown as zero, whatever the order contains.
		tv_transportMoney.setText(String.format("%s%s", getString(R.string.code_rmb), "0"));
		tv_userScore.setText(this.setPoint(mallOrders.getTotalUsePoint()));
		// This uses a literal ¥ prefix, whereas the goods total takes its prefix from the code_rmb
		// string resource.
		tv_mustPayMoney.setText(String.format("¥%s", StringUtils.formatTwoDecimals(mallOrders.getPayMoney())));

		// 发货方名称，联系方式
		tv_sendName.setText(String.format("发货单位:%s", StringUtils.emptyIfNull(mallOrders.getProviderName())));
		tv_sendPhone.setText(String.format("联系方式:%s", StringUtils.emptyIfNull(mallOrders.getProviderPhone())));

		// The express rows stay hidden only when both the express name and the number are empty;
		// if either is present, both rows are shown.
		if (StringUtils.emptyIfNull(mallOrders.getExpressName()).equals("")
				&& StringUtils.emptyIfNull(mallOrders.getExpressNo()).equals("")) {
			// 物流信息为空隐藏
			this.setExpressShow(false);
		} else {
			tv_expressType.setText(StringUtils.emptyIfNull(mallOrders.getExpressName()));
			tv_expressNo.setText(StringUtils.emptyIfNull(mallOrders.getExpressNo()));
			this.setExpressShow(true);
		}

		// The pay row is hidden first and shown again only by the status branches below. Statuses
		// not matched there leave it hidden.
		this.setPayButton(false);
		if (!blnSubOrder) { // 不是子订单的情况
			// With payType 1, status 4 shows cancel and confirm without pay, and status 2 shows
			// confirm only. Any other payType at status 0 shows cancel (relabelled) and pay.
			if (mallOrders.getPayType() == 1) {
				if (mallOrders.getOrderStatus() == 4) {
					tv_cancelPay.setText("取消订单");
					tv_cancelPay.setVisibility(View.VISIBLE);
					tv_ordersGoPay.setVisibility(View.GONE);
					tv_confirmGoods.setVisibility(View.VISIBLE);
					this.setPayButton(true);
				} else if (mallOrders.getOrderStatus() == 2) {
					tv_cancelPay.setVisibility(View.GONE);
					tv_ordersGoPay.setVisibility(View.GONE);
					tv_confirmGoods.setVisibility(View.VISIBLE);
					this.setPayButton(true);
				}
			} else { // 其他支付
				if (mallOrders.getOrderStatus() == 0) {
					tv_cancelPay.setText("取消支付");
					tv_cancelPay.setVisibility(View.VISIBLE);
					tv_ordersGoPay.setVisibility(View.VISIBLE);
					tv_confirmGoods.setVisibility(View.GONE);
					this.setPayButton(true);
				} else if (mallOrders.getOrderStatus() == 2) {
					tv_cancelPay.setVisibility(View.GONE);
					tv_ordersGoPay.setVisibility(View.GONE);
					tv_confirmGoods.setVisibility(View.VISIBLE);
					this.setPayButton(true);
				}
			}
		} else { // 是子订单的情况
			// Sub-orders never offer cancel or pay here; only status 2 shows the confirm button.
			if (mallOrders.getOrderStatus() == 0) {
				this.setPayButton(false);
			} else if (mallOrders.getOrderStatus() == 2) {
				tv_cancelPay.setVisibility(View.GONE);
				tv_ordersGoPay.setVisibility(View.GONE);
				tv_confirmGoods.setVisibility(View.VISIBLE);
				this.setPayButton(true);
			}
		}

		// 我要评论按钮
		this.setConfirmButton(false);
		if (mallOrders.getOrderStatus() == 3) { // 已收货
			if (mallOrders.getCommentFlag() == 0) { // 未评价
				this.setCommentButtonStatus(true);
			} else {
				this.setCommentButtonStatus(false);
			}
		}

		// A null detail list leaves the previously shown goods in place.
		if (mallOrders.getDetailList() != null) {
			// 刷新商品显示数据
			wAdapter.clear();
			mallGoodsList = mallOrders.getDetailList();
			wAdapter.addAll(mallGoodsList);
		}
	}

	/**
	 * 设置积分
	 * 
	 * @param point
	 *            抵扣积分数
	 * @return
	 */
	private String setPoint(int point) {
		// Points convert at 10 to 1: 150 points gives 150 / 10f = 15.0 before formatting, and zero
		// returns a fixed string.
		if (point == 0)
			return "0积分 抵扣 0元";
		else
			return String.format("%d积分 抵扣 %s元", point,
					StringUtils.formatTwoDecimals(point / (float) 10));
	}

	/**
	 * 数据验证
	 * 
	 * @return
	 */
	private boolean validate() {
		// Checks are tried in order and only the first failure is shown. The receiver fields are
		// read back from the text views fillDetail filled, not from mallOrder.
		String errMsg = "";
		if (mallOrder == null) {
			errMsg = "订单信息有误";
		} else if (StringUtils.emptyIfNull(orderNo).equals("")) {
			errMsg = "订单编号不得为空";
		} else if (StringUtils.emptyIfNull(tv_receivePersion.getText().toString()).equals("")
				|| StringUtils.emptyIfNull(tv_receivePhone.getText().toString()).equals("")
				|| StringUtils.emptyIfNull(tv_receiveLocation.getText().toString()).equals("")) {
			errMsg = "收货信息不得为空";
		}

		if (!StringUtils.emptyIfNull(errMsg).equals("")) {
			ToastUtils.showShortToast(errMsg, context);
			return false;
		}
		return true;
	}

	/**
	 * 取消订单
	 */
	final void submit() {
		// On success the activity returns RESULT_OK and finishes. On failure the cancel button is
		// re-enabled and the server's message, or a default, is shown.
		mallOrderService.cancelOrder(orderNo, new ResultCallback<String>() {

			@Override
			public void onSucceed(String result) {
				disMissProDialog();
				showToast("取消订单成功");
				RemoteLog.addLog(String.format("取消订单 订单号:%s", orderNo));
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onError(String errorId, Exception error, String errorDes) {
				errorDes = StringUtils.emptyIfNull(errorDes).equals("") ? "取消订单失败" : errorDes;
				disMissProDialog();
				enableCancelPay(true);
				showToast(errorDes);
			}
		});
	}

	/**
	 * 确认收货
	 */
	final void confirmGoods() {
		mallOrderService.finishOrder(orderNo, new ResultCallback<String>() {

			@Override
			public void onSucceed(String result) {
				// Updates the screen locally instead of reloading: it hides the pay row, offers
				// rating and sets the status text by sub-order flag.
				setPayButton(false);
				setCommentButtonStatus(true);
				if (!blnSubOrder) {
					tv_ordersStateMsg.setText("交易完成");
				} else {
					tv_ordersStateMsg.setText("已收货");
				}
				blnRefreshMain = true;

				disMissProDialog();
				showToast("确认收货成功");
				RemoteLog.addLog(String.format("确认收货 订单号:%s", orderNo));
			}

			@Override
			public void onError(String errorId, Exception error, String errorDes) {
				// On failure the confirm button is re-enabled so that the user can retry.
				errorDes = StringUtils.emptyIfNull(errorDes).equals("") ? "确认收货失败" : errorDes;
				disMissProDialog();
				enableConfirmPay(true);
				showToast(errorDes);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the rating screen (request 1000) reloads; a cancelled
		// rating leaves the screen unchanged.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			// 评价完成后重新加载订单
			this.showProDialogCanClose();
			this.loadData();
		}
	}

	/**
	 * 设置评论按钮的状态
	 * 
	 * @param canComment
	 *            true可以评论，false不能评论
	 */
	final void setCommentButtonStatus(boolean canComment) {
		// Hides the row while restyling it, then shows it at the end, so every call leaves the
		// comment row visible.
		this.setConfirmButton(false);
		if (canComment) {
			tv_comment.setBackgroundResource(R.drawable.img_mall_comment);
			tv_comment.setText("我要评价");
			tv_comment.setTextColor(getResources().getColor(R.color.white));
			tv_comment.setOnClickListener(this);
		} else {
			tv_comment.setBackgroundResource(R.drawable.img_group_apply);
			tv_comment.setText("已评价");
			tv_comment.setTextColor(getResources().getColor(R.color.hairexchange_group_apply_succ));
			// Removing the listener makes the already-rated label inert even though it stays
			// visible.
			tv_comment.setOnClickListener(null); // 取消监听
		}
		this.setConfirmButton(true);
	}
}
