/*
 * Binds InviteFragment's two view fields from an inflated layout and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which fails on a missing or mistyped
 * view. unbind nulls both fields.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InviteFragment_ViewBinding implements Unbinder {
  private InviteFragment target;

  @UiThread
  public InviteFragment_ViewBinding(InviteFragment target, View source) {
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.invite_description, "field 'description'", STextView.class);
    target.btnSendInvite = Utils.findRequiredViewAsType(source, R.id.btn_send_invite, "field 'btnSendInvite'", AirtabButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw at the check above.
    this.target = null;

    target.description = null;
    target.btnSendInvite = null;
  }
}
