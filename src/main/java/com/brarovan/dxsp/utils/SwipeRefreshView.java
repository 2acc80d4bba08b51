/*
 * Adds load-more to a pull-to-refresh layout. On its first layout it finds its ListView child and
 * watches that list's scrolling, and it records the vertical positions of each touch. When a
 * finger has dragged up past the touch slop, the last row is showing and no load or refresh is
 * running, loadData adds a footer and calls the listener. The caller must later call
 * setLoading(false), which removes the footer and resets the drag distance.
 */
package com.brarovan.dxsp.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A SwipeRefreshLayout around a ListView that also loads more: when the list is pulled up at
 * its last item, it shows a loading footer and calls the OnLoadListener; setLoading(false)
 * removes the footer again.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {
    /**
     * The system's minimum drag distance in pixels, so a small jitter of the finger never counts
     * as a pull.
     */
    private final int mScaledTouchSlop;
    private final LinearLayout mFooterView;
    /**
     * Stays null until the first onLayout finds a ListView child; until then setLoading only
     * records the flag.
     */
    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading;
    /**
     * mDownY minus mUpY is the upward drag distance. For example, a down at 800 and a move to 770
     * gives 30.
     */
    private float mDownY;
    private float mUpY;

    public SwipeRefreshView(Context context) {
        this(context, null);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        // Converts 10 dp to pixels, e.g. a density of 2.0 gives 20 px of padding around the
        // footer's spinner and text.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        mFooterView.setPadding(padding, padding, padding, padding);
        mFooterView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setPadding(padding, 0, 0, 0);
        mFooterView.addView(text);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs the search only until a ListView child is found, so the scroll listener is set
        // once. Only the first ListView child is used.
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    mListView = (ListView) getChildAt(i);
                    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // Scrolling can also start a load. After the finger lifts, mUpY keeps
                            // the last move position, so a fling that reaches the end still counts
                            // as the pull just made.
                            if (canLoadMore()) {
                                loadData();
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both positions start at the down point, so the drag distance is 0 until a move
                // arrives.
                mDownY = ev.getY();
                mUpY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                mUpY = ev.getY();
                if (canLoadMore()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        // The positions are recorded before the event goes on, so a child that takes the touch
        // still leaves them updated.
        return super.dispatchTouchEvent(ev);
    }

    /** Pulled up by more than the touch slop, at the list's last item, and not loading yet. */
    private boolean canLoadMore() {
        // With a slop of 24, the 30 px example is a pull; a downward drag gives a negative
        // distance and never is.
        boolean pulledUp = (mDownY - mUpY) >= mScaledTouchSlop;
        // An empty list or a missing adapter never loads. The last adapter index must be the last
        // visible position, so a list of 10 rows needs row 9 on screen.
        boolean atLastItem = mListView != null && mListView.getAdapter() != null
                && mListView.getAdapter().getCount() > 0
                && mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1;
        // Also blocked while the swipe refresh is running, so a refresh and a load never start
        // together.
        return pulledUp && atLastItem && !isLoading && !isRefreshing();
    }

    private void loadData() {
        if (mOnLoadListener != null) {
            // The flag is set before onLoad, so the calls from the following move and scroll
            // events are blocked while the listener works.
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    /** Shows (true) or removes (false) the loading footer. */
    public void setLoading(boolean loading) {
        // A repeated value returns early, so the footer is never added twice or removed when it is
        // absent.
        if (mListView == null || loading == isLoading) {
            isLoading = loading;
            return;
        }
        isLoading = loading;
        if (loading) {
            mListView.addFooterView(mFooterView);
        } else {
            mListView.removeFooterView(mFooterView);
            // Clears the old drag distance, because otherwise the next scroll event would start
            // another load right after the footer goes.
            mDownY = 0;
            mUpY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
