/*
 * Connects RewardInstructionsFragment's @BindView fields to views in the inflated layout and
 * releases them again. The constructor looks up each id in source and assigns the typed view to
 * the fragment. unbind nulls those same fields and may run only once per binding.
 */
package app.sda.airtabv2.Rewards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class RewardInstructionsFragment_ViewBinding implements Unbinder {
  private RewardInstructionsFragment target;

  @UiThread
  public RewardInstructionsFragment_ViewBinding(RewardInstructionsFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view is not of the requested type. The quoted
    // field name appears in that error.
    target.headerImageBg = Utils.findRequiredViewAsType(source, R.id.ri_header_image, "field 'headerImageBg'", SimpleDraweeView.class);
    target.brandRotator = Utils.findRequiredViewAsType(source, R.id.ri_brand_rotator, "field 'brandRotator'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.ri_web_view, "field 'webView'", WebView.class);
    target.ri_marquee_text = Utils.findRequiredViewAsType(source, R.id.ri_marquee_text, "field 'ri_marquee_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardInstructionsFragment target = this.target;
    // A second unbind finds target already null and fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this binding as used up before the fields are released.
    this.target = null;

    target.headerImageBg = null;
    target.brandRotator = null;
    target.webView = null;
    target.ri_marquee_text = null;
  }
}
