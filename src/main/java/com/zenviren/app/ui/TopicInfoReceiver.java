/*
 * Copies reply and like counts from the Topic under the broadcast's "newvalue" extra into the
 * shown topic.
 */
package com.zenviren.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenviren.app.beans.Topic;
import com.zenviren.app.database.LocalStore;

class TopicInfoReceiver extends BroadcastReceiver {
	final ActivityTopicInfo info;

	TopicInfoReceiver(ActivityTopicInfo info) {
		this.info = info;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Topic updated = (Topic) bundle.getSerializable("newvalue");
		LocalStore localStore = new LocalStore(context);

		// Both counts are copied together when either one is larger. For example, a current 5
		// replies and 3 likes plus an update of 6 and 2 gives 6 and 2.
		if ((updated.getReplyCount() > info.topic.getReplyCount())
				|| (updated.getLikeCount() > info.topic.getLikeCount())) {
			info.topic.setReplyCount(updated.getReplyCount());
			info.topic.setLikeCount(updated.getLikeCount());
		}
	
	}
}
