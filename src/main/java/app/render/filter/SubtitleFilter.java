/*
 * Overlays timed subtitle images on each frame. The base filter draws the frame first. Then the
 * entry whose time window contains the "timeMs" parameter is uploaded as a texture and blended
 * over it, in a viewport scaled from the entry's preview width. Setting a new list restarts a
 * background thread that decodes the image after currentIndex into a cache guarded by cacheLock.
 * The render thread uses a cached image when one is present and otherwise decodes it itself.
 */
package app.render.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.util.Log;

import com.qihoo.recorder.R;
import com.qihoo.recorder.business.PreviewInfo;
import com.qihoo.render.common.GlUtil;
import com.qihoo.render.common.TextureTransform;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubtitleFilter extends GlFilter {

    /**
     * Pairs a decoded image with its subtitle index; the cache map is keyed by the same index.
     */
    class CachedBitmap {
        int index;
        Bitmap bitmap;
    }

    List<PreviewInfo> subtitles;
    Map<Integer, CachedBitmap> bitmapCache = new HashMap<>();
    private Object cacheLock = new Object();

    private boolean running;
    private int currentIndex = -1;

    private BitmapDecodeThread decodeThread;
    private String LOG_TAG = "SubtitleFilter";

    public SubtitleFilter(Context ctx) {
        super(ctx);
        // Subclass field initializers have already run at this point, so this writes the array
        // declared in this class; -1 marks that no subtitle texture exists yet.
        textures[0] = -1;
    }

    TextureTransform transform = new TextureTransform();

    private void drawSubtitle() {
        GLES20.glUseProgram(program);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glUniform1i(textureUniform, 0);

        float mtx[] = transform.getRotationMatrix(180, true);
        transform.applyMatrix(mtx, positionAttrib, texCoordAttrib);

        // enable blend
        GLES20.glEnable(GLES20.GL_BLEND);
        // Weighting the source by 1 expects colors already multiplied by their alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glViewport(viewX, viewY, viewWidth, viewHeight);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Blending is switched off again so later draws in the pipeline are not blended.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    private void stopDecoding() {
        currentIndex = -1;
        if (decodeThread != null) {
            running = false;
            try {
                // Joining before the cache is cleared keeps the old thread from adding entries
                // from the old list afterwards.
                decodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        bitmapCache.clear();
    }

    private int[] textures = new int[1];

    int viewX, viewY, viewWidth, viewHeight;

    @Override
    public void drawFrameViewport(int textureId, int x, int y, int width, int height, FloatBuffer vBuffer, FloatBuffer tBuffer) {
        super.drawFrameViewport(textureId, x, y, width, height, vBuffer, tBuffer);

        if(selectSubtitle(width, height)  && textures[0] != -1) {
            drawSubtitle();
        }
    }

    @Override
    protected int getVertexShaderResId() {
        return R.raw.vertex_shader_base;
    }

    @Override
    public void deleteProgram() {
        super.deleteProgram();
        GLES20.glDeleteTextures(1, textures, 0);
        // Lets the decode loop exit on its next check; the thread is not joined here.
        running = false;
    }

    @Override
    public int putObjectParam(String key, Object val) {
        int ret = 0;
        if("subtitle_bean_list".equals(key)) {
            // The previous thread is stopped and the cache emptied before the list is replaced, so
            // cached indexes from the old list are not matched against the new one.
            stopDecoding();
            this.subtitles = (List<PreviewInfo>)val;

            decodeThread = new BitmapDecodeThread();
            running = true;
            decodeThread.start();
        } else {
            super.putObjectParam(key, val);
        }
        return ret;
    }

    private boolean selectSubtitle(int targetWidth, int targetHeight) {
        long pts = getLongParam("timeMs");
        boolean result = false;

        // Picks the first entry whose half-open window [startTimeMs, endTimeMs) contains pts. The
        // list must be set through putObjectParam before the first draw, or this throws
        // NullPointerException. With no match nothing is drawn and the last texture stays loaded.
        for(int i = 0; i < subtitles.size(); i++) {
            PreviewInfo subtitle = subtitles.get(i);

            if(pts >= subtitle.startTimeMs && pts < subtitle.endTimeMs) {
                if(currentIndex == -1 ||  currentIndex != i) {
                    long decodeStart = SystemClock.elapsedRealtime();
                    Bitmap bitmap = null;
                    synchronized (cacheLock) {
                        CachedBitmap cached = bitmapCache.get(i);
                        if (cached != null) {
                            bitmap = cached.bitmap;
                            bitmapCache.remove(i);
                        }
                    }

                    if(bitmap == null) {
                        bitmap = BitmapFactory.decodeFile(subtitle.bmpPath);
                    }
                    long decodeEnd = SystemClock.elapsedRealtime();

                    long upload = SystemClock.elapsedRealtime();
                    if(textures[0] != -1) {
                        GLES20.glDeleteTextures(1, textures, 0);
                    }
                    textures[0] = GlUtil.loadTexture(GLES20.GL_TEXTURE_2D, bitmap);

                    layoutSubtitle(subtitle, targetWidth, targetHeight, bitmap);
                }

                synchronized (cacheLock) {
                    // Advancing currentIndex makes the decode thread prefetch the entry after this
                    // one.
                    currentIndex = i;
                }
                result = true;
                break;
            }
        }

        return result;
    }

    private void layoutSubtitle(PreviewInfo bean, int screenWid, int screenHei, Bitmap bitmap) {
        if(bitmap == null) {
            return;
        }

        // Both sides are scaled by screenWid / previewWidth, which keeps the image's aspect ratio,
        // multiplying before dividing in integers. Example: a 360x60 image, previewWidth 720 and a
        // 1080x1920 target give 540x90 and viewX = (1080-540)/2 = 270; with yRatio 10, viewY =
        // 1920*10/100 = 192.
        viewWidth = bitmap.getWidth() * screenWid / bean.previewWidth;
        viewHeight = bitmap.getHeight() * screenWid / bean.previewWidth;

        viewX = (screenWid - viewWidth) / 2;
        viewY = screenHei * bean.yRatio / 100 ;
    }

    class BitmapDecodeThread extends Thread {

        @Override
        public void run() {
            Log.d(LOG_TAG, "DecodeBitmapThread begin");
            while (running) {
                // Only the single index after the one on screen is prefetched; when it is past the
                // end of the list or already cached, the loop sleeps 1 ms and checks again.
                int index = currentIndex + 1;
                if(index >= subtitles.size()) {
                    // nothing left to decode ahead
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                CachedBitmap cached = null;
                synchronized (cacheLock) {
                    cached = bitmapCache.get(index);
                }

                if(cached == null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(subtitles.get(index).bmpPath);
                    cached = new CachedBitmap();
                    cached.bitmap = bitmap;
                    cached.index = index;
                    synchronized (cacheLock) {
                        bitmapCache.put(index, cached);
                    }
                    continue;
                }

                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            Log.d(LOG_TAG, "DecodeBitmapThread end");
        }
    }
}
