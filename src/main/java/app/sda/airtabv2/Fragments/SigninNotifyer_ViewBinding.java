/*
 * Connects SigninNotifyer's button and taskString fields to views in the inflated layout, and
 * clears them on unbind. findRequiredViewAsType throws if an id is missing or has the wrong view
 * type. unbind can succeed only once.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Provides reference to views inside the SigninNotifyer fragment
 */
public class SigninNotifyer_ViewBinding implements Unbinder {
  private SigninNotifyer target;

  @UiThread
  public SigninNotifyer_ViewBinding(SigninNotifyer target, View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.btn_open_login, "field 'button'", AirtabButton.class);
    target.taskString = Utils.findRequiredViewAsType(source, R.id.txt_fragment_name, "field 'taskString'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SigninNotifyer target = this.target;
    // A second unbind throws, because the first one set target to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.taskString = null;
  }
}
