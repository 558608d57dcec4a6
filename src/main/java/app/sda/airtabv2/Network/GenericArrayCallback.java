/*
 * Callback pair for a request that yields a JSON array or an error message.
 */
package app.sda.airtabv2.Network;

import org.json.JSONArray;

public interface GenericArrayCallback {
    public void onSuccess(JSONArray response);

    public void onFail(String error);
}
