/*
 * Clears the stored login, lets UserHelper rebuild the current user from the response, and passes
 * the returned row id to syncHandler when one is set.
 */
package app.sda.airtabv2.Mapper;

import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Model.user.Login;

import org.json.JSONObject;

public class SigninwithTokenMapper  {

    public SyncHandler syncHandler;

    public void map(JSONObject data) {

        // delete old user from device
        Login.deleteAll(Login.class);

        long dbId = UserHelper.getInstance().updateCurrentUser(data,null);

        if (syncHandler != null) {
            syncHandler.onSync(dbId);
        }

    }
}
