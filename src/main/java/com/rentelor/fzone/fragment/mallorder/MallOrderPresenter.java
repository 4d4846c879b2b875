/*
 * Base presenter for the mall order list that serves as its OrderDataSource. It fetches pages of
 * the signed-in user's orders from MallOrderService by the subclass's order type, and builds an
 * OrderListAdapter using OrderItemTypeSupport. The adapter calls back into its package methods to
 * fill each row's status area and its pay, cancel and receive buttons. The button listeners lead
 * to cancelOrder and confirmReceipt, whose callbacks get this presenter, the order and the row
 * holder. showProgress and hideProgress manage one reusable blocking dialog.
 */
package com.rentelor.fzone.fragment.mallorder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.adapter.OrderSupplierAdapter;
import com.rentelor.fzone.entity.MallOrders;
import com.rentelor.fzone.service.MallOrderService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;

import rx.Observable;

public abstract class MallOrderPresenter implements OrderDataSource {
    /**
     * The same object is kept as Context and, via the constructor's cast, as Activity, so callers
     * must pass an Activity.
     */
    Context context;
    Activity activity;
    private MallOrderService orderService;
    private ProgressDialog progressDialog;
    /**
     * OrderListAdapter replaces this on each multi-supplier row it binds, so it holds the adapter
     * of the most recently bound such row.
     */
    OrderSupplierAdapter adapter;

    public MallOrderPresenter(Context context) {
        this.context = context;
        activity = (Activity) context;
        orderService = new MallOrderService(context);
    }

    @Override
    public Observable<ArrayList<MallOrders>> loadOrders(int pageNo) {
        // With no signed-in user this returns null instead of an Observable.
        if(AppConfig.currentUser == null) return null;
        return orderService.observeOrderList(AppConfig.currentUser.userId, getOrderType(), pageNo);
    }

    @Override
    public <T extends BaseAdapter> T  createAdapter(ArrayList< MallOrders > orders) {
        // The unchecked cast hands back the adapter as whichever BaseAdapter subtype the caller
        // asks for; MallOrderFragment takes it as WAdapter<MallOrders>.
        return (T)new OrderListAdapter(this, context, orders, new OrderItemTypeSupport(this));
    }

    // only orders with status 3 keep the finish mark
    void renderFinishIcon(WViewHolder holder, MallOrders order) {
        // Any exception while hiding the icon is printed and ignored, so binding the row carries
        // on.
        try {
            if (order.getOrderStatus() != 3)
                holder.setVisible(R.id.imgFinish, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the status area for multi-supplier rows. It first hides the action area and divider
     * and shows the status text, so every status starts from the same state on a recycled view.
     */
    final void bindStatus(WViewHolder holder, MallOrders order) {
        holder.setVisible(R.id.rlPay, false);
        holder.setVisible(R.id.vw, false);
        holder.setVisible(R.id.tv_ordersStateMsg, View.VISIBLE);

        renderFinishIcon(holder, order);
        // -1 shows the status text and 0 shows pay and cancel buttons. 1, 3 and 4 blank the text;
        // INVISIBLE rather than GONE keeps its space.
        switch (order.getOrderStatus()) {
            case -1:
                holder.setText(R.id.tv_ordersStateMsg, order.statusCode2Str());
                break;
            case 0:
                bindUnpaid(holder, order);
                break;
            case 1:
            case 3:
                holder.setText(R.id.tv_ordersStateMsg, "");
                holder.setVisible(R.id.tv_ordersStateMsg, View.INVISIBLE);
                break;
            case 2:
                bindReceive(holder, order);
                holder.setText(R.id.tv_ordersStateMsg, "");
                holder.setVisible(R.id.tv_ordersStateMsg, View.INVISIBLE);
            case 4:
                holder.setText(R.id.tv_ordersStateMsg, "");
                holder.setVisible(R.id.tv_ordersStateMsg, View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    //未支付
    final void bindUnpaid(WViewHolder holder, MallOrders order) {
        // The guard repeats the caller's status check, so the method does nothing for any status
        // other than 0.
        if (order.getOrderStatus() == 0) {
            holder.setText(R.id.tv_ordersStateMsg, order.statusCode2Str());
            holder.setVisible(R.id.tv_cancelPay, true); //取消支付
            holder.setVisible(R.id.tv_goPay, true); //去支付
            holder.setText(R.id.tv_goPay, "立即支付");
            // rlPay and vw were hidden at the start of binding and are shown again only for rows
            // that offer actions.
            holder.setVisible(R.id.rlPay, true);
            holder.setVisible(R.id.vw, true);
            //去支付
            holder.setOnClickListener(R.id.tv_goPay, new PayOrderClickListener(this, order));
            //取消订单，未支付的订单可以直接取消
            holder.setOnClickListener(R.id.tv_cancelPay, new CancelOrderClickListener(this, order, holder));
        }
    }

    /**
     * Checks in order that the order exists, has an order number, and has delivery name, mobile
     * and address; the first failure is toasted and false returned. For example, an order with a
     * number but an empty address toasts the delivery message and returns false.
     */
    boolean validateOrder(MallOrders order) {
        String msg = "";
        if (order == null) {
            msg = "订单信息有误";
        } else if (StringUtils.emptyIfNull(order.getOrderNo()).equals("")) {
            msg = "订单编号不得为空";
        } else if (StringUtils.emptyIfNull(order.getDevliveryName()).equals("")
                || StringUtils.emptyIfNull(order.getDevliveryMobile()).equals("")
                || StringUtils.emptyIfNull(order.getDevliveryAddress()).equals("")) {
            msg = "收货信息不得为空";
        }

        boolean result = true;
        if (!StringUtils.emptyIfNull(msg).equals("")) {
            ToastUtils.showShortToast(msg, context);
            result = false;
        }
        return result;
    }

    /**
     * Sends the cancel request for this order number; CancelOrderCallback gets the row holder so
     * it can update that row.
     */
    void cancelOrder(WViewHolder holder, String orderNo){
        orderService.cancelOrder(orderNo, new CancelOrderCallback(this, orderNo, holder));
    }


    //等待收货
    final void bindReceive(WViewHolder holder, MallOrders order) {
        // Only status 2 gets the receive button; the cancel button is hidden, since this row
        // reuses the same action area as unpaid orders.
        if (order.getOrderStatus() == 2) {
            holder.setVisible(R.id.tv_cancelPay, false); //隐藏取消支付
            holder.setVisible(R.id.tv_goPay, true); //等待收货
            // Single-supplier orders label the button as confirming receipt, and multi-supplier
            // orders as receiving everything.
            holder.setText(R.id.tv_goPay, order.getMultiSupplier() == 0 ? "确认收货" : "全部收货");
            holder.setVisible(R.id.rlPay, true);
            holder.setVisible(R.id.vw, true);
            //确认收货按钮事件
            holder.setOnClickListener(R.id.tv_goPay, new ReceiveOrderClickListener(this, order, holder));
        }
    }

    /**
     * Marks the order finished on the server; ReceiveOrderCallback updates the row and order when
     * the call returns.
     */
    final void confirmReceipt(WViewHolder holder, MallOrders order) {
        orderService.finishOrder(order.getOrderNo(), new ReceiveOrderCallback(this, order, holder));
    }

    final void showProgress(){
        // The first call creates a non-cancelable dialog; later calls make the same dialog
        // non-cancelable again and reshow it.
        if(this.progressDialog==null) {
            this.progressDialog = ProgressDialog.show(this.context, "提示", "正在加载,请稍后......", true, false);
        }else{
            this.progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void hideProgress(){
        // Dismissing keeps the reference, so the next showProgress reshows the same dialog.
        if(this.progressDialog!=null)
            progressDialog.dismiss();
    }
}
