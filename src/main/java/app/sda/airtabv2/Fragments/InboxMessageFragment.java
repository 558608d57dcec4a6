/*
 * Shows a vertical list in the favorites_fragment layout, filled with four fixed strings through
 * an InboxMessageAdapter. All of the setup happens in onCreateView once the views are bound.
 */
package app.sda.airtabv2.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Adapters.InboxMessageAdapter;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class InboxMessageFragment extends Fragment {
    @BindView(R.id.rv_favorites_items)
    RecyclerView rv_favorites_items;
    InboxMessageAdapter inboxMessageAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.favorites_fragment, container, false);
        // Binding must come before rv_favorites_items is used below, because the field is empty
        // until then.
        ButterKnife.bind(this, v);
        Log.d("Inbox","inbox");

        // The list is built again on every view creation, so a recreated view shows the same four
        // items.
        ArrayList<String> arr_list= new ArrayList<>();
        arr_list.add("a");
        arr_list.add("b");
        arr_list.add("c");
        arr_list.add("d");

        inboxMessageAdapter=new InboxMessageAdapter(arr_list);
        // Given only a context, LinearLayoutManager lays the items out vertically.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_favorites_items.setLayoutManager(layoutManager);
        rv_favorites_items.setAdapter(inboxMessageAdapter);

        return v;
    }

}
