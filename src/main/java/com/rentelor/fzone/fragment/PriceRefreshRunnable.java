/*
 * Delayed task posted by the pull-down refresh that reloads the price list through the listener's
 * fragment.
 */
package com.rentelor.fzone.fragment;

class PriceRefreshRunnable implements Runnable {
    final PriceRefreshListener parent;

    PriceRefreshRunnable(PriceRefreshListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.loadData(false);
    }
}
