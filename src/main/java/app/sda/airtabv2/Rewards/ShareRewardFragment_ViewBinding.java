/*
 * Connects ShareRewardFragment's annotated view fields to the views of its inflated layout, and
 * clears them again. The constructor looks up each id in the source view and stores the view in
 * the matching field, and unbind sets the same fields back to null. btnSend and drinkCounts are
 * not handled here, since they carry no binding annotation.
 */
package app.sda.airtabv2.Rewards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import app.sda.airtabv2.Components.ATUserSearchWidget;
import app.sda.airtabv2.Components.SInputView;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

public class ShareRewardFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind so that a second unbind can be
   * detected.
   */
  private ShareRewardFragment target;

  @UiThread
  public ShareRewardFragment_ViewBinding(ShareRewardFragment target, View source) {
    this.target = target;

    target.spinerDrinkCount = Utils.findRequiredViewAsType(source, R.id.drink_count, "field 'spinerDrinkCount'", MaterialBetterSpinner.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.arli_description, "field 'description'", TextView.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.arli_image, "field 'itemImage'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.arli_title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.arli_expiry_date, "field 'date'", TextView.class);
    // These four fields keep the plain View type, so they are looked up without a class check.
    target.countHolder = Utils.findRequiredView(source, R.id.count_holder, "field 'countHolder'");
    target.drinkCount = Utils.findRequiredViewAsType(source, R.id.reward_banner_count, "field 'drinkCount'", TextView.class);
    target.btnGift = Utils.findRequiredView(source, R.id.arli_gift, "field 'btnGift'");
    target.btnShare = Utils.findRequiredView(source, R.id.arli_share, "field 'btnShare'");
    target.rewardItem = Utils.findRequiredView(source, R.id.reward_item, "field 'rewardItem'");
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", STextView.class);
    target.avatarBg = Utils.findRequiredViewAsType(source, R.id.reward_list_star_icon_bg, "field 'avatarBg'", SimpleDraweeView.class);
    target.selectedUser = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'selectedUser'", ATUserSearchWidget.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'message'", SInputView.class);
    target.offeredBy = Utils.findRequiredViewAsType(source, R.id.arli_offered_by, "field 'offeredBy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRewardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinerDrinkCount = null;
    target.description = null;
    target.itemImage = null;
    target.title = null;
    target.date = null;
    target.countHolder = null;
    target.drinkCount = null;
    target.btnGift = null;
    target.btnShare = null;
    target.rewardItem = null;
    target.messageView = null;
    target.avatarBg = null;
    target.selectedUser = null;
    target.message = null;
    target.offeredBy = null;
  }
}
