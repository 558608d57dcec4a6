/*
 * An empty RelativeLayout subclass that adds nothing beyond its context constructor.
 */
package app.sda.airtabv2.Components;

import android.content.Context;
import android.widget.RelativeLayout;

public class ATDualTextView extends RelativeLayout{
    public ATDualTextView(Context context) {
        super(context);
    }
}
