package engine.standin;

import android.graphics.Bitmap;

import com.qihoo.vue.jni.JNIUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the native of JNIUtils (the engine's frame grabber): the frame at index of the
 * video, at the asked size, as GlueEngine's other thumbnails give it, written as a JPEG.
 */
@Implements(value = JNIUtils.class, isInAndroidSdk = false)
public class ShadowJNIUtils {

    /** @return 0 when the frame was written, -1 when the video could not be decoded */
    @Implementation
    protected static int getFrame(String videoPath, String imagePath, int index, int height, int width) {
        GlueEngine.Thumb t = GlueEngine.Thumb.of(videoPath, index * (long) GlueEngine.FRAME_MS, width, height);
        if (t.pixels.length == 0 || imagePath == null) {
            return -1;
        }
        Bitmap bitmap = Bitmap.createBitmap(t.width, t.height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(t.pixels));
        File file = new File(imagePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }
}
