package com.media.editor.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import co.talmevel.lib.ad.AdAgentCallback;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.NoticeEvent;
import com.media.editor.event.OrderEvent;
import com.media.editor.event.OverlayEvent;
import com.media.editor.event.TouchEvent;
import com.media.editor.quality.NextStepListener;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.helper.SelectResScaleFragment;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.homepage.ProjectInfo;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.FilterGuideHost;
import com.media.editor.material.audio.AudioUtils;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.music.MusicManager;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.listener.StickerListener2;
import com.media.editor.material.helper.DraftCleaner;
import com.media.editor.material.helper.SubtitleVoiceTransferHelper;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AppConfig;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.MediaNotifyHelper;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PreSurfaceViewAgency;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.video.template.draft.DraftTemplateData;
import com.media.editor.view.ClipEditCallback;
import com.media.editor.view.EditMenuBarRl;
import com.media.editor.view.EditToolbarController;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.view.VisibleListenTextView;
import com.media.editor.view.WaterMarkHost;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.StickerSlideListener;
import com.media.editor.widget.SlowScrollView;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import com.media.editor.xunfei.record.XfSubtitleTransfer;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;

import common.TaskPoster;
import common.event.EventBusHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class EditFragment extends Fragment implements ClipEditCallback,
        StickerSlideListener, InputTextClickListener, DashAnimationListener.OnUpdateListener,
        OnPreviewListener, CancelImageClickListener, StickerListener2,
        PlayerChangeRegistrar, BackPressHandler, NewLutFragment.FrameBitmapSource,
        MeihuaFragment.TouchAbleListener, MeihuaFragment.TabChangeListener, SlowScrollView.ScrollStateListener,
        NextStepListener, WaterMarkHost, EffectController, FilterGuideHost,
        AdAgentCallback {

    static final String TAG;

    public static final int REQUEST_CODE_CROP = 10001;

    /**
     * Converted from dp once, when the fragment is constructed, using the application context.
     */
    private int strokeWidth = Tools.dp2px(Tools.getAppContext(), 0.5f);

    private int cornerRadius = Tools.dp2px(Tools.getAppContext(), 18f);

    private int paddingPx = Tools.dp2px(Tools.getAppContext(), 24f);

    /**
     * Static, so this field is shared by all instances and outlives any one fragment.
     */
    private static ArrayList<CancelImageClickListener> listeners;

    /**
     * 底部按钮
     */
    private EditMenuBarRl editMenuBar;

    RelativeLayout editRootLayout;

    ViewGroup previewContainer;

    private SurfaceOutRelative surfaceContainer;

    private VisibleListenTextView listenTextView;

    private ImageView canvasIcon;

    private ImageView editIcon;

    /**
     * 播放器surfaceview承载
     */
    PlayerLayoutControler playerLayout;

    PreSurfaceViewAgency preSurfaceView;

    ImageView drawerImage;

    public SubtitleView subtitleView;

    private PIPEditPop pipEditPop;

    private TextView nextStepText;

    EditToolbarController titleBar;

    FrameSlideFragment timeline;

    /**
     * 对比 显示原视频
     */
    Button actionButton;

    private MeihuaFragment audioHelper;

    public boolean photoMode;

    public boolean fromPicker = false;

    Context context;


    public BaseSticker currentSticker;

    public static int currentIndex2;

    int currentClipIndex = -1;

    private int selectedIndex = -1;

    private boolean isCreated = false;

    private boolean isPreviewPrepared = false;
    /**
     * 草稿箱文件
     */
    DraftTemplateData draftData;

    private HashMap<String, ArrayList<BaseAudioBean>> audioBeanMap = new HashMap<>();

    List<Boolean> booleanStates = new ArrayList<>();

    SubtitleVoiceTransferHelper materialHelper2;

    XunfeiRecordSubtitleManager recordHelper;

    VideoEditPop editListPop;

    List<ProjectInfo> qualityItems;

    private int pendingCount;

    boolean hasPendingSave = false;

    private int editRootHeight;

    private int playParentHeight;

    /**
     * Static like currentIndex2 and currentTime, so the value stays across fragment instances.
     */
    public static boolean enabled = false;

    public static long currentTime = 0;

    public boolean isPlayerReady = false;

    private MediaData pendingMediaData = null;

    MediaData currentClip = null;

    private Float pendingSpeed = null;

    long lastTapTime = -1L;

    public static final int REQUEST_CODE_EXPORT = 10002;


    class MediaSelection {
        List<MediaBean> mediaBeans;
        MediaStyle style = null;
        ArrayList<SelectedItemAdapter.Item> effectItems;
    }

    private void addBgMusic(String filePath)  {
        editor_context.getInstance().deleteNoNeedRedo("bg_music_redo", new long[]{lastTapTime});
        BaseAudioBean.AudioBean audio = new BaseAudioBean.AudioBean();
        audio.qme_path = filePath;
        audio.title = AppConfig.getSlideMusicTitle();
        audio.duration = AppConfig.getSlideMusicDuration();
        audio.author = "";
        audio.playOffsetTime = 0;
        MusicManager.getInstance().addMusic(audio);
        AudioUtils.selectAudio(getContext(), MusicManager.getInstance().getMusicList(getContext(), 0, null));

        ExecutorHelper.getInstance().getExecutor().execute(new AudioLoadRunnable2(EditFragment.this));
    }

    private void deleteCachedFile(String filePath){
        File file = new File(filePath);
        // A missing file returns at once without being scanned.
        if (!file.exists()) {
            return ;
        }

        // The file is deleted only when inserting it into the media store throws. On success it
        // stays on disk. Its last-modified time is passed as the date taken.
        try {
            long datetaken = file.lastModified();

            //扫描
            MediaNotifyHelper.insertImage(getContext(), filePath, datetaken);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(filePath)) {
                File deleteFile = new File(filePath);
                if (deleteFile.exists()) {
                    deleteFile.delete();
                }
            }
        }
    }

    private void initContrastButton(View view) {
        actionButton = view.findViewById(R.id.btnContrast);
        actionButton.setOnTouchListener(new CompareTouchListener(this));
        // Shown only in photo mode when not opened from the picker; otherwise the layout's own
        // visibility is kept.
        if (photoMode && !fromPicker) {
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    private void initEffectView(View editRootLayout) {

        final double viewWidth = playerLayout.getSurfaceViewWidth();
        final double viewHeight = playerLayout.getSurfaceViewHeight();

        initAiSubtitles();

        Logger2.d("mtest", "initEffectView Fragment_Edit");
        subtitleView = playerLayout.getSubtitleView();
        subtitleView.editing = true;
        SubtitleView.interactive = true;

        TaskPoster.postDelayed2(new ClearFirstCreateRunnable(EditFragment.this), 1000L);

        subtitleView.setVisibility(View.VISIBLE);


        // Fractional sizes are truncated by the int cast.
        subtitleView.setParentWidth((int) viewWidth);
        subtitleView.setParentHeight((int) viewHeight);


        subtitleView.setFragment_Edit(EditFragment.this);

        subtitleView.setSubtitleviewInterFace(new StickerActionHandler(EditFragment.this));

        subtitleView.setOnPIPTouchListener(new PipActionListener(EditFragment.this));

        long time = System.currentTimeMillis();

        // Cover stickers are collected first and removed in a second loop, so the map is never
        // changed while its key set is being walked. The kind string must match
        // "stikcer_kind_cover" exactly as spelled.
        Map<Integer, BaseSticker> stickerMap = StickerController.getInstance().getStickerMap();
        List<Integer> coverStickerIds = new ArrayList<>();
        for (Integer key : stickerMap.keySet()) {
            BaseSticker baseSticker = stickerMap.get(key);
            String type = baseSticker.getKind();
            if (!TextUtils.isEmpty(type) && type.equals("stikcer_kind_cover")){
                coverStickerIds.add(key);
            }
        }
        for (Integer stickerId : coverStickerIds) {
            StickerController.getInstance().removeSticker(stickerId);
        }
        // With a draft, restoring waits for the preview surface's layout pass. Without one it uses
        // subtitleView's current size, which is 0 if the view has not been laid out yet.
        if (draftData != null) {
            preSurfaceView.add_onLayoutRunnable(new LayoutWaitRunnable(EditFragment.this, stickerMap));
        } else {
            restoreStickers(stickerMap, null, subtitleView.getWidth(), subtitleView.getHeight());
        }

        // Integer division truncates to whole seconds. Example: 999 ms logs 0.
        Logger2.i("mtest", "草稿恢复时长： " + (System.currentTimeMillis() - time) / 1000, new Object[0]);
    }

    @Override
    public void onClipIndexChanged(int index) {
        // The reported index is stored shifted up by one. Example: 0 becomes 1.
        setCurrentClipIndex(index + 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderEvent event) {
        if (event == null) {
            return;
        }

        if (editListPop != null) {
            Logger2.i(EditFragment.class.getName(), " setTitleAndPlayerState " +
                    "视频片段数量发生了变化 currentIndex :" + currentClipIndex, new Object[0]);
        }

        // With one clip or none, a notice is posted and the overlay is hidden. A null clip list
        // skips both.
        if (EditorController.getInstance().getClipList() != null
                && EditorController.getInstance().getClipList().size() <= 1) {
            EventBusHelper.post(new NoticeEvent());
            OverlayEvent ove = new OverlayEvent();
            ove.visible = false;
            EventBusHelper.post(ove);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSticker(TouchEvent event) {
        if (event == null) {
            return;
        }

        GestureDetector.ControlView controls = event.control;
        if (controls == GestureDetector.ControlView.DELETE) {
            //删除
            if (event.materialType == MaterialTypeEnum.STICKER) {
                // Analytics are reported only when MediaApplication.isOverSea() is false.
                if (!MediaApplication.isOverSea()) {
                    AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_sticker_control_view_delete");
                }
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("label", "sticker");
                    AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_video_edit_common_delete_from_top", params);
                }
                deleteSticker();
            } else if (event.materialType == MaterialTypeEnum.SUBTITLE) {
                if (!MediaApplication.isOverSea()) {
                    AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_control_view_delete");
                }
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("label", "subtitle");
                    AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_video_edit_common_delete_from_top", params);
                }
                //判断 是否为讯飞字幕贴纸
                //为true  调用   materialHelper2.showDeleteSubtitleDialog()
                //为false  调用   deleteSticker()
                if (currentSticker != null && currentSticker instanceof XunfeiSubtitleSticker) {
                    if (((XunfeiSubtitleSticker) currentSticker).xfType == XFSubtitleTypeEnum.VIDEO.getId()) {
                        //视频识别
                        if (materialHelper2 != null) {
                            materialHelper2.showDeleteSubtitleDialog(getActivity(),
                                    subtitleView, currentSticker, timeline, currentClip);
                        }
                    } else if (((XunfeiSubtitleSticker) currentSticker).xfType == XFSubtitleTypeEnum.AUDIO_RECORD.getId()) {
                        //录音识别
                        if (recordHelper != null) {
                            XfSubtitleTransfer xfSubtitleTransfer = recordHelper.findTransferByMediaId(currentSticker.mStrMediaId);
                            // No transfer for this media id means nothing is deleted and no dialog
                            // is shown.
                            if (xfSubtitleTransfer == null) {
                                return;
                            }
                            recordHelper.showDeleteDialog(getActivity(), subtitleView, currentSticker, timeline, xfSubtitleTransfer);
                        }
                    }
                } else {
                    //删除
                    deleteSticker();

                }
            } else if (event.materialType == MaterialTypeEnum.PIP_PIC) {
                //删除
                deleteSticker();
            } else if (event.materialType == MaterialTypeEnum.PIP_VIDEO) {
                //删除
                pipDelete();
            }
        } else if (controls == GestureDetector.ControlView.HORIZONTAL_REVERAL) {
            // For PIP video the value is passed on without the ±1 check.
            if (event.materialType == MaterialTypeEnum.PIP_VIDEO) {
                clearTrackSelection(event.horizontalValue);
            } else {
                if (currentSticker == null) {
                    return;
                }
                int value = event.horizontalValue;
                // Only 1 and -1 are applied as mirror values; anything else, such as 0, is
                // ignored.
                if (value == 1 || value == -1) {
                    currentSticker.setXMirror(value);
                }
            }
        } else if (controls == GestureDetector.ControlView.VERTICAL_REVERAL) {
            if (event.materialType == MaterialTypeEnum.PIP_VIDEO) {
                clearPipSelection(event.verticalValue);
            } else {
                if (currentSticker == null) {
                    return;
                }
                int value = event.verticalValue;
                if (value == 1 || value == -1) {
                    currentSticker.setYMirror(value);
                }
            }
        }
    }

    private void onPreviewPrepared2(String method) {
        Logger2.i("qrs02", "190526s-Fragment_Edit"
                + "-onPreviewPrepared-from->" + method
                +"-onCreate_true->" + isCreated
                + "-onPreviewPrepared_true->"+isPreviewPrepared );

        // Both the creation flag and the preview-ready flag must be true, in either order.
        // isCreated is cleared, so dealEditBackCreateOk fires at most once per creation.
        // isPreviewPrepared is left set.
        if (isCreated && isPreviewPrepared) {
            isCreated = false;
            SelectResScaleFragment selectResScaleFragment = SelectResScaleFragment.currentFragment;
            if (selectResScaleFragment != null) {
                selectResScaleFragment.dealEditBackCreateOk();
            }
        }
    }

    private void addEditTailSticker(final long duration) {
        float ratio = 0.57225436f;
        float perWH = AlbumSelectUtils.widthRatio;

        if (perWH <= 0.5625f){
            subtitleView.getHeight();
            Logger2.e("qrs02", "190918t-Fragment_Edit-addEditTail_sticker_center- <= SubtitleView.perWH_9_16 -");
        }else if (perWH < 1.0f){
            ratio = 0.57225436f - (perWH - 0.5625f) / 0.4375f * 0.0f;

            subtitleView.getHeight();
            Logger2.e("qrs02", "190918t-Fragment_Edit-addEditTail_sticker_center- < SubtitleView.perWH_1_1 -");
        }else if (perWH == 1.0f){
            subtitleView.getHeight();
            Logger2.e("qrs02", "190918t-Fragment_Edit-addEditTail_sticker_center- == SubtitleView.perWH_1_1 -");
        }else if (perWH < 1.7777778f){
            subtitleView.getHeight();
            Logger2.e("qrs02", "190918t-Fragment_Edit-addEditTail_sticker_center- < SubtitleView.perWH_16_9 -");
        }else {
            subtitleView.getHeight();
            Logger2.e("qrs02", "190918t-Fragment_Edit-addEditTail_sticker_center- else -");
        }

        // This throwaway sticker only carries the layout that applyPipBottomLayout gives it; its
        // height then sizes the tail text.
        BaseSticker sticker = new BaseSticker() {
            @Override
            public BaseSticker clone() {
                return null;
            }
        };

        subtitleView.applyPipBottomLayout(sticker);

        // Text size is 16/36 of that height. Example: 90 px gives 40 px, which is then converted
        // to dp for size_f.
        float sizeW = sticker.getHeight() * 16.0f / 36.0f;
        float size_f = Tools.px2dp(MediaApplication.getAppContext(), sizeW);
        // Offset of the text centre from the view's centre. getHeight()/2 is integer division.
        // Example: height 1000 gives 1000*0.57225436 - 500 = 72.25.
        float centerY = subtitleView.getHeight()*ratio - subtitleView.getHeight()/2;
        // Static field, so this value applies to every SubtitleView, not just this one.
        SubtitleView.mMaxScaleRatio = subtitleView.getHeight()*ratio;

        String newJsonPath = null;
        String jsonPath = DraftCleaner.resolveJsonPath("zhiqingchun.json", false);
        boolean hasFind_self = false;
        // The template JSON gets SubtitleHeight set to the whole-dp size and is saved as a new
        // file. If saving returns a path, that path is used and the size is already in the JSON.
        // On any exception, or a null path, the original path is kept and size_f/16 is applied as
        // a scale factor instead.
        try {

            File file = new File(jsonPath);
            String fileStr = FileUtil.readFile(file);
            JSONObject json = new JSONObject(fileStr);

            json.put("SubtitleHeight", (int)size_f);

            fileStr = json.toString();

            newJsonPath = FlowLogToFile.saveTailCenterTextSize(MediaApplication.getAppContext(),fileStr);

            if (newJsonPath!=null){
                hasFind_self = true;
                jsonPath = newJsonPath;
            }
        } catch (Exception e) {
            Logger2.i("qrs02","190918t-Fragment_Edit-addEditTail_sticker_center-Exception");
            e.printStackTrace();
        }
        SubtitleSticker titleSticker = new SubtitleSticker();
        titleSticker.setEditType(SubtitleEditTypeEnum.SUBTITLE.getName());
        String text = "@" + AssetUtils.getString2(R.string.main_app_name);
        titleSticker.setText(AssetUtils.getString2(R.string.tail_text_hint));

        titleSticker.mediaStyle = MediaStyle.tail;
        titleSticker.tail_pos = 2;

        titleSticker.setFontColor("#ffffff");
        // Scale is applied only when the size could not be written into the JSON, so it is never
        // applied twice. Example: size_f 20 gives a factor of 1.25.
        if (!hasFind_self){
            titleSticker.setScaleFactor(size_f/16);
        }

        titleSticker.setTextJsonPropertyPath(jsonPath);
        titleSticker.setFontTypefacePath("");

        // The tail shows from the end of the content until 3000 past it. Example: duration 10000
        // gives the range 10000 to 13000.
        titleSticker.setRange(duration, duration + 3000);
        titleSticker.createView(false);

        titleSticker.setTranslateX(0);
        titleSticker.setTranslateY(centerY);

        subtitleView.addStickerView(titleSticker);
        StickerController.getInstance().addSticker(titleSticker, true,true);
        Logger2.i("qrs02","190918t-Fragment_Edit-addEditTail_sticker_center-"+"size_f->"+size_f+"-size_self->"+hasFind_self+"-jsonPath->"+jsonPath);

        // Cleared first so it stays null whenever the hint block below does not run.
        pendingSpeed = null;
        // Runs when the tail hint has not been shown yet, or whenever
        // ImageUtils.isYuvLibAvailable() is true. The shown flag is set before the position is
        // worked out.
        if (!AppConfig.isTailHintShown() || ImageUtils.isYuvLibAvailable()){
            AppConfig.setTailHintShown(MediaApplication.getAppContext());
            //计算实际高度
            Paint paint = new Paint();
            paint.setTextSize(Tools.dp2px(MediaApplication.getAppContext(),16f)*size_f/16);

            Tools.getFontMetrics(paint);

            int editViewButtonHeight = subtitleView.getHeight()/2;
            int halfHeight = subtitleView.getHeight()/2;
            // 提示位置：字幕贴纸顶部，相对于整个编辑区域
            float hintTop = centerY + subtitleView.getHeight()/2 - sizeW/2 - 4;

            int[] editBoxLayout=new int[2];
            editRootLayout.getLocationOnScreen(editBoxLayout);
            int[] preBackLayout=new int[2];
            subtitleView.getLocationOnScreen(preBackLayout);

            // Moves hintTop from subtitleView coordinates into editRootLayout coordinates by
            // adding the on-screen gap between their top edges.
            pendingSpeed = hintTop + (preBackLayout[1]-editBoxLayout[1]);
        }
    }

    private void initTitleBar(View editRootLayout) {
        drawerImage = editRootLayout.findViewById(R.id.canvas_top);
        drawerImage.setBackground(Tools.createRoundDrawable(0xFF333333, cornerRadius, strokeWidth, 0x1affffff));
        drawerImage.setOnClickListener(new CanvasClickListener(this));
        drawerImage.setVisibility(photoMode ? View.GONE : View.VISIBLE);

        listenTextView.setOnClickListener(new EditorSaveClickListener(EditFragment.this));
        listenTextView.setOnVisibilityListener(new VisibilityListener(EditFragment.this));

        nextStepText.setOnClickListener(new ExportClickListener(EditFragment.this));

        RelativeLayout titleEdit = editRootLayout.findViewById(R.id.title_edit);
        titleBar = new NavTitleEditBarListener(EditFragment.this, titleEdit, (RelativeLayout) editRootLayout);
        titleBar.setLeftText(AssetUtils.getString2(R.string.save_draft));
        titleBar.showLeftView();
        titleBar.setRightBackground(R.drawable.bg_up);
        // setCompoundDrawables draws nothing unless bounds are set, so the arrow gets explicit
        // 10x24 dp bounds. In Persian it goes on the right; otherwise the back icon goes on the
        // left.
        if (LanguageUtil.isPersian()) {
            Drawable drawable = Tools.getDrawable(getContext(), R.drawable.arrow_right);
            drawable.setBounds(0, 0, ScreenUtils.dp2pxApp(10), ScreenUtils.dp2pxApp(24));
            listenTextView.setCompoundDrawables(null, null, drawable, null);

        } else {
            listenTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_draft_back, 0, 0, 0);
        }
        listenTextView.setText("");
        listenTextView.setVisibility(View.VISIBLE);

    }

    /**
     * @param audioBean 要添加到map的音频
     */
    private void addAudioToMap(BaseAudioBean audioBean) {
        if (audioBeanMap != null) {
            // Beans are grouped by subtitle id; the first bean for an id creates its list, and
            // later ones are appended in arrival order.
            if (!audioBeanMap.containsKey(audioBean.getSubtitleId())) {
                ArrayList<BaseAudioBean> audioBeans = new ArrayList<>();
                audioBeans.add(audioBean);
                audioBeanMap.put(audioBean.getSubtitleId(), audioBeans);
            } else {
                ArrayList<BaseAudioBean> audioBeans = audioBeanMap.get(audioBean.getSubtitleId());
                if (audioBeans != null) {
                    audioBeans.add(audioBean);
                }
            }
        }
    }

    public void setToolbarVisible(boolean visible) {
        // Hiding the toolbar restores the whole title bar and shows the surface. Showing it makes
        // the surface INVISIBLE, which keeps its layout space, and removes the menu bar with GONE.
        if (!visible) {
            surfaceContainer.setVisibility(View.VISIBLE);
            titleBar.setLeftText(AssetUtils.getString2(R.string.save_draft));
            titleBar.showLeftView();
            titleBar.showPackagingButton(AssetUtils.getString2(R.string.next_step));
            titleBar.showRightView();
            titleBar.resetTitle();
            if (LanguageUtil.isPersian()) {
                Drawable drawable = Tools.getDrawable(getContext(), R.drawable.arrow_right);
                drawable.setBounds(0, 0, ScreenUtils.dp2pxApp(10), ScreenUtils.dp2pxApp(24));
                listenTextView.setCompoundDrawables(null, null, drawable, null);

            } else {
                listenTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_draft_back, 0, 0, 0);
            }
            listenTextView.setText("");
            listenTextView.setVisibility(View.VISIBLE);
            nextStepText.setVisibility(View.VISIBLE);
            canvasIcon.setVisibility(photoMode ? View.GONE : View.VISIBLE);
            nextStepText.setEnabled(true);
        } else {
            surfaceContainer.setVisibility(View.INVISIBLE);
        }
        editMenuBar.setVisibility(visible ? View.GONE : View.VISIBLE);
        setEditBarEnable();
    }

    @Override
    public void onCopy(int clipIndex) {
        Logger2.i("Dana", "onCopy " + clipIndex, new Object[0]);
    }

    public void setQualityValues(int width, int height, int resId) {
        // Only the fifth entry (index 4) is overwritten, so at least five items are needed.
        // Selection 4 is then saved to preferences.
        if (qualityItems != null && qualityItems.size() > 4) {
            qualityItems.get(4).setWidth(width);
            qualityItems.get(4).setHeight(height);
            qualityItems.get(4).setPosition(resId);
            PrefHelper.putValue(getContext(), "KEY_CURRENT_QUALITY_SELECT", 4);
        }
    }

    long currentPosition = -1;

    public void setCurrentPosition(long position) {
        currentPosition = position;
    }

}
