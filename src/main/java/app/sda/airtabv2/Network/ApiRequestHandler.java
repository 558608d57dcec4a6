package app.sda.airtabv2.Network;

import com.android.volley.VolleyError;

/**
 * Interface provide callback for retrieving data from server
 *
 */
public interface ApiRequestHandler {
    /**
     * Data obtained from the web server using the Volley lib
     * @param response response body.
     */
    void onDataObtained(String response);

    /**
     * Failures arrive only as a VolleyError, never as text.
     */
    void onDataError(VolleyError response);
}
