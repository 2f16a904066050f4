/*
 * Dialog listener that opens this app's details page in the system settings. Whichever button the
 * which argument reports leads to the same page.
 */
package com.media.editor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.badlogic.utils.Logger2;

class SettingsDialogClick implements DialogInterface.OnClickListener {
    final MainActivity activity;

    SettingsDialogClick(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Logger2.d("MainActivity", "getPackageName(): " + this.activity.getPackageName());
        // The page is chosen by a URI of the form package:<name>, which is how
        // ACTION_APPLICATION_DETAILS_SETTINGS identifies the app.
        Uri uri = Uri.fromParts("package", this.activity.getPackageName(), null);
        intent.setData(uri);
        this.activity.startActivity(intent);
    }
}
