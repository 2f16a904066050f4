package com.media.editor.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;

/**
 * Rating the app in the store: the store's page for this app (the web page where no store app is
 * installed), asked for through a small dialog after an export or an ad.
 */
public class MarketHelper {
    private static final MarketHelper INSTANCE = new MarketHelper();
    private WeakReference<Activity> host = new WeakReference<>(null);

    public static MarketHelper getInstance() {
        return INSTANCE;
    }

    /** Remembers the page that offers rating (the export page while it shows). */
    public void attach(Activity activity, Object page) {
        host = new WeakReference<>(activity);
    }

    /** Asks whether to rate; yes opens the store page. */
    public void showRateDialog(Activity activity) {
        Activity a = activity != null ? activity : host.get();
        if (a == null || a.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(a)
                .setTitle(a.getApplicationInfo().loadLabel(a.getPackageManager()))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> rateApp(a))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Opens this app's page in the store app, else on the store's web site. */
    public void rateApp(Activity activity) {
        if (activity == null) {
            return;
        }
        String pkg = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // no browser either
            }
        }
    }
}
