/*
 * Binds the views of ProfileEditActivity to its fields and releases them again, using
 * ButterKnife's Unbinder contract. The one-argument constructor searches the activity's window
 * decor view. The two-argument constructor takes any root view to search. Each lookup finds a view
 * by id, assigns it to a field of the same activity, and checks its type. unbind nulls every one
 * of those fields and can run only once.
 */
package app.sda.airtabv2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

public class ProfileEditActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity while bindings are live; unbind clears it, and a second unbind detects that
   * by finding it null.
   */
  private ProfileEditActivity target;

  @UiThread
  public ProfileEditActivity_ViewBinding(ProfileEditActivity target) {
    // Searches the whole window hierarchy, so this form can only run after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileEditActivity_ViewBinding(ProfileEditActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the quoted field if the id is missing from
    // the layout or the view is not of the given class. Some ids differ from their field names,
    // e.g. radioSex is bound to gender.
    target.first_Name = Utils.findRequiredViewAsType(source, R.id.et_first_Name, "field 'first_Name'", EditText.class);
    target.last_Name = Utils.findRequiredViewAsType(source, R.id.last_Name, "field 'last_Name'", EditText.class);
    target.personal_description = Utils.findRequiredViewAsType(source, R.id.personal_description, "field 'personal_description'", EditText.class);
    target.et_dob = Utils.findRequiredViewAsType(source, R.id.et_dob, "field 'et_dob'", EditText.class);
    target.emial_field = Utils.findRequiredViewAsType(source, R.id.emial_field, "field 'emial_field'", EditText.class);
    target.password_field = Utils.findRequiredViewAsType(source, R.id.password_field, "field 'password_field'", EditText.class);
    target.confirm_password_field = Utils.findRequiredViewAsType(source, R.id.confirm_password_field, "field 'confirm_password_field'", EditText.class);
    target.et_street_One = Utils.findRequiredViewAsType(source, R.id.et_street_One, "field 'et_street_One'", EditText.class);
    target.et_street_Two = Utils.findRequiredViewAsType(source, R.id.et_street_Two, "field 'et_street_Two'", EditText.class);
    target.et_City = Utils.findRequiredViewAsType(source, R.id.et_City, "field 'et_City'", EditText.class);
    target.et_State = Utils.findRequiredViewAsType(source, R.id.et_State, "field 'et_State'", EditText.class);
    target.et_Zip_code = Utils.findRequiredViewAsType(source, R.id.et_Zip_code, "field 'et_Zip_code'", EditText.class);
    target.et_favorite_drinks = Utils.findRequiredViewAsType(source, R.id.et_favorite_drinks, "field 'et_favorite_drinks'", EditText.class);
    target.phoneNumber_field = Utils.findRequiredViewAsType(source, R.id.phoneNumber_field, "field 'phoneNumber_field'", EditText.class);
    target.update_account = Utils.findRequiredViewAsType(source, R.id.update_account, "field 'update_account'", AirtabButton.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.radioSex, "field 'gender'", RadioGroup.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.radioFemale, "field 'female'", RadioButton.class);
    target.male = Utils.findRequiredViewAsType(source, R.id.radioMale, "field 'male'", RadioButton.class);
    target.image_avatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'image_avatar'", SimpleDraweeView.class);
    target.main_menu_toggle = Utils.findRequiredViewAsType(source, R.id.main_menu_toggle, "field 'main_menu_toggle'", ImageView.class);
    target.page_toolbar = Utils.findRequiredViewAsType(source, R.id.page_toolbar, "field 'page_toolbar'", RelativeLayout.class);
    target.palette = Utils.findRequiredViewAsType(source, R.id.palette, "field 'palette'", HorizontalScrollView.class);
    target.llGallery = Utils.findRequiredViewAsType(source, R.id.llGallery, "field 'llGallery'", LinearLayout.class);
    // Looked up without a type check, so fieldContainer accepts any View subclass.
    target.fieldContainer = Utils.findRequiredView(source, R.id.field_container, "field 'fieldContainer'");
    target.relationSpinner = Utils.findRequiredViewAsType(source, R.id.relationSpinner, "field 'relationSpinner'", MaterialBetterSpinner.class);
    target.btn_signup = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'btn_signup'", AirtabButton.class);
    target.page_title = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'page_title'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  /**
   * Subclasses that override this must call the super method so these bindings are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProfileEditActivity target = this.target;
    // A second call throws instead of silently doing nothing, which exposes a double unbind in the
    // activity's teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled here, one for each view assigned in the constructor, so the
    // activity stops holding references to its views.
    target.first_Name = null;
    target.last_Name = null;
    target.personal_description = null;
    target.et_dob = null;
    target.emial_field = null;
    target.password_field = null;
    target.confirm_password_field = null;
    target.et_street_One = null;
    target.et_street_Two = null;
    target.et_City = null;
    target.et_State = null;
    target.et_Zip_code = null;
    target.et_favorite_drinks = null;
    target.phoneNumber_field = null;
    target.update_account = null;
    target.gender = null;
    target.female = null;
    target.male = null;
    target.image_avatar = null;
    target.main_menu_toggle = null;
    target.page_toolbar = null;
    target.palette = null;
    target.llGallery = null;
    target.fieldContainer = null;
    target.relationSpinner = null;
    target.btn_signup = null;
    target.page_title = null;
    target.progressBar = null;
  }
}
