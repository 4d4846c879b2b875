/*
 * Base presenter for the order list. It implements the data source except getOrderCount, which
 * subclasses supply, and binds the action buttons on order rows. It builds the list adapter with a
 * two-type item support, fetches and updates orders through MallService, and manages one reusable
 * loading dialog. The click listeners it creates keep a reference to it and call back into its
 * validation, loading and request methods. The context passed in must be an Activity, because the
 * constructor casts it.
 */
package com.rentelor.fzone.fragment.lorealmallorder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.BaseAdapter;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.ShapeInject;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.adapter.GoodsListAdapter;
import com.rentelor.fzone.entity.OrderGoods;
import com.rentelor.fzone.entity.OrderTO;
import com.rentelor.fzone.service.MallService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;

import rx.Observable;

public abstract class LORealMallOrderPresenter implements LORealMallOrderDataSource {
    final Context context;
    final Activity activity;
    private MallService orderService;
    private ProgressDialog loadingDialog;
    /**
     * Overwritten on every order row bind, so it holds the goods adapter of the most recently
     * bound row.
     */
    GoodsListAdapter goodsAdapter;

    public LORealMallOrderPresenter(Context ctx) {
        this.context = ctx;
        this.activity = (Activity) context;
        this.orderService = new MallService(ctx);
    }

    @Override
    public Observable<ArrayList<OrderTO>> fetchOrders(int pageIndex) {
        // Returns null when no user is signed in; otherwise the fetch uses the subclass's
        // getOrderCount together with the given page index.
        return AppConfig.currentUser == null ? null : this.orderService.observeOrders(this.getOrderCount(), pageIndex);
    }

    @Override
    public <T extends BaseAdapter> T createAdapter(ArrayList<OrderTO> orders) {
        OrderItemTypeSupport typeSupport = new OrderItemTypeSupport(this);
        // Unchecked cast: the caller's T must be a type OrderListAdapter fits, such as the
        // WAdapter<OrderTO> the fragment assigns it to.
        return (T) new OrderListAdapter(this, this.context, orders, typeSupport);
    }

    /**
     * Sums item quantities across the order's goods, and a null or empty goods list gives 0; for
     * example, quantities 2 and 3 produce 共5件商品.
     */
    String countGoods(OrderTO order) {
        int totalCount = 0;
        if (order.getGoodsList() != null && order.getGoodsList().size() > 0) {
            for (OrderGoods goods : order.getGoodsList()) {
                totalCount += goods.getQuantity();
            }
        }
        return String.format("共%d件商品", totalCount);
    }

    /**
     * Unpaid state: shows both buttons with 5dp rounded corners and 1dp borders, red on pay and
     * black on cancel. Pay is wired to PayButtonClickListener and cancel to
     * CancelOrderClickListener. OrderListAdapter hides rlPay before calling this, so the row is
     * made visible again here.
     */
    final void bindPayState(WViewHolder holder, final OrderTO order) {
        holder.setText(R.id.tv_ordersStateMsg, order.statusCode2Str());//待支付
        holder.setTextColor(R.id.tv_ordersStateMsg, OrderTO.waitForPayTextColor());
        holder.setVisible(R.id.tv_cancelPay, true);
        holder.setVisible(R.id.tv_goPay, true);
        holder.setText(R.id.tv_goPay, "去支付");
        holder.setTextColor(R.id.tv_goPay, OrderTO.waitForPayTextColor());
        ShapeInject.init().corners(LayoutUtils.dpToPx(context, 5.0F)).stroke(context.getResources().getColor(R.color.red), LayoutUtils.dpToPx(context, 1.0F)).on(holder.getView(R.id.tv_goPay));
        ShapeInject.init().corners(LayoutUtils.dpToPx(context, 5.0F)).stroke(context.getResources().getColor(R.color.black), LayoutUtils.dpToPx(context, 1.0F)).on(holder.getView(R.id.tv_cancelPay));
        holder.setVisible(R.id.rlPay, true);
        holder.setOnClickListener(R.id.tv_goPay, new PayButtonClickListener(this, order));
        holder.setOnClickListener(R.id.tv_cancelPay, new CancelOrderClickListener(this, order, holder));
    }

    /**
     * Checks in order that the order exists, that its id is not empty, and then that an address
     * exists with receiver, mobile and detail address all filled in. The message for the first
     * failed check is toasted and false returned; true means every check passed.
     */
    final boolean validateOrder(OrderTO order) {
        String resultMsg = "";
        if (order == null) {
            resultMsg = "订单信息有误";
        } else if (StringUtils.emptyIfNull(order.getId()).equals("")) {
            resultMsg = "订单编号不得为空";
        } else if (order.getAddress() == null ||
                StringUtils.emptyIfNull(order.getAddress().getReceiveUser()).equals("") ||
                StringUtils.emptyIfNull(order.getAddress().getMobile()).equals("") ||
                StringUtils.emptyIfNull(order.getAddress().getDetailAddress()).equals("")) {
            resultMsg = "收货信息不得为空";
        }
        if (!StringUtils.emptyIfNull(resultMsg).equals("")) {
            ToastUtils.showShortToast(resultMsg, context);
            return false;
        }
        return true;
    }

    /**
     * Sends the cancel request for the order's id through MallService; CancelOrderCallback
     * receives the result along with the order and holder.
     */
    final void confirmReceipt(WViewHolder holder, final OrderTO order) {
        this.orderService.cancelOrder(order.getId(), new CancelOrderCallback(this, order, holder));
    }

    /**
     * Awaiting-receipt state: hides the cancel button, relabels the remaining button and wires it
     * to ReceiveClickListener.
     */
    final void bindWaitForCargo(final WViewHolder holder, final OrderTO order) {
        //待收货
        holder.setTextColor(R.id.tv_ordersStateMsg, OrderTO.waitForCargoTextColor());
        holder.setVisible(R.id.tv_cancelPay, false);
        holder.setVisible(R.id.tv_goPay, true);
        holder.setText(R.id.tv_goPay, "确认收货");
        holder.setTextColor(R.id.tv_goPay, OrderTO.waitForCargoTextColor());
        ShapeInject.init().corners(LayoutUtils.dpToPx(context, 5.0F)).stroke(context.getResources().getColor(R.color.button_color02), LayoutUtils.dpToPx(context, 1.0F)).on(holder.getView(R.id.tv_goPay));
        holder.setVisible(R.id.rlPay, true);
        holder.setOnClickListener(R.id.tv_goPay, new ReceiveClickListener(this, order, holder));
    }

    final void bindCancelOrder(final WViewHolder holder, final OrderTO order) {
        // Sends the confirm-received request for the order's id; ReceiveOrderCallback receives the
        // result with the order and holder.
        this.orderService.confirmReceived(order.getId(), new ReceiveOrderCallback(this, order, holder));
    }

    /**
     * Creates the non-cancelable dialog only once and reuses it afterwards, setting cancelable
     * back to false before each later show.
     */
    final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.show(context, "提示", "正在加载,请稍后......",
                    true, false);
        } else {
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * Dismisses the dialog but keeps it so showLoading can reuse it, and does nothing if no dialog
     * was ever shown.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
