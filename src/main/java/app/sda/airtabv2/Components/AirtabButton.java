/*
 * A button-like layout that combines a label, an optional icon, a loading spinner and a new-item
 * marker over a coloured background. Its appearance comes from XML attributes read once in
 * initializeViews. After that, callers switch between idle and loading with setLoading and change
 * the label or marker. The label captured at construction is kept so that the end of a load can
 * restore it. The setvalue flag chosen in XML decides whether loading replaces the label with a
 * centred spinner or shows both.
 */
package app.sda.airtabv2.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;

import com.github.ybq.android.spinkit.SpinKitView;

public class AirtabButton extends RelativeLayout {

    /**
     * Values of the buttonType attribute; any other value keeps the layout's own container
     * background.
     */
    public static final int ROUNDED = 1;
    public static final int RECTANGLE = 2;


    private TextView txtLabel;
    RelativeLayout container;
    ImageView imgIcon;

    private SpinKitView loader;

    /**
     * Label shown when loading ends without a replacement text: the XML title, or the layout's
     * text when no title is given.
     */
    private String initialLabel;

    FontIcon  indicator;

    public AirtabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context,attrs);

    }

    /**
     * Inflates the views in the layout.
     *
     * @param context the current context for the view.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.airtab_button, this);
    }

    /**
     * Read from attribute 6; when true the spinner is centred and the label is hidden during
     * loading.
     */
    boolean setvalue;

    private void initializeViews(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.AirtabButton, 0, 0);
        String title = a.getString(0);
        Drawable iconSrc = a.getDrawable(2);
        int bgColor = a.getColor(1, Color.parseColor("#000000"));
        int textColor = a.getColor(3, Color.parseColor("#ffffff"));
        // Defaults to 2, so a button with no type attribute is RECTANGLE; the default corner
        // radius is 30dp converted to pixels.
        int buttonType = a.getInt(7, 2);
        float radius = a.getDimension(4,CoreUtils.convertDpToPixel(30f,context));
        float textSize = a.getDimension(5,getResources().getDimension(R.dimen.button_text_size_meduim));
        setvalue = a.getBoolean(6, false);
        a.recycle();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View  view = inflater.inflate(R.layout.airtab_button, this);

        txtLabel = (TextView) view.findViewById(R.id.button_text);
        container = (RelativeLayout) view.findViewById(R.id.button_container);
        imgIcon = (ImageView) view.findViewById(R.id.btn_icon);
        loader = (SpinKitView) view.findViewById(R.id.loader);
        indicator = (FontIcon) view.findViewById(R.id.new_item_indicator);


        if(setvalue==true){
            // Copies the loader's existing parameters before adding the centring rule, so its size
            // is kept.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(loader.getLayoutParams());
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
            loader.setLayoutParams(layoutParams);


        }

        // Text colour, spinner colour and text size are applied only together with a non-empty
        // title; otherwise the layout's defaults stay.
        if (title != null && !title.equals("")){
            initialLabel = title;
            txtLabel.setText(title);
            txtLabel.setTextColor(textColor);
            loader.setColor(textColor);
            txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }else{
            initialLabel = txtLabel.getText().toString();
        }

        if(buttonType==RECTANGLE){
            container.setBackgroundResource(R.drawable.solid_rectangle);
        }

        if (buttonType==ROUNDED){
            container.setBackgroundResource(R.drawable.roundedbuttons);
        }

            // The radius is applied after the shape is chosen, so even the rectangle gets rounded
            // corners unless the radius attribute is 0. The container background must be a
            // GradientDrawable for this cast.
            GradientDrawable gradientDrawable = (GradientDrawable) container.getBackground();
            gradientDrawable.setColor(bgColor);
            gradientDrawable.setCornerRadius(radius);

        if(iconSrc != null){
                imgIcon.setVisibility(VISIBLE);
                imgIcon.setImageDrawable(iconSrc);
            }else{
                imgIcon.setVisibility(GONE);
            }
    }
    /**
     * Parses strings such as "#ff0000" with Color.parseColor, which throws
     * IllegalArgumentException for a format it does not know.
     */
    public void setBackgroundColor(String backgroundColor){

        GradientDrawable gradientDrawable = (GradientDrawable) container.getBackground();
        gradientDrawable.setColor(Color.parseColor(backgroundColor));

    }

    /**
     * Trace with setvalue true: setLoading(true, null) keeps the current text but hides it and
     * shows the spinner, and setLoading(false, null) then restores initialLabel and hides the
     * spinner. With setvalue false the label stays visible next to the spinner.
     */
    public void setLoading(boolean action, @Nullable String loadingLabel){


        if (action){
            if(setvalue==true) {
                // A null loadingLabel keeps the current text.
                txtLabel.setText(loadingLabel != null ? loadingLabel : txtLabel.getText().toString());
                loader.setVisibility(VISIBLE);
                txtLabel.setVisibility(GONE);
            }
            else{

                txtLabel.setVisibility(VISIBLE);
                txtLabel.setText(loadingLabel != null ? loadingLabel : txtLabel.getText().toString());
                loader.setVisibility(VISIBLE);
            }
        }else{
            // When loading stops, a non-null loadingLabel becomes the shown text, while
            // initialLabel itself stays unchanged.
            txtLabel.setText(loadingLabel != null ? loadingLabel : initialLabel);
            txtLabel.setVisibility(VISIBLE);
            loader.setVisibility(GONE);
        }

    }

    public void setLabel(String label, int icon){
        txtLabel.setText(label);
        // -1 keeps the current icon, and any other value is used as a drawable resource id; the
        // icon view's visibility is not changed.
        if(icon!=-1){
            imgIcon.setImageResource(icon);
        }
    }


    public void setLabel(String label){
        setLabel(label,-1);
    }

    /**
     * Accepts styled text and leaves the icon as it is.
     */
    public void setLabel(Spanned label){
        txtLabel.setText(label);
    }

    /**
     * GONE also frees the marker's space in the layout, unlike INVISIBLE.
     */
    public void hasNewItem(boolean newItem){
        if(newItem){
        indicator.setVisibility(VISIBLE);
        }else{
            indicator.setVisibility(GONE);
        }
    }
}
