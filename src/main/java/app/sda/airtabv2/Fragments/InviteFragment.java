/*
 * Shows the invite screen and turns a chosen invite channel into a shared Branch link. Tapping the
 * send button opens an invite dialog through NavigationHelper. onActivityResult reads the "type"
 * extra of a RESULT_OK result and starts an asynchronous chain. DataCommunicator fetches an invite
 * record, and getInviteUrl builds a short Branch link from its "id", the current user's id and the
 * device's ANDROID_ID. The link callback then passes the URL to the sender matching the type.
 * btnSendInvite shows a loading label for the whole chain, and every success or error callback
 * resets it.
 */
package app.sda.airtabv2.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Network.ApiObjectHandler;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import org.json.JSONObject;

public class InviteFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.invite_description) STextView description;
    @BindView(R.id.btn_send_invite) AirtabButton btnSendInvite;

    public InviteFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invite_fragment, container, false);
        ButterKnife.bind(this, view);

        // The same gray goes to the status bar and the toolbar; the cast requires the host
        // activity to be a PageActivity.
        int color = ContextCompat.getColor(getContext(), R.color.gray);
        statusBarColor(color);
        ((PageActivity)getActivity()).setToolbarColor(color);

        // Scales each line's height by 1.3 and then adds 1 pixel, so a 20 px line becomes 27 px.
        description.setLineSpacing(1f, 1.3f);
        btnSendInvite.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_send_invite) {
            // A fresh helper is built on each tap and given this fragment before the dialog opens;
            // the Bundle passed along is empty.
            NavigationHelper navigationHelper = new NavigationHelper(getContext());
            navigationHelper.setFragment(this);
            Bundle b = new Bundle();
            navigationHelper.openDialog("InviteDialogFragment", b, "Invite", true, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as a cancelled dialog, leaves the button untouched. The "type"
        // extra later picks the channel: "message", "facebook" or "email".
        if(resultCode == Activity.RESULT_OK) {
            String type = data.getStringExtra("type");
            getInviteId(type);
        }

    }


    /**
     * Starts the chain: the server's invite record goes to getInviteUrl together with the chosen
     * type, which is final so the anonymous handler can use it.
     */
    private void getInviteId(final String type) {
        // The button stays in its loading state until the link is created or an error
        // callback runs.
        btnSendInvite.setLoading(true, "CREATING LINK");

        DataCommunicator dataCommunicator = new DataCommunicator(getContext());
        // Two onDataError overloads cover a Volley failure and an error message. Both only log and
        // restore the "SEND INVITES" label, so no link is made.
        dataCommunicator.getInviteId(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                Log.d("BRANCH", res.toString());
                getInviteUrl(res, type);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.d("BRANCH", String.valueOf(error));
                btnSendInvite.setLoading(false, "SEND INVITES");
            }

            @Override
            public void onDataError(String error) {
                Log.d("BRANCH", error);
                btnSendInvite.setLoading(false, "SEND INVITES");
            }
        });
    }

    /**
     * The link carries three control parameters: the current user's id as "user_inviting_id", the
     * invite record's "id" as "invite_id", and the device's ANDROID_ID as "random". Channel,
     * feature, campaign and stage are fixed labels shared by every invite link.
     */
    private void getInviteUrl(final JSONObject invite, final String type) {
        String inviteId = CoreUtils.extractString(invite, "id");

        LinkProperties lp = new LinkProperties()
                .setChannel("app")
                .setFeature("inviting")
                .setCampaign("invite users")
                .setStage("new user")
                .addControlParameter("user_inviting_id", UserHelper.getInstance().currentUser().userId)
                .addControlParameter("invite_id", inviteId)
                .addControlParameter("random", Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID));

        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier(UserHelper.getInstance().currentUser().userId);

        // generateShortUrl runs asynchronously and reports back through onLinkCreate with either a
        // url or a BranchError.
        buo.generateShortUrl(getContext(), lp, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                // A successful link clears the loading state and sends the invite. When error
                // is non-null, the loading state is cleared and the error is logged.
                if (error == null) {
                    Log.i("BRANCH SDK", "got my Branch link to share: " + url);
                    btnSendInvite.setLoading(false, "SEND INVITES");

                    // A type outside these three cases only clears the loading state.
                    switch (type) {
                        case "message":
                            inviteSMS(url);
                            break;
                        case "facebook":
                            inviteFacebook(url);
                            break;
                        case  "email":
                            inviteEmail(url);
                            break;
                    }
                } else {
                    Log.d("BRANCH SDK", error.getMessage());
                    btnSendInvite.setLoading(false, "SEND INVITES");
                }
            }
        });
    }

    /**
     * The link appears twice in this HTML, as the button's href and as visible text, and both
     * spots hold the placeholder "inviteURL".
     */
    private void inviteEmail(String url) {
        String subject = "Airtab Invite";
        String html = "<html><body><div style='z-index:1;'>" +
                "<img src='http://media.example/emailHeader.jpg' alt='Why limit HAPPY " +
                "to an hour?' height='200' width='256'/>" +
                "<br><br><p><b>You need to try Airtab</b><br><p>Airtab is your local guide to great drinks at trending bars. If you join with the unique link below, you'll get 10 bonus drinks!</p>" +
                "<b>What is Airtab?</b><br><p>Airtab is the world's first social drinking network. Quickly expanding throughout the Southeastern United States, Airtab lets you and your friends try two premium drinks per night in bars and restaurants around you.</p>" +
                "<ul><li>Auto check-in to locations, and see who's live at your favorite bars and restaurants.</li>"+
                "<li>Follow and message friends, bartenders, and establishments.</li>"+
                "<li>Share rewards and events to try amazing new drinks in the best lcoations.</li>"+
                "</ul>" +
                "<b>Airtab Rewards</b>" +
                "</div>" +

                "<div style='height:110px; z-index:0;'>" +
                "<img style='position:relative; height:120px; width:282px; z-index:-1;' src='http://media.example/tenRewards.jpg' alt='Get Ten Rewards'/>" +
                "</div>" +

                "<div style='z-index:1;'>" +
                "<p>New Airtab accounts automatically get 4 drink rewards. But my referral link below adds 6 more, for a total of 10. That's more than $100 in drinks once you create your account.</p>" +
                "</div>" +

                "<div><b>Referral Link</b></div><br>" +
                "<div style='background-color:#FF7F2A; border: 2px #FF7F2A; border-radius: 6px; height:40px; width:320px;'><a href='inviteURL' style='font-size: 20px; font-weight: bolder; line-height: 40px; display: block; color: white; text-align: center; text-decoration: none;'>Get Airtab</a></div>" +
                "<p>inviteURL</p>" +
                "</body></html>";

        // String.replace swaps every occurrence, so both spots get the real link; with url "X",
        // href='inviteURL' becomes href='X'.
        html = html.replace("inviteURL", url);

        Spanned body = Html.fromHtml(html);

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        // The same Spanned goes in as both the plain and the HTML extra.
        emailIntent.putExtra(Intent.EXTRA_HTML_TEXT, body);
        emailIntent.setType("message/rfc822");
        startActivity(emailIntent);
    }

    private void inviteSMS(String url) {
        // The invite_sms_body resource uses the same "inviteURL" placeholder as the email body.
        String body = getString(R.string.invite_sms_body).replace("inviteURL", url);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        // An sms: URI with no number opens the messaging app with the "sms_body" text prefilled
        // and no recipient.
        sendIntent.setData(Uri.parse("sms:"));
        sendIntent.putExtra("sms_body", body);
        startActivity(sendIntent);
    }

    private void inviteFacebook(String url) {

    }
}
