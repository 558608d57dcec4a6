/*
 * Replaces the stored login with the one in a login response. User fields are read from the nested
 * "data" object, while the id, token and timestamps come from the top level. The saved row id goes
 * to syncHandler when one is set.
 */
package app.sda.airtabv2.Mapper;

import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.Utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMapper {

    public SyncHandler syncHandler;

    public void map(JSONObject data) {

        try {

            // Read before the delete below, so a response without "data" throws here and the
            // previous login survives.
            JSONObject userdata = data.getJSONObject("data");

            // we only want to store ONE user object
            Login.deleteAll(Login.class);

            Login user = new Login();
            user.firstName = CoreUtils.extractString(userdata, "firstName");
            user.lastName = CoreUtils.extractString(userdata, "lastName");
            user.email = CoreUtils.extractString(userdata, "email");
            user.phone = CoreUtils.extractString(userdata, "phone");
            user.descriptionText = CoreUtils.extractString(userdata, "descriptionText");
            user.role = CoreUtils.extractString(userdata, "userRole");
            user.imageId = CoreUtils.extractString(userdata, "imageId");
            user.userId = CoreUtils.extractString(data, "id");
            user.setToken(CoreUtils.extractString(data, "token"));

            // A missing flag reads as false, so the user is still saved after the old login is
            // deleted.
            user.accepted = userdata.optBoolean("accepted");
            user.isPrivate = userdata.optBoolean("isPrivate");
            user.createdAt = CoreUtils.parseDate(CoreUtils.extractString(data, "createdAt"));
            user.updatedAt = CoreUtils.parseDate(CoreUtils.extractString(data, "updatedAt"));

            // Since every Login row was deleted above, this is the only Login left after a
            // successful map.
            long dbId = user.save();

            if (syncHandler != null) {
                syncHandler.onSync(dbId);
            }

        } catch (JSONException j) {
            j.printStackTrace();
        }
    }
}
