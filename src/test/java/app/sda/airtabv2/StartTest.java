package app.sda.airtabv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.sda.airtabv2.Activities.SplashActivity;
import app.sda.airtabv2.Utils.CoreStorage;
import intro.AirtabIntro;

/**
 * J1: the first start shows the intro; done goes on to the main tabs (J2: back on Discover); the
 * next start skips the intro.
 */
public class StartTest extends AppTest {

    private Intent nextOf(android.app.Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsIntroThenMainTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toIntro = nextOf(splash);
        assertEquals(AirtabIntro.class.getName(), toIntro.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        AirtabIntro intro = Robolectric.buildActivity(AirtabIntro.class, toIntro).setup().get();
        // slide 2 shares Intro4's layout; its location button shows on Intro4 alone
        assertEquals(android.view.View.GONE, intro.findViewById(R.id.btn_signup).getVisibility());
        intro.findViewById(com.github.paolorotolo.appintro.R.id.skip).performClick();
        ShadowLooper.idleMainLooper();
        Intent toMain = nextOf(intro);
        assertEquals(MainActivityV2.class.getName(), toMain.getComponent().getClassName());
        assertEquals("false", CoreStorage.getInstance().getString("first_time", "true"));
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class, toMain).setup().get();
        assertEquals(4, main.bottomNavigation.getItemsCount());
        // back on Discover asks for a second tap within 2 s; a later tap asks again
        main.onBackPressed();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivityV2.class.getName(), nextOf(again).getComponent().getClassName());
    }
}
