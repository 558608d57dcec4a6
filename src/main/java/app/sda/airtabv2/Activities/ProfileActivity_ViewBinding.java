/*
 * Fills the seventeen view fields of ProfileActivity from views found by id under a root view, and
 * nulls all of them on unbind(). Most lookups cast to the field's widget type; four fields take a
 * plain View. Every lookup is required, so the constructor throws, naming the field, if the layout
 * lacks an id or holds the wrong type under it. The mapping goes by id only, and several fields
 * have names unlike their ids.
 */
package app.sda.airtabv2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the @BindView fields of ProfileActivity to the views of its window; unbind() nulls them again.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Searches from the window's decor view, so this form only works once the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    target.main_content = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'main_content'", CoordinatorLayout.class);
    target.btn_settings = Utils.findRequiredViewAsType(source, R.id.btn_settings, "field 'btn_settings'", ImageButton.class);
    // findRequiredView without a type does no cast, so btn_followers may be any kind of view in
    // the layout; the same holds for btnFollowing, newFollowerIcon and curtain.
    target.btnFollowers = Utils.findRequiredView(source, R.id.btn_followers, "field 'btnFollowers'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // avatarBg reads the view with id backdrop, which must be a SimpleDraweeView.
    target.avatarBg = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'avatarBg'", SimpleDraweeView.class);
    target.txtFollower = Utils.findRequiredViewAsType(source, R.id.txt_follower, "field 'txtFollower'", TextView.class);
    target.txtFollowing = Utils.findRequiredViewAsType(source, R.id.txt_following, "field 'txtFollowing'", TextView.class);
    target.profile_desc = Utils.findRequiredViewAsType(source, R.id.profile_desc, "field 'profile_desc'", LinearLayout.class);
    target.profileSubtitle = Utils.findRequiredViewAsType(source, R.id.txt_profile_subtitle, "field 'profileSubtitle'", TextView.class);
    // profileDescText is bound to txt_profile_position, and profileSubtitle above it to
    // txt_profile_subtitle.
    target.profileDescText = Utils.findRequiredViewAsType(source, R.id.txt_profile_position, "field 'profileDescText'", TextView.class);
    target.btnFollowing = Utils.findRequiredView(source, R.id.btn_following, "field 'btnFollowing'");
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.detail_tabs, "field 'tabLayout'", TabLayout.class);
    target.newFollowerIcon = Utils.findRequiredView(source, R.id.new_follower_notifier, "field 'newFollowerIcon'");
    target.curtain = Utils.findRequiredView(source, R.id.black_curtain, "field 'curtain'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a repeated unbind() into the IllegalStateException above rather
    // than a second pass over the fields.
    this.target = null;

    target.main_content = null;
    target.btn_settings = null;
    target.btnFollowers = null;
    target.toolbar = null;
    target.avatarBg = null;
    target.txtFollower = null;
    target.txtFollowing = null;
    target.profile_desc = null;
    target.profileSubtitle = null;
    target.profileDescText = null;
    target.btnFollowing = null;
    target.collapsingToolbarLayout = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.newFollowerIcon = null;
    target.curtain = null;
    // After this every bound field is null, so the activity must not touch them again.
    target.appBarLayout = null;
  }
}
