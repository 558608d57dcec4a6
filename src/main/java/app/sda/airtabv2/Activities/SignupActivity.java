/*
 * Collects sign-up details, checks them, and sends them through DataCommunicator.registerUser. On
 * success the activity returns RESULT_OK with a flag and closes. The launching intent can prefill
 * fields through a "data" bundle. The avatar comes from the camera or the gallery through
 * NavigationHelper and returns via onActivityResult, which stores the chosen Uri in to_Send. The
 * birth date is entered with a picker dialog as M/d/yyyy text. validate copies every field into
 * the string members that the submit handler reads, and isoDate converts the date before it is
 * sent. Between onStart and onStop the activity listens on EventBus and closes when a UserEvent
 * arrives.
 */
package app.sda.airtabv2.Activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.AlertDialog;
import app.sda.airtabv2.Components.AlertOptionsCallback;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Events.UserEvent;
import app.sda.airtabv2.Fragments.DatePickerFragment;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.StaticVars;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codetroopers.betterpickers.datepicker.DatePickerBuilder;
import com.codetroopers.betterpickers.datepicker.DatePickerDialogFragment;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends BaseActivity {

    @BindView(R.id.et_first_Name)
    EditText firstName;

    @BindView(R.id.last_Name)
    EditText lastName;

    @BindView(R.id.txt_middle_name)
    EditText middleName;

    @BindView(R.id.txt_phone)
    EditText phone;


    @BindView(R.id.txt_dob)
    EditText dob;

    @BindView(R.id.txt_email)
    EditText email;

    @BindView(R.id.txt_password)
    EditText password;

    @BindView(R.id.txt_password_confirm)
    EditText passordConfirm;

    @BindView(R.id.btn_signup)
    AirtabButton btnSignup;


    @BindView(R.id.image_avatar)
    ImageView imgv_upload;

    @BindView(R.id.main_menu_toggle)
    View main_menu_toggle;

    String[] items = new String[]{
            "Take Photo",
            "Choose from Library",
            "Cancel"
    };

    /**
     * validate overwrites this with the dob field's M/d/yyyy text, so a value set by
     * showDatePickerDialog lasts only until the next validate call.
     */
    private String dobString;

    /**
     * Bitmap from the most recent camera capture.
     */
    Bitmap thumbnail;

    /**
     * Request codes that onActivityResult compares to choose between the gallery and camera
     * handlers; results with any other code are ignored there.
     */
    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 1;
    /**
     * uriSavedImage is the working Uri while an image result is handled. to_Send is set through
     * set_Uri and returned by get_Uri; it is null until an image is chosen, and again after a
     * failed camera write.
     */
    Uri uriSavedImage=null,to_Send ;


    private NavigationHelper navigationHelper;


    /**
     * validate fills these from the form fields and the submit handler reads them; encodedImage is
     * passed to registerUser as it stands.
     */
    String encodedImage, txtPassword, email_val, firstname, lastname, Phone;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);

        final AlertDialog dialog = new AlertDialog(this);

        final Activity activity = this;

        Intent i = getIntent();

        // Optional prefill bundle under the extra key "data". Each of the three keys is applied
        // only when present, and a supplied phone number is locked against editing.
        Bundle b = i.getBundleExtra("data");

        if (b != null) {
            if (b.getString("firstName") != null) firstName.setText(b.getString("firstName"));
            if (b.getString("lastName") != null) lastName.setText(b.getString("lastName"));
            if (b.getString("phoneNumber") != null) {
                phone.setText(b.getString("phoneNumber"));
                phone.setEnabled(false);
            }
        }

        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate must run first. It marks bad fields and also copies the current text
                // into the string members used below; without it, stale or null values would be
                // sent.
                if (validate()) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("email", email_val);
                        data.put("firstName", firstname);
                        data.put("lastName", lastname);
                        data.put("middleName", middleName.getText());
                        data.put("phone", Phone);
                        data.put("password", txtPassword);
                        data.put("descriptionText", "");
                        // isoDate turns the M/d/yyyy text left by validate into the output format;
                        // text that does not parse is sent as an empty string.
                        data.put("birthDate", isoDate(dobString));


                        // The button shows a loading state during the request, and both callbacks
                        // restore the SIGN UP label.
                        btnSignup.setLoading(true,"SIGNING UP");
                        DataCommunicator dataCommunicator = new DataCommunicator(activity);

                        dataCommunicator.registerUser(data, encodedImage, new GenericCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {

                                btnSignup.setLoading(false,"SIGN UP");

                                // The caller receives RESULT_OK with the boolean extra "flag" set
                                // to true. A failure leaves the activity open with no result set.
                                Intent i = new Intent();
                                i.putExtra("flag", true);

                                setResult(Activity.RESULT_OK, i);

                                finish();
                            }


                            @Override
                            public void onFail(String error) {

                                btnSignup.setLoading(false,"SIGN UP");
                            }
                        });

                    } catch (JSONException e) {
                        // A JSONException here only aborts the submit after logging; the button is
                        // not yet in its loading state, because setLoading comes after the puts.
                        e.printStackTrace();
                    }

                }
            }
        });

        navigationHelper = new NavigationHelper(SignupActivity.this );
        imgv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The option labels double as the switch keys below, so renaming a label without
                // updating its case makes that choice do nothing.
                String[] options = new String[]{
                        "Camera",
                        "Gallery",
                        "Cancel"
                };
                final AlertDialog dialog = new AlertDialog(activity);

                dialog.setDialogTitle("Choose");
                dialog.setOptions(options);

                dialog.setListener(new AlertOptionsCallback() {
                    @Override
                    public void onOptionSelected(String name) {


                        switch (name) {
                            case "Camera":
                                // The launched activities report back through onActivityResult,
                                // which routes on REQUEST_CAMERA or SELECT_FILE.
                                navigationHelper.cameraIntent();
                                break;

                            case "Gallery":
                                navigationHelper.openFileSelector();
                                break;
                            case "Cancel":
                                break;
                            default:
                        }

                    }
                });
                dialog.createDialog();
            }
        });


        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDefaultPicker(v);
            }
        });

        // A view holds a single focus listener, so the one set for dob further down replaces this
        // one; after that, the picker opens only on click.
        dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDefaultPicker(v);
                }

            }
        });

        main_menu_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


   // Takes the first-name field's current background and tints it white. This single Drawable is
   // restored on every field below when it loses focus.
   final  Drawable drawable_first= firstName.getBackground(); // get current EditText drawable
        drawable_first.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP); // change the drawable color



        firstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused field gets the et_background resource, and its padding is set again
                // after the background swap.
                if (hasFocus) {
                    firstName.setBackgroundResource(R.drawable.et_background);
                    firstName.setPadding(15, 15, 15, 15);
                } else {
                    firstName.setBackground(drawable_first);
                }
            }
        });

        lastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastName.setBackgroundResource(R.drawable.et_background);
                    lastName.setPadding(15, 15, 15, 15);
                } else {
                    lastName.setBackground(drawable_first);
                }
            }
        });



        middleName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    middleName.setBackgroundResource(R.drawable.et_background);
                    middleName.setPadding(15, 15, 15, 15);
                } else {
                    middleName.setBackground(drawable_first);
                }
            }
        });


        // This replaces the picker-opening focus listener set earlier for dob and only restyles
        // the field.
        dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dob.setBackgroundResource(R.drawable.et_background);
                    dob.setPadding(15, 15, 15, 15);
                } else {
                    dob.setBackground(drawable_first);
                }
            }
        });

        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    email.setBackgroundResource(R.drawable.et_background);
                    email.setPadding(15, 15, 15, 15);
                } else {
                    email.setBackground(drawable_first);
                }
            }
        });


        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    password.setBackgroundResource(R.drawable.et_background);
                    password.setPadding(15, 15, 15, 15);
                } else {
                    password.setBackground(drawable_first);
                }
            }
        });


        passordConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passordConfirm.setBackgroundResource(R.drawable.et_background);
                    passordConfirm.setPadding(15, 15, 15, 15);
                } else {
                    passordConfirm.setBackground(drawable_first);
                }
            }
        });


        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phone.setBackgroundResource(R.drawable.et_background);
                    // Unlike the other fields, phone keeps a left padding of 60 in both the
                    // focused and the unfocused state.
                    phone.setPadding(60, 15, 15, 15);
                } else {
                    phone.setBackground(drawable_first);
                    phone.setPadding(60, 15, 15, 15);
                }
            }
        });



    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled pick leaves the current preview and
        // to_Send as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    private void onCaptureImageResult(Intent data) {

        // Expects the camera result to carry a Bitmap under the "data" extra.
        thumbnail = (Bitmap) data.getExtras().get("data");


        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        // Compressed to JPEG at quality 90 in memory, so the bytes are ready before the file is
        // created.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

          /* Get the external storage directory path. */
        File storageDirectory = Environment.getExternalStorageDirectory();
        // Captures go into an Airtab_Images folder under external storage, each named by the
        // current time in milliseconds. The boolean from mkdirs is ignored, since it is also false
        // when the folder already exists.
        File image_folder = new File(storageDirectory, "Airtab_Images");

        /* Make sure the Images folder exists. */
        image_folder.mkdirs();

        /* Create the file. */
        File file = new File(image_folder, System.currentTimeMillis() + ".jpg");

        /* Create a file URI. */
        uriSavedImage = Uri.fromFile(file);

            Picasso.with(SignupActivity.this).load(uriSavedImage).fit().centerCrop().into(imgv_upload);

        set_Uri(uriSavedImage);

          /* Write out the Bitmap object into your image file. */
        try {
            //Write file
            file.createNewFile();
            // Write errors are logged. Both uriSavedImage and to_Send already point at the
            // file by this point, and are cleared if the write fails.
            FileOutputStream fo = new FileOutputStream(file);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            uriSavedImage = null;
            set_Uri(null);
        } catch (IOException e) {
            e.printStackTrace();
            uriSavedImage = null;
            set_Uri(null);
        }

    }




    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {



        // The gallery Uri is stored and exposed before decoding. If getBitmap throws IOException,
        // the preview is skipped but to_Send keeps the Uri.
        uriSavedImage = data.getData();

        // Pass the Uri to the Activity
        set_Uri(uriSavedImage);

        Bitmap bm = null;
        try {

            bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uriSavedImage);

            Picasso.with(SignupActivity.this).load(uriSavedImage).fit().centerCrop().into(imgv_upload);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    public void set_Uri(Uri uri) {
        to_Send = uri;
    }

    public Uri get_Uri() {
        return to_Send;
    }





    public void showDefaultPicker(View v) {
        DatePickerFragment date = new DatePickerFragment();
        // Pre-selects the field's current date when it parses as M/d/yyyy; for example,
        // "3/5/<year>" opens on March 5. A parse failure is logged and the picker opens on its own
        // default.
        if (!dob.getText().toString().equals("")) {
            DateFormat format = new SimpleDateFormat("M/d/yyyy");
            Date m = null;
            try {
                m = format.parse(dob.getText().toString());
                date.setSelectedDate(m.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        date.setListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, so month 2 and day 5 become "3/5/<year>", the
                // format that validate and isoDate expect.
                dob.setText((month + 1) + "/" + day + "/" + year);
            }
        });
        date.show(getSupportFragmentManager(), "DatePicker");
    }


    /**
     * A second picker, built with DatePickerBuilder, that requires a year and writes both the dob
     * field and an ISO dobString.
     */
    public void showDatePickerDialog(View v) {

        final int current_year = Calendar.getInstance().get(Calendar.YEAR);

        DatePickerBuilder dpb = new DatePickerBuilder()
                .setFragmentManager(getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment)
                .setYearOptional(false)
                .addDatePickerDialogHandler(new DatePickerDialogFragment.DatePickerDialogHandler() {
                    @Override
                    public void onDialogDateSet(int reference, int year, int monthOfYear, int dayOfMonth) {

                        int month = monthOfYear + 1;
                        // Birth years later than current_year minus StaticVars.MIN_AGE are dropped
                        // silently, leaving the field unchanged.
                        if (year <= (current_year - StaticVars.MIN_AGE) && year <= current_year) {
                            dob.setText(month + "/" + dayOfMonth + "/" + year);

                            // %02d zero-pads month and day. For example, monthOfYear 2 and day 5
                            // give "<year>-03-05T00:00:00+00:00".
                            String date = year + "-" + String.format("%02d", (month)) + "-" + String.format("%02d", (dayOfMonth)) + "T00:00:00+00:00";

                            dobString = date;
                        }
                    }
                });

        dpb.show();

    }

    public void onLoginSuccess() {
        btnSignup.setEnabled(true);
        finish();
    }

    /**
     * Restores the button with a retry label and shows a long toast.
     */
    public void onLoginFailed() {
        Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();
        btnSignup.setLoading(false,"SIGN UP RETRY");
        btnSignup.setEnabled(true);
    }

    /**
     * Copies every field into the string members first, then runs each check without stopping
     * early, so all failing fields show errors at once. lastName and middleName are not checked.
     * Returns true only if no check failed.
     */
    public boolean validate() {
        Log.d("Login", "Login");
        boolean valid = true;

        email_val = email.getText().toString();
        txtPassword = password.getText().toString();
        firstname = firstName.getText().toString();
        lastname = lastName.getText().toString();
        Phone = phone.getText().toString();
        dobString = dob.getText().toString();


        if (email_val.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email_val).matches()) {
            email.setError("enter a valid email address");
            valid = false;
        }

        // Minimum lengths are 3 characters for the first name, 10 for the phone and 6 for the
        // password; for example, a 9-digit phone number fails.
        if (firstname.isEmpty() || firstname.length() < 3) {
            firstName.setError("enter a valid First Name");
            valid = false;
        }

        if (Phone.isEmpty() || Phone.length() < 10) {
            phone.setError("enter a valid phone number");
            valid = false;
        }

        if (txtPassword.isEmpty() || txtPassword.length() < 6) {
            password.setError("txtPassword must be of minumum six characters");
            valid = false;
        }

        // This comparison runs even when the password is too short, so the password and confirm
        // errors can show together.
        if (!txtPassword.equals(passordConfirm.getText().toString())) {
            passordConfirm.setError("This should match your password");
            valid = false;
        }

        // The dob text is required but not parsed here; a value that isoDate cannot parse is later
        // sent as an empty string.
        if (dobString.equals("") || dobString.isEmpty()) {
            dob.setError("Please provide your birth date");
            valid = false;
        }

        return valid;
    }



    /**
     * Returns "" for empty input or for text that does not match M/d/yyyy, and the formatted date
     * otherwise.
     */
    private String isoDate(String date) {

        if (date.equals("")) {
            return "";
        }

        SimpleDateFormat input = new SimpleDateFormat("M/d/yyyy");
        // Both formats use the default time zone and Z is a literal, so "3/5/<year>" becomes
        // "<year>-03-05T00:00:00.000Z", local midnight labelled as Z.
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        String formattedDate = "";

        Date d;

        try {
            d = input.parse(date);
            formattedDate = output.format(d);
            return formattedDate;
        } catch (ParseException e) {
            e.printStackTrace();
            return formattedDate;
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while the activity is started, paired with the unregister in onStop;
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Any UserEvent posted while the activity is started closes it
     * without setting a result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRegistered(UserEvent event) {
        finish();
    }

    @Subscribe
    public void onError(BottomNotificationEvent event) {

    }
}
