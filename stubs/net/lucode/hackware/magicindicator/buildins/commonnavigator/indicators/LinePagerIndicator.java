// Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
// (MagicIndicator, which no registry serves): a line along the bottom under the selected title, which
// slides to the next title as the pager is dragged.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line is setLineWidth() long, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode;
    private float mLineWidth;
    private final float mLineHeight;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private List<Integer> mColors = new ArrayList<Integer>();
    private List<PositionData> mPositionDataList = new ArrayList<PositionData>();

    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    /** One colour for all pages, or one per page. */
    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    /** Paces the line's left edge as it slides. */
    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    /** Paces the line's right edge as it slides. */
    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // MagicIndicator's LinePagerIndicator does nothing on onPageSelected and moves the line
        // only from onPageScrolled. This stub also snaps the line to the selected page here.
        mPosition = position;
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
        invalidate();
    }

    private float left(PositionData data) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return data.mContentLeft;
            case MODE_EXACTLY:
                return (data.mLeft + data.mRight - mLineWidth) / 2;
            default:
                return data.mLeft;
        }
    }

    private float right(PositionData data) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return data.mContentRight;
            case MODE_EXACTLY:
                return (data.mLeft + data.mRight + mLineWidth) / 2;
            default:
                return data.mRight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositionDataList.isEmpty() || mColors.isEmpty()) {
            return;
        }
        int current = Math.min(Math.max(mPosition, 0), mPositionDataList.size() - 1);
        int next = Math.min(current + 1, mPositionDataList.size() - 1);
        PositionData from = mPositionDataList.get(current);
        PositionData to = mPositionDataList.get(next);
        float startLeft = left(from), startRight = right(from);
        float lineLeft = startLeft + (left(to) - startLeft) * mStartInterpolator.getInterpolation(mOffset);
        float lineRight = startRight + (right(to) - startRight) * mEndInterpolator.getInterpolation(mOffset);
        // MagicIndicator blends the current and next page's colours by the offset. This stub takes
        // the current page's colour without blending, cycling through the list: for example, page
        // 3 with two colours uses the second one.
        mPaint.setColor(mColors.get(current % mColors.size()));
        canvas.drawRect(lineLeft, getHeight() - mLineHeight, lineRight, getHeight(), mPaint);
    }
}
