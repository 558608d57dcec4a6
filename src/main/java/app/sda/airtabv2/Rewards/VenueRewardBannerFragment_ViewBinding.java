/*
 * Attaches VenueRewardBannerFragment's annotated view fields to the views of its layout and
 * detaches them again. The constructor stores each view found by id in the matching field, and
 * unbind nulls them all and drops the fragment reference. venue and isOpen are plain fields and
 * are not touched here.
 */
package app.sda.airtabv2.Rewards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.sda.airtabv2.Components.ATTitleWidget;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class VenueRewardBannerFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; nulled by unbind so that a repeated unbind is caught.
   */
  private VenueRewardBannerFragment target;

  @UiThread
  public VenueRewardBannerFragment_ViewBinding(VenueRewardBannerFragment target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", ATTitleWidget.class);
    target.brandList = Utils.findRequiredViewAsType(source, R.id.brands_list, "field 'brandList'", RecyclerView.class);
    target.noRewards = Utils.findRequiredViewAsType(source, R.id.txt_no_rewards, "field 'noRewards'", TextView.class);
    // eventViewAll, nextEventHolder and rewardHelpButton are plain Views, so no class check is
    // made for them.
    target.eventViewAll = Utils.findRequiredView(source, R.id.btn_view_all, "field 'eventViewAll'");
    target.postImage = Utils.findRequiredViewAsType(source, R.id.rb_post_image, "field 'postImage'", SimpleDraweeView.class);
    target.nextEventHolder = Utils.findRequiredView(source, R.id.next_event_holder, "field 'nextEventHolder'");
    target.rbEventDate = Utils.findRequiredViewAsType(source, R.id.rb_eventDate, "field 'rbEventDate'", STextView.class);
    target.rbBrandName = Utils.findRequiredViewAsType(source, R.id.rb_brand_name, "field 'rbBrandName'", TextView.class);
    target.rbEventTitming = Utils.findRequiredViewAsType(source, R.id.rb_event_titming, "field 'rbEventTitming'", TextView.class);
    target.rbDrinksRemaining = Utils.findRequiredViewAsType(source, R.id.rb_drinks_remaining, "field 'rbDrinksRemaining'", TextView.class);
    target.rewardHelpButton = Utils.findRequiredView(source, R.id.reward_help, "field 'rewardHelpButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VenueRewardBannerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.brandList = null;
    target.noRewards = null;
    target.eventViewAll = null;
    target.postImage = null;
    target.nextEventHolder = null;
    target.rbEventDate = null;
    target.rbBrandName = null;
    target.rbEventTitming = null;
    target.rbDrinksRemaining = null;
    target.rewardHelpButton = null;
  }
}
