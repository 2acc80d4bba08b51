// Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator (MagicIndicator,
// which no registry serves): a row with one title per page from its adapter and the adapter's indicator;
// it marks the selected page's title, slides the indicator with the pager and, unless the titles share the
// width (adjust mode), scrolls the selected title into view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private boolean mIndicatorOnTop;

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<PositionData> mPositionDataList = new ArrayList<PositionData>();
    private int mCurrentIndex;
    private boolean mAttached;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Unlike MagicIndicator, where the navigator observes its adapter and the adapter's own
     * notifyDataSetChanged() rebuilds the titles, this stub rebuilds only through this method or
     * notifyDataSetChanged() below, and only once attached.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        if (mAttached) {
            init();
        }
    }

    /** Titles share the width equally instead of scrolling. */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    /** The indicator is drawn over the titles rather than under them. */
    public void setIndicatorOnTop(boolean indicatorOnTop) {
        mIndicatorOnTop = indicatorOnTop;
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    /** Builds the titles again from the adapter, e.g. after the page list changed. */
    public void notifyDataSetChanged() {
        if (mAttached) {
            init();
        }
    }

    /** Called by MagicIndicator.setNavigator. */
    public void onAttachToMagicIndicator() {
        mAttached = true;
        init();
    }

    private void init() {
        removeAllViews();
        mPositionDataList.clear();
        Context context = getContext();
        FrameLayout layers = new FrameLayout(context);
        if (mAdjustMode) {
            mScrollView = null;
            addView(layers, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(layers, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) title, lp);
            }
        }
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(context);
        LayoutParams full = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (mIndicatorOnTop) {
            layers.addView(mTitleContainer, full);
            addIndicator(layers);
        } else {
            addIndicator(layers);
            layers.addView(mTitleContainer, full);
        }
        if (count > 0) {
            mCurrentIndex = Math.min(mCurrentIndex, count - 1);
            onPageSelected(mCurrentIndex);
        }
    }

    private void addIndicator(FrameLayout layers) {
        if (mIndicator instanceof View) {
            layers.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            data.mContentLeft = data.mLeft;
            data.mContentRight = data.mRight;
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                int textWidth = (int) t.getPaint().measureText(t.getText().toString());
                int inner = data.mLeft + t.getPaddingLeft();
                int innerWidth = v.getWidth() - t.getPaddingLeft() - t.getPaddingRight();
                data.mContentLeft = inner + Math.max(0, (innerWidth - textWidth) / 2);
                data.mContentRight = data.mContentLeft + Math.min(textWidth, innerWidth);
            }
            mPositionDataList.add(data);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(new ArrayList<PositionData>(mPositionDataList));
        }
        scrollToCurrent(false);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitleContainer == null ? 0 : mTitleContainer.getChildCount();
        // Titles away from the two pages in view show plainly whether theirs is the selected page.
        for (int i = 0; i < count; i++) {
            if (i != position && i != position + 1) {
                IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
                if (i == mCurrentIndex) {
                    title.onSelected(i, count);
                } else {
                    title.onDeselected(i, count);
                }
            }
        }
        // MagicIndicator tells each title which way the pager is moving; this stub always passes
        // leftToRight as true and hands the same raw offset to both the leaving and the entering
        // title.
        if (position >= 0 && position < count) {
            ((IPagerTitleView) mTitleContainer.getChildAt(position)).onLeave(position, count, positionOffset, true);
            if (position + 1 < count) {
                ((IPagerTitleView) mTitleContainer.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset, true);
            }
        }
        // By default, MagicIndicator's navigator also scrolls the title row along with the drag.
        // This stub scrolls only when a page is selected or on layout, through scrollToCurrent.
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        mCurrentIndex = position;
        int count = mTitleContainer == null ? 0 : mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        scrollToCurrent(true);
    }

    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    private void scrollToCurrent(boolean smooth) {
        if (mScrollView == null || mCurrentIndex >= mPositionDataList.size()) {
            return;
        }
        PositionData data = mPositionDataList.get(mCurrentIndex);
        int x = (data.mLeft + data.mRight) / 2 - getWidth() / 2;
        if (smooth) {
            mScrollView.smoothScrollTo(x, 0);
        } else {
            mScrollView.scrollTo(x, 0);
        }
    }
}
