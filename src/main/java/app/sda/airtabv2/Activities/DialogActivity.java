/*
 * Hosts one fragment chosen at runtime. The "fragment" extra names a class in the Fragments
 * package, which is created by reflection, given the "data" bundle extra as its arguments, and
 * added into the common_dialog container. The screen slides in from the bottom and slides down
 * when the user goes back.
 */
package app.sda.airtabv2.Activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import app.sda.airtabv2.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DialogActivity extends AppCompatActivity {

    /**
     * The bundle from the Data extra is null when that extra is absent, and it is passed unchanged
     * as the fragment's arguments.
     */
    Bundle data;

    public static final String MESSAGE = "message";
    public static final String TOP_IMAGE = "top_image";
    public static final String Data = "data";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_dialog);

        // Called in onCreate, this sets the enter animation for this screen.
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_down);

        setupData();

        // Any reflection failure only prints a stack trace, which leaves the container empty.
        try {
            loadFragment();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void setupData(){
        data = getIntent().getBundleExtra(Data);
    }

    private void setupTitle(){
        String title = data.getString("title");

        if (title != null){
            setTitle(title);
        }
    }

    private void loadFragment() throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // An extra of "Foo" resolves to app.sda.airtabv2.Fragments.Foo; a missing extra gives a
        // class name ending in "null".
        String classname = "app.sda.airtabv2.Fragments." + getIntent().getStringExtra("fragment");
        Class <?> fragmentClass = Class.forName(classname);

        // The class needs an accessible no-argument constructor, and a class that is not a support
        // Fragment throws ClassCastException at this cast.
        Fragment fragmentObj = (Fragment) fragmentClass.newInstance();

        Method setArgument = fragmentClass.getMethod("setArguments", Bundle.class);
        // Calling setArguments by reflection has the same effect as calling it directly.
        setArgument.invoke(fragmentObj, data);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is added into the common_dialog container; commit schedules the transaction
        // rather than running it at once.
        fragmentTransaction.add(R.id.common_dialog,fragmentObj);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The exit transition is overridden after finishing, so the screen slides down while the
        // previous one stays in place.
        overridePendingTransition(R.anim.stay, R.anim.exit_to_down);
    }
}
