/*
 * Looks up each view of the other-user profile screen by its resource id and stores it in the
 * matching field of an OtherProfileActivity, then clears all of those fields again on unbind. The
 * two-argument constructor searches under any root view. The one-argument form searches under the
 * activity window's decor view, so the layout must already be set. The instance keeps the target
 * until unbind runs, and unbind may run only once.
 */
package app.sda.airtabv2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sda.airtabv2.Components.AirtabIconButton;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class OtherProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private OtherProfileActivity target;

  @UiThread
  public OtherProfileActivity_ViewBinding(OtherProfileActivity target) {
    // The decor view is the window's top-level view, so every id from the activity's content
    // layout can be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherProfileActivity_ViewBinding(OtherProfileActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent or the view has
    // another type. A layout missing any of these ids therefore stops construction rather than
    // leaving a field null.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.avatarBg = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'avatarBg'", SimpleDraweeView.class);
    // Fields filled by findRequiredView have plain View type, so no type check applies to them.
    target.container = Utils.findRequiredView(source, R.id.profile_page_content, "field 'container'");
    target.profile_desc = Utils.findRequiredViewAsType(source, R.id.profile_desc, "field 'profile_desc'", LinearLayout.class);
    target.profileDescText = Utils.findRequiredViewAsType(source, R.id.txt_profile_position, "field 'profileDescText'", TextView.class);
    target.profileSubtitle = Utils.findRequiredViewAsType(source, R.id.txt_profile_subtitle, "field 'profileSubtitle'", TextView.class);
    target.txt_isFollowingyou = Utils.findRequiredViewAsType(source, R.id.txt_isFollowingyou, "field 'txt_isFollowingyou'", STextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.curtain = Utils.findRequiredView(source, R.id.black_curtain, "field 'curtain'");
    target.main_content = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'main_content'", CoordinatorLayout.class);
    target.btnFollowers = Utils.findRequiredViewAsType(source, R.id.btn_followers, "field 'btnFollowers'", Button.class);
    target.btnFollowing = Utils.findRequiredViewAsType(source, R.id.btn_following, "field 'btnFollowing'", Button.class);
    target.follow_button = Utils.findRequiredViewAsType(source, R.id.follow_button, "field 'follow_button'", AirtabIconButton.class);
    target.message_button = Utils.findRequiredViewAsType(source, R.id.message_button, "field 'message_button'", AirtabIconButton.class);
    target.buyDrink_button = Utils.findRequiredViewAsType(source, R.id.buyDrink_button, "field 'buyDrink_button'", AirtabIconButton.class);
    target.content = Utils.findRequiredView(source, R.id.scrollview, "field 'content'");
    target.loader_animation = Utils.findRequiredView(source, R.id.loader_animation, "field 'loader_animation'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherProfileActivity target = this.target;
    // A second call throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views; code that runs after unbind
    // finds these fields null.
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.avatarBg = null;
    target.container = null;
    target.profile_desc = null;
    target.profileDescText = null;
    target.profileSubtitle = null;
    target.txt_isFollowingyou = null;
    target.appBarLayout = null;
    target.curtain = null;
    target.main_content = null;
    target.btnFollowers = null;
    target.btnFollowing = null;
    target.follow_button = null;
    target.message_button = null;
    target.buyDrink_button = null;
    target.content = null;
    target.loader_animation = null;
  }
}
