/*
 * A lighter icon button that inflates the same layouts from the same attribute indices and applies
 * the label, icon, colours and stroke once. It keeps no references to its child views. After
 * initialisation only gradientDrawable and corner remain, and onMeasure uses them to apply the
 * corner radius again on every pass. Besides the click listener it offers no runtime setters and
 * no loading state.
 */
package app.sda.airtabv2.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sda.airtabv2.R;

public class AirtabIconButtons extends LinearLayout {

    View.OnClickListener listener;
    private int orientation = 2;
    private GradientDrawable gradientDrawable;
    private float corner;

    public AirtabIconButtons(Context context) {
        super(context);
        initializeViews(context, null);
    }

    /**
     * Every constructor calls initializeViews so that gradientDrawable is set before
     * onMeasure runs.
     */
    public AirtabIconButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }

    public AirtabIconButtons(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context, attrs);
    }

    public void setClickListener(final View.OnClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    private void initializeViews(Context context, AttributeSet attrs) {
        // Colour, stroke and width values are only locals here, so they cannot be changed after
        // construction.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AirtabIconButton, 0, 0);
        String label = a.getString(0);
        Drawable icon = a.getDrawable(1);
        int bgColor = a.getColor(2, Color.parseColor("#000000"));
        orientation = a.getInt(10, 2);
        int strokeColor = a.getColor(3, bgColor);
        corner = a.getFloat(11, 5f);
        int buttonTextColor = a.getColor(4, Color.parseColor("#FFFFFF"));
        int buttonWidth = a.getInt(7, 0);
        // The default label size is 13 raw pixels, with no density conversion.
        int labelSize = a.getDimensionPixelSize(5, 13);
        a.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // Orientation 1 selects the horizontal layout. Any other value selects the default one.
        if (orientation == 1) {
           view = inflater.inflate(R.layout.icon_button_horizontal, this);
        } else {
            view = inflater.inflate(R.layout.icon_button, this);
        }
        // A non-zero width only takes effect with the horizontal layout. There the button fills
        // its parent's width.
        if (buttonWidth != 0){
            if(orientation==1) {
                this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        }

        TextView txtLabel = (TextView) view.findViewById(R.id.btn_text);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.btn_icon);
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.btn_container);

        // Text colour and size are applied only with a non-empty label. Otherwise the layout's
        // text and styling stay.
        if (label != null && !label.equals("")) {
            txtLabel.setText(label);
            txtLabel.setTextColor(buttonTextColor);
            txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
        }

        // Only the drawable is set. The icon view's visibility is left as the layout defines it.
        if (icon != null)
            imgIcon.setImageDrawable(icon);

        // mutate gives this button its own drawable state before the fill and the 6-pixel stroke
        // are set.
        gradientDrawable =(GradientDrawable)container.getBackground().mutate();
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setStroke(6,strokeColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,  int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        gradientDrawable.setCornerRadius(corner);
    }

}
