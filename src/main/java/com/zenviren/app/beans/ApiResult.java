/*
 * Serializable result of an API call: a success flag, a numeric code, message, title and detail
 * text, a has-more flag and a token. Each value is set and read through plain accessors with no
 * checks.
 */
package com.zenviren.app.beans;

import java.io.Serializable;

public class ApiResult implements Serializable {
	/**
	 * Starts false, like hasMore, until its setter runs.
	 */
	private boolean success;
	private int code;
	private String message;
	private String title;
	private String detail;
	private boolean hasMore;
	private String token;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getTitle() {
		return title;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public String getMessage() {
		return message;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public boolean isSuccess() {
		return success;
	}
	public String getDetail() {
		return detail;
	}
	public boolean isHasMore() {
		return hasMore;
	}
	public String getToken() {
		return token;
	}
}
