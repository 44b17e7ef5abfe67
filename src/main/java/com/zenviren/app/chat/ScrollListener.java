package com.zenviren.app.chat;

import android.view.View;
import android.widget.AbsListView;

/**
 * Reaching the top of the list redraws it with the load-more progress shown meanwhile; the whole
 * history is already in the conversation (loaded from LocalStore when the chat opened).
 */
class ScrollListener implements AbsListView.OnScrollListener {
	final ChatActivity activity;

	ScrollListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && !activity.loadingMore) {
			activity.loadingMore = true;
			activity.loadMoreProgress.setVisibility(View.VISIBLE);
			activity.chatAdapter.refresh();
			activity.loadMoreProgress.setVisibility(View.GONE);
			activity.loadingMore = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
