/*
 * Shows the default delivery address fetched at startup and makes it the current delivery for
 * checkout.
 */
package com.rentelor.fzone.activity.mall;

import com.rentelor.fzone.entity.Devlivery;

import rx.functions.Action1;

class CloseAnAccountCenterActivity$2 implements Action1<Devlivery> {
    final CloseAnAccountCenterActivity activity;
    CloseAnAccountCenterActivity$2(final CloseAnAccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Devlivery devlivery) {
        // A null result leaves any current delivery and the three labels unchanged.
        if (devlivery!=null){
            activity.currentDevlivery = devlivery;
            activity.tvReceivePersion.setText(devlivery.getDevliveryName());
            activity.tvReceivePhone.setText(devlivery.getDevliveryMobile());
            activity.tvReceiveLocation.setText(devlivery.getDevliveryAddress());
        }
    }
}
