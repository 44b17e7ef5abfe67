/*
 * Comment record with an int create time, nickname, floor, content and author user id.
 * CommentAdapter orders comments by createTime, and when floor is 0 it labels the row by its list
 * position instead.
 */
package com.zenviren.app.beans;

public class Comment {
	private int createTime;
	private String nickname;
	private int floor;
	private String content;
	private int userId;
	public int getCreateTime() {
		return createTime;
	}
	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public int getFloor() {
		return floor;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setFloor(int floor) {
		this.floor = floor;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getNickname() {
		return nickname;
	}
	public String getContent() {
		return content;
	}
}
