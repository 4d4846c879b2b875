/*
 * Loads the work being edited and its step list, then posts message 10 so the handler fills the
 * form from both.
 */
package com.rentelor.fzone.activity;

class PublishWorkActivity$10
  implements Runnable
{
  final PublishWorkActivity activity;

  PublishWorkActivity$10(PublishWorkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.getWorkInfo();
    this.activity.getWorkStepList();
    this.activity.sendMsg(10);
  }
}
