/*
 * Merges order data into the appointments of currentList and then renders the list. For each
 * returned order it finds the first appointment whose order id equals the order's id. It copies
 * the amount, pay status, settlement status and payee merchant id onto that appointment. fillData
 * runs whether or not a result arrived.
 */
package com.rentelor.fzone.activity;

import com.rentelor.fzone.entity.AppointOrders;
import com.rentelor.fzone.entity.AppointmentDetails;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.StringUtils;

import java.util.List;

class MyAppointmentActivity$10$1 implements ResultCallback<List<AppointOrders>> {
    final MyAppointmentActivity$10 projectCallback;

    MyAppointmentActivity$10$1(MyAppointmentActivity$10 projectCallback) {
        this.projectCallback = projectCallback;
    }
    
    @Override
    public void onSucceed(final List<AppointOrders> result) {
        if (result != null) {
            for (final AppointOrders appointOrders : result) {
                for (final AppointmentDetails appointmentDetails : this.projectCallback.activity.currentList) {
                    // Appointments with a null or empty order id are skipped, and the break means
                    // an order updates only the first matching appointment.
                    if (!StringUtils.emptyIfNull(appointmentDetails.getOrderId()).equals("") && appointOrders.getId().equals(appointmentDetails.getOrderId())) {
                        appointmentDetails.setAmount(appointOrders.getAmount());
                        appointmentDetails.setPayStatus(appointOrders.getPayStatus());
                        appointmentDetails.setSettlementStatus(appointOrders.getSettlementStatus());
                        appointmentDetails.setPayeeWechatMchId(appointOrders.getPayeeWechatMchId());
                        break;
                    }
                }
            }
        }
        this.projectCallback.activity.fillData();
    }
    
    @Override
    public void onError(final String method, final Exception ex, final String errorMessage) {
        // The error path shows the message without calling fillData.
        this.projectCallback.activity.showErrorMsg(errorMessage);
    }
}
