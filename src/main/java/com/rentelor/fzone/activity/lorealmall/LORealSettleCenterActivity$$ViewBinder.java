/*
 * Binds the settlement activity's views to its fields by resource ID and clears those fields again
 * on unbind. bind runs one lookup per field: findRequiredView finds the view under the given ID in
 * the source, and castView converts it to the field's declared type. Each call passes a
 * description naming the target field, which ButterKnife puts in its error if the view is missing
 * or has the wrong type. The activity triggers this through ButterKnife.bind(this) in its
 * initView, before it attaches any click listeners. unbind resets every field that bind assigned,
 * with nothing left over.
 */
package com.rentelor.fzone.activity.lorealmall;

import android.view.View;

import butterknife.ButterKnife;

import com.rentelor.fzone.activity.R;

/**
 * The type parameter is bounded by the settlement activity, so the binder can write the activity's
 * package-private view fields directly. Any view field added to the activity needs a matching
 * find-and-cast pair in bind and a null assignment in unbind.
 */
public class LORealSettleCenterActivity$$ViewBinder<T extends com.rentelor.fzone.activity.lorealmall.LORealSettleCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. It only carries each found view into the following
    // castView call.
    View view;
    // Each field takes two calls: a required lookup, then a cast of that same view to the field's
    // type. If a layout lacks an ID, binding stops there with an error, and later fields stay
    // unassigned.
    view = finder.findRequiredView(source, R.id.tv_receivePersion, "field 'tvReceivePersion'");
    target.tvReceivePersion = finder.castView(view, R.id.tv_receivePersion, "field 'tvReceivePersion'");
    view = finder.findRequiredView(source, R.id.tv_receivePhone, "field 'tvReceivePhone'");
    target.tvReceivePhone = finder.castView(view, R.id.tv_receivePhone, "field 'tvReceivePhone'");
    view = finder.findRequiredView(source, R.id.tv_receiveLocation, "field 'tvReceiveLocation'");
    target.tvReceiveLocation = finder.castView(view, R.id.tv_receiveLocation, "field 'tvReceiveLocation'");
    view = finder.findRequiredView(source, R.id.tv_ordersMoney, "field 'tvOrdersMoney'");
    target.tvOrdersMoney = finder.castView(view, R.id.tv_ordersMoney, "field 'tvOrdersMoney'");
    view = finder.findRequiredView(source, R.id.tv_goodsCountMoney, "field 'tvGoodsCountMoney'");
    target.tvGoodsCountMoney = finder.castView(view, R.id.tv_goodsCountMoney, "field 'tvGoodsCountMoney'");
    // castView infers its target from the field, so rlCut, rlNodata and layout_receive are cast to
    // RelativeLayout, while the ll fields become LinearLayout.
    view = finder.findRequiredView(source, R.id.rlCut, "field 'rlCut'");
    target.rlCut = finder.castView(view, R.id.rlCut, "field 'rlCut'");
    view = finder.findRequiredView(source, R.id.tv_cut, "field 'tvCut'");
    target.tvCut = finder.castView(view, R.id.tv_cut, "field 'tvCut'");
    view = finder.findRequiredView(source, R.id.rlNodata, "field 'rlNodata'");
    target.rlNodata = finder.castView(view, R.id.rlNodata, "field 'rlNodata'");
    view = finder.findRequiredView(source, R.id.layout_receive, "field 'layout_receive'");
    target.layout_receive = finder.castView(view, R.id.layout_receive, "field 'layout_receive'");
    view = finder.findRequiredView(source, R.id.llAddReceive, "field 'llAddReceive'");
    target.llAddReceive = finder.castView(view, R.id.llAddReceive, "field 'llAddReceive'");
    view = finder.findRequiredView(source, R.id.llLOReal, "field 'llLOReal'");
    target.llLOReal = finder.castView(view, R.id.llLOReal, "field 'llLOReal'");
    // The two product lists bind to the app's MyListView type. The activity later gives each of
    // them a fresh adapter whenever freight data is refilled.
    view = finder.findRequiredView(source, R.id.lvLOReal, "field 'lvLOReal'");
    target.lvLOReal = finder.castView(view, R.id.lvLOReal, "field 'lvLOReal'");
    view = finder.findRequiredView(source, R.id.llMatrix, "field 'llMatrix'");
    target.llMatrix = finder.castView(view, R.id.llMatrix, "field 'llMatrix'");
    view = finder.findRequiredView(source, R.id.lvMatrix, "field 'lvMatrix'");
    target.lvMatrix = finder.castView(view, R.id.lvMatrix, "field 'lvMatrix'");
    view = finder.findRequiredView(source, R.id.txtTotalCount, "field 'txtTotalCount'");
    target.txtTotalCount = finder.castView(view, R.id.txtTotalCount, "field 'txtTotalCount'");
    view = finder.findRequiredView(source, R.id.llPresentOreal, "field 'llPresentOreal'");
    target.llPresentOreal = finder.castView(view, R.id.llPresentOreal, "field 'llPresentOreal'");
    view = finder.findRequiredView(source, R.id.txtIconOreal, "field 'txtIconOreal'");
    target.txtIconOreal = finder.castView(view, R.id.txtIconOreal, "field 'txtIconOreal'");
    view = finder.findRequiredView(source, R.id.txtPresentInfoOreal, "field 'txtPresentInfoOreal'");
    target.txtPresentInfoOreal = finder.castView(view, R.id.txtPresentInfoOreal, "field 'txtPresentInfoOreal'");
    view = finder.findRequiredView(source, R.id.llPresentMatrix, "field 'llPresentMatrix'");
    target.llPresentMatrix = finder.castView(view, R.id.llPresentMatrix, "field 'llPresentMatrix'");
    view = finder.findRequiredView(source, R.id.txtIconMatrix, "field 'txtIconMatrix'");
    target.txtIconMatrix = finder.castView(view, R.id.txtIconMatrix, "field 'txtIconMatrix'");
    view = finder.findRequiredView(source, R.id.txtPresentInfoMatrix, "field 'txtPresentInfoMatrix'");
    target.txtPresentInfoMatrix = finder.castView(view, R.id.txtPresentInfoMatrix, "field 'txtPresentInfoMatrix'");
    // txtSubmit is the view whose click starts order submission in the activity.
    view = finder.findRequiredView(source, R.id.txtSubmit, "field 'txtSubmit'");
    target.txtSubmit = finder.castView(view, R.id.txtSubmit, "field 'txtSubmit'");
    // The four point-gift views bound from here on are the per-brand rows that show loyalty points
    // to be granted. The activity shows them only when the freight result reports a positive
    // score.
    view = finder.findRequiredView(source, R.id.llPresentOrealPoint, "field 'llPresentOrealPoint'");
    target.llPresentOrealPoint = finder.castView(view, R.id.llPresentOrealPoint, "field 'llPresentOrealPoint'");
    view = finder.findRequiredView(source, R.id.txtIconOrealPoint, "field 'txtIconOrealPoint'");
    target.txtIconOrealPoint = finder.castView(view, R.id.txtIconOrealPoint, "field 'txtIconOrealPoint'");
    view = finder.findRequiredView(source, R.id.txtPresentInfoOrealPoint, "field 'txtPresentInfoOrealPoint'");
    target.txtPresentInfoOrealPoint = finder.castView(view, R.id.txtPresentInfoOrealPoint, "field 'txtPresentInfoOrealPoint'");
    view = finder.findRequiredView(source, R.id.llPresentMatrixPoint, "field 'llPresentMatrixPoint'");
    target.llPresentMatrixPoint = finder.castView(view, R.id.llPresentMatrixPoint, "field 'llPresentMatrixPoint'");
    view = finder.findRequiredView(source, R.id.txtIconMatrixPoint, "field 'txtIconMatrixPoint'");
    target.txtIconMatrixPoint = finder.castView(view, R.id.txtIconMatrixPoint, "field 'txtIconMatrixPoint'");
    view = finder.findRequiredView(source, R.id.txtPresentInfoMatrixPoint, "field 'txtPresentInfoMatrixPoint'");
    target.txtPresentInfoMatrixPoint = finder.castView(view, R.id.txtPresentInfoMatrixPoint, "field 'txtPresentInfoMatrixPoint'");
  }

  @Override
  public void unbind(T target) {
    target.tvReceivePersion = null;
    target.tvReceivePhone = null;
    target.tvReceiveLocation = null;
    target.tvOrdersMoney = null;
    target.tvGoodsCountMoney = null;
    target.rlCut = null;
    target.tvCut = null;
    target.rlNodata = null;
    target.layout_receive = null;
    target.llAddReceive = null;
    target.llLOReal = null;
    target.lvLOReal = null;
    target.llMatrix = null;
    target.lvMatrix = null;
    target.txtTotalCount = null;
    target.llPresentOreal = null;
    target.txtIconOreal = null;
    target.txtPresentInfoOreal = null;
    target.llPresentMatrix = null;
    target.txtIconMatrix = null;
    target.txtPresentInfoMatrix = null;
    target.txtSubmit = null;
    target.llPresentOrealPoint = null;
    target.txtIconOrealPoint = null;
    target.txtPresentInfoOrealPoint = null;
    target.llPresentMatrixPoint = null;
    target.txtIconMatrixPoint = null;
    target.txtPresentInfoMatrixPoint = null;
  }
}
