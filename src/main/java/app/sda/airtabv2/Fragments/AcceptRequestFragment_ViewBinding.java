/*
 * Connects AcceptRequestFragment's five view fields to the views of an inflated layout, and later
 * releases them. The constructor looks each view up by id in source and casts it to the field's
 * type, and unbind nulls the same fields so the fragment stops holding the views. unbind can
 * succeed only once, because the first call clears the stored target.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class AcceptRequestFragment_ViewBinding implements Unbinder {
    private AcceptRequestFragment target;

    @UiThread
    public AcceptRequestFragment_ViewBinding(AcceptRequestFragment target, View source) {
        this.target = target;

        // Each lookup is required, so ButterKnife throws if the id is absent from source or the
        // view has another type, and names the quoted field in the error.
        target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", SimpleDraweeView.class);
        target.accept_button = Utils.findRequiredViewAsType(source, R.id.accept_button, "field 'accept_button'", STextView.class);
        target.decline_button = Utils.findRequiredViewAsType(source, R.id.decline_button, "field 'decline_button'", STextView.class);
        target.later_button = Utils.findRequiredViewAsType(source, R.id.later_button, "field 'later_button'", STextView.class);
        target.tvDescriptionText = Utils.findRequiredViewAsType(source, R.id.tvDescriptionText, "field 'tvDescriptionText'", STextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AcceptRequestFragment target = this.target;
        // A second call fails here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userImage = null;
        target.accept_button = null;
        target.decline_button = null;
        target.later_button = null;
        target.tvDescriptionText = null;
    }
}
