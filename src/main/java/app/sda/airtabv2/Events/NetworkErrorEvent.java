/*
 * Wraps a Volley error so that subscribers can read the failure through getError.
 */
package app.sda.airtabv2.Events;

import com.android.volley.VolleyError;

public class NetworkErrorEvent {

    private VolleyError error;

    public NetworkErrorEvent(VolleyError err)
    {
        this.error = err;
    }

    public VolleyError getError() {
        return error;
    }
}
