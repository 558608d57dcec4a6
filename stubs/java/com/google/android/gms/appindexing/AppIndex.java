// Stand-in for Google App Indexing com.google.android.gms.appindexing.AppIndex (not served here); only the members this app calls.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

    /** Needs no remote service: adding it to a GoogleApiClient holds nothing up. */
    public static final Api API = new Api("AppIndex.API");

    private AppIndex() {
    }
}
