/*
 * Signs Alice in and opens profile editing from the More tab. It replaces her avatar through the
 * picture chooser, then changes her name and description and saves. The test checks that the
 * signed-in user holds the new values and that reopening the screen shows them.
 */
package app.sda.airtabv2.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import app.sda.airtabv2.Activities.ProfileEditActivity;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.MainActivityV2;
import app.sda.airtabv2.R;

/** J8 edit own profile and picture, from More. */
public class ProfileEditTest extends Screens {

    /**
     * Bytes written to the cache as the file the chooser hands back.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    @Test
    public void editProfileAndAvatarFromMore() throws Exception {
        signIn("alice@example.com", "alice-pass");
        MainActivityV2 main = startApp().get();
        click(tab(main, 3).getView().findViewById(R.id.item_profile_edit));
        Intent toEdit = next(main);
        ProfileEditActivity edit = open(ProfileEditActivity.class, toEdit);
        assertEquals("Edit Profile", text(edit, R.id.page_title));
        assertEquals("Alice", text(edit, R.id.et_first_Name));

        // avatar: the picture picked in the system chooser is uploaded
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(edit.findViewById(R.id.image_avatar));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the avatar dialog is the one that opens the chooser; idling lets the app start
        // it.
        ShadowLooper.idleMainLooper();
        Intent pick = nextForResult(edit);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(edit.getCacheDir(), "picked.png");
        Files.write(picture.toPath(), PNG);
        // Returns a file Uri as the chooser's result, which starts the upload. The wait ends once
        // the user's imageId has the "img-" prefix.
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> UserHelper.getInstance().currentUser().imageId.startsWith("img-"));

        type(edit, R.id.et_first_Name, "Alicia");
        type(edit, R.id.personal_description, "Gin and jazz");
        click(edit.findViewById(R.id.update_account));
        waitFor(edit::isFinishing);
        assertEquals("Alicia", UserHelper.getInstance().currentUser().firstName);
        assertEquals("Gin and jazz", UserHelper.getInstance().currentUser().descriptionText);
        // The avatar id no longer matches the one Alice started with.
        assertNotEquals("avatar-alice", UserHelper.getInstance().currentUser().imageId);

        // Reusing the same intent builds a fresh screen, which must read back the saved first
        // name.
        ProfileEditActivity again = open(ProfileEditActivity.class, toEdit);
        assertEquals("Alicia", text(again, R.id.et_first_Name));
        // The menu toggle closes the edit screen without saving.
        click(again.findViewById(R.id.main_menu_toggle));
        assertTrue(again.isFinishing());
    }
}
