/*
 * Connects ActivityFragment's six view fields to views found by id in an inflated layout, and
 * clears them again on unbind. A missing view fails at construction. The stored target is nulled
 * first, so a second unbind throws.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityFragment_ViewBinding implements Unbinder {
    private ActivityFragment target;

    @UiThread
    public ActivityFragment_ViewBinding(ActivityFragment target, View source) {
        this.target = target;

        // The quoted field name appears in ButterKnife's error if the view is missing or has
        // another type.
        target.user_timeline = Utils.findRequiredViewAsType(source, R.id.user_timeline, "field 'user_timeline'", RecyclerView.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.activity_header, "field 'header'", TextView.class);
        // Plain findRequiredView is used where the field is typed View, so no cast check is made.
        target.backButton = Utils.findRequiredView(source, R.id.main_menu_toggle, "field 'backButton'");
        target.title = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'title'", TextView.class);
        target.toolbar = Utils.findRequiredView(source, R.id.page_toolbar, "field 'toolbar'");
        target.loading = Utils.findRequiredView(source, R.id.data_loading, "field 'loading'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_timeline = null;
        target.header = null;
        target.backButton = null;
        target.title = null;
        target.toolbar = null;
        target.loading = null;
    }
}
