/*
 * Lists my saved topics and, in a left panel, the topics with new comments. onCreate builds both
 * lists and fills them from LocalStore through reloadReceiver. It then registers the two receivers
 * and starts TopicListTask from page zero. onEntity stores each page that comes back, moves
 * BaseApplication.currentPage on and reloads the lists. Opening a topic starts ActivityTopicInfo,
 * and its result codes 2000 and 2002 cause another reload.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenviren.app.ApiConfig;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.adapter.MyHistoryAdapter;
import com.zenviren.app.adapter.NewInfoAdapter;
import com.zenviren.app.beans.PageResult;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.EntityCallback;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.task.TopicListTask;

import java.util.ArrayList;

/**
 * 我的历史：保存过的内心话，左侧面板是有新评论的内心话
 */
public class ActivityMyHistory extends Activity implements OnClickListener,
		EntityCallback {

	/**
	 * Backs newHistoryAdapter in the panel; only its size is read here, to enable readButton in
	 * refreshView.
	 */
	ArrayList unreadItems;
	ArrayList historyItems;
	NewInfoAdapter newHistoryAdapter;
	MyHistoryAdapter historyAdapter;
	// the first-use row is shown once the last page of my topics has loaded
	boolean welcomeAdded = false;
	/**
	 * Set true whenever a page result arrives, and set back to false when the last page has been
	 * stored.
	 */
	boolean loaded = false;

	private View newHistoryPanel;
	private Button readButton;
	private TextView redPoint;

	/**
	 * Also called directly with this activity and a null intent to reload the lists, not only when
	 * a broadcast arrives.
	 */
	private HistoryReloadReceiver reloadReceiver = new HistoryReloadReceiver(this);
	private HistoryUpdateReceiver updateReceiver = new HistoryUpdateReceiver(this);

	public void back(View v) {
		finish();
		overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
	}

	/**
	 * Request code 1 returns the topic screen's result to onActivityResult, which acts only on
	 * result codes 2000 and 2002.
	 */
	public void openTopic(Topic topic) {
		Intent intent = new Intent(this, ActivityTopicInfo.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("history", topic);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	/**
	 * Marking everything read is possible only while the new-comment list holds at least one item.
	 */
	public void refreshView() {
		readButton.setEnabled(unreadItems.size() > 0);
		refreshUnreadBadge();
	}

	/**
	 * Shows the app-wide historyNewCount as text, for example "4"; zero or a negative count hides
	 * the badge.
	 */
	public void refreshUnreadBadge() {
		if (BaseApplication.historyNewCount > 0) {
			redPoint.setText(BaseApplication.historyNewCount + "");
			redPoint.setVisibility(View.VISIBLE);
		} else {
			redPoint.setVisibility(View.GONE);
		}
	}

	@Override
	public void onEntity(PageResult result) {
		loaded = true;
		// Only a result whose total is 200 is applied; any other total just sets loaded and leaves
		// the store and the page number unchanged.
		if (result.getTotal() == 200) {
			LocalStore localStore = new LocalStore(this);
			for (Object item : result.getItems()) {
				Topic topic = (Topic) item;
				// Topics not yet stored are inserted with 0 as the first argument; topics already
				// stored only get their counts refreshed.
				if (localStore.isHistoryMissing(topic))
					localStore.insertHistory(0, topic);
				else
					localStore.updateHistoryCounts(topic);
			}
			// Advanced after storing, so the next TopicListTask asks for the following page.
			BaseApplication.currentPage++;
			// a page that is not full is the last one
			if (result.getItems().size() < ApiConfig.PAGE_SIZE) {
				// For example, 7 items against a page size of 20 ends paging, while exactly 20
				// items leaves loaded true.
				loaded = false;
				welcomeAdded = true;
			}
			// Reloads from the store so the rows just written show up.
			reloadReceiver.onReceive(this, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_newhistory:
			if (newHistoryPanel.getVisibility() == View.VISIBLE) {
				newHistoryPanel.setVisibility(View.GONE);
			} else {
				newHistoryPanel.setVisibility(View.VISIBLE);
				newHistoryPanel.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.slide_in_from_left));
			}
			break;
		case R.id.newhistory_read:
			// Confirm dialog built on the shared alert layout with the separator and content
			// hidden; confirm goes to HistoryClearClickListener and cancel to
			// HistoryDialogDismissListener.
			final Dialog dialog = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(
					R.layout.zenviren_alertdialog, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			Button positiveButton = (Button) view.findViewById(R.id.positive_button);
			Button negativeButton = (Button) view.findViewById(R.id.negative_button);
			dialog.setContentView(view);
			view.findViewById(R.id.line).setVisibility(View.GONE);
			view.findViewById(R.id.content).setVisibility(View.GONE);
			title.setText("把新消息全部标为已读，确定吗？");
			positiveButton.setText("确定");
			negativeButton.setText("取消");
			positiveButton.setOnClickListener(new HistoryClearClickListener(this, dialog));
			negativeButton.setOnClickListener(new HistoryDialogDismissListener(this, dialog));
			dialog.show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2000: back from the topic with its counts; 2002: the topic was deleted
		if (resultCode == 2000)
			new LocalStore(this).updateHistoryCounts((Topic) data.getExtras().get("comment_count"));
		// For 2000 the counts taken from the comment_count extra are written first, so this reload
		// already shows them; any other result code changes nothing.
		if (resultCode == 2000 || resultCode == 2002)
			reloadReceiver.onReceive(this, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registrations at the end of onCreate.
		unregisterReceiver(reloadReceiver);
		unregisterReceiver(updateReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhistory_show);
		BaseApplication.chatList.add(this);

		redPoint = (TextView) findViewById(R.id.newInfo_count_redpoint);
		ListView historyList = (ListView) findViewById(R.id.myhistory_lv);
		findViewById(R.id.open_newhistory).setOnClickListener(this);

		// the new-comment list is a panel over my topics, opened by open_newhistory
		newHistoryPanel = LayoutInflater.from(this).inflate(R.layout.myhistory_left, null);
		// Starts hidden; the open_newhistory click toggles it and slides it in from the left when
		// it opens.
		newHistoryPanel.setVisibility(View.GONE);
		((RelativeLayout) findViewById(R.id.myhistory_bgrl)).addView(newHistoryPanel,
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
		ListView newHistoryList = (ListView) newHistoryPanel.findViewById(R.id.myhistory_lv_newhistory);
		readButton = (Button) newHistoryPanel.findViewById(R.id.newhistory_read);
		readButton.setOnClickListener(this);

		unreadItems = new ArrayList();
		newHistoryAdapter = new NewInfoAdapter(unreadItems, this);
		newHistoryList.setAdapter(newHistoryAdapter);
		historyAdapter = new MyHistoryAdapter(this);
		historyList.setAdapter(historyAdapter);
		historyList.setOnScrollListener(new HistoryScrollListener(this));
		// Fills both lists from what is already stored before any network page arrives.
		reloadReceiver.onReceive(this, null);

		registerReceiver(reloadReceiver, new IntentFilter("update_history_info"));
		// the counts of a topic that changed come with "newvalue", as ActivityTopicInfo receives them
		registerReceiver(updateReceiver, new IntentFilter("update_history_info_to_topic_info"));

		// Paging starts again from page zero each time this screen is created, before the first
		// TopicListTask runs.
		BaseApplication.currentPage = 0;
		new TopicListTask(this).execute();
	}
}
