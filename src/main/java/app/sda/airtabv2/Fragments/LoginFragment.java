/*
 * Sign-in screen offering three routes: Facebook login, phone sign-up and password sign-in. The
 * Facebook route goes from the LoginButton callback to a Graph "me" request, builds the JSON
 * params object from the profile, and sends it with the access token through
 * DataCommunicator.signinwithFB; success posts a SignInEvent on the default EventBus. Phone
 * sign-up and password sign-in start activities for result, and onActivityResult dispatches on the
 * request code, chaining phone sign-up into ProfileEditActivity. The params and fb_Token fields
 * are shared between the Facebook callback and later result handling, so that callback must have
 * run before a REQUEST_FB_SIGNUP result uses them.
 */
package app.sda.airtabv2.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sda.airtabv2.Activities.ContactVerification;
import app.sda.airtabv2.Activities.ProfileEditActivity;
import app.sda.airtabv2.Activities.SignInWithPassword;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Events.SignInEvent;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.facebook_button)
    AirtabButton facebook_button;
    @BindView(R.id.tv_create_account)
    TextView tv_create_account;
    @BindView(R.id.tv_header_title)
    TextView tv_header_title;
    @BindView(R.id.fbLoginButton)
    LoginButton fbLoginButton;
    @BindView(R.id.contact_verification_button)
    AirtabButton btnSignInWithPassword;
    @BindView(R.id.create_Account_button)
    AirtabButton create_Account_button;
    NavigationHelper navigationHelper;
    DataCommunicator dataCommunicator;
    /**
     * Built in the Graph callback and read again in onActivityResult and verifyMobileNumber; stays
     * null until a Facebook profile has arrived.
     */
    JSONObject params = null;
    private CallbackManager callbackManager;
    /**
     * fb_Token is set from the login's access token and reused for every later signinwithFB call.
     */
    String email, name, phonenumer, fb_Token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before the callback manager is created and before the LoginButton
        // is configured in onCreateView.
        FacebookSdk.sdkInitialize(getContext());
        // Receives the results forwarded from onActivityResult; without that forwarding the
        // FacebookCallback registered below would not fire.
        callbackManager = CallbackManager.Factory.create();
        navigationHelper = new NavigationHelper(getContext());


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.sign_in, container, false);
        // Fills the @BindView fields from the inflated layout; every field access below depends on
        // this running first.
        ButterKnife.bind(this, view);
        dataCommunicator = new DataCommunicator(getContext());

        // The four phrases are joined with a separator produced by Html.fromHtml from an HTML
        // numeric entity, and the Spanned result is concatenated as text.
        tv_header_title.setText("My specials " + Html.fromHtml("&#8226") + " local events " + Html.fromHtml("&#8226") + " bartender profiles " + Html.fromHtml("&#8226") + " recipes");

        List<String> permissions = Arrays.asList("public_profile", "email",
                "user_birthday", "user_friends", "user_mobile_phone");
        fbLoginButton.setReadPermissions(permissions);
        // Ties the login flow to this fragment, so its result arrives in this fragment's
        // onActivityResult.
        fbLoginButton.setFragment(this);
        fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                final AccessToken accessToken = loginResult.getAccessToken();
                // Kept in a field because onActivityResult repeats the sign-in with the same
                // token.
                fb_Token = accessToken.getToken();

                // onCompleted runs once the asynchronous profile request finishes, carrying the
                // returned profile as a JSONObject.
                GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        facebook_button.setLoading(true, "signing in");

                        // A fresh object each time, so a repeated login replaces any earlier
                        // profile data.
                        params = new JSONObject();
                        String s;
                        try {

                            params.put("firstName", CoreUtils.extractString(object, "first_name"));
                            params.put("lastName", CoreUtils.extractString(object, "last_name"));
                            String em = CoreUtils.extractString(object, "email");

                            // Email and phone are put only when non-empty, so a missing value
                            // leaves the key out instead of sending a blank.
                            if (!em.equals("")) params.put("email", em);
                            String m = CoreUtils.extractString(object, "mobile");
                            if (!m.equals("")) params.put("phone", m);
                            String g = CoreUtils.extractString(object, "gender");
                            // Only the exact string "male" maps to "M"; anything else, including
                            // "female" or an empty string, maps to "F".
                            if (g.equals("male")) {
                                s = "M";
                            } else {
                                s = "F";
                            }
                            params.put("gender", s);

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        GenericCallback callback = new GenericCallback() {

                            @Override
                            public void onSuccess(JSONObject response) {
                                // The loading state is left on here; only the failure path resets
                                // the button.
                                EventBus.getDefault().post(new SignInEvent());
                            }

                            @Override
                            public void onFail(String error) {
                                // Restores the button label and shows the server's error text
                                // through a BottomNotificationEvent.
                                facebook_button.setLoading(false, "facebook");
                                EventBus.getDefault().post(new BottomNotificationEvent(error));
                            }
                        };

                        dataCommunicator.signinwithFB(fb_Token, params, callback);
                    }
                });
                Bundle parameters = new Bundle();
                // Selects the profile fields the Graph API returns; first_name, last_name, email
                // and gender are the ones read above.
                parameters.putString("fields", "id,name,email,gender,birthday,first_name,last_name");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancelling only clears the loading state; no event is posted.
                facebook_button.setLoading(false, "facebook");
            }

            @Override
            public void onError(FacebookException error) {

                Log.e("FB Token>>>>>>>", error.getMessage());
                facebook_button.setLoading(false, "facebook");
                EventBus.getDefault().post(new BottomNotificationEvent(error.getMessage()));

            }
        });

        create_Account_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent contactVerificationIntent = new Intent(getContext(), ContactVerification.class);
                // REQUEST_PHONE_SIGNUP routes this screen's result to the phone sign-up branch of
                // onActivityResult.
                startActivityForResult(contactVerificationIntent, ContactVerification.REQUEST_PHONE_SIGNUP);
            }
        });

        btnSignInWithPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent passwordSignInIntent = new Intent(getContext(), SignInWithPassword.class);
                // REQUEST_PHONE_LOGIN routes this result to the branch that posts SignInEvent on
                // RESULT_OK.
                startActivityForResult(passwordSignInIntent, ContactVerification.REQUEST_PHONE_LOGIN);
            }
        });
        facebook_button.setVisibility(View.VISIBLE);
        facebook_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible button delegates to the hidden LoginButton, so the outcome reaches
                // the callback registered above.
                facebook_button.setLoading(true, "Connecting to facebook");
                fbLoginButton.performClick();
            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code so that Facebook's own login result reaches callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // This result comes from the ContactVerification started in verifyMobileNumber and depends
        // on params and fb_Token set by the Facebook flow.
        if (requestCode == ContactVerification.REQUEST_FB_SIGNUP) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing "result" extra defaults to false and is treated as an unverified
                // number.
                boolean result = data.getBooleanExtra("result", false);
                if (result) {
                    try {

                        String em = data.getStringExtra("phoneNumber");
                        // Adds the verified number as "mobile" and repeats the Facebook sign-in
                        // with the enlarged params.
                        params.put("mobile", em);
                        GenericCallback callback = new GenericCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {

                                EventBus.getDefault().post(new SignInEvent());
                            }

                            @Override
                            public void onFail(String error) {
                            }
                        };
                        dataCommunicator.signinwithFB(fb_Token, params, callback);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    EventBus.getDefault().post(new BottomNotificationEvent("Please provide a valid phone number to create account"));
                }

            }
            // On cancel the sign-in is repeated with params as they stand, and the hosting
            // activity finishes when it succeeds.
            if (resultCode == Activity.RESULT_CANCELED) {
                GenericCallback callback = new GenericCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        getActivity().finish();
                    }

                    @Override
                    public void onFail(String error) {
                    }
                };
                dataCommunicator.signinwithFB(fb_Token, params, callback);
            }
        }

        if (requestCode == ContactVerification.REQUEST_PHONE_SIGNUP) {
            if (resultCode == Activity.RESULT_OK) {
                boolean result = data.getBooleanExtra("result", false);
                // Continues to ProfileEditActivity only when verification reports true.
                if (result) phoneSignUpProcess(data);
            }
        }
        // Handled only when the password screen returns RESULT_OK, so backing out posts no
        // SignInEvent.
        if (requestCode == ContactVerification.REQUEST_PHONE_LOGIN && resultCode == Activity.RESULT_OK) {

            // Registers the hosting activity when no subscriber for SignInEvent exists, so the
            // post below has a receiver.
            if (!EventBus.getDefault().hasSubscriberForEvent(SignInEvent.class))
                EventBus.getDefault().register(getActivity());
            EventBus.getDefault().post(new SignInEvent());

        }

        // The request code used by phoneSignUpProcess for ProfileEditActivity.
        if (requestCode == ContactVerification.REQUEST_SignUp) {
            if (resultCode == Activity.RESULT_OK) {
                // Unlike the login branch, this checks whether the activity itself is registered
                // rather than whether SignInEvent has any subscriber.
                if (!EventBus.getDefault().isRegistered(getActivity()))
                    EventBus.getDefault().register(getActivity());
                EventBus.getDefault().post(new SignInEvent());
            }
        }
    }

    private void phoneSignUpProcess(Intent data) {
        // Copies the names and phone number from the verification result into a "data" bundle;
        // ProfileEditActivity's result comes back under REQUEST_SignUp.
        Intent intent = new Intent(getContext(), ProfileEditActivity.class);
        Bundle bundel = new Bundle();
        bundel.putString("firstName", data.getStringExtra("firstName"));
        bundel.putString("lastName", data.getStringExtra("lastName"));
        bundel.putString("phoneNumber", data.getStringExtra("phoneNumber"));
        intent.putExtra("data", bundel);
        startActivityForResult(intent, ContactVerification.REQUEST_SignUp);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void verifyMobileNumber(String num) {
        Intent i = new Intent(getContext(), ContactVerification.class);
        i.putExtra("mobileNumber", num);
        // getString throws on the first missing key, which skips the remaining extras; the
        // activity is still started afterwards.
        try {
            i.putExtra("firstName", params.getString("firstName"));
            i.putExtra("lastName", params.getString("lastName"));
            i.putExtra("mobile", params.getString("mobile"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // REQUEST_FB_SIGNUP sends the verification result to the first branch of onActivityResult.
        startActivityForResult(i, ContactVerification.REQUEST_FB_SIGNUP);
    }

}
