/*
 * Builds support-library list dialogs from strings. createDialog shows the options from setOptions
 * under an optional title and passes the picked string to the callback from setListener, so both
 * setters must run before it. selectImage builds a photo dialog from AlertOptionsModel entries. It
 * matches the chosen text and starts the camera or file selector through NavigationHelper when the
 * permission check passes.
 */
package app.sda.airtabv2.Components;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.Model.AlertOptionsModel;
import app.sda.airtabv2.Utils.Utility;

import java.util.ArrayList;

public class AlertDialog {

    Context c;
    private AlertOptionsCallback listener;
    private String[] options;
    /**
     * Records the last photo option picked in selectImage.
     */
    private String userChoosenTask;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * An empty title means the dialog is shown without a title.
     */
    private String dialogTitle = "";
    Bitmap thumbnail;
    Bitmap to_Send;



    public AlertDialog(Context context) {
        c = context;
    }

    public void setListener(AlertOptionsCallback listener) {
        this.listener = listener;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void createDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(c);

        if (!dialogTitle.equals(""))
            builder.setTitle(dialogTitle);

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The clicked index maps back into the same options array that was passed to
                // setItems.
                listener.onOptionSelected(options[i]);
            }
        });
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
    }





    public void selectImage(ArrayList<AlertOptionsModel> alertOptions) {



        ArrayList<String> optionNames = new ArrayList<String>();

        // Model order is kept, so the clicked item index lines up with the model list.
        for (AlertOptionsModel alertOptionsModel : alertOptions) {

            System.out.println("Vehicle Name: " + alertOptionsModel.get_option());

            optionNames.add(alertOptionsModel.get_option());

            System.out.println("Vehicle list: " +optionNames.toString());

        }
        final CharSequence[] itemNames = optionNames.toArray(new String[optionNames.size()]);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(c);
        builder.setTitle("Add Photo!");
        builder.setItems(itemNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The permission check runs on each click. When it fails, the choice is still
                // recorded but nothing is launched.
                boolean result = Utility.checkPermission(c);
                NavigationHelper navigationHelper = new NavigationHelper(c);
                // Matching uses the exact display text, so only "Take Photo", "Choose from
                // Library" and "Cancel" have an effect.
                if (itemNames[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        navigationHelper.cameraIntent();


                } else if (itemNames[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        navigationHelper.openFileSelector();
                } else if (itemNames[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    
}
