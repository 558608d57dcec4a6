/*
 * Collects a first name, a last name and a phone number, checks that none is empty, then sends the
 * country code and number through DataCommunicator to request a confirmation code. On success it
 * opens OTPVerificationActivity for a result. When that returns RESULT_OK with a true "result"
 * extra, the names and number are added to the returned intent and passed back to this activity's
 * caller. Request failures arrive as JSON text, and their "message" is posted on EventBus as a
 * BottomNotificationEvent, which this activity receives in onMessage while it is registered
 * between onStart and onStop.
 */
package app.sda.airtabv2.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.PrefixEditText;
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

public class ContactVerification extends BaseActivity {

    @BindView(R.id.input_firstname) EditText input_firstname;
    @BindView(R.id.input_lastname) EditText input_lastname;
    @BindView(R.id.input_phone) PrefixEditText input_phone;
    @BindView(R.id.btn_login) AirtabButton btn_login;
    @BindView(R.id.tv_message) TextView tv_message;
    @BindView(R.id.tv_terms) TextView tv_terms;
    @BindView(R.id.main_menu_toggle) ImageView main_menu_toggle;
    @BindView(R.id.tv_greet) TextView greeting;
    @BindView(R.id.notification_message) TextView message;
    @BindView(R.id.phone) TextInputLayout phone;

    public static final int REQUEST_PHONE_LOGIN = 5643;

    public static final String ACTION_PHONE = "AC_PH";
    public static final String ACTION_FB = "AC_FB";

    /**
     * Key of the intent extra that onCreate reads to prefill the phone field.
     */
    public static final String mobileNumber = "mobileNumber";

    Context context;
    String phoneNumber;
    /**
     * Must be a decimal string, because it is parsed with Integer.valueOf when the request is
     * built.
     */
    String countryCode;

    public static int REQUEST_FB_SIGNUP = 1234;
    public static int REQUEST_PHONE_SIGNUP = 1235;
    public static int REQUEST_EMAIL_SIGNUP = 1236;

    public static final int REQUEST_SignUp = 100;
    public static int RESPONSE_CODE = 4321;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_verification);
        ButterKnife.bind(this);

        this.context = this;
        countryCode = CoreUtils.getCountryCode(this);

        tv_terms.setText("After tapping Send Confirmation Code , you'll receive a code via SMS to confirm the number you entered. " +
                "You can select call me on the next screen to receive a call if needed. SMS fees, call and / or data rates may apply");

        greeting.setText(CoreUtils.greet());

        // The phone field's tag becomes the dialing prefix; a country code of "1" gives "+1 ".
        input_phone.setTag("+" + countryCode + " ");

        phoneNumber = getIntent().getStringExtra(mobileNumber);

        if (phoneNumber != null){
            input_phone.setText(phoneNumber);
        }

        String firstName = getIntent().getStringExtra("firstName");
        String lastName = getIntent().getStringExtra("lastName");
        String mobile = getIntent().getStringExtra("mobile");

        if (firstName != null){
            input_firstname.setText(firstName);
        }

        if (lastName != null){
            input_lastname.setText(lastName);
        }

        // This runs after the mobileNumber prefill, so when both extras are present the "mobile"
        // value is the one left in the field.
        if (mobile != null){
            input_phone.setText(mobile);
        }

        input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The explanatory message appears as soon as the field has any text and disappears
                // when it is cleared.
                if (s.length() != 0){
                    input_phone.setCompoundDrawablePadding(2);
                    tv_message.setVisibility(View.VISIBLE);
                    tv_message.setText("Here's the deal. We are giving you free drinks. A lot of them. " +
                            "So we need to confirm your account by validating your number.");
                }else {
                    tv_message.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        input_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's Done action runs the same validation and request as tapping the
                // button, then hides the keyboard; other actions return false so their default
                // handling still happens.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btn_login.performClick();
                    handled = true;
                    InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input_phone.getWindowToken(), 0);
                }
                return handled;
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean valid = true;
                String firstname = input_firstname.getText().toString();
                String lastname = input_lastname.getText().toString();

                // Only a zero-length value fails here; a value made only of spaces passes.
                if (firstname.isEmpty() || firstname.equals("")){
                    valid = false;
                    input_firstname.setError("This cannot be empty");
                }
                if (lastname.isEmpty() || lastname.equals("")){
                    valid = false;
                    input_lastname.setError("This cannot be empty");
                }
                if (input_phone.getText().toString().isEmpty() || input_phone.getText().toString().equals("")){
                    valid = false;
                    input_phone.setError("This cannot be empty");
                }
                // All three checks run before this test, so every empty field shows its error at
                // the same time.
                if (valid){

                    // Declared final so the callback can read it; this local hides the field of
                    // the same name.
                    final String phoneNumber = input_phone.getText().toString();

                    DataCommunicator dataCommunicator = new DataCommunicator(context);
                    JSONObject data = new JSONObject();

                    try {
                        // The country code is sent as a number, for example "91" becomes 91.
                        data.put("country_code", Integer.valueOf(countryCode));
                        data.put("phone_number", phoneNumber);

                        // The button enters its loading state before the call, and each callback
                        // resets it; the old error message is hidden so a stale one is not shown.
                        btn_login.setLoading(true,"Requesting Code");
                        message.setVisibility(View.GONE);

                        dataCommunicator.phone_number_Verification(data, new GenericCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                btn_login.setLoading(false,"Send Confirmation Code");

                                Intent intent = new Intent(ContactVerification.this, OTPVerificationActivity.class);
                                intent.putExtra("phoneNumber",phoneNumber);
                                intent.putExtra("countryCode",countryCode);
                                // onActivityResult does not check this request code, so any
                                // RESULT_OK result with a true "result" extra counts as verified.
                                startActivityForResult(intent,1);
                            }

                            @Override
                            public void onFail(String error) {
                                btn_login.setLoading(false,"Failed...Retry ?");

                                // The error is expected to be JSON with a "message" string; if it
                                // does not parse, only a stack trace is printed and no
                                // notification appears.
                                try {
                                    JSONObject errorObj = new JSONObject(error);
                                    EventBus.getDefault().post(new BottomNotificationEvent(errorObj.getString("message")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A local JSON failure is shown through the same bus as a server error.
                        EventBus.getDefault().post(new BottomNotificationEvent("JSON Exception !!"));
                    }
                }
            }
        });

        // Each field's original background is saved and tinted white before the focus listeners
        // replace it, so losing focus can restore it.
        final Drawable drawable_first = input_firstname.getBackground();
        drawable_first.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);

        final Drawable drawable_last = input_lastname.getBackground();
        drawable_last.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);

        final Drawable drawable_phone = input_phone.getBackground();
        drawable_phone.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);

        input_firstname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    input_firstname.setBackgroundResource(R.drawable.et_background);
                    // Setting a background resource can replace the view's padding with the
                    // drawable's padding, so the padding is applied again afterwards.
                    input_firstname.setPadding(15, 15, 15, 15);
                } else {
                    input_firstname.setBackground(drawable_first);
                }
            }
        });

        input_lastname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    input_lastname.setBackgroundResource(R.drawable.et_background);
                    input_lastname.setPadding(15, 15, 15, 15);
                }else {
                    input_lastname.setBackground(drawable_last);
                }
            }
        });

        input_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    input_phone.setBackgroundResource(R.drawable.et_background);
                    // The phone field keeps a left padding of 87 in both focus states, while the
                    // name fields set their padding only when they gain focus.
                    input_phone.setPadding(87, 15, 15, 15);
                }else {
                    input_phone.setBackground(drawable_phone);
                    input_phone.setPadding(87, 15, 15, 15);
                }
            }
        });

        main_menu_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The slide transition is set right after finish so that it applies to this exit.
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The cancel result is set before super.onBackPressed finishes the activity, so the caller
        // gets RESULT_CANCELED with "result" set to false.
        Intent i = new Intent();
        i.putExtra("result", false);
        setResult(Activity.RESULT_CANCELED,i);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK){
            // Reads the returned intent without a null check, so a RESULT_OK result must come with
            // an intent.
            boolean flag = data.getBooleanExtra("result",false);

            if (flag){
                // The child's result intent is extended with the three entered values and
                // forwarded unchanged otherwise.
                data.putExtra("firstName", input_firstname.getText().toString());
                data.putExtra("lastName", input_lastname.getText().toString());
                data.putExtra("phoneNumber", input_phone.getText().toString());

                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    @Subscribe
    public void onMessage(BottomNotificationEvent event){
        // Shows the posted text in the notification_message view.
        message.setText(event.Message);
        message.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // EventBus throws if the same subscriber is registered twice, so registration happens only
        // when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onStart, so events posted while the activity is stopped are not delivered to
        // it.
        EventBus.getDefault().unregister(this);
    }
}
