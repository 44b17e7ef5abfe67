package com.zenviren.app.beans;

/**
 * Plain holder for id, name and icon. Any int is accepted, including negatives.
 */
public class Badge {
	private int id;
	private String name;
	private int icon;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public int getIcon() {
		return icon;
	}
}
