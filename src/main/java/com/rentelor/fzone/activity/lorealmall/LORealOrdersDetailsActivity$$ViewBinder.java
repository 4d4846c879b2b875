/*
 * Connects each view field of the order-details screen to its view in the inflated layout, and
 * later clears them again. bind looks up every id in the given source through the finder, casts
 * the view to the field's declared type and assigns it on the target. unbind sets the same fields
 * back to null. Both methods must cover the same set of fields, so adding a bound view means
 * editing both lists.
 */
package com.rentelor.fzone.activity.lorealmall;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.view.listview.MyListView;

/**
 * Generic on T so the binder works for the activity and any subclass of it. The fields it writes
 * have no access modifier on the activity, so this class has to stay in the same package.
 */
public class LORealOrdersDetailsActivity$$ViewBinder<T extends LORealOrdersDetailsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup here is required. If an id is missing from source, or its view has another
     * type, the finder fails with an error that names the quoted field. The layout must therefore
     * hold all 23 ids.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The id and the quoted description both repeat the field name. The description only goes
        // into the error text, so update it too when renaming a field.
        target.llLOReal = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llLOReal, "field 'llLOReal'"), R.id.llLOReal, "field 'llLOReal'");
        target.lvLOReal = (MyListView) finder.castView((View) finder.findRequiredView(source, R.id.lvLOReal, "field 'lvLOReal'"), R.id.lvLOReal, "field 'lvLOReal'");
        target.llMatrix = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llMatrix, "field 'llMatrix'"), R.id.llMatrix, "field 'llMatrix'");
        target.lvMatrix = (MyListView) finder.castView((View) finder.findRequiredView(source, R.id.lvMatrix, "field 'lvMatrix'"), R.id.lvMatrix, "field 'lvMatrix'");
        // txtTotalCount receives the goods-count text that loadData builds from the quantities in
        // the whole order.
        target.txtTotalCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtTotalCount, "field 'txtTotalCount'"), R.id.txtTotalCount, "field 'txtTotalCount'");
        target.llPresentOreal = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llPresentOreal, "field 'llPresentOreal'"), R.id.llPresentOreal, "field 'llPresentOreal'");
        target.txtIconOreal = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtIconOreal, "field 'txtIconOreal'"), R.id.txtIconOreal, "field 'txtIconOreal'");
        target.txtPresentInfoOreal = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtPresentInfoOreal, "field 'txtPresentInfoOreal'"), R.id.txtPresentInfoOreal, "field 'txtPresentInfoOreal'");
        target.llPresentMatrix = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llPresentMatrix, "field 'llPresentMatrix'"), R.id.llPresentMatrix, "field 'llPresentMatrix'");
        target.txtIconMatrix = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtIconMatrix, "field 'txtIconMatrix'"), R.id.txtIconMatrix, "field 'txtIconMatrix'");
        target.txtPresentInfoMatrix = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtPresentInfoMatrix, "field 'txtPresentInfoMatrix'"), R.id.txtPresentInfoMatrix, "field 'txtPresentInfoMatrix'");
        // layout_count has to be assigned here before the activity toggles it in setPayButton.
        // initView calls that straight after ButterKnife.bind.
        target.layout_count = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_count, "field 'layout_count'"), R.id.layout_count, "field 'layout_count'");
        target.tv_goodsCountMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goodsCountMoney, "field 'tv_goodsCountMoney'"), R.id.tv_goodsCountMoney, "field 'tv_goodsCountMoney'");
        target.rlCut = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rlCut, "field 'rlCut'"), R.id.rlCut, "field 'rlCut'");
        target.llExpressInfo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llExpressInfo, "field 'llExpressInfo'"), R.id.llExpressInfo, "field 'llExpressInfo'");
        target.txtExpressType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtExpressType, "field 'txtExpressType'"), R.id.txtExpressType, "field 'txtExpressType'");
        target.txtExpressNo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtExpressNo, "field 'txtExpressNo'"), R.id.txtExpressNo, "field 'txtExpressNo'");
        // The four point-row views below (two per brand) are the ones dataBind shows or hides,
        // depending on whether the brand's score is above zero.
        target.llPresentOrealPoint = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llPresentOrealPoint, "field 'llPresentOrealPoint'"), R.id.llPresentOrealPoint, "field 'llPresentOrealPoint'");
        target.txtIconOrealPoint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtIconOrealPoint, "field 'txtIconOrealPoint'"), R.id.txtIconOrealPoint, "field 'txtIconOrealPoint'");
        target.txtPresentInfoOrealPoint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtPresentInfoOrealPoint, "field 'txtPresentInfoOrealPoint'"), R.id.txtPresentInfoOrealPoint, "field 'txtPresentInfoOrealPoint'");
        target.llPresentMatrixPoint = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llPresentMatrixPoint, "field 'llPresentMatrixPoint'"), R.id.llPresentMatrixPoint, "field 'llPresentMatrixPoint'");
        target.txtIconMatrixPoint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtIconMatrixPoint, "field 'txtIconMatrixPoint'"), R.id.txtIconMatrixPoint, "field 'txtIconMatrixPoint'");
        target.txtPresentInfoMatrixPoint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtPresentInfoMatrixPoint, "field 'txtPresentInfoMatrixPoint'"), R.id.txtPresentInfoMatrixPoint, "field 'txtPresentInfoMatrixPoint'");
    }

    /**
     * Nulls the same fields bind assigned, so the target holds no view references afterwards. Any
     * later use of these fields on the target sees null.
     */
    @Override
    public void unbind(T target) {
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
        target.layout_count = null;
        target.tv_goodsCountMoney = null;
        target.rlCut = null;
        target.llExpressInfo = null;
        target.txtExpressType = null;
        target.txtExpressNo = null;
        target.llPresentOrealPoint = null;
        target.txtIconOrealPoint = null;
        target.txtPresentInfoOrealPoint = null;
        target.llPresentMatrixPoint = null;
        target.txtIconMatrixPoint = null;
        target.txtPresentInfoMatrixPoint = null;
    }
}
