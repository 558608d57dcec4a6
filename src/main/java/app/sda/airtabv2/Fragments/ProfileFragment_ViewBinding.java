/*
 * Connects ProfileFragment's view fields to an inflated layout and later disconnects them. The
 * constructor looks up each view by id in source and assigns it, checked against its expected
 * class, to the matching field of target; unbind nulls those same fields and drops target. The
 * field list here must match the fragment's @BindView fields, and unbind can run only once.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.AirtabIconButton;
import app.sda.airtabv2.Components.AirtabRoundButton;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.profile_nested_scroll = Utils.findRequiredViewAsType(source, R.id.profile_nested_scroll, "field 'profile_nested_scroll'", NestedScrollView.class);
    target.profile_name = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profile_name'", STextView.class);
    target.profile_favorite_drink = Utils.findRequiredViewAsType(source, R.id.profile_favorite_drink, "field 'profile_favorite_drink'", STextView.class);
    target.profile_description = Utils.findRequiredViewAsType(source, R.id.profile_description, "field 'profile_description'", STextView.class);
    target.profile_relationsip_status = Utils.findRequiredViewAsType(source, R.id.profile_relationsip_status, "field 'profile_relationsip_status'", STextView.class);
    target.profile_avatar = Utils.findRequiredViewAsType(source, R.id.profile_avatar, "field 'profile_avatar'", SimpleDraweeView.class);
    target.profile_btn_followers = Utils.findRequiredViewAsType(source, R.id.profile_btn_followers, "field 'profile_btn_followers'", AirtabButton.class);
    target.profile_btn_following = Utils.findRequiredViewAsType(source, R.id.profile_btn_following, "field 'profile_btn_following'", AirtabButton.class);
    target.follow_button = Utils.findRequiredViewAsType(source, R.id.follow_button, "field 'follow_button'", AirtabIconButton.class);
    target.txt_isFollowingyou = Utils.findRequiredViewAsType(source, R.id.txt_isFollowingyou, "field 'txt_isFollowingyou'", STextView.class);
    target.btn_follow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btn_follow'", AirtabRoundButton.class);
    target.btn_chat = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btn_chat'", AirtabRoundButton.class);
    target.profile_city = Utils.findRequiredViewAsType(source, R.id.profile_city, "field 'profile_city'", STextView.class);
    target.profile_dob = Utils.findRequiredViewAsType(source, R.id.profile_dob, "field 'profile_dob'", STextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // target is nulled before the fields are cleared, so any later call stops at this guard and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field so the fragment holds no views after the layout is discarded.
    target.profile_nested_scroll = null;
    target.profile_name = null;
    target.profile_favorite_drink = null;
    target.profile_description = null;
    target.profile_relationsip_status = null;
    target.profile_avatar = null;
    target.profile_btn_followers = null;
    target.profile_btn_following = null;
    target.follow_button = null;
    target.txt_isFollowingyou = null;
    target.btn_follow = null;
    target.btn_chat = null;
    target.profile_city = null;
    target.profile_dob = null;
  }
}
