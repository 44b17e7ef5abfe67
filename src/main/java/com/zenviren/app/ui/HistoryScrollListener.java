/*
 * Loads the next page of topics when the history list comes to rest with its last item visible.
 */
package com.zenviren.app.ui;

import android.widget.AbsListView;

import com.zenviren.app.task.TopicListTask;

class HistoryScrollListener implements AbsListView.OnScrollListener {
	final ActivityMyHistory history;

	HistoryScrollListener(ActivityMyHistory history) {
		this.history = history;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当滚动到底部时候加载更多,并询问服务器加载
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// The loaded flag acts as a guard. It is cleared before the task starts, so further
			// idle events at the bottom start no second TopicListTask until something sets it true
			// again.
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& history.loaded) {
				history.loaded = false;
				new TopicListTask(history).execute(new Void[0]);
			}
			break;
		}
	}

}
