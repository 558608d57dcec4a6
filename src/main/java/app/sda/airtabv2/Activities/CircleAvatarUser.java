/*
 * Shows a vertical, four-column RecyclerView grid built by AvatarAdapter from two fixed arrays of
 * image URLs, one for users and one for ratings. onCreate inflates the layout, binds views with
 * ButterKnife and then wires the layout manager and adapter. The follow button only writes a debug
 * log line when tapped.
 */
package app.sda.airtabv2.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import app.sda.airtabv2.Adapters.AvatarAdapter;
import app.sda.airtabv2.Components.AirtabIconButton;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CircleAvatarUser extends BaseActivity {

    /**
     * Holds this activity once onCreate has run, and is the context handed to AvatarAdapter.
     */
    Context context;

    @BindView(R.id.recycler_view) RecyclerView recycler_view;
    @BindView(R.id.follow_button) AirtabIconButton follow_button;

    /**
     * Each of the two URL arrays holds four entries, and both arrays go to the adapter together.
     */
    public String[] imagesUser = {
            "https://images-na.ssl-images-amazon.com/images/M/MV5BMTQwMTk3NDU2OV5BMl5BanBnXkFtZTcwNTA3MTI0Mw@@._V1_UY317_CR6,0,214,317_AL_.jpg",
            "http://www.grittv.com/wp-content/uploads/2014/09/Sylvester-Stallone-Expendables-a.jpg",
            "https://s-media-cache-ak0.pinimg.com/736x/c1/1b/c8/c11bc873a0a383bd18e035ab362d0345.jpg",
            "http://i.dailymail.co.uk/i/pix/2010/07/12/article-0-0A65EBE7000005DC-695_468x873.jpg"
    };

    public String[] imagesRating = {
            "https://s3.amazonaws.com/ionic-marketplace/ionicratings/screenshot_1.png",
            "https://s3.amazonaws.com/ionic-marketplace/ionicratings/screenshot_1.png",
            "https://s3.amazonaws.com/ionic-marketplace/ionicratings/screenshot_1.png",
            "https://s3.amazonaws.com/ionic-marketplace/ionicratings/screenshot_1.png",
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circleimageavatar_main);

        // Binding must follow setContentView so the ids resolve in the inflated layout; if it runs
        // earlier, the required views are not found and binding fails.
        ButterKnife.bind(this);

        this.context = this;

        // Span count 4 puts up to four cells on each row of the vertical grid.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        AvatarAdapter avatarAdapter = new AvatarAdapter(context, imagesUser, imagesRating);

        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler_view.setLayoutManager(gridLayoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        recycler_view.setHasFixedSize(true);
        recycler_view.setAdapter(avatarAdapter);

        follow_button.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Clicked>>>>>>","Clicked");
            }
        });
    }
}
