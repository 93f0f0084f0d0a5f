/*
 * Extends ListView with a pull-down refresh header and a load-more footer. Touches pass through
 * dispatchTouchEvent, where a small state machine held in headerState decides whether a downward
 * drag at the top of the list moves the PullHeadView instead of scrolling. Releasing past the
 * header's threshold calls the ReleaseListener, and the header reports back through onRefresh. The
 * footer is driven by onScroll, which fires LoadMoreListener once the last row is visible, and by
 * setFooterState, which the caller uses to report each page's outcome. setHeaderEnabled and
 * setFooterEnabled must be called before initViews, which builds both parts.
 */
package com.branedor.zhiwanjia.ui.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener,
		RefreshListener {
	private Context context;

	/**
	 * Header states move IDLE -> ONMOVE (list at top) -> RELEASE (pulling down) -> REFRESH
	 * (released past the threshold), and return to IDLE through onRefresh.
	 */
	private static final int HEADER_IDLE = 0;
	private static final int HEADER_ONMOVE = 1;
	private static final int HEADER_RELEASE = 2;
	private static final int HEADER_REFRESH = 3;

	/**
	 * 表示没有有效的触点
	 */
	private static final int INVALIDPOINT = -1;

	/**
	 * Set only in initViews when the header is enabled; a downward drag shorter than this does not
	 * start pulling the header.
	 */
	private int touchSlop;
	private PullHeadView headerView;
	LoadAndRetryBar footerBar;
	private ListScrollListener scrollListener;// list滑动监听
	private ReleaseListener refreshListener;// 下拉刷新监听
	/**
	 * Holds one of the HEADER_* constants; it is also changed as a side effect of isListAtTop and
	 * reset by onRefresh.
	 */
	private int headerState;
	/**
	 * Y of the active pointer, used as the base for drag deltas; the ONMOVE step leaves it
	 * unchanged on short downward moves so those moves add up across events.
	 */
	private float touchY;
	boolean loading;
	/**
	 * 表示手指第一次点击的ID
	 */
	private int activePointerId;
	/**
	 * 是否允许自动加载
	 */
	boolean autoLoadEnabled = true;
	/**
	 * 是否允许刷新
	 */
	private boolean headerEnabled;
	/**
	 * 是否允许加载更多
	 */
	private boolean footerEnabled;
	/**
	 * 是否正在滑动
	 */
	@SuppressWarnings("unused")
	private boolean scrolling = false;
	LoadMoreListener loadMoreListener;// 上拉加载更多

	/**
	 * 表示用户是否存在更多数据可以加载
	 */
	boolean hasMore = true;
	/**
	 * 表示用户是否加载之后能够继续加载
	 */
	boolean canLoadMore = true;

	private RangeChangeListener scrollStateListener;// 范围变化监听

	/**
	 * Set by onInterceptTouchEvent on each move from the summed travel; while true,
	 * dispatchTouchEvent skips the header logic and onTouchEvent runs it.
	 */
	private boolean horizontalScroll = false;

	private float lastX;

	private float lastY;

	/**
	 * Absolute travel summed since the last ACTION_DOWN, compared with totalDy to classify the
	 * gesture.
	 */
	private float totalDx;

	private float totalDy;

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public PullRefreshListView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 移动的偏移量
	 * 
	 * @param moveHeight
	 */
	private void moveHeader(int moveHeight) {
		headerView.setHeaderOffset(moveHeight);
	}

	/**
	 * 处理多点触碰时，如果有一个点抬起时，新的activePointerId的设置
	 * 
	 * @param ev
	 */
	private void handlePointerUp(MotionEvent ev) {
		final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
		// Only a lift of the tracked pointer matters; the replacement is index 1 when index 0
		// lifts and index 0 otherwise, and touchY is rebased to it so the next drag delta does not
		// jump.
		if (pointerId == activePointerId) {
			// This was our active pointer going up. Choose a new
			// active pointer and adjust accordingly.
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			touchY = MotionEventCompat.getY(ev, newPointerIndex);
			activePointerId = MotionEventCompat.getPointerId(ev,
					newPointerIndex);
		}
	}

	// 用来判断当前的list是否处于list的最顶部，以决定是否继续滑动下拉的view设置
	private boolean isListAtTop() {
		// At top means position 0 is the first visible row and its top edge is at y 0. As a side
		// effect this moves headerState to ONMOVE; with no children it returns true but leaves the
		// state alone, so dragging an empty list does not advance the state.
		boolean atTop = false;
		if (getChildCount() != 0) {
			int firstVisible = getFirstVisiblePosition();
			if (getChildAt(0).getTop() == 0 && firstVisible == 0) {
				atTop = true;
			}
			if (atTop) {
				headerState = HEADER_ONMOVE;
			}
		} else {
			// 没有子view时视为处于顶部
			atTop = true;
		}
		return atTop;
	}

	private void releaseHeader() {
		// The header decides whether the drag went far enough; if so it enters the refreshing
		// state and the listener starts the reload, otherwise finishRefresh(0) retracts it without
		// a refresh.
		if (headerView.canRefresh()) {
			headerView.startRelease();
			headerState = HEADER_REFRESH;
			if (refreshListener != null)
				refreshListener.onRelease();
		} else {
			headerView.finishRefresh(0);
		}
	}

	/**
	 * 头部复位后回到空闲状态
	 */
	@Override
	public void onRefresh() {
		headerState = HEADER_IDLE;
	}

	/**
	 * 设置加载更多监听
	 * 
	 * @param loadMoreListener
	 */
	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * 设置下拉刷新监听
	 * 
	 * @param refreshListener
	 */
	public void setRefreshListener(ReleaseListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setScrollListener(ListScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * 在刷新结束后，请调用此方法
	 * 
	 * @param fetchSuccess
	 *            : 成功，失败
	 */
	public void finishRefresh(boolean fetchSuccess) {
		// Ignored unless a refresh is in progress, so a call after the header has already reset
		// does nothing.
		if (headerView != null && headerState == HEADER_REFRESH) {
			headerView.finishRefresh(0);
		}
	}

	/**
	 * 设置底部加载等相关状态
	 * 
	 * @param autoLoadEnabled
	 * @param hasMore
	 * @param loading
	 *            : 上一页加载失败，显示重试，点击再次加载
	 */
	public void setFooterState(boolean autoLoadEnabled, boolean hasMore,
			boolean loading) {
		// Reopens auto-loading unless the last page failed. footerBar is dereferenced, so the
		// footer must already be enabled and built.
		canLoadMore = true;
		this.hasMore = hasMore;
		this.loading = loading;
		this.autoLoadEnabled = autoLoadEnabled;
		if (getFooterViewsCount() <= 0) {
			addFooterView(footerBar, null, false);
		}
		// A failed page shows the retry footer and clears canLoadMore, so onScroll will not
		// auto-load again until the next setFooterState call; tapping the footer retries instead.
		if (loading) {
			footerBar.showError();
			canLoadMore = false;
		} else if (!hasMore) {
			// Exceptions from showAllLoaded are printed and ignored.
			try {
				footerBar.showAllLoaded();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (!this.autoLoadEnabled) {
				footerBar.showLoadMore();
			} else {
				footerBar.showLoading();
			}
			if (getFooterViewsCount() <= 0) {
				addFooterView(footerBar, null, false);
			}
		}
	}

	/**
	 * 初始化内容view
	 */
	public void initViews() {
		// Reads headerEnabled and footerEnabled, so the setters must run first; each call adds a
		// new header or footer.
		if (headerEnabled) {

			headerView = new PullHeadView(context);
			// The list registers as the header's refresh listener so onRefresh returns headerState
			// to IDLE once the header resets.
			headerView.setRefreshListener(this);
			setHeaderDividersEnabled(false);
			setFooterDividersEnabled(false);
			// Added as not selectable, so it takes no clicks or selection as a list item.
			addHeaderView(headerView, null, false);
			headerState = HEADER_IDLE;
			final ViewConfiguration config = ViewConfiguration.get(context);
			touchSlop = config.getScaledTouchSlop();

		}
		if (footerEnabled) {
			footerBar = new LoadAndRetryBar(context);
			footerBar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping loads in click mode, or retries a failed page; in auto mode onScroll
					// triggers the load instead.
					if (hasMore) {
						if (loading || !autoLoadEnabled)
							if (loadMoreListener != null) {
								loadMoreListener.onLoadMore();
							}
					}
				}
			});
			addFooterView(footerBar);
		}
		// Registered on the superclass so the list's own onScroll and onScrollStateChanged always
		// run; outside code listens through setScrollListener instead.
		super.setOnScrollListener(this);

	}

	/**
	 * 设置是否允许下拉刷新
	 * 
	 * @param headerEnabled
	 */
	public void setHeaderEnabled(boolean headerEnabled) {
		this.headerEnabled = headerEnabled;
	}

	/**
	 * 设置是否允许加载更多
	 * 
	 * @param footerEnabled
	 */
	public void setFooterEnabled(boolean footerEnabled) {
		this.footerEnabled = footerEnabled;
	}

	public void setAutoLoadEnabled(boolean autoLoading) {
		this.autoLoadEnabled = autoLoading;
		// footerBar is dereferenced when hasMore is true, so this needs an enabled, built footer;
		// with no more data the all-loaded footer is left unchanged.
		if (hasMore) {
			if (autoLoading) {
				footerBar.showLoading();
			} else {
				footerBar.showLoadMore();
			}
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = true;
		try {
			// A gesture classed as horizontal skips the pull logic entirely.
			if (horizontalScroll) {
				ret = super.dispatchTouchEvent(ev);
			} else {
				if (headerEnabled) {
					// During a refresh the header is locked and touches only scroll the list.
					if (headerState == HEADER_REFRESH)
						return super.dispatchTouchEvent(ev);
					switch (ev.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						activePointerId = MotionEventCompat.getPointerId(ev, 0);
						touchY = ev.getY();
						// The result is unused here; the call matters for setting headerState to
						// ONMOVE when the gesture starts at the top.
						if (!isListAtTop()) {
							break;
						}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						activePointerId = INVALIDPOINT;
						// Lifting or cancelling mid-pull lets releaseHeader decide between
						// refreshing and retracting.
						if (headerState == HEADER_RELEASE) {
							releaseHeader();
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if (activePointerId == INVALIDPOINT) {
							break;
						}
						if (headerState == HEADER_IDLE) {
							if (!isListAtTop()) {
								break;
							}
						}
						// Trace with touchSlop 8 and touchY 100: a move to 105 gives dY 5, keeps
						// touchY and drops to IDLE, and the next move re-enters ONMOVE via
						// isListAtTop; a move to 110 then gives dY 10, rebases touchY to 110 and
						// enters RELEASE. Upward moves rebase touchY and go to IDLE.
						if (headerState == HEADER_ONMOVE) {
							float y1 = MotionEventCompat.getY(ev,
									MotionEventCompat.findPointerIndex(ev,
											activePointerId));
							int dY = (int) (y1 - touchY);
							if (dY <= 0 || dY >= touchSlop)
								touchY = y1;

							if (!(dY <= 0) && !(Math.abs(dY) < touchSlop)) {
								headerState = HEADER_RELEASE;
								// The event is rewritten to a cancel before ListView sees it,
								// ending the list's own scroll or press so only the header moves
								// from here on.
								ev.setAction(MotionEvent.ACTION_CANCEL);
								super.dispatchTouchEvent(ev);
							} else {
								headerState = HEADER_IDLE;
							}
						}
						// Also reached in the same event that entered RELEASE, where dY is 0 and
						// the header is set to its current height.
						if (headerState == HEADER_RELEASE) {
							float y1 = MotionEventCompat.getY(ev,
									MotionEventCompat.findPointerIndex(ev,
											activePointerId));
							int dY = (int) (y1 - touchY);
							touchY = y1;
							// Finger travel is damped to 4/9 using integer division. Example: dY
							// 18 and header height 100 give moveHeader(108); dY 2 adds 0.
							moveHeader(dY * 4 / 9 + headerView.getHeight());
							// Returning here keeps ListView from scrolling while the header is
							// being pulled.
							return ret;

						}
						break;
					case MotionEvent.ACTION_POINTER_UP:
						handlePointerUp(ev);
						break;
					// A new finger takes over tracking and rebases touchY to its Y.
					case MotionEvent.ACTION_POINTER_DOWN:
						final int index = MotionEventCompat.getActionIndex(ev);
						final float y = MotionEventCompat.getY(ev, index);
						touchY = y;
						activePointerId = MotionEventCompat.getPointerId(ev,
								index);
						break;
					default:
						break;
					}

				}
				ret = super.dispatchTouchEvent(ev);
			}
		} catch (IllegalArgumentException e) {
			// Any IllegalArgumentException raised while handling makes the event report unhandled
			// instead of propagating.
			ret = false;
		}
		return ret;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		// 累计横向与纵向的滑动距离，横向大于纵向时视为横向滑动
		switch (ev.getAction()) {
		// ACTION_DOWN falls through into default so it is also offered to ListView's own
		// interception.
		case MotionEvent.ACTION_DOWN:
			totalDx = totalDy = 0;
			lastX = ev.getX();
			lastY = ev.getY();
		default:
			intercept = super.onInterceptTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaX = ev.getX();
			float deltaY = ev.getY();
			totalDx += Math.abs(deltaX - lastX);
			totalDy += Math.abs(deltaY - lastY);
			lastX = deltaX;
			lastY = deltaY;
			// Example: moves of (6,2) then (3,5) sum to dx 9 and dy 7, so the gesture counts as
			// horizontal and the list does not intercept it, leaving the touch to child views. The
			// flag keeps its value until the next move event.
			if (totalDx > totalDy) {
				horizontalScroll = true;
			} else {
				horizontalScroll = false;
				intercept = super.onInterceptTouchEvent(ev);
			}
		}
		return intercept;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Count of rows below the last visible one. Example: 20 rows including header and footer,
		// first 12 and 8 visible give 0, so the last row is on screen.
		int lastItem = totalItemCount - firstVisibleItem - visibleItemCount;
		if (footerEnabled) {
			if (lastItem == 0 && totalItemCount != 0) {
				if (canLoadMore) {
					if (hasMore && footerEnabled && autoLoadEnabled) {
						if (loadMoreListener != null) {
							loadMoreListener.onLoadMore();
						}
						// Cleared even with no listener, so the same bottom position fires once;
						// setFooterState opens it again.
						canLoadMore = false;

					}

				}
			}

		}
		if (scrollListener != null)
			scrollListener.onScrollPositionChange(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case SCROLL_STATE_FLING:
			scrolling = true;
			break;
		case SCROLL_STATE_IDLE:
			scrolling = false;
			// Reports each visible row's position less the header count together with its child
			// index. With one header, first 0 and 5 children, child 0 gives -1 and is skipped as
			// the header, and children 1 to 4 report 0 to 3.
			int first = getFirstVisiblePosition();
			int visible = getChildCount();
			int headerCount = getHeaderViewsCount();
			int index = 0;
			for (int i = 0; i < visible; i++) {
				index = first - headerCount + i;
				if (index == -headerCount) {
					continue;
				}
				// getCount includes headers and footers; once a row reaches it the method returns
				// at once and scrollListener is not told of the idle state.
				if (index >= getCount()) {
					return;
				} else {
					if (scrollStateListener != null) {
						scrollStateListener.onRangeChanged(index, i);
					}
				}
			}
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
			break;
		}
		if (scrollListener != null)
			scrollListener.onScrollStateChange(view, scrollState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = true;
		// Runs the same pull state machine as dispatchTouchEvent, but only for gestures
		// onInterceptTouchEvent classed as horizontal; other gestures go straight to ListView.
		if (horizontalScroll) {
			if (headerEnabled) {
				if (headerState == HEADER_REFRESH)
					return super.onTouchEvent(ev);
				switch (ev.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					activePointerId = MotionEventCompat.getPointerId(ev, 0);
					touchY = ev.getY();
					if (!isListAtTop()) {
						break;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					activePointerId = INVALIDPOINT;
					if (headerState == HEADER_RELEASE) {
						releaseHeader();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (activePointerId == INVALIDPOINT) {
						break;
					}
					if (headerState == HEADER_IDLE) {
						if (!isListAtTop()) {
							break;
						}
					}
					if (headerState == HEADER_ONMOVE) {
						float y1 = MotionEventCompat.getY(ev,
								MotionEventCompat.findPointerIndex(ev,
										activePointerId));
						int dY = (int) (y1 - touchY);
						if (dY <= 0 || dY >= touchSlop)
							touchY = y1;

						if (!(dY <= 0) && !(Math.abs(dY) < touchSlop)) {
							headerState = HEADER_RELEASE;
							ev.setAction(MotionEvent.ACTION_CANCEL);
							super.onTouchEvent(ev);
						} else {
							headerState = HEADER_IDLE;
						}
					}
					if (headerState == HEADER_RELEASE) {
						float y1 = MotionEventCompat.getY(ev,
								MotionEventCompat.findPointerIndex(ev,
										activePointerId));
						int dY = (int) (y1 - touchY);
						touchY = y1;
						moveHeader(dY * 4 / 9 + headerView.getHeight());
						return ret;

					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					handlePointerUp(ev);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					final int index = MotionEventCompat.getActionIndex(ev);
					final float y = MotionEventCompat.getY(ev, index);
					touchY = y;
					activePointerId = MotionEventCompat.getPointerId(ev, index);
					break;
				default:
					break;
				}

			}
			ret = super.onTouchEvent(ev);
		} else {
			ret = super.onTouchEvent(ev);
		}

		return ret;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Consumes every trackball event, so trackball input never scrolls or selects in the list.
		return true;
	}

}
