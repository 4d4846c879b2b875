/*
 * Attaches project details to the appointments in currentList, then either fetches their orders or
 * renders directly. Each appointment gets a one-element list holding the first project whose
 * reserve id equals the appointment id, and unmatched appointments are left untouched. When order
 * ids exist, MyAppointmentActivity$10$1 defers fillData until the orders are merged, so rendering
 * happens once after both lookups.
 */
package com.rentelor.fzone.activity;

import com.rentelor.fzone.entity.AppointmentDetails;
import com.rentelor.fzone.entity.Project;
import com.rentelor.fzone.service.ResultCallback;

import java.util.ArrayList;
import java.util.List;

class MyAppointmentActivity$10 implements ResultCallback<List<Project>> {
    final MyAppointmentActivity activity;

    MyAppointmentActivity$10(MyAppointmentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSucceed(final List<Project> result) {
        if (result != null) {
            for (final AppointmentDetails appointmentDetails : this.activity.currentList) {
                for (final Project project : result) {
                    if (appointmentDetails.getId().equals(project.getReserveId())) {
                        final List<Project> projectDetail = new ArrayList<Project>();
                        projectDetail.add(project);
                        appointmentDetails.setProjectDetail(projectDetail);
                        break;
                    }
                }
            }
        }
        // The checks cover both a missing AppointIds and an empty id list, such as a page where no
        // appointment has an order.
        if (this.activity.appointOrderIds != null && this.activity.appointOrderIds.getIds() != null && this.activity.appointOrderIds.getIds().size() > 0) {
            this.activity.myAppointService.loadOrders(this.activity.appointOrderIds, new MyAppointmentActivity$10$1(this));
        } else {
            this.activity.fillData();
        }
    }
    
    @Override
    public void onError(final String method, final Exception ex, final String errorMessage) {
        this.activity.showErrorMsg(errorMessage);
    }
}
