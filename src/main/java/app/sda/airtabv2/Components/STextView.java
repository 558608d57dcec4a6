/*
 * A text view that swaps in the app's fonts and keeps bold from its XML style. It resets line
 * spacing and renders its initial text as HTML. It also grows its measured height when the font's
 * line spacing exceeds the line height.
 */
package app.sda.airtabv2.Components;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.util.AttributeSet;

import app.sda.airtabv2.Utils.CoreFonts;
import app.sda.airtabv2.Utils.TextUtility;

public class STextView extends AppCompatTextView {

    private boolean mNegativeLineSpacing = true;

    public STextView(Context context) {
        super(context);
        init();
    }

    public STextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public STextView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    private void init() {
        float size = getTextSize();
        // The style is read before setTypeface replaces the typeface, so a bold XML style still
        // maps to font 1 below.
        int style = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;

        setTypeface(CoreFonts.getInstance().getFont(2));

        if (style == Typeface.BOLD) {
            setTypeface(CoreFonts.getInstance().getFont(1), Typeface.BOLD);
        }

        // This call goes through the override below, so the negative-spacing flag starts false for
        // (0, 1).
        setLineSpacing(0, 1);

        // Only the text present at construction is parsed as HTML, and later setText or text calls
        // show their strings as given.
        String htmlContent = getText().toString();
        setText(TextUtility.fromHtml(htmlContent));

    }

    /**
     * Adds the height that is cut off when the font metrics exceed the line height.
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getFontMetricsInt(null) gives the font's recommended spacing. For example, 60 px against
        // a 54 px line height adds 6 px, while a result of 0 or less changes nothing.
        int extra = (int) (getPaint().getFontMetricsInt(null) - getLineHeight());
        if (extra > 0) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight()+extra);
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // This is true when the spacing shrinks lines, as with (0, 0.8) or (-2, 1), and (0, 1)
        // gives false.
        this.mNegativeLineSpacing = add < 0 || mult < 1;
        super.setLineSpacing(add, mult);
    }

    /**
     * A value of 1 picks bold font 1 and 3 picks font 3, while 2 or any other value falls back to
     * normal font 2.
     */
    public void setFontWeight(int type)
    {
        switch (type)
        {
            case 1:
                setTypeface(CoreFonts.getInstance().getFont(1), Typeface.BOLD);
                break;
            case 2:
                setTypeface(CoreFonts.getInstance().getFont(2), Typeface.NORMAL);
                break;

            case 3:
                setTypeface(CoreFonts.getInstance().getFont(3), Typeface.NORMAL);
                break;

            default:
                setTypeface(CoreFonts.getInstance().getFont(2), Typeface.NORMAL);
                break;
        }
    }

    public void text(String text)
    {
        setText(text);
    }

    public void text(SpannableString text)
    {
        setText(text);
    }

}
