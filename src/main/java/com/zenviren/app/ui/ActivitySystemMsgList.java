/*
 * Shows either the admin message list or the user's own list, chosen by the "system" extra. The
 * adapter is set at once and a fetch task is started; onCode then installs a fresh adapter when
 * the task reports that the list is saved.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.adapter.SystemMsgAdapter;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.task.AdminMessagesTask;
import com.zenviren.app.task.MyMessagesTask;

public class ActivitySystemMsgList extends Activity implements CodeCallback {

	private ListView messageList;
	private TextView mainTitleText, switchText;

	public void back(View view) {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	/**
	 * AdminMessagesTask answers 3200 and MyMessagesTask 2200 once the list is saved in LocalStore.
	 */
	@Override
	public void onCode(int code) {
		switch (code) {
		case 3200:
			messageList.setAdapter(new SystemMsgAdapter(this, "admin"));
			break;
		case 2200:
			messageList.setAdapter(new SystemMsgAdapter(this, "my"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_msg_list);
		BaseApplication.chatList.add(this);
		messageList = (ListView) findViewById(R.id.system_msg_list);
		mainTitleText = (TextView) findViewById(R.id.title_main);
		switchText = (TextView) findViewById(R.id.title_change);
		// Defaults to true, so an Intent without the extra opens the admin list.
		boolean isSystem = getIntent().getBooleanExtra("system", true);
		if (isSystem) {
			mainTitleText.setText(getResources().getString(
					R.string.title_config_systemmsg));
			switchText.setText(getResources().getString(
					R.string.title_config_mymsg));
			// This adapter shows whatever the adapter reads for its list type before the task
			// finishes. onCode later replaces it with a new adapter of the same type.
			SystemMsgAdapter adapter = new SystemMsgAdapter(this, "admin");
			messageList.setAdapter(adapter);
			// The title switch gets a different listener class on each branch.
			switchText.setOnClickListener(new SystemMsgAllClickListener(this));
			new AdminMessagesTask(this).execute();
		} else {
			mainTitleText.setText(getResources().getString(
					R.string.title_config_mymsg));
			switchText.setText(getResources().getString(
					R.string.title_config_systemmsg));
			SystemMsgAdapter adapter = new SystemMsgAdapter(this,
					"my");
			messageList.setAdapter(adapter);
			switchText.setOnClickListener(new SystemMsgSystemClickListener(
					this));
			// Answers through onCode with 2200, which the switch there maps to the "my" adapter.
			new MyMessagesTask(this).execute();

		}
	}
}
