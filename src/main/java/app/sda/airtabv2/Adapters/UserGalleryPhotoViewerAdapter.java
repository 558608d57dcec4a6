package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Components.TouchImageView;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;

/**
 * One zoomable page per image id of the current user's "recentPhotos", loaded from the CDN.
 */
public class UserGalleryPhotoViewerAdapter extends PagerAdapter {

    private Context context;
    private JSONArray photos;

    public UserGalleryPhotoViewerAdapter(Context context, JSONArray photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.photo_viewer_item, container, false);
        TouchImageView photo = (TouchImageView) page.findViewById(R.id.photo_view);
        photo.setMaxZoom(8);
        Picasso.with(context).load(Endpoints.CDN + photos.optString(position)).placeholder(R.drawable.placeholder).into(photo);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return photos.length();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
