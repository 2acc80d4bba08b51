/*
 * addHeaderView wraps each header in a row that measures itself to the grid's inner width, then
 * rebuilds the adapter. setAdapter keeps the caller's adapter and, while headers exist, hands the
 * grid a HeaderAdapter that puts one row of cells per header in front of the items and shifts
 * every item position by that many cells. The wrapper relays the inner adapter's change notices so
 * the grid refreshes, and the previous wrapper drops its observer each time the adapter is
 * replaced.
 */
package com.brarovan.dxsp.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its cells (UniversityUnionActivity). Each header fills a
 * whole row: it takes the first cell of the row across the grid's width, and the other cells of
 * that row are empty. So with 2 columns the first item of the adapter is at position 2. Only the
 * header cell itself can be clicked.
 */
public class HeaderGridView extends GridView {
    private final List<View> headers = new ArrayList<>();
    private ListAdapter adapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View v) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Forcing the grid's width minus its padding lets the header span every column
                // even though the grid lays it out in a single cell.
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                        - HeaderGridView.this.getPaddingRight();
                if (width <= 0) {
                    width = MeasureSpec.getSize(widthMeasureSpec); // the grid is not measured yet
                }
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        row.addView(v);
        headers.add(row);
        // Rebuilding the wrapper is what makes a header added after setAdapter appear; before an
        // adapter is set, the header is only stored.
        if (adapter != null) {
            setAdapter(adapter);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters the old wrapper's observer from its inner adapter, so a replaced wrapper
        // stops receiving change notices.
        if (getAdapter() instanceof HeaderAdapter) {
            ((HeaderAdapter) getAdapter()).release();
        }
        this.adapter = adapter;
        // With no headers, or a null adapter, the grid gets the caller's adapter unwrapped.
        super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        int n = getNumColumns();
        // Falls back to one column whenever getNumColumns gives 0 or less, so the position
        // arithmetic never divides by zero.
        return n > 0 ? n : 1;
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter items;
        private final DataSetObserver observer;

        HeaderAdapter(ListAdapter items) {
            this.items = items;
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            items.registerDataSetObserver(observer);
        }

        private void release() {
            items.unregisterDataSetObserver(observer);
        }

        private int headerCells() {
            // With 2 headers and 3 columns this is 6, so the adapter's item 0 sits at grid
            // position 6.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + items.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : items.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            // Header cells report id -1 and a null item, so listeners can tell them from real
            // items.
            return position < headerCells() ? -1 : items.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only the first cell of a header row is clickable; the blank cells beside it are not.
            return position < headerCells() ? position % columns() == 0 : items.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return items.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // IGNORE_ITEM_VIEW_TYPE keeps the grid from recycling header cells as item views.
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : items.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return items.getView(position - headerCells(), convertView, parent);
            }
            // Position 4 with 3 columns belongs to header 1 (4 / 3) and, being cell 1 of that row
            // (4 % 3), gets a blank view.
            View header = headers.get(position / columns());
            if (position % columns() == 0) {
                return header;
            }
            // an empty cell beside the header (the header sets the row's height)
            return new View(getContext());
        }
    }
}
