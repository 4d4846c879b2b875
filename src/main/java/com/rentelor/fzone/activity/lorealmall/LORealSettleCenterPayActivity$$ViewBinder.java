/*
 * Wires LORealSettleCenterPayActivity's views to its fields for ButterKnife. bind looks up each of
 * the six views by id in `source` and casts it to the field's type. unbind clears the same six
 * fields. The target's fields must not be private, because this class assigns them directly from
 * the same package.
 */
package com.rentelor.fzone.activity.lorealmall;

import android.view.View;

import butterknife.ButterKnife;

import com.rentelor.fzone.activity.R;

public class LORealSettleCenterPayActivity$$ViewBinder<T extends com.rentelor.fzone.activity.lorealmall.LORealSettleCenterPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the layout lacks this id, so a
    // missing view is reported by field name instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.txtTotalMoney, "field 'txtTotalMoney'");
    target.txtTotalMoney = finder.castView(view, R.id.txtTotalMoney, "field 'txtTotalMoney'");
    view = finder.findRequiredView(source, R.id.rlAliPay, "field 'rlAliPay'");
    target.rlAliPay = finder.castView(view, R.id.rlAliPay, "field 'rlAliPay'");
    view = finder.findRequiredView(source, R.id.cbAliPay, "field 'cbAliPay'");
    target.cbAliPay = finder.castView(view, R.id.cbAliPay, "field 'cbAliPay'");
    view = finder.findRequiredView(source, R.id.rlWeChat, "field 'rlWeChat'");
    target.rlWeChat = finder.castView(view, R.id.rlWeChat, "field 'rlWeChat'");
    view = finder.findRequiredView(source, R.id.cbWeChat, "field 'cbWeChat'");
    target.cbWeChat = finder.castView(view, R.id.cbWeChat, "field 'cbWeChat'");
    view = finder.findRequiredView(source, R.id.txtPayNow, "field 'txtPayNow'");
    target.txtPayNow = finder.castView(view, R.id.txtPayNow, "field 'txtPayNow'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field releases the view references, so they do not outlive the
    // activity's layout.
    target.txtTotalMoney = null;
    target.rlAliPay = null;
    target.cbAliPay = null;
    target.rlWeChat = null;
    target.cbWeChat = null;
    target.txtPayNow = null;
  }
}
