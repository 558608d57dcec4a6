/*
 * Supplies a ListView-style gallery with one image cell per Image, built from the CDN base URL
 * plus the image id. The count and the cells come from the list passed to setData, not from
 * ArrayAdapter's own item storage, so setData must be called before the adapter is asked for a
 * count or a view.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.sda.airtabv2.Model.Image;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VenueGallaryMosaicAdapter extends ArrayAdapter<Object> {

    private Context context;
    private List<Image> values;

    public VenueGallaryMosaicAdapter(Context context) {

        // The super constructor gets no list, so ArrayAdapter's own items stay empty, and the
        // count comes from values instead.
        super(context, R.layout.gallery_single_item);
        this.context = context;
    }

    public void setData(List<Image> values) {
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions past the end of values return null and do not throw.
        if (position >= values.size()) {
            return null;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // convertView is not reused; a new row is inflated on every call.
        View rowView = inflater.inflate(R.layout.adapter_item_gallery, parent, false);
        SimpleDraweeView imageView = (SimpleDraweeView) rowView.findViewById(R.id.image);

        String imageUrl = Endpoints.CDN + values.get(position).imageId;
        ImageUtils.setImage(imageUrl, imageView, false);
        return rowView;
    }
}
