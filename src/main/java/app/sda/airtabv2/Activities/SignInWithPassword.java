/*
 * Sign-in screen that sends an e-mail or phone number plus a password to the server and, on
 * success, hands RESULT_OK with a boolean "flag" extra back to the caller. onCreate binds the
 * views, stores a country-code prefix on the phone field, tints the input underlines white and
 * installs focus listeners that swap between a boxed background and the original tinted drawable.
 * Button clicks go through onClick to login or forgotPassword, and each puts its button into a
 * loading state until the DataCommunicator callback answers. Between onStart and onStop the
 * activity is registered on the default EventBus, and any UserEvent closes it.
 */
package app.sda.airtabv2.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.PrefixEditText;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Events.UserEvent;
import app.sda.airtabv2.Network.ApiObjectHandler;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.NotificationHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInWithPassword extends BaseActivity implements View.OnClickListener{

    /**
     * These view fields are filled by ButterKnife.bind in onCreate through the generated binding
     * class, so nothing may read them before that call.
     */
    @BindView(R.id.input_phone) PrefixEditText input_phone;
    @BindView(R.id.input_email) EditText input_email;
    @BindView(R.id.input_password) EditText input_password;
    @BindView(R.id.btn_login) AirtabButton btnLogin;
    @BindView(R.id.btn_forgot_password) AirtabButton btnforgot;
    @BindView(R.id.tv_message) TextView txtMessage;

    /**
     * Read once in onCreate and used only to build the phone field's prefix tag.
     */
    String countryCode;
    @BindView(R.id.tv_greet) STextView tv_greet;
    @BindView(R.id.main_menu_toggle) ImageView main_menu_toggle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signin_with_password);
        ButterKnife.bind(this);

        countryCode = CoreUtils.getCountryCode(this);

        // The prefix is stored as the view's tag; a country code of 44 gives "+44 ".
        input_phone.setTag("+" + countryCode + " ");

        statusBarColor(Color.BLACK);


        // The original backgrounds are captured before any focus change replaces them, so the blur
        // branches can restore these same tinted drawables; SRC_ATOP recolours the existing pixels
        // white.
        final Drawable drawable_first = input_email.getBackground();
        drawable_first.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        final Drawable drawable_last = input_password.getBackground();
        drawable_last.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        final Drawable drawable_phone = input_phone.getBackground();
        drawable_phone.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        this.input_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the boxed background is set and padding is applied explicitly; on blur
                // only the drawable is restored, so the 15-pixel padding set here stays.
                if(hasFocus)
                {
                    SignInWithPassword.this.input_email.setBackgroundResource(R.drawable.et_background);
                    SignInWithPassword.this.input_email.setPadding(15,15,15,15);

                }
                else
                {
                    SignInWithPassword.this.input_email.setBackground(drawable_first);
                }
            }
        });


        this.input_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                {
                    SignInWithPassword.this.input_password.setBackgroundResource(R.drawable.et_background);
                    SignInWithPassword.this.input_password.setPadding(15,15,15,15);

                }
                else
                {
                    SignInWithPassword.this.input_password.setBackground(drawable_last);

                }
            }
        });


        this.input_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                {
                    SignInWithPassword.this.input_phone.setBackgroundResource(R.drawable.et_background);
                    // The 87-pixel left inset is reapplied in both branches after each background
                    // change, keeping room on the left of the phone field.
                    SignInWithPassword.this.input_phone.setPadding(87,15,15,15);

                }
                else
                {
                    SignInWithPassword.this.input_phone.setBackground(drawable_phone);
                    SignInWithPassword.this.input_phone.setPadding(87,15,15,15);
                }
            }
        });

        main_menu_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation override comes right after finish so the closing screen slides out
                // to the right.
                finish();
                overridePendingTransition(R.anim.enter_from_left,R.anim.exit_to_right);
            }
        });
        tv_greet.setText(CoreUtils.greet());
        btnLogin.setOnClickListener(this);
        btnforgot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons are ignored.
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_forgot_password:
                forgotPassword();
                break;
        }
    }
    private void forgotPassword() {
        String email;

        email = input_email.getText().toString();

        // Only a fully empty field is rejected locally; whitespace or a malformed address is still
        // sent to the server.
        if(email.equals("")) {
            NotificationHelper.getInstance().notifyLocal("Please enter an e-mail address");
        } else {

            try {
                JSONObject data = new JSONObject();
                data.put("email", email);
                // The body is built before the button enters loading, so a JSONException leaves
                // the button untouched.
                btnforgot.setLoading(true, "");
                DataCommunicator dataCommunicator = new DataCommunicator(SignInWithPassword.this);
                dataCommunicator.forgotPassword(data, new ApiObjectHandler() {
                    @Override
                    public void onDataObtained(JSONObject res) {
                        btnforgot.setLoading(false, "E-mail sent");
                    }

                    @Override
                    public void onDataError(VolleyError error) {
                        // The Volley error is routed to the String overload, so both failure paths
                        // show a notice and restore the button label.
                        onDataError("Unable to send e-mail. Please try again.");
                    }

                    @Override
                    public void onDataError(String error) {
                        NotificationHelper.getInstance().notifyLocal(error);
                        btnforgot.setLoading(false, "FORGOT PASSWORD");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * The button enters loading first. E-mail and phone are each sent only when non-empty, so
     * both, one or neither may appear; the password is always included, even when empty, and no
     * local check stops the request.
     */
    private void login() {
        btnLogin.setLoading(true, "SIGNING IN");
        JSONObject data = new JSONObject();

        try {
            if(input_email.getText().length() > 0) {
                data.put("email", input_email.getText().toString());
            }
            if(input_phone.getText().length() > 0) {
                data.put("phone", input_phone.getText().toString());
            }

            final String password = input_password.getText().toString();
            data.put("password", password);

            DataCommunicator communicator = new DataCommunicator(SignInWithPassword.this);
            communicator.signIn(data, new GenericCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // On success the caller receives RESULT_OK with "flag" set to true, and the
                    // screen closes.
                    Intent i = new Intent();
                    i.putExtra("flag", true);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }

                @Override
                public void onFail(String error) {
                    // A null label is passed when loading ends, and the server's error text is
                    // shown in the message view.
                    btnLogin.setLoading(false, null);
                    txtMessage.setText(error);
                }
            });

        } catch (JSONException e) {
            // If building the body throws, no request is sent and the button stays in its loading
            // state from the first line.
            e.printStackTrace();
        }

    }

    /**
     * Any UserEvent delivered while registered closes the screen, whatever it contains.
     */
    @Subscribe
    public void onUserEvent(UserEvent event) {
        finish();
    }

    @Subscribe
    public void onLoginError(BottomNotificationEvent event) {
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registration here pairs with unregistration in onStop, so events reach this screen only
        // while it is started.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }
}
