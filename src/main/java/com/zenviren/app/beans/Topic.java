/*
 * Serializable topic record with ids, author, text, image url, counters, flags, ordering and page
 * count, all set and read through accessors without checks. CommentAdapter compares its forumId
 * with each comment's user id to pick the 楼主: label.
 */
package com.zenviren.app.beans;

import java.io.Serializable;

public class Topic implements Serializable{
	/**
	 * Fixed, so Java serialization does not derive a version from the class shape, and adding
	 * fields keeps data serialized earlier readable.
	 */
	private static final long serialVersionUID = 1L;
	
	private int topicId;
	/**
	 * Reached only through setSessionId and getSessionId; no accessor carries this field's own
	 * name.
	 */
	private String forumName;
	private int authorId;
	private String authorName;
	private String summary;
	private String content;
	private String imageUrl;
	private int likeCount;
	private int collectCount;
	private int viewCount;
	private int replyCount;
	private int categoryId;
	private int forumId;
	/**
	 * No range is enforced; any int is stored and returned as given.
	 */
	private int type;
	/**
	 * pinned is a boolean, but locked is an int returned as stored; this class gives no meaning to
	 * its values.
	 */
	private boolean pinned;
	private int locked;
	private int sortOrder;
	/**
	 * A long here, while Comment keeps its create time as an int.
	 */
	private long createTime;
    private int pageCount;

    public int getTopicId() {
		return topicId;
	}
	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setSessionId(String forumName) {
		this.forumName = forumName;
	}
	public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
    public int getLocked() {
		return locked;
	}
	public void setLocked(int locked) {
		this.locked = locked;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

    public boolean isPinned() {
        return pinned;
    }
    public int getPageCount() {
        return pageCount;
    }
    public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public int getCollectCount() {
		return collectCount;
	}
	public void setAuthorId(int authorId) {
		this.authorId = authorId;
	}
	public int getAuthorId() {
		return authorId;
	}
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	public int getViewCount() {
		return viewCount;
	}
	public void setForumId(int forumId) {
		this.forumId = forumId;
	}
	public int getForumId() {
		return forumId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public String getSessionId() {
		return forumName;
	}
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	public String getAuthorName() {
		return authorName;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getReplyCount() {
		return replyCount;
	}
	public int getSortOrder() {
		return sortOrder;
	}
	public int getType() {
		return type;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public long getCreateTime() {
		return createTime;
	}
	public String getContent() {
		return content;
	}
	public String getSummary() {
		return summary;
	}
}
