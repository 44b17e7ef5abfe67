/*
 * Holds seven fixed int identifiers, 0x7f0a0000 to 0x7f0a0006, consecutive in declaration order.
 */
package com.zenviren.app;

public final class IdRes {
	public static final int sex = 0x7f0a0000;
	public static final int sex_user = 0x7f0a0001;
	public static final int character_m = 0x7f0a0002;
	public static final int character_f = 0x7f0a0003;
	public static final int looks_m = 0x7f0a0004;
	public static final int looks_f = 0x7f0a0005;
	public static final int moods = 0x7f0a0006;
}
