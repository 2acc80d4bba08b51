// Stand-in for shanyao.tabpagerindictor.TabPageIndicator (a tab strip library that no registry serves):
// one tab per page of a ViewPager, titled with the adapter's page titles; a click on a tab opens its
// page, the selected tab takes the selected text colour and a bar under it follows the pager.
package shanyao.tabpagerindictor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView {

    /**
     * WEIGHT: the tabs share the width equally; NOWEIGHT: each tab is as wide as its title and the strip
     * scrolls. SAME: the bar is as wide as the tab; NOSAME: as wide as the title text.
     */
    public enum IndicatorMode {
        MODE_WEIGHT_NOEXPAND_SAME,
        MODE_WEIGHT_NOEXPAND_NOSAME,
        MODE_NOWEIGHT_NOEXPAND_NOSAME
    }

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private IndicatorMode indicatorMode = IndicatorMode.MODE_NOWEIGHT_NOEXPAND_NOSAME;

    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;

    private int indicatorColor = 0xFF666666;
    private int indicatorHeight;
    private int underlineColor = 0x1A000000;
    private int underlineHeight;
    private int dividerColor = 0x1A000000;
    private int dividerPadding;
    private int textColor = 0xFF666666;
    private int textColorSelected = 0xFF666666;
    private float textSize;
    private final int tabPadding;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = context.getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density + 0.5f);
        underlineHeight = (int) (1 * density + 0.5f);
        dividerPadding = (int) (12 * density + 0.5f);
        tabPadding = (int) (16 * density + 0.5f);
        textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes one tab per page of this pager (its adapter must be set) and follows it. */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTabStyles();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        currentPosition = selectedPosition = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Told of the pager's page events after the strip itself. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
    }

    public void setIndicatorMode(IndicatorMode mode) {
        indicatorMode = mode;
        notifyDataSetChanged();
    }

    /** Space above and below the lines between the tabs. */
    public void setDividerPadding(int dividerPaddingPx) {
        dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setTextColorSelected(int color) {
        textColorSelected = color;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    /** Title size in pixels. */
    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabStyles();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    /** Height in pixels of the line along the strip's bottom; 0 hides it. */
    public void setUnderlineHeight(int underlineHeightPx) {
        underlineHeight = underlineHeightPx;
        invalidate();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        boolean weight = indicatorMode != IndicatorMode.MODE_NOWEIGHT_NOEXPAND_NOSAME;
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams lp = weight
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selectedPosition ? textColorSelected : textColor);
        }
        invalidate();
    }

    private void scrollToTab(int position, float offset) {
        if (position >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        int x = tab.getLeft() + (int) (tab.getWidth() * offset) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(x, 0);
    }

    private float barLeft(TextView tab) {
        if (indicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME) {
            return tab.getLeft();
        }
        float text = tab.getPaint().measureText(tab.getText().toString());
        return tab.getLeft() + (tab.getWidth() - text) / 2;
    }

    private float barRight(TextView tab) {
        if (indicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME) {
            return tab.getRight();
        }
        float text = tab.getPaint().measureText(tab.getText().toString());
        return tab.getRight() - (tab.getWidth() - text) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        int width = Math.max(tabsContainer.getWidth(), getWidth());
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, width, height, paint);

        int current = Math.min(currentPosition, count - 1);
        TextView tab = (TextView) tabsContainer.getChildAt(current);
        float left = barLeft(tab);
        float right = barRight(tab);
        if (currentPositionOffset > 0 && current + 1 < count) {
            TextView next = (TextView) tabsContainer.getChildAt(current + 1);
            left += (barLeft(next) - left) * currentPositionOffset;
            right += (barRight(next) - right) * currentPositionOffset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);

        paint.setColor(dividerColor);
        for (int i = 0; i < count - 1; i++) {
            View t = tabsContainer.getChildAt(i);
            canvas.drawRect(t.getRight(), dividerPadding, t.getRight() + 1, height - dividerPadding, paint);
        }
    }
}
