package app.sda.airtabv2;

import android.Manifest;

import com.facebook.soloader.SoLoader;

import org.robolectric.Shadows;

import java.lang.reflect.Field;

import branch.BranchLinkService;
import io.branch.referral.Branch;

/**
 * The app's own Application under Robolectric. The host has no native library folder, so Fresco's
 * SoLoader is put in its test mode first. Branch gets what a phone and Branch's servers would give:
 * a new process (Robolectric starts every test's app in the same JVM, so the SDK's singletons are
 * cleared), the manifest's INTERNET permission granted as an install does, no Play Store referrer
 * to wait for, and the link service's stand-in. Everything else is the app's own start-up.
 */
public class TestAppController extends AppController {
    /** Branch's link service (stand-in), handed to the SDK at start. */
    public final BranchLinkService links = new BranchLinkService();

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        for (String[] singleton : new String[][]{{"Branch", "branchReferral_"}, {"PrefHelper", "prefHelper_"},
                {"ServerRequestQueue", "SharedInstance"}, {"DeviceInfo", "thisInstance_"}}) {
            try {
                Field field = Class.forName("io.branch.referral." + singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
        Branch.setPlayStoreReferrerCheckTimeout(0);
        super.onCreate();
        Branch.getInstance().setBranchRemoteInterface(links);
    }
}
