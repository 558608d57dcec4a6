/*
 * Shows a yes/no prompt inside an activity and hands the answer back as that activity's result.
 * The message and a caller-chosen tag come from the fragment arguments. The tag is copied into the
 * result intent so the caller can tell which question was answered. A tap on yes finishes the
 * activity with result code YES (1111), and a tap on no finishes it with NO (9999).
 */
package app.sda.airtabv2.Fragments.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Fragments.BaseFragment;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class Confirmation extends BaseFragment implements View.OnClickListener {

    public static final String CONFIRMATION_TAG = "tag";
    public static final String MESSAGE = "m";
    Intent resultIntent;
    /**
     * These are custom codes rather than RESULT_OK or RESULT_CANCELED, so a back press, which
     * leaves the default canceled result of 0, stays distinct from an explicit no.
     */
    public static final int YES = 1111, NO = 9999;

    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.confirm_yes)
    AirtabButton btnYes;
    @BindView(R.id.confirm_no)
    AirtabButton btnNo;

    private String tag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_confirm, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String msg = getArguments().getString(MESSAGE);
        tag = getArguments().getString(CONFIRMATION_TAG);

        message.setText(msg);

        resultIntent = new Intent();
        resultIntent.putExtra(CONFIRMATION_TAG, tag);

        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Assumes the fragment's context is the hosting Activity. The resultIntent used below was
        // built in onViewCreated before the listeners were attached, so it is never null here.
        Activity activity = (Activity) getContext();

        switch (v.getId()) {
            case R.id.confirm_yes:
                activity.setResult(YES, resultIntent);
                activity.finish();
                break;
            case R.id.confirm_no:
                activity.setResult(NO, resultIntent);
                activity.finish();
                break;
        }

    }

}
