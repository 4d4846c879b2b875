/*
 * Unsubscribe action that cancels every request carrying the given tag in the service's shared
 * Volley request queue.
 */
package com.rentelor.fzone.service;

import rx.functions.Action0;

class CancelTagAction implements Action0 {
	final BaseService service;
	final Object tag;
	
	CancelTagAction(BaseService service, Object tag) {
		this.service = service;
		this.tag = tag;
	}

	@Override
	public void call() {
		service.requestQueue.cancelAll(tag);
	}	
}
