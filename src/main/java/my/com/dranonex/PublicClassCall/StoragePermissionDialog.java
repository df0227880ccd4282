/*
 * Prompts the user to grant storage access by opening this app's system settings page.
 * onPromptPermissionUI must run first because it builds the AlertDialog.Builder, and
 * onPromptReadNWriteStoragePermission then shows a dialog from that builder.
 */
package my.com.dranonex.PublicClassCall;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import my.com.dranonex.R;

public class StoragePermissionDialog {
    private Context context;
    private android.support.v7.app.AlertDialog.Builder dialog;

    public StoragePermissionDialog(Context context){
        this.context = context;
    }

    public void onPromptPermissionUI(){
        String alertMessage = context.getResources().getString(R.string.storage_permissions_reminder);
        dialog = new AlertDialog.Builder(context);
        dialog.setMessage(alertMessage);
        dialog.setPositiveButton(context.getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The package URI targets this app's own details screen, where its permissions can
                // be changed.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                // Needed when the stored context is not an Activity, since starting an activity
                // from such a context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        dialog.setNegativeButton(context.getResources().getString(R.string.cancel_changing_setting_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the prompt and repeats the reminder text as a toast.
                dialog.dismiss();
                Toast.makeText(context, context.getResources()
                        .getString(R.string.storage_permissions_reminder), Toast.LENGTH_SHORT).show();
            }
        });

        dialog.create();
    }

    /**
     * The builder field is null until onPromptPermissionUI runs, so that call must come first.
     * Each call here shows a new dialog built from the same builder.
     */
    public void onPromptReadNWriteStoragePermission(){
        //create the dialog
        dialog.show();
    }
}
