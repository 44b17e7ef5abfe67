/*
 * Loads more comments for the shown topic when the list comes to rest with its last item visible.
 * It passes isHistory through to the task.
 */
package com.zenviren.app.ui;

import android.widget.AbsListView;

import com.zenviren.app.beans.Topic;
import com.zenviren.app.task.CommentListTask;

class TopicInfoScrollListener implements AbsListView.OnScrollListener {
	final ActivityTopicInfo info;

	TopicInfoScrollListener(ActivityTopicInfo info) {
		this.info = info;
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
			// The loaded flag guards against repeats. It is cleared before CommentListTask starts,
			// so later idle events at the bottom do nothing until it is set true again.
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& info.loaded) {
				info.loaded = false;
				new CommentListTask(info, info.isHistory).execute(
						new Topic[] { info.topic });
			}
			break;
		}
	}

}
