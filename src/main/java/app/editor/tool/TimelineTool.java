/*
 * Rebuilds the playback engine's multitrack model from the editor objects that ElementFinder
 * lists, and offers scheduling entry points built on the player's refresh chain. rebuildTimeline
 * puts one clip per MediaData on a main video track, spreads picture-in-picture stickers over
 * further video tracks and music over audio tracks, then installs the model. The player must be
 * stopped first. The schedule methods read the selected UI element from the scene's current
 * ToolRegistry and forward it.
 */
package app.editor.tool;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.timeline.element.ElementFinder;
import app.timeline.element.Element2;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qmeengine.core.component;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.multitrack;
import com.qihoo.qmev3.deferred.Schedule;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Promise;

import java.util.List;

/**
 * 根据数据重建时间轴
 */
public class TimelineTool extends Tool {
    public TimelineTool(ToolRegistry manager) {
        super(manager);
        setToolName("tool.timeline");
    }

    /**
     * 从数据重建时间轴
     */
    final void rebuildTimeline() {
        // Precondition: any player state other than stopped throws here, before the model is
        // touched.
        if (!getPlayer().isStopped()) throw new RuntimeException("You must stop engine before rebuild!!!");
        engine engine = getPlayer().getEngine();
        element p = engine.model();
        // An existing model is emptied and reused, so the same engine object receives the new
        // tracks; a fresh multitrack is created only when the engine has none.
        if (p != null) {
            p.clear();
        } else {
            p = engine.create_multitrack();
        }
        // A model that is not a multitrack, or a failed create_multitrack, gives null.
        multitrack timeline = multitrack.dyn_cast(p);
        if (timeline == null) return;
        // track type 1: video
        component mainTrack = engine.create_track(1);
        timeline.add(mainTrack);
        // create clips
        List mediaItems = listByType(MediaData.class);
        for (int i = 0; i < mediaItems.size(); i++) {
            MediaData media = (MediaData) mediaItems.get(i);
            mainTrack.add(clipOf(engine, media.path, media.getId()));
        }
        //PIPVideos
        List pipStickers = listByType(PIPVideoSticker.class);
        component pipTrack = null;
        // Example with stickers A 0–5, B 4–8 and C 10–12. A opens track 1. B overlaps A, so it
        // opens track 2. C overlaps no other sticker, and its self-comparison is skipped by i !=
        // j, so it joins track 2. Each sticker lands on whichever track is newest when it is
        // reached.
        for (int j = 0; j < pipStickers.size(); j++) {
            PIPVideoSticker pipSticker = (PIPVideoSticker) pipStickers.get(j);
            // The first sticker always opens a track; later ones open one only when the scan below
            // finds another sticker whose time range overlaps theirs.
            boolean newTrack = pipTrack == null;
            // create new pipTrack if need
            for (int i = 0; i < pipStickers.size() && !newTrack; i++) {
                PIPVideoSticker otherPipSticker = (PIPVideoSticker) pipStickers.get(i);
                // Times sit on the x axis of a rectangle one unit tall, so intersect only tests
                // time overlap. Ranges that just touch do not overlap: 0–5 and 5–8 give false, but
                // 0–5 and 4–8 give true. intersect also shrinks range, which is then thrown away.
                RectF range = new RectF(pipSticker.getStartTime(), 0, pipSticker.getEndTime(), 1);
                RectF otherRange = new RectF(otherPipSticker.getStartTime(), 0, otherPipSticker.getEndTime(), 1);
                // Each pass overwrites newTrack, but a true ends the loop at once, so the final
                // value is true exactly when some other sticker overlaps.
                newTrack = i != j && range.intersect(otherRange);
            }
            if (newTrack) {
                pipTrack = engine.create_track(1);
                timeline.add(pipTrack);
            }
            pipTrack.add(clipOf(engine, pipSticker.getPath(), pipSticker.getId()));
        }
        //Audios
        List audioStickers = listByType(MusicBean.class);
        component audioTrack = null;
        // Same overlap rule as the PIP loop. Music at 0–10 and 20–30 shares one audio track, while
        // music at 0–10 and 5–15 opens two.
        for (int j = 0; j < audioStickers.size(); j++) {
            BaseAudioBean audioSticker = (BaseAudioBean) audioStickers.get(j);
            boolean newTrack = audioTrack == null;
            // create new audio track if need
            for (int i = 0; i < audioStickers.size() && !newTrack; i++) {
                BaseAudioBean otherAudioSticker = (BaseAudioBean) audioStickers.get(i);
                RectF range = new RectF(audioSticker.getStartTime(), 0, audioSticker.getEndTime(), 1);
                RectF otherRange = new RectF(otherAudioSticker.getStartTime(), 0, otherAudioSticker.getEndTime(), 1);
                newTrack = i != j && range.intersect(otherRange);
            }
            if (newTrack) {
                // track type 2: audio
                audioTrack = engine.create_track(2);
                timeline.add(audioTrack);
            }
            audioTrack.add(clipOf(engine, audioSticker.getFilePath(), audioSticker.getId()));
        }
        // The model is handed to the engine only after every track is filled, including when the
        // reused model object was cleared above.
        getPlayer().getEngine().set_model(timeline);
        getPlayer().getEngine().boost(true);
    }

    /** A clip of the file, under the id of the editor object it stands for (ElementFinder finds it by that id). */
    private static element clipOf(engine engine, String path, String id) {
        element clip = engine.create_clip(path);
        // A failed create_clip yields null, which is returned as is; a null id leaves the clip
        // without an id set by this method.
        if (clip != null && id != null) {
            clip.set_id(id);
        }
        return clip;
    }

    /**
     * Raw list straight from ElementFinder.listByClass; callers cast each item to the type they
     * asked for.
     */
    List listByType(Class clazz) {
        return ElementFinder.listByClass(clazz);
    }


    @Override
    public void onPoint(View view, Point point) {
    }

    @Override
    public void onTouchCancel(View view, MotionEvent event) {
    }

    public DeferredTask<Integer> scheduleWith(final Object param) {
        return null;
    }

    public DeferredTask<Integer> scheduleIndexed(final Object param, final int index) {
        return null;
    }

    public DeferredTask<Integer> scheduleForIndex(final Object param, final int index) {
        return null;
    }

    public DeferredTask<Integer> scheduleForRange(final Object param, final int a, final int b) {
        return null;
    }

    /**
     * Like the four methods below, this reads the selection from ToolRegistry.getCurrent(), the
     * registry for the scene the EditorManager reports, not necessarily this tool's own manager.
     * It throws when nothing is selected, and otherwise passes the element and index on.
     */
    public DeferredTask<Integer> scheduleForTrack(int trackIndex) throws RuntimeException {
        SelectionTool selectionTool = ToolRegistry.getCurrent().getSelectionTool();
        Element2 uiElement = selectionTool.getUiState();
        if (uiElement == null) {
            throw new RuntimeException("当前UI不可操作！请隐藏或disable");
        }
        return scheduleIndexed(uiElement, trackIndex);
    }

    public DeferredTask<Integer> scheduleAll() throws RuntimeException {
        SelectionTool selectionTool = ToolRegistry.getCurrent().getSelectionTool();
        Element2 uiElement = selectionTool.getUiState();
        if (uiElement == null) {
            throw new RuntimeException("当前UI不可操作！请隐藏或disable");
        }
        return scheduleWith(uiElement);
    }

    public DeferredTask<Integer> scheduleDefault() throws RuntimeException {
        SelectionTool selectionTool = ToolRegistry.getCurrent().getSelectionTool();
        Element2 uiElement = selectionTool.getUiState();
        if (uiElement == null) {
            throw new RuntimeException("当前UI不可操作！请隐藏或disable");
        }
        return scheduleOnNewThread(uiElement);
    }

    public DeferredTask<Integer> scheduleAtIndex(int trackIndex) throws RuntimeException {
        SelectionTool selectionTool = ToolRegistry.getCurrent().getSelectionTool();
        Element2 uiElement = selectionTool.getUiState();
        if (uiElement == null) {
            throw new RuntimeException("当前UI不可操作！请隐藏或disable");
        }
        return scheduleForIndex(uiElement, trackIndex);
    }

    /**
     * i and j are passed unchanged as the two bounds of scheduleForRange.
     */
    public DeferredTask<Integer> scheduleRange(int i, int j) throws RuntimeException {
        SelectionTool selectionTool = ToolRegistry.getCurrent().getSelectionTool();
        Element2 uiElement = selectionTool.getUiState();
        if (uiElement == null) {
            throw new RuntimeException("当前UI不可操作！请隐藏或disable");
        }
        return scheduleForRange(uiElement, i, j);
    }


    /**
     * Creates a task for the object on a new thread and chains a callback for it on the player.
     */
    public DeferredTask<Integer> scheduleOnNewThread(final Object drawable) {
        if (getPlayer() == null) return null;
        // The returned promise wraps a TrackRemoveTask for the object and runs on
        // Schedule.NEW_THREAD.
        Promise<Integer> promise = Promise.create(Schedule.NEW_THREAD, new TrackRemoveTask(this, drawable));
        // TimelineReadyTask, holding that promise, is chained after the player's refresh.
        // Resolving with null starts the chain. The caller gets the task promise, not the refresh
        // chain.
        getPlayer().refresh().then(new TimelineReadyTask(this, promise)).resolve((Integer) null);
        return promise;
    }

    /**
     * Same shape as scheduleOnNewThread, also on Schedule.NEW_THREAD, but with TrackAddTask as the
     * task and TimelineSettleTask as the post-refresh step.
     */
    public DeferredTask<Integer> scheduleOnUi(final Element2 drawable) {
        if (getPlayer() == null) return null;
        Promise<Integer> promise = Promise.create(Schedule.NEW_THREAD, new TrackAddTask(this, drawable));
        getPlayer().refresh().then(new TimelineSettleTask(this, promise)).resolve((Integer) null);
        return promise;
    }

}
