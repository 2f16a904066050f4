/*
 * Writes the editing state held in MediaData objects into the filters of the engine Clip whose
 * index is the media's numeric id. Public setters pass an update flag to private apply methods.
 * Each one finds or creates a named filter and sets its parameters as text or numbers. It then
 * refreshes just that filter when it was already there, or the whole clip when it was created.
 * applyAllEffects and refreshClipAll chain many such steps with refresh off and finish with one
 * optional clip.update. Sticker, template, effect and animation work goes to three helper objects
 * built alongside this instance.
 */
package com.media.editor.uiInterface;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.badlogic.utils.Tools;
import com.badlogic.utils.Logger2;
import com.media.editor.material.helper.EffectFilterApplier;
import com.media.editor.util.ImageUtils;
import com.media.editor.video.data.EffectSticker;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.configs.QhLayerAdjust;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhVideoAnimFilter;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-clip state of its own: all clip state lives in the MediaData objects and in the
 * engine's filters, so each method reads the media and rewrites the matching filter.
 */
public class ClipEditor {
    private static final String TAG = "ClipEditor";
    /**
     * Receives the animation filter requests made by applyAnimFilter, updateAnimFilter and
     * setAnimFilter.
     */
    private EffectEditor animHelper;
    /**
     * Handles sticker, template and filter effects on clips; materialHelper is given this object
     * on every call, so project-based effects also end up here.
     */
    private EffectClipEditor effectHelper;
    /**
     * Applies effects and stickers whose QhEffectFilter carries an effectProjectBean; every call
     * made to it in this class passes effectHelper along.
     */
    private EffectFilterApplier materialHelper;
    /**
     * Maps a numeric clip index to a Clip; each getClip result in this class is null-checked
     * before use.
     */
    QhVideoEditor editor;
    /**
     * Stored as given and not copied, so media the owner adds later pass the indexOf membership
     * checks; indexOf compares with equals, and the two bulk removal methods walk this list.
     */
    protected List<MediaData> mediaList;
    /**
     * Colour filter that tints interlude clips with the media's bgColor through its r, g and b
     * values.
     */
    final String colorChangeFilterName = "movit.change_color";

    /**
     * EffectClipEditor and EffectEditor receive this instance; EffectFilterApplier takes no
     * argument and instead gets effectHelper with each call.
     */
    public ClipEditor(QhVideoEditor editor, List<MediaData> mediaList) {
        this.editor = editor;
        this.mediaList = mediaList;
        this.effectHelper = new EffectClipEditor(this);
        this.materialHelper = new EffectFilterApplier();
        this.animHelper = new EffectEditor(this);
    }

    /**
     * A volume of 100 with no ease-in and no ease-out counts as untouched; any other level or
     * either fade makes applyVolume rewrite the volume filter.
     */
    private boolean hasVolumeChange(MediaData media) {
        return media.volume != 100
                || media.bVolumeEaseIn
                || media.bVolumeEaseOut;
    }

    /**
     * Passes -1 so setVolume keeps media.volume as it is and only rebuilds the level string;
     * nothing is refreshed here.
     */
    private boolean applyVolume(MediaData media) {
        boolean effectChecked = false;
        if (hasVolumeChange(media)) {
            setVolume(media, -1, false);
        }
        return effectChecked;

    }

    /**
     * A pitchshift of -1 means no pitch change; any other value writes the soundtouch filter
     * without refresh.
     */
    private boolean applyPitchShift(MediaData media) {
        boolean effectChecked = false;
        if (hasPitchShift(media)) {
            setPitchShift(media, false);
        }
        return effectChecked;
    }

    /**
     * A focusType of -1 or below means no focus effect; 0 and above write movit.ken_burns without
     * refresh.
     */
    private void applyFocus(MediaData media) {
        if (hasFocus(media)) {
            applyKenBurns(media, false);
        }
    }

    /**
     * Calls the public two-argument applyEffects with isSelfShoot false when mlstEffect has
     * entries and returns its result; an empty list gives false.
     */
    private boolean applyEffects(MediaData media) {
        boolean effectChecked = false;
        if (hasEffects(media)) {
            effectChecked = applyEffects(media, false);
        }
        return effectChecked;
    }

    /**
     * An anim filter whose endTime is 0 or below is treated as absent and is not sent to
     * animHelper.
     */
    private void applyAnimFilter(MediaData media) {
        if (media == null) return;
        QhVideoAnimFilter animFilter = media.qhVideoAnimFilter;
        if (animFilter != null && animFilter.endTime > 0) {
            this.animHelper.updateOrAddAnimFilter(media, animFilter, false);
        }
    }

    /**
     * bAdd false and bEdit true: keyframed intensities are written when the LUT has them, but no
     * filter or clip is refreshed.
     */
    private void applyLut(MediaData media) {
        if (hasLut(media)) {
            setLutImpl(media, media.qhlut, false, true);
        }
    }

    /**
     * Shake is written only for a non-empty shakeEffect name, as non-pro and without refresh; the
     * result of setShakeFilter is passed up.
     */
    private boolean applyShake(MediaData media) {
        boolean effectChecked = false;
        if (hasShake(media)) {
            effectChecked = setShakeFilter(media, false, false);
        }
        return effectChecked;
    }

    /**
     * Only media whose mediaStyle is interlude get the colour filter.
     */
    private void applyInterludeColor(MediaData media) {
        if (isInterlude(media)) {
            applyBgColor(media, false);
        }
    }

    /**
     * In and out points go first, then speed; both run with autoUpdate false, which also skips
     * their reapplying of mlstEffect.
     */
    private void applyTiming(MediaData media) {
        setClipTiming(media, false);
        setSpeed(media, false);
    }

    /**
     * Direction 0 is skipped, so this step leaves an unmirrored media's transform filter alone.
     */
    private void applyMirror(MediaData media) {
        if (hasMirror(media)) {
            applyMirrorDirection(media, false);
        }
    }

    /**
     * Centre 0.5/0.5, scale 1.0 by 1.0 and angle 0 is the identity; a change to any one of the
     * five values writes the transform.
     */
    private void applyTransform(MediaData media) {
        if (hasTransform(media)) {
            applyTransformRect(media, false);
        }
    }

    private void removeEffectFilter(QhEffectFilter effectFilter) {
        this.effectHelper.removeFilterEffect(effectFilter);
    }

    /**
     * Only filters with an effectProjectBean reach materialHelper; updateEffectFilter sends the
     * others to removeEffectFilter.
     */
    private void applyEffectProject(QhEffectFilter effectFilter) {
        if (effectFilter == null || effectFilter.effectProjectBean == null) {
            return;
        }
        this.materialHelper.applyEffects(this.effectHelper, effectFilter);
    }

    /**
     * Rewrites the media's template effects through effectHelper with refresh off; null media is
     * ignored.
     */
    private void resetEffects(MediaData media) {
        if (media == null) {
            return;
        }
        this.effectHelper.addOrUpdateTemplateEffects(media, false);
    }

    private boolean isInterlude(MediaData media) {
        return MediaStyle.interlude == media.mediaStyle;
    }

    private boolean hasEffects(MediaData media) {
        return !media.mlstEffect.isEmpty();
    }

    private boolean hasFocus(MediaData media) {
        return media.focusType > -1;
    }

    private boolean hasPitchShift(MediaData media) {
        return media.pitchshift != -1;
    }

    private boolean hasLayerAdjust(MediaData media) {
        return !media.mLayerAdjust.getMapLayerAdjust().isEmpty();
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either path value counts as no LUT.
     */
    private boolean hasLut(MediaData media) {
        return !TextUtils.isEmpty(media.qhlut.sLutPath);
    }

    private boolean hasMirror(MediaData media) {
        return media.mirrorDirection != 0;
    }

    private boolean hasTransform(MediaData media) {
        return media.centreX_Per != 0.5F || media.centreY_Per != 0.5F || media.scale_w != 1.0F || media.scale_h != 1.0F || media.mAngle != 0.0F;
    }

    private boolean hasShake(MediaData media) {
        return !TextUtils.isEmpty(media.shakeEffect);
    }

    /**
     * Rounds each fraction to a tenth of a percent and joins them as cx%/cy%:w%xh%. Example:
     * centre 0.5 and 0.12345 with scale 1.0 and 0.8 gives 50.0%/12.3%:100.0%x80.0%, since
     * round(123.45) is 123 and 123 / 10 is 12.3.
     */
    private String formatTransformRect(MediaData media) {
        return ((float) Math.round(media.centreX_Per * 1000.0f)) / 10.0f + "%/" + ((float) Math.round(media.centreY_Per * 1000.0f)) / 10.0f + "%:" + ((float) Math.round(media.scale_w * 1000.0f)) / 10.0f + "%x" + ((float) Math.round(media.scale_h * 1000.0f)) / 10.0f + "%";
    }

    /**
     * Refreshes at once; a media outside mediaList or without a clip is left untouched.
     */
    public void setBgColor(MediaData media) {
        applyBgColor(media, true);
    }

    public void setMirror(MediaData media) {
        applyMirrorDirection(media, true);
    }

    /**
     * Same filter write as setMirror but without refresh, for batching several changes before one
     * clip.update.
     */
    public void setMirrorNoUpdate(MediaData media) {
        applyMirrorDirection(media, false);
    }

    public void setTransform(MediaData media) {
        applyTransformRect(media, true);
    }

    /**
     * Writes the transform without refresh; the caller is expected to refresh the clip afterwards.
     */
    public void setTransformNoUpdate(MediaData media) {
        applyTransformRect(media, false);
    }

    /**
     * Writes focus whatever focusType is, including -1, because it skips the hasFocus test used by
     * the batch path.
     */
    public void setFocus(MediaData media) {
        applyKenBurns(media, true);
    }

    public void setFocusNoUpdate(MediaData media) {
        applyKenBurns(media, false);
    }

    /**
     * Has the editor redraw the preview after a change that is already in the engine; the flag is
     * handed to editor_context.seekFlag.
     */
    public void seekTo(boolean flag) {
        editor_context.getInstance().seekFlag(flag);
    }

    /**
     * Takes the template effects of the media off its clip and empties the list, before the media
     * is filled again.
     */
    public void clearEffects(MediaData media) {
        this.effectHelper.removeTemplateEffects(media);
        media.templateEffects.clear();
    }

    /**
     * After a crop or a new scale of the media: its transform, the crop of "movit.transform" and
     * the clip part are written again.
     */
    public void updateClipHost(MediaData media, boolean update) {
        // All three steps write without refresh, except that addTransformClip updates its own
        // filter; the optional clip.update below pushes the rest together.
        applyTransformRect(media, false);
        // Rewrites the same movit.transform parameters through setVideoClip once the crop points
        // are set.
        setClipTransform(media);
        addTransformClip(media);
        if (update) {
            Clip clip = this.editor.getClip(parseIntOrDefault(media.getId()));
            if (clip != null) {
                clip.update();
            }
        }
    }

    /**
     * The clip is refreshed even when mlstEffect is empty and nothing was written.
     */
    public void updateEffects(MediaData media) {
        applyEffects(media);
        Clip clip = this.editor.getClip(parseIntOrDefault(media.getId()));
        if (clip != null) {
            clip.update();
        }
    }

    /**
     * isOrderEffect is true through applyStickersOnly and false through applyStickersWithoutOrder;
     * the helper's result is returned as is.
     */
    private boolean prepareEffectStickers(MediaData media, boolean isOrderEffect) {
        return this.effectHelper.addEffect(media, isOrderEffect);
    }

    /**
     * isSelfShoot is passed as bEdit, so it picks keyframe strings over fixed values; bAdd false
     * means nothing is refreshed here.
     */
    private void applyLayerAdjust(MediaData media, boolean isSelfShoot) {
        if (hasLayerAdjust(media)) {
            applyLayerAdjustFilters(media, media.mLayerAdjust, false, isSelfShoot);
        }
    }

    private void applyBgColor(MediaData media, boolean autoUpdate) {
        boolean existed = false;
        // A media missing from mediaList is ignored even if a clip with its id exists.
        if (this.mediaList.indexOf(media) == -1) {
            return;
        }
        Clip clip = this.editor.getClip(parseIntOrDefault(media.getId()));
        if (clip != null) {
            Filter filter = clip.findFilter(this.colorChangeFilterName);
            if (filter == null) {
                filter = clip.createFilter(this.colorChangeFilterName);
                existed = false;
            } else {
                existed = true;
            }
            // A null from createFilter ends the call with nothing written.
            if (filter == null) {
                return;
            }
            // Color.parseColor accepts #RRGGBB, #AARRGGBB or a colour name and throws
            // IllegalArgumentException on anything else; colorToRgb turns the int into the three
            // values written as r, g and b.
            double[] rgb = Tools.colorToRgb(android.graphics.Color.parseColor(media.bgColor));
            filter.setDouble("r", rgb[0]);
            filter.setDouble("g", rgb[1]);
            filter.setDouble("b", rgb[2]);
            // A filter that was already on the clip is refreshed alone; a newly created one is
            // pushed by refreshing the whole clip instead.
            if (autoUpdate) {
                if (existed) {
                    filter.update();
                } else {
                    clip.update();
                }
            }
        }
    }

    /**
     * Shares movit.transform with the transform and crop writers but sets only direction, so
     * rotation and the rect keep their values.
     */
    private void applyMirrorDirection(MediaData media, boolean autoUpdate) {
        boolean existed = false;
        if (this.mediaList.indexOf(media) == -1) {
            return;
        }
        Clip clip = this.editor.getClip(parseIntOrDefault(media.getId()));
        if (clip != null) {
            Filter filter = clip.findFilter("movit.transform");
            if (filter == null) {
                filter = clip.createFilter("movit.transform");
            } else {
                existed = true;
            }
            if (filter == null) {
                return;
            }
            // Written as decimal text, e.g. 1 becomes "1".
            filter.set("direction", "" + media.mirrorDirection);
            if (autoUpdate) {
                if (existed) {
                    filter.update();
                } else {
                    clip.update();
                }
            }
        }
    }

    /**
     * Writes rotation, the formatted centre and scale rect, and all crop parameters into
     * movit.transform.
     */
    private void applyTransformRect(MediaData media, boolean autoUpdate) {
        if (this.mediaList.indexOf(media) == -1) {
            return;
        }
        Clip clip = this.editor.getClip(parseIntOrDefault(media.getId()));
        if (clip != null) {
            Filter filter = clip.findFilter("movit.transform");
            boolean existed;
            if (filter == null) {
                filter = clip.createFilter("movit.transform");
                existed = false;
            } else {
                existed = true;
            }
            if (filter == null) {
                return;
            }
            float angle = media.mAngle;
            filter.setDouble("rotate_degree", angle);
            String transformRect = formatTransformRect(media);
            filter.set("transform_rect", transformRect);
            if (ImageUtils.isYuvLibAvailableCheck() && media.path.contains("test_a")) {
                filter.setDouble("mark_test", 34.0);
                Logger2.d("dev02", "210804c-ClipEditor-setVideoRotateImpl--mAngle->" + angle + "-update->" + autoUpdate + "-had->" + existed);
            }
            Logger2.d("dev02", "200427c-ClipEditor-setVideoRotateImpl--mAngle->" + angle + "-transform_rect_str->" + transformRect);
            // Values are paired with ConvertDataUtils.transform_params by position, so this order
            // of 18 values must match that name array.
            float[] params = {media.transform_clip_left, media.transform_clip_top, media.transform_clip_right, media.transform_clip_bottom, media.transform_clip_center_x, media.transform_clip_center_y, media.clipPointLeftTop_x, media.clipPointLeftTop_y, media.clipPointRightTop_x, media.clipPointRightTop_y, media.clipPointLeftBottom_x, media.clipPointLeftBottom_y, media.clipPointRightBottom_x, media.clipPointRightBottom_y, media.clipWidth, media.clipHeight, media.transform_clip_width_origin, media.transform_clip_height_origin};
            // Stops at the shorter of the two arrays, so surplus names or values are dropped
            // without an index error.
            for (int i = 0; i < params.length && i < ConvertDataUtils.transform_params.length; i++) {
                // Each float is written as Java text, e.g. 0.25f becomes "0.25".
                filter.set(ConvertDataUtils.transform_params[i], "" + params[i]);
            }
            if (autoUpdate) {
                if (existed) {
                    filter.update();
                } else {
                    clip.update();
                }
            }
        }
    }

    private void applyTransformToFilter(MediaData media, Clip clip, boolean autoUpdate, String filterName) {
        Filter filter = clip.findFilter(filterName);
        boolean existed;
        if (filter == null) {
            filter = clip.createFilter(filterName);
            existed = false;
        } else {
            existed = true;
        }
        if (filter == null) {
            return;
        }
        float angle = media.mAngle;
        filter.setDouble("rotate_degree", angle);
        String transformRect = formatTransformRect(media);
        filter.set("transform_rect", transformRect);
        Logger2.d("dev02", "200427c-ClipEditor-setVideoRotateImpl--mAngle->" + angle + "-transform_rect_str->" + transformRect);
        float[] params = {media.transform_clip_left, media.transform_clip_top, media.transform_clip_right, media.transform_clip_bottom, media.transform_clip_center_x, media.transform_clip_center_y, media.clipPointLeftTop_x, media.clipPointLeftTop_y, media.clipPointRightTop_x, media.clipPointRightTop_y, media.clipPointLeftBottom_x, media.clipPointLeftBottom_y, media.clipPointRightBottom_x, media.clipPointRightBottom_y, media.clipWidth, media.clipHeight, media.transform_clip_width_origin, media.transform_clip_height_origin};
        for (int i = 0; i < params.length && i < ConvertDataUtils.transform_params.length; i++) {
            filter.set(ConvertDataUtils.transform_params[i], "" + params[i]);
        }
        if (autoUpdate) {
            if (existed) {
                filter.update();
            } else {
                clip.update();
            }
        }
    }

    private void applyKenBurns(MediaData media, boolean autoUpdate) {
        boolean existed = false;
        media.focusType = media.focusType;
        media.focusIntensity = media.focusIntensity;
        Clip clip = this.editor.getClip(parseIntOrDefault(media.getId()));
        if (clip != null) {
            Filter filter = clip.findFilter("movit.ken_burns");
            if (filter == null) {
                filter = clip.createFilter("movit.ken_burns");
                existed = false;
            } else {
                existed = true;
            }
            // Every focusType from -1 up is written, -1 included, while hasFocus admits only 0 and
            // up; so setFocus can write type -1 but the batch path never does.
            if (media.focusType >= -1) {
                filter.setInt("type", media.focusType);
                filter.setDouble("intensity", (double) media.focusIntensity);
                filter.setDouble("offset0", 0.0d);
                filter.setDouble("offset1", 1.0d);
            }
            if (autoUpdate) {
                if (existed) {
                    filter.update();
                } else {
                    clip.update();
                }
            }
        }
    }

    public void onMediaUpdated(MediaData mediaData) {
    }

    /**
     * Returns what checkEffectReady reports, with isModifyEffect true and isSelfShoot passed on
     * unchanged.
     */
    public boolean applyEffects(MediaData active, boolean isSelfShoot) {
        return checkEffectReady(active, isSelfShoot, true);
    }

    public boolean checkEffectReady(MediaData active, boolean isSelfShoot, boolean isModifyEffect) {
        return true;
    }

    /**
     * Returns 0 when no clip matches, the same value as a clip whose audio index is 0.
     */
    public int getAudioIndex(MediaData mediaData) {
        Clip clip = this.editor.getClip(parseIntOrDefault(mediaData.getId()));
        if (clip != null) {
            return clip.getAudioIndex();
        }
        return 0;
    }

    public void setClipTiming(MediaData media, boolean autoUpdate) {
        if (this.mediaList.indexOf(media) == -1) {
            return;
        }
        Clip clip = this.editor.getClip(parseIntOrDefault(media.getId()));
        if (clip != null) {
            // Loop mode is set only for looping media.
            if (media.bLoop) {
                long originalDuration = media.during_original_fixed;
                if (originalDuration > 0L) {
                    // The third argument is the looped length over the source length, floored at
                    // 1: duratioin 6000 on a source of 3000 gives 2.0, while 1500 gives 0.5, which
                    // becomes 1.0.
                    float loopRatio = (float) media.duratioin / originalDuration;
                    clip.setLoopMode(true, false, !(loopRatio < 1.0F) ? loopRatio : 1.0F);
                } else {
                    // With no source length above 0, -1.0 is passed in place of a ratio.
                    clip.setLoopMode(true, false, -1.0);
                }
            }
            // beginTime and endTime are turned into frame indices; autoUpdate is handed on, so the
            // engine refreshes here only on request.
            clip.setInAndOut(ConvertDataUtils.convertFrameIndex(media.beginTime),
                    ConvertDataUtils.convertFrameIndex(media.endTime), autoUpdate);
        }
        // Only the refreshing path reapplies mlstEffect, passing autoUpdate (true here) as
        // isSelfShoot.
        if (autoUpdate && !media.mlstEffect.isEmpty()) {
            applyEffects(media, autoUpdate);
        }
    }

    /**
     * dbSpeed goes straight to the clip; as in setClipTiming, a refreshing call then reapplies
     * mlstEffect.
     */
    public void setSpeed(MediaData media, boolean autoUpdate) {
        if (this.mediaList.indexOf(media) == -1) {
            return;
        }
        Clip clip = this.editor.getClip(parseIntOrDefault(media.getId()));
        if (clip != null) {
            clip.setSpeed(media.dbSpeed, autoUpdate);
        }
        if (autoUpdate && !media.mlstEffect.isEmpty()) {
            applyEffects(media, autoUpdate);
        }
    }

    /**
     * Refreshing variant; bEdit chooses keyframe intensity strings over a fixed intensity.
     */
    public void setLut(MediaData media, QhLut layerAdjust, boolean bEdit) {
        setLutImpl(media, layerAdjust, true, bEdit);
    }

    /**
     * Writes the LUT with no refresh and no keyframes.
     */
    public void setLutQuiet(MediaData media, QhLut lut) {
        setLutImpl(media, lut, false, false);
    }

    /**
     * Removes only movit.color_filter_small; a movit.filter_tt_test LUT used for gray maps stays
     * on the clip.
     */
    public void removeLutFilter(MediaData mediaData) {
        if (this.mediaList == null) {
            return;
        }
        if (this.mediaList.indexOf(mediaData) == -1) {
            return;
        }
        Clip clipAt = this.editor.getClip(parseIntOrDefault(mediaData.getId()));
        if (clipAt == null) {
            return;
        }
        Filter lutFilter = clipAt.findFilter("movit.color_filter_small");
        if (lutFilter == null || mediaData.qhlut == null) {
            return;
        }
        // The filter id doubles as its index for removeFilter; an empty or non-numeric id skips
        // removal, yet the clip below is still refreshed.
        if (!lutFilter.getId().isEmpty()) {
            int index = parseIntOrDefault(lutFilter.getId());
            if (index >= 0) {
                lutFilter.setRemoveFlag(true);
                clipAt.removeFilter(index);
            }
        }
        clipAt.update();
    }

    /**
     * Goes over every media in the list and removes LUT filters that no longer change the picture.
     */
    public void removeLutFilters() {
        if (this.mediaList == null) {
            return;
        }
        for (MediaData mediaData : this.mediaList) {
            Clip clipAt = this.editor.getClip(parseIntOrDefault(mediaData.getId()));
            if (clipAt != null) {
                Filter lutFilter = clipAt.findFilter("movit.color_filter_small");
                if (lutFilter != null && mediaData.qhlut != null && mediaData.qhlut.sLutPath != null && !mediaData.qhlut.sLutPath.isEmpty()) {
                    // A filter is removed when the LUT path ends in /none.lut, or when its
                    // intensity is 0 with no keyframes; intensity 0.0 with keyframes keeps it.
                    if (mediaData.qhlut.sLutPath.endsWith("/none.lut") || (mediaData.qhlut.getLutIntensity(false) == 0.0d && !mediaData.qhlut.hasKeyFrame())) {
                        if (!lutFilter.getId().isEmpty()) {
                            int index = parseIntOrDefault(lutFilter.getId());
                            if (index >= 0) {
                                lutFilter.setRemoveFlag(true);
                                clipAt.removeFilter(index);
                            }
                        }
                        // Each matching media triggers its own clip.update, so n such media cost n
                        // clip updates.
                        clipAt.update();
                    }
                }
            }
        }
    }

    // Clip and filter ids are numeric indices; -1 when the id is not a number.
    public static int parseIntOrDefault(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            // Catching Exception also covers null, since Integer.parseInt throws
            // NumberFormatException for a null string.
            return -1;
        }
    }

    /**
     * bAdd decides whether anything is refreshed; bEdit decides whether keyframed intensity is
     * written.
     */
    private void setLutImpl(MediaData mediaData, QhLut qhLut, boolean bAdd, boolean bEdit) {
        if (mediaList.indexOf(mediaData) == -1) {
            return;
        }
        // A null LUT or an empty path returns before any filter is touched; removing a LUT is left
        // to removeLutFilter and removeLutFilters.
        if (qhLut == null) {
            return;
        }
        Logger2.i("dev02", "200317l-ClipEditor-setLutImpl-lut.sLutPath->" + qhLut.sLutPath);
        if (TextUtils.isEmpty(qhLut.sLutPath)) {
            return;
        }
        Clip clipAt = this.editor.getClip(parseIntOrDefault(mediaData.getId()));
        if (clipAt != null) {
            // This default type is kept only when ImageUtils.isYuvLibAvailableCheck() is true and
            // the LUT is gray; every other case uses movit.color_filter_small.
            String lutFilterType = "movit.filter_tt_test";
            boolean existed = true;
            if (ImageUtils.isYuvLibAvailableCheck()) {
                if (!TextUtils.isEmpty(qhLut.sLutPath) && qhLut.is_gray) {
                    Logger2.i("-ClipEditor-filter_movit_filter->");
                } else {
                    // When moving to the colour LUT filter, a leftover movit.filter_tt_test is
                    // removed first so the clip does not keep both LUT filter types.
                    Filter testFilter = clipAt.findFilter("movit.filter_tt_test");
                    if (testFilter != null && !testFilter.getId().isEmpty()) {
                        int index = parseIntOrDefault(testFilter.getId());
                        if (index >= 0) {
                            testFilter.setRemoveFlag(true);
                            clipAt.removeFilter(index);
                        }
                    }
                    lutFilterType = "movit.color_filter_small";
                }
            } else {
                lutFilterType = "movit.color_filter_small";
            }
            Filter lutFilter = clipAt.findFilter(lutFilterType);
            if (lutFilter == null) {
                lutFilter = clipAt.createFilter(lutFilterType);
                existed = false;
            }
            if (!TextUtils.isEmpty(qhLut.sLutPath)) {
                lutFilter.set("lut_map", qhLut.sLutPath);
                // Keyframed intensity is used only with bEdit set; getIntesityKeyFrames receives
                // the media's endTime and dbSpeed.
                if (bEdit && qhLut.hasKeyFrame()) {
                    lutFilter.set("intensity", qhLut.getIntesityKeyFrames(mediaData.endTime, mediaData.dbSpeed));
                } else {
                    // The fixed intensity is written as text, e.g. 0.8 becomes "0.8".
                    lutFilter.set("intensity", "" + qhLut.getLutIntensity(false));
                }
                lutFilter.setInt("is_gray", qhLut.is_gray ? 1 : 0);
                // disable is reset to 0 on every write, so a LUT filter turned off through
                // setFiltersDisabled is switched back on.
                lutFilter.setInt("disable", 0);
            }
            // An existing filter is refreshed alone; a new one goes through clip.update.
            if (bAdd) {
                if (existed) {
                    lutFilter.update();
                } else {
                    clipAt.update();
                }
            }
        }
    }

    /**
     * Runs timing, transform, mirror, interlude colour, LUT, layer adjust, focus, effects, shake,
     * volume, crop, animation, template effects and clip part in that order. Each step writes with
     * refresh off except addTransformClip, which updates its own filter. update decides whether a
     * final clip.update follows.
     */
    public void applyAllEffects(MediaData mediaData, boolean update) {
        applyTiming(mediaData);
        applyTransform(mediaData);
        applyMirror(mediaData);
        applyInterludeColor(mediaData);
        applyLut(mediaData);
        // true goes in as bEdit, so keyframed adjustments are written as keyframe strings.
        applyLayerAdjust(mediaData, true);
        applyFocus(mediaData);
        applyEffects(mediaData);
        applyShake(mediaData);
        applyVolume(mediaData);
        setClipTransform(mediaData);
        applyAnimFilter(mediaData);
        resetEffects(mediaData);
        addTransformClip(mediaData);
        if (update) {
            Clip clip = this.editor.getClip(parseIntOrDefault(mediaData.getId()));
            if (clip != null) {
                clip.update();
            }
        }
    }

    public boolean applyStickersOnly(MediaData media) {
        return prepareEffectStickers(media, true);
    }

    public boolean applyStickersWithoutOrder(MediaData media) {
        return prepareEffectStickers(media, false);
    }

    /**
     * The third argument becomes bEdit and not a refresh flag: it only picks keyframe strings over
     * fixed values, and nothing is refreshed.
     */
    public void setLayerAdjustQuiet(MediaData media, QhLayerAdjustWrapper layerAdjust, boolean autoUpdate) {
        applyLayerAdjustFilters(media, layerAdjust, false, autoUpdate);
    }

    /**
     * Refreshing variant; here too the last argument is passed as bEdit.
     */
    public void setLayerAdjust(MediaData media, QhLayerAdjustWrapper layerAdjust, boolean autoUpdate) {
        applyLayerAdjustFilters(media, layerAdjust, true, autoUpdate);
    }


    /**
     * For each media with a clip, removes adjustment filters whose values are 0 and have no
     * keyframes.
     */
    public void removeLayerAdjustFilters() {
        if (this.mediaList == null) {
            return;
        }
        for (MediaData mediaData : this.mediaList) {
            Clip clipAt = this.editor.getClip(parseIntOrDefault(mediaData.getId()));
            if (clipAt != null && mediaData.mLayerAdjust != null) {
                HashMap<QhLayerAdjust, Double> mapLayerAdjust = mediaData.mLayerAdjust.getMapLayerAdjust();
                HashMap<QhLayerAdjust, QhIntensityKeyFrame> mapLayerAdjustForKeyFrames = mediaData.mLayerAdjust.getMapLayerAdjustForKeyFrames();
                // Stays true unless an adjustment other than grain or sharpen has a non-zero value
                // or keyframes; an empty map leaves it true, so movit.layer_adjust is removed.
                boolean allCleared = true;
                for (Map.Entry<QhLayerAdjust, Double> entry : mapLayerAdjust.entrySet()) {
                    if (entry.getValue() != null) {
                        entry.getKey().name().toLowerCase();
                        // Counts as keyframed only when the keyframe map holds a non-null entry
                        // for this adjustment that reports keyframes.
                        boolean hasKeyFrame = mapLayerAdjustForKeyFrames.containsKey(entry.getKey()) && mapLayerAdjustForKeyFrames.get(entry.getKey()) != null && mapLayerAdjustForKeyFrames.get(entry.getKey()).hasKeyFrame();
                        // Grain and sharpen live in their own filters and are removed one by one
                        // when 0 without keyframes; they never affect allCleared.
                        if (entry.getKey() == QhLayerAdjust.FILM_GRAIN) {
                            if (entry.getValue().doubleValue() == 0.0d && !hasKeyFrame) {
                                Filter grainFilter = clipAt.findFilter("movit.film_grain");
                                if (!(grainFilter == null || grainFilter.getId().isEmpty())) {
                                    int grainFilterId = Integer.parseInt(grainFilter.getId());
                                    if (grainFilterId >= 0) {
                                        grainFilter.setRemoveFlag(true);
                                        clipAt.removeFilter(grainFilterId);
                                        Logger2.d("xxxxxx", "movit.film_grain --- remove");
                                    }
                                }
                            }
                        } else if (entry.getKey() == QhLayerAdjust.SHARPEN) {
                            if (entry.getValue().doubleValue() == 0.0d && !hasKeyFrame) {
                                Filter sharpenFilter = clipAt.findFilter("movit.sharpen");
                                if (!(sharpenFilter == null || sharpenFilter.getId().isEmpty())) {
                                    int sharpenFilterId = Integer.parseInt(sharpenFilter.getId());
                                    if (sharpenFilterId >= 0) {
                                        sharpenFilter.setRemoveFlag(true);
                                        clipAt.removeFilter(sharpenFilterId);
                                        Logger2.d("xxxxxx", "movit.sharpen --- remove");
                                    }
                                }
                            }
                        } else if (entry.getValue().doubleValue() != 0.0d || hasKeyFrame) {
                            allCleared = false;
                        }
                    }
                }
                // The shared movit.layer_adjust filter goes only when every general adjustment is
                // 0 without keyframes; one entry at 0 and another at 0.2 keeps it.
                if (allCleared) {
                    Filter adjustFilter = clipAt.findFilter("movit.layer_adjust");
                    if (!(adjustFilter == null || adjustFilter.getId().isEmpty())) {
                        int adjustFilterId = Integer.parseInt(adjustFilter.getId());
                        if (adjustFilterId >= 0) {
                            adjustFilter.setRemoveFlag(true);
                            clipAt.removeFilter(adjustFilterId);
                            Logger2.d("xxxxxx", "movit.layer_adjust --- remove");
                        }
                    }
                }
                // Every media with a clip and a layer-adjust wrapper gets a clip.update, whether
                // or not anything was removed.
                clipAt.update();
            }
        }
    }

    /**
     * Returns null when the keyframe map is missing or lacks the adjustment; a key that is present
     * may still map to null.
     */
    private QhIntensityKeyFrame getKeyFrame(QhLayerAdjustWrapper layerAdjustWrapper, QhLayerAdjust layerAdjust) {
        if (layerAdjustWrapper.getMapLayerAdjustForKeyFrames() == null || !layerAdjustWrapper.getMapLayerAdjustForKeyFrames().containsKey(layerAdjust))
            return null;

        return layerAdjustWrapper.getMapLayerAdjustForKeyFrames().get(layerAdjust);
    }

    /**
     * 添加带有关键帧 的图层调节
     */
    private void applyLayerAdjustFilters(MediaData mediaData, QhLayerAdjustWrapper layerAdjustWrapper, boolean bAdd, boolean bEdit) {
        if (this.mediaList.indexOf(mediaData) == -1) {
            return;
        }
        Clip clipAt = this.editor.getClip(parseIntOrDefault(mediaData.getId()));
        if (clipAt == null) {
            return;
        }
        String layerAdjustFilterType = "movit.layer_adjust";
        String filmGrainFilterType = "movit.film_grain";
        String sharpenFilterType = "movit.sharpen";
        HashMap<QhLayerAdjust, Double> mapLayerAdjust = layerAdjustWrapper.getMapLayerAdjust();
        // Becomes false once any of the three filters has to be created, which moves the refresh
        // from per-filter updates to one clip.update.
        boolean allExisted = true;
        Filter layerAdjustFilter = null;
        Filter filmGrainFilter = null;
        Filter sharpenFilter = null;
        for (Map.Entry<QhLayerAdjust, Double> entry : mapLayerAdjust.entrySet()) {
            if (entry.getValue() != null) {
                // The enum name in lower case is the parameter name on movit.layer_adjust; only
                // DISPERSION is renamed, to prism.
                String lowerCase = entry.getKey().name().toLowerCase();
                QhIntensityKeyFrame keyFrame = getKeyFrame(layerAdjustWrapper, entry.getKey());
                if (entry.getKey() == QhLayerAdjust.FILM_GRAIN) {
                    // Grain and sharpen each get their own filter with a single intensity
                    // parameter.
                    filmGrainFilter = clipAt.findFilter(filmGrainFilterType);
                    if (filmGrainFilter == null) {
                        filmGrainFilter = clipAt.createFilter(filmGrainFilterType);
                        allExisted = false;
                    }
                    if (bEdit && keyFrame != null && keyFrame.hasKeyFrame()) {
                        filmGrainFilter.set("intensity", keyFrame.getIntesityKeyFrames(mediaData.endTime, mediaData.dbSpeed));
                    } else {
                        // Dividing by 1.0 unboxes the Double into a double, so 0.5 is written as
                        // "0.5".
                        filmGrainFilter.set("intensity", "" + entry.getValue() / 1.0d);
                    }
                } else if (entry.getKey() == QhLayerAdjust.SHARPEN) {
                    sharpenFilter = clipAt.findFilter(sharpenFilterType);
                    if (sharpenFilter == null) {
                        sharpenFilter = clipAt.createFilter(sharpenFilterType);
                        allExisted = false;
                    }
                    if (bEdit && keyFrame != null && keyFrame.hasKeyFrame()) {
                        sharpenFilter.set("intensity", keyFrame.getIntesityKeyFrames(mediaData.endTime, mediaData.dbSpeed));
                    } else {
                        sharpenFilter.set("intensity", "" + entry.getValue() / 1.0d);
                    }
                } else {
                    if (entry.getKey() == QhLayerAdjust.DISPERSION) {
                        lowerCase = "prism";
                    }
                    // The shared filter is looked up once and reused for every further general
                    // adjustment in the map.
                    if (layerAdjustFilter == null) {
                        layerAdjustFilter = clipAt.findFilter(layerAdjustFilterType);
                    }
                    if (layerAdjustFilter == null) {
                        layerAdjustFilter = clipAt.createFilter(layerAdjustFilterType);
                        allExisted = false;
                    }
                    // Keyframe strings replace fixed values only when bEdit is set and the
                    // adjustment has keyframes.
                    if (bEdit && keyFrame != null && keyFrame.hasKeyFrame()) {
                        layerAdjustFilter.set(lowerCase, keyFrame.getIntesityKeyFrames(mediaData.endTime, mediaData.dbSpeed));
                    } else {
                        layerAdjustFilter.set(lowerCase, "" + entry.getValue());
                    }
                }
            }
        }
        // Only filters touched in the loop are non-null here, so entries with null values or
        // absent kinds cause no update.
        if (bAdd) {
            if (allExisted) {
                if (layerAdjustFilter != null) {
                    layerAdjustFilter.update();
                }
                if (filmGrainFilter != null) {
                    filmGrainFilter.update();
                }
                if (sharpenFilter != null) {
                    sharpenFilter.update();
                }
            } else {
                clipAt.update();
            }
        }
    }

    /**
     * Unlike applyAllEffects, the transform and focus steps refresh at once while the rest write
     * quietly; mirror, LUT, layer adjust, shake, volume and animation are not rewritten.
     */
    public void refreshClipAll(MediaData mediaData, boolean update) {

        applyTransformRect(mediaData, true);
        setClipTiming(mediaData, false);
        setFocus(mediaData);
        applyEffects(mediaData, false);
        // Called without the hasPitchShift test, so a pitchshift of -1 deletes an existing
        // soundtouch filter.
        setPitchShift(mediaData, false);
        setSpeed(mediaData, false);
        resetEffects(mediaData);
        addTransformClip(mediaData);
        if (update) {
            Clip clipAt = this.editor.getClip(parseIntOrDefault(mediaData.getId()));
            if (clipAt != null) {
                clipAt.update();
            }
        }
    }

    /**
     * Sets disable on each named filter of the clip; bAlog true turns them on and false turns them
     * off.
     */
    public void setFiltersDisabled(MediaData mediaData, boolean bAlog, List<String> filterList) {
        if (filterList == null) {
            return;
        }
        if (filterList.size() == 0) {
            return;
        }
        if (this.mediaList.indexOf(mediaData) == -1) {
            return;
        }
        int clipIndex = parseIntOrDefault(mediaData.getId());
        Clip curClip = this.editor.getClip(clipIndex);
        if (curClip != null) {
            for (String filterName : filterList) {
                if (!TextUtils.isEmpty(filterName)) {
                    Filter clipFilter = curClip.findFilter(filterName);
                    if (clipFilter != null) {
                        int disable = 1;
                        if (bAlog) {
                            disable = 0;
                        }
                        clipFilter.setInt("disable", disable);
                        // Each found filter is refreshed on its own; empty names and names
                        // matching no filter are skipped.
                        clipFilter.update();
                    }
                }
            }
        }
        // The editor is refreshed even when the media has no clip.
        this.editor.refresh();
    }

    /**
     * Has no mediaList check, so any media whose id maps to a clip is changed.
     */
    public void setPitchShift(MediaData mediaData, boolean bUpdate) {
        Clip curClip = editor.getClip(parseIntOrDefault(mediaData.getId()));
        if (curClip == null) {
            return;
        }
        Filter soundTouchFilter = curClip.findFilter("soundtouch");
        if (mediaData.pitchshift != -1) {
            if (soundTouchFilter == null) {
                soundTouchFilter = curClip.createFilter("soundtouch");
                // addFilter is called only when bUpdate is set; otherwise the filter is just
                // created.
                if (bUpdate) {
                    curClip.addFilter(soundTouchFilter);
                }
            }
            if (soundTouchFilter != null) {
                // pitchshift is written in its text form.
                soundTouchFilter.set("pitch", "" + mediaData.pitchshift);
                if (bUpdate) {
                    soundTouchFilter.update();
                }
            }
        } else if (soundTouchFilter != null) {
            // A pitchshift of -1 deletes an existing soundtouch filter right away, whatever
            // bUpdate is.
            soundTouchFilter.delete();
        }
    }

    /**
     * volume -1 leaves media.volume as stored; other values are saved to the media.
     */
    public void setVolume(MediaData mediaData, int volume, boolean bUpdate) {
        Clip curClip = editor.getClip(parseIntOrDefault(mediaData.getId()));
        if (curClip != null) {
            Filter volumeFilter = curClip.findFilter("volume");
            if (volumeFilter == null) {
                volumeFilter = curClip.createFilter("volume");
                if (bUpdate) {
                    curClip.addFilter(volumeFilter);
                }
            }
            if (volumeFilter != null) {
                // Volume 0 mutes with gain 0 and an empty level string instead of building a
                // level.
                if (mediaData.volume == 0) {
                    volumeFilter.setInt("gain", 0);
                    volumeFilter.set("level", "");
                } else {
                    // AudioEditor.buildMediaVolumeString builds the level from the media, so it
                    // uses the volume stored before this call.
                    String volumeLevel = AudioEditor.buildMediaVolumeString(mediaData);
                    volumeFilter.set("level", volumeLevel);
                    Logger2.i("dev02", "ClipEditor-updateAudioVolumeImpl-volumeLevel->" + volumeLevel);
                }
                // The argument is stored only after the filter has been written.
                if (volume != -1) {
                    mediaData.volume = volume;
                }
                if (bUpdate) {
                    volumeFilter.update();
                }
            }
        }
    }



    //跟新clip
    public void setClipTransform(MediaData mediaData) {
        // setVideoClip runs without refresh, and only once clipPointLeftTop_x differs from
        // -10000.0f.
        if (mediaData.clipPointLeftTop_x != -10000.0f) {
            setVideoClip(mediaData, false);
        }
    }


    /**
     * Writes the same movit.transform parameters as applyTransformRect; bUpdate chooses between
     * filter.update and clip.update.
     */
    public void setVideoClip(MediaData mediaData, boolean bUpdate) {
        boolean existed = false;
        if (this.mediaList.indexOf(mediaData) == -1) {
            return;
        }
        int clipIndex = parseIntOrDefault(mediaData.getId());
        Clip curClip = this.editor.getClip(clipIndex);
        if (curClip != null) {
            Filter transformFilter = curClip.findFilter("movit.transform");
            if (transformFilter == null) {
                transformFilter = curClip.createFilter("movit.transform");
            } else {
                existed = true;
            }
            if (transformFilter != null) {
                float angle = mediaData.mAngle;
                transformFilter.setDouble("rotate_degree", (double) angle);
                String transform_rect_str = formatTransformRect(mediaData);
                transformFilter.set("transform_rect", transform_rect_str);
                Logger2.d("dev02", "200427c-ClipEditor-setVideoClip--mAngle->" + angle + "-transform_rect_str->" + transform_rect_str);
                float[] params = {mediaData.transform_clip_left, mediaData.transform_clip_top, mediaData.transform_clip_right, mediaData.transform_clip_bottom, mediaData.transform_clip_center_x, mediaData.transform_clip_center_y, mediaData.clipPointLeftTop_x, mediaData.clipPointLeftTop_y, mediaData.clipPointRightTop_x, mediaData.clipPointRightTop_y, mediaData.clipPointLeftBottom_x, mediaData.clipPointLeftBottom_y, mediaData.clipPointRightBottom_x, mediaData.clipPointRightBottom_y, mediaData.clipWidth, mediaData.clipHeight, mediaData.transform_clip_width_origin, mediaData.transform_clip_height_origin};
                int length = params.length;
                // There are 18 values; when the name array is shorter, the extra values are
                // skipped.
                for (int i = 0; i < length && i < ConvertDataUtils.transform_params.length; i++) {
                    transformFilter.set(ConvertDataUtils.transform_params[i], params[i] + "");
                }
                Logger2.i("dev02", "210524t-ClipEditor-setVideoClip-b\n-update->" + bUpdate + "-had->" + existed);
            }
            if (bUpdate) {
                if (existed) {
                    if (transformFilter != null) {
                        transformFilter.update();
                    }
                } else {
                    curClip.update();
                }
            }
        }
    }

    public void addTransformClip(MediaData mediaData) {
        Logger2.i(Logger2.disabled ? "" : "210729q-ClipEditor-add_transform_clip" + "-clip_part->" + mediaData.clip_part);
        // Media without clip_part get nothing, although the log call above still runs.
        if (!mediaData.clip_part) {
            return;
        }
        String detail = "";
        // The detail text is built only while logging is on; when it is off, an empty string is
        // logged.
        if (!Logger2.disabled) {
            String separator = "\n";
            detail = "210729q-ClipEditor-add_transform_clip";
            detail = detail + separator + "-mAngle->" + mediaData.mAngle;
            detail = detail + separator + "-transform_clip_left->" + mediaData.transform_clip_left;
            detail = detail + separator + "-transform_clip_top->" + mediaData.transform_clip_top;
            detail = detail + separator + "-transform_clip_right->" + mediaData.transform_clip_right;
            detail = detail + separator + "-transform_clip_bottom->" + mediaData.transform_clip_bottom;

            detail = detail + separator + "-clipPointLeftTop_x->" + mediaData.clipPointLeftTop_x;
            detail = detail + separator + "-clipPointLeftTop_y->" + mediaData.clipPointLeftTop_y;
            detail = detail + separator + "-clipPointRightTop_x->" + mediaData.clipPointRightTop_x;
            detail = detail + separator + "-clipPointRightTop_y->" + mediaData.clipPointRightTop_y;

            detail = detail + separator + "-clipPointLeftBottom_x->" + mediaData.clipPointLeftBottom_x;
            detail = detail + separator + "-clipPointLeftBottom_y->" + mediaData.clipPointLeftBottom_y;
            detail = detail + separator + "-clipPointRightBottom_x->" + mediaData.clipPointRightBottom_x;
            detail = detail + separator + "-clipPointRightBottom_y->" + mediaData.clipPointRightBottom_y;

            detail = detail + "\n";
        }
        Logger2.i(detail);
        Clip clip = this.editor.getClip(parseIntOrDefault(mediaData.getId()));
        if (clip == null) {
            return;
        }
        Filter filter = clip.findFilter("movit.transform_clip");
        if (filter == null) {
            // This is the only createFilter call in the class with a second argument, here true.
            filter = clip.createFilter("movit.transform_clip", true);
        }
        if (filter != null) {
            filter.set("clip_mark", "1.0");
            // Only the left-top and right-bottom corners are sent, while movit.transform receives
            // all four.
            String[] pointNames = {"clipPointLeftTop_x", "clipPointLeftTop_y", "clipPointRightBottom_x", "clipPointRightBottom_y"};
            float[] pointValues = {mediaData.clipPointLeftTop_x, mediaData.clipPointLeftTop_y, mediaData.clipPointRightBottom_x, mediaData.clipPointRightBottom_y};
            for (int index = 0; index < 4; index++) {
                filter.set(pointNames[index], pointValues[index] + "");
            }
            filter.set("rotate", mediaData.mAngle + "");
            filter.set("clip_color", mediaData.bgColor);
            // The background track colour goes as a decimal int string, e.g. 0xFF000000 gives
            // "-16777216".
            filter.set("bg_color", this.editor.getBgTrackColor() + "");
            Logger2.i(!Logger2.disabled
                    ? "210729q-ClipEditor-add_transform_clip\n-getBgTrackColor->" + Integer.toHexString(this.editor.getBgTrackColor()) + "\n"
                    : "");
            if (ImageUtils.isYuvLibAvailableCheck() && mediaData.path.contains("test_a")) {
                filter.set("clip_mark", "11.0");
                Logger2.d("dev02", "210804c-ClipEditor-add_transform_clip--media.mAngle->" + mediaData.mAngle);
            }
            // The filter is refreshed on every call that gets this far, so batch callers still see
            // this step applied.
            filter.update();
        }
    }

    /**
     * Writes an old-style sticker and refreshes it at once.
     */
    public void addSticker(EffectSticker itemEffect) {
        this.effectHelper.addOldEffect(itemEffect, true);
    }

    /**
     * Hands the filter to effectHelper.removeFilterEffect, the same call updateEffectFilter makes
     * for filters without a project bean.
     */
    public void addEffectFilter(QhEffectFilter effectFilter) {
        this.effectHelper.removeFilterEffect(effectFilter);
    }

    /**
     * With no effectProjectBean the sticker takes the old-effect path, otherwise materialHelper's
     * path with modify on.
     */
    public void addEffectSticker(QhEffectFilter qhEffectFilter, EffectSticker itemEffect) {
        if (qhEffectFilter.effectProjectBean == null) {
            this.effectHelper.addOrUpdateOldEffect(itemEffect, true);
        } else {
            // Resolves to the three-argument overload, which calls applyStickerEffectsWithFlag.
            applyStickerEffect(itemEffect, qhEffectFilter, true);
        }
    }


    /**
     * Null media is ignored; otherwise the template effects are written and refreshed.
     */
    public void addTemplateEffects(MediaData mediaData) {
        if (mediaData == null) {
            return;
        }
        this.effectHelper.addOrUpdateTemplateEffects(mediaData, true);
    }

    private void applyStickerEffect(QhEffectFilter qhEffectFilter, EffectSticker itemEffect) {
        this.materialHelper.applyStickerEffects(this.effectHelper, qhEffectFilter, itemEffect);
    }

    /**
     * Same dispatch as addEffectSticker, but the caller picks isModifyEffect and a null filter is
     * ignored.
     */
    public void setEffectSticker(EffectSticker effectSticker, QhEffectFilter qhEffectFilter, boolean isModifyEffect) {
        if (qhEffectFilter == null) {
            return;
        }
        if (qhEffectFilter.effectProjectBean == null) {
            this.effectHelper.addOrUpdateOldEffect(effectSticker, isModifyEffect);
        } else {
            this.applyStickerEffect(effectSticker, qhEffectFilter, isModifyEffect);
        }
    }

    private void applyStickerEffect(EffectSticker itemEffect, QhEffectFilter qhEffectFilter, boolean isModifyEffect) {
        this.materialHelper.applyStickerEffectsWithFlag(itemEffect, this.effectHelper, qhEffectFilter, isModifyEffect);
    }

    /**
     * Refreshing counterpart of applyAnimFilter, using the filter given by the caller instead of
     * the media's own.
     */
    public void updateAnimFilter(MediaData mediaData, QhVideoAnimFilter animFilter) {
        this.animHelper.updateOrAddAnimFilter(mediaData, animFilter, true);
    }

    /**
     * Filters without a project bean go to effectHelper for removal; project-based ones are
     * applied again through materialHelper.
     */
    public void updateEffectFilter(QhEffectFilter qhEffectFilter) {
        if (qhEffectFilter == null) {
            return;
        }
        if (qhEffectFilter.effectProjectBean == null) {
            this.removeEffectFilter(qhEffectFilter);
        } else {
            this.applyEffectProject(qhEffectFilter);
        }
    }

    /**
     * Non-pro shake; the result of setShakeFilter is returned.
     */
    public boolean setShakeEffect(MediaData mediaData, boolean autoUpdate) {
        return setShakeFilter(mediaData, autoUpdate, false);
    }

    public boolean setShakeFilter(MediaData mediaData, boolean autoUpdate, boolean bPro) {
        Clip clipAt = this.editor.getClip(parseIntOrDefault(mediaData.getId()));
        if (clipAt != null) {
            boolean existed;
            boolean secondExisted = false;
            Filter shakeFilter = clipAt.findFilter("movit.shake");
            if (shakeFilter == null) {
                shakeFilter = clipAt.createFilter("movit.shake");
                existed = false;
            } else {
                existed = true;
            }
            Filter secondShakeFilter = clipAt.findFilter("movit.shake");
            if (secondShakeFilter == null) {
                secondShakeFilter = clipAt.createFilter("movit.shake");
            } else {
                secondExisted = true;
            }
            // ShakeEffectConfigurator writes the media's shake settings into both filters, with
            // bPro passed through.
            new ShakeEffectConfigurator().applyShake(shakeFilter, secondShakeFilter, mediaData, bPro);
            // Filters that were already there are refreshed one by one; the clip is refreshed only
            // when neither existed.
            if (autoUpdate) {
                if (existed) {
                    shakeFilter.update();
                }
                if (secondExisted) {
                    secondShakeFilter.update();
                }
                if (!secondExisted && !existed) {
                    clipAt.update();
                }
            }
        }
        // The result is true whether or not a clip was found.
        return true;
    }

    /**
     * Old-effect write, with the caller choosing whether to refresh.
     */
    public void setPuase(EffectSticker itemEffect, boolean update) {
        this.effectHelper.addOrUpdateOldEffect(itemEffect, update);
    }

    /**
     * Passes the filter to animHelper.removeAnimFilter.
     */
    public void setAnimFilter(MediaData mediaData, QhVideoAnimFilter animFilter) {
        this.animHelper.removeAnimFilter(mediaData, animFilter);
    }

    /**
     * The time is taken relative to the media's beginTime before conversion at QhElement.FPS and
     * cast to int; a time before beginTime gives a negative offset.
     */
    public static int toFrameIndex(long timeMs, MediaData mediaData) {
        return (int) QhElement.ms_to_frame(timeMs - mediaData.beginTime, QhElement.FPS);
    }

    /**
     * Gives the bitmap to the clip; media outside mediaList or without a clip are ignored.
     */
    public void setFrameBitmap(MediaData mediaData, Bitmap bitmap) {
        if (this.mediaList.indexOf(mediaData) == -1) {
            return;
        }
        Clip clip = this.editor.getClip(parseIntOrDefault(mediaData.getId()));
        if (clip != null) {
            clip.setClipFrameBitmap(bitmap);
        }
    }


}
