/*
 * Binds the four view fields of a BottomNotification to views looked up by id in a source view,
 * and sets them back to null on unbind. Each lookup is required, so an absent id fails at
 * construction with a message naming the field.
 */
package app.sda.airtabv2.Components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BottomNotification_ViewBinding implements Unbinder {
  private BottomNotification target;

  @UiThread
  public BottomNotification_ViewBinding(BottomNotification target, View source) {
    this.target = target;

    target.bottomNotification = Utils.findRequiredViewAsType(source, R.id.txt_bottom_notification, "field 'bottomNotification'", TextView.class);
    target.bottomNotificationContainer = Utils.findRequiredView(source, R.id.ll_bottom_notification, "field 'bottomNotificationContainer'");
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.modalBg = Utils.findRequiredView(source, R.id.ll_modal_bg, "field 'modalBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomNotification target = this.target;
    // unbind works once. A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNotification = null;
    target.bottomNotificationContainer = null;
    target.btnCancel = null;
    target.modalBg = null;
  }
}
