/*
 * Gates paid features of the editor and scans the open project for them. The showVipDialog
 * overloads and checkVipFeature return true at once for a Google Play buyer; otherwise they set up
 * one lazily created VipFragment with a source key and an optional listener, show it through
 * FragmentRouter and return false, so callers should go on only on true. hasAnyVip resets
 * VipFeatureManager's selection, then walks the clips, stickers and audio held by
 * EditorController, StickerController and StickerAudioManager, recording a numeric feature id for
 * each paid use it finds. layoutStickers measures how many picture-in-picture stickers overlap in
 * time, using instance fields as scratch state reset on each call, so calls must not interleave
 * across threads.
 */
package com.media.editor.vip;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Range;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.billing.GooglePlayManager;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.FlowLogHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.LightEffectBean;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.PIPEditor;
import com.media.editor.util.FileUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.qihoo.vue.configs.QhEffect;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.configs.QhLayerAdjust;
import com.qihoo.vue.configs.QhLayerCombine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class VipManager {
    /**
     * Written once under the class lock; volatile so that a thread reading it outside the lock
     * sees a fully built instance.
     */
    private static volatile VipManager instance;
    private String source;

    /**
     * Lazily creates the shared instance: the unlocked null check skips locking once it exists,
     * and the second check inside the lock stops two threads that both saw null from each building
     * one.
     */
    public static VipManager getInstance() {
        if (instance == null) {
            synchronized (VipManager.class) {
                if (instance == null) {
                    instance = new VipManager();
                }
            }

        }
        return instance;
    }

    /**
     * Members always get GONE whatever isShow says; for others isShow picks VISIBLE or GONE. A
     * null view is ignored.
     */
    public void setVisibleForMode(View view, boolean isShow) {
        if (view == null) return;
        if(isVip2()){
            view.setVisibility(View.GONE);
        }else{
            int visible = isShow?View.VISIBLE:View.GONE;
            view.setVisibility(visible);
        }
    }

    /**
     * Stores the key that checkVip later hands to the dialog; returns this so calls can chain, as
     * in setSource(key).checkVip().
     */
    public VipManager setSource(String source) {
        this.source = source;
        return this;
    }
    public static String vipKey = "isVip";

    /**
     * Membership rests solely on GooglePlayManager's buyer flag; each gate and visibility helper
     * in this class goes through this call.
     */
    public boolean isVip2() {
        return GooglePlayManager.getInstance().isBuyer();
    }

    /**
     * Uses the source last given to setSource; if that was never set or is empty, the shared
     * dialog keeps whatever source an earlier call gave it.
     */
    public boolean checkVip() {
        return checkVipFeature(source);
    }

    public String getSource() {
        return source;
    }

    /**
     * Sorts the caller's list in place with the shared comparator; null or empty lists are left
     * alone, and an exception thrown while sorting is printed and swallowed.
     */
    public void sortStickers(List<StickerObject> list) {
        try {
            if (list != null && list.size() != 0) {
                Collections.sort(list, new FlowLogHelper.StickerStartTimeComparator());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same rule as setVisibleForMode, but only an int of exactly 1 means show; 0, 2 or -1 all hide
     * the view.
     */
    public void setVisibleUnlessVip(View view, int isShow) {
        if (view == null) return;
        if (isVip2()) {
            view.setVisibility(View.GONE);
        } else {
            int visible = isShow == 1 ? View.VISIBLE : View.GONE;
            view.setVisibility(visible);
        }

    }

    /**
     * Shows the view to non-members and hides it from members; a null view is ignored.
     */
    public void setVisibleUnlessVip(View view) {
        if (view == null) return;
        if (isVip2()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The literal key "ABtest" also sends an analytics event before the gate; every key then goes
     * to showVipDialog with isShow true, so a non-member always sees the dialog and gets false.
     */
    public boolean checkVipFeature(String key) {
        if ("ABtest".equals(key)) {//AB test analytics
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vip_abtest");
        }
        return showVipDialog(true, key);
    }

    /**
     * Returns true at the first filter whose effect has the same enum name as one of the eleven
     * listed effects, and false for an empty list; comparing name() strings gives the same result
     * as comparing the constants.
     */
    private boolean containsVipEffect(List<QhEffectFilter> list) {
        for (QhEffectFilter filter : list) {
            if (filter.effect.name().equals(QhEffect.effectSoulSwing.name())) {
                return true;
            }
            if (filter.effect.name().equals(QhEffect.effectDryUp.name())) {
                return true;
            }
            if (filter.effect.name().equals(QhEffect.effectStretch.name())) {
                return true;
            }
            if (filter.effect.name().equals(QhEffect.effectBrightEdge.name())) {
                return true;
            }
            if (filter.effect.name().equals(QhEffect.effectCoolRotation.name())) {
                return true;
            }
            if (filter.effect.name().equals(QhEffect.effectFilmMagic.name())) {
                return true;
            }
            if (filter.effect.name().equals(QhEffect.effectVirtualMirror.name())) {
                return true;
            }
            if (filter.effect.name().equals(QhEffect.effectEGlow.name())) {
                return true;
            }
            if (filter.effect.name().equals(QhEffect.effectUltimateColor.name())) {
                return true;
            }
            if (filter.effect.name().equals(QhEffect.effectWalk.name())) {
                return true;
            }
            if (filter.effect.name().equals(QhEffect.effectMultiScreen.name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the caller may go ahead: the user is a buyer, or isShow is false, which
     * skips the dialog without checking anything else. Otherwise it shows the dialog and returns
     * false.
     */
    public boolean showVipDialog(boolean isShow, String key) {
        if (isVip2()) {
            return true;
        }
        if (!isShow) return true;

        // One VipFragment is created on first need and then reused by all the showVipDialog
        // overloads.
        if (vipDialog == null) {
            vipDialog = new VipFragment();
        }
        // setSource is skipped for a null or empty key, so the fragment keeps the source from any
        // earlier call.
        if (key != null && !key.isEmpty()) {
            vipDialog.setSource(key);
        }
        vipDialog.setExpanded(true);
        FragmentRouter.showFragment(vipDialog, 0, 0, 0, 0);
        return false;
    }

    /**
     * Same gate as showVipDialog(boolean, String), but non-members always get the dialog, with the
     * source fixed to "layer" and the media listener handed to the fragment.
     */
    public boolean showVipDialog(EventbusEvents.MediaEvent listener) {
        if (isVip2()) {
            return true;
        }
        if (vipDialog == null) {
            vipDialog = new VipFragment();
        }
        vipDialog.setMediaEvent(listener);
        vipDialog.setSource("layer");
        vipDialog.setExpanded(true);
        FragmentRouter.showFragment(vipDialog, 0, 0, 0, 0);
        return false;
    }

    /**
     * Gallery variant with the source fixed to "Setting_code"; startRedeem reaches the dialog
     * through this overload.
     */
    public boolean showVipDialog(EventbusEvents.GalleryEvent listener) {
        if (isVip2()) {
            return true;
        }
        if (vipDialog == null) {
            vipDialog = new VipFragment();
        }
        vipDialog.setGalleryEvent(listener);
        vipDialog.setSource("Setting_code");
        vipDialog.setExpanded(true);
        FragmentRouter.showFragment(vipDialog, 0, 0, 0, 0);
        return false;
    }

    /** The settings' redeem row: the VIP page, which opens its redeem dialog at once. */
    public boolean startRedeem(EventbusEvents.GalleryEvent listener) {
        // The result follows showVipDialog: true for a buyer with no dialog shown, false once the
        // dialog has been shown.
        return showVipDialog(listener);
    }

    /**
     * Keep-event variant with the source fixed to "ksubtitle".
     */
    public boolean showVipDialog(EventbusEvents.KeepEvent listener) {
        if (isVip2()) {
            return true;
        }
        if (vipDialog == null) {
            vipDialog = new VipFragment();
        }
        vipDialog.setKeepEvent(listener);
        vipDialog.setSource("ksubtitle");
        vipDialog.setExpanded(true);
        FragmentRouter.showFragment(vipDialog, 0, 0, 0, 0);
        return false;
    }

    /**
     * Enabled-event variant with the source fixed to "watermark".
     */
    public boolean showVipDialog(EventbusEvents.EnabledEvent listener) {
        if (isVip2()) {
            return true;
        }
        if (vipDialog == null) {
            vipDialog = new VipFragment();
        }
        vipDialog.setEnabledEvent(listener);
        vipDialog.setSource("watermark");
        vipDialog.setExpanded(true);
        FragmentRouter.showFragment(vipDialog, 0, 0, 0, 0);
        return false;
    }

    /**
     * Unlike the fixed-source variants, the caller supplies the key, and it goes to setSource even
     * when null or empty.
     */
    public boolean showVipDialog(EventbusEvents.AudioEvent listener, String key) {
        if (isVip2()) {
            return true;
        }
        if (vipDialog == null) {
            vipDialog = new VipFragment();
        }
        vipDialog.setAudioEvent(listener);
        vipDialog.setSource(key);
        vipDialog.setExpanded(true);
        FragmentRouter.showFragment(vipDialog, 0, 0, 0, 0);
        return false;
    }

    /**
     * Key-event variant; as in the audio variant, the caller's key is passed to setSource
     * unchecked.
     */
    public boolean showVipDialog(EventbusEvents.KeyEvent2 listener, String key) {
        if (isVip2()) {
            return true;
        }
        if (vipDialog == null) {
            vipDialog = new VipFragment();
        }
        vipDialog.setKeyEvent(listener);
        vipDialog.setSource(key);
        vipDialog.setExpanded(true);
        FragmentRouter.showFragment(vipDialog, 0, 0, 0, 0);
        return false;
    }

    // Membership dialog
    private VipFragment vipDialog;
    private StickerObject currentSticker;//Sticker whose overlaps are being counted
    private Range<Long> timeRange;//Current overlapping time range
    private int layoutCount = 1;// Maximum number of overlapping stickers
    private int overlapCount = 0;// Overlaps counted for the current sticker
    private int listIndex = 0;//Current sticker index

    /**
     * Returns the largest overlap count found in listEvent, plus one when pSticker is given. The
     * scratch fields are reset first so each call starts fresh, and the caller's list is sorted in
     * place. listEvent must not be null: sortStickers accepts null, but the size check right after
     * it does not.
     */
    public int layoutStickers(List<StickerObject> listEvent, PIPVideoSticker pSticker) {
        layoutCount = 1;
        overlapCount = 0;
        listIndex = 0;
        pendingSticker = pSticker;

        sortStickers(listEvent);

        // Examples: an empty list gives 0 (1 with pSticker), and a single sticker gives 1 (2 with
        // pSticker), without any scan.
        if (listEvent.size() == 0) {
            layoutCount = 0;
        } else if (listEvent.size() == 1) {
            layoutCount = 1;
        } else {
            // Only lists of two or more stickers are scanned; an exception partway through is
            // printed, and layoutCount keeps the largest value reached before it.
            try {
                resolveOverlaps(listEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The pending sticker is not part of listEvent, so it is counted here as one more layer.
        if (pSticker != null) {
            return layoutCount + 1;
        }
        return layoutCount;
    }

    /**
     * Passes no pending sticker, so the field it returns equals the other overload's result.
     */
    public int layoutStickers(List<StickerObject> listEvent) {
        layoutStickers(listEvent, null);
        return layoutCount;
    }

    /**
     * Set by layoutStickers and read only by resolveOverlaps, so it must be in place before the
     * scan starts.
     */
    private PIPVideoSticker pendingSticker;

    /**
     * Walks the sorted list, narrowing timeRange to its intersection with each sticker that
     * touches it and counting those stickers; a sticker that misses the range restarts it at that
     * sticker's own span. Trace with A 0–10, B 5–15, C 20–30 and no pending sticker: the range
     * starts at 0–10, A overlaps (count 1), B narrows it to 5–10 (count 2, layoutCount 2), C
     * misses so the range becomes 20–30; the result is 2.
     */
    private void resolveOverlaps(List<StickerObject> listEvent) throws Exception {

        // With a pending sticker the range starts from its span, so the list is measured against
        // the new sticker; the list's first element is still visited by the loop.
        currentSticker = pendingSticker == null ? listEvent.get(0) : pendingSticker;// A pending sticker takes the place of the first one

        // android.util.Range throws IllegalArgumentException when lower exceeds upper, so a
        // reversed sticker collapses to the single point at its end time.
        if (currentSticker.getStartTime() > currentSticker.getEndTime()) {
            timeRange = new Range(currentSticker.getEndTime(), currentSticker.getEndTime());
        } else {
            timeRange = new Range(currentSticker.getStartTime(), currentSticker.getEndTime());
        }

        for (int i = 0; i < listEvent.size(); i++) {
            // The four tests below hold when the sticker covers either end of the range or starts
            // or ends inside it, so the closed intervals share at least one point; touching ends,
            // such as 0–10 and 10–20, count as overlapping.
            StickerObject pipSticker = listEvent.get(i);

            //Sticker overlaps the current time range
            if ((pipSticker.getStartTime() <= timeRange.getLower() && pipSticker.getEndTime() >= timeRange.getLower()) ||
                    (pipSticker.getStartTime() <= timeRange.getUpper() && pipSticker.getEndTime() >= timeRange.getUpper()) ||
                    (pipSticker.getStartTime() >= timeRange.getLower() && pipSticker.getStartTime() <= timeRange.getUpper()) ||
                    (pipSticker.getEndTime() >= timeRange.getLower() && pipSticker.getEndTime() <= timeRange.getUpper())) {

                //To find an overlap range
                long maxStartTime = Math.max(pipSticker.getStartTime(), timeRange.getLower());
                // For well-formed spans that pass the test, the larger start is at most the
                // smaller end, giving the intersection; range 0–10 and sticker 5–15 give 5–10.
                long minEndTime = Math.min(pipSticker.getEndTime(), timeRange.getUpper());

                //Keep the lower bound not greater than the upper bound
                if (maxStartTime <= minEndTime) {
                    timeRange = new Range(maxStartTime, minEndTime);
                } else {
                    // Swapping the bounds keeps the Range constructor from throwing when a
                    // reversed sticker yields a larger start than end.
                    timeRange = new Range(minEndTime, maxStartTime);
                }
                // Counts each overlapping sticker since the last reset, including the one the
                // range started from.
                overlapCount++;

                // layoutCount only ever grows here, so it holds the peak over the whole scan.
                if (layoutCount <= overlapCount) {
                    layoutCount = overlapCount;
                }

            } else {
                // A miss starts a new range from this sticker, again collapsing a reversed span to
                // its end time; overlapCount is left as it was.
                if (pipSticker.getStartTime() > pipSticker.getEndTime()) {
                    timeRange = new Range(pipSticker.getEndTime(), pipSticker.getEndTime());
                } else {
                    timeRange = new Range(pipSticker.getStartTime(), pipSticker.getEndTime());
                }
            }
            // Last sticker reached: continue with the next one
            if (currentSticker == null && i == listEvent.size() - 1) {
                // Advancing listIndex, and returning once it passes the last index, bounds the
                // nested scans to one per remaining element.
                listIndex++;
                if (listIndex > listEvent.size() - 1) return;
                currentSticker = listEvent.get(listIndex);
                overlapCount = 0;

                try {
                    resolveOverlaps(listEvent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * The sticker starts at the editor's current position; an image ends 3000 after that (the same
     * default getVideoDuration uses), anything else ends after sticker.duration.
     */
    public PIPVideoSticker createStickerFromMedia(MediaBean sticker) {
        PIPVideoSticker video = new PIPVideoSticker();
        video.setStartTime(EditFragment.getPosition());
        if (sticker.isImage()) {
            video.setEndTime(video.getStartTime() + 3000);
        } else {
            video.setEndTime(video.getStartTime() + sticker.duration);
        }
        return video;
    }

    /**
     * The file type decides the end: "pic" adds 3000, "video" adds the probed duration (itself
     * 3000 when unreadable), and any other type leaves the end time unset by this method.
     */
    public PIPVideoSticker createStickerFromLightEffect(LightEffectBean.ListBean stickerBean) {

        PIPVideoSticker video = new PIPVideoSticker();
        video.setStartTime(EditFragment.getPosition());
        String FileType = FileUtil.getFileType(stickerBean.getFilePath());
        if (FileType.equals("pic")) {
            video.setEndTime(video.getStartTime() + 3000);

        } else {

            if (FileType.equals("video")) {
                video.setEndTime(video.getStartTime() + getVideoDuration(stickerBean.getFilePath()));
            }
        }

        return video;
    }

    /**
     * Same rule as createStickerFromLightEffect, applied to a decoration's file path.
     */
    public PIPVideoSticker createStickerFromDecoration(DecorationBean.ListBean stickerBean) {
        PIPVideoSticker video = new PIPVideoSticker();
        video.setStartTime(EditFragment.getPosition());
        String FileType = FileUtil.getFileType(stickerBean.getFilePath());
        if (FileType.equals("pic")) {
            video.setEndTime(video.getStartTime() + 3000);
        } else {

            if (FileType.equals("video")) {
                video.setEndTime(video.getStartTime() + getVideoDuration(stickerBean.getFilePath()));
            }
        }

        return video;
    }

    /**
     * Collects the stickers whose overlaps hasAnyVip measures: non-pixelation video stickers and
     * every picture sticker, skipping DynamicPipSticker and null entries. Returns a new list,
     * empty when the controller holds none.
     */
    public List<StickerObject> getPipStickers() {
        List<StickerObject> listEvent = new ArrayList<>();
        Map<Integer, BaseSticker> lstTmp = StickerController.getInstance().getStickerMap();
        if (lstTmp == null || lstTmp.size() <= 0) {
            return listEvent;
        }
        Set<Integer> keys = lstTmp.keySet();
        for (Integer key : keys) {
            // Each value is cast to StickerObject before the type checks, so a map value of
            // another type throws ClassCastException here.
            StickerObject sticker = (StickerObject) lstTmp.get(key);
            if (sticker == null) continue;
            if (sticker instanceof PIPVideoSticker) {
                PIPVideoSticker pvSticker = (PIPVideoSticker) sticker;
                if (pvSticker instanceof DynamicPipSticker) {
                    continue;
                }
                if (!pvSticker.isPixelation()) {
                    listEvent.add(sticker);
                }
            } else if (sticker instanceof PIPPICSticker) {
                PIPPICSticker picSticker = (PIPPICSticker) sticker;
                listEvent.add(picSticker);
            }
        }
        return listEvent;
    }

    /**
     * Counts, across all clips, the five adjustment kinds HUE, TINT, VIGNETTE, VIBRANCE and
     * FILM_GRAIN that are set to a non-zero value or carry at least one keyframe; a kind with both
     * counts twice. Example: one clip with HUE 0.3, TINT 0 and a keyframed VIGNETTE gives 2.
     */
    public int countAdjustments() {

        List<MediaData> mediaDataList = EditorController.getInstance().getClipList();
        int count = 0;
        for (MediaData mediaData : mediaDataList) {
            try {

                boolean bLayerAdjust = false;
                // The clip's own flag picks the test: when set, this clip's adjustment must exist;
                // otherwise the global adjustment decides, though the values are still read from
                // this clip.
                if (mediaData.mLayerAdjust.bCurLayerAdjust) {
                    if (mediaData.isExistLayerAdjust()) {
                        bLayerAdjust = true;
                    }
                } else {
                    if (EditorController.getInstance().isExistLayerAdjustGlobal()) {
                        bLayerAdjust = true;
                    }
                }

                if (bLayerAdjust) {
                    HashMap<QhLayerAdjust, Double> mapLayerAdjust = mediaData.mLayerAdjust.getMapLayerAdjust();// Layer adjustment values
                    if (mapLayerAdjust != null) {
                        for (QhLayerAdjust key : mapLayerAdjust.keySet()) {
                            if (key.equals(QhLayerAdjust.HUE)) {
                                // The != comparison unboxes the Double, so a null value throws and
                                // the catch below ends this clip's count early.
                                if (mapLayerAdjust.get(key) != 0.0D) {
                                    count++;
                                }
                            }

                            if (key.equals(QhLayerAdjust.TINT)) {
                                if (mapLayerAdjust.get(key) != 0.0D) {
                                    count++;
                                }
                            }
                            if (key.equals(QhLayerAdjust.VIGNETTE)) {
                                if (mapLayerAdjust.get(key) != 0.0D) {
                                    count++;
                                }
                            }
                            if (key.equals(QhLayerAdjust.VIBRANCE)) {
                                if (mapLayerAdjust.get(key) != 0.0D) {
                                    count++;
                                }
                            }
                            if (key.equals(QhLayerAdjust.FILM_GRAIN)) {
                                if (mapLayerAdjust.get(key) != 0.0D) {
                                    count++;
                                }
                            }
                        }
                    }
                }

                /**
                 * Layer adjustment keyframes
                 */
                HashMap<QhLayerAdjust, QhIntensityKeyFrame> mapLayerAdjustForKeyFrames = mediaData.mLayerAdjust.getMapLayerAdjustForKeyFrames();
                // Keyframes are counted whether or not the value adjustment above was active.
                for (QhLayerAdjust key : mapLayerAdjustForKeyFrames.keySet()) {
                    if (key.equals(QhLayerAdjust.HUE)) {
                        if (mapLayerAdjustForKeyFrames.get(key) != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas.size() > 0) {
                            count++;
                        }
                    }

                    if (key.equals(QhLayerAdjust.TINT)) {
                        if (mapLayerAdjustForKeyFrames.get(key) != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas.size() > 0) {
                            count++;
                        }
                    }
                    if (key.equals(QhLayerAdjust.VIGNETTE)) {
                        if (mapLayerAdjustForKeyFrames.get(key) != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas.size() > 0) {
                            count++;
                        }
                    }
                    if (key.equals(QhLayerAdjust.VIBRANCE)) {
                        if (mapLayerAdjustForKeyFrames.get(key) != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas.size() > 0) {
                            count++;
                        }
                    }
                    if (key.equals(QhLayerAdjust.FILM_GRAIN)) {
                        if (mapLayerAdjustForKeyFrames.get(key) != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas.size() > 0) {
                            count++;
                        }
                    }
                }
            } catch (Exception ex) {
                // Failures are handled per clip, so counts already added stay and the next clip is
                // still checked.
                ex.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Get video duration in milliseconds, 3000 if unknown
     */
    private int getVideoDuration(String path) {
        // Stays 0 when probing fails; the last step then turns it, like any non-positive value,
        // into 3000.
        int duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            // A missing duration makes extractMetadata return null, and Integer.valueOf then
            // throws, landing in the catch with duration still 0.
            duration = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // release sits in finally so the retriever is freed whether probing succeeded or
                // not.
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        duration = duration <= 0 ? 3000 : duration;
        return duration;
    }

    /**
     * Transition ids that isVipEffectId treats as paid; an id matches after any single 10000
     * offset has been removed.
     */
    private int[] vipEffectIds = new int[]{58, 60, 61, 62, 63, 64, 65, 40, 20, 26, 33, 22, 17, 54};
    /**
     * Blend modes treated as paid when a picture-in-picture sticker's layer combine equals one of
     * them.
     */
    private QhLayerCombine blendModes[] = new QhLayerCombine[]{
            QhLayerCombine.SCREEN,//VIP
            QhLayerCombine.SOFT_LIGHT,//VIP
            QhLayerCombine.HARD_LIGHT,//VIP
            QhLayerCombine.DARKEN,//VIP
            QhLayerCombine.COLOR_BURN,//VIP
            QhLayerCombine.LIGHTEN,//VIP
            QhLayerCombine.LINEAR_DODGE,//VIP
            QhLayerCombine.LINEAR_BURN//VIP
    };

    /**
     * Checks whether the project uses any VIP feature
     */
    public boolean hasAnyVip() {
        // Clearing the selection first makes the answer reflect only this scan.
        VipFeatureManager.getInstance().resetSelection();
        checkClipVip();
        checkStickerVip();
        checkAudioVip();

        // More than two overlapping layers counts as a paid feature; this call also sorts the
        // fresh list and overwrites the layout scratch fields.
        if (layoutStickers(getPipStickers()) > 2) {
            VipFeatureManager.getInstance().recordFeatureUse(18);
        }

        return VipFeatureManager.getInstance().hasAnySelected();
    }

    /**
     * Records paid features found in each clip: LUT, layer adjustments, effects, transitions,
     * keyframes and animation. The first four sections each have their own try, so a failure in
     * one does not skip the others.
     */
    private void checkClipVip() {

        List<MediaData> mediaDataList = EditorController.getInstance().getClipList();
        if (mediaDataList == null || mediaDataList.size() <= 0) return;

        for (MediaData mediaData : mediaDataList) {
            // LUT
            try {
                boolean bLut = false;
                // Same per-clip or global choice as for adjustments, here driven by
                // qhlut.is_CurVideo.
                if (mediaData.qhlut.is_CurVideo) {
                    if (mediaData.isExistLut()) {
                        bLut = true;
                    }
                } else {
                    if (EditorController.getInstance().isExistLutGlobal()) {
                        bLut = true;
                    }
                }

                if (bLut) {
                    if (mediaData.qhlut.isVip) {
                        VipFeatureManager.getInstance().recordFeatureUse(3);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }// LUT

            // Layer adjustment
            try {
                boolean bLayerAdjust = false;
                if (mediaData.mLayerAdjust.bCurLayerAdjust) {
                    if (mediaData.isExistLayerAdjust()) {
                        bLayerAdjust = true;
                    }
                } else {
                    if (EditorController.getInstance().isExistLayerAdjustGlobal()) {
                        bLayerAdjust = true;
                    }
                }
                if (bLayerAdjust) {
                    HashMap<QhLayerAdjust, Double> mapLayerAdjust = mediaData.mLayerAdjust.getMapLayerAdjust();// Layer adjustment values
                    if (hasAdjustmentValue(mapLayerAdjust)) {
                        VipFeatureManager.getInstance().recordFeatureUse(4);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }// Layer adjustment

            // Effects
            try {
                // Effects are only inspected when mlstAISubtilte is non-null; each VIP effect in
                // mlstEffect then calls recordFeatureUse(11).
                if (mediaData.mlstAISubtilte != null) {
                    if (mediaData.mlstEffect.size() > 0) {
                        for (QhEffectFilter stitleAnm : mediaData.mlstEffect) {
                            if (stitleAnm.isVip) {
                                VipFeatureManager.getInstance().recordFeatureUse(11);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }// Effects

            try {// Transition
                // The value -2 is skipped; any other value goes to isVipEffectId, which also
                // accepts ids offset by 10000.
                if (mediaData.cutToType != -2) {
                    if (isVipEffectId(mediaData.cutToType)) {
                        VipFeatureManager.getInstance().recordFeatureUse(17);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }// Transition

            // Keyframes
            {
                // LUT keyframes count only when a LUT path is set.
                if (mediaData.qhlut != null && !TextUtils.isEmpty(mediaData.qhlut.sLutPath)) {
                    TreeMap<Long, Double> mapKeyFrameDatas = mediaData.qhlut.mapKeyFrameDatas;
                    if (mapKeyFrameDatas != null && mapKeyFrameDatas.size() > 0) {
                        VipFeatureManager.getInstance().recordFeatureUse(14);
                    }
                }

                if (mediaData.mLayerAdjust != null && mediaData.mLayerAdjust.getMapLayerAdjustForKeyFrames() != null
                        && mediaData.mLayerAdjust.getMapLayerAdjustForKeyFrames().size() > 0) {
                    // For each key with keyframes, 14 is recorded, and 4 as well when any of the
                    // five paid kinds has keyframes; with several keyed entries both are recorded
                    // once per entry.
                    for (QhLayerAdjust key : mediaData.mLayerAdjust.getMapLayerAdjustForKeyFrames().keySet()) {
                        if (mediaData.mLayerAdjust.getMapLayerAdjustForKeyFrames().get(key) != null && mediaData.mLayerAdjust.getMapLayerAdjustForKeyFrames().get(key).mapKeyFrameDatas != null
                                && mediaData.mLayerAdjust.getMapLayerAdjustForKeyFrames().get(key).mapKeyFrameDatas.size() > 0) {
                            VipFeatureManager.getInstance().recordFeatureUse(14);

                            if (hasKeyFrames(mediaData.mLayerAdjust.getMapLayerAdjustForKeyFrames(), false)) {
                                VipFeatureManager.getInstance().recordFeatureUse(4);
                            }
                        }
                    }
                }
            }// Keyframes

            if (mediaData.path.contains("silenceFrame/silence")) {
                if (mediaData.path.endsWith(".png")) {
                } else {
                }
            }

            if (mediaData.inflexionType == 1) {
                if (mediaData.pitchshift != 1.0f) {
                }
            }

            // Only a VIP animation with a non-empty filter path counts.
            if (mediaData.qhVideoAnimFilter != null) {//animation
                if (!TextUtils.isEmpty(mediaData.qhVideoAnimFilter.filterPath) && mediaData.qhVideoAnimFilter.isVip) {
                    VipFeatureManager.getInstance().recordFeatureUse(23);
                }
            }
        }
    }

    /**
     * Only two audio cases record anything: type 1 with vip 1 gives 7, and type 0 with vip 1 gives
     * 22; entries without a file path are skipped.
     */
    private void checkAudioVip() {
        List<BaseAudioBean> audiolist = StickerAudioManager.getInstance().getAudioList();
        if (audiolist != null && audiolist.size() > 0) {
            for (BaseAudioBean audioBean : audiolist) {
                if (audioBean.getFilePath() == null) continue;

                if (audioBean.getType() == 1) {
                    if (audioBean.getVip() == 1) {//VIP
                        VipFeatureManager.getInstance().recordFeatureUse(7);
                    }
                    if (audioBean.getInflexionType() == 5) {
                        if (audioBean.getPitchshift() > 1.0f) {
                        } else if (audioBean.getPitchshift() == 1.0f) {

                        } else {

                        }
                    }

                } else if (audioBean.getType() == 2) {
                    if (audioBean.getInflexionType() == 5) {
                        if (audioBean.getPitchshift() > 1.0f) {
                        } else if (audioBean.getPitchshift() == 1.0f) {
                        } else {
                        }
                    }
                } else if (audioBean.getType() == 0) {
                    if ((audioBean.getFilePath() != null) && !TextUtils.isEmpty(audioBean.getFilePath()) && (audioBean.getFilePath().contains(MaterialPaths.getDirPath("audio")))) {
                        if (audioBean.getFilePath().endsWith(".m4a")) {
                        } else {
                        }
                    }

                    if (audioBean.getInflexionType() == 5) {
                        float pitchshift = audioBean.getPitchshift();
                        if (audioBean.getPitchshift() > 1.0f) {
                        } else if (audioBean.getPitchshift() == 1.0f) {
                        }
                    }

                    if (audioBean.getVip() == 1) {
                        VipFeatureManager.getInstance().recordFeatureUse(22);
                    }
                } else if (audioBean.getType() == 3) {
                    if (audioBean.getInflexionType() == 5) {
                        float pitchshift = audioBean.getPitchshift();
                        if (audioBean.getPitchshift() > 1.0f) {
                        } else if (audioBean.getPitchshift() == 1.0f) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks each sticker once and records by kind: video stickers for wipe color, blend mode,
     * keyframes, VIP material and masks; picture stickers for wipe color and blend mode; subtitles
     * for recognized text and fonts; effect stickers for their VIP flag.
     */
    private void checkStickerVip() {
        Map<Integer, BaseSticker> lstTmp = StickerController.getInstance().getStickerMap();
        if (lstTmp == null || lstTmp.size() <= 0) return;
        Set<Integer> keys = lstTmp.keySet();
        for (Integer key : keys) {
            BaseSticker tmpSticker = lstTmp.get(key);
            if (tmpSticker == null) continue;
            if (tmpSticker instanceof PIPVideoSticker) {
                PIPVideoSticker pipVideoSticker = (PIPVideoSticker) tmpSticker;
                // Non-default wipe color on a sticker without material id is VIP
                if (!pipVideoSticker.isPixelation()) {
                    if (pipVideoSticker.getMaterialId() == null || TextUtils.isEmpty(pipVideoSticker.getMaterialId())) {
                        // Any wipe color other than this constant counts; the check applies only
                        // to non-pixelation stickers without a material id.
                        if (pipVideoSticker.getWipeColor() != -251658241) {
                            VipFeatureManager.getInstance().recordFeatureUse(16);
                        }
                    }
                }

                // VIP blend modes
                if (pipVideoSticker.getLayerCombine() != null) {
                    // The entries of blendModes are distinct, so a sticker records 15 at most once
                    // here.
                    for (int i = 0; i < blendModes.length; i++) {
                        if (blendModes[i].equals(pipVideoSticker.getLayerCombine())) {
                            VipFeatureManager.getInstance().recordFeatureUse(15);
                        }
                    }
                }

                if (pipVideoSticker.mapKeyFrameDatas != null && pipVideoSticker.mapKeyFrameDatas.size() > 0) {
                    VipFeatureManager.getInstance().recordFeatureUse(14);
                }

                if (pipVideoSticker.blendIntensityKeyFrame != null && pipVideoSticker.blendIntensityKeyFrame.mapKeyFrameDatas != null
                        && pipVideoSticker.blendIntensityKeyFrame.mapKeyFrameDatas.size() > 0) {
                    VipFeatureManager.getInstance().recordFeatureUse(14);
                }

                // VIP material
                if (pipVideoSticker.isVip()) {
                    // Dynamic stickers record 9 whatever their path; otherwise a path substring
                    // picks light effect or decoration, and a VIP sticker whose path holds neither
                    // records nothing here.
                    if (pipVideoSticker instanceof DynamicPipSticker) {
                        VipFeatureManager.getInstance().recordFeatureUse(9);
                    } else
                        if (pipVideoSticker.getPath().contains("light_effect"))
                        {
                            VipFeatureManager.getInstance().recordFeatureUse(5);//light effect
                        }else if (pipVideoSticker.getPath().contains("decoration")) {
                            VipFeatureManager.getInstance().recordFeatureUse(8);//decoration
                        }
                }// VIP material

                if (pipVideoSticker.mask_style != null) {
                    if (!pipVideoSticker.mask_style.equals(PIPEditor.MaskStyle.none)) {
                        VipFeatureManager.getInstance().recordFeatureUse(21);
                    }
                }

                if (pipVideoSticker.mapMaskKeyFrameDatas != null && pipVideoSticker.mapMaskKeyFrameDatas.size() > 0) {
                    VipFeatureManager.getInstance().recordFeatureUse(14);
                }

                if (pipVideoSticker.inflexionType == 5) {
                    if (pipVideoSticker.pitchshift != 1.0f) {
                    } else {
                    }
                }
            } else if (tmpSticker instanceof PIPPICSticker) {
                PIPPICSticker pipPicSticker = (PIPPICSticker) tmpSticker;
                // Non-default wipe color is VIP
                if (pipPicSticker.getWipeColor() != -251658241) {
                    VipFeatureManager.getInstance().recordFeatureUse(16);
                    // continue skips the blend-mode check, so a picture sticker with a changed
                    // wipe color never records 15.
                    continue;
                }

                // VIP blend modes
                if (pipPicSticker.getLayerCombine() != null) {
                    for (int i = 0; i < blendModes.length; i++) {
                        if (blendModes[i].equals(pipPicSticker.getLayerCombine())) {
                            VipFeatureManager.getInstance().recordFeatureUse(15);
                        }
                    }
                }
            } else if (tmpSticker instanceof SubtitleSticker) {
                // A subtitle can record both 12 and 10.
                if (tmpSticker instanceof XunfeiSubtitleSticker) {
                    VipFeatureManager.getInstance().recordFeatureUse(12);//speech-recognized subtitles
                }
                if (((SubtitleSticker) tmpSticker).isFontTypefaceVip()) {
                    VipFeatureManager.getInstance().recordFeatureUse(10);//VIP font
                }
            } else if (tmpSticker instanceof EffectSticker) {
                if (((EffectSticker) tmpSticker).isVip()) {
                    VipFeatureManager.getInstance().recordFeatureUse(11);
                }
            }
        }
    }

    /**
     * Whether any VIP layer adjustment has a non-zero value
     */
    private boolean hasAdjustmentValue(HashMap<QhLayerAdjust, Double> mapLayerAdjust) {
        // Returns true at the first of the five kinds with a non-zero value; a null value throws
        // when unboxed, which the caller's try catches.
        for (QhLayerAdjust key : mapLayerAdjust.keySet()) {
            if (key.equals(QhLayerAdjust.HUE)) {
                if (mapLayerAdjust.get(key) != 0.0D) {
                    return true;
                }
            }

            if (key.equals(QhLayerAdjust.TINT)) {
                if (mapLayerAdjust.get(key) != 0.0D) {
                    return true;
                }
            }

            if (key.equals(QhLayerAdjust.VIGNETTE)) {
                if (mapLayerAdjust.get(key) != 0.0D) {
                    return true;
                }
            }

            if (key.equals(QhLayerAdjust.VIBRANCE)) {
                if (mapLayerAdjust.get(key) != 0.0D) {
                    return true;
                }
            }

            if (key.equals(QhLayerAdjust.FILM_GRAIN)) {
                if (mapLayerAdjust.get(key) != 0.0D) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns true at the first of the five kinds with a non-empty keyframe map; keys outside
     * those five are ignored.
     */
    private boolean hasKeyFrames(HashMap<QhLayerAdjust, QhIntensityKeyFrame> mapLayerAdjustForKeyFrames, boolean hasKeyFrames) {//Layer adjustment keyframes
        for (QhLayerAdjust key : mapLayerAdjustForKeyFrames.keySet()) {
            if (key.equals(QhLayerAdjust.HUE)) {
                if (mapLayerAdjustForKeyFrames.get(key) != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas.size() > 0) {
                    return true;
                }
            }

            if (key.equals(QhLayerAdjust.TINT)) {
                if (mapLayerAdjustForKeyFrames.get(key) != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas.size() > 0) {
                    return true;
                }
            }

            if (key.equals(QhLayerAdjust.VIGNETTE)) {
                if (mapLayerAdjustForKeyFrames.get(key) != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas.size() > 0) {
                    return true;
                }
            }

            if (key.equals(QhLayerAdjust.VIBRANCE)) {
                if (mapLayerAdjustForKeyFrames.get(key) != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas.size() > 0) {
                    return true;
                }
            }

            if (key.equals(QhLayerAdjust.FILM_GRAIN)) {
                if (mapLayerAdjustForKeyFrames.get(key) != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas != null && mapLayerAdjustForKeyFrames.get(key).mapKeyFrameDatas.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Is vip transition effect
     */
    public boolean isVipEffectId(int effectID) {
        // Example: 10058 becomes 58 and matches; only one offset is removed, so 20058 becomes
        // 10058 and does not match.
        if (effectID >= 10000) {
            effectID -= 10000;
        }
        for (int bossEffectId : this.vipEffectIds) {
            if (effectID == bossEffectId) {
                return true;
            }
        }
        return false;
    }
}
