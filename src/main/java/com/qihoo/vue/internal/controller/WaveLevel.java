/*
 * Loads audio waveform data for music files one at a time and caches it by file path in a
 * process-wide singleton. getMusicWaveAsync queues a path on the main thread, and doNext drives
 * the shared native loader on a new worker thread. When the loader's event arrives, WaveHandler
 * stores the bytes, drops the finished path from the head of the queue, starts the next path and
 * notifies the single pending callback once. The main-thread Handler is where queue changes and
 * callback delivery are serialised.
 */
package com.qihoo.vue.internal.controller;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.qmeengine.core.audio_levels_loader;
import com.qihoo.qmeengine.core.audio_levels_loader_event_slot;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.media;
import com.qihoo.vue.QhMusicWaveCallback;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 音乐波形获取读取
 */

public class WaveLevel {
    private final static String TAG = WaveLevel.class.getCanonicalName();

    private static WaveLevel mWaveLevel;
    /**
     * Only one callback is pending at a time; it is cleared after each delivery.
     */
    private QhMusicWaveCallback mWaveListener;

    private WaveHandler handler = new WaveHandler();

    private Handler mHandler;

    private ConcurrentHashMap<String, byte[]> mWaveData;
    /**
     * FIFO of paths; the head is the path currently loading.
     */
    private BlockingQueue<String> mLoaderList;

    audio_levels_loader levels_loader;

    /**
     * Receives loader completion on the loader's thread and hands the result to the main thread.
     */
    class WaveHandler extends audio_levels_loader_event_slot.handler {
        public WaveHandler() {
        }

        @Override
        public void handle(audio_levels_loader x, audio_levels_loader.event e) {
            // The bytes are copied so the posted task keeps its own array independent of the event
            // deleted at the end of this method.
            byte[] bytes = e.getImage().data();
            final byte[] bytesCopy = new byte[bytes.length];
            for (int i = 0; i < bytes.length; ++i) {
                bytesCopy[i] = bytes[i];
            }
            final String filePath = e.getElement().uri();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWaveData.put(filePath, bytesCopy);
                    if (!mLoaderList.isEmpty()) {
                        // Removes the head, taken to be the path that just finished, so peek then
                        // yields the next path to load.
                        String removed = mLoaderList.remove();
                    }


                    if (!mLoaderList.isEmpty()) {
                        String next = mLoaderList.peek();
                        if (null != next && !next.isEmpty()) {
                            doNext(next);
                        }
                    }
                    if (mWaveListener != null) {
                        mWaveListener.onWaveAvailable(bytesCopy, filePath);
                        mWaveListener = null;
                    }
                }
            });

            x.stop();
            x.delete();
            e.delete();
        }
    }


    /**
     * Each call starts a fresh thread that stops, joins and resets the shared loader before
     * attaching a new media; a null or empty path only resets it.
     */
    private void doNext(final String filePath) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                levels_loader.stop();
                levels_loader.join();
                levels_loader.reset();
                if (null == filePath || filePath.isEmpty()) {
                    return;
                }
                media element = engine.create_media();
                element.set_uri(filePath);
                element.load();
                levels_loader.set_element(element);
                // Registers the handler only when the loader has none, so repeated loads don't add
                // it twice.
                if (levels_loader.on().empty()) {
                    levels_loader.on().add(handler);
                }
                levels_loader.load(0, 0);
            }
        };
        thread.start();
    }

    private WaveLevel() {
        mWaveData = new ConcurrentHashMap<String, byte[]>();
        mLoaderList = new LinkedBlockingDeque<String>();
        mHandler = new Handler(Looper.getMainLooper());
        levels_loader = new audio_levels_loader("timeline.wavelevel");
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls create one
     * object.
     */
    public synchronized static WaveLevel getInstance() {
        if (mWaveLevel == null) {
            mWaveLevel = new WaveLevel();
        }
        return mWaveLevel;
    }

    public void clear() {
        mWaveData.clear();
    }


    /**
     * Returns cached bytes only; it never triggers a load, and returns null for paths not yet
     * loaded or removed by clear.
     */
    public byte[] getMusicWave(String filePath) {
        if (mWaveData.containsKey(filePath) && mWaveData.get(filePath) != null) {
            return mWaveData.get(filePath);
        }
        return null;
    }

    //音乐波形获取回调
    public void getMusicWaveAsync(final String strFilePath, QhMusicWaveCallback cb) {
        // A callback passed while another is pending is dropped, although the path is still
        // queued.
        if (mWaveListener == null) {
            mWaveListener = cb;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mLoaderList.contains(strFilePath)) {
                    try {
                        // Starts loading right away only when the queue was empty; otherwise the
                        // completion handler chains to this path later.
                        boolean needLoad = mLoaderList.isEmpty();
                        mLoaderList.put(strFilePath);

                        if (needLoad) {
                            doNext(strFilePath);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A path already in the queue is not loaded twice; the pending callback gets
                    // null data at once.
                    if (mWaveListener != null) {
                        mWaveListener.onWaveAvailable(null, strFilePath);
                        mWaveListener = null;
                    }
                }
            }
        });

    }

    /**
     * Reports whether a callback is waiting, not whether the loader is running.
     */
    public boolean isWaveLoading() {
        if (mWaveListener != null) {
            return true;
        }
        return false;
    }

    public void replaceCallback(QhMusicWaveCallback cb) {
        this.mWaveListener = cb;
    }

    /**
     * Halts the current load and empties the queue but keeps cached waveforms and any pending
     * callback.
     */
    public void stop() {
        if (levels_loader != null) {
            levels_loader.stop();
            levels_loader.join();
            levels_loader.reset();
        }
        mLoaderList.clear();
    }

}
