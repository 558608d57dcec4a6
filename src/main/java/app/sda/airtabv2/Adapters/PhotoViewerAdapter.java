package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Components.TouchImageView;
import app.sda.airtabv2.Model.Image;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One zoomable page per stored venue Image, loaded from Endpoints.CDN + imageId.
 */
public class PhotoViewerAdapter extends PagerAdapter {

    private Context context;
    private List<Image> images;

    public PhotoViewerAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.photo_viewer_item, container, false);
        TouchImageView photo = (TouchImageView) page.findViewById(R.id.photo_view);
        photo.setMaxZoom(8);
        Picasso.with(context).load(Endpoints.CDN + images.get(position).imageId).placeholder(R.drawable.placeholder).into(photo);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
