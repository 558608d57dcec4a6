package app.sda.airtabv2.Network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Interface provide callback for retrieving data from server
 *
 */
public interface ApiObjectHandler {
    /**
     * Data obtained from the web server using the Volley lib
     * @param response data as a JSON object.
     */
    void onDataObtained(JSONObject response);

    /**
     * Receives an error as text, either a message or a raw response body.
     */
    void onDataError(String response);

    /**
     * Receives the Volley error itself, sometimes after a text callback for the same failure.
     */
    void onDataError(VolleyError error);
}
