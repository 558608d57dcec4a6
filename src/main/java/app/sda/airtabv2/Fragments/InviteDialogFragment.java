/*
 * Shows three invite buttons and turns a tap into a result for the host activity. Cancel gives
 * RESULT_CANCELED, while the message and email buttons give RESULT_OK with a type extra of message
 * or email.
 */
package app.sda.airtabv2.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class InviteDialogFragment extends Fragment implements View.OnClickListener{

    @BindView(R.id.btn_cancel)
    View btnCancel;

    @BindView(R.id.ic_invite_message)
    View btnMessageInvite;

    @BindView(R.id.btn_invite_email)
    View btnEmailInvite;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invite_dialog, container, false);
        ButterKnife.bind(this, v);
        // The fragment is the single click listener for all three buttons and tells them apart by
        // view id in onClick.
        btnCancel.setOnClickListener(this);
        btnMessageInvite.setOnClickListener(this);
        btnEmailInvite.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        Intent resultIntent = new Intent();
        switch (view.getId()){
            case R.id.btn_cancel:
                getActivity().setResult(Activity.RESULT_CANCELED);
                break;
            case R.id.ic_invite_message:
                resultIntent.putExtra("type", "message");
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                break;
            case R.id.btn_invite_email:
                resultIntent.putExtra("type", "email");
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                break;
        }
        // The activity is finished after any click, even for an id that matches no case, and in
        // that case no result is set here.
        getActivity().finish();
    }
}
