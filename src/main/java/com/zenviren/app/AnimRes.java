/*
 * Holds twelve fixed int identifiers as public static constants on a final class, so callers read
 * them by field name. The values run consecutively from 0x7f040000 to 0x7f04000b in declaration
 * order, and no two fields share a value.
 */
package com.zenviren.app;

public final class AnimRes {
	public static final int alpha_from_back = 0x7f040000;
	public static final int alpha_to_back = 0x7f040001;
	public static final int slide_in_from_bottom = 0x7f040002;
	public static final int slide_in_from_left = 0x7f040003;
	public static final int slide_in_from_right = 0x7f040004;
	public static final int slide_in_from_top = 0x7f040005;
	public static final int slide_in_from_top_slow = 0x7f040006;
	public static final int slide_out_donothing = 0x7f040007;
	public static final int slide_out_to_bottom = 0x7f040008;
	public static final int slide_out_to_left = 0x7f040009;
	public static final int slide_out_to_right = 0x7f04000a;
	public static final int slide_out_to_top = 0x7f04000b;
}
