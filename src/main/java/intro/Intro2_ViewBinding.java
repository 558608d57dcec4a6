/*
 * Connects an Intro2 fragment to its layout's views and later releases them. The constructor
 * copies five views into the fragment's fields, checking each for presence and type. unbind clears
 * the same five fields and refuses any second call.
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

public class Intro2_ViewBinding implements Unbinder {
  /**
   * Bound fragment, or null once unbind has run.
   */
  private Intro2 target;

  @UiThread
  public Intro2_ViewBinding(Intro2 target, View source) {
    this.target = target;

    target.dynamicImageView = Utils.findRequiredViewAsType(source, R.id.dynamicImageView, "field 'dynamicImageView'", ImageView.class);
    // This type check guarantees that Intro2 receives a RelativeLayout before it casts the
    // background.
    target.backgroundlay = Utils.findRequiredViewAsType(source, R.id.backgroundlay, "field 'backgroundlay'", RelativeLayout.class);
    // The logo must be a SimpleDraweeView, because Intro2 hands this field to ImageUtils.setImage.
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.imageLogo, "field 'imageLogo'", SimpleDraweeView.class);
    target.tvDescriptionName = Utils.findRequiredViewAsType(source, R.id.tvDescriptionName, "field 'tvDescriptionName'", STextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", STextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Intro2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call fails at the check above instead of
    // nulling the fields again.
    this.target = null;

    target.dynamicImageView = null;
    target.backgroundlay = null;
    target.imageLogo = null;
    target.tvDescriptionName = null;
    target.tvDescription = null;
  }
}
