/*
 * Binds MainActivityV2's bottom navigation bar and main content layout, searched either in a given
 * view or in the activity's whole window. unbind clears them and throws if it is repeated.
 */
package app.sda.airtabv2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

/**
 * Binds the @BindView fields of MainActivityV2 to the views of its window; unbind() nulls them again.
 */
public class MainActivityV2_ViewBinding implements Unbinder {
  private MainActivityV2 target;

  @UiThread
  public MainActivityV2_ViewBinding(MainActivityV2 target) {
    // Uses the window's decor view as the search root, so this form only works once setContentView
    // has placed the layout in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivityV2_ViewBinding(MainActivityV2 target, View source) {
    this.target = target;

    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", AHBottomNavigation.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigation = null;
    target.mainContent = null;
  }
}
