/*
 * A LinearLayout button that inflates a vertical or horizontal icon-and-label layout, reads its
 * label, icon, colours, corner and loading mode from XML attributes, and paints the inner
 * container's background shape. initializeViews sets the view references, initialLabel and
 * gradientDrawable, and the later setters and onMeasure depend on them. setLoading either replaces
 * the label with a spinner or shows both, depending on the setvalue flag read at inflation. When
 * loading ends it restores initialLabel. The corner radius is applied again on every measure pass.
 */
package app.sda.airtabv2.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;

import com.github.ybq.android.spinkit.SpinKitView;

public class AirtabIconButton extends LinearLayout {

    TextView txtLabel;
    ImageView imgIcon;
    int bgColor;
    int bgColorInactive;
    View.OnClickListener listener;
    /**
     * Orientation attribute value: 1 selects the horizontal layout, and any other value selects
     * the default one.
     */
    private int orientation = 2;
    /**
     * Text restored by setLoading(false, null). It is the XML label when that is non-empty,
     * otherwise the text the inflated layout already held.
     */
    private String initialLabel;
    /**
     * Mutated container background, so colour, stroke and radius changes here do not leak into
     * other users of the same drawable resource.
     */
    private GradientDrawable gradientDrawable;
    private float corner;
    /**
     * When true, loading hides the label and shows only the spinner. When false, label and spinner
     * are shown together.
     */
    boolean setvalue;
    private SpinKitView loader;
    private LinearLayout btn_container;

    public AirtabIconButton(Context context) {
        super(context);
        initializeViews(context, null);
    }

    /**
     * Every constructor inflates the layout through initializeViews.
     */
    public AirtabIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }

    public AirtabIconButton(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context, attrs);
    }

    /**
     * Registers on the layout itself, so a click anywhere inside the button reaches the given
     * listener with the clicked view.
     */
    public void setClickListener(final View.OnClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    private void initializeViews(Context context, AttributeSet attrs) {
        // Attributes are read by index within the AirtabIconButton styleable. The array is
        // recycled before inflation because nothing is read from it afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AirtabIconButton, 0, 0);
        String label = a.getString(0);
        Drawable icon = a.getDrawable(1);
        // Defaults: black background, stroke equal to the background colour, white text and a
        // corner radius of 5.
        bgColor = a.getColor(2, Color.parseColor("#000000"));
        orientation = a.getInt(10, 2);
        int strokeColor = a.getColor(3, bgColor);
        corner = a.getFloat(11, 5f);
        int buttonTextColor = a.getColor(4, Color.parseColor("#FFFFFF"));
        int buttonWidth = a.getInt(7, 0);
        // The label size default is 8 dp converted to pixels, which matches the pixel unit passed
        // to setTextSize below.
        int labelSize = a.getDimensionPixelSize(5, (int) CoreUtils.convertDpToPixel(8, context));
        setvalue= a.getBoolean(9, false);
        a.recycle();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // Inflating with this as the root attaches the chosen layout's views to the button, so the
        // lookups below search inside it.
        if (orientation == 1) {
           view = inflater.inflate(R.layout.icon_button_horizontal, this);
        } else {
            view = inflater.inflate(R.layout.icon_button, this);
        }

        // A non-zero width attribute only has an effect with the horizontal layout. There the
        // button fills its parent's width and wraps its height.
        if (buttonWidth != 0){
            if(orientation==1) {
                this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }


        }

        txtLabel = (TextView) view.findViewById(R.id.btn_text);
        imgIcon = (ImageView) view.findViewById(R.id.btn_icon);
        loader = (SpinKitView) view.findViewById(R.id.loader);
        btn_container = (LinearLayout) view.findViewById(R.id.btn_container);
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.btn_container);
        // Text colour and size are applied only when an XML label is given. Otherwise the layout's
        // own text and styling stay, and that text becomes initialLabel.
        if (label != null && !label.equals("")) {
            initialLabel = label;
            txtLabel.setText(label);
            txtLabel.setTextColor(buttonTextColor);
            txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
        }else initialLabel = txtLabel.getText().toString();

        // The icon view is made visible only when an icon drawable is supplied.
        if (icon != null) {
            imgIcon.setVisibility(VISIBLE);
            imgIcon.setImageDrawable(icon);
        }

        // Casts the container background to GradientDrawable, then mutates it before setting the
        // fill and a 6-pixel stroke.
        gradientDrawable = (GradientDrawable) container.getBackground().mutate();
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setStroke(6, strokeColor);
    }

    public void setActive(boolean b) {
    }

    /**
     * Switches to a text-only look: centred text with fixed pixel padding, and the icon removed
     * from the layout.
     */
    public void setLabel(String labelName) {
        txtLabel.setText(labelName);
        txtLabel.setPadding(40 ,19 ,43 ,19);
        txtLabel.setGravity(Gravity.CENTER);
        imgIcon.setVisibility(GONE);
    }

    public void setDrawable(Drawable d){
        imgIcon.setVisibility(VISIBLE);
        imgIcon.setImageDrawable(d);
    }

    /**
     * An image id of -1 keeps the current icon. Any other id replaces the image without changing
     * the icon's visibility.
     */
    public void setLabel(String label, int image) {
        txtLabel.setText(label);
        if(image != -1)
            imgIcon.setImageResource(image);
    }

    /**
     * Loading with setvalue true updates the label but hides it behind the spinner. With setvalue
     * false, label and spinner stay visible together. Ending with a null text restores
     * initialLabel. For example, setLoading(true, "Saving") followed by setLoading(false, null)
     * shows the original label again and hides the spinner.
     */
    public void setLoading(boolean b, @Nullable String loadingText) {

        if (b) {
            if (setvalue) {
                String label = loadingText == null ? (txtLabel.getText().toString()) : loadingText;
                txtLabel.setText(label);
                loader.setVisibility(VISIBLE);
                txtLabel.setVisibility(GONE);
                return;
            }


            String label = loadingText == null ? (txtLabel.getText().toString()) : loadingText;
            txtLabel.setVisibility(VISIBLE);
            txtLabel.setText(label);
            loader.setVisibility(VISIBLE);

        } else {
            String s = loadingText == null ? initialLabel : loadingText;
            txtLabel.setText(s);
            txtLabel.setVisibility(VISIBLE);
            loader.setVisibility(GONE);

        }


    }


    @Override
    protected void onMeasure(int widthMeasureSpec,  int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The radius is set after the superclass has measured, using the value read from
        // attributes.
        gradientDrawable.setCornerRadius(corner);
    }

    /**
     * Parses a colour string such as "#FF0000" and uses it for both the fill and the 6-pixel
     * stroke of the container background. Color.parseColor throws IllegalArgumentException for a
     * string it cannot parse.
     */
    public void setBackgroundColor(String color) {
        GradientDrawable gd = (GradientDrawable) btn_container.getBackground();
        gd.setColor(Color.parseColor(color));
        gd.setStroke(6, Color.parseColor(color));
    }
}
