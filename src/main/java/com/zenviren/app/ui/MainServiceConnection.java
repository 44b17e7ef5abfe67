/*
 * Hands the bound service to ActivityZenviRenMain.alertService on connect and sets the field to
 * null on disconnect. The field is only usable between those two callbacks.
 */
package com.zenviren.app.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenviren.app.service.ServiceBinder;

@SuppressWarnings({"UnusedDeclaration"})
class MainServiceConnection implements ServiceConnection {

	final ActivityZenviRenMain activity;

	MainServiceConnection(ActivityZenviRenMain activity) {
		this.activity = activity;
	}

	@Override
    public void onServiceConnected(ComponentName name, IBinder service) {
	    // The cast needs the binder to be a ServiceBinder.
	    ServiceBinder binder = (ServiceBinder) service;
		activity.alertService = binder.getService();
    }

	@Override
    public void onServiceDisconnected(ComponentName name) {
		activity.alertService = null;
    }
}
