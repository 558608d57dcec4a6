/*
 * Connects an Intro3 fragment to its layout's views and later releases them. The constructor fills
 * five fields, throwing if any id is missing or has the wrong type. unbind nulls those fields once
 * and throws on any later call.
 */
package intro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.sda.airtab.R;
import app.sda.airtabv2.Components.STextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class Intro3_ViewBinding implements Unbinder {
  /**
   * Bound fragment, or null after unbind.
   */
  private Intro3 target;

  @UiThread
  public Intro3_ViewBinding(Intro3 target, View source) {
    this.target = target;

    target.dynamicImageView = Utils.findRequiredViewAsType(source, R.id.dynamicImageView, "field 'dynamicImageView'", ImageView.class);
    // Enforces the RelativeLayout type that Intro3 depends on when it reads the background.
    target.backgroundlay = Utils.findRequiredViewAsType(source, R.id.backgroundlay, "field 'backgroundlay'", RelativeLayout.class);
    // The logo must be a SimpleDraweeView, because Intro3 passes it to ImageUtils.setImage.
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.imageLogo, "field 'imageLogo'", SimpleDraweeView.class);
    target.tvDescriptionName = Utils.findRequiredViewAsType(source, R.id.tvDescriptionName, "field 'tvDescriptionName'", STextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", STextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Intro3 target = this.target;
    // Reached only on a repeat call, since the first call nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dynamicImageView = null;
    target.backgroundlay = null;
    target.imageLogo = null;
    target.tvDescriptionName = null;
    target.tvDescription = null;
  }
}
