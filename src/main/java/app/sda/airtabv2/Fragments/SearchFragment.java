/*
 * Runs a live search box: each text change cancels the earlier "search" request, then either
 * empties the result list (when the text is empty) or sends a new query through DataCommunicator.
 * Responses are turned into Suggestion objects and shown in a vertical RecyclerView through
 * SuggestionAdapter. NetworkProcessRunningEvent messages on the default EventBus mark when a
 * request starts and ends. The keyword field shows a cancel button only while it has focus, and
 * tapping a result opens a screen through ATNavigator, chosen by the entity's type.
 */
package app.sda.airtabv2.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import app.sda.airtabv2.Adapters.OnAdapterItemClickListener;
import app.sda.airtabv2.Adapters.SuggestionAdapter;
import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.Events.NetworkProcessRunningEvent;
import app.sda.airtabv2.Model.Suggestion;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreFonts;
import app.sda.airtabv2.Utils.CoreUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment implements OnAdapterItemClickListener {

    @BindView(R.id.search_keyword)
    AppCompatEditText keyword;

    @BindView(R.id.search_cancel)
    View cancelBtn;

    @BindView(R.id.search_result)
    RecyclerView searchResultList;

    /**
     * The adapter, navigator and communicator are all created in onViewCreated, so they stay null
     * until the view exists.
     */
    SuggestionAdapter adapter;
    ATNavigator atNavigator;
    DataCommunicator dataCommunicator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.at_search_view, container, false);
        // Fills the @BindView fields, so it must run before keyword is used on the next line; the
        // returned Unbinder is not kept.
        ButterKnife.bind(this, view);

        keyword.setTypeface(CoreFonts.getInstance().getFont());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dataCommunicator = new DataCommunicator(getContext());

        keyword.addTextChangedListener(textWatcher);

        keyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
                public void onFocusChange(View view, boolean b) {
                    Log.d("ATEditor", "" + b);
                    if (b) {
                        cancelBtn.setVisibility(View.VISIBLE);
                    } else {
                        cancelBtn.setVisibility(View.GONE);
                    }
                }
            });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: clearing focus fires the focus listener, which hides this button;
                // clearing the text fires the watcher with "", which cancels the search and
                // empties the list; making the field unfocusable keeps it from grabbing focus
                // again until the click handler below turns touch focus back on.
                keyword.clearFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                keyword.getText().clear();
                keyword.setFocusable(false);
                Log.d("ATEditor", "clicked");
            }
        });

        keyword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Undoes the setFocusable(false) from the cancel button, so a tap on the field can
                // focus it again.
                keyword.setFocusableInTouchMode(true);
            }
        });
        adapter = new SuggestionAdapter();
        // Starts with an empty list so the adapter has items to report before the first search
        // returns.
        adapter.setAsList(true);
        adapter.setItems(new ArrayList<Suggestion>());
        searchResultList.setLayoutManager(new LinearLayoutManager(getContext()));
        searchResultList.setAdapter(adapter);
        atNavigator = new ATNavigator(getContext());
        // Taps on result rows come back to onClick(Object) at the end of this class.
        adapter.setListener(this);
    }

    /**
     * Only onTextChanged does work, and it fires on every edit, so each typed or deleted character
     * triggers its own doProcess call.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            // Not Applicable
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            final String string = s.toString();
            doProcess(string);
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Not Applicable
        }
    };

    /**
     * Every pending "search" call is cancelled first, so only the request for the latest text is
     * meant to deliver results.
     */
    private void doProcess(String sentence) {
        dataCommunicator.cancelAll("search");
        // Empty text sends no request, but it still posts false so a progress indicator started by
        // an earlier keystroke is turned off.
        if (sentence.length() == 0) {
            adapter.setItems(new ArrayList<>());
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new NetworkProcessRunningEvent(false));
        } else {
            // true is posted before the request, and both callbacks post false, so each start is
            // paired with one stop.
            EventBus.getDefault().post(new NetworkProcessRunningEvent(true));
            dataCommunicator.searchAll(sentence, new GenericCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Log.d("ATEditor", response.toString());
                    EventBus.getDefault().post(new NetworkProcessRunningEvent(false));
                    parseMixed(response);
                }
                @Override
                public void onFail(String error) {
                    Log.e("ATEditor", error);
                    EventBus.getDefault().post(new NetworkProcessRunningEvent(false));
                }
            });
        }
    }



    /**
     * Expects the shape results[0].options[i].payload, one payload per suggestion. If any key is
     * missing, a JSONException skips the setItems call, and the list keeps its old contents. A
     * payload whose entityType is not User, Venue or Brand is still added, with every text field
     * left as "".
     */
    private void parseMixed(JSONObject response) {
        try {
            JSONArray options = response.getJSONArray("results").getJSONObject(0).getJSONArray("options");

            List<Suggestion> options2 = new ArrayList<>();
            for (int i = 0; i < options.length(); i++) {
                JSONObject entity = options.getJSONObject(i).getJSONObject("payload");

                String title = "";
                String id = "";
                String image = "";
                String type = entity.getString("entityType");
                String desc = "";
                String eType = "";
                switch (type) {
                    case "User":
                        title = airtabName(entity);
                        // The "100" argument is passed to CoreUtils.avatarUrl together with the
                        // user payload; only the User case sets an image, so venue and brand rows
                        // carry "".
                        image = CoreUtils.avatarUrl(entity, "100");
                        id = entity.getString("userId");
                        desc = CoreUtils.extractString(entity, "descriptionText");
                        eType = "user";
                        break;
                    case "Venue":
                        // Venue and brand titles carry <b> markup around the name, the same way
                        // the user title does.
                        title = "<b>" + entity.getString("name") + "</b>";
                        id = entity.getString("venueId");
                        desc = CoreUtils.extractString(entity, "descriptionText");
                        eType = "venue";
                        break;
                    case "Brand":
                        title = "<b>" + entity.getString("name") + "</b>";
                        id = entity.getString("brandId");
                        desc = CoreUtils.extractString(entity, "description");
                        eType = "brand";
                        break;
                }
                Suggestion op = new Suggestion();
                op.setEntity(entity);
                op.setTitle(title);
                op.setImage(image);
                op.setId(id);
                op.setDescription(desc);
                op.setEntityType(eType);
                options2.add(op);
            }

            // Replaces the whole list instead of appending, so each response shows only its own
            // results.
            adapter.setItems(options2);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    private String airtabName(JSONObject user) {

        // For firstName "Sam" and lastName "Lee", the result is "<b>Sam </b> " followed by
        // whatever CoreUtils.getInitial returns for "Lee". A missing key gives whatever
        // extractString returns for it.
        return "<b>" + CoreUtils.extractString(user, "firstName") + " </b> " + CoreUtils.getInitial(CoreUtils.extractString(user, "lastName"));
    }

    /**
     * The type is read again from the raw payload's capitalised entityType, not from the lowercase
     * type stored on the Suggestion. Unknown types do nothing.
     */
    @Override
    public void onClick(Object item) {
        Suggestion sgn = (Suggestion)item;
        JSONObject entity = sgn.getEntity();
        String entityName = CoreUtils.extractString(entity, "name");
        String entityType = CoreUtils.extractString(entity, "entityType");
        switch (entityType){
            case "User":
                // User and Brand screens receive the whole payload as a JSON string; Venue
                // receives only the id.
                atNavigator.openProfile(sgn.getId(),"PROFILE", "SEARCH", "", "", entity.toString());
                break;
            case "Venue":
                atNavigator.openVenue(sgn.getId(),"VENUE", "SEARCH");
                break;
            case "Brand":
                atNavigator.openBrand(sgn.getId(), ((Suggestion)item).getEntity().toString());
        }
    }
}
