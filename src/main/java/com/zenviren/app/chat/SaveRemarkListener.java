/*
 * Saves the text typed in the remark dialog: a non-empty entry becomes the friend's title, the
 * friend's tbl_confirmedfriend record is removed, RemarkTask runs with the friend, and the dialog
 * closes.
 */
package com.zenviren.app.chat;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zenviren.app.database.LocalStore;
import com.zenviren.app.task.RemarkTask;

class SaveRemarkListener implements View.OnClickListener {
    final SetRemarkListener owner;
	private final EditText et;
	private final Dialog dialog;

	SaveRemarkListener(SetRemarkListener setRemarkListener,
			EditText et, Dialog dialog) {
		this.owner = setRemarkListener;
		this.et = et;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {

		// An empty entry does nothing and leaves the dialog open.
		if (!"".equals(et.getText().toString())) {

			owner.adapter.friend.setTitle(et.getText().toString());

			new LocalStore(owner.adapter.context).removeFriendRecord(
					"tbl_confirmedfriend",
					"invitee",
					"owner_id",owner.adapter.friend);
			new RemarkTask(owner.adapter.context).execute(owner.adapter.friend);
			dialog.dismiss();
		}

	}
}
