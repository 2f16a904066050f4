package com.media.editor.uiInterface;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.badlogic.utils.ExportTask;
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
        QhEffectFilter filter = editor_context.getInstance().effectFilter;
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
    public QhEffectFilter effectFilter;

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
        effectFilter = null;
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
        fixedTiming = false;
        effectFilter = null;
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
                BaseSticker stickerObject = (BaseSticker) entrySticker.getValue();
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
            String tag = audioBean.getXfSubtitleVoiceTransfer().h; //旧的ID
            if (TextUtils.isEmpty(tag)) continue;

            int identity = audioBean.getIdentity();
            for (Map.Entry<Integer, BaseSticker> entrySticker : stickerMap.entrySet()) {
                BaseSticker stickerObject = (BaseSticker) entrySticker.getValue();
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
            audioBean.getXfSubtitleVoiceTransfer().h = "" + identity;
            audioBean.getXfSubtitleVoiceTransfer().g = "" + identity;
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
                loadProject("", jsObj, false, true, null);
                refreshEditor(true, null, true);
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
    public String getProjectName() {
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
   public void refresh() {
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
                effectManager.refreshClip(data);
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
}
