/*
 * A circular outlined button: a stroked transparent oval behind a font icon and an optional label,
 * all tinted with one colour. On press, touch handling swaps in a filled oval with a white icon.
 * On release, cancel or outside touch it restores the outline. setActive and setBackgroundColor
 * recompute the tint and use a lighter shade while inactive. setLoading swaps the icon for a spin
 * glyph that turns once. Only the two-argument constructor calls initializeViews, which creates
 * the views and drawables that every other method uses.
 */
package app.sda.airtabv2.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;

public class AirtabRoundButton extends RelativeLayout {

    TextView txtLabel;
    FontIcon imgIcon;
    int bgColor;
    /**
     * While this is false, every recolouring uses bgColorInactive in place of the chosen colour.
     */
    private boolean active = true;
    int bgColorInactive;
    StateListDrawable background;
    /**
     * gd is the idle outline, and gdPress is the filled oval shown while pressed.
     */
    GradientDrawable gd, gdPress;
    /**
     * Icon text read from attributes and shown again when loading stops.
     */
    String initialLabel;
    View bg;

    /**
     * Colour from the attributes, restored by setBackgroundColor(null).
     */
    int original;

    public AirtabRoundButton(Context context) {
        super(context);
    }

    public AirtabRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }

    public AirtabRoundButton(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initializeViews(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AirtabIconButton, 0, 0);
        String label = a.getString(0);
        a.getDrawable(1);
        bgColor = a.getColor(2, Color.parseColor("#000000"));
        original = bgColor;
        // Index 8 is read as the icon text, and index 6 as a flag that hides the label.
        String iconText = a.getString(8);
        boolean hideLabel = a.getBoolean(6, false);
        a.recycle();

        // The inactive shade is the attribute colour passed through CoreUtils.lighter with factor
        // 0.5.
        bgColorInactive = CoreUtils.lighter(bgColor, 0.5f);

        if (!active) bgColor = bgColorInactive;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.icon_button_round, this);

        bg = (View) view.findViewById(R.id.button_stroke);

        txtLabel = (TextView) view.findViewById(R.id.button_label);
        imgIcon = (FontIcon) view.findViewById(R.id.button_icon);

        if (hideLabel) txtLabel.setVisibility(GONE);

        // Both ovals use a 2 dp stroke converted to pixels. gd is transparent inside, and gdPress
        // is filled with the tint.
        gd = new GradientDrawable();
        gd.setColor(Color.TRANSPARENT);
        gd.setShape(GradientDrawable.OVAL);
        gd.setStroke((int)CoreUtils.convertDpToPixel(2, getContext()), bgColor);

        gdPress = new GradientDrawable();
        gdPress.setColor(bgColor);
        gdPress.setShape(GradientDrawable.OVAL);
        gdPress.setStroke((int)CoreUtils.convertDpToPixel(2, getContext()), bgColor);

        bg.setBackground(gd);

        imgIcon.setColor(bgColor);
        imgIcon.setText(iconText);
        initialLabel = iconText;

        txtLabel.setText(label);
        txtLabel.setTextColor(bgColor);

    }

    /**
     * The given label replaces the text in both states. Starting shows the spin glyph and begins a
     * 90-degree turn. Stopping clears the animation, which also drops the kept end angle, and
     * restores initialLabel.
     */
    public void setLoading(boolean b, String label) {

        if (b) {
            imgIcon.setText(getResources().getText(R.string.icon_spin));
            rotateView(imgIcon);
            setLabel(label, -1);

        } else {
            imgIcon.clearAnimation();
            imgIcon.setText(initialLabel);
            setLabel(label, -1);
        }

    }

    /**
     * A null string restores the attribute colour; any other string is parsed. If the button is
     * inactive, the lighter shade applies either way. For example, setActive(false) calls this
     * with null, so bgColor becomes bgColorInactive, and both ovals, the icon and the label are
     * retinted.
     */
    public void setBackgroundColor(String s) {
        if (s==null){
            bgColor = original;
        }else bgColor = Color.parseColor(s);

        if (!active) bgColor = bgColorInactive;

        gd.setStroke((int)CoreUtils.convertDpToPixel(2, getContext()), bgColor);
        gdPress.setColor(bgColor);
        gdPress.setStroke((int)CoreUtils.convertDpToPixel(2, getContext()), bgColor);

        // Setting gd again means the outline is shown even if this runs while the button is
        // pressed.
        bg.setBackground(gd);
        imgIcon.setColor(bgColor);
        txtLabel.setTextColor(bgColor);
    }

    public void setActive(boolean b) {
        active = b;
        setBackgroundColor(null);
    }

    /**
     * Only the text changes. The image argument is not used here.
     */
    public void setLabel(String label, int image) {
        txtLabel.setText(label);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The masked action groups the pointer-down of an extra finger with the first press.
        final int action = ev.getActionMasked();
        switch (action) {
            // A first or additional finger down shows the filled oval with a white icon.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                bg.setBackground(gdPress);
                imgIcon.setTextColor(Color.WHITE);
                break;
            // Release, cancel or outside touch restores the outline and the tinted icon.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                bg.setBackground(gd);
                imgIcon.setTextColor(bgColor);
                break;
        }
        // Only visual state changes here. The superclass still handles the event and decides
        // whether later events arrive.
        return super.onTouchEvent(ev);
    }

    /**
     * Turns the view 0 to 90 degrees about its centre over 1500 ms with deceleration. The
     * fill-after flags keep it at 90 degrees until clearAnimation is called.
     */
    private void rotateView(View v)
    {
        // Set animation
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());

        set.setFillAfter(true);      //set this to true to maintain its current state at the end of the animation
        set.setFillEnabled(true);

        RotateAnimation rotate = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1500);
        rotate.setFillAfter(true);   //set this to true to maintain its current state at the end of the animation

        set.addAnimation(rotate);
        v.startAnimation(set);
    }
}
