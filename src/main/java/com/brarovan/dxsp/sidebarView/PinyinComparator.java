/*
 * Orders list entries by their sort-letter string for an indexed list. "@" entries come first, "#"
 * entries come last, and all others are compared as plain strings. Every comparison logs both
 * entries.
 */
package com.brarovan.dxsp.sidebarView;

import android.util.Log;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel > {
    @Override
    public int compare(SortModel lhs, SortModel rhs) {
        return compareSortModels(lhs, rhs);
    }

    /**
     * 首字母为@的排在最前，为#的排在最后，其余按字母顺序
     */
    public  int compareSortModels(SortModel lhs, SortModel rhs) {
        Log.d("PinyinComparator", "compare: 01"+ lhs.toString());
        Log.d("PinyinComparator", "compare: 02"+ rhs.toString());
        // Equal letters are checked first so two "@" or two "#" entries return 0 instead of
        // falling into the -1 branch; getSortLetters must be non-null on both sides.
        if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
            return 0;
        }
        if (lhs.getSortLetters().equals("@")
                || rhs.getSortLetters().equals("#")) {
            return -1;
        } else if (lhs.getSortLetters().equals("#")
                || rhs.getSortLetters().equals("@")) {
            return 1;
        }
        else {
            // String.compareTo orders by character code, so "A" sorts before "B" and any uppercase
            // letter before any lowercase one.
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
        }
    }
}
