/*
 * Process-wide singleton that starts the media scan and lets screens subscribe at any time.
 * ScanDispatcher writes each event's state into the package-private fields here and fans the event
 * out to listeners. addCallback reads the same fields to replay what has already happened to a
 * newcomer.
 */
package com.media.editor.scan;

import android.content.Context;

import java.util.ArrayList;

public class ScanMediaManager implements ScanManager.ScanListener {

    private static final String TAG = "ScanMediaManager";
    private static ScanMediaManager instance;
    ArrayList<ScanListener> listeners = new ArrayList<ScanListener>();
    private ScanListener proxy;
    boolean started;
    boolean failed;
    int failCode;
    boolean finished;
    int finishCount;
    int progress;
    int total;
    String currentPath;
    private int paused;
    private long startTime;

    private ScanMediaManager() {
        super();
        proxy = new ScanDispatcher(this);
    }

    public static ScanMediaManager getInstance() {
        if (instance == null) {
            instance = new ScanMediaManager();
        }
        return instance;
    }

    /**
     * Starts the background scan once: the thumbnail loader is set up, this manager takes the
     * callbacks given to ScanManager, and the scanner reports through the dispatcher so that late
     * listeners get the events replayed.
     */
    public void start(Context context) {
        MediaThumbLoader.init(context.getApplicationContext());
        ScanManager.setListener(this);
        // started is set when the dispatcher receives onStart, so calls after that do not scan
        // again. The registration with ScanManager above is still repeated on every call.
        if (!started) {
            MediaScanner.getInstance(context.getApplicationContext()).startScan(proxy);
        }
    }

    @Override
    public void removeCallback(ScanListener listener) {
        if (listeners != null) {
            // Removal goes by the listener's equals, while adding checks identity.
            listeners.remove(listener);
        }
    }

    @Override
    public void addCallback(ScanListener listener) {
        if (listeners != null) {
            /** 避免重复添加 **/
            ScanListener item;
            for (int ix = 0; ix < listeners.size(); ix++) {
                item = listeners.get(ix);
                // Duplicates are detected by reference, so an equal but distinct listener is still
                // added.
                if (item == listener) {
                    return;
                }
            }
            listeners.add(listener);
            // Replay follows the order of a live scan: start, then the last stored progress, then
            // a failure with the stored code (also sent while paused), then the finish count.
            if (started) {
                listener.onStart();
                listener.onProgress(progress, total, currentPath, null, null);
            }
            if (failed || isPaused()) {
                listener.onFail(failCode);
            }
            if (finished) {
                listener.onFinish(finishCount);
            }
        }
    }

    private boolean isPaused() {
        return paused != 0;
    }

}
