/*
 * Serializable message record with an int type, title, content, count, url and a long timestamp,
 * each stored and returned as given by plain accessors.
 */
package com.zenviren.app.beans;

import java.io.Serializable;

public class Message2 implements Serializable{
    private int type;
    private String title;
    private String content;
    private int count;
    private String url;
    /**
     * A long, unlike Comment's int create time, so it holds values beyond the int range.
     */
    private long timestamp;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
