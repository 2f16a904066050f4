/*
 * Lets the user pick which fixed-length window of a source video a template clip plays, and how
 * that clip's first frame is scaled and placed in its slot. setData must run before the view is
 * created: it records the clip, where it starts on the timeline and how long the window is, and
 * builds the thumbnail strip entry. onViewCreated then wires up the scroll strip, the shared
 * preview player and the zoomable frame image. When the strip stops scrolling, the scroll offset
 * becomes a new crop that is sent to the editor, and the frame at the new start is reloaded.
 * Pinch, fit and fill actions all end in dealScaleSure, which turns the image matrix into centre
 * and scale fractions stored on the data unit and the media data.
 */
package com.media.editor.view.frameslide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.debug.ThreadGuard;

import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TimeFormatter;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.template.TemplateData;
import com.media.editor.video.template.TemplateScaleMoveDataUnit;
import com.media.editor.video.template.TemplateScaleMoveFragment;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.video.template.photoview.PhotoViewAttacher;
import com.media.editor.video.template.photoview.ScaleOutFrame;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.TouchListener;
import com.media.editor.widget.SlowScrollView;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.Scene;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.Schedule;

import java.util.TreeMap;

/**
 * The three touch callbacks are empty; the ones that act are onPositionChanged and
 * onScrollStateChanged from the scroll panel, and OnKeyUp.
 */
public class TemplateTimeSelectFragment extends Fragment implements TouchListener, SlowScrollView.ScrollStateListener, KeyEventHandler {

    /**
     * Tag passed to the editor checkpoint each time the preview is set up.
     */
    private static final String TAG = "sa";
    /*used to sync play state*/
    static PlayerLayoutControler.PLAY_STATE lastPlayState = PlayerLayoutControler.PLAY_STATE.IDLE;
    /**
     * Built by setData and handed to the slide view as its only frame entry, under key 0.
     */
    ClipInfo clipInfo;
    /*currently edit media data*/
    MediaData mediaData;
    /**
     * Scale and centre fractions for the frame; a fresh unit is created with each loaded bitmap
     * and rewritten by dealScaleSure and the limit routines.
     */
    TemplateScaleMoveDataUnit dataUnit;
    TemplateData templateData;

    /**
     * Position of this clip in the editor's clip list; used for the timeline start, the volume
     * lookup and every cropClip call.
     */
    int clipIndex;
    /**
     * Main-thread handler used to delay dealScaleSure after a gesture finishes.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /*time base*/
    long baseTime;
    /**
     * Crop start taken from setData; dealBack crops the clip to this start plus the window length.
     */
    private long beginTime = 0;
    ImageView editImage;
    private Bitmap sourceBitmap;
    private ImageView frontImage;
    private float rotation;
    /**
     * Matrix scale at which the whole bitmap fits inside the edit image; dealScaleSure divides by
     * it, so a fitted picture reports scale 1.
     */
    private float fitScale;
    /**
     * Matrix scale at which the bitmap covers the edit image on both axes, cutting off the longer
     * side.
     */
    private float cutScale;
    private Context context;
    private boolean editable = true;
    /**
     * Width-to-height ratio of the slot; the draft path in setBitmapData replaces it with the
     * ratio of its limit rectangle.
     */
    private float aspectRatio = AlbumSelectUtils.widthRatio;
    /**
     * Length of the window to select, in the same milliseconds as the crop times; set by setData
     * and shown as the notice text.
     */
    private long duration;
    private PhotoViewAttacher attacher;
    private ViewGroup rootView;
    /**
     * Taken from the live clip when the editor has one at clipIndex; decides the initial state of
     * the mute box.
     */
    private int volume;
    private CheckBox closeAudioCheck;
    /**
     * Every setBitmapData call sets this to true, so dealScaleSure takes the centre limit branch
     * once a frame has loaded.
     */
    private boolean useCenterLimit = false;
    /*encapsulate a generic crop-range slide view*/
    TemplateTimeSelectSlideView slideView;
    /*container*/
    SlideHorizontalScrollView slidePanel;
    /**
     * Shares the slide view's data controller, so its time marks follow the same pixel-to-time
     * mapping.
     */
    NewTimeSlideView timeView;
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private ImageView scaleInButton;
    private ImageView scaleOutButton;
    private ScaleOutFrame scaleOutFrame;
    RelativeLayout previewLayout;
    private PlayerLayoutControler playerLayout;
    ImageView playControl;
    private TextView titleView;
    private TemplateScaleMoveFragment.ShadowView shadowView;
    boolean unusedFlag;
    /**
     * Read only in dealScaleSure, and there it matters only while useCenterLimit is false.
     */
    boolean useRectLimit = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.template_time_select_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the temporary preview listener that bindPreviewListener registered in
        // onViewCreated.
        PlayerLayoutControler.getInstance().removePreviewListenerTmp();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.i("wjw02", "TemplateScaleMoveFragment-onHiddenChanged-hidden->" + hidden);
        // Showing again reattaches the shared player view; hiding pauses the player and removes
        // its view from this layout.
        if (!hidden) {
            setupPreview();
        } else {
            playerLayout.pause();
            previewLayout.removeAllViews();
            playerLayout.gonePlayControlLayout();
        }
    }

    @Override
    public void onPause() {
        Logger2.i("wjw02", "TemplateScaleMoveFragment-onPause->");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger2.i("wjw02", "TemplateScaleMoveFragment-onResume->");
        super.onResume();
        // Runs on every resume, including the first one after onViewCreated.
        setupPreview();
    }

    @Override
    public void onStop() {
        Logger2.i("wjw02", "TemplateScaleMoveFragment-onStop->");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = (ViewGroup) view;
        rootView.setOnClickListener(new EmptyClickListener(this));
        context = view.getContext();
        titleView = rootView.findViewById(R.id.edit_tvTitle);
        titleView.setText(AssetUtils.getString(R.string.choose_video_duration));

        // duration already holds the window length here only if setData ran before the view was
        // created.
        String durationText = TimeFormatter.formatHourMinSec(duration);
        TextView textView = rootView.findViewById(R.id.notice_title_tv);
        textView.setText(durationText);

        rootView.findViewById(R.id.edit_ivCancel).setOnClickListener(new BackClickListener(this));

        rootView.findViewById(R.id.edit_ivConfirm).setOnClickListener(new CropClickListener(this));

        rootView.findViewById(R.id.scale_manual).setOnClickListener(new ActionClickListener(this));

        RelativeLayout rl_pre_layout_out = rootView.findViewById(R.id.rl_pre_layout_out);
        // Pushes the preview container down below the status bar.
        RelativeLayout.LayoutParams relativeLayout_params = (RelativeLayout.LayoutParams) rl_pre_layout_out.getLayoutParams();
        relativeLayout_params.topMargin = ScreenUtils.getStatusBarHeight(getContext());

        closeAudioCheck = view.findViewById(R.id.cb_close_audio);
        // The listener is attached before setChecked, so the initial state change also reaches it.
        checkedListener = new VolumeToggleListener(this);
        closeAudioCheck.setOnCheckedChangeListener(checkedListener);

        // A volume of zero or less starts with the mute box checked.
        if (volume > 0) {
            closeAudioCheck.setChecked(false);
        } else {
            closeAudioCheck.setChecked(true);
        }
        previewLayout = view.findViewById(R.id.rl_pre_layout);
        // previewLayout must be found before this call, because setupPreview adds the player view
        // into it.
        setupPreview();
        slidePanel = view.findViewById(R.id.slidepanel);
        slideView = view.findViewById(R.id.slideview);
        slideView.setSlideFrame(this);
        timeView = view.findViewById(R.id.timeview);
        timeView.setDataController(slideView.getDataController());
        timeView.setSimpleMode(true);
        // The panel reports scroll state to this fragment and forwards touches to the slide view,
        // this fragment and the time view, in that order.
        slidePanel.setScrollViewStateChange(this);
        slidePanel.addTouchListener(slideView);
        slidePanel.addTouchListener(this);
        slidePanel.addTouchListener(timeView);

        /*预览相关ui*/
        playControl = view.findViewById(R.id.player_control);
        playControl.setOnClickListener(new SecondActionClickListener(this));
        slidePanel.getViewTreeObserver().addOnGlobalLayoutListener(new TimelineLayoutListener(this));

        bindPreviewListener();

        // scrollTo only reports a change when the offset differs, so stepping to 1 and back to 0
        // makes the panel report position 0 even when it already sat there.
        slidePanel.scrollTo(1, 0);
        slidePanel.scrollTo(0, 0);

        // Starts the preview at this clip's first frame on the player timeline.
        PlayerLayoutControler.getInstance().seekTo(baseTime);

        scaleInButton = view.findViewById(R.id.scale_in);
        scaleInButton.setOnClickListener(new FitClickListener(this));
        scaleOutButton = view.findViewById(R.id.scale_out);

        scaleOutButton.setOnClickListener(new DealScaleCutClickListener(this));
        // Needs mediaData from setData; the bitmap it stores is shown by the edit image found
        // below.
        loadFrameBitmap();

        editImage = rootView.findViewById(R.id.edit_pic);
        frontImage = rootView.findViewById(R.id.front_pic);
        // sourceBitmap was set by loadFrameBitmap just above; on a first load it is still null if
        // the frame could not be read.
        editImage.setImageBitmap(sourceBitmap);

        scaleOutFrame = rootView.findViewById(R.id.edit_out);

        TemplateScaleMoveFragment.PreImageOutFrame edit_parent = rootView.findViewById(R.id.edit_parent);

        // aspectRatio here is the value left by setBitmapData during loadFrameBitmap, so this call
        // must stay after the frame load.
        scaleOutFrame.setImagePer(frontImage, edit_parent, aspectRatio);

        shadowView = rootView.findViewById(R.id.shadow_view);
        shadowView.setTargetView(frontImage);
        // The attacher drives the edit image's zoom, limited to the range 1 to 10.
        attacher = new PhotoViewAttacher(editImage, null);
        attacher.setMaximumScale(10.0f);
        attacher.setMinimumScale(1.0f);

        editImage.getViewTreeObserver().addOnGlobalLayoutListener(new InitialLayoutListener(this));

        // After a gesture ends, waits 200 ms on the main thread before reading the image matrix
        // into the data unit.
        attacher.setOnFinishListener(() -> handler.postDelayed(() -> dealScaleSure(), 200));

        // A non-editable clip keeps only time selection: the scale buttons and hint are hidden and
        // frame touches are turned off. For type 0 media the overlay and front image are also
        // hidden, behind a black frame.
        if (!editable) {
            scaleOutButton.setVisibility(View.GONE);
            scaleInButton.setVisibility(View.GONE);
            view.findViewById(R.id.scale_hint).setVisibility(View.GONE);
            scaleOutFrame.setTouchEventNoAble();
            if (mediaData.type == 0) {
                shadowView.setVisibility(View.GONE);
                scaleOutFrame.setBackgroundColor(Color.BLACK);
                frontImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the frame at the current crop start and hands it, with the stream's direction value,
     * to setBitmapData. getFrameAtTime takes microseconds, so the millisecond crop start is
     * multiplied by 1000: 2500 ms becomes 2500000. Any retriever error leaves bitmap null, which
     * only raises a toast, so sourceBitmap keeps the previous frame.
     */
    final void loadFrameBitmap() {
        Bitmap bitmap = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(mediaData.path);
            bitmap = mmr.getFrameAtTime(mediaData.beginCropTime * 1000);
        } catch (Exception e) {

        } finally {
            // release runs in finally, so the retriever is freed on failure too; its own errors
            // are swallowed.
            try {
                mmr.release();
            } catch (Exception e) {

            }
        }
        QhMediaInfo qhMediaInfo = new QhMediaInfo(mediaData.path);
        if (bitmap != null) {
            setBitmapData(bitmap, qhMediaInfo.getDirect());
        } else {
            ToastUtils.showToast(AssetUtils.getString(R.string.frame_gain_fail));
        }
    }

    /**
     * Must be called before the fragment's view exists for duration, volume and editable to reach
     * onViewCreated. A null mediaData leaves every field untouched. The clip info spans the whole
     * source, from 0 to originalDuration, with the crop range inside it.
     */
    public void setData(MediaData mediaData, long duration, int clipIndex, TemplateData templateData, boolean editable) {

        if (mediaData == null) {
            return;
        }
        this.templateData = templateData;
        this.editable = editable;
        this.clipIndex = clipIndex;
        //calculate the begin time of this clip
        baseTime = editor_context.getInstance().getDurationUpTo(clipIndex);
        // The clip at this index, when the editor has one, supplies the volume; otherwise the
        // media data's own volume is used. baseTime above is the clip's start on the player
        // timeline, read by checkPlayEnd and onViewCreated.
        MediaData intersected = editor_context.getInstance().getClipAt(clipIndex);

        this.duration = duration;
        this.mediaData = mediaData;
        if (intersected != null) {
            this.volume = intersected.volume;
        } else {
            this.volume = mediaData.volume;
        }
        // Display size and frame size both start as the source frame size; the display size is
        // shrunk to a thumbnail further down.
        ClipInfo clipInfo = new ClipInfo();
        clipInfo.locked = false;
        clipInfo.isImage = false;
        clipInfo.height = mediaData.frame_height;
        clipInfo.width = mediaData.frame_width;
        clipInfo.frameHeight = clipInfo.height;
        clipInfo.frameWidth = clipInfo.width;
        clipInfo.startTime = 0;
        // endTime and duration are both the full original length, so the slide view can scroll
        // across the whole source.
        clipInfo.endTime = mediaData.originalDuration;
        clipInfo.trimTime = clipInfo.startTime;
        clipInfo.duration = clipInfo.endTime;
        // The same begin time is also kept in the beginTime field for dealBack.
        clipInfo.cropStartTime = mediaData.beginTime;
        clipInfo.cropEndTime = mediaData.endTime;
        clipInfo.audioPath = clipInfo.title = mediaData.path;
        clipInfo.speed = mediaData.dbSpeed;
        beginTime = mediaData.beginTime;

        // Refreshes the player's right-hand time label with the total length, only when the source
        // has some length; a null getInstanceSimple result is skipped.
        if (clipInfo.endTime - clipInfo.startTime > 0) {
            PlayerLayoutControler ple = PlayerLayoutControler.getInstanceSimple();
            if (ple != null) {
                ple.setRightTime(((int) ple.getDuration()));
            }

        }

        if (mediaData.dbSpeed != 1.0) {
            // At a speed other than 1.0, the crop end is measured in source time: timeline length
            // times speed. Example: cropStartTime 1000, duratioin 4000, dbSpeed 2.0 gives
            // cropEndTime 9000.
            clipInfo.cropEndTime = (long) (clipInfo.cropStartTime + mediaData.duratioin * mediaData.dbSpeed);
        }

        //calculate bitmap scales
        int width = 175;
        int height = 250;
        // Thumbnails are 250 high with the width kept in proportion, computed in integers: a 1920
        // by 1080 frame gives 1920 * 250 / 1080 = 444. A zero height falls back to a 175 by 175
        // square.
        if (clipInfo.height != 0) {
            width = clipInfo.width * height / clipInfo.height;
        } else {
            height = 175;
        }
        clipInfo.width = width;
        clipInfo.height = height;

        // loadBitmap receives the local clipInfo, which is assigned to the field on the next line.
        ImageLoader.loadBitmap(context, clipInfo.title, new ClipBitmapListener(this, clipInfo));
        this.clipInfo = clipInfo;
        TreeMap<Integer, ClipInfo> data = new TreeMap<>();
        data.put(0, this.clipInfo);
        // The frame map reaches the slide view only when that view already exists.
        if (slideView != null) {
            slideView.setFrames(data);
            slideView.syncSlidePosition();
            slideView.invalidate();
        }
    }

    /**
     * Stores the new frame with a fresh data unit for it. On the draft path it also converts the
     * saved placement into fractions of the limit rectangle.
     */
    private void setBitmapData(Bitmap bitmap, int direct) {
        this.sourceBitmap = bitmap;
        dataUnit = new TemplateScaleMoveDataUnit(mediaData);

        useCenterLimit = true;

        // Draft path: builds a limit rectangle centred in a reference space heightRatio wide and
        // scaleRatio high, sized by limitClipPerWidth and limitClipPerHeight. The slot ratio
        // becomes that rectangle's ratio. For a reference 1000 wide and limitClipPerWidth 0.5, the
        // rectangle runs from 250 to 750.
        if (TemplateFromDraftHelper.DraftToTemplateMark && mediaData != null) {
            Logger2.i("211126p-TemplateScaleMoveFragment-setData--2->");
            useCenterLimit = true;
            MediaData curMediaData = mediaData;
            RectF editRectF = new RectF(0, 0, 0, 0);
            float positionLimitWidth = curMediaData.limitClipPerWidth * AlbumSelectUtils.heightRatio;
            float positionLimitHeight = curMediaData.limitClipPerHeight * AlbumSelectUtils.scaleRatio;
            editRectF.left = (AlbumSelectUtils.heightRatio - positionLimitWidth) / 2;
            editRectF.top = (AlbumSelectUtils.scaleRatio - positionLimitHeight) / 2;
            editRectF.right = editRectF.left + positionLimitWidth;
            editRectF.bottom = editRectF.top + positionLimitHeight;
            aspectRatio = editRectF.width() / editRectF.height();

            Logger2.i("wjw02", "211117p-TemplateScaleMoveFragment-setData-mMediaData.centreX_Per->" + curMediaData.centreX_Per + "-mMediaData.centreY_Per->" + curMediaData.centreY_Per + "-mMediaData.scale_w->" + curMediaData.scale_w);
            //根据中心点位置 宽高 确定显示位置 比例 以及左右剪切
            float real_x = curMediaData.centreX_Per * AlbumSelectUtils.heightRatio;
            // Converts the saved centre and clip size to reference units. Continuing the example,
            // centreX_Per 0.6 puts real_x at 600, which becomes (600 - 250) / 500 = 0.7 of the
            // limit rectangle.
            float real_y = curMediaData.centreY_Per * AlbumSelectUtils.scaleRatio;

            float real_clip_width = curMediaData.transform_clip_width_origin * AlbumSelectUtils.heightRatio;
            float real_clip_height = curMediaData.transform_clip_height_origin * AlbumSelectUtils.scaleRatio;

            float rect_width_high_per = real_clip_width / real_clip_height;
            float edit_width_high_per = editRectF.width() / editRectF.height();

            if (dataUnit != null) {
                dataUnit.centreX_Per = (real_x - editRectF.left) / editRectF.width();
                dataUnit.centreY_Per = (real_y - editRectF.top) / editRectF.height();
                // The scale follows the relatively longer side: a clip wider in ratio than the
                // limit rectangle scales by width, otherwise by height.
                if (rect_width_high_per > edit_width_high_per) {
                    dataUnit.scale_w = dataUnit.scale_h = (real_clip_width / editRectF.width());
                } else {
                    dataUnit.scale_w = dataUnit.scale_h = (real_clip_height / editRectF.height());
                }
            }
            Logger2.i("211126p-TemplateScaleMoveFragment-setData-2-curMediaData.centreX_Per->" + curMediaData.centreX_Per + "- curMediaData.centreY_Per->" + curMediaData.centreY_Per + "- curMediaData.scale_w->" + curMediaData.scale_w + "- curMediaData.scale_h->" + curMediaData.scale_h + "- curMediaData.scale_type->" + curMediaData.scale_type);
        } else {

            Logger2.i("211126p-TemplateScaleMoveFragment-setData--3->");
        }
        this.rotation = direct;
        //deal rotation
        this.rotation = rotation % 360f;
        this.rotation += 360f;
        this.rotation = rotation % 360f;
        if (rotation != 0f && rotation != 90f) {
            int compare = this.rotation > 180f ? 1 : (this.rotation == 180f ? 0 : -1);
        }
        this.rotation = 0f;
    }

    /**
     * Swaps the play button icon to match the player state. While playing, the crop frame is
     * hidden, and so is the shadow for editable type 0 media.
     */
    final void updatePlayIcon() {

        if (PlayerLayoutControler.getInstance().isPlaying()) {
            playControl.setImageResource(R.drawable.inflexion_pause);
            if (editable && mediaData.type == 0) {
                shadowView.setVisibility(View.INVISIBLE);
            }
            scaleOutFrame.setVisibility(View.INVISIBLE);
        } else {
            playControl.setImageResource(R.drawable.inflexion_play);
            if (editable && mediaData.type == 0) {
                shadowView.setVisibility(View.VISIBLE);
            }
            scaleOutFrame.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Pauses playback 125 ms before this clip's end on the timeline. With baseTime 3000 and a real
     * duration of 5000, playback pauses once cur reaches 7875.
     */
    final void checkPlayEnd(long cur) {
        if (PlayerLayoutControler.getInstance().isPlaying() && cur >= baseTime + mediaData.getRealDuration() - 125) {
            PlayerLayoutControler.getInstance().pause();
        }
    }

    final void onSeekProgress(long cur) {
    }

    /**
     * A playing preview goes through dealStartPause; a stopped one through dealStartPlay.
     */
    final void togglePlay() {
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
        } else {
            startPlayback();
        }
    }

    /**
     * Sizes the slide view to the content width plus frameWidth * 2 / boundDivisor, and never
     * narrower than the scroll panel's measured width.
     */
    public void updateSlideWidth(int newWidth) {
        ViewGroup.LayoutParams param = slideView.getLayoutParams();
        param.width = newWidth + TemplateTimeSelectSlideView.frameWidth * 2 / CutMusicSlideView.boundDivisor;

        param.width = Math.max(param.width, slidePanel.getMeasuredWidth());
        if (slideView != null) {
            slideView.requestLayout();
        }
        if (timeView != null) {
            timeView.requestLayout();
        }
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Any key release runs dealBack, and the event is still reported as unhandled.
     */
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        dealBack();
        return false;
    }

    /**
     * Shows the wait dialog and crops the clip to the begin time and window length recorded in
     * setData. It then syncs the playlists and hands this fragment to the router while it is still
     * attached to an activity.
     */
    public void dealBack() {

        beginWait();

        EditorController.getInstance().cropClip(clipIndex, beginTime, beginTime + duration);
        editor_context.getInstance().syncPlaylists(new ClipUpdateCallback(this));

        if (getActivity() != null) {
            FragmentRouter.addFragment(this);
        }
    }

    /**
     * Moves the shared player view into this screen's preview layout and resets it: full length as
     * the right label, progress 0, no current clip index, subtitle views hidden and not editable.
     * It then switches the editor manager to the EXPORT scene.
     */
    private void setupPreview() {
        ThreadGuard.checkThread();
        playerLayout = PlayerLayoutControler.getInstance();

        previewLayout.addView(playerLayout.getView());
        playerLayout.setRightTime(((int) playerLayout.getDuration()));
        playerLayout.setSeekBarProgress(0);
        playerLayout.setCurrentPlayIndex(-1);
        playerLayout.getRecordAiSubtitleImageView().setVisibility(View.GONE);
        playerLayout.getRecordAiSubtitleView().setVisibility(View.GONE);
        playerLayout.gonePlayControlLayout();
        playerLayout.setSubtitleViewEditable(false);
        editor_context.getInstance().checkPoint(TAG, "ENTER EXPORT");
        EditorManager.getInstance().setScene(Scene.EXPORT);
    }

    private void startPlayback() {
        PlayerLayoutControler.getInstance().dealStartPlay();
    }

    private void beginWait() {
        ThreadGuard.checkThread();
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
    }

    /**
     * Converts the image matrix into placement fractions. scale_per is the matrix scale over
     * fitScale, and the centre is the translated picture's midpoint over the view size. Example:
     * view 300 wide, bitmap 1920 wide, fitScale 0.15625, matrix scale 0.3125 and x translation
     * -150 give scale_per 2, a picture 600 wide and a centre of (-150 + 300) / 300 = 0.5.
     */
    private void dealScaleSure() {
        Logger2.i("kcc", "dealScaleSure");
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }
        float[] p_matrix = new float[9];
        editImage.getImageMatrix().getValues(p_matrix);
        float per_now = p_matrix[Matrix.MSCALE_X];
        float per_now_x = p_matrix[Matrix.MTRANS_X];
        float per_now_y = p_matrix[Matrix.MTRANS_Y];

        Logger2.i("kcc", "dealScaleCut dealScaleSure scale: " + per_now);
        float scale_per = (per_now / fitScale);
        Logger2.i("kcc", "dealScaleCut dealScaleSure scale_per: " + scale_per);
        float per_real = per_now * sourceBitmap.getWidth();
        float per_h_real = per_now * sourceBitmap.getHeight();
        float x_per = (per_now_x + per_real / 2) / editImage.getWidth();
        float y_per = (per_now_y + per_h_real / 2) / editImage.getHeight();
        Logger2.i("211126p-TemplateScaleMoveFragment-dealSure-centre_x_per->" + x_per + "-centre_y_per->" + y_per + "-x->" + per_now_x + "-y->" + per_now_y);

        if (dataUnit != null) {
            dataUnit.scale_h = scale_per;
            dataUnit.scale_w = scale_per;
            dataUnit.centreX_Per = x_per;
            dataUnit.centreY_Per = y_per;
        }
        // Both limit routines take the view as the slot and the picture's on-screen rectangle as
        // the shape.
        if (useCenterLimit) {
            RectF editRectF = new RectF(0, 0, editImage.getWidth(), editImage.getHeight());
            RectF bitmapRectF = new RectF(per_now_x, per_now_y, per_real + per_now_x, per_h_real + per_now_y);

            sureCenterLimitRectShape(dataUnit, editRectF, bitmapRectF);
        } else {
            if (useRectLimit) {
                RectF editRectF = new RectF(0, 0, editImage.getWidth(), editImage.getHeight());
                RectF bitmapRectF = new RectF(per_now_x, per_now_y, per_real + per_now_x, per_h_real + per_now_y);

                sureLimitRectShape(dataUnit, editRectF, bitmapRectF);
            }
        }

        try {
            Logger2.i("wjw02", "TemplateScaleMoveFragment-dealSureLeave-curMediaData.centreX_Per->" + dataUnit.centreX_Per +
                    "-curMediaData.centreY_Per->" + dataUnit.centreY_Per +
                    "-scale_per->" + scale_per
            );
        } catch (Exception pex) {
            pex.printStackTrace();
        }
        // The wait dialog opens first; then the three callbacks run in order on the current, the
        // QME task and the UI schedules, and resolve(null) starts the chain.
        beginWait();
        ((DeferredTask) Promise.start(Schedule.CURRENT, new SetDataCallback(this)).then(Schedule.QME_TASK, new RefreshCallback(this)).done(Schedule.UI, new WaitEndCallback(this))).resolve(null);
    }

    /**
     * Turns the slide view's scroll offset into a crop start and writes a window of duration
     * length from it into the media data. The play button is disabled before the speed-adjusted
     * crop is sent to the editor and the playlists are synced.
     */
    private void applyCrop() {
        long position = slideView.getDataController().pixelsToTime(slideView.scrollX);

        mediaData.beginCropTime = position;
        mediaData.endCropTime = position + duration;

        PlayerLayoutControler plc = PlayerLayoutControler.getInstance();
        if (plc != null) {
            plc.setRightTime(((int) plc.getDuration()));
        }

        playControl.setEnabled(false);

        long newBeginTime = position;
        long newEndTime = newBeginTime + duration;

        // With a speed other than 1, the start is divided by the speed, and a window that would
        // run past the source is moved back. Example: position 8000, speed 2, duration 3000 and
        // originalDuration 12000 give 4000 to 7000. Since 7000 * 2 = 14000 is past 12000, the
        // window becomes 3000 to 6000. A start below 0 is clamped to 0.
        if (mediaData.dbSpeed != 1.0) {
            newBeginTime = (long) (position / mediaData.dbSpeed);
            newEndTime = newBeginTime + duration;

            if (newEndTime * mediaData.dbSpeed > mediaData.originalDuration) {
                newEndTime = (long) (mediaData.originalDuration / mediaData.dbSpeed);
                newBeginTime = newEndTime - duration;
            }
            if (newBeginTime < 0) {
                newBeginTime = 0;
            }
        }

        EditorController.getInstance().cropClip(clipIndex, newBeginTime, newEndTime);

        editor_context.getInstance().syncPlaylists(new ClipUpdateEnableCallback(this));
    }

    /**
     * Acts only when the player state differs from the static lastPlayState, which all instances
     * share; the refresh is posted to the main looper.
     */
    public void onPlayStateChanged() {
        if (lastPlayState != PlayerLayoutControler.getInstance().getCurState()) {
            lastPlayState = PlayerLayoutControler.getInstance().getCurState();
            new Handler(Looper.getMainLooper()).post(new RefreshRunnable(this));
        }
    }

    /**
     * Registered as the player's temporary preview listener; onDestroy removes it.
     */
    public void bindPreviewListener() {
        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(new PreviewListener(this));
    }

    /**
     * Writes the clip geometry into the unit's media data, then copies centre and scale into the
     * unit. rectLimitF is the visible slot and centreRectF the picture's rectangle in the same
     * pixels. The full canvas is the slot divided by limitClipPerWidth and limitClipPerHeight,
     * centred on it. Each picture edge lying within the slot's span is kept, otherwise the slot's
     * edge is used; the result, limitF, is the visible part. A null media data returns without
     * changes.
     */
    public static void sureCenterLimitRectShape(TemplateScaleMoveDataUnit curDataUnit, RectF rectLimitF, RectF centreRectF) {
        MediaData curMediaData = curDataUnit.mediaData;
        if (curMediaData == null) {
            return;
        }
        // The 0, 0, 1, 1 start is overwritten below. Example: a slot 400 wide with
        // limitClipPerWidth 0.5 gives a canvas 800 wide with its left edge at -200.
        RectF editRectF = new RectF(0, 0, 1, 1);
        float positionLimitWidth = rectLimitF.width() / curMediaData.limitClipPerWidth;
        float positionLimitHeight = rectLimitF.height() / curMediaData.limitClipPerHeight;
        editRectF.left = -(positionLimitWidth - rectLimitF.width()) / 2;
        editRectF.top = -(positionLimitHeight - rectLimitF.height()) / 2;
        editRectF.right = editRectF.left + positionLimitWidth;
        editRectF.bottom = editRectF.top + positionLimitHeight;

        RectF limitF = new RectF();

        if (centreRectF.left >= rectLimitF.left && centreRectF.left <= rectLimitF.right) {
            limitF.left = centreRectF.left;
        } else {
            limitF.left = rectLimitF.left;
        }
        if (centreRectF.top >= rectLimitF.top && centreRectF.top <= rectLimitF.bottom) {
            limitF.top = centreRectF.top;
        } else {
            limitF.top = rectLimitF.top;
        }

        if (centreRectF.right <= rectLimitF.right && centreRectF.right >= rectLimitF.left) {
            limitF.right = centreRectF.right;
        } else {
            limitF.right = rectLimitF.right;
        }
        if (centreRectF.bottom <= rectLimitF.bottom && centreRectF.bottom >= rectLimitF.top) {
            limitF.bottom = centreRectF.bottom;
        } else {
            limitF.bottom = rectLimitF.bottom;
        }

        // Trims on each side, as fractions of the picture's own size. Continuing the example with
        // a picture from -100 to 300: the left edge is outside the slot, so limitF.left is 0; the
        // left trim is 100 / 400 = 0.25 and the right trim 0.
        float left = Math.abs(centreRectF.left - limitF.left);
        float top = Math.abs(centreRectF.top - limitF.top);
        float right = Math.abs(centreRectF.right - limitF.right);
        float bottom = Math.abs(centreRectF.bottom - limitF.bottom);
        curMediaData.transform_clip_left = left / centreRectF.width();
        curMediaData.transform_clip_right = right / centreRectF.width();

        curMediaData.transform_clip_top = top / centreRectF.height();
        curMediaData.transform_clip_bottom = bottom / centreRectF.height();

        curMediaData.transform_clip_width_origin = (centreRectF.width() / editRectF.width());
        curMediaData.transform_clip_height_origin = (centreRectF.height() / editRectF.height());

        curMediaData.clipWidth = limitF.width() / editRectF.width();
        curMediaData.clipHeight = limitF.height() / editRectF.height();

        // Corner points are canvas fractions: the visible part from 0 to 300 maps to (0 + 200) /
        // 800 = 0.25 and (300 + 200) / 800 = 0.625.
        curMediaData.clipPointLeftTop_x = (limitF.left - editRectF.left) / editRectF.width();
        curMediaData.clipPointLeftTop_y = (limitF.top - editRectF.top) / editRectF.height();

        curMediaData.clipPointRightTop_x = (limitF.right - editRectF.left) / editRectF.width();
        curMediaData.clipPointRightTop_y = curMediaData.clipPointLeftTop_y;

        curMediaData.clipPointLeftBottom_x = curMediaData.clipPointLeftTop_x;
        curMediaData.clipPointLeftBottom_y = (limitF.bottom - editRectF.top) / editRectF.height();

        curMediaData.clipPointRightBottom_x = curMediaData.clipPointRightTop_x;
        curMediaData.clipPointRightBottom_y = curMediaData.clipPointLeftBottom_y;

        curMediaData.transform_clip_center_x = (curMediaData.clipPointLeftTop_x + curMediaData.clipPointRightBottom_x) / 2;
        curMediaData.transform_clip_center_y = (curMediaData.clipPointLeftTop_y + curMediaData.clipPointRightBottom_y) / 2;

        float centreRectXLimit = centreRectF.left + (centreRectF.width() / 2);
        float centreRectYLimit = centreRectF.top + (centreRectF.height() / 2);

        // The picture's centre at 100 gives (100 + 200) / 800 = 0.375.
        curMediaData.centreX_Per = (centreRectXLimit - editRectF.left) / editRectF.width();
        curMediaData.centreY_Per = (centreRectYLimit - editRectF.top) / editRectF.height();

        float image_percentage_aspect_ratio = editRectF.width() / editRectF.height();
        float display_area_aspect_ratio = centreRectF.width() / centreRectF.height();

        // The scale follows the relatively longer side, measured against the canvas.
        if (display_area_aspect_ratio > image_percentage_aspect_ratio) {
            curMediaData.scale_w = curMediaData.scale_h = (centreRectF.width() / editRectF.width());
        } else {
            curMediaData.scale_w = curMediaData.scale_h = (centreRectF.height() / editRectF.height());
        }


        curDataUnit.centreX_Per = curMediaData.centreX_Per;
        curDataUnit.centreY_Per = curMediaData.centreY_Per;
        curDataUnit.scale_w = curDataUnit.scale_h = curMediaData.scale_w;


        Logger2.i("-211117p-MediaData-sureLimitRectShape-" +
                "mediaData.limitClipPerWidth->" + curMediaData.limitClipPerWidth +
                "-mediaData.limitClipPerHeight->" + curMediaData.limitClipPerHeight +
                "-mediaData.transform_clip_center_x->" + curMediaData.transform_clip_center_x +
                "-mediaData.transform_clip_center_y->" + curMediaData.transform_clip_center_y +
                "\n-mediaData.clipPointLeftTop_x->" + curMediaData.clipPointLeftTop_x +
                "-mediaData.clipPointLeftTop_y->" + curMediaData.clipPointLeftTop_y +
                "-mediaData.clipPointRightTop_x->" + curMediaData.clipPointRightTop_x +
                "-mediaData.clipPointRightTop_y->" + curMediaData.clipPointRightTop_y +
                "-mediaData.clipPointLeftBottom_x->" + curMediaData.clipPointLeftBottom_x +
                "-mediaData.clipPointLeftBottom_y->" + curMediaData.clipPointLeftBottom_y +
                "-mediaData.clipPointRightBottom_x->" + curMediaData.clipPointRightBottom_x +
                "-mediaData.clipPointRightBottom_y->" + curMediaData.clipPointRightBottom_y +
                "\n-mediaData.clipWidth->" + curMediaData.clipWidth +
                "-mediaData.clipHeight->" + curMediaData.clipHeight +
                "-mediaData.transform_clip_width_origin->" + curMediaData.transform_clip_width_origin +
                "-mediaData.transform_clip_height_origin->" + curMediaData.transform_clip_height_origin +
                "-mediaData.transform_clip_left->" + curMediaData.transform_clip_left +
                "\n-mediaData.transform_clip_right->" + curMediaData.transform_clip_right +
                "-mediaData.transform_clip_top->" + curMediaData.transform_clip_top +
                "-mediaData.transform_clip_bottom->" + curMediaData.transform_clip_bottom +
                "-mediaData.scale_w->" + curMediaData.scale_w +
                "-mediaData.centreX_Per->" + curMediaData.centreX_Per +
                "-mediaData.centreY_Per->" + curMediaData.centreY_Per
        );
    }

    /**
     * Same clipping as sureCenterLimitRectShape, but the canvas is placed by the sticker's limit
     * centre. Its size is the slot over clipWidth and clipHeight, shifted so the point at
     * limitCentreX and limitCentreY lands on the slot's centre. Example: slot 400 wide at 0,
     * clipWidth 0.5 and limitCentreX 0.25 give a canvas 800 wide with left edge 0 - (200 - 200) =
     * 0. Only the trims, origin size, centre and scale are written. Returns at once without media
     * data or sticker.
     */
    public static void sureLimitRectShape(TemplateScaleMoveDataUnit curDataUnit, RectF rectLimitF, RectF centreRectF) {
        MediaData curMediaData = curDataUnit.mediaData;
        if (curMediaData == null || curMediaData.mPIPVideoSticker == null) {
            return;
        }
        RectF editRectF = new RectF(0, 0, 1, 1);
        float positionLimitWidth = rectLimitF.width() / curMediaData.clipWidth;
        float positionLimitHeight = rectLimitF.height() / curMediaData.clipHeight;
        editRectF.left = rectLimitF.left - (curMediaData.mPIPVideoSticker.limitCentreX * positionLimitWidth - (rectLimitF.width() / 2));
        editRectF.right = editRectF.left + positionLimitWidth;
        editRectF.top = rectLimitF.top - (curMediaData.mPIPVideoSticker.limitCentreY * positionLimitHeight - (rectLimitF.height() / 2));
        editRectF.bottom = editRectF.top + positionLimitHeight;

        RectF limitF = new RectF();

        if (centreRectF.left >= rectLimitF.left && centreRectF.left <= rectLimitF.right) {
            limitF.left = centreRectF.left;
        } else {
            limitF.left = rectLimitF.left;
        }
        if (centreRectF.top >= rectLimitF.top && centreRectF.top <= rectLimitF.bottom) {
            limitF.top = centreRectF.top;
        } else {
            limitF.top = rectLimitF.top;
        }

        if (centreRectF.right <= rectLimitF.right && centreRectF.right >= rectLimitF.left) {
            limitF.right = centreRectF.right;
        } else {
            limitF.right = rectLimitF.right;
        }
        if (centreRectF.bottom <= rectLimitF.bottom && centreRectF.bottom >= rectLimitF.top) {
            limitF.bottom = centreRectF.bottom;
        } else {
            limitF.bottom = rectLimitF.bottom;
        }

        float left = Math.abs(centreRectF.left - limitF.left);
        float top = Math.abs(centreRectF.top - limitF.top);
        float right = Math.abs(centreRectF.right - limitF.right);
        float bottom = Math.abs(centreRectF.bottom - limitF.bottom);
        curMediaData.transform_clip_left = left / centreRectF.width();
        curMediaData.transform_clip_right = right / centreRectF.width();

        curMediaData.transform_clip_top = top / centreRectF.height();
        curMediaData.transform_clip_bottom = bottom / centreRectF.height();

        curMediaData.transform_clip_width_origin = (centreRectF.width() / editRectF.width());
        curMediaData.transform_clip_height_origin = (centreRectF.height() / editRectF.height());

        float centreRectXLimit = centreRectF.left + (centreRectF.width() / 2);
        float centreRectYLimit = centreRectF.top + (centreRectF.height() / 2);

        curMediaData.centreX_Per = (centreRectXLimit - editRectF.left) / editRectF.width();
        curMediaData.centreY_Per = (centreRectYLimit - editRectF.top) / editRectF.height();

        float image_percentage_aspect_ratio = editRectF.width() / editRectF.height();
        float display_area_aspect_ratio = centreRectF.width() / centreRectF.height();

        if (display_area_aspect_ratio > image_percentage_aspect_ratio) {
            curMediaData.scale_w = curMediaData.scale_h = (centreRectF.width() / editRectF.width());
        } else {
            curMediaData.scale_w = curMediaData.scale_h = (centreRectF.height() / editRectF.height());
        }
    }

    /**
     * Computes fitScale and cutScale by comparing the bitmap's ratio with the slot ratio. It then
     * places the picture at scale_per times its fitted size, centred at the fractions x and y of
     * the view. Example: view 300 by 400, bitmap 1920 by 1080: the fitted picture is 300 by
     * 168.75, and x 0.5, y 0.5, scale_per 2 put its top-left at (150 - 300, 200 - 168.75) = (-150,
     * 31.25).
     */
    final void dealInitPreSizePos(float x, float y, float scale_per) {
        if (sourceBitmap == null) {
            return;
        }
        float bitmap_per = sourceBitmap.getWidth() / (float) sourceBitmap.getHeight();
        if (bitmap_per == aspectRatio) {
            fitScale = (editImage.getWidth() / (float) sourceBitmap.getWidth());
            cutScale = (fitScale);
        } else {
            // A wider bitmap fits by width and covers by height; a taller one does the reverse.
            if (bitmap_per > aspectRatio) {
                //如果图片宽比例大
                fitScale = (editImage.getWidth() / (float) sourceBitmap.getWidth());
                cutScale = (editImage.getHeight() / (float) sourceBitmap.getHeight());
            } else {
                fitScale = (editImage.getHeight() / (float) sourceBitmap.getHeight());
                cutScale = (editImage.getWidth() / (float) sourceBitmap.getWidth());
            }
        }
        Logger2.i("kcc", "dealScaleCut per_fit: " + fitScale);
        Logger2.i("kcc", "dealScaleCut per_cut: " + cutScale);

        float per_real = fitScale * scale_per;
        float x_centre = x * editImage.getWidth();
        float y_centre = y * editImage.getHeight();

        float pic_height = 0;
        float pic_width = 0;
        if (bitmap_per > editImage.getWidth() / (float) editImage.getHeight()) {
            pic_width = editImage.getWidth();
            pic_height = pic_width / bitmap_per;
        } else {
            pic_height = editImage.getHeight();
            pic_width = pic_height * bitmap_per;
        }

        float x_left = x_centre - (pic_width * scale_per / 2);
        float y_top = y_centre - (pic_height * scale_per / 2);

        Logger2.i("kcc", "dealScaleCut per_now: " + scale_per);

        // The scale goes to both the matrix and the attacher, then the attacher drags to the
        // computed top-left corner.
        editImage.getImageMatrix().setScale(scale_per, scale_per);
        attacher.onScale(scale_per, 0, 0);
        attacher.onDrag(x_left, y_top);
        Logger2.i("wjw02", "211126p-TemplateScaleMoveFragment-test-dealInitPreSizePos-x_left->" + x_left + "-y_top->" + y_top + "-editImage.getWidth()->" + editImage.getWidth() + "-editImage.getHeight()->" + editImage.getHeight()
                + "-x_centre->" + x_centre + "-y_centre->" + y_centre
                + "-(editImage.getHeight() * per_real)->" + (editImage.getHeight() * per_real)
                + "-curMediaData.scale_w->" + scale_per + "-per_now->" + scale_per + "-per_real->" + per_real
        );
    }

    /**
     * Fill action: rescales the attacher by the ratio below and resets its drag. It then re-places
     * the picture, centred, at the ratio of the two aspect ratios, which is how much larger than
     * fitted it must be to cover the slot. Example: bitmap ratio 1.78 with slot ratio 0.75 gives
     * per_show of about 2.37. The result is stored through dealScaleSure.
     */
    final void dealScaleCut() {
        if (sourceBitmap == null) {
            return;
        }
        float[] p_matrix = new float[9];
        editImage.getImageMatrix().getValues(p_matrix);
        float per_now = p_matrix[Matrix.MSCALE_X];
        // The attacher takes its scale against the fitted picture: the fill scale over the shown one
        // is that scale while the picture stands fitted. For example, cut 0.9 at a fitted 0.3 gives 3.0.
        float per = (cutScale / per_now);
        Logger2.i("wjw02",
                "TemplateScaleMoveFragment-dealScaleCut-per_cut->" + cutScale +
                        "-values[0]->" + per_now +
                        "-per_fit->" + fitScale +
                        "-per->" + per

        );
        Logger2.i("kcc", "dealScaleCut per: " + per);
        attacher.onScale(per, 0, 0);
        attacher.setDragFinal(0, 0);
        float bitmap_per = sourceBitmap.getWidth() / (float) sourceBitmap.getHeight();
        float per_show = 1f;
        if (bitmap_per == aspectRatio) {
            per_show = 1f;
        } else {
            if (bitmap_per > aspectRatio) {
                //如果图片宽比例大
                per_show = bitmap_per / aspectRatio;
            } else {
                per_show = aspectRatio / bitmap_per;
            }
        }
        Logger2.i("kcc", "dealScaleCut per_show: " + per_show);
        dealInitPreSizePos(0.5f, 0.5f, per_show);
        dealScaleSure();
    }

    /**
     * Fit action: returns the attacher to fitScale at the origin and stores the result through
     * dealScaleSure.
     */
    final void dealScaleFit() {
        Logger2.i("wjw02",
                "TemplateScaleMoveFragment-dealScaleFit-per_fit->" + fitScale
        );
        attacher.setScaleFinal(fitScale, 0, 0);
        attacher.setDragFinal(0, 0);
        dealScaleSure();
    }

    /**
     * Hands this fragment to the router only while it is attached to an activity.
     */
    final void dealSure() {

        if (getActivity() != null) {
            FragmentRouter.addFragment(this);
        }
    }

    /**
     * Counterpart of beginWait; hides the progress dialog.
     */
    final void endWait() {
        ThreadGuard.checkThread();
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }

    @Override
    public void onTouchDown(MotionEvent event) {
    }

    @Override
    public void onTouchMove(MotionEvent event) {

    }

    @Override
    public void onTouchUp(MotionEvent event) {

    }

    /**
     * Any movement of the strip pauses the preview.
     */
    @Override
    public void onPositionChanged(int moved, int distance, int totalDis) {
        PlayerLayoutControler.getInstance().pauseByTouch();

    }

    /**
     * Only the IDLE state acts: the crop follows the final scroll offset, then the frame at the
     * new crop start is reloaded and shown. loadFrameBitmap reads the beginCropTime that applyCrop
     * has just set, so the two calls must stay in this order.
     */
    @Override
    public void onScrollStateChanged(SlowScrollView.ScrollType newState) {
        switch (newState) {
            case IDLE:

                applyCrop();
                loadFrameBitmap();
                editImage.setImageBitmap(sourceBitmap);


                break;
        }
    }
}
