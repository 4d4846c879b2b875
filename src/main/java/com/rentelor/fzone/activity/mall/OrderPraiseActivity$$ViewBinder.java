/*
 * When bound, finds the view with id listView in the given source, fails if it is absent, and
 * stores it in the target's listView field; unbind clears that field again.
 */
package com.rentelor.fzone.activity.mall;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentelor.fzone.activity.R;

public class OrderPraiseActivity$$ViewBinder<T extends OrderPraiseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View findRequiredView;

    findRequiredView = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(findRequiredView, R.id.listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
