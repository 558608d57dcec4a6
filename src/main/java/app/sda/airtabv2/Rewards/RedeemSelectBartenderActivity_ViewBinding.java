/*
 * Connects each @BindView field of RedeemSelectBartenderActivity to its view and later releases
 * those references. The constructor looks up every id under the source view and writes the result
 * straight into the activity's package-private fields. unbind clears the same fields and drops the
 * target.
 */
package app.sda.airtabv2.Rewards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class RedeemSelectBartenderActivity_ViewBinding implements Unbinder {
  private RedeemSelectBartenderActivity target;

  @UiThread
  public RedeemSelectBartenderActivity_ViewBinding(RedeemSelectBartenderActivity target) {
    // With only the activity given, the window's decor view is the search root, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedeemSelectBartenderActivity_ViewBinding(RedeemSelectBartenderActivity target, View source) {
    this.target = target;

    // findRequiredView fails with an exception naming the field when the id is absent; the AsType
    // variant also fails when the view is not of the given class.
    target.brandLogoCircle = Utils.findRequiredView(source, R.id.sb_brand_logo_circle, "field 'brandLogoCircle'");
    target.brandLogo = Utils.findRequiredViewAsType(source, R.id.sb_brand_logo, "field 'brandLogo'", SimpleDraweeView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.sb_user_name, "field 'toolbarTitle'", TextView.class);
    target.instruction = Utils.findRequiredViewAsType(source, R.id.sb_show_to_label, "field 'instruction'", TextView.class);
    target.rv_bartenders = Utils.findRequiredViewAsType(source, R.id.sb_bartender_list, "field 'rv_bartenders'", RecyclerView.class);
    target.counterNumber = Utils.findRequiredViewAsType(source, R.id.sb_count_number, "field 'counterNumber'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.sb_selected_avatar, "field 'avatar'", SimpleDraweeView.class);
    target.bartenderLabel = Utils.findRequiredView(source, R.id.sb_bartenters_label, "field 'bartenderLabel'");
    target.bartenderName = Utils.findRequiredViewAsType(source, R.id.sb_bartender_name, "field 'bartenderName'", TextView.class);
    target.tipSuggestionView = Utils.findRequiredView(source, R.id.sb_tip_suggestion, "field 'tipSuggestionView'");
    target.tipSuggestText = Utils.findRequiredViewAsType(source, R.id.sb_tip_suggestion_text, "field 'tipSuggestText'", TextView.class);
    target.particleBg = Utils.findRequiredViewAsType(source, R.id.sb_partcle_bg, "field 'particleBg'", RelativeLayout.class);
    target.close = Utils.findRequiredView(source, R.id.sb_close, "field 'close'");
    target.loading = Utils.findRequiredView(source, R.id.sb_bartender_loading, "field 'loading'");
    target.serviceMessage = Utils.findRequiredViewAsType(source, R.id.service_message, "field 'serviceMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedeemSelectBartenderActivity target = this.target;
    // target is cleared just below, so a second unbind throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null so the activity no longer holds references to its views.
    target.brandLogoCircle = null;
    target.brandLogo = null;
    target.toolbarTitle = null;
    target.instruction = null;
    target.rv_bartenders = null;
    target.counterNumber = null;
    target.avatar = null;
    target.bartenderLabel = null;
    target.bartenderName = null;
    target.tipSuggestionView = null;
    target.tipSuggestText = null;
    target.particleBg = null;
    target.close = null;
    target.loading = null;
    target.serviceMessage = null;
  }
}
