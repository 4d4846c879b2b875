package com.rentelor.fzone.entity;

/**
 * Reservation date change, sent as JSON by AppointmentService.updateReserveDate.
 */
public class Reserve {
}
