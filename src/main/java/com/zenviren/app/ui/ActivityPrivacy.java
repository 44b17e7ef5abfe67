/*
 * Shows the terms of service. onCreate keeps the wv WebView in webView and requests the privacy
 * page over HTTP, then hands the response to PrivacyWebCallback, which is given this activity.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.utils.HttpUtils;

/**
 * 服务条款：页面由PrivacyWebCallback载入wv
 */
public class ActivityPrivacy extends Activity {

	WebView webView;

	/**
	 * Closes with the same top-to-bottom slide pair as the other screens here.
	 */
	public void back(View view) {
		finish();
		overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		BaseApplication.chatList.add(this);
		webView = (WebView) findViewById(R.id.wv);

		HttpUtils.get("http://sys.chatapp.example/chat/system/privacy",
				new PrivacyWebCallback(this));
	}
}
