// Stand-in for the AWS SDK's com.amazonaws.auth.CognitoCachingCredentialsProvider, on the
// test class path only, where it is found before the served aws-android-sdk-core class: the real one
// gets its credentials from Amazon Cognito's server, which can't be had here. It gives plain session
// credentials for the identity pool (the SNS stand-in does not check signatures); only the members
// this app calls.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {

    private final String identityPoolId;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
    }

    @Override
    public AWSSessionCredentials getCredentials() {
        return new BasicSessionCredentials("STAND-IN-ACCESS-KEY", "stand-in-secret-key", identityPoolId);
    }

    @Override
    public void refresh() {
    }
}
