package app.sda.airtabv2.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Components.TouchImageView;
import app.sda.airtabv2.Events.ImageDeleteEvent;
import app.sda.airtabv2.R;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * One zoomable page per full image url (an avatar url, or CDN urls built by PhotoSquareAdapter).
 * With the remove option "true" each page shows a remove button that posts a sticky
 * ImageDeleteEvent for its position and closes the viewer.
 */
public class UsersPhotoViewerAdapter extends PagerAdapter {

    private Context context;
    private JSONArray urls;
    private String removeOption = "false";

    public UsersPhotoViewerAdapter(Context context, JSONArray urls) {
        this.context = context;
        this.urls = urls;
    }

    /**
     * Only "true" shows the remove button; null or anything else hides it.
     */
    public void setRemoveOption(String removeOption) {
        this.removeOption = removeOption;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.photo_viewer_item, container, false);
        TouchImageView photo = (TouchImageView) page.findViewById(R.id.photo_view);
        View remove = page.findViewById(R.id.remove_photo);
        photo.setMaxZoom(8);
        // A user without an avatar gives an empty url; Picasso then just shows the placeholder.
        String url = urls.optString(position);
        Picasso.with(context).load(url.isEmpty() ? null : url).placeholder(R.drawable.placeholder).into(photo);

        if ("true".equals(removeOption)) {
            remove.setVisibility(View.VISIBLE);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().postSticky(new ImageDeleteEvent(position));
                    ((Activity) context).finish();
                }
            });
        } else {
            remove.setVisibility(View.GONE);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return urls.length();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
