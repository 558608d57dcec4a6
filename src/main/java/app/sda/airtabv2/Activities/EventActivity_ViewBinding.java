/*
 * Wires the views of an EventActivity's layout into that activity's fields and later clears them
 * again. The constructor looks up each view by id under a source view and assigns it to the
 * matching field, failing if any of them is missing. unbind nulls every field and the stored
 * target, so each binding can be cleared only once.
 */
package app.sda.airtabv2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.StrechTopView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class EventActivity_ViewBinding implements Unbinder {
  private EventActivity target;

  @UiThread
  public EventActivity_ViewBinding(EventActivity target) {
    // With no source given, lookups start from the window's decor view, so the activity's content
    // view must already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventActivity_ViewBinding(EventActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is not found under source, and casts the view to the given class, so a layout mismatch fails
    // here instead of at first use.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.page_scroll_view, "field 'scrollView'", StrechTopView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.event_icon, "field 'icon'", SimpleDraweeView.class);
    // genre_holder, redeemHolder and redeemButtonV2 are bound as plain View, so no type is checked
    // for them.
    target.genre_holder = Utils.findRequiredView(source, R.id.genre_icon, "field 'genre_holder'");
    target.name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'description'", TextView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", SimpleDraweeView.class);
    target.eventDate = Utils.findRequiredViewAsType(source, R.id.event_date, "field 'eventDate'", TextView.class);
    target.btnRedeem = Utils.findRequiredViewAsType(source, R.id.btn_redeem, "field 'btnRedeem'", AirtabButton.class);
    target.redeemHolder = Utils.findRequiredView(source, R.id.redeem_holder, "field 'redeemHolder'");
    target.drinksRemaining = Utils.findRequiredViewAsType(source, R.id.drinks_remaining, "field 'drinksRemaining'", TextView.class);
    target.redeemButtonV2Label = Utils.findRequiredViewAsType(source, R.id.redeem_button_text, "field 'redeemButtonV2Label'", TextView.class);
    target.redeemButtonV2 = Utils.findRequiredView(source, R.id.redeem_button, "field 'redeemButtonV2'");
    target.redeemLoading = Utils.findRequiredViewAsType(source, R.id.redeem_loading, "field 'redeemLoading'", ProgressBar.class);
    target.userDrinkRemaining = Utils.findRequiredViewAsType(source, R.id.redeem_user_remaining_drink, "field 'userDrinkRemaining'", TextView.class);
    target.redeemIntervalText = Utils.findRequiredViewAsType(source, R.id.redeem_interval, "field 'redeemIntervalText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventActivity target = this.target;
    // A second call lands here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields releases the binding's hold on the
    // activity even if a later step fails.
    this.target = null;

    target.scrollView = null;
    target.icon = null;
    target.genre_holder = null;
    target.name = null;
    target.description = null;
    target.topView = null;
    target.eventDate = null;
    target.btnRedeem = null;
    target.redeemHolder = null;
    target.drinksRemaining = null;
    target.redeemButtonV2Label = null;
    target.redeemButtonV2 = null;
    target.redeemLoading = null;
    target.userDrinkRemaining = null;
    target.redeemIntervalText = null;
  }
}
