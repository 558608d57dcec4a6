/*
 * Stores the PageActivity toolbar views into the activity's bound fields by resource id, and nulls
 * them again on unbind. Each lookup throws if its id is missing, or, for typed fields, if the view
 * has another class. Construction therefore fails instead of leaving a field null.
 */
package app.sda.airtabv2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PageActivity_ViewBinding implements Unbinder {
  private PageActivity target;

  @UiThread
  public PageActivity_ViewBinding(PageActivity target) {
    // Searches for all views under the window's decor view, so the activity's content view must be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PageActivity_ViewBinding(PageActivity target, View source) {
    this.target = target;

    target.main_menu_toggle = Utils.findRequiredViewAsType(source, R.id.main_menu_toggle, "field 'main_menu_toggle'", ImageView.class);
    target.page_title = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'page_title'", TextView.class);
    // toolbar and progressBar are declared as plain View, so they need no type check.
    target.toolbar = Utils.findRequiredView(source, R.id.page_toolbar, "field 'toolbar'");
    target.image_pageLogo = Utils.findRequiredViewAsType(source, R.id.image_pageLogo, "field 'image_pageLogo'", ImageView.class);
    target.currentPage_title = Utils.findRequiredViewAsType(source, R.id.currentPage_title, "field 'currentPage_title'", STextView.class);
    target.currentPage_subtitle = Utils.findRequiredViewAsType(source, R.id.currentPage_subtitle, "field 'currentPage_subtitle'", STextView.class);
    target.menuButtons = Utils.findRequiredViewAsType(source, R.id.menu_butons, "field 'menuButtons'", LinearLayout.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PageActivity target = this.target;
    // Bindings can be cleared only once, because target becomes null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_menu_toggle = null;
    target.page_title = null;
    target.toolbar = null;
    target.image_pageLogo = null;
    target.currentPage_title = null;
    target.currentPage_subtitle = null;
    target.menuButtons = null;
    target.progressBar = null;
  }
}
