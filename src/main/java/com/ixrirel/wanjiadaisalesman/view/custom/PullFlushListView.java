/*
 * A ListView with a pull-down header that asks for a refresh and a footer that asks for the next
 * page when the list comes to rest at its end. Touch events drive a state machine (DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING), and updateHead turns each state into header
 * padding, arrow and text. Listeners get onRefresh or onLoaderMore and must answer with
 * onRefreshComplete or stopLoadMore. Until then, the header stays open or no further page is
 * requested.
 */
package com.ixrirel.wanjiadaisalesman.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.DateUtil;

import java.util.Date;

/**
 * 下拉刷新、滑到底部加载更多的ListView
 */
public class PullFlushListView extends ListView implements AbsListView.OnScrollListener {
	/** 下拉距离与手指移动距离之比 */
	private static final int RATIO = 2;

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private View mHeadView;
	private TextView mTipsText;
	private TextView mLastUpdatedText;
	private ImageView mArrow;
	private ProgressBar mHeadProgress;
	/**
	 * Natural header height; the header is hidden by a top padding of minus this value.
	 */
	private int mHeadHeight;

	private View mFootView;
	private TextView mFootHint;
	private ProgressBar mFootProgress;

	private int mState = DONE;
	private boolean mRecording = false;
	/**
	 * Set once a gesture pulls the header and kept until the gesture ends, even if the finger goes
	 * back up; while set, that gesture cannot also start a load-more.
	 */
	private boolean mPulled = false;
	private float mStartY;

	private boolean mLoadMoreable = false;
	/**
	 * True from starting a load-more until stopLoadMore, so one rest at the bottom asks for only
	 * one page.
	 */
	private boolean mLoading = false;

	private OnRefreshListener mRefreshListener;
	private OnLoaderMoreListener mLoadMoreListener;

	public PullFlushListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeadView = inflater.inflate(R.layout.control_pullfresh_listview_head, null);
		mTipsText = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mLastUpdatedText = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		mArrow = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mHeadProgress = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		// Measured with UNSPECIFIED specs because the view is not laid out yet; this gives its
		// natural height.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadHeight = mHeadView.getMeasuredHeight();
		setHeadPadding(-mHeadHeight);
		addHeaderView(mHeadView, null, false);

		mFootView = inflater.inflate(R.layout.xlistview_footer, null);
		mFootHint = (TextView) mFootView.findViewById(R.id.xlistview_footer_hint_textview);
		mFootProgress = (ProgressBar) mFootView.findViewById(R.id.xlistview_footer_progressbar);
		addFooterView(mFootView, null, false);
		setLoadMoreable(false);

		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setonLoadMoreListener(OnLoaderMoreListener listener) {
		mLoadMoreListener = listener;
	}

	/** 是否在滑到底部时加载更多，不加载时不显示底部 */
	public void setLoadMoreable(boolean loadMoreable) {
		mLoadMoreable = loadMoreable;
		mFootView.findViewById(R.id.xlistview_footer_content).setVisibility(loadMoreable ? View.VISIBLE : View.GONE);
		stopLoadMore();
	}

	/** 加载更多结束，底部恢复原状 */
	public void stopLoadMore() {
		mLoading = false;
		mFootProgress.setVisibility(View.GONE);
		mFootHint.setText(R.string.xlistview_footer_hint_normal);
	}

	/** 刷新（或加载）结束，收起头部 */
	public void onRefreshComplete() {
		// Only a real refresh stamps the last-updated time. A call in any other state just resets
		// the header and footer.
		if (mState == REFRESHING) {
			mLastUpdatedText.setText(getResources().getString(R.string.last_refresh)
					+ DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
		}
		mState = DONE;
		updateHead();
		stopLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mRecording = false;
			mPulled = false;
			// Recording starts only when the list is scrolled to its top, so a drag in the middle
			// of the list just scrolls.
			startRecordIfTop(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			startRecordIfTop(ev);
			if (mRecording && mState != REFRESHING) {
				// The cast applies before the division, so finger travel is truncated, then
				// halved. Moving 205 px gives 102. With an 80 px header, that is
				// RELEASE_TO_REFRESH, and the top padding becomes 22, showing the whole header
				// plus slack.
				int distance = (int) (ev.getY() - mStartY) / RATIO;
				if (distance > 0) {
					mPulled = true;
					mState = distance >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					setHeadPadding(distance - mHeadHeight);
					updateHead();
					setSelection(0);
				} else if (mState != DONE) {
					mState = DONE;
					updateHead();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 先交给ListView（抬手时的滚动状态会触发加载更多，下拉时不触发），再处理头部
			boolean handled = super.onTouchEvent(ev);
			// Only a lift in the release state starts a refresh. A cancel, or a lift before the
			// threshold, snaps the header back, while a refresh already running is left open.
			if (mState == RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				mState = REFRESHING;
				updateHead();
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
			} else if (mState != REFRESHING) {
				mState = DONE;
				updateHead();
			}
			mRecording = false;
			mPulled = false;
			return handled;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRecordIfTop(MotionEvent ev) {
		// At the top means the first position is visible and its top edge is not cut off, or the
		// list has no children yet.
		if (!mRecording && getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0)) {
			mRecording = true;
			mStartY = ev.getY();
		}
	}

	private void setHeadPadding(int top) {
		mHeadView.setPadding(0, top, 0, 0);
	}

	private void updateHead() {
		switch (mState) {
		case PULL_TO_REFRESH:
			mArrow.setVisibility(View.VISIBLE);
			mArrow.setRotation(0);
			mHeadProgress.setVisibility(View.GONE);
			mTipsText.setText(R.string.pulldown_refresh);
			break;
		case RELEASE_TO_REFRESH:
			mArrow.setVisibility(View.VISIBLE);
			mArrow.setRotation(180);
			mHeadProgress.setVisibility(View.GONE);
			mTipsText.setText(R.string.down_refresh);
			break;
		case REFRESHING:
			setHeadPadding(0);
			mArrow.setVisibility(View.GONE);
			mHeadProgress.setVisibility(View.VISIBLE);
			mTipsText.setText(R.string.loading);
			break;
		default:
			setHeadPadding(-mHeadHeight);
			mArrow.setVisibility(View.VISIBLE);
			mArrow.setRotation(0);
			mHeadProgress.setVisibility(View.GONE);
			mTipsText.setText(R.string.pulldown_refresh);
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在底部（底部栏可见）时加载下一页；下拉刷新中或本次手势是下拉时不加载
		if (scrollState == SCROLL_STATE_IDLE && mLoadMoreable && !mLoading && !mPulled && mState == DONE
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1) {
			// Reaching here needs at least one data row (count above headers plus footers) and the
			// footer row on screen. One header, ten rows and the footer give a count of 12, so the
			// last visible position must be 11.
			mLoading = true;
			mFootProgress.setVisibility(View.VISIBLE);
			mFootHint.setText(R.string.loading);
			if (mLoadMoreListener != null) {
				mLoadMoreListener.onLoaderMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoaderMoreListener {
		void onLoaderMore();
	}
}
