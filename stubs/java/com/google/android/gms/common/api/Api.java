// Stand-in for Google Play services com.google.android.gms.common.api.Api (the service is not
// runnable under Robolectric); only the members this app calls.
package com.google.android.gms.common.api;

/** Names an API added to a GoogleApiClient; the stand-in's APIs need no connection of their own. */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
