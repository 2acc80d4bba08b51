/*
 * Builds its three children in code: the text field, a one-pixel divider line and a right-aligned
 * counter. The chained setters only store values or style those children; show() must come after
 * setLength and setType, because it reads the length for the input filter then, and the counter
 * reads both on every update.
 */
package com.brarovan.dxsp.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text field with a length limit and a counter under it: "typed/limit" for type "Percentage",
 * else the characters left. Set up with the chained setters, then show().
 */
public class FJEditTextCount extends LinearLayout {
    private final EditText editText;
    private final View line;
    private final TextView count;
    private int length;
    private String type;

    public FJEditTextCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP);
        line = new View(context);
        count = new TextView(context);
        count.setGravity(Gravity.END);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 1 makes the divider one pixel high; it stays invisible until setLineColor gives
        // it a background.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        addView(count, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public FJEditTextCount setEtHint(String hint) {
        editText.setHint(hint);
        return this;
    }

    public FJEditTextCount setEtMinHeight(int px) {
        editText.setMinHeight(px);
        return this;
    }

    public FJEditTextCount setLength(int length) {
        this.length = length;
        return this;
    }

    public FJEditTextCount setType(String type) {
        this.type = type;
        return this;
    }

    public FJEditTextCount setLineColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as a
        // colour name it does not know.
        line.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void show() {
        // If setLength was never called, length is 0 and the filter blocks all typing.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        // Each call to show adds one more watcher, and each of them refreshes the same counter.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        // Filled in once right away so the counter shows before the first keystroke.
        updateCount();
    }

    private void updateCount() {
        int n = editText.getText().length();
        // With limit 200 and 35 characters typed, this shows "35/200" for type "Percentage" and
        // "165" otherwise; a null type gives the remaining-count form.
        count.setText("Percentage".equals(type) ? n + "/" + length : String.valueOf(length - n));
    }
}
