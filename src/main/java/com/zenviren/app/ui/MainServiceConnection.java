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
    public void onServiceConnected(ComponentName arg0, IBinder arg1) {
	    ServiceBinder binder = (ServiceBinder) arg1;
		activity.alertService = binder.getService();
    }

	@Override
    public void onServiceDisconnected(ComponentName arg0) {
		activity.alertService = null;
    }
}
