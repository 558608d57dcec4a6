/*
 * Attaches NavHeaderFragment's bound fields to views in its layout and detaches them on unbind.
 * Fields of a concrete widget type are looked up and cast with findRequiredViewAsType, while
 * loggedInView and loggedOutView are plain View fields found with findRequiredView. Either lookup
 * fails with a message naming the field when the id is missing.
 */
package app.sda.airtabv2.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class NavHeaderFragment_ViewBinding implements Unbinder {
  private NavHeaderFragment target;

  @UiThread
  public NavHeaderFragment_ViewBinding(NavHeaderFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.nav_header_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.nav_header_subtitle, "field 'subtitle'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", SimpleDraweeView.class);
    target.greeting = Utils.findRequiredViewAsType(source, R.id.nav_header_greet, "field 'greeting'", TextView.class);
    // No cast is needed because the field is declared as View.
    target.loggedInView = Utils.findRequiredView(source, R.id.nav_header_loggedIn, "field 'loggedInView'");
    target.loggedOutView = Utils.findRequiredView(source, R.id.nav_header_loggedOut, "field 'loggedOutView'");
    target.imageViewLoggedOut = Utils.findRequiredViewAsType(source, R.id.imageView_LoggedOut, "field 'imageViewLoggedOut'", ImageView.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    NavHeaderFragment target = this.target;
    // target is cleared before the fields, so a second unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.imageView = null;
    target.greeting = null;
    target.loggedInView = null;
    target.loggedOutView = null;
    target.imageViewLoggedOut = null;

  }
}
