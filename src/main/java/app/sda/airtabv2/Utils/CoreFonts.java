/*
 * Loads typefaces from the app's assets into static fields and hands them out by numeric type
 * code, with regular being the same typeface as medium. The instance needs a context through init
 * before readFonts or getResourceSize can run. Until readFonts runs, every getFont call returns
 * null. applyFontToChildTextViews walks a view tree breadth first and sets the regular typeface on
 * each TextView and on the hint of each TextInputLayout.
 */
package app.sda.airtabv2.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/*
CoreFonts reads the fonts from the assets folder & keeps them in the class
Call "readFonts" to ensure all fonts are loaded
Use "getFont" to get a font with respective font style
This will be used as singleton
Do not forget to call init to initialize
 */
public class CoreFonts {
    private static CoreFonts mInstance = null;
    /**
     * Type codes for getFont; any other value falls back to the regular typeface.
     */
    public static final int FONT_TYPE_REGULAR = 2;
    public static final int FONT_TYPE_BOLD = 1;
    public static final int FONT_TYPE_MEDIUM = 3;
    public static final int FONT_TYPE_ICON = 4;
    private String string;
    private Context appContext;
    public static final float LineSpacing = 0.0f;
    private static Typeface FONT_REGULAR;
    private static Typeface FONT_BOLD;
    private static Typeface FONT_MEDIUM;
    private static Typeface FONT_ICON;

    public static String BOLD_PATH;
    public static String MEDIUM_PATH;

    /*
    Ensure that we need to call init to initialize this parameter
     */
    public static CoreFonts getInstance() {
        if (mInstance == null) {
            mInstance = new CoreFonts();
        }
        return mInstance;
    }
    public void init(Context context){
        appContext = context;
    }

    public void readFonts(){
        BOLD_PATH = appContext.getAssets() + "fonts/AvenirNextLTPro-Bold.otf";
        MEDIUM_PATH = appContext.getAssets() + "fonts/AvenirLTStd-Medium.otf";
        FONT_BOLD = Typeface.createFromAsset(appContext.getAssets(),"fonts/AvenirNextLTPro-Bold.otf");
        FONT_MEDIUM = Typeface.createFromAsset(appContext.getAssets(),"fonts/AvenirLTStd-Medium.otf");
        FONT_REGULAR = FONT_MEDIUM;
        FONT_ICON = Typeface.createFromAsset(appContext.getAssets(),"fonts/FontAwesome.otf");
    }
    public Typeface getFont(int fontType){
        switch (fontType){
            case FONT_TYPE_REGULAR:
                return FONT_REGULAR;
            case FONT_TYPE_BOLD:
                return FONT_BOLD;
            case FONT_TYPE_MEDIUM:
                return FONT_MEDIUM;
            case FONT_TYPE_ICON:
                return FONT_ICON;
            default:
                return FONT_REGULAR;
        }
    }
    public Typeface getFont(){
        return FONT_REGULAR;
    }

    public void applyFontToChildTextViews(View rootView){
        List<View> mViewList = getAllChildrenBFS(rootView);
        for (int i = 0; i < mViewList.size(); i++) {
            View view = mViewList.get(i);
            if (view instanceof TextView) {
                TextView tv = ((TextView) view);
                // Code 2 is FONT_TYPE_REGULAR. The root view is itself in the list, so a TextView
                // root is restyled too.
                tv.setTypeface(getFont(2));
            }
            if (view instanceof TextInputLayout) {
                TextInputLayout til = ((TextInputLayout) view);
                til.getEditText().setTypeface(getFont(2));
                // The floating hint is drawn by a private helper with its own paint, so reflection
                // reaches the support library's mCollapsingTextHelper and its mTextPaint. If those
                // fields are missing, the exception is printed and only the hint keeps its old
                // typeface.
                try {
                    Field cthf = til.getClass().getDeclaredField("mCollapsingTextHelper");
                    cthf.setAccessible(true);
                    Object cth = cthf.get(til);
                    Field tpf = cth.getClass().getDeclaredField("mTextPaint");
                    tpf.setAccessible(true);
                    ((TextPaint) tpf.get(cth)).setTypeface(getFont(2));
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
    }
    /**
     * Returns the root followed by all its descendants in level order, using the head of the list
     * as a queue; a view that is not a ViewGroup adds no children.
     */
    private List<View> getAllChildrenBFS(View v){
        List<View> visited = new ArrayList<View>();
        List<View> unvisited = new ArrayList<View>();
        unvisited.add(v);

        while (!unvisited.isEmpty()){
            View child = unvisited.remove(0);
            visited.add(child);
            if(!(child instanceof ViewGroup)) continue;
            ViewGroup group = (ViewGroup)child;
            final int childCount = group.getChildCount();
            for(int i=0; i<childCount; i++) unvisited.add(group.getChildAt(i));
        }
        return visited;
    }

    /**
     * Converts a dimension resource to whole pixels for the current display, so init must have run
     * first.
     */
    public int getResourceSize(int id){
        return appContext.getResources().getDimensionPixelSize(id);
    }
}
