/*
 * Serializable article entry with a topic id, title, summary, reply, view and like counts, a liked
 * flag, photo and thumbnail strings, an image list and a creation time kept as text. Fields are
 * set and read only through unchecked accessors.
 */
package com.zenviren.app.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class Article implements Serializable{
    private int topicId;
	private String title;
	private int replyCount;
    private int viewCount;
	private String photo;
	private String thumbnail;
	private String summary;
	/**
	 * Raw list whose element type is not fixed here, so readers must cast.
	 */
	private ArrayList images;
    /**
     * Starts false; the int fields start at 0 and the strings at null until set.
     */
    private boolean liked = false;
    private int likeCount;
	/**
	 * Kept as the string it was given; nothing here parses it.
	 */
	private String createdAt;


	public String getThumbnail() {
		return thumbnail;
	}

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

	public void setImages(ArrayList images) {
		this.images = images;
	}

    public void setLiked(boolean isLiked) {
        this.liked = isLiked;
    }

    public String getSummary() {
		return summary;
	}

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setSummary(String summary) {
		this.summary = summary;
	}

    public int getTopicId() {
        return topicId;
    }

    public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public void setTitle(String title) {
		this.title = title;
	}

    //	获取文章标题
	public String getTitle() {
		return title;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public ArrayList getImages() {
		return images;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getPhoto() {
		return photo;
	}

    public int getViewCount() {
        return viewCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public int getReplyCount() {
		return replyCount;
	}

    public int getLikeCount() {
        return likeCount;
    }

    public String getCreatedAt() {
		return createdAt;
	}
}
