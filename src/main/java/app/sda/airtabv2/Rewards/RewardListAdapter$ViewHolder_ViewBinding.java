/*
 * Fills RewardListAdapter.ViewHolder's eleven view fields from one inflated list row and clears
 * them on unbind. Nine fields are looked up with a type check. countHolder, btnGift and btnShare
 * are kept as plain Views because the holder only needs their background or click handling.
 */
package app.sda.airtabv2.Rewards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class RewardListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RewardListAdapter.ViewHolder target;

  @UiThread
  public RewardListAdapter$ViewHolder_ViewBinding(RewardListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has the wrong type.
    // ViewHolder's constructor relies on this, since it reads countHolder right after binding.
    target.avatarBg = Utils.findRequiredViewAsType(source, R.id.reward_list_star_icon_bg, "field 'avatarBg'", SimpleDraweeView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.arli_description, "field 'description'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.arli_image, "field 'image'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.arli_title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.arli_expiry_date, "field 'date'", TextView.class);
    // No type is requested, so any View with this id is accepted.
    target.countHolder = Utils.findRequiredView(source, R.id.count_holder, "field 'countHolder'");
    target.drinkCount = Utils.findRequiredViewAsType(source, R.id.reward_banner_count, "field 'drinkCount'", TextView.class);
    target.offeredBy = Utils.findRequiredViewAsType(source, R.id.arli_offered_by, "field 'offeredBy'", TextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
    target.btnGift = Utils.findRequiredView(source, R.id.arli_gift, "field 'btnGift'");
    target.btnShare = Utils.findRequiredView(source, R.id.arli_share, "field 'btnShare'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardListAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise clear an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so the guard above trips on any later
    // call.
    this.target = null;

    target.avatarBg = null;
    target.description = null;
    target.image = null;
    target.title = null;
    target.date = null;
    target.countHolder = null;
    target.drinkCount = null;
    target.offeredBy = null;
    target.messageView = null;
    target.btnGift = null;
    target.btnShare = null;
  }
}
