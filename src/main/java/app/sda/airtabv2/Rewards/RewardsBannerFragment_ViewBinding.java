/*
 * Connects RewardsBannerFragment's holder, count holder and count text to ids in its layout, and
 * releases them on unbind. Only count is type-checked as a TextView; the other two are accepted as
 * any View.
 */
package app.sda.airtabv2.Rewards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RewardsBannerFragment_ViewBinding implements Unbinder {
  private RewardsBannerFragment target;

  @UiThread
  public RewardsBannerFragment_ViewBinding(RewardsBannerFragment target, View source) {
    this.target = target;

    // Throws if main_holder is absent from source, with the field name in the error.
    target.holder = Utils.findRequiredView(source, R.id.main_holder, "field 'holder'");
    target.countHolder = Utils.findRequiredView(source, R.id.count_holder, "field 'countHolder'");
    target.count = Utils.findRequiredViewAsType(source, R.id.reward_banner_count, "field 'count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardsBannerFragment target = this.target;
    // A second unbind is refused here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.holder = null;
    target.countHolder = null;
    target.count = null;
  }
}
