/*
 * A list row built from the advanced_list_item layout: an icon on a coloured background, an HTML
 * title, an optional badge, a forward marker and an optional toggle switch. When the row is built
 * with XML attributes, initializeViews reads them, inflates the layout and configures each part.
 * Callers later change the title, badge and switch through the setters.
 */
package app.sda.airtabv2.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;

public class AdvancedListItem extends LinearLayout {

    private TextView title;
    private TextView badgeView;
    private Switch switchView;

    public AdvancedListItem(Context context) {
        super(context);
        initializeViews(context);
    }

    public AdvancedListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }

    public AdvancedListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context);
    }

    /**
     * Inflates the views in the layout.
     *
     * @param context the current context for the view.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.advanced_list_item, this);
    }

    private void initializeViews(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.AdvancedListItem, 0, 0);
        // Attribute indices 0, 1, 3, 4 and 5 give the title, icon, badge text, icon background
        // colour and switch flag; a missing string or drawable comes back null.
        String titleTxt = a.getString(0);
        Drawable iconSrc = a.getDrawable(1);
        String badgeTxt = a.getString(3);
        int badgeColor = a.getColor(4, Color.parseColor("#000000"));
        boolean switch_enabled = a.getBoolean(5, false);
        a.recycle();

        // Reads the raw android:clickable value. parseBoolean gives false for an absent attribute
        // or any text other than "true", so by default the forward marker is hidden.
        boolean clickable = Boolean.parseBoolean(attrs.getAttributeValue("http://schemas.android.com/apk/res/android","clickable"));

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The code below relies on this layout placing the icon, title and badge as this view's
        // children at positions 0, 1 and 2.
        inflater.inflate(R.layout.advanced_list_item, this);

        // Set Item Title
        title = (TextView) getChildAt(1);
        // An absent or empty title leaves the layout's default text untouched.
        if(titleTxt != null && !titleTxt.equals("")){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // FROM_HTML_MODE_LEGACY is 0, so the combined flags equal FROM_HTML_MODE_COMPACT;
                // older platforms use the single-argument fromHtml.
                title.setText(Html.fromHtml(titleTxt, Html.FROM_HTML_MODE_LEGACY| Html.FROM_HTML_MODE_COMPACT), TextView.BufferType.SPANNABLE);
            } else {
                title.setText(Html.fromHtml(titleTxt), TextView.BufferType.SPANNABLE);
            }

        }

        // Set Icon
        ImageView iconView = (ImageView) getChildAt(0);
        if (iconView != null) {
            iconView.setImageDrawable(iconSrc);
            // mutate gives this view its own copy of the background, so recolouring it does not
            // spread to other views that share the drawable. The background must be a
            // GradientDrawable for the cast.
            GradientDrawable gradientDrawable = (GradientDrawable) iconView.getBackground().mutate();
            gradientDrawable.setColor(badgeColor);
        }

        // Item Badge
        badgeView = (TextView) getChildAt(2);
        // With no badge text the badge is removed from the layout. With text it gets a grey circle
        // whatever the colour attribute says, because that attribute colours the icon background.
        if (badgeTxt != null) {
            badgeView.setText(badgeTxt);
            badgeView.setBackground(CoreUtils.drawCircle(context, 5, 5, Color.parseColor("#939393")));
        }else{
            badgeView.setVisibility(View.GONE);
        }

        //List Clickable
        if (!clickable){
            findViewById(R.id.list_item_forward).setVisibility(View.GONE);
        }

        // Has Toggle
        switchView = (Switch)findViewById(R.id.toggle);
        if (switch_enabled){
            switchView.setVisibility(View.VISIBLE);
        }else {
            switchView.setVisibility(View.GONE);
        }
    }


    /**
     * Uses the same HTML parsing as the constructor, without the spannable buffer type.
     */
    public void setItemText(String newText){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            title.setText(Html.fromHtml(newText, Html.FROM_HTML_MODE_LEGACY| Html.FROM_HTML_MODE_COMPACT));
        } else {
            title.setText(Html.fromHtml(newText));
        }
    }

    /**
     * Visibility is not changed, so a badge hidden at construction stays hidden.
     */
    public void setItemBadge(String badgeText,int badgeColor){
        badgeView.setText(badgeText);
        // A colour of 0 selects the default grey, so fully transparent black cannot be used as a
        // badge colour.
        if(badgeColor==0){
            badgeView.setBackground(CoreUtils.drawCircle(getContext(),5,5,Color.parseColor("#939393")));
        }else {
            badgeView.setBackground(CoreUtils.drawCircle(getContext(),5,5,badgeColor));
        }
    }
    /**
     * setChecked notifies the listener set through setSwitchToggleListener whenever the state
     * actually changes.
     */
    public void setSwitchOn(boolean click){
        switchView.setChecked(click);
    }
    /**
     * Wraps the given listener in a new one that forwards each change unchanged, replacing any
     * earlier listener.
     */
    public void setSwitchToggleListener(final CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(buttonView, isChecked);
            }
        });
    }
}
