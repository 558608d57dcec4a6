package intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;

import app.sda.airtabv2.MainActivityV2;
import app.sda.airtabv2.Utils.CoreStorage;

/**
 * Onboarding shown on the first start: the four intro slides. Done or skip marks the intro as seen
 * and goes on to the main screen, passing on any launch data.
 */
public class AirtabIntro extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSlide(new Intro1());
        addSlide(new Intro2());
        addSlide(new Intro3());
        addSlide(new Intro4());
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        openMain();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        openMain();
    }

    private void openMain() {
        CoreStorage.getInstance().setString("first_time", "false");
        Intent intent = new Intent(this, MainActivityV2.class);
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }
}
