package app.sda.airtabv2.Fragments;

import android.support.v4.app.Fragment;

import app.sda.airtabv2.Activities.BaseActivity;

/*
BaseFragment is the parent of the app's fragments: it colours the status bar of its activity
 */
public class BaseFragment extends Fragment {

    public void statusBarColor(int color) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).statusBarColor(color);
        }
    }
}
