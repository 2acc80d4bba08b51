/*
 * A text field that always shows a search icon on its left and, only while it holds text, a delete
 * icon on its right. A text watcher keeps the icons in step with the content, and a tap released
 * on the right edge of the field clears the text. The initial icon state is set once during
 * construction, so the field starts with just the search icon when empty.
 */
package com.brarovan.dxsp.sidebarView;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brarovan.dxsp.R;

public class EditTextWithDel extends EditText {

    private Drawable searchIcon;  //搜索图标
    private Drawable deleteIcon;//清空编辑框按钮
    /**
     * Kept only so init can load the two drawables from resources.
     */
    private Context context;
    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public EditTextWithDel(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Every constructor calls this after super, so both icons exist before the first
     * updateDrawables call.
     */
    private void init() {

        searchIcon = context.getResources().getDrawable(R.drawable.icon_search);

        deleteIcon = context.getResources().getDrawable(R.drawable.icon_delete_gray);

        // Only afterTextChanged does work; refreshing there means every edit, including
        // setText("") from a tap, re-evaluates which icons to show.
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDrawables();
            }

        });

        //初始化
        updateDrawables();
    }


    /**
     * 更新跟随的图标
     * */
    private void updateDrawables(){
        // An empty field, length 0, gets only the search icon; any text adds the delete icon on
        // the right, with null top and bottom slots.
        if(this.length() < 1)
        {
            this.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
        }
        else
        {
            this.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, deleteIcon, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (deleteIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
            // Raw coordinates are used because the hit area below comes from getGlobalVisibleRect,
            // not from view-local coordinates.
            int eventX = (int) event.getRawX();
            int eventY = (int) event.getRawY();
            Log.e("EditTextWithDel", "eventX = " + eventX + "; eventY = " + eventY);
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            // The hit area is the rightmost 50 pixels of the visible rectangle, for example x 550
            // to 600 for a field spanning 100 to 600; the test runs whether or not the delete icon
            // is currently drawn.
            rect.left=rect.right-50;
            if (rect.contains(eventX, eventY)){
                setText("");
            }

        }
        // The event is still passed to EditText so cursor placement and focus work as usual after
        // a clear.
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
