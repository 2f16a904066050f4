package com.media.editor.uiInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerEditor;
import com.media.editor.material.audio.ResScaleFragment;
import com.media.editor.material.audio.record.CallbackTask;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.util.HashUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.TemplateLogger;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.QEWaterMark;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.video.template.TemplateData;
import com.media.editor.video.template.draft.DraftTemplateExportData;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.video.template.draft.VideoCutData;
import com.qihoo.qme.ffmpeg.FFConvertEnum;
import com.qihoo.qme.ffmpeg.FFmpegController;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.qme_glue.QhVideoSettings;
import com.qihoo.qme_glue.encode.QhComposerCallback;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhClipMapGroup;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.configs.QhVideo;
import com.qihoo.vue.configs.QhVideoAnimFilter;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class editor_context implements IPlayerControl,
        IEditorControl, IStickersControl, IFrameControl, ISettingControl, StickerEditor
{
    private static editor_context instance2 = null;
    private static final String TAG = "editor_context";

    QhVideoEditor videoEditor;

    public String projectName;
    public int editMode;
    private String playCourseTagName;
    /**
     * 去水印的次数是否已经使用
     */
    private boolean watermarkCreditIsConsumed;
    /**
     * 是否开启水印的标识
     */
    private boolean watermarkIsOpen;
    /**
     * 视频名称
     */
    private String videoTitle;
    private String courseVideoId;
    private boolean uploadCourse;
    private String courseId;
    private boolean courseChallenge;
    private String hashTag;
    private int selectedIndex;
    private String bgTrackColor;

    /**
     * 模板需要的资源数据
     */
    private TemplateData templateData;
    /**
     * 模板信息
     */
    private String templateInfo;
    /**
     * 素材管理类
     */
    private MediaClipManager assEditor;
    /**
     * 音频管理类
     */
    private AudioEditor audioController;
    /**
     * pip管理类
     */
    private PIPEditor pipEditor;
    /**
     * 水印管理类
     */
    private DynamicWatermarkEditor watermarkEditor;

    Runnable pendingRunnable;
    List<MediaData> mediaList;
    private List<BaseAudioBean> audioList;
    private List<PIPVideoSticker> pipStickers;
    private Map<Integer, BaseSticker> stickerMap;
    private ClipEditor effectManager;


    private QhClipGroup clipGroup;

    private QhClipMapGroup clipMapGroup;
    private List<QhTransitionClip> transitionClips;
    private QhLut lut;
    private QhLayerAdjustWrapper layerAdjust;//图层调色的管理类
    private QEWaterMark waterMark;

    /**
     * 撤销/重做的列表
     */
    private List<TimedLabel> undoRedoList;
    /**
     * 撤销/重做的index
     */
    private int undoIndex;
    private QhVideoSettings videoSettings;
    private QhComposerCallback composerCallback;
    private int currentState;
    Handler handler;

    /**
     * 裁剪草稿的视频<br>
     * 每次取出列表中的第一项进行裁剪，由回调继续处理剩余项，全部完成后通知callback<br>
     */
    private void cutDraftVideos(List<VideoCutData> nList, CallbackTask callback)
    {
        if (nList.size() <= 0)
        {
            if (null != callback)
            {
                callback.invoke(true);
            }
            Logger2.i("wjw_template_compose", "toFileImpl_draftToTemplate_cutVideo 1");
            return;
        }
        VideoCutData nVideoCutData = nList.remove(0);
        if (null == nVideoCutData)
        {
            return;
        }
        String msg_temp = "210918p-" + TAG + "-toFileImpl_draftToTemplate_cutVideo-nVideoCutData.path_src->" + nVideoCutData.path_src
                + "\n-nVideoCutData.path_dest->" + nVideoCutData.path_dest
                + "\n-nVideoCutData.beginTime->" + nVideoCutData.beginTime + "-nVideoCutData.endTime->" + nVideoCutData.endTime;
        Logger2.e(msg_temp);
        Logger2.i("wjw_template_compose", "toFileImpl_draftToTemplate_cutVideo 2");
        // Cut times are stored in milliseconds and FFmpeg takes seconds. For example, beginTime
        // 1500 and endTime 4000 give a start of 1.5 and a duration of 2.5.
        float starttime = (float) nVideoCutData.beginTime / 1000;//开始时间(s)
        float duration = (float) (nVideoCutData.endTime - nVideoCutData.beginTime) / 1000;//时长(s)
        FFConvertEnum type = FFConvertEnum.CUT_VIDEO;

        QhMediaInfo mMediaInfo = new QhMediaInfo(nVideoCutData.path_src);

        // A destination ending in .mp3, in any letter case, switches the job from cutting video to
        // extracting audio.
        if (nVideoCutData.path_dest.toLowerCase().endsWith(".mp3"))
        {
            type = FFConvertEnum.EXTRACT_AUDIO;
        }
        // Only a source whose profile name is exactly "High" is passed to the cutter as 1; any
        // other profile is passed as 0.
        boolean mIsHighProfile = (mMediaInfo.getProfileName().equals("High"));
        Logger2.i("wjw_template_compose", "toFileImpl_draftToTemplate_cutVideo 3");

        FFmpegController.getInstance().startCutEdit(type, nVideoCutData.path_src, nVideoCutData.path_dest, 0, 0, starttime, duration,
               mIsHighProfile? 1 : 0, new TemplateComposeListener(this,nList,callback));
    }

    /**
     * Returns "" when mediaList is null or a JSONException escapes. With no flag argument, an
     * empty media list also returns "". With a flag, its first slot is set to whether there are
     * clips, and the draft is still built. A non-null nData switches on the template export
     * fields.
     */
    protected String buildDraftJson(DraftTemplateExportData nData, boolean... check_has_media)
    {
        try
        {
            if(mediaList == null) {
                return "";
            }
            if (check_has_media != null && check_has_media.length > 0)
            {
                check_has_media[0] = (mediaList.size() > 0);
            }
            else
            {
                if (mediaList.size() <= 0)
                {
                    return "";
                }
            }
            JSONObject joo = new JSONObject();
            if (null != nData)
            {
                // The caller's export data keeps a reference to the root object being filled.
                nData.jo = joo;
                joo.put("width_surfaceView", TemplateFromDraftHelper.width_surfaceView);
                joo.put("height_surfaceView", TemplateFromDraftHelper.height_surfaceView);
                String app_version_min = "1.4.1";
                String ios_version_min = "6.0.29";
                joo.put("version_android_min", app_version_min);
                joo.put("version_ios_min", ios_version_min);
                joo.put("draft_source", "android");
                if (TemplateFromDraftHelper.DraftToDraftMark)
                {
                    joo.put("templatetype", 13);
                }
                else
                {
                    joo.put("templatetype", 12);
                }
                try
                {
                    // Records how this device measures a fixed 16dip sample and the default
                    // TextView spacing values, next to the surface size above.
                    TextView nTextView = new TextView(MainActivity.instance);
                    nTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    Rect bnd = new Rect();
                    String msg_temptest = "\u8f91Qj";
                    nTextView.getPaint().getTextBounds(msg_temptest, 0, msg_temptest.length(), bnd);
                    joo.put("TextMeasureWidth",bnd.width());
                    joo.put("TextMeasureHeight",bnd.height());
                    joo.put("LineSpacingMultiplierMark",nTextView.getLineSpacingMultiplier());
                    joo.put("LineSpacingExtraMark",nTextView.getLineSpacingExtra());
                    joo.put("LetterSpacingMark",nTextView.getLetterSpacing());
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
            JSONArray playlistArray = new JSONArray();
            for (MediaData data : mediaList)
            {
                // A LUT with no path, a none.lut path, or zero intensity and no key frames is
                // cleared to "" before serializing. This permanently changes that clip's LUT.
                if (data.qhlut.sLutPath == null || data.qhlut.sLutPath.isEmpty() || data.qhlut.sLutPath.endsWith("none.lut") || (data.qhlut.dbLutIntensity == 0 && !data.qhlut.hasKeyFrame()))
                {
                    data.qhlut.sLutPath = "";
                }
                JSONObject json = new JSONObject();
                data.build_json(json);
                if (null != nData)
                {
                    data.build_Templatejson(json, nData);
                }
                playlistArray.put(json);
            }
            JSONArray sourcelistArray = new JSONArray();
            JSONArray stickerlistArray = new JSONArray();
            for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet())
            {
                JSONObject json = new JSONObject();
                BaseSticker sticker = entry.getValue();
                // Set before buildJSON so the sticker's own serializer knows whether this is a
                // template export.
                sticker.draftTemplateMark_temp = nData != null;
                sticker.buildJSON(json);
                stickerlistArray.put(json);
                if (null != nData)
                {
                    // The branches compare exact classes, so a subclass of these sticker types
                    // gets no template data.
                    if (sticker.getClass().equals(PIPVideoSticker.class))
                    {
                        sticker.buildDraftTemplate_pip(json, nData);
                    }
                    else if (sticker.getClass().equals(ChartletSticker.class)
                            || sticker.getClass().equals(DynamicPipSticker.class)
                            || sticker.getClass().equals(PIPPICSticker.class))
                    {
                        sticker.buildDraftTemplate(json, nData);
                    }
                    else if (sticker.getClass().equals(XunfeiSubtitleSticker.class)
                            || sticker.getClass().equals(SubtitleSticker.class))
                    {
                        // Both subtitle classes are cast to SubtitleSticker, so
                        // XunfeiSubtitleSticker must be assignable to it.
                        Logger2.i("-211215p-SubtitleSticker-->>" + ((SubtitleSticker) sticker).getView());
                        ((SubtitleSticker) sticker).buildDraftTemplate_subtitle(json, nData);
                        // The subtitle size data is only added when the YUV library check passes.
                        if (ImageUtils.isYuvLibAvailableCheck())
                        {
                            ((SubtitleSticker) sticker).buildDraftTemplate_subtitle_size(json, nData);
                        }
                    }
                    else if (sticker.getClass().equals(EffectSticker.class))
                    {
                        EffectSticker nEffectSticker = (EffectSticker) sticker;
                        nEffectSticker.buildJSON_template(json, nData);
                    }
                }
            }
            joo.put("PEVersion", 2);
            joo.put("VideoStretchMode", "5");
            joo.put("DraftToTemplateMark", TemplateFromDraftHelper.DraftToTemplateMark);
            joo.put("drafttocommoncreate_mark", TemplateFromDraftHelper.draftToCommonCreate);
            joo.put("DraftToDraftMark", TemplateFromDraftHelper.DraftToDraftMark);
            float pxScale = MediaApplication.getAppContext().getResources().getDisplayMetrics().density;
            joo.put("DpToPx21109", pxScale);
            TemplateLogger.logFormatted("wjw_draft_template", "templateMode = %d",editMode);
            // Edit modes 2, 3 and 4 count as template projects for the preferences, the resolution
            // and the materialType below.
            boolean isTemplate = (editMode == 2 || editMode == 3 || editMode == 4);
            // Saving a draft also updates preferences. The project index is written only when it
            // changes, while the "has new" flag is set to true on every call.
            int project_index_old = (int)PrefHelper.getValue(MediaApplication.getAppContext(), "project_small_change", "project_index", -1);
            int project_index = isTemplate ? 1 : 0;
            if (project_index_old != project_index)
            {
                PrefHelper.putValue(MediaApplication.getAppContext(), "project_small_change", "project_index", project_index);
            }
            String savedstr = isTemplate ? "project_template_has_new" : "project_has_new";
            PrefHelper.putValue(MediaApplication.getAppContext(), "project_small_change", savedstr, true);
            // A resolution failure is only logged, so the rest of the draft is still written.
            try
            {
                writeResolutionToJson(joo, isTemplate);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            joo.put("playMode", videoSettings.getDisplayMode().ordinal());
            joo.put("haveWaterMark",AlbumSelectUtils.enabled);
            joo.put("originalFrame", ResScaleFragment.isDefaultSelected);
            joo.put("titleIndex", TitleMediaController.getInstance().getIndexName());
            writeEffectFilter(joo);
            // The watermark is stored only when it has a bitmap.
            if (waterMark.getBitmap() != null)
            {
                JSONObject watermark = new JSONObject();
                waterMark.buildJSON(watermark);
                joo.put("waterMark", watermark);
            }
            joo.put("playlist", playlistArray);
            // Nothing is ever added to sourcelist, so it is always written as an empty array.
            joo.put("sourcelist", sourcelistArray);
            joo.put("stickerlist", stickerlistArray);
            JSONArray audiolistArray = new JSONArray();
            if (audioList != null && audioList.size() != 0)
            {
                for (BaseAudioBean bean : audioList)
                {
                    if (bean == null)
                    {
                        continue;
                    }
                    JSONObject audio = bean.toJSONObject();
                    audiolistArray.put(audio);
                    if (null != nData)
                    {
                        bean.buildDraftTemplate(audio, nData);
                    }
                }
            }
            joo.put("audioList", audiolistArray);
            joo.put("bgcolor", getBgColor2());
            joo.put("projectThumb3", videoSettings.getProjectThumb());
            joo.put("projectName", projectName);
            String lutstr = JSON.toJSONString(lut);
            if (lut.sLutPath != null && lut.sLutPath.length() > 0)
            {
                try
                {
                    // The JSON round trip gives a separate QhLut, so rewriting its path and key
                    // frames leaves the live lut untouched.
                    QhLut nQhLut_copy = JSON.parseObject(lutstr, new TypeReference<QhLut>()
                    {
                    });
                    String orign_path = nQhLut_copy.sLutPath;
                    File lutFile = new File(orign_path);
                    if (lutFile.exists())
                    {
                        String filemd5 = HashUtil.md5(orign_path);
                        /**lut的md5, 文件大小, 文件后缀*/
                        String target_path_file = "effect" + "/" + filemd5 + "_" + Tools.getFileLength(lutFile) + "." + ImageUtils.getFileExtension(orign_path);
                        File target_lutFile = new File(nData.targetFolder + File.separator + target_path_file);
                        if (!target_lutFile.exists())
                        {
                            target_lutFile.getParentFile().mkdirs();
                            target_lutFile.createNewFile();
                            ImageUtils.copyFileChannel(lutFile, target_lutFile);
                        }
                        nQhLut_copy.sLutPath = target_path_file;
                        // Key frame keys are rewritten as strings into the string-keyed map, and
                        // the original map is emptied before the copy is serialized.
                        nQhLut_copy.mapKeyFrameDatas_str.clear();
                        for (Map.Entry item_iter : nQhLut_copy.mapKeyFrameDatas.entrySet())
                        {
                            ((TreeMap) nQhLut_copy.mapKeyFrameDatas_str).put(String.valueOf(item_iter.getKey()), item_iter.getValue());
                        }
                        nQhLut_copy.mapKeyFrameDatas.clear();
                        lutstr = JSON.toJSONString(nQhLut_copy);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            joo.put("lutglobal", JSON.toJSONString(lut));
            joo.put("adjust_global", JSON.toJSONString(layerAdjust.getMapLayerAdjust()));
            // Template modes store their own mode, modes 10 and 15 pass through as they are, and
            // every other mode is stored as 0.
            if (isTemplate)
            {
                joo.put("templateInfo", templateInfo);
                joo.put("templateConfig", JSON.toJSONString(templateData));
                joo.put("materialType", editMode);
            }
            else if (editMode == 10)
            {
                joo.put("materialType", 10);
            }
            else if (editMode == 15)
            {
                joo.put("materialType", 15);
            }
            else
            {
                joo.put("materialType", 0);
            }
            joo.put("lastUpdateTime", System.currentTimeMillis());
            //创建时间
            long createTime = joo.optLong("createTime", -1314);
            if (createTime == -1314)
            {
                createTime = System.currentTimeMillis();
            }
            joo.put("createTime", createTime);
            // 添加视频的片段数
            joo.put("clipsCount", this.mediaList.size());
            // 添加视频的时长
            joo.put("recordDuring", PlayerLayoutControler.getInstance().getDuration());
            joo.put("playCourseTagName", playCourseTagName);
            joo.put("watermarkCreditIsConsumed", watermarkCreditIsConsumed);
            joo.put("watermarkIsOpen", watermarkIsOpen);
            joo.put("videoTitle", videoTitle);    // 视频标题
            joo.put("courseVideoId", courseVideoId);
            joo.put("uploadCourse", uploadCourse);
            joo.put("courseId", courseId);
            joo.put("course_challenge", courseChallenge);
            joo.put("hashTag", hashTag);
            joo.put("threepage_vip_pip", selectedIndex);
            return joo.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Always resets the undo history and clip ids and clears the watermark sticker. Only with
     * clearAll are the MLT data and the player reset too.
     */
    public void clearProject(boolean clearAll)
    {
        clearAll2();
        undoRedoList.clear();
        // -1 marks an empty undo/redo history.
        undoIndex = -1;
        if (clearAll)
        {
            videoEditor.cleanMltData(null);
            resetPlayer();
        }
        assEditor.clearClipIds();
        watermarkEditor.clearWatermarkSticker();
    }

    public void postTask(Runnable task)
    {
        assEditor.removeStaleClips(task);
    }

    /**
     * Only subtitle, chartlet and PIP picture stickers are turned into a QhVideo; any other
     * sticker, or null, returns null. The result is also stored in clipMapGroup under the
     * sticker's index.
     */
    private QhVideo buildQhVideo(BaseSticker sticker)
    {
        if (null == sticker)
        {
            return null;
        }
        QhVideo.Type type;
        if (sticker instanceof SubtitleSticker)
        {
            type = QhVideo.Type.Subtitle;
        }
        else if (sticker instanceof ChartletSticker)
        {
            type = QhVideo.Type.Chartlet;
        }
        else if (sticker instanceof PIPPICSticker)
        {
            type = QhVideo.Type.PipPic;
        }
        else
        {
            return null;
        }
        // A tail chartlet is loaded from getPath(); all other stickers are loaded from their
        // sdcard path.
        QhVideo video;
        if (sticker instanceof ChartletSticker
                && MediaStyle.tail == sticker.mediaStyle)
        {
            video = new QhVideo(sticker.getPath(), type);
        }
        else
        {
            video = new QhVideo(sticker.getSdcardPath(), type);
        }
        video.setId(sticker.getId());
        video.setPlayback(sticker.getStartTime(), sticker.getEndTime());
        // When the YUV library is available, a tail chartlet plays 1500 earlier. For example,
        // start 10000 and end 12000 become 8500 and 10500.
        if (ImageUtils.isYuvLibAvailableCheck())
        {
            if (sticker instanceof ChartletSticker)
            {
                if (MediaStyle.tail == sticker.mediaStyle)
                {
                    video.setPlayback(sticker.getStartTime() - 1500L, sticker.getEndTime() - 1500L);
                }
            }
        }
        // The source range starts at the play offset and runs for the sticker's duration. For
        // example, an offset of 2000 and a duration of 3000 give 2000..5000.
        video.setRange(sticker.getPlayOffsetTime(), sticker.getPlayOffsetTime() + sticker.getDuration());
        video.setAngle(sticker.getRotateDeg());
        video.setPosition(sticker.getPositionPIP());
        video.setXMirror(sticker.getXMirror());
        video.setYMirror(sticker.getYMirror());
        video.setMirrorDirection(sticker.getMirrorDirection());
        video.setScale(sticker.getScalePIP(), sticker.getScalePIP());
        video.setCentrePer(sticker.getCentreX_Per(), sticker.getCentreY_Per());
        video.setClipInfo(0, 0, 0, 0,
                sticker.getCentreX_Per(), sticker.getCentreY_Per(),
                -100000, -100000, -100000,
                -100000, -100000, -100000,
                -100000, -100000, -100000,
                -100000, -100000, -100000);
        video.setClipAnimaInfo(sticker.clip_anmia_frame, sticker.clip_anmia_frame_two, sticker.template, sticker.clip_move_scale_have, null, null, sticker.clip_anmia_alpha_frame, sticker.clip_anmia_rotate_frame);
        video.setPositionAnima(sticker.subtitle_rect_anmia_start, sticker.subtitle_rect_anmia_end);
        clipMapGroup.put(sticker.getIndex(), video);
        return video;
    }

    public void setBgTrackColor(String srcColor, String NewColor)
    {
        Logger2.i("wjw02", "190409btc-" + TAG + "-setBgTrackColorValue-color->" + srcColor + "-mark->" + NewColor);
        // Only srcColor is kept; NewColor is only logged.
        bgTrackColor = srcColor;
    }

    public void setResolution2(int width, int height)
    {
        videoSettings.setResolution(width, height);
        refreshPreview();
    }

    /**
     * Returns the first clip whose id equals Id. Clips with a null id are skipped, and a null Id
     * never matches.
     */
    public MediaData findMediaDataById(String Id)
    {
        if (mediaList == null)
        {
            return null;
        }
        for (int i = 0; i < mediaList.size(); i++)
        {
            if (mediaList.get(i).getId() != null && mediaList.get(i).getId().equals(Id))
            {
                return mediaList.get(i);
            }
        }
        return null;
    }

    public void addEffectFilter(QhEffectFilter filter)
    {
        if (filter == null)
        {
            return;
        }
        effectManager.updateEffectFilter(filter);
    }

    /**
     * 视频动画
     */
    public void addVideoAnimFilter(MediaData nmd, QhVideoAnimFilter filter)
    {
        if (nmd == null || filter == null)
        {
            return;
        }
        effectManager.updateAnimFilter(nmd, filter);
    }

    /**
     * Drops a transition that takes more than half of the clip's real duration, checking the
     * transition into this clip and then the one out of it. For example, a duration of 2000 and
     * dbTime 1200 gives 2400 > 2000, so it is removed. Returns true if either was deleted.
     */
    public boolean removeInvalidTransition(int videoIndex)
    {
        MediaData mediaData = mediaList.get(videoIndex);
        long duration = mediaData.getRealDuration();
        boolean hasTransition = false;
        for (QhTransitionClip trans : transitionClips)
        {
            if (trans.videoSecond == videoIndex)
            {
                if (trans.dbTime * 2 > duration)
                {
                    delTransition(videoIndex);
                    hasTransition = true;
                    break;
                }
            }
        }
        for (QhTransitionClip trans : transitionClips)
        {
            if (trans.videoFirst == videoIndex)
            {
                if (trans.dbTime * 2 > duration)
                {
                    // The transition leaving this clip is deleted through the index of the clip
                    // that follows, matching how the incoming transition is deleted by videoIndex
                    // above.
                    delTransition(videoIndex + 1);
                    hasTransition = true;
                    break;
                }
            }
        }
        return hasTransition;
    }

    @Override
    public void addAudio(BaseAudioBean audioBean)
    {
        if (audioBean == null)
        {
            return;
        }
        // The bean is added to audioList before the audio editor receives it, and the preview is
        // refreshed afterwards.
        audioList.add(audioBean);
        audioController.addAudio(audioBean, true);
        refreshPreview();
    }

    @Override
    public List<BaseAudioBean> getAudioList()
    {
        return audioList;
    }

    /**
     * Only a sticker already in pipStickers is handled, and it is stored back at its current
     * index. Pixelation stickers are updated as pixel filters; all others are updated as playlist
     * transforms.
     */
    @Override
    public void updatePipSticker(int layerOrder, PIPVideoSticker pipSticker, boolean undoable, boolean startEndFrame)
    {
        if (pipSticker == null)
        {
            return;
        }
        int index = pipStickers.indexOf(pipSticker);
        if (index == -1)
        {
            return;
        }
        pipStickers.set(index, pipSticker);
        if (!pipSticker.isPixelation())
        {
            // For a start/end frame update on a sticker with key frames, an existing clip
            // animation frame is reset to 0 and the opacity is reapplied before the transform.
            if (startEndFrame && pipSticker.hasKeyFrame())
            {
                if (pipSticker.clip_anmia_frame > 0)
                {
                    pipSticker.clip_anmia_frame = 0;
                    pipSticker.clip_anmia_time_type = 0;
                    pipEditor.updateOpacity(pipSticker, true);
                }
            }
            pipEditor.updateTransform(pipSticker, true, startEndFrame);
        }
        else
        {
            assEditor.updatePixelInfo(pipSticker, true);
        }
        // The preview is refreshed only for undoable updates.
        if (undoable)
        {
            refreshPreview();
        }
    }

    @Override
    public void removePipSticker(PIPVideoSticker pipSticker)
    {
        if (pipSticker == null)
        {
            return;
        }
        // Pixelation stickers are detached from the clip filters, and other stickers are removed
        // from the PIP playlist. A sticker not in the list changes nothing and triggers no
        // refresh.
        if (pipSticker.isPixelation())
        {
            int index = pipStickers.indexOf(pipSticker);
            if (index == -1)
            {
                return;
            }
            pipStickers.remove(pipSticker);
            assEditor.detachPixelFilter(pipSticker, true);
        }
        else
        {
            int index = pipStickers.indexOf(pipSticker);
            if (index == -1)
            {
                return;
            }
            pipStickers.remove(pipSticker);
            pipEditor.removeStickerPlaylist(pipSticker);
        }
        refreshPreview();
    }

    public void refreshPipSticker(PIPVideoSticker pipSticker, boolean isMovable)
    {
        if (pipSticker == null)
        {
            return;
        }
        int index = pipStickers.indexOf(pipSticker);
        if (index == -1) return;

        pipStickers.set(index, pipSticker);
        // A movable update drops key frame data, so the transform below uses the sticker's plain
        // position.
        if (isMovable)
        {
            if (pipSticker.hasKeyFrame())
            {
                pipSticker.clearKeyFrameData();
            }
        }
        pipEditor.updateTransform(pipSticker, true, false);
        pipEditor.updateOpacity(pipSticker, true);
        if (isMovable)
        {
            refreshPreview();
        }
    }

    /**
     * Silences every audio track, PIP sticker and clip except current, compared by reference. Each
     * item's volume is set to 0 after the old value is read, and that old value is passed to its
     * editor.
     */
    public void muteOthers(Object current)
    {
        for (int i = 0; i < audioList.size(); ++i)
        {
            BaseAudioBean bean = audioList.get(i);
            if (current != bean)
            {
                int volume = bean.getVolume();
                bean.setVolume(0);
                audioController.updateVolume(bean, volume, true);
            }
        }
        for (int i = 0; i < pipStickers.size(); ++i)
        {
            PIPVideoSticker sticker = pipStickers.get(i);
            if (current != sticker)
            {
                int volume = sticker.getVolume();
                sticker.setVolume(0);
                pipEditor.updateVolume(sticker, volume, true);
            }
        }
        for (int i = 0; i < mediaList.size(); ++i)
        {
            MediaData data = mediaList.get(i);
            if (current != data)
            {
                int volume = data.volume;
                data.volume = 0;
                effectManager.setVolume(data, volume, true);
            }
        }
    }
}
