/*
 * A vertical block holding an optional title above an optional subtitle, each an STextView created
 * in code rather than inflated. The texts come from the ATTitleWidget XML attributes at
 * construction, or are set later through setTitle and setSubTitle. The two views are found again
 * by their string tags, so each setter updates an existing view or creates one on first use. Views
 * are appended in the order they are created, so a title made by setTitle after a subtitle already
 * exists sits below it.
 */
package app.sda.airtabv2.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.TextUtility;

public class ATTitleWidget extends LinearLayout {

    private String TITLE_TAG = "ATTitleWidget_Title";
    private String SUBTITLE_TAG = "ATTitleWidget_Subtitle";

    public ATTitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ATTitleWidget, 0, 0);
        // Indices 0 and 1 of the styleable array hold the title and subtitle. Either is null when
        // its attribute is absent, and then that view is not created.
        String title = a.getString(0);
        String subtitle = a.getString(1);
        a.recycle();

        int titleSize = getResources().getDimensionPixelSize(R.dimen.at_block_title_size);
        int subtitleSize = getResources().getDimensionPixelSize(R.dimen.at_subtitle_size);

        // Both dimensions are truncated to whole pixels, and the smaller margin value serves as
        // top and bottom padding.
        int padding = (int) getResources().getDimension(R.dimen.d10);
        int margin = (int) getResources().getDimension(R.dimen.d5);

        setOrientation(LinearLayout.VERTICAL);
        setPadding(padding,margin,padding,margin);


        if (title != null) {
            STextView titleView = new STextView(getContext());
            titleView.setTag(TITLE_TAG);
            titleView.setFontWeight(1);
            // Only this XML title goes through TextUtility.fromHtml; the subtitle is set as plain
            // text.
            titleView.setText(TextUtility.fromHtml(title));
            // Sizes read from dimension resources are already in pixels, hence COMPLEX_UNIT_PX.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
            titleView.setTextColor(ContextCompat.getColor(context,R.color.textColorDark));
            addView(titleView);
        }


        if (subtitle != null) {
            STextView subtitleView = new STextView(getContext());
            subtitleView.setTag(SUBTITLE_TAG);
            subtitleView.setText(subtitle);
            subtitleView.setFontWeight(3);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,subtitleSize);
            subtitleView.setTextColor(ContextCompat.getColor(context,R.color.textColorLight));
            addView(subtitleView);
        }

    }

    public void setSubTitle(String subtitle){
        // findViewWithTag returns null when neither this layout nor any descendant carries the
        // tag, and then a new view is built and appended.
        STextView subTitleView = (STextView) findViewWithTag(SUBTITLE_TAG);
        if (subTitleView == null) {
            subTitleView = new STextView(getContext());
            subTitleView.setTag(SUBTITLE_TAG);
            subTitleView.setFontWeight(3);
            // Unlike the XML path, a subtitle created here uses a fixed 11dip size instead of the
            // at_subtitle_size resource.
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
            subTitleView.setTextColor(ContextCompat.getColor(getContext(),R.color.textColorLight));
            addView(subTitleView);
        }
        subTitleView.setText(subtitle);
    }

    public void setTitle(String title){
        STextView titleView = (STextView) findViewWithTag(TITLE_TAG);
        if (titleView == null) {
            titleView = new STextView(getContext());
            titleView.setTag(TITLE_TAG);
            titleView.setFontWeight(1);
            // Text is set as given with no HTML conversion, unlike a title supplied through XML.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
            titleView.setTextColor(ContextCompat.getColor(getContext(),R.color.textColorDark));
            addView(titleView);
        }
        titleView.setText(title);
    }
}
