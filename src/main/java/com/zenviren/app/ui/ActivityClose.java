/*
 * Shows the closing screen and leaves it through exit_button, handled by CloseExitClickListener,
 * or when CloseExitHandler gets message 0, posted five seconds after creation.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.zenviren.app.R;

/**
 * 夜聊结束：exit_button或几秒后退出应用
 */
public class ActivityClose extends Activity {

	private Handler exitHandler = new CloseExitHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_close);

		Button exitButton = (Button) findViewById(R.id.exit_button);
		exitButton.setOnClickListener(new CloseExitClickListener(this));
		// The delay is in milliseconds, so 5000 is five seconds, and the message's what is 0.
		exitHandler.sendEmptyMessageDelayed(0, 5000);
	}
}
