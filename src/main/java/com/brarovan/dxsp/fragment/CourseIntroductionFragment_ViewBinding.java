/*
 * Looks up the views of CourseIntroductionFragment's layout under a root view, stores each in the
 * matching fragment field, and routes clicks on five of them to the fragment's btnClick. The
 * constructor does all the binding, and unbind undoes it by nulling every field and detaching the
 * listeners. The five clickable views are also kept in this object's own fields, because unbind
 * still needs them after the fragment's fields are cleared. Calling unbind twice throws.
 */
package com.brarovan.dxsp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;

public class CourseIntroductionFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by unbind; null means the bindings are already gone.
     */
    private CourseIntroductionFragment target;

    /**
     * Kept only so unbind can remove the click listener; the same holds for the four view fields
     * below.
     */
    private View payProtectView;

    private View applyReferView;

    private View userApplyView;

    private View userCancerBtnView;

    private View userPayBtnView;

    public CourseIntroductionFragment_ViewBinding(final CourseIntroductionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing under source or the view is not of
        // the given class; the quoted text names the field in that error.
        target.live_title = Utils.findRequiredViewAsType(source, R.id.live_title,
                "field 'live_title'", TextView.class);
        target.live_course_section = Utils.findRequiredViewAsType(source, R.id.live_course_section,
                "field 'live_course_section'", TextView.class);
        target.live_course_num = Utils.findRequiredViewAsType(source, R.id.live_course_num,
                "field 'live_course_num'", TextView.class);
        target.live_begin_time_tv = Utils.findRequiredViewAsType(source, R.id.live_begin_time_tv,
                "field 'live_begin_time_tv'", TextView.class);
        target.live_line_num_tv = Utils.findRequiredViewAsType(source, R.id.live_line_num_tv,
                "field 'live_line_num_tv'", TextView.class);
        target.live_apply_tv = Utils.findRequiredViewAsType(source, R.id.live_apply_tv,
                "field 'live_apply_tv'", TextView.class);
        target.live_induce_iv = Utils.findRequiredViewAsType(source, R.id.live_induce_iv,
                "field 'live_induce_iv'", ImageView.class);
        target.live_teacher_info = Utils.findRequiredViewAsType(source, R.id.live_teacher_info,
                "field 'live_teacher_info'", TextView.class);
        target.teacher_name = Utils.findRequiredViewAsType(source, R.id.teacher_name,
                "field 'teacher_name'", TextView.class);
        target.teacher_avatar = Utils.findRequiredViewAsType(source, R.id.teacher_avatar,
                "field 'teacher_avatar'", ImageView.class);
        // Clickable views are found first as a plain View and then cast, so one lookup serves both
        // the field and the listener; the description names both because either binding depends on
        // this view.
        view = Utils.findRequiredView(source, R.id.live_pay_protect_real,
                "field 'mLivePayProtect' and method 'btnClick'");
        target.mLivePayProtect = Utils.castView(view, R.id.live_pay_protect_real,
                "field 'mLivePayProtect'", AutoRelativeLayout.class);
        payProtectView = view;
        // DebouncingOnClickListener drops further clicks until the main thread has run its posted
        // re-enable, so a quick double tap reaches btnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // target is final in the constructor so the anonymous listener can capture it; all
                // five listeners call the same btnClick with the clicked view.
                target.btnClick(v);
            }
        });
        // mTopLayout, like the other plain fields, gets no listener, so no extra reference to it
        // is kept.
        target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout,
                "field 'mTopLayout'", AutoRelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.apply_refer,
                "field 'apply_refer' and method 'btnClick'");
        target.apply_refer = Utils.castView(view, R.id.apply_refer,
                "field 'apply_refer'", AutoLinearLayout.class);
        applyReferView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
        target.live_course_price = Utils.findRequiredViewAsType(source, R.id.live_course_price,
                "field 'live_course_price'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_apply,
                "field 'user_apply' and method 'btnClick'");
        target.user_apply = Utils.castView(view, R.id.user_apply,
                "field 'user_apply'", Button.class);
        userApplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_cancer_btn,
                "field 'user_cancer_btn' and method 'btnClick'");
        target.user_cancer_btn = Utils.castView(view, R.id.user_cancer_btn,
                "field 'user_cancer_btn'", Button.class);
        userCancerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_pay_btn,
                "field 'user_pay_btn' and method 'btnClick'");
        target.user_pay_btn = Utils.castView(view, R.id.user_pay_btn,
                "field 'user_pay_btn'", Button.class);
        userPayBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
    }

    /**
     * Throws IllegalStateException on a second call; otherwise it leaves the fragment with null
     * view fields and the five views with no click listener.
     */
    public void unbind() {
        CourseIntroductionFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so a repeated call fails at the check above instead of running
        // again.
        this.target = null;

        target.live_title = null;
        target.live_course_section = null;
        target.live_course_num = null;
        target.live_begin_time_tv = null;
        target.live_line_num_tv = null;
        target.live_apply_tv = null;
        target.live_induce_iv = null;
        target.live_teacher_info = null;
        target.teacher_name = null;
        target.teacher_avatar = null;
        target.mLivePayProtect = null;
        target.mTopLayout = null;
        target.apply_refer = null;
        target.live_course_price = null;
        target.user_apply = null;
        target.user_cancer_btn = null;
        target.user_pay_btn = null;

        // Listeners are removed through the kept references because the fragment fields were just
        // set to null; each reference is then nulled so this object stops holding the views.
        payProtectView.setOnClickListener(null);
        payProtectView = null;

        applyReferView.setOnClickListener(null);
        applyReferView = null;

        userApplyView.setOnClickListener(null);
        userApplyView = null;

        userCancerBtnView.setOnClickListener(null);
        userCancerBtnView = null;

        userPayBtnView.setOnClickListener(null);
        userPayBtnView = null;
    }
}
