/*
 * Shows a grid screen: onCreate sets the galleryitem layout, finds its RecyclerView and sets it up
 * as a four-column grid of fixed size.
 */
package app.sda.airtabv2.Activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.sda.airtabv2.Model.GalleryItem;
import app.sda.airtabv2.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {
    private GridLayoutManager lLayout;
    RecyclerView recycler_view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galleryitem);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        getAllItemList();
        // Four spans per row, so items fill the grid four across before wrapping.
        lLayout = new GridLayoutManager(this, 4);
        // Tells RecyclerView that adapter content changes do not alter its own size, letting it
        // skip measuring itself again.
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(lLayout);


    }

    /**
     * Builds a new list on each call, one GalleryItem per drawable in the order added, five
     * entries in all.
     */
    private List<GalleryItem> getAllItemList(){
        List<GalleryItem> allItems = new ArrayList<GalleryItem>();
        allItems.add(new GalleryItem(R.drawable.one));
        allItems.add(new GalleryItem(R.drawable.two));
        allItems.add(new GalleryItem(R.drawable.four));
        allItems.add(new GalleryItem(R.drawable.five));
        allItems.add(new GalleryItem(R.drawable.six));
        return allItems;
    }
}
