package app.sda.airtabv2.Activities;

import android.content.Intent;
import android.os.Bundle;

import app.sda.airtabv2.Events.SignInEvent;
import app.sda.airtabv2.Fragments.LoginFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts LoginFragment and closes once it posts SignInEvent.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new LoginFragment()).commit();
        EventBus.getDefault().register(this);
    }

    /**
     * Results of requests the fragment started reach it through super. While they are handled this
     * activity is unregistered, because LoginFragment registers it itself before posting
     * SignInEvent for some of them; it is registered again for the later Facebook posts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        EventBus.getDefault().unregister(this);
        super.onActivityResult(requestCode, resultCode, data);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onSignIn(SignInEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
