/*
 * Turns the logged-in user into the request for that user's default delivery address, passing the
 * user id as text made by concatenation.
 */
package com.rentelor.fzone.activity.mall;

import com.rentelor.fzone.entity.Devlivery;
import com.rentelor.fzone.entity.F_User;

import rx.Observable;
import rx.functions.Func1;

class CloseAnAccountCenterActivity$4 implements Func1<F_User, Observable<Devlivery>> {
    final CloseAnAccountCenterActivity activity;
    CloseAnAccountCenterActivity$4(final CloseAnAccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Devlivery> call(F_User f_user) {
        return activity.devliveryService.getDefaultDevliveryObservable(f_user.userId + "");
    }
}
