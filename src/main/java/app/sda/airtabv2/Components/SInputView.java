/*
 * An edit text that uses the app's fonts, 5 dp padding and a rounded background that turns light
 * gray while focused and transparent otherwise.
 */
package app.sda.airtabv2.Components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreFonts;
import app.sda.airtabv2.Utils.CoreUtils;

public class SInputView extends TextInputEditText {


    private int padding;

    private int bgColor;

    public SInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        padding = (int) CoreUtils.convertDpToPixel(5, context);
        bgColor = ContextCompat.getColor(context, R.color.lightgray);
        // The style is read before setTypeface replaces the typeface, so a bold XML style keeps
        // bold through font 1.
        int style = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;

        setTypeface(CoreFonts.getInstance().getFont(2));

        if (style == Typeface.BOLD) {
            setTypeface(CoreFonts.getInstance().getFont(1), Typeface.BOLD);
        }

        setPadding(padding, padding, padding, padding);
        // mutate() keeps the colour changes off other views sharing this drawable, and the cast
        // needs et_background to be a shape drawable.
        final GradientDrawable background = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.et_background).mutate();
        background.setColor(Color.TRANSPARENT);
        setBackground(background);

        // This listener drives the focus colour, and a later setOnFocusChangeListener call
        // replaces it, which stops the colour change.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    background.setColor(bgColor);
                } else {
                    background.setColor(Color.TRANSPARENT);
                }
            }
        });
    }

}
