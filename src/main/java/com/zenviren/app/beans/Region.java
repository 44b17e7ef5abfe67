/*
 * Region record with an int code, a name, a parent name and a short name. The setters take
 * parameters with other names, such as upperRegionName and shotName, but each one writes the field
 * that its getter returns.
 */
package com.zenviren.app.beans;

public class Region {
	private int code;
	private String name;
	private String parentName;
	private String shortName;
	
	public int getCode() {
		return code;
	}
	public void setName(String regionName) {
		this.name = regionName;
	}
	public void setCode(int regionCode) {
		this.code = regionCode;
	}
	public String getName() {
		return name;
	}
	public void setParentName(String upperRegionName) {
		this.parentName = upperRegionName;
	}
	public String getParentName() {
		return parentName;
	}
	public void setShortName(String shotName) {
		this.shortName = shotName;
	}
	public String getShortName() {
		return shortName;
	}
}
