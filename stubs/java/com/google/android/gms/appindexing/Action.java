// Stand-in for Google App Indexing com.google.android.gms.appindexing.Action (not served here); only the members this app calls.
package com.google.android.gms.appindexing;

import android.os.Bundle;

public final class Action extends Thing {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    private Action(Bundle properties) {
        super(properties);
    }

    public static final class Builder {

        private final Bundle properties = new Bundle();

        public Builder(String actionType) {
            properties.putString("type", actionType);
        }

        public Builder setObject(Thing thing) {
            properties.putBundle("object", thing.properties);
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            properties.putString("actionStatus", actionStatus);
            return this;
        }

        public Action build() {
            return new Action(new Bundle(properties));
        }
    }
}
