/*
 * Attaches ProfileSettingsFragment's annotated fields to views under a layout root and clears them
 * again. ButterKnife.bind finds this class by the target's name and runs the constructor, which
 * looks up each id under source. Calling unbind on the returned Unbinder nulls the fields so the
 * fragment drops its view references.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import app.sda.airtabv2.Components.AdvancedListItem;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProfileSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind, so it doubles as the already-unbound
   * flag.
   */
  private ProfileSettingsFragment target;

  @UiThread
  public ProfileSettingsFragment_ViewBinding(ProfileSettingsFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent or the view
    // is of another class. A layout change that drops or retypes one of these views therefore
    // fails at bind time.
    target.itemProfileEdit = Utils.findRequiredViewAsType(source, R.id.item_profile_edit, "field 'itemProfileEdit'", AdvancedListItem.class);
    target.item_faq = Utils.findRequiredViewAsType(source, R.id.item_faq, "field 'item_faq'", AdvancedListItem.class);
    target.item_tc = Utils.findRequiredViewAsType(source, R.id.item_tc, "field 'item_tc'", AdvancedListItem.class);
    target.item_privacy_policy = Utils.findRequiredViewAsType(source, R.id.item_privacy_policy, "field 'item_privacy_policy'", AdvancedListItem.class);
    target.item_contact_us = Utils.findRequiredViewAsType(source, R.id.item_contact_us, "field 'item_contact_us'", AdvancedListItem.class);
    target.item_device_settings = Utils.findRequiredViewAsType(source, R.id.item_device_settings, "field 'item_device_settings'", AdvancedListItem.class);
    target.item_log_out = Utils.findRequiredViewAsType(source, R.id.item_log_out, "field 'item_log_out'", AdvancedListItem.class);
    target.backButton = Utils.findRequiredView(source, R.id.main_menu_toggle, "field 'backButton'");
    target.title = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredView(source, R.id.page_toolbar, "field 'toolbar'");
    target.rewardBanner = Utils.findRequiredView(source, R.id.reward_banner, "field 'rewardBanner'");
    target.accountTitle = Utils.findRequiredView(source, R.id.title_account, "field 'accountTitle'");
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.btnInvite = Utils.findRequiredView(source, R.id.btn_invite, "field 'btnInvite'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileSettingsFragment target = this.target;
    // A second unbind throws, so the owner must call it at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemProfileEdit = null;
    target.item_faq = null;
    target.item_tc = null;
    target.item_privacy_policy = null;
    target.item_contact_us = null;
    target.item_device_settings = null;
    target.item_log_out = null;
    target.backButton = null;
    target.title = null;
    target.toolbar = null;
    target.rewardBanner = null;
    target.accountTitle = null;
    target.progressBar = null;
    target.btnInvite = null;
  }
}
