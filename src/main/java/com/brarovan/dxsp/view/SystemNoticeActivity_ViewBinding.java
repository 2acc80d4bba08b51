/*
 * Connects SystemNoticeActivity to its layout. It finds the notice list and the back image by id,
 * stores them in the activity's fields, and routes clicks on the back image to returnBack. unbind
 * clears those fields and detaches the click listener, and it can run only once.
 */
package com.brarovan.dxsp.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

public class SystemNoticeActivity_ViewBinding implements Unbinder {
    private SystemNoticeActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    private View viewSystemNoticeBack;

    public SystemNoticeActivity_ViewBinding(SystemNoticeActivity target) {
        // Without a root view, lookups start from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SystemNoticeActivity_ViewBinding(final SystemNoticeActivity target, View source) {
        this.target = target;

        View view;
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.system_notice_list, "field 'mRecycleView'", RecyclerView.class);
        // The back image is looked up once and used for both the mBack field and the click
        // handler. The description names both uses, so a missing view reports each of them.
        view = Utils.findRequiredView(source, R.id.system_notice_back, "field 'mBack' and method 'returnBack'");
        target.mBack = Utils.castView(view, R.id.system_notice_back, "field 'mBack'", ImageView.class);
        viewSystemNoticeBack = view;
        // The debouncing listener drops a repeat tap that arrives before the first one has been
        // handled, so a quick double tap calls returnBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.returnBack(v);
            }
        });
    }

    @Override
    public void unbind() {
        SystemNoticeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled first, so a second unbind throws instead of clearing again.
        this.target = null;

        target.mRecycleView = null;
        target.mBack = null;

        // Removing the listener stops later taps from reaching the released activity.
        viewSystemNoticeBack.setOnClickListener(null);
        viewSystemNoticeBack = null;
    }
}
