/*
 * Converts between the app's bean objects and the JSON strings sent to and from the server, using
 * json-simple. Parsers read a response envelope with an integer "code" and a "data" value that is
 * an object or an array. They copy its fields into User, Topic, Feed, Badge, Comment, Article or
 * ApiResult beans, often through setters whose names differ from the server field. Builders make
 * request bodies either from an empty object or by parsing a session body string, such as the
 * output of buildSessionRequest, and adding keys to it. parseUser, buildPageRequest and
 * parseTopicDetail read the shared BaseApplication.currentUser, and buildPageRequest also reads
 * BaseApplication.currentPage, so both must be set before those calls.
 */
package com.zenviren.app.utils;

import com.zenviren.app.ApiConfig;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.beans.Article;
import com.zenviren.app.beans.ApiResult;
import com.zenviren.app.beans.Badge;
import com.zenviren.app.beans.Comment;
import com.zenviren.app.beans.Feed;
import com.zenviren.app.beans.Message2;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.beans.User;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class ApiJsonCodec {

	/**
	 * Reads a top-level field, not one under "data", and returns 0 for a null body. The field must
	 * be present and integral: json-simple parses integers as Long, and a missing key makes the
	 * unboxing throw.
	 */
	public static int parseIntField(String responseBody, String fieldName) {
		int value = 0;
		if (responseBody != null) {
			JSONObject json = (JSONObject) JSONValue.parse(responseBody);
			value = ((Long) json.get(fieldName)).intValue();
		}
		return value;
	}

	/**
	 * A null body gives a User with code 0. Otherwise code is always copied, and the data fields
	 * only when "data" exists. Missing numeric fields default to 0, and a missing
	 * hx_password_reset defaults to true.
	 */
	public static User parseUser(String responseBody) {
		User user;
		if (responseBody != null) {
			user = new User();
			JSONObject envelope = (JSONObject) JSONValue.parse(responseBody);
			int code = ((Long) envelope.get("code")).intValue();
			user.setCode(code);
			JSONObject dataObj = (JSONObject) envelope.get("data");
			if (dataObj != null) {
				user.setUserId(dataObj.get("userid") == null ? 0 : ((Long) dataObj.get("userid")).intValue());
				String sessionId = (String) dataObj.get("session_id");
				user.setSessionId(sessionId);
				user.setAspect((String) dataObj.get("aspect"));
				user.setTopicCount(dataObj.get("topic") == null ? 0 : ((Long) dataObj.get("topic")).intValue());
				user.setSpentNights(dataObj.get("spent_night") == null ? 0 : ((Long) dataObj.get("spent_night")).intValue());
				user.setFriendsCount(dataObj.get("friends_count") == null ? 0 : ((Long) dataObj.get("friends_count")).intValue());
				user.setHxPasswordReset(dataObj.get("hx_password_reset") == null ? true : (Boolean) dataObj.get("hx_password_reset"));
				user.setHxUsername((String) dataObj.get("hx_username"));
				user.setRegisterTime(dataObj.get("register_time") == null ? 0L : ((Long) dataObj.get("register_time")).longValue());

				user.setTags(new ArrayList<Badge>());
				// The tag list starts with the first tag of BaseApplication.currentUser, so that
				// user must already hold at least one tag. Server tags follow it, so two server
				// tags give a list of three.
				user.getTags().add(BaseApplication.currentUser.getTags().get(0));
				// Whenever "data" is present, its "tag" array is required, because size() is
				// called on it without a check.
				JSONArray jsonArray = (JSONArray) dataObj.get("tag");
				for (int i = 0; i < jsonArray.size(); i++) {
					Badge item = new Badge();
					JSONObject itemJson = (JSONObject) jsonArray.get(i);
					item.setId(((Long) itemJson.get("id")).intValue());
					// Every parsed tag gets the same drawable, whatever its id.
					item.setIcon(R.drawable.tag0);
					item.setName((String) itemJson.get("name"));
					user.getTags().add(item);
				}
			}
		} else {
			user = new User();
			user.setCode(0);
		}
		return user;
	}

	/**
	 * Sends the session of BaseApplication.currentUser with the shared currentPage and the
	 * configured PAGE_SIZE. Callers choose a page by setting BaseApplication.currentPage before
	 * calling.
	 */
	public static String buildPageRequest() {
		JSONObject json = new JSONObject();
		json.put("userid", BaseApplication.currentUser.getUserId());
		json.put("session_id", BaseApplication.currentUser.getSessionId());
		json.put("page", BaseApplication.currentPage);
		json.put("pageSize", ApiConfig.PAGE_SIZE);
		return json.toString();
	}

	/**
	 * Minimal session body; several builders below parse a string like this one and add keys to
	 * it.
	 */
	public static String buildSessionRequest(int userId, String sessionId) {
		JSONObject json = new JSONObject();
		json.put("userid", Integer.valueOf(userId));
		json.put("session_id", sessionId);
		return json.toString();
	}

	/**
	 * Login body. The username is sent under "tel", and platform is always "Android".
	 */
	public static String buildLoginRequest(User paramUser) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("tel", paramUser.getUsername());
		jsonParam.put("password", paramUser.getPassword());
		jsonParam.put("accountType", paramUser.getAccountType());
		jsonParam.put("platform", "Android");
		jsonParam.put("verifycode", paramUser.getVerifyCode());
		return jsonParam.toString();
	}

	/**
	 * Maps Topic getters onto the post fields: forumId goes out as "userid", authorName as "topic"
	 * and summary as "tag_name". tagid is always 1.
	 */
	public static String buildPostRequest(Topic paramTopic) {
		JSONObject jo = new JSONObject();
		jo.put("userid", paramTopic.getForumId());
		jo.put("session_id", paramTopic.getSessionId());
		jo.put("topic", paramTopic.getAuthorName());
		jo.put("tagid", Integer.valueOf(1));
		// mood goes out as a string, so replyCount 3 becomes "3". The topic parsers read it back
		// with Integer.parseInt.
		jo.put("mood", "" + paramTopic.getReplyCount());
		jo.put("tag_name", paramTopic.getSummary());
		return jo.toString();
	}

	/**
	 * Adds a "chat_history" array to the parsed session body, which must be a JSON object. Each
	 * message gives title as "msg", count as "to" and type as "from", the last two as strings. A
	 * null list yields an empty array.
	 */
	@SuppressWarnings({ "unchecked" })
	public static String buildChatHistoryRequest(String sessionBody, ArrayList<Message2> messages) {
		JSONObject jo = (JSONObject) JSONValue.parse(sessionBody);
		JSONArray history = new JSONArray();
		if (messages != null) {
			for (int i = 0; i < messages.size(); i++) {
				JSONObject msg = new JSONObject();
				msg.put("msg", messages.get(i).getTitle());
				msg.put("to", "" + messages.get(i).getCount());
				msg.put("from", "" + messages.get(i).getType());
				history.add(msg);
			}
		}
		jo.put("chat_history", history);
		return jo.toString();
	}

	/**
	 * Copies the values, in order, into an "attrs" array; attrValues must not be null.
	 */
	public static String buildAttrsRequest(String sessionBody, String[] attrValues) {
		JSONObject jo = (JSONObject) JSONValue.parse(sessionBody);
		JSONArray attrs = new JSONArray();
		for (int i = 0; i < attrValues.length; i++) {
			attrs.add(attrValues[i]);
		}
		jo.put("attrs", attrs);
		return jo.toString();
	}

	/**
	 * Puts the int pairs first, then the string pairs, into the session body, and each values
	 * array must be at least as long as its keys. A key in both sets ends up with the string value
	 * because strings are put second. Any key that matches a session key replaces it.
	 */
	public static String buildMixedRequest(String sessionBody, String[] intKeys, int[] intValues, String[] strKeys,
			String[] strValues) {
		JSONObject jo = (JSONObject) JSONValue.parse(sessionBody);
		if (intKeys != null) {
			for (int i = 0; i < intKeys.length; i++) {
				jo.put(intKeys[i], intValues[i]);
			}
		}
		if (strKeys != null) {
			for (int i = 0; i < strKeys.length; i++) {
				jo.put(strKeys[i], strValues[i]);
			}
		}
		return jo.toString();
	}

	/**
	 * Long counterpart of the int part of buildMixedRequest. Here fieldNames must not be null, and
	 * fieldValues must be at least as long.
	 */
	public static String buildLongFieldsRequest(String sessionBody, String[] fieldNames, long[] fieldValues) {
		JSONObject jo = (JSONObject) JSONValue.parse(sessionBody);
		for (int i = 0; i < fieldNames.length; i++) {
			jo.put(fieldNames[i], fieldValues[i]);
		}
		return jo.toString();
	}

	/**
	 * Each key is both listed in "attrs" and set as its own field. For example, keys {"a"} and
	 * values {"x"} add "attrs":["a"] and "a":"x". If a key is itself "attrs", the final put
	 * replaces that value with the array.
	 */
	@SuppressWarnings({ "unchecked" })
	public static String buildAttrsWithValues(String sessionBody, String[] keys, String[] values) {
		JSONObject jo = (JSONObject) JSONValue.parse(sessionBody);
		JSONArray attrs = new JSONArray();
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				attrs.add(keys[i]);
				jo.put(keys[i], values[i]);
			}
		}
		jo.put("attrs", attrs);
		return jo.toString();
	}

	/**
	 * Nests each given object under its key inside the session body; nested must be at least as
	 * long as keys.
	 */
	@SuppressWarnings({ "unchecked" })
	public static String buildObjectsRequest(String sessionBody, String[] keys, JSONObject[] nested) {
		JSONObject jo = (JSONObject) JSONValue.parse(sessionBody);
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				jo.put(keys[i], nested[i]);
			}
		}
		return jo.toString();
	}

	/**
	 * Starts from an empty object rather than a session body. Int pairs are put after string
	 * pairs, so they win on a shared key.
	 */
	@SuppressWarnings({ "unchecked" })
	public static String buildFieldsRequest(String[] strKeys, String[] strValues, String[] intKeys, int[] intValues) {
		JSONObject jo = new JSONObject();
		if (strKeys != null) {
			for (int i = 0; i < strKeys.length; i++) {
				jo.put(strKeys[i], strValues[i]);
			}
		}
		if (intKeys != null) {
			for (int i = 0; i < intKeys.length; i++) {
				jo.put(intKeys[i], intValues[i]);
			}
		}
		return jo.toString();
	}

	/**
	 * Same mapping as a buildChatHistoryRequest entry, plus content as "type". It returns the
	 * object itself, so a caller can nest it, for instance through buildObjectsRequest.
	 */
	@SuppressWarnings({ "unchecked" })
	public static JSONObject chatMessageToJson(Message2 msg) {
		JSONObject jo = new JSONObject();
		jo.put("type", msg.getContent());
		jo.put("msg", msg.getTitle());
		jo.put("to", "" + msg.getCount());
		jo.put("from", "" + msg.getType());
		return jo;
	}

	/**
	 * Has four outcomes: a null body gives a Topic with sortOrder 0, and code 200 gives a filled
	 * Topic. Code 1002 gives a Topic with sortOrder 1002, and any other code gives null, so
	 * callers must check for null.
	 */
	public static Topic parseMatchingResult(String responseBody) {
		Topic topic;
		if (responseBody != null) {
			JSONObject jo = (JSONObject) JSONValue.parse(responseBody);
			int code = ((Long) jo.get("code")).intValue();
			if (code == 200) {
				topic = new Topic();
				JSONObject dataObj = (JSONObject) jo.get("data");
				// matching_status is required, and the other fields default when missing. mood
				// arrives as a string, so "4" gives replyCount 4, and a non-numeric value throws
				// NumberFormatException. hx_username is stored as content and userid as viewCount.
				topic.setSortOrder(((Long) dataObj.get("matching_status")).intValue());
				topic.setType(dataObj.get("matchingid") == null ? 0 : ((Long) dataObj.get("matchingid")).intValue());
				topic.setAuthorName((String) dataObj.get("topic"));
				topic.setReplyCount(dataObj.get("mood") == null ? 0 : Integer.parseInt((String) dataObj.get("mood")));
				topic.setImageUrl((String) dataObj.get("aspect"));
				topic.setContent((String) dataObj.get("hx_username"));
				topic.setViewCount(dataObj.get("userid") == null ? 0 : ((Long) dataObj.get("userid")).intValue());
			} else if (code == 1002) {
				topic = new Topic();
				topic.setSortOrder(1002);
			} else {
				topic = null;
			}
		} else {
			topic = new Topic();
			topic.setSortOrder(0);
		}
		return topic;
	}

	/**
	 * Sends the topic's forumId as userid and its type as matchingid, the field that
	 * parseMatchingResult reads back into type.
	 */
	@SuppressWarnings({ "unchecked" })
	public static String buildMatchingRequest(Topic topic) {
		JSONObject jo = new JSONObject();
		jo.put("userid", topic.getForumId());
		jo.put("session_id", topic.getSessionId());
		jo.put("matchingid", topic.getType());
		return jo.toString();
	}

	/**
	 * Adds string pairs to the session body; keys must be non-null and values at least as long.
	 */
	public static String buildValuesRequest(String sessionBody, String[] keys, String[] values) {
		JSONObject jo = (JSONObject) JSONValue.parse(sessionBody);
		for (int i = 0; i < keys.length; i++) {
			jo.put(keys[i], values[i]);
		}
		return jo.toString();
	}

	/**
	 * Reads a boolean under "data", or false for a null body. Both "data" and the field must be
	 * present, since unboxing a missing value throws.
	 */
	public static boolean getBooleanField(String responseBody, String fieldName) {
		boolean value = false;
		if (responseBody != null) {
			JSONObject jo = (JSONObject) JSONValue.parse(responseBody);
			JSONObject dataObj = (JSONObject) jo.get("data");
			value = (Boolean) dataObj.get(fieldName);
		}
		return value;
	}

	/**
	 * Top-level code, or 0 for a null body, the same value parseUser stores for a null body.
	 */
	public static int parseCode(String responseBody) {
		return responseBody != null ? ((Long) ((JSONObject) JSONValue.parse(responseBody)).get("code")).intValue() : 0;
	}

	/**
	 * Same as buildMatchingRequest, plus sortOrder as matching_status, the field
	 * parseMatchingResult reads into sortOrder.
	 */
	@SuppressWarnings({ "unchecked" })
	public static String buildMatchingStatusRequest(Topic topic) {
		JSONObject jo = new JSONObject();
		jo.put("userid", topic.getForumId());
		jo.put("session_id", topic.getSessionId());
		jo.put("matchingid", topic.getType());
		jo.put("matching_status", topic.getSortOrder());
		return jo.toString();
	}

	/**
	 * String field under "data", or null for a null body; "data" must be present whenever the body
	 * is.
	 */
	public static String getDataString(String responseBody, String fieldName) {
		return responseBody != null ? (String) ((JSONObject) ((JSONObject) JSONValue.parse(responseBody)).get("data")).get(fieldName)
				: null;
	}

	/**
	 * Returns -1 for a null body or any code other than 200. On 200, data.topic_id is required.
	 */
	public static int parseTopicId(String responseBody) {
		int topicId = -1;
		if (responseBody != null) {
			JSONObject jo = (JSONObject) JSONValue.parse(responseBody);
			int code = ((Long) jo.get("code")).intValue();
			if (code == 200) {
				JSONObject dataObj = (JSONObject) jo.get("data");
				topicId = ((Long) dataObj.get("topic_id")).intValue();
			}
		}
		return topicId;
	}

	/**
	 * Integer under "data", or 0 for a null body, and a missing field throws. intValue() keeps
	 * only the low 32 bits of larger values.
	 */
	public static int getDataInt(String responseBody, String fieldName) {
		return responseBody != null ? ((Long) ((JSONObject) ((JSONObject) JSONValue.parse(responseBody)).get("data")).get(fieldName)).intValue() : 0;
	}

	/**
	 * Has no null-body guard: the body, "data" and an integral create_at must all be present.
	 */
	public static long parseCreateAt(String responseBody) {
		JSONObject jo = (JSONObject) JSONValue.parse(responseBody);
		JSONObject dataObj = (JSONObject) jo.get("data");
		return (Long) dataObj.get("create_at");
	}

	/**
	 * Long counterpart of getDataInt, which keeps the full 64-bit value.
	 */
	public static long getDataLong(String responseBody, String fieldName) {
		return responseBody != null ? ((Long) ((JSONObject) ((JSONObject) JSONValue.parse(responseBody)).get("data")).get(fieldName)).longValue() : 0;
	}

	/**
	 * A null body gives null. Codes 200 and 1001 copy the code, plus the data fields when data
	 * exists; any other code keeps only the code. Missing times default to 0.
	 */
	public static Feed parseSyncStatus(String responseBody) {
		Feed feed;
		if (responseBody != null) {
			feed = new Feed();
			JSONObject envelope = (JSONObject) JSONValue.parse(responseBody);
			int code = ((Long) envelope.get("code")).intValue();
			if (code == 200 || code == 1001) {
				JSONObject dataObj = (JSONObject) envelope.get("data");
				feed.setCode(code);
				if (dataObj != null) {
					feed.setServiceNextOpen(dataObj.get("service_next_open") == null ? 0L : ((Long) dataObj.get("service_next_open")).longValue());
					feed.setTimestamp(dataObj.get("timestamp") == null ? 0L : ((Long) dataObj.get("timestamp")).longValue());
					feed.setScheduleAlert((String) dataObj.get("schedule_alert"));
				}
			} else {
				feed.setCode(code);
			}
		} else {
			feed = null;
		}
		return feed;
	}

	/**
	 * Turns the "data" array into ApiResult rows and tags each one with msgType as its token.
	 * msgId goes to code, isMarkRed to success, send_at to detail, url to title and title to
	 * message.
	 */
	public static ArrayList<ApiResult> parseMessages(String responseBody, String msgType) {
		ArrayList<ApiResult> results = new ArrayList<>();
		JSONArray arr = (JSONArray) ((JSONObject) JSONValue.parse(responseBody)).get("data");
		for (int i = 0; i < arr.size(); i++) {
			JSONObject item = (JSONObject) arr.get(i);
			ApiResult result = new ApiResult();
			result.setToken(msgType);
			result.setCode(((Long) item.get("msgId")).intValue());
			// isRead is copied into hasMore only for the "my" type; for other types hasMore is
			// left unset.
			if ("my".equals(msgType)) {
				result.setHasMore((Boolean) item.get("isRead"));
			}
			result.setSuccess((Boolean) item.get("isMarkRed"));
			result.setDetail((String) item.get("send_at"));
			result.setTitle((String) item.get("url"));
			result.setMessage((String) item.get("title"));
			results.add(result);
		}
		return results;
	}

	/**
	 * Same code rule as parseSyncStatus, plus three last-modified times stored as updatedAt,
	 * createdAt and expireAt. For example, a missing my_msg_last_modified leaves createdAt at 0.
	 */
	public static Feed parseFullSyncStatus(String responseBody) {
		Feed feed;
		if (responseBody != null) {
			feed = new Feed();
			JSONObject envelope = (JSONObject) JSONValue.parse(responseBody);
			int code = ((Long) envelope.get("code")).intValue();
			if (code != 200 && code != 1001) {
				feed.setCode(code);
			} else {
				JSONObject dataObj = (JSONObject) envelope.get("data");
				feed.setCode(code);
				if (dataObj != null) {
					feed.setUpdatedAt(dataObj.get("friends_last_modified") == null ? 0L : ((Long) dataObj.get("friends_last_modified")).longValue());
					feed.setCreatedAt(dataObj.get("my_msg_last_modified") == null ? 0L : ((Long) dataObj.get("my_msg_last_modified")).longValue());
					feed.setExpireAt(dataObj.get("system_msg_last_modified") == null ? 0L : ((Long) dataObj.get("system_msg_last_modified")).longValue());
					feed.setServiceNextOpen(dataObj.get("service_next_open") == null ? 0L : ((Long) dataObj.get("service_next_open")).longValue());
					feed.setTimestamp(dataObj.get("timestamp") == null ? 0L : ((Long) dataObj.get("timestamp")).longValue());
					feed.setScheduleAlert((String) dataObj.get("schedule_alert"));
				}
			}
		} else {
			feed = null;
		}
		return feed;
	}

	/**
	 * Returns null for a null body or any code other than 200, and otherwise a list that may be
	 * empty. Every badge gets the same drawable.
	 */
	public static ArrayList<Badge> parseTags(String responseBody) {
		ArrayList<Badge> tags;
		if (responseBody != null) {
			tags = new ArrayList<>();
			JSONObject envelope = (JSONObject) JSONValue.parse(responseBody);
			int code = ((Long) envelope.get("code")).intValue();
			if (code == 200) {
				JSONObject dataObj = (JSONObject) envelope.get("data");
				JSONArray jsonArray = (JSONArray) dataObj.get("tags");
				for (int i = 0; i < jsonArray.size(); i++) {
					Badge badge = new Badge();
					JSONObject item = (JSONObject) jsonArray.get(i);
					badge.setId(((Long) item.get("id")).intValue());
					badge.setIcon(R.drawable.tag0);
					badge.setName((String) item.get("name"));
					tags.add(badge);
				}
			} else {
				tags = null;
			}
		} else {
			tags = null;
		}
		return tags;
	}

	/**
	 * Returns true when data or relation_exists is missing, so only an explicit false gives false.
	 * There is no null-body guard.
	 */
	public static boolean parseRelationExists(String responseBody) {
		boolean exists = true;
		JSONObject envelope = (JSONObject) JSONValue.parse(responseBody);
		JSONObject dataObj = (JSONObject) envelope.get("data");
		if (dataObj != null) {
			exists = dataObj.get("relation_exists") == null ? true : (Boolean) dataObj.get("relation_exists");
		}
		return exists;
	}

	/**
	 * Every field read here is required in each item, and mood must be a numeric string. userid
	 * goes to forumId, topic_id to authorId, comments_count to likeCount, agree_count to
	 * collectCount, content to authorName, agreed to pinned and aspect to imageUrl.
	 */
	public static ArrayList<Topic> parseTopics(String responseBody) {
		ArrayList<Topic> topics = new ArrayList<>();
		JSONObject envelope = (JSONObject) JSONValue.parse(responseBody);
		JSONArray jsonArray = (JSONArray) envelope.get("data");
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject item = (JSONObject) jsonArray.get(i);
			Topic topic = new Topic();
			topic.setForumId(((Long) item.get("userid")).intValue());
			topic.setAuthorId(((Long) item.get("topic_id")).intValue());
			topic.setLikeCount(((Long) item.get("comments_count")).intValue());
			topic.setCollectCount(((Long) item.get("agree_count")).intValue());
			topic.setAuthorName((String) item.get("content"));
			topic.setReplyCount(Integer.parseInt((String) item.get("mood")));
			topic.setPinned((Boolean) item.get("agreed"));
			topic.setImageUrl((String) item.get("aspect"));
			topics.add(topic);
		}
		return topics;
	}

	/**
	 * comment_id is stored through setCreateTime and aspect through setNickname; all four fields
	 * are required in each item.
	 */
	public static ArrayList<Comment> parseComments(String responseBody) {
		ArrayList<Comment> comments = new ArrayList<>();
		JSONObject envelope = (JSONObject) JSONValue.parse(responseBody);
		JSONArray jsonArray = (JSONArray) envelope.get("data");
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject item = (JSONObject) jsonArray.get(i);
			Comment comment = new Comment();
			comment.setCreateTime(((Long) item.get("comment_id")).intValue());
			comment.setUserId(((Long) item.get("userid")).intValue());
			comment.setContent((String) item.get("content"));
			comment.setNickname((String) item.get("aspect"));
			comments.add(comment);
		}
		return comments;
	}

	/**
	 * Friend rows are stored as Article: userid goes to topicId, remark to title and hx_username
	 * to summary.
	 */
	public static ArrayList<Article> parseFriends(String responseBody) {
		ArrayList<Article> friends = new ArrayList<>();
		JSONObject envelope = (JSONObject) JSONValue.parse(responseBody);
		JSONArray jsonArray = (JSONArray) envelope.get("data");
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject item = (JSONObject) jsonArray.get(i);
			Article friend = new Article();
			friend.setTopicId(((Long) item.get("userid")).intValue());
			friend.setTitle((String) item.get("remark"));
			friend.setSummary((String) item.get("hx_username"));
			friends.add(friend);
		}
		return friends;
	}

	/**
	 * "data" must be an array of JSON integers. The result is sized from the array first and then
	 * filled in order.
	 */
	public static int[] parseIntArray(String responseBody) {
		JSONObject envelope = (JSONObject) JSONValue.parse(responseBody);
		JSONArray jsonArray = (JSONArray) envelope.get("data");
		int[] result = new int[jsonArray.size()];
		for (int i = 0; i < jsonArray.size(); i++) {
			result[i] = ((Long) jsonArray.get(i)).intValue();
		}
		return result;
	}

	/**
	 * Unlike parseIntArray, items here must be numeric strings, so ["3","7"] gives [3, 7]. A JSON
	 * number would fail the String cast.
	 */
	public static ArrayList<Integer> parseIntList(String responseBody) {
		ArrayList<Integer> result = new ArrayList<>();
		JSONObject envelope = (JSONObject) JSONValue.parse(responseBody);
		JSONArray jsonArray = (JSONArray) envelope.get("data");
		for (int i = 0; i < jsonArray.size(); i++) {
			result.add(Integer.parseInt((String) jsonArray.get(i)));
		}
		return result;
	}

	/**
	 * forumId comes from BaseApplication.currentUser, not from the response. Missing counts,
	 * tagid, mood and private default to 0, and private is stored as pageCount.
	 */
	public static Topic parseTopicDetail(String responseBody) {
		JSONObject envelope = (JSONObject) JSONValue.parse(responseBody);
		JSONObject dataObj = (JSONObject) envelope.get("data");
		Topic topic = new Topic();
		topic.setForumId(BaseApplication.currentUser.getUserId());
		topic.setLikeCount(dataObj.get("comments_count") == null ? 0 : ((Long) dataObj.get("comments_count")).intValue());
		topic.setCategoryId(dataObj.get("tagid") == null ? 0 : ((Long) dataObj.get("tagid")).intValue());
		topic.setSummary((String) dataObj.get("tag_name"));
		topic.setCollectCount(dataObj.get("agree_count") == null ? 0 : ((Long) dataObj.get("agree_count")).intValue());
		topic.setAuthorName((String) dataObj.get("content"));
		topic.setReplyCount(dataObj.get("mood") == null ? 0 : Integer.parseInt((String) dataObj.get("mood")));
		topic.setPageCount(dataObj.get("private") == null ? 0 : ((Long) dataObj.get("private")).intValue());
		return topic;
	}

	/**
	 * List counterpart of parseTopicDetail where only private may be missing. id goes to authorId
	 * and create_at to createTime.
	 */
	public static ArrayList<Topic> parseTopicList(String responseBody) {
		ArrayList<Topic> topics = new ArrayList<>();
		JSONObject envelope = (JSONObject) JSONValue.parse(responseBody);
		JSONArray jsonArray = (JSONArray) envelope.get("data");
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject item = (JSONObject) jsonArray.get(i);
			Topic topic = new Topic();
			topic.setAuthorId(((Long) item.get("id")).intValue());
			topic.setLikeCount(((Long) item.get("comments_count")).intValue());
			topic.setCategoryId(((Long) item.get("tagid")).intValue());
			topic.setSummary((String) item.get("tag_name"));
			topic.setCollectCount(((Long) item.get("agree_count")).intValue());
			topic.setAuthorName((String) item.get("content"));
			topic.setCreateTime(((Long) item.get("create_at")).longValue());
			topic.setReplyCount(Integer.parseInt((String) item.get("mood")));
			topic.setPageCount(item.get("private") == null ? 0 : ((Long) item.get("private")).intValue());
			topics.add(topic);
		}
		return topics;
	}

	/**
	 * Returns null rather than an empty list when must_upgrade is empty, so callers test for null.
	 * Both data and must_upgrade must be present.
	 */
	public static ArrayList<String> parseMustUpgrade(String responseBody) {
		ArrayList<String> versions = null;
		JSONObject envelope = (JSONObject) JSONValue.parse(responseBody);
		JSONObject dataObj = (JSONObject) envelope.get("data");
		JSONArray jsonArray = (JSONArray) dataObj.get("must_upgrade");
		if (jsonArray.size() > 0) {
			versions = new ArrayList<>();
			for (int i = 0; i < jsonArray.size(); i++) {
				versions.add((String) jsonArray.get(i));
			}
		}
		return versions;
	}
}
