package app.sda.airtabv2.Network;

import com.android.volley.VolleyError;

import org.json.JSONArray;

/**
 * Interface provide callback for retrieving data from server
 *
 */
public interface ApiArrayHandler {
    /**
     * Data obtained from the web server using the Volley lib
     * @param response data as a JSON array.
     */
    void onDataObtained( JSONArray response);

    /**
     * Call back error string from volley
     * @param response
     */
    void onDataError(String response);

    /**
     * call back error object from volley
     * @param error
     */
    void onDataError(VolleyError error);


}
