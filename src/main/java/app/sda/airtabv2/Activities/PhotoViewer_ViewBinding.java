/*
 * Binds PhotoViewer's main_menu_toggle and pager fields to the views with those ids under the
 * given root, and sets both back to null on unbind(). The lookups are required ones, so a layout
 * lacking either id fails at construction.
 */
package app.sda.airtabv2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of PhotoViewer to the views of its window; unbind() nulls them again.
 */
public class PhotoViewer_ViewBinding implements Unbinder {
  private PhotoViewer target;

  @UiThread
  public PhotoViewer_ViewBinding(PhotoViewer target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoViewer_ViewBinding(PhotoViewer target, View source) {
    this.target = target;

    target.main_menu_toggle = Utils.findRequiredViewAsType(source, R.id.main_menu_toggle, "field 'main_menu_toggle'", ImageView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewer target = this.target;
    // Guards against a second unbind(); the first call nulled target, so one instance can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_menu_toggle = null;
    target.pager = null;
  }
}
