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

import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;

import com.media.editor.AppStart;
import com.media.editor.R;

import com.media.editor.effect.SelectFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.helper.AlbumQueryHelper;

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
 * J16: the album picker lists the device's albums and the chosen album's media from MediaStore
 * through SelectionLoader and the child tabs' AlbumLoader.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickerTest {

    /** The device's MediaStore for the test: files rows, filtered by media type and bucket. */
    public static class Media extends ContentProvider {
        public static final List<Object[]> rows = new ArrayList<>();
        static final String[] COLUMNS = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String> types = new ArrayList<>();
            String bucket = null;
            for (String arg : args) {
                if (arg.length() == 1) types.add(arg); else bucket = arg;
            }
            for (Object[] row : rows) {
                if (!types.contains(String.valueOf(row[8])) || (bucket != null && !bucket.equals(row[9]))) continue;
                Object[] out = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) out[i] = row[Arrays.asList(COLUMNS).indexOf(projection[i])];
                cursor.addRow(out);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static File file(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    private static List<String> paths(List<MediaBean> beans) {
        List<String> paths = new ArrayList<>();
        for (MediaBean bean : beans) paths.add(bean.path);
        return paths;
    }

    @Test
    public void albumsAndTheirMediaAreListed() throws Exception {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera");
        File trips = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Trips");
        long now = System.currentTimeMillis() / 1000;
        File photo = file(camera, "a.jpg", 20000);
        File small = file(camera, "b.jpg", 100);
        File clip = file(trips, "c.mp4", 5000);
        Media.rows.clear();
        Media.rows.add(new Object[]{1, clip.getPath(), "video/mp4", 5000L, now, 4000L, 1280, 720, 3, "20", "Trips"});
        Media.rows.add(new Object[]{2, photo.getPath(), "image/jpeg", 20000L, now - 60, 0L, 800, 600, 1, "10", "Camera"});
        Media.rows.add(new Object[]{3, small.getPath(), "image/jpeg", 100L, now - 120, 0L, 8, 6, 1, "10", "Camera"});
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectFragment picker = SelectFragment.newInstance(true, 1, 1, 8, true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
        AlbumQueryHelper helper = AlbumQueryHelper.getHelper();
        assertTrue(AppStart.idleUntil(() -> helper.getAlbums() != null && helper.getVideos() != null));

        List<Album> albums = helper.getAlbums();
        assertEquals(3, albums.size());
        assertTrue(albums.get(0).isAll());
        assertEquals(3, albums.get(0).getCount());
        assertEquals("Trips", albums.get(1).getName());
        assertEquals(clip.getPath(), albums.get(1).getCoverPath());
        assertEquals(2, albums.get(2).getCount());
        assertEquals(Arrays.asList(clip.getPath()), paths(helper.getVideos()));

        ((RadioButton) picker.getView().findViewById(R.id.radioButton_tab_image)).performClick();
        assertTrue(AppStart.idleUntil(() -> helper.getImages() != null));
        assertEquals(Arrays.asList(photo.getPath()), paths(helper.getImages()));

        ((RadioButton) picker.getView().findViewById(R.id.radioButton_tab_all)).performClick();
        assertTrue(AppStart.idleUntil(() -> helper.getHiddenItems() != null));
        assertEquals(Arrays.asList(clip.getPath(), photo.getPath(), small.getPath()), paths(helper.getHiddenItems()));
        assertEquals(Arrays.asList(photo.getPath()), paths(helper.getImages()));
    }
}
