package com.zenviren.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.beans.ApiResult;
import com.zenviren.app.beans.Article;
import com.zenviren.app.beans.Badge;
import com.zenviren.app.beans.Comment;
import com.zenviren.app.beans.Message2;
import com.zenviren.app.beans.Topic;

import java.util.ArrayList;

/**
 * Local SQLite access through one database handle. Most methods scope rows by
 * BaseApplication.currentUser, which must be set before they are called. Bean setters are reused
 * for unrelated columns, so the column-to-field mapping in each method is the only link between
 * them.
 */
public class LocalStore {
	private SQLiteDatabase db;

	public LocalStore(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		db = helper.getReadableDatabase();
	}

	/**
	 * 统计某联系人发来的未读消息数
	 * 
	 * @return 未读消息数
	 */
	public int countUnreadMessages(String tableName, int to_id, int from_id) {
		Cursor cursor = null;
		String fID = "" + from_id;
		String toID = "" + to_id;
		try {
			// The subquery yields from_id only when tableName has a row with userid = from_id
			// and owner_id = to_id, so the result is 0 for a sender not saved under that owner.
			// tableName is concatenated into the SQL and must be a plain table name. count()
			// always returns exactly one row.
			cursor = db.query("tbl_messageunread",
					new String[] { "count(_id)" }, "from_id in ("
							+ "select userid from " + tableName + " where "
							+ "userid = ? and owner_id = ?)", new String[] {
							fID, toID }, null, null, null);
			Cursor testCursor = db.query("tbl_messageunread", new String[] { "*" },
					null, null, null, null, null);
			if (testCursor.moveToNext()) {
				int id = testCursor.getInt(0);
			}
			testCursor.close();
			while (cursor.moveToNext()) {
				return cursor.getInt(0);
			}
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 查询单个联系人（包括好友）
	 * 
	 * @return 联系人，不存在时为null
	 */
	public Article loadFriend(String tableName, int user) {
		Cursor cursor = null;
		String uID = "" + user;
		String mID = "" + BaseApplication.currentUser.getUserId();
		try {
			// Column mapping: userid goes to topicId, nickname to title, hx_username to summary,
			// and notseeagain to likeCount. insertFriend and loadFriends use the same mapping.
			cursor = db.query(tableName, new String[] { "userid", "nickname",
					"hx_username", "notseeagain" }, "userid = ? and owner_id = ?", new String[] {
					uID, mID }, null, null, null);
			Article bean = new Article();
			// Only the first matching row is used. It also triggers one message query and one
			// unread count query.
			while (cursor.moveToNext()) {
				bean.setTopicId(cursor.getInt(0));
				bean.setTitle(cursor.getString(1));
				bean.setSummary(cursor.getString(2));
				bean.setLikeCount(cursor.getInt(3));
				ArrayList messages = loadMessages(BaseApplication.currentUser.getUserId(), bean.getTopicId());
				bean.setImages(messages);
				int unreadCount = countUnreadMessages(tableName, BaseApplication.currentUser.getUserId(), bean.getTopicId());
				bean.setReplyCount(unreadCount);
				return bean;
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 查询系统消息
	 * 
	 * @return 消息列表
	 */
	public ArrayList loadSysMsgs(String owner) {
		ArrayList array = new ArrayList();
		Cursor cursor = null;
		try {
			// Column mapping: msgid goes to code, url to title, title to message, send_at to
			// detail, and owner to token. isMarkRed goes to success and isRead to hasMore.
			// insertSysMsgs writes the same mapping.
			cursor = db.query("tbl_sysmsg",
					new String[] { "msgid", "url", "title", "isMarkRed", "send_at",
							"isRead", "owner" }, "owner = ? ", new String[] { owner },
					null, null, null);
			while (cursor.moveToNext()) {
				ApiResult bean = new ApiResult();
				bean.setCode(cursor.getInt(0));
				bean.setTitle(cursor.getString(1));
				bean.setMessage(cursor.getString(2));
				bean.setDetail(cursor.getString(4));
				bean.setToken(cursor.getString(6));
				// Only a stored 1 reads as true. Any other value, including NULL, reads as false.
				boolean isMarkRed = cursor.getInt(3) == 1 ? true : false;
				bean.setSuccess(isMarkRed);
				boolean isRead = cursor.getInt(5) == 1 ? true : false;
				bean.setHasMore(isRead);
				array.add(bean);
			}
			return array;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 按条件查询最新/收藏的心情列表
	 * 
	 * @return 心情列表
	 */
	public ArrayList query(String selection, String[] selectionArgs) {
		ArrayList array = new ArrayList();
		Cursor cursor = null;
		try {
			// selection is raw SQL from the caller. Grouping by id returns one row per id even if
			// the id was stored more than once.
			cursor = db
					.query("tbl_newhistoryinfo", new String[] { "id", "userid", "topic",
							"comments_count", "agree_count" }, selection, selectionArgs,
							"id", null, null);
			while (cursor.moveToNext()) {
				Topic bean = new Topic();
				bean.setAuthorId(cursor.getInt(0));
				bean.setForumId(cursor.getInt(1));
				bean.setAuthorName(cursor.getString(2));
				bean.setLikeCount(cursor.getInt(3));
				bean.setCollectCount(cursor.getInt(4));
				array.add(bean);
			}
			return array;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 清空已保存的一类系统消息（owner 为 admin 或 my）
	 * 
	 */
	public void clearSysMsgs(String owner) {
		db.delete("tbl_sysmsg", "owner = ? ", new String[] { owner });
	}

	/**
	 * 系统消息标记为已读
	 * 
	 */
	public void markSysMsgRead(int id) {
		ContentValues value = new ContentValues();
		value.put("isRead", 1);
		db.update("tbl_sysmsg", value, " msgid = ? ", new String[] { id + "" });
	}

	public void deleteUnread(int user, int target) {
		db.delete("tbl_messageunread", "from_id = ? and to_id = ? ", new String[] {
				user + "", target + "" });
	}

	/**
	 * 删除两人之间某一时间的会话消息
	 */
	public void deleteMessages(int user, int target, long time) {
		String user1 = "" + user;
		String target1 = "" + target;
		String time1 = "" + time;
		// Removes messages in both directions, but only those with exactly this time.
		db.delete("tbl_message",
				"((owner_id = ? and target_person_id = ? ) or (owner_id = ? and target_person_id = ? )) and time = ?",
				new String[] { user1, target1, target1, user1, time1 });
	}

	/**
	 * 标记系统消息为无新消息
	 * 
	 */
	public void markSysMsgNotRed(int id) {
		ContentValues value = new ContentValues();
		value.put("isMarkRed", 0);
		db.update("tbl_sysmsg", value, " msgid = ? ", new String[] { id + "" });
	}

	/**
	 * Keeps what was marked here (read, red dot cleared) on the same messages fetched again from
	 * the server, before they replace the stored ones.
	 */
	public void keepSysMsgMarks(ArrayList list) {
		for (int i = 0; i < list.size(); i++) {
			ApiResult bean = (ApiResult) list.get(i);
			Cursor cursor = db.query("tbl_sysmsg", new String[] { "isRead", "isMarkRed" }, " msgid = ? ",
					new String[] { bean.getCode() + "" }, null, null, null);
			try {
				if (cursor.moveToFirst()) {
					bean.setHasMore(bean.isHasMore() || cursor.getInt(0) == 1);
					bean.setSuccess(bean.isSuccess() && cursor.getInt(1) == 1);
				}
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * 增加新收藏心情
	 * 
	 * @param forNew
	 *            fornew列的值
	 */
	public void insertHistory(int forNew, Topic bean) {
		db.beginTransaction();
		try {
			// id takes authorId, topic takes authorName, mood takes replyCount, tagid takes
			// categoryId, tag_name takes summary, is_private takes pageCount, comments_count takes
			// likeCount, and agree_count takes collectCount. queryAll reads these back the
			// same way.
			ContentValues values = new ContentValues();
			values.put("id", bean.getAuthorId());
			values.put("userid", BaseApplication.currentUser.getUserId());
			values.put("topic", bean.getAuthorName());
			values.put("mood", bean.getReplyCount());
			values.put("tagid", bean.getCategoryId());
			values.put("tag_name", bean.getSummary());
			values.put("is_private", bean.getPageCount());
			values.put("create_at", bean.getCreateTime());
			values.put("comments_count", bean.getLikeCount());
			values.put("agree_count", bean.getCollectCount());
			// isHistoryMissing and queryAll see only rows with fornew = 0.
			values.put("fornew", forNew);
			db.insert("tbl_history", null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("zenviren_history", "本地新增条目异常！");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 增加联系人（环信用户名已存在时不插入）
	 */
	public void insertFriend(String tableName, Article bean) {
		// The duplicate check matches hx_username alone, not owner_id, so a name stored under any
		// owner prevents the insert.
		boolean exists = hasRows(tableName, new String[] { "userid" }, "hx_username=?",
				new String[] { bean.getSummary() });
		if (!exists) {
			db.beginTransaction();
			try {
				ContentValues values = new ContentValues();
				values.put("userid", bean.getTopicId());
				values.put("owner_id", BaseApplication.currentUser.getUserId());
				values.put("nickname", bean.getTitle());
				values.put("hx_username", bean.getSummary());
				values.put("notseeagain", 0);
				db.insert(tableName, null, values);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.i("zenviren_friend", "本地新增条目异常！");
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * 增加新消息
	 */
	public void insertMessage(Message2 message) {
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("msgid", message.getUrl());
			values.put("owner_id", message.getType());
			values.put("target_person_id", message.getCount());
			values.put("topic", message.getTitle());
			values.put("time", message.getTimestamp());
			db.insert("tbl_message", null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("zenviren_message", "本地新增条目异常！");
		} finally {
			db.endTransaction();
		}
	}

	public void deleteRows(String tableName, String whereClause, String[] whereArgs) {
		db.delete(tableName, whereClause, whereArgs);
	}

	/**
	 * 保存评论列表
	 * 
	 * @param comments
	 *            ArrayList<Comment>
	 */
	public void insertComments(String tableName, ArrayList comments) {
		db.beginTransaction();
		try {
			// The whole list shares one transaction. A non-Comment element throws before
			// setTransactionSuccessful, so none of the list is kept. comment_id takes createTime,
			// history_id takes floor, and aspect takes nickname.
			for (Object object : comments) {
				Comment bean = (Comment) object;
				ContentValues values = new ContentValues();
				values.put("comment_id", bean.getCreateTime());
				values.put("history_id", bean.getFloor());
				values.put("userid", bean.getUserId());
				values.put("aspect", bean.getNickname());
				values.put("content", bean.getContent());
				db.insert(tableName, null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("zenviren_friend", "本地新增条目异常！");
		} finally {
			db.endTransaction();
		}
	}

	public void updateHistoryCounts(Topic bean) {
		String id = "" + bean.getAuthorId();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			// likeCount is stored as comments_count and collectCount as agree_count, as in
			// insertHistory.
			values.put("comments_count", bean.getLikeCount());
			values.put("agree_count", bean.getCollectCount());
			db.update("tbl_history", values, "id = ?", new String[] { id });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("zenviren_history", "本地更新条目异常！");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 将收藏心情设为私密
	 */
	public void updateHistoryPrivate(Topic bean) {
		String id = "" + bean.getAuthorId();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("is_private", 1);
			db.update("tbl_history", values, "id = ?", new String[] { id });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("zenviren_history", "本地更新条目异常！");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 保存系统消息列表
	 * 
	 * @param list
	 *            ArrayList<ApiResult>
	 */
	public void insertSysMsgs(ArrayList list) {
		db.beginTransaction();
		try {
			for (int i = 0; i < list.size(); i++) {
				ApiResult bean = (ApiResult) list.get(i);
				ContentValues values = new ContentValues();
				values.put("msgid", bean.getCode());
				values.put("url", bean.getTitle());
				values.put("title", bean.getMessage());
				values.put("isMarkRed", bean.isSuccess() ? 1 : 0);
				values.put("send_at", bean.getDetail());
				values.put("isRead", bean.isHasMore() ? 1 : 0);
				values.put("owner", bean.getToken());
				db.insert("tbl_sysmsg", null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("zenviren_friend", "本地新增条目异常！");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 保存标签列表
	 * 
	 * @param list
	 *            ArrayList<Badge>
	 */
	public void insertTags(ArrayList list) {
		db.beginTransaction();
		try {
			for (int i = 0; i < list.size(); i++) {
				Badge bean = (Badge) list.get(i);
				ContentValues values = new ContentValues();
				// All tags share one transaction.
				values.put("id", bean.getId());
				values.put("name", bean.getName());
				db.insert("tbl_tags", null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("zenviren_friend", "本地新增条目异常！");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 保存心情列表
	 * 
	 * @param list
	 *            ArrayList<Topic>
	 */
	public void insertStories(ArrayList list) {
		db.beginTransaction();
		try {
			for (int i = 0; i < list.size(); i++) {
				Topic bean = (Topic) list.get(i);
				ContentValues values = new ContentValues();
				// userid takes forumId, topic_id takes authorId, aspect takes imageUrl, and agreed
				// stores isPinned as 1/0. loadStories reads these back the same way.
				values.put("userid", bean.getForumId());
				values.put("topic_id", bean.getAuthorId());
				values.put("mood", bean.getReplyCount());
				values.put("comments_count", bean.getLikeCount());
				values.put("agree_count", bean.getCollectCount());
				values.put("agreed", bean.isPinned() ? 1 : 0);
				values.put("aspect", bean.getImageUrl());
				values.put("topic", bean.getAuthorName());
				db.insert("tbl_story", null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("zenviren_story", "本地新增条目异常！");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 保存关键词
	 * 
	 * @param array
	 *            关键词数组
	 */
	public void insertKeywords(String[] array) {
		db.beginTransaction();
		try {
			// All words share one transaction. An empty array commits no rows.
			for (int i = 0; i < array.length; i++) {
				ContentValues values = new ContentValues();
				values.put("word", array[i]);
				db.insert("tbl_keywords", null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("zenviren_keywords", "本地新增条目异常！");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 判断联系人是否存在
	 * 
	 * @return true/false
	 */
	public boolean hasRecord(String table, String column, String selfColumn, Article bean) {
		String targetId = "" + bean.getTopicId();
		String selfId = "" + BaseApplication.currentUser.getUserId();
		Cursor cursor = null;
		try {
			// column and selfColumn are concatenated into the SQL. The first is compared with the
			// bean's topicId and the second with the current user's id.
			cursor = db.query(table, new String[] { column }, column + " = ? and " + selfColumn + " = ? ",
					new String[] { targetId, selfId }, null, null, null);
			while (cursor.moveToNext()) {
				return true;
			}
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 判断表中是否存在给定的行
	 * 
	 * @return true/false
	 */
	public boolean hasRows(String table, String[] columns, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
			// Returns at the first row found, without counting the rest.
			while (cursor.moveToNext()) {
				return true;
			}
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 获取本地设置的联系人昵称
	 * 
	 * @return 昵称，不存在时为null
	 */
	public String loadNickname(String tableName, int user) {
		String uID = "" + user;
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, new String[] { "nickname" }, "userid = ? ", new String[] {
					uID }, null, null, null, null);
			if (!cursor.moveToNext()) {
				return null;
			}
			return cursor.getString(0);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 获取本地标签
	 * 
	 * @return 标签列表
	 */
	public ArrayList loadTags() {
		ArrayList array = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = db.query("tbl_tags", new String[] { "id", "name" }, null, null, null, null,
					"_id asc");
			while (cursor.moveToNext()) {
				Badge bean = new Badge();
				bean.setId(cursor.getInt(0));
				bean.setName(cursor.getString(1));
				// Every tag gets the same drawable id. Rows come back ordered by _id.
				bean.setIcon(R.drawable.tag0);
				array.add(bean);
			}
			return array;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 查询两人之间保存的会话
	 * 
	 * @return 会话列表
	 */
	public ArrayList loadMessages(int from_id, int to_id) {
		ArrayList array = new ArrayList();
		Cursor cursor = null;
		try {
			// Messages in both directions between the two users, oldest first.
			cursor = db.query("tbl_message", new String[] { "owner_id", "target_person_id",
					"topic", "time", "msgid" },
					" (owner_id = ? and target_person_id = ? ) or (owner_id = ? and target_person_id = ? ) ",
					new String[] { from_id + "", to_id + "",
					to_id + "", from_id + "" }, null, null, "time asc");
			while (cursor.moveToNext()) {
				Message2 bean = new Message2();
				bean.setType(cursor.getInt(0));
				bean.setCount(cursor.getInt(1));
				bean.setTitle(cursor.getString(2));
				bean.setTimestamp(cursor.getLong(3));
				bean.setUrl(cursor.getString(4));
				array.add(bean);
			}
			return array;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 查询联系人（包括好友）
	 * 
	 * @return 联系人列表
	 */
	public ArrayList loadFriends(String tableName) {
		String friendstr = "" + BaseApplication.currentUser.getUserId();
		ArrayList array = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, new String[] { "userid", "nickname", "hx_username",
					"notseeagain" }, "owner_id = ?", new String[] { friendstr }, null, null,
					null);
			while (cursor.moveToNext()) {
				Article bean = new Article();
				bean.setTopicId(cursor.getInt(0));
				bean.setTitle(cursor.getString(1));
				bean.setSummary(cursor.getString(2));
				bean.setLikeCount(cursor.getInt(3));
				// Each contact runs two more queries, so N contacts cost 2N extra queries.
				ArrayList messages = loadMessages(BaseApplication.currentUser.getUserId(), bean.getTopicId());
				bean.setImages(messages);
				int unreadCount = countUnreadMessages(tableName, BaseApplication.currentUser.getUserId(), bean.getTopicId());
				bean.setReplyCount(unreadCount);
				array.add(bean);
			}
			return array;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 增加未读消息
	 */
	public void insertUnread(Message2 message) {
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("msgid", message.getUrl());
			values.put("from_id", message.getType());
			values.put("to_id", message.getCount());
			values.put("alert", message.getTitle());
			// New rows start with alerted = 0. loadUnreadCounts counts only these until
			// markUnreadAlerted sets the flag to 1.
			values.put("alerted", 0);
			db.insert("tbl_messageunread", null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("zenviren_messageunread", "本地新增条目异常！");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 向指定表插入一行，字符串列与整数列分别给出
	 */
	public void insertRow(String table, String[] names, String[] values, String[] names2, int[] values2) {
		db.beginTransaction();
		try {
			ContentValues value = new ContentValues();
			if (names != null) {
				// names[i] pairs with values[i], and values must be at least as long as names. An
				// index error is caught and nothing is inserted. A null name array skips that
				// group.
				for (int i = 0; i < names.length; i++) {
					value.put(names[i], values[i]);
				}
			}
			if (names2 != null) {
				for (int i = 0; i < names2.length; i++) {
					value.put(names2[i], values2[i]);
				}
			}
			db.insert(table, null, value);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("zenviren_friend", "本地新增条目异常！");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 查找文本中包含的本地关键词
	 * 
	 * @return 以单引号括起、空格分隔的关键词
	 */
	public String loadMatchingKeywords(String text) {
		StringBuilder builder = new StringBuilder();
		Cursor cursor = null;
		try {
			// The text is the LIKE subject and each stored word becomes the pattern, so a word
			// matches when it occurs anywhere inside the text. For example, text "a rainy day"
			// with stored words "day" and "sun" returns "'day' ". A word holding % or _ acts as a
			// wildcard. Grouping by word returns each word once, and the result keeps a trailing
			// space.
			cursor = db.query("tbl_keywords", new String[] { "word" }, "? like '%' || word || '%' ",
					new String[] { text }, "word", null, null);
			while (cursor.moveToNext()) {
				builder.append("'");
				builder.append(cursor.getString(0));
				builder.append("' ");
			}
			return builder.toString();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 清空本地标签
	 * 
	 */
	public void clearTags() {
		// "1=1" matches every row, the same as a null where clause.
		db.delete("tbl_tags", "1=1", null);
	}

	/**
	 * 更新好友昵称
	 * 
	 * @param nickName
	 *            nickname，id
	 *            userid
	 */
	public void updateNickname(String nickName, int id) {
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("nickname", nickName);
			// Not filtered by owner_id, so the nickname changes on every row for this userid.
			db.update("tbl_friend", values, "userid = ? ", new String[] { id + "" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("zenviren_friend", "本地更新异常！");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 将会话联系人标记为不再显示
	 */
	public void markNotSeeAgain(int id) {
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("notseeagain", 1);
			// Not filtered by owner_id, so every session row for this userid is marked.
			db.update("tbl_session", values, "userid = ? ", new String[] { id + "" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i("zenviren_friend", "本地更新异常！");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 删除两人之间保存的全部会话
	 */
	public void deleteConversation(int from, int to) {
		String fromIds = "" + from;
		String toIds = "" + to;
		db.delete("tbl_message",
				"(owner_id = ? and target_person_id = ? ) or (owner_id = ? and target_person_id = ? )",
				new String[] { fromIds, toIds, toIds, fromIds });
	}

	/**
	 * 删除最新/收藏的限时心情
	 */
	public void deleteNewHistory(int id) {
		String id2 = "" + id;
		db.delete("tbl_newhistoryinfo", "id = ?", new String[] { id2 });
	}

	/**
	 * 删除某用户的全部最新/收藏心情
	 */
	public void deleteByUser(int userId) {
		db.delete("tbl_newhistoryinfo", "userid = ?", new String[] { userId + "" });
	}

	/**
	 * 删除好友申请
	 */
	public void deleteAddFriend(int from, int to) {
		db.delete("tbl_addfriend", "owner_id = ? and inviter = ? ", new String[] {
				from + "", to + "" });
	}

	/**
	 * 删除联系人（包括好友）
	 */
	public void removeFriendRecord(String tableName, String column, String selfColumn, Article article) {
		String uID = "" + article.getTopicId();
		String mID = "" + BaseApplication.currentUser.getUserId();
		db.delete(tableName, column + " = ? and " + selfColumn + " = ? ", new String[] { uID, mID });
	}

	/**
	 * 清空本地关键词
	 * 
	 */
	public void clearKeywords() {
		db.delete("tbl_keywords", null, null);
	}

	/**
	 * 删除联系人（双向）
	 */
	public void deleteRelationRows(String tableName, String column, String selfColumn, Article article) {
		String uID = "" + article.getTopicId();
		String mID = "" + BaseApplication.currentUser.getUserId();
		// Matches the pair in both directions, so rows owned by either side are removed.
		db.delete(tableName, "(" + column + " = ? and " + selfColumn + " = ? ) or (" + column + " = ? and " + selfColumn + " = ? )",
				new String[] { uID, mID, mID, uID });
	}

	/**
	 * 删除已保存的最新/收藏心情
	 * 
	 */
	public void deleteHistory() {
		String id = "" + BaseApplication.currentUser.getUserId();
		// Removes all of the current user's rows, whatever their fornew value.
		db.delete("tbl_history", "userid = ?", new String[] { id });
	}

	/**
	 * 删除新增的限时心情
	 */
	public void deleteHistory(int id) {
		String id1 = "" + BaseApplication.currentUser.getUserId();
		String id2 = "" + id;
		db.delete("tbl_history", "userid = ? and id = ? ", new String[] { id1,
				id2 });
	}

	/**
	 * 根据环信用户名查找好友或会话联系人的用户ID
	 * 
	 * @return 用户ID，找不到时为0
	 */
	public int loadFriendUserId(String hxUsername) {
		Cursor cursor = null;
		try {
			// UNION merges identical (userid, hx_username) pairs from both tables. If several
			// userids share the name, only the first row returned is used. The result is 0 when
			// nothing matches.
			cursor = db.query("( "
					+ "select userid as userid ,hx_username as hx_username from tbl_friend "
					+ "union "
					+ "select userid as userid ,hx_username as hx_username from tbl_session "
					+ ") t", new String[] { "t.userid" }, "hx_username = ?", new String[] { hxUsername }, null, null,
					null);
			int userId = 0;
			if (cursor.moveToNext()) {
				userId = cursor.getInt(0);
			}
			return userId;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 判断未读消息是否尚未保存
	 * 
	 * @return 不存在时为true
	 */
	public boolean isUnreadMissing(Message2 message) {
		String fID = "" + message.getType();
		String tID = "" + message.getCount();
		String mID = "" + message.getUrl();
		Cursor cursor = null;
		try {
			cursor = db.query("tbl_messageunread", new String[] { "msgid" },
					"msgid = ? and from_id = ? and to_id = ?", new String[] { mID, fID, tID }, null, null,
					null);
			while (cursor.moveToNext()) {
				return false;
			}
			return true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 判断收藏心情是否尚未保存
	 * 
	 * @return 不存在时为true
	 */
	public boolean isHistoryMissing(Topic bean) {
		String uID = "" + BaseApplication.currentUser.getUserId();
		String mID = "" + bean.getAuthorId();
		Cursor cursor = null;
		try {
			// A row with fornew other than 0 does not count as present.
			cursor = db.query("tbl_history", new String[] { "id" }, "userid = ? and "
					+ "id = ? and "
					+ "fornew = 0", new String[] { uID, mID }, null, null,
					null);
			while (cursor.moveToNext()) {
				return false;
			}
			return true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 查询好友发来的未提醒消息数
	 * 
	 * @return [0]消息总数，[1]发送人数
	 */
	public int[] loadUnreadCounts() {
		int count[] = { 0, 0 };
		String fID = "" + BaseApplication.currentUser.getUserId();
		Cursor cursor = null;
		try {
			cursor = db.query("tbl_messageunread",
					new String[] { "count(_id)" },
					"to_id = ? and from_id in (select userid from tbl_friend where owner_id = ?) and alerted = 0",
					new String[] { fID, fID }, "from_id", null, null);
			while (cursor.moveToNext()) {
				count[0] += cursor.getInt(0);
				count[1]++;
			}
			return count;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 累加并更新心情的评论数和赞同数
	 * 
	 * @param array
	 *            [0]评论数增量，[1]赞同数增量
	 */
	public void addCounts(String selection, String[] selectionArgs, int[] array) {
		Cursor cursor = null;
		try {
			cursor = db
					.query("tbl_newhistoryinfo", new String[] { "comments_count", "agree_count" }, selection,
							selectionArgs, null, null, null);
			// The passed array is changed in place from increments into totals. For example,
			// stored counts 4 and 10 with array {1, 0} write 5 and 10, and the array then holds
			// {5, 10}. Only the first matching row is read, but the update writes those totals to
			// every row the selection matches.
			if (cursor.moveToNext()) {
				array[0] += cursor.getInt(0);
				array[1] += cursor.getInt(1);
			}
			ContentValues value = new ContentValues();
			value.put("comments_count", array[0]);
			value.put("agree_count", array[1]);
			db.update("tbl_newhistoryinfo", value, selection, selectionArgs);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 将发给自己的未读消息标记为已提醒
	 * 
	 */
	public void markUnreadAlerted() {
		String id = "" + BaseApplication.currentUser.getUserId();
		ContentValues value = new ContentValues();
		value.put("alerted", 1);
		// Marks every row addressed to the current user, whichever sender it came from.
		db.update("tbl_messageunread", value, "to_id = ?", new String[] { id });
	}

	/**
	 * 删除所有本地数据
	 * 
	 */
	public void clearAll() {
		db.delete("tbl_addfriend", null, null);
		db.delete("tbl_confirmedfriend", null, null);
		db.delete("tbl_story", null, null);
		db.delete("tbl_keywords", null, null);
		db.delete("tbl_deletedfriend", null, null);
		db.delete("tbl_history", null, null);
		db.delete("tbl_newhistoryinfo", null, null);
		db.delete("tbl_messageunread", null, null);
		// Conversation rows are removed only for contacts listed in BaseApplication.sessionList, and
		// this runs before tbl_session is cleared.
		for (Object object : BaseApplication.sessionList) {
			Article bean = (Article) object;
			deleteConversation(BaseApplication.currentUser.getUserId(), bean.getTopicId());
		}
		db.delete("tbl_session", null, null);
	}

	/**
	 * 查询自己已收藏的心情列表
	 * 
	 * @return 心情列表
	 */
	public ArrayList queryAll() {
		String id = "" + BaseApplication.currentUser.getUserId();
		ArrayList array = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = db
					.query("tbl_history", new String[] { "id", "userid", "topic",
							"mood", "tagid", "comments_count", "agree_count",
							"tag_name", "create_at", "is_private" }, "userid = ? and fornew = 0 ",
							new String[] { id }, null, null, "id desc");
			while (cursor.moveToNext()) {
				Topic bean = new Topic();
				bean.setAuthorId(cursor.getInt(0));
				bean.setForumId(cursor.getInt(1));
				bean.setAuthorName(cursor.getString(2));
				bean.setReplyCount(cursor.getInt(3));
				bean.setCategoryId(cursor.getInt(4));
				bean.setLikeCount(cursor.getInt(5));
				bean.setCollectCount(cursor.getInt(6));
				bean.setSummary(cursor.getString(7));
				bean.setCreateTime(cursor.getLong(8));
				bean.setPageCount(cursor.getInt(9));
				array.add(bean);
			}
			return array;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 查询自己的一条心情
	 * 
	 * @return 心情，不存在时为null
	 */
	public Topic loadHistory(String tableName, int forumId) {
		Cursor cursor = null;
		String id = "" + BaseApplication.currentUser.getUserId();
		String id2 = "" + forumId;
		try {
			// tableName is concatenated into the SQL. Only the first match is returned.
			cursor = db
					.query(tableName, new String[] { "id", "userid", "topic",
							"mood", "tagid", "comments_count", "agree_count" },
							" userid = ? and id = ? ", new String[] { id, id2 }, null, null, null);
			while (cursor.moveToNext()) {
				Topic bean = new Topic();
				bean.setAuthorId(cursor.getInt(0));
				bean.setForumId(cursor.getInt(1));
				bean.setAuthorName(cursor.getString(2));
				bean.setReplyCount(cursor.getInt(3));
				bean.setCategoryId(cursor.getInt(4));
				bean.setLikeCount(cursor.getInt(5));
				bean.setCollectCount(cursor.getInt(6));
				return bean;
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 查询本地保存的心情，最多40条
	 * 
	 * @return 心情列表
	 */
	public ArrayList loadStories() {
		Cursor cursor = null;
		try {
			// The limit "0,40" means offset 0 and at most 40 rows. With no order given, SQLite
			// chooses which rows are returned.
			cursor = db.query("tbl_story",
					new String[] { "userid", "topic_id", "mood", "comments_count",
							"agree_count", "agreed", "aspect", "topic" }, null, null, null, null,
					null, "0,40");
			ArrayList array = new ArrayList();
			while (cursor.moveToNext()) {
				Topic bean = new Topic();
				bean.setForumId(cursor.getInt(0));
				bean.setAuthorId(cursor.getInt(1));
				bean.setReplyCount(cursor.getInt(2));
				bean.setLikeCount(cursor.getInt(3));
				bean.setCollectCount(cursor.getInt(4));
				bean.setPinned(cursor.getInt(5) == 1 ? true : false);
				bean.setImageUrl(cursor.getString(6));
				bean.setAuthorName(cursor.getString(7));
				array.add(bean);
			}
			return array;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 清空本地所有心情
	 */
	public void clearStories() {
		db.delete("tbl_story", null, null);
	}

	public void close() {
		db.close();
	}
}
