/*
 * Loads and caches thumbnails and basic metadata for media items on a shared thread pool.
 * displayThumbnail serves a bitmap from the in-memory LRU cache when one is present. Otherwise it
 * records the requested path for the view and starts a ThumbTask. That task reads a JPEG from the
 * disk cache folder or builds one, writes it back, fills the memory cache, and shows it only if
 * the view still wants that path. loadDuration and probeMedia fill duration, size and orientation
 * fields on the bean in the background, and init must run before getInstance returns a loader.
 */
package com.media.editor.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.media.editor.MediaApplication;
import com.media.editor.material.MaterialPaths;
import com.media.editor.util.MediaNotifyHelper;
import com.media.editor.util.TimeFormatter;
import com.media.editor.util.utils;
import com.media.editor.view.ImageExView;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.vue.jni.JNIUtils;
import com.badlogic.utils.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaThumbLoader {
    private static final String TAG = "MediaThumbLoader";
    /**
     * Created once by init; getInstance returns null until then.
     */
    private static MediaThumbLoader instance;
    /**
     * Holds the path last requested for each view while its task is pending. A recycled view gets
     * overwritten or dropped here, which lets older tasks notice they are stale.
     */
    private ConcurrentHashMap<ImageView, String> viewPaths = new ConcurrentHashMap<>();
    /**
     * Keyed by media path and limited by total bitmap bytes through ThumbCache.
     */
    private LruCache<String, Bitmap> memoryCache;
    private String cacheDir;
    private Context context;

    private MediaThumbLoader(Context context) {
        this.context = context;
        long maxMemory = Runtime.getRuntime().maxMemory();// 获取系统分配给应用的总内存大小
        // With a 256 MB heap limit this allows 32 MB of bitmaps, because ThumbCache counts each
        // entry by its byte size.
        int cacheSize = (int) (maxMemory / 8); // 设置图片内存缓存占用八分之一
        memoryCache = new ThumbCache(this, cacheSize);
        // Disk copies of the thumbnails; without this folder nothing could be cached or shown.
        cacheDir = new File(MaterialPaths.getDirPath("media_thumb")).getAbsolutePath();
    }

    /**
     * Fixed pool with one thread per CPU, created on first use by any of the three public loaders
     * and shared by all their tasks.
     */
    private ExecutorService executor = null;

    /**
     * Started once per memory-cache miss. It carries the view and bean so the result can be
     * checked against viewPaths before it is shown.
     */
    class ThumbTask extends AsyncTask<Integer, Void, Bitmap> {
        private ImageView view;
        private MediaBean bean;

        public ThumbTask(ImageView view, MediaBean bean) {
            this.view = view;
            this.bean = bean;
        }

        @Override
        protected Bitmap doInBackground(Integer... integers) {
            // If the view has since been rebound to another path or served from cache, its entry
            // differs or is gone, and the task loads nothing.
            String path = viewPaths.get(view);
            Bitmap bitmap = null;
            if (bean.path.equals(path)) {
                // The disk cache name is the 32-hex-digit MD5 of the path plus .jpg, so the same
                // path always maps to the same file.
                String name = md5(bean.path) + ".jpg";
                if (name != null) {
                    bitmap = loadDiskBitmap(name);
                }
                if (bitmap == null) {
                    // Type 1 goes to ThumbnailLoader at 300x300. Any other type gets one frame
                    // written by the native call straight into the cache folder, which is then
                    // read back.
                    if (bean.type == 1) {
                        bitmap = ThumbnailLoader.loadThumbnail(bean.type, bean.path, 300, 300);
                    } else {
                        String fileName = cacheDir + "/" + name;
                        QhMediaInfo mediaInfo = new QhMediaInfo(bean.path);
                        double height = mediaInfo.getHeight();
                        double width = mediaInfo.getWidth();
                        // Worked example: a 1920x1080 source gives 1080/1920 = 0.5625, raised to
                        // 0.7, so scaleWidth becomes 210 and scaleHeight stays 300. A 1280x1024
                        // source gives 0.8 and a scaleWidth of 240.
                        double scaleHeight = 300;
                        double scaleWidth = 300;
                        // 按宽高比缩放，比例不低于0.7
                        if (height < width) {
                            height = height / width;
                            if (height < 0.7) {
                                height = 0.7;
                            }
                            scaleWidth = scaleWidth * height;
                        } else {
                            width = width / height;
                            if (width < 0.7) {
                                width = 0.7;
                            }
                            scaleHeight = scaleHeight * width;
                        }
                        // The scaled height is passed before the scaled width. The file this call
                        // writes is what loadDiskBitmap picks up next.
                        JNIUtils.getFrame(bean.path, fileName, 1, (int) scaleHeight, (int) scaleWidth);
                        bitmap = loadDiskBitmap(name);
                    }
                    // Freshly built bitmaps are re-encoded into the disk cache. A failed write
                    // returns null, so that bitmap is neither cached in memory nor shown.
                    if (bitmap != null) {
                        if (name != null) {
                            bitmap = saveDiskBitmap(name, bitmap);
                        }
                    }
                }
                if (bitmap != null) {
                    putMemoryBitmap(bean.path, bitmap);
                }
                // bLoaded is set whether a bitmap was produced, none was, or the request was
                // stale.
                bean.bLoaded = true;
                return bitmap;
            } else {
                bean.bLoaded = true;
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Checked again on the UI thread because the view may have been rebound while the task
            // ran.
            if (bitmap != null && bean.path.equals(viewPaths.get(view))) {
                if (view instanceof ImageExView) {
                    ((ImageExView) view).setBitmap(bitmap);
                } else {
                    view.setImageBitmap(bitmap);
                }
            }
            // The two-argument remove drops the entry only if it still holds this task's path, so
            // a newer request for the same view keeps its entry.
            viewPaths.remove(view, bean.path);
        }
    }

    /**
     * Only the first call creates the loader; the contexts passed to later calls are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new MediaThumbLoader(context);
        }
    }

    /**
     * Returns null when the folder is unset, the file is absent, or decoding throws.
     */
    public Bitmap loadDiskBitmap(String fileName) {
        if (cacheDir == null) {
            return null;
        }
        Bitmap bitmap;
        String filePath = cacheDir + "/" + fileName;
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        try {
            bitmap = BitmapFactory.decodeFile(filePath);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes a JPEG at quality 100 and returns the same bitmap on success, or null on any failure.
     * The finally block also flushes and closes the stream, which covers the exception path.
     */
    public Bitmap saveDiskBitmap(String fileName, Bitmap bitmap) {
        if (cacheDir == null) {
            return null;
        }
        FileOutputStream out = null;
        File file = new File(cacheDir, fileName);
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return bitmap;
        } catch (Exception e) {
            Logger2.e(TAG,Log.getStackTraceString(e));
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static MediaThumbLoader getInstance() {
        return instance;
    }

    /**
     * Keeps the first bitmap stored for a path; a later one for the same path is dropped.
     */
    public void putMemoryBitmap(String path, Bitmap bitmap) {
        Bitmap old = getMemoryBitmap(path);
        if (old == null) {
            memoryCache.put(path, bitmap);
        }
    }

    public Bitmap getMemoryBitmap(String path) {
        return memoryCache.get(path);
    }

    /**
     * Only type 0 beans get a duration task; other types leave the text view untouched.
     */
    public void loadDuration(MediaBean bean, TextView view) {
        if (bean == null || view == null) {
            return;
        }
        if (bean.type == 0) {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(utils.getCpuCount());
            }
            DurationTask task = new DurationTask(view);
            task.executeOnExecutor(executor, bean);
        }
    }

    /**
     * Fills width, height and orientation on the bean in the background without touching any view.
     */
    public void probeMedia(MediaBean bean) {
        if (bean == null) {
            return;
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(utils.getCpuCount());
        }
        ProbeTask task = new ProbeTask();
        task.executeOnExecutor(executor, bean);

    }

    public void displayThumbnail(MediaBean bean, ImageView view) {
        if (bean == null || view == null) {
            return;
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(utils.getCpuCount());
        }
        Bitmap bitmap = getMemoryBitmap(bean.path);
        if (bitmap == null) {
            // The entry is written before the task starts so the task's first check sees it. An
            // ImageExView is cleared so it does not keep showing a previous item meanwhile.
            viewPaths.put(view, bean.path);
            if (view instanceof ImageExView) {
                ((ImageExView) view).setBitmap(null);
            }
            ThumbTask task = new ThumbTask(view, bean);
            task.executeOnExecutor(executor, 1);
        } else {
            // On a hit the view's pending entry is removed, so any older task still running for
            // this view finds no match and neither loads nor overwrites the shown bitmap.
            viewPaths.remove(view);
            if (view instanceof ImageExView) {
                ((ImageExView) view).setBitmap(bitmap);
            } else {
                view.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Holds the view weakly so the view can be collected while the probe runs. The bean's fields
     * are written on the worker thread.
     */
    private static class DurationTask extends AsyncTask<MediaBean, Void, Integer> {
        private WeakReference<TextView> viewRef;

        public DurationTask(TextView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        protected Integer doInBackground(MediaBean... mediaBeans) {
            if (mediaBeans == null) {
                return 0;
            }
            MediaBean bean = mediaBeans[0];
            if (bean == null) {
                return 0;
            }
            QhMediaInfo mediaInfo = new QhMediaInfo(bean.path);
            int duration = mediaInfo.getDuration();
            bean.duration = duration;
            bean.width = mediaInfo.getWidth();
            bean.height = mediaInfo.getHeight();
            bean.direct = mediaInfo.getDirect();
            bean.direct_ori = bean.direct;
            // A zero duration marks the bean unsupported. If its file is also gone, the media
            // store entry for that path is updated through the helper.
            if (duration == 0) {
                bean.nonsupport = true;
                File videoFile = new File(bean.path);
                if (!videoFile.exists()) {
                    try {
                        // 文件已不存在时更新媒体库记录
                        MediaNotifyHelper.updateVideoMediaEntry(MediaApplication.getAppContext(), bean.path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return duration;
        }

        @Override
        protected void onPostExecute(Integer aInteger) {
            super.onPostExecute(aInteger);
            TextView textView = viewRef.get();
            if (textView != null) {
                // Skipped when the view has already been collected.
                textView.setText(TimeFormatter.formatDuration(aInteger.longValue()));
            }
        }
    }

    private static class ProbeTask extends AsyncTask<MediaBean, Void, Void> {
        @Override
        protected Void doInBackground(MediaBean... mediaBeans) {
            if (mediaBeans == null) {
                return null;
            }
            MediaBean bean = mediaBeans[0];
            if (bean == null) {
                return null;
            }

            QhMediaInfo mediaInfo = new QhMediaInfo(bean.path);
            bean.width = mediaInfo.getWidth();
            bean.height = mediaInfo.getHeight();
            bean.direct = mediaInfo.getDirect();
            bean.direct_ori = bean.direct;
            return null;
        }
    }

    /**
     * 计算字符串的MD5摘要，返回32位十六进制字符串
     */
    public static String md5(String input) {
        String md5 = "";
        try {
            //创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");
            //计算后获得字节数组
            byte[] bytes = md.digest(input.getBytes());
            //把数组每一字节换成16进制连成md5字符串
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xff turns a negative byte into 0..255. A single-digit value such
                // as 0x0a gives "a" and is padded to "0a", so 16 digest bytes always yield 32
                // characters.
                int temp = bytes[i] & 0xff;
                String hex = Integer.toHexString(temp);
                if (hex.length() == 1) {
                    md5 += "0" + hex;
                } else {
                    md5 += hex;
                }
            }
            return md5;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable.
        return null;
    }
}
