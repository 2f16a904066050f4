/*
 * Drives one audio levels loader for waveform display. The load, seek and element calls schedule
 * callbacks on the QME task queue that stop, join and reset the loader before pointing it at new
 * content, and each replaces mediaTask, the promise that receives progress. Loader events reach
 * WaveformHandler, which copies the image bytes and reports them as progress unless stop has set
 * cancelled; the next load, seek or element call clears it.
 */
package com.qihoo.qme.biz;

import com.badlogic.utils.Logger2;
import com.qihoo.qmeengine.core.audio_levels_loader;
import com.qihoo.qmeengine.core.audio_levels_loader_event_slot;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.media;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.Schedule;
import com.qihoo.qmev3.deferred.WaveData;

public class PlaybackController {
    /**
     * Registers the waveform handler on the loader's event slot, so each loader event reaches
     * handle.
     */
    private PlaybackController(engine engine, String filename) {
        this.audioLevelsLoader = new audio_levels_loader(filename);
        this.waveformHandler = new PlaybackController.WaveformHandler();
        this.audioLevelsLoader.on().add(this.waveformHandler);
    }

    /**
     * Both flags are raised at once, before ReleaseTask runs, so events arriving in the meantime
     * are dropped by the handler.
     */
    public DeferredTask<Void> stop() {
        Promise task = Promise.create(Schedule.QME_TASK, new ReleaseTask(this));
        this.switching = true;
        this.cancelled = true;
        return task;
    }

    /** Set by stop() and cleared by the next load, seek or element call: late results are dropped. */
    private volatile boolean cancelled = false;

    public boolean isCancelled() {
        return this.cancelled;
    }

    private WaveformHandler waveformHandler;
    private element element;
    /**
     * Raised during each stop, join and reset sequence and by stop(); package-visible so the task
     * classes can set it.
     */
    boolean switching = false;
    audio_levels_loader audioLevelsLoader;
    private Promise<byte[]> waveformTask;

    public DeferredTask<byte[]> loadWaveform(element e) {
        this.waveformTask = Promise.create(Schedule.NEW_THREAD, new ElementLoadTask(this, e));
        return this.waveformTask;
    }

    /**
     * Stop, join, reset, then set and load, in that order: join waits for the stopped loader
     * before it is reset and given the new element.
     */
    final void setElement(element e) {
        element old = this.element;
        this.switching = true;
        this.audioLevelsLoader.stop();
        this.audioLevelsLoader.join();
        this.audioLevelsLoader.reset();
        this.switching = false;
        this.element = e;
        this.audioLevelsLoader.set_element(e);
        this.audioLevelsLoader.load(-1, -1);
    }

    public static PlaybackController create(engine engine, String filename) {
        return new PlaybackController(engine, filename);
    }

    public boolean isSwitching() {
        return this.switching;
    }

    public DeferredTask<Object> loadMedia(media m) {
        // Clearing cancelled lets progress flow again after a stop; the new promise replaces
        // mediaTask, so only the latest request gets events.
        this.cancelled = false;
        this.mediaTask = Promise.create(Schedule.QME_TASK, new MediaSwitchTask(this, m));
        return this.mediaTask;
    }

    public DeferredTask<Object> seekMedia(media m, long startFrame, long endFrame) {
        this.cancelled = false;
        this.mediaTask = Promise.create(Schedule.QME_TASK, new MediaSeekTask(this, m, startFrame, endFrame));
        return this.mediaTask;
    }

    private Promise<Object> mediaTask;

    public DeferredTask<Object> loadElement(element e) {
        this.cancelled = false;
        this.mediaTask = Promise.create(Schedule.QME_TASK, new ElementSetTask(this, e));
        return this.mediaTask;
    }

    public audio_levels_loader getAudioLevelsLoader() {
        return this.audioLevelsLoader;
    }

    class WaveformHandler extends audio_levels_loader_event_slot.handler {
        public WaveformHandler() {
        }

        /**
         * The image bytes are copied before event.delete(), so the payload no longer depends on
         * the event once it is deleted; the copy is made even when the result is then dropped.
         */
        public void handle(audio_levels_loader object, audio_levels_loader.event event) {

            int length = (int) event.getData().size();
            byte[] data_b = event.getImage().data();

            Logger2.i("wjw02", "AudioWaveLoader-handle-data_b.length->" + data_b.length);
            byte[] dataCopyTo = new byte[data_b.length];
            //这里进行数据的copy
            System.arraycopy(data_b, 0, dataCopyTo, 0, data_b.length);
            //保存数据到一个对象里面
            WaveData waveData = new WaveData();
            waveData.data = dataCopyTo;
            event.delete();
            Logger2.i("wjw02", "AudioWaveLoader-handle-dataCopyTo.length->" + dataCopyTo.length);
            // The cancel check comes after delete, so a dropped event is still deleted.
            if (PlaybackController.this.cancelled) {
                return;
            }
            PlaybackController.this.mediaTask.progress(waveData);
        }
    }
}
