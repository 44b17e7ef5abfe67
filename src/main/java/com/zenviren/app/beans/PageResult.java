/*
 * One page of results: a total, a raw item list whose element type is left to callers, and the
 * page size, all set and read without checks.
 */
package com.zenviren.app.beans;

import java.util.ArrayList;

public class PageResult {
	private int total;
	private ArrayList items;
	private int pageSize;
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setItems(ArrayList items) {
		this.items = items;
	}
	public ArrayList getItems() {
		return items;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getPageSize() {
		return pageSize;
	}
}
