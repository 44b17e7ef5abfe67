/*
 * Reads a push whose JSON is in the com.avos.avoscloud.Data extra and finds the peer in
 * tbl_session, then in tbl_friend. It records the event in that type's table and sends two ordered
 * broadcasts: friendrequest.<type>, with the peer under the key for that type, then newMessage. An
 * unknown peer or unknown type ends the handling before any write or broadcast. A JSONException is
 * only printed.
 */
package com.zenviren.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.beans.Article;
import com.zenviren.app.database.LocalStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知己推送：对方请求、接受或解除知己关系（type 为 addfriend、confirmedfriend、deletefriend，userid 与
 * hx_username 为对方）。记下关系，通知打开的聊天页（friendrequest.*），再刷新列表和未读数
 */
class FriendPushReceiver extends BroadcastReceiver {
	final ActivityZenviRenMain activity;

	FriendPushReceiver(ActivityZenviRenMain activityZenviRenMain) {
		this.activity = activityZenviRenMain;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			JSONObject push = new JSONObject(intent.getStringExtra("com.avos.avoscloud.Data"));
			String type = push.getString("type");
			int peerId = push.getInt("userid");
			int myId = BaseApplication.currentUser.getUserId();
			LocalStore store = new LocalStore(activity);
			// A peer who is in both tables is taken from the session table, because tbl_friend is
			// read only when this lookup gives null.
			Article peer = store.loadFriend("tbl_session", peerId);
			if (peer == null) {
				peer = store.loadFriend("tbl_friend", peerId);
			}
			if (peer == null) {
				return;
			}
			String key;
			if ("addfriend".equals(type)) {
				// For each type, key names the Bundle extra under which the peer travels in the
				// friendrequest broadcast.
				store.insertRow("tbl_addfriend", new String[] { "alert" }, new String[] { type },
						new String[] { "owner_id", "inviter" }, new int[] { myId, peerId });
				key = "inviter";
			} else if ("confirmedfriend".equals(type)) {
				store.insertRow("tbl_confirmedfriend", new String[] { "alert" }, new String[] { type },
						new String[] { "owner_id", "invitee" }, new int[] { myId, peerId });
				// 成为知己：移入知己列表，聊天联系人由 syncPendingHxFriend 告诉服务器
				store.insertFriend("tbl_friend", peer);
				// The session row is matched on hx_username against the peer's summary field, so
				// the new friend leaves the session list after being copied into tbl_friend.
				store.deleteRows("tbl_session", "hx_username = ?", new String[] { peer.getSummary() });
				// The name is queued before syncPendingHxFriend runs so that the call finds it.
				BaseApplication.pendingHxFriends.add(push.getString("hx_username"));
				BaseApplication.getInstance().syncPendingHxFriend();
				key = "invitee";
			} else if ("deletefriend".equals(type)) {
				// A deletion stores only the two ids, with no alert column.
				store.insertRow("tbl_deletedfriend", null, null, new String[] { "owner_id", "friend" },
						new int[] { myId, peerId });
				key = "delete";
			} else {
				return;
			}
			Bundle extras = new Bundle();
			extras.putSerializable(key, peer);
			// The peer-specific broadcast goes first, then the general newMessage broadcast that
			// refreshes the lists and unread counts; neither requires a permission.
			activity.sendOrderedBroadcast(new Intent("friendrequest." + type).putExtras(extras), null);
			activity.sendOrderedBroadcast(new Intent("newMessage"), null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
