/*
 * Lets the user enter a verification code of up to six digits on an on-screen keypad and checks it
 * with the server. Continue sends the phone number, code and country code through
 * DataCommunicator.otp_verification. On success it finishes with RESULT_OK; on failure it resets
 * the button and shows the server's message. Resend asks phone_number_Verification for a new code.
 * Messages reach the notification TextView as BottomNotificationEvent posts on EventBus, and they
 * are received only between onStart and onStop.
 */
package app.sda.airtabv2.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class OTPVerificationActivity extends BaseActivity implements  View.OnClickListener {

    @BindView(R.id.tv_verification_code)TextView tv_verification_Code;
    @BindView(R.id.button_continue) AirtabButton button_continue;
    @BindView(R.id.resend_button)AirtabButton resend_button;
    @BindView(R.id.call_button)AirtabButton call_button;
    @BindView(R.id.main_menu_toggle)ImageView main_menu_toggle;
    @BindView(R.id.notification_message)TextView message;

    /**
     * Holds the code text as last built by buildString.
     */
    String number;
    /**
     * Filled from the launching intent's phoneNumber and countryCode extras; each is null if the
     * extra is absent.
     */
    String phone_Number;
    String countryCode;

    Context context;
    public static int REQUEST_FOR_FB = 10;
    public static int REQUEST_FOR_PHONE_SIGNUP = 11;
    /**
     * Created once in onCreate and reused, so extras set by earlier attempts stay on it until
     * overwritten.
     */
    Intent resultIntent;
    DataCommunicator dataCommunicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_phone_number);
        ButterKnife.bind(this);
        context = this;
        resultIntent = new Intent();
        Intent i = getIntent();
        phone_Number=i.getStringExtra("phoneNumber");
        countryCode = i.getStringExtra("countryCode");

        // setLetterSpacing exists only from API 21, so older devices show the code without the
        // extra spacing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            tv_verification_Code.setLetterSpacing(0.7f);

        }
        dataCommunicator = new DataCommunicator(context);
        button_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent as shown; the keypad caps it at six characters, but nothing here requires
                // all six.
                String verification_Number = tv_verification_Code.getText().toString();

                JSONObject data = new JSONObject();
                try {
                    data.put("phone_number",phone_Number);
                    data.put("verification_code",verification_Number);
                    data.put("api_key","YOUR_API_KEY");
                    // Unlike resend, this country code comes from CoreUtils.getCountryCode rather
                    // than the countryCode extra.
                    data.put("country_code", CoreUtils.getCountryCode(context));
                    button_continue.setLoading(true, "VERIFYING CODE");
                    message.setVisibility(View.GONE);
                    dataCommunicator.otp_verification(data, new GenericCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            // Loading stays on because intentResult finishes the activity right
                            // after.
                            button_continue.setLoading(true, "VERIFYING CODE");
                            resultIntent.putExtra("result",true);
                            resultIntent.putExtra("phoneNumber",phone_Number);
                            intentResult();

                        }

                        @Override
                        public void onFail(String error) {
                            button_continue.setLoading(false, "CONTINUE");
                            try {
                                // The error must be JSON with a message key; otherwise the
                                // exception is printed, no notification is posted, and only the
                                // log line below records the raw error.
                                JSONObject err = new JSONObject(error);
                                EventBus.getDefault().post(new BottomNotificationEvent(err.getString("message")));
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            Log.d("AirLog", error);
                            // The activity stays open so the user can retry; these extras matter
                            // only if a later exit returns resultIntent.
                            resultIntent.putExtra("result",false);
                            resultIntent.putExtra("phoneNumber",phone_Number);

                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


        resend_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resend_button.setLoading(true, "SENDING VERIFICATION CODE");
                JSONObject data = new JSONObject();
                try {
                    // Parsed from the extra and sent as a number, so the extra must hold only
                    // digits.
                    data.put("country_code", Integer.valueOf(countryCode));
                    data.put("phone_number", phone_Number);
                    message.setVisibility(View.GONE);
                    dataCommunicator.phone_number_Verification(data, new GenericCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            resend_button.setLoading(false, "RESEND CODE");
                            // For example, countryCode "1" and phone "5551234567" show "Code sent
                            // to (+1) 5551234567".
                            EventBus.getDefault().post(new BottomNotificationEvent("Code sent to (+" + countryCode + ") " + phone_Number));
                        }

                        @Override
                        public void onFail(String error) {
                            resend_button.setLoading(false, "FAILED... RETRY");
                            try {
                                JSONObject errorObj = new JSONObject(error);
                                EventBus.getDefault().post(new BottomNotificationEvent(errorObj.getString("message")));
                            }
                            catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new BottomNotificationEvent("JSON Exception !!"));
                }

            }
        });

        main_menu_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu toggle exits with result code 1, distinct from back's 0, and flag
                // false.
                resultIntent.putExtra("flag", false);
                setResult(1,resultIntent);
                finish();

            }
        });

    }

    /**
     * Keypad handler: the backspace button removes the last digit, and any other button appends
     * its tag text. Every digit view therefore needs a tag, or getTag().toString() throws.
     */
    public void Onclick(View v) {
        String buttonPressed;
        if (v.getId() == R.id.button_backspace) {

            buttonPressed = "x";
            number = buildString(buttonPressed);
            tv_verification_Code.setText(number);
        } else {

            buttonPressed = v.getTag().toString();
            number = buildString(buttonPressed);
            tv_verification_Code.setText(number);
        }
    }
    /**
     * Reads the TextView rather than the field, so edits always start from what is shown. For
     * example, "123" plus "4" gives "1234"; at "123456" further digits are ignored; "x" on ""
     * leaves "".
     */
    private String buildString(String pressed) {
        number = tv_verification_Code.getText().toString();
        if (pressed.equals("x")) {
            if (number.length() > 0) {
                number = number.substring(0, number.length() - 1);
            }
        } else {
            if (number.length() < 6) {
                number += pressed;
            }
        }
        return number;
    }

    @Override
    public void onClick(View v) {
    }
    public void intentResult(){
        // -1 is Activity.RESULT_OK; the caller reads result and phoneNumber from the extras.
        setResult(-1, resultIntent);
        finish();


    }
    @Override
    public void onBackPressed() {
        resultIntent.putExtra("flag", false);
        // 0 is Activity.RESULT_CANCELED.
        setResult(0,resultIntent);
        super.onBackPressed();
    }

    /**
     * Called on posted BottomNotificationEvents while this activity is registered, which happens
     * in onStart; each one replaces the previous message text.
     */
    @Subscribe
    public void onMessage(BottomNotificationEvent event) {
        message.setText(event.Message);
        message.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if a subscriber is registered twice, so the check keeps repeated onStart
        // calls safe.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            }
        }

    @Override
    protected void onStop() {
        super.onStop();
        // Once unregistered, events posted while the activity is stopped are not shown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
