/*
 * Binds nine fields of StatusUpdateEntryFragment to views in its layout and clears the same nine
 * on unbind. Fields declared as a specific type (ATEditor, RecyclerView, SimpleDraweeView,
 * TextView) are looked up with findRequiredViewAsType, which checks the type. container,
 * btnImageDelete and locationView are plain Views from findRequiredView. Each lookup throws if its
 * id is absent from the source view, so the layout must contain all of them. A field added to one
 * list needs a matching line in the other.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.sda.airtabv2.Components.ATEditor;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class StatusUpdateEntryFragment_ViewBinding implements Unbinder {
  private StatusUpdateEntryFragment target;

  /**
   * Runs on the UI thread once the fragment's view is inflated. Any missing view makes
   * construction fail, so no partial binding is left behind.
   */
  @UiThread
  public StatusUpdateEntryFragment_ViewBinding(StatusUpdateEntryFragment target, View source) {
    this.target = target;

    target.txtStatusUpdate = Utils.findRequiredViewAsType(source, R.id.txt_status_update, "field 'txtStatusUpdate'", ATEditor.class);
    target.suggestions = Utils.findRequiredViewAsType(source, R.id.rv_suggestions, "field 'suggestions'", RecyclerView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", SimpleDraweeView.class);
    target.container = Utils.findRequiredView(source, R.id.suggestion_container, "field 'container'");
    target.btnImageDelete = Utils.findRequiredView(source, R.id.bnt_delete, "field 'btnImageDelete'");
    target.locationView = Utils.findRequiredView(source, R.id.ll_location, "field 'locationView'");
    target.locationName = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'locationName'", TextView.class);
    target.locationAdd = Utils.findRequiredViewAsType(source, R.id.add_location, "field 'locationAdd'", TextView.class);
    target.locationRemove = Utils.findRequiredViewAsType(source, R.id.remove_location, "field 'locationRemove'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusUpdateEntryFragment target = this.target;
    // Guards against a double unbind; target is cleared before the fields so a repeated call is
    // detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtStatusUpdate = null;
    target.suggestions = null;
    target.photo = null;
    target.container = null;
    target.btnImageDelete = null;
    target.locationView = null;
    target.locationName = null;
    target.locationAdd = null;
    target.locationRemove = null;
  }
}
