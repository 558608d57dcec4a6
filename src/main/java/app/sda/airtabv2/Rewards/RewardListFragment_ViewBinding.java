/*
 * Connects RewardListFragment's list and loading views to ids in its inflated layout, and nulls
 * them once on unbind. A second unbind throws because the target is already cleared.
 */
package app.sda.airtabv2.Rewards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RewardListFragment_ViewBinding implements Unbinder {
  private RewardListFragment target;

  @UiThread
  public RewardListFragment_ViewBinding(RewardListFragment target, View source) {
    this.target = target;

    target.rewardListView = Utils.findRequiredViewAsType(source, R.id.reward_list, "field 'rewardListView'", RecyclerView.class);
    // Kept as a plain View because the fragment only toggles its visibility.
    target.loading = Utils.findRequiredView(source, R.id.loading_bar, "field 'loading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rewardListView = null;
    target.loading = null;
  }
}
