package com.zenviren.app.beans;

/**
 * Plain holder for rank, name and count. Any int is accepted, including negatives.
 */
public class Badge {
	private int rank;
	private String name;
	private int count;
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getCount() {
		return count;
	}
}
