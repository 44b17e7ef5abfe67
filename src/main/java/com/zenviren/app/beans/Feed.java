/*
 * Feed record with a type, a raw entry list, a title and five long time fields. Some setters write
 * to fields with other names: setCode stores the type read by getType, setServiceNextOpen stores
 * seenAt, setScheduleAlert stores the title and setTimestamp stores lastReadAt. The other time
 * setters match their field names.
 */
package com.zenviren.app.beans;

import java.util.ArrayList;

public class Feed {
	private int type;
	private ArrayList entries;
	private String title;
	private long lastReadAt;
	private long seenAt;
	private long expireAt;
	private long updatedAt;
	private long createdAt;
	public long getSeenAt() {
		return seenAt;
	}
	public void setCode(int type) {
		this.type = type;
	}
	public void setServiceNextOpen(long seenAt) {
		this.seenAt = seenAt;
	}
	public void setScheduleAlert(String title) {
		this.title = title;
	}
	public void setEntries(ArrayList entries) {
		this.entries = entries;
	}
	public int getType() {
		return type;
	}
	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}
	public long getCreatedAt() {
		return createdAt;
	}
	public void setTimestamp(long lastReadAt) {
		this.lastReadAt = lastReadAt;
	}
	public long getLastReadAt() {
		return lastReadAt;
	}
	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}
	public ArrayList getEntries() {
		return entries;
	}
	public void setExpireAt(long expireAt) {
		this.expireAt = expireAt;
	}
	public long getUpdatedAt() {
		return updatedAt;
	}
	public long getExpireAt() {
		return expireAt;
	}
	public String getTitle() {
		return title;
	}
}
