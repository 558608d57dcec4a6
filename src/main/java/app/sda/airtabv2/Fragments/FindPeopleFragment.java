/*
 * Searches for users as the user types and lists the matches. Each non-empty change to the search
 * box sends a request through DataCommunicator and swaps the cancel icon for a loader. The
 * callback restores the icons and, on success, replaces the adapter's items with each option's
 * payload. Touching the list hides the keyboard, and the cancel icon clears the box.
 */
package app.sda.airtabv2.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import app.sda.airtabv2.Adapters.SearchAdapter;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindPeopleFragment extends BaseFragment {

    SearchAdapter adapter;

    @BindView(R.id.rv_registeredPeople)
    RecyclerView rv_people;

    @BindView(R.id.search_input)
    EditText search_input;

    @BindView(R.id.cancel_icon)
    ImageView cancel_icon;

    @BindView(R.id.img_loader)
    ImageView img_loader;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_people_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The list starts empty, so nothing shows until the first response arrives.
        adapter = new SearchAdapter();
        adapter.setItems(new JSONArray(), getContext());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_people.setLayoutManager(layoutManager);
        rv_people.setAdapter(adapter);

        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence search, int i, int i1, int i2) {
                // Every keystroke that leaves text starts its own request. Empty text sends
                // nothing, so clearing the box leaves the last results on screen.
                if (!search.toString().equals("")) {
                    searchUsers(search);
                    // The loader replaces the cancel icon until a callback swaps them back, on
                    // success or failure alike.
                    img_loader.setVisibility(View.VISIBLE);
                    cancel_icon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        cancel_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text triggers onTextChanged with "", which is skipped, so no
                // request is made.
                search_input.setText("");
            }
        });

        rv_people.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the soft keyboard when the list is touched. Returning false lets the
                // RecyclerView handle the touch, so scrolling still works.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
    }

    /**
     * A new DataCommunicator is made for each search. Responses are rendered in the order their
     * callbacks arrive.
     */
    private void searchUsers(CharSequence s) {
        DataCommunicator dataCommunicator = new DataCommunicator(getContext());
        dataCommunicator.searchUser(s, new GenericCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                render(response);
                Log.d("AirLog", response.toString());
                img_loader.setVisibility(View.GONE);
                cancel_icon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String error) {
                Log.d("AirLog", error);
                img_loader.setVisibility(View.GONE);
                cancel_icon.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Expects users[0].options, with each option holding a "payload" object. For example, two
     * options give an items array of their two payloads, in order. A missing key throws and is
     * caught, and then the adapter keeps its previous items.
     */
    private void render(JSONObject data) {
        try {
            JSONArray users = data.getJSONArray("users").getJSONObject(0).getJSONArray("options");

            JSONArray items = new JSONArray();
            for (int i = 0; i < users.length(); i++) {
                items.put(users.getJSONObject(i).getJSONObject("payload"));
            }
            adapter.setItems(items, getContext());
        } catch (JSONException j) {
            j.printStackTrace();
        }
    }

}
