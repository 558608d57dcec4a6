/*
 * Attaches ProfileTimelineFragment's annotated fields to views under a layout root and releases
 * them. The constructor resolves each id under source and throws IllegalStateException naming the
 * field if a view is missing or of another class. unbind nulls every field and marks itself done
 * by clearing target.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.sda.airtabv2.Components.ATTitleWidget;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProfileTimelineFragment_ViewBinding implements Unbinder {
  private ProfileTimelineFragment target;

  @UiThread
  public ProfileTimelineFragment_ViewBinding(ProfileTimelineFragment target, View source) {
    this.target = target;

    // rvPhotos must be a RecyclerView because the fragment sets a layout manager and adapter on
    // it.
    target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.user_timeline_photos, "field 'rvPhotos'", RecyclerView.class);
    target.imagePlaceholder = Utils.findRequiredView(source, R.id.photo_placeholder, "field 'imagePlaceholder'");
    // user_timeline must be a LinearLayout here, and the same id is the container the timeline
    // child fragment is placed into.
    target.timeline = Utils.findRequiredViewAsType(source, R.id.user_timeline, "field 'timeline'", LinearLayout.class);
    target.view_all = Utils.findRequiredViewAsType(source, R.id.view_all, "field 'view_all'", STextView.class);
    target.profile_user_gallery_fragment = Utils.findRequiredViewAsType(source, R.id.profile_user_gallery_fragment, "field 'profile_user_gallery_fragment'", RelativeLayout.class);
    target.frameLayout_image = Utils.findRequiredViewAsType(source, R.id.frameLayout_image, "field 'frameLayout_image'", FrameLayout.class);
    target.timeline_title = Utils.findRequiredViewAsType(source, R.id.timeline_title, "field 'timeline_title'", ATTitleWidget.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileTimelineFragment target = this.target;
    // Calling unbind twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPhotos = null;
    target.imagePlaceholder = null;
    target.timeline = null;
    target.view_all = null;
    target.profile_user_gallery_fragment = null;
    target.frameLayout_image = null;
    target.timeline_title = null;
  }
}
