/*
 * Attaches LoginFragment's bound fields to views in its inflated layout and detaches them on
 * unbind. The constructor looks up each required id in the source view and casts it to the field's
 * type; Utils.findRequiredViewAsType fails with a message naming the field when a view is missing
 * or of the wrong type.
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

import com.facebook.login.widget.LoginButton;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.facebook_button = Utils.findRequiredViewAsType(source, R.id.facebook_button, "field 'facebook_button'", AirtabButton.class);
    target.tv_create_account = Utils.findRequiredViewAsType(source, R.id.tv_create_account, "field 'tv_create_account'", TextView.class);
    target.tv_header_title = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tv_header_title'", TextView.class);
    target.fbLoginButton = Utils.findRequiredViewAsType(source, R.id.fbLoginButton, "field 'fbLoginButton'", LoginButton.class);
    // The field name differs from its layout id, contact_verification_button; the id is what is
    // looked up.
    target.btnSignInWithPassword = Utils.findRequiredViewAsType(source, R.id.contact_verification_button, "field 'btnSignInWithPassword'", AirtabButton.class);
    target.create_Account_button = Utils.findRequiredViewAsType(source, R.id.create_Account_button, "field 'create_Account_button'", AirtabButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // target is cleared before the fields, so a second unbind call throws IllegalStateException
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facebook_button = null;
    target.tv_create_account = null;
    target.tv_header_title = null;
    target.fbLoginButton = null;
    target.btnSignInWithPassword = null;
    target.create_Account_button = null;
  }
}
