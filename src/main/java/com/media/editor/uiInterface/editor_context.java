package com.media.editor.uiInterface;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.badlogic.utils.ExportTask;
import com.badlogic.utils.UiHandler;
import com.badlogic.utils.Logger2;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerEditor;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.scan.MediaBean;
import com.media.editor.video.EditorController;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.OnComposeListener;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.QEMediaCredit;
import com.media.editor.video.data.QEWaterMark;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.video.template.TemplateData;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import com.qihoo.qme_glue.ChangePreviewCallback;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.qme_glue.QhEditorCallback;
import com.qihoo.qme_glue.QhVideoSettings;
import com.qihoo.qme_glue.encode.QhComposerCallback;
import com.qihoo.qme_glue.view.QhDisplayMode;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhClipMapGroup;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhStickerGroup;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.internal.utils.ConvertDataUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import com.media.editor.helper.FeatureFlags;
import com.media.editor.util.BitmapUtil;
import com.media.editor.video.PreSurfaceView;
import com.qihoo.vue.QhVideoFrameCallback;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.configs.QhLayerAdjust;
import com.qihoo.vue.internal.controller.ClipTimeData;
import java.io.File;
import java.util.Iterator;
import android.graphics.Color;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.media.editor.helper.FlowLogHelper;
import com.media.editor.material.audio.ResScaleFragment;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.material.helper.EffectHelper;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtil;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.template.TemplateFileConverter;
import java.util.Collections;
import java.util.Comparator;
import org.json.JSONArray;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.material.helper.VideoAnimHelper;
import com.media.editor.scan.ScanManager;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.vue.configs.QhLayerCombine;
import com.qihoo.vue.configs.QhVideoAnimFilter;
import java.util.Random;
import android.view.View;
import com.badlogic.utils.Tools;
import com.media.editor.fragment.Fragment_Edit_RootViewRelate;
import com.media.editor.util.PrefHelper;
import com.media.editor.video.data.DynamicPipSticker;
import com.qihoo.qme_glue.MediaInfo;
import com.qihoo.qme_glue.view.QhSurfaceView;
import android.graphics.Bitmap;
import com.media.editor.event.EventbusEvents;
import com.media.editor.material.audio.record.CallbackTask;
import com.media.editor.util.ImageUtils;
import com.media.editor.video.template.draft.DraftTemplateExportData;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.qihoo.ffmpegcmd.ClipsTimeData;
import common.event.EventBusHelper;
import java.util.Arrays;
import android.graphics.Rect;
import android.util.TypedValue;
import android.widget.TextView;
import com.alibaba.fastjson.TypeReference;
import com.media.editor.util.HashUtil;
import com.media.editor.util.TemplateLogger;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.template.draft.VideoCutData;
import com.qihoo.qme.ffmpeg.FFConvertEnum;
import com.qihoo.qme.ffmpeg.FFmpegController;
import com.qihoo.vue.configs.QhVideo;
import java.util.TreeMap;
import com.media.editor.video.template.draft.DraftTemplateData;
import java.util.HashMap;
import com.media.editor.homepage.ProjectListFragment;
import com.media.editor.video.OnVideoMakerListener;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.qme_glue.ScreenCallback;
import com.qihoo.vue.configs.QhClip;
import com.qihoo.vue.configs.QhKenburns;
import android.util.Log;
import com.media.editor.util.ImageLoader;
import com.media.editor.view.CoverSelectView;
import com.qihoo.vue.internal.data.Group;
import app.util.debug.ThreadGuard;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;
import com.qihoo.qme_glue.UIUpdateCallback;
import com.qihoo.vue.configs.QhSticker;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.view.SubtitleView;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.video.StickerController;
import com.qihoo.vue.configs.QhBeauty;
import com.qihoo.vue.configs.QhEnhancement;
import com.qihoo.vue.configs.QhFilter;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;
import java.util.AbstractList;
import java.util.LinkedList;

/**
 * 编辑信息
 */
public class editor_context implements IPlayerControl, IEditorControl, IStickersControl, IFrameControl, ISettingControl, StickerEditor {

    /**
     * An undo/redo snapshot: the project JSON that performUndoRedo reloads, together with its
     * timestamp.
     */
    public class TimedLabel {
        String json = "";
        long timestamp = 0;

        public TimedLabel(String j, long t) {
            json = j;
            timestamp = t;
        }
    }
    private static final String TAG="editor_context";
    private static editor_context previousInstance;
    static String sharedText;
    Handler handler2;
    private int applyResolutionWidth, applyResolutionHeight;
    //==== 模板 ====
    private TemplateData templateData;
    private ArrayList<QEMediaCredit> creditList;
    private boolean watermarkCreditIsConsumed;

    private ArrayList<QEWaterMark> waterMarks;

    private boolean watermarkIsOpen;
    private boolean needsRefresh;
    BaseSticker selectedSticker;
    BaseSticker hoveredSticker;
    private long deleteAudioStartTime;
    private static editor_context instance = null;

    /**
     * This accessor and getInstance lazily create and return the same single instance.
     */
    public static editor_context getSharedInstance() {
        if (instance == null) {
            instance = new editor_context();
        }
        return instance;
    }

    private Handler handler;

    boolean isTemplateFlag;

    /**
     * Returns null when no effect filter is selected. Otherwise the sticker spans 0 to 900000 ms,
     * which is 900 seconds, and the filter is applied to it before returning.
     */
    public static EffectSticker createEffectSticker() {
        QhEffectFilter filter = editor_context.getInstance().currentEffectFilter;
        if (filter == null) return null;
        EffectSticker s = new EffectSticker();
        s.setQhEffectFilter(filter);
        s.setRange(0, (long) (900 * 1000));
        s.setText(filter.showName);
        s.setVip(filter.isVip);
        editor_context.getInstance().applyEffectFilter(filter, s);
        return s;
    }

    private int peVersion = 0;
    private String templateInfo;
    private String draftName;
    private String videoTitle;
    private boolean uploadCourse;
    public boolean courseEntry;

    private String courseId;
    private String playCourseTagName;

    private boolean courseChallenge;
    private int selectedIndex;
    private MediaClipManager assEditor;
    private ClipEditor effectManager;
    private AudioEditor audioController;
    private PIPEditor pipEditor;
    private DynamicWatermarkEditor watermarkEditor;
    private StickerClipApplier speedHelper;
    private AiSubtitleClipBuilder clipSource;
    private String hashTag;

    Runnable pendingTask;
    QEMediaCredit mediaCredit;

    private final int editorMode;

    public boolean fixedTiming;
    public QhEffectFilter currentEffectFilter;

    // 加载模版信息 视频资源列表
    List<MediaData> mediaList;

    // 编辑中的音频
    private List<BaseAudioBean> audioList;
    private QhClipGroup audioClipGroup;

    private List<PIPVideoSticker> pipStickers;
    private List<QhAss> assList;
    private Map<Integer, BaseSticker> stickerMap; // 编辑贴图(picture)列表

    private QhStickerGroup stickerGroup;
    private QhClipGroup clipGroup; // 所有视频资源
    private QhClipGroup videoGroup; // videoClips
    private QhClipMapGroup clipMapGroup;
    private List<QhTransitionClip> transitionClips;
    private QhLut lut;
    private QhLayerAdjustWrapper layerAdjust;


    private QEWaterMark waterMark;
    QhVideoEditor videoEditor;

    OnPreviewListener previewListener;
    ChangePreviewCallback previewCallback;
    OnComposeListener composeListener;

    private QhVideoSettings videoSettings;

    public List<MediaBean> mediaBeans;

    private List<TimedLabel> undoRedoList;

    private int undoIndex;

    // 是否已初始化
    boolean initialized;

    public String projectName;


    public int editMode;



    public boolean exportingFlag;

    /**
     * editor_context的内部播放器回调实现
     */
    private QhEditorCallback editorCallback;

    /**
     * editor_context的内部导出回调实现
     */
    private QhComposerCallback composerCallback;

    /**
     * editor_context的内部预览回调实现
     */
    private ChangePreviewCallback changePreviewCallback;

    ExportTask exportTask;

    private List<EffectSticker>    effectStickers;  // 特效贴图列表


    private Map<Long,EffectSticker> effectStickerMap;
    private int pendingCount;



    QhTransitionClip transitionClip;

    boolean autoPlay;

    private Boolean cachedFlag;
    private String bgTrackColor;
    private List<Float> centreXBackup;
    private StickerListView stickerListView;
    private StickerListView chartletStickerList;
    /**
     * An ARGB string for fully opaque black, used as the default background track colour.
     */
    public static final String BLACK_COLOR = "#ff000000";
    Activity activity;

    /**
     * This moves every PIP sticker to a horizontal centre of 100 and records the old values. It
     * must be paired with restoreCentreX. A second call before restoring would record the moved
     * values as the originals.
     */
    public void saveCentreX() {
        centreXBackup.clear();
        for (int i = 0; i < pipStickers.size(); i++) {
            PIPVideoSticker s = pipStickers.get(i);
            if (s != null) {
                centreXBackup.add(s.getCentreX_Per());
                s.setCentreX_Per(100.0F);
                pipEditor.updateTransform(s, true, true);
            }

        }
    }

    public void restoreCentreX() {
        int i = 0;
        try {
            // Values are read back by list position, so the PIP list must not change between save
            // and restore. Any exception stops the restore and leaves the remaining stickers where
            // they are.
            for (i = 0; i < pipStickers.size(); i++) {
                PIPVideoSticker s = pipStickers.get(i);
                if (s != null) {
                    s.setCentreX_Per(centreXBackup.get(i));
                    pipEditor.updateTransform(s, true, true);
                }

            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String draftExportPath;

    private List<StickerObject> pendingStickers;

    private boolean isPlayingFlag;

    private editor_context() {

        editorMode = 2;
        fixedTiming = false;
        currentEffectFilter = null;
        applyResolutionWidth = 0;
        applyResolutionHeight = 0;
        // 加载模版信息 视频资源列表
        mediaList = new ArrayList<MediaData>();
        // 编辑中的音频
        audioList = new ArrayList<BaseAudioBean>();

        audioClipGroup = new QhClipGroup();

        pipStickers = new ArrayList<PIPVideoSticker>();
        assList = new ArrayList<QhAss>();
        stickerMap = new LinkedHashMap<Integer, BaseSticker>();

        stickerGroup = new QhStickerGroup();

        clipGroup = new QhClipGroup();
        videoGroup = new QhClipGroup();
        clipMapGroup = new QhClipMapGroup();
        transitionClips = new ArrayList<QhTransitionClip>();
        lut = new QhLut();
        layerAdjust = new QhLayerAdjustWrapper();
        waterMark = new QEWaterMark();


        bgTrackColor = BLACK_COLOR;

        videoEditor = null;
        previewListener = null;
        previewCallback = null;
        composeListener = null;

        videoSettings = null;


        mediaBeans =  new ArrayList<MediaBean>();

        undoRedoList = new ArrayList<TimedLabel>();

        // -1 means no snapshot is selected. performUndoRedo ignores it.
        undoIndex = -1;

        initialized = false;

        projectName = "";

        editMode = 0;

        watermarkIsOpen = true;
        needsRefresh = false;
        exportingFlag = false;


        editorCallback = new EditorPlaybackCallback(this);


        composerCallback = new ComposerCallbackAdapter(this);


        changePreviewCallback = new PreviewCallbackForwarder(this);


        // Both handlers are bound to the main looper, so anything posted through them runs on the
        // UI thread.
        handler = new Handler(Looper.getMainLooper());

        exportTask = new ExportTask();



        effectStickers    = new ArrayList<EffectSticker>();  // 特效贴图列表



        effectStickerMap  = new LinkedHashMap<Long,EffectSticker>();
        // -1 is the initial count.
        pendingCount = -1;



        transitionClip = null;

        autoPlay = true;

        isTemplateFlag = true;

        cachedFlag = null;

        centreXBackup = new ArrayList<>();

        stickerListView = null;

        chartletStickerList = null;

        creditList = null;

        waterMarks = null;

        selectedSticker = null;
        hoveredSticker = null;

        handler2 = new Handler(Looper.getMainLooper());
        draftExportPath = "";
        pendingStickers = new ArrayList<StickerObject>();

        isPlayingFlag = false;
        deleteAudioStartTime = 0;
        // video settings
        initVideoSettings();
    }

    public boolean isTailClip() {
        // Only a true result is cached. A false result is recomputed on every call, so a tail
        // added later is still detected.
        if(cachedFlag == null) {
            if (mediaList.size() <= 0) {
                return false;
            }
            MediaData last = mediaList.get(mediaList.size() - 1);

            if(MediaStyle.tail == last.mediaStyle) {
                cachedFlag = true;
                return true;
            }
            return false;
        }
        else {

            return cachedFlag;
        }
    }

    /**
     * This resets the project content to an empty, black-background state. Undo history, callbacks
     * and the video editor object are left in place.
     */
    private void clearAll2() {

        setBgTrackColor(BLACK_COLOR, "clearAll2");

        editMode = 0;

        templateData = null;
        templateInfo = "";

        stickerMap.clear();
        stickerGroup.clear();

        mediaList.clear();
        audioList.clear();
        audioClipGroup.clear();
        effectStickers.clear();
        pipStickers.clear();
        transitionClips.clear();
        mediaBeans.clear();
        waterMark.setResource(null);
        lut.clear();
        layerAdjust.clear();
        clipGroup.clear();
        videoGroup.clear();
        clipMapGroup.clear();
        assList.clear();

        projectName = "";

        // A version of 0 makes isEarlyStage true until a project sets a higher one.
        peVersion = 0;
        playCourseTagName = "";
        watermarkCreditIsConsumed = false;
        watermarkIsOpen = true;
        selectedIndex = 0;
        draftCreateTime = -1314;
        fixedTiming = false;
        currentEffectFilter = null;
    }

    private List<Clip> buildClipList() {
        List<Clip> list = new ArrayList<Clip>();
        Clip clip = null;

        // The map is a LinkedHashMap, so clips are created in the order the stickers were
        // inserted. Null entries and PIP video stickers are skipped here.
        for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
            BaseSticker sticker = entry.getValue();
            if (sticker instanceof PIPVideoSticker || sticker == null) {
                continue;
            }
            int a = (int) sticker.getPlayOffsetTime();
            int b = (int) ((int) sticker.getPlayOffsetTime() + sticker.getDuration());
            int c = (int) sticker.getStartTime();
            long jniPlaylist;
            if (videoEditor.getJniPlayList() != null) {
                jniPlaylist = videoEditor.getJniPlayList().getDuration();
            } else {
                jniPlaylist = 0;
            }
            long a3 = a;
            // skip stickers that start outside the play list
            if (a3 > jniPlaylist || jniPlaylist == 0) continue;
            long c2 = c;
            if (c2 > jniPlaylist) continue;
            if (b > jniPlaylist) {
                b = (int) jniPlaylist;
            }
            double speedFps = QhElement.speed_to_fps(1.0, QhElement.FPS);
            int startFrame = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(a3, QhElement.FPS), QhElement.FPS, speedFps);
            int endFrame = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(b, QhElement.FPS), QhElement.FPS, speedFps);

            // Zero-length ranges are widened to one frame, then the end is made inclusive. For
            // example, start 10 and end 10 becomes 11 and then 10, so a single frame is shown;
            // start 10 and end 20 ends at frame 19.
            if (endFrame == startFrame) {
                endFrame += 1;
            }
            if (endFrame > 0) {
                endFrame = endFrame - 1;
            }

            int startFrameInClip = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(c2, QhElement.FPS), QhElement.FPS, speedFps);
            if(sticker instanceof XunfeiSubtitleSticker) {
                XunfeiSubtitleSticker xf = (XunfeiSubtitleSticker)sticker;
                if(xf.xfType == XFSubtitleTypeEnum.AUDIO_RECORD.getId()) {
                    // Recorded-audio subtitles take their frame range and in-clip start from the
                    // export fields rather than from the sticker's own offset and duration. The
                    // same widen-then-inclusive rule applies.
                    int exportStart = (int)xf.exportStartT;
                    int clipStart = (int)xf.exportClipStart;
                    int clipEnd = (int)xf.exportClipEnd;

                    startFrame = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(clipStart, QhElement.FPS), QhElement.FPS, speedFps);
                    endFrame = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(clipEnd, QhElement.FPS), QhElement.FPS, speedFps);


                    if (endFrame == startFrame) {
                        endFrame += 1;
                    }
                    if (endFrame > 0) {
                        endFrame = endFrame - 1;
                    }

                    startFrameInClip = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(exportStart, QhElement.FPS), QhElement.FPS, speedFps);
                    Logger2.d("mtest", "a: " + a + "  b: " + b);
                }
            }
            // Animated subtitles get the speed helper and keep their own transform. Other
            // subtitles, chartlets and picture stickers get a square movit.transform instead.
            // Stickers of any other type produce no clip.
            if (sticker instanceof SubtitleSticker && sticker.applyAnimaAble_mark) {
                clip = videoEditor.addComposeStickersToPlayList(sticker.getSdcardPath(), false, false);
                applyPipStyle(startFrame, endFrame, startFrameInClip, sticker.mediaStyle, clip);
                speedHelper.apply(clip, sticker, false);
                list.add(clip);
            } else if((sticker instanceof SubtitleSticker) || (sticker instanceof ChartletSticker) || (sticker instanceof PIPPICSticker)) {

                clip = videoEditor.addComposeStickersToPlayList(sticker.getSdcardPath(), false, false);
                list.add(clip);
                if(sticker instanceof SubtitleSticker) {
                    // subtitles are extended by 25 frames
                    if (fixedTiming ||  MainActivity.currentEntryType == EntryTypeEnum.TEMPLATE)
                        endFrame = endFrame + 25;
                }
                // The 25-frame subtitle extension must be applied before this call, or the style
                // would use the unextended end.
                applyPipStyle(startFrame, endFrame, startFrameInClip, sticker.mediaStyle, clip);

                {
                    Filter transformV = null;

                    transformV = clip.findFilter("movit.transform");
                    if (transformV == null) {
                        transformV = clip.createFilter("movit.transform");
                        clip.addFilter(transformV);
                    }
                    if (transformV != null) {
                        // left/top hold the centre point, right/bottom the side of a square
                        RectF transformRect = new RectF();
                        RectF finalSticker = sticker.getPosition();
                        transformRect.set(finalSticker);
                        // For example, a position of (10, 20, 50, 40) gives centre (30, 30), width
                        // 40 and height 20. The square side is therefore 40, and the rect becomes
                        // (30, 30, 40, 40).
                        transformRect.left = (finalSticker.left + finalSticker.right) / 2.0F;
                        transformRect.top = (finalSticker.top + finalSticker.bottom) / 2.0F;
                        float w1 = (finalSticker.right - finalSticker.left);
                        float h1 = finalSticker.bottom - finalSticker.top;
                        if(w1 > h1 ) {
                            h1 = w1;
                            transformRect.bottom = h1;
                            transformRect.right = w1;
                        } else {
                            w1 = h1;
                            transformRect.bottom = h1;
                            transformRect.right = w1;
                        }

                        transformV.set("transform_rect", ConvertDataUtils.convertOffsetP2P(transformRect));
                    }
                }
            }
        }

        return list;
    }
    final void recoverBindingStickers() {
        Logger2.d("wjw02", "191119q-editor_context-dealRecoverBindingSticker-01->");
        for(StickerObject s:pendingStickers) {

            if(s instanceof BothAudioSticker) {
                try {
                    BothAudioSticker bs = (BothAudioSticker)s;

                    // An empty binding id gets a new binding; otherwise the stored binding is
                    // restored. A failure on one sticker is logged and the loop moves on.
                    if(bs.getBindingId().equals("")) {
                        appointBinding(bs);
                    } else {
                        recoverBinding((StickerObject) bs);
                    }
                } catch (Exception  e) {
                    e.printStackTrace();
                }

            }

        }
        // The queue is emptied afterwards so each pending sticker is processed only once.
        pendingStickers.clear();
    }

    /**
     * Defaults are fit display, 25 fps and 1280x720. This is called last in the constructor, after
     * every field is set.
     */
    private void initVideoSettings() {
        videoSettings = new QhVideoSettings(MediaApplication.getAppContext());
        videoSettings.setDisplayMode(QhDisplayMode.Fit);
        videoSettings.setFrameRate(25.0);
        videoSettings.setResolution(1280, 720);
    }

    private void applyTransitions() {

        // The list is cleared first so that rebuilding does not duplicate transitions.
        transitionClips.clear();

        // Indexing starts at 1 because a transition belongs to the start of clip i, between clips
        // i-1 and i. qh_transtion_end marks a clip with no transition. The first two loops only
        // log.
        for(int i = 1; i < mediaList.size(); i++) {
            if(mediaList.get(i).mStartTransition != QhTransition.qh_transtion_end) {
                Logger2.d("maofei16",  "转场" + i + "  帧数：" + mediaList.get(i).mFrametransition);
            }
        }

        for(int i = 0; i < mediaList.size(); i++) {
            Logger2.d("maofei16",  "视频" + i    + "  时长：" + (mediaList.get(i).endTime - mediaList.get(i).beginTime));
        }


        // Only this loop creates transition clips.
        for(int i = 1; i < mediaList.size(); i++) {
            if(mediaList.get(i).mStartTransition != QhTransition.qh_transtion_end) {
                findOrCreateTransitionClip(i, mediaList.get(i).mStartTransition, mediaList.get(i).mFrametransition);
            }
        }
    }

    private void resetEditor() {
        // With no media there is nothing to reset, so reset is not called.
        if (mediaList.size() == 0) return;

        reset(false);


    }
    private void resetRecordBeanSpeed() {

        if (audioList == null || audioList.size() == 0) {
            return;
        }
        for (int j = 0; j < audioList.size(); j++) {
            BaseAudioBean song = audioList.get(j);
            // Only recordings whose speed differs from 1.0 are re-applied to the audio timeline.
            if (song != null && song instanceof RecordBean) {
                if (song.dbSpeed != 1.0) {
                    editor_context.getInstance().updateAudio(song, false);
                    Logger2.d("mtest", "resetRecordBeanSpeed startT: " + song.getStartTime() + "  endT: " + song.getEndTime());
                }

            }
        }

    }

    private void updateMediaIds() {
        if (mediaList == null || mediaList.size() == 0) return;
        for (int i = 0; i < mediaList.size(); i++) {
            MediaData mediaData = mediaList.get(i);
            if (mediaData == null) continue;
            String tag =  mediaData.invariantId; //旧的ID
            if (TextUtils.isEmpty(tag)) continue;
            for (Map.Entry<Integer, BaseSticker> entrySticker : stickerMap.entrySet()) {
                BaseSticker stickerObject = entrySticker.getValue();
                if (stickerObject != null && stickerObject instanceof XunfeiSubtitleSticker) {
                    XunfeiSubtitleSticker subty = (XunfeiSubtitleSticker) stickerObject;
                    if (subty.xfType == XFSubtitleTypeEnum.VIDEO.getId()) {
                        String str = stickerObject.mStrMediaId;
                        // Only VIDEO-type subtitles whose media id equals the old id are
                        // rewritten. An empty new id leaves the sticker pointing at the old one.
                        if (TextUtils.isEmpty(str) || !str.equals(tag))
                            continue;
                        if (TextUtils.isEmpty(mediaData.getId())) continue;
                        stickerObject.mStrMediaId = mediaData.getId();
                    }
                }
            }
            // This assignment must follow the sticker loop. The next call then matches stickers
            // against the current id rather than the old one.
            mediaData.invariantId = mediaData.getId();
        }
    }

    private void updateVoiceStickerIds() {
        if (audioList == null || audioList.size() == 0) {
            return;
        }
        for (int i = 0; i < audioList.size(); i++) {
            BaseAudioBean audioBean = audioList.get(i);
            if (audioBean == null || audioBean == null || audioBean.getXfSubtitleVoiceTransfer() == null)
                continue;
            String tag = audioBean.getXfSubtitleVoiceTransfer().voiceId; //旧的ID
            if (TextUtils.isEmpty(tag)) continue;

            int identity = audioBean.getIdentity();
            for (Map.Entry<Integer, BaseSticker> entrySticker : stickerMap.entrySet()) {
                BaseSticker stickerObject = entrySticker.getValue();
                if (stickerObject != null && stickerObject instanceof XunfeiSubtitleSticker) {
                    XunfeiSubtitleSticker subty = (XunfeiSubtitleSticker) stickerObject;
                    if (subty.xfType == XFSubtitleTypeEnum.AUDIO_RECORD.getId()) {
                        String str = stickerObject.mStrMediaId;
                        if (TextUtils.isEmpty(str) || !str.equals(tag))
                            continue;

                        // Recorded-audio subtitles are relinked to the audio bean's identity,
                        // written as a decimal string.
                        stickerObject.mStrMediaId = "" + identity;
                    }
                }
            }
            // Both transfer ids are set to the identity, so the next call matches against the new
            // value.
            audioBean.getXfSubtitleVoiceTransfer().voiceId = "" + identity;
            audioBean.getXfSubtitleVoiceTransfer().invariantId = "" + identity;
        }
    }

    private void refreshPreview() {

        // Seeking redraws the preview at position 1.
        seekTo(1);
    }

    public static editor_context getInstance() {
        if (instance == null)
            instance = new editor_context();
        return instance;
    }
    private void performUndoRedo(boolean isUndo) {
        try {
            // An index outside the snapshot list does nothing. A JSONException is dropped, leaving
            // the current project as it was.
            if (undoIndex >= 0 && undoIndex < undoRedoList.size()) {
                Logger2.d("redoundo", "RedoUndoImpl : " + undoIndex);
                String json = undoRedoList.get(undoIndex).json;

                JSONObject jsObj = new JSONObject(json);
                // The snapshot is loaded first and the editor refreshed afterwards, so the refresh
                // sees the restored project.
                toListImpl("", jsObj, false, true, null);
                resetMltDataWithDefaults(true, null, true);
                // the draft holds the step taken back or done again, as after each edit
                if (isTemplateFlag) {
                    FlowLogToFile.getInstance().writeLog(json, false);
                }
                Logger2.d("mtest", "RedoUndoImpl");
                if (isUndo) {
                    AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_edit_undo");
                } else {
                    AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_edit_redo");
                }
            }
        } catch (JSONException e) {
        }
    }
    /** The JSON of the template the project was made from ("" when none). */
    public String getTemplateJson() {
        return this.templateInfo;
    }
    public int getSelectedIndex() {
        return selectedIndex;
    }
    public String getCurrentPath() {
        return this.hashTag;
    }



    public boolean isRecording() {

        if(watermarkEditor != null) {
            return watermarkEditor.hasVideoFile();
        }
        return false;
    }

    public void resetStartTime(){
        deleteAudioStartTime = 0;
        Logger2.i("wjw02", "210624r-editor_context-init_start_time_deleteStickerAudio_able");
    }

    public boolean isReadOnly() {
        return courseChallenge;
    }
  public    boolean isEarlyStage() {
        // Projects with a version below 2 count as early.
        return peVersion < 2;
    }

    //有无全局调色
    public boolean hasLayerAdjust() {
        // A clip with its own layer adjust takes precedence. If any clip has one, this returns
        // false even when a global adjust exists. An empty media list also returns false.
        if (mediaList != null && mediaList.size() > 0) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (mediaList.get(i).mLayerAdjust.bCurLayerAdjust) {
                    return false;
                }
            }

            if (layerAdjust.isExistLayerAdjustGlobal()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new project file begins; a template edit (keepMode) keeps its edit mode, anything else
     * starts as a plain edit.
     */
    public void initProject(boolean keepMode) {
        if (!keepMode) {
            editMode = 0;
        }
    }

    /**
     * The mirror set on the clip (its mirrorDirection) goes to the engine.
     */
    public void updateMirror(MediaData media) {
        effectManager.setMirror(media);
    }

    /**
     * The clip was turned (mAngle): its picture is fitted or filled again at the new angle.
     */
    public void updateRotation(MediaData media, boolean... isSeek) {
        if (media.scale_type == QhDisplayMode.Clip) {
            dealRotateScaleByClip(media, isSeek);
        } else {
            dealRotateScaleByFit(media, isSeek);
        }
    }

    /**
     * A picture project: drafts record it with material type 10.
     */
    public void enablePhotoMode() {
        editMode = 10;
    }

    /** Set once a lite-mode export offered VIP; the offer is not repeated. */
    boolean showVipRecommend;

    public void setShowVipRecommend(boolean show) {
        showVipRecommend = show;
    }

    /** 0 until the layer limit was reached once, then 1. */
    private int layerLimitState;

    public int getLayerLimitState() {
        return layerLimitState;
    }

    public void setLayerLimitState(int state) {
        layerLimitState = state;
    }

    /**
     * The volume of a picture-in-picture goes to its track.
     */
    public void updatePipVolume(PIPVideoSticker sticker, boolean useCache) {
        pipEditor.updateVolume(sticker, sticker.getVolume(), useCache);
    }

    /** How often the layer limit notice was shown; it is shown the first time only. */
    private int layerTipCount;

    public int getLayerTipCount() {
        return layerTipCount;
    }

    public void setLayerTipCount(int count) {
        layerTipCount = count;
    }

    public boolean isExportMode() {
        // Modes 2, 3 and 4 count as export. The constructor and clearAll2 set 0.
        return editMode == 2 || editMode == 3 || editMode == 4;
    }


    public void pauseAndRelease() {



        // Playback is paused before the progress dialog is shown and stale clips are removed. No
        // completion callback is passed.
        PlayerLayoutControler.getInstance().pause();
        ProgressDialogHelper.getInstance().showDialogInChildThread(activity);
        assEditor.removeStaleClips((Runnable) null);
    }
    @Override
    public void refresh() {
        videoEditor.refresh();
        refreshPreview();
    }

    public void notifyListenerStart(){
        // Start removes layer-adjust filters and stop removes LUT filters. Both do nothing until
        // an effect manager exists.
        if (effectManager!=null){
            effectManager.removeLayerAdjustFilters();
        }
    }
    public void notifyListenerStop(){
        if (effectManager!=null){
            effectManager.removeLutFilters();
        }

    }

    public void refreshClipEffects() {
        if (effectManager != null) {
            for (MediaData data : EditorController.getInstance().getClipList()) {
                effectManager.refreshClipAll(data, true);
            }
        }
    }

    public void disableSurfaceChange() {
        videoEditor.setNoChangeSurfaceView();
    }
    public int getUndoCount() {
        return undoRedoList.size();
    }

    public void updateAudioBeans() {
        for (BaseAudioBean bean : audioList) {
            audioController.applyTiming(bean, true);
        }
    }

    public void updatePlayList() {
        // Nothing is updated while the play list is absent.
        if (videoEditor.getJniPlayList()!=null) {
            videoEditor.getJniPlayList().update();
        }

    }

    public void reindexMediaData() {
        int i = 0;
        // Each index is set to the clip's position in the list. Call this after the order changes.
        for (MediaData md : mediaList) {
            md.index = i;
            i++;
        }
    }


    public void updateTailSticker() {
        try {
            int cnt_pips = 0;

            for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
                if(entry.getValue().mediaStyle == MediaStyle.tail) {
                    BaseSticker bs = entry.getValue();
                    long hTotalDuration = getTotalDuration();

                    // the tail spans the last 3 seconds
                    long startTime = hTotalDuration - 3000L;
                    long endTime = 3000L + startTime;
                    Logger2.i("wjw02", "190918t-Fragment_Edit-updateEditTail-pip-hTotalDuration->" + hTotalDuration+"-startTime->"+startTime);
                    // Only changed ranges are written. PIP tails are also pushed to the PIP editor
                    // so playback follows.
                    if( bs.getStartTime() != startTime || bs.getEndTime() != endTime) {
                        bs.setStartTime(startTime);
                        bs.setEndTime(endTime);
                        if(bs instanceof PIPVideoSticker) {
                            PIPVideoSticker p = (PIPVideoSticker)bs;
                            pipEditor.updatePIPTime(p, true);
                        }
                    }
                    cnt_pips++;
                    // At most three tail stickers are adjusted per call. A null map value throws,
                    // which is caught below and leaves the remaining stickers unchanged.
                    if(cnt_pips >= 3) return;
                }

            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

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
            effectManager.applyAllEffects(media, true);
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
    public boolean cancelCompose() {
        return videoEditor.cancelCompose();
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
        // the watermark spans the main track as the engine counts it at export
        watermarkEditor.setStickerDuration(videoEditor.getJniPlayList().getDuration());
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
            resetMltDataWithDefaults(true, null, false);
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
        MediaData secondHalf = media.clone(true);
        secondHalf.setId("");
        int frameIndex = ConvertDataUtils.convertFrameIndex(div);
        // 取下一帧的起始时间戳
        long timeStamp = ConvertDataUtils.convertTimeStamp(frameIndex + 1);
        // The loop steps forward one unit at a time until the timestamp no longer maps back to
        // frameIndex, so the second half always starts in a later frame than the one holding div.
        while (ConvertDataUtils.convertFrameIndex(timeStamp) == frameIndex) {
            timeStamp++;
            com.badlogic.utils.Logger2.d("Morgan", "divideClip while...", new Object[0]);
        }

        secondHalf.beginTime = timeStamp;

        // These steps move the start to timeStamp but leave endTime and endTimeOld as they were.
        // Both durations are measured after beginTime and beginTimeOld already hold the new start.
        long secondBegin = secondHalf.beginTime;
        secondHalf.beginTimeOld = secondBegin;
        long secondDuration = secondHalf.endTime - secondBegin;
        long secondOldDuration = secondHalf.endTimeOld - secondHalf.beginTimeOld;
        secondHalf.beginTimeOld = secondBegin;
        secondHalf.endTime = secondBegin + secondDuration;
        secondHalf.endTimeOld = secondHalf.beginTimeOld + secondOldDuration;
        // The second half's transition fields are overwritten here rather than kept from the
        // original.
        secondHalf.cutToType = -2;
        secondHalf.cutToFrameNum = 0;
        secondHalf.mStartTransition = QhTransition.qh_transtion_end;
        secondHalf.mFrametransition = 0;

        mediaList.add(index, secondHalf);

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
        if (secondHalf.qhlut.hasKeyFrame()) {
            secondHalf.qhlut.moveKeyFrames(div + 1);
            secondHalf.qhlut.removeDisabledKeyFrames(secondHalf.beginTime, secondHalf.endTime);
            if (moveResult != -1) {
                secondHalf.qhlut.mapKeyFrameDatas.put((long) 0, moveResult);
            }
        }
        // filter
        if (!secondHalf.mLayerAdjust.getMapLayerAdjustForKeyFrames().isEmpty()) {
            for (Map.Entry<QhLayerAdjust, QhIntensityKeyFrame> entry : secondHalf.mLayerAdjust.getMapLayerAdjustForKeyFrames().entrySet()) {
                QhIntensityKeyFrame kfs = entry.getValue();
                if (kfs == null) {
                    continue;
                }
                // This is read before moving, as in the first half. Unlike there, a result of -1
                // is not pinned.
                double kfResult = kfs.getTempKeyFrameDataByTime(div);
                kfs.moveKeyFrames(div + 1);
                kfs.removeDisabledKeyFrames(secondHalf.beginTime, secondHalf.endTime);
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
            Logger2.i("dev02", "191119q-editor_context-divideClip-4-mbean2.mlstEffect.size()->" + secondHalf.mlstEffect.size());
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
                            ((EffectSticker) effectFilter.effectSticker).setBindingId(secondHalf.getId());
                        }
                        secondHalf.mlstEffect.add(effectFilter);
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
        assEditor.moveClipWithCallback(index, media, secondHalf, restoreOldList, (mediaData1, mediaData2) -> {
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

    public MediaClipManager getClipHistory() {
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
        assEditor.moveClip(mediaData, index - 1);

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
        assEditor.moveClip(mediaData, index + 1);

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
    private String courseVideoId;
    Runnable pendingRunnable;
    private int extraState;

    /**
     * Orders effects by begin time only. Equal begin times compare as equal, so a stable sort
     * keeps their existing order.
     */
    public static class EffectFilterComparator implements Comparator<QhEffectFilter> {

        @Override
        public int compare(QhEffectFilter effectFilter1, QhEffectFilter effectFilter2) {
            if (effectFilter1.beginTime < effectFilter2.beginTime){
                return -1;
            }else if (effectFilter1.beginTime > effectFilter2.beginTime){
                return 1;
            }
            return 0;
        }
    }

    @Override
    public void setDisplayMode(DisplayMode displayMode) {
        if (displayMode == DisplayMode.Fit) {
            videoSettings.setDisplayMode(QhDisplayMode.Fit);
        } else if (displayMode == DisplayMode.Clip) {
            videoSettings.setDisplayMode(QhDisplayMode.Clip);
        } else if (displayMode == DisplayMode.FullSrceen) {
            videoSettings.setDisplayMode(QhDisplayMode.FullScreen);
        }

        refreshPreview();
    }

    @Override
    public void setFrameRate(int frameRateIndex) {
        videoSettings.setFrameRate(frameRateIndex);
    }

    @Override
    public void setLayerAdjustGlobal(QhLayerAdjustWrapper layerAdjustGlobal) {
        layerAdjust.deepCopy(layerAdjustGlobal,false);
    }

    @Override
    public void setLutGlobal(QhLut lut) {
        this.lut.deepCopy(lut);
    }

    @Override
    public void setMediaTitle(QEMediaCredit mediaTitle, boolean needSave) {
        // The credit is stored even when null. A null credit sets an empty title path.
        mediaCredit = mediaTitle;
        String credit = mediaTitle != null ? mediaTitle.getPath() : "";
        videoEditor.setMovieTitle(credit,needSave, new MainThreadResultCallback(this, credit, needSave));
        refreshPreview();
    }
    @Override
    public void setOnComposeListener(OnComposeListener onComposeListener) {
        composeListener = onComposeListener;
    }
    @Override
    public void setOnPreviewListener(OnPreviewListener onPreviewListener) {
        previewListener = onPreviewListener;
    }

    @Override
    public void setOriginDisplayAspect(double displayAspect) {
        setSpeed(displayAspect);
    }

    @Override
    public void setOutputFilePath(String outputFilePath) {
        videoSettings.setOutputFilePath(outputFilePath);
    }

    @Override
    public void setProjectThumb(String projectThumb) {
        videoSettings.setProjectThumb(projectThumb);
    }
    @Override
    public void setResolution(int width, int height) {
        setResolution2(width, height);
    }
    @Override
    public void setWatermark(String watermark, int gravity) {
        refreshPreview();
    }
    /**
     * The list holds MediaData.index values in the new order. Values with no match are dropped,
     * and a null list is ignored.
     */
    @Override
    public void sortClips(List<Integer> sortClipsList) {
        if(sortClipsList==null)  return;
        Logger2.d("Mrogan", "sortList size:"+sortClipsList.size()+" playlist size:"+mediaList.size(), new Object[0]);
        Logger2.i("xqz02","210402d-editor_context-sortClips-长按片段排序->");
        ArrayList<MediaData> medias=new ArrayList<>();
        for (int i=0;i<sortClipsList.size();i++){
            int index=sortClipsList.get(i);
            for (int j=0;j<sortClipsList.size();j++){
                if (index==mediaList.get(j).index){
                    medias.add(mediaList.get(j));
                    break;
                }
            }
        }
        // The list is refilled in place so other holders of the same list see the new order.
        mediaList.clear();
        mediaList.addAll(medias);

        // Playback is paused and released before the preview is rebuilt from the new order.
        pauseAndRelease();
        refreshPreview();
    }

    @Override
    public void start() {
        videoEditor.start();
    }

    public QhVideoSettings getVideoSettings() {
        return videoSettings;
    }
    /**
     * Loads a template into this context. It returns false on any exception. Fields already set
     * before the failure (template data, edit mode, stickers, audio) keep their new values.
     */
    @Override
    public boolean templateToList(TemplateFileConverter fileConverter, SubtitleSticker sticker, List<String> imageList, Runnable callback){
        String jsonString= fileConverter.getJson();
        String  templateDir= fileConverter.getDir();
        String uiInputText= fileConverter.getFirstSubtitle();
        TemplateData templateData=fileConverter.getTemplateData();
        PIPVideoSticker fcStickerData=fileConverter.getFcPipSticker();
        try {
            com.badlogic.utils.Logger2.i("xqz02","editor_context-templateToList-01-time->"+System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(jsonString);
            this.templateData = templateData;
            templateInfo = jsonString;
            editMode = 2;

            // the edit mode follows from the stickers, the template type and the image list
            if (sticker != null || fcStickerData != null) {
                editMode = 3;
            } else if (this.templateData.templatetype == 14) {
                editMode = 2;

            } else if(imageList!=null&&imageList.size()>0){
                editMode = 4;
            }

            int videoWidth = jsonObject.optInt("videoWidth", 0);
            int videoHight = jsonObject.optInt("videoHight", 0);

            // A missing or unparsable background color leaves the track color as it was.
            try {
                videoEditor.setBgTrackColor(Color.parseColor(fileConverter.getBg()));
            } catch (Exception e) {
            }

            applyTransitions();
            com.badlogic.utils.Logger2.i("xqz02","editor_context-templateToList-02-time->"+System.currentTimeMillis());
            // Subtitles are rebuilt from the template. Stickers are keyed by index, so a later one
            // with the same index replaces the earlier map entry.
            stickerMap.clear();
            JSONArray subtitlelist = jsonObject.optJSONArray("subtitlelist");
            if (subtitlelist != null) {
                for (int i = 0; i < subtitlelist.length(); i++) {
                    JSONObject obj = subtitlelist.getJSONObject(i);
                    SubtitleSticker subtitleSticker = new SubtitleSticker();
                    subtitleSticker.parseJSON(obj);
                    subtitleSticker.nScaleByScreen = 1;
                    // Only the first subtitle takes the text entered in the UI, and only when that
                    // text is not empty.
                    if (i == 0) {
                        if (!TextUtils.isEmpty(uiInputText)){
                            subtitleSticker.setText(uiInputText);
                        }
                    }

                    String fontPath = templateDir + obj.optString("fontPath");
                    String textJsonPropertyPath = templateDir + obj.optString("json_path");

                    // The font and the text property file are applied together, and only when both
                    // exist under the template directory.
                    if (FileUtil.isFileExist(fontPath) && FileUtil.isFileExist(textJsonPropertyPath)) {
                        subtitleSticker.setFontTypefacePath(fontPath);
                        subtitleSticker.setTextJsonPropertyPath(textJsonPropertyPath);
                    }

                    stickerMap.put(subtitleSticker.getIndex(), subtitleSticker);
                    addStickerVideo(0, subtitleSticker, true);
                }
            }

            if (sticker != null) {
                stickerMap.put(sticker.getIndex(), sticker);
                addStickerVideo(0, sticker, true);
            }


            // Only type 5 yields an end time. For other types it stays -1, so no audio is
            // stretched.
            long audioendtime=-1;
            if (templateData.templatetype==5) {
                audioendtime=addPipStickers(jsonObject,templateDir,templateData,imageList);
                // a single clip spans the whole picture-in-picture duration
                if(this.mediaList!=null&&this.mediaList.size()==1) {
                    MediaData media = this.mediaList.get(0);
                    media.beginTime = 0;
                    media.endTime = audioendtime;
                }
            } else {
                loadPipStickers(jsonObject, templateDir, templateData,imageList);
            }

            String sAudioList = FlowLogHelper.getAudioListJson(jsonObject);
            Logger2.i(TAG, "sAudioList "+sAudioList);
            List<BaseAudioBean> audioList = JsonUtil.parseList(sAudioList, BaseAudioBean.class);
            // The audio list and audio clip group are replaced only when the template's audio list
            // parses. Entries with an empty path or a type other than 0 or 1 are skipped.
            if(audioList!=null){
                this.audioList.clear();
                audioClipGroup.clear();
                for (int i = 0; i < audioList.size(); i++) {
                    BaseAudioBean data = audioList.get(i);
                    Logger2.i(TAG, "sAudioList path "+data.getFilePath());
                    if (!TextUtils.isEmpty(data.getFilePath())) {
                        BaseAudioBean newAudioBean;
                        if (data.getType() == 0) {
                            newAudioBean = new MusicBean();
                        } else if (data.getType() == 1) {
                            newAudioBean = new SoundBean();
                        } else {
                            continue;
                        }
                        boolean bLoop=false;
                        // audio shorter than the video is stretched and looped
                        if(audioendtime>0&&audioendtime>data.getDuration()){

                            data.setDuration(audioendtime);
                            data.setEndTime(audioendtime-25);
                            bLoop=true;
                        }
                        newAudioBean.setType(data.getType());
                        newAudioBean.setDuration(data.getDuration());
                        newAudioBean.setStartTime(data.getStartTime());
                        newAudioBean.setEndTime(data.getEndTime());
                        // Template audio paths are relative to the template directory.
                        newAudioBean.setFilePath(templateDir + data.getFilePath());
                        newAudioBean.setText(data.getText());
                        newAudioBean.setVolume(data.getVolume());
                        newAudioBean.setEaseIn(data.getEaseIn());
                        newAudioBean.setEaseOut(data.getEaseOut());
                        newAudioBean.setFadeInTime(data.getFadeInTime());
                        newAudioBean.setFadeOutTime(data.getFadeOutTime());
                        newAudioBean.setFadeInTimeStr(data.getFadeInTimeStr());
                        newAudioBean.setFadeOutTimeStr(data.getFadeOutTimeStr());
                        newAudioBean.setFadeStartTime(data.getFadeStartTime());
                        newAudioBean.setFadeEndTime(data.getFadeEndTime());
                        newAudioBean.setPitchshift(data.getPitchshift(), "editor_context-templateToList");
                        newAudioBean.setInflexionType(data.getInflexionType(), "editor_context-templateToList");
                        newAudioBean.setPlayOffsetTime(data.getPlayOffsetTime());
                        newAudioBean.setOrgTime();
                        newAudioBean.webId = data.webId;
                        newAudioBean.dbSpeed = data.dbSpeed;
                            if (data.strJsonMarkTimes != null) {
                                newAudioBean.audioMarkTimes = JSON.parseObject(data.strJsonMarkTimes,new LongListTypeReference(this), new Feature[0]);
                            }
                        Logger2.d("Morgan", "newAudioBean getPath"+newAudioBean.getFilePath(), new Object[0]);

                        if(bLoop){
                            newAudioBean.bLoop=true;
                        }
                        this.audioList.add(newAudioBean);
                    }
                }
            }


            Logger2.i("xqz02","editor_context-templateToList-03-time->"+System.currentTimeMillis());
            effectStickers.clear();
            JSONArray effectlist = jsonObject.optJSONArray("effectlist");
            if (effectlist != null) {
                EffectHelper effectHelper = new EffectHelper(null);
                effectHelper.attach(MainActivity.instance);

                for (int i = 0; i < effectlist.length(); i++) {
                    JSONObject obj = effectlist.getJSONObject(i);
                    int effectsource = obj.optInt("type", -1);
                    long startime = obj.optLong("beginTime");
                    long endtime = obj.optLong("endTime");
                    double dbIntensity = obj.optDouble("dbIntensity", 1);
                    String name = obj.optString("name");

                    // effects of type below 2 carry no template path
                    EffectSticker effectSticker = null;
                    if(effectsource < 2){
                        effectSticker = EffectHelper.buildEffectSticker(effectHelper,name, startime, endtime - startime, "", false, dbIntensity);
                    }else{
                        effectSticker = EffectHelper.buildEffectSticker(effectHelper,name, startime, endtime - startime, templateDir + name, false, dbIntensity);
                    }
                    effectStickers.add(effectSticker);

                }
            }

            if (fcStickerData != null) {
                stickerMap.put(fcStickerData.getIndex(), fcStickerData);
                addPIPVideo(0, fcStickerData, true, true);
            }


            // Template projects always use Clip display and the template's own size. A missing
            // size reads as 0.
            videoSettings.setDisplayMode(QhDisplayMode.Clip);
            videoSettings.setResolution(videoWidth, videoHight);


            ResScaleFragment.isDefaultSelected = jsonObject.optBoolean("originalFrame", false);
            AlbumSelectUtils.heightRatio = VideoSettingController.getInstance().getResolutionWidth();
            AlbumSelectUtils.scaleRatio = VideoSettingController.getInstance().getResolutionHeight();

            AlbumSelectUtils.widthRatio = AlbumSelectUtils.heightRatio / AlbumSelectUtils.scaleRatio;

            ResScaleFragment.defaultWidth = jsonObject.optInt("width_originalFrame");
            ResScaleFragment.defaultHeight = jsonObject.optInt("height_originalFrame");

            // If either original-frame size is missing or not positive, both fall back to the
            // current resolution.
            if (ResScaleFragment.defaultWidth <= 0 || ResScaleFragment.defaultHeight <= 0) {
                ResScaleFragment.defaultWidth = (int) AlbumSelectUtils.heightRatio;
                ResScaleFragment.defaultHeight = (int) AlbumSelectUtils.scaleRatio;
            }

            com.badlogic.utils.Logger2.i("xqz02","200503r-editor_context-templateToList--getResolutionWidth()->"+videoSettings.getResolutionWidth()+"-getResolutionHeight()->"+videoSettings.getResolutionHeight());
            // The UI text is the project name unless the template names one.
            projectName=uiInputText;

            if (jsonObject.has("projectName")) {
                projectName = jsonObject.getString("projectName");
            }

            parseOverallEffectFilter(jsonObject);

            // Timing is fixed and defaults reset after the playlists are synced. The preview is
            // refreshed here only for template types 1 and 7.
            syncPlaylists(new FitToClipUpdateCallback(this,callback));
            fixedTiming=true;
            resetMltDataWithDefaults(false,null,true);
            if (templateData.templatetype == 1 || templateData.templatetype == 7) {
                refreshPreview();
            }

            if(jsonObject.has("playCourseTagName")){
                playCourseTagName=jsonObject.getString("playCourseTagName");
            }
            if(jsonObject.has("watermarkCreditIsConsumed")){
                watermarkCreditIsConsumed=jsonObject.getBoolean("watermarkCreditIsConsumed");
            }
            // Unlike the other optional fields, which keep their previous values when absent, a
            // missing watermark flag resets it to off.
            if(jsonObject.has("watermarkIsOpen")){
                watermarkIsOpen=jsonObject.getBoolean("watermarkIsOpen");
            }else{
                watermarkIsOpen=false;
            }
            if(jsonObject.has("videoTitle")){
                videoTitle=jsonObject.getString("videoTitle");
            }
            if(jsonObject.has("courseVideoId")){
                courseVideoId=jsonObject.getString("courseVideoId");
            }
            if(jsonObject.has("uploadCourse")){
                uploadCourse=jsonObject.getBoolean("uploadCourse");
            }
            if(jsonObject.has("course_challenge")){
                courseChallenge=jsonObject.getBoolean("course_challenge");
            }
            if(jsonObject.has("courseId")){
                courseId=jsonObject.getString("courseId");
            }
            if(jsonObject.has("hashTag")){
                hashTag=jsonObject.getString("hashTag");
            }
            if(jsonObject.has("threepage_vip_pip")){
                selectedIndex=jsonObject.getInt("threepage_vip_pip");
            }

            com.badlogic.utils.Logger2.i("xqz02","editor_context-templateToList-99-time->"+System.currentTimeMillis());
            return true;
        } catch (Exception exception) {

        }

        return false;
    }

    public String getQmeKey() {
        return videoEditor.getQmeKey();
    }



    @Override
    public void undo() {
        // The index is stepped back before the shared undo/redo path runs.
        undoIndex--;
        performUndoRedo(true);
    }

    @Override
    public void updateClipInflexion(int index, float pitchShift, int inflexionType) {
        // Out-of-range indexes are ignored.
        if(index > -1 && index < mediaList.size()) {
            MediaData mediaData = mediaList.get(index);
            mediaData.volume = inflexionType;
            mediaData.pitchshift = pitchShift;
            effectManager.setPitchShift(mediaData,true);
            notifyConfigsUpdated(ConfigUpdateVideoType.enumConfigInflexion);
        }
    }

    @Override
    public void updateClipVolume(int index) {
        if(index > -1 && index < mediaList.size()) {
            MediaData mediaData = mediaList.get(index);
            effectManager.setVolume(mediaData,-1,true);
            refreshPreview();
        }
    }

    @Override
    public void updateClipVolumeInfo(MediaData mediaData){
        if (mediaData == null)
            return;
        // Media not in the list is ignored. Unlike updateClipVolume, this does not refresh the
        // preview.
        int index = mediaList.indexOf(mediaData);
        if (index == -1)
            return;
        if(index > -1 && index < mediaList.size()) {
            effectManager.setVolume(mediaData,-1,true);
        }
    }

    @Override
    public void updateEffect(int index, int type, QhEffectFilter effectFilter) {
        // Effects are reapplied from the clip's own effect list. Out-of-range indexes are ignored.
        if(index>=0&&index<mediaList.size()) {
            MediaData mediaData = mediaList.get(index);
            effectManager.applyEffects(mediaData,true);
        }
    }

    /**
     * After a split, effects of the first part that start at or after its end are dropped, and
     * ones crossing its end are clipped. With an end of 5000, 4000..7000 becomes 4000..5000 and
     * 6000..8000 is removed. The second part is handled the mirror way around its begin time.
     */
    @Override
    public void updateEffectBySplit(int index, int splitIndex) {
        boolean isChanged = false;
        MediaData prevMedia = null;
        MediaData afterMedia = null;
        if(mediaList.size()>index&&index>=0) {
            prevMedia = mediaList.get(index);
            for (int i = 0; i < prevMedia.mlstEffect.size() ; i++) {
                QhEffectFilter effect = prevMedia.mlstEffect.get(i);
                if (effect.beginTime >= prevMedia.endTime) {
                    // remove(Object) drops the first equal entry. The i-- keeps the scan from
                    // skipping the element that moves into slot i.
                    prevMedia.mlstEffect.remove(prevMedia.mlstEffect.get(i));
                    i--;
                    isChanged = true;
                } else if (effect.beginTime < prevMedia.endTime && effect.endTime > prevMedia.endTime) {
                    effect.endTime = prevMedia.endTime;
                    isChanged = true;
                }
            }
        }

        if(mediaList.size()>splitIndex&&splitIndex>=0){
            afterMedia = mediaList.get(splitIndex);
            for (int i = 0; i < afterMedia.mlstEffect.size(); i++) {
                QhEffectFilter effect = afterMedia.mlstEffect.get(i);
                if (effect.endTime <= afterMedia.beginTime) {
                    afterMedia.mlstEffect.remove(afterMedia.mlstEffect.get(i));
                    i--;
                    isChanged = true;
                } else if (effect.beginTime < afterMedia.beginTime && effect.endTime > afterMedia.beginTime) {
                    effect.beginTime = afterMedia.beginTime;
                }
            }
        }

        if (isChanged) {
            effectManager.applyEffects(prevMedia,true);
            effectManager.applyEffects(afterMedia,true);
            refreshPreview();
        }
    }

    @Override
    public void updateEffectCustom(int index){
        if(index>=0&&index<mediaList.size()) {
            // The newest effect is the last one in the list. It wins over every earlier effect it
            // overlaps, and the list ends up sorted by begin time. An empty list is left
            // untouched.
            MediaData mediaData = mediaList.get(index);
            List<QhEffectFilter> tmpStickerList = mediaData.mlstEffect;

            if(tmpStickerList.size() <= 0) return ;
            logEffects(mediaData,"updateEffectCustom_begin");
            QhEffectFilter prevEffect = tmpStickerList.get(tmpStickerList.size()-1);

            // trim or split the effects overlapped by the newest one
            for (int i = 0; i < tmpStickerList.size() -1 ; i++) {
                if (prevEffect.beginTime <= tmpStickerList.get(i).beginTime && prevEffect.endTime > tmpStickerList.get(i).beginTime) {
                    if(prevEffect.endTime >= tmpStickerList.get(i).endTime) {
                        tmpStickerList.remove(i);
                        i--;
                    }else{
                        tmpStickerList.get(i).beginTime = prevEffect.endTime;
                    }
                } else  if (prevEffect.beginTime > tmpStickerList.get(i).beginTime && prevEffect.beginTime < tmpStickerList.get(i).endTime) {
                    if(prevEffect.endTime >= tmpStickerList.get(i).endTime) {
                        tmpStickerList.get(i).endTime = prevEffect.beginTime;
                    }else{
                        QhEffectFilter newEffect = new QhEffectFilter();
                        newEffect.beginTime  = prevEffect.endTime;
                        newEffect.endTime = tmpStickerList.get(i).endTime;
                        tmpStickerList.get(i).endTime = prevEffect.beginTime;
                        // Inserting at i moves the cut effect to i+1, so the next pass sees it. It
                        // no longer overlaps. The newest effect stays last.
                        tmpStickerList.add(i, newEffect);
                    }
                }
            }

            // Trimming can leave zero or negative lengths, which are removed here.
            for (int i = 0; i < tmpStickerList.size() ; i++) {
                if (tmpStickerList.get(i).endTime <= tmpStickerList.get(i).beginTime) {
                    logEffects(mediaData,"updateEffectCustom_error1");
                    tmpStickerList.remove(i);
                    i--;
                }
            }

            // Of two neighbours with the same begin time, only the one ending later is kept; on
            // equal ends the earlier entry goes. Only neighbours in the current list order are
            // compared, because this runs before the sort.
            for (int i = 0; i<tmpStickerList.size() - 1; i++) {
                long t1 = tmpStickerList.get(i).beginTime;
                long t2 = tmpStickerList.get(i+1).beginTime;
                if (t1 == t2) {
                    if(tmpStickerList.get(i).endTime <= tmpStickerList.get(i+1).endTime) {
                        tmpStickerList.remove(i);
                        i--;
                    } else{
                        tmpStickerList.remove(i+1);
                    }
                }
            }
            Collections.sort(tmpStickerList, new EffectFilterComparator());
            logEffects(mediaData,"updateEffectCustom_end");
        }
    }

    static String cachedPath;


    @Override
    public void updateLayerAdjust(int clipIndex, QhLayerAdjustWrapper toFxLayerAdjust, boolean bAnsyc) {
        // An index outside the clip list is ignored without any effect.
        if(clipIndex <=-1 || clipIndex >= mediaList.size())
            return;

        if (toFxLayerAdjust != null && toFxLayerAdjust.bCurLayerAdjust) {
            MediaData mediaData = mediaList.get(clipIndex);
            //局部调节参数
            if (toFxLayerAdjust.hashCode() != mediaData.mLayerAdjust.hashCode()) {
                mediaData.mLayerAdjust.deepCopy(toFxLayerAdjust, true);
            }
            // The engine receives the passed wrapper, not the clip's copy.
            effectManager.setLayerAdjust(mediaData, toFxLayerAdjust, bAnsyc);
        } else {
            MediaData mediaData = mediaList.get(clipIndex);
            //全局的参数设置
            mediaData.mLayerAdjust.bCurLayerAdjust = false;
            QhLayerAdjustWrapper adjust = new QhLayerAdjustWrapper();
            // A null argument falls back to the context-wide layerAdjust.
            if(toFxLayerAdjust == null) {
                adjust.deepCopy(layerAdjust, false);
            } else {
                adjust.deepCopy(toFxLayerAdjust, true);
            }
            effectManager.setLayerAdjust(mediaData,  adjust, bAnsyc);
        }
        notifyConfigsUpdated(ConfigUpdateVideoType.enumConfigLayerAdjust);
    }

    @Override
    public void updateLut(int clipIndex,QhLut _lut,boolean bAnsyc){
        // A valid index updates one clip, -1 updates all clips, and any other value is ignored.
        // _lut must not be null on any path.
        if(clipIndex >-1 && clipIndex < mediaList.size()){

            if(_lut.is_CurVideo){//局部调节
                MediaData mediaData = mediaList.get(clipIndex);
                mediaData.qhlut.deepCopy(_lut);
                effectManager.setLut(mediaData, _lut, bAnsyc);

            }else{//全局的参数设置
                MediaData mediaData = mediaList.get(clipIndex);
                // Global mode writes the context lut's fields into the clip's own QhLut object
                // instead of replacing it.
                QhLut localLut =  mediaData.qhlut;
                localLut.is_CurVideo = false;
                localLut.sLutPath = lut.sLutPath;
                localLut.is_gray = lut.is_gray;
                localLut.dbLutIntensity = lut.dbLutIntensity;
                effectManager.setLut(mediaData, localLut, bAnsyc);
            }
        }
        else{
            if(clipIndex == -1 ) {
                if (_lut.is_CurVideo) {
                    for (int i = 0; i < mediaList.size(); i++) {
                        MediaData mediaData = mediaList.get(i);
                        mediaData.qhlut.deepCopy(_lut);
                        effectManager.setLut(mediaData, _lut, bAnsyc);
                    }
                } else {
                    for (int i = 0; i < mediaList.size(); i++) {
                        MediaData mediaData = mediaList.get(i);
                        QhLut localLut = mediaData.qhlut;
                        localLut.is_CurVideo = false;
                        localLut.sLutPath = lut.sLutPath;
                        localLut.is_gray = lut.is_gray;
                        localLut.dbLutIntensity = lut.dbLutIntensity;
                        effectManager.setLut(mediaData, localLut, bAnsyc);
                    }
                }
            }
        }
        notifyConfigsUpdated(ConfigUpdateVideoType.enumConfigTypeLut);
    }


    @Override
    public void updatePosAfterTransition(int index,int offset) {
        //转场变化后,平移其后贴纸和画中画的时间
        long dur = 0;
        // dur is the summed valid duration of the clips before index, which is where clip index
        // starts on the timeline. Example: clips of 3000 and 5000 with index 2 give dur 8000.
        for(int i = 0; i < mediaList.size(); i++){
            if(i < index) {
                MediaData m = mediaList.get(i);
                dur += m.getVaildDuration();
            }
        }
        Iterator iterable = stickerMap.entrySet().iterator();
        while (iterable.hasNext()) {
            Map.Entry<Integer, BaseSticker> next = (Map.Entry)iterable.next();
            BaseSticker s = next.getValue();
            long start = s.getStartTime();
            long end = s.getEndTime();
            // Only items starting at or after that point move by offset. Earlier ones keep their
            // times.
            if(start >= dur){
                start = start + offset;
                end = end + offset;
                // A start pushed below zero is pinned to 0, and end is set to the old length so
                // the duration is kept. Example: 500..2500 with offset -1000 becomes 0..2000.
                if(start < 0){
                    start = 0;
                    end = s.getEndTime() - s.getStartTime() ;
                }
                s.setStartTime(start);
                s.setEndTime(end);
            }
        }
        for(PIPVideoSticker s : pipStickers) {
            long start = s.getStartTime();
            long end = s.getEndTime();
            if(start >= dur){
                start = start + offset;
                end = end + offset;
                if(start < 0){
                    start = 0;
                    end = s.getEndTime() - s.getStartTime() ;
                }
                s.setStartTime(start);
                s.setEndTime(end);
                // Picture-in-picture changes are pushed to the PIP editor. Ordinary stickers are
                // only updated in place.
                pipEditor.updatePIPTime(s, true);
            }
        }
    }

    @Override
    public boolean updateSpeed(int clipIndex, double slowd) {
        // An index outside the clip list changes nothing and returns false.
        if(clipIndex <=-1 || clipIndex >= mediaList.size())
            return false;
        MediaData mediaData = mediaList.get(clipIndex);
        //特效滤镜
        for(QhEffectFilter filter : mediaData.mlstEffect){
            long beginTime_filter = filter.beginTime;
            long diff_filter = filter.endTime - beginTime_filter;

            // Filter times are rescaled by oldSpeed/newSpeed, both read before dbSpeed and
            // beginTime are overwritten below. Example: dbSpeed 1, slowd 2, clip begin 1000,
            // filter 4000..6000 gives 1000*0.5 + 3000*0.5 = 2000, and the 2000 length becomes
            // 1000.
            filter.beginTime = (long) (mediaData.beginTime * (mediaData.dbSpeed / slowd) + (long) ((beginTime_filter - mediaData.beginTime) * mediaData.dbSpeed / slowd));
            filter.endTime   = filter.beginTime + (long) (diff_filter * mediaData.dbSpeed / slowd);
        }

        QhVideoAnimFilter animFilter = mediaData.qhVideoAnimFilter;
        if (animFilter != null){
            // The animation filter is rescaled and re-added only when it has a positive endTime.
            // Otherwise it is left untouched.
            if (animFilter.endTime > 0){
                animFilter.beginTime = (long) (animFilter.beginTime * mediaData.dbSpeed / slowd);
                animFilter.endTime = (long) (animFilter.endTime * mediaData.dbSpeed / slowd);
                Logger2.i("mtest", "updateSpeed  maxT1Speed: " + animFilter.maxT1Speed 
                        + "  media_dur: " + (mediaData.endTime - mediaData.beginTime) 
                        + "  speed: " + mediaData.dbSpeed / slowd, new Object[0]);
                // maxT is clamped against the clip's trimmed length at the new speed. It reads
                // endTime and beginTime before they are rewritten, so the length is scaled here by
                // dbSpeed/slowd.
                float duration_para_set = VideoAnimHelper.clampDuration((float) animFilter.maxT1Speed, (long) ((mediaData.endTime - mediaData.beginTime) * (mediaData.dbSpeed / slowd)));
                Logger2.i("mtest", "updateSpeed  max: " + duration_para_set, new Object[0]);
                animFilter.maxT = duration_para_set;
                this.addVideoAnimFilter(mediaData, animFilter);
            }
        }

        //AI 字幕
        for (RecordSubtitleStickerNew subtitle : mediaData.mlstAISubtilte){
            double fps_old = QhElement.speed_to_fps(mediaData.dbSpeed, QhElement.FPS);
            // Each subtitle goes ms to frame at the old speed, then to a source frame, then to a
            // frame at the new speed, then back to ms. Every int cast truncates, so times can
            // drift by up to a frame per conversion.
            int beginTime_subtitle = (int) QhElement.ms_to_frame(subtitle.lStartTimeInClip, QhElement.FPS);
            int endTime_subtitle = (int) QhElement.ms_to_frame(subtitle.lEndTimeInClip, QhElement.FPS);
            int orig_in_subtitle  = (int) QhElement.frame_to_frame(beginTime_subtitle, fps_old, QhElement.FPS);
            int orig_out_subtitle = (int) QhElement.frame_to_frame(endTime_subtitle, fps_old, QhElement.FPS);
            double new_fps_subtitle = QhElement.speed_to_fps(slowd, QhElement.FPS);
            int new_in_subtitle  = (int) QhElement.frame_to_frame(orig_in_subtitle, QhElement.FPS, new_fps_subtitle);
            int new_out_subtitle = (int) QhElement.frame_to_frame(orig_out_subtitle, QhElement.FPS, new_fps_subtitle);
            subtitle.lStartTimeInClip = QhElement.frame_to_ms(new_in_subtitle, QhElement.FPS);
            subtitle.lEndTimeInClip   = QhElement.frame_to_ms(new_out_subtitle, QhElement.FPS);
        }

        double fps_old = QhElement.speed_to_fps(mediaData.dbSpeed, QhElement.FPS);
        int beginTime_FPS_old = (int) QhElement.ms_to_frame(mediaData.beginTime, QhElement.FPS);
        int endTime_FPS_old = (int) QhElement.ms_to_frame(mediaData.endTime, QhElement.FPS);
        int orig_in_old  = (int) QhElement.frame_to_frame(beginTime_FPS_old, fps_old, QhElement.FPS);
        int orig_out_old = (int) QhElement.frame_to_frame(endTime_FPS_old, fps_old, QhElement.FPS);
        Logger2.i("mtest", "调速前 =====", new Object[0]);
        Logger2.i("mtest", "data.dbSpeed :" + mediaData.dbSpeed, new Object[0]);
        Logger2.i("mtest", "fps :" + fps_old, new Object[0]);
        Logger2.i("mtest", "beginTime :" + mediaData.beginTime, new Object[0]);
        Logger2.i("mtest", "endTime :" + mediaData.endTime, new Object[0]);
        Logger2.i("mtest", "beginTime_FPS a :" + beginTime_FPS_old, new Object[0]);
        Logger2.i("mtest", "endTime_FPS b :" + endTime_FPS_old, new Object[0]);
        Logger2.i("mtest", "orig_in :" + orig_in_old, new Object[0]);
        Logger2.i("mtest", "orig_out :" + orig_out_old, new Object[0]);

        //mediaData 按新速度换算时间
        double fps_new = QhElement.speed_to_fps(slowd, QhElement.FPS);
        int beginTime_FPS_new = (int) QhElement.frame_to_frame(orig_in_old, QhElement.FPS, fps_new);
        int endTime_FPS_new = (int) QhElement.frame_to_frame(orig_out_old, QhElement.FPS, fps_new);
        mediaData.beginTime = QhElement.frame_to_ms(beginTime_FPS_new, QhElement.FPS);
        mediaData.endTime = QhElement.frame_to_ms(endTime_FPS_new, QhElement.FPS);
        mediaData.duratioin = mediaData.endTime - mediaData.beginTime;
        // dbSpeed is replaced only after every conversion that needs the old speed. fps_old was
        // already taken from it, and the beginTimeOld/endTimeOld conversion below still uses
        // fps_old.
        mediaData.dbSpeed = slowd;

        effectManager.setSpeed(mediaData, true);
        Logger2.i("mtest", "调速后 =====：", new Object[0]);
        Logger2.i("mtest", "new_fps：" + fps_new, new Object[0]);
        Logger2.i("mtest", "设置的speed：" + slowd, new Object[0]);
        Logger2.i("mtest", "in frame：" + beginTime_FPS_new, new Object[0]);
        Logger2.i("mtest", "out frame：" + endTime_FPS_new, new Object[0]);
        Logger2.i("mtest", "data.beginTime ：" + mediaData.beginTime, new Object[0]);
        Logger2.i("mtest", "data.endTime ：" + mediaData.endTime, new Object[0]);
        Logger2.i("mtest", "data.duratioin ：" + mediaData.duratioin, new Object[0]);

        //mediaData 原始时间同步换算
        int beginTimeOldFrame = (int) QhElement.ms_to_frame(mediaData.beginTimeOld, QhElement.FPS);
        int endTimeOldFrame = (int) QhElement.ms_to_frame(mediaData.endTimeOld, QhElement.FPS);
        int orig_inOld  = (int) QhElement.frame_to_frame(beginTimeOldFrame, fps_old, QhElement.FPS);
        int orig_outOld = (int) QhElement.frame_to_frame(endTimeOldFrame, fps_old, QhElement.FPS);
        double fps_newOld = QhElement.speed_to_fps(slowd, QhElement.FPS);
        int beginTime_FPS_newOld = (int) QhElement.frame_to_frame(orig_inOld, QhElement.FPS, fps_newOld);
        int endTime_FPS_newOld = (int) QhElement.frame_to_frame(orig_outOld, QhElement.FPS, fps_newOld);
        mediaData.beginTimeOld = QhElement.frame_to_ms(beginTime_FPS_newOld, QhElement.FPS);
        mediaData.endTimeOld = QhElement.frame_to_ms(endTime_FPS_newOld, QhElement.FPS);

        // Transitions that no longer fit the shortened or lengthened clip are removed. That result
        // is what the caller receives.
        boolean b = removeInvalidTransition(clipIndex);
        // The timeline length changed, so the right-hand time is reset to the new total duration.
        PlayerLayoutControler.getInstance().setRightTime((int) PlayerLayoutControler.getInstance().getDuration());
        updateTailSticker();
        seekTo3(0);

        return b;
    }

    @Override
    public void updateSticker(BaseSticker baseSticker, boolean bModify, boolean bAnsyc) {
        if(baseSticker != null) {
            // Putting by index replaces any sticker already stored under that index.
            stickerMap.put(baseSticker.getIndex(), baseSticker);
            if(bModify) {
                //serialization
                BitmapUtil.saveBitmap(baseSticker.getBitmap(), baseSticker.getSdcardPath());
                com.badlogic.utils.Logger2.i("wjw02", "editor_context-updateSticker-sticker.getSdcardPath()->" + baseSticker.getSdcardPath());
            }
        }
        // The preview is refreshed only when bAnsyc is set, even if baseSticker was null.
        if(bAnsyc){
            refreshPreview();
        }
    }

    @Override
    public QhTransitionClip updateTransition(int sn01, QhTransition trans, int in, boolean sync, boolean bFast) {
        return updateTransition2(sn01, trans, in, sync, true, bFast);
    }

    /**
     * 根据拖动进行转场数量更新
     *
     * @param from     外面排序起始位置
     * @param to       外面排序终点位置
     */
    @Override
    public boolean updateTransitionBySort(int from, int to) {
        boolean ret = false;
        boolean change1 = false;//删除个数是否有变化
        boolean change2 = false;//删除个数是否有变化
        boolean change3 = false;//删除个数是否有变化
        boolean change4 = false;//索引是否是否有变化

        // from < to: the deletions use the pre-move indices of the clips around the old and new
        // positions. They must run before the reindexing loop.
        if(from < to) {
            //往前移动
            change1 = delTransition(to + 1);
            change2 = delTransition(from);
            change3 = delTransition(from + 1);
            for (int i = 0; i < transitionClips.size(); i++) {
                // The clips between from+1 and to each slide one slot down, so their transitions
                // follow. Example: from 1, to 3 turns the 2/3 transition into 1/2.
                if (transitionClips.get(i).videoSecond > from && transitionClips.get(i).videoSecond <= to) {
                    transitionClips.get(i).videoFirst--;
                    transitionClips.get(i).videoSecond--;
                    change4 = true;
                }
            }
        } else {
            //往后移动
            change1 = delTransition(from);
            change2 = delTransition(from + 1);
            change3 = delTransition(to);
            for (int i = 0; i < transitionClips.size(); i++) {
                if (transitionClips.get(i).videoSecond >= to && transitionClips.get(i).videoSecond < from) {
                    transitionClips.get(i).videoFirst++;
                    transitionClips.get(i).videoSecond++;
                    change4 = true;
                }
            }
        }

        // True when any transition was deleted or reindexed.
        if (change1 || change2 || change3 || change4) {
            ret = true;
        }

        return ret;
    }

    @Override
    public void updateTransitionID(int from, boolean bAdd) {
        // bAdd: a clip was inserted at from, so every transition starting at or after it moves up
        // one index. Otherwise they move down for a removal.
        if(bAdd) {
            for(QhTransitionClip clip : transitionClips){
                if(clip.videoFirst >= from){
                    clip.videoSecond ++;
                    clip.videoFirst ++;
                }
            }
        }else{
            for(QhTransitionClip clip : transitionClips){
                if(clip.videoFirst >= from){
                    clip.videoSecond --;
                    clip.videoFirst --;
                }
            }
        }
    }

    public List<RecordBean> getRecordBeans() {
        List<RecordBean> list = new ArrayList<>();
        if (audioList != null && audioList.size() > 0) {
            for (int i = 0; i < audioList.size(); i++) {
                BaseAudioBean audiobean = audioList.get(i);
                // Only recorded audio entries are returned. A null or empty audioList gives an
                // empty list, never null.
                if (audiobean != null && audiobean instanceof RecordBean) {
                    list.add((RecordBean) audiobean);
                }
            }
        }
        return list;
    }

    public int getAudioBeanCount(){
        int count = 0;
        // A null audioList counts as zero.
        if (audioList != null && audioList.size() > 0) {
            count = audioList.size();
        }
        return count;
    }

    //最多取前3个片尾贴纸
    public Map<Integer, BaseSticker> getTailStickers() {
        // LinkedHashMap keeps stickerMap's iteration order, so "first" means first in that order.
        Map<Integer, BaseSticker> ss = new LinkedHashMap<>();
        Iterator iterable = stickerMap.entrySet().iterator();
        int i =0;
        while (iterable.hasNext()) {
            Map.Entry<Integer, BaseSticker> next = (Map.Entry)iterable.next();
            BaseSticker s = next.getValue();
            if(s.mediaStyle != MediaStyle.tail)
                continue;
            ss.put(next.getKey(),next.getValue());
            i++;
            if(i >=3)
                break;
        }
        return ss;
    }

    public TemplateData getTemplateData() {
        return templateData;
    }


    private void loadPipStickers(JSONObject jsonObject, String parentStickerPath2, TemplateData mTemplateData2, List<String> path) {
        // Any exception stops loading the remaining entries silently. Stickers already added stay
        // in place.
        try {
            JSONArray pipArray = jsonObject.optJSONArray("pipList");
            if (pipArray != null && pipArray.length() > 0) {
                int tempWidth = jsonObject.optInt("videoWidth", 0);
                int tempHeight = jsonObject.optInt("videoHight", 0);
                // With user media paths, template slots are filled by matching aspect ratios.
                // Without them, the template's own paths are used.
                if (path != null && !path.isEmpty()) {
                    List<BaseSticker> listA = new ArrayList<>();
                    List<BaseSticker> listB = new ArrayList<>();
                    for (int j = 0; j < pipArray.length(); j++) {
                        JSONObject jPip = pipArray.getJSONObject(j);
                        PIPVideoSticker sticker = new PIPVideoSticker();
                        sticker.bNeedThumbnail = false;
                        sticker.jSticker = jPip;
                        sticker.setRange(jPip.optLong("startTime"), jPip.optLong("endTime"));
                        JSONObject editableInfo = jPip.optJSONObject("editableInfo");
                        if (editableInfo != null) {
                            sticker.parseJSON(editableInfo);
                            listB.add(sticker);
                            sticker.per_w_h_show = sticker.clipWidth * tempWidth / (sticker.clipHeight * tempHeight);
                        } else {
                            sticker.setPath(parentStickerPath2 + jPip.optString("path"));
                            sticker.setWidth(tempWidth);
                            sticker.setHeight(tempHeight);
                            listA.add(sticker);
                        }
                    }
                    ScanManager.sortStickersByRatio(listB);
                    List<MediaBean> mediaBeans = new ArrayList<>();
                    for (int i = 0; i < path.size(); i++) {
                        MediaBean bean = new MediaBean();
                        QhMediaInfo videoInfo = new QhMediaInfo(path.get(i));
                        bean.path = videoInfo.getFilePath();
                        bean.duration = videoInfo.getDuration();
                        bean.widthShow = videoInfo.getWidth();
                        bean.heightShow = videoInfo.getHeight();
                        // At 90 or 270 degrees the width and height are swapped so the ratio
                        // matches the displayed orientation. Example: 1920x1080 rotated 90 gives
                        // 1080x1920 and w_h_per 0.5625.
                        if (videoInfo.getDirect() == 90 || videoInfo.getDirect() == 270) {
                            int temp = bean.widthShow;
                            bean.widthShow = bean.heightShow;
                            bean.heightShow = temp;
                        }

                        bean.w_h_per = (float) bean.widthShow / (float) bean.heightShow;
                        mediaBeans.add(bean);
                    }
                    // Slots and media are both sorted by ratio before fillPipData gets them.
                    ScanManager.sortByRatio(mediaBeans);
                    fillPipData(listB, mediaBeans, tempWidth, tempHeight);
                    // Entries with a fixed path are appended after the editable slots.
                    listB.addAll(listA);
                    for (int i = 0; i < listB.size(); i++) {
                        BaseSticker sticker = listB.get(i);
                        if (sticker != null) {
                            JSONObject jPip = sticker.jSticker;
                            long duration = jPip.optLong("endTime", 0) - jPip.optLong("startTime", 0);
                            // Range and layer settings are applied only for a positive JSON
                            // duration. The sticker is still registered and added either way.
                            if (duration > 0) {
                                long share = duration;
                                long startTime = jPip.optLong("startTime");
                                sticker.setRange(startTime, share + startTime);
                                //图层混合模式
                                int layerCombineValue = jPip.optInt("layerCombine", 0);
                                // Only values strictly between NORMAL and LAYER_COMBINE_MAX are
                                // applied. 0 or out-of-range values keep the sticker's default.
                                if(layerCombineValue>QhLayerCombine.NORMAL.ordinal() && layerCombineValue < QhLayerCombine.LAYER_COMBINE_MAX.ordinal()) {
                                    sticker.setLayerCombine(QhLayerCombine.values()[layerCombineValue]);
                                }
                                //图层合成强度
                                int layerIntensityValue = jPip.optInt("layerIntensity", 0);
                                // Intensity is accepted only in 1..100.
                                if(layerIntensityValue>0 && layerIntensityValue<=100) {
                                    sticker.setLayerIntensity(layerIntensityValue);
                                }
                            }
                            stickerMap.put(sticker.getIndex(), sticker);
                            // The cast holds because every entry in listB was created as a
                            // PIPVideoSticker.
                            addPIPVideo(0, (PIPVideoSticker) sticker, true, true);
                        }
                    }
                } else {
                    for (int j = 0; j < pipArray.length(); j++) {
                        JSONObject jPip = pipArray.getJSONObject(j);
                        PIPVideoSticker sticker = new PIPVideoSticker();
                        if (jPip.has("path")) {
                            sticker.setPath(parentStickerPath2 + jPip.optString("path"));
                        } else {
                            JSONArray pipPaths = jPip.optJSONArray("randomPath");
                            if (pipPaths != null && pipPaths.length() > 0) {
                                // nextInt gives an index in 0..length-1 of randomPath.
                                int random = new Random().nextInt(pipPaths.length());
                                if (random < pipPaths.length()) {
                                    sticker.setPath(parentStickerPath2 + pipPaths.getString(random));
                                }
                            }
                        }
                        sticker.bNeedThumbnail = false;
                        stickerMap.put(sticker.getIndex(), sticker);
                        long duration = jPip.optLong("endTime", 0) - jPip.optLong("startTime", 0);
                        if (duration > 0) {
                            long share = duration;
                            // In this mode the JSON startTime becomes the play offset, and the
                            // range itself starts at 0.
                            sticker.setPlayOffsetTime(jPip.optLong("startTime"));
                            sticker.setRange(0, 0 + share);
                            sticker.setWidth(tempWidth);
                            sticker.setHeight(tempHeight);
                            //图层混合模式
                            int layerCombineValue = jPip.optInt("layerCombine", 0);
                            if(layerCombineValue>QhLayerCombine.NORMAL.ordinal() && layerCombineValue < QhLayerCombine.LAYER_COMBINE_MAX.ordinal()) {
                                sticker.setLayerCombine(QhLayerCombine.values()[layerCombineValue]);
                            }
                            //图层合成强度
                            int layerIntensityValue = jPip.optInt("layerIntensity", 0);
                            if(layerIntensityValue>0 && layerIntensityValue<=100) {
                                sticker.setLayerIntensity(layerIntensityValue);
                            }
                        }
                        addPIPVideo(0, sticker, true, true);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    private static editor_context instance2;
    private AiSubtitleClipBuilder subtitleClipBuilder;
    private int insertIndex;

    // 把 playlist 中的片段插入到 insertIndex 处（越界则追加）
    private boolean insertPlaylist(JSONObject object) {
        JSONArray jsonArray;
        boolean insertAtIndex;
        try {
            jsonArray = object.getJSONArray("playlist");
            if (jsonArray == null || jsonArray.length() == 0) {
                return false;
            }
            // The version is set to 2 as soon as a non-empty playlist is found, before any clip is
            // parsed.
            peVersion = 2;
            // Decided once, against the clip count before anything is inserted. An insertIndex
            // equal to the size is still a valid add position, which puts the clips at the end.
            insertAtIndex = insertIndex >= 0 && insertIndex <= getClipList().size();
            // Only a clip that already sits at insertIndex, other than the first, gets its
            // transition fields reset before the new clips go in front of it. A failure there is
            // logged and insertion carries on.
            if (insertIndex > 0 && insertIndex <= getInstance().getClipList().size() - 1) {
                try {
                    MediaData data = getInstance().getClipList().get(insertIndex);
                    getInstance().clearTransition2(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.i("wjw02",
                            "191203s-Fragment_FrameSlide-transition-ExceptionB->" + e.getMessage());
                }
            }
        } catch (JSONException e) {
            return true;
        }
        try {
            int inserted = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                MediaData data = new MediaData();
                data.parse(jsonObject, data);
                // A clip whose LUT file is gone keeps its place but loses the LUT. A clip whose
                // media file is gone is skipped entirely.
                if (data.qhlut != null && !FileUtil.isFileExist(data.qhlut.sLutPath)) {
                    data.qhlut.clear();
                }
                if (FileUtil.isFileExist(data.path)) {
                    if (insertAtIndex) {
                        // Each kept entry goes right after the ones inserted before it, so the
                        // inserted clips keep their playlist order.
                        mediaList.add(insertIndex + inserted++, data);
                    } else {
                        mediaList.add(data);
                    }
                }
            }
            // The result reflects whether the whole list is empty, not whether this call added
            // anything.
            if (mediaList.isEmpty()) {
                return false;
            }
            reindexMediaData();
            // Reset so the next insertion appends unless setInsertIndex is called again.
            insertIndex = -1;
        } catch (JSONException e) {
        }
        return true;
    }

    public void setExportDecode(boolean decode) {
        this.videoEditor.setExportDecode(decode);
    }

    public void setExportNoFps(boolean noFps) {
        // The boolean is passed on as 1 or 0.
        this.videoEditor.setExportNoFps(noFps ? 1 : 0);
    }

    public void setPendingRefresh(boolean pending) {
        autoPlay = pending;
    }

    public void setPreviewBgDark(boolean dark) {
        if (dark) {
            bgTrackColor = "#ff0c0c0d";
        } else {
            bgTrackColor = "#ff000000";
        }
    }

    @Deprecated
    public void setBgColor2(String color) {
        this.videoSettings.setBgColor(color, "setRealBgColor");
    }

    public void setPreview720p(boolean supported) {
        if (this.videoSettings != null) {
            this.videoSettings.setPreviewSupport_720p(supported);
        }
    }

    public void applyPreview720p(boolean needsRefresh) {
        if (videoSettings != null) {
            videoSettings.setPreviewSupport_720p(needsRefresh);
        }
        this.needsRefresh = needsRefresh;
        // Unlike setPreview720p and updatePreviewSupport, this also stores the choice through
        // FeatureFlags.
        FeatureFlags.setSupportRoughPreview(MediaApplication.getAppContext(), this.needsRefresh);
    }

    public void setLogLevel(int i) {
        this.videoEditor.setLogLevel(i);
    }

    public List<MediaData> parseClipList(String path) {
        // The pending refresh is set even when this returns null.
        getInstance().setPendingRefresh(true);
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            try {
                String logStr = FileUtil.readFile(new File(path));
                if (TextUtils.isEmpty(logStr)) {
                    return null;
                }
                JSONObject jsonObject = new JSONObject(logStr);
                List<MediaData> clipList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("playlist");
                // A log without PEVersion is treated as version 0.
                if (jsonObject.has("PEVersion")) {
                    peVersion = jsonObject.getInt("PEVersion");
                } else {
                    peVersion = 0;
                }

                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject pipObj = jsonArray.getJSONObject(i);
                    MediaData item = new MediaData();
                    item.parse(pipObj, item);
                    // Clips whose file no longer exists are dropped from the result.
                    if (FileUtil.isFileExist(item.path)) {
                        clipList.add(item);
                    }
                }
                return clipList;
            } catch (JSONException e) {
                e.printStackTrace();
                // Returns null for an empty path, an empty log or malformed JSON, and a list,
                // possibly empty, otherwise.
                return null;
            }
        }
    }

    public String getBgColor2() {
        return this.bgTrackColor;
    }

    public void setInsertIndex(int index) {
        insertIndex = index;
    }

    // 预置片段在 startIndex 之后被打乱时，按其记录的 index 放回原位
    public void restorePresetClips(int startIndex) {
        int size = mediaList.size();
        // Presets are collected first and moved afterwards, so the removals below do not disturb
        // the scan.
        List<MediaData> presets = new ArrayList<>();
        for (int i = startIndex; i < size; i++) {
            MediaData item = mediaList.get(i);
            if (item.bPresetRes) {
                presets.add(item);
            }
        }
        for (MediaData item : presets) {
            int oldIndex = mediaList.indexOf(item);
            if (mediaList.remove(item)) {
                // item.index is the preset's home position, checked against the list without the
                // item. An index equal to the size appends it. Any other index leaves it out and
                // hands its old position to delClipDealTransition.
                int index = item.index;
                if (index > -1 && index < mediaList.size()) {
                    mediaList.add(item.index, item);
                    assEditor.moveClip(item, item.index);
                    continue;
                }
                if (item.index == mediaList.size()) {
                    mediaList.add(item);
                    assEditor.moveClip(item, item.index);
                    continue;
                }
                getInstance().delClipDealTransition(oldIndex, item);
            }
        }
        // The preview is refreshed only if at least one preset was found.
        if (presets.size() > 0) {
            refreshPreview();
        }
    }

    private void bindEffectStickers(MediaData data) {
        if (data != null && !TextUtils.isEmpty(data.getBindingId())) {
            List<StickerObject> list = data.get_bindingList();
            if (list != null && list.size() > 0) {
                for (StickerObject object : list) {
                    // Only effect stickers with no binding yet get this clip's id. Existing
                    // bindings are left alone, and nothing happens unless the clip itself has a
                    // binding id.
                    if (object != null && object instanceof EffectSticker) {
                        BothAudioSticker sticker = (EffectSticker) object;
                        if (TextUtils.isEmpty(sticker.getBindingId())) {
                            sticker.setBindingId(data.getId());
                            Logger2.i("mtest",
                                    "bindingId mediaDataId: " + data.getId() + "  sticker bindingID: "
                                    + sticker.getBindingId(), new Object[0]);
                        }
                    }
                }
            }
        }
    }

    /** The template editor's move of a clip: the template's own (preset) clips stay at their places. */
    public void moveClip(int srcIndex, int desIndex) {
        sortClipsKeepPresets(srcIndex, desIndex);
    }

    // 移动片段后，把被移动区间内的预置片段放回各自的 index
    public void sortClipsKeepPresets(int srcIndex, int desIndex) {
        Logger2.i("210402d-editor_context-sortClips-01->");
        if (srcIndex > -1 && srcIndex < mediaList.size()) {
            Logger2.i("210402d-editor_context-sortClips-srcIndex->" + srcIndex + "-desIndex->" + desIndex);
            // The clip is removed first, so desIndex counts positions in the shortened list, and
            // desIndex == size means append.
            MediaData itemB = mediaList.remove(srcIndex);
            if (desIndex > -1 && desIndex <= mediaList.size()) {
                if (desIndex == mediaList.size()) {
                    mediaList.add(itemB);
                } else {
                    mediaList.add(desIndex, itemB);
                }
                assEditor.moveClip(itemB, desIndex);
                // Only presets inside the moved span are put back. For src 1 and des 4, positions
                // 1 to 4 are checked after the move.
                int min = Math.min(srcIndex, desIndex);
                int max = Math.max(srcIndex, desIndex);
                List<MediaData> presets = new ArrayList<>();
                for (; min <= max; min++) {
                    MediaData item = mediaList.get(min);
                    if (item.bPresetRes) {
                        presets.add(item);
                    }
                }
                for (MediaData item : presets) {
                    mediaList.remove(item);
                    int index = item.index;
                    if (index > -1 && index < mediaList.size()) {
                        mediaList.add(item.index, item);
                        assEditor.moveClip(item, item.index);
                        continue;
                    }
                    if (item.index == mediaList.size()) {
                        mediaList.add(item);
                        assEditor.moveClip(item, item.index);
                    }
                }
                refreshPreview();
            }
        }
    }

    public MediaData getClipAt(int index) {
        MediaData mediaData = null;
        if (mediaList.size() > index && index > -1) {
            mediaData = mediaList.get(index);
        }
        return mediaData;
    }

    public int getVolumeAt(int index) {
        if (index > -1 && index < mediaList.size()) {
            MediaData mediaData = mediaList.get(index);
            return mediaData.volume;
        }
        // -1 means the index is out of range.
        return -1;
    }

    public void setOriginalResolution(boolean original) {
        videoSettings.setOriginalResolution(original);
    }

    public void updateSubtitleScale() {
        for (Map.Entry<Integer, BaseSticker> entry : this.stickerMap.entrySet()) {
            BaseSticker sticker = entry.getValue();
            if (!(sticker instanceof SubtitleSticker)) continue;
            SubtitleSticker subtitle = (SubtitleSticker) sticker;
            if (subtitle != null && subtitle.nScaleByScreen == 1) {
                int vh = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
                int vw = PlayerLayoutControler.getInstance().getSurfaceViewWidth();

                View rootView = PlayerLayoutControler.getInstance().getRootView();
                int fh = 0, fw = 0;
                if (rootView != null) {
                    fh = rootView.getHeight();
                    fw = rootView.getWidth();
                }
                // A zero size means layout has not finished. The loop stops there, and the
                // remaining subtitles keep nScaleByScreen 1 so a later call can scale them.
                if (vw != 0 && vh != 0 && fh != 0 && fw != 0) {
                    float scalefactor = 1.0F;
                    float f_ratio = (float) fw / fh;
                    float v_ratio = (float) vw / vh;
                    // The factor fits the video into the frame. For a 1080x1920 frame (0.5625) and
                    // 1920x1080 video (1.778) it is 1080 / 1.778 / 1920 ≈ 0.316. When both ratios
                    // are equal it stays 1.0.
                    if (f_ratio > v_ratio) {
                        scalefactor = fh * v_ratio / fw;
                    } else if (f_ratio < v_ratio) {
                        scalefactor = fw / v_ratio / fh;
                    }

                    subtitle.setTranslateX(subtitle.getTranslateX() * scalefactor);
                    subtitle.setTranslateY(subtitle.getTranslateY() * scalefactor);
                    subtitle.setScaleFactor(subtitle.getScaleFactor() * scalefactor);
                    // Setting 2 marks the subtitle as done, so repeated calls never scale it
                    // twice.
                    subtitle.nScaleByScreen = 2;
                } else {
                    break;
                }
            }
        }
    }

    public void refreshMedia(MediaData media) {
        effectManager.setClipTiming(media, true);
    }

    private void addPipSticker(PIPVideoSticker sticker) {
        if (sticker instanceof DynamicPipSticker) {
            // Dynamic stickers always go last. Any other sticker is inserted before the first
            // dynamic one, so every non-dynamic sticker precedes every dynamic one.
            pipStickers.add(sticker);
        } else {
            int firstIndex = -1;
            for (firstIndex = 0; firstIndex < pipStickers.size(); firstIndex++) {
                PIPVideoSticker item = pipStickers.get(firstIndex);
                if (item instanceof DynamicPipSticker) {
                    break;
                }
            }

            if (firstIndex >= pipStickers.size()) {
                pipStickers.add(sticker);
                Logger2.i("wjw02", "editor_context-addPIPVideo-DynamicPipSticker-append-");
            } else {
                Logger2.i("wjw02", "editor_context-addPIPVideo-DynamicPipSticker-insert-");
                pipStickers.add(firstIndex, sticker);
            }
        }
    }

    public MediaData getMediaAt(int index) {
        if (index > -1 && index < mediaList.size()) {
            return mediaList.get(index);
        }
        return null;
    }

    public void updatePreviewSupport() {
        needsRefresh = isDeviceSupported();
        if (this.videoSettings != null) {
            this.videoSettings.setPreviewSupport_720p(needsRefresh);
        }
    }

    public void setUploadCourse(boolean upload) {
        uploadCourse = upload;
    }

    /**
     * Called when an edit is finished: saves the project and, while undo is monitored, records
     * the step.
     */
    public void refresh2() {
        seekTo3(1);
    }

    public void seekTo3(int position) {
        // In GIF maker mode no undo state is saved.
        if (MainActivity.currentEntryType == EntryTypeEnum.GIF_MAKER) {
            return;
        }
        Runnable saveUndoTask = new SaveUndoStateTask(this, position);
        // The task runs at once on the main thread and is otherwise posted to handler.
        if (Tools.isMainThread()) {
            saveUndoTask.run();
        } else {
            handler.post(saveUndoTask);
        }
    }

    private int parseIntSafe(String str) {
        // Returns -1 on any parse failure, which cannot be told apart from a parsed "-1".
        int value = -1;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return value;
    }

    public void setSortIndexes(int w, int h) {
        applyResolutionWidth = w;
        applyResolutionHeight = h;
    }

    public void resetCachedFlag() {
        cachedFlag = null;
    }

    @Override
    public void updateAudioBeanTiming(BaseAudioBean bean) {
        if (bean == null) {
            return;
        }
        // indexOf matches by equals, and the passed bean replaces the matched entry.
        int i = audioList.indexOf(bean);
        if (i == -1) {
            return;
        }
        audioList.set(i, bean);
        audioController.applyTiming(bean, true);
    }

    @Override
    public void updateAudioBeanAndRefresh(BaseAudioBean bean) {
        if (bean == null) {
            return;
        }
        int i = audioList.indexOf(bean);
        if (i < 0 || i >= audioList.size()) {
            return;
        }
        audioList.set(i, bean);
        audioController.applyTiming(bean, true);
        refreshPreview();
    }

    public List<BaseAudioBean> takeAudioBeans() {
        // Returns a copy and empties the internal list, so the caller takes over the beans.
        List<BaseAudioBean> beans = new ArrayList<BaseAudioBean>();
        for (int i = 0; i < audioList.size(); ++i) {
            beans.add(audioList.get(i));
        }
        audioList.clear();
        return beans;
    }

    public void refreshPresetClips(int startIndex) {
        if (mediaList == null) {
            return;
        }
        for (int i = startIndex; i < mediaList.size(); ++i) {
            MediaData item = mediaList.get(i);
            if (item != null && item.bPresetRes) {
                applyAllEffects(item, true);
            }
        }
    }

    private int initEditor(QhSurfaceView preview) {
        videoEditor = new QhVideoEditor(preview, videoSettings,
                ((Integer) PrefHelper.getValue(MediaApplication.getAppContext(), "KEY_IS_SOFT_DECODE", Integer.valueOf(1))).intValue() == 2);
        videoEditor.setCallback(editorCallback, changePreviewCallback);
        videoEditor.setCallback(composerCallback);
        // Helpers are built after videoEditor because they hold it. effectManager must come before
        // assEditor, and audioController and assEditor must come before pipEditor and
        // watermarkEditor.
        effectManager = new ClipEditor(videoEditor, mediaList);
        assEditor = new MediaClipManager(videoEditor, effectManager, mediaList);
        audioController = new AudioEditor(videoEditor);
        pipEditor = new PIPEditor(videoEditor, audioController, assEditor);
        watermarkEditor = new DynamicWatermarkEditor(videoEditor, assEditor);
        speedHelper = new StickerClipApplier(videoEditor);
        subtitleClipBuilder = new AiSubtitleClipBuilder(videoEditor, videoSettings, mediaList);
        return 1;
    }

    public void notifyClipChanged2(int clipIndex) {
        if (clipIndex > -1 && clipIndex < mediaList.size()) {
            MediaData clip = mediaList.get(clipIndex);
            if (effectManager != null) {
                effectManager.removeLutFilter(clip);
            }
        }
    }

    private void clampAnimFilter(MediaData clip) {
        if (clip == null) {
            return;
        }
        QhVideoAnimFilter f = clip.qhVideoAnimFilter;
        if (f != null) {
            // Clip times divided by 1000 give maxT's unit. A clip from 2000 to 5000 gives 3.0, so
            // a maxT of 4.2 becomes 3.0.
            double clipDuration = (clip.endTime - clip.beginTime) * 1.0 / 1000;
            if (f.maxT > clipDuration) {
                f.maxT = (float) clipDuration;
            }
            // An end time of 4000 on that 3000-long clip becomes 3000, maxT becomes 3.0, and the
            // filter is reapplied. A maxT-only clamp is not reapplied.
            if (f.endTime > clip.endTime - clip.beginTime) {
                f.endTime = clip.endTime - clip.beginTime;
                f.maxT = f.endTime * 1.0f / 1000;
                addVideoAnimFilter(clip, f);
            }
        }
    }

    public void updatePipSticker2(PIPVideoSticker sticker) {
        if (sticker == null) {
            return;
        }
        int i = pipStickers.indexOf(sticker);
        if (i == -1) {
            return;
        }
        pipStickers.set(i, sticker);
        pipEditor.updatePIPTime(sticker, true);
    }

    public void applyPipKeyFrame(PIPVideoSticker sticker) {
        try {
            pipEditor.updateTransform(sticker, true, sticker.hasKeyFrame());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getMaxBitRate() {
        int max = 0;
        MediaInfo parser;
        for (int i = 0; i < mediaList.size(); ++i) {
            MediaData clip = mediaList.get(i);
            // Only clips of type 0 are probed. If there are none the result is 0.
            if (clip != null && clip.type == 0) {
                parser = new MediaInfo(clip.path);
                max = Math.max(parser.getBit_rate(), max);
            }
        }
        return max;
    }

    public void refreshPipSticker(PIPVideoSticker sticker) {
        if (sticker == null) {
            return;
        }
        int i = pipStickers.indexOf(sticker);
        if (i == -1) {
            return;
        }
        pipStickers.set(i, sticker);
        pipEditor.updateMirror(sticker, true);
        refreshPreview();
    }

    public void notifyClipUpdate(MediaData item) {
        effectManager.setTransform(item);
    }

    public void markDeleteStickerAudio(String stickerId) {
        deleteAudioStartTime = System.currentTimeMillis();
        Logger2.i("wjw02", "210624r-editor_context-set_start_time_deleteStickerAudio_able-mark->" + stickerId);
    }

    void markUndoRedo(String jsonStr) {
        try {
            Logger2.i("wjw02", "191279q-editor_context-markUndoRedo-add-mUndoRedo.size()->" + undoRedoList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drops every redo entry after the cursor before a new state is recorded. With undoIndex
        // at -1 this empties the whole list.
        while (undoIndex + 1 < undoRedoList.size() && undoIndex >= -1) {
            undoRedoList.remove(undoIndex + 1);
            Logger2.i(Logger2.silent ? ""
                    : "210624r--editor_context-markUndoRedo-remove (mIndexUndoRedo+1)");
        }
        // A state identical to the latest snapshot is neither stored nor reported to
        // EditorController.
        if (undoRedoList.size() > 0) {
            int index = undoRedoList.size() - 1;
            if (TextUtils.equals(undoRedoList.get(index).json, jsonStr)) {
                return;
            }
        }
        pushUndoState(jsonStr);
        EditorController.getInstance().notifyUndoRedo(false);
    }

    public void prepareClip(MediaData clip) {
        effectManager.clearEffects(clip);
    }

    public void updateClipHost(MediaData clip) {
        effectManager.updateClipHost(clip, true);
    }

    public void setPendingPath(String path) {
        videoTitle = path;
    }

    public void setPendingTag(String tag) {
        courseId = tag;
    }

    public void setPendingName(String name) {
        playCourseTagName = name;
    }

    public List<PIPVideoSticker> getPipStickers2() {
        // Returns a copy and empties the internal list, so the caller takes over the stickers.
        List<PIPVideoSticker> items = new ArrayList<PIPVideoSticker>();
        for (int i = 0; i < pipStickers.size(); ++i) {
            items.add(pipStickers.get(i));
        }
        pipStickers.clear();
        return items;
    }

    public void clearTransition2(MediaData clip){
        clip.cutToType = -2;
        clip.cutToFrameNum = 0;
        clip.cutToTime = 0;
        clip.mFrametransition = 0;
        clip.mStartTransition = QhTransition.qh_transtion_end;

        int index = -1;
        // The clip is found by identity, not equals. A clip not in the list only has its fields
        // reset.
        for (MediaData c : getClipList()) {
            index++;
            if (c == clip) {
                delTransition(index);
                break;
            }
        }
    }

    @Override
    public void sortClips(int srcIndex, int desIndex) {
        Logger2.i("210402d-editor_context-sortClips-01->");
        if (srcIndex > -1 && srcIndex < mediaList.size()) {
            Logger2.i("210402d-editor_context-sortClips-srcIndex->"+srcIndex+"-desIndex->"+desIndex);
            // desIndex is measured after the removal. A value equal to the new size appends.
            MediaData itemB = mediaList.remove(srcIndex);
            if (desIndex > -1 && desIndex < mediaList.size()) {
                mediaList.add(desIndex, itemB);
                assEditor.moveClip(itemB, desIndex);
                refreshPreview();
            } else if (desIndex == mediaList.size()){
                mediaList.add(itemB);
                assEditor.moveClip(itemB, desIndex);
                refreshPreview();
            }
        }
    }

    public void updateMediaData(MediaData item) {
        effectManager.setBgColor(item);
    }

    public void setPendingUrl(String url) {
        courseVideoId = url;
    }

    private void pushUndoState(String jsonStr) {
        String empty = "";
        // The cap is checked before the add: at 25 entries the oldest goes and the new one brings
        // it back to 25. At 24 nothing is removed and the add makes 25. So the list never holds
        // more than 25.
        if (undoRedoList.size() > 24) {
            undoRedoList.remove(0);
            Logger2.i(Logger2.silent ? ""
                    : "210624r--editor_context-markUndoRedo_do-remove >24");
        }
        long current_timestamp = System.currentTimeMillis();
        // Until undo/redo has started, the history is wiped and restarts from this single
        // snapshot.
        if (!Fragment_Edit_RootViewRelate.isUndoRedoStarted()) {
            undoRedoList.clear();
        }
        Logger2.i(Logger2.silent ? ""
                : "210624r--editor_context-markUndoRedo_do-89-time_now->" + current_timestamp + "-mUndoRedo.size()->" + undoRedoList.size() + "-start_time_deleteStickerAudio->" + deleteAudioStartTime);
        // While deleteAudioStartTime is zero or negative and this snapshot falls after the current
        // undo/redo round began, the newest entry may be replaced instead of having a new one
        // appended. Once markDeleteStickerAudio has stored a positive time, this branch is skipped
        // and every snapshot is appended.
        if (deleteAudioStartTime <= 0 && Fragment_Edit_RootViewRelate.isAfterUndoRedoStart(current_timestamp)) {
            // Needs at least two entries, so the only snapshot in the list is never dropped here.
            if (undoRedoList.size() > 1) {
                try {
                    // 如果时间戳属于本轮Undo，Redo 时间则覆盖，而非推入新的逻辑
                    long _last_timestamp = undoRedoList.get(undoRedoList.size() - 1).timestamp;
                    long thisStartTime = Fragment_Edit_RootViewRelate.get_time_this_UndoRedo_start();
                    // An entry newer than the start of this round was recorded during the same
                    // round, so it is overwritten rather than stacked.
                    if (_last_timestamp > thisStartTime) {
                        undoRedoList.remove(undoRedoList.size() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        undoRedoList.add(new TimedLabel(jsonStr, current_timestamp));
        // After any push the cursor points at the newest entry, so there is nothing left to redo.
        undoIndex = undoRedoList.size() - 1;
        Logger2.i(!Logger2.silent
                ? "210624r--editor_context-markUndoRedo_do-99-time_now->" + current_timestamp + "-mUndoRedo.size()->" + undoRedoList.size()
                : empty);
    }

    public void checkPoint(String button_id, String info) {
        // Forwarded only once the editor exists, but logged in every case.
        if (videoEditor != null) {
            videoEditor.check_point(button_id, info);
        }
        Logger2.d(button_id, info);
    }

    public long getDurationUpTo(int p) {
        long duration = 0;
        for (int i = 0; i < Math.min(p, mediaList.size()); i++) {
            MediaData clip = mediaList.get(i);
            duration += clip.getVaildDuration();

            // Each transition's overlap is subtracted. Clips of 3000 and 2000 with a 500
            // transition on the first give 4500 for p = 2. If p is 0 or less the result is 0, and
            // p beyond the list is clamped to its size.
            if (clip.mStartTransition != QhTransition.qh_transtion_end && clip.mFrametransition > 0) {
                duration -= clip.mFrametransition;
            }
        }
        return duration;
    }
    public static final String COLOR_BLACK = "#ff000000";
    public boolean exportFlag;

    public enum BindingType {
        NewAdd,
        SubtitleMove,
        MdClip,
        Recover,
        SpeedChange,
        TargetMd
    }

    public void setTemplateFlag(boolean isTemplate) {
        this.isTemplateFlag = isTemplate;
    }


    public void refreshClip(MediaData data) {
        effectManager.refreshClipAll(data, true);
    }

    public void setBindingId2(String stringExtra) {
        this.hashTag = stringExtra;
    }

    public void applyClipEffects(MediaData clipData) {
        effectManager.applyEffects(clipData, true);
    }



    public void requestPreviewRefresh(boolean refresh) {
        refreshPreview();
    }



    /**
     * Passes 1 for true and 0 for false to seekTo3.
     */
    public void seekFlag(boolean seekFlag) {
        int duration = seekFlag ? 1 : 0;
        seekTo3(duration);
    }


    public void setSelectedIndex(int lastSelected) {
        this.selectedIndex = lastSelected;
    }

    /**
     * 写入原始画面尺寸与导出视频宽高
     */
    private void putVideoSize(JSONObject object, boolean isTemplateMode) throws Exception {
        Logger2.i("dev02", "210308s-editor_context-toFileImpl-01-isTemplateMode->" + isTemplateMode + "-mVideoSettings.getResolutionWidth()->" + videoSettings.getResolutionWidth() + "-mVideoSettings.getResolutionHeight()->" + videoSettings.getResolutionHeight());
        object.put("width_originalFrame", ResScaleFragment.defaultWidth);
        object.put("height_originalFrame", ResScaleFragment.defaultHeight);
        int resolutionWidth = videoSettings.getResolutionWidth();
        // 短边为720时直接使用当前分辨率
        if ((videoSettings.getResolutionWidth() > videoSettings.getResolutionHeight() ? videoSettings.getResolutionHeight() : resolutionWidth) == 720) {
            object.put("videoWidth", videoSettings.getResolutionWidth());
            object.put("videoHight", videoSettings.getResolutionHeight());
        } else {
            // When the short side is not 720, template mode still writes the current resolution.
            // Otherwise an applied resolution is used only when both sides exceed 10, so unset or
            // zero values fall through.
            if (isTemplateMode) {
                object.put("videoWidth", videoSettings.getResolutionWidth());
                object.put("videoHight", videoSettings.getResolutionHeight());
            } else {
                Logger2.e("dev02", "210308s-editor_context-toFileImpl-Resolution-change-99-mApplyResolutionWidth->" + applyResolutionWidth + "-mApplyResolutionHeight->" + applyResolutionHeight);
                int applyWidth = applyResolutionWidth;
                if (applyWidth > 10 && applyResolutionHeight > 10) {
                    object.put("videoWidth", applyWidth);
                    object.put("videoHight", applyResolutionHeight);
                } else {
                    // Original 1920x1080 with current 960x540 has the same ratio, so 1920x1080 is
                    // written; a current 1080x1080 differs, so 1080x1080 is written. An original
                    // height of 0 gives an infinite or NaN ratio, the test fails, and the current
                    // resolution is written.
                    float originalRatio = (float) videoSettings.getResolutionWidthOriginal() / videoSettings.getResolutionHeightOriginal();
                    float targetRatio = (float) videoSettings.getResolutionWidth() / videoSettings.getResolutionHeight();
                    Logger2.e(Logger2.disabled ? "" : "210308s-editor_context-toFileImpl-Resolution-change-02-per_wh_original->" + originalRatio + "-per_wh_target->" + targetRatio + "-Math.abs(per_wh_target - per_wh_original)->" + Math.abs(targetRatio - originalRatio));
                    // 宽高比未变时使用原始分辨率
                    if (Math.abs(targetRatio - originalRatio) < 1e-07) {
                        object.put("videoWidth", videoSettings.getResolutionWidthOriginal());
                        object.put("videoHight", videoSettings.getResolutionHeightOriginal());
                    } else {
                        object.put("videoWidth", videoSettings.getResolutionWidth());
                        object.put("videoHight", videoSettings.getResolutionHeight());
                    }
                }
            }
            Logger2.e("dev02", "210308s-editor_context-toFileImpl-Resolution-change-99-getResolutionWidthOriginal()->" + videoSettings.getResolutionWidthOriginal() + "-getResolutionHeightOriginal()->" + videoSettings.getResolutionHeightOriginal());
        }
    }

    public void updateClipEffects(MediaData data) {
        effectManager.updateEffects(data);
    }

    public void setPlayingFlag(boolean playing) {
        this.isPlayingFlag = playing;
    }

    /** Set while a panel rebuilds its list and every item must be drawn again. */
    public boolean needFullRefresh;
    /** True while a clip is being re-timed. */
    private boolean updating;
    private boolean editingEnabled = true;
    private boolean recoverFinished;
    /** Creation time of the loaded project; -1314 while none is known. */
    private long draftCreateTime = -1314;

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public void enableEditing(boolean enabled) {
        this.editingEnabled = enabled;
    }

    public void setRecoverFinished(boolean finished) {
        this.recoverFinished = finished;
    }

    /**
     * Takes the template's preset clips out of the clip list; with needRecoverPlayPos the preview
     * goes back to where it was.
     */
    public void removePresetClips(boolean needRecoverPlayPos) {
        long position = PlayerLayoutControler.getInstance().getCurrentTime();
        for (int i = mediaList.size() - 1; i >= 0; i--) {
            if (mediaList.get(i).bPresetRes) {
                removeClip(i);
            }
        }
        if (needRecoverPlayPos) {
            seekTo(position);
        }
    }

    /**
     * Hands every subtitle sticker to the engine again, for example after its in/out animation
     * changed; refresh also redraws the preview.
     */
    public void updateSubtitles(boolean refresh) {
        for (BaseSticker sticker : new ArrayList<>(stickerMap.values())) {
            if (sticker instanceof SubtitleSticker) {
                updateSticker(sticker, false, false);
            }
        }
        if (refresh) {
            refreshPreview();
        }
    }

    public void setWatermarkCreditConsumed(boolean consumed) {
        this.watermarkCreditIsConsumed = consumed;
    }

    public void setRect(int mWidth, int mHeight) {
        videoEditor.set_rect(mWidth, mHeight);
    }

    public void resetMediaData(MediaData mediaData) {
        resetMltDataWithDefaults(true, null, false);
    }

    /**
     * Binds stickers only to the clip at updateIndex; a negative or out-of-range index does
     * nothing.
     */
    public void bindStickersAt(int updateIndex) {
        int i = -1;
        for (MediaData mediaData : mediaList) {
            i++;
            if (updateIndex == i && i >= 0) {
                bindEffectStickers(mediaData);
            }
        }
    }



    public void setPendingTask(Runnable pendingTask) {
        this.pendingTask = pendingTask;
    }

    /**
     * The task waits as the pending task until the engine reports that it has stopped (release's
     * QueryUpdateCallback runs it through CleanupRunnable); a caller's own fallback clears it.
     */
    public void runAfterStop(Runnable task) {
        setPendingTask(task);
    }

    public void removeMediaClip(MediaData mediaData) {
        if (mediaData != null) {
            assEditor.removeClip(mediaData);
        }
    }

    /**
     * 非动态画中画插入到第一个动态画中画之前
     *
     * @param sticker
     */
    public void insertPipSticker(PIPVideoSticker sticker) {
        // Keeps every non-dynamic sticker ahead of the dynamic ones. A dynamic sticker always goes
        // at the end, and so does a plain sticker when no dynamic one exists. The list order is
        // settled before pipEditor.addPip runs.
        if (!(sticker instanceof DynamicPipSticker)) {
            int dSIndex = 0;
            for (; dSIndex < pipStickers.size(); dSIndex++) {
                if (pipStickers.get(dSIndex) instanceof DynamicPipSticker) {
                    break;
                }
            }
            if (dSIndex >= pipStickers.size()) {
                pipStickers.add(sticker);
                Logger2.i("dev02", TAG + "-addPIPVideo-DynamicPipSticker-append-");
            } else {
                Logger2.i("dev02", TAG + "-addPIPVideo-DynamicPipSticker-insert-");
                pipStickers.add(dSIndex,sticker);
            }
        } else {
            pipStickers.add(sticker);
        }
        pipEditor.addPIPVideoToImpl(sticker, false, fixedTiming);
    }

    /**
     * Gives the timeline start of clip index. It sums endTime - beginTime of the earlier clips and
     * subtracts the converted transition of every clip up to and including index whose
     * mStartTransition is not qh_transtion_end. Index 0, -1 and any index at or past the list size
     * give 0. Clips of 5000 and 4000, where only clip 1 has a transition converting to 500, give
     * 4500 for index 1.
     */
    public long getTimeOffset(int index) {
        long offset = 0, s = 0, d = 0;

        if (0 == index) {
            return 0;
        } else if (-1 == index) {
            offset = 0;
        } else if (mediaList.size() > index) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (i < index) {
                    d = mediaList.get(i).endTime - mediaList.get(i).beginTime;
                    offset += d;
                }
                if (i <= index) {
                    if (mediaList.get(i).mStartTransition != QhTransition.qh_transtion_end) {
                        s = ConvertDataUtils.convertTimeStamp(mediaList.get(i).mFrametransition);
                        offset -= s;
                    }
                }
            }
        }
        return offset;
    }

    /**
     * Searches from the end, so when ids repeat, the last one in the list wins; returns null if
     * none match.
     */
    public PIPVideoSticker findPipStickerById(String pipId) {
        List<PIPVideoSticker> pipVideoStickers = getPipStickers();
        for (int i = pipVideoStickers.size() - 1; i >= 0; i--) {
            if (pipVideoStickers.get(i).getId().equals(pipId)) {
                return pipVideoStickers.get(i);
            }
        }
        return null;
    }

    /** Whether the project's watermark is shown (saved with the project as watermarkIsOpen). */
    public boolean isWatermarkOpen() {
        return watermarkIsOpen;
    }

    /**
     * Puts replacement where origin stands: in the clip list at once, and in the engine playlist,
     * where origin's clip is removed and replacement is added at origin.index once the engine
     * reports the removal. With removeAllEffects the clip's rotation and scale are worked out
     * again when the engine has updated it. Nothing happens when origin is not in the engine.
     */
    public void replaceClip(MediaData origin, MediaData replacement, boolean removeAllEffects) {
        if (origin == null || replacement == null) {
            return;
        }
        int listIndex = mediaList.indexOf(origin);
        if (listIndex != -1) {
            mediaList.set(listIndex, replacement);
        }
        assEditor.replaceClip(origin, replacement, removeAllEffects);
    }

    /** Hands the clip's beginTime/endTime (after a duration change) to its engine clip. */
    public void updateClipDuring(MediaData media) {
        if (media == null) {
            return;
        }
        effectManager.setClipTiming(media, true);
    }

    public void setWatermarkOpen(boolean watermarkOpen) {
        this.watermarkIsOpen = watermarkOpen;
    }

    /**
     * Returns the first match and skips clips with a null id; returns -1 if none match.
     */
    public int indexOfMediaId(String id) {
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i).getId() != null && mediaList.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Does nothing for null or for a sticker not found by indexOf. Otherwise the found entry is
     * replaced by the argument before the editor is updated.
     */
    public void updatePipStickerInList(PIPVideoSticker originPipVideo, boolean refreshPreivew) {
        if (originPipVideo == null) {
            return;
        }
        int idx = pipStickers.indexOf(originPipVideo);
        if (idx == -1) {
            return;
        }
        pipStickers.set(idx, originPipVideo);
        pipEditor.updatePIPVideo(originPipVideo, true);
    }

    public void removePipMaskSticker(PIPVideoSticker originPipVideo) {
        if (originPipVideo == null) {
            return;
        }
        int idx = pipStickers.indexOf(originPipVideo);
        if (idx == -1) {
            return;
        }
        pipStickers.set(idx, originPipVideo);
        pipEditor.removeMask(originPipVideo);
    }



    @Override
    public void updateAudio(BaseAudioBean baseSticker) {
        if (baseSticker == null) {
            return;
        }
        int idx = audioList.indexOf(baseSticker);
        if (idx == -1) {
            return;
        }
        audioList.set(idx, baseSticker);
        audioController.updateAudio(baseSticker, -1, true);
    }

    @Override
    public void removeAudio(BaseAudioBean baseSticker) {
        if (baseSticker == null) {
            return;
        }
        int idx = audioList.indexOf(baseSticker);
        if (idx == -1) {
            return;
        }
        audioList.remove(baseSticker);
        audioController.removeAudio(baseSticker);
        refreshPreview();
    }

    /**
     * Uses the same timeline walk as getClipAtTime, but only a clip with type 1 returns its
     * thumbImage. A matching clip of another type is passed over and the walk goes on, so a later
     * overlapping clip can still answer. Returns null if none does.
     */
    public Bitmap getThumbAtTime(long time) {
        long currentOffset = 0;
        for (int i = 0; i < mediaList.size(); i++) {
            MediaData mediaData = mediaList.get(i);
            long offsetEnd = currentOffset + mediaData.getVaildDuration();
            if (time >= currentOffset && time <= offsetEnd) {
                if (mediaData.type == 1) {
                    return mediaData.thumbImage;
                }
            }
            currentOffset += mediaData.getVaildDuration();
            if (mediaData.mStartTransition != QhTransition.qh_transtion_end) {
                //转场去除
                if (mediaData.mFrametransition > 0) {
                    currentOffset -= mediaData.mFrametransition;
                }
            }
        }
        return null;
    }

    public void addPipStickerList(List<PIPVideoSticker> pips) {
        for (int i = 0; i < pips.size(); i++) {
            addPIPVideo(0, pips.get(i), false, true);
        }
    }

    /**
     * 刷新全部音频、画中画和片段
     */

    public void refreshAll(Object extraData) {
        // Refreshes every audio, then every picture-in-picture sticker, then every clip, each with
        // index -1.
        for (int audioIndex = 0; audioIndex < audioList.size(); audioIndex++) {
            BaseAudioBean baseSticker = audioList.get(audioIndex);
            audioController.updateAudio(baseSticker, -1, true);
        }
        for (int stickerIndex = 0; stickerIndex < pipStickers.size(); stickerIndex++) {
            pipEditor.updatePIPVideo(pipStickers.get(stickerIndex), true);
        }
        for (int mdIndex = 0; mdIndex < mediaList.size(); mdIndex++) {
            MediaData mediaData = mediaList.get(mdIndex);
            effectManager.refreshClipAll(mediaData, true);
        }
    }

    /**
     * 重置导出状态
     */
    public void resetExportState() {
        exportFlag = false;
        draftExportPath = "";
    }

    /**
     * Tells every registered panel that the video was updated.
     */
    public void notifyUpdate() {
        for (ConfigsCallback callback : new ArrayList<>(configsCallbacks)) {
            callback.onVideoUpdated();
        }
    }

    /**
     * 删除比较xunfei的ID
     */
    private void deleteXunfeiBinding(BothAudioSticker sticker) {
        // Only XunfeiSubtitleSticker is handled. Its index is removed from the first clip whose id
        // equals the binding id. An empty binding id or a null mediaList does nothing.
        if (null != sticker && sticker instanceof XunfeiSubtitleSticker) {
            String targetId = sticker.getBindingId();
            if (!TextUtils.isEmpty(targetId) && mediaList != null) {
                for (MediaData md : mediaList) {
                    if (targetId.equals(md.getId())) {
                        removeSubtitleId(md, sticker.getIndex());
                        Logger2.d("mtest", "deleteXFIdInMediadata  sticker_index: " + sticker.getIndex());
                        break;
                    }
                }
            }
        }
    }

    protected String buildProjectJson(boolean... fast) {
        // Passes the fast flags through with no template data.
        return buildDraftJson(null, fast);
    }

    /**
     * Deletes TemplateFromDraftHelper.fold_path and folderPath, then recreates folderPath. It
     * writes project.json and supplement.txt there and starts cutting clips, so anything already
     * in folderPath is lost.
     */
    public void exportDraftToTemplate(String folderPath, DraftTemplateExportData nDraftTemplateData, CallbackTask callback) {
        Logger2.i("dev_template_compose", "toFileImpl_draftToTemplate 1");
        File templateFoldPath_draftToTemplate = new File(TemplateFromDraftHelper.fold_path);
        if (templateFoldPath_draftToTemplate.exists()) {
            ImageUtils.deleteRecursively(templateFoldPath_draftToTemplate);
        }
        File folder = new File(folderPath);
        if (folder.exists()) {
            //递归删除
            ImageUtils.deleteRecursively(folder);
            folder = new File(folderPath);
        }
        //新建同名文件夹
        folder.mkdirs();
        // targetFolder and totalDuration are filled in before buildDraftJson is called.
        nDraftTemplateData.targetFolder = folderPath;
        nDraftTemplateData.totalDuration = editor_context.getInstance().getTotalDuration();
        String json = buildDraftJson(nDraftTemplateData, true);
        File nFile = new File(folderPath + File.separator + "project.json");
        if (!nFile.exists()) {
            // A failed createNewFile is only printed; writing still goes ahead.
            try {
                nFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Tools.writeFile(nFile, json);
        // supplement.txt records how many clips have DraftTemplateReplace set.
        int totalSize = 0;
        if (editor_context.getInstance().getClipList() != null) {
            for (MediaData mediaData : editor_context.getInstance().getClipList()) {
                if (mediaData.DraftTemplateReplace) {
                    totalSize++;
                }
            }
        }


        String supplement_text = "需要替换的数量：" + totalSize;
        File nFile_text = new File(folderPath + File.separator + "supplement.txt");
        if (!nFile_text.exists()) { // 如果没有文件，让创建文件
            try {
                nFile_text.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Tools.writeFile(nFile_text, supplement_text);

        Tools.writeFile(nFile, json);
        //分段视频拷贝到模版文件夹
        if (null != exportTask) {
            // The earlier export's queued callbacks are removed and it is marked cancelled before
            // a new handler takes its place.
            exportTask.removeCallbacksAndMessages(null);
            exportTask.setCancelled(true);
        }
        exportTask = new ExportTask();
        cutDraftVideos(nDraftTemplateData.nVideoCutDataList, callback);
    }

    /**
     * 返回总时间轴上 currentTime 所在片段的文件路径和片段内时间(毫秒)
     */
    public ClipsTimeData getClipAtTime(long currentTime) {
        long currentOffset = 0;
        for (int i = 0; i < mediaList.size(); i++) {
            MediaData mediaData = mediaList.get(i);
            long offsetEnd = currentOffset + mediaData.getVaildDuration();
            // Both bounds are inclusive, so a time exactly on a join matches the earlier clip.
            // Past the last clip, or with an empty list, the method returns null.
            if (currentTime >= currentOffset && currentTime <= offsetEnd) {
                ClipsTimeData clips = new ClipsTimeData();
                // lTimeDiff is a time inside the source file. With getDurationUpTo(i) at 3000,
                // currentTime 4500 and beginTime 2000, it is 3500.
                clips.strFilePath = mediaData.path;
                //相对位置 + 媒体start
                clips.lTimeDiff = currentTime - getDurationUpTo(i) + mediaData.beginTime;
                return clips;
            }
            currentOffset += mediaData.getVaildDuration();
            if (mediaData.mStartTransition != QhTransition.qh_transtion_end) {
                //转场去除
                if (mediaData.mFrametransition > 0) {
                    currentOffset -= mediaData.mFrametransition;
                }
            }
        }
        return null;
    }

    public void cleanEffectIds() {
        for (MediaData data : mediaList) {
            data.cleanEffectId();
        }
    }

    public void setCourseChallenge(boolean courseChallenge) {
        this.courseChallenge = courseChallenge;
    }

    /**
     * Rebinds a subtitle sticker by its start time. The first pass keeps the current binding if
     * the start still lies in that clip's axis range. The second pass binds to the first clip in
     * list order whose range holds the start. If neither pass finds a clip, the binding is
     * removed.
     */
    public void updateBinding(BothAudioSticker sticker) {
        Logger2.i("dev02", "191119q-editor_context-updateBinding-01");
        long startTime = sticker.getStartTime();
        Logger2.i("dev02", "191119q-editor_context-updateBinding-之前绑定是否生效");
        int md_index = -1;
        long startTime_to_axis = 0;
        long endTime_to_axis = 0;
        int md_num = 0;
        for (MediaData mediaData : mediaList) {
            md_num++;
            md_index++;
            // The array is seeded with the previous clip's range and read back as this clip's
            // range, so the walk must start at index 0 and go in list order.
            long[] timeAxisOut = {startTime_to_axis, endTime_to_axis};
            getInstance().computeAxisRange(md_index, mediaData, timeAxisOut);
            startTime_to_axis = timeAxisOut[0];
            endTime_to_axis = timeAxisOut[1];
            Logger2.i("dev02", "191119q-editor_context-updateBinding-index_md->" + md_index + "-startTime_sticker->" + startTime + "-startTime_to_axis->" + startTime_to_axis + "-endTime_to_axis->" + endTime_to_axis);
            if (!TextUtils.isEmpty(mediaData.getId()) && mediaData.getId().equals(sticker.getBindingId())) {
                // 最后一个片段包含结束点
                long endLimit = md_num == mediaList.size() ? endTime_to_axis + 1 : endTime_to_axis;
                if (startTime >= startTime_to_axis && startTime < endLimit) {
                    bindToMediaData(BindingType.SubtitleMove, sticker, mediaData, startTime_to_axis, endTime_to_axis);
                    Logger2.i("dev02", "191119q-editor_context-updateBinding-之前绑定生效");
                    return;
                }
            }
        }
        Logger2.i("dev02", "191119q-editor_context-updateBinding-寻找下一个绑定的的md");
        // Counters and the seeded range are reset so the second walk starts again from the first
        // clip.
        startTime = sticker.getStartTime();
        md_num = 0;
        startTime_to_axis = 0;
        endTime_to_axis = 0;
        md_index = -1;
        for (MediaData mediaData : mediaList) {
            md_num++;
            md_index++;
            long[] timeAxisOut = {startTime_to_axis, endTime_to_axis};
            getInstance().computeAxisRange(md_index, mediaData, timeAxisOut);
            startTime_to_axis = timeAxisOut[0];
            endTime_to_axis = timeAxisOut[1];
            long endLimit = md_num == mediaList.size() ? endTime_to_axis + 1 : endTime_to_axis;
            Logger2.i("dev02", "191119q-editor_context-updateBinding-index_md->" + md_index + "-hMediaData.getId()->" + mediaData.getId() + "-startTime_sticker->" + startTime + "-startTime_to_axis->" + startTime_to_axis + "-endTime_to_axis->" + endTime_to_axis);
            if (startTime >= startTime_to_axis && startTime < endLimit) {
                Logger2.d("dev02", "191119q-editor_context-updateBinding-新绑定-index_md->" + md_index);
                bindToMediaData(BindingType.SubtitleMove, sticker, mediaData, startTime_to_axis, endTime_to_axis);
                return;
            }
        }
        Logger2.e("dev02", "191119q-editor_context-updateBinding-setBindingId('')-error->");
        removeBinding(sticker);
    }

    /**
     * mediaDataNew 是拆分出来的后面的片段
     *
     * @param mediaDataOld
     * @param mediaDataNew
     */
    private void resetXunfeiSubtitles(MediaData mediaDataOld, MediaData mediaDataNew) {
        if (mediaDataOld == null || mediaDataNew == null || mediaDataOld.mlstXunfeiSubtilteIds == null || mediaDataOld.mlstXunfeiSubtilteIds.size() == 0) {
            return;
        }
        if (stickerMap == null || stickerMap.size() == 0) {
            Logger2.e(TAG, " resetXFSubtitleWithMedia() " + "拆分片段重新设置讯飞语音字幕片段有字幕但stickerMap为空或size为0" + " stickerMap: " + (null == stickerMap ? "null" : stickerMap.size()));
            return;
        } else if (TextUtils.isEmpty(mediaDataNew.getId())) {
            Logger2.e(TAG, " resetXFSubtitleWithMedia() " + "新拆分出的片段的id为空 mediaDataNew.getId(): " + mediaDataNew.getId());
            return;
        }

        Logger2.d("mtest", " mediaDataOld.mlstXunfeiSubtilteIds.size(): " + mediaDataOld.mlstXunfeiSubtilteIds.size());
        long oldEndT = mediaDataOld.endTime;
        long newBeginT = mediaDataNew.beginTime;
        Logger2.d("mtest", "resetXFSubtitleWithMedia  oldEndT: " + oldEndT + " newBeginT: " + newBeginT);

        List<Integer> oldXFList = new ArrayList<>();
        List<Integer> newXFList = new ArrayList<>();
        Logger2.d("mtest", " before mediaDataNew.mlstXunfeiSubtilteIds: " + Arrays.toString(mediaDataNew.mlstXunfeiSubtilteIds.toArray()));
        Logger2.d("mtest", "mediaDataOld.dbSpeed: " + mediaDataOld.dbSpeed + " mediaDataNew.dbSpeed: " + mediaDataNew.dbSpeed);
        // The new clip's invariantId is set to its current id before any subtitle is moved onto
        // it.
        mediaDataNew.invariantId = mediaDataNew.getId();
        for (int i = 0; i < mediaDataOld.mlstXunfeiSubtilteIds.size(); i++) {
            int id = mediaDataOld.mlstXunfeiSubtilteIds.get(i);
            BaseSticker tmp = stickerMap.get(id);
            if (null != tmp && tmp instanceof XunfeiSubtitleSticker) {
                // Sticker times are divided by the old clip's dbSpeed before they are compared
                // with oldEndT and newBeginT. At speed 2.0 a sticker at 4000–6000 is treated as
                // 2000–3000.
                long startT = tmp.getStartTime();
                long endT = tmp.getEndTime();
                // 按速度比例换算
                startT = (long) (startT / mediaDataOld.dbSpeed);
                endT = (long) (endT / mediaDataOld.dbSpeed);
                Logger2.d("mtest", " 拆分前： " + tmp.getIndex() + "  " + tmp.getText() + "   startT: " + startT + "  endT: " + endT + "  ");
                // The branches are tested in this order, so a sticker ending exactly at oldEndT
                // stays with the old clip. A sticker that matches no branch is left out of both
                // lists and so leaves both clips' id lists once they are rebuilt below. The same
                // happens to an id missing from stickerMap or not a XunfeiSubtitleSticker.
                if (endT <= oldEndT) {
                    // 字幕完全在前一片段内
                    oldXFList.add(id);
                    continue;
                } else if (startT >= newBeginT) {
                    // 字幕完全在后一片段内
                    newXFList.add(id);
                    tmp.mStrMediaId = mediaDataNew.getId();
                    continue;
                } else if (startT < oldEndT && endT > newBeginT) {
                    // 字幕跨越拆分点，拆成两条
                    tmp.setEndTime(oldEndT);
                    ((XunfeiSubtitleSticker) tmp).lEndTimeInClip = oldEndT;
                    oldXFList.add(id);
                    JSONObject jsonObject = new JSONObject();
                    ((XunfeiSubtitleSticker) tmp).buildJSON(jsonObject);
                    // The copy comes from a JSON round trip of the original after it was cut to
                    // oldEndT. Its in-clip range is then set to oldEndT..endT and it is moved to
                    // the new clip.
                    XunfeiSubtitleSticker newSticker = new XunfeiSubtitleSticker();
                    newSticker.parseJSON(jsonObject);
                    addSticker(newSticker, true, true);
                    newSticker.lStartTimeInClip = oldEndT;
                    newSticker.lEndTimeInClip = endT;
                    newSticker.mStrMediaId = mediaDataNew.getId();
                    newSticker.setInvariantId(newSticker.getIndex());
                    // The index is read after addSticker has run, and the copy also takes that
                    // index as its invariant id.
                    newXFList.add(newSticker.getIndex());
                    EventbusEvents.SubtitleEvent event = new EventbusEvents.SubtitleEvent();
                    event.subtitle = newSticker;
                    EventBusHelper.post(event);
                }
            }
        }
        Logger2.d("mtest", " 拆分后 oldXFList: " + Arrays.toString(oldXFList.toArray()));
        Logger2.d("mtest", " 拆分后 newXFList: " + Arrays.toString(newXFList.toArray()));
        // Both lists are replaced, not merged, so any ids the new clip held before the call are
        // discarded.
        mediaDataOld.mlstXunfeiSubtilteIds.clear();
        mediaDataOld.mlstXunfeiSubtilteIds.addAll(oldXFList);
        mediaDataNew.mlstXunfeiSubtilteIds.clear();
        mediaDataNew.mlstXunfeiSubtilteIds.addAll(newXFList);
        Logger2.d("mtest", " 拆分后 mediaDataOld.mlstXunfeiSubtilteIds: " + Arrays.toString(mediaDataOld.mlstXunfeiSubtilteIds.toArray()));
        Logger2.d("mtest", " 拆分后 mediaDataNew.mlstXunfeiSubtilteIds: " + Arrays.toString(mediaDataNew.mlstXunfeiSubtilteIds.toArray()));
    }
    private int currentState;

    /**
     * 裁剪草稿的视频<br>
     * 每次取出列表中的第一项进行裁剪，由回调继续处理剩余项，全部完成后通知callback<br>
     */
    void cutDraftVideos(List<VideoCutData> nList, CallbackTask callback)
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
            int project_index_old = (int)PrefHelper.getValueFromFile(MediaApplication.getAppContext(), "project_small_change", "project_index", -1);
            int project_index = isTemplate ? 1 : 0;
            if (project_index_old != project_index)
            {
                PrefHelper.putValueToFile(MediaApplication.getAppContext(), "project_small_change", "project_index", project_index);
            }
            String savedstr = isTemplate ? "project_template_has_new" : "project_has_new";
            PrefHelper.putValueToFile(MediaApplication.getAppContext(), "project_small_change", savedstr, true);
            // A resolution failure is only logged, so the rest of the draft is still written.
            try
            {
                putVideoSize(joo, isTemplate);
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
            if (nData != null && lut.sLutPath != null && lut.sLutPath.length() > 0)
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
            joo.put("lutglobal", lutstr);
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
            long createTime = draftCreateTime;
            if (createTime == -1314)
            {
                createTime = System.currentTimeMillis();
                draftCreateTime = createTime;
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
            reset(false);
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

    /**
     * Takes an effect filter off the engine playlist (a filter with an effect project is handed to
     * the material helper instead). The "movit.naitang_effect" filter goes through
     * removeNaitangEffect.
     */
    public void removeEffectFilter(QhEffectFilter filter)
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

    public void updateBlendIntensity(PIPVideoSticker pipSticker, boolean useKeyFrames)
    {
        if (pipSticker == null)
        {
            return;
        }
        pipEditor.updateBlend(pipSticker, true, useKeyFrames);
        refreshPreview();
    }

    /**
     * Silences every audio track, PIP sticker and clip except current, compared by reference. Each
     * item's volume is set to 0 after the old value is read, and that old value is passed to its
     * editor, which builds the filter from the 0 and then stores the old value back: the item goes
     * silent and keeps its volume for unmuteOthers.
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
    /**
     * Undoes muteOthers: every audio track, PIP sticker and clip except current plays again at the
     * volume it keeps.
     */
    public void unmuteOthers(Object current) {
        for (int i = 0; i < audioList.size(); ++i) {
            BaseAudioBean bean = audioList.get(i);
            if (current != bean) {
                audioController.updateVolume(bean, -1, true);
            }
        }
        for (int i = 0; i < pipStickers.size(); ++i) {
            PIPVideoSticker sticker = pipStickers.get(i);
            if (current != sticker) {
                pipEditor.updateVolume(sticker, -1, true);
            }
        }
        for (int i = 0; i < mediaList.size(); ++i) {
            MediaData data = mediaList.get(i);
            if (current != data) {
                effectManager.setVolume(data, -1, true);
            }
        }
    }

    public boolean statusFlag;
    private final List<ConfigsCallback> configsCallbacks = new ArrayList<>();
    UiHandler gdxUtils;
    private int stateValue;
    public String textValue;

    // 旋转后的片段按画幅等比适配并居中; zs[0] 为 true 时不刷新播放器
    public void dealRotateScaleByFit(MediaData data, boolean... zs) {
        float scale;
        // Only odd quarter turns change the fit: 90 gives 1 and 270 gives 3 % 2 = 1, while 0 and
        // 180 keep scale 1. With Java's remainder, a negative angle such as -90 gives -1 and also
        // keeps scale 1.
        if ((int) data.mAngle / 90 % 2 == 1) {
            // This must run first because it fills width_to_HuaFu and height_to_HuaFu, which are
            // read below. It takes its inputs from the AlbumSelectUtils globals that toListImpl
            // sets from the restored resolution.
            data.setWH_TO_HuaFu(AlbumSelectUtils.heightRatio, AlbumSelectUtils.scaleRatio);
            int direct = data.getDirect();
            Logger2.i("dbg02", "editor_context-dealRotateScaleByFit-mDirect->" + direct);
            float frameHeight = data.frame_height;
            float frameWidth = data.frame_width;
            // A direct of 90 or 270 means the stored frame size is already turned, so width and
            // height are swapped back before fitting.
            if (direct == 90 || direct == 270) {
                frameHeight = data.frame_width;
                frameWidth = data.frame_height;
            }
            Logger2.i("dbg02",
                    "editor_context-dealRotateScaleByFit-curWH_Per_now->" + frameWidth / frameHeight + "-WH_Per_HuaFu->"
                    + AlbumSelectUtils.widthRatio);
            // After a quarter turn the frame's height lies along the target width, so the scale
            // first fits height to width. If the turned width would then overflow the target
            // height, the scale is refitted to that instead. Example: target 1080 x 1920 and frame
            // 2000 x 1000 give 1080 / 1000 = 1.08. Since 1.08 x 2000 = 2160 > 1920, the scale
            // becomes 1920 / 2000 = 0.96.
            scale = data.width_to_HuaFu / frameHeight;
            float heightToHuaFu = data.height_to_HuaFu;
            // Written as a negated <= so that a NaN product, from a zero-sized frame, also falls
            // through to the second formula.
            if (!(scale * frameWidth <= heightToHuaFu)) {
                scale = heightToHuaFu / frameWidth;
            }
        } else {
            scale = 1.0F;
        }
        data.centreY_Per = 0.5F;
        data.centreX_Per = 0.5F;
        data.scale_w = scale;
        data.scale_h = scale;
        data.scale_type = QhDisplayMode.Fit;
        Logger2.i("dbg02",
                "editor_context-dealRotateScaleByFit-curMediaData.frame_width->" + data.frame_width
                + "-curMediaData.frame_height->" + data.frame_height);
        Logger2.i("dbg02",
                "editor_context-dealRotateScaleByFit-curMediaData.mAngle->" + data.mAngle + "-scale_w->" + scale);
        // If zs is null or empty, the player is refreshed. When zs[0] is true, the scale and
        // centre are still written into data, but the clip, layout and preview are not updated.
        if (zs != null && zs.length > 0 && zs[0]) {
            return;
        }
        effectManager.setTransform(data);
        PlayerLayoutControler.getInstance().refresh();
        getInstance().refreshPreview();
    }

    // Restores a project from its saved JSON: playlist, global settings, audio beans and stickers,
    // then rebuilds the timeline.
    private boolean toListImpl(String path, JSONObject json, boolean bNotify, boolean redo, DraftTemplateData draftTemplateData) {

        Logger2.d("dbg02","191119q-editor_context-toListImpl-01-bNotify->" + bNotify + "-redo->" + redo);

        try {
            JSONArray jplaylist;
            // Everything is cleared before parsing, so a draft that fails part-way leaves only
            // what was restored up to that point.
            this.clearAll2();
            this.mediaList.clear();
            jplaylist = json.getJSONArray("playlist");
            // An empty or absent playlist stops the load only when bNotify is set. In that case
            // the event bus is switched off, a ClipLossEvent marked missing is posted for path,
            // and false is returned. Without bNotify, loading goes on.
            if (jplaylist == null || (jplaylist.length() == 0) ) {
                if(bNotify) {
                    EventbusEvents.enabled = false;
                    EventbusEvents.ClipLossEvent clipLossEvent = new EventbusEvents.ClipLossEvent();
                    clipLossEvent.name = path;
                    clipLossEvent.missing = true;
                    EventBusHelper.post(clipLossEvent);
                    return false;
                }
            }

            if (draftTemplateData != null) {
                draftTemplateData.width_originalFrame = (int)json.optDouble("width_originalFrame");
                draftTemplateData.height_originalFrame = (int)json.optDouble("height_originalFrame");
                draftTemplateData.videoWidth = (int)json.optDouble("videoWidth");
                draftTemplateData.videoHight = (int)json.optDouble("videoHight");
                draftTemplateData.width_surfaceView = (int)json.optDouble("width_surfaceView");
                draftTemplateData.height_surfaceView = (int)json.optDouble("height_surfaceView");

                String tmpDraft_source = json.optString("draft_source");
                // A missing, empty or "android" draft_source counts as an Android draft. Any other
                // value clears fromAndroid.
                if( (tmpDraft_source == null) || (tmpDraft_source.equals("")) ){
                    draftTemplateData.fromAndroid = true;
                }else{

                    if( (tmpDraft_source.equals("android")) ){
                        draftTemplateData.fromAndroid = true;
                    }else{
                        draftTemplateData.fromAndroid = false;
                    }
                }
            }

            editMode = json.optInt("materialType", 0);
            draftCreateTime = json.optLong("createTime", -1314);
            Logger2.d("sasasa", "test ---" + editMode);
            // Template fields are read only for material types 2 to 4. If templateConfig fails to
            // parse, templateData keeps its previous value.
            if (editMode == 2
                    || editMode == 3
                    || editMode == 4) {
                templateInfo = json.optString("templateInfo");

                String templateConfigString = json.optString("templateConfig");
                if (!TextUtils.isEmpty(templateConfigString)) {
                    try {
                        TypeReference<TemplateData> typeReference = new TypeReference<TemplateData>() {
                        };
                        templateData = JSON.parseObject(templateConfigString, typeReference);
                    } catch (Exception e) {
                    }

                }
            }

            if (draftTemplateData != null) {
                // The template tab forces mode 2 only after the template fields were read, so it
                // does not by itself cause templateConfig to be loaded.
                if( draftTemplateData.intoTemplateTab ) {

                    editMode = 2;
                }
            }

            // This is reset to 0 when the key is absent, so a version from a previously loaded
            // project does not carry over.
            if (json.has("PEVersion")) {
                peVersion = json.getInt("PEVersion");
            } else {
                peVersion = 0;
            }

            /**
             双指微调全局lut
             **/
            if (json.has("lutglobal")) {
                String lutannotation = json.getString("lutglobal");
                TypeReference<QhLut> typereference = new TypeReference<QhLut>() {
                };
                lut = JSON.parseObject(lutannotation, typereference);

                // A non-empty LUT path is stored relative to the template folder and is made
                // absolute here. It is only done when restoring from a template.
                if( (draftTemplateData != null) && (lut != null) ){
                    if( (lut.sLutPath != null) && (lut.sLutPath.length() > 0) ){
                        lut.sLutPath = draftTemplateData.folderPath + File.separator + lut.sLutPath;
                    }
                }
            }

            /**
             双指微调每层调整参数
             **/
            if (json.has("adjust_global")) {
                String layeradjust = json.getString("adjust_global");
                try {
                    TypeReference<HashMap<Integer, Double>> typereference_layerAdjust = new TypeReference<HashMap<Integer, Double>>() {
                    };
                    HashMap<Integer, Double> layerAdjustMap = JSON.parseObject(layeradjust, typereference_layerAdjust);
                    // If parsing fails or yields null, the current layer adjustment is left as it
                    // was.
                    if (layerAdjustMap != null) {
                        layerAdjust.setLayerAdjust(layerAdjustMap);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            int i__media = 0;
            boolean first_is_load = false;
            for (; i__media < jplaylist.length(); i__media++) {
                JSONObject jobj = jplaylist.getJSONObject(i__media);
                MediaData mediaData = new MediaData();
                mediaData.parse(jobj,mediaData);
                mediaData.DraftTemplateReplace = jobj.optBoolean("DraftTemplateReplace", false);

                if( draftTemplateData != null ) {
                    if( (draftTemplateData.mediaDataList != null) && (draftTemplateData.mediaDataList.size()>0) ){

                        // A non-empty template list replaces the freshly parsed entry by the same
                        // index. It must therefore hold at least as many items as the playlist.
                        // The parsed entry and its DraftTemplateReplace value are discarded.
                        mediaData = draftTemplateData.mediaDataList.get(i__media);

                    }else {

                        // 进入普通编辑时清除片段的置换标记
                        if (draftTemplateData.intoNormalEdit) {
                            mediaData.DraftTemplateReplace = false;
                        }
                        MediaData.parse_Templatejson(mediaData,draftTemplateData);
                    }
                }

                // Each playlist entry whose path FileUtil.c rejects is parsed again straight from
                // its draft JSON. The rebuilt entry skips the template merge and the
                // DraftTemplateReplace flag read above. It is still added, so mediaList keeps one
                // entry per playlist item and the stored indexes stay aligned.
                if (FileUtil.isFileExist(mediaData.path)){
                    this.mediaList.add(mediaData);

                }else {
                    // 素材文件丢失: 按草稿原样重新解析
                    if (!first_is_load) {
                        AlbumSelectUtils.autoFit = true;

                    }
                    first_is_load = true;


                    MediaData mediaData1 = new MediaData();
                    mediaData1.parse(jobj,mediaData1);
                    this.mediaList.add(mediaData1);

                }

                // AlbumSelectUtils.autoFit ends true exactly when at least one entry took the
                // branch above. Once first_is_load is set, this reset never runs again for the
                // rest of the loop.
                if(!first_is_load) {
                    AlbumSelectUtils.autoFit = false;
                }

            }

            // 配置顶层背景色
            boolean bBGColor = json.has("bgcolor");
            Logger2.i("dbg02","190409btc-editor_context-toList-mark->" + bBGColor);
            if(bBGColor){
                String color_str = json.getString("bgcolor");
                Logger2.i("dbg02","190409btc-editor_context-toList-color_str->" + color_str);
                setBgTrackColor(color_str,"toList");
            }

            // 配置是否原视频按钮是否显示打勾
            ResScaleFragment.isDefaultSelected = json.optBoolean("originalFrame",false);

            // 配置分辨率
			videoSettings.setResolution(json.optInt("videoWidth"), json.optInt("videoHight"));
            // These globals are read back from VideoSettingController after the resolution is set.
            // dealRotateScaleByFit later fits clips against them.
            AlbumSelectUtils.heightRatio =VideoSettingController.getInstance().getResolutionWidth();
            AlbumSelectUtils.scaleRatio =VideoSettingController.getInstance().getResolutionHeight();
            AlbumSelectUtils.widthRatio = AlbumSelectUtils.heightRatio / AlbumSelectUtils.scaleRatio;

			ResScaleFragment.defaultWidth=json.optInt("width_originalFrame");
			ResScaleFragment.defaultHeight=json.optInt("height_originalFrame");
            // If no original frame size was saved, or either side is not positive, the current
            // resolution is used instead.
            if((ResScaleFragment.defaultWidth <= 0) || (ResScaleFragment.defaultHeight <= 0) ){
                ResScaleFragment.defaultWidth = (int) AlbumSelectUtils.heightRatio;
                ResScaleFragment.defaultHeight = (int) AlbumSelectUtils.scaleRatio;
            }
            Logger2.i("dbg02","200503r-editor_context-toListImpl--getResolutionWidth()->"+videoSettings.getResolutionWidth() + "-getResolutionHeight()->"+videoSettings.getResolutionHeight());

            // Runs only after mediaList is fully rebuilt.
            applyTransitions();

            List<BaseAudioBean> sAudioList = new ArrayList<BaseAudioBean>();
            JSONArray audioArray = FlowLogHelper.getAudioList(json);
            if (audioArray != null) {
                for (int i = 0; i < audioArray.length(); i++) {
                    BaseAudioBean bean = new BaseAudioBean();
                    JSONObject audioObj = audioArray.getJSONObject(i);
                    bean.parseJSON(audioObj);
                    sAudioList.add(bean);

                    // The template merge runs on the parsed bean after it is added, so the copy
                    // made below sees the merged values.
                    if(draftTemplateData != null) {
                        bean.parseDraftTemplate(bean,draftTemplateData);
                    }
                }
            }

            audioList.clear();
            audioClipGroup.clear();
            for (int i = 0; i < sAudioList.size(); i++) {
                BaseAudioBean bean = sAudioList.get(i);
                Logger2.i(TAG, "sAudioList path " + bean.getFilePath());
                // Beans with no file path, or with a type outside 0 to 3, are dropped. Types 1 and
                // 3 both become SoundBean, and setType keeps them apart.
                if (TextUtils.isEmpty(bean.getFilePath())) {
                    continue;
                }
                BaseAudioBean newAudioBean = null; //不同类型的音频创建不同的对象
                if (bean.getType() == 0) {//配乐
                    newAudioBean = new MusicBean();
                } else if (bean.getType() == 1) {
                    newAudioBean = new SoundBean();
                } else if (bean.getType() == 2) {
                    newAudioBean = new RecordBean();
                } else if (bean.getType() == 3) {//字幕配音
                    newAudioBean = new SoundBean();
                } else {
                    continue;
                }
                newAudioBean.setType(bean.getType());
                newAudioBean.setDuration(bean.getDuration());
                newAudioBean.setStartTime(bean.getStartTime());
                newAudioBean.setEndTime(bean.getEndTime());
                newAudioBean.setFilePath(bean.getFilePath());
                newAudioBean.setText(bean.getText());
                newAudioBean.setVolume(bean.getVolume());
                newAudioBean.setEaseIn(bean.getEaseIn());
                newAudioBean.setEaseOut(bean.getEaseOut());
                newAudioBean.setFadeInTime(bean.getFadeInTime());
                newAudioBean.setFadeOutTime(bean.getFadeOutTime());
                newAudioBean.setFadeInTimeStr(bean.getFadeInTimeStr());
                newAudioBean.setFadeOutTimeStr(bean.getFadeOutTimeStr());
                newAudioBean.setFadeStartTime(bean.getFadeStartTime());
                newAudioBean.setFadeEndTime(bean.getFadeEndTime());
                newAudioBean.setPitchshift(bean.getPitchshift(), "editor_context-toListImpl");
                newAudioBean.setInflexionType(bean.getInflexionType(), "editor_context-toListImpl");
                newAudioBean.setPlayOffsetTime(bean.getPlayOffsetTime());
                newAudioBean.setXfSubtitleVoiceTransfer(bean.getXfSubtitleVoiceTransfer());
                // Keep this call after the timing setters above.
                newAudioBean.setOrgTime();
                newAudioBean.dbSpeed = bean.dbSpeed;
                newAudioBean.webId = bean.webId;
                newAudioBean.mType = bean.mType;
                newAudioBean.setVip(bean.getVip());
                newAudioBean.setIsTTS(bean.isTTS());
                newAudioBean.setSubtitleId(bean.getSubtitleId());
                newAudioBean.setSubtitleText(bean.getSubtitleText());
                if (bean.strJsonMarkTimes != null) {
                    newAudioBean.audioMarkTimes = JSON.parseObject(bean.strJsonMarkTimes, new TypeReference<ArrayList<Long>>(){});//用于获取重音点
                }
                Logger2.i("Robin", "newAudioBean getPath" + newAudioBean.getFilePath());
                audioList.add(newAudioBean);

                // On redo, each rebuilt audio bean is pushed to the player at once.
                if (redo) {
                    if (newAudioBean.getBindingId().equals("")){
                        getInstance().updateAudio(newAudioBean);
                    } else {
                        getInstance().updateAudio(newAudioBean);
                    }
                }
            }

            if (json.has("playCourseTagName")) {
                playCourseTagName = json.getString("playCourseTagName");
            }
            if (json.has("watermarkCreditIsConsumed"))
                watermarkCreditIsConsumed = json.getBoolean("watermarkCreditIsConsumed");
            // The watermark switch defaults to off when missing. The other course and title fields
            // keep their previous values when their keys are absent.
            if (json.has("watermarkIsOpen"))
                watermarkIsOpen = json.getBoolean("watermarkIsOpen");
            else{
                watermarkIsOpen = false;
            }
            if (json.has("videoTitle")) videoTitle = json.getString("videoTitle");
            if (json.has("courseVideoId")) {
                courseVideoId = json.getString("courseVideoId");
            }
            if (json.has("courseId")) {
                courseId = json.getString("courseId");
            }
            if (json.has("uploadCourse")) {
                uploadCourse = json.getBoolean("uploadCourse");
            }
            if(json.has("course_challenge")) courseChallenge = json.getBoolean("course_challenge");
            if(json.has("hashTag")) hashTag = json.getString("hashTag");
            if (json.has("threepage_vip_pip")) {
                selectedIndex = json.getInt("threepage_vip_pip");
            }

            this.stickerMap.clear();
            this.effectStickers.clear();
            // A draft without "stickerlist" throws here. The catch below then returns true with
            // clips and audio restored and no stickers.
            JSONArray jstickerArray = json.getJSONArray("stickerlist");
            BaseSticker sticker = null;
            for (int i = 0; i < jstickerArray.length(); i++) {
                JSONObject jstickerObj = jstickerArray.getJSONObject(i);
                if (jstickerObj.has("type")) {
                    Object typeobj = jstickerObj.get("type");
                    int parseJSON_mod = 0;

                    // The saved type is the sticker's fully qualified class name, so moving or
                    // renaming any of these classes makes older drafts load as the default
                    // SubtitleSticker. Entries without a "type" key are skipped entirely.
                    // parseJSON_mod chooses the template pass below: 2 for picture-in-picture
                    // video, 1 for the text and animation kinds, 3 for effects, and 0 for
                    // PIPPICSticker, which gets no template pass.
                    if (SubtitleSticker.class.getName().equals(typeobj)) {//字幕
                        sticker = new SubtitleSticker();
                        parseJSON_mod = 1;

                    } else if (XunfeiSubtitleSticker.class.getName().equals(typeobj)) {//字幕
                        sticker = new XunfeiSubtitleSticker();
                        parseJSON_mod = 1;

                    }  else if (ChartletSticker.class.getName().equals(typeobj)) {//贴图
                        sticker = new ChartletSticker();
                        parseJSON_mod = 1;

                    } else if (PIPVideoSticker.class.getName().equals(typeobj)) {//画中画
                        sticker = new PIPVideoSticker();
                        parseJSON_mod = 2;

                    } else if (DynamicPipSticker.class.getName().equals(typeobj)) {//模板动画
                        sticker = new DynamicPipSticker();
                        parseJSON_mod = 1;

                    } else if (PIPPICSticker.class.getName().equals(typeobj)) {//图片
                        sticker = new PIPPICSticker();
                        parseJSON_mod = 0;

                    } else if (EffectSticker.class.getName().equals(typeobj)) {//效果
                        sticker = new EffectSticker();
                        parseJSON_mod = 3;

                    } else {//默认
                        sticker = new SubtitleSticker();
                        parseJSON_mod = 1;

                    }


                    // This is set before parseJSON so parsing can tell that a template restore is
                    // running.
                    sticker.draftTemplateMark_temp = (draftTemplateData == null) ? false : true;
                    sticker.parseJSON(jstickerObj);
                    if(draftTemplateData != null ){
                        if( parseJSON_mod == 2 ){
                            sticker.DraftTemplateReplace = jstickerObj.optBoolean("DraftTemplateReplace", false);
                            BaseSticker.parseDraftTemplate_pip(sticker,draftTemplateData);

                        }else if( parseJSON_mod == 1 ){
                            BaseSticker.parseDraftTemplate(sticker,draftTemplateData);

                        }else if( parseJSON_mod == 3 ){
                            ((EffectSticker)sticker).parseJSON_template(((EffectSticker) sticker), draftTemplateData);

                        }
                    }


                    // Keyed by sticker index, so a later sticker with the same index replaces the
                    // earlier one in the map. The earlier sticker has already been placed on its
                    // track by then.
                    this.stickerMap.put(sticker.getIndex(), sticker);
                    if (sticker instanceof PIPVideoSticker) {//添加画中画到特效轨道
                        addPipSticker((PIPVideoSticker) sticker);
                    } else if (sticker instanceof EffectSticker) {//添加特效对象到列表
                        this.effectStickers.add((EffectSticker) sticker);
                        
						QhEffectFilter effectFilter = ((EffectSticker) sticker).getQhEffectFilter();
						if(effectFilter != null) {
							EffectHelper.applyEffectKey(effectFilter.filterName, effectFilter);
						}
                        // On redo, effect stickers are updated once by the generic redo step below
                        // instead.
                        if (!redo) {
                            getInstance().updateSticker(sticker, true, true);
                        }
                    } else {
                        // Tail stickers move 1500 earlier only when the YUV check passes. For
                        // example, 10000 to 13000 becomes 8500 to 11500.
                        if (ImageUtils.isYuvLibAvailableCheck() && sticker.mediaStyle == MediaStyle.tail) {
                            sticker.setStartTime(sticker.getStartTime() - 1500);
                            sticker.setEndTime(sticker.getEndTime() - 1500);
                        }
                        addStickerVideo(0, sticker, true);
                    }
                    if (redo) {
                        if (sticker.getBindingId().equals("")){
                            getInstance().updateSticker(sticker, false, false);
                        } else {
                            getInstance().updateSticker(sticker, false, false);
                        }
                    }
                }
            }
            Logger2.i("mtest", "从草稿恢复  jstickerArray.length()： " + jstickerArray.length() + "  stickerMap.size :" + stickerMap.size());

            List<EffectSticker> qhEffectFilterStickers = new ArrayList<>();
            long curStartTime = 0;
            long curEndTime = 0;
            int i = -1;
            for (MediaData mediaData : mediaList) {
                i++;
                // The two-element array lets computeAxisRange return both the running start and
                // end. Each clip's own start time anchors the effect filter recovered from it.
                long[] startEndTime = new long[]{curStartTime, curEndTime};
                getInstance().computeAxisRange(i, mediaData, startEndTime);
                curStartTime = startEndTime[0];
                curEndTime = startEndTime[1];
                mediaData.recoverQhEffectFilterToEffectSticker(curStartTime);
            }

            for (EffectSticker effectSticker : qhEffectFilterStickers) {
                stickerMap.put(effectSticker.getIndex(), effectSticker);
                effectStickerMap.put(effectSticker.getStartTime(), effectSticker);
            }

            //将mediaData 里面的字幕Id 换成新的id
            for (int j = 0; j < mediaList.size(); j++) {
                MediaData mediaData = mediaList.get(j);
                if (mediaData == null || mediaData.mlstXunfeiSubtilteIds == null || mediaData.mlstXunfeiSubtilteIds.size() == 0)
                    continue;
                List<Integer> ids = mediaData.mlstXunfeiSubtilteIds;
                Logger2.i("mtest", "mediaData.mlstXunfeiSubtilteIds size: " + ids.size());
                for (int k = 0; k < ids.size(); k++) {
                    int xunfeiSubId = ids.get(k);
                    for(Map.Entry<Integer, BaseSticker> entry:stickerMap.entrySet()){
                        BaseSticker tempSticker = entry.getValue();
                        if (tempSticker != null && tempSticker instanceof XunfeiSubtitleSticker) {
                            if (((XunfeiSubtitleSticker) tempSticker).getInvariantId() == xunfeiSubId) {
                                int newStickerId = tempSticker.getIndex();
                                ids.set(k, newStickerId);
                                ((XunfeiSubtitleSticker) tempSticker).setInvariantId(newStickerId);
                                break;
                            }
                        }
                    }
                }
            }

            //将AudioBean 里面的字幕Id 换成新的id
            for (int j = 0; j < audioList.size(); j++) {
                BaseAudioBean audioBean = audioList.get(j);
                if (audioBean == null || audioBean.getXfSubtitleVoiceTransfer() == null || audioBean.getXfSubtitleVoiceTransfer().stickerIds == null || audioBean.getXfSubtitleVoiceTransfer().stickerIds.size() == 0)
                    continue;
                List<Integer> ids = audioBean.getXfSubtitleVoiceTransfer().stickerIds;
                for (int k = 0; k < ids.size(); k++) {
                    int xunfeiSubId = ids.get(k);
                    for(Map.Entry<Integer, BaseSticker> entry:stickerMap.entrySet()){
                        BaseSticker tempSticker = entry.getValue();
                        if (tempSticker != null && tempSticker instanceof XunfeiSubtitleSticker) {
                            if (((XunfeiSubtitleSticker) tempSticker).getInvariantId() == xunfeiSubId) {
                                int newStickerId = tempSticker.getIndex();
                                ids.set(k, newStickerId);
                                ((XunfeiSubtitleSticker) tempSticker).setInvariantId(newStickerId);
                                break;
                            }
                        }
                    }
                }
            }

            Logger2.d("mtest","toListImpl");
        } catch (JSONException e) {
            // a malformed draft keeps what was restored so far
        }
        Logger2.d("dbg02","191119q-editor_context-toListImpl-99-bNotify->" + bNotify + "-redo->" + redo);
        return true;
    }


    private boolean stateFlag;

    private QhLayerAdjustWrapper layerAdjustWrapper;

    private int stateIndex;


    public ClipTimeData getClipTimeAt(long time) {
        long start = 0L;
        for (int index = 0; index < mediaList.size(); index++) {
            MediaData data = mediaList.get(index);
            long end = data.getVaildDuration() + start;
            if (time >= start && time <= end) {
                ClipTimeData clipTime = new ClipTimeData();
                clipTime.strFilePath = data.path;
                // lTimeDiff is the position inside the source file: the clip's beginTime plus how
                // far time lies past the clip's start, as measured by getDurationUpTo(index).
                clipTime.lTimeDiff = data.beginTime + time - getDurationUpTo(index);
                return clipTime;
            }
            start += data.getVaildDuration();
            // 转场帧与下一段重叠，需从起点中扣除
            if (data.mStartTransition != QhTransition.qh_transtion_end) {
                int transitionFrames = data.mFrametransition;
                if (transitionFrames > 0) {
                    start -= (long) transitionFrames;
                }
            }
        }
        // Returns null when time is past the last clip or mediaList is empty.
        return null;
    }

    public boolean isMediaValid(MediaData data) {
        if (data != null && mediaList != null && mediaList.size() != 0 &&  !TextUtils.isEmpty(data.path) && new File(data.path).exists()) {
            // Pictures are never valid, even when the file exists. Other media is valid only when
            // effectManager finds an index for it.
            if ("pic".equals(FileUtil.getFileType(data.path))) {
                return false;
            }

            int videoIndex = effectManager.getAudioIndex(data);
            if (videoIndex >= 0) {
                return true;
            }
        }
        return false;
    }

    public void applyEffectFilter2(QhEffectFilter filter, EffectSticker bindingSticker) {
        effectManager.addEffectSticker(filter, bindingSticker);
    }

    /**
     * The engine has been cleared: the ids of its clips are stale before the fill adds them again.
     */
    void prepareFillMltData() {
        assEditor.clearClipIds();
    }

    /**
     * 刷新
     */
    void resetMltData(boolean isBeginAndTransition, boolean updateDuration) {
        // 清理
        assEditor.resetAll(updateDuration);
        // The undo/redo call is skipped for a begin-and-transition refresh. monitorUndoRedo(true,
        // true) below still always runs.
        if(!isBeginAndTransition) {
            monitorUndoRedo(false, false);
        }
        // 添加特效Filter
        if(updateDuration) {
            recoverEffectStickers(isBeginAndTransition, "fillMltData");
        } else {
            recoverEffectStickers(isBeginAndTransition, "fillMltData");
        }

        this.recoverBindingStickers();

        createEffectSticker();

        monitorUndoRedo(true, true);

        pipEditor.updateStickers(pipStickers, fixedTiming);

        audioController.updateAll(audioList);

        refreshTransitions(false, true);
        //组装所有轨道
        videoEditor.updateAll();
        Logger2.i("trk02","191119q-editor_context-resetMltData-post-01->");
        setBgTrackColor(getBgColor2());

        videoEditor.resetSurfaceView(true);

        updateMediaIds();
        updateVoiceStickerIds();
        Logger2.d("mtest", "fillMltData");
        return;
    }

    /**
     * 从绑定该贴纸的媒体上移除绑定
     * @param bindingSticker
     */
    public void removeBinding(BothAudioSticker bindingSticker){
        Logger2.e("trk02","191119q-editor_context-removeBinding-sticker->"+bindingSticker);
        for (MediaData mediaData : mediaList) {
            // Unbinds every media entry whose id matches. Entries with a null id are skipped.
            if(mediaData.getId()!=null&&mediaData.getId().equals(bindingSticker.getBindingId())){
                mediaData.remova_binding(bindingSticker);
            }
        }
    }

    /**
     * 添加特效的Filter，并恢复媒体上绑定的特效
     * @param isBeginAndTransition
     * @param type //标记
     */
    private void recoverEffectStickers(boolean isBeginAndTransition, String type) {
        Logger2.d("trk02","191119q-editor_context-recoverEffectSticker-mark->"+type+"-byRedoUndo->"+isBeginAndTransition);
        //添加全局Filter
        for (EffectSticker effectSticker : effectStickers) {
            if (effectSticker.getQhEffectFilter() != null) {
                // need_add is raised only for the addEffect2 call and then cleared, so it does not
                // persist on the filter. addEffect2 is still called when the filter is null.
                effectSticker.getQhEffectFilter().need_add = true;
            }
            addEffect2(null, effectSticker.getQhEffectFilter(), effectSticker);
            if (effectSticker.getQhEffectFilter() != null) {
                effectSticker.getQhEffectFilter().need_add = false;
            }
        }
        for (MediaData mediaData : mediaList) {
            mediaData.recoverEffectSticker_BindingId(isBeginAndTransition);
        }
    }

    public void parseOverallEffectFilter(JSONObject object) {
        try {
            if (object.has("overallQhEffectFilter")) {
                String jstr = object.getString("overallQhEffectFilter");
                QhEffectFilter filter = JSON.parseObject(jstr, new EffectFilterType(this));
                if (filter != null && filter.effectProjectBean != null) {
                    //新生成文件id
                    filter.effectProjectBean.resetId();
                }
                // Stored even when parsing yields null. A missing key or a JSONException leaves
                // effectFilter unchanged.
                currentEffectFilter = filter;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *  加载工程文件
     * @param fileName 草稿箱工程文件路径
     * @param name 名字
     * @param draftTemplateData 草稿箱数据
     */
    public void loadProject(String fileName, String name, DraftTemplateData draftTemplateData) {
        // Set before any early return, so the pending refresh flag is raised even when nothing
        // loads.
        getInstance().setPendingRefresh(true);
        String filePath;
        if (draftTemplateData == null) {
            filePath = fileName;
            FlowLogToFile.getInstance().setProjectPath(fileName);
        } else {
            filePath = draftTemplateData.folderPath + File.separator + "project.json";
        }
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            Logger2.d("mtest", "toList  filePath: " + filePath);
            String jstr;
            if (draftTemplateData != null) {
                jstr = Tools.readFile(filePath);
                FlowLogToFile.getInstance().createNewFileLog();
            } else {
                jstr = FlowLogToFile.getInstance().readLogChecked(filePath, true);
            }

            if (TextUtils.isEmpty(jstr)) {
                return;
            }
            JSONObject object = new JSONObject(jstr);
            if (toListImpl(filePath, object, true, false, draftTemplateData)) {
                // These static flags are set only after toListImpl succeeds. The -100000 and -10
                // defaults let readers tell an absent key from a stored value.
                TemplateFromDraftHelper.draftToCommonCreate = object.optBoolean("drafttocommoncreate_mark", false);
                TemplateFromDraftHelper.DraftToTemplateMark = object.optBoolean("DraftToTemplateMark", false);
                TemplateFromDraftHelper.DraftToDraftMark = object.optBoolean("DraftToDraftMark", false);
                TemplateFromDraftHelper.DpToPx = (float) object.optDouble("DpToPx21109", 0);
                TemplateFromDraftHelper.LineSpacingMultiplier = (float) object.optDouble("LineSpacingMultiplierMark", -100000);
                TemplateFromDraftHelper.LineSpacingExtra = (float) object.optDouble("LineSpacingExtraMark", -100000);
                TemplateFromDraftHelper.TextMeasureWidth = (float) object.optDouble("TextMeasureWidth", -10);
                TemplateFromDraftHelper.TextMeasureHeight = (float) object.optDouble("TextMeasureHeight", -10);

                // getInt throws when playMode, videoWidth or videoHight is missing. The outer
                // catch then skips the rest of the load, but the helper flags above stay set.
                int playMode = object.getInt("playMode");

                // playMode is stored as a QhDisplayMode ordinal. An unknown value falls back to
                // Fit.
                if (playMode == QhDisplayMode.Clip.ordinal()) {
                    videoSettings.setDisplayMode(QhDisplayMode.Clip);
                } else if (playMode == QhDisplayMode.FullScreen.ordinal()) {
                    videoSettings.setDisplayMode(QhDisplayMode.FullScreen);
                } else {
                    videoSettings.setDisplayMode(QhDisplayMode.Fit);
                }
                AlbumSelectUtils.enabled = object.optBoolean("haveWaterMark", true);
                ResScaleFragment.isDefaultSelected = object.optBoolean("originalFrame", false);
                videoSettings.setResolution(object.getInt("videoWidth"), object.getInt("videoHight"));
                // heightRatio receives the resolution width and scaleRatio the height, so
                // widthRatio is width divided by height.
                AlbumSelectUtils.heightRatio = VideoSettingController.getInstance().getResolutionWidth();
                AlbumSelectUtils.scaleRatio = VideoSettingController.getInstance().getResolutionHeight();
                AlbumSelectUtils.widthRatio = AlbumSelectUtils.heightRatio/AlbumSelectUtils.scaleRatio;

                // optInt gives 0 for a missing key. A zero or negative stored size falls back to
                // the current resolution.
                ResScaleFragment.defaultWidth = object.optInt("width_originalFrame");
                ResScaleFragment.defaultHeight = object.optInt("height_originalFrame");
                if (ResScaleFragment.defaultWidth <=0 || ResScaleFragment.defaultHeight <=0){
                    ResScaleFragment.defaultWidth =(int) AlbumSelectUtils.heightRatio;
                    ResScaleFragment.defaultHeight =(int) AlbumSelectUtils.scaleRatio;
                }
                Logger2.i("trk02","200503r-editor_context-toList--getResolutionWidth()->"+videoSettings.getResolutionWidth()
                        +"-getResolutionHeight()->"+videoSettings.getResolutionHeight());

                // Without a waterMark key the previous watermark stays in place. projectName, by
                // contrast, is reset on every load.
                if (object.has("waterMark")) {
                    waterMark = new QEWaterMark();
                    JSONObject water = object.getJSONObject("waterMark");
                    waterMark.parseJSON(water);
                }
                projectName = "";
                if (object.has("projectName")) {
                    projectName = object.getString("projectName");
                }

                parseOverallEffectFilter(object);


                try {
                    // A missing titleIndex makes getString throw, which leaves the index name
                    // empty.
                    String indexname = object.getString("titleIndex");
                    TitleMediaController.getInstance().setIndexName(indexname);
                } catch (Exception e) {
                    e.printStackTrace();
                    TitleMediaController.getInstance().setIndexName("");
                }
                //刷新轨道数据
                resetMltDataWithDefaults(false, null, true);
                EventbusEvents.enabled = false;

                EventbusEvents.ClipLossEvent event = new EventbusEvents.ClipLossEvent();
                event.missing = false;
                event.name = filePath;
                event.type = name;
                event.height = object.optInt("materialType", 0);
                if (2 ==  object.optInt("materialType", 0)) {
                    try {
                        TemplateData templateData_draft = JSON.parseObject(object.getString("templateConfig"), TemplateData.class);
                        if (templateData_draft != null || !TemplateFromDraftHelper.DraftToDraftMark) {
                            // event.width carries a mode code. It is 1 for templatetype 1 or 7, 2
                            // for type 3, 3 for types 12 and 14, and 4 for type 13. Any other type
                            // leaves width unset.
                            if (templateData_draft.templatetype==1||templateData_draft.templatetype==7) {
                                event.width = 1;
                            } else if( templateData_draft.templatetype ==3) {
                                event.width = 2;
                            }else if(templateData_draft.templatetype==12) {
                                event.width = 3;
                            }else if (templateData_draft.templatetype == 13){
                                event.width = 4;
                            }else if (templateData_draft.templatetype == 14) {
                                event.width = 3;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A templateConfig that fails to parse falls back to mode 1.
                        event.width = 1;
                    }
                } else {
                    event.width = 0;
                    if (TemplateFromDraftHelper.DraftToDraftMark) {
                        event.loaded = TemplateFromDraftHelper.draftToCommonCreate;
                    }
                }

                // fixedTiming is decided here, before the draft overrides below. Setting width to
                // 3 or 4 later does not change it.
                if (event.width == 2||event.width == 1) {
                    fixedTiming = true;
                } else {
                    fixedTiming = false;
                }

                if (draftTemplateData != null) {
                    // Reopening a draft in normal edit forces mode 4, templatetype 13 and editMode
                    // 0, and clears draftToCommonCreate. Otherwise a draft-to-template load forces
                    // mode 3 and templatetype 12.
                    if (draftTemplateData.intoNormalEdit && TemplateFromDraftHelper.DraftToDraftMark) {
                        event.width = 4;
                        event.converter = draftTemplateData.mTemplateFileConverter;
                        event.draft = draftTemplateData;
                        templateData = draftTemplateData.mTemplateFileConverter.getTemplateData();
                        templateData.templatetype=13;
                        editMode = 0;
                        TemplateFromDraftHelper.draftToCommonCreate = false;
                        event.loaded = false;

                    } else if (TemplateFromDraftHelper.DraftToTemplateMark) {
                        event.width = 3;
                        event.converter = draftTemplateData.mTemplateFileConverter;
                        event.draft = draftTemplateData;
                        templateData = draftTemplateData.mTemplateFileConverter.getTemplateData();
                        templateData.templatetype=12;
                    }
                    Logger2.i("-210928p-editor_context-toList-mTemplateData->"+templateData);
                }
                EventBusHelper.post(event);

                exportingFlag = true;
                refreshPreview();
            } else {
                // A failed toListImpl clears pendingOpen so the home page stops waiting for this
                // project.
                ProjectListFragment.isEnabled = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.e("Marlow", "json read exception");
        }
    }

    /**
     * Returns the duration the PIP stickers span. When exactly one background path is given, this
     * is capped at the background's duration.
     */
    private long addPipStickers(JSONObject project, String resPath, TemplateData mTemplateData, List<String> bgPathList) {
        long totalDuration = getTotalDuration();
        JSONArray array;
        boolean b = false;
        int width;
        int height;
        MediaBean bg = null;
        QhMediaInfo info = null;
        try {
            array = project.optJSONArray("pipList");
            if (array == null || array.length() <= 0) {
                return totalDuration;
            }

            width = project.optInt("videoWidth", 0);
            height = project.optInt("videoHight", 0);
            if (bgPathList != null && bgPathList.size() == 1) {
                b = true;

                bg = new MediaBean();
                info = new QhMediaInfo(bgPathList.get(0));
                bg.path = info.getFilePath();
                bg.duration = info.getDuration();
                bg.widthShow = info.getWidth();
                bg.heightShow = info.getHeight();
                // A rotation of 90 or 270 swaps the displayed width and height before fitting.
                if (info.getDirect() == 90 || info.getDirect() == 270) {
                    int i = bg.widthShow;
                    bg.widthShow = bg.heightShow;
                    bg.heightShow = i;
                }

                if (bg.duration < totalDuration) {
                    totalDuration = bg.duration;
                }
            }
        } catch (Exception e) {
            // If reading the list or probing the background fails, no stickers are added.
            return totalDuration;
        }

        try {
            for (int idx = 0; idx < array.length(); idx++) {
                JSONObject itemstr = array.getJSONObject(idx);
                PIPVideoSticker stickerItem = new PIPVideoSticker();
                boolean check = false;
                if (itemstr.has("path")) {
                    stickerItem.setPath(resPath + itemstr.optString("path"));
                } else {
                    JSONArray array_resource = itemstr.optJSONArray("randomPath");
                    if (array_resource != null && array_resource.length() > 0) {
                        //随机选取一个
                        Random random = new Random();
                        int pos = random.nextInt(array_resource.length());
                        // nextInt already returns a value below the length, so this test always
                        // passes.
                        if (pos < array_resource.length()) {
                            stickerItem.setPath(resPath + array_resource.getString(pos));
                        }
                    } else if (b) {
                        stickerItem.setPath(bg.path);
                        check = true;
                    }
                }
                stickerItem.bNeedThumbnail = false;
                // Stickers are registered and added even when no path was set or totalDuration is
                // 0. In the 0 case their range, size and blending are left at defaults.
                stickerMap.put(stickerItem.getIndex(), stickerItem);
                if (totalDuration > 0) {
                    long startTime = itemstr.optLong("startTime");
                    stickerItem.setPlayOffsetTime(startTime);
                    // Each sticker ends one QhElement.FPS before the total duration. For example,
                    // a total of 10000 gives a range of 0 to 10000 - FPS.
                    final long gravity_newduaion = totalDuration + 0;
                    long newduaion_01 = (long) (gravity_newduaion - QhElement.FPS);
                    stickerItem.setRange(0, newduaion_01);
                    if (!check) {
                        stickerItem.setWidth(width);
                        stickerItem.setHeight(height);
                    } else {
                        dealRotateScaleByFit(stickerItem, bg, info, width, height);
                    }

                    int layerCombine = itemstr.optInt("layerCombine",0);
                    // NORMAL and out-of-range values keep the sticker's default combine mode.
                    if (layerCombine > QhLayerCombine.NORMAL.ordinal() && layerCombine < QhLayerCombine.LAYER_COMBINE_MAX.ordinal()) {
                        stickerItem.setLayerCombine(QhLayerCombine.values()[layerCombine]);
                    }
                    int layerIntensity = itemstr.optInt("layerIntensity", 0);
                    if (layerIntensity > 0 && layerIntensity <= 100) {
                        stickerItem.setLayerIntensity(layerIntensity);
                    }
                }
                addPIPVideo(0, stickerItem, true, true);
            }
        } catch (Exception e) {
        }
        return totalDuration;
    }

    /**
     * 加载工程文件列表
     * @param filelist 工程文件路径
     * @param name 名字
     */
    private void loadFileList(List<String> filelist, String name) {
        if (filelist == null) {
            return;
        }
        JSONObject basePlaylistEditor = null;
        for (int idx = 0; idx < filelist.size(); idx++) {
            String path = filelist.get(idx);
            // An empty path or empty file aborts the whole load. Playlists already appended keep
            // their tracks, but no display settings are applied.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            try {
                String jstr = FlowLogToFile.getInstance().readLog(path);
                if (TextUtils.isEmpty(jstr)) {
                    return;
                }
                JSONObject project = new JSONObject(jstr);
                // Display mode, resolution, background and overall filter all come from the first
                // file only.
                if (idx == 0) {
                    basePlaylistEditor = project;
                }
                insertPlaylist(project);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.e("Marlow", "json read exception");
            }
        }

        if (basePlaylistEditor != null) {
            int playMode = basePlaylistEditor.optInt("playMode");
            if (playMode == QhDisplayMode.Clip.ordinal()) {
                videoSettings.setDisplayMode(QhDisplayMode.Clip);
            } else if (playMode == QhDisplayMode.FullScreen.ordinal()) {
                videoSettings.setDisplayMode(QhDisplayMode.FullScreen);
            } else {
                videoSettings.setDisplayMode(QhDisplayMode.Fit);
            }
            ResScaleFragment.isDefaultSelected = basePlaylistEditor.optBoolean("originalFrame", false);

            videoSettings.setResolution(basePlaylistEditor.optInt("videoWidth"), basePlaylistEditor.optInt("videoHight"));
            AlbumSelectUtils.heightRatio = VideoSettingController.getInstance().getResolutionWidth();
            AlbumSelectUtils.scaleRatio = VideoSettingController.getInstance().getResolutionHeight();
            AlbumSelectUtils.widthRatio = AlbumSelectUtils.heightRatio/AlbumSelectUtils.scaleRatio;

            ResScaleFragment.defaultWidth = basePlaylistEditor.optInt("width_originalFrame");
            ResScaleFragment.defaultHeight = basePlaylistEditor.optInt("height_originalFrame");
            if (ResScaleFragment.defaultWidth <=0 || ResScaleFragment.defaultHeight <=0){
                ResScaleFragment.defaultWidth =(int) AlbumSelectUtils.heightRatio;
                ResScaleFragment.defaultHeight =(int) AlbumSelectUtils.scaleRatio;
            }

            Logger2.i("trk02","200503r-editor_context-filesToListImpl--getResolutionWidth()->"+videoSettings.getResolutionWidth()
                    +"-getResolutionHeight()->"+videoSettings.getResolutionHeight());
            Logger2.i("trk02","200426r-editor_context-filesToListImpl-AlbumSelectUtils.BaseShowFrameWidth->"+AlbumSelectUtils.heightRatio
                    +"-AlbumSelectUtils.BaseShowFrameHeight->"+AlbumSelectUtils.scaleRatio);

            if (basePlaylistEditor.has("bgcolor")) {
                videoSettings.setBgColor(basePlaylistEditor.optString("bgcolor"), "filesToListImpl");
                setBgTrackColor(basePlaylistEditor.optString("bgcolor"), "filesToListImpl");
            }
            parseOverallEffectFilter(basePlaylistEditor);


            try {
                String indexname = basePlaylistEditor.getString("titleIndex");
                TitleMediaController.getInstance().setIndexName(indexname);
            } catch (Exception e) {
                e.printStackTrace();
                TitleMediaController.getInstance().setIndexName("");
            }
            // A recordVideo load passes false to resetMltDataWithDefaults and then posts a
            // DeleteEvent.
            boolean check = !"recordVideo".equals(name);
            resetMltDataWithDefaults(true, null, check);
            if (!check) {
                EventBusHelper.post(new EventbusEvents.DeleteEvent());
            }
            // The flow log is restarted only after the tracks are rebuilt.
            FlowLogToFile.getInstance().releaseFile(false);
            FlowLogToFile.getInstance().createNewFileLog("filesToListImpl");
            EventbusEvents.enabled = false;

            EventbusEvents.ClipLossEvent event = new EventbusEvents.ClipLossEvent();
            event.missing = false;
            EventBusHelper.post(event);
        }
    }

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
            StringBuilder sb = new StringBuilder();
            sb.append("-210625p-editor_context-updateTransitionDo-transition.ordinal()->");
            sb.append(type.ordinal());
            sb.append("-frame->");
            sb.append(frameCount);
            Logger2.i(sb.toString());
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
                    Fragment_Edit_RootViewRelate.resetUndoRedoStart();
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
        // The engine is handed the span the editor shows, as a clip added on the preview's rebuild
        // is: a picture has no length of its own.
        if (mediaData.beginTime < mediaData.endTime) {
            effectManager.setClipTiming(mediaData, false);
        }
        return true;
    }

    public void syncPlaylists(Runnable callback) {
        List<Clip> hClipList = buildClipList();
        List<Clip> subtitleClips = this.subtitleClipBuilder.buildSubtitleClips();
        hClipList.addAll(subtitleClips);
        String last_track_id = "";
        // last_track_id ends as the AI subtitle playlist's id when there is one, otherwise the id
        // of the last sticker track in key order. With no tracks at all the callback runs at once.
        for (String mKey : videoEditor.getCompseStickers().keySet()) {
            PlayList hTrack = videoEditor.getCompseStickers().get(mKey);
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
            syncPlaylists(new LastTrackUpdateCallback(this, parseIntSafe(last_track_id), callback));
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Hands the callback the engine's next play list update. Unlike syncPlaylists(Runnable), it
     * builds no compose-only sticker tracks.
     */
    public void syncPlaylists(UIUpdateCallback callback) {
        setUIUpdateCallback(callback);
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

    public long getDurationUntil(String mediaId) {
        // An unknown id or an index past the list gives 0.
        int mClipIndex = indexOfMediaId(mediaId);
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
                this.effectManager.setPuase(sticker, true);
                return;
            }
            this.effectManager.setEffectSticker(sticker, effectFilter, true);
        }
    }

    /** Takes the "movit.naitang_effect" filter off the engine playlist. */
    public void removeNaitangEffect(QhEffectFilter newFilter) {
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
            callback.onRangeChanged(255, 0, 255, 0);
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


    public void applyToAllWithVideoEdit(MediaData curMediaData){
        try {
            Logger2.i("lisi02", "editor_context-applyToAllWithVideoEdit-curMediaData.video_width->" + curMediaData.video_width + "-curMediaData.video_height->" + curMediaData.video_height);
            int len = mediaList.size();
            for (int i = 0; i < len; i++) {
                MediaData mMediaData = mediaList.get(i);
                    // Only clips whose source size matches exactly get the crop and transform. The
                    // source clip is skipped by reference identity.
                    if (curMediaData != mMediaData && curMediaData.video_width == mMediaData.video_width && curMediaData.video_height == mMediaData.video_height) {
                        Logger2.i("lisi02", "editor_context-applyToAllWithVideoEdit-mMediaData.video_width->" + mMediaData.video_width + "-mMediaData.video_height->" + mMediaData.video_height);

                        mMediaData.transform_clip_left = curMediaData.transform_clip_left;
                        mMediaData.transform_clip_top = curMediaData.transform_clip_top;
                        mMediaData.transform_clip_right = curMediaData.transform_clip_right;
                        mMediaData.transform_clip_bottom = curMediaData.transform_clip_bottom;
                        mMediaData.transform_clip_center_x = curMediaData.transform_clip_center_x;
                        mMediaData.transform_clip_center_y = curMediaData.transform_clip_center_y;
                        mMediaData.clipPointLeftTop_x = curMediaData.clipPointLeftTop_x;
                        mMediaData.clipPointLeftTop_y = curMediaData.clipPointLeftTop_y;

                        mMediaData.clipPointRightTop_x = curMediaData.clipPointRightTop_x;
                        mMediaData.clipPointRightTop_y = curMediaData.clipPointRightTop_y;
                        mMediaData.clipPointLeftBottom_x = curMediaData.clipPointLeftBottom_x;
                        mMediaData.clipPointLeftBottom_y = curMediaData.clipPointLeftBottom_y;
                        mMediaData.clipPointRightBottom_x = curMediaData.clipPointRightBottom_x;
                        mMediaData.clipPointRightBottom_y = curMediaData.clipPointRightBottom_y;
                        mMediaData.clipWidth = curMediaData.clipWidth;
                        mMediaData.clipHeight = curMediaData.clipHeight;
                        mMediaData.transform_clip_width_origin = curMediaData.transform_clip_width_origin;
                        mMediaData.transform_clip_height_origin = curMediaData.transform_clip_height_origin;

                        mMediaData.mAngle = curMediaData.mAngle;
                        mMediaData.scale_w = curMediaData.scale_w;
                        mMediaData.scale_h = curMediaData.scale_h;
                        mMediaData.centreX_Per = curMediaData.centreX_Per;
                        mMediaData.centreY_Per = curMediaData.centreY_Per;
                        mMediaData.mirrorDirection = curMediaData.mirrorDirection;
                        mMediaData.scale_type = curMediaData.scale_type;
                        mMediaData.applyToAll = curMediaData.applyToAll;
                        effectManager.setTransformNoUpdate(mMediaData);

                        refreshMedia(mMediaData);


                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void refreshItem(Object object) {
        // Items not found by indexOf in their own list, or of any other type, are ignored.
        if (object instanceof BaseAudioBean) {
            BaseAudioBean bean = (BaseAudioBean) object;
            int index = audioList.indexOf(bean);
            if (index == -1) return;
            audioController.updateAudio(bean,-1,true);
        } else if (object instanceof PIPVideoSticker) {
            PIPVideoSticker pipSticker = (PIPVideoSticker) object;
            int index = pipStickers.indexOf(pipSticker);
            if (index == -1) return;
            pipEditor.updatePIPVideo(pipSticker,true);
        } else if (object instanceof MediaData) {
            MediaData mediaData = (MediaData) object;

            int index = mediaList.indexOf(mediaData);
            if (index == -1) return;
            effectManager.refreshClipAll(mediaData,true);
        }

    }

    public void dealRotateScaleByFit(PIPVideoSticker sticker, MediaBean mediaInfo, QhMediaInfo qhMediaInfo, int project_w, int project_h) {
        MediaData curMediaData = AlbumSelectUtils.getInstance().createMediaData(qhMediaInfo,mediaInfo);
        float scale_noCut = 1.0f;
        int mAngle = mediaInfo.direct / 90;
        // Without an odd quarter turn the scale stays 1.0. A negative direct gives remainder -1
        // and does not count as rotated.
        boolean rotate90 = (mAngle) % 2 == 1;
        if (rotate90) {
            curMediaData.setWH_TO_HuaFu(project_w, project_h);
            int angle = curMediaData.getDirect();
            Logger2.i("lisi02", "editor_context-dealRotateScaleByFit-mDirect->" + angle);
            float cur_w_Now = curMediaData.frame_width, cur_h_Now = curMediaData.frame_height;
            if (angle == 90 || angle == 270) {
                cur_w_Now = curMediaData.frame_height;
                cur_h_Now = curMediaData.frame_width;
            }

            float curWH_Per_now = cur_w_Now / cur_h_Now;
            Logger2.i("lisi02", "editor_context-dealRotateScaleByFit-curWH_Per_now->" + curWH_Per_now + "-WH_Per_HuaFu->" + AlbumSelectUtils.widthRatio);
            float scale_noCut_1, scale_noCut_2;
            // Example: canvas 1080x1920, frame 1280x720 after the swap: 1080/720 = 1.5 and 1280 *
            // 1.5 = 1920 fits the height, so the scale is 1.5. Otherwise the scale is
            // height_to_HuaFu / cur_w_Now.
            scale_noCut_1 = curMediaData.width_to_HuaFu / cur_h_Now;
            scale_noCut_2 = cur_w_Now * scale_noCut_1;
            if (scale_noCut_2 <= curMediaData.height_to_HuaFu) {
                scale_noCut = scale_noCut_1;
            } else {
                scale_noCut = curMediaData.height_to_HuaFu / cur_w_Now;
            }
        }
        // The clip is centred with a uniform scale in Fit mode, and the sticker gets the same
        // scale and centre.
        curMediaData.centreY_Per = 0.5f;
        curMediaData.centreX_Per = 0.5f;
        curMediaData.scale_w = scale_noCut;
        curMediaData.scale_h = scale_noCut;
        curMediaData.scale_type = QhDisplayMode.Fit;
        sticker.setScalePIP(scale_noCut);
        sticker.setCentreX_Per(0.5f);
        sticker.setCentreY_Per(0.5f);
        Logger2.i("lisi02", "editor_context-dealRotateScaleByFit-curMediaData.frame_width->" + curMediaData.frame_width + "-curMediaData.frame_height->" + curMediaData.frame_height);
        Logger2.i("lisi02", "editor_context-dealRotateScaleByFit-curMediaData.mAngle->" + curMediaData.mAngle + "-scale_w->" + scale_noCut);
    }


    /**
     * 裁剪模式下重新计算居中缩放，isSeek[0] 为 true 时不刷新播放器。
     */
    public void dealRotateScaleByClip(MediaData curMediaData, boolean... isSeek) {
        // Only Clip mode computes a scale. Every other mode is reset to scale 1.0, centred.
        QhDisplayMode scale_type = curMediaData.scale_type;
        float scale_noCut = 1.0f;
        if (scale_type == QhDisplayMode.Clip) {
            int mAngle = (int) curMediaData.mAngle / 90;
            // A rotated frame uses the shown height as its width. Picks the larger of the two fits
            // so the frame covers the canvas. Example: canvas 1080x1920, frame 1080x1080: width
            // fit 1.0 leaves height 1080 < 1920, so the scale becomes 1920/1080 = 1.78.
            if (mAngle % 2 == 1) {//旋转90度展示比例时  执行该逻辑
                curMediaData.setWH_TO_HuaFu(AlbumSelectUtils.heightRatio, AlbumSelectUtils.scaleRatio);
                float cur_w_now = curMediaData.frame_height_show, cur_h_now = curMediaData.frame_width_show;
                float curWH_Per_now = cur_w_now / cur_h_now;
                Logger2.i("lisi02", "editor_context-dealRotateScaleByClip-curWH_Per_now->" + curWH_Per_now + "-WH_Per_HuaFu->" + AlbumSelectUtils.widthRatio);
                    float scale_noCut_1, scale_noCut_2;
                    scale_noCut_1 = curMediaData.width_to_HuaFu / cur_w_now;
                    scale_noCut_2 = cur_h_now * scale_noCut_1;
                    if (scale_noCut_2 > curMediaData.height_to_HuaFu) {
                        scale_noCut = scale_noCut_1;
                    } else {
                        scale_noCut = curMediaData.height_to_HuaFu / cur_h_now;
                    }
            } else {
                curMediaData.setWH_TO_HuaFu(AlbumSelectUtils.heightRatio, AlbumSelectUtils.scaleRatio);
                float cur_w_now = curMediaData.frame_width_show;
                float cur_h_now = curMediaData.frame_height_show;
                float curWH_Per_now = cur_w_now / cur_h_now;
                float WH_Per_HuaFu = AlbumSelectUtils.widthRatio;
                Logger2.i("lisi02", "editor_context-dealRotateScaleByClip-curWH_Per->" + curWH_Per_now + "-WH_Per_HuaFu->" + WH_Per_HuaFu);
                // A frame wider than the canvas ratio is scaled to the canvas height and a
                // narrower one to its width, so the frame always covers. An exactly equal ratio
                // keeps scale 1.0.
                if (curWH_Per_now != WH_Per_HuaFu) {
                    if (curWH_Per_now > WH_Per_HuaFu) {
                        scale_noCut = curMediaData.height_to_HuaFu / cur_h_now;
                    } else {
                        scale_noCut = curMediaData.width_to_HuaFu / cur_w_now;
                    }
                }
            }
        }

        curMediaData.centreY_Per = 0.5f;
        curMediaData.centreX_Per = 0.5f;
        curMediaData.scale_w = scale_noCut;
        curMediaData.scale_h = scale_noCut;
        Logger2.i("lisi02", "editor_context-dealRotateScaleByClip-curMediaData.frame_width->" + curMediaData.frame_width + "-curMediaData.frame_height->" + curMediaData.frame_height);
        Logger2.i("lisi02", "editor_context-dealRotateScaleByClip-curMediaData.mAngle->" + curMediaData.mAngle + "-scale_w->" + scale_noCut);
        Logger2.i("lisi02", "editor_context-dealRotateScaleByClip-curMediaData.mAngle->" + curMediaData.mAngle + "-scale_w->" + scale_noCut);

        // With no flag or false, the new scale is pushed to the effect manager and the player
        // layout is refreshed.
        if (isSeek != null && isSeek.length > 0 && isSeek[0]) {
            return;
        }else {
            effectManager.setTransform(curMediaData);
            PlayerLayoutControler.getInstance().refresh();
        }
    }

    // 按裁剪框的宽高计算裁剪区域和缩放比例
    public void applyClipRect(MediaData curMediaData, float curWH_Per, float curClipsWidth_Per) {
        if (curMediaData.scale_type == QhDisplayMode.Clip) {
        long currentTimeMillis = System.currentTimeMillis();
        // Reads the media info from the file path on every call, and the elapsed time is logged.
        QhMediaInfo qhMediaInfo = new QhMediaInfo(curMediaData.path);
        Log.d("zhangsan getInfo",""+(System.currentTimeMillis()-currentTimeMillis));
        int direct = qhMediaInfo.getDirect();
        int cur_w_now = curMediaData.frame_width_show, cur_h_now = curMediaData.frame_height_show;
        // Odd quarter turns swap the shown width and height. A negative direct leaves a remainder
        // of -1 and is treated as unrotated.
        if ((direct / 90) % 2 == 1) {
            cur_w_now = curMediaData.frame_height_show;
            cur_h_now = curMediaData.frame_width_show;
        }
        float curWH_Per_now = cur_w_now / (float) cur_h_now;
        float WH_Per_HuaFu = AlbumSelectUtils.heightRatio / AlbumSelectUtils.scaleRatio;
        float WH_Per_Clip = curWH_Per / curClipsWidth_Per * AlbumSelectUtils.widthRatio;
        float clip_height_per = curClipsWidth_Per * 1.0f;
        float clip_width_per = curWH_Per * WH_Per_HuaFu;
        float transform_clip_height_per;
        // A frame at least as wide as the clip box is cropped equally left and right; a narrower
        // one is cropped equally top and bottom. Example: clip_height_per 1, curWH_Per_now 2,
        // clip_width_per 0.5625 gives a transform width of 2 and a left crop of (2 - 0.5625) / 2 /
        // 2 = 0.359.
        if (curWH_Per_now >= WH_Per_Clip) {
            float transform_clip_width_per = clip_height_per * curWH_Per_now;
            curMediaData.transform_clip_left = (transform_clip_width_per - clip_width_per) / 2.0f / transform_clip_width_per;
            curMediaData.transform_clip_right = curMediaData.transform_clip_left;
            curMediaData.transform_clip_bottom = curMediaData.transform_clip_top = 0;
            curMediaData.transform_clip_center_x = curMediaData.centreX_Per;
            curMediaData.transform_clip_center_y = curMediaData.centreY_Per;
            curMediaData.transform_clip_width_origin = transform_clip_width_per / WH_Per_HuaFu;
            curMediaData.transform_clip_height_origin = clip_height_per / 1.0f;
            clip_width_per = transform_clip_width_per;
            transform_clip_height_per = clip_height_per;
        } else {
            transform_clip_height_per = clip_width_per / curWH_Per_now;
            curMediaData.transform_clip_top = (transform_clip_height_per - clip_height_per) / 2.0f / transform_clip_height_per;
            curMediaData.transform_clip_bottom = curMediaData.transform_clip_top;
            curMediaData.transform_clip_right = curMediaData.transform_clip_left = 0;
            curMediaData.transform_clip_center_x = curMediaData.centreX_Per;
            curMediaData.transform_clip_center_y = curMediaData.centreY_Per;
            curMediaData.transform_clip_width_origin = clip_width_per / WH_Per_HuaFu;
            curMediaData.transform_clip_height_origin = transform_clip_height_per / 1.0f;
        }
        // The box is centred on centreX_Per/centreY_Per, with curWH_Per as its horizontal extent
        // and curClipsWidth_Per as its vertical one. Example: centre 0.5, 0.8 by 0.6 gives x
        // 0.1..0.9 and y 0.2..0.8.
        curMediaData.clipPointLeftTop_x = curMediaData.centreX_Per - curWH_Per / 2;
        curMediaData.clipPointLeftTop_y = curMediaData.centreY_Per - curClipsWidth_Per / 2;
        curMediaData.clipPointRightTop_x = curMediaData.centreX_Per + curWH_Per / 2;
        curMediaData.clipPointRightTop_y = curMediaData.centreY_Per - curClipsWidth_Per / 2;
        curMediaData.clipPointLeftBottom_x = curMediaData.centreX_Per - curWH_Per / 2;
        curMediaData.clipPointLeftBottom_y = curMediaData.centreY_Per + curClipsWidth_Per / 2;
        curMediaData.clipPointRightBottom_x = curWH_Per / 2 + curMediaData.centreX_Per;
        curMediaData.clipPointRightBottom_y = curClipsWidth_Per / 2 + curMediaData.centreY_Per;
        curMediaData.clipWidth = curWH_Per;
        curMediaData.clipHeight = curClipsWidth_Per;

        // curWH_Per is reused from here on as the output scale, not the box width. This test uses
        // WH_Per_HuaFu, not WH_Per_Clip, so it can pick a different side than the crop branch
        // above. transform_clip_height_per is assigned in both crop branches, so it is always set
        // here.
        if (curWH_Per_now >= WH_Per_HuaFu) {
            curWH_Per = clip_width_per / WH_Per_HuaFu;
        } else {
            curWH_Per = transform_clip_height_per / 1.0f;
        }
        }else if(AlbumSelectUtils.widthRatio<curWH_Per / curClipsWidth_Per){
            curWH_Per=curClipsWidth_Per;
        }
        Log.i("zhangsan", "editor_context-dealRotateScaleByClip-scale_w->" + curWH_Per );
        curMediaData.scale_w = curWH_Per;
        curMediaData.scale_h = curWH_Per;
    }

    // 按元素类型返回对应的数据列表，未知的贴图或其他类型抛出异常
    public List getList(Class classType) {
        // Must run on the thread ThreadGuard expects.
        ThreadGuard.checkThread();

        if (classType == null) return null;
        else if (classType.equals(MediaData.class)) return mediaList;
        else if (BaseAudioBean.class.isAssignableFrom(classType)) {
            if (classType.equals(SoundBean.class)) return audioList;
            else if (classType.equals(RecordBean.class)) return audioList;
            else if (classType.equals(MusicBean.class)) return audioList;
            else return null;
        } else if (BaseSticker.class.isAssignableFrom(classType)) {
            // Picture and video PIP stickers share one list.
            if (classType.equals(PIPPICSticker.class)) return pipStickers;
            if (classType.equals(PIPVideoSticker.class)) return pipStickers;
            else if (classType.equals(SubtitleSticker.class)) {
                // Subtitle (0) and chartlet (1) views over stickerMap are built once and cached.
                // Any other BaseSticker subtype reaches the exception.
                if (stickerListView == null) {
                    this.stickerListView = new StickerListView(stickerMap, 0);
                }
                com.qihoo.qme.util.AssertUtil.isTrue(this.stickerListView.size() == this.stickerMap.size(), "以后都要通过该list进行增删改查");
                return this.stickerListView;
            } else if (classType.equals(ChartletSticker.class)) {
                if (chartletStickerList == null) {
                    chartletStickerList = new StickerListView(stickerMap, 1);
                }
                com.qihoo.qme.util.AssertUtil.isTrue(this.chartletStickerList.size() == this.chartletStickerList.size(), "以后都要通过该list进行增删改查");
                return this.chartletStickerList;
            }
        } else if (classType.equals(QEMediaCredit.class)) {
            if (creditList == null) {
                creditList = new ArrayList<>();
            }
            return creditList;
        } else if (classType.equals(QEWaterMark.class)) {
            // Built once, so the list keeps the waterMark held at the first call.
            if (waterMarks == null) {
                waterMarks = new ArrayList<>();
                waterMarks.add(waterMark);
            }
            return waterMarks;
        }
        throw new RuntimeException("未知对象类型: " + classType.getName());
    }


    public void setAssSubtitles(Group<QhAss> qhAsses) {
        // An empty group leaves assList empty.
        assList.clear();
        for (int i = 0; i < qhAsses.size(); i++) {
            QhAss qhAss = new QhAss(qhAsses.get(i));
            assList.add(qhAss);
        }
        // With any PIP sticker, the subtitles go to the last one. Otherwise they go to the main
        // editor.
        if (pipStickers.size() > 0) {
            pipEditor.addSubtitles(pipStickers.get(pipStickers.size() - 1), assList,true);
        } else {
            assEditor.applySubtitles(assList,true);
        }
        Logger2.i("-210913p-editor_context-resetAssData-mPIPVideoList.size()->" + pipStickers.size());
    }


    public boolean getCoverThumbnail(long position, CoverSelectView.ThumbnailCallback thumbnailCallback) {
        long all_time = 0;
        for (int j = 0; j < this.mediaList.size(); j++) {

            MediaData mMediaData = mediaList.get(j);
            long mInPos = all_time;
            long mOutPos = mMediaData.getVaildDuration() + mInPos;
            if (position < mInPos || position > mOutPos) {
                all_time = all_time + mMediaData.getVaildDuration();
                // Skips clips that do not contain position. Their duration, minus any transition
                // overlap, moves the start of the next clip. Example: clips of 5000 and 4000 with
                // a 500 transition on the first put the second at 4500..8500. Bounds are
                // inclusive, so a boundary position matches the earlier clip.
                if (mMediaData.mStartTransition != QhTransition.qh_transtion_end && mMediaData.mFrametransition > 0) {
                    all_time = all_time - mMediaData.mFrametransition;
                }
            } else {
                int type = mMediaData.type;
                // Only type 1 clips fetch a thumbnail. The fetch is asynchronous, so true means
                // requested, not delivered, and a null bitmap is dropped. Other clip types and
                // positions past the end return false.
                if (type == 1) {
                    //获取视频缩略图
                    ImageLoader.loadThumbnail(MediaApplication.getAppContext(), mMediaData.path, new ImageLoader.BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            if (bitmap == null) {
                                return;
                            }
                            thumbnailCallback.onBitmapReady(bitmap);
                        }
                    });
                    return true;
                }
                break;
            }
        }

        return false;
    }

    private void modifyPipTemplateProperty(BaseSticker is, float width_editView, float height_editView) {
        QhMediaInfo clipInfo = new QhMediaInfo(is.getPath());
        float width_video_original = clipInfo.getWidth(); // 视频原始画面宽
        float height_video_original = clipInfo.getHeight(); // 视频原始画面高

        // A 90 or 270 rotation swaps width and height, so the aspect ratio below matches the
        // displayed picture. For example, 1920x1080 with direct 90 becomes 1080x1920, ratio
        // 0.5625.
        if (clipInfo.getDirect() == 90 || clipInfo.getDirect() == 270) { // 原始视频中包括了旋转信息，将00/90/180/270逆时针旋转信息读取出来
            float temp = height_video_original;
            height_video_original = width_video_original;
            width_video_original = temp;
        }
        Logger2.i("dev02","editor_context-modifyPipTemplateProperty-----start-------");
        Logger2.i("dev02","editor_context-modifyPipTemplateProperty--sticker.template->" + is.template + "-width_video_original->" + width_video_original + "-height_video_original->" + height_video_original + "-sticker->" + is);
        is.template = true;

        float w_h_per_show = width_editView / height_editView; // 编辑view的长宽比

        float w_h_per_video = width_video_original / height_video_original; // 视频原尺寸的长宽比
        // clipWidth and clipHeight are fractions of the edit view, so they are scaled to pixels
        // before taking the ratio. For example, 0.5 and 0.25 of 1080x1920 give 540/480 = 1.125.
        float w_h_per_clip = is.clipWidth * width_editView / (is.clipHeight * height_editView); // 画中画显示区域的长宽比
        boolean inner = true; // 默认的视频在编辑view的中显示
        if (w_h_per_video == w_h_per_show) {
            inner = true;
        } else if (w_h_per_video > w_h_per_show) {
            inner = true;
        } else if (w_h_per_video < w_h_per_show) {
            inner = false;
        }
        RectF rect_playView = new RectF();// 播放视频view
        RectF rect_editParentView = new RectF();// 该对象对应的modifier_ImageView
        // view
        RectF rect_editView = new RectF();// 该对象对应的modifier_ImageView
        // view
        RectF rect_transformView = new RectF();// 该对象对应的modifier_ImageView
        // view
        float width_temp = 0, height_temp = 0;
        rect_playView.set(0, 0, width_editView, height_editView);
        // The parent rect is centred at the centre fractions times the view size. For example,
        // centre_x 0.5 and clipWidth 0.5 in a 1080-wide view give left 270 and right 810.
        rect_editParentView.left = is.transform_clip_center_x * width_editView - is.clipWidth * width_editView / 2;
        rect_editParentView.right = is.transform_clip_center_x * width_editView + is.clipWidth * width_editView / 2;
        rect_editParentView.top = is.transform_clip_center_y * height_editView - is.clipHeight * height_editView / 2;
        rect_editParentView.bottom = is.transform_clip_center_y * height_editView + is.clipHeight * height_editView / 2;
        Logger2.i("dev02","editor_context-modifyPipTemplateProperty--sticker.transform_clip_center_x->" + is.transform_clip_center_x + "-sticker.transform_clip_center_y->" + is.transform_clip_center_y + "-sticker.clipWidth->" + is.clipWidth + "-sticker.clipHeight->" + is.clipHeight);
        rect_transformView.set(rect_editParentView);
        // The video rectangle is sized to cover the clip area at the video's own aspect ratio. A
        // wider video keeps the clip height and overflows in width; otherwise it keeps the width
        // and overflows in height. For example, a 540x480 clip (1.125) with 16:9 video (1.778)
        // gives 853.3x480. If a ratio is NaN no branch runs and both sizes stay 0.
        if (w_h_per_video == w_h_per_clip) {
            width_temp = rect_transformView.width();
            height_temp = width_temp / w_h_per_video;
        } else if (w_h_per_video > w_h_per_clip) {
            height_temp = rect_transformView.height();
            width_temp = height_temp * w_h_per_video;
        } else if (w_h_per_video < w_h_per_clip) {
            width_temp = rect_transformView.width();
            height_temp = width_temp / w_h_per_video;
        }
        Logger2.i("dev02","editor_context-modifyPipTemplateProperty--w_h_per_video->" + w_h_per_video + "-w_h_per_show->" + w_h_per_clip + "-width_temp->" + width_temp + "-height_temp->" + height_temp);

        rect_editView.left = is.transform_clip_center_x * width_editView - width_temp / 2;
        rect_editView.right = is.transform_clip_center_x * width_editView + width_temp / 2;
        rect_editView.top = is.transform_clip_center_y * height_editView - height_temp / 2;
        rect_editView.bottom = is.transform_clip_center_y * height_editView + height_temp / 2;

        // Slot layout follows updatePipData: 0-3 crop fractions per side, 4-5 centre, 6-13 the
        // four corners, 14-15 clip size, 16-17 drawn video size.
        float[] transform = new float[18];//0,1:left-top/2,3:right-top/4,5:left-bottom/6,7:right-bottom(逆时针旋转信息后的方位)
        //transform_clip_center_x,transform_clip_center_y,scalePIP
        float[] transform_rect = new float[3];
        updatePipData(rect_playView, rect_transformView, rect_editParentView, rect_editView, inner, transform, transform_rect);

        // The slot order read here must match the order updatePipData writes.
        is.transform_clip_left = transform[0];
        is.transform_clip_top = transform[1];
        is.transform_clip_right = transform[2];
        is.transform_clip_bottom = transform[3];
        is.transform_clip_center_x = transform[4];
        is.transform_clip_center_y = transform[5];
        is.clipPointLeftTop_x = transform[6];
        is.clipPointLeftTop_y = transform[7];
        is.clipPointRightTop_x = transform[8];
        is.clipPointRightTop_y = transform[9];
        is.clipPointLeftBottom_x = transform[10];
        is.clipPointLeftBottom_y = transform[11];
        is.clipPointRightBottom_x = transform[12];
        is.clipPointRightBottom_y = transform[13];

        is.clipWidth = transform[14];
        is.clipHeight = transform[15];

        is.transform_clip_width_origin = transform[16];
        is.transform_clip_height_origin = transform[17];

        is.setCentreX_Per(transform_rect[0]);
        is.setCentreY_Per(transform_rect[1]);
        is.setScalePIP(transform_rect[2]);

        // The sticker fields must be written before this block, because getPipKindsRectF
        // overwrites the same RectF objects. The start and end arrays use the same 18-slot layout:
        // 4,5 is the centre and 14,15 the clip size. Each array is read before it is replaced by
        // the newly computed one.
        if (!(is.clip_anmia_time_type == 0 && is.clip_anmia_frame == 0)) {//有动画效果，在设置起始和终止位置
            //clip_anmia_start_rect
            float[] transform_start = new float[18];//0,1:left-top/2,3:right-top/4,5:left-bottom/6,7:right-bottom(逆时针旋转信息后的方位)
            //transform_clip_center_x,transform_clip_center_y,scalePIP
            float[] transform_start_rect = new float[3];
            getPipKindsRectF(width_editView, height_editView, w_h_per_video, is.clip_anmia_start[4], is.clip_anmia_start[5], is.clip_anmia_start[14], is.clip_anmia_start[15], rect_transformView, rect_editParentView, rect_editView);
            updatePipData(rect_playView, rect_transformView, rect_editParentView, rect_editView, inner, transform_start, transform_start_rect);
            is.clip_anmia_start = transform_start;

            float[] transform_end = new float[18];//0,1:left-top/2,3:right-top/4,5:left-bottom/6,7:right-bottom(逆时针旋转信息后的方位)
            //transform_clip_center_x,transform_clip_center_y,scalePIP
            float[] transform_end_rect = new float[3];
            getPipKindsRectF(width_editView, height_editView, w_h_per_video, is.clip_anmia_end[4], is.clip_anmia_end[5], is.clip_anmia_end[14], is.clip_anmia_end[15], rect_transformView, rect_editParentView, rect_editView);
            updatePipData(rect_playView, rect_transformView, rect_editParentView, rect_editView, inner, transform_end, transform_end_rect);

            is.clip_anmia_end = transform_end;
        }
    }


    /**
     * Same fitting as modifyPipTemplateProperty, but from an explicit centre and size. The aspect
     * ratio is taken from the parent rect itself. The final else catches NaN comparisons and
     * yields a zero-size rect.
     */
    private void getPipKindsRectF(float width_editView, float height_editView, float w_h_per_video, float transform_clip_center_x, float transform_clip_center_y, float transform_clip_width_origin, float transform_clip_height_origin, RectF rect_transformView, RectF rect_editParentView, RectF rect_editView) {
        float width_temp, height_temp;
        Logger2.i("dev02","editor_context-getPipKindsRectF--transform_clip_center_x->" + transform_clip_center_x + "-transform_clip_center_y->" + transform_clip_center_y + "-clipWidth->" + transform_clip_width_origin + "-clipHeight->" + transform_clip_height_origin);
        rect_editParentView.left = transform_clip_center_x * width_editView - transform_clip_width_origin * width_editView / 2;
        rect_editParentView.right = transform_clip_center_x * width_editView + transform_clip_width_origin * width_editView / 2;
        rect_editParentView.top = transform_clip_center_y * height_editView - transform_clip_height_origin * height_editView / 2;
        rect_editParentView.bottom = transform_clip_center_y * height_editView + transform_clip_height_origin * height_editView / 2;

        rect_transformView.set(rect_editParentView);

        float w_h_editview = rect_editParentView.width() / rect_editParentView.height();
        if (w_h_per_video == w_h_editview) {
            width_temp = rect_transformView.width();
            height_temp = width_temp / w_h_per_video;
        } else if (w_h_per_video > w_h_editview) {
            height_temp = rect_transformView.height();
            width_temp = height_temp * w_h_per_video;
        } else if (w_h_per_video < w_h_editview) {
            width_temp = rect_transformView.width();
            height_temp = width_temp / w_h_per_video;
        } else {
            width_temp = 0;
            height_temp = 0;
        }
        rect_editView.left = transform_clip_center_x * width_editView - width_temp / 2;
        rect_editView.right = transform_clip_center_x * width_editView + width_temp / 2;
        rect_editView.top = transform_clip_center_y * height_editView - height_temp / 2;
        rect_editView.bottom = transform_clip_center_y * height_editView + height_temp / 2;
    }

    /**
     * 修改pip属性
     *
     * @param rect_playView        播放view对应的矩形
     * @param rect_editParentView  编辑view对应的父view对应的矩形（只是初始size）
     * @param rect_transformView   编辑view对应的父view对应的矩形（考虑了视频的
     *                             长宽高的影响）
     * @param rect_editView        编辑view对应的矩形
     * @param inner                true按宽度计算缩放，false按高度计算缩放
     * @param transform            0：left/1：top/2：right/3：bottom/4：centerX/5：centerY/6：point_leftTop_x/7：point_leftTop_y/8：point_rightTop_x/9：point_rightTop_y/10：point_leftBottom_x/11：point_leftBottom_y/12：point_rightBottom_x/13：point_rightBottom_y/14：clipWidth/15：clipHeight/16：drawWidth/17：drawHeight
     * @param transform_rect       0:centerX_Per,1:centerY_Per,2:scalePIP
     */
    private void updatePipData(RectF rect_playView, RectF rect_editParentView, RectF rect_transformView, RectF rect_editView, boolean inner, float[] transform, float[] transform_rect) {
        Logger2.i("dev02","editor_context-updatePipData-rect_playView--left->" + rect_playView.left + "-top->" + rect_playView.top + "-right->" + rect_playView.right + "-bottom->" + rect_playView.bottom);
        Logger2.i("dev02","editor_context-updatePipData-rect_editParentView--left->" + rect_editParentView.left + "-top->" + rect_editParentView.top + "-right->" + rect_editParentView.right + "-bottom->" + rect_editParentView.bottom);
        Logger2.i("dev02","editor_context-updatePipData-rect_editView--left->" + rect_editView.left + "-top->" + rect_editView.top + "-right->" + rect_editView.right + "-bottom->" + rect_editView.bottom);
        float clip_left = 0;
        float clip_top = 0;
        float clip_right = 0;
        float clip_bottom = 0;

        // Each crop is how far the drawn video extends past the parent rect on that side, or 0
        // when it stays inside. For example, a 853.3-wide video centred at 540 against a parent
        // starting at 270 gives clip_left 156.7, a fraction of about 0.184.
        if (rect_editView.left < rect_editParentView.left) {
            clip_left = rect_editParentView.left - rect_editView.left;
        }
        if (rect_editView.top < rect_editParentView.top) {
            clip_top = rect_editParentView.top - rect_editView.top;
        }
        if (rect_editView.right > rect_editParentView.right) {
            clip_right = rect_editView.right - rect_editParentView.right;
        }
        if (rect_editView.bottom > rect_editParentView.bottom) {
            clip_bottom = rect_editView.bottom - rect_editParentView.bottom;
        }
        float clipWidth_origin = rect_editView.width();
        float clipHeight_origin = rect_editView.height();
        float drawWidth = rect_playView.width();
        float drawHeight = rect_playView.height();
        // On a zero size this returns before any division, leaving transform and transform_rect as
        // the caller passed them.
        if (Math.abs(clipWidth_origin) == 0 || Math.abs(clipHeight_origin) == 0 || Math.abs(drawWidth) == 0 || Math.abs(drawHeight) == 0) {
            return;
        }
        transform[0] = clip_left / clipWidth_origin;
        transform[1] = clip_top / clipHeight_origin;
        transform[2] = clip_right / clipWidth_origin;
        transform[3] = clip_bottom / clipHeight_origin;
        // Positions and sizes below are fractions of the play view, in 0..1 while inside it.
        transform[4] = (rect_editView.centerX() - rect_playView.left) / drawWidth;
        transform[5] = (rect_editView.centerY() - rect_playView.top) / drawHeight;

        transform[6] = (rect_transformView.left - rect_playView.left) / drawWidth;//left_top.x
        transform[7] = (rect_transformView.top - rect_playView.top) / drawHeight;
        transform[8] = (rect_transformView.right - rect_playView.left) / drawWidth;//right_top.x
        transform[9] = (rect_transformView.top - rect_playView.top) / drawHeight;
        transform[10] = (rect_transformView.left - rect_playView.left) / drawWidth;//left_bottom.x
        transform[11] = (rect_transformView.bottom - rect_playView.top) / drawHeight;
        transform[12] = (rect_transformView.right - rect_playView.left) / drawWidth;//right_bottom.x
        transform[13] = (rect_transformView.bottom - rect_playView.top) / drawHeight;
        transform[14] = rect_transformView.width() / drawWidth;
        transform[15] = rect_transformView.height() / drawHeight;
        transform[16] = rect_editView.width() / drawWidth;
        transform[17] = rect_editView.height() / drawHeight;
        for (int i = 0; i < transform.length; i++) {
            Logger2.i("dev02","editor_context-updatePipData-transform[" + i + "]->" + transform[i]);
        }
        float centerX_per = (rect_editView.centerX() - rect_playView.left) / drawWidth; // 编辑view中心在外部父view中的x位置百分数
        float centerY_per = (rect_editView.centerY() - rect_playView.top) / drawHeight; // 编辑view中心在外部父view中的y位置百分数
        float scale = 1.0f; // 编辑view放大倍数
        // Aspect ratio is preserved, so one axis is enough to give the scale.
        if (inner) {
            scale = rect_editView.width() / drawWidth;
        } else {
            scale = rect_editView.height() / drawHeight; // 横向或者竖向的放大倍数只需要取其中一个就行
        }

        transform_rect[0] = centerX_per;
        transform_rect[1] = centerY_per;
        transform_rect[2] = scale;
        for (int i = 0; i < transform_rect.length; i++) {
            Logger2.i("dev02","editor_context-updatePipData-transform_rect[" + i + "]->" + transform_rect[i]);
        }
    }

    /**
     * Assigns media paths to PIP stickers. Sticker i first gets media i. Leftover stickers are
     * spread so each media is used aver or aver+1 times. For example, 3 media and 8 stickers: 3
     * are paired directly and 5 remain, so aver 1 and remain 2. An empty mediaBeans with stickers
     * left makes the division below throw; the outer catch logs it.
     */
    private void fillPipData(List<BaseSticker> pips, List<com.media.editor.scan.MediaBean> mediaBeans, float width_editView, float height_editView) {
        try {
            List<BaseSticker> temp = new ArrayList<>();
            temp.addAll(pips);
            int medias_count = mediaBeans.size();
            for (int i = 0; i < mediaBeans.size() && temp.size() > 0; i++) {
                BaseSticker sticker = temp.remove(0);
                sticker.setPath(mediaBeans.get(i).path);
                modifyPipTemplateProperty(sticker, width_editView, height_editView);
            }
            if (temp.size() > 0) {
                int stickers_count = temp.size();
                int aver = stickers_count / medias_count;
                int remain = stickers_count % medias_count;
                for (int i = 0; i < mediaBeans.size(); i++) {
                    mediaBeans.get(i).num_use = aver;
                }
                Random random = new Random();
                random.setSeed(System.currentTimeMillis());
                int seed = medias_count;
                if (remain > 0) {
                    // These stickers are taken from the end of the list; the loop below takes from
                    // the front. The draw range shrinks by one each draw and resets to
                    // medias_count at 0. Picked media are not recorded, so one media can be drawn
                    // again.
                    for (int i = 0; i < remain && temp.size() > 0; i++) {
                        BaseSticker sticker = temp.remove(temp.size() - 1);
                        if (seed <= 0) {
                            seed = medias_count;
                        }
                        int index = random.nextInt(seed);
                        seed--;
                        com.media.editor.scan.MediaBean mediaBean = mediaBeans.get(index);

                        sticker.setPath(mediaBean.path);
                        modifyPipTemplateProperty(sticker, width_editView, height_editView);

                        mediaBeans.get(index).num_use = aver + 1;

                        // The offset makes the PIP play the tail of the media. For example, a
                        // 10000 media and a 4000 sticker give offset 6000. A media shorter than
                        // the sticker gives a negative offset, clamped to 0 below.
                        long stickerDuration = sticker.getEndTime() - sticker.getStartTime();
                        long offset = mediaBean.duration - stickerDuration;
                        sticker.setPlayOffsetTime(offset);

                        //判断是否由于pip的startTime太早，导致的时间出错
                        if (sticker.getPlayOffsetTime() < 0) {
                            sticker.setPlayOffsetTime(0);
                        }
                    }
                }
                // index counts how many times the draw range has been used up and reset. It
                // spreads successive uses of a media across its length.
                int index = 0;
                while (temp.size() > 0) {
                    BaseSticker sticker = temp.remove(0);
                    if (seed <= 0) {
                        index++;
                        seed = medias_count;
                    }
                    int num = random.nextInt(seed);
                    seed--;
                    com.media.editor.scan.MediaBean mediaBean = mediaBeans.get(num);

                    sticker.setPath(mediaBean.path);
                    modifyPipTemplateProperty(sticker, width_editView, height_editView);
                    long stickerDuration = sticker.getEndTime() - sticker.getStartTime();
                    // For example, duration 10000, sticker length 4000, num_use 2 and index 1 give
                    // offset 3000.
                    long offset = (mediaBean.duration - stickerDuration) / mediaBean.num_use * index;
                    long realTime = mediaBean.duration - offset;
                    long stickerTime = sticker.getEndTime() - sticker.getStartTime();
                    // If fewer than the sticker's length remains after the offset, fall back to
                    // playing the tail.
                    if (realTime < stickerTime) {
                        offset = mediaBean.duration - stickerTime;
                    }
                    sticker.setPlayOffsetTime(offset);

                    //判断是否由于pip的startTime太早，导致的时间出错
                    if (sticker.getPlayOffsetTime() < 0) {
                        sticker.setPlayOffsetTime(0);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.i("dev02","editor_context-fillPipData-Exception->" + e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean setSubtitlePlayback(QhSticker sticker, XunfeiSubtitleSticker xunfeiSubtitleSticker) {
        // Subtitle times are relative to the media; offset moves them onto the whole timeline.
        // Returns false for an unknown media or a sticker outside the clip.
        int mediaIndex = indexOfMediaId(xunfeiSubtitleSticker.mStrMediaId);

        if (mediaIndex < 0 || mediaIndex >= mediaList.size()) {
            return false;
        }

        MediaData mediaData = mediaList.get(mediaIndex);

        long beginTime = -1;
        long endTime = -1;
        if (mediaIndex >= 0 && mediaData != null) {

            long offset = getDurationUpTo(mediaIndex);

            long clipEndTime = offset + mediaData.endTime;
            long clipBeginTime = mediaData.beginTime;

            long clipDuration = clipEndTime - clipBeginTime;

            long stickerBeginTime = offset + xunfeiSubtitleSticker.lStartTimeInClip - clipBeginTime;
            long stickerEndTime = offset + xunfeiSubtitleSticker.lEndTimeInClip - clipBeginTime;

            if (stickerBeginTime > clipDuration || stickerEndTime < offset) {
                // no effect on timeline
                return false;
            }

            // For example, with offset 5000, clip begin 1000 and subtitle 2000..4000, the result
            // is 6000..8000.
            stickerBeginTime = Math.max(stickerBeginTime, offset); // alignment
            // to clip
            // begin time
            stickerEndTime = Math.min(stickerEndTime, clipDuration); // alignment
            // to clip end
            // time

            beginTime = stickerBeginTime;
            endTime = stickerEndTime;
        }
        // If the list entry is null, playback is set to -1,-1 and true is still returned.
        sticker.setPlayback(beginTime, endTime);
        return true;
    }

    public boolean isStickerValid(BaseSticker sticker) {
        // Also false for a missing file, a picture file, or a negative audio index. Only
        // NumberFormatException is caught around the cast and lookups.
        if (sticker == null || mediaList == null || mediaList.size() == 0) {
            return false;
        }
        int pipIndex = 0;
        try {
            if (TextUtils.isEmpty(sticker.getPath()) || !new File(sticker.getPath()).exists()) {
                return false;
            }
            if ("pic".equals(FileUtil.getFileType(sticker.getPath()))) {
                // 暂时不支持图片画中画
                return false;
            }
            Clip clip = pipEditor.getClip((PIPVideoSticker) sticker);
            pipIndex = clip != null ? clip.getAudioIndex() : 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (pipIndex < 0) {
            return false;
        }
        return true;
    }

    public void setFocus(int mediaIndex, int focusType, int focusIntensity) {

        if (mediaIndex >= 0 && mediaIndex < mediaList.size()) {
            // 停止预览并设置到jni层

            MediaData mediaData = mediaList.get(mediaIndex);

            mediaData.focusType = focusType;
            mediaData.focusIntensity = focusIntensity;

            effectManager.setFocus(mediaData);
        }
        // The preview refreshes even when mediaIndex is out of range.
        refreshPreview();
    }

    /** Applies every effect the clip holds to its engine clip. */
    public void applyAllEffects(MediaData mediaData, boolean add) {

        effectManager.applyAllEffects(mediaData, add);
    }

    public void setMediaOptions(MediaData mediaData, boolean filpVertical, boolean filpHorizon) {
        effectManager.setShakeFilter(mediaData, filpVertical, filpHorizon);
    }

    public void addEffectSticker(EffectSticker effectSticker) {

        effectManager.addSticker(effectSticker);
    }

    /**
     * Follows an effect's add, once applyEffectFilter has put its filters on the engine: the
     * engine's play list takes them (the add path with a project leaves that to its caller).
     */
    public void onEffectAdded(EffectSticker effectSticker) {
        updatePlayList();
    }

    private void applyPipStyle(int pipStickerIndex, int visibleType, int drawType, MediaStyle style,
                               Clip clip) {
        PIPEditor.setPipStickerShowRange(pipStickerIndex, visibleType, drawType, style, clip, false,
                null);
    }

    public void setMediaThumbnail(MediaData entry, Bitmap bitmap) {
        effectManager.setFrameBitmap(entry, bitmap);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;

    }

    public void resetMltDataWithDefaults(boolean bStartToPlayControlView, UIUpdateCallback uiUpdateCallback, boolean autoStartPreview) {
        resetMltData(bStartToPlayControlView, uiUpdateCallback, autoStartPreview, null);
    }

    /**
     * 重置MLT数据
     *
     * @param bStartToPlayControlView 是否从播放控制器预览
     */
    public void resetMltData(boolean bStartToPlayControlView, UIUpdateCallback uiUpdateCallback, boolean autoStartPreview, Runnable runnable) {

        checkPoint(TAG, "JNI_  call resetMltData begin.");

        Logger2.i("dev02", "210402d-editor_context-resetMltData->" );
        //弹出等待框
        long lastTime = PlayerLayoutControler.getInstance().getCurrentTime();
        // All pending messages on handler2 are dropped before scheduling a new HelperRefreshTask
        // 3000 ms later.
        handler2.removeCallbacksAndMessages(null);
        handler2.postDelayed(new HelperRefreshTask(editor_context.this), 3000);
        if (bStartToPlayControlView) {
            ProgressDialogHelper.getInstance().showDialogInChildThread(activity);
        }

        checkPoint(TAG, String.format("JNI_ cleanMltData return. byRedoUndo:%d", bStartToPlayControlView ? 1 : 0));
        if (bStartToPlayControlView) {
            // The wrapper is installed before cleanMltData so it receives that call's updates.
            this.setUIUpdateCallback(new MltUpdateCallbackWrapper(this, uiUpdateCallback, bStartToPlayControlView, autoStartPreview, runnable));
        }

        watermarkEditor.clearWatermarkSticker();

        long result = videoEditor.cleanMltData(new MltUpdateCallback(this, bStartToPlayControlView, autoStartPreview, runnable, lastTime));
        // On -1 the two-argument overload runs at once and the runnable runs here. On -2 the
        // engine is still clearing, so the dialog is hidden and the runnable is not run. Other
        // results are left to MltUpdateCallback.
        if (result == -1L) {
            resetMltData(bStartToPlayControlView, autoStartPreview);
            if (runnable != null) {
                runnable.run();
            }
        } else if (result == -2L) {
            ToastUtils.showLongToast(AssetUtils.getString(com.media.editor.R.string.sorry_engine_clearing_please_retry));
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        }
    }

    public void refreshTransitions(boolean refresh, boolean remove) {
        // With remove, applyTransitions runs first and every id is reset to -1 before each
        // transition is applied again.
        if (remove) {
            this.applyTransitions();
        }
        for (QhTransitionClip clip : transitionClips) {
            if (remove) {
                clip.id = -1;
            }

            this.updateTransition(clip.videoSecond, clip.transitionType, clip.frame, false, false);
        }
        // The play list update is pushed only when refresh is set.
        if (refresh && videoEditor.getJniPlayList() != null) {
            videoEditor.getJniPlayList().update();
        }
    }


    public void setUIUpdateCallback(UIUpdateCallback uiUpdateCallback) {
        videoEditor.setUIUpdateCallback(uiUpdateCallback);
    }

    /**
     * 设置画中画ISticker在其开始时间和结束时间内循环的次数
     */
    public void setPipLoopByTotal(PIPVideoSticker sticker, long sticker_total_duration, int loop) {

        if (sticker == null) {
            return;
        }

        // For example, 9000 total and loop 3 give 3000 per loop. A result of 0 or below is passed
        // on as -1.
        double num = (float) sticker_total_duration / loop;
        if (num <= 0) {
            num = -1;
        }
        Logger2.i("dev02", "loop1940403-editor_context-setPipInOutLoopMode-total_time->" + sticker.total_time + "-getLoopRemain->" + sticker.getLoopRemain() + "-num->" + num);
        pipEditor.setStickerLoop(sticker, true, sticker.getLoopRemain(), num);

        isStickerValid(sticker);
    }

    public void setPipInOutLoopMode(PIPVideoSticker... stickers) {
        if (stickers == null || stickers.length <= 0) {
            return;
        }
        for (PIPVideoSticker sticker : stickers) {
            double num = 0;
            try {
                // For example, total_time 9000 and duration 3000 give 3. An exception leaves 0,
                // which becomes -1.
                num = (float) sticker.total_time / sticker.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (num <= 0) {
                num = -1;
            }
            Logger2.i("dev02", "loop1940403-editor_context-setPipInOutLoopMode-total_time->" + sticker.total_time + "-getLoopRemain->" + sticker.getLoopRemain() + "-num->" + num);
            pipEditor.setStickerLoop(sticker, true, sticker.getLoopRemain(), num);

            isStickerValid(sticker);
        }
    }

    public void setMediaWithTags(MediaData mediaData, boolean bAddDefaultInputFilter, List<String> tags) {
        effectManager.setFiltersDisabled(mediaData, bAddDefaultInputFilter, tags);
    }

    /**
     * 设置导出还是预览
     * @param isExport
     * @param draftExportPath
     */
    public void setExport(boolean isExport, String draftExportPath) {
        this.exportFlag = isExport;
        this.draftExportPath = draftExportPath;
    }
	private int mode;

	public enum UpdateBindingPositionType {
		Normal,
		MdClip,
		MdExchange,
		MdSplit,
		MdCopy,
		MdDelete,
		CutTo,
		SpeedChange,
		SubtitleClip,
		SubtitleSplit,
		SubtitleMove,
	}

	/**
	 * Writes a fresh binding snapshot. It must run after the sticker's axis times are final,
	 * because the axis fields below are copied from the sticker as it stands.
	 */
	private void bindToMediaData(BindingType hBindingType, BothAudioSticker sticker, MediaData hMediaData, long startTime_to_axis, long endTime_to_axis) {

		Logger2.i("wjw02", "191119q-editor_context-updateBindingToBaseSticker-BindingType->" + hBindingType
				+ "-hMediaData.getId()->" + hMediaData.getId() + "-hMediaData.getBindingId()->" + hMediaData.getBindingId()
				+ "-getIndex->" + sticker.getIndex() + "-sticker.getBindingId()->" + sticker.getBindingId());

		// For a speed change, the axis start is first rebuilt from the stored offset inside the
		// clip, keeping the duration. For example, offset 5000 with clip beginTime 2000 and clip
		// axis start 10000 gives 13000.
		if (BindingType.SpeedChange == hBindingType) {

			long self_startTime_to_axis01 = sticker.getBinding_self_startTime_to_md() - hMediaData.beginTime + startTime_to_axis;
			long self_duration01 = sticker.getDuration();
			sticker.setStartTime(self_startTime_to_axis01);
			sticker.setEndTime(self_startTime_to_axis01 + self_duration01);
		}

		long selfStartTime_to_axis = sticker.getStartTime();
		// The sticker's start in clip source time. For example, beginTime 2000 with sticker start
		// 13000 and clip axis start 10000 gives 5000. The end scales the duration by the clip
		// speed: 3000 at speed 2.0 gives 5000 + 1500 = 6500.
		long binding_self_startTime = hMediaData.beginTime + (selfStartTime_to_axis - startTime_to_axis);
		long binding_self_endTime = (long) ((sticker.getDuration()) / hMediaData.dbSpeed) + binding_self_startTime;


		// Only a clip of type 0 marks the binding as video.
		sticker.setBindingVideo(hMediaData.type == 0);
		sticker.setBinding_md_startTime_to_axis(startTime_to_axis);
		sticker.setBinding_md_endTime_to_axis(endTime_to_axis);

		sticker.setBinding_md_startTime_to_md(hMediaData.beginTime);
		sticker.setBinding_md_endTime_to_md(hMediaData.endTime);

		sticker.setBinding_self_startTime_to_md(binding_self_startTime);
		sticker.setBinding_self_endTime_to_md(binding_self_endTime);

		sticker.setBinding_self_startTime_to_axis(sticker.getStartTime());
		sticker.setBinding_self_endTime_to_axis(sticker.getEndTime());

		sticker.setBinding_self_startTime_to_self(sticker.getPlayOffsetTime());


		// The sticker is re-keyed only when the clip has a non-empty id that differs from its own.
		// Both branches add it to the clip's binding list.
		if (!TextUtils.isEmpty(hMediaData.getId()) && !hMediaData.getId().equals(sticker.getBindingId())) {
			sticker.setBindingId(hMediaData.getId());
			hMediaData.add_binding(sticker);
		} else {
			hMediaData.add_binding(sticker);
			Logger2.e("wjw02", "191119q-editor_context-updateBindingToBaseSticker-else-hMediaData.getId()->" + hMediaData.getId() + "-sticker.getBindingId()->" + sticker.getBindingId());
		}
	}


	/**
	 * Binds the sticker to the clip whose axis range holds its start. Ranges are half-open. It
	 * returns false and drops the binding when no clip matches, and that includes an empty media
	 * list.
	 */
	public boolean appointBinding(BothAudioSticker sticker) {

		Logger2.i("wjw02", "191119q-editor_context-appointBinding-getBindingId->" + sticker.getBindingId());


		long selfStartTime_to_axis = sticker.getStartTime();
		long md_startTime_to_axis = 0, md_endTime_to_axis = 0;
		int index_md = -1;
		for (MediaData hMediaData : mediaList) {
			index_md++;

			// The previous clip's range goes in so the next one can be derived from it. Clips must
			// be walked in order, with index_md advanced before the call.
			long[] axis = {md_startTime_to_axis, md_endTime_to_axis};
			editor_context.getInstance().computeAxisRange(index_md, hMediaData, axis);
			md_startTime_to_axis = axis[0];
			md_endTime_to_axis = axis[1];

			// the last clip also accepts a sticker starting exactly at its end
			long md_endBound = index_md + 1 == mediaList.size() ? md_endTime_to_axis + 1 : md_endTime_to_axis;

			if (selfStartTime_to_axis >= md_startTime_to_axis && selfStartTime_to_axis < md_endBound) {

				bindToMediaData(BindingType.NewAdd, sticker, hMediaData, md_startTime_to_axis, md_endTime_to_axis);
				return true;
			}
		}

		Logger2.e("wjw02", "191119q-editor_context-appointBinding-setBindingId('')-error->");

		removeBinding(sticker);
		return false;
	}

	/**
	 * During undo/redo, or when the flag marks a speed change, the sticker is only queued once in
	 * pendingStickers. Otherwise an unbound sticker (empty id) gets a fresh time-based binding and
	 * a bound one is recovered. Any exception, including one from a null binding id, is printed
	 * and swallowed, and the sticker stays as it was.
	 */
	public void addRecoverBindingSticker(StickerObject sticerObj, boolean... speedChange) {
		boolean isSpeedChange = speedChange != null && speedChange.length > 0 && speedChange[0];

		Logger2.e("wjw02", "191119q-editor_context-addRecoverBindingSticker-01->");

		if (EditorController.getInstance().mReUndoType != EditorController.ReUndoType.nothing || isSpeedChange) {
			if (!pendingStickers.contains(sticerObj)) {
				pendingStickers.add(sticerObj);
			}
		} else {
			if (sticerObj instanceof BothAudioSticker) {
				try {
					BothAudioSticker sticker = (BothAudioSticker) sticerObj;
					if (sticker.getBindingId().equals("")) {
						appointBinding(sticker);
					} else {
						recoverBinding(sticerObj);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void recoverBinding(StickerObject stickerObj) {

		recoverBindingTo(stickerObj, null, null);
	}

	/**
	 * Matches in three ways. A non-empty targetMdId binds to that clip whatever the time.
	 * Otherwise a clip with the same binding id binds when playing, or when the start is near its
	 * range. Otherwise a clip whose id equals the sticker's binding id binds as a speed change. If
	 * none matches, binding by time is the fallback.
	 */
	public void recoverBindingTo(StickerObject stickerObj, String targetMdId, UpdateBindingPositionType peType, boolean... parmFiltFlag) {

		Logger2.i("wjw02", "191119q-editor_context-recoverBinding-01-hStickerObject->" + stickerObj + "-targetMdId->" + targetMdId);

		// The flag defaults to true when absent. Passing false lets the id match below bind even
		// when not playing.
		boolean fileTolist_mark = parmFiltFlag == null || parmFiltFlag.length <= 0 || parmFiltFlag[0];

		if (!(stickerObj instanceof BothAudioSticker)) {
			return;
		}

		BothAudioSticker sticker = (BothAudioSticker) stickerObj;

		Logger2.i("wjw02", "191119q-editor_context-recoverBinding-fileTolist_mark->" + fileTolist_mark
				+ "-getBindingId->" + sticker.getBindingId());

		int index_md = -1;

		long selfStartTime_to_axis = sticker.getStartTime();
		long md_startTime_to_axis = 0, md_endTime_to_axis = 0;

		for (MediaData hMediaData : mediaList) {

			index_md++;

			long[] axis = {md_startTime_to_axis, md_endTime_to_axis};
			editor_context.getInstance().computeAxisRange(index_md, hMediaData, axis);
			md_startTime_to_axis = axis[0];
			md_endTime_to_axis = axis[1];

			logMediaAndSticker(hMediaData, null);

			Logger2.i("wjw02", "191119q-editor_context-recoverBinding-startTime_to_axis->" + md_startTime_to_axis + "-endTime_to_axis->" + md_endTime_to_axis
					+ "-hMediaData.getBindingId()->" + hMediaData.getBindingId() + "-sticker.getBindingId()->" + sticker.getBindingId());

			if (targetMdId != null && !targetMdId.equals("")) {
				if (targetMdId.equals(hMediaData.getId())) {

					hMediaData.add_binding(sticker);

					bindToMediaData(BindingType.TargetMd, sticker, hMediaData, md_startTime_to_axis, md_endTime_to_axis);

					return;
				}
			} else if (!TextUtils.isEmpty(hMediaData.getBindingId()) && hMediaData.getBindingId().equals(sticker.getBindingId())) {

				BindingType hBindingType;
				if (isPlayingFlag) {
					hBindingType = BindingType.SpeedChange;
				} else if (selfStartTime_to_axis >= md_startTime_to_axis - 3 && selfStartTime_to_axis < md_endTime_to_axis + 2) {
					hBindingType = BindingType.Recover;
				} else {
					hBindingType = null;
				}
				Logger2.i("wjw02", "191119q-editor_context-recoverBinding-willBindingType->" + hBindingType);
				if (hBindingType != null) {

					hMediaData.add_binding(sticker);

					bindToMediaData(hBindingType, sticker, hMediaData, md_startTime_to_axis, md_endTime_to_axis);
					return;
				}
			} else {

				// On a split, the scan stops at the first clip that neither shares the binding id
				// nor holds the sticker start, and control falls through to binding by time.
				if (peType != null && peType == UpdateBindingPositionType.MdSplit && (selfStartTime_to_axis < md_startTime_to_axis || selfStartTime_to_axis > md_endTime_to_axis)) {
					break;
				}

				if ((isPlayingFlag || (!fileTolist_mark))
						&& !TextUtils.isEmpty(hMediaData.getId()) && hMediaData.getId().equals(sticker.getBindingId())) {
					hMediaData.add_binding(sticker);
					bindToMediaData(BindingType.SpeedChange, sticker, hMediaData, md_startTime_to_axis, md_endTime_to_axis);
					return;
				}
			}

		}

		Logger2.e("wjw02", "191119q-editor_context-recoverBinding-error");

		if (!appointBinding(sticker)) {
			Logger2.e("wjw02", "191119q-editor_context-recoverBinding-last-error");
		}
	}

	/**
	 * Positions the effect filter in the bound clip's source time. For example, sticker start
	 * 12000, clip axis start 10000 and beginTime 2000 give begin 4000; duration 1500 gives end
	 * 5500, with no speed scaling. It does nothing if no clip id matches.
	 */
	public void updateEffectSticker(FrameSlideFragment slideFragment, EffectSticker mEffectSticker) {

		Logger2.i("wjw02", "191119q-editor_context-updateEffectSticker-mEffectSticker->" + mEffectSticker);

		if (mEffectSticker == null) {
			return;
		}
		if (mEffectSticker.getQhEffectFilter() == null) {
			Logger2.e("wjw02", "191119q-editor_context-updateEffectSticker-error11-(mQhEffectFilter == null)->");
			return;
		}
		int index_md = -1;

		long md_startTime_to_axis = 0, md_endTime_to_axis = 0;

		for (MediaData hMediaData : mediaList) {

			index_md++;
			long[] axis = {md_startTime_to_axis, md_endTime_to_axis};
			editor_context.getInstance().computeAxisRange(index_md, hMediaData, axis);
			md_startTime_to_axis = axis[0];
			md_endTime_to_axis = axis[1];

			if (!TextUtils.isEmpty(hMediaData.getId()) && hMediaData.getId().equals(mEffectSticker.getBindingId())) {
				QhEffectFilter hQhEffectFilter = mEffectSticker.getQhEffectFilter();

				if (hQhEffectFilter == null) {
					Logger2.e("wjw02", "191119q-editor_context-updateEffectSticker-error-(mQhEffectFilter == null)->");
					return;
				}
				hQhEffectFilter.beginTime = mEffectSticker.getStartTime() - md_startTime_to_axis + hMediaData.beginTime;
				hQhEffectFilter.endTime = hQhEffectFilter.beginTime + mEffectSticker.getDuration();
				hQhEffectFilter.effectSticker = mEffectSticker;

				if (slideFragment != null) {
					slideFragment.onStickerChanged(null);
				}

				addEffect2(hMediaData, hQhEffectFilter, mEffectSticker);
				return;
			}
		}
		Logger2.i("wjw02", "191119q-editor_context-updateEffectSticker-99-error->");
	}

	/**
	 * Only the clip at index has its stickers re-matched, with the flag set to false. Any other
	 * type, or an index outside the list, goes straight to the full position update.
	 */
	public void updateBindingByMdSplit(UpdateBindingPositionType type, int index, FrameSlideFragment slideFragment, OnEditPopListener mADAPopListener, SubtitleView edittext) {

		Logger2.e("wjw02", "191119q-editor_context-updateBindingByMdSplit-index_targetMd->" + index);

		int index_md = -1;
		for (MediaData data : mediaList) {

			index_md++;
			if (index == index_md && index_md >= 0) {

				List<StickerObject> backList = data.get_bindingList();

				for (StickerObject stickerObj : backList) {
					if (type == UpdateBindingPositionType.MdSplit) {
						recoverBindingTo(stickerObj, null, type, false);
					}
				}
			}
		}

		updateBindingPosition(type, slideFragment, mADAPopListener, edittext);
	}

	/**
	 * Deletes every sticker bound to this clip's id. A failure on one sticker is printed and the
	 * rest still run. A null clip is a no-op.
	 */
	public void updateBindingByMdDelete(UpdateBindingPositionType type, MediaData data, FrameSlideFragment slideFragment, OnEditPopListener mADAPopListener, SubtitleView edittext) {

		Logger2.e("wjw02", "191119q-editor_context-updateBindingByMdDelete-md->" + data);

		if (data == null) {
			return;
		}
		List<StickerObject> backList = data.get_bindingList();
		for (StickerObject hStickerObject : backList) {

			try {
				if (((BothAudioSticker) hStickerObject).getBindingId().equals(data.getId())) {

					deleteSticker(slideFragment, mADAPopListener, edittext, (BothAudioSticker) hStickerObject);

					Logger2.e("wjw02", "191119q-editor_context-updateBindingByMdDelete-hStickerObject->" + hStickerObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger2.e("wjw02", "191119q-editor_context-updateBindingByMdDelete-Exception->" + e.getMessage());
			}
		}
	}

	public void updateBindingPosition(UpdateBindingPositionType type,
	                                  FrameSlideFragment slideFragment, OnEditPopListener mADAPopListener, SubtitleView edittext, boolean... pruneAndSeek) {

		// Seeks to index 1 by default.
		updateBindingPositionAt(type, slideFragment, mADAPopListener, edittext, 1, pruneAndSeek);
	}

	/**
	 * Compares each bound sticker's snapshot with the clip's current ranges and moves, trims or
	 * deletes it to follow the edit. slideFragment must be non-null.
	 */
	public void updateBindingPositionAt(UpdateBindingPositionType type,
	                                    FrameSlideFragment slideFragment, OnEditPopListener mADAPopListener, SubtitleView edittext, int seekToIndex, boolean... pruneAndSeek) {

		Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-01->");

		long md_startTime_to_axis = 0, md_endTime_to_axis = 0;
		int index_md = -1;
		for (MediaData hMediaData : mediaList) {

			index_md++;
			long[] axis = {md_startTime_to_axis, md_endTime_to_axis};
			editor_context.getInstance().computeAxisRange(index_md, hMediaData, axis);
			md_startTime_to_axis = axis[0];
			md_endTime_to_axis = axis[1];

			// Rebuilt list of this clip's stickers. Entries that are not BothAudioSticker, have
			// another id or are deleted are left out, and so are dropped by replace_binding.
			List<StickerObject> backupList = new ArrayList<>();
			Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-for-index_md->" + index_md);
			int index = -1;
			for (StickerObject hStickerObject : hMediaData.get_bindingList()) {
				index++;
				if (hStickerObject instanceof BothAudioSticker) {

					BothAudioSticker hBothAudioSticker = (BothAudioSticker) hStickerObject;
					if (!TextUtils.isEmpty(hBothAudioSticker.getBindingId()) && hBothAudioSticker.getBindingId().equals(hMediaData.getId())) {

						backupList.add(hStickerObject);

						if (TextUtils.isEmpty(hBothAudioSticker.getBindingId())) {
							Logger2.e("wjw02", "191119q-editor_context-updateBindingPosition-for-for-continue2-index->" + index + "-getBindingId()->" + hBothAudioSticker.getBindingId());
							continue;
						}
						Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-for-for-do-index->" + index + "-getBindingId()->" + hBothAudioSticker.getBindingId()
								+ "\n-md_startTime_to_axis->" + md_startTime_to_axis + "-UpdateBindingPositionType->" + type + "-md_endTime_to_axis->" + md_endTime_to_axis
								+
								"-hMediaData.beginTime->" + hMediaData.beginTime + "-hMediaData.endTime->" + hMediaData.endTime +
								"-sticker.getStartTime()->" + hBothAudioSticker.getStartTime() + "-sticker.getEndTime()->" + hBothAudioSticker.getEndTime());
						// The snapshot still matches, so the sticker is kept untouched.
						if (hBothAudioSticker.getBinding_md_startTime_to_axis() == md_startTime_to_axis && hBothAudioSticker.getBinding_md_endTime_to_axis() == md_endTime_to_axis
								&& hBothAudioSticker.getBinding_md_startTime_to_md() == hMediaData.beginTime && hBothAudioSticker.getBinding_md_endTime_to_md() == hMediaData.endTime) {
							Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-未变->");
							continue;
						}

						long hStartTime = 0, hEndTime = 0;

						// Same source range at a new axis start means a move or exchange, so the
						// sticker shifts and keeps its duration. Offset 5000, beginTime 2000 and
						// new axis start 20000 give 23000.
						if (hMediaData.beginTime == hBothAudioSticker.getBinding_md_startTime_to_md() && hMediaData.endTime == hBothAudioSticker.getBinding_md_endTime_to_md()
								&& md_startTime_to_axis != hBothAudioSticker.getBinding_md_startTime_to_axis()) {
							Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-换位置或移动->");
							hStartTime = hBothAudioSticker.getBinding_self_startTime_to_md() + md_startTime_to_axis - hMediaData.beginTime;
							hEndTime = hBothAudioSticker.getDuration() + hStartTime;

						} else if (hMediaData.beginTime != hBothAudioSticker.getBinding_md_startTime_to_md()) {
							Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-头部裁剪->");

							if (hBothAudioSticker.getBinding_self_startTime_to_md() + hBothAudioSticker.getDuration() <= hMediaData.beginTime) {
								Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-头部裁剪-删除->");
								backupList.remove(hStickerObject);
								deleteSticker(slideFragment, mADAPopListener, edittext, hBothAudioSticker);
								continue;
							} else {
								hStartTime = hBothAudioSticker.getBinding_self_startTime_to_md() + md_startTime_to_axis - hMediaData.beginTime;
								hStartTime = hStartTime < md_startTime_to_axis ? md_startTime_to_axis : hStartTime;
							}

							long diffTime = hMediaData.beginTime - hBothAudioSticker.getBinding_self_startTime_to_md();
							if (diffTime > 0) {
								Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-头部裁剪,到 字幕等 内部->");

								hEndTime = hStartTime + hBothAudioSticker.getDuration() - diffTime;
							} else {
								Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-头部裁剪,到 字幕等 外部->");

								hEndTime = hBothAudioSticker.getDuration() + hStartTime;
							}
						} else if (hMediaData.endTime == hBothAudioSticker.getBinding_md_endTime_to_md()) {
							Logger2.e("wjw02", "191119q-editor_context-updateBindingPosition-裁剪类型error->");
							logMediaAndSticker(hMediaData, hBothAudioSticker);
							continue;

						} else {
							Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪->");
							hStartTime = hBothAudioSticker.getStartTime();
							hEndTime = hBothAudioSticker.getEndTime();

							long diffTime = hMediaData.endTime - hBothAudioSticker.getBinding_md_endTime_to_md();
							if (diffTime > 0) {

								Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪-变大,不用操作->");

							} else {
								Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪-变小->");
								if (hBothAudioSticker.getStartTime() > md_endTime_to_axis) {

									Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪-变小-到 字幕等外->");

									diffTime = hBothAudioSticker.getBinding_self_endTime_to_axis() - hBothAudioSticker.getBinding_md_endTime_to_axis();
									if (diffTime <= 0) {

										Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪-变小-删除->");
										backupList.remove(hStickerObject);
										deleteSticker(slideFragment, mADAPopListener, edittext, hBothAudioSticker);
										continue;
									} else {


										Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪-变小-覆盖多个 md，挂在当前的md的最后一帧->");
										hStartTime = md_endTime_to_axis - 26;
										hEndTime = diffTime + hStartTime;
									}
								} else {

									// An overhanging sticker loses the trimmed amount, with
									// diffTime negative, and keeps at least 1 unit of length.
									if (hBothAudioSticker.getBinding_self_endTime_to_axis() - hBothAudioSticker.getBinding_md_endTime_to_axis() > 0) {
										Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪-变小-到 字幕等内-覆盖多个 stick减小相应的程度->");
										hEndTime += diffTime;
										if (hStartTime >= hEndTime) {
											hEndTime = hStartTime + 1;
										}
									} else if (md_endTime_to_axis < hBothAudioSticker.getEndTime()) {
										Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪-变小-到 字幕等内->");
										hEndTime = md_endTime_to_axis;

									} else {
										Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪-到 字幕等外 原值>");
									}
								}
							}
						}

						hBothAudioSticker.setStartTime(hStartTime);
						hBothAudioSticker.setEndTime(hEndTime);
						Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-hStartTime->" + hStartTime + "-hEndTime->" + hEndTime);

						// Re-snapshot before the type-specific refresh, since updateEffectSticker
						// reads the new start time.
						bindToMediaData(BindingType.MdClip, hBothAudioSticker, hMediaData, md_startTime_to_axis, md_endTime_to_axis);

						if (hBothAudioSticker instanceof PIPVideoSticker) {

							pipEditor.updatePIPTime((PIPVideoSticker) hBothAudioSticker, true);


						} else if (!(hBothAudioSticker instanceof SubtitleSticker)) {

							if (hBothAudioSticker instanceof EffectSticker) {

								updateEffectSticker(slideFragment, (EffectSticker) hBothAudioSticker);

							} else if (hBothAudioSticker instanceof BaseAudioBean) {

								updateAudioBeanAndRefresh((BaseAudioBean) hBothAudioSticker);

							}
						}
						Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-do-99->");

					} else {
						Logger2.e("wjw02", "191119q-editor_context-updateBindingPosition-for-for-continue1-index->" + index + "-getBindingId()->" + hBothAudioSticker.getBindingId() + "-hMediaData.getId()->" + hMediaData.getId());
					}
				}
			}
			hMediaData.replace_binding(backupList);
		}

		slideFragment.refreshAllSlides();
		slideFragment.onStickerChanged(null);

		// The flag defaults to true. False skips pruning undo/redo and the seek.
		boolean fileTolist_mark = pruneAndSeek == null || pruneAndSeek.length <= 0 || pruneAndSeek[0];
		if (fileTolist_mark) {
			deleteNoNeedRedo("editor_context-updateBindingPosition");

			seekTo3(seekToIndex);
		}
	}

	/**
	 * A stored delete time takes precedence and is cleared on every call, so it is used once.
	 * offsetTime is used only when no stored time applied and it is positive.
	 */
	public void deleteNoNeedRedo(String flag, long... offsetTime) {

		Logger2.i("wjw02", "191279q-editor_context-deleteNoNeed_Redo-from->" + flag);

		boolean haveRemoved = false;

		if (deleteAudioStartTime > 0) {
			haveRemoved = true;
			removeUndoRedoByTimePoint(deleteAudioStartTime, flag, "aa");
		}
		deleteAudioStartTime = 0;
		if (!haveRemoved && offsetTime != null && offsetTime.length > 0
				&& offsetTime[0] > 0) {
			removeUndoRedoByTimePoint(offsetTime[0], flag, "bb");
		}
	}

    /**
     * Deletes a sticker by its concrete type. Audio is handed to mOnEditPopListener, which must
     * then be non-null. Picture-in-picture and subtitle stickers are removed from
     * StickerController, and their view from mSubtitleView. An effect sticker only posts a
     * QualityEvent, and any other type is only logged.
     */
    private void deleteSticker(FrameSlideFragment mFrameSlideFragment, OnEditPopListener mOnEditPopListener, SubtitleView mSubtitleView, BothAudioSticker sticker) {
        boolean subtitleViewIndelete = false;
        Logger2.i("wjw02", "191119q-editor_context-deleteStickerAudio-01->");
        if (sticker instanceof BaseAudioBean) {
            Logger2.i("wjw02", "191119q-editor_context-deleteStickerAudio-音频->");
            //音频
            mOnEditPopListener.onDeleteAudio((BaseAudioBean) sticker);
        } else if (sticker instanceof PIPVideoSticker) {
            //画中画
            Logger2.i("wjw02", "191119q-editor_context-deleteStickerAudio-画中画->");
            subtitleViewIndelete = true;
            // Taken off the picture-in-picture track before StickerController drops it by index.
            StickerAudioManager.getInstance().addSticker((PIPVideoSticker) sticker);
            StickerController.getInstance().removeSticker(sticker.getIndex());
        } else if (sticker instanceof SubtitleSticker) {
            //字幕
            Logger2.i("wjw02", "191119q-editor_context-deleteStickerAudio-字幕->");
            subtitleViewIndelete = true;
            onDataChanged(sticker);
            StickerController.getInstance().removeSticker(sticker.getIndex());
        } else if (sticker instanceof EffectSticker) {
            Logger2.i("wjw02", "191119q-editor_context-deleteStickerAudio-EffectSticker->");
            subtitleViewIndelete = false;
            EventbusEvents.QualityEvent qualityEvent = new EventbusEvents.QualityEvent();
            // The event carries the sticker's index in its quality field.
            qualityEvent.quality = sticker.getIndex();
            EventBusHelper.post(qualityEvent);
        } else {
            Logger2.i("wjw02", "191119q-editor_context-deleteStickerAudio-error->");
        }
        // Only picture-in-picture and subtitle deletions reach this loop, so mSubtitleView must be
        // non-null for those types.
        if (subtitleViewIndelete)
            for (int i = 0; i < mSubtitleView.getChildCount(); i++)
                try {
                    View view = mSubtitleView.getChildAt(i);
                    if (view instanceof SubtitleView.BaseChildView) {
                        // Matches by identity, not equals, so only the view holding this exact
                        // sticker object is removed.
                        if (((SubtitleView.BaseChildView) view).getBaseSticker() == sticker) {
                            mSubtitleView.removeView(view);
                            // Leaving right after removeView keeps the loop off children whose
                            // positions just shifted, so at most one view is removed.
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.i("wjw02", "191119q-editor_context-deleteStickerAudio-subtitleViewIndelete-e->" + e);
                }
    }

    private void removeSubtitleId(MediaData anchor, int id) {
        // An id of -1 means no subtitle id, so nothing is removed.
        if (anchor != null && id != -1) {
            List<Integer> mlstXunfeiSubtilteIds = anchor.mlstXunfeiSubtilteIds;
            if (mlstXunfeiSubtilteIds != null && mlstXunfeiSubtilteIds.size() > 0) {
                // Boxing with Integer.valueOf makes this remove the first element equal to id.
                // Passing the int would remove by position instead, and could throw or drop the
                // wrong subtitle.
                anchor.mlstXunfeiSubtilteIds.remove(Integer.valueOf(id));
            }
        }
    }

    /**
     * List of the subtitle (type 0) or chartlet (type 1) stickers found in the map at
     * construction. Any other type gives an empty list. Order follows the map's iteration. Writes
     * through this list also update the map by sticker index, but later changes to the map are not
     * seen by the list.
     */
    private class StickerListView extends AbstractList<BaseSticker> {
        List<BaseSticker> stickers = new LinkedList<>();
        private Map<Integer, BaseSticker> stickerMap;
        int listType;

        public StickerListView(Map<Integer, BaseSticker> map, int type) {
            this.stickerMap = map;
            this.listType = type;//0-text; 1-image
            for (Map.Entry<Integer, BaseSticker> baseStickerEntry : stickerMap.entrySet()) {
                BaseSticker sticker = baseStickerEntry.getValue();
                if (type == 0 && sticker instanceof SubtitleSticker) {
                    stickers.add(baseStickerEntry.getValue());
                } else if (type == 1 && sticker instanceof ChartletSticker) {
                    stickers.add(baseStickerEntry.getValue());
                }
            }
        }

        @Override
        public void add(int location, BaseSticker object) {
            stickers.add(location, object);
            Integer id = object.getIndex();
            // The map keeps one sticker per index. Adding a sticker whose index is already taken
            // replaces the mapped one, while the list keeps both.
            if (stickerMap.containsKey(id)) {
                stickerMap.remove(id);
            }
            stickerMap.put(id, object);
        }

        @Override
        public BaseSticker set(int location, BaseSticker object) {
            BaseSticker sticker = stickers.get(location);
            stickers.set(location, object);

            Integer id = object.getIndex();
            if (stickerMap.containsKey(id)) {
                stickerMap.remove(id);
            }
            stickerMap.put(id, object);

            return sticker;
        }

        @Override
        public int size() {
            return stickers.size();
        }

        @Override
        public BaseSticker get(int i) {
            return stickers.get(i);
        }

        @Override
        public BaseSticker remove(int index) {
            BaseSticker sticker = null;
            // An out-of-range index returns null and changes nothing instead of throwing.
            if (index >= 0 && index < size()) {
                sticker = stickers.get(index);
                if (sticker != null) {
                    // The map entry is keyed by the sticker's index, not by its position in this
                    // list.
                    stickerMap.remove(Integer.valueOf(sticker.getIndex()));
                }
                stickers.remove(index);
            }
            return sticker;
        }
    }

    /**
     * Takes the previous clip's end in axisRange[1] and overwrites the array with this clip's
     * start and end on the timeline. Callers walk the clips in order and feed each result back in,
     * as dumpTimeline does. Example: a previous end of 5000, a converted transition of 500 and a
     * real duration of 3000 give a start of 4500 and an end of 7500.
     */
    public void computeAxisRange(int index, MediaData hMediaData, long[] axisRange) {
        // Read before the array is overwritten at the end, because axisRange[1] is an input here
        // and an output below.
        long time_start = axisRange[1];

        long transition_duration;
        if (index > 0) {
            int mFrametransition = hMediaData.mFrametransition;
            if (mFrametransition > 0) {
                QhTransition mStartTransition = hMediaData.mStartTransition;
                // Only a clip after the first, with a positive transition not marked as the end
                // transition, is pulled back so it overlaps its predecessor by the transition's
                // length.
                if (mStartTransition != QhTransition.qh_transtion_end) {
                    transition_duration = ConvertDataUtils.convertTimeStamp(mFrametransition);
                    time_start = time_start - transition_duration;
                }
            }
        }

        // A transition longer than everything before it would give a negative start. The start is
        // clamped to 0, and the end is then measured from the clamped start.
        if (time_start < 0)
            time_start = 0;
        long time_end = time_start + hMediaData.getRealDuration();

        axisRange[0] = time_start;
        axisRange[1] = time_end;
    }

    private void logMediaAndSticker(MediaData hMediaData, BothAudioSticker iSticker) {
        try {
            Logger2.i("wjw02", "191119q-editor_context-log_MediaData->"
                    + "\n-getBindingId->" + hMediaData.getBindingId()
                    + "-beginTime->" + hMediaData.beginTime + "-endTime->" + hMediaData.endTime
                    + "-getRealDuration->" + hMediaData.getRealDuration()
                    + "\n");

            if (iSticker != null) {
                Logger2.i("wjw02", "191119q-editor_context-log_MediaData-->"
                        + "\n-getStartTime->" + iSticker.getStartTime()
                        + "-getEndTime->" + iSticker.getEndTime()
                        + "-getPlayOffsetTime->" + iSticker.getPlayOffsetTime()
                        + "-getBindingId->" + iSticker.getBindingId()

                        + "\n-self_startTime_to_md->" + iSticker.getBinding_self_startTime_to_md()
                        + "-self_endTime_to_md->" + iSticker.getBinding_self_endTime_to_md()
                        + "-self_startTime_to_axis->" + iSticker.getBinding_self_startTime_to_axis()
                        + "-self_endTime_to_axis->" + iSticker.getBinding_self_endTime_to_axis()
                        + "-self_startTime_to_self->" + iSticker.getBinding_self_startTime_to_self()
                        + "-self_endTime_to_self->" + iSticker.getBinding_self_endTime_to_self()

                        + "\n-md_startTime_to_md->" + iSticker.getBinding_md_startTime_to_md()
                        + "-md_endTime_to_md->" + iSticker.getBinding_md_endTime_to_md()
                        + "-md_startTime_to_axis->" + iSticker.getBinding_md_startTime_to_axis()
                        + "-md_endTime_to_axis->" + iSticker.getBinding_md_endTime_to_axis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 输出时间轴日志
     */
    public void dumpTimeline(FrameSlideFragment mFrameSlideFragment) {
        Logger2.w("wjw02", "191119q-editor_context-test_a--------------------------------------------->");
        try {
            Logger2.i("wjw02", "191279q-editor_context-test_a-mUndoRedo.size()->" + undoRedoList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.w("wjw02", "191119q-editor_context-test_a--------------------------------------------->\n\n");

        Logger2.i("wjw02", "191119q-editor_context-test_a->-getTotalDuration->" + this.getTotalDuration());

        // Replays computeAxisRange over mediaList, carrying each clip's end into the next, so the
        // logged positions include transition overlaps.
        int i = 0;
        long axis_start = 0;
        long axis_end = 0;
        long[] axis_pos = new long[2];
        for (MediaData hMediaData : mediaList) {
            axis_pos[0] = axis_start;
            axis_pos[1] = axis_end;
            editor_context.getInstance().computeAxisRange(i, hMediaData, axis_pos);
            axis_start = axis_pos[0];
            axis_end = axis_pos[1];

            Logger2.i("wjw02", "191119q-editor_context-test_a-index->" + (i++)
                    + "--------------------------------------------->>\n"
                    + "-startTime_to_axis->" + axis_start + "-endTime_to_axis->" + axis_end
                    + "-cutToFrameNum->" + hMediaData.cutToFrameNum
                    + "-hMediaData.cutToType->" + (hMediaData.cutToType >= 0)

                    + "\n-beginTime->" + hMediaData.beginTime + "-endTime->" + hMediaData.endTime
                    + "-in->" + hMediaData.in + "-out->" + hMediaData.out + "-time->" + hMediaData.time
                    + "-index->" + hMediaData.index
                    + "-mId->" + hMediaData.getId() + "-getBindingId->" + hMediaData.getBindingId()
            );
            int index_in = 0;
            Logger2.w("wjw02", "191119q-editor_context-test_a-get_bindingList().size()->" + hMediaData.get_bindingList().size());
            for (StickerObject object : hMediaData.get_bindingList()) {
                Logger2.w("wjw02", "191119q-editor_context-test_a-index_in->" + (index_in++)
                        + "-hStickerObject.getBindingId()->" + object.getBindingId()
                        + "\n-hStickerObject.getId()->" + object.getId());
            }
            Logger2.w("wjw02", "191119q-editor_context-test_a-mlstEffect.size()->" + hMediaData.mlstEffect.size());
        }

        Logger2.w("wjw02", "191119q-editor_context-test_a--------------------------------------------->");
        // The counter is reset for stickers but not for audio, so audio entries are numbered after
        // the stickers.
        i = 0;
        for (Map.Entry<Integer, BaseSticker> baseStickerEntry : stickerMap.entrySet()) {
            BaseSticker sticker = baseStickerEntry.getValue();
            Logger2.i("wjw02", "191119q-editor_context-test_a-index->" + (i++)
                    + "\n-getStartTime->" + sticker.getStartTime()
                    + "-getEndTime->" + sticker.getEndTime()
                    + "-getPlayOffsetTime->" + sticker.getPlayOffsetTime()
                    + "-getBindingId->" + sticker.getBindingId()

                    + "-getIndex->" + sticker.getIndex()
                    + "-getId->" + sticker.getId()

                    + "\n-self_startTime_to_md->" + sticker.getBinding_self_startTime_to_md()
                    + "-self_endTime_to_md->" + sticker.getBinding_self_endTime_to_md()
                    + "-self_startTime_to_axis->" + sticker.getBinding_self_startTime_to_axis()
                    + "-self_endTime_to_axis->" + sticker.getBinding_self_endTime_to_axis()
                    + "-self_startTime_to_self->" + sticker.getBinding_self_startTime_to_self()
                    + "-self_endTime_to_self->" + sticker.getBinding_self_endTime_to_self()

                    + "\n-md_startTime_to_md->" + sticker.getBinding_md_startTime_to_md()
                    + "-md_endTime_to_md->" + sticker.getBinding_md_endTime_to_md()
                    + "-md_startTime_to_axis->" + sticker.getBinding_md_startTime_to_axis()
                    + "-md_endTime_to_axis->" + sticker.getBinding_md_endTime_to_axis());
        }
        Logger2.w("wjw02", "191119q-editor_context-test_a--------------------------------------------->");
        for (BaseAudioBean bean : audioList) {
            Logger2.i("wjw02", "191119q-editor_context-test_a-index->" + (i++)
                    + "\n-getStartTime->" + bean.getStartTime()
                    + "-getEndTime->" + bean.getEndTime()
                    + "-getPlayOffsetTime->" + bean.getPlayOffsetTime()
                    + "-getBindingId->" + bean.getBindingId()

                    + "-getIndex->" + bean.getIndex()
                    + "-getId->" + bean.getId()

                    + "\n-self_startTime_to_md->" + bean.getBinding_self_startTime_to_md()
                    + "-self_endTime_to_md->" + bean.getBinding_self_endTime_to_md()
                    + "-self_startTime_to_axis->" + bean.getBinding_self_startTime_to_axis()
                    + "-self_endTime_to_axis->" + bean.getBinding_self_endTime_to_axis()
                    + "-self_startTime_to_self->" + bean.getBinding_self_startTime_to_self()
                    + "-self_endTime_to_self->" + bean.getBinding_self_endTime_to_self()

                    + "\n-md_startTime_to_md->" + bean.getBinding_md_startTime_to_md()
                    + "-md_endTime_to_md->" + bean.getBinding_md_endTime_to_md()
                    + "-md_startTime_to_axis->" + bean.getBinding_md_startTime_to_axis()
                    + "-md_endTime_to_axis->" + bean.getBinding_md_endTime_to_axis());
        }

        Logger2.w("wjw02", "191119q-editor_context-test_a--------------------------------------------->");
        Logger2.w("wjw02", "191119q-editor_context-test_a--------------------------------------------->");
        Logger2.i("wjw02", "191119q-editor_context-test_a->-mbUndoRedo->" + initialized + "-start_time_deleteStickerAudio->" + deleteAudioStartTime
                + "-mUndoRedo.size()->" + undoRedoList.size());
    }

    /**
     * Stores the filter as a fastjson string inside the org.json object, so a reader must parse
     * the value a second time. A JSONException is only printed, and the key is left unset.
     */
    public void writeEffectFilter(JSONObject overall) {
        try {
            overall.put("overallQhEffectFilter", JSON.toJSONString(this.currentEffectFilter));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用效果滤镜
     */
    public void applyEffectFilter(QhEffectFilter dropEffect, EffectSticker bothAudioSticker) {
        // A null filter is ignored.
        if (dropEffect == null) {
            return;
        }
        // That one filter name is applied as an effect sticker. Every other filter goes through
        // applyEffectFilter2.
        if ("movit.naitang_effect".equals(dropEffect.filterName)) {
            getInstance().addEffectSticker(bothAudioSticker);
        } else {
            getInstance().applyEffectFilter2(dropEffect, bothAudioSticker);
        }
    }

    public void onDataChanged(Object object) {

    }

    @Override
    public void flip() {
    }

    @Override
    public void rotate() {

    }

    @Override
    public void updateBeauty(int type, QhBeauty beauty) {

    }

    @Override
    public void notifyResolution() {
    }

    /**
     * Registers a panel that follows the clip settings; saveConfigs removes it again. A null
     * panel is ignored.
     */
    public void loadConfigs(final ConfigsCallback callback) {
        if (callback != null && !configsCallbacks.contains(callback)) {
            configsCallbacks.add(callback);
        }
    }

    public void saveConfigs(final ConfigsCallback callback) {
        configsCallbacks.remove(callback);
    }

    /**
     * Tells every registered panel which kind of clip setting has just changed.
     */
    void notifyConfigsUpdated(ConfigUpdateVideoType type) {
        for (ConfigsCallback callback : new ArrayList<>(configsCallbacks)) {
            callback.onVideoUpdateType(type);
        }
    }

    public void onMounted() {
    }


    public void onUnmounted() {
    }

    public void clearState() {

    }

    public void release() {

    }

    @Override
    public void removeSufaceView() {

    }

    @Override
    public void checkTransition(int index) {

    }

    @Override
    public QhFilter getFilter() {
        return null;
    }

    public void setSpeed(double speed) {

    }

    @Override
    public void setEnhancement(QhEnhancement t, float value) {

    }

    @Override
    public void setFilter(QhFilter filter) {

    }

    @Override
    public void setMediaTrailer(QEMediaCredit mediaTrailer) {

    }

    @Override
    public void reset(boolean move) {

    }

    @Override
    public void stop() {

    }

    @Override
    public long position() {
        return 0;
    }

    @Override
    public QEMediaCredit getMediaTailer() {
        return null;
    }

    @Override
    public float getEnhancement(QhEnhancement type) {
        return 0;
    }

    @Override
    public void updateTransitionNotifyAll() {

    }

    @Override
    public void setAudioBeans(List<BaseAudioBean> audioBeans) {

    }

    public void addAudioBeans(List<BaseAudioBean> audioBeans) {

    }

    @Override
    public BaseAudioBean splitAudioBean(BaseAudioBean aBean, long start) {
        return null;
    }

    /**
     * Without a videoEditor nothing happens and the callback is never called.
     */
    public void getCaptureImage(int n, Long mClickFrameTime, ScreenCallback callback) {
        if (this.videoEditor != null) {
            this.videoEditor.getCaptureImage(n, mClickFrameTime, callback);
        }
    }}
