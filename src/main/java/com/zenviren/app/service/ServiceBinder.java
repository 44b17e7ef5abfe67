/*
 * Binder that AlertService.onBind returns, so bound clients can reach the service instance.
 */
package com.zenviren.app.service;

import android.os.Binder;

public class ServiceBinder extends Binder {
	private final AlertService service;

	ServiceBinder(AlertService service) {
		this.service = service;
	}

	public AlertService getService() {
		return service;
	}
}
