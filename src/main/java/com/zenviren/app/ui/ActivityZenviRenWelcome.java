/*
 * Shows the welcome pages on first launch. If the "hassee" flag in the "zenviren" preferences is
 * true, the screen forwards straight to ActivityTime and finishes. Otherwise it shows three
 * welcome fragments in a ViewPager through FragmentsAdapter.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.zenviren.app.R;
import com.zenviren.app.adapter.FragmentsAdapter;
import com.zenviren.app.home.WelcomeFragment1;
import com.zenviren.app.home.WelcomeFragment2;
import com.zenviren.app.home.WelcomeFragment3;

import java.util.ArrayList;

/**
 * 欢迎页面
 * 
 *
 */
public class ActivityZenviRenWelcome extends FragmentActivity {

	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences sp = getSharedPreferences("zenviren", Activity.MODE_PRIVATE);
		// The default of false means a fresh install sees the pager. setContentView runs only on
		// that branch, so pager stays null when the screen forwards.
		if(sp.getBoolean("hassee", false)){
			startActivity(new Intent(this, ActivityTime.class));
			finish();
		} else {
			setContentView(R.layout.zenviren_welcome);
			pager = (ViewPager) findViewById(R.id.welcome_vp);
			ArrayList<Fragment> fragments = new ArrayList<Fragment>();

			// The order of adds here is the order of pages in the pager.
			fragments.add(new WelcomeFragment1());
			fragments.add(new WelcomeFragment2());
			fragments.add(new WelcomeFragment3());

			FragmentsAdapter adapter = new FragmentsAdapter(
					getSupportFragmentManager(), fragments);
			pager.setAdapter(adapter);
		}
		
	}
}
