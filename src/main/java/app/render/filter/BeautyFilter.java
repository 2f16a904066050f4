/*
 * Acts as a filter stage that draws nothing. Each draw records the incoming texture id as its
 * output. It then reads an integer flag from a private preferences file and, only when the flag is
 * nonzero, copies the frame's width and height into an effect parameter object. The constructor
 * makes sure a lookup-table directory exists under the app's external files area. Static helpers
 * turn 4-byte-per-pixel data into opaque packed ARGB ints.
 */
package app.render.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;

import com.qihoo.recorder.business.BeautyBean;
import com.badlogic.utils.Logger2;
import com.qihoo.render.common.FrameBuffer;
import com.qihoo.render.videoeffect.OrientationManager;
import com.qihoo.render.ve.params.EffectParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class BeautyFilter extends GlFilter {
    private String LOG_TAG = "STBeautyFilter";

    private OrientationManager beautyEngine;

    private GlFilter baseFilter;
    private FrameBuffer fbo;
    private Context context;
    private BeautyBean beautyBean;
    private ByteBuffer pixels = null;
    private ByteBuffer outputPixels = null;
    private IntBuffer outputInts = null;

    protected int textureId = -1;

    private static final String LUT_ZIP = "makeup_lut.zip";
    private static final String LUT_DIR = "makeup_lut";
    protected String lutDir;

    private int[] textures;

    private EffectParams makeupParams = new EffectParams();

    private boolean enabled = false;

    public BeautyFilter(Context ctx) {
        super(null);
        baseFilter = new GlFilter(ctx);
        context = ctx;
        // Resolves to <external storage>/Android/data/<package>/files/keyfiles/makeup_lut/ with a
        // trailing separator, so file names can be appended directly.
        lutDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "Android/data/" + ctx.getPackageName() + "/files/keyfiles/" + LUT_DIR + File.separator;

        File ff = new File(lutDir);
        // An existing directory is only counted and logged; otherwise mkdirs creates it along with
        // any missing parents.
        if (ff.exists() && ff.isDirectory()) {
            File[] list = ff.listFiles();
            Logger2.i(LOG_TAG, "file count:" + list.length);
        } else {
            ff.mkdirs();
        }
    }


    @Override
    public void drawFrameViewport(int textureId, int x, int y, int width, int height, FloatBuffer vBuffer, FloatBuffer tBuffer) {
        // Nothing is drawn into textures, so the input texture is the output.
        this.textureId = textureId;
        // skip when beauty is switched off in the cloud config
        SharedPreferences prefs = context.getSharedPreferences("qme_cloud_config", Context.MODE_PRIVATE);
        // Read on every frame, so a change to the stored flag takes effect on the next draw; a
        // missing key counts as 0, which means off.
        int beautyOn = prefs.getInt("FACEUP_STATUS", 0);
        if(beautyOn == 0) {
            return;
        }

        makeupParams.startTime = width;
        makeupParams.duration = height;
        makeupParams.referenceWidth = width;

    }

    public int getTextureId() {
        // Falls back to the last input texture recorded by drawFrameViewport while the textures
        // array is null; before any draw that value is -1.
        return textures != null ? textures[0] : textureId;
    }

    @Override
    public int putObjectParam(String key, Object value) {
        int ret = 0;
        // A null key throws NullPointerException here, and a "beauty_bean" value that is not a
        // BeautyBean throws ClassCastException; the method returns 0 on every path, including
        // delegated keys.
        if(key.equals("beauty_bean")){
            beautyBean = (BeautyBean) value;
            applyBeautyBean(beautyBean);
        } else {
            super.putObjectParam(key, value);
        }
        return ret;
    }

    private void applyBeautyBean(BeautyBean bean) {
    }

    /**
     * Reads 4 bytes per pixel as red, green, blue and an ignored fourth byte, and forces alpha to
     * 0xFF. Trailing bytes beyond a multiple of 4 are dropped, and an empty array gives null.
     * Example: {0x10,0x20,0x30,0x40} becomes 0xFF102030.
     */
    public static int[] bytesToPixels( byte[] bytes) {
        if (bytes.length == 0) return null;
        int[] pixels = new int[bytes.length / 4];
        for (int i = 0; i < pixels.length; i++) {
            int Red = decodeHexByte(bytes[0 + i * 4]);
            int Green = decodeHexByte(bytes[1 + i * 4]);
            int Blue = decodeHexByte(bytes[2 + i * 4]);

            pixels[i] = (Red << 16) | (Green << 8) | Blue | (0xff << 24);
        }

        return pixels;
    }

    @Override
    public int putFloatParam(String key, float val) {
        return 0;
    }

    private void saveBitmap(Bitmap bmp) {
        File file = new File("/sdcard/","aaa");
        if (!file.exists())
            file.mkdir();
        String fileName = System.currentTimeMillis() + ".jpg";
        File f=new File(file, fileName);
        try {
            FileOutputStream out = new FileOutputStream(f);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void deleteProgram() {
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }


    public static int decodeHexByte(byte b) {
        // Returns the byte as an unsigned value from 0 to 255 by recombining its two nibbles; for
        // example -1 (0xFF) gives 15*16+15 = 255.
        return ((b >> 4) & 0x0F) * 16 + (b & 0x0F);
    }
}
