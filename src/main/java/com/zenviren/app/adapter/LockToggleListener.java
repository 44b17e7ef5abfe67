/*
 * Asks for confirmation before making a public topic private. A click on a topic whose pageCount
 * is 0 builds a dialog from zenviren_alertdialog. Its confirm button gets a LockConfirmListener,
 * and its cancel button gets a DialogDismissListener.
 */
package com.zenviren.app.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenviren.app.R;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.layout.HistoryViewHolder;

class LockToggleListener implements View.OnClickListener {

	final MyHistoryAdapter adapter;
	private final Topic item;
	private final HistoryViewHolder holder;

	LockToggleListener(MyHistoryAdapter myHistoryAdapter, Topic item, HistoryViewHolder holder) {
		this.adapter = myHistoryAdapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Only topics at pageCount 0 react; a topic already at 1 ignores the click, so this button
		// never makes a topic public again.
		if(item.getPageCount() == 0) {

			final Dialog dialog = new Dialog(adapter.context, R.style.dialog);
			View view = LayoutInflater.from(adapter.context).inflate(R.layout.zenviren_alertdialog, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView line = (TextView) view.findViewById(R.id.line);
			TextView content = (TextView) view.findViewById(R.id.content);
			TextView line1 = (TextView) view.findViewById(R.id.line1);
			Button positive_button = (Button) view.findViewById(R.id.positive_button);
			Button negative_button = (Button) view.findViewById(R.id.negative_button);
			// The views are found in the inflated view before it becomes the dialog's content, so
			// they can be filled in before the dialog shows.
			dialog.setContentView(view);
			title.setText("设为不公开");
			content.setText("设置后，这条内心话不会在“故事”中出现，别人也无法懂你或给你评论，确定吗？");
			positive_button.setText("确定");
			negative_button.setText("取消");
			positive_button.setOnClickListener(new LockConfirmListener(this, item, dialog, holder));

			negative_button.setOnClickListener(new DialogDismissListener(this, dialog));
			dialog.show();
		}  
	}

}
