/*
 * Connects BluetoothRequestFragment's image and two button fields to views found by id, and clears
 * them on unbind. A missing view throws at construction. unbind throws if called again.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class BluetoothRequestFragment_ViewBinding implements Unbinder {
    private BluetoothRequestFragment target;

    @UiThread
    public BluetoothRequestFragment_ViewBinding(BluetoothRequestFragment target, View source) {
        this.target = target;

        // Only the image is cast to a specific type, because the two buttons are held as plain
        // View.
        target.bleImage = Utils.findRequiredViewAsType(source, R.id.ble_image, "field 'bleImage'", SimpleDraweeView.class);
        target.accept = Utils.findRequiredView(source, R.id.accept_button, "field 'accept'");
        target.later = Utils.findRequiredView(source, R.id.later_button, "field 'later'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BluetoothRequestFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bleImage = null;
        target.accept = null;
        target.later = null;
    }
}
