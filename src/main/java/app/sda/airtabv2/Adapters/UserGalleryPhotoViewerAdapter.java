package app.sda.airtabv2.Adapters;

import android.content.Context;

import app.sda.airtabv2.Network.Endpoints;

import org.json.JSONArray;

/**
 * One zoomable page per image id of the current user's "recentPhotos", loaded from the CDN.
 */
public class UserGalleryPhotoViewerAdapter extends UsersPhotoViewerAdapter {

    public UserGalleryPhotoViewerAdapter(Context context, JSONArray photos) {
        super(context, urls(photos));
    }

    private static JSONArray urls(JSONArray photos) {
        JSONArray urls = new JSONArray();
        for (int i = 0; i < photos.length(); i++) {
            urls.put(Endpoints.CDN + photos.optString(i));
        }
        return urls;
    }
}
