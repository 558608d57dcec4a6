/*
 * Connects EventRedeemFragment's annotated view fields to views in its inflated layout and later
 * clears them. The constructor looks up each id in the source view and casts it to the field's
 * type. unbind nulls every field so the fragment stops holding views, and may be called once.
 */
package app.sda.airtabv2.Rewards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class EventRedeemFragment_ViewBinding implements Unbinder {
  private EventRedeemFragment target;

  @UiThread
  public EventRedeemFragment_ViewBinding(EventRedeemFragment target, View source) {
    this.target = target;

    target.mRedeemHolder = Utils.findRequiredViewAsType(source, R.id.redeem_holder, "field 'mRedeemHolder'", RelativeLayout.class);
    target.mRedeemUserRemainingDrink = Utils.findRequiredViewAsType(source, R.id.redeem_user_remaining_drink, "field 'mRedeemUserRemainingDrink'", STextView.class);
    target.mDrinksRemaining = Utils.findRequiredViewAsType(source, R.id.drinks_remaining, "field 'mDrinksRemaining'", STextView.class);
    target.mRedeemInterval = Utils.findRequiredViewAsType(source, R.id.redeem_interval, "field 'mRedeemInterval'", STextView.class);
    target.mRedeemButton = Utils.findRequiredViewAsType(source, R.id.redeem_button, "field 'mRedeemButton'", RelativeLayout.class);
    target.mRedeemButtonText = Utils.findRequiredViewAsType(source, R.id.redeem_button_text, "field 'mRedeemButtonText'", STextView.class);
    target.mRedeemLoading = Utils.findRequiredViewAsType(source, R.id.redeem_loading, "field 'mRedeemLoading'", ProgressBar.class);
    target.mBrandImage = Utils.findRequiredViewAsType(source, R.id.brand_image, "field 'mBrandImage'", SimpleDraweeView.class);
    target.mTxtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'mTxtDescription'", STextView.class);
    target.mBrandName = Utils.findRequiredViewAsType(source, R.id.brand_name, "field 'mBrandName'", STextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventRedeemFragment target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a later unbind sees the cleared
    // state.
    this.target = null;

    // Nulling each bound field releases the view hierarchy once the fragment's view is gone.
    target.mRedeemHolder = null;
    target.mRedeemUserRemainingDrink = null;
    target.mDrinksRemaining = null;
    target.mRedeemInterval = null;
    target.mRedeemButton = null;
    target.mRedeemButtonText = null;
    target.mRedeemLoading = null;
    target.mBrandImage = null;
    target.mTxtDescription = null;
    target.mBrandName = null;
    target.scrollView = null;
  }
}
