/*
 * Binds three views of one event rotator page (hero image, brand name and event date) into the
 * fields of an EventPagerAdapter, and clears them on unbind. The constructor runs once per
 * inflated page view. Each run overwrites the same three adapter fields, so after several pages
 * they point at the views of the page bound most recently.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class EventPagerItem$PageFragment$EventPagerAdapter_ViewBinding implements Unbinder {
  private EventPagerItem.PageFragment.EventPagerAdapter target;

  @UiThread
  public EventPagerItem$PageFragment$EventPagerAdapter_ViewBinding(EventPagerItem.PageFragment.EventPagerAdapter target,
      View source) {
    this.target = target;

    target.postImage = Utils.findRequiredViewAsType(source, R.id.avei2_hero_image, "field 'postImage'", SimpleDraweeView.class);
    target.brand_name = Utils.findRequiredViewAsType(source, R.id.brand_name, "field 'brand_name'", TextView.class);
    target.event_date = Utils.findRequiredViewAsType(source, R.id.event_date, "field 'event_date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field into a local and nulling it before clearing the views makes any later
    // unbind fail fast with the exception below.
    EventPagerItem.PageFragment.EventPagerAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postImage = null;
    target.brand_name = null;
    target.event_date = null;
  }
}
