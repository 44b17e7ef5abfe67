/*
 * Validates the words screen and, if everything passes, sends the topic to matching. The checks
 * run in a fixed order: text length, then mood, then tag, then a sensitive-keyword lookup in
 * LocalStore. Only the first failing check shows a toast.
 */
package com.zenviren.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.task.TopicAddTask;
import com.zenviren.app.ui.ActivityMatching;
import com.umeng.analytics.MobclickAgent;

class SendClickListener implements View.OnClickListener {
	final MyWordsFragment fragment;

	SendClickListener(MyWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(fragment.getActivity(), "match_clicked");

		// The text and user fields are copied into the Topic before validation, so it holds them
		// even if the send is refused.
		fragment.words.setAuthorName(fragment.wordsEdit.getText().toString());
		fragment.words.setForumId(BaseApplication.currentUser.getUserId());
		fragment.words.setSessionId(BaseApplication.currentUser.getSessionId());
		// Lengths under 18 bytes pick one of three toasts by range. For example, 10 bytes falls in
		// 7 to 12 and shows the second message. The lower bound of 0 always holds, since byteCount
		// is a byte length.
		if (fragment.byteCount >= 0 && fragment.byteCount <= 6) {
			Toast.makeText(fragment.getActivity(), "写得太少啦,亲", Toast.LENGTH_SHORT)
					.show();
		} else if (7 <= fragment.byteCount && fragment.byteCount <= 12) {
			Toast.makeText(fragment.getActivity(), "你心里就这点事？我不信",
					Toast.LENGTH_SHORT).show();
		} else if (13 <= fragment.byteCount && fragment.byteCount <= 17) {
			Toast.makeText(fragment.getActivity(), "再写具体点别人才懂你嘛",
					Toast.LENGTH_SHORT).show();
		} else if (fragment.moodChosen == false) {
			Toast.makeText(fragment.getActivity(), "还没有选择此刻的心情",
					Toast.LENGTH_SHORT).show();
		} else if (fragment.tagChosen == false) {
			Toast.makeText(fragment.getActivity(), "选择你内心话的类别吧",
					Toast.LENGTH_SHORT).show();
		} else {

			LocalStore store = new LocalStore(
					fragment.getActivity());
			// An empty result leads to sending; any other result is shown to the user as the
			// matched text.
			String matched = store.loadMatchingKeywords(fragment.words
					.getAuthorName());
			// 不含敏感词
			if ("".equals(matched)) {
				// Makes the next onCreateView show the save toggle unchecked.
				fragment.freshInput = false;
				// After 1.5 seconds, MyWordsHandler switches the host to the friend tab.
				fragment.handler.sendEmptyMessageDelayed(1, 1500);
				BaseApplication.myWords = fragment.words;
				// add into history queue
				if (fragment.saveChecked == 1) {
					MobclickAgent.onEvent(fragment.getActivity(),
							"topic_save_cliked");

					// The history copy is added by an async task, while the user's topic count
					// goes up locally right away. The toggle is then reset so the next send does
					// not save unless it is checked again.
					new TopicAddTask(fragment.getActivity())
							.execute(new Topic[] { fragment.words });
					BaseApplication.currentUser.setTopicCount(BaseApplication.currentUser
							.getTopicCount() + 1);

					fragment.saveChecked = 0;
					fragment.saveButton
							.setImageResource(R.drawable.mywords_save_check_dark);
				}

				Intent intent = new Intent(fragment.getActivity(),
						ActivityMatching.class);
				Bundle bundle = new Bundle();
				// 将对象传递给下一个Activity
				bundle.putSerializable("words", fragment.words);
				intent.putExtras(bundle);

				// Started through the activity, so the REQUEST_MATCHING result goes to the
				// activity's onActivityResult.
				fragment.getActivity().startActivityForResult(intent,
						MyWordsFragment.REQUEST_MATCHING);
			}
			// 含有敏感词
			else {
				Toast.makeText(fragment.getActivity(),
						"你输入的内心话中含有敏感词：" + matched, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

}
