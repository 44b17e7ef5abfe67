/*
 * Draws a vertical picker of text items from a WheelAdapter, with the chosen item centred between
 * shadow bands. Measuring sets the item and label widths and builds StaticLayouts for the column
 * of neighbouring items, the current item and the label; onDraw shifts them by scrollOffset.
 * Touches go through a GestureDetector to a WheelGestureListener, and motion runs on a Scroller
 * plus WheelScrollHandler messages; both helpers are given this view. doScroll turns the pixel
 * offset into whole-item steps of currentItem, and finishScrolling snaps to the nearest item.
 * Listeners hear of item changes and of scroll start and end.
 */
package com.zenviren.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.zenviren.app.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel view.
 *
 */
public class WheelView extends View {
    /** Scrolling duration */
    private static final int SCROLL_DURATION = 400;
    static final int MIN_SCROLL_DELTA = 1;

    /** Top and bottom shadows colors */
    private static final int[] SHADE_COLORS = new int[] {0xFF111111, 0x00AAAAAA,0x00AAAAAA};

    // Text settings
    private static final int TEXT_COLOR_DIM = 0xF0FF6347;

    /** Additional items height (is added to standard text item height) */
    private static final int PADDING = 20;
    
    private static final int TEXT_SIZE = 50;

    /** Text layout margin */
    private static final int LAYOUT_GAP = 10;

    /** Text left and right padding */
    private static final int EXTRA_WIDTH = 60;

    /** Label left margin */
    private static final int LABEL_MARGIN = 8;

    /** Label extra width */
    private static final int LABEL_GAP = 10;

    /** Default count of visible items */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    // Wheel Values
    WheelAdapter adapter = null;
    int currentItem = 0;
    // Widths
    private int itemsWidth = 0;
    /**
     * Pixel widths of the item column and the label, set by measureWidth and passed to
     * createLayouts; an itemsWidth of 0 means not measured yet, which onDraw checks.
     */
    private int labelWidth = 0;

    // Count of visible items
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;

    // Item height
    private int itemHeightCache = 0;

    // Text paints
    private TextPaint itemPaint;
    private TextPaint labelPaint;



    // Layouts
    private StaticLayout itemsLayout;
    private StaticLayout labelLayout;
    /**
     * Holds only the current item, drawn with labelPaint over the blank row buildItemsText leaves
     * for it; it is null while scrolling, when itemsLayout holds the current item itself.
     */
    private StaticLayout currentItemLayout;

    // Label & background
    private String label;
    /**
     * Drawn across the middle item band; created with the paints in initPaintsAndDrawables.
     */
    private Drawable centerDrawable;

    /**
     * The two gradients run from opposite edges using SHADE_COLORS.
     */
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    /** Is wheel scrolling */
    boolean isScrolling = false;

    /** Is wheel cyclic */
    boolean isCyclic = false;
    
    /**
     * Colour of the neighbouring items; the current item and the label use TEXT_COLOR_DIM on
     * labelPaint.
     */
    private static final int TEXT_COLOR = 0xFF000000;

	private List<OnWheelChangedListener> changingListeners  = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
    static final int MESSAGE_SCROLL = 0;
    static final int MESSAGE_JUSTIFY = 1;
    /**
     * Takes MESSAGE_SCROLL and MESSAGE_JUSTIFY; setNextMessage removes any pending message of
     * either kind before posting, so a new post replaces those still waiting.
     */
    Handler handler = new WheelScrollHandler(this);
    /**
     * Pixel shift of the item column from its rest position; positive values move the content down
     * toward lower indices, because doScroll subtracts whole items from it. clearLayouts resets it
     * to 0.
     */
    int scrollOffset;
    /**
     * scroll() starts the Scroller from here; finishScrolling sets it to 0.
     */
    int lastScrollOffset;
    Scroller scroller;
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener  = new WheelGestureListener(this);

    
    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Layouts are built lazily: with no width measured yet, the view's own width is treated as
		// an EXACTLY spec; otherwise the stored widths are reused.
		if(itemsLayout==null){
			if(itemsWidth==0){
				measureWidth(getWidth(), MeasureSpec.EXACTLY);
			}
			else {
				createLayouts(itemsWidth, labelWidth);
			}
		}
		if(itemsWidth>0){
			canvas.save();
			// The item column is moved right and up by LAYOUT_GAP; the center drawable and the
			// shadows, drawn after restore, are not.
			canvas.translate(LAYOUT_GAP, -LAYOUT_GAP);
			drawItems(canvas);
			drawCurrentItemAndLabel(canvas);
			canvas.restore();
		}
		// These use drawables made in initPaintsAndDrawables, which only measureWidth calls, so a
		// measure pass must come before drawing.
		drawCenterDrawable(canvas);
		drawShadows(canvas);
	}
    private void drawCurrentItemAndLabel(Canvas canvas) {
    	labelPaint.setColor(TEXT_COLOR_DIM);
    	labelPaint.drawableState = getDrawableState();
    	Rect rect = new Rect();
		itemsLayout.getLineBounds(visibleItems/2, rect);
		if(labelLayout != null){
			canvas.save();
			canvas.translate(itemsLayout.getWidth()+LABEL_MARGIN, rect.top);
			labelLayout.draw(canvas);
			canvas.restore();
		}
		if(currentItemLayout != null){
			canvas.save();
			// scrollOffset is added as in drawItems, so the current item moves with the rest of
			// the column.
			canvas.translate(0, rect.top + scrollOffset);
			currentItemLayout.draw(canvas);
			canvas.restore();
		}
	}
    /**
     * Returns the width for a spec and, as a side effect, sets itemsWidth and labelWidth and
     * builds the layouts when the items have room.
     */
    private int measureWidth(int size, int mode){
		int width =0;
		initPaintsAndDrawables();
		int maxLength = getMaxTextLength();
		if(maxLength > 0 ){
			// Every character is counted as wide as the digit 0, rounded up: 4 characters at 28 px
			// give 112, plus EXTRA_WIDTH 60, which makes 172.
			float padding = FloatMath.ceil(Layout.getDesiredWidth("0", itemPaint));
			//将maxlength个padding添加到width
			itemsWidth = (int)(maxLength*padding);
		}else{
			itemsWidth = 0;
		}
		itemsWidth += EXTRA_WIDTH;

		labelWidth = 0;
		if(label != null && label.length()>0){
			labelWidth = (int)FloatMath.ceil(Layout.getDesiredWidth(label, labelPaint));
		}

		boolean recalculate = false;
		// An exact width is taken as given and the parts are refitted to it. Otherwise the natural
		// width is itemsWidth + labelWidth + PADDING, plus LABEL_MARGIN when there is a label (172
		// + 0 + 20 = 192), cut to the limit under AT_MOST.
		if(mode == MeasureSpec.EXACTLY){
			width = size;
			recalculate = true;
		}else{
			width = itemsWidth + labelWidth + PADDING;
			if(labelWidth>0){
				width += LABEL_MARGIN;
			}
			width = Math.max(width, getSuggestedMinimumWidth());
			if(mode == MeasureSpec.AT_MOST && size<width){
				width = size;
				recalculate = true;
			}
		}

		// Refitting keeps the ratio of items to label within width minus LABEL_MARGIN and PADDING:
		// a width of 300 leaves 272, so items 160 and label 40 become 217 and 55. Without a label
		// the margin goes back to the items, which get 280.
		if(recalculate){
			int pureWidth = width - LABEL_MARGIN - PADDING;
			if(pureWidth <= 0){
				// With no room left the label is dropped, so the else branch gives the items at
				// most LABEL_MARGIN, and layouts are built only if that stays positive.
				labelWidth = itemsWidth = 0;
			}
			if(labelWidth > 0){
				//按原有比例分配项目和标签的宽度
				double newWidthItems = (double)itemsWidth*pureWidth / (itemsWidth+labelWidth);
				itemsWidth = (int)newWidthItems;
				labelWidth = pureWidth - itemsWidth;
			}else{
				itemsWidth = pureWidth + LABEL_MARGIN;
			}
		}
		
		if(itemsWidth>0){
			createLayouts(itemsWidth, labelWidth);
		}
		return width;
	}


    
    /**
	 * Creates layouts
	 * 
	 * @param widthItems
	 *            width of items layout
	 * @param widthLabel
	 *            width of label layout
	 */
	private void createLayouts(int widthItems, int widthLabel) {
		// A layout is rebuilt only when it is missing or wider than needed; a narrower one is
		// widened in place, since increaseWidthTo can only grow it.
		if (itemsLayout == null || itemsLayout.getWidth() > widthItems) {
			// With a label the items align toward it, at the opposite edge; without one they are
			// centred.
			itemsLayout = new StaticLayout(buildItemsText(isScrolling), itemPaint,
					widthItems, widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, PADDING, false);
		}

		else {
			itemsLayout.increaseWidthTo(widthItems);
		}

		// The separate current-item layout exists only at rest; while scrolling it is dropped,
		// because buildItemsText(true) puts the current item into itemsLayout.
		if (!isScrolling
				&& (currentItemLayout == null || currentItemLayout.getWidth() > widthItems)) {

			String text = getAdapter() != null ? getAdapter().getItem(currentItem) : null;
			// A missing adapter or a null item gives an empty line instead of a null text.
			text = text == null ? "":text;
			currentItemLayout = new StaticLayout(text, labelPaint, widthItems,
					widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, PADDING, false);
		} else if (isScrolling) {
			currentItemLayout = null;
		} else {
			currentItemLayout.increaseWidthTo(widthItems);
		}

		if (widthLabel > 0) {
			if (labelLayout == null || labelLayout.getWidth() > widthLabel) {
				labelLayout = new StaticLayout(label, labelPaint, widthLabel,
						Layout.Alignment.ALIGN_NORMAL, 1, PADDING, false);
			} else {
				labelLayout.increaseWidthTo(widthLabel);
			}
		}
	}

	private void drawCenterDrawable(Canvas canvas) {
		// The drawable spans one item height centred in the view: a height of 350 and an item of
		// 70 give 140 to 210.
		int center = getHeight()/2;
		int offset = getItemHeight()/2;
		centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
		centerDrawable.draw(canvas);
	}
	private void clearLayouts() {
		itemsLayout = null;
		currentItemLayout = null;
		scrollOffset = 0;

	}
	private void drawItems(Canvas canvas) {
		canvas.save();
		int top = itemsLayout.getLineTop(1);
		//首先画到了(0,-top)
		canvas.translate(0, -top + scrollOffset);
		itemPaint.setColor(TEXT_COLOR);
		itemPaint.drawableState = getDrawableState();
		itemsLayout.draw(canvas);
		canvas.restore();
	}
	private void initPaintsAndDrawables() {
		// Each object is created only once; later calls only set the background resource again.
		if(itemPaint == null ){
			itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG|Paint.FAKE_BOLD_TEXT_FLAG);
			itemPaint.setTextSize(TEXT_SIZE);
		}
		if(labelPaint == null){
			labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG|Paint.FAKE_BOLD_TEXT_FLAG);
			labelPaint.setTextSize(TEXT_SIZE);
			labelPaint.setShadowLayer(0.1f,0,0.1f, 0xFFC0C0C0);
		}
		if(centerDrawable == null){
			centerDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val);
		}
		if(topShadow == null){
			topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADE_COLORS);
		}
		if(bottomShadow == null){
			bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADE_COLORS);
		}
		setBackgroundResource(R.drawable.wheel_bg);

	}
	final void cancelMessages() {
        handler.removeMessages(MESSAGE_SCROLL);
        handler.removeMessages(MESSAGE_JUSTIFY);
    }
	final int getItemHeight(){
		if(itemHeightCache != 0){
			return itemHeightCache;
		}else if(itemsLayout != null && itemsLayout.getLineCount()>2){
			//相邻两行的间距
			itemHeightCache = itemsLayout.getLineTop(2)-itemsLayout.getLineTop(1);
			return itemHeightCache;
		}
		return getHeight()/visibleItems;
	}
	
    private void initView(Context context) {
        // A slow drag is not turned into a long press, after which the detector would stop
        // reporting scrolls.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
    }

    public WheelView(Context context) {
      super(context);
      initView(context);
  }

  public WheelView(Context context, AttributeSet attrs) {
      super(context, attrs);
      initView(context);
  }

  public WheelView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      initView(context);
  }
  private void drawShadows(Canvas canvas) {
		// Each shadow covers one visibleItems-th of the height at its edge, which is the outermost
		// item band.
		topShadow.setBounds(0, 0, getWidth(), getHeight()/visibleItems);
	  	topShadow.draw(canvas);
	  	bottomShadow.setBounds(0, getHeight()-getHeight()/visibleItems, getWidth(), getHeight());
	  	bottomShadow.draw(canvas);
	}
	private int getMaxTextLength() {
		WheelAdapter adapter = getAdapter();
		// The adapter's own positive maximum wins. Otherwise only items near the current one are
		// scanned, from currentItem - visibleItems/2 to just below currentItem + visibleItems,
		// clamped to the adapter: items 8 to 14 for item 10 with five visible.
		if(adapter == null) return 0;
		int adapterLength = adapter.getMaxTextLength();
		if(adapterLength > 0 ){
			return adapterLength;
		}
		//滚动窗口中第一个可见值为currentItem-visibleItems/2
		String maxText = null;
		int itemsAbove = visibleItems/2;
		int maxLength = 0;
		for(int i = Math.max(currentItem-itemsAbove, 0);i<Math.min(currentItem+visibleItems, adapter.getItemsCount());i++){
			String text = adapter.getItem(i);
			if(text != null && (maxText == null || maxText.length() < text.length())){
				maxText = text;
			}
			
		}
		if(maxText != null){
			maxLength = maxText.length();
		}
		return maxLength;
	}

	 private String getItemText(int item) {
		 //根据item返回数据源,支持循环
	        String itemText = null;
	        // Out-of-range indexes give null unless the wheel is cyclic, in which case they wrap:
	        // with 10 items, -2 becomes 8 and 12 becomes 2. An empty adapter gives null.
	        if (adapter != null && adapter.getItemsCount() != 0 &&
	        		(item >= 0 && item < adapter.getItemsCount() || isCyclic)) {
	            int count = adapter.getItemsCount();
	            while (item < 0) {
	                item +=count;
	            }
	            int itemIndex = item % count;
	            itemText = adapter.getItem(itemIndex);
	        }
	        return itemText;
	    }
	
	 /**
		 * 这里是给static layout组成要设置的文本内容
		 * @param scrolling
		 *      whether the current item is included
		 * @return the text of the visible items
		 */
		private String buildItemsText(boolean scrolling) {
			// Builds 2n + 1 lines with n = visibleItems/2 + 1, which is 7 lines for five visible
			// items, joined without a trailing newline. Missing items and, at rest, the current
			// item stay as empty lines so that each item keeps its row.
			int n = visibleItems/2 +1;
			StringBuilder builder = new StringBuilder();
			for(int i = currentItem-n; i<=currentItem+n;i++){
				if(scrolling || i!=currentItem){
					String text = getItemText(i);
					if(text != null){
						builder.append(text);
					}
				}
				if(i<currentItem+n){
					builder.append("\n");
				}
			}
			return builder.toString();
		}
	 
		/**
		 * 没有增加滑动边界判断的滚动方法，滑动边界的判断会在{@link #doScroll(int)}中完成
		 * @param itemsOffset
		 * @param time
		 */
		public void scroll(int itemsOffset, int time){
			// Any running scroll is stopped; the Scroller then runs from the present offset to
			// itemsOffset item heights, so 2 items at 70 px from offset 10 move by 130 px.
			// MESSAGE_SCROLL is posted for WheelScrollHandler.
			scroller.forceFinished(true);
			lastScrollOffset = scrollOffset;
			int offset = itemsOffset*getItemHeight();
			scroller.startScroll(0, lastScrollOffset, 0, offset-lastScrollOffset, time);
			setNextMessage(MESSAGE_SCROLL);
			startScrolling();
		}
		 /**
		 * Scrolls the wheel
		 * @param delta
		 *      the scrolling value
		 */
		
		void doScroll(int delta) {
			// Whole items are taken from the accumulated offset by integer division toward zero:
			// an item height of 60 and an offset of 130 give 2 items back and leave 10 px.
			scrollOffset += delta;
			int itemHeight = getItemHeight();
			int slopY = scrollOffset / itemHeight; 
			
			int newCurrentItem = currentItem - slopY;
			
			// A cyclic wheel wraps the new index into range: with 10 items, current 1 minus 3
			// becomes 8.
			if(isCyclic && adapter.getItemsCount() > 0){
				//处理cycle
				while(newCurrentItem<0){
					newCurrentItem+=adapter.getItemsCount();
				}
				newCurrentItem = newCurrentItem%adapter.getItemsCount();
			}else if (isScrolling) {
				if (newCurrentItem < 0) {
					slopY = currentItem;
					newCurrentItem = 0;
				} else if (newCurrentItem >= adapter.getItemsCount()) {
					slopY = currentItem - adapter.getItemsCount() + 1;
					newCurrentItem = adapter.getItemsCount() - 1;
				}
			} else {
				// Here the index is clamped but slopY is not, so the whole slopY worth of offset
				// is still removed below.
				newCurrentItem = Math.min(Math.max(newCurrentItem, 0),
						adapter.getItemsCount() - 1);
			}
				// Saved because setCurrentItemWithScroll clears the layouts and zeroes
				// scrollOffset; the remainder is rebuilt from this copy below.
				int offsetY = scrollOffset;
				if (newCurrentItem != currentItem) {
					setCurrentItemWithScroll(newCurrentItem, false);
				} else {
					
					invalidate();
				}

				// update offset
				scrollOffset = offsetY - slopY * itemHeight;
				// An offset larger than the view height is folded to at most twice the height: 700
				// with a height of 300 becomes 400.
				if (scrollOffset > getHeight()) {
					scrollOffset = scrollOffset % getHeight() + getHeight();
				}
			
		}

		/**
		 * Sets the current item w/o animation. Does nothing when index is wrong.
		 *
		 * @param index
		 *      the item index
		 * @see #setCurrentItemWithScroll(int, boolean)
		 */
		public void setCurrentItem(int index) {
		    setCurrentItemWithScroll(index, false);
		}
		 /**
		 * Sets the current item. Does nothing when index is wrong.
		 *
		 * @param index
		 *      the item index
		 * @param animated
		 *      the animation flag
		 */
		
		public void setCurrentItemWithScroll(int index, boolean animated) {

			// An empty or missing adapter changes nothing. Out-of-range indexes wrap when cyclic,
			// so -1 with 10 items becomes 9, and are ignored otherwise.
			if (adapter == null || adapter.getItemsCount() == 0) {
				return;
			}

			if (index < 0 || index >= adapter.getItemsCount()) {
				if (isCyclic) {
					while (index < 0) {
						index += adapter.getItemsCount();
					}
					index %= adapter.getItemsCount();
				} else {
					return;
				}
			}
			if (index != currentItem) {
				// An animated change scrolls by the item difference and lets doScroll move
				// currentItem; an immediate change resets the layouts and the offset, then tells
				// the changing listeners the old and new index.
				if (animated) {
					scroll(index-currentItem, SCROLL_DURATION);
				} else {
					clearLayouts();
					int old = currentItem;
					currentItem = index;

					notifyChangingListeners(old, currentItem);

					invalidate();
				}
			}
		}
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is measured before height because measureWidth builds itemsLayout, which
        // getDesiredHeight needs; with no layout the desired height is 0.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Determine width
        int width = measureWidth(widthSize, widthMode);

        // Determine height
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = getDesiredHeight(itemsLayout);

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }
    private int getDesiredHeight(Layout layout) {
        if (layout == null) {
            return 0;
        }

        // Five items of 70 px give 350 - 40 = 310 px, raised to the suggested minimum if that is
        // larger.
        int desired = getItemHeight() * visibleItems - PADDING*2;

        // Check against our minimum height
        desired = Math.max(desired, getSuggestedMinimumHeight());

        return desired;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With an adapter set, events go to the gesture detector, and a lift it does not consume
        // snaps the wheel. Returning true keeps the gesture's later events coming to this view.
        if (getAdapter() != null && !gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScrolling();
        }
        return true;
    }
    /**
     * Starts scrolling
     */
    final void startScrolling() {
        // Listeners hear of a start only once per scroll, however often this is called.
        if (!isScrolling) {
            isScrolling = true;
            notifyScrollingStarted();
        }
    }
    
    final void setNextMessage(int message) {
        cancelMessages();
        handler.sendEmptyMessage(message);
    }
    /**
     * Gets the wheel adapter
     *
     * @return the adapter
     */
    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Sets the wheel adapter
     *
     * @param adapter
     *      the new wheel adapter
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Layouts are dropped so the next draw rebuilds the text from the new adapter; currentItem
        // keeps its value.
        clearLayouts();
        invalidate();
    }

    /**
     * Adds wheel changing listener
     *
     * @param listener
     *      the listener
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Removes wheel changing listener
     *
     * @param listener
     *      the listener
     */
    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    /**
     * Notifies changing listeners
     *
     * @param oldValue
     *      the old wheel value
     * @param newValue
     *      the new wheel value
     */
    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * Adds wheel scrolling listener
     *
     * @param listener
     *      the listener
     */
    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Notifies listeners about starting scrolling
     */
    protected void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }

    }
    /**
     * Removes wheel scrolling listener
     *
     * @param listener
     *      the listener
     */
    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    /**
     * Notifies listeners about ending scrolling
     */
    protected void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    /**
     * Gets count of visible items
     *
     * @return the count of visible items
     */
    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * Sets count of visible items
     *
     * @param count
     *      the new count
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidate();
    }

    /**
     * Gets label
     *
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets label
     *
     * @param newLabel
     *      the label to set
     */
    public void setLabel(String newLabel) {
        // A changed label drops labelLayout so that createLayouts builds it again.
        if (label == null || !label.equals(newLabel)) {
            label = newLabel;
            labelLayout = null;
            invalidate();
        }
    }

    /**
     * Stops scrolling
     */
    void stopScrolling() {
        
        // Listeners are told before isScrolling goes false; layouts are cleared either way, so the
        // next build blanks the current item's row again.
        if (isScrolling) {
        	notifyScrollingFinished();
            isScrolling = false;
        }
        clearLayouts();
        invalidate();
    }

    /**
     * Finishes scrolling through touch gesture
     */
    final void finishScrolling() {
        if (adapter != null) {
            lastScrollOffset = 0;
            int offset = scrollOffset;
            int itemHeight = getItemHeight();
            // needToIncrease checks for an item further in the offset's direction; for a positive
            // offset the current index is only compared with the count.
            boolean needToIncrease = 
            		offset>0 ? currentItem < adapter.getItemsCount() : currentItem > 0;
            // Past half an item, the remaining distance is turned toward the neighbouring item:
            // with an item height of 60, offset -40 becomes 21 while offset 20 stays 20. Within 1
            // px the scroll stops at once; otherwise the Scroller runs over that distance.
            if ((isCyclic || needToIncrease) && Math.abs((float) offset) > (float) itemHeight / 2) {
                if (offset < 0)
                    offset += itemHeight + 1;
                else
                    offset -= itemHeight + 1;
            }
            if (Math.abs(offset) > 1) {
                scroller.startScroll(0, 0, 0, offset, SCROLL_DURATION);
                setNextMessage(MESSAGE_JUSTIFY);
            } else {
                stopScrolling();
            }
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        // The old Scroller is finished first, since the new one replaces it in the middle of any
        // motion.
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    /**
     * Checks whether Cyclic is enabled.
     *
     * @return true if wheel is cyclic
     */
    public boolean isCyclic() {
        return isCyclic;
    }

    /**
     * Set wheel cyclic flag.
     *
     * @param enable
     *      the wheel cyclic flag to set
     */
    public void setCyclic(boolean enable) {
        isCyclic = enable;
        // Layouts are cleared so that item text is rebuilt with or without wrapping.
        invalidate();
        clearLayouts();
    }

    /**
     * Returns the {@link #currentItem}.
     *
     * @see #currentItem
     */
    public int getCurrentItem() {
        return currentItem;
    }

}
