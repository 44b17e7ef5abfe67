/*
 * Shows one message: the title text comes from the ApiResult's message, and the page fetched by
 * HttpUtils.get from the URL in its title field is handled by SystemMsgItemWebCallback, which
 * receives this activity.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.beans.ApiResult;
import com.zenviren.app.utils.HttpUtils;

public class ActivitySystemMsgItem extends Activity {

	private TextView titleText;

	WebView webView;

	private void getHtml(String url) {
		HttpUtils
				.get(url, new SystemMsgItemWebCallback(this));
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_msg);
		BaseApplication.chatList.add(this);
		titleText = (TextView) findViewById(R.id.title_config);
		webView = (WebView) findViewById(R.id.wv);

		// Requires the starting Intent to carry extras with a Serializable ApiResult under the key
		// "sms".
		ApiResult result = (ApiResult) getIntent().getExtras().getSerializable(
				"sms");
		titleText.setText(result.getMessage());
		getHtml(result.getTitle());
	}
}
