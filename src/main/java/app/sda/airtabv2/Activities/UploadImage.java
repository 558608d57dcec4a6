/*
 * An activity that only displays the image_upload layout, with no behaviour of its own.
 */
package app.sda.airtabv2.Activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import app.sda.airtabv2.R;

public class UploadImage extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_upload);
    }
}
