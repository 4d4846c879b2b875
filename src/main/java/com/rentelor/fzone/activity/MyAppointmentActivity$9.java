/*
 * Message handler that completes an appointment-list load. Message 2 collects the ids and
 * non-empty order ids of currentList into new AppointIds and starts the project lookup with
 * loadProjectDetail; when the list is empty it renders at once with fillData. Messages 3 and 4
 * mark the current tab's list as ended, which makes later pull-up gestures stop the indicator
 * instead of paging. Message 3 also shows a failure toast, and other codes are ignored.
 */
package com.rentelor.fzone.activity;

import android.os.Handler;
import android.os.Message;

import com.rentelor.fzone.entity.AppointIds;
import com.rentelor.fzone.entity.AppointmentDetails;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

class MyAppointmentActivity$9 extends Handler {
    final MyAppointmentActivity activity;

    MyAppointmentActivity$9(MyAppointmentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 2: {
                // Both id lists are cleared first, so ids from an earlier message do not carry
                // into the new AppointIds.
                this.activity.ids.clear();
                this.activity.idsOrder.clear();
                if (this.activity.currentList != null && this.activity.currentList.size() > 0) {
                    for (final AppointmentDetails appointmentDetails : this.activity.currentList) {
                        this.activity.ids.add(appointmentDetails.getId());
                        // Only appointments with an order id feed idsOrder. For example, with
                        // three appointments of which one has an order, ids holds three entries
                        // and idsOrder holds one.
                        if (!StringUtils.emptyIfNull(appointmentDetails.getOrderId()).equals("")) {
                            this.activity.idsOrder.add(appointmentDetails.getOrderId());
                        }
                    }
                    this.activity.appointIds = new AppointIds();
                    this.activity.appointIds.setIds(this.activity.ids);
                    this.activity.appointOrderIds = new AppointIds();
                    this.activity.appointOrderIds.setIds(this.activity.idsOrder);
                    this.activity.loadProjectDetail(this.activity.appointIds);
                }
                else {
                    this.activity.fillData();
                }
                // The progress dialog closes in both branches, after the lookup starts or after
                // the list is filled.
                this.activity.closeProDialog();
                break;
            }
            case 3: {
                this.activity.closeProDialog();
                // Tabs 1, 2 and 3 map to blnListEnd1, blnListEnd2 and blnListEnd3, and any other
                // index sets no flag.
                if (this.activity.intTabIndex == 1) {
                    this.activity.blnListEnd1 = true;
                }
                else if (this.activity.intTabIndex == 2) {
                    this.activity.blnListEnd2 = true;
                }
                else if (this.activity.intTabIndex == 3) {
                    this.activity.blnListEnd3 = true;
                }
                ToastUtils.showShortToast("加载数据失败，请稍后再试", this.activity);
                break;
            }
            case 4: {
                this.activity.closeProDialog();
                if (this.activity.intTabIndex == 1) {
                    this.activity.blnListEnd1 = true;
                    break;
                }
                if (this.activity.intTabIndex == 2) {
                    this.activity.blnListEnd2 = true;
                    break;
                }
                if (this.activity.intTabIndex == 3) {
                    this.activity.blnListEnd3 = true;
                    break;
                }
                break;
            }
            default:
                break;
        }
    }
}
