/*
 * A vertical letter index that draws its entries in equal slots and maps each touch to the slot
 * under the finger. While a finger is down it highlights that entry, shows it in an optional hint
 * TextView, and notifies a listener once per change of entry; lifting the finger clears the
 * highlight and hides the hint. The entry list defaults to A to Z plus "#" and can be replaced at
 * any time, after which the view redraws.
 */
package com.brarovan.dxsp.sidebarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brarovan.dxsp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SideBar extends View {
   /**
    * The default list, 27 entries with "#" last; init wraps this same array, so changing it
    * changes the default list of every SideBar.
    */
   public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
           "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
           "U", "V", "W", "X", "Y", "Z", "#"};
    //标记上次触摸时选中的字母索引
   private int selectedIndex = -1;
   private Paint paint = new Paint();
    private TextView tvIndexHint;
    private OnTouchingLetterChangedListener listener;
    private List<String> letters;



    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.parseColor("#00000000"));
        //检索字母表
        letters = Arrays.asList(LETTERS);
    }

    /**
     * 绘制侧边栏字母
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //屏幕自适应
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        // Integer division gives each entry an equal slot, for example 540 / 27 = 20 pixels, with
        // any remainder left unused at the bottom; the list must not be empty, or this divides by
        // zero.
        int singleHeight = viewHeight / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(Color.parseColor("#606060"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            // Paint is reset after every entry, so color, typeface and the 14sp size are set again
            // on each pass.
            paint.setTextSize(spToPx(getContext(), 14));
            //选中的状态
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#4F41FD"));
                paint.setFakeBoldText(true);
            }
            float xPos = viewWidth / 2 - paint.measureText(letters.get(i)) / 2;
            // yPos is the text baseline at the middle of the slot: with 20-pixel slots, entry 2 is
            // drawn at 40 + 10 = 50.
            float yPos = singleHeight * i + singleHeight / 2;
            canvas.drawText(letters.get(i), xPos, yPos, paint);
            // Without this reset, the highlight color and fake bold would carry over to the
            // entries drawn after the selected one.
            paint.reset();
        }
    }

    /**
     * 按下类型判断并处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldIndex = selectedIndex;
        OnTouchingLetterChangedListener listener = this.listener;
        // The touch y is scaled to an entry index, for example y = 105 on a 540-pixel view with 27
        // entries gives 5.25, truncated to 5, "F"; the cast truncates toward zero, so a touch
        // slightly above the top still maps to 0.
        int c = (int) (y / getHeight() * letters.size());
        switch (action) {
            case MotionEvent.ACTION_UP:
                setBackgroundColor(Color.parseColor("#00000000"));
                selectedIndex = -1;
                invalidate();
                if (tvIndexHint != null) {
                    tvIndexHint.setVisibility(GONE);
                }
                break;
            // Every action except UP, including DOWN and MOVE, lands here and shows the pressed
            // background.
            default:
                setBackgroundResource(R.drawable.bg_sidebar);
                // The listener fires only when the index changes, so dragging inside one slot
                // reports a letter once; the range checks drop touches above or below the list.
                if (oldIndex != c) {
                    if (c < letters.size()) {
                        if (c >= 0) {
                            if (listener != null) {
                                listener.onTouchingLetterChanged(letters.get(c));
                            }

                            if (tvIndexHint != null) {
                                tvIndexHint.setText(letters.get(c));
                                tvIndexHint.setVisibility(VISIBLE);
                            }
                            selectedIndex = c;
                            invalidate();
                        }
                    }
                }
                break;
        }
        // Returning true consumes every touch, so views underneath never receive it.
        return true;
    }

    /**
     * 设置检索结果
     */
    public void setIndexText(ArrayList<String> indexStr) {
        // selectedIndex is left as it is, so an index past the end of a shorter new list is simply
        // never drawn.
        this.letters = indexStr;
        //重载局部刷新界面
        invalidate();
    }

    public void setTextView(TextView view) {
        this.tvIndexHint = view;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;

    }


public interface OnTouchingLetterChangedListener {
    public void onTouchingLetterChanged(String s);
}

    /**
     * 将sp值转换为像素值
     *
     * @param context 上下文
     * @param value   字体大小
     */
    public static int spToPx(Context context, float value) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds to the nearest pixel: 14sp at scaledDensity 2.75 gives
        // 38.5 + 0.5 = 39.
        return (int) (scaledDensity * value + 0.5f);
    }
}
