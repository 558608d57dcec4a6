/*
 * Wraps Android activity and fragment navigation around one Context. The open methods build an
 * Intent whose "data" extra is a Bundle. For page and common activities, that Bundle carries a
 * full fragment class name, formed by prefixing a package string, plus title keys. Failures to
 * start an activity are mostly caught and printed rather than thrown. The load methods instead
 * swap a reflectively created fragment into R.id.content_holder of a given FragmentManager.
 * setFragment, when called before openDialog, sends the dialog result to that fragment instead of
 * the activity.
 */
package app.sda.airtabv2.BusinessObjects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.sda.airtabv2.Activities.CommonActivity;
import app.sda.airtabv2.Activities.DialogActivity;
import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.R;

public class NavigationHelper {

    /**
     * Several methods cast this to Activity or AppCompatActivity, so those calls need an activity
     * context.
     */
    private Context context;
    /**
     * Request code used by cameraIntent; openFileSelector uses SELECT_FILE, which is 1.
     */
    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 1;
    /**
     * Stays null unless setFragment is called; openDialog uses it to decide who starts the dialog
     * and receives its result.
     */
    private Fragment fragment;

    public NavigationHelper(Context context) {
        this.context = context;
    }

    /**
     * type needs a public no-argument constructor because newInstance is used. On failure the
     * exception is printed and the current content stays. A null bundle leaves the fragment
     * without arguments.
     */
    public void loadMainFragment(Class<? extends Fragment> type, FragmentManager supportFragmentManager, boolean isDialog, @Nullable Bundle b) {
        try {
            Fragment f = type.newInstance();
            FragmentTransaction ft = supportFragmentManager.beginTransaction();
            f.setArguments(b);
            ft.replace(R.id.content_holder, f);
            ft.commit();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same steps as loadMainFragment: the content holder is replaced, and nothing is added to the
     * back stack.
     */
    public void loadFragment(Class<? extends Fragment> type, FragmentManager supportFragmentManager, boolean isDialog, @Nullable Bundle b) {
        try {
            Fragment f = type.newInstance();
            FragmentTransaction ft = supportFragmentManager.beginTransaction();
            f.setArguments(b);
            ft.replace(R.id.content_holder, f);
            ft.commit();

        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates sharedView into the new activity under the transition name "mainImage". context
     * must be an Activity, and a failed cast is not caught here.
     */
    public void openActivityFromClickedItem(Class<? extends AppCompatActivity> c, Bundle b, View sharedView) {
        Intent i = new Intent(context, c);
        i.putExtra("data", b);
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation((Activity)context, sharedView, "mainImage");
        context.startActivity(i, options.toBundle());
    }

    /**
     * Same as the single-view form, but with any number of view and transition-name pairs.
     */
    public void openActivityFromClickedItem(Class<? extends AppCompatActivity> c, Bundle b, Pair... sharedViews) {
        Intent i = new Intent(context, c);
        i.putExtra("data", b);
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation((Activity)context, sharedViews);
        context.startActivity(i, options.toBundle());
    }

    /**
     * Starts the activity with no extras. Any exception, such as an unregistered activity, is
     * printed and swallowed.
     */
    public void openActivity(Class<? extends AppCompatActivity> c) {
        try {
            Intent i = new Intent(context, c);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fragment name goes unprefixed as its own "fragment" extra, while the title is written
     * into b, so b must be non-null. reqId comes back as the request code in onActivityResult.
     */
    public void openDialog(String f, Bundle b, String title, boolean isFullScreen,int reqId) {
        try {
            Intent i = new Intent(context, DialogActivity.class);
            b.putString("title",title);
            i.putExtra("data", b);
            i.putExtra("fragment", f);
            if(fragment == null)
                ((Activity)context).startActivityForResult(i,reqId);
            else
                fragment.startActivityForResult(i,reqId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * f is appended directly, so it must start with a dot: ".EventListFragment" gives
     * app.sda.airtabv2.Fragments.EventListFragment.
     */
    public void openCommonActivityWithFragment(String f) {
        String fn = "app.sda.airtabv2.Fragments" + f;
        Bundle b = new Bundle();
        b.putString("fragment", fn);
        openActivity(CommonActivity.class, b);
    }

    public void openCommonActivityWithFragment(String f, Bundle b, String title) {
        String fn = "app.sda.airtabv2.Fragments" + f;

        b.putString("fragment", fn);
        b.putString("title", title);

        openActivity(CommonActivity.class, b);

    }

    /**
     * Overwrites any fragment, title or prevtitle entries already in the caller's bundle, then
     * opens PageActivity.
     */
    public void openPageActivityWithFragment(String f, Bundle b, String title,String prev_title) {
        String fn = "app.sda.airtabv2.Fragments" + f;
        b.putString("fragment", fn);
        b.putString("title", title);
        b.putString("prevtitle",prev_title);
        openActivity(PageActivity.class, b);
    }


    /**
     * Adds followingRequestId and position on top of the usual page keys, storing them even when
     * they are null.
     */
    public void openPageActivityWithProfileFragment(String f, Bundle b, String title,String prev_title,String followingRequestId,String position) {

        String fn = "app.sda.airtabv2.Fragments" + f;
        b.putString("fragment", fn);
        b.putString("title", title);
        b.putString("prevtitle",prev_title);
        b.putString("followingRequestId",followingRequestId);
        b.putString("position", position);
        openActivity(PageActivity.class, b);
    }

    /**
     * Writes the same keys as openPageActivityWithFragment.
     */
    public void openPageActivityWithFragmentGallery(String f, Bundle b, String title,String prev_title) {
        String fn = "app.sda.airtabv2.Fragments" + f;
        b.putString("fragment", fn);
        b.putString("title", title);
        b.putString("prevtitle",prev_title);
        openActivity(PageActivity.class, b);
    }

    /**
     * r_path replaces the default Fragments package, as the Rewards callers use it, and no
     * prevtitle key is written.
     */
    public void openPageActivityWithFragment(String r_path,String f, Bundle b, String title) {
        String fn = r_path + f;
        b.putString("fragment", fn);
        b.putString("title", title);
        openActivity(PageActivity.class, b);
    }

    public void openPageActivityWithFragment(String r_path,String f, Bundle b, String title,String prev_title) {
        String fn = r_path + f;
        b.putString("fragment", fn);
        b.putString("title", title);
        b.putString("prevtitle",prev_title);
        openActivity(PageActivity.class, b);
    }

    /**
     * Every page key written above ends up nested inside this single "data" extra.
     */
    public void openActivity(Class<? extends AppCompatActivity> c, Bundle b) {
        try {
            Intent i = new Intent(context, c);
            i.putExtra("data", b);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The subtitle travels as its own extra next to "data", not inside the bundle.
     */
    public void openActivitywithSubtitle(Class<? extends AppCompatActivity> c, Bundle b,String subtitle) {
        try {
            Intent i = new Intent(context, c);
            i.putExtra("data", b);
            i.putExtra("subtitle", subtitle);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the user pick an image through a chooser; the result returns under SELECT_FILE, which
     * is 1.
     */
    public void openFileSelector() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        ((AppCompatActivity)context).startActivityForResult(Intent.createChooser(intent, "Select File"),
                SELECT_FILE);

    }

    /**
     * Starts the camera with no output URI and gets the result under REQUEST_CAMERA, which is 0.
     * context must be an AppCompatActivity.
     */
    public void cameraIntent()
    {
        Intent intent   = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ((AppCompatActivity)context).startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Resolves f in the Rewards package and always sets an empty prevtitle.
     */
    public void openPageActivityWithSubtitleFragment(String f, Bundle b, String title,String subtitle) {
        String fn = "app.sda.airtabv2.Rewards" + f;
        b.putString("fragment", fn);
        b.putString("title", title);
        b.putString("prevtitle","");
        openActivitywithSubtitle(PageActivity.class, b,subtitle);
    }

    /**
     * Must be called before openDialog for the result to go to this fragment.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
