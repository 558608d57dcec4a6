/*
 * A text view that sets its typeface to CoreFonts font 4 in every constructor, so whatever text it
 * is given is drawn in that font. setColor is a shorthand for setTextColor.
 */
package app.sda.airtabv2.Components;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import app.sda.airtabv2.Utils.CoreFonts;

public class FontIcon extends AppCompatTextView {
    public FontIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontIcon(Context context) {
        super(context);
        init();
    }

    public FontIcon(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    private void init() {
        setTypeface(CoreFonts.getInstance().getFont(4));
    }

    public void setColor(int color){
        setTextColor(color);
    }
}
