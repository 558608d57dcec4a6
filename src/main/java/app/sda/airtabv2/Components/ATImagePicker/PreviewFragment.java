/*
 * Dialog fragment that previews an already cropped image by Uri and returns the matching Bitmap
 * and Uri on apply. setUri, setBitmap and setListener must be called before show, since
 * onCreateView reads them once ButterKnife has bound the views.
 */
package app.sda.airtabv2.Components.ATImagePicker;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import app.sda.airtabv2.R;
import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Full-screen preview of the cropped image. Apply hands the image to the listener and closes;
 * close just dismisses, so the caller hears nothing.
 */
public class PreviewFragment extends DialogFragment {

    public interface OnImageFinalized {
        void onFinalized(Bitmap bitmap, Uri uri);
    }

    @BindView(R.id.preview)
    SimpleDraweeView preview;
    @BindView(R.id.btn_apply)
    View btnApply;
    @BindView(R.id.btn_close)
    View btnClose;

    private Uri uri;
    private Bitmap bitmap;
    private OnImageFinalized listener;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setListener(OnImageFinalized listener) {
        this.listener = listener;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, "PreviewFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a full-screen black theme with no title in onCreate, so it applies before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_preview, container, false);
        // bind assigns the annotated fields from this view, so it must run before they are used.
        ButterKnife.bind(this, view);

        // Only the Uri is drawn; the Bitmap is just passed back on apply.
        preview.setImageURI(uri);

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener is allowed; apply then only dismisses.
                if (listener != null) {
                    listener.onFinalized(bitmap, uri);
                }
                dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
