package app.sda.airtabv2.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shown to guests in place of a screen that needs an account: the task text says what signing in
 * is for, and the button opens the login screen.
 */
public class SigninNotifyer extends BaseFragment {

    @BindView(R.id.btn_open_login)
    AirtabButton button;
    @BindView(R.id.txt_fragment_name)
    TextView taskString;

    public static SigninNotifyer newInstance(String task) {
        SigninNotifyer fragment = new SigninNotifyer();
        Bundle b = new Bundle();
        b.putString("task", task);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signin_notifyer, container, false);
        ButterKnife.bind(this, view);

        // Made with the no-arg constructor, the layout's own text stays.
        if (getArguments() != null)
            taskString.setText(getArguments().getString("task"));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHelper.getInstance().openLogin(getContext());
            }
        });
        return view;
    }
}
