/*
 * Connects the people-search fragment to its list, search box, cancel icon and loader views, and
 * releases them. The constructor sets the four fields from the inflated layout, and unbind clears
 * them.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FindPeopleFragment_ViewBinding implements Unbinder {
  private FindPeopleFragment target;

  /**
   * Runs during ButterKnife.bind in onCreateView, so onViewCreated can use all four fields. A
   * missing or wrongly typed view throws, naming the field.
   */
  @UiThread
  public FindPeopleFragment_ViewBinding(FindPeopleFragment target, View source) {
    this.target = target;

    target.rv_people = Utils.findRequiredViewAsType(source, R.id.rv_registeredPeople, "field 'rv_people'", RecyclerView.class);
    target.search_input = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'search_input'", EditText.class);
    target.cancel_icon = Utils.findRequiredViewAsType(source, R.id.cancel_icon, "field 'cancel_icon'", ImageView.class);
    target.img_loader = Utils.findRequiredViewAsType(source, R.id.img_loader, "field 'img_loader'", ImageView.class);
  }

  /**
   * Clears the fragment reference first, so a second call throws "Bindings already cleared."
   * instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    FindPeopleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_people = null;
    target.search_input = null;
    target.cancel_icon = null;
    target.img_loader = null;
  }
}
