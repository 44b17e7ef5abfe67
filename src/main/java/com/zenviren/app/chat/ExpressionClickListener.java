package com.zenviren.app.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the emoji grid: an emoji key appends its emoji to the input; "delete_expression" removes
 * the emoji or character before the cursor.
 */
class ExpressionClickListener implements AdapterView.OnItemClickListener {
	final ChatActivity activity;
	private final ExpressionAdapter adapter;

	ExpressionClickListener(ChatActivity activity, ExpressionAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String key = adapter.getItem(position);
		try {
			if (!"delete_expression".equals(key)) {
				// the key names a static field of the emoji class holding the emoji's code
				String code = (String) ChatTextFormatter.class.getField(key).get(null);
				activity.inputEditText.append(ChatTextFormatter.format(activity, code));
			} else if (!TextUtils.isEmpty(activity.inputEditText.getText())) {
				int selectedStart = activity.inputEditText.getSelectionStart();
				if (selectedStart > 0) {
					String before = activity.inputEditText.getText().toString().substring(0, selectedStart);
					int i = before.lastIndexOf("[");
					if (i != -1 && ChatTextFormatter.isExpression(before.substring(i))) {
						activity.inputEditText.getEditableText().delete(i, selectedStart);
					} else {
						activity.inputEditText.getEditableText().delete(selectedStart - 1, selectedStart);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
