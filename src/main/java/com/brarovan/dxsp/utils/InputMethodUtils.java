/*
 * Detaches views that the system input method manager still holds for a context being torn down,
 * by reading its private view fields through reflection and setting matching ones to null.
 */
package com.brarovan.dxsp.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodUtils {

    /**
     * 修复输入法锁占问题
     *
     * @param destContext   要销毁的context
     */
    public static void clearInputMethodViews(Context destContext) {
        if (null == destContext) {
            return;
        }
        // 获取输入法管理器
        InputMethodManager imm = (InputMethodManager) destContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm) {
            return;
        }
        // 释放输入法管理器锁占的view
        String[] viewNames = { "mCurRootView", "mServedView", "mNextServedView" };
        // Fields are tried in this order; a missing field, a null value or a non-View value is
        // skipped, and a reflection error is printed before the loop moves to the next name.
        for (String viewName : viewNames) {
            try {
                // getDeclaredField searches only the manager's own class, so a field declared on a
                // superclass throws and lands in the catch.
                Field field = imm.getClass().getDeclaredField(viewName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object obj = field.get(imm);
                if (null != obj && obj instanceof View) {
                    View targetView = (View) obj;
                    Context targetContext = targetView.getContext();
                    //如果与destContext的context相同则释放该view
                    if (destContext == targetContext) {
                        field.set(imm, null);
                    } else {
                        //如果该目标view的context不等于销毁的context,则说明输入法管理器锁占的不是同一个对象
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
