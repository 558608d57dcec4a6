/*
 * A relative layout that shows a name text, an avatar image and a rating image, both images being
 * Fresco SimpleDraweeViews. The two-argument constructor runs initializeViews, which inflates the
 * layout and applies the optional label and drawables from attributes. The setters later replace
 * the name, or resize an image view and load a URL into it through ImageUtils.
 */
package app.sda.airtabv2.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class CircularAvatarComponent extends RelativeLayout {

    TextView tv_nameofPerson;
    SimpleDraweeView avatarIcon;
    SimpleDraweeView ratingIcon;
    /**
     * Set only by the one-argument constructor.
     */
    Context c;

    public CircularAvatarComponent(Context context) {
        super(context);
        this.c=context;
    }

    public CircularAvatarComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }

    public CircularAvatarComponent(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initializeViews(Context context, AttributeSet attrs) {
        // Index 0 is read as the avatar drawable, index 1 as the rating drawable and index 2 as
        // the name text. Each is applied only when present.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularAvatarComponent, 0, 0);
        String label = a.getString(2);
        Drawable icon_rating = a.getDrawable(1);
        Drawable icon_avatar = a.getDrawable(0);
        a.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view  =  inflater.inflate(R.layout.circleimageavatar, this);

           tv_nameofPerson=(TextView) view.findViewById(R.id.tv_nameofPerson);
           avatarIcon=(SimpleDraweeView) view.findViewById(R.id.avatarIcon);
           ratingIcon =(SimpleDraweeView) view.findViewById(R.id.ratingIcon);


         if(label != null){

           tv_nameofPerson.setText(label);

         }
        if (icon_rating!=null)
            ratingIcon.setImageDrawable(icon_rating);

        if (icon_avatar!=null)
            avatarIcon.setImageDrawable(icon_avatar);

    }
    /**
     * A null name shows four dashes as a placeholder. Any other value, including an empty string,
     * is shown as given.
     */
    public void setPersonname(@Nullable String personname){



        if(personname==null){
            tv_nameofPerson.setText("----");
        }else if(!(personname==null)){
            tv_nameofPerson.setText(personname);

        }
    }
    /**
     * Resizes the avatar through its existing layout params and requests a layout, then passes the
     * URL to ImageUtils.setImage. Height and width are layout-param values, so they are pixels.
     */
    public void setPersonImage(String url,int height ,int width) {
        avatarIcon.getLayoutParams().height = height;
        avatarIcon.getLayoutParams().width  = width;

        avatarIcon.requestLayout();
        ImageUtils.setImage( url,avatarIcon,false);

    }
    /**
     * Same resize-then-load sequence as setPersonImage, applied to the rating image.
     */
    public  void setratingImage(String urls ,int height ,int width){


        ratingIcon.getLayoutParams().height = height;
        ratingIcon.getLayoutParams().width  = width;
        ratingIcon.requestLayout();
        ImageUtils.setImage( urls,ratingIcon,false);


    }

}
