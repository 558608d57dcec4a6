/*
 * Butter Knife binding for CheckedInInfoFragment. The constructor finds each annotated view by its
 * id in the inflated layout and stores it in the matching package-visible field of the fragment.
 * unbind() clears those fields and the binding's reference to the fragment, and can succeed only
 * once.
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

import com.facebook.drawee.view.SimpleDraweeView;

public class CheckedInInfoFragment_ViewBinding implements Unbinder {
  private CheckedInInfoFragment target;

  @UiThread
  public CheckedInInfoFragment_ViewBinding(CheckedInInfoFragment target, View source) {
    this.target = target;

    target.venueImage = Utils.findRequiredViewAsType(source, R.id.chk_venue_image, "field 'venueImage'", SimpleDraweeView.class);
    target.redeemButton = Utils.findRequiredView(source, R.id.chk_redeem_button, "field 'redeemButton'");
    target.venueName = Utils.findRequiredViewAsType(source, R.id.chk_venue_name, "field 'venueName'", TextView.class);
    target.brandName = Utils.findRequiredViewAsType(source, R.id.chk_brand_name, "field 'brandName'", TextView.class);
    target.venueInfo = Utils.findRequiredView(source, R.id.chk_venue_info, "field 'venueInfo'");
    target.venueEventInfo = Utils.findRequiredView(source, R.id.chk_event_info, "field 'venueEventInfo'");
    target.eventTime = Utils.findRequiredViewAsType(source, R.id.chk_venue_event_time, "field 'eventTime'", TextView.class);
    target.btnLabel = Utils.findRequiredViewAsType(source, R.id.chk_redeem_button_label, "field 'btnLabel'", TextView.class);
    target.countHolder = Utils.findRequiredView(source, R.id.count_holder, "field 'countHolder'");
    target.rewardCount = Utils.findRequiredViewAsType(source, R.id.chk_reward_count, "field 'rewardCount'", TextView.class);
    target.brandList = Utils.findRequiredViewAsType(source, R.id.chk_reward_list, "field 'brandList'", RecyclerView.class);
    target.rewardsHolder = Utils.findRequiredView(source, R.id.chk_rewards_box, "field 'rewardsHolder'");
    target.timing = Utils.findRequiredViewAsType(source, R.id.chk_reward_timing, "field 'timing'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckedInInfoFragment target = this.target;
    // target is null only after an earlier unbind, so calling unbind twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, and then nulls every field so the fragment keeps
    // no views from the old layout.
    this.target = null;

    target.venueImage = null;
    target.redeemButton = null;
    target.venueName = null;
    target.brandName = null;
    target.venueInfo = null;
    target.venueEventInfo = null;
    target.eventTime = null;
    target.btnLabel = null;
    target.countHolder = null;
    target.rewardCount = null;
    target.brandList = null;
    target.rewardsHolder = null;
    target.timing = null;
  }
}
