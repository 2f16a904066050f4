package com.media.editor.uiInterface;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.helper.FeatureFlags;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.StickerEditor;
import com.media.editor.util.BitmapUtil;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.PreSurfaceView;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.QEMediaCredit;
import com.qihoo.qme_glue.ChangePreviewCallback;
import com.qihoo.qme_glue.QhEditorCallback;
import com.qihoo.qme_glue.QhVideoSettings;
import com.qihoo.qme_glue.encode.QhComposerCallback;
import com.qihoo.qme_glue.view.QhDisplayMode;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.QhVideoFrameCallback;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhClipMapGroup;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.configs.QhLayerAdjust;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.internal.controller.ClipTimeData;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class editor_context implements IPlayerControl, IEditorControl, IStickersControl, IFrameControl, ISettingControl,
        StickerEditor {

    private static final String TAG = "editor_context";

    Activity activity;
    QEMediaCredit mediaCredit;
    List<MediaData> mediaList;

    private List<QhAss> assList;
    private List<PIPVideoSticker> pipStickers;

    private Map<Integer, BaseSticker> stickerMap;

    private QhClipGroup clipGroup;
    private QhClipMapGroup clipMapGroup;
    private List<QhTransitionClip> transitionClips;
    private QhLut lut;
    private QhLayerAdjustWrapper layerAdjust;

    QhVideoEditor videoEditor;
    ChangePreviewCallback previewCallback;
    private QhVideoSettings videoSettings;

    private List<TimedLabel> undoRedoList;
    private int undoIndex;
    boolean initialized;
    public boolean exportingFlag;
    private QhEditorCallback editorCallback;
    private QhComposerCallback composerCallback;
    private ChangePreviewCallback changePreviewCallback;
    private List<EffectSticker> effectStickers;
    private int pendingCount;
    private int applyResolutionHeight;
    private boolean needsRefresh;
    private String courseId;
    private String templateInfo;
    private PlaylistEditor assEditor;
    private ClipEditor effectManager;
    private DynamicWatermarkEditor watermarkEditor;
    private PIPEditor pipEditor;
    Handler handler2;
    Runnable pendingTask;

    /**
     * This colour is in #AARRGGBB form with alpha ff, which is fully opaque black.
     */
    public static final String BLACK_COLOR = "#ff000000";

    /**
     * Opacity is reapplied to every PIP sticker; nothing happens when the list is null or empty.
     */
    public void updatePipAnimations() {
        if (pipStickers != null && pipStickers.size() > 0) {
            Logger2.i("dev04", "editor_context-updatePipAnima-01->");
            for (int l = 0; l < pipStickers.size(); l++) {
                PIPVideoSticker pipVideoSticker = pipStickers.get(l);
                pipEditor.updateOpacity(pipVideoSticker, true);
            }
        }

    }

    @Override
    public void addClip(MediaData media) {
        if (media != null) {
            mediaList.add(media);
            // The clip goes to the end of the list, and playback is paused and released before the
            // preview is rebuilt.
            this.pauseAndRelease();
            refreshPreview();
        }
    }

    @Override
    public void addEffect(int index, QhEffectFilter effectfilter) {
        if (index > -1 && index < mediaList.size()) {
            MediaData media = mediaList.get(index);
            media.mlstEffect.add(effectfilter);
            effectManager.applyAll(media);
            logEffects(media, "updateEffectCustom_addEffect");
        }
    }


    @Override
    public void addSticker(BaseSticker sticker, boolean seekto, boolean pause) {
        // A sticker whose index is already in the map replaces the earlier one. Effect stickers
        // are also kept in effectStickers, which removeSticker keeps in step.
        stickerMap.put(sticker.getIndex(), sticker);
        if (sticker instanceof EffectSticker) {
            effectStickers.add((EffectSticker) sticker);
        }
        // Pixelation stickers get no bitmap written to disk.
        if (!sticker.isPixelation()) {
            BitmapUtil.saveBitmap(sticker.getBitmap(), sticker.getSdcardPath());
        }

        if (seekto) {
            int start = 0;
            // seekTo3 receives 0 when pause is set and 1 otherwise.
            if (!pause) {
                start = 1;
            }
            seekTo3(start);
        }
    }

    public void setPlaylistProfile() {
        if (videoEditor != null) {
            videoEditor.setProfileResolution("createPlayList", true);
        }
    }

    public QhVideoEditor getVideoEditor() {
        return videoEditor;
    }

    @Override
    public boolean cancelCompose2() {
        return videoEditor.cancel2();
    }

    @Override
    public void clearAll() {
        // History is cleared together with the clips, leaving undoIndex at -1 so isCanUndo and
        // isCanRedo both return false.
        clearAll2();
        undoRedoList.clear();
        undoIndex = -1;
        if(activity != null) {
            ProgressDialogHelper.getInstance().showDialogInChildThread(activity);
        }
        // The progress dialog is shown before release starts. The runnable posted 3000 ms later
        // runs regardless of when release reports back.
        videoEditor.release(new QueryUpdateCallback(this));
        handler2.postDelayed(new StopHelperRunnable(this), 3000);
        assEditor.clearClipIds();
        watermarkEditor.clearWatermarkSticker();
    }

    @Override
    public void clearEffect(int index) {
        // An out-of-range index is ignored. Otherwise the clip's effects are emptied and
        // reapplied, then the preview is refreshed.
        if (index < 0 || index >= mediaList.size()) {
            return;
        }
        MediaData media = mediaList.get(index);
        media.mlstEffect.clear();
        effectManager.applyEffects(media, true);
        refreshPreview();
    }

    @Override
    public void clearWatermark() {
        Logger2.d(TAG, "clearwater");
        videoEditor.clearDynamicWaterMark();
        watermarkEditor.clearWatermarkSticker();
    }

    @Override
    public void compose() {
        syncPlaylists(new ComposeRunnable(this));
    }


    @Override
    public void composeRelease() {
        videoEditor.composeRelease();
    }

    @Override
    public MediaData copyClip(int index) {
        if (mediaList.size() <= index || index < 0) {
            return null;
        }
        // The playlist editor issues the copy's id before cloning, and the copy takes that id
        // instead of the original's.
        String iid = assEditor.copyClip(mediaList.get(index));
        MediaData mediaData = mediaList.get(index).clone(false);
        mediaData.setId(iid);
        // 拷贝的片断不需要带有效果
        List<QhEffectFilter> filters = mediaData.mlstEffect;
        if (filters != null) {
            filters.clear();
        }
        // The copy sits right after its source, and that inserted copy is what gets returned.
        mediaList.add(index + 1, mediaData);

        refreshPreview();
        return mediaList.get(index + 1);
    }


    @Override
    public MediaData cropClip(int index, long begin, long end) {
        if (mediaList.size() <= index || index < 0) {
            return null;
        }
        MediaData media = mediaList.get(index);
        // offset is how far the start moved. A moved start shifts every keyframe by that amount.
        // An unchanged start keeps keyframe times and only drops those outside the new
        // begin-to-end range.
        long offset = begin - media.beginTime;
        media.beginTime = begin;
        media.endTime = end;
        effectManager.setClipTiming(media, true);
        if (offset != 0) {
            media.qhlut.moveKeyFrames(offset);
            media.mLayerAdjust.moveKeyFrames(offset);
        } else {
            media.qhlut.removeDisabledKeyFrames(begin, end);
            media.mLayerAdjust.removeDisabledKeyFrames(begin, end);
        }
        updateTailSticker();
        refreshPreview();
        return media;
     }


    @Override
    public boolean delClipDealTransition(int index, MediaData movingToTail) {
        Iterator<QhTransitionClip> it = transitionClips.iterator();
        int tId = -1;
        boolean found = false;
        MediaData mediaData = null;
        while (it.hasNext()) {
            QhTransitionClip transition = it.next();
            // Every transition touching index is removed, whichever side the clip sits on. Only
            // the first match sets tId and picks the clip at its second position.
            if (transition.videoSecond == index || transition.videoFirst == index) {
                if (tId == -1) {
                    if (mediaList.size() > transition.videoSecond) {
                        mediaData = mediaList.get(transition.videoSecond);
                    }
                    tId = transition.id;
                }
                it.remove();
                found = true;
            }
        }
        // Transition ids are renumbered for the removed index whether or not any transition was
        // found.
        updateTransitionID(index, false);
        if (found) {
            if (mediaData != null && videoEditor.getJniPlayList() != null) {
                parseIntSafe(mediaData.getId());
            }
            if (index < mediaList.size()) {
                MediaData itemData = mediaList.get(index);
                itemData.clearTransition();
            }
            updateTransitions(true, null, false);
            refreshPreview();
        } else {
            // movingToTail is removed from the playlist editor only when no transition touched the
            // clip.
            if (movingToTail != null) {
                assEditor.removeClip(movingToTail);
            }
        }
        return found;
    }

    @Override
    public boolean delTransition(int index) {
        return removeTransitionAt(index, true);
    }


    @Override
    public boolean divideClip(int index, long duration, final Runnable restoreOldList) {
        Logger2.i("dev02", "191119q-editor_context-divideClip-01-index->" + index + "-divideTime->" + duration);
        if (mediaList.size() <= index || index < 0) {
            return false;
        }
        MediaData mediaData = mediaList.get(index);
        try {
            Logger2.i("dev02", "191119q-editor_context-divideClip-2-media.mlstEffect.size()->" + mediaData.mlstEffect.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // div is the split point on the clip's own timeline: beginTime plus the requested offset.
        // A split at or past either end is refused, so both halves keep some length. With
        // beginTime 1000 and duration 500 the cut falls at 1500.
        long div = mediaData.beginTime + duration;
        if (div >= mediaData.endTime || div <= mediaData.beginTime) {
            return false;
        }

        // The original is taken out and the second half is inserted at index. The first half is
        // then put back at index, so [A, B] split at 0 ends as [A, A2, B].
        MediaData media = mediaList.remove(index);
        MediaData mbean2 = media.clone(true);
        mbean2.setId("");
        int frameIndex = ConvertDataUtils.convertFrameIndex(div);
        // 取下一帧的起始时间戳
        long timeStamp = ConvertDataUtils.convertTimeStamp(frameIndex + 1);
        // The loop steps forward one unit at a time until the timestamp no longer maps back to
        // frameIndex, so the second half always starts in a later frame than the one holding div.
        while (ConvertDataUtils.convertFrameIndex(timeStamp) == frameIndex) {
            timeStamp++;
            com.badlogic.utils.Logger2.d("Morgan", "divideClip while...", new Object[0]);
        }

        mbean2.beginTime = timeStamp;

        // These steps move the start to timeStamp but leave endTime and endTimeOld as they were.
        // Both durations are measured after beginTime and beginTimeOld already hold the new start.
        long beginTime2 = mbean2.beginTime;
        mbean2.beginTimeOld = beginTime2;
        long duration2 = mbean2.endTime - beginTime2;
        long duration21 = mbean2.endTimeOld - mbean2.beginTimeOld;
        mbean2.beginTimeOld = beginTime2;
        mbean2.endTime = beginTime2 + duration2;
        mbean2.endTimeOld = mbean2.beginTimeOld + duration21;
        // The second half's transition fields are overwritten here rather than kept from the
        // original.
        mbean2.cutToType = -2;
        mbean2.cutToFrameNum = 0;
        mbean2.mStartTransition = QhTransition.qh_transtion_end;
        mbean2.mFrametransition = 0;

        mediaList.add(index, mbean2);

        // The first half now ends exactly where the second begins, at timeStamp. Effect filters
        // below are still split at div, which can lie slightly earlier.
        media.endTime = timeStamp;
        media.endTimeOld = media.endTime;
        // color
        double moveResult = -1;
        if (media.qhlut.hasKeyFrame()) {
            moveResult = media.qhlut.getTempKeyFrameDataByTime(div);
            media.qhlut.removeDisabledKeyFrames(media.beginTime, media.endTime);
            if (moveResult != -1) {
                // The colour value found at the cut is pinned as a keyframe 40 before the first
                // half's real duration, so the look holds up to its end. A real duration of 2000
                // gives a key at 1960.
                media.qhlut.mapKeyFrameDatas.put(media.getRealDuration() - 40, moveResult);
            }
        }
        // FILTER
        if (!media.mLayerAdjust.getMapLayerAdjustForKeyFrames().isEmpty()) {
            for (Map.Entry<QhLayerAdjust, QhIntensityKeyFrame> entry : media.mLayerAdjust.getMapLayerAdjustForKeyFrames().entrySet()) {
                QhIntensityKeyFrame kfs = entry.getValue();
                if (kfs == null) {
                    continue;
                }
                // The value at the cut is read before trimming, because trimming may drop the
                // keyframes it is interpolated from.
                double kfResult = kfs.getTempKeyFrameDataByTime(div);
                kfs.removeDisabledKeyFrames(media.beginTime, media.endTime);
                kfs.addKeyFrameData(media.getRealDuration() - 40, kfResult);
            }
        }


        // Keyframes are shifted by div + 1 and then trimmed to the second half's range. The value
        // read from the first half is then pinned at key 0, so both halves meet at the same
        // colour.
        if (mbean2.qhlut.hasKeyFrame()) {
            mbean2.qhlut.moveKeyFrames(div + 1);
            mbean2.qhlut.removeDisabledKeyFrames(mbean2.beginTime, mbean2.endTime);
            if (moveResult != -1) {
                mbean2.qhlut.mapKeyFrameDatas.put((long) 0, moveResult);
            }
        }
        // filter
        if (!mbean2.mLayerAdjust.getMapLayerAdjustForKeyFrames().isEmpty()) {
            for (Map.Entry<QhLayerAdjust, QhIntensityKeyFrame> entry : mbean2.mLayerAdjust.getMapLayerAdjustForKeyFrames().entrySet()) {
                QhIntensityKeyFrame kfs = entry.getValue();
                if (kfs == null) {
                    continue;
                }
                // This is read before moving, as in the first half. Unlike there, a result of -1
                // is not pinned.
                double kfResult = kfs.getTempKeyFrameDataByTime(div);
                kfs.moveKeyFrames(div + 1);
                kfs.removeDisabledKeyFrames(mbean2.beginTime, mbean2.endTime);
                if (kfResult != -1) {
                    kfs.mapKeyFrameDatas.put((long) 0, kfResult);
                }

            }
        }

        try {
            Logger2.i("dev02", "191119q-editor_context-divideClip-3-media.mlstEffect.size()->" + media.mlstEffect.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Logger2.i("dev02", "191119q-editor_context-divideClip-4-mbean2.mlstEffect.size()->" + mbean2.mlstEffect.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<QhEffectFilter> filters = media.mlstEffect;
        if (filters != null && filters.size() > 0) {
            Logger2.i("dev02", "191119q-editor_context-divideClip-media.mlstEffect.size()->" + media.mlstEffect.size());
            QhEffectFilter effectFilter;
            // Filters straddling div are cut to end at div and stay with the first half. Filters
            // starting at or after div move to the second half, and a filter ending exactly at div
            // stays unchanged. A filter from 1000 to 3000 with div 2000 becomes 1000 to 2000, and
            // its sticker's end becomes its start plus 1000.
            for (int l = 0; l < media.mlstEffect.size(); l++) {
                effectFilter = media.mlstEffect.get(l);
                if (effectFilter != null) {
                    long b = effectFilter.beginTime;
                    long e = effectFilter.endTime;
                    if (b < div && e > div) {
                        effectFilter.endTime = div;
                        if (effectFilter.effectSticker != null && effectFilter.effectSticker instanceof EffectSticker) {
                            // 刷新EffectSticker的时间
                            long endTime = ((EffectSticker) effectFilter.effectSticker).getStartTime() + (effectFilter.endTime - effectFilter.beginTime);
                            ((EffectSticker) effectFilter.effectSticker).setEndTime(endTime);
                        }
                    } else if (b >= div) {
                        if (effectFilter.effectSticker != null && effectFilter.effectSticker instanceof EffectSticker) {
                            // 刷新EffectSticker的id
                            ((EffectSticker) effectFilter.effectSticker).setBindingId(mbean2.getId());
                        }
                        mbean2.mlstEffect.add(effectFilter);
                        media.mlstEffect.remove(l);
                        // This steps back after the removal so the element shifted into slot l is
                        // not skipped.
                        l--;
                    }
                }
            }
        }
        // The first half is reinserted only after the effects have moved, so the list holds both
        // halves before moveClipWithCallback runs.
        mediaList.add(index, media);
        assEditor.moveClipWithCallback(index, media, mbean2, restoreOldList, (mediaData1, mediaData2) -> {
            Logger2.i("dev02", "191119q-editor_context-divideClip-back->");

            resetXunfeiSubtitles(mediaData1, mediaData2);

            clampAnimFilter(mediaData1);
        });
        refreshPreview();
        Logger2.i("dev02", "191119q-editor_context-divideClip-99->");
        return true;
    }


    @Override
    public void fileToList(String source, String target) {
        loadProject(source, target, null);
    }


    @Override
    public void filesToList(List<String> sources, String target) {
        loadFileList(sources, target);
    }

    @Override
    public QhLayerAdjustWrapper getAdjustWrapper(int index) {
        if (index > -1 && index < mediaList.size()) {
            return mediaList.get(index).mLayerAdjust;
        }
        return null;
    }

    @Override
    public String getBgColor() {
        return videoSettings.getBgcolor();
    }

    @Override
    public List<MediaData> getClipList() {
        return mediaList;
    }

    @Override
    public DisplayMode getDisplayMode() {
        // Any mode other than Clip is reported as Fit.
        if (videoSettings.getDisplayMode() == QhDisplayMode.Clip) {
            return DisplayMode.Clip;
        }
        return DisplayMode.Fit;
    }

    @Override
    public List<QhEffectFilter> getEffect(int index) {
        if (index > -1 && index < mediaList.size()) {
            return mediaList.get(index).mlstEffect;
        }
        return null;
    }


    @Override
    public void getFrameAsync(List<Long> timestamps, int width, int height, QhVideoFrameCallback callback) {
        videoEditor.getVideoFrame(timestamps, width, height, callback);
    }

    @Override
    public void getFrameAsyncEx(List<ClipTimeData> clips, int width, int height, QhVideoFrameCallback callback, boolean returnNewFrames) {
        videoEditor.getVideoFrameEx(clips,  width, height, callback);
    }

    @Override
    public QhLayerAdjustWrapper getLayerAdjustGlobal() {
        return layerAdjust;
    }

    @Override
    public QhLut getLutGlobal() {
        return lut;
    }

    @Override
    public QEMediaCredit getMediaTitle() {
        return mediaCredit;
    }

    @Override
    public String getOutputFilePath() {
        return videoSettings.getOutputFilePath();
    }

    @Override
    public int getResolutionHeight() {
        return videoSettings.getResolutionHeight();
    }

    @Override
    public int getResolutionWidth() {
        return videoSettings.getResolutionWidth();
    }

    @Override
    public double getSpeed(int index) {
        if (index > -1 && index < mediaList.size()) {
            return mediaList.get(index).dbSpeed;
        }
        // An out-of-range index reports normal speed 1.
        return 1;
    }

    @Override
    public BaseSticker getSticker(int stickerId) {
        if (stickerMap.containsKey(stickerId)) {
            return stickerMap.get(stickerId);
        }
        return null;
    }

    @Override
    public Map<Integer, BaseSticker> getStickerMap() {
        return stickerMap;
    }

    @Override
    public long getTotalDuration() {
        // The total is the sum of every clip's valid duration, plus the credit's duration when one
        // is set.
        long d = 0;
        for (MediaData media : mediaList) {
            d += media.getVaildDuration();
        }
        if (mediaCredit != null) {
            d += mediaCredit.getDuration();
        }
        return d;
    }

    @Override
    public List<QhTransitionClip> getTransition() {
        return transitionClips;
    }

    @Override
    public void getWaveAsyncEx(String filePath) {
        videoEditor.getWaveFrameEx(filePath);
    }

    @Override
    public void initSurfaceView(PreSurfaceView surface) {
        initEditor(surface);
    }

    @Override
    public boolean isCanRedo() {
        // undoIndex points at the current entry in undoRedoList, so redo needs an entry after it.
        return this.undoIndex + 1 < undoRedoList.size();
    }

    @Override
    public boolean isCanUndo() {
        // Entry 0 is the earliest state, so undo needs undoIndex of at least 1. After a clear,
        // undoIndex is -1 and neither undo nor redo is allowed until a state is pushed.
        return undoIndex > 0;
    }

    @Override
    public boolean isExistLayerAdjustGlobal() {
        return layerAdjust.isExistLayerAdjustGlobal();
    }

    @Override
    public boolean isExistLutGlobal() {
        return lut.isExistGlobal();
    }

    @Override
    public boolean isPlaying() {
        return videoEditor.isPlaying();
    }

    public PlaylistEditor getClipHistory() {
        return assEditor;
    }

    @Override
    public void listToFile() {
        refreshPreview();
    }

    public void setTimings(int timings) {
        videoEditor.setTimings(timings);
    }

    @Override
    public void monitorUndoRedo(boolean pause, boolean enable) {
        // The first flag is stored as initialized, and the history changes only when enable is
        // false. A false flag then wipes the history, while a true one pushes a snapshot of the
        // current project.
        initialized = pause;
        if (!enable) {
            if (!initialized) {
                undoIndex = -1;
                undoRedoList.clear();
                Logger2.i("dev02", "191279q-editor_context-monitorUndoRedo-mUndoRedo.clear->" + undoRedoList.size());
            } else {
                Logger2.i("dev02", "191279q-editor_context-monitorUndoRedo-add-mUndoRedo.size()->" + undoRedoList.size());
                pushUndoState(buildProjectJson(new boolean[0]));
            }
        }
    }


    @Override
    public MediaData moveLeft(int index) {
        if (index - 1 < 0) {
            return null;
        }

        // This swaps the clip with its left neighbour, so the returned clip now sits at index - 1.
        // Index 0 returns null.
        MediaData mediaData = mediaList.get(index);
        mediaList.set(index, mediaList.get(index - 1));
        mediaList.set(index - 1, mediaData);

        this.pauseAndRelease();
        refreshPreview();
        return mediaData;
    }

    @Override
    public MediaData moveRight(int index) {

        if (index + 1 >= mediaList.size()) {
            return null;
        }
        MediaData mediaData = mediaList.get(index);
        mediaList.set(index, mediaList.get(index + 1));
        mediaList.set(index + 1, mediaData);

        this.pauseAndRelease();
        refreshPreview();
        return mediaData;
    }

    public DynamicWatermarkEditor getCurrentMediaData() {
        return watermarkEditor;
    }

    @Override
    public void notifyBgColor() {
        videoEditor.changeBgColor();
    }

    @Override
    public void notifyClipChanged() {
        this.pauseAndRelease();
    }

    public int getLogLevel() {
        return videoEditor.getLogLevel();
    }

    @Override
    public void pause() {
        // The pause is forwarded only while playing.
        if (videoEditor.isPlaying()) {
            videoEditor.pause();
        }
    }

    @Override
    public void play(int index) {
        videoEditor.start();
    }

    @Override
    public void playAll() {
        videoEditor.start();
    }

    @Override
    public void playFromTo(long start, long end, boolean haveAudio) {
        videoEditor.playFromTo(start, end, haveAudio);
    }

    @Override
    public void previewPrepare(int index) {
        // Only -1 resets the editor; any other index does nothing.
        if (index == -1) {
            resetEditor();
        }
    }


    public boolean isRedoEnabled() {
        return needsRefresh;
    }


    @Override
    public void redo() {
        // Bounds are not checked here; isCanRedo tells whether undoIndex + 1 is a valid entry.
        undoIndex++;
        performUndoRedo(false);
    }


    @Override
    public void refresh() {
        videoEditor.refresh();
    }


    @Override
    public MediaData removeClip(int index) {
        if (mediaList.size() <= index || index < 0) {
            return null;
        }

        MediaData mediaData = mediaList.remove(index);
        refreshPreview();
        return mediaData;
    }


    @Override
    public void removeEffect(int index, QhEffectFilter qhEffectFilter) {
        if (index > -1 && index < mediaList.size()) {
            MediaData media = mediaList.get(index);
            media.mlstEffect.remove(qhEffectFilter);
            effectManager.applyEffects(media, true);
        }
    }


    @Override
    public void removeSticker(int stickerIndex, boolean refresh) {
        if (stickerMap.containsKey(stickerIndex)) {
            BaseSticker sticker = stickerMap.get(stickerIndex);
            if (sticker != null) {
                String path = sticker.getSdcardPath();
                // The file at the sticker's path is deleted before the sticker leaves the map.
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            stickerMap.remove(stickerIndex);
            // notifyPropertyChanged runs only when the sticker was actually held by the clip map
            // group.
            if (clipMapGroup.getStickerQhVideoMap().remove(stickerIndex) != null) {
                clipMapGroup.notifyPropertyChanged();
            }

            if (sticker instanceof EffectSticker) {
                effectStickers.remove(sticker);
            }
            Logger2.i("dev02", "191119q-editor_context-removeSticker-移除sticker->");
            removeBinding((BothAudioSticker) sticker);

            if (refresh) {
                this.refreshPreview();
            }
        }
    }


    @Override
    public void resume() {
        videoEditor.start();
    }


    public boolean isDeviceSupported() {
        return FeatureFlags.getSupportRoughPreview(MediaApplication.getAppContext());
    }


    @Override
    public void seekTo(long position) {
        videoEditor.seekTo(position);
    }


    @Override
    @Deprecated
    public void setBgColor(String color) {
        videoSettings.setBgColor(color, "");
        refreshPreview();
    }

    @Override
    public void setBitRate(int bitrate) {
        videoSettings.setBitRate(bitrate);
    }


    @Override
    public void setChangePreviewListener(ChangePreviewCallback listener) {
        this.previewCallback = listener;
    }

}
