package app.sda.airtabv2.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * EditText that draws its tag text (e.g. "+1 ") in front of the typed text. The prefix is only
 * drawn, so getText() returns what the user typed without it.
 */
public class PrefixEditText extends AppCompatEditText {

    public PrefixEditText(Context context) {
        super(context);
    }

    public PrefixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrefixEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String prefix() {
        return getTag() == null ? "" : getTag().toString();
    }

    /**
     * The text starts after the prefix, so the left padding set by setPadding stays where the
     * prefix is drawn.
     */
    @Override
    public int getCompoundPaddingLeft() {
        return super.getCompoundPaddingLeft() + (int) Math.ceil(getPaint().measureText(prefix()));
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getPaint().setColor(getCurrentTextColor());
        canvas.drawText(prefix(), super.getCompoundPaddingLeft() + getScrollX(), getLineBounds(0, null), getPaint());
    }
}
