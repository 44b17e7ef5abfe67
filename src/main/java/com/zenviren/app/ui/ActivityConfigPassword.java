/*
 * Lets the user change their password. All three fields share one text watcher, which enables the
 * submit button only while every field is non-empty. submit checks that the two new entries match
 * and that each field has at least 4 characters, then starts PasswordChangeTask. The task reports
 * a result code back through onCode. The back handler asks for confirmation before throwing away
 * any typed text.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.task.PasswordChangeTask;

/**
 * 修改密码 
 * 
 */
public class ActivityConfigPassword extends Activity implements TextWatcher, CodeCallback {

	private EditText currentPasswordEt, newPasswordEt, confirmPasswordEt;
	private Button submitButton;
	private TextView waitingText;

	/**
	 * Built with this activity; submit posts a what=1 message to it one second after starting the
	 * change task.
	 */
	private Handler delayHandler = new PasswordHandler(this);

	RelativeLayout waitingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_config_password);
	
		BaseApplication.chatList.add(this);
		currentPasswordEt = (EditText) findViewById(R.id.config_password_item1_et);
		newPasswordEt = (EditText) findViewById(R.id.config_password_item2_et);
		confirmPasswordEt = (EditText) findViewById(R.id.config_password_item3_et);

		submitButton = (Button) findViewById(R.id.button_set_password_complete);
		waitingText = (TextView) findViewById(R.id.waiting_text);
		waitingLayout = (RelativeLayout) findViewById(R.id.waiting_rl);
		waitingText.setText("请稍候");

		// One watcher instance serves all three fields, so onTextChanged rechecks every field
		// rather than only the one that changed.
		currentPasswordEt.addTextChangedListener(this);
		newPasswordEt.addTextChangedListener(this);
		confirmPasswordEt.addTextChangedListener(this);
	}

	/**
	 * Leaves at once when all three fields are empty. If any field has text, a dialog opens
	 * instead: its positive button, labelled cancel, keeps the user here, and its negative button,
	 * labelled confirm, closes the screen.
	 */
	public void back(View v) {
		if (currentPasswordEt.getText().toString().length() > 0
				|| newPasswordEt.getText().toString().length() > 0
				|| confirmPasswordEt.getText().toString().length() > 0) {

			final Dialog dialog = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(
					R.layout.zenviren_alertdialog, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView line = (TextView) view.findViewById(R.id.line);
			TextView content = (TextView) view.findViewById(R.id.content);
			Button positiveButton = (Button) view.findViewById(R.id.positive_button);
			Button negativeButton = (Button) view.findViewById(R.id.negative_button);

			title.setText("放弃修改，确定吗？");
			content.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			positiveButton.setText("取消");
			negativeButton.setText("确定");
			positiveButton.setOnClickListener(new DismissPasswordDialogClickListener(this, dialog));
			negativeButton.setOnClickListener(new FinishPasswordClickListener(this, dialog));

			dialog.setContentView(view);
			dialog.show();
		} else {
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Uses EditText.length(), so one character in each field is enough to enable submit; the
		// 4-character minimum is checked only in submit.
		if (currentPasswordEt.length() > 0 && newPasswordEt.length() > 0
				&& confirmPasswordEt.length() > 0) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onCode(int code) {
		resultReceived = true;
		// Re-enables submit, which submit disabled while the task ran.
		submitButton.setEnabled(true);
		waitingLayout.setVisibility(View.GONE);
		// 200 means success and closes the screen with a slide animation. 1103 shows the
		// wrong-current-password toast. Any other code, for example 500, shows the generic retry
		// toast and keeps the entered text.
		switch (code) {
		case 200:
			Toast.makeText(ActivityConfigPassword.this, "密码修改成功", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			break;
		case 1103:
			Toast.makeText(this, "当前密码不正确", Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(this, "修改失败，请重试", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	public void submit(View v) {
		String oldp = currentPasswordEt.getText().toString();
		String newp = newPasswordEt.getText().toString();
		// The match check runs before the length check. For example, "abc" against "abd" shows the
		// mismatch toast, not the minimum-length toast.
		if (newp.equals(confirmPasswordEt.getText().toString())) {
			// Because new and confirm are equal here, checking both lengths is the same as
			// checking one; the current password must also have at least 4 characters.
			if (currentPasswordEt.length() >= 4 && newPasswordEt.length() >= 4 && confirmPasswordEt.length() >= 4) {
				new PasswordChangeTask(this).execute(oldp, newp);
				// Disabling submit blocks a second concurrent task until onCode enables the button
				// again.
				submitButton.setEnabled(false);
				
				delayHandler.sendEmptyMessageDelayed(1, 1000);
			} else {
				Toast.makeText(this, "密码最少4位", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "两个新密码不一致", Toast.LENGTH_SHORT).show();
		}
	}

	boolean resultReceived = false;
}
