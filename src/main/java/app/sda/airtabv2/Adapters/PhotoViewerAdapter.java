/*
 * Turns stored venue Image records into CDN urls and passes them to UsersPhotoViewerAdapter, which
 * does all the paging and loading.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;

import app.sda.airtabv2.Model.Image;
import app.sda.airtabv2.Network.Endpoints;

import org.json.JSONArray;

import java.util.List;

/**
 * One zoomable page per stored venue Image, loaded from Endpoints.CDN + imageId.
 */
public class PhotoViewerAdapter extends UsersPhotoViewerAdapter {

    public PhotoViewerAdapter(Context context, List<Image> images) {
        super(context, urls(images));
    }

    /**
     * Static so it can run inside the super call, before the object exists; list order becomes
     * page order.
     */
    private static JSONArray urls(List<Image> images) {
        JSONArray urls = new JSONArray();
        for (Image image : images) {
            urls.put(Endpoints.CDN + image.imageId);
        }
        return urls;
    }
}
