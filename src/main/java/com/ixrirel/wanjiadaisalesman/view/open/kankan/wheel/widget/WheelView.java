/*
 * A vertical picker that stacks every adapter item as a child, sizes itself to visibleItems rows
 * and scrolls so the current item sits in the middle. Dragging moves the scroll position directly.
 * On lift, a fast enough swipe flings to an item boundary, and the posted mAnimator runs the
 * fling, then eases to the exact item and reports that scrolling finished. While moving, the
 * current item is derived from the scroll position, and changing-listeners hear each change.
 * Scrolling-listeners hear start on the first drag step and finish when the animation settles.
 */
package com.ixrirel.wanjiadaisalesman.view.open.kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ixrirel.wanjiadaisalesman.view.open.kankan.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮：适配器的各项自上而下排列，显示visibleItems行，当前项停在正中。
 * 手指拖动时跟随滚动，抬手后按速度惯性滚动，最后停靠到最近的一项。
 */
public class WheelView extends LinearLayout {
	/** 停靠动画时长（毫秒） */
	private static final int SNAP_DURATION = 300;
	/** 动画帧间隔（毫秒） */
	private static final int FRAME_DELAY = 10;

	private WheelViewAdapter mAdapter;
	private int mCurrentItem = 0;
	private int mVisibleItems = 5;
	/**
	 * Height of one row, taken from the first child at measure time. Every item is treated as
	 * having this height, and 0 means not yet measured or empty.
	 */
	private int mItemHeight = 0;

	private Drawable mCenterDrawable;
	private GradientDrawable mTopShadow;
	private GradientDrawable mBottomShadow;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mMinFlingVelocity;
	private float mLastY;
	/**
	 * True from the first drag step until the animation settles; while set, onLayout does not snap
	 * the scroll back to the current item.
	 */
	private boolean mScrolling = false;

	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildItems();
		}

		@Override
		public void onInvalidated() {
			rebuildItems();
		}
	};

	/** 惯性滚动和停靠的动画，每帧重新投递自己，直到停在某一项上 */
	private Runnable mAnimator = new Runnable() {
		@Override
		public void run() {
			// While the scroller still runs, each frame applies its position, which also updates
			// the current item and notifies changing-listeners.
			if (mScroller.computeScrollOffset()) {
				scrollToY(mScroller.getCurrY());
				postDelayed(this, FRAME_DELAY);
				return;
			}
			// Once the scroller stops, a 300 ms snap to the current item's centred position starts
			// if needed. Scrolling ends only when the wheel is already there.
			int target = itemTop(mCurrentItem);
			if (getScrollY() != target) {
				mScroller.startScroll(0, getScrollY(), 0, target - getScrollY(), SNAP_DURATION);
				postDelayed(this, FRAME_DELAY);
			} else if (mScrolling) {
				mScrolling = false;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingFinished(WheelView.this);
				}
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mScroller = new Scroller(context);
		mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		setShadowColor(0xFF111111, 0x00AAAAAA, 0x00AAAAAA);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// The old adapter is unregistered, so its changes no longer rebuild this wheel.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		rebuildItems();
	}

	private void rebuildItems() {
		removeAllViews();
		int count = getItemsCount();
		for (int i = 0; i < count; i++) {
			addView(mAdapter.getItem(i, null, this));
		}
		// Keeps the current index valid after the list shrinks; an empty list leaves it at 0.
		if (mCurrentItem >= count) {
			mCurrentItem = Math.max(0, count - 1);
		}
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	/** true：各项靠左排列；false：居中 */
	public void setItemGravityLeft(boolean isLeft) {
		setGravity(isLeft ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/** 当前项所在横条的图片 */
	public void setWheelForeground(int resource) {
		mCenterDrawable = getResources().getDrawable(resource);
		invalidate();
	}

	/** 上下两端渐隐阴影的颜色（自边缘向中间） */
	public void setShadowColor(int start, int middle, int end) {
		int[] colors = new int[] { start, middle, end };
		mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		// Out-of-range indexes are clamped. With no items, min gives -1 and max lifts it to 0.
		index = Math.max(0, Math.min(index, getItemsCount() - 1));
		mScroller.forceFinished(true);
		removeCallbacks(mAnimator);
		mScrolling = false;
		setCurrent(index);
		// Before the first measure there is no row height; in that case onLayout later scrolls to
		// the item.
		if (mItemHeight > 0) {
			scrollTo(0, itemTop(index));
		}
	}

	private void setCurrent(int index) {
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	/** 第index项停在正中时的滚动位置 */
	private int itemTop(int index) {
		// With rows 40 px high in a 200 px view, item 0 centres at scroll -80 and item 3 at 40, so
		// the first items are reached with negative scroll.
		return index * mItemHeight - (getHeight() - mItemHeight) / 2;
	}

	/** 滚动到y（限制在首项与末项之间），当前项随之改变 */
	private void scrollToY(int y) {
		y = Math.max(itemTop(0), Math.min(y, itemTop(getItemsCount() - 1)));
		scrollTo(0, y);
		setCurrent(indexAt(y));
	}

	private int indexAt(int y) {
		// Inverse of itemTop, rounded to the nearest row. With 40 px rows in a 200 px view, y 55
		// gives round(135 / 40) = 3.
		int index = Math.round((y + (getHeight() - mItemHeight) / 2) / (float) mItemHeight);
		return Math.max(0, Math.min(index, getItemsCount() - 1));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring with an unspecified height lets the LinearLayout stack all items at full size,
		// whatever the parent allows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mItemHeight = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
		// Five 40 px rows ask for 200 px, which resolveSize reduces if the parent's spec is
		// smaller.
		setMeasuredDimension(getMeasuredWidth(), resolveSize(mItemHeight * mVisibleItems, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!mScrolling) {
			scrollTo(0, itemTop(mCurrentItem));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mItemHeight == 0) {
			return super.onTouchEvent(event);
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			removeCallbacks(mAnimator);
			mLastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// dy is positive when the finger moves up. That raises the scroll position and brings
			// later items into the centre.
			int dy = (int) (mLastY - event.getY());
			if (dy != 0) {
				// Only the whole pixels used are taken off mLastY, so fractional movement carries
				// into the next event.
				mLastY -= dy;
				if (!mScrolling) {
					mScrolling = true;
					for (OnWheelScrollListener listener : mScrollingListeners) {
						listener.onScrollingStarted(this);
					}
				}
				scrollToY(getScrollY() + dy);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (mScrolling) {
				if (Math.abs(velocity) > mMinFlingVelocity) {
					// Velocity is in pixels per second. It is negated because a downward swipe
					// must lower the scroll position, and the fling is bounded by the first and
					// last centred positions.
					mScroller.fling(0, getScrollY(), 0, -velocity, 0, 0, itemTop(0), itemTop(getItemsCount() - 1));
					// 惯性滚动直接停在某一项上
					mScroller.setFinalY(itemTop(indexAt(mScroller.getFinalY())));
				}
				// A tap with no drag never starts the animator, so nothing scrolls or reports.
				post(mAnimator);
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// 画布已随滚动平移，横条和阴影按可见区域定位
		int top = getScrollY();
		int center = top + (getHeight() - mItemHeight) / 2;
		if (mCenterDrawable != null) {
			// The centre bar is drawn before the items, so they appear on top of it. The shadows
			// come after, so they cover the items toward both edges.
			mCenterDrawable.setBounds(0, center, getWidth(), center + mItemHeight);
			mCenterDrawable.draw(canvas);
		}
		super.dispatchDraw(canvas);
		mTopShadow.setBounds(0, top, getWidth(), center);
		mTopShadow.draw(canvas);
		mBottomShadow.setBounds(0, center + mItemHeight, getWidth(), top + getHeight());
		mBottomShadow.draw(canvas);
	}
}
