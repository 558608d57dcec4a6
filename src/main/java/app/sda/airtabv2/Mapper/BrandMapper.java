/*
 * Writes brand JSON into stored Brand rows, one row per brand id. map looks up an existing row by
 * id, overwrites its fields and saves it. startMapping runs map over an array and then signals the
 * handler once.
 */
package app.sda.airtabv2.Mapper;

import android.util.Log;

import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Model.Brand;
import app.sda.airtabv2.Utils.CoreUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandMapper extends BaseMapper {

    private SyncHandler syncHandler;

    @Override
    public void map(JSONObject data) {
        Brand brand = new Brand();

        try {

            String brandId = data.getString("id");

            List<Brand> brands = Brand.find(Brand.class, "brand_id=?", brandId);

            // A match reuses the stored row, so a repeated id updates that row in place instead of
            // adding a duplicate.
            if (brands.size() > 0) {
                brand = brands.get(0);
            }

            brand.brandId = brandId;
            brand.deactivated = data.getBoolean("deactivated");
            brand.name = data.getString("name");
            brand.logoImage = CoreUtils.extractString(data, "logoImage");

            brand.json = data.toString();


            brand.save();

        }catch (JSONException jx) {

            // A missing id, deactivated or name key aborts before save, so that brand's stored row
            // stays unchanged.
            EventBus.getDefault().post(new BottomNotificationEvent("Error parsing brand info"));

            Log.e("AirtabParseError", jx.getMessage());
            Log.e("AirtabParseError", data.toString());
        }

    }

    public void startMapping(JSONArray array, SyncHandler syncHandler) {
        for (int i = 0; i < array.length(); i++) {

            try {
                JSONObject b = array.getJSONObject(i);
                map(b);
            } catch (JSONException ex) {
              ex.printStackTrace();
            }
        }
        // Called once with 0 rather than a row id, after the loop ends, even if some elements
        // failed.
        syncHandler.onSync(0);
    }
}
