/*
 * Puts two JPEGs into the public DCIM folder, one large and one tiny, and registers a ScanListener
 * that records start, finish and fail. A tap on the home screen's video tool makes the program
 * start the scan. The test then waits until the listener has heard something and the image group
 * reports it is done. Only the large picture may be found. Its bean is then handed to
 * MediaThumbLoader, and the test checks the size of the thumbnail shown and that a copy was saved
 * on disk.
 */
package com.media.editor.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Started by the program, the background scan finds the pictures on the storage (small ones left out), and the thumbnail
 * loader shows a scaled thumbnail of one and keeps a disk copy.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaScanTest {

    /** A JPEG of random pixels, size x size/2. */
    private static File picture(File dir, String name, int size) throws Exception {
        // ImageIO.write does not create folders, so the folder must exist first.
        dir.mkdirs();
        // The picture is size wide and size / 2 high: 600 gives 600 x 300 and 8 gives 8 x 4.
        BufferedImage image = new BufferedImage(size, size / 2, BufferedImage.TYPE_INT_RGB);
        // Seeding with the size makes each picture's pixels the same on every run.
        Random random = new Random(size);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, random.nextInt(0xffffff));
            }
        }
        File file = new File(dir, name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    @Test
    public void scanFindsPicturesAndThumbnailIsShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File big = picture(dcim, "big.jpg", 600);
        // This 8 x 4 picture must not show up in the scan results.
        picture(dcim, "tiny.jpg", 8);
        List<String> events = new ArrayList<>();
        ScanMediaManager.getInstance().addCallback(new ScanListener() {
            @Override public void onUpdate(int count, int max, String name) { }
            @Override public void onProgress(int progress, int total, String path, List<MediaBean> images, List<MediaBean> media) { }
            @Override public void onFail(int code) { events.add("fail"); }
            @Override public void onStart() { events.add("start"); }
            @Override public void onFinish(int options) { events.add("finish"); }
        });

        // the program starts the scan once storage access is confirmed, at the first tap on a tool
        com.media.editor.AppStart.home(com.media.editor.AppStart.launch(null)).getView().findViewById(com.media.editor.R.id.layout_video).performClick();
        // The group is read from the scanner singleton, so it is the same one the background scan
        // fills.
        MediaScanner.ImageScanGroup images = MediaScanner.getInstance(context).imageGroup;
        // Waits for both a listener event and the group's finished flag, because the event alone
        // does not mean the images are all listed.
        org.junit.Assert.assertTrue(com.media.editor.AppStart.idleUntil(() -> !events.isEmpty() && images.isFinished()));

        // The first event must be the start, so a failure cannot come first.
        assertEquals("start", events.get(0));
        // Exactly one picture: the large one is kept and the tiny one is left out.
        assertEquals(1, images.images.size());
        MediaBean bean = images.images.get(0);
        assertEquals(big.getAbsolutePath(), bean.path);

        ImageView view = new ImageView(context);
        // Loads in the background, so the drawable is set only after idling.
        MediaThumbLoader.getInstance().displayThumbnail(bean, view);
        org.junit.Assert.assertTrue(com.media.editor.AppStart.idleUntil(() -> view.getDrawable() != null));
        Bitmap thumb = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The 600 x 300 source is shown as a 300 x 210 thumbnail.
        assertEquals(300, thumb.getWidth());
        assertEquals(210, thumb.getHeight());
        // The disk copy's name is the md5 of the picture's path plus .jpg, so it is looked up by
        // that name.
        assertNotNull(MediaThumbLoader.getInstance().loadDiskBitmap(MediaThumbLoader.md5(bean.path) + ".jpg"));
    }
}
