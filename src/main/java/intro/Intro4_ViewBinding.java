/*
 * Connects an Intro4 fragment to its layout's views and later releases them. Besides the five
 * views the other slides bind, it binds the button Intro4 uses to request location permission.
 * unbind clears all six fields once and throws on any later call.
 */
package intro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.sda.airtab.R;
import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.STextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class Intro4_ViewBinding implements Unbinder {
  /**
   * Bound fragment, or null once unbind has run.
   */
  private Intro4 target;

  @UiThread
  public Intro4_ViewBinding(Intro4 target, View source) {
    this.target = target;

    target.dynamicImageView = Utils.findRequiredViewAsType(source, R.id.dynamicImageView, "field 'dynamicImageView'", ImageView.class);
    target.backgroundlay = Utils.findRequiredViewAsType(source, R.id.backgroundlay, "field 'backgroundlay'", RelativeLayout.class);
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.imageLogo, "field 'imageLogo'", SimpleDraweeView.class);
    target.tvDescriptionName = Utils.findRequiredViewAsType(source, R.id.tvDescriptionName, "field 'tvDescriptionName'", STextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", STextView.class);
    // The field btn_enable_location is looked up under the id btn_signup. The layout must hold an
    // AirtabButton with that id, or the bind fails.
    target.btn_enable_location = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'btn_enable_location'", AirtabButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Intro4 target = this.target;
    // The first call nulls target just below, so any repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dynamicImageView = null;
    target.backgroundlay = null;
    target.imageLogo = null;
    target.tvDescriptionName = null;
    target.tvDescription = null;
    // Cleared together with the other views, so the fragment no longer holds the button after
    // unbind.
    target.btn_enable_location = null;
  }
}
