/*
 * Singleton that turns a list of clip times into thumbnail bitmaps through a native engine.
 * getVideoThumbnail groups requests by file path, creates one native thumb handle per clip and
 * records handle-to-clip in mFrameToClipTime. It then submits each path's handles as one native
 * task. Native callbacks are reposted to the main looper, where each frame is copied into an
 * ARGB_8888 Bitmap, its handle is freed, and the matching clip is handed with the bitmap to the
 * caller's QhFrameCallback. A nonzero finish code becomes onError.
 */
package com.qihoo.qme_glue;

import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QhThumbnailWaveform {
    private static final String TAG = "QhThumbnailWaveform";
    /**
     * Engine handle set once by the private constructor and passed to every native call.
     */
    private long mNativeHandle;
    /**
     * Shared by all calls, so requests from overlapping getVideoThumbnail calls sit in the same
     * map.
     */
    private HashMap<Long, ClipsTimeData> mFrameToClipTime = new HashMap<>();
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile QhThumbnailWaveform instance;

    private QhThumbnailWaveform() {
        // A new object always starts at 0, so nativeInit runs once per instance, and the private
        // constructor plus getInstance make that once per process.
        if (0 == mNativeHandle) {
            mNativeHandle = nativeInit();
        }
        nativeSetCacheSize(mNativeHandle, 3);
    }

    public static QhThumbnailWaveform getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an engine.
        if (instance == null) {
            synchronized (QhThumbnailWaveform.class) {//防止多线程同时访问，对其加锁
                if (instance == null) {
                    instance = new QhThumbnailWaveform();
                }
            }
        }
        return instance;
    }

    /**
     * Preserves input order within each path; for example [a@0, b@5, a@10] gives a->[a@0, a@10]
     * and b->[b@5]. Order across paths follows HashMap iteration, not input order.
     */
    private Map<String, List<ClipsTimeData>> pickThumbnailTask(List<ClipsTimeData> listData) {
        Map<String, List<ClipsTimeData>> mapUriList = new HashMap<String, List<ClipsTimeData>>();
        for (int dataIndex = 0; dataIndex < listData.size(); dataIndex++) {
            String strPath = listData.get(dataIndex).strFilePath;
            if (mapUriList.containsKey(strPath)) {
                List<ClipsTimeData> tempList = mapUriList.get(strPath);
                tempList.add(listData.get(dataIndex));
            } else {
                List<ClipsTimeData> tempList = new ArrayList<>();
                tempList.add(listData.get(dataIndex));
                mapUriList.put(strPath, tempList);
            }
        }

        return mapUriList;
    }

    public void getVideoThumbnail(List<ClipsTimeData> listData, int thumbWidth, int thumbHeight, final QhFrameCallback callback, boolean bSync) {
        Map<String, List<ClipsTimeData>> mapUriList = pickThumbnailTask(listData);

        // An empty input list starts no native task and produces no callback at all.
        if (0 == mapUriList.size()) {
            return;
        }

        Iterator<Map.Entry<String, List<ClipsTimeData>>> iter = mapUriList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, List<ClipsTimeData>> entry = iter.next();
            final String strPath = entry.getKey();
            List<ClipsTimeData> listSameStrPathTask = entry.getValue();
            Log.d(TAG, "strPath：" + strPath + " size:" + listSameStrPathTask.size());
            List<Long> handleList = new ArrayList<>();
            for (int i = 0; i < listSameStrPathTask.size(); i++) {
                // Each ThumbData allocates a native frame at the requested size; only its handle
                // is kept, as the map key and in handleList.
                ThumbData data = new ThumbData(listSameStrPathTask.get(i).strFilePath, listSameStrPathTask.get(i).lTimeDiff, thumbWidth, thumbHeight);
                // Keyed by native handle so a finished frame can be matched back to its clip; the
                // entry is removed once that frame comes back.
                mFrameToClipTime.put(data.getNativeThumbData(), listSameStrPathTask.get(i));
                handleList.add(data.getNativeThumbData());
            }

            // One callback object per path group, each capturing the same caller callback.
            QhNativeTWCallback qhNativeTWCallback = new QhNativeTWCallback() {
                @Override
                public void onThumbnailAvailable(final long thumbdata, final long id) {
                    // Posting to the main looper runs the bitmap copy, the map access and the
                    // caller's callback on the main thread, whichever thread the native side calls
                    // from.
                    new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "onThumbnailAvailable");
                            // Wraps the returned value without allocating; the lookup below finds
                            // a clip only if thumbdata equals a handle submitted above.
                            ThumbData thumb = new ThumbData(thumbdata);

                            if (thumb.getWidth() > 0 && thumb.getHeight() > 0) {
                                // copyPixelsFromBuffer needs at least width*height*4 bytes for
                                // ARGB_8888; for example a 160x90 thumb needs 57,600 bytes.
                                Bitmap bitmap = Bitmap.createBitmap(thumb.getWidth(), thumb.getHeight(), Bitmap.Config.ARGB_8888);
                                ByteBuffer byteBuffer = ByteBuffer.wrap(thumb.getImage());
                                bitmap.copyPixelsFromBuffer(byteBuffer);

                                // The handle is read before Uninit so it can still serve as the
                                // map key after the native frame is freed.
                                long frame = thumb.getNativeThumbData();
                                thumb.Uninit();
                                ClipsTimeData clip = mFrameToClipTime.remove(frame);
                                // A null clip means the handle was unknown or already removed; the
                                // bitmap is then dropped without a callback.
                                if (clip != null) {
                                    //返回信息给显示callback
                                    callback.onFrameAvailable(bitmap, clip);
                                }
                            } else {
                                // A zero-size frame still clears its map entry and native data,
                                // but the caller gets no callback for that clip.
                                mFrameToClipTime.remove(thumb.getNativeThumbData());
                                thumb.Uninit();
                            }
                        }
                    });

                }

                @Override
                public void onThumbnailFinish(final long ret, final long id) {
                    new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "onThumbnailFinish id=" + id + " ret=" + ret);
                            // 0 means success and sends nothing; any other value reaches the
                            // caller only as the text of onError.
                            if (ret != 0) {
                                callback.onError("error code=" + ret);
                            }
                        }
                    });

                }
            };


            // Unboxes the handles into the primitive array the native signature takes.
            long[] handles = new long[handleList.size()];
            for (int i = 0; i < handleList.size(); i++) {
                handles[i] = handleList.get(i);
            }
            // bSync is passed straight to native; a result of -1 is neither logged nor reported to
            // the caller.
            int task_id = nativeGetThumbnail(mNativeHandle, handles, qhNativeTWCallback, bSync);
            if (-1 != task_id) {
                Log.d(TAG, "task_id=" + task_id);
            }
        }
    }

    private native long nativeInit();

    public static native int nativeGetThumbnail(long handle, long[] data, QhNativeTWCallback callback, boolean bSync);

    public static native int nativeSetCacheSize(long handle, int size);
}
