/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.rentelor.fzone.activity;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.rentelor.fzone.activity.permission.JPUSH_MESSAGE";
  }
}
