/*
 * Decodes the bitmaps, nine-patches and one drawable that the frame-slide views draw, and
 * publishes them as public static fields shared by every caller. The single method,
 * loadResources(Context), checks and raises the loaded flag, then decodes each drawable resource
 * with BitmapFactory and, for stretchable images, wraps the decoded bitmap and its nine-patch
 * chunk in a NinePatch. Callers must run loadResources before reading the fields, since every
 * resource field starts null and iconWidth and iconHeight start at 0. A patch field stays null
 * whenever its bitmap failed to decode or came back without a chunk, so code that draws it has to
 * check for null.
 */
package com.media.editor.view.frameslide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import com.media.editor.R;
import com.media.editor.util.DensityUtils;

/**
 * FrameSlideResources，帧滑动视图公用的图片资源
 *
 */
public class FrameSlideResources {
    /**
     * Raised before any decoding starts, so once one call has begun, every later call returns at
     * once. Because the field is public and not final, setting it back to false makes the next
     * call decode everything again and replace the fields it assigns.
     */
    public static boolean loaded = false; // true:如果加载过了，不再加载
    /**
     * Built from cutFrameAlarmIcon near the end of loadResources; null until then, and left null
     * if that bitmap carries no nine-patch chunk.
     */
    public static NinePatch cutFrameAlarmPatch;
    public static NinePatch limitPatch;
    /**
     * The line patches are built from bitmaps decoded into locals; unlike the overlay patches, no
     * field of this class keeps their source bitmaps.
     */
    public static NinePatch stickerLinePatch; // 贴纸线
    public static NinePatch subtitleLinePatch; // 文字线
    public static NinePatch pipLinePatch; // 画中画线
    public static NinePatch mosaicLinePatch; // 马赛克线
    public static NinePatch materialsLinePatch; // 素材线
    public static NinePatch soundLinePatch; // 音效线
    /**
     * Overlay bitmaps such as this one are kept next to their NinePatch; the bitmap can be
     * non-null while the matching patch is null, when the decoded image has no chunk.
     */
    public static Bitmap soundOverlay;
    public static NinePatch soundOverlayPatch;
    public static NinePatch recordLinePatch; // 录音线
    public static Bitmap recordOverlay;
    public static NinePatch recordOverlayPatch;
    public static NinePatch effectLinePatch; // 效果线
    public static Bitmap effectOverlay;
    public static NinePatch effectOverlayPatch;
    public static Bitmap mosaicOverlay;
    public static NinePatch mosaicOverlayPatch;
    public static Bitmap materialsOverlay;
    public static NinePatch materialsOverlayPatch;
    public static Bitmap stickerOverlay;
    public static NinePatch stickerOverlayPatch;
    public static Bitmap pipOverlay;
    public static NinePatch pipOverlayPatch;
    /**
     * Decoded from the same drawable as pipOverlay, but in its own decodeResource call, and
     * wrapped into pipOverlayAltPatch by its own guard.
     */
    public static Bitmap pipOverlayAltBitmap;
    public static NinePatch pipOverlayAltPatch;
    public static Bitmap subtitleOverlay;
    public static NinePatch subtitleOverlayPatch;
    public static Bitmap videoOverlay;
    public static NinePatch videoOverlayPatch;

    /**
     * The only resource held as a Drawable rather than a Bitmap; it comes from
     * Resources.getDrawable instead of BitmapFactory.
     */
    public static Drawable blackDot;
    public static Bitmap stickerTextTag;
    public static Bitmap stickerRecordTag;
    public static Bitmap stickerPipTag;
    public static Bitmap stickerTag;
    public static Bitmap stickerMosaicTag;
    public static Bitmap stickerSoundTag;
    public static Bitmap stickerEffectTag;
    /**
     * Serves as the source of limitPatch and stays set here even when no patch could be built from
     * it.
     */
    public static Bitmap limitBitmap;
    public static Bitmap gifHandleIcon;
    public static NinePatch gifHandlePatch;

    /**
     * Source bitmap for selectBorderPatch; the patch is only created when this decodes and carries
     * a chunk.
     */
    public static Bitmap selectBorder;
    public static NinePatch selectBorderPatch; // 选中的边框
    public static NinePatch dragTimeBgPatch; // 拖动时间的背景
    public static Bitmap bkgndHeightIcon; // 背景高度的图标

    public static Bitmap muteOnIcon;
    public static Bitmap volumeIcon;

    public static NinePatch noDropSelPatch;

    public static Bitmap thumbnailReverseIcon;
    public static Bitmap thumbnailKenburnsIcon;
    public static Bitmap thumbnailFilterIcon;
    public static Bitmap thumbnailVideoAnimIcon;
    public static Bitmap thumbnailQualityIcon;
    public static Bitmap thumbnailChangeIcon;
    public static Bitmap thumbnailMuteIcon;
    public static Bitmap thumbnailScaleIcon;

    /**
     * Both icon and patch source: cutFramePatch is constructed over this bitmap, so the two fields
     * share the same pixels.
     */
    public static Bitmap cutFrameIcon;
    public static NinePatch cutFramePatch;
    public static Bitmap cutFrameAlarmIcon;

    /**
     * Its source bitmap lives only in a local of loadResources, so this patch is the only
     * reference this class keeps to it.
     */
    public static NinePatch mainMusicCutPatch;

    public static NinePatch musicCutPatch;

    public static Bitmap creditsThumbnail;
    public static Bitmap creditsAddIcon;

    public static Bitmap speedThumbnail;

    public static Bitmap ksubtitleIcon; // 云字识别图标
    public static Bitmap thumbnailKsubtitleIcon; // 云字识别缩略图标记
    public static NinePatch ksubtitleBgPatch; // 云字识别背景
    public static NinePatch ksubtitleBgOnPatch; // 云字识别背景选中时

    public static Bitmap connectIcon;
    public static Bitmap videoAddFrameIcon;
    public static Bitmap subtitleMarkIcon;
    public static Bitmap stickerMarkIcon;
    public static Bitmap viewBkIcon;
    public static Bitmap recordMarkIcon;
    public static Bitmap pipMarkIcon;
    public static Bitmap mosaicMarkIcon;
    /**
     * Filled from the same drawable as mosaicMarkIcon by a second decode.
     */
    public static Bitmap mosaicMarkIconAlt;
    public static Bitmap soundMarkIcon;
    public static Bitmap effectMarkIcon;

    /**
     * All eight exceed fields are filled from one drawable, each by its own decodeResource call in
     * loadResources.
     */
    public static Bitmap musicExceedOverlay1;
    public static Bitmap musicExceedOverlay2;
    public static Bitmap musicExceedOverlay3;
    public static Bitmap musicExceedOverlay4;
    public static Bitmap musicExceedOverlay5;
    public static Bitmap musicExceedOverlay6;
    public static Bitmap musicExceedOverlay7;
    public static Bitmap musicExceedOverlay8;

    /**
     * Built from a bitmap held only in a local; null if that bitmap lacks a chunk.
     */
    public static NinePatch clipBoundPatch; // 裁剪框所用
    public static NinePatch videoFrameExceedPatch;

    public static Bitmap waveImage;

    public static Bitmap musicDefaultIcon;
    public static Bitmap musicOnIcon;
    public static Bitmap musicMuteIcon;
    public static Bitmap musicChangeIcon;
    public static Bitmap selMaskLeft;
    public static Bitmap selMaskRight;

    public static Bitmap transitionIcon;
    public static Bitmap transitionOnIcon;
    public static Bitmap transitionSignIcon;

    public static Bitmap transformationScanIcon;

    public static Bitmap keysFrameIcon;
    public static Bitmap keysFrameOnIcon;

    /**
     * Not touched by loadResources; it holds 8 from class initialization and, being public and
     * non-final, whatever value other code assigns later.
     */
    public static int defaultSpacing = 8;

    /**
     * Zero until loadResources runs; then set from 24 dp converted by DensityUtils.dipToPx for the
     * context passed in, and iconHeight is computed from the same inputs.
     */
    public static int iconWidth;
    public static int iconHeight;

    /**
     * Decodes every resource in a fixed order on the calling thread, using mContext only for its
     * Resources and for the dp conversion of the icon size. Later calls return at the flag check
     * even when they pass a different Context, so a first call from one screen followed by a call
     * from another keeps the images decoded for the first.
     */
    public static void loadResources(Context mContext) {
        if (loaded) {
            return;
        }
        // Raised before the first decode rather than at the end, so the flag marks that loading
        // was started, not that every field was filled.
        loaded = true;

        // 小圆点
        blackDot = mContext.getResources().getDrawable(R.drawable.blackdot);
        // BitmapFactory.decodeResource returns null when a resource cannot be decoded; plain icon
        // fields like this one are assigned without a check, so they may hold null.
        videoAddFrameIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.frame_videoedit_video_add);
        muteOnIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_video_mute_on);
        volumeIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_function_volume);

        waveImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.wavimg);

        // 变换扫描
        transformationScanIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_function_secondary_transformation_scan);
        // 关键帧
        keysFrameOnIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_function_keys_frame_on);
        keysFrameIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_function_keys_frame);

        // 用于音乐的遮罩
        musicExceedOverlay1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_home_music_on_overlay_exceed);//溢出
        // Same drawable as musicExceedOverlay1; this repeats for fields 2 to 8, one decode each.
        musicExceedOverlay2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_home_music_on_overlay_exceed);//溢出
        musicExceedOverlay3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_home_music_on_overlay_exceed);//溢出
        musicExceedOverlay4 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_home_music_on_overlay_exceed);//溢出
        musicExceedOverlay5 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_home_music_on_overlay_exceed);//溢出
        musicExceedOverlay6 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_home_music_on_overlay_exceed);//溢出
        musicExceedOverlay7 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_home_music_on_overlay_exceed);//溢出
        musicExceedOverlay8 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_home_music_on_overlay_exceed);//溢出

        // 水印图标
        subtitleMarkIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_subtitle);
        stickerMarkIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_sticker);
        viewBkIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.viewbk);
        recordMarkIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_record);
        pipMarkIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_pip);
        mosaicMarkIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_mosaic);
        // Same resource as the line above, decoded again into a separate field.
        mosaicMarkIconAlt = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_mosaic);
        soundMarkIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_sound);
        effectMarkIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_effect);

        // 贴纸标签
        stickerTextTag = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sticker_text_tag);
        stickerRecordTag = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sticker_record_tag);
        stickerPipTag = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sticker_pip_tag);
        stickerTag = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sticker_sticker_tag);
        stickerMosaicTag = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sticker_masix_tag);
        stickerSoundTag = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sticker_sound_tag);
        stickerEffectTag = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sticker_effect_tag);

        // 选中边框
        selectBorder = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.select_border);
        // Both checks matter: decodeResource can return null, and a decoded image may have no
        // nine-patch chunk; in either case the guard skips construction and selectBorderPatch
        // stays null.
        if (selectBorder != null && selectBorder.getNinePatchChunk() != null) {
            // The third NinePatch argument is its optional source name; null passes no name.
            selectBorderPatch = new NinePatch(selectBorder, selectBorder.getNinePatchChunk(), null);
        }

        // 选中时的遮罩
        subtitleOverlay = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_subtitle_on_overlay);
        // Each overlay below follows the same shape: decode into a bitmap field, then wrap it only
        // if it is non-null and carries a chunk.
        if (subtitleOverlay != null && subtitleOverlay.getNinePatchChunk() != null) {
            subtitleOverlayPatch = new NinePatch(subtitleOverlay, subtitleOverlay.getNinePatchChunk(), null);
        }

        stickerOverlay = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_sticker_on_overlay);
        if (stickerOverlay != null && stickerOverlay.getNinePatchChunk() != null) {
            stickerOverlayPatch = new NinePatch(stickerOverlay, stickerOverlay.getNinePatchChunk(), null);
        }

        recordOverlay = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_record_on_overlay);
        if (recordOverlay != null && recordOverlay.getNinePatchChunk() != null) {
            recordOverlayPatch = new NinePatch(recordOverlay, recordOverlay.getNinePatchChunk(), null);
        }

        soundOverlay = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_sound_on_overlay);
        if (soundOverlay != null && soundOverlay.getNinePatchChunk() != null) {
            soundOverlayPatch = new NinePatch(soundOverlay, soundOverlay.getNinePatchChunk(), null);
        }

        pipOverlay = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_pip_on_overlay);
        if (pipOverlay != null && pipOverlay.getNinePatchChunk() != null) {
            pipOverlayPatch = new NinePatch(pipOverlay, pipOverlay.getNinePatchChunk(), null);
        }

        mosaicOverlay = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_mosaic_on_overlay);
        if (mosaicOverlay != null && mosaicOverlay.getNinePatchChunk() != null) {
            mosaicOverlayPatch = new NinePatch(mosaicOverlay, mosaicOverlay.getNinePatchChunk(), null);
        }

        materialsOverlay = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_materials_on_overlay);
        if (materialsOverlay != null && materialsOverlay.getNinePatchChunk() != null) {
            materialsOverlayPatch = new NinePatch(materialsOverlay, materialsOverlay.getNinePatchChunk(), null);
        }

        effectOverlay = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_effect_on_overlay);
        if (effectOverlay != null && effectOverlay.getNinePatchChunk() != null) {
            effectOverlayPatch = new NinePatch(effectOverlay, effectOverlay.getNinePatchChunk(), null);
        }

        limitBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.limit);
        if (limitBitmap != null && limitBitmap.getNinePatchChunk() != null) {
            limitPatch = new NinePatch(limitBitmap, limitBitmap.getNinePatchChunk(), null);
        }

        // From here the line images are decoded into locals; only their NinePatch objects are
        // stored, so a missing chunk leaves the line patch null and the decoded bitmap
        // unreferenced by this class.
        Bitmap stickerLineBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_sticker_line);
        if (stickerLineBitmap != null && stickerLineBitmap.getNinePatchChunk() != null) {
            stickerLinePatch = new NinePatch(stickerLineBitmap, stickerLineBitmap.getNinePatchChunk(), null);
        }
        Bitmap subtitleLineBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_subtitle_line);
        if (subtitleLineBitmap != null && subtitleLineBitmap.getNinePatchChunk() != null) {
            subtitleLinePatch = new NinePatch(subtitleLineBitmap, subtitleLineBitmap.getNinePatchChunk(), null);
        }
        Bitmap pipLineBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_pip_line);
        if (pipLineBitmap != null && pipLineBitmap.getNinePatchChunk() != null) {
            pipLinePatch = new NinePatch(pipLineBitmap, pipLineBitmap.getNinePatchChunk(), null);
        }
        Bitmap mosaicLineBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_mosaic_line);
        if (mosaicLineBitmap != null && mosaicLineBitmap.getNinePatchChunk() != null) {
            mosaicLinePatch = new NinePatch(mosaicLineBitmap, mosaicLineBitmap.getNinePatchChunk(), null);
        }
        Bitmap materialsLineBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_materials_line);
        if (materialsLineBitmap != null && materialsLineBitmap.getNinePatchChunk() != null) {
            materialsLinePatch = new NinePatch(materialsLineBitmap, materialsLineBitmap.getNinePatchChunk(), null);
        }
        Bitmap soundLineBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_sound_line);
        if (soundLineBitmap != null && soundLineBitmap.getNinePatchChunk() != null) {
            soundLinePatch = new NinePatch(soundLineBitmap, soundLineBitmap.getNinePatchChunk(), null);
        }
        Bitmap recordLineBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_record_line);
        if (recordLineBitmap != null && recordLineBitmap.getNinePatchChunk() != null) {
            recordLinePatch = new NinePatch(recordLineBitmap, recordLineBitmap.getNinePatchChunk(), null);
        }
        Bitmap effectLineBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_effect_line);
        if (effectLineBitmap != null && effectLineBitmap.getNinePatchChunk() != null) {
            effectLinePatch = new NinePatch(effectLineBitmap, effectLineBitmap.getNinePatchChunk(), null);
        }

        connectIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.connect);

        bkgndHeightIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bkgndheight);

        transitionIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_video_transition);
        transitionOnIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_video_transition_on);
        transitionSignIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_video_transition_sign);

        // Second decode of the pip overlay drawable, giving a bitmap field and patch of its own
        // alongside pipOverlay and pipOverlayPatch.
        pipOverlayAltBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_mark_pip_on_overlay);
        if (pipOverlayAltBitmap != null && pipOverlayAltBitmap.getNinePatchChunk() != null) {
            pipOverlayAltPatch = new NinePatch(pipOverlayAltBitmap, pipOverlayAltBitmap.getNinePatchChunk(), null);
        }

        videoOverlay = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_video_on_overlay);
        if (videoOverlay != null && videoOverlay.getNinePatchChunk() != null) {
            videoOverlayPatch = new NinePatch(videoOverlay, videoOverlay.getNinePatchChunk(), null);
        }

        selMaskLeft = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.video_edit_sel_mask_left);
        selMaskRight = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.video_edit_sel_mask_right);

        musicDefaultIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_music_default);
        musicOnIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_music_on);
        musicMuteIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_music_mute);
        musicChangeIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_music_change);

        // Width and height are both derived from the same 24 dp input and the same context.
        iconWidth = DensityUtils.dipToPx(mContext, 24f);//单个图标的宽度
        iconHeight = DensityUtils.dipToPx(mContext, 24f);//单个图标的高度

        // 裁剪框所用
        Bitmap clipBoundBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.clip_bound);
        if (clipBoundBitmap != null && clipBoundBitmap.getNinePatchChunk() != null) {
            clipBoundPatch = new NinePatch(clipBoundBitmap, clipBoundBitmap.getNinePatchChunk(), null);
        }

        // Decoded into a local only; videoFrameExceedPatch is the single field this image reaches.
        Bitmap videoFrameExceedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_home_video_frame_exceed);//溢出
        if (videoFrameExceedBitmap != null && videoFrameExceedBitmap.getNinePatchChunk() != null) {
            videoFrameExceedPatch = new NinePatch(videoFrameExceedBitmap, videoFrameExceedBitmap.getNinePatchChunk(), null);
        }

        // Held in a local; dragTimeBgPatch is left null if this bitmap is null or has no chunk.
        Bitmap dragTimeBgBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.drag_time_bg);

        if (dragTimeBgBitmap != null && dragTimeBgBitmap.getNinePatchChunk() != null) {
            dragTimeBgPatch = new NinePatch(dragTimeBgBitmap, dragTimeBgBitmap.getNinePatchChunk(), null);
        }

        // 某些 .9.png 通过 decodeResource(） 后，getNinePatchChunk()为空。
        Bitmap ksubtitleBgBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_video_thumbnail_ksubtitle_bg);
        // When this guard fails, ksubtitleBgPatch stays null; loading carries on with the next
        // resource either way.
        if (ksubtitleBgBitmap != null && ksubtitleBgBitmap.getNinePatchChunk() != null) {
            ksubtitleBgPatch = new NinePatch(ksubtitleBgBitmap, ksubtitleBgBitmap.getNinePatchChunk(), null);
        }

        // Selected-state counterpart of the background above, held in a local and guarded the same
        // way.
        Bitmap ksubtitleBgOnBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_video_thumbnail_ksubtitle_bg_on);
        if (ksubtitleBgOnBitmap != null && ksubtitleBgOnBitmap.getNinePatchChunk() != null) {
            ksubtitleBgOnPatch = new NinePatch(ksubtitleBgOnBitmap, ksubtitleBgOnBitmap.getNinePatchChunk(), null);
        }

        // The main-music and music cut frames are wrapped the same way; neither source bitmap is
        // stored in a field.
        Bitmap mainMusicCutPatchBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_function_main_music_cut_frame);
        if (mainMusicCutPatchBitmap != null && mainMusicCutPatchBitmap.getNinePatchChunk() != null) {
            mainMusicCutPatch = new NinePatch(mainMusicCutPatchBitmap, mainMusicCutPatchBitmap.getNinePatchChunk(), null);
        }

        Bitmap musicCutPatchBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_function_music_cut_frame);
        if (musicCutPatchBitmap != null && musicCutPatchBitmap.getNinePatchChunk() != null) {
            musicCutPatch = new NinePatch(musicCutPatchBitmap, musicCutPatchBitmap.getNinePatchChunk(), null);
        }

        // Source for noDropSelPatch, kept only in this local; the patch stays null without a
        // chunk.
        Bitmap noDropSelBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.video_no_drop_sel_patch);
        if (noDropSelBitmap != null && noDropSelBitmap.getNinePatchChunk() != null) {
            noDropSelPatch = new NinePatch(noDropSelBitmap, noDropSelBitmap.getNinePatchChunk(), null);
        }

        // 缩略图上的标记图标
        thumbnailReverseIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_video_thumbnail_reverse);
        thumbnailKenburnsIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_video_thumbnail_kenburns);
        thumbnailFilterIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_video_thumbnail_filter);
        thumbnailVideoAnimIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_video_thumbnail_video_anim);
        thumbnailQualityIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_video_thumbnail_quality);
        thumbnailChangeIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_video_thumbnail_change);
        thumbnailMuteIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_video_thumbnail_mute);
        thumbnailScaleIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_video_thumbnail_scale);
        thumbnailKsubtitleIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_video_thumbnail_ksubtitle);

        // 变速标记
        speedThumbnail = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_home_video_thumbnail_speed);

        ksubtitleIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_function_ksubtitle_ic);

        // credits
        creditsThumbnail = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_video_thumbnail_credits);
        creditsAddIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_function_credits_add);

        // cutFrameAlarmIcon is stored as an icon field and also wrapped as cutFrameAlarmPatch when
        // it carries a chunk.
        cutFrameAlarmIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_function_video_cut_frame_alarm);
        if (cutFrameAlarmIcon != null && cutFrameAlarmIcon.getNinePatchChunk() != null) {
            cutFrameAlarmPatch = new NinePatch(cutFrameAlarmIcon, cutFrameAlarmIcon.getNinePatchChunk(), null);
        }
        // Same pairing for cutFrameIcon and cutFramePatch: the bitmap field is always assigned,
        // the patch only when the guard passes.
        cutFrameIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoedit_function_video_cut_frame);
        if (cutFrameIcon != null && cutFrameIcon.getNinePatchChunk() != null) {
            cutFramePatch = new NinePatch(cutFrameIcon, cutFrameIcon.getNinePatchChunk(), null);
        }

        // Last resource loaded; gifHandleIcon is always assigned, and gifHandlePatch is only set
        // when the gif_handle image decodes with a chunk.
        gifHandleIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.gif_handle);
        if (gifHandleIcon != null && gifHandleIcon.getNinePatchChunk() != null) {
            gifHandlePatch = new NinePatch(gifHandleIcon, gifHandleIcon.getNinePatchChunk(), null);
        }
    }
}
