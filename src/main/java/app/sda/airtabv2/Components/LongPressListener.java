/*
 * Callback for a press. It receives an object, the touch event and the view the press started on.
 */
package app.sda.airtabv2.Components;

import android.view.MotionEvent;
import android.view.View;

public interface LongPressListener {
    void onPressed(Object view, MotionEvent event, View originView);
}
