/*
 * Binds the score exchange screen's widgets into the target activity's fields and sends debounced
 * clicks on the points-info view to its jump2GetPoint method. bind fills the seven widget fields
 * and attaches the listener, and unbind nulls those fields again. Each lookup goes through the
 * finder, so one binder serves any source the finder can search.
 */
package com.rentelor.fzone.activity.mall;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rentelor.fzone.activity.R;

public class UserScoreConvertActivity$$ViewBinder<T extends UserScoreConvertActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for every lookup before its result is cast into the
    // matching field.
    View view;
    // findRequiredView throws with the quoted field name when the id is absent, so every id here
    // must exist in the bound layout.
    view = (View) finder.findRequiredView(source, R.id.txtPoint, "field 'txtPoint'");
    target.txtPoint = (TextView) finder.castView(view, R.id.txtPoint, "field 'txtPoint'");
    view = (View) finder.findRequiredView(source, R.id.btn_useScore, "field 'btnUseScore'");
    target.btnUseScore = (Button) finder.castView(view, R.id.btn_useScore, "field 'btnUseScore'");
    view = (View) finder.findRequiredView(source, R.id.tv_canUseScore, "field 'tvCanUseScore'");
    target.tvCanUseScore = (TextView) finder.castView(view, R.id.tv_canUseScore, "field 'tvCanUseScore'");
    view = (View) finder.findRequiredView(source, R.id.tv_canUseMoney, "field 'tvCanUseMoney'");
    target.tvCanUseMoney = (TextView) finder.castView(view, R.id.tv_canUseMoney, "field 'tvCanUseMoney'");
    view = (View) finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.edit_useScore, "field 'editUseScore'");
    target.editUseScore = (EditText) finder.castView(view, R.id.edit_useScore, "field 'editUseScore'");
    view = (View) finder.findRequiredView(source, R.id.tv_countMoney, "field 'tvCountMoney'");
    target.tvCountMoney = (TextView) finder.castView(view, R.id.tv_countMoney, "field 'tvCountMoney'");
    // This view is fetched only to attach the listener and is not stored, so unbind has nothing to
    // clear for it.
    view = (View) finder.findRequiredView(source, R.id.txtGetPoint, "method 'jump2GetPoint'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.jump2GetPoint();
        }
      }
    );
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here, and the listener set in bind stays on its view.
    target.txtPoint = null;
    target.btnUseScore = null;
    target.tvCanUseScore = null;
    target.tvCanUseMoney = null;
    target.listView = null;
    target.editUseScore = null;
    target.tvCountMoney = null;
  }
}
