/*
 * Calls OverSeaShareUtil.share against Robolectric's package manager and records what comes back.
 * The listener puts each reportEventAlt type in sent and each reportEvent index in failures. start
 * launches MainActivity, inserts an export row into the media store and writes a small file at the
 * path the store gives for that row, so share finds both a file and a store entry. Each test
 * installs its packages through the shadow package manager before sharing, then reads the result
 * from the next started activity, the listener's lists, a toast or a dialog. The Facebook share
 * screen is followed by building the SDK's FacebookActivity from the intent it starts and passing
 * that activity's result back.
 */
package com.media.editor.overseashare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookActivity;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.video.constants.VideoConfig;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An exported video goes to the chosen app with a send intent; a missing app, and the Facebook share screen
 * without the Facebook app, end in the code's own failure reports.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    /**
     * Holds the index argument of each reportEvent call, which the tests read as a failure code;
     * JUnit makes a new instance for each test, so the list starts empty every time.
     */
    private final List<Integer> failures = new ArrayList<>();
    /**
     * One entry per share that reached reportEventAlt; the first test expects exactly one after
     * the WhatsApp send.
     */
    private final List<OverSeaShareTypeEnum> sent = new ArrayList<>();
    private final ShareEventListener listener = new ShareEventListener() {
        @Override
        public void reportEvent(OverSeaShareTypeEnum type, int index, Object... eventData) {
            failures.add(index);
        }

        @Override
        public void reportEventData(OverSeaShareTypeEnum type, Object... eventData) {
        }

        @Override
        public void reportEventAlt(OverSeaShareTypeEnum type, Object... eventData) {
            sent.add(type);
        }
    };
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by start; the stories test uses its own local activity instead.
     */
    private Activity main;
    private OverSeaShareBean video;

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    private void start() throws Exception {
        // Full lifecycle up to resume, then one second of main-looper time so tasks posted at
        // startup run before the media store is used.
        main = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the export is in the media store, as the media scanner leaves it
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, "export.mp4");
        row.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, "Movies/");
        row.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        Uri uri = main.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        String path;
        try (Cursor c = main.getContentResolver().query(uri, new String[]{MediaStore.Video.VideoColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        File file = new File(path);
        // The parent folder may not exist yet, and FileOutputStream does not create it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is never read; share only needs the file to exist.
            out.write(new byte[64]);
        }
        video = new OverSeaShareBean();
        video.shareEnum = OverSeaShareEnum.OVERSEA_SHARE_VIDEO;
        video.videoPath = file.getAbsolutePath();
    }

    @Test
    public void theVideoGoesToTheChosenAppOrTheFailureIsReported() throws Exception {
        start();
        PackageInfo whatsapp = new PackageInfo();
        // Installing the package makes the WhatsApp share go straight to a send intent.
        whatsapp.packageName = OverSeaShareUtil.WHATSAPP_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);

        OverSeaShareUtil.getInstance().share(main, params(OverSeaShareUtil.WHATSAPP_PACKAGE), video,
                OverSeaShareUtil.WHATSAPP_PACKAGE, listener, false);
        // getNextStartedActivity removes the intent from the shadow's queue, so later checks see
        // only activities started after this one.
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(OverSeaShareUtil.WHATSAPP_PACKAGE, send.getPackage());
        assertEquals("video/*", send.getType());
        assertNotNull(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(main.getString(R.string.share_whats_app_desc), send.getStringExtra(Intent.EXTRA_TEXT));
        // The successful send is reported once, through reportEventAlt.
        assertEquals(1, sent.size());

        // Instagram is not installed: nothing starts, the listener hears 18
        OverSeaShareUtil.getInstance().share(main, params(OverSeaShareUtil.INSTAGRAM_PACKAGE), video,
                OverSeaShareUtil.INSTAGRAM_PACKAGE, listener, false);
        assertNull(shadowOf(main).getNextStartedActivity());
        // get(0) is this call's code only because the WhatsApp share above added nothing to
        // failures.
        assertEquals(18, (int) failures.get(0));

        // Facebook goes through its own share screen: without the Facebook app the SDK's ShareDialog.canShow says no,
        // the screen tries again 300 ms later, and the SDK's dialog answers with its error screen, whose error closes it
        Intent facebook = new Intent(main, FaceBookShareActivity.class).putExtra("videoPath", video.videoPath);
        // setup runs create through resume; the first try finds no way to show the SDK's dialog,
        // so nothing has started yet.
        Activity share = Robolectric.buildActivity(FaceBookShareActivity.class, facebook).setup().get();
        assertNull(shadowOf(share).getNextStartedActivity());
        // Advancing the main looper by 300 ms runs the screen's retry, which starts the SDK's
        // dialog activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent dialog = shadowOf(share).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), dialog.getComponent().getClassName());
        // Building the SDK activity from that intent runs its error path, which finishes it at
        // once.
        Activity error = Robolectric.buildActivity(FacebookActivity.class, dialog).setup().get();
        assertTrue(error.isFinishing());
        // The share screen stays open until the error result reaches it.
        assertFalse(share.isFinishing());
        // Cleared so the toast read below can only be the one raised by the delivered result.
        ShadowToast.reset();
        // Delivers the SDK activity's result code and data to the share screen as an activity
        // result.
        shadowOf(share).receiveResult(dialog, shadowOf(error).getResultCode(), shadowOf(error).getResultIntent());
        assertTrue(share.isFinishing());
        assertEquals(main.getString(R.string.share_fail),
                ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString());
    }

    @Test
    public void anotherInstalledPackageOfTheAppTakesOverAndAMissingFileIsReported() throws Exception {
        start();
        PackageInfo lite = new PackageInfo();
        lite.packageName = "com.facebook.mlite";
        // Only the alternative package is installed; MESSENGER_PACKAGE itself is not.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(lite);
        OverSeaShareParams messenger = params(OverSeaShareUtil.MESSENGER_PACKAGE);
        // The installed alternative comes first; the second entry is never installed.
        messenger.altPackages = Arrays.asList("com.facebook.mlite", "com.not.installed");

        OverSeaShareUtil.getInstance().share(main, messenger, video, OverSeaShareUtil.MESSENGER_PACKAGE, listener, false);
        // The send intent is addressed to the installed alternative.
        assertEquals("com.facebook.mlite", shadowOf(main).getNextStartedActivity().getPackage());

        // With the app still installed, the refused share below can only come from the missing
        // file.
        new File(video.videoPath).delete();
        OverSeaShareUtil.getInstance().share(main, messenger, video, OverSeaShareUtil.MESSENGER_PACKAGE, listener, false);
        assertNull(shadowOf(main).getNextStartedActivity());
        // The failure is reported with code 17 and nothing is started.
        assertEquals(17, (int) failures.get(0));
    }

    /**
     * The save screen's Stories item, once the media scanner has the export: Facebook's add-to-story intent with it;
     * Instagram, not installed, is named in a message of plain sentences.
     */
    @Test
    public void storiesOnTheSaveScreenAddsTheExportToAStory() throws Exception {
        // Installed before the app starts, so the package is present from launch.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = OverSeaShareUtil.FACEBOOK_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        Activity main = EditorSetup.start();
        // Exports a project of one 2 s clip, which leaves the save screen on top.
        EditorSetup.export(EditorSetup.open(main, tmp.getRoot(), 2), 1);
        View page = ((MainActivity) main).getTopFragment().getView();
        // The save screen fills its share list after the export, so the test waits for the list
        // view.
        assertTrue(AppStart.idleUntil(() -> page.findViewById(R.id.share_recycler) != null));
        // Takes the first output file whose name starts with QV_; listFiles has no set order, so
        // this assumes one export in the folder, and index 0 throws if there is none.
        File export = new File(VideoConfig.getVideoOutputDir()).listFiles((d, name) -> name.startsWith("QV_"))[0];
        // the media scanner registers the saved file
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, export.getName());
        row.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, "DCIM/Camera/");
        row.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        Uri uri = main.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        // The DATA update points the row at the exported file, so a lookup by that path finds this
        // uri, which the intent must carry.
        ContentValues data = new ContentValues();
        data.put(MediaStore.Video.VideoColumns.DATA, export.getAbsolutePath());
        main.getContentResolver().update(uri, data, null, null);
        RecyclerView share = page.findViewById(R.id.share_recycler);
        shareItem(share, main.getString(R.string.share_name_stories)).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(OverSeaShareUtil.FACEBOOK_STORY_ACTION, sent.getAction());
        assertEquals(OverSeaShareUtil.FACEBOOK_PACKAGE, sent.getPackage());
        assertEquals(uri, sent.getData());
        assertEquals("video/*", sent.getType());
        shareItem(share, main.getString(R.string.share_name_instagram)).performClick();
        assertEquals("The app to share to is not installed: com.instagram.android. Please install it or try another app.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_tv)).getText().toString());
    }

    /**
     * Scrolls to each position in turn and idles 100 ms so that position's holder is bound before
     * its name is read; there is no upper bound, so a name missing from the list ends in a null
     * holder and an exception.
     */
    private static View shareItem(RecyclerView share, String name) {
        for (int i = 0; ; i++) {
            share.scrollToPosition(i);
            AppStart.idle(100);
            View item = share.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) item.findViewById(R.id.share_name)).getText().toString())) {
                return item;
            }
        }
    }

    private static OverSeaShareParams params(String packageName) {
        // The package name fills both the first and the last argument.
        return new OverSeaShareParams(packageName, 0, false, packageName);
    }
}
