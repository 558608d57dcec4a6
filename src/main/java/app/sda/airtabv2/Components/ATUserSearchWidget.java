/*
 * A user search field that queries the server as the user types and lists matching users below it,
 * so that one can be picked. Each text change clears any earlier pick and goes to doProcess.
 * doProcess either empties the list or starts DataCommunicator.searchUser while showing a progress
 * view, and parseData turns the reply into Suggestion items for the SuggestionAdapter. A click on
 * an item comes back through onClick, which writes the plain name into the field without starting
 * a new search and stores the id that getSelectedUserId returns. The view lookups, the adapter and
 * the communicator are all set up in init, which runs from the constructor taking an AttributeSet.
 */
package app.sda.airtabv2.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.sda.airtabv2.Adapters.OnAdapterItemClickListener;
import app.sda.airtabv2.Adapters.SuggestionAdapter;
import app.sda.airtabv2.Model.Suggestion;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ATUserSearchWidget extends RelativeLayout implements OnAdapterItemClickListener{
    private TextInputLayout search_layout_view;
    private TextInputEditText search_string_view;

    private static final  String TAG = ATEditor.class.getSimpleName();

    @BindView(R.id.search_result)
    RecyclerView searchResultList;
    DataCommunicator dataCommunicator;
    SuggestionAdapter adapter;
    View progress;

    /**
     * Id of the user picked from the list; it is null until a suggestion is clicked and is reset
     * to null by any later text change.
     */
    String selectedUserId;

    private ArrayList<String> keywords = new ArrayList<>();
    private MentionListener mentionListener;

    @BindView(R.id.search_result_holder)
    View searchResultHolder;

    public ATUserSearchWidget(Context context) {
        super(context);
    }

    public ATUserSearchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ATUserSearchWidget, 0, 0);
        // Index 0 of the styleable array is the hint; when it is null the layout's own hint stays
        // in place.
        String hint = a.getString(0);
        a.recycle();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view  = inflater.inflate(R.layout.at_user_search_widget, this);

        search_layout_view = (TextInputLayout) view.findViewById(R.id.search_input_layout);

        search_string_view = (TextInputEditText) view.findViewById(R.id.search_string);

        // Assigned by hand from the inflated layout, in addition to the BindView annotation on the
        // field.
        searchResultList = (RecyclerView) view.findViewById(R.id.search_result);

        searchResultHolder = view.findViewById(R.id.search_result_holder);
        progress = view.findViewById(R.id.search_progress);

        if(hint!=null){
            search_layout_view.setHint(hint);
        }

        search_string_view.addTextChangedListener(textWatcher);
        dataCommunicator = new DataCommunicator(context);
        adapter = new SuggestionAdapter();
        // Starts with an empty list so the adapter has items before the first search returns.
        adapter.setAsList(true);
        adapter.setListener(this);
        adapter.setItems(new ArrayList<Suggestion>());
        searchResultList.setLayoutManager(new LinearLayoutManager(getContext()));
        searchResultList.setAdapter(adapter);
    }


    public String getText(){
        return search_string_view.getText().toString();
    }
    public String getSelectedUserId(){return selectedUserId;}


    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Clearing first means typed text never keeps a stale pick: getSelectedUserId is
            // non-null only right after a suggestion click with no further edit.
            selectedUserId = null;
            String string = s.toString();
            doProcess(string);

        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };


    private void doProcess(String sentence){
        // Runs on every keystroke, empty text included, before any new request is started.
        dataCommunicator.cancelAll("search");

        // Empty text clears the list and hides the progress view without contacting the server.
        if (sentence.length()==0){
            adapter.setItems(new ArrayList<Suggestion>());
            adapter.notifyDataSetChanged();
            progress.setVisibility(GONE);
        }else {
            progress.setVisibility(VISIBLE);
            dataCommunicator.searchUser(sentence, new GenericCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Log.d(TAG,response.toString());
                    // The progress view is hidden only after parsing, so it stays visible while
                    // the list is rebuilt; on failure the list keeps its previous items.
                    parseData(response);
                    progress.setVisibility(GONE);
                }

                @Override
                public void onFail(String response) {
                    Log.e(TAG,response);
                    progress.setVisibility(GONE);
                }
            });

        }
    }



    /**
     * Expects the reply to be shaped as users[0].options[i].payload and makes one Suggestion per
     * option. A missing key or wrong type throws JSONException, which abandons the whole parse, so
     * the adapter keeps its previous items.
     */
    private void parseData(JSONObject response){
        try {
            JSONArray totalOptions = response.getJSONArray("users").getJSONObject(0).getJSONArray("options");
            List<Suggestion> suggestions = new ArrayList<>();
            for ( int i=0;i<totalOptions.length();i++){
                Suggestion suggestion;
                JSONObject entity = totalOptions.getJSONObject(i).getJSONObject("payload");
                String entityType = entity.getString("entityType");
                String title = "";
                String image = "";
                String id = "";
                String description = "";
                String entity_type = "";
                // Only the "User" type fills the fields. A payload of any other type still yields
                // a Suggestion, with empty title, image, id, description and entity type.
                switch (entityType){
                    case "User":
                        title = airtabName(entity);
                        image = CoreUtils.avatarUrl(entity,"100");
                        id = entity.getString("userId");
                        description = CoreUtils.extractString(entity,"descriptionText");
                        entity_type = "user";
                        break;
                }
                suggestion = new Suggestion();
                suggestion.setEntity(entity);
                suggestion.setTitle(title);
                suggestion.setImage(image);
                suggestion.setId(id);
                suggestion.setDescription(description);
                suggestion.setEntityType(entity_type);
                suggestions.add(suggestion);

            }
            adapter.setItems(suggestions);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the display name as HTML: the first name in bold, followed by CoreUtils.getInitial of
     * the last name, for example "<b>Ann </b> " plus that initial. onClick removes the markup
     * again before writing the name into the field.
     */
    private String airtabName(JSONObject user) {

        String airtab_name="<b>" + CoreUtils.extractString(user,"firstName")
                + " </b> " + CoreUtils.getInitial(CoreUtils.extractString(user,"lastName"));

        return airtab_name;

    }

    @Override
    public void onClick(Object item) {
        dataCommunicator.cancelAll("search");
        Suggestion suggestion = (Suggestion) item;
        final JSONObject entity = suggestion.getEntity();
        String entityType = suggestion.getTitle();
        // strip the HTML markup from the displayed name
        search_string_view.removeTextChangedListener(textWatcher);
        // The non-greedy pattern removes each tag on its own, so "<b>Ann </b> B" becomes "Ann  B"
        // with both spaces kept.
        search_string_view.setText(entityType.replaceAll("\\<.*?>",""));
        // Reattached only after setText. With the watcher attached during setText, the change
        // would clear selectedUserId and start a search for the chosen name.
        search_string_view.addTextChangedListener(textWatcher);

        // Set after the watcher is back in place, so only a later edit clears it.
        selectedUserId = suggestion.getId();
    }

}
