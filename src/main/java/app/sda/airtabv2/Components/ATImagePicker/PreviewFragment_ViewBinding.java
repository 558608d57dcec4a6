/*
 * Looks up the preview, apply and close views of a PreviewFragment in its root view and nulls them
 * on unbind. The required-view lookups throw when an id is absent from the layout.
 */
package app.sda.airtabv2.Components.ATImagePicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.sda.airtabv2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class PreviewFragment_ViewBinding implements Unbinder {
  private PreviewFragment target;

  @UiThread
  public PreviewFragment_ViewBinding(PreviewFragment target, View source) {
    this.target = target;

    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", SimpleDraweeView.class);
    target.btnApply = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply'");
    target.btnClose = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewFragment target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.btnApply = null;
    target.btnClose = null;
  }
}
