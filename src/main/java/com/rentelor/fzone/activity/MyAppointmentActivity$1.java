/*
 * Handles taps on the list backed by appointListAll by opening MyAppointmentDetailActivity for the
 * tapped appointment, passing its id and project detail and expecting a result back.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentelor.fzone.entity.AppointmentDetails;

import java.io.Serializable;

class MyAppointmentActivity$1 implements AdapterView.OnItemClickListener {
    final MyAppointmentActivity activity;

    MyAppointmentActivity$1(MyAppointmentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (this.activity.appointListAll.size() > 0 || position <= this.activity.appointListAll.size()) {
            // The item is fetched through the parent view's adapter, so the view itself resolves
            // the position instead of it being indexed into appointListAll.
            final AppointmentDetails appointmentDetails = (AppointmentDetails)parent.getItemAtPosition(position);
            final Intent intent = new Intent(this.activity, MyAppointmentDetailActivity.class);
            intent.putExtra("id", appointmentDetails.getId());
            // The cast selects the Serializable overload of putExtra for the project list.
            intent.putExtra("projectDetail", (Serializable)appointmentDetails.getProjectDetail());
            this.activity.startActivityForResult(intent, 1000);
        }
    }
}
