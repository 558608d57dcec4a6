/*
 * Binds six views of MainActivity from its window or a given root: the logo, the menu button, the
 * compose button, the navigation drawer, the content holder and the pull-to-refresh container.
 * unbind nulls each of them again. Every lookup is required, so the layout must contain all six
 * ids before the constructor runs.
 */
package app.sda.airtabv2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pullToRefreshView.PullToRefreshView;

/**
 * Binds the @BindView fields of MainActivity to the views of its window; unbind() nulls them again.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Delegates with the decor view as the root, which holds the content only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'logo'", ImageView.class);
    target.mainMenuButton = Utils.findRequiredViewAsType(source, R.id.hamburger, "field 'mainMenuButton'", ImageView.class);
    // btnCompose and scrollableContent are kept as plain Views, so their ids may belong to any
    // view class.
    target.btnCompose = Utils.findRequiredView(source, R.id.compose, "field 'btnCompose'");
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.scrollableContent = Utils.findRequiredView(source, R.id.content_holder, "field 'scrollableContent'");
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeContainer'", PullToRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once; a second call finds target null and throws.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.mainMenuButton = null;
    target.btnCompose = null;
    target.navigationView = null;
    target.scrollableContent = null;
    target.swipeContainer = null;
  }
}
