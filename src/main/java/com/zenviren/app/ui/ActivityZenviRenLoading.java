/*
 * Splash screen: shows the loading layout and starts a SplashThread built with this activity,
 * which holds a WelcomeStartHandler.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.zenviren.app.R;

public class ActivityZenviRenLoading extends Activity {
	Handler handler = new WelcomeStartHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenviren_loading);
		
		new SplashThread(this).start();
	}
}
