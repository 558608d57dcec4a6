/*
 * Asks the user to switch Bluetooth on, and closes the host activity after either answer. Accept
 * enables the default adapter and finishes. Later records the current time in CoreStorage under
 * BLE_CHECKED_ON and finishes. The listeners are attached right after ButterKnife.bind, because
 * the bound fields are null until then.
 */
package app.sda.airtabv2.Fragments;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreStorage;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Calendar;

public class BluetoothRequestFragment extends Fragment{

    /**
     * Storage key for the "later" answer. Its value is Date.toString text, not milliseconds.
     */
    public static final String BLE_CHECKED_ON = "ble";

    @BindView(R.id.accept_button)
    View accept;

    @BindView(R.id.later_button)
    View later;

    @BindView(R.id.ble_image)
    SimpleDraweeView bleImage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bluetooth_request,container,false);
        ButterKnife.bind(this,view);
        ImageUtils.setImage("res:/2130837606", bleImage, false);

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // enable only asks the system to turn Bluetooth on and returns without waiting, so
                // the activity may finish while the radio is still starting.
                mBluetoothAdapter.enable();
                getActivity().finish();
            }
        });

        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored text records when the user chose to postpone.
                CoreStorage.getInstance().setString(BLE_CHECKED_ON, Calendar.getInstance().getTime().toString());
                getActivity().finish();
            }
        });

        return view;
    }

}
