/*
 * Keeps a video watermark sticker and an image sticker as picture-in-picture clips on the editor's
 * playlist and places them on the output frame. updateSetting replaces a sticker only when its
 * path changes, then passes the caller's rect to one of two updatePosition variants. Both variants
 * turn the output width/height ratio and a corner code in mData.left into a normalized rect, and
 * write it into the "movit.transform" filter of the clip. The four-argument variant then calls
 * updateImagePosition, which builds keyframe strings for the image sticker with computeVertices
 * and buildKeyframeString. The five-argument variant places only the video sticker, records the
 * static lastRect and runs the callback; a sticker's id, set when its clip is attached, keys every
 * later clip and playlist lookup.
 */
package com.media.editor.uiInterface;

import android.graphics.RectF;
import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.event.EventbusEvents;
import com.media.editor.util.FileUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.DynamicWatermarkSticker;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.qme_glue.QhVideoSettings;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import common.event.EventBusHelper;

import java.io.File;

public class DynamicWatermarkEditor
{
    private static final String TAG = "DynamicWatermarkEditor";

    /** 视频水印最终所占区域（右下角时记录左上点） */
    public static RectF lastRect;

    /**
     * Set by updateSetting and read by every positioning call. While it is null, neither sticker
     * is positioned, because both updatePosition variants return at once.
     */
    private DynamicWatermarkSticker videoSticker;
    /**
     * Placed only by updateImagePosition, which skips it when its file does not exist.
     */
    private DynamicWatermarkSticker imageSticker;

    QhVideoEditor editor;
    MediaClipManager listener;

    /**
     * Name of the filter that is looked up, or created, on each sticker clip. It holds
     * transform_rect and, for the image sticker, the keyframed parameters.
     */
    private static final String TRANSFORM_FILTER = "movit.transform";

    public DynamicWatermarkEditor(QhVideoEditor editor, MediaClipManager listener)
    {
        this.editor = editor;
        this.listener = listener;
    }

    /**
     * Adds the sticker's file at the watermark z-order and copies the new clip's id onto the
     * sticker. If no clip is returned, the id stays as it was, and the playlist lookup below uses
     * that old id. The playlist found by the id is flagged as a watermark.
     */
    private void attachWatermarkClip(DynamicWatermarkSticker music)
    {
        Clip clip = editor.addPIPStickerToPlayListWithZOrder(music.getPath(), false, true, QhVideoEditor.WatermarkZOrder);
        if (clip != null)
        {
            music.setId(clip.getId());
        }
        PlayList playList = editor.getJniStickerPlayList(music.getId());
        if (playList != null)
        {
            playList.setIsWaterMark();
        }
    }

    /**
     * Trims each existing sticker clip to run from frame 0 to the frame index of the given
     * milliseconds. The image sticker is handled first; if its clip cannot be found the method
     * returns at once, so the video sticker is left untouched as well.
     */
    public void setStickerDuration(int miliSecond)
    {
        if (this.imageSticker != null)
        {
            Clip clip = editor.getStickerClip(this.imageSticker.getId());
            if (clip == null)
            {
                return;
            }
            clip.setInAndOut(0, ConvertDataUtils.convertFrameIndex(miliSecond), true);
        }
        if (this.videoSticker != null)
        {
            Clip clip = editor.getStickerClip(this.videoSticker.getId());
            if (clip == null)
            {
                return;
            }
            clip.setInAndOut(0, ConvertDataUtils.convertFrameIndex(miliSecond), true);
        }
    }

    /**
     * Returns true only when a video sticker exists, has a path, and FileUtil reports that file as
     * present. A null sticker or a null path returns false before any file check.
     */
    public boolean hasVideoFile()
    {
        if (videoSticker == null)
        {
            return false;
        }
        if (videoSticker.getPath() == null)
        {
            return false;
        }
        if (FileUtil.isFileExist(videoSticker.getPath()))
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Drops both sticker references but does not remove their clips from the playlist;
     * removeSticker is the call that detaches a clip. After this, the next updateSetting treats
     * both stickers as absent and attaches new clips.
     */
    public void clearWatermarkSticker()
    {
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-clearWatermarkSticker-01-");
        videoSticker = null;
        imageSticker = null;
    }

    /**
     * Removes the sticker's whole playlist from the editor, but only when a sticker clip exists
     * for its id. A null sticker or an unknown id does nothing, which updateSetting relies on when
     * no sticker was attached yet.
     */
    public void removeSticker(DynamicWatermarkSticker data)
    {
        if (data == null) {
            return;
        }
        Clip clip = editor.getStickerClip(data.getId());
        if (clip == null) {
            return;
        }
        PlayList play = editor.getJniStickerPlayList(data.getId());
        editor.removePlaylist(play);
    }

    public void updateSetting(String video_path, String nick_path, RectF mRectF, int relative_duration)
    {
        // Same as the five-argument form with a null callback. On the overseas path the callback
        // variant is still chosen and simply skips running the callback.
        updateSetting(video_path, nick_path, mRectF, relative_duration, null);
    }

    /**
     * mRectF is the placement input read by updatePosition. Its left is the corner code, its
     * bottom is the ratio used as per, and its right is the width factor for the image sticker;
     * its top is overwritten with 0.
     */
    public void updateSetting(String video_path, String nick_path, RectF mRectF, int relative_duration, Runnable run)
    {
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updateSetting-videoPath->" + video_path + "-imagePath->" + nick_path);
        boolean positionChange_nick = false;
        boolean positionChange_video = false;

        // An empty or null path leaves the existing sticker of that kind in place; only a new,
        // different path replaces it.
        if (!TextUtils.isEmpty(video_path))
        {
            // Replacement order: detach the old clip (a no-op when there is none), create a fresh
            // sticker, attach it, then set the flag. The flag makes updatePosition also reset the
            // clip's in/out range, playlist position and looping, not only its filter.
            if (videoSticker == null || !video_path.equals(videoSticker.getPath()))
            {
                removeSticker(videoSticker);
                videoSticker = new DynamicWatermarkSticker();
                videoSticker.setPath(video_path);
                attachWatermarkClip(videoSticker);
                Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updateSetting-videoSticker-add-");

                positionChange_video = true;//add
            }
        }
        if (!TextUtils.isEmpty(nick_path))
        {
            // Same replacement rule for the image sticker. Its flag drives the range reset in
            // updateImagePosition.
            if (imageSticker == null || !nick_path.equals(imageSticker.getPath()))
            {
                removeSticker(imageSticker);
                imageSticker = new DynamicWatermarkSticker();
                imageSticker.setPath(nick_path);
                attachWatermarkClip(imageSticker);
                Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updateSetting-imageSticker-add-");

                positionChange_nick = true;//new
            }
        }
        // While playing, the editor is first sent back to frame 0, and only then are the
        // transforms rewritten.
        boolean is_playing = PlayerLayoutControler.getInstance().isPlaying();
        if (is_playing)
        {
            Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updateSetting-isPlaying->");
            editor.seekTo0WithResult(null);
            try
            {
                // While playing, the callback variant is used only when the overseas check passes
                // and a callback is given. When not playing, the overseas check alone picks it,
                // even with a null callback. That variant never positions the image sticker.
                if (MediaApplication.isOverSea() && run != null)
                {
                    updatePosition(mRectF, relative_duration, positionChange_video, positionChange_nick, run);
                } else
                {
                    updatePosition(mRectF, relative_duration, positionChange_video, positionChange_nick);
                }
            } catch (Exception e)
            {
                // Any exception from positioning is printed and swallowed, so the title event
                // below is still posted.
                e.printStackTrace();
            }
        } else
        {
            Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updateSetting-no isPlaying->");
            try
            {
                if (MediaApplication.isOverSea())
                {
                    updatePosition(mRectF, relative_duration, positionChange_video, positionChange_nick, run);
                } else
                {
                    updatePosition(mRectF, relative_duration, positionChange_video, positionChange_nick);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Posted after every call, whether or not a sticker changed or positioning succeeded.
        EventBusHelper.post(new EventbusEvents.TitleEvent());
    }

    /**
     * Places only the video sticker and then runs the callback on the calling thread. It returns
     * early, without running the callback, when there is no video sticker or its clip cannot be
     * found.
     */
    private void updatePosition(RectF mData, int relative_duration_before, boolean positionChange_video, boolean positionChange_nick, final Runnable run)
    {
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-01----------------------------videoSticker->" + videoSticker);
        if (videoSticker == null)
        {
            return;
        }
        QhVideoSettings video_settings = editor_context.getInstance().getVideoSettings();
        int resolutionWidth = video_settings.getResolutionWidth();
        int resolutionHeight = video_settings.getResolutionHeight();
        // Output width over height; for example, 1920x1080 gives about 1.7778 and 1080x1920 gives
        // 0.5625.
        float per_wh_settings = (float) resolutionWidth / resolutionHeight;

        long all_duration = editor_context.getInstance().getTotalDuration();
        Clip clip_video = editor.getStickerClip(videoSticker.getId());
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-clip_video->" + clip_video);
        if (clip_video == null)
        {
            return;
        }
        // Total duration as a frame index. It becomes the out point of a newly attached clip.
        long out = ConvertDataUtils.convertFrameIndex(all_duration);
        // Only a newly attached clip gets its range, playlist position and loop mode reset. An
        // unchanged clip keeps them, and only its filter is refreshed below.
        if (positionChange_video)
        {
            clip_video.setInAndOut(0, (int) out, false);
            clip_video.setPlaylistPosition(0, false);

            double loop_num_d = (double) all_duration / (double) relative_duration_before;
            int loop_num = 0;
            if (loop_num_d < 0)
            {
                loop_num = -1;
            } else if (loop_num_d == 0)
            {
                loop_num = 0;
            } else
            {
                loop_num = 1;
            }
            // 视频水印始终无限循环
            loop_num_d = -1;
            clip_video.setLoopMode(true, false, loop_num_d);

            Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-updatePosition-3-all_duration_true->" + all_duration
                    + "-video_during->" + relative_duration_before + "-blank->" + 0 + "-loop_num_d->" + loop_num_d);
        }
        // This writes into the caller's rect, so the caller sees top reset to 0 after the call.
        mData.top = 0;
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-updatePosition-3-all_duration->" + all_duration
                + "-mData.left->" + mData.left + "-mData.top->" + mData.top + "-mData.right->" + mData.right + "-mData.bottom->" + mData.bottom
                + "\n-out->" + out + "-bNeedUpdateVideoInout->" + positionChange_video);
        // After the branches below, left/top hold the sticker position and right/bottom its size,
        // all as fractions of the output frame, ready for convertOffsetP2P.
        RectF mRectF_new = new RectF();//记录渲染区
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-per_wh_settings->" + per_wh_settings);
        // per is the caller's ratio from mData.bottom. It is compared below with the frame ratio
        // to choose which side of the frame is the unit.
        float per = mData.bottom;//需制作区域宽
        float w_self = 0;//制作区宽
        float h_self = 0;//制作区高
        float w_set = 1.0f;//设标宽
        float h_set = 1.0f;//设标搞
        /* 渲染区的宽、高，因尺寸不同，渲染区的宽高比始终为：1:1，
         * 最终综合效果，无论是正右下还是正常，左上角的logo图(渲染区)与底层之间始终存在一定比例的间距；
         * 如果将渲染区按此间距比例缩小，缩小后才是合成端图，
         * 故最终要获取什么比例下的尺寸，按此比例求得的后的宽、高，就是将最终合成后的大小缩略若干份后的结果*/
        mRectF_new.left = 0.08f;
        mRectF_new.top = 0.065f;
        float margin_per = 0.0f;
        // The interpolation branches use strict comparisons. A ratio of exactly 9/16, exactly 1,
        // or 16/9 and above falls into the final else.
        if (per_wh_settings < 9f / 16)
        {
            mRectF_new.left = 0.056f;//左间距/设标宽
            mRectF_new.top = 0.047393367f;//上间距/设标搞
            margin_per = 0.266666667f;
        } else if (per_wh_settings > 9f / 16 && per_wh_settings < 1)
        {
            // Between 9:16 and 1:1 the top margin is interpolated linearly. For example, 720x1080
            // gives ratio 0.6667, sep 0.1042 and sep_per_per 0.2381, so top is
            // 0.011674164*0.2381+0.014992503, about 0.0178. left and margin_per keep their start
            // values because their slopes are 0.
            float sep = per_wh_settings - 9f / 16;//与起始比例(9/16)的差距；起步=>9/16
            float sep_per = 7f / 16;//领定范围比；起步到终点的整体长度；起始比例值(9/16)=>终点；=>7/16
            float sep_per_per = sep / sep_per;//[0,1];起步=>0;终点=>1
            float sep_left_per = 0f;//需渲染区域左间距，起步0.056=>终点0.056
            float sep_top_per = 0.011674164f;//间距，起步0.014992503=>终点0.026666667
            float sep_all_per = 0f;//整体大小，起步0.266666667=>终点0.266666667
            mRectF_new.left = sep_left_per * sep_per_per + 0.056f;//左间距/设标宽；最终效果分解
            mRectF_new.top = sep_top_per * sep_per_per + 0.014992503f;//上间距/设标搞；最终效果分解
            margin_per = sep_all_per * sep_per_per + 0.266666667f;//整体大小，围绕合成区域的固定比例；；最终效果分解
        } else if (per_wh_settings > 1 && per_wh_settings < 16f / 9)
        {
            // Same scheme between 1:1 and 16:9, with top rising from 0.026666667 by up to
            // 0.0207267. For example, 1280x1024 gives ratio 1.25 and sep_per_per 0.25/0.7778 =
            // 0.3214, so top is about 0.0333.
            float sep = per_wh_settings - 1;//与起始比例(1)的差距；起步=>1
            float sep_per = 7f / 9;//领定范围比；起步到终点的整体长度；起始比例值(1)=>终点(16/9)；=>7/9
            float sep_per_per = sep / sep_per;//[0,1];起步=>0;终点=>1
            float sep_left_per = 0f;//需渲染区域左间距，起步0.056=>终点0.056
            float sep_top_per = 0.0207267f;//间距，起步0.026666667=>终点0.047393367
            float sep_all_per = 0f;//整体大小，起步0.266666667=>终点0.266666667
            mRectF_new.left = sep_left_per * sep_per_per + 0.056f;//左间距/设标宽；最终效果分解
            mRectF_new.top = sep_top_per * sep_per_per + 0.026666667f;//上间距/设标搞；最终效果分解
            margin_per = sep_all_per * sep_per_per + 0.266666667f;//整体大小，围绕合成区域的固定比例；；最终效果分解
        } else
        {
            mRectF_new.left = 0.056f;//左间距/设标宽
            mRectF_new.top = 0.047393367f;//上间距/设标搞
            margin_per = 0.266666667f;
        }
        // Reduces the resolution by its greatest common divisor, so exact 16:9, 9:16 and 1:1
        // outputs override the ratio-based values above. For example, 1920x1080 has divisor 120
        // and reduces to 16:9.
        int yueshu = maxCommonDivisor(video_settings.getResolutionWidth(), video_settings.getResolutionHeight());
        int widthComposePer = video_settings.getResolutionWidth() / yueshu;
        int heightComposePer = video_settings.getResolutionHeight() / yueshu;
        Logger2.i("wjw02", "191031w-DynamicWatermarkEditor-updatePosition-getResolutionWidth()->" + video_settings.getResolutionWidth()
                + "-getResolutionHeight()->" + video_settings.getResolutionHeight() + "\n-maxCommonDivisor->"
                + yueshu + "-widthComposePer->" + widthComposePer + "-heightComposePer->" + heightComposePer);
        if (widthComposePer == 16 && heightComposePer == 9)
        {
            Logger2.i("wjw02", "191031w-DynamicWatermarkEditor-updatePosition-(16:9)");
            mRectF_new.left = 0.056f;//左间距/设标宽
            mRectF_new.top = 0.047393367f;//上间距/设标搞
            margin_per = 0.266666667f;
        } else if (widthComposePer == 9 && heightComposePer == 16)
        {
            Logger2.i("wjw02", "191031w-DynamicWatermarkEditor-updatePosition-(9:16)");
            mRectF_new.left = 0.056f;//左间距/设标宽
            mRectF_new.top = 0.047393367f;//上间距/设标搞
            margin_per = 0.266666667f;
        } else if (widthComposePer == 1 && heightComposePer == 1)
        {
            Logger2.i("wjw02", "191031w-DynamicWatermarkEditor-updatePosition-(1:1)");
            mRectF_new.left = 0.056f;//左间距/设标宽
            mRectF_new.top = 0.026666667f;//上间距/设标搞
            margin_per = 0.266666667f;
        }
        // lastRect is replaced on every pass that reaches here. Only the corner-22 case below sets
        // its left and top; other corners leave them at 0.
        lastRect = new RectF();
        // When per exceeds the frame ratio, the frame width is the unit (w_set 1, h_set 1/ratio):
        // the sticker width is fixed from margin_per and its height is width/per. Otherwise the
        // frame height is the unit (w_set ratio, h_set 1) and the height is fixed. For landscape
        // frames the size is divided by the ratio, and the left/top chosen above are replaced with
        // 0.05/ratio.
        if (per > per_wh_settings)
        {
            Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-a1->");
            Logger2.i("wjw02", "191031w-DynamicWatermarkEditor-updatePosition-a1->");
            //此方案适配
            mRectF_new.bottom = margin_per;
            mRectF_new.right = margin_per;
            if (per_wh_settings > 1)
            {
                // Example: 1920x1080 (ratio 1.7778) with per 2.0 gives size 0.266666667/1.7778 =
                // 0.15 and margins 0.05/1.7778 = 0.028125. Then h_set is 0.5625, w_self 0.15 and
                // h_self 0.075, so lastRect.right is 0.15 and lastRect.bottom is 0.075/0.5625,
                // about 0.1333.
                mRectF_new.right = mRectF_new.bottom = mRectF_new.right / per_wh_settings;
                mRectF_new.left = mRectF_new.top = 0.05f / per_wh_settings;
            }
            w_set = 1;
            h_set = 1 / per_wh_settings;
            w_self = mRectF_new.right * w_set;//当前计算状态下的宽
            h_self = w_self / per;//当前计算状态下的高
            lastRect.right = w_self;
            lastRect.bottom = h_self / h_set;
        } else
        {
            Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-b1->");
            Logger2.i("wjw02", "191031w-DynamicWatermarkEditor-updatePosition-b1->");
            //此方案适配
            mRectF_new.right = mRectF_new.bottom = margin_per / per * per_wh_settings;
            if (per_wh_settings > 1)
            {
                mRectF_new.right = mRectF_new.bottom = mRectF_new.right / per_wh_settings;
                mRectF_new.left = mRectF_new.top = 0.05f / per_wh_settings;
            }
            w_set = 1 * per_wh_settings;
            h_set = 1;
            h_self = mRectF_new.right * h_set;//当前计算状态下的高
            w_self = h_self * per;//当前计算状态下的宽
            lastRect.bottom = mRectF_new.bottom;
            lastRect.right = w_self / w_set;
        }
        // margin is read before left is turned into a center coordinate below; updateImagePosition
        // reuses it.
        float margin = mRectF_new.left;//边距；此值找得后续需配合移动比例来设置
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-3-w_set->" + w_set + "-h_set->" + h_set
                + "-w_self->" + w_self + "-h_self->" + h_self + "-margin->" + margin);
        //*****************************sample->起始
        if (mData.left == 11)
        {
            Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-mData.left == 11-lt->");
            mRectF_new.left = (mRectF_new.left + w_self / 2) / w_set;//中心点x/设标宽
            mRectF_new.top = (mRectF_new.top + h_self / 2) / h_set;//中心点y/设标高
        } else if (mData.left == 12)
        {
            Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-mData.left == 12-lb->");
            mRectF_new.left = (mRectF_new.left + w_self / 2) / w_set;//中心点x/设标宽
            mRectF_new.top = (h_set - (mRectF_new.top + h_self / 2)) / h_set;//中心点y/设标高
        } else if (mData.left == 21)
        {
            Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-mData.left == 21-rt-->");
            mRectF_new.left = (w_set - (mRectF_new.left + w_self / 2)) / w_set;//中心点x/设标宽
            mRectF_new.top = (mRectF_new.top + h_self / 2) / h_set;//中心点y/设标高
        } else if (mData.left == 22)
        {
            Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-mData.left == 22-rb-->");
            // Continuing the example above with code 22: lastRect.left = 1-(0.028125+0.15) =
            // 0.821875 and lastRect.top = (0.5625-0.103125)/0.5625, about 0.8167. The center
            // becomes 0.896875 and (0.5625-0.065625)/0.5625, about 0.8833.
            lastRect.left = (w_set - (mRectF_new.left + w_self)) / w_set;//左上点x/设标宽
            lastRect.top = (h_set - (mRectF_new.top + h_self)) / h_set;//左上点y/设标高

            mRectF_new.left = (w_set - (mRectF_new.left + w_self / 2)) / w_set;//中心点x/设标宽
            mRectF_new.top = (h_set - (mRectF_new.top + h_self / 2)) / h_set;//中心点y/设标高

        }
        //*****************************sample->终止
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-3b-mRectF_new.left->" + mRectF_new.left + "-mRectF_new.top->" + mRectF_new.top
                + "-mRectF_new.right->" + mRectF_new.right + "-mRectF_new.bottom->" + mRectF_new.bottom);
        // Reuses the clip's transform filter, creating it only when the clip has none yet.
        Filter filter = clip_video.findFilter(TRANSFORM_FILTER);
        if (filter == null)
        {
            filter = clip_video.createFilter(TRANSFORM_FILTER);
        }
        filter.set("transform_rect", ConvertDataUtils.convertOffsetP2P(mRectF_new));
        // A newly attached clip gets a full clip update, which also covers its reset range and
        // loop mode. Otherwise only the filter is refreshed.
        if (positionChange_video)
        {
            clip_video.update();
        } else
        {
            filter.update();
        }
        if (run != null)
        {
            run.run();
        }
    }

    /**
     * 获取使用rem=a%b不断的更新a和b，直到b=0，a就是两个整数的最大公约数
     * a:b
     * 比如： int max;
     * max = maxCommonDivisor(32, 16);
     * max的值为16；
     * 化简后为2:1
     */
    public static int maxCommonDivisor(int a, int b)
    {
        int c;
        // Equal inputs return that value, and two zeros return 1, so callers dividing by the
        // result never divide by zero.
        if (a == b)
        {
            if (0 == a)
            {
                c = 1;//如果都为0，最大公约数为1
            } else
            {
                c = a;//如果相等，最大公约数即为两数本身
            }
            return c;
        }
        int min = Math.min(a, b);
        // A single zero also returns 1 here, so (0, 1080) gives 1.
        if (0 == min)
        {
            return 1;
        }
        int max = Math.max(a, b);
        // Worked example for 1920 and 1080: the remainders are 840, 240, 120 and then 0, so the
        // result is 120.
        int rem = max % min;
        while (rem != 0)
        {
            max = min;
            min = rem;
            rem = max % min;
        }
        return min;
    }

    /**
     * Same gating and video range handling as the callback variant, but it uses a simpler preset.
     * margin_per depends only on the frame ratio, margins start at 0.05, and lastRect is not
     * touched. It ends by placing the image sticker with the same geometry.
     */
    private void updatePosition(RectF mData, int relative_duration_before, boolean positionChange_video, boolean positionChange_nick)
    {
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-01----------------------------videoSticker->" + videoSticker);
        if (videoSticker == null)
        {
            return;
        }
        QhVideoSettings video_settings = editor_context.getInstance().getVideoSettings();
        int resolutionWidth = video_settings.getResolutionWidth();
        int resolutionHeight = video_settings.getResolutionHeight();
        float per_wh_settings = (float) resolutionWidth / resolutionHeight;

        long all_duration = editor_context.getInstance().getTotalDuration();
        Clip clip_video = editor.getStickerClip(videoSticker.getId());
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-clip_video->" + clip_video);
        if (clip_video == null)
        {
            return;
        }
        long out = ConvertDataUtils.convertFrameIndex(all_duration);
        if (positionChange_video)
        {
            clip_video.setInAndOut(0, (int) out, false);
            clip_video.setPlaylistPosition(0, false);

            double loop_num_d = (double) all_duration / (double) relative_duration_before;
            int loop_num = 0;
            if (loop_num_d < 0)
            {
                loop_num = -1;
            } else if (loop_num_d == 0)
            {
                loop_num = 0;
            } else
            {
                loop_num = 1;
            }
            // 视频水印始终无限循环
            loop_num_d = -1;
            clip_video.setLoopMode(true, false, loop_num_d);

            Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-updatePosition-3-all_duration_true->" + all_duration
                    + "-video_during->" + relative_duration_before + "-blank->" + 0 + "-loop_num_d->" + loop_num_d);
        }
        mData.top = 0;
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-updatePosition-3-all_duration->" + all_duration
                + "-mData.left->" + mData.left + "-mData.top->" + mData.top + "-mData.right->" + mData.right + "-mData.bottom->" + mData.bottom
                + "\n-out->" + out + "-bNeedUpdateVideoInout->" + positionChange_video);
        RectF mRectF_new = new RectF();
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-per_wh_settings->" + per_wh_settings);
        float per = mData.bottom;//需制作区域宽
        float w_self = 0;//制作区宽
        float h_self = 0;//制作区高
        float w_set = 1.0f;//设标宽
        float h_set = 1.0f;//设标搞
        // margin_per is 0.210666 for ratios up to 3/4 and 0.250666 above that; both upper branches
        // set the same value. For example, 1080x1920 (0.5625) keeps 0.210666 and 1920x1080 takes
        // 0.250666.
        float margin_per = 0.210666f;//竖版预设结果
        if (per_wh_settings > 4.0f / 3)
        {
            margin_per = 0.250666f;
        } else if (per_wh_settings > 3.0f / 4)
        {
            margin_per = 0.250666f;
        }
        // Same unit choice as the callback variant: the width is the unit when per exceeds the
        // frame ratio, otherwise the height is. Landscape frames divide size and margins by the
        // ratio.
        if (per > per_wh_settings)
        {
            Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-a1->");
            //此方案适配
            mRectF_new.bottom = margin_per;
            mRectF_new.right = margin_per;
            mRectF_new.left = mRectF_new.top = 0.05f;
            if (per_wh_settings > 1)
            {
                mRectF_new.right = mRectF_new.bottom = mRectF_new.right / per_wh_settings;
                mRectF_new.left = mRectF_new.top = 0.05f / per_wh_settings;
            }
            w_set = 1;
            h_set = 1 / per_wh_settings;
            w_self = mRectF_new.right * w_set;//当前计算状态下的宽
            h_self = w_self / per;//当前计算状态下的高
        } else
        {
            Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-b1->");
            //此方案适配
            mRectF_new.right = mRectF_new.bottom = margin_per / per * per_wh_settings;
            mRectF_new.left = mRectF_new.top = 0.05f;
            if (per_wh_settings > 1)
            {
                mRectF_new.right = mRectF_new.bottom = mRectF_new.right / per_wh_settings;
                mRectF_new.left = mRectF_new.top = 0.05f / per_wh_settings;
            }
            w_set = 1 * per_wh_settings;
            h_set = 1;
            h_self = mRectF_new.right * h_set;//当前计算状态下的高
            w_self = per * h_self;//当前计算状态下的宽
        }
        float margin = mRectF_new.left;//边距；此值找得后续需配合移动比例来设置
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-3-w_set->" + w_set + "-h_set->" + h_set
                + "-w_self->" + w_self + "-h_self->" + h_self + "-margin->" + margin);
        //*****************************sample->起始
        if (mData.left == 11)
        {
            Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-mData.left == 11-lt->");
            mRectF_new.left = (mRectF_new.left + w_self / 2) / w_set;//中心点x/设标宽
            mRectF_new.top = (mRectF_new.top + h_self / 2) / h_set;//中心点y/设标高
        } else if (mData.left == 12)
        {
            Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-mData.left == 12-lb->");
            mRectF_new.left = (mRectF_new.left + w_self / 2) / w_set;//中心点x/设标宽
            mRectF_new.top = (h_set - (mRectF_new.top + h_self / 2)) / h_set;//中心点y/设标高
        } else if (mData.left == 21)
        {
            Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-mData.left == 21-rt-->");
            mRectF_new.left = (w_set - (mRectF_new.left + w_self / 2)) / w_set;//中心点x/设标宽
            mRectF_new.top = (mRectF_new.top + h_self / 2) / h_set;//中心点y/设标高
        } else if (mData.left == 22)
        {
            Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-mData.left == 22-rb-->");
            mRectF_new.left = (w_set - (mRectF_new.left + w_self / 2)) / w_set;//中心点x/设标宽
            mRectF_new.top = (h_set - (mRectF_new.top + h_self / 2)) / h_set;//中心点y/设标高
        }
        //*****************************sample->终止
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-3-mRectF_new.left->" + mRectF_new.left + "-mRectF_new.top->" + mRectF_new.top
                + "-mRectF_new.right->" + mRectF_new.right + "-mRectF_new.bottom->" + mRectF_new.bottom);
        Filter filter = clip_video.findFilter(TRANSFORM_FILTER);
        if (filter == null)
        {
            filter = clip_video.createFilter(TRANSFORM_FILTER);
        }
        filter.set("transform_rect", ConvertDataUtils.convertOffsetP2P(mRectF_new));
        if (positionChange_video)
        {
            clip_video.update();
        } else
        {
            filter.update();
        }
        // Passes the video sticker's geometry on, so the image sticker shares its unit frame,
        // margin and vertical center. all_duration is narrowed to int here.
        updateImagePosition(mData, relative_duration_before, (int) all_duration, w_set, h_set, w_self, h_self, mRectF_new, margin, per_wh_settings, positionChange_nick);
    }

    /**
     * Places the image sticker next to the video sticker and animates its transform parameters
     * over repeated cycles of the script duration. It stops early when the image file is missing,
     * durations are not positive, or its clip cannot be found.
     */
    private void updateImagePosition(RectF mData, int script_duration, int all_duration, float w_set, float h_set, float w_self, float h_self, RectF mRectF_new, float margin, float per_wh_settings, boolean positionChange_nick)
    {
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-55----------------------------");
        boolean nick_pic_have = false;
        try
        {
            // A null imageSticker or path throws inside this try. The exception is printed, the
            // flag stays false, and the method returns below.
            nick_pic_have = new File(imageSticker.getPath()).exists();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-nick_pic_have->" + nick_pic_have
                + "-bNeedUpdateImageInout->" + positionChange_nick);
        if (!nick_pic_have)
        {
            return;
        }
        // Stops on a non-positive total duration, or when either duration converts to frame index
        // 0 or less. This also keeps the division below from using zero.
        if (all_duration <= 0)
        {
            return;
        }
        long all_duration_pre = all_duration;
        int all_duration_frame = ConvertDataUtils.convertFrameIndex(all_duration_pre);
        int video_during_frame = ConvertDataUtils.convertFrameIndex(script_duration);
        if (all_duration_frame <= 0)
        {
            return;
        }
        if (video_during_frame <= 0)
        {
            return;
        }
        // loop_num rounds up. For example, 100 total frames over a 30-frame script gives 3 with a
        // remainder of 10, so 4 cycles.
        int loop_num = all_duration_frame / video_during_frame;
        if (all_duration_frame % video_during_frame > 0)
        {
            loop_num++;
        }
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-all_duration_frame->" + all_duration_frame
                + "-video_during_frame->" + video_during_frame + "-loop_num->" + loop_num);
        // The image sticker's height is a fixed fraction of the video sticker's height. Its width
        // is that same value multiplied by mData.right.
        float w_fix_logo1 = h_self * 0.81395346f;//主体logo宽
        float h_fix_logo1 = w_fix_logo1;//主体logo高
        float w_fix_nick = w_fix_logo1 * mData.right;//主体昵称宽
        float h_fix_nick = h_fix_logo1;//主体昵称高
        float w_pos_nick = 0f;//最终x轴中心点分子
        // mRectF_new.top already holds the video sticker's center fraction. Multiplying by h_set
        // puts the image sticker's center on the same line in set units.
        float h_pos_nick = mRectF_new.top * h_set;//最终h轴中心点分子;画面底部与上间距间的演变
        // Left corner codes put the center at margin plus half its width from the left edge, and
        // right codes put it the same distance from the right edge. Other codes leave the x center
        // at 0.
        if (mData.left == 11 || mData.left == 12)
        {
            w_pos_nick = margin + w_fix_nick / 2;
        } else if (mData.left == 21 || mData.left == 22)
        {
            w_pos_nick = w_set - margin - w_fix_nick / 2;
        }
        RectF mRectF_new_nick = new RectF(mRectF_new);//记录渲染区
        mRectF_new_nick.left = w_pos_nick / w_set;
        mRectF_new_nick.top = h_pos_nick / h_set;
        //尺寸
        if (mData.right > per_wh_settings)
        {
            mRectF_new_nick.right = w_fix_nick / w_set;
            mRectF_new_nick.bottom = mRectF_new_nick.right;
        } else
        {
            mRectF_new_nick.right = h_fix_nick / h_set;
            mRectF_new_nick.bottom = mRectF_new_nick.right;
        }
        // Each array holds nine (x, y) pairs, and computeVertices writes all 18 slots. The loop
        // below reads index i up to transform_params.length, which must not exceed 18.
        float vertices[] = new float[18];
        float texCoord_A[] = new float[18];
        float texCoord_B[] = new float[18];
        float w_nick = w_fix_nick;//昵称宽
        float h_nick = h_fix_nick;//昵称搞
        float centreX = w_pos_nick;//昵称中心x
        float centreY = h_pos_nick;//昵称中心y
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-w_nick->" + w_nick + "-h_nick->" + h_nick
                + "-centerX->" + centreX + "-centerY->" + centreY);
        computeVertices(vertices, texCoord_A, texCoord_B, centreX, centreY, w_nick, h_nick, w_set, h_set);
        Clip clip_nick = editor.getStickerClip(imageSticker.getId());
        if (clip_nick == null)
        {
            return;
        }
        long out_pre = all_duration_pre;
        int out = ConvertDataUtils.convertFrameIndex(out_pre);
        // Only a newly attached image clip gets its range reset to the full duration and is moved
        // to playlist position 0.
        if (positionChange_nick)
        {
            clip_nick.setInAndOut(0, out + 0, false);
            clip_nick.setPlaylistPosition(0, false);

            int blank = 11;
            out = out - blank;

            Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-clip_Image-(out - blank)->" + out
                    + "-blank->" + blank);
        }
        Filter filter_nick = clip_nick.findFilter(TRANSFORM_FILTER);
        if (filter_nick == null)
        {
            filter_nick = clip_nick.createFilter(TRANSFORM_FILTER);
        }
        String transform_rect_back = ConvertDataUtils.convertOffsetP2P(mRectF_new_nick);
        if (filter_nick != null)
        {
            // Each transform parameter gets its own keyframe string: the vertex value as value1,
            // texCoord_A as value2 and texCoord_B as value3, with per-cycle offsets 11, 15, 116
            // and 15.
            for (int i = 0; i < ConvertDataUtils.transform_params.length; i++)
            {
                filter_nick.set(ConvertDataUtils.transform_params[i], buildKeyframeString(
                        vertices[i], texCoord_A[i], texCoord_B[i],
                        all_duration_frame, video_during_frame, loop_num,
                        11, 15, 116, 15));
            }
        }
        // transform_rect is set on the same filter, after the keyframed parameters.
        filter_nick.set("transform_rect", transform_rect_back);
        // As for the video clip, a newly attached clip gets a full update, otherwise only the
        // filter is refreshed.
        if (positionChange_nick)
        {
            clip_nick.update();
        } else
        {
            filter_nick.update();
        }
        Logger2.i("wjw02", "190405wm-DynamicWatermarkEditor-updatePosition-99----------------------------");
    }


    /* 计算vertices、texCoord_A、texCoord_B */
    public void computeVertices(float[] vertices, float[] texCoord_A, float[] texCoord_B, float centreX, float centreY, float w_self, float h_self, float w_set, float h_set)
    {
        // The centre and size come in set units; each coordinate is divided by w_set or h_set to
        // give a frame fraction. Pair 2 is the center, pairs 3 to 6 are the box's min/min,
        // max/min, min/max and max/max corners, and pairs 7 and 8 are the box size. Pairs 0 and 1
        // stay 0.
        float x_max_new = centreX / w_set;
        float x_min_new = (centreX - w_self / 2) / w_set;
        float x_min_new_old = centreX - w_self / 2;
        float x_end_new = (centreX + w_self / 2) / w_set;
        float y_min_new_old = centreY - h_self / 2;
        float y_min_new = y_min_new_old / h_set;
        float y_max_new_old = centreY;
        float y_end_new = (centreY + h_self / 2) / h_set;
        Logger2.i("wjw02", "190319water-ConfigsManager-sureKindState-centreX / w_set->" + x_max_new
                + "-centreX - w_self/2->" + x_min_new_old + "-centreY - h_self/2->" + y_min_new_old);
        vertices[0 * 2] = 0;
        vertices[0 * 2 + 1] = 0;
        vertices[1 * 2] = 0;
        vertices[1 * 2 + 1] = 0;
        vertices[2 * 2] = x_max_new;
        vertices[2 * 2 + 1] = y_max_new_old / h_set;
        vertices[3 * 2] = x_min_new;
        vertices[3 * 2 + 1] = y_min_new;
        vertices[4 * 2] = x_end_new;
        vertices[4 * 2 + 1] = y_min_new;
        vertices[5 * 2] = x_min_new;
        vertices[5 * 2 + 1] = y_end_new;
        vertices[6 * 2] = x_end_new;
        vertices[6 * 2 + 1] = y_end_new;
        vertices[7 * 2] = w_self / w_set;
        vertices[7 * 2 + 1] = h_self / h_set;
        vertices[8 * 2] = w_self / w_set;
        vertices[8 * 2 + 1] = h_self / h_set;
        //--
        texCoord_A[0 * 2 + 0] = 0;
        texCoord_A[0 * 2 + 1] = 0;
        texCoord_A[1 * 2 + 0] = 0;
        texCoord_A[1 * 2 + 1] = 1;
        texCoord_A[2 * 2 + 0] = x_max_new;
        texCoord_A[2 * 2 + 1] = y_end_new;
        texCoord_A[3 * 2 + 0] = x_min_new;
        texCoord_A[3 * 2 + 1] = y_end_new;
        texCoord_A[4 * 2 + 0] = x_end_new;
        texCoord_A[4 * 2 + 1] = y_end_new;
        texCoord_A[5 * 2 + 0] = x_min_new;
        texCoord_A[5 * 2 + 1] = y_end_new;
        texCoord_A[6 * 2 + 0] = x_end_new;
        texCoord_A[6 * 2 + 1] = y_end_new;
        texCoord_A[7 * 2 + 0] = w_self / w_set;
        texCoord_A[7 * 2 + 1] = 0 / h_set;
        texCoord_A[8 * 2 + 0] = w_self / w_set;
        texCoord_A[8 * 2 + 1] = h_self / h_set;
        //--
        texCoord_B[0 * 2 + 0] = 0;
        texCoord_B[0 * 2 + 1] = 0;
        texCoord_B[1 * 2 + 0] = 0;
        texCoord_B[1 * 2 + 1] = 1;
        texCoord_B[2 * 2 + 0] = x_max_new + 4;
        texCoord_B[2 * 2 + 1] = y_end_new;
        texCoord_B[3 * 2 + 0] = x_min_new;
        texCoord_B[3 * 2 + 1] = y_end_new;
        texCoord_B[4 * 2 + 0] = x_end_new;
        texCoord_B[4 * 2 + 1] = y_end_new;
        texCoord_B[5 * 2 + 0] = x_min_new;
        texCoord_B[5 * 2 + 1] = y_end_new;
        texCoord_B[6 * 2 + 0] = x_end_new;
        texCoord_B[6 * 2 + 1] = y_end_new;
        texCoord_B[7 * 2 + 0] = w_self / w_set;
        texCoord_B[7 * 2 + 1] = texCoord_A[7 * 2 + 1];
        texCoord_B[8 * 2 + 0] = w_self / w_set;
        texCoord_B[8 * 2 + 1] = h_self / h_set;
    }


    public String buildKeyframeString(float value1, float value2, float value3, int all_duration_frame, int video_during_frame, int loop_num, int int1, int int2, int int3, int int4)
    {
        // Builds "frame=value; " entries, some written with "~=", for loop_num cycles that start
        // at multiples of video_during_frame. Each cycle writes value2 at its start, then value2,
        // value1, value1 and value2 at offsets int1, +int2, +int3 and +int4, and value3 two frames
        // later. Every position is clamped to all_duration_frame, and the whole string ends at the
        // first entry that reaches it.
        StringBuffer sb = new StringBuffer();
        //先写四副关键帧；超出总帧数时截到总帧数并结束
        for (int j = 0; j < loop_num; j++)
        {
            // Cycle starts never need clamping: because loop_num is the rounded-up quotient,
            // video_during_frame*j stays below all_duration_frame for every j < loop_num.
            int aaa = video_during_frame * j;
            sb.append(aaa + "=" + value2 + "; ");
            //--应对首次黑帧
            if (j == 0)
            {
                aaa += 2;
                if (aaa > all_duration_frame)
                {
                    aaa = all_duration_frame;
                }
                sb.append(aaa + "~=" + value3 + "; ");
                if (aaa >= all_duration_frame)
                {
                    break;
                }
                aaa += 2;
                if (aaa > all_duration_frame)
                {
                    aaa = all_duration_frame;
                }
                sb.append(aaa + "=" + value2 + "; ");
                if (aaa >= all_duration_frame)
                {
                    break;
                }
                aaa = 0;
            }
            // Trace with the caller's 11, 15, 116, 15 and a 200-frame script over 500 frames
            // (loop_num 3). Cycle 0 gives 0=v2, 2~=v3, 4=v2, 11~=v2, 26=v1, 142~=v1, 157=v2,
            // 159=v3. Cycle 1 repeats the offsets from 200 without the frame-2 and frame-4
            // entries. Cycle 2 writes 400=v2, 411~=v2, 426=v1, then clamps 542 to 500~=v1 and
            // breaks.
            aaa += int1;
            if (aaa > all_duration_frame)
            {
                aaa = all_duration_frame;
            }
            sb.append(aaa + "~=" + value2 + "; ");
            if (aaa >= all_duration_frame)
            {
                break;
            }
            aaa += int2;
            if (aaa > all_duration_frame)
            {
                aaa = all_duration_frame;
            }
            sb.append(aaa + "=" + value1 + "; ");
            if (aaa >= all_duration_frame)
            {
                break;
            }
            aaa += int3;
            if (aaa > all_duration_frame)
            {
                aaa = all_duration_frame;
            }
            sb.append(aaa + "~=" + value1 + "; ");
            if (aaa >= all_duration_frame)
            {
                break;
            }
            aaa += int4;
            if (aaa > all_duration_frame)
            {
                aaa = all_duration_frame;
            }
            sb.append(aaa + "=" + value2 + "; ");
            if (aaa >= all_duration_frame)
            {
                break;
            }
            aaa += 2;
            if (aaa > all_duration_frame)
            {
                aaa = all_duration_frame;
            }
            sb.append(aaa + "=" + value3 + "; ");
            if (aaa >= all_duration_frame)
            {
                break;
            }
        }
        String back_str = sb.toString();
        Logger2.i("wjw02", "DynamicWatermarkEditor-getContent-back_str-back_str->" + back_str);
        return back_str;
    }
}
