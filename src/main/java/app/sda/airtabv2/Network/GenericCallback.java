/*
 * Callback pair for a request that yields a JSON object or an error message.
 */
package app.sda.airtabv2.Network;

import org.json.JSONObject;

public interface GenericCallback {
    public void onSuccess(JSONObject response);

    public void onFail(String error);
}
