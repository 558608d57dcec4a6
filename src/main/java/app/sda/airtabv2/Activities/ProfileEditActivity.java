/*
 * Builds one screen that either edits the logged-in user's profile or registers a new user, chosen
 * in onCreate by UserHelper's login state. Signing up enables btn_signup and signUP, and editing
 * enables update_account and submitForm. Both paths read the same form fields into a JSONObject
 * and send it through DataCommunicator. Shared state ties the steps together: drinkColor is set by
 * the colour swatches, relation by the relationship spinner, and bytes by the image picker, and
 * each is read again when the form is sent. After a successful profile update the stored user is
 * replaced, a UserEvent is posted and the screen closes, while a successful sign-up returns
 * RESULT_OK with a "flag" extra to the caller.
 */
package app.sda.airtabv2.Activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.ATImagePicker.BottomPickerHelper;
import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.AlertDialog;
import app.sda.airtabv2.Components.AlertOptionsCallback;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Events.UserEvent;
import app.sda.airtabv2.Fragments.DatePickerFragment;
import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreFonts;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;
import app.sda.airtabv2.Utils.NotificationHelper;
import app.sda.airtabv2.Utils.StaticVars;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codetroopers.betterpickers.datepicker.DatePickerBuilder;
import com.codetroopers.betterpickers.datepicker.DatePickerDialogFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen has two modes, picked once in onCreate from UserHelper.isLoggedIn(). Editing fills
 * the fields from the current Login and its JSON, and signing up fills them from an optional
 * "data" bundle in the intent.
 */
public class ProfileEditActivity extends BaseActivity {


    /**
     * Image bytes picked during sign-up are kept here until registration succeeds. For a logged-in
     * user the picker uploads at once and does not set this field.
     */
    byte[] bytes;
    @Email
    @NotEmpty
    @BindView(R.id.emial_field)
    EditText emial_field;

    @BindView(R.id.password_field)
    EditText password_field;

    @BindView(R.id.et_dob)
    @NotEmpty
    EditText et_dob ;


    @NotEmpty
    @BindView(R.id.et_first_Name)
    EditText first_Name ;


    @NotEmpty
    @BindView(R.id.last_Name)
    EditText last_Name;

    @BindView(R.id.confirm_password_field)
    EditText confirm_password_field;

    @BindView(R.id.phoneNumber_field)
    EditText phoneNumber_field;

    @BindView(R.id.et_City)
    EditText et_City;

    @BindView(R.id.et_State)
    EditText et_State;

    @BindView(R.id.et_street_One)
    EditText et_street_One;

    @BindView(R.id.et_street_Two)
    EditText et_street_Two;

    @BindView(R.id.radioSex)
    RadioGroup gender;

    @BindView(R.id.radioMale)
    RadioButton male;

    @BindView(R.id.radioFemale)
    RadioButton female;

    @BindView(R.id.et_Zip_code)
    EditText et_Zip_code;

    @BindView(R.id.personal_description)
    EditText personal_description;
    @BindView(R.id.update_account)
    AirtabButton update_account;

    @BindView(R.id.btn_signup)
    AirtabButton btn_signup;


    @BindView(R.id.page_toolbar)
    RelativeLayout page_toolbar;

    @BindView(R.id.main_menu_toggle)
    ImageView main_menu_toggle;

    @BindView(R.id.llGallery)
    LinearLayout llGallery;

    @BindView(R.id.et_favorite_drinks)
    EditText et_favorite_drinks;

    @BindView(R.id.palette)
    HorizontalScrollView palette;

    @BindView(R.id.image_avatar)
    SimpleDraweeView image_avatar;

    @BindView(R.id.page_title)
    TextView page_title;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.field_container)
    View fieldContainer;

    @BindView(R.id.relationSpinner)
    MaterialBetterSpinner relationSpinner;

    String encodedImage;

    /**
     * Raw stored user JSON, set by setupUser. fillProfileData reads the address and relationship
     * values from it through CoreUtils.extractString.
     */
    private JSONObject userJson;

    String[] options;
    /**
     * Text of the relationship spinner, written only by its TextWatcher. Until the user changes
     * the spinner it stays null, and JSONObject.put with a null value leaves the
     * relationshipStatus key out of the request.
     */
    String relation;

    /**
     * Favourite drink colour as six uppercase hex digits without '#', or empty when no swatch has
     * been chosen.
     */
    String  drinkColor = "";

    /**
     * Swatch palette. The order matters, because onCreate adds one swatch per entry to llGallery
     * in this order, and fillProfileData finds the child to tick by the same index i.
     */
    int colors[] = new int[]{
            Color.parseColor("#975427"), Color.parseColor("#722f37"), Color.parseColor("#a70c00"),
            Color.parseColor("#ec685d"), Color.parseColor("#d35400"), Color.parseColor("#f39c12"), Color.parseColor("#f1c40f"),
            Color.parseColor("#27ae60"), Color.parseColor("#16a085"), Color.parseColor("#2980b9"), Color.parseColor("#8e44ad"),
            Color.parseColor("#bdc3c7"), Color.parseColor("#95a5a6")};

    /**
     * Entries shown in relationSpinner; the chosen string is sent unchanged as relationshipStatus.
     */
    String RELATIONSHIP_DATA[] = {"Single","Taken","Engaged","Married",
            "Open","Divorced","Widowed","Complicated","On The Rocks",
            "Don't Even","Won't Say"};

    /**
     * Order inside onCreate matters: ButterKnife.bind must run before any bound view is used, and
     * the palette must exist in llGallery before fillProfileData ticks the saved swatch.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profile_edit);
        ButterKnife.bind(this);
        CoreFonts.getInstance().applyFontToChildTextViews(fieldContainer);
        Validator validator = new Validator(this);
        // One drawable instance is shared by every swatch, and each swatch then gets its own flat
        // colour through setBackgroundColor.
        GradientDrawable d = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.circle);

        int check = R.drawable.check;

        // Sizes are converted from dp so the 50dp swatch and 30dp tick look the same on all screen
        // densities.
        int boxSize = (int) CoreUtils.convertDpToPixel(50, this);
        int tickSize = (int) CoreUtils.convertDpToPixel(30, this);
        // Each pass builds one swatch: a LinearLayout tagged with its colour int, holding a hidden
        // tick ImageView as child 0. The click handler and fillProfileData rely on that child
        // position.
        for (int i = 0; i< colors.length; i++){

            LinearLayout view = new LinearLayout(this);
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(check);
            d.setColor(colors[i]);
            view.setBackground(d);
            view.setBackgroundColor(colors[i]);
            LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(
                    boxSize, boxSize);
            view.setHorizontalGravity(Gravity.CENTER);
            view.setLayoutParams(boxParams);

            LinearLayout.LayoutParams tickLP = new LinearLayout.LayoutParams(
                    tickSize, tickSize);
            tickLP.gravity = Gravity.CENTER_HORIZONTAL |Gravity.CENTER;
            imageView.setLayoutParams(tickLP);

            imageView.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour comes from the swatch's tag set at the end of the loop, not from
                    // the loop variable.
                    int color = (Integer) v.getTag();
                    LinearLayout vl = (LinearLayout) v;
                    et_favorite_drinks.setTextColor(color);
                    // Every tick is hidden first so that at most one swatch shows as selected.
                    for (int i =0; i<llGallery.getChildCount(); i++){
                        LinearLayout theBox = (LinearLayout) llGallery.getChildAt(i);
                        theBox.getChildAt(0).setVisibility(View.GONE);
                    }
                    View check = vl.getChildAt(0);
                    check.setVisibility(View.VISIBLE);
                    // Masking drops the alpha byte. For example, the first swatch parses to
                    // 0xFF975427, masks to 0x975427 and is stored as "975427", which
                    // fillProfileData turns back into the same int by adding '#'.
                    drinkColor = String.format ("%06X", (0xFFFFFF & color));
                }
            });
            view.addView(imageView);
            view.setTag(colors[i]);
            llGallery.addView(view);
        }

        // Logged-in mode: setupUser must run before fillProfileData, because fillProfileData reads
        // both user and userJson.
        if (UserHelper.getInstance().isLoggedIn()){
            btn_signup.setVisibility(View.GONE);
            update_account.setVisibility(View.VISIBLE);
            setupUser();
            setProfileImage();
            page_title.setText("Edit Profile");
            if (user!= null){
                fillProfileData();
            }
        }else{
            update_account.setVisibility(View.GONE);
            btn_signup.setVisibility(View.VISIBLE);
            page_title.setText("Sign Up");
            // Sign-up mode may be opened with a "data" bundle. Each prefilled value is applied
            // only when present.
            Bundle bundle = getIntent().getBundleExtra("data");
            if (bundle != null){
                if (bundle.getString("firstName") != null){
                    first_Name.setText(bundle.getString("firstName"));
                }
                if (bundle.getString("lastName") != null){
                    last_Name.setText(bundle.getString("lastName"));
                }
                if (bundle.getString("phoneNumber") != null){
                    phoneNumber_field.setText( bundle.getString("phoneNumber"));
                    // A phone number handed in by the caller is locked so that the registration
                    // uses that exact number.
                    phoneNumber_field.setEnabled(false);
                }
            }
        }

        update_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each empty required field gets an error message on the field itself. The checks
                // run in sequence and then the form is sent in any case.
                if(first_Name.equals(null) || first_Name.getText().toString().equals("") ){
                    first_Name.setError("Fields can not be blanked");
                }


                if(last_Name.equals(null)||last_Name.getText().toString().equals("")){
                    last_Name.setError("Fields can not be blanked");
                }
                if(personal_description.equals(null)||personal_description.getText().toString().equals("")){
                    personal_description.setError("Fields can not be blanked");
                }

                if(et_dob.equals(null)|| et_dob.getText().toString().equals("")){
                    et_dob.setError("Fields can not be blanked");
                }

                if(emial_field.equals(null) || emial_field.getText().toString().equals("")){
                    emial_field.setError("Fields can not be blanked");
                }
                if(password_field.equals(null)||password_field.getText().toString().equals("")){
                    password_field.setError("Fields can not be blanked");
                }

                if(confirm_password_field.equals(null)||confirm_password_field.getText().toString().equals("")){

                    confirm_password_field.setError("Fields can not be blanked");
                }

                // Runs separately from the empty checks, so two empty passwords count as a match,
                // while "abc" and "abd" show the mismatch error.
                if(!password_field.getText().toString().equals(confirm_password_field.getText().toString())){
                    confirm_password_field.setError("Passwords are not same");
                }

                if(et_street_One.equals(null)||et_street_One.getText().toString().equals("")){
                    et_street_One.setError("Fields can not be blanked");
                }

                if(et_street_Two.equals(null)||et_street_Two.getText().toString().equals("")){
                    et_street_Two.setError("Fields can not be blanked");
                }

                if(et_City.equals(null)||et_City.getText().toString().equals("")){
                    et_City.setError("Fields can not be blanked");
                }

                if(et_State.equals(null)||et_State.getText().toString().equals("")){
                    et_State.setError("Fields can not be blanked");
                }

                if(et_Zip_code.equals(null)||et_Zip_code.getText().toString().equals("")){
                    et_Zip_code.setError("Fields can not be blanked");
                }

                // The button stays in its loading state until submitForm's callback. Only onFail
                // resets it, to "Retry", and success closes the screen instead.
                update_account.setLoading(true, "UPDATING");
                submitForm();
            }
        });

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)  {

                signUP();

            }
        });

        et_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDefaultPicker(v);
            }
        });

        page_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.exit_to_right);
            }
        });

        // The focus listener covers a tap that only gives the field focus, and the click listener
        // covers later taps while it is already focused. Either way the picker opens.
        et_dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDefaultPicker(v);
                }
            }
        });

        main_menu_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            }
        });

        image_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Options are matched by their exact text in the switch below, so the labels here
                // and the case strings must stay identical.
                options = new String[]{"View Image","Upload Image", "Cancel"};
                AlertDialog dialog = new AlertDialog(ProfileEditActivity.this);
                dialog.setOptions(options);
                dialog.setListener(new AlertOptionsCallback() {
                    @Override
                    public void onOptionSelected(String name) {
                        switch (name) {
                            case "View Image":
                                JSONArray jsonArray;
                                // "no_image" is sent when there is no user, which is always the
                                // case in sign-up mode, or when the user JSON fails to parse.
                                // Otherwise the avatar URL is built at the size "9999".
                                String imageId = "no_image";
                                try {
                                    if (user != null) {
                                        imageId = CoreUtils.avatarUrl(new JSONObject(user.json), "9999");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jsonArray = new JSONArray();
                                jsonArray.put(imageId);
                                Log.d("JsonArray>>>>", jsonArray.toString());
                                // The viewer receives a JSON array of URLs as a string plus a
                                // start index. Here it gets a single entry at position 0.
                                Intent obj_intent = new Intent(ProfileEditActivity.this,UsersPhotoViewer.class);
                                Bundle b = new Bundle();
                                b.putString("inputArray", jsonArray.toString());
                                b.putInt("position", 0);
                                obj_intent.putExtras(b);
                               startActivity(obj_intent);
                                break;
                            case "Upload Image":
                                BottomPickerHelper.getInstance().openPicker(getSupportFragmentManager(), ProfileEditActivity.this, new BottomPickerHelper.OnImageSelectedListener() {
                                    @Override
                                    public void onSelected(Bitmap bitmap, Uri uri) {
                                        // Logged-in users upload the picked bitmap at once. During
                                        // sign-up the bytes are kept and uploaded after registering.
                                        if (UserHelper.getInstance().isLoggedIn()) {
                                            initiateUpload(ImageUtils.getBytesFromBitmap(bitmap));
                                        } else {
                                            bytes = ImageUtils.getBytesFromBitmap(bitmap);
                                        }
                                    }

                                    @Override
                                    public void onError(String message) {

                                    }
                                });
                                break;
                            case "Cancel":
                                break;
                        }
                    }
                });
                dialog.createDialog();
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.simple_spinner_item, RELATIONSHIP_DATA);
        relationSpinner.setAdapter(adapter);
        // Only edits made after this listener is attached update relation. The text set earlier in
        // onCreate by fillProfileData does not pass through it.
        relationSpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                relation = relationSpinner.getText().toString();
                Log.d("value",relation);
            }
        });



    }
    /*------------- SETUP USER ---------------*/
    private Login user;
    /**
     * Caches the current Login and its JSON for fillProfileData and submitForm. It is called only
     * in logged-in mode.
     */
    private void setupUser() {
        user = UserHelper.getInstance().currentUser();
        userJson = UserHelper.getInstance().getUserJSON();
    }

    /**
     * Reloads the avatar from the stored user at the "9999" size. It is also called after an
     * upload succeeds, so the new photo shows.
     */
    private void setProfileImage() {
        String avatar = UserHelper.getInstance().getAvatarUrl("9999");
        ImageUtils.setImage(avatar, image_avatar, true);
    }


    /**
     * Sends the edited profile for user.userId. This relies on setupUser having run, which happens
     * only in logged-in mode, the only mode where update_account is visible. JSON errors while
     * building the request are only logged, and nothing is sent.
     */
    private void submitForm() {
        JSONObject data = new JSONObject();
        try {
            data.put("firstName", first_Name.getText());
            data.put("lastName", last_Name.getText());
            data.put("descriptionText", personal_description.getText());
            // The date field holds M/d/yyyy text, and isoDate converts it to the ISO form the
            // request uses, or to "" when it is empty or cannot be parsed.
            data.put("birthDate", isoDate(et_dob.getText().toString()));
            data.put("favoriteDrinkColor", drinkColor);
            data.put("favoriteDrink", et_favorite_drinks.getText().toString());
            data.put("relationshipStatus", relation);
            /*---------------- setup gender ----------------*/
            int genderId = gender.getCheckedRadioButtonId();
            // The checked button's tag is what gets sent. getCheckedRadioButtonId returns -1 when
            // none is checked, and then no gender is sent.
            data.put("gender", genderId == -1 ? null : findViewById(genderId).getTag());

            // The address is sent as a nested "location" object, using the same key names that
            // fillProfileData reads back through its "location-..." paths.
            JSONObject location = new JSONObject();
                location.put("city", et_City.getText().toString());
                location.put("stateCode", et_State.getText().toString());
                location.put("postalCode", et_Zip_code.getText().toString());
                location.put("address", et_street_One.getText().toString());
                location.put("address2", et_street_Two.getText().toString());

            data.put("location", location);



            DataCommunicator dataCommunicator = new DataCommunicator(this);
            dataCommunicator.updateUser(user.userId, data, new GenericCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // activeRewards from the stored user JSON is copied into the response
                        // before the stored user is replaced, so that value is kept.
                        JSONObject userObj = UserHelper.getInstance().getUserJSON();
                        if (userObj.has("activeRewards")){
                            response.put("activeRewards", userObj.get("activeRewards"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserHelper.getInstance().updateCurrentUser(response, UserHelper.getInstance().currentUser());
                    // Other screens listening for UserEvent can refresh. This activity's own
                    // userUpdated also reacts to the event by calling finish.
                    EventBus.getDefault().post(new UserEvent());
                    finish();
                    overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                }

                @Override
                public void onFail(String error) {
                    update_account.setLoading(false, "Retry");
                }
            });

            /*-------------- INITIATE UPLOAD --------------*/
            if (bytes != null) {
                // The upload runs alongside the profile update and does not wait for it, with its
                // own progress bar and callbacks.
                initiateUpload(bytes);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Registers a new user from the form. Unlike submitForm it also sends phone, email and
     * password, and the location object carries only the city. No field checks run here before the
     * request.
     */
    public void signUP(){
        try {
            JSONObject data = new JSONObject();
            data.put("firstName", first_Name.getText());
            data.put("lastName", last_Name.getText());
            data.put("phone",phoneNumber_field.getText());
            data.put("email", emial_field.getText());
            data.put("password",password_field.getText());
            data.put("descriptionText", personal_description.getText());
            data.put("birthDate", isoDate(et_dob.getText().toString()));
            data.put("favoriteDrinkColor", drinkColor);
            data.put("favoriteDrink", et_favorite_drinks.getText().toString());
            data.put("relationshipStatus",relation);
            /*---------------- setup gender ----------------*/
            int genderId = gender.getCheckedRadioButtonId();
            data.put("gender", genderId == -1 ? null : findViewById(genderId).getTag());
            JSONObject location = new JSONObject();
            location.put("city", et_City.getText().toString());
            data.put("location", location);

            // The button shows loading before the request starts. Both callbacks reset it to "SIGN
            // UP".
            btn_signup.setLoading(true,"SIGNING UP");
            DataCommunicator dataCommunicator = new DataCommunicator(getApplicationContext());
            dataCommunicator.registerUser(data, encodedImage, new GenericCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    btn_signup.setLoading(false,"SIGN UP");
                    // The photo picked during sign-up is uploaded only after registration
                    // succeeds.
                    if (bytes != null) {
                        initiateUpload(bytes);
                    }
                    // The caller receives RESULT_OK with the boolean extra "flag" set to true as
                    // the sign of a completed sign-up.
                    Intent i = new Intent();
                    i.putExtra("flag",true);
                    setResult(RESULT_OK,i);
                    finish();

                }

                @Override
                public void onFail(String error) {
                    btn_signup.setLoading(false,"SIGN UP");
                    // Only the duplicate-user error is shown to the user. The error text is
                    // matched by substring, so it depends on the server's exact wording.
                    if(error.contains("User already exists with identifier")){
                        NotificationHelper.getInstance().notifyLocal("User with this e-mail or phone number already exists.");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }



    /**
     * Converts the M/d/yyyy text from the date field to an ISO-8601 UTC string. Empty input, or
     * input that fails to parse, gives "".
     */
    private  String isoDate(String dateString ) {
        String s= "";
        if(dateString.equals("")){
            s="";
        }
        else{
            DateFormat inputFormat = new SimpleDateFormat("M/d/yyyy");
            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            try {
                // The input is parsed in the device time zone and formatted in UTC. On a device
                // set to UTC, "3/7/1990" becomes "1990-03-07T00:00:00.000Z", but in other zones
                // the hour, and possibly the day, shifts.
                outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = inputFormat.parse(dateString);
                s = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }}
        return s;

    }

    /**
     * Formats a stored birth date into the same M/d/yyyy text that the pickers write and isoDate
     * reads.
     */
    private String toBirthDate(Date dob) {
        DateFormat df = new SimpleDateFormat("M/d/yyyy");
        return df.format(dob);
    }

    /**
     * Copies the stored user into the form. Name, description, email, drink, date, gender and
     * colour come from the Login object, and the address and relationship come from the raw JSON.
     */
    private void fillProfileData() {
        first_Name.setText(this.user.firstName);
        last_Name.setText(this.user.lastName);
        personal_description.setText(this.user.descriptionText);
        emial_field.setText(this.user.email);
        et_favorite_drinks.setText(this.user.favoriteDrink);
        if (this.user.birthDate != null){
            et_dob.setText(toBirthDate(this.user.birthDate));
        }
        // Only "M" and "F" check a button. Any other value leaves both unchecked, and submitForm
        // then sends no gender.
        if (this.user.gender.equals("M")){
            male.setChecked(true);
        }
        if (this.user.gender.equals("F")){
            female.setChecked(true);
        }
        // An empty stored colour means none was chosen, so no swatch is ticked. Otherwise the
        // value is parsed back with '#', the inverse of the click handler's formatting.
        drinkColor = this.user.favoriteDrinkColor;
        if (!drinkColor.equals("")){
            int favColor = Color.parseColor("#"+drinkColor);

            // A stored colour that is not in the palette ticks no swatch, but the drink text is
            // still tinted with it.
            for (int i = 0; i<colors.length; i++){
                if (colors[i] == favColor){
                    LinearLayout box = (LinearLayout) llGallery.getChildAt(i);
                    box.getChildAt(0).setVisibility(View.VISIBLE);
                }
            }
            et_favorite_drinks.setTextColor(favColor);
        }


        // CoreUtils.extractString is given hyphenated paths such as "location-city" to reach the
        // nested address values in userJson.
        et_City.setText(CoreUtils.extractString(userJson, "location-city"));
        et_State.setText(CoreUtils.extractString(userJson,"location-stateCode"));
        et_street_One.setText(CoreUtils.extractString(userJson, "location-address"));
        et_street_Two.setText(CoreUtils.extractString(userJson,"location-address2"));
        et_Zip_code.setText(CoreUtils.extractString(userJson, "location-postalCode"));
        relationSpinner.setText(CoreUtils.extractString(userJson, "relationshipStatus"));

    }

    /**
     * Opens the platform-style date picker used by et_dob. When the field already holds a parsable
     * date, the picker starts on that date.
     */
    public void showDefaultPicker(View v) {
        DatePickerFragment fragment = new DatePickerFragment();
        if (!et_dob.getText().toString().equals("")) {
            DateFormat format = new SimpleDateFormat("M/d/yyyy");
            try {
                Date date = format.parse(et_dob.getText().toString());
                fragment.setSelectedDate(date.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        fragment.setListener(new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The platform picker gives months from 0, hence the +1. Month 2, day 7, year
                    // 1990 is written as "3/7/1990", the format that isoDate and the parsing above
                    // expect.
                    et_dob.setText((month+1) + "/" + dayOfMonth + "/" + year);
            }
        });
        fragment.show(getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Holds the date chosen in showDatePickerDialog in the form "yyyy-MM-ddT00:00:00+00:00".
     */
    private String dobString;
    /**
     * Alternative birth-date picker that accepts only years at most StaticVars.MIN_AGE below the
     * current year. It writes M/d/yyyy into et_dob and an ISO-style string into dobString.
     */
    public void showDatePickerDialog(View v) {
        int current_year = Calendar.getInstance().get(Calendar.YEAR);
        DatePickerBuilder dpb = new DatePickerBuilder()
                .setFragmentManager(getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment)
                .setYearOptional(false)
                .addDatePickerDialogHandler(new DatePickerDialogFragment.DatePickerDialogHandler() {
                    @Override
                    public void onDialogDateSet(int reference, int year, int monthOfYear, int dayOfMonth) {
                        int i = monthOfYear + 1;
                        // A date whose year is too recent is dropped without notice, leaving
                        // et_dob and dobString unchanged.
                        if (year <= (current_year - StaticVars.MIN_AGE) && year <= (current_year)) {
                            et_dob.setText(i + "/" + dayOfMonth + "/" + year);
                            // Month and day are zero-padded, so March 7 1990 becomes
                            // "1990-03-07T00:00:00+00:00", while et_dob gets the unpadded
                            // "3/7/1990".
                            String date = year + "-" + String.format("%02d", i) + "-" + String.format("%02d", dayOfMonth) + "T00:00:00+00:00";
                            dobString = date;
                        }
                    }
                });
        dpb.show();
    }

    /*--------------- INITIATE UPLOAD ----------------*/
    private void initiateUpload(byte[] bytes) {
        // Uploads one photo and shows the progress bar until either callback hides it again.
        DataCommunicator dataCommunicator = new DataCommunicator(this);
        // Requests under the tag "photo_1" are cancelled before the new upload starts.
        dataCommunicator.cancelAll("photo_1");
        progressBar.setVisibility(View.VISIBLE);
        dataCommunicator.upload_user_photo(bytes, new GenericCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // A successful response replaces the stored user, and setProfileImage then reads
                // the new avatar URL from it.
                UserHelper.getInstance().updateCurrentUser(response, UserHelper.getInstance().currentUser());
                setProfileImage();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String error) {
                // Upload failures are shown through a posted BottomNotificationEvent rather than
                // in a dialog on this screen.
                EventBus.getDefault().post(new BottomNotificationEvent("There was error uploading the photo"));
                progressBar.setVisibility(View.GONE);
            }
        },1,null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*------------ EVENTBUS SUBSCRIBERS -------------*/
    @Subscribe
    public void userUpdated(UserEvent event) {
        // Any UserEvent received here closes the screen, including the one that submitForm posts
        // after a successful update.
        finish();
    }

}
