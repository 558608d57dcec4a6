/*
 * Connects a HomeFragmentVer2 to the views of its inflated layout. The constructor looks up eight
 * views by id in the source view and stores them in the fragment's fields, and unbind later clears
 * those same fields. The constructor must run on the UI thread before the fragment reads the
 * fields, and unbind may be called only once per instance.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pullToRefreshView.PullToRefreshView;

public class HomeFragmentVer2_ViewBinding implements Unbinder {
  private HomeFragmentVer2 target;

  @UiThread
  public HomeFragmentVer2_ViewBinding(HomeFragmentVer2 target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent from source, and
    // the typed variant also casts the view to the given class.
    target.rv_brand_post_items = Utils.findRequiredViewAsType(source, R.id.rv_brand_post_items, "field 'rv_brand_post_items'", RecyclerView.class);
    target.rv_nearby_post_items = Utils.findRequiredViewAsType(source, R.id.rv_nearby_post_items, "field 'rv_nearby_post_items'", RecyclerView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeContainer'", PullToRefreshView.class);
    target.onboarder = Utils.findRequiredView(source, R.id.onboarder, "field 'onboarder'");
    target.onboardingText = Utils.findRequiredViewAsType(source, R.id.onboarding_text, "field 'onboardingText'", TextView.class);
    target.progressbar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressbar'");
    target.nearestLoader = Utils.findRequiredView(source, R.id.nearest_loader, "field 'nearestLoader'");
    target.brandsLoader = Utils.findRequiredView(source, R.id.brands_loader, "field 'brandsLoader'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragmentVer2 target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_brand_post_items = null;
    target.rv_nearby_post_items = null;
    target.swipeContainer = null;
    target.onboarder = null;
    target.onboardingText = null;
    target.progressbar = null;
    target.nearestLoader = null;
    target.brandsLoader = null;
  }
}
