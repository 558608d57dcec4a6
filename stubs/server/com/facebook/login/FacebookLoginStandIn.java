// Stand-in for Facebook's sign-in service: the login screen that the served SDK's FacebookActivity shows
// needs the Facebook app or facebook.com, which can't be had here. Given the intent the SDK started for
// it, this gives back the result that screen returns once a Facebook user has signed in and allowed the
// asked permissions: an access token for that user (one of GraphStandIn's accounts).
package com.facebook.login;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.GraphStandIn;

public final class FacebookLoginStandIn {

    private FacebookLoginStandIn() {
    }

    public static Intent signIn(Intent loginIntent, String facebookUserId) {
        LoginClient.Request request = loginIntent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken(GraphStandIn.tokenOf(facebookUserId), request.getApplicationId(), facebookUserId,
                request.getPermissions(), null, AccessTokenSource.WEB_VIEW, null, null, null);
        Bundle result = new Bundle();
        result.putParcelable(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
        return new Intent().putExtras(result);
    }
}
