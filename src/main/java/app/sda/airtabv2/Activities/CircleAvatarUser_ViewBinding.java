/*
 * Wires CircleAvatarUser's recycler_view and follow_button to views looked up by id under a root
 * view, and clears them again on unbind(). The lookups happen once, in the constructor, so the
 * activity's layout must already be set. A missing id, or a view of the wrong type under it, stops
 * construction with an exception naming the field.
 */
package app.sda.airtabv2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sda.airtabv2.Components.AirtabIconButton;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of CircleAvatarUser to the views of its window; unbind() nulls them again.
 */
public class CircleAvatarUser_ViewBinding implements Unbinder {
  private CircleAvatarUser target;

  @UiThread
  public CircleAvatarUser_ViewBinding(CircleAvatarUser target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleAvatarUser_ViewBinding(CircleAvatarUser target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.follow_button = Utils.findRequiredViewAsType(source, R.id.follow_button, "field 'follow_button'", AirtabIconButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleAvatarUser target = this.target;
    // A second unbind() fails here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.follow_button = null;
  }
}
