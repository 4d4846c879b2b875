/*
 * Main-thread success report that calls the payment callback with true.
 */
package com.rentelor.fzone.pay;

class PaySuccessRunnable implements Runnable{
    final AliPayRunnable task;

    PaySuccessRunnable(AliPayRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onSucceed(true);
    }
}
