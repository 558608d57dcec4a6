/*
 * Drives sign-up through the app's screens: the login screen's create-account button, the
 * phone-verification result, the sign-up form with its birth-date picker, and the one-time-code
 * screen. signUpForm delivers a successful verification result by hand, so most tests begin on a
 * form that is already filled with a name and phone. phoneSignUpVerifiesTheNumberAndFillsTheForm
 * runs the verification for real and reads the sent code from backend. Accepted sign-ups are
 * checked through the user held by UserHelper. Refused ones are checked through the bottom
 * notification text, a form that stays open and nobody being logged in.
 */
package app.sda.airtabv2.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.sda.airtabv2.Activities.ContactVerification;
import app.sda.airtabv2.Activities.LoginActivity;
import app.sda.airtabv2.Activities.OTPVerificationActivity;
import app.sda.airtabv2.Activities.ProfileEditActivity;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Fragments.DatePickerFragment;
import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.R;

/** J5 create an account, J6 phone sign-up, and the rules they rest on. */
public class SignUpTest extends Screens {

    /** The login screen, past "create account", on the sign-up form that phone verification leads to. */
    private static ProfileEditActivity signUpForm(LoginActivity login, String first, String last, String phone) {
        // Pressing create-account starts the verification screen for a result. That started intent
        // is taken here so the fake result below is delivered against the same request.
        click(login.findViewById(R.id.create_Account_button));
        Intent toVerification = nextForResult(login);
        // what ContactVerification hands back once the phone is verified (J6 runs that screen)
        Shadows.shadowOf(login).receiveResult(toVerification, Activity.RESULT_OK, new Intent().putExtra("result", true)
                .putExtra("firstName", first).putExtra("lastName", last).putExtra("phoneNumber", phone));
        // Receiving the result makes the login screen start the sign-up form for a result in turn.
        // The form is opened from that second intent, so it gets whatever the login screen passed
        // on from the verification extras.
        return open(ProfileEditActivity.class, nextForResult(login));
    }

    /** Opens the birth-date picker from the field, picks the date (months from 0) and returns the picker's latest date. */
    private static long pickBirthDate(ProfileEditActivity form, int year, int month, int day) {
        // The click is what shows the DatePickerFragment under the tag "DatePicker". If it did
        // not, the lookup below would return null.
        click(form.findViewById(R.id.et_dob));
        DatePickerFragment picker = (DatePickerFragment) form.getSupportFragmentManager().findFragmentByTag("DatePicker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // A year of 0 or less skips updateDate, so the dialog is confirmed at the date it proposes
        // by default; birthDateUnder21IsRefused relies on this. Months count from 0, so (1995, 4,
        // 20) is 20 May 1995.
        if (year > 0) dialog.updateDate(year, month, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The max date is read after confirming, so the caller gets the latest date the picker
        // allows and can check the age limit against it.
        return dialog.getDatePicker().getMaxDate();
    }

    /**
     * Fills e-mail, password and a matching confirmation, and selects the female radio button,
     * which createAccountSignsIn expects to be stored as "F".
     */
    private static void fill(ProfileEditActivity form, String email, String password) {
        type(form, R.id.emial_field, email);
        type(form, R.id.password_field, password);
        type(form, R.id.confirm_password_field, password);
        form.findViewById(R.id.radioFemale).performClick();
    }

    @Test
    public void createAccountSignsIn() {
        LoginActivity login = open(LoginActivity.class, null);
        ProfileEditActivity form = signUpForm(login, "Gina", "Green", "5550177");
        assertEquals("Sign Up", text(form, R.id.page_title));
        fill(form, "gina@example.com", "gina-pass");
        pickBirthDate(form, 1995, 4, 20);
        // The form writes the picked date as M/d/yyyy without leading zeros: month index 4 shows
        // as 5.
        assertEquals("5/20/1995", text(form, R.id.et_dob));
        click(form.findViewById(R.id.btn_signup));
        // Only after the form has finished is its result handed back to the login screen, which
        // must then finish as well.
        waitFor(form::isFinishing);
        answer(login, form);
        assertTrue(login.isFinishing());

        // The signed-in user comes out of the form: the first name and e-mail as entered, the
        // phone from the verification result and the gender from the radio group.
        Login user = UserHelper.getInstance().currentUser();
        assertEquals("Gina", user.firstName);
        assertEquals("gina@example.com", user.email);
        assertEquals("5550177", user.phone);
        assertEquals("F", user.gender);
    }

    @Test
    public void genderMayBeLeftOpen() {
        ProfileEditActivity form = signUpForm(open(LoginActivity.class, null), "Lee", "Lane", "5550182");
        fill(form, "lee@example.com", "lee-pass");
        ((RadioGroup) form.findViewById(R.id.radioSex)).clearCheck();
        // Month index 0 is January, so the date is 1 January 1990.
        pickBirthDate(form, 1990, 0, 1);
        click(form.findViewById(R.id.btn_signup));
        waitFor(form::isFinishing);
        assertEquals("", UserHelper.getInstance().currentUser().gender);
    }

    @Test
    public void birthDateUnder21IsRefused() throws Exception {
        ProfileEditActivity form = signUpForm(open(LoginActivity.class, null), "Hal", "Hill", "5550178");
        fill(form, "hal@example.com", "hal-pass");
        // Year 0 confirms the picker's default date unchanged. Both the picker's upper limit and
        // that default must lie no later than 21 calendar years before now.
        long max = pickBirthDate(form, 0, 0, 0);
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.YEAR, -21);
        assertFalse(max > latest.getTimeInMillis());
        // The field is parsed with the same M/d/yyyy pattern the form writes, so a default date
        // after the cutoff fails here.
        assertFalse(new SimpleDateFormat("M/d/yyyy").parse(text(form, R.id.et_dob)).after(latest.getTime()));

        Calendar eighteen = Calendar.getInstance();
        eighteen.add(Calendar.YEAR, -18);
        // Typing into the field avoids the picker's limit. On 1 January of the year 18 years back,
        // the person is between 18 and 19 years old whatever today's date is, so always under 21.
        type(form, R.id.et_dob, "1/1/" + eighteen.get(Calendar.YEAR));
        View button = form.findViewById(R.id.btn_signup);
        click(button);
        // The button label going back to "SIGN UP" marks the end of the attempt, so the message is
        // read only after that.
        waitFor(() -> label(button).equals("SIGN UP"));
        assertEquals("You must be 21 or older to sign up.", text(form, R.id.txt_bottom_notification));
        assertFalse(form.isFinishing());
        assertFalse(UserHelper.getInstance().isLoggedIn());
    }

    @Test
    public void emptyRequiredFieldIsRefused() throws Exception {
        // The empty first name arrives through the verification result, so the form opens with
        // that required field blank while e-mail and password are filled.
        ProfileEditActivity form = signUpForm(open(LoginActivity.class, null), "", "Ives", "5550179");
        fill(form, "ivy@example.com", "ivy-pass");
        View button = form.findViewById(R.id.btn_signup);
        click(button);
        waitFor(() -> label(button).equals("SIGN UP"));
        assertEquals("First name, password and an e-mail or phone number are required.", text(form, R.id.txt_bottom_notification));
        assertFalse(form.isFinishing());
        assertFalse(UserHelper.getInstance().isLoggedIn());

        // The second half checks the same rule on the edit path. Opened with no intent for a
        // signed-in user, the form edits the account, and a blank first name puts an error on that
        // field only, with the last name left clear.
        signIn("alice@example.com", "alice-pass");
        ProfileEditActivity edit = open(ProfileEditActivity.class, null);
        type(edit, R.id.et_first_Name, "");
        click(edit.findViewById(R.id.update_account));
        assertNotNull(((EditText) edit.findViewById(R.id.et_first_Name)).getError());
        assertNull(((EditText) edit.findViewById(R.id.last_Name)).getError());
    }

    @Test
    public void phoneSignUpVerifiesTheNumberAndFillsTheForm() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login.findViewById(R.id.create_Account_button));
        // Here the verification screen is opened from the intent the login screen actually
        // started, so its result travels back through the real chain instead of a faked one.
        ContactVerification contact = open(ContactVerification.class, nextForResult(login));
        type(contact, R.id.input_firstname, "Jo");
        type(contact, R.id.input_lastname, "Jones");
        type(contact, R.id.input_phone, "5550180");
        click(contact.findViewById(R.id.btn_login));
        // Both parts are needed: the code must exist in backend before it can be typed, and the
        // code screen must have been started before it can be opened.
        waitFor(() -> backend.verificationCode("5550180") != null && Shadows.shadowOf(contact).peekNextStartedActivityForResult() != null);
        OTPVerificationActivity otp = open(OTPVerificationActivity.class, nextForResult(contact));
        // Each digit is entered by clicking the keypad view tagged with that digit's character.
        for (char digit : backend.verificationCode("5550180").toCharArray())
            click(otp.getWindow().getDecorView().findViewWithTag(String.valueOf(digit)));
        click(otp.findViewById(R.id.button_continue));
        waitFor(otp::isFinishing);
        // The code screen's result goes to the verification screen, which finishes. Its result
        // then goes to the login screen, which starts the sign-up form.
        answer(contact, otp);
        assertTrue(contact.isFinishing());
        answer(login, contact);

        ProfileEditActivity form = open(ProfileEditActivity.class, nextForResult(login));
        assertEquals("Jo", text(form, R.id.et_first_Name));
        assertEquals("Jones", text(form, R.id.last_Name));
        assertEquals("5550180", text(form, R.id.phoneNumber_field));
        // The verified number is shown on the form, but the field is disabled so it cannot be
        // edited.
        assertFalse(form.findViewById(R.id.phoneNumber_field).isEnabled());
    }

    @Test
    public void wrongPhoneCodeIsShownAndTheScreenStays() {
        // Opened with no caller, since only the verification screens are under test here.
        ContactVerification contact = open(ContactVerification.class, null);
        type(contact, R.id.input_firstname, "Kim");
        type(contact, R.id.input_lastname, "King");
        type(contact, R.id.input_phone, "5550181");
        click(contact.findViewById(R.id.btn_login));
        waitFor(() -> Shadows.shadowOf(contact).peekNextStartedActivityForResult() != null);
        OTPVerificationActivity otp = open(OTPVerificationActivity.class, nextForResult(contact));
        // The entered first digit always differs from the real code's first digit: a code starting
        // with 1 gets 2, any other code gets 1. This makes the entry wrong whatever comes after.
        String wrong = backend.verificationCode("5550181").startsWith("1") ? "2" : "1";
        click(otp.getWindow().getDecorView().findViewWithTag(wrong));
        click(otp.findViewById(R.id.button_continue));
        waitFor(() -> otp.findViewById(R.id.notification_message).getVisibility() == View.VISIBLE);
        assertEquals("Verification code is incorrect", text(otp, R.id.notification_message));
        // After the refusal the continue button shows "CONTINUE" again and the code screen stays
        // open.
        assertEquals("CONTINUE", label(otp.findViewById(R.id.button_continue)));
        assertFalse(otp.isFinishing());
    }
}
