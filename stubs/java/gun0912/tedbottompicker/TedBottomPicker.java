// Stand-in for TedBottomPicker gun0912.tedbottompicker.TedBottomPicker (not served here); only the members this app calls.
package gun0912.tedbottompicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * A headless fragment in place of the library's bottom sheet: it opens the system image chooser
 * and hands the picked Uri to the listener, then removes itself.
 */
public class TedBottomPicker extends Fragment {

    private static final int REQUEST_PICK_IMAGE = 1;

    private OnImageSelectedListener onImageSelectedListener;
    private OnErrorListener onErrorListener;

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    public interface OnErrorListener {
        void onError(String message);
    }

    public TedBottomPicker() {
        setRetainInstance(true);
    }

    public void show(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(this, "TedBottomPicker").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens only the system image chooser, while the library's sheet shows its own gallery
        // grid and can also offer a camera tile.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            close();
            onErrorListener.onError(e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        close();
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            onImageSelectedListener.onImageSelected(data.getData());
        }
    }

    private void close() {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    public static class Builder {

        private final TedBottomPicker picker = new TedBottomPicker();

        /**
         * The context is ignored here, while the library's builder keeps it to build its sheet.
         */
        public Builder(Context context) {
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener listener) {
            picker.onImageSelectedListener = listener;
            return this;
        }

        public Builder setOnErrorListener(OnErrorListener listener) {
            picker.onErrorListener = listener;
            return this;
        }

        public TedBottomPicker create() {
            return picker;
        }
    }
}
