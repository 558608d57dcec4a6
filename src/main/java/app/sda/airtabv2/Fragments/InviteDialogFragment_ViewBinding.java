/*
 * Connects an InviteDialogFragment to its cancel, message and email buttons by id when
 * constructed, and clears those fields on unbind. The buttons are stored as plain Views, so their
 * exact widget type does not matter.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InviteDialogFragment_ViewBinding implements Unbinder {
  private InviteDialogFragment target;

  @UiThread
  public InviteDialogFragment_ViewBinding(InviteDialogFragment target, View source) {
    this.target = target;

    target.btnCancel = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnMessageInvite = Utils.findRequiredView(source, R.id.ic_invite_message, "field 'btnMessageInvite'");
    target.btnEmailInvite = Utils.findRequiredView(source, R.id.btn_invite_email, "field 'btnEmailInvite'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteDialogFragment target = this.target;
    // Each instance can be unbound once, and a repeated call throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnMessageInvite = null;
    target.btnEmailInvite = null;
  }
}
