/*
 * Handles taps in the expression grid of the topic reply input. A normal key is resolved by
 * reflection to a public static String field of ChatTextFormatter, which is formatted and appended
 * to the input. The delete key removes text before the cursor: a whole expression token when one
 * ends there, otherwise one character.
 */
package com.zenviren.app.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zenviren.app.chat.ExpressionAdapter;
import com.zenviren.app.chat.ChatTextFormatter;

import java.lang.reflect.Field;

class ExpressionItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityTopicInfo info;
	private final ExpressionAdapter adapter;

	ExpressionItemClickListener(ActivityTopicInfo info,
			ExpressionAdapter expressionAdapter) {
		this.info = info;
		this.adapter = expressionAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		String key = adapter.getItem(position);
		try {
			if (key != "delete_expression") {
				// the expression key names a static field of the expression class
				Class<?> clz = Class.forName("com.zenviren.app.chat.ChatTextFormatter");
				// getField needs a public field whose name matches the key exactly. Otherwise it
				// throws, and the catch below only logs the error.
				Field field = clz.getField(key);
				info.messageInput.append(ChatTextFormatter.format(
						info, (String) field.get(null)));
			} else {
				if (!TextUtils.isEmpty(info.messageInput.getText())) {

					int selectedStart =
							info.messageInput.getSelectionStart();
					// When the cursor is at position 0 there is nothing before it, so nothing is
					// deleted.
					if (selectedStart > 0) {
						String body = info.messageInput.getText()
								.toString();
						String tempStr = body.substring(0, selectedStart);
						// Searches back for the nearest '[' before the cursor. With "hi[smile]"
						// and the cursor at 9, i = 2 and the candidate is "[smile]". If
						// isExpression accepts it, all 7 chars go.
						int i = tempStr.lastIndexOf("[");
						if (i != -1) {
							CharSequence cs = tempStr.substring(i,
									selectedStart);
							if (ChatTextFormatter.isExpression(cs.toString()))
								info.messageInput.getEditableText()
										.delete(i, selectedStart);
							else
								info.messageInput.getEditableText().delete(
										selectedStart - 1, selectedStart);
						} else {
							// With no '[' before the cursor, only the single char just before it
							// is removed.
							info.messageInput.getEditableText().delete(
									selectedStart - 1, selectedStart);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including reflection errors, is only printed.
			e.printStackTrace();
		}
	}
}
