/*
 * Wires SignupActivity's view fields to their layout views by id. The single-argument constructor
 * searches the window's decor view, and the two-argument one searches a given view. Each lookup
 * must succeed and be of the declared type. unbind clears the fields and may run only once.
 */
package app.sda.airtabv2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SignupActivity_ViewBinding implements Unbinder {
  private SignupActivity target;

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target) {
    // Uses the activity's whole window as the search root, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target, View source) {
    this.target = target;

    // Each call finds the view by id and casts it to the field's type. The string names the field
    // in the error raised when the view is missing or of another type.
    target.firstName = Utils.findRequiredViewAsType(source, R.id.et_first_Name, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.last_Name, "field 'lastName'", EditText.class);
    target.middleName = Utils.findRequiredViewAsType(source, R.id.txt_middle_name, "field 'middleName'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'phone'", EditText.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.txt_dob, "field 'dob'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'password'", EditText.class);
    target.passordConfirm = Utils.findRequiredViewAsType(source, R.id.txt_password_confirm, "field 'passordConfirm'", EditText.class);
    target.btnSignup = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'btnSignup'", AirtabButton.class);
    target.imgv_upload = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imgv_upload'", ImageView.class);
    // main_menu_toggle is kept as a plain View, so no type check applies to it.
    target.main_menu_toggle = Utils.findRequiredView(source, R.id.main_menu_toggle, "field 'main_menu_toggle'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstName = null;
    target.lastName = null;
    target.middleName = null;
    target.phone = null;
    target.dob = null;
    target.email = null;
    target.password = null;
    target.passordConfirm = null;
    target.btnSignup = null;
    target.imgv_upload = null;
    target.main_menu_toggle = null;
  }
}
