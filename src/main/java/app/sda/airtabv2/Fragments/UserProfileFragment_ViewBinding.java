/*
 * Connects UserProfileFragment's view fields to the inflated profile layout and later releases
 * them. The constructor looks each view up by id in source and assigns it to the matching field of
 * target, and unbind sets those same fields back to null and drops target, after which this
 * binding cannot be used again.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sda.airtabv2.Components.ATTitleWidget;
import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class UserProfileFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private UserProfileFragment target;

  @UiThread
  public UserProfileFragment_ViewBinding(UserProfileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with IllegalStateException when the id is absent from source or
    // the view is not of the given class; the quoted field name only appears in that error
    // message.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.profile_avatar, "field 'avatarView'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'name'", TextView.class);
    target.favoriteDrink = Utils.findRequiredViewAsType(source, R.id.profile_favorite_drink, "field 'favoriteDrink'", TextView.class);
    // Plain View fields use findRequiredView, which checks that the view exists but not its type.
    target.stausUpdateButton = Utils.findRequiredView(source, R.id.profile_status_update_button, "field 'stausUpdateButton'");
    target.description = Utils.findRequiredViewAsType(source, R.id.profile_description, "field 'description'", TextView.class);
    target.btnFollowers = Utils.findRequiredViewAsType(source, R.id.profile_btn_followers, "field 'btnFollowers'", AirtabButton.class);
    target.btnFollowing = Utils.findRequiredViewAsType(source, R.id.profile_btn_following, "field 'btnFollowing'", AirtabButton.class);
    target.backButton = Utils.findRequiredView(source, R.id.main_menu_toggle, "field 'backButton'");
    target.page_title = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'page_title'", TextView.class);
    target.page_toolbar = Utils.findRequiredView(source, R.id.page_toolbar, "field 'page_toolbar'");
    target.nested_scroll = Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'nested_scroll'", NestedScrollView.class);
    target.personal_description_box = Utils.findRequiredView(source, R.id.personal_description_box, "field 'personal_description_box'");
    target.relationShipStatus = Utils.findRequiredViewAsType(source, R.id.profile_relationsip_status, "field 'relationShipStatus'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.profile_city, "field 'city'", TextView.class);
    target.view_all = Utils.findRequiredViewAsType(source, R.id.view_all, "field 'view_all'", STextView.class);
    target.rl_photo = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rl_photo'", RelativeLayout.class);
    target.profile_user_gallery_fragment = Utils.findRequiredViewAsType(source, R.id.profile_user_gallery_fragment, "field 'profile_user_gallery_fragment'", LinearLayout.class);
    target.timeline_title = Utils.findRequiredViewAsType(source, R.id.timeline_title, "field 'timeline_title'", ATTitleWidget.class);
    target.profile_timeline_fragment = Utils.findRequiredViewAsType(source, R.id.profile_timeline_fragment, "field 'profile_timeline_fragment'", LinearLayout.class);
    target.avatarProgress = Utils.findRequiredView(source, R.id.image_progress, "field 'avatarProgress'");
    target.dob = Utils.findRequiredViewAsType(source, R.id.profile_dob, "field 'dob'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileFragment target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above fires on any later call.
    this.target = null;

    // Each field bound in the constructor is nulled, so the fragment holds no reference to these
    // views after unbinding.
    target.avatarView = null;
    target.name = null;
    target.favoriteDrink = null;
    target.stausUpdateButton = null;
    target.description = null;
    target.btnFollowers = null;
    target.btnFollowing = null;
    target.backButton = null;
    target.page_title = null;
    target.page_toolbar = null;
    target.nested_scroll = null;
    target.personal_description_box = null;
    target.relationShipStatus = null;
    target.city = null;
    target.view_all = null;
    target.rl_photo = null;
    target.profile_user_gallery_fragment = null;
    target.timeline_title = null;
    target.profile_timeline_fragment = null;
    target.avatarProgress = null;
    target.dob = null;
  }
}
