/*
 * Connects an Intro1 fragment to the views of an inflated layout and later disconnects them. The
 * constructor looks up each id in the source view and stores the result in the matching field.
 * unbind nulls those fields so the fragment no longer holds the views. Each instance serves one
 * bind, and unbind may run only once.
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

public class Intro1_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which marks this binding as spent.
   */
  private Intro1 target;

  @UiThread
  public Intro1_ViewBinding(Intro1 target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the error names the
    // field. A layout missing any of these views cannot bind.
    target.mainBg = Utils.findRequiredViewAsType(source, R.id.main_bg, "field 'mainBg'", RelativeLayout.class);
    target.dynamicImageView = Utils.findRequiredViewAsType(source, R.id.dynamicImageView, "field 'dynamicImageView'", ImageView.class);
    // Plain View lookup, so any view type is accepted for this id.
    target.backgroundlay = Utils.findRequiredView(source, R.id.backgroundlay, "field 'backgroundlay'");
    target.airtabImageLogo = Utils.findRequiredViewAsType(source, R.id.img_airtab_logo, "field 'airtabImageLogo'", ImageView.class);
    target.tvDescriptionName = Utils.findRequiredViewAsType(source, R.id.tvDescriptionName, "field 'tvDescriptionName'", STextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", STextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Intro1 target = this.target;
    // A second unbind ends here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainBg = null;
    target.dynamicImageView = null;
    target.backgroundlay = null;
    target.airtabImageLogo = null;
    target.tvDescriptionName = null;
    target.tvDescription = null;
  }
}
