/*
 * Holds the two menu identifiers, 0x7f0b0000 and 0x7f0b0001, as compile-time int constants.
 */
package com.zenviren.app;

/** 
 * 菜单资源ID
 * @file MenuIds.java
*/
public final class MenuIds {
	public static final int delete_message = 0x7f0b0000;
	public static final int main = 0x7f0b0001;

}
