/*
 * Robolectric tests that open the home screen's video tool and check what its picker lists. The
 * data comes from Media, a content provider registered under the MediaStore authority that serves
 * rows from a static list. Each test clears that list, fills it, registers the provider, launches
 * the app and waits with AppStart.idleUntil for every step. shown and cell poll the grid of
 * whichever picker tab is visible: shown reads its media paths, and cell finds a laid-out cell.
 * The rows list is static and shared with any test that registers this provider, so each test must
 * clear it first.
 */
package com.media.editor.selectResoure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;

import com.media.editor.effect.SelectChildBaseFragment;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.SelectionManager;
import com.media.editor.selectResoure.recyclerview.MediaGridAdapter;
import com.media.editor.video.EditorController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The album picker that the home's video tool opens lists the device's albums, and the chosen
 * album's media, from MediaStore.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickerTest {

    /** The device's MediaStore for the test: files rows, filtered by media type and bucket. */
    public static class Media extends ContentProvider {
        /**
         * Each row holds its values in the order of COLUMNS. Index 8 is the media type and index 9
         * the bucket id, and query filters on both. Being static, the list keeps its rows from one
         * test to the next unless it is cleared.
         */
        public static final List<Object[]> rows = new ArrayList<>();
        /**
         * This order fixes where each value sits in a row. Every column the app projects must
         * appear here, because query looks each projected name up with indexOf.
         */
        static final String[] COLUMNS = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};

        /**
         * Returning true reports the provider as loaded, so Robolectric can register it.
         */
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor is built on the caller's projection, so its columns come back in the
            // order the app asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String> types = new ArrayList<>();
            String bucket = null;
            // The selection string is ignored; only the args are read, and they must be non-null.
            // One-character args such as "3" count as wanted media types, and any longer arg is
            // the bucket id. The tests' bucket ids ("10", "20", "30") have two characters, so they
            // never pass for types.
            for (String arg : args) {
                if (arg.length() == 1) types.add(arg); else bucket = arg;
            }
            for (Object[] row : rows) {
                // The media type is compared as a string, because the args are strings. With args
                // {"3", "10"}, only the Camera video party passes: the Trips rows fail the bucket
                // test and the photo has type 1.
                if (!types.contains(String.valueOf(row[8])) || (bucket != null && !bucket.equals(row[9]))) continue;
                Object[] out = new Object[projection.length];
                // Each projected column is copied from its COLUMNS slot. For example, a projection
                // of {DATA, _ID} yields {path, id}.
                for (int i = 0; i < projection.length; i++) out[i] = row[Arrays.asList(COLUMNS).indexOf(projection[i])];
                cursor.addRow(out);
            }
            // The order argument is not applied, so rows come out in list order. The tests add
            // them newest first.
            return cursor;
        }

        /**
         * None of the writing calls change anything; the picker only queries.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes size zero bytes into a new file, creating the folder first. That way each row's DATA
     * path names a real file whose length equals the row's SIZE.
     */
    private static File file(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /** The media that the picker's shown tab lists, once it lists the given number. */
    private static List<String> shown(SelectFragment picker, int count) throws Exception {
        // The list is emptied on every poll, so a partly loaded grid never adds to a later
        // reading. The wait ends only when the count matches exactly. If it never does, assertTrue
        // fails.
        List<String> paths = new ArrayList<>();
        assertTrue(AppStart.idleUntil(() -> {
            paths.clear();
            for (Fragment tab : picker.getChildFragmentManager().getFragments()) {
                // Of the picker's child tabs, only the one with the user-visible hint and a
                // created view is read.
                if (tab instanceof SelectChildBaseFragment && tab.getUserVisibleHint() && tab.getView() != null) {
                    RecyclerView grid = tab.getView().findViewById(R.id.recyclerView);
                    for (MediaBean bean : ((MediaGridAdapter) grid.getAdapter()).getData()) paths.add(bean.path);
                }
            }
            return paths.size() == count;
        }));
        return paths;
    }

    @Test
    public void chosenAlbumListsItsMedia() throws Exception {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File trips = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Trips");
        // DATE_MODIFIED is in seconds, so the rows are dated in seconds, 60 apart and newest
        // first.
        long now = System.currentTimeMillis() / 1000;
        File beach = file(trips, "beach.mp4", 5000);
        File hill = file(trips, "hill.mp4", 5000);
        File party = file(camera, "party.mp4", 5000);
        File photo = file(camera, "a.jpg", 20000);
        Media.rows.clear();
        // The row values are: id, path, mime type, size, date, duration in ms, width, height,
        // media type (3 for video), bucket id and bucket name.
        Media.rows.add(new Object[]{1, beach.getPath(), "video/mp4", 5000L, now, 4000L, 1280, 720, 3, "20", "Trips"});
        Media.rows.add(new Object[]{2, party.getPath(), "video/mp4", 5000L, now - 60, 3000L, 1280, 720, 3, "10", "Camera"});
        Media.rows.add(new Object[]{3, hill.getPath(), "video/mp4", 5000L, now - 120, 2000L, 1280, 720, 3, "20", "Trips"});
        Media.rows.add(new Object[]{4, photo.getPath(), "image/jpeg", 20000L, now - 180, 0L, 800, 600, 1, "10", "Camera"});
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        MainActivity main = AppStart.launch(null);
        AppStart.home(main).getView().findViewById(R.id.layout_video).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof SelectFragment && main.getTopFragment().getView() != null));
        SelectFragment picker = (SelectFragment) main.getTopFragment();
        // The video tab skips the photo and keeps the query's newest-first order.
        assertEquals(Arrays.asList(beach.getPath(), party.getPath(), hill.getPath()), shown(picker, 3));

        // the album name opens the device's albums; the person picks the camera's
        picker.getView().findViewById(R.id.topBarAlbumContainer).performClick();
        RecyclerView albums = picker.getView().findViewById(R.id.albumListRecyclerView);
        // The album list has three rows: the "All" entry and one row for each of the two buckets.
        assertTrue(AppStart.idleUntil(() -> albums.getChildCount() == 3));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < albums.getChildCount(); i++) {
            TextView name = albums.getChildAt(i).findViewById(R.id.nameTextView);
            names.add(name.getText() + " " + ((TextView) albums.getChildAt(i).findViewById(R.id.countTextView)).getText());
        }
        // The counts include images: Camera's 2 are party and the photo, and All's 4 are every
        // row.
        assertEquals(Arrays.asList("All 4", "Trips 2", "Camera 2"), names);
        // The third row is Camera, after All and Trips.
        albums.getChildAt(2).performClick();
        // Within Camera, only party is a video, so it is the only item on the video tab.
        assertEquals(Arrays.asList(party.getPath()), shown(picker, 1));
        assertEquals("Camera", ((TextView) picker.getView().findViewById(R.id.album_name_tv)).getText().toString());
    }

    /** A video that MediaStore lists with no mime type is shown all the same; a row with no file is left out. */
    @Test
    public void videoWithoutMimeTypeIsListed() throws Exception {
        File holiday = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Holiday");
        long now = System.currentTimeMillis() / 1000;
        File dunes = file(holiday, "dunes.mp4", 5000);
        File lake = file(holiday, "lake.mp4", 5000);
        Media.rows.clear();
        // The mime type is null, but the media type is 3, so the provider still hands this row to
        // the video query.
        Media.rows.add(new Object[]{1, dunes.getPath(), null, 5000L, now, 4000L, 1280, 720, 3, "30", "Holiday"});
        // This row has no path, and the expected list below skips it.
        Media.rows.add(new Object[]{2, null, "video/mp4", 5000L, now - 60, 3000L, 1280, 720, 3, "30", "Holiday"});
        Media.rows.add(new Object[]{3, lake.getPath(), "video/mp4", 5000L, now - 120, 2000L, 1280, 720, 3, "30", "Holiday"});
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        MainActivity main = AppStart.launch(null);
        AppStart.home(main).getView().findViewById(R.id.layout_video).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof SelectFragment && main.getTopFragment().getView() != null));
        SelectFragment picker = (SelectFragment) main.getTopFragment();
        assertEquals(Arrays.asList(dunes.getPath(), lake.getPath()), shown(picker, 2));
        // the person closes the picker, which lets its album query go
        picker.getView().findViewById(R.id.topBarCloseView).performClick();
        // Waits until the closed picker is detached from its activity.
        assertTrue(AppStart.idleUntil(() -> !picker.isAdded()));
    }

    /** The person reads each video's length on its cell, rounded to the second: 59.7 s as 01:00 and 9.6 s as 00:10. */
    @Test
    public void videoLengthsReadRoundedOnTheirCells() throws Exception {
        File trips = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Trips");
        long now = System.currentTimeMillis() / 1000;
        File walk = file(trips, "walk.mp4", 5000);
        File jump = file(trips, "jump.mp4", 5000);
        Media.rows.clear();
        Media.rows.add(new Object[]{1, walk.getPath(), "video/mp4", 5000L, now, 59_700L, 1280, 720, 3, "20", "Trips"});
        Media.rows.add(new Object[]{2, jump.getPath(), "video/mp4", 5000L, now - 60, 9_600L, 1280, 720, 3, "20", "Trips"});
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        MainActivity main = AppStart.launch(null);
        AppStart.home(main).getView().findViewById(R.id.layout_video).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof SelectFragment && main.getTopFragment().getView() != null));
        SelectFragment picker = (SelectFragment) main.getTopFragment();
        // Holds off until both videos are listed. walk's 59,700 ms rounds to 60 s, which reads
        // 01:00, and jump's 9,600 ms rounds to 10 s.
        assertEquals("01:00", ((TextView) cell(picker, 2, walk.getPath()).findViewById(R.id.timeTextView)).getText().toString());
        assertEquals("00:10", ((TextView) cell(picker, 2, jump.getPath()).findViewById(R.id.timeTextView)).getText().toString());
        // the person closes the picker, which lets its album query go
        picker.getView().findViewById(R.id.topBarCloseView).performClick();
        assertTrue(AppStart.idleUntil(() -> !picker.isAdded()));
    }

    /** The shown tab's cell of the named media, once the tab lists the given number. */
    private static View cell(SelectFragment picker, int count, String name) throws Exception {
        // Finds the position from the listed paths. It then waits for the holder at that adapter
        // position, and rejects the holder while a layout is pending, so the returned view is
        // bound and placed.
        int index = shown(picker, count).indexOf(name);
        View[] cell = new View[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment tab : picker.getChildFragmentManager().getFragments()) {
                if (tab instanceof SelectChildBaseFragment && tab.getUserVisibleHint() && tab.getView() != null) {
                    RecyclerView grid = tab.getView().findViewById(R.id.recyclerView);
                    RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(index);
                    // This is overwritten for every visible tab, so the view kept is the one from
                    // the last such tab in the fragment list.
                    cell[0] = holder == null || grid.isLayoutRequested() ? null : holder.itemView;
                }
            }
            return cell[0] != null;
        }));
        return cell[0];
    }

    /** A clip picked in one album is still marked when the person comes back to it, and a tap there unpicks it. */
    @Test
    public void albumShownAgainKeepsItsPickMarked() throws Exception {
        // Clears the editor's state so no earlier test's clips or picks carry over.
        EditorSetup.reset();
        File trips = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Trips");
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        trips.mkdirs();
        camera.mkdirs();
        String beach = EditorSetup.video(trips, "beach.mp4", 3);
        String party = EditorSetup.video(camera, "party.mp4", 2);
        long now = System.currentTimeMillis() / 1000;
        Media.rows.clear();
        // SIZE is taken from the file that was written, so it matches what is on disk.
        Media.rows.add(new Object[]{1, beach, "video/mp4", new File(beach).length(), now, 3000L, 320, 240, 3, "20", "Trips"});
        Media.rows.add(new Object[]{2, party, "video/mp4", new File(party).length(), now - 60, 2000L, 320, 240, 3, "10", "Camera"});
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        MainActivity main = AppStart.launch(null);
        AppStart.home(main).getView().findViewById(R.id.layout_video).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof SelectFragment && main.getTopFragment().getView() != null));
        SelectFragment picker = (SelectFragment) main.getTopFragment();
        cell(picker, 2, beach).performClick();
        // The pick count is read from the SelectionManager singleton that the picker updates.
        assertTrue(AppStart.idleUntil(() -> SelectionManager.getManager().getSelectedItems().size() == 1));
        // to the camera's album, where the party is picked too, and back to all the albums' media
        View albumName = picker.getView().findViewById(R.id.topBarAlbumContainer);
        RecyclerView albums = picker.getView().findViewById(R.id.albumListRecyclerView);
        albumName.performClick();
        assertTrue(AppStart.idleUntil(() -> albums.getChildCount() == 3));
        albums.getChildAt(2).performClick();
        // In Camera, party is the only listed video, hence the count of 1.
        cell(picker, 1, party).performClick();
        assertTrue(AppStart.idleUntil(() -> SelectionManager.getManager().getSelectedItems().size() == 2));
        albumName.performClick();
        assertTrue(AppStart.idleUntil(() -> albums.getChildCount() == 3));
        // Row 0 is "All", which lists both videos again.
        albums.getChildAt(0).performClick();
        View beachCell = cell(picker, 2, beach);
        assertEquals(View.VISIBLE, beachCell.findViewById(R.id.maskTextView).getVisibility());
        // beach was picked before party and its mask reads "1", so the mask shows the pick's
        // order.
        assertEquals("1", ((TextView) beachCell.findViewById(R.id.maskTextView)).getText().toString());
        beachCell.performClick();
        // Tapping a marked cell removes its pick, which leaves only party.
        assertTrue(AppStart.idleUntil(() -> SelectionManager.getManager().getSelectedItems().size() == 1));

        // The bottom action hands the remaining picks on to the editor.
        picker.getView().findViewById(R.id.bottom_panel_bar_action).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof EditFragment && main.getTopFragment().getView() != null));
        assertEquals(1, EditorController.getInstance().getClipList().size());
        // The editor receives only party, the pick that was left.
        assertEquals(party, EditorController.getInstance().getClipList().get(0).path);
    }
}
