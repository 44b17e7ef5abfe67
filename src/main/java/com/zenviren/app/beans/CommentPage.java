/*
 * One page of comments: a raw comment list plus a page index and a page count. setPageIndex takes
 * its value as pageNo and stores it in pageIndex.
 */
package com.zenviren.app.beans;

import java.util.ArrayList;

public class CommentPage {
	private ArrayList comments;
	private int pageIndex;
	private int pageCount;

	public ArrayList getComments() {
		return comments;
	}

	public void setPageIndex(int pageNo) {
		this.pageIndex = pageNo;
	}

	public void setComments(ArrayList comments) {
		this.comments = comments;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public int getPageCount() {
		return pageCount;
	}

}
