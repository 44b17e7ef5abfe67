package com.zenviren.app.adapter;

import com.zenviren.app.views.WheelAdapter;

/**
 * 	The simple Array wheel adapter
 */
public class StringArrayAdapter implements WheelAdapter {
	// items
	private String items[];
	
	// selected item
	private int selected;

	/**
	 * Means no item is selected; the one-argument constructor passes it as the selection.
	 */
	public static final int NONE = -1;

	/** 标准构造方法 **/
	public StringArrayAdapter(String[] items) {
		this(items, NONE);
	}
	
	/** 指定选中项的构造方法 **/
	public StringArrayAdapter(String[] items, int sel) {
		this.items = items;
		this.selected = sel;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		// An out-of-range index returns null instead of throwing.
		if (index >= 0 && index < items.length)
			return items[index].toString();
		return null;
	}

	@Override
	public int getMaxTextLength() {
		// The selection is no length: NONE lets the wheel measure the items.
		return NONE;
	}
}
