/*
 * Looks up each view by id and assigns it to the matching field of the sign-in activity, then
 * clears those fields again in unbind. The one-argument constructor uses the window's decor view
 * as the search root; the two-argument form accepts any root view. Every lookup is required, so a
 * missing view or a view of the wrong type stops the binding. unbind works once, and a second call
 * throws.
 */
package app.sda.airtabv2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.PrefixEditText;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SignInWithPassword_ViewBinding implements Unbinder {
  private SignInWithPassword target;

  @UiThread
  public SignInWithPassword_ViewBinding(SignInWithPassword target) {
    // The decor view is taken from the activity's window, so this should run after setContentView
    // has installed the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInWithPassword_ViewBinding(SignInWithPassword target, View source) {
    this.target = target;

    // Each call throws if the id is absent or the view cannot be cast, naming the quoted field in
    // the message.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", AirtabButton.class);
    target.btnforgot = Utils.findRequiredViewAsType(source, R.id.btn_forgot_password, "field 'btnforgot'", AirtabButton.class);
    target.input_phone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'input_phone'", PrefixEditText.class);
    target.input_email = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'input_email'", EditText.class);
    target.input_password = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'input_password'", EditText.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'txtMessage'", TextView.class);
    target.tv_greet = Utils.findRequiredViewAsType(source, R.id.tv_greet, "field 'tv_greet'", STextView.class);
    target.main_menu_toggle = Utils.findRequiredViewAsType(source, R.id.main_menu_toggle, "field 'main_menu_toggle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInWithPassword target = this.target;
    // target is cleared before the fields, so a repeated unbind fails here instead of nulling
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so listeners or callbacks that still run
    // would find no views.
    target.btnLogin = null;
    target.btnforgot = null;
    target.input_phone = null;
    target.input_email = null;
    target.input_password = null;
    target.txtMessage = null;
    target.tv_greet = null;
    target.main_menu_toggle = null;
  }
}
