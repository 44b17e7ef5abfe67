/*
 * Shows one topic with its comment list, a reply box and an emoji panel. The topic comes from the
 * "story" extra, or from the "history" extra for one of the user's own entries. CommentListTask
 * feeds pages into onItem, sending a reply runs CommentTask and adds a comment in onMatchResult,
 * and a confirmed delete ends in onCode. Static current and openHistoryId describe the open
 * screen; onCreate sets them, and onDestroy clears them and unregisters the receiver registered in
 * onCreate. The caller gets result 2000 on back and 2002 on delete.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenviren.app.ApiConfig;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.adapter.CommentAdapter;
import com.zenviren.app.beans.Comment;
import com.zenviren.app.beans.CommentPage;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.callback.ItemCallback;
import com.zenviren.app.callback.MatchResultCallback;
import com.zenviren.app.chat.ExpressionAdapter;
import com.zenviren.app.chat.PasteEditText;
import com.zenviren.app.chat.ViewPagerAdapter;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.task.CommentListTask;
import com.zenviren.app.task.CommentTask;
import com.zenviren.app.views.ExpandGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityTopicInfo extends Activity implements OnClickListener,
		ItemCallback, MatchResultCallback, CodeCallback {

	/**
	 * Set in onCreate and cleared in onDestroy.
	 */
	public static ActivityTopicInfo current;
	/**
	 * The open history topic's getAuthorId, and 0 when a "story" topic or no topic is open.
	 */
	public static int openHistoryId = 0;

	ImageButton sendButton;
	private ImageView moodLogo;
	private Button deleteButton;

	private TextView dateText;
	private TextView tagText;
	private TextView nicknameText;
	private TextView contentText;
	private TextView moodText;
	private TextView goodCountText;
	private TextView wordCountText;

	private InputMethodManager inputMethodManager;
	View moreView;
	private ListView commentList;
	/**
	 * True only for topics opened through the "history" extra; passed to CommentListTask.
	 */
	boolean isHistory = false;
	private CommentAdapter adapter;
	Topic topic;
	/**
	 * Set to true by onItem once any page result arrives.
	 */
	boolean loaded = false;

	LinearLayout expressionContainer;
	PasteEditText messageInput;
	ImageView emoticonNormalButton;
	ImageView emoticonCheckedButton;
	private ViewPager expressionPager;
	private List expressionList;

	private BroadcastReceiver topicInfoReceiver = new TopicInfoReceiver(this);

	/**
	 * Hides the keyboard only when the window's soft input mode isn't already
	 * SOFT_INPUT_STATE_HIDDEN and a view has focus, because that view's token is needed.
	 */
	final void hideKeyboardIfShown() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Page 1 gets names 0–19 (ee_1..ee_20), and page 2 gets 20 to the end (ee_21..ee_35 for 35
	 * names). Any other page number gets only the delete entry. subList(0, 20) needs at least 20
	 * names.
	 */
	private View buildExpressionPage(int page) {
		View pageView = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gridView = (ExpandGridView) pageView
				.findViewById(R.id.gridview);
		List list = new ArrayList();
		if (page == 1)
			list.addAll(expressionList.subList(0, 20));
		else if (page == 2)
			list.addAll(expressionList.subList(20, expressionList.size()));
		// Every page ends with the delete key.
		list.add("delete_expression");
		ExpressionAdapter expressionAdapter = new ExpressionAdapter(this,
				1, list);
		gridView.setAdapter(expressionAdapter);
		gridView
				.setOnItemClickListener(new ExpressionItemClickListener(this,
						expressionAdapter));
		return pageView;
	}

	@Override
	public void onCode(int code) {
		// only a delete the server took removes the topic, here and from my history
		if (code != 200) {
			return;
		}
		// Runs only after a 200 code. The local history row is removed by the topic's getAuthorId,
		// and the topic is returned under "delete" with result 2002.
		new LocalStore(this).deleteHistory(topic.getAuthorId());
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("delete", topic);
		intent.putExtras(bundle);
		this.setResult(2002, intent);
		finish();
	}

	@Override
	public void onItem(CommentPage page) {
		loaded = true;
		// The page index carries the status code, and only 200 adds comments.
		switch (page.getPageIndex()) {
		case 200:
			adapter.addComments(page.getComments());
			// a full page means there may be more comments to load
			if (page.getComments().size() == ApiConfig.PAGE_SIZE) {
				// A page of exactly PAGE_SIZE comments advances the getLocked counter; a shorter
				// page leaves it unchanged.
				topic.setLocked(topic.getLocked() + 1);
			}
			break;
		}
	}

	@Override
	public void onMatchResult(Topic posted) {
		// The sort order carries the status, and only 200 updates the screen.
		switch (posted.getSortOrder()) {
		case 200:
			messageInput.setText("");
			Comment targetComment = new Comment();
			targetComment.setUserId(posted.getForumId());
			targetComment.setNickname(posted.getImageUrl());
			targetComment.setContent(posted.getAuthorName());
			targetComment.setCreateTime(posted.getAuthorId());
			// Floor is taken from the count before it is updated below. With 4 comments, the new
			// one gets floor 5, and then the count becomes the server's value.
			targetComment.setFloor(topic.getLikeCount() + 1);
			adapter.addComment(targetComment);
			// Scrolls to the newly appended comment.
			commentList.setSelection(adapter.getCount() - 1);
			topic.setLikeCount(posted.getLikeCount());
			goodCountText.setText("懂你（" + topic.getCollectCount() + "）");
			wordCountText.setText("评论（" + topic.getLikeCount() + "）");
			break;
		}
	}

	/**
	 * 1-based names, so count 35 gives "ee_1" to "ee_35".
	 */
	public List buildExpressionNames(int count) {
		List result = new ArrayList();
		for (int i = 1; i <= count; i++) {
			result.add("ee_" + i);
		}
		return result;
	}

	public void back(View v) {
		// Resets the getLocked page counter before returning the topic under "comment_count" with
		// result 2000.
		topic.setLocked(0);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("comment_count", topic);
		intent.putExtras(bundle);
		this.setResult(2000, intent);
		finish();
	}

	/**
	 * Builds a confirm dialog. The layout's positive_button is used as cancel and negative_button
	 * as confirm, and both listeners get the dialog so they can dismiss it.
	 */
	public void deleteHistory(View view) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.zenviren_alertdialog, null);
		TextView title = (TextView) dialogView.findViewById(R.id.title);
		TextView line = (TextView) dialogView.findViewById(R.id.line);
		TextView content = (TextView) dialogView.findViewById(R.id.content);

		Button cancelButton = (Button) dialogView
				.findViewById(R.id.positive_button);
		Button confirmButton = (Button) dialogView
				.findViewById(R.id.negative_button);
		dialog.setContentView(dialogView);
		line.setVisibility(View.GONE);
		content.setVisibility(View.GONE);
		title.setText("删除这条内心话，确定吗？");
		confirmButton.setText("确定");
		cancelButton.setText("取消");

		confirmButton.setOnClickListener(new TopicInfoDeleteClickListener(
				this, dialog));
		cancelButton.setOnClickListener(new TopicInfoCancelClickListener(
				this, dialog));
		dialog.show();
	}

	public void editClick(View v) {
		// Scrolls to the last row and closes the emoji panel if it is open.
		commentList.setSelection(commentList.getCount() - 1);
		if (moreView.getVisibility() == View.VISIBLE) {
			moreView.setVisibility(View.GONE);
			emoticonNormalButton.setVisibility(View.VISIBLE);
			emoticonCheckedButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the statics set in onCreate and balances the registerReceiver call there.
		openHistoryId = 0;
		current = null;
		unregisterReceiver(topicInfoReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			String content = messageInput.getText().toString();
			// A non-empty result lists the sensitive words found; it blocks sending and shows them
			// in a toast.
			String tags = new LocalStore(this).loadMatchingKeywords(content);
			if (!"".equals(tags)) {
				Toast.makeText(this, "你输入的内心话中含有敏感词：" + tags, Toast.LENGTH_LONG)
						.show();
				return;
			}
			// A request carrier: getForumId holds the user id, getAuthorName the text, and
			// getAuthorId the topic's id.
			Topic targetTopic = new Topic();
			targetTopic.setForumId(BaseApplication.currentUser.getUserId());
			targetTopic.setAuthorName(content);
			targetTopic.setAuthorId(topic.getAuthorId());
			new CommentTask(this).execute(targetTopic);
			break;
		case R.id.iv_emoticons_normal:
			// Opens the emoji panel and swaps the icons, then hides the keyboard so both are not
			// shown together.
			moreView.setVisibility(View.VISIBLE);

			emoticonNormalButton.setVisibility(View.INVISIBLE);
			emoticonCheckedButton.setVisibility(View.VISIBLE);
			expressionContainer.setVisibility(View.VISIBLE);
			hideKeyboardIfShown();

			break;
		case R.id.iv_emoticons_checked:
			emoticonNormalButton.setVisibility(View.VISIBLE);
			emoticonCheckedButton.setVisibility(View.INVISIBLE);
			expressionContainer.setVisibility(View.GONE);

			moreView.setVisibility(View.GONE);

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_info);
		// Registers this activity in BaseApplication.chatList.
		BaseApplication.chatList.add(this);
		current = this;

		View head = LayoutInflater.from(this).inflate(
				R.layout.topic_info_headview, null);

		contentText = (TextView) head.findViewById(R.id.topic_text);
		moodLogo = (ImageView) head.findViewById(R.id.topic_mood_logo);
		moodText = (TextView) head.findViewById(R.id.topic_mood_text);
		goodCountText = (TextView) head.findViewById(R.id.myhistory_othersgood);
		wordCountText = (TextView) head
				.findViewById(R.id.myhistory_otherswords);
		dateText = (TextView) findViewById(R.id.title_date);
		tagText = (TextView) findViewById(R.id.title_tag);
		nicknameText = (TextView) findViewById(R.id.title_nickname);
		commentList = (ListView) findViewById(R.id.topic_comments);
		// The header is added before setAdapter, which older Android versions require.
		commentList.addHeaderView(head);

		expressionContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		messageInput = (PasteEditText) findViewById(R.id.et_sendmessage);
		expressionPager = (ViewPager) findViewById(R.id.vPager);
		emoticonNormalButton = (ImageView) findViewById(R.id.iv_emoticons_normal);
		emoticonCheckedButton = (ImageView) findViewById(R.id.iv_emoticons_checked);

		deleteButton = (Button) findViewById(R.id.delete_topic);
		sendButton = (ImageButton) findViewById(R.id.btn_send);

		moreView = findViewById(R.id.more);

		emoticonNormalButton.setOnClickListener(this);
		emoticonCheckedButton.setOnClickListener(this);
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Starts disabled.
		sendButton.setEnabled(false);

		expressionList = buildExpressionNames(35);
		List<View> expressionPages = new ArrayList();
		expressionPages.add(buildExpressionPage(1));
		expressionPages.add(buildExpressionPage(2));
		expressionPager.setAdapter(new ViewPagerAdapter(expressionPages));

		messageInput.setOnClickListener(new TopicInfoReplyClickListener(this));
		messageInput.addTextChangedListener(new MessageTextWatcher(this));

		// A "story" extra shows the author nickname and hides the date, tag and delete button.
		topic = (Topic) getIntent().getExtras().get("story");
		if (topic != null) {
			isHistory = false;
			tagText.setVisibility(View.GONE);
			dateText.setVisibility(View.GONE);
			nicknameText.setText(topic.getImageUrl() + "");
			deleteButton.setVisibility(View.GONE);
		} else {
			// Without "story", the "history" extra must be present, because topic is used
			// unchecked below.
			topic = (Topic) getIntent().getExtras().get("history");

			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// getCreateTime is read as epoch milliseconds. Month and day come from fixed offsets
			// of the formatted string, and parseInt drops leading zeros, so month 07 and day 05
			// become 7月5日.
			String dateString = formatter.format(new Date(topic.getCreateTime()));
			dateText.setText(new StringBuilder(String.valueOf(Integer
					.parseInt(dateString.substring(5, 7)))).append("月")
					.append(Integer.parseInt(dateString.substring(8, 10)))
					.append("日内心话").toString());
			tagText.setText(topic.getSummary());

			tagText.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			nicknameText.setVisibility(View.GONE);
			isHistory = true;
			openHistoryId = topic.getAuthorId();
		}

		contentText.setText(topic.getAuthorName());
		// getReplyCount indexes both the moods array and MOOD_DRAWABLE_IDS, so it must be in range
		// for both.
		moodText.setText(getResources().getStringArray(R.array.moods)[topic
				.getReplyCount()]);
		goodCountText.setText("懂你（" + topic.getCollectCount() + "）");
		wordCountText.setText("评论（" + topic.getLikeCount() + "）");

		moodLogo.setImageResource(ApiConfig.MOOD_DRAWABLE_IDS[topic
				.getReplyCount()]);

		adapter = new CommentAdapter(this, topic);
		commentList.setAdapter(adapter);
		commentList.setOnTouchListener(new TopicInfoTouchListener(this));
		commentList.setOnScrollListener(new TopicInfoScrollListener(this));

		// Starts loading the first comment page.
		new CommentListTask(this, isHistory).execute(topic);

		IntentFilter filter = new IntentFilter();
		// Listens for "update_history_info_to_topic_info" at high priority until onDestroy.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("update_history_info_to_topic_info");
		registerReceiver(topicInfoReceiver, filter);

		hideKeyboardIfShown();
		// Opens at the header.
		commentList.setSelection(0);
	}

}
