package app.sda.airtabv2.Activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Hosts the fragment whose fully qualified class name is under "fragment" in the "data" bundle of
 * the launching intent; the whole bundle becomes its arguments, as in PageActivity.
 */
public class CommonActivity extends BaseActivity {
    @BindView(R.id.main_menu_toggle)
    ImageView main_menu_toggle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.bind(this);

        main_menu_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle data = getIntent().getBundleExtra("data");
        try {
            Fragment fragment = (Fragment) Class.forName(data.getString("fragment")).newInstance();
            fragment.setArguments(data);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }
}
