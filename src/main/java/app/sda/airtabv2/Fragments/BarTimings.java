/*
 * Shows a list of opening hours taken from a JSON string in the fragment's "json" argument. After
 * the view is created, onViewCreated passes that string to parseValue, which reads its "hours"
 * array and shows it through a BarListAdapter in a vertical list.
 */
package app.sda.airtabv2.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Adapters.BarListAdapter;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarTimings extends BaseFragment {

    @BindView(R.id.title)STextView title;
    @BindView(R.id.bar_list) RecyclerView bar_list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.bartiming_list, container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        String jsonValue = b.getString("json");
        parseValue(jsonValue);
    }

    /**
     * Expects an object such as {"hours":[...]}. Invalid JSON or a missing "hours" key throws
     * JSONException, which is caught and printed, and then no adapter is attached.
     */
    public void parseValue(String value){

        try {
            JSONObject venueJSON = new JSONObject(value);
            Log.d("JARRAY>>>>",venueJSON.toString());
            JSONArray jarr = venueJSON.getJSONArray("hours");
            BarListAdapter barListAdapter = new BarListAdapter(jarr);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            // The list is made visible only once its adapter is ready.
            bar_list.setVisibility(View.VISIBLE);
            bar_list.setLayoutManager(layoutManager);
            bar_list.setAdapter(barListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
