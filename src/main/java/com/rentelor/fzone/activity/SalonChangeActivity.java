package com.rentelor.fzone.activity;

/**
 * Changes the store binding of the personal page: the current binding is removed
 * (StoreUnBindValidateActivity), then a new store is picked and bound (StoreBindActivity).
 */
public class SalonChangeActivity extends SalonBindActivity {

	@Override
	protected boolean rebindAfterUnbind() {
		return true;
	}
}
