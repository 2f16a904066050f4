package com.media.editor.uiInterface;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.fragment.Fragment_Edit_RootViewRelate;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerEditor;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.OnVideoMakerListener;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qme_glue.ChangePreviewCallback;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.qme_glue.QhVideoSettings;
import com.qihoo.qme_glue.ScreenCallback;
import com.qihoo.qme_glue.view.QhDisplayMode;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhClip;
import com.qihoo.vue.configs.QhClipMapGroup;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhKenburns;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.configs.QhVideo;
import com.qihoo.vue.configs.QhVideoAnimFilter;
import com.qihoo.vue.internal.utils.ConvertDataUtils;


import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Editor state behind the UI: clips in mediaList, transitionClips kept in videoFirst order,
 * pipStickers with dynamic stickers kept last.
 */
public class editor_context implements IPlayerControl, IEditorControl, IStickersControl, IFrameControl, ISettingControl, StickerEditor {
    private static final String TAG = "editor_context";
    private static editor_context instance2;
    private MediaClipManager assEditor;
    private EditorSession effectManager;
    private AudioEditor audioController;
    private PIPEditor pipEditor;
    private AiSubtitleClipBuilder clipSource;
    private List<BaseAudioBean> audioList;
    private List<PIPVideoSticker> pipStickers;
    private Map<Integer, BaseSticker> stickerMap;
    private QhClipMapGroup clipMapGroup;
    private List<QhTransitionClip> transitionClips;
    private QhLut lut;
    private QhLayerAdjustWrapper layerAdjust;
    /**
     * #AARRGGBB form as read by Color.parseColor; alpha ff makes it opaque.
     */
    public static final String BLACK_COLOR = "#ff000000";
    List<MediaData> mediaList;
    QhVideoEditor videoEditor;
    private List<TimedLabel> undoRedoList;
    private String bgTrackColor;
    public int editMode;
    public boolean fixedTiming;
    private Handler handler;
    private int pendingCount;
    Runnable pendingTask;
    private ChangePreviewCallback changePreviewCallback;

    /**
     * Builds an engine video from mediaList[clipId]. Returns null when the path is empty or the
     * file does not exist. An index outside the list throws.
     */
    public QhClip buildClip(int clipId) {
        if (TextUtils.isEmpty(mediaList.get(clipId).path)) {
            return null;
        }
        QhVideo video = null;
        File sourceFile = new File(mediaList.get(clipId).path);
        if (sourceFile.exists()) {
            video = new QhVideo();
            video.setFilePath(sourceFile.getAbsolutePath());
            video.setPlayback_loop(mediaList.get(clipId).bLoop ? 1 : 0);
            video.setId(mediaList.get(clipId).getId());
            video.setWidth(mediaList.get(clipId).frame_width);
            video.setHeight(mediaList.get(clipId).frame_height);
            video.setSpeed(1.0d);
            double speedToFps = QhElement.speed_to_fps(mediaList.get(clipId).dbSpeed, QhElement.FPS);
            int startFrame = (int) QhElement.ms_to_frame(mediaList.get(clipId).beginTime, QhElement.FPS);
            int endFrame = (int) QhElement.ms_to_frame(mediaList.get(clipId).endTime, QhElement.FPS);
            // In edit modes 2, 3 and 4 one frame is dropped from the end before the speed
            // conversion, so the cut moves by one source frame.
            if (editMode == 2 || editMode == 3 || editMode == 4) {
                endFrame--;
            }
            video.setOriginalInAndOut((int) QhElement.frame_to_frame(startFrame, speedToFps, QhElement.FPS),
                    (int) QhElement.frame_to_frame(endFrame, speedToFps, QhElement.FPS));
            video.setSpeed(mediaList.get(clipId).dbSpeed);
            video.setVolume(mediaList.get(clipId).volume);
            video.setPitchshift(mediaList.get(clipId).pitchshift);
            video.setTransition(mediaList.get(clipId).mStartTransition);
            video.setAngle(mediaList.get(clipId).mAngle);
            video.setScale(mediaList.get(clipId).scale_w, mediaList.get(clipId).scale_h);
            video.setMirrorDirection(mediaList.get(clipId).mirrorDirection);
            video.setCentrePer(mediaList.get(clipId).centreX_Per, mediaList.get(clipId).centreY_Per);
            video.setTransition(mediaList.get(clipId).mStartTransition);
            video.setFrameTransition(mediaList.get(clipId).mFrametransition);
            video.setFocusType(mediaList.get(clipId).focusType);
            video.setFocusIntensity(mediaList.get(clipId).focusIntensity);
            // A clip's own LUT and layer adjustment apply only when flagged as its own; otherwise
            // the shared lut and layerAdjust fields are used.
            if (mediaList.get(clipId).qhlut.is_CurVideo) {
                video.setLut(mediaList.get(clipId).qhlut);
            } else {
                video.setLut(lut);
            }
            if (mediaList.get(clipId).mLayerAdjust.bCurLayerAdjust) {
                video.setLayerAdjust(mediaList.get(clipId).mLayerAdjust.getMapLayerAdjust());
            } else {
                video.setLayerAdjust(layerAdjust.getMapLayerAdjust());
            }
            video.setEffect(mediaList.get(clipId).mlstEffect);
        }
        return video;
    }

    public QhTransitionClip updateTransition2(int mediaIndex, QhTransition type, int frameCount, boolean refreshPreview, boolean forceUpdate, boolean direct) {
        int parsedMediaId;
        QhTransitionClip clip;
        Clip hPlayEffect;
        boolean newClip;
        if (mediaIndex > -1 && mediaIndex < mediaList.size() && videoEditor.getJniPlayList() != null) {
            MediaData mediaData = mediaList.get(mediaIndex);
            parsedMediaId = parseIntSafe(mediaData.getId());
            if (parsedMediaId == -1) {
                return null;
            }
            // A transition joins the clip at mediaIndex with the one before it, and both must last
            // longer than the transition. Otherwise the clip's transition is cleared to
            // qh_transtion_end and nothing reaches the playlist.
            if (ConvertDataUtils.convertTimeStamp(frameCount) > mediaData.getRealDuration() || ConvertDataUtils.convertTimeStamp(frameCount) > mediaList.get(mediaIndex - 1).getRealDuration()) {
                mediaData.mFrametransition = 0;
                mediaData.mStartTransition = QhTransition.qh_transtion_end;
                return null;
            }
            mediaData.mStartTransition = type;
            mediaData.mFrametransition = frameCount;
            clip = findOrCreateTransitionClip(mediaIndex, type, frameCount);
            newClip = true;
            // An id above 0 means an engine transition was made earlier. If the playlist no longer
            // holds it, a new one is created and its id is stored back on the entry.
            if (clip.id > 0) {
                hPlayEffect = videoEditor.getJniPlayList().getClip(clip.id);
                if (hPlayEffect != null) {
                    newClip = false;
                } else {
                    hPlayEffect = videoEditor.getJniPlayList().createTransition(-1);
                    clip.id = parseIntSafe(hPlayEffect.getId());
                }
            } else {
                hPlayEffect = videoEditor.getJniPlayList().createTransition(direct ? -1 : parsedMediaId);
                clip.id = parseIntSafe(hPlayEffect.getId());
            }
            hPlayEffect.setTransitionType(type.ordinal());
            hPlayEffect.setTransitionFrames(frameCount);
            StringBuilder sb2 = new StringBuilder();
            sb2.append("-210625p-editor_context-updateTransitionDo-transition.ordinal()->");
            sb2.append(type.ordinal());
            sb2.append("-frame->");
            sb2.append(frameCount);
            Logger2.i(sb2.toString());
            // Unless the engine reports an update flag of 1, the entry is marked isUpdate = 0 and
            // returned before any playlist change or preview refresh.
            if (hPlayEffect.getUpdateTransitionFlag() != 1) {
                clip.isUpdate = 0;
                return clip;
            }
            // Only in direct mode is the transition attached to the playlist: added when newly
            // created, updated when it already existed. Otherwise isUpdate keeps its previous
            // value.
            if (direct) {
                clip.isUpdate = 1;
                if (newClip) {
                    videoEditor.getJniPlayList().addTransition(parsedMediaId, hPlayEffect);
                } else {
                    videoEditor.getJniPlayList().updateTransition(parsedMediaId, hPlayEffect);
                }
            }
            if (refreshPreview) {
                refreshPreview();
            }
            return clip;
        }
        return null;
    }

    /**
     * Returns the entry whose videoSecond is mediaIndex, updating its type, frame count and time
     * in place; that path does no duration check. Otherwise it builds a new entry spanning clips
     * mediaIndex - 1 and mediaIndex and inserts it in videoFirst order.
     */
    private QhTransitionClip findOrCreateTransitionClip(int mediaIndex, QhTransition type, int frameCount) {
        int slot;
        Iterator it = this.transitionClips.iterator();
        while (true) {
            if (!it.hasNext()) {
                QhTransitionClip camera = new QhTransitionClip();
                slot = 0;
                camera.videoFirst = mediaIndex - 1;
                camera.videoSecond = mediaIndex;
                camera.transitionType = type;
                camera.frame = frameCount;
                camera.dbTime = ConvertDataUtils.convertTimeStamp(frameCount);
                MediaData current = this.mediaList.get(mediaIndex);
                // && binds tighter than ||, so the mediaIndex > 0 guard covers only the check on
                // the current clip. The check on the clip at videoFirst (mediaIndex - 1) always
                // runs. Either clip being shorter than the transition resets the current clip to
                // no transition and returns null.
                if (mediaIndex > 0 && ConvertDataUtils.convertTimeStamp(frameCount) > current.getRealDuration() || ConvertDataUtils.convertTimeStamp(frameCount) > this.mediaList.get(camera.videoFirst).getRealDuration()) {
                    current.mFrametransition = 0;
                    current.mStartTransition = QhTransition.qh_transtion_end;
                    return null;
                }
                // keep the list ordered by the first clip of each transition
                while (true) {
                    if (slot >= this.transitionClips.size()) {
                        break;
                    } else if (this.transitionClips.get(slot).videoFirst > camera.videoFirst) {
                        this.transitionClips.add(slot, camera);
                        break;
                    } else {
                        slot++;
                    }
                }
                // After an insert the list has grown past slot, so this append runs only when no
                // entry had a larger videoFirst. Example: videoFirst values [0, 2, 5] and a new 3
                // gives [0, 2, 3, 5]. An equal videoFirst goes after the existing entries.
                if (slot == this.transitionClips.size()) {
                    this.transitionClips.add(camera);
                }
                return camera;
            }
            QhTransitionClip existing = (QhTransitionClip) it.next();
            if (existing.videoSecond == mediaIndex) {
                existing.transitionType = type;
                existing.frame = frameCount;
                existing.dbTime = ConvertDataUtils.convertTimeStamp(frameCount);
                return existing;
            }
        }
    }

    public boolean removeTransitionAt(int mediaIndex, boolean refreshPreview) {
        int targetTransitionId = -1;
        MediaData AboutFrame = null;
        boolean removed = false;
        Iterator it = this.transitionClips.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            QhTransitionClip transitionClip = (QhTransitionClip) it.next();
            if (transitionClip.videoSecond == mediaIndex) {
                if (this.mediaList.size() > transitionClip.videoSecond) {
                    AboutFrame = this.mediaList.get(transitionClip.videoSecond);
                }
                targetTransitionId = transitionClip.id;
                // Removing through the list while iterating is allowed here only because the loop
                // breaks right after; another next() would throw ConcurrentModificationException.
                this.transitionClips.remove(transitionClip);
                removed = true;
                break;
            }
        }
        if (removed) {
            // The engine copy is removed only when the clip still exists and its id parses. The
            // local list entry is dropped either way.
            if (!(AboutFrame == null || videoEditor.getJniPlayList() == null || parseIntSafe(AboutFrame.getId()) == -1)) {
                videoEditor.getJniPlayList().removeTransition(parseIntSafe(AboutFrame.getId()), targetTransitionId);
            }
            if (mediaIndex < this.mediaList.size()) {
                this.mediaList.get(mediaIndex).clearTransition();
            }
            refreshPreview();
        }
        return removed;
    }

    public void replaceMediaAt(int mediaIndex, MediaData oldMediaData, boolean refreshPreview) {
        MediaData FromMedia;
        if (this.mediaList.size() > mediaIndex && mediaIndex >= 0) {
            // The passed MediaData takes the slot; the one already there becomes FromMedia.
            this.mediaList.get(mediaIndex).index = mediaIndex;
            FromMedia = this.mediaList.get(mediaIndex);
            replaceMediaData(FromMedia, oldMediaData, refreshPreview);
        }
    }

    public void replaceMediaData(MediaData FromMedia, MediaData ToMedia, boolean refreshPreview) {
        // FromMedia.index decides which slot is replaced, so callers must set it first, as
        // replaceMediaAt does.
        int mediaIndex = FromMedia.index;
        ToMedia.setId("");
        if (this.mediaList.size() > mediaIndex && mediaIndex > -1) {
            // The clip manager is told before the list swap, so it still finds FromMedia in
            // mediaList.
            this.assEditor.replaceClip(FromMedia, ToMedia, refreshPreview);
            this.mediaList.remove(mediaIndex);
            this.mediaList.add(mediaIndex, ToMedia);
            refreshPreview();
        }
    }

    private void removeUndoRedoByTimePoint(long mTimeMs, String mark_from, String mark_a) {
        Logger2.i("wjw02", "210624r-editor_context-removeUndoRedoByTimePoint-from->" + mark_from + "-mark_a->" + mark_a + "-deleteTimePoint->" + mTimeMs);
        // A time point of zero or below removes nothing.
        if (mTimeMs <= 0) {
            return;
        }
        try {
            boolean find = false;
            while (this.undoRedoList.size() > 0) {
                // Entries are popped from the end while their timestamp is at or after mTimeMs, so
                // the list is taken as ordered by ascending timestamp. Example: [100, 200, 300]
                // with mTimeMs 200 leaves [100].
                if (this.undoRedoList.get(this.undoRedoList.size() - 1).timestamp >= mTimeMs) {
                    this.undoRedoList.remove(this.undoRedoList.size() - 1);
                    Logger2.i(Logger2.silent ? "" : "210624r--editor_context-removeUndoRedoByTimePoint-remove-mUndoRedo.size()->" + this.undoRedoList.size());
                    find = true;
                    continue;
                }
                if (find) {
                    Fragment_Edit_RootViewRelate.refreshUndoRedoButtons();
                }
                Logger2.i("wjw02", "191279q-editor_context-removeUndoRedoByTimePoint-mUndoRedo.size()->" + this.undoRedoList.size());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.i("wjw02", "191279q-editor_context-removeUndoRedoByTimePoint-Exception->" + e.getMessage());
        }
    }

    public boolean addMedia(MediaData mediaData, int inPoint, boolean refreshPreview) {
        if (!TextUtils.isEmpty(mediaData.path)) {
            // inPoint equal to the list size appends; anything below 0 or past the size returns
            // false with nothing changed. With an empty path the list is left as is, but the file
            // sync and clip manager still run and true is returned.
            if (inPoint < 0 || inPoint >= this.mediaList.size()) {
                if (inPoint == this.mediaList.size()) {
                    this.mediaList.add(mediaData);
                } else {
                    Logger2.i("wjw02", "190617s-Fragment_FrameSlide-AddResList-index-error->");
                    return false;
                }
            } else {
                this.mediaList.add(inPoint, mediaData);
            }
        }
        listToFile();
        this.assEditor.addClip(mediaData, inPoint, refreshPreview, new boolean[0]);
        return true;
    }

    public void syncPlaylists(Runnable callback) {
        List<Clip> hClipList = buildClipList();
        List<Clip> subtitleClips = this.clipSource.buildSubtitleClips();
        hClipList.addAll(subtitleClips);
        String last_track_id = "";
        // last_track_id ends as the AI subtitle playlist's id when there is one, otherwise the id
        // of the last sticker track in key order. With no tracks at all the callback runs at once.
        for (String mKey : videoEditor.getCompseStickers().keySet()) {
            PlayList hTrack = (PlayList) videoEditor.getCompseStickers().get(mKey);
            last_track_id = hTrack.getId();
            hTrack.update();
        }
        if (videoEditor.getAISubtitlePlaylist() != null) {
            last_track_id = videoEditor.getAISubtitlePlaylist().getId();
            videoEditor.getAISubtitlePlaylist().update();
        }
        if (TextUtils.isEmpty(last_track_id)) {
            if (callback != null) {
                callback.run();
                return;
            }
            return;
        }
        // If a NumberFormatException reaches here it is swallowed, and the callback is then not
        // run.
        try {
            syncPlaylists(new PlaylistUpdateCallback2(this, parseIntSafe(last_track_id), callback));
        } catch (NumberFormatException e) {
        }
    }

    public void addStickerVideo(int mediaIndex, BaseSticker mSticker, boolean refreshPreview) {
        if (mSticker == null) {
            return;
        }
        Logger2.i("wjw02", "editor_context-addStickerVideo-videoIndex->" + mediaIndex + "-mSubtitleStickerGroup.size()->" + this.clipMapGroup.size());
        buildQhVideo(mSticker);
        // The preview is refreshed here only when refreshPreview is false.
        if (!refreshPreview) {
            refreshPreview();
        }
    }

    public void captureFrame(String filePath, long currPos, int bitmapW, int bitmapH, int frameWidth, int frameHeight, ScreenCallback screenCallback) {
        this.videoEditor.getBmpFromVideo(filePath, currPos, bitmapW, bitmapH, frameWidth, frameHeight, screenCallback);
    }

    public void configureExport(Bitmap bitmap, String outPath, int outWidth, int outHeight, long duration, QhKenburns config, OnVideoMakerListener callback) {
        QhVideoSettings mSettings = new QhVideoSettings(MediaApplication.getAppContext());
        mSettings.setFrameRate(10.0d);
        mSettings.setResolution(outWidth, outHeight);
        mSettings.setOutputFilePath(outPath);
        mSettings.setDisplayMode(QhDisplayMode.Fit);
    }

    public void setBgTrackColor(String bgTrackColor2, boolean... bUpdate) {
        Logger2.i("wjw02", "190409btc-editor_context-setBgTrackColor-01-color->" + bgTrackColor2 + "-update->" + bUpdate);
        Logger2.i("wjw02", "210729q-editor_context-setBgTrackColor-01-color->" + bgTrackColor2 + "-update->" + bUpdate);
        // The string is stored before it is parsed. Color.parseColor throws
        // IllegalArgumentException on text it cannot read, and this first call is outside the try.
        this.bgTrackColor = bgTrackColor2;
        if (this.videoEditor != null) {
            this.videoEditor.setBgTrackColor(Color.parseColor(bgTrackColor2));
            PlayList hPlayList = this.videoEditor.getJniPlayList();
            Logger2.i("wjw02", "190409btc-editor_context-setBgTrackColor-hPlayList->" + hPlayList);
            if (hPlayList != null) {
                try {
                    // With no bUpdate argument the playlist background is set with update true.
                    if (bUpdate == null || bUpdate.length <= 0) {
                        hPlayList.setBgColor(Color.parseColor(bgTrackColor2), true);
                    } else {
                        hPlayList.setBgColor(Color.parseColor(bgTrackColor2), bUpdate[0]);
                    }
                    Logger2.i("wjw02", "190409btc-editor_context-setBgTrackColor-99->");
                } catch (Exception e) {
                    Logger2.i("wjw02", "190409btc-editor_context-setBgTrackColor-Exception->" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void addPIPVideo(int mediaIndex, PIPVideoSticker mSticker, boolean refreshPreview, boolean update) {
        if (mSticker == null) {
            return;
        }
        // This reduces to: not a DynamicPipSticker, or its path is non-empty and the file exists.
        // A DynamicPipSticker with a missing file is only dropped from stickerMap under its index.
        if (!(mSticker instanceof DynamicPipSticker) || (!TextUtils.isEmpty(mSticker.getPath()) && (TextUtils.isEmpty(mSticker.getPath()) || new File(mSticker.getPath()).exists()))) {
            if (mSticker instanceof DynamicPipSticker) {
                this.pipStickers.add(mSticker);
            } else {
                // other stickers go in front of the first dynamic one
                int i;
                // Example: [A, B, D1, D2] with D1 and D2 dynamic, adding C gives [A, B, C, D1,
                // D2]. Dynamic stickers are always appended, so they stay at the end.
                for (i = 0; i < this.pipStickers.size() && !(this.pipStickers.get(i) instanceof DynamicPipSticker); i++) {
                }
                if (i >= this.pipStickers.size()) {
                    this.pipStickers.add(mSticker);
                    Logger2.i("wjw02", "editor_context-addPIPVideo-DynamicPipSticker-append-");
                } else {
                    Logger2.i("wjw02", "editor_context-addPIPVideo-DynamicPipSticker-insert-");
                    this.pipStickers.add(i, mSticker);
                }
            }
            // Engine work happens only when refreshPreview is false. Pixelation stickers go to the
            // clip manager, all others to the PIP editor.
            if (!refreshPreview) {
                if (mSticker.isPixelation()) {
                    this.assEditor.updatePixelInfo(mSticker, true);
                } else {
                    this.pipEditor.addPIPVideoToImpl(mSticker, true, this.fixedTiming);
                }
                if (update) {
                    refreshPreview();
                }
            }
        } else if (this.stickerMap != null && this.stickerMap.containsKey(mSticker.getIndex())) {
            this.stickerMap.remove(Integer.valueOf(mSticker.getIndex()));
        }
    }

    public long getDurationUntil(String str) {
        // An unknown id or an index past the list gives 0.
        int mClipIndex = indexOfMediaId(str);
        if (mClipIndex == -1 || this.mediaList.size() <= mClipIndex) {
            return 0;
        }
        long totalDuration = 0;
        // Start time of a clip: lengths (endTime - beginTime, speed not applied) of all earlier
        // clips, minus every transition overlap up to and including this clip. Example: clip 0 of
        // 5000 ms, clip 1 with a 500 ms transition gives 4500.
        for (int i = 0; i < this.mediaList.size(); i++) {
            if (i < mClipIndex) {
                totalDuration += this.mediaList.get(i).endTime - this.mediaList.get(i).beginTime;
            }
            if (i <= mClipIndex && this.mediaList.get(i).mStartTransition != QhTransition.qh_transtion_end) {
                totalDuration -= ConvertDataUtils.convertTimeStamp(this.mediaList.get(i).mFrametransition);
            }
        }
        return totalDuration;
    }

    private void logEffects(MediaData packid, String title) {
        String s = "";
        for (int i = 0; i < packid.mlstEffect.size(); i++) {
            // Example output: " 0: 0--1000 1: 1000--2500".
            s = s + " " + i + ": " + packid.mlstEffect.get(i).beginTime + "--" + packid.mlstEffect.get(i).endTime;
        }
        Logger2.i(title, s, new Object[0]);
    }

    public void addEffect2(MediaData mediaData, QhEffectFilter effectFilter, EffectSticker sticker) {
        String HSticker;
        if (effectFilter != null && (HSticker = effectFilter.filterName) != null) {
            // This filter name goes through setSticker without the filter; every other name passes
            // the filter along. A null filter or name does nothing.
            if ("movit.naitang_effect".equals(HSticker)) {
                this.effectManager.setSticker(sticker, true);
                return;
            }
            this.effectManager.setEffectSticker(sticker, effectFilter, true);
        }
    }

    public void addFilter(QhEffectFilter newFilter) {
        if (newFilter == null) {
            return;
        }
        this.effectManager.addEffectFilter(newFilter);
    }

    public void addAnimFilter(MediaData mediaData, QhVideoAnimFilter animFilter) {
        if (mediaData != null && animFilter != null) {
            this.effectManager.setAnimFilter(mediaData, animFilter);
        }
    }

    public void updateAudio(BaseAudioBean mAudio, boolean refreshPreview) {
        int mAudioIndex;
        // Replaces by equals match, then applies speed; a bean not in the list is ignored.
        if (mAudio != null && (mAudioIndex = this.audioList.indexOf(mAudio)) != -1) {
            this.audioList.set(mAudioIndex, mAudio);
            this.audioController.updateSpeed(mAudio, true);
            if (refreshPreview) {
                refreshPreview();
            }
        }
    }

    @Override
    public void updateAudioBean(BaseAudioBean mAudio) {
        int mAudioIndex;
        if (mAudio != null && (mAudioIndex = this.audioList.indexOf(mAudio)) != -1) {
            this.audioList.set(mAudioIndex, mAudio);
            this.audioController.updatePitch(mAudio, true);
            refreshPreview();
        }
    }

    @Override
    public List<PIPVideoSticker> getPipStickers() {
        return this.pipStickers;
    }

    @Override
    public PIPVideoSticker getPipStickerByIndex(long mStickerIndex) {
        List<PIPVideoSticker> listPip = getPipStickers();
        for (int i = listPip.size() - 1; i >= 0; i--) {
            if (listPip.get(i).getIndex() == mStickerIndex) {
                return listPip.get(i);
            }
        }
        return null;
    }

    @Override
    public void updatePipSticker(PIPVideoSticker mSticker) {
        if (mSticker == null) {
            return;
        }
        // indexOf uses equals, so the passed sticker may replace a distinct entry that is only
        // equal to it.
        int mStickerIndex = this.pipStickers.indexOf(mSticker);
        if (mStickerIndex == -1) {
            return;
        }
        this.pipStickers.set(mStickerIndex, mSticker);
        this.pipEditor.updatePIPVideo(mSticker, true);
    }

    @Override
    public void updatePipStickerYUV(PIPVideoSticker mSticker, boolean updateYUV) {
        if (mSticker == null) {
            return;
        }
        int mStickerIndex = this.pipStickers.indexOf(mSticker);
        if (mStickerIndex == -1) {
            return;
        }
        this.pipStickers.set(mStickerIndex, mSticker);
        this.pipEditor.updateChromaKeyYUV(mSticker, true, updateYUV);
    }

    public void refreshStickersAndAudio(List<PIPVideoSticker> dirtyStickers, BaseAudioBean dirtyAudio) {
        int mStickerIndex;
        // Each sticker is pushed without its own refresh and one updateAll follows. With no
        // stickers nothing runs, including the audio part.
        if (dirtyStickers != null && dirtyStickers.size() > 0) {
            for (int i = 0; i < dirtyStickers.size(); i++) {
                PIPVideoSticker mSticker = dirtyStickers.get(i);
                mStickerIndex = this.pipStickers.indexOf(mSticker);
                if (mStickerIndex != -1) {
                    this.pipStickers.set(mStickerIndex, mSticker);
                    this.pipEditor.updatePIPVideo(mSticker, false);
                }
            }
            if (dirtyAudio != null) {
                int audioIndex = this.audioList.indexOf(dirtyAudio);
                if (audioIndex != -1) {
                    this.audioList.set(audioIndex, dirtyAudio);
                }
                // Timing is applied to the audio even when it is not found in the list.
                this.audioController.applyTiming(dirtyAudio, false);
            }
            this.videoEditor.updateAll();
        }
    }

    public void updatePipStickerWithCallback(PIPVideoSticker mSticker, StickerEditor.RangeListener callback) {
        if (mSticker == null) {
            return;
        }
        int mStickerIndex = this.pipStickers.indexOf(mSticker);
        if (mStickerIndex == -1) {
            return;
        }
        this.pipStickers.set(mStickerIndex, mSticker);
        this.pipEditor.updateChromaKey(mSticker, true);
        refreshPreview();
        if (callback != null) {
            callback.onRange(255, 0, 255, 0);
        }
    }

    public void updatePipStickerPreview(PIPVideoSticker mSticker, boolean refreshPreview, boolean visible) {
        if (mSticker == null) {
            return;
        }
        int mStickerIndex = this.pipStickers.indexOf(mSticker);
        if (mStickerIndex == -1) {
            return;
        }
        this.pipStickers.set(mStickerIndex, mSticker);
        this.pipEditor.setPIPMask(mSticker, true, visible);
        if (refreshPreview) {
            refreshPreview();
        }
    }
}
