/*
 * A raw AsyncTask whose background step only returns null.
 */
package app.sda.airtabv2.Utils;

import android.os.AsyncTask;

public class DBFetchInThread extends AsyncTask {
    @Override
    protected Object doInBackground(Object[] params) {
        return null;
    }
}
