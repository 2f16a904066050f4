/*
 * Runs the video preview screen: it inflates or binds the player layout, wires its buttons,
 * subtitle overlays and progress bar, and passes play, pause, seek and prepare commands to an
 * editor player chosen once in initPlayControl. Player events come back through mPreviewListener
 * and mChangePreivewCallback. Each one updates currentState, the toggle_state_ flag and the
 * play/pause icons before passing the event on to up to two outside listeners. toggle_state_ (0
 * paused, 1 playing) is the UI's own view of playback and decides whether a tap on the play frame
 * starts or pauses. currentState follows the player lifecycle from IDLE to END. getInstance or
 * getInstanceSimple creates one shared instance on first use, and several methods reach it through
 * getInstance rather than this.
 */
package com.media.editor.video;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.airbnb.lottie.LottieAnimationView;
import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.colorpicker.ColorPickerCursorView;
import com.media.editor.event.EventbusEvents.RangeEvent;
import com.media.editor.helper.MediaPlayerHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.record.RecordSubtitleView;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.ImageLoader;
import com.media.editor.video.template.TemplatePlayControl;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceViewReferenceLine;
import com.media.editor.view.VideoSplitEditFL;
import com.qihoo.qme_glue.ChangePreviewCallback;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import common.TaskPoster;
import common.event.EventBusHelper;

import java.io.File;
import java.util.Vector;

/**
 * Implements IPlayerControl itself so callers can drive it like a player; most of those methods
 * delegate to mPlayer, while play and playAll go through the play-frame click path so the icon and
 * toggle state stay in step.
 */
public final class PlayerLayoutControler implements View.OnClickListener, IPlayerControl {
    private static final String TAG = "PlayLayoutCtrl.Nora";
    public ColorPickerCursorView colorPickerCursorView;
    public RelativeLayout rlParent;
    private View rootView;
    /**
     * Set by needStart() and read in onPreviewPrepared: when true, the freshly prepared preview
     * starts playing at once and the flag is cleared. dealPlay's pause branch, dealStartPause and
     * dealStop also clear it.
     */
    private boolean needStart;
    private PreSurfaceView previewView;
    private ImageView previewBack;
    private Activity mActivity;
    private RelativeLayout rlSurfaceView;
    private SeekBar mediaSeekbar;
    /**
     * Set by setSurfaceRule; while true, dealStartPlay returns at once without requesting audio
     * focus or starting playback.
     */
    private boolean isPicEdit;
    private IPlayerControl mPlayer;
    private View bottom_view;
    private RelativeLayout btn_undo;
    private RelativeLayout btn_redo;
    private RelativeLayout btn_last;
    private ImageView icon_undo;
    private ImageView icon_redo;
    private LottieAnimationView ivPlay;
    private ImageView ivPause;
    private FrameLayout iv_play_frame;
    private PlayerBarController pbController;
    private OnUndoRedoListener onUndoRedoListener;
    private ImageView ivForeground;
    private ImageView pic_edit_original_image;
    private Animation hideAnim;
    /**
     * Clip index to play; -1 means the whole timeline. dealPlay and dealStartPlay call play(index)
     * for any value above -1 and playAll otherwise, so the initial 0 plays the first clip until
     * something sets another value.
     */
    private int mCurrentIndex = 0;
    /**
     * Second seek target set by needSeek2; -1 means none. onPreviewLoaded prefers it over
     * currentTime only when it is set and differs from currentTime, and seekTo, reset,
     * removeSufaceView and onPreviewPrepared put it back to -1.
     */
    private long currentTime2 = -1;
    /**
     * When true, progress updates go to setCurVideoCurProgress together with videoStartTime
     * instead of the plain per-path progress setter.
     */
    private boolean isPlaySectionVideo = false;

    /**
     * UI play toggle: 1 after a start was requested or reported, 0 after a pause, stop, prepare or
     * load. dealPlay reads it to decide between starting and pausing, and isPasue reports true for
     * 0.
     */
    private int toggle_state_ = 0;

    private ViewGroup llPlayBar;
    private SubtitleView subtitleView;
    private RecordSubtitleView recordAiSubtitleView;
    private PlayerAISubtitleBmpView recordAiSubtitleImageView;
    /**
     * These three hold the visibility of the reference line, subtitle view and color picker, saved
     * when scale/move mode starts. They start at 0, which equals View.VISIBLE, so leaving
     * scale/move mode without having entered it makes all three visible.
     */
    private int surfaceViewReferenceLine_visible;
    private int subtitleView_visible;
    private int colorPickerCursorView_visible;
    private RelativeLayout rlVoiceToSubtitle;
    private ImageView vip_tag;
    private PlayerScaleMoveView mPlayerScaleMoveView;


    /**
     * Shared across instances; chooses how play and playAll start playback: true calls
     * dealStartPlay directly, false simulates a tap on the play frame.
     */
    public static boolean isSimpleEditMark = false;

    public enum PLAY_STATE {
        IDLE,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        END
    }

    /**
     * True for about 400 ms after a tap on the play frame, then cleared by a delayed task posted
     * in onClick.
     */
    public boolean isClickPlay = false;


    /**
     * Lifecycle state: previewPrepare sets PREPARING, the player callbacks set PREPARED, STARTED,
     * PAUSED or STOPPED, removeSufaceView returns it to IDLE and resetPlayer ends at END.
     */
    private PLAY_STATE currentState = PLAY_STATE.IDLE;
    /**
     * Single listener registered on mPlayer. Each callback updates this controller's state and
     * icons first, then forwards the event to mExternListener and mTmpExternListener, either of
     * which may be null.
     */
    private OnPreviewListener mPreviewListener = new OnPreviewListener() {

        @Override
        public void onPreviewError(int errorNum) {
            Logger2.i("mtest", "  onPreviewError");
            // Only three error codes show a toast, each built from a string resource with the code
            // appended; every code, including these, is still forwarded to both outside listeners.
            if (errorNum == -7) {
                ToastUtils.showToast(AssetUtils.getString(R.string.video_format_not_support) + errorNum);
            } else if (errorNum == -11) {
                ToastUtils.showToast(AssetUtils.getString(R.string.player_error) + errorNum);
            } else if (errorNum == -20) {
                ToastUtils.showToast(AssetUtils.getString(R.string.video_param_error) + errorNum);
            }
            if (mExternListener != null) {
                mExternListener.onPreviewError(errorNum);
            }
            if (mTmpExternListener != null) {
                mTmpExternListener.onPreviewError(errorNum);
            }
        }

        @Override
        public void onPreviewPaused() {
            // The play image is re-enabled before state changes so a pause reported while it was
            // dimmed makes the button tappable again.
            setPlayImageViewState(true);
            currentState = PLAY_STATE.PAUSED;
            setPlayBtnStatus(false);
            toggle_state_ = 0;
            if (mExternListener != null) {
                mExternListener.onPreviewPaused();
            }
            if (mTmpExternListener != null) {
                mTmpExternListener.onPreviewPaused();
            }
        }

        @Override
        public void onPreviewUpdateProgress(int path, long progress) {
            double now_fps = pbController.get_fps();
            if (now_fps > 0) {
                Logger2.i(TAG, "now_fps=" + now_fps);
            }
            // Progress is capped at the total duration before anyone sees it; for example, a
            // duration of 10000 and a reported 10200 become 10000.
            if (progress > getDuration()) {
                progress = getDuration();
            }
            if (pbController != null) {
                // In section mode the progress is passed along with videoStartTime so the bar can
                // show time relative to the section start.
                if (isPlaySectionVideo) {
                    pbController.setCurVideoCurProgress(progress, videoStartTime);
                } else {
                    pbController.setCurrentProgress(path, progress);

                }
            }
            if (mExternListener != null) {
                mExternListener.onPreviewUpdateProgress(path, progress);
            }
            if (mTmpExternListener != null) {
                mTmpExternListener.onPreviewUpdateProgress(path, progress);
            }
        }


        @Override
        public void onPreviewStarted() {
            // Starts the bar controller's frame-rate measurement that onPreviewUpdateProgress
            // reads and logs.
            pbController.fps_start();
            currentState = PLAY_STATE.STARTED;
            toggle_state_ = 1;
            setPlayBtnStatus(true);
            if (mExternListener != null) {
                mExternListener.onPreviewStarted();
            }
            if (mTmpExternListener != null) {
                mTmpExternListener.onPreviewStarted();
            }
        }

        @Override
        public void onPreviewStoped() {
            Logger2.i("mtest", "  onPreviewStoped");
            currentState = PLAY_STATE.STOPPED;
            setPlayBtnStatus(false);
            toggle_state_ = 0;
            if (mExternListener != null) {
                mExternListener.onPreviewStoped();
            }
            if (mTmpExternListener != null) {
                mTmpExternListener.onPreviewStoped();
            }
        }

        @Override
        public void onPreviewPrepared() {
            currentState = PLAY_STATE.PREPARED;
            currentTime2 = -1;
            // playAll here goes through dealPlay, which calls needStart() again; clearing the flag
            // after the call keeps it from firing on the next prepare as well.
            if (needStart) {
                playAll();
                needStart = false;
            }
            // Toggle and button are put back to the paused look after the optional start;
            // onPreviewStarted switches them to playing once the player reports the start.
            toggle_state_ = 0;
            setPlayBtnStatus(false);
            if (mExternListener != null) {
                mExternListener.onPreviewPrepared();
            }
            if (mTmpExternListener != null) {
                mTmpExternListener.onPreviewPrepared();
            }
            hideForeground();
            setPlayImageViewState(true);
        }

        @Override
        public void onMltPrepared() {
            if (mExternListener != null) {
                mExternListener.onMltPrepared();
            }
            if (mTmpExternListener != null) {
                mTmpExternListener.onMltPrepared();
            }
        }
    };


    /**
     * Exposes the bar controller built in initView; it is never null after construction.
     */
    public PlayerBarController getPlayerBarController() {
        return pbController;
    }


    public ImageView getVip_tag() {
        return vip_tag;
    }

    public interface OnUndoRedoListener {
        public void onUndo();

        public void onRedo();

        public void onLast(boolean fromClickBtn);
    }

    /**
     * Shared instance created on first use by getInstance or getInstanceSimple; whichever runs
     * first fixes which editor player is used, and later calls return the same object.
     */
    private static PlayerLayoutControler instance = null;

    /**
     * Binds the given view tree only; it does not call initPlayControl, so no player is attached
     * through this constructor and rootView stays unset.
     */
    public PlayerLayoutControler(View view) {
        initView(view);
    }

    @Deprecated
    public View getView() {
        // Detaches rootView so a caller can add it to a new parent, since Android throws when
        // adding a view that still has one. removeAllViews clears every child of the old parent,
        // not only rootView.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            Logger2.i("mtest", "PerviewView has parent");
            parent.removeAllViews();
        } else {
            Logger2.i("mtest", "PerviewView no parent can be added");
        }
        return rootView;
    }


    /**
     * Same detach step as getView, with different logging.
     */
    public View getViewBySplitScreen() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        } else {
            Logger2.i("PlayLayoutCtrl.Nora", "PerviewView no parent can be added");
        }
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }


    /**
     * Inflates player_layout without a parent, keeps it as rootView, binds its views, then
     * connects the player; initView must run first because initPlayControl hands previewView to
     * the player.
     */
    private PlayerLayoutControler(Context context, boolean isSimpleEdit) {
        Logger2.i("mtest", "PlayerLayoutControler context" + context);
        View view = LayoutInflater.from(context).inflate(R.layout.player_layout, null);
        rootView = view;
        initView(view);
        initPlayControl(isSimpleEdit);
    }

    public static PlayerLayoutControler getInstance() {
        if (instance == null) {
            Logger2.i("nxl02", "PlayerLayoutControler--getInstance->");
            instance = new PlayerLayoutControler(MediaApplication.getAppContext(), false);
        }
        return instance;
    }

    public static PlayerLayoutControler getInstanceSimple() {
        if (instance == null) {
            Logger2.i("nxl02", "PlayerLayoutControler--getInstanceSimple->");
            instance = new PlayerLayoutControler(MediaApplication.getAppContext(), true);
        }
        return instance;
    }

    /**
     * Chooses the shared editor player for simple edit mode or the regular one otherwise, then
     * gives it the surface and both internal callbacks. After this, every player event reaches
     * mPreviewListener and mChangePreivewCallback.
     */
    private void initPlayControl(boolean isSimpleEdit) {
        Logger2.i("mtest", "PlayerLayoutControler--initPlayControl-simple->" + isSimpleEdit);
        if (isSimpleEdit) {
            mPlayer = editor_context.getSharedInstance();
        } else {
            mPlayer = editor_context.getInstance();
        }
        mPlayer.initSurfaceView(previewView);
        mPlayer.setOnPreviewListener(mPreviewListener);
        mPlayer.setChangePreviewListener(mChangePreivewCallback);
    }

    /**
     * The millisecond value is narrowed to int before conversion, so inputs above
     * Integer.MAX_VALUE wrap before reaching convertFrameIndex.
     */
    private static long ms_to_frame(long milliseconds) {
        return ConvertDataUtils.convertFrameIndex((int) milliseconds);
    }

    /**
     * Looks up every child view by id, sets click handlers for undo, redo, last, the play frame
     * and the preview, and centres the play frame horizontally. Any id missing from the layout
     * leaves its field null, and later unchecked uses such as btn_undo.setOnClickListener would
     * throw.
     */
    private void initView(View rootView) {
        mediaSeekbar = (SeekBar) rootView.findViewById(R.id.media_seekbar);
        rlSurfaceView = (RelativeLayout) rootView.findViewById(R.id.rlSurface);
        previewView = (PreSurfaceView) rootView.findViewById(R.id.surfaceview);
        previewBack = (ImageView) rootView.findViewById(R.id.surfaceviewBack);
        hideAnim = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.fade_out_500);
        rlParent = rootView.findViewById(R.id.rlParent);

        ivPlay = rootView.findViewById(R.id.ivPlay);
        ivPause = rootView.findViewById(R.id.ivPause);
        iv_play_frame = rootView.findViewById(R.id.iv_play_frame);
        btn_undo = rootView.findViewById(R.id.btn_undo);
        icon_undo = (ImageView) rootView.findViewById(R.id.icon_undo);
        btn_undo.setOnClickListener(this);
        btn_redo = rootView.findViewById(R.id.btn_redo);
        icon_redo = (ImageView) rootView.findViewById(R.id.icon_redo);
        btn_redo.setOnClickListener(this);
        btn_last = rootView.findViewById(R.id.btn_last);
        btn_last.setOnClickListener(this);
        bottom_view = rootView.findViewById(R.id.bottom_view);
        pic_edit_original_image = rootView.findViewById(R.id.pic_edit_original_image);
        // 设置按钮间距
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_last.getLayoutParams();
        // btn_last sits one 44 dp width left of the play frame's start; at 1080 px width and 3 px
        // per dp: (1080 − 132) / 2 + 30 − 132 = 372 px, while the play frame below gets 504 px.
        params.leftMargin = (ScreenUtils.getScreenWidth(MediaApplication.getAppContext()) - ScreenUtils.dp2pxApp(44)) / 2 + ScreenUtils.dp2pxApp(10) - ScreenUtils.dp2pxApp(44);
        btn_last.setLayoutParams(params);

        // 设置按钮间距
        LinearLayout.LayoutParams paramsplay = (LinearLayout.LayoutParams) iv_play_frame.getLayoutParams();
        // Places the 44 dp play frame 10 dp right of screen centre: with the same numbers, (1080 −
        // 132) / 2 + 30 = 504 px.
        paramsplay.setMarginStart((ScreenUtils.getScreenWidth(MediaApplication.getAppContext()) - ScreenUtils.dp2pxApp(44)) / 2 + ScreenUtils.dp2pxApp(10));
        iv_play_frame.setLayoutParams(paramsplay);


        subtitleView = (SubtitleView) rootView.findViewById(R.id.subtitleView);
        recordAiSubtitleView = (RecordSubtitleView) rootView.findViewById(R.id.record_ai_subtitle);
        recordAiSubtitleImageView = (PlayerAISubtitleBmpView) rootView.findViewById(R.id.iv_record_ai_subtitle_container);

        colorPickerCursorView = (ColorPickerCursorView) rootView.findViewById(R.id.colorPickerCursorView);


        surfaceViewReferenceLine = (SurfaceViewReferenceLine) rootView.findViewById(R.id.referenceLine);
        llPlayBar = rootView.findViewById(R.id.play_control);
        rlVoiceToSubtitle = rootView.findViewById(R.id.rlVoiceToSubtitle);
        // The voice-to-subtitle area is optional in the layout; when present, and when it has
        // params, it is stretched to the full screen width.
        if (rlVoiceToSubtitle != null) {
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rlVoiceToSubtitle.getLayoutParams();
            if (rlParams != null) {
                rlParams.width = ScreenUtils.getScreenWidth(MediaApplication.getAppContext());
                rlVoiceToSubtitle.setLayoutParams(rlParams);
            }
        }
        vip_tag = rootView.findViewById(R.id.vip_tag);
        // A failure while setting the VIP tag background is only printed, so view setup goes on.
        try {
            vip_tag.setBackgroundResource(R.drawable.vip_l_tag);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Links the subtitle view and its full-area touch view in both directions so each can
        // reach the other.
        SubtitleView.SubtitleViewTouchFull subtitleViewTouchFull_ = (SubtitleView.SubtitleViewTouchFull) rootView.findViewById(R.id.SubtitleViewTouchFull_a);
        subtitleView.setSubtitleViewTouchFull(subtitleViewTouchFull_);
        subtitleViewTouchFull_.setSubtitleView(subtitleView);

        // Bar controller whose seek requests go to this controller's seekTo, which also records
        // currentTime and resets the seek button.
        pbController = new PlayerBarController(llPlayBar) {
            long currentPro = 0;

            @Override
            public void seekTo(long progress) {
                // Skips a seek equal to the previous one; because currentPro starts at 0, the very
                // first request to seek to 0 is also skipped.
                if (currentPro == progress) {
                    return;
                }
                currentPro = progress;
                if (mPlayer != null) {
                    PlayerLayoutControler.this.seekTo(progress);
                    Logger2.i("mtest", "====seekto progress=" + progress);
                }
            }
        };
        // Taps on previewView also reach onClick but match no case there, so they do nothing.
        previewView.setOnClickListener(this);
        iv_play_frame.setOnClickListener(this);

        subtitleView.setSurfaceViewReferenceLine(surfaceViewReferenceLine);
        // 在预览画面上方覆盖一层半透明视图
        if (ImageUtils.shouldSkipCheck(MediaApplication.getAppContext()))
        {
            Logger2.i("nxl02", "PlayerLayoutControler-initView-in-01->");
            View kv_left_ = new View(iv_play_frame.getContext());
            RelativeLayout.LayoutParams params_left = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params_left.addRule(RelativeLayout.ALIGN_LEFT, previewView.getId());
            params_left.addRule(RelativeLayout.ALIGN_RIGHT, previewView.getId());
            params_left.addRule(RelativeLayout.ALIGN_TOP, previewView.getId());
            params_left.addRule(RelativeLayout.ALIGN_BOTTOM, previewView.getId());
            kv_left_.setLayoutParams(params_left);
            kv_left_.setBackgroundColor(0x4000FF00);
            // The overlay is inserted right after previewView, so it draws above the preview but
            // below any child added later; if previewView is not a direct child of rlParent it is
            // not added.
            int index_kv_left_ = rlParent.indexOfChild(previewView);
            if (index_kv_left_ != -1) {
                rlParent.addView(kv_left_, index_kv_left_ + 1);
            }
            Logger2.i("nxl02", "PlayerLayoutControler-initView-in-last->");
        }


    }

    public void needStart() {
        needStart = true;
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    public RecordSubtitleView getRecordAiSubtitleView() {
        return recordAiSubtitleView;
    }

    public PlayerAISubtitleBmpView getRecordAiSubtitleImageView() {
        return recordAiSubtitleImageView;
    }


    /**
     * Short form that updates the icon with the animated swap.
     */
    private void setPlayBtnStatus(boolean status) {
        setPlayBtnStatus(status, true);
    }

    /**
     * true shows the pause image on the template control, false the play image. With anim, the
     * on-screen icons swap only while the play bar is visible; without anim, only status true
     * touches ivPlay, and status false changes neither ivPlay nor ivPause.
     */
    public void setPlayBtnStatus(boolean status, boolean anim) {
        if (status) {
            TemplatePlayControl.setImageResource(R.drawable.pause);
        } else {
            TemplatePlayControl.setImageResource(R.drawable.btn_play);
        }
        if (anim) {
            if (llPlayBar.getVisibility() == View.VISIBLE) {
                initPlayAnim(status);
            }
        } else if (status) {
            ivPlay.setImageResource(R.drawable.btn_play);
        }
    }

    /**
     * Syncs the icon with what the player reports, without changing toggle_state_.
     */
    public void refreshBtnState() {
        setPlayBtnStatus(mPlayer.isPlaying());
    }

    public void initPlayAnim(boolean pause) {
        initPlayAnim(pause, ivPlay, ivPause);
    }

    /**
     * Swaps the two icons on the main thread: pause true shows ivPause and hides ivPlay, false
     * does the reverse. oldStateAnim is first corrected from ivPlay's real visibility, so a swap
     * happens even if the flag was out of date.
     */
    public void initPlayAnim(final boolean pause, final View ivPlay, final View ivPause) {
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ivPlay.getVisibility() == View.VISIBLE) {
                    if (pause) {
                        oldStateAnim = !pause;
                    }
                } else {
                    if (!pause) {
                        oldStateAnim = !pause;
                    }
                }
                // Trace: ivPlay visible and pause true sets oldStateAnim to false, which differs
                // from true, so the icons swap and the flag becomes true; a second identical call
                // finds ivPlay hidden and pause true, leaves the flag true and does nothing.
                if (oldStateAnim != pause) {
                    if (pause) {
                        ivPlay.setVisibility(View.INVISIBLE);
                        ivPause.setVisibility(View.VISIBLE);
                    } else {
                        ivPlay.setVisibility(View.VISIBLE);
                        ivPause.setVisibility(View.INVISIBLE);
                    }
                    oldStateAnim = pause;
                }
            }
        });
    }

    /**
     * Last icon state applied by initPlayAnim; true means the pause icon is showing.
     */
    private boolean oldStateAnim = false;

    public void initLottie(final boolean pause, final LottieAnimationView ivPlay) {
    }

    /**
     * Lottie form of the icon swap, using the view's tag ("pause" or "play") as the record of what
     * is shown. It posts to the main thread and loads one of two animation files from assets.
     */
    public void initLottieTemplate(final boolean pause, final LottieAnimationView ivPlay) {
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String lottieJson = "";
                // oldState is corrected from the tag before the check, so a view whose tag was
                // changed elsewhere still gets the matching animation.
                if (pause) {
                    if (ivPlay != null && !"pause".equals(ivPlay.getTag())) {
                        oldState = !pause;
                    }
                } else {
                    if (ivPlay != null && "pause".equals(ivPlay.getTag())) {
                        oldState = !pause;
                    }

                }
                if (oldState != pause) {
                    if (pause) {
                        // 暂停切换
                        lottieJson = "lottie_play01.json";
                    } else {
                        lottieJson = "lottie_play02.json";
                    }
                    Log.d("mtest", "lottieJson : " + lottieJson + "   pause: " + pause);

                    if (TextUtils.isEmpty(lottieJson)) return;

                    if (ivPlay != null) {
                        ivPlay.setImageAssetsFolder("images/");
                        ivPlay.setAnimation(lottieJson);
                        ivPlay.playAnimation();
                        ivPlay.setTag(pause ? "pause" : "play");
                        // When the animation ends, the listener removes every animator and update
                        // listener and cancels the animation, so repeated swaps do not pile up
                        // listeners.
                        ivPlay.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                                if (ivPlay != null) {
                                    ivPlay.removeAllAnimatorListeners();
                                    ivPlay.cancelAnimation();
                                    ivPlay.removeAllUpdateListeners();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                    }
                    oldState = pause;
                }
            }
        });
    }

    /**
     * Toggles playback from the play frame. From 0 it shows the playing icon without animation,
     * marks needStart on the shared instance and plays the chosen clip or the whole timeline,
     * returning true; from 1 it pauses and returns false. Any other toggle value does nothing and
     * returns false.
     */
    public boolean dealPlay() {
        Logger2.i("mtest", "PlayerLayoutControler--dealPlay--mCurrentIndex->" + mCurrentIndex + "   toggle_state_: " + toggle_state_);
        MediaPlayerHelper.requestAudioFocus(true);
        if (toggle_state_ == 0) {
            setPlayBtnStatus(true, false);
            toggle_state_ = 1;
            PlayerLayoutControler.getInstance().needStart();

            if (mCurrentIndex > -1) {
                mPlayer.play(mCurrentIndex);
            } else {
                mPlayer.playAll();
            }
            mbPausingByDrag = false;
            return true;

        } else if (toggle_state_ == 1) {
            Logger2.i("mtest", "dealPlay  toggle_state_ == 1");
            setPlayBtnStatus(false, false);
            toggle_state_ = 0;
            // A pause drops the pending start, so the next prepare (a clip added or removed)
            // does not play again, as dealStartPause and dealStop do.
            needStart = false;

            mPlayer.pause();
        }
        return false;
    }

    /**
     * Plays a time range and always returns false; unlike dealPlay it does not set needStart, so a
     * later prepare does not restart playback.
     */
    public boolean dealPlayFromTo(long f, long to, boolean benableValid) {
        MediaPlayerHelper.requestAudioFocus(true);
        setPlayBtnStatus(true);
        toggle_state_ = 1;
        mPlayer.playFromTo(f, to, benableValid);
        mbPausingByDrag = false;
        return false;
    }

    /**
     * Starts playback without toggling; called by play and playAll in simple edit mode, and does
     * nothing while isPicEdit is set.
     */
    public void dealStartPlay() {

        if (isPicEdit) {
            return;
        }

        MediaPlayerHelper.requestAudioFocus(true);
        setPlayBtnStatus(true);
        toggle_state_ = 1;
        PlayerLayoutControler.getInstance().needStart();
        if (mCurrentIndex > -1) {
            mPlayer.play(mCurrentIndex);
        } else {
            mPlayer.playAll();
        }
        mbPausingByDrag = false;

    }

    /**
     * Acts only if the shared instance reports playing, so calling it while paused leaves every
     * flag and the icon untouched.
     */
    public void dealStartPause() {
        if (getInstance().isPlaying()) {
            MediaPlayerHelper.requestAudioFocus(true);
            needStart = false;
            setPlayBtnStatus(false);
            toggle_state_ = 0;
            currentState = PLAY_STATE.PAUSED;
            mPlayer.pause();
        }
    }

    /**
     * clearSeekVector():清除跳转缓存向量，恢复默认时长
     */
    public void clearSeekVector() {
        needSeekList.clear();
        currentTime = 0;
        currentTime2 = -1;
    }

    /**
     * Stops and sets STOPPED straight away instead of waiting for onPreviewStoped, and drops any
     * pending start.
     */
    public void dealStop() {
        MediaPlayerHelper.requestAudioFocus(true);
        needStart = false;
        setPlayBtnStatus(false);
        toggle_state_ = 0;
        currentState = PLAY_STATE.STOPPED;
        mPlayer.stop();
    }

    /**
     * Final teardown: the player surface is detached unless already IDLE, the bar is reset, the
     * clip index goes to -1 and both outside listeners are dropped. State ends at END, and a
     * second call returns at the top.
     */
    public void resetPlayer() {
        Logger2.i("mtest", "PlayerLayoutControler--resetPlayer--01->");
        if (currentState == PLAY_STATE.END) {
            return;
        }
        needSeekList.clear();
        if (currentState != PLAY_STATE.IDLE) {
            Logger2.i("mtest", "====mPlayer release");
            mPlayer.removeSufaceView();
            currentState = PLAY_STATE.IDLE;
        }
        Logger2.i("mtest", "PlayerLayoutControler--resetPlayer--02->");
        pbController.reset();
        setPlayBtnStatus(false);
        toggle_state_ = 0;
        Logger2.i("mtest", "PlayerLayoutControler--resetPlayer--03->");
        mCurrentIndex = -1;
        mExternListener = null;
        mTmpExternListener = null;
        currentState = PLAY_STATE.END;
        Logger2.i("mtest", "====PLAYER===END==============");
    }

    public void setSeekBarProgress(int progress) {
        if (pbController != null) {
            pbController.setCurrentProgress(0, progress);
        }
    }

    /**
     * Hides the play bar and removes the 31 dp bottom gap that showPlayControlLayout adds; the
     * margin is written into the existing params and applies on the next layout pass.
     */
    public void gonePlayControlLayout() {
        if (null != llPlayBar) {
            llPlayBar.setVisibility(View.GONE);
        }
        if (null != rlSurfaceView) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlSurfaceView.getLayoutParams();
            layoutParams.bottomMargin = 0;
        }

    }

    /**
     * Keeps the play bar's space (INVISIBLE) so the surface margin is left as it is.
     */
    public void hidePlayControlLayout() {
        if (null != llPlayBar) {
            llPlayBar.setVisibility(View.INVISIBLE);
        }
    }

    public void showPlayControlLayout() {
        if (null != llPlayBar) {
            llPlayBar.setVisibility(View.VISIBLE);
        }
        if (null != rlSurfaceView) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlSurfaceView.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dp2pxApp(31);
        }

    }

    /**
     * Reads the UI toggle, not the player; the two can differ until the next player callback.
     */
    public boolean isPasue() {
        return PlayerLayoutControler.this.toggle_state_ == 0;
    }

    /**
     * Undo, redo and last are forwarded only when a listener is set; onLast gets false here to
     * mark that it came from this handler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_frame:
                isClickPlay = true;
                dealPlay();
                // Clears isClickPlay after 400 ms on whatever thread TaskPoster uses.
                TaskPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClickPlay = false;
                    }
                }, 400);
                break;
            case R.id.btn_last:
                if (onUndoRedoListener != null) {
                    onUndoRedoListener.onLast(false);
                }
                break;

            case R.id.btn_undo:
                if (onUndoRedoListener != null) {
                    onUndoRedoListener.onUndo();
                }
                break;

            case R.id.btn_redo:
                if (onUndoRedoListener != null) {
                    onUndoRedoListener.onRedo();
                }
                break;
        }

    }

    @Override
    public void initSurfaceView(PreSurfaceView videoView_) {
        mPlayer.initSurfaceView(videoView_);
    }


    @Override
    public void refresh() {
        mPlayer.refresh();
    }


    /**
     * Sets the clip index only; the next dealPlay still starts playback if the toggle is 0.
     */
    public void setCurrentPlayIndex(int index) {
        mCurrentIndex = index;
    }

    /**
     * Also sets the toggle to 1, so the next dealPlay pauses instead of starting; for example,
     * setPlayIndex(2) followed by a tap calls pause rather than play(2).
     */
    public void setPlayIndex(int index) {
        mCurrentIndex = index;
        toggle_state_ = 1;
    }


    /**
     * Detaches the surface only when not IDLE and then clears both seek targets; the seek bar goes
     * to 0 in every case.
     */
    @Override
    public void removeSufaceView() {
        if (currentState != PLAY_STATE.IDLE) {
            mPlayer.removeSufaceView();
            toggle_state_ = 0;
            currentState = PLAY_STATE.IDLE;
            currentTime = 0;
            currentTime2 = -1;
        }
        setSeekBarProgress(0);

    }


    /**
     * Simple-join mode hides the subtitle view and makes the reference line transparent (alpha 0,
     * still laid out), and turns off subtitle touch handling on the shared instance.
     */
    public void setJionSimple(boolean jion_simple_) {
        if (jion_simple_) {
            subtitleView.setVisibility(View.GONE);
            surfaceViewReferenceLine.setAlpha(0);
            getInstance().setSubtitleViewTouchEventRecieveMark(false);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            surfaceViewReferenceLine.setAlpha(1);
            getInstance().setSubtitleViewTouchEventRecieveMark(true);
        }
    }


    private void setSubtitleViewTouchEventRecieveMark(boolean touchEventRecieveMark) {
        if (subtitleView != null) {
            subtitleView.setTouchEventRecieveMark(touchEventRecieveMark);
        }
    }


    /**
     * 获取播放器的当前状态
     */
    public PLAY_STATE getCurState() {
        return currentState;
    }

    @Override
    public void setOnPreviewListener(OnPreviewListener onPreviewListener) {
        mExternListener = onPreviewListener;
    }

    /**
     * The argument is not stored; player change events keep going to mChangePreivewCallback,
     * registered in initPlayControl.
     */
    @Override
    public void setChangePreviewListener(ChangePreviewCallback changePreviewListener_) {
    }

    /**
     * While true, setPlayImageViewState calls are ignored, so a dialog can keep the play controls
     * disabled whatever the player callbacks ask.
     */
    private boolean stateforDialog = false;


    /**
     * Showing a dialog (true) disables and hides the controls; false enables them again at full
     * opacity.
     */
    public void setPlayImageViewStateforDialogShow(boolean stateforShow) {
        this.stateforDialog = stateforShow;
        dealPlayImageViewState(!stateforDialog, false);
    }

    public void setPlayImageViewState(boolean visibility) {
        if (!stateforDialog) {
            dealPlayImageViewState(visibility, false);
        }
    }

    public void setPlayImageViewState(boolean visibility, boolean isManulVisibility) {
        if (!stateforDialog) {
            dealPlayImageViewState(visibility, isManulVisibility);
        }
    }


    /**
     * Visible enables the play frame and template control at full opacity. Hidden disables both;
     * with isManulVisibility the play frame, left time and template control drop to 0.3 alpha,
     * otherwise only the template control goes fully transparent while the play frame keeps its
     * alpha.
     */
    public void dealPlayImageViewState(boolean visibility, boolean isManulVisibility) {
        iv_play_frame.setEnabled(visibility);
        TemplatePlayControl.setEnabled(visibility);
        if (visibility) {
            iv_play_frame.setAlpha(1.0f);
            if (pbController != null && pbController.getTvLeftTime() != null) {
                pbController.getTvLeftTime().setAlpha(1.0f);
            }
            TemplatePlayControl.setAlpha(1.0f);
        } else {
            if (isManulVisibility) {
                iv_play_frame.setAlpha(0.3f);
                if (pbController != null && pbController.getTvLeftTime() != null) {
                    pbController.getTvLeftTime().setAlpha(0.3f);
                }
                TemplatePlayControl.setAlpha(0.3f);
            } else {
                TemplatePlayControl.setAlpha(0f);
            }

        }
    }

    public void setSurfaceviewBack(boolean visibility) {
        if (visibility) {
            previewBack.setVisibility(View.VISIBLE);
        } else {
            previewBack.setVisibility(View.GONE);
        }
    }

    public void setPreSurfaceViewVisible(Boolean visibility) {
        if (visibility) {
            previewView.setVisibility(View.VISIBLE);
        } else {
            previewView.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding the seek bar also disables it, so it cannot take input while GONE.
     */
    public void setPlayerProgressBarsState(boolean visible) {
        if (visible) {
            mediaSeekbar.setVisibility(View.VISIBLE);
        } else {
            mediaSeekbar.setVisibility(View.GONE);
        }
        mediaSeekbar.setEnabled(visible);
    }

    /**
     * The width and height arguments are not read; sizing comes from the next layout pass of
     * previewView.
     */
    public void setSurfaceView(int width, int height) {


        previewView.requestLayout();
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the block below runs once per
                // setSurfaceView call.
                previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);


                {
                    // Posts a RangeEvent and copies the preview's pixel width and height, read
                    // through the shared instance, into SubtitleView's static centreXPer and
                    // centreYPer.
                    EventBusHelper.post(new RangeEvent());
                    int wv_ = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
                    int hv_ = PlayerLayoutControler.getInstance().getSurfaceViewHeight();


                    SubtitleView.centreXPer = wv_;
                    SubtitleView.centreYPer = hv_;
                }


            }
        });
    }


    private long currentTime;
    private long videoStartTime;
    private long videoEndTime;


    private int screenWidth;

    public void setVideoStartTime(long startTime) {
        videoStartTime = startTime;
    }

    public void setVideoEndTime(long endTime) {
        this.videoEndTime = endTime;
    }


    /**
     * Records the position to restore when the preview finishes loading; it also becomes the value
     * returned by getCurrentTime.
     */
    public void needSeek(long timeout) {
        Logger2.i("mtest", "needSeek:" + timeout);
        needSeekList.add(timeout);
        currentTime = timeout;
    }

    /**
     * Sets a second target that onPreviewLoaded uses instead of currentTime when it differs; for
     * example, needSeek(5000) then needSeek2(8000) makes the load seek to 8000.
     */
    public void needSeek2(long timeout2) {
        Logger2.i(TAG, "needSeek2:" + timeout2);
        currentTime2 = timeout2;

    }


    /**
     * Long-lived outside listener set by setOnPreviewListener, and a temporary one managed by
     * setOnPreviewListenerTmp and removePreviewListenerTmp; both receive every event, and
     * resetPlayer clears both.
     */
    private OnPreviewListener mExternListener;
    private OnPreviewListener mTmpExternListener;

    public void setOnPreviewListenerTmp(OnPreviewListener onPreviewListener) {
        mTmpExternListener = onPreviewListener;
    }

    public void removePreviewListenerTmp() {
        mTmpExternListener = null;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Main-thread handler that owns only the delayed loading-dialog hide, so
     * removeCallbacksAndMessages(null) in onPreviewLoaded cancels just that task.
     */
    Handler mHandlerSafeHide = new Handler(Looper.getMainLooper());
    private ChangePreviewCallback mChangePreivewCallback = new ChangePreviewCallback() {
        @Override
        public void onPreviewLoading() {
            // Shows the loading dialog for mActivity, which must be set through setActivity
            // beforehand; the delayed hide queued below is cancelled by onPreviewLoaded if loading
            // finishes first.
            ProgressDialogHelper.getInstance().showDialogInChildThread(mActivity);


            // 超时兜底隐藏加载框
            mHandlerSafeHide.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogHelper.getInstance().hideDialogInChildThread();
                }
            }, 2000);

        }

        @Override
        public void onPreviewLoaded() {
            // Removes the pending fallback hide before hiding the dialog, so a late task cannot
            // hide a dialog opened by a later load.
            mHandlerSafeHide.removeCallbacksAndMessages(null);
            ProgressDialogHelper.getInstance().hideDialogInChildThread();

            currentState = PLAY_STATE.PREPARED;
            // Seeks to currentTime2 only if it is set and differs from currentTime; with
            // currentTime 3000 and currentTime2 -1 or 3000 it seeks to 3000. A negative target is
            // ignored by seekTo.
            if (currentTime2 != -1 && currentTime2 != currentTime) {
                seekTo(currentTime2);
            } else {
                seekTo(currentTime);
            }
            // seekTo has already reset currentTime2; the reset here also covers the case where
            // seekTo returned early on a negative value.
            currentTime2 = -1;
            toggle_state_ = 0;
            setPlayBtnStatus(false);
            setPlayImageViewState(true);
        }

    };


    /**
     * Sets PREPARING before asking the player, so a prepare callback that arrives during the call
     * is not overwritten.
     */
    @Override
    public void previewPrepare(int index) {
        Logger2.i("mtest", "====previewPrepare mediaIndex:" + index);
        currentState = PLAY_STATE.PREPARING;
        mPlayer.previewPrepare(index);
    }

    /**
     * Pauses only if the toggle says playing, then marks the pause as drag-caused whether or not a
     * pause happened; the next start through dealPlay, dealPlayFromTo, dealStartPlay or resume
     * clears the mark.
     */
    public void pauseByTouch() {
        pause();
        mbPausingByDrag = true;
    }

    public boolean mbPausingByDrag = false;

    /**
     * rlParent must be a PlayerOutView in the layout, or the cast throws.
     */
    public void manualCountSize() {
        if (rlParent != null) {
            ((PlayerOutView) rlParent).manualCountSize();
        }
    }

    @Override
    public void start() {
        mPlayer.start();
    }

    /**
     * Acts only while the toggle is 1, so a second call does not send another pause to the player.
     */
    @Override
    public void pause() {
        if (toggle_state_ == 1) {
            setPlayBtnStatus(false);
            toggle_state_ = 0;
            mPlayer.pause();
        }
    }

    /**
     * Clears both seek targets and the pending seek list, so the next load seeks to 0.
     */
    @Override
    public void reset(boolean bNeedNotupdateLoading) {
        needSeekList.clear();
        mPlayer.reset(bNeedNotupdateLoading);
        toggle_state_ = 0;
        currentTime = 0;
        currentTime2 = -1;
    }

    /**
     * Resumes only from PREPARED or PAUSED and always plays the whole timeline, ignoring
     * mCurrentIndex.
     */
    @Override
    public void resume() {
        if (currentState == PLAY_STATE.PREPARED || currentState == PLAY_STATE.PAUSED) {
            setPlayBtnStatus(true);
            toggle_state_ = 1;
            mPlayer.playAll();
            mbPausingByDrag = false;
        }
    }

    /**
     * Clears the clip index so a later dealPlay plays the whole timeline instead of the last clip.
     */
    @Override
    public void playFromTo(long currentTimeUs, long endTimeUs, boolean benableValid) {
        mCurrentIndex = -1;
        toggle_state_ = 1;
        dealPlayFromTo(currentTimeUs, endTimeUs, benableValid);
    }

    /**
     * Simple edit mode starts directly; otherwise the toggle is forced back to 0 and a click is
     * simulated, so dealPlay takes its start branch and sets isClickPlay as a real tap would.
     */
    @Override
    public void play(int index) {
        mCurrentIndex = index;
        toggle_state_ = 1;
        if (isSimpleEditMark) {
            dealStartPlay();
        } else {
            toggle_state_ = 0;
            iv_play_frame.performClick();
        }
    }

    /**
     * Same two paths as play, with the clip index set to -1 so the whole timeline plays.
     */
    @Override
    public void playAll() {
        mCurrentIndex = -1;
        toggle_state_ = 1;
        if (isSimpleEditMark) {
            dealStartPlay();
        } else {
            toggle_state_ = 0;
            iv_play_frame.performClick();
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public long getDuration() {
        return mPlayer.getTotalDuration();
    }

    @Override
    public long position() {
        return mPlayer.position();
    }

    public void recoverRatioPlaySize() {
        if (rlSurfaceView != null) {
            rlSurfaceView.setPadding(0, 0, 0, 0);
        }
    }


    public void setPlayerControlBarVisible(MediaData mediadata, boolean enable, Boolean cancel) {

    }

    /**
     * enable false enters scale/move mode and enable true leaves it. Entering creates the scale
     * view on first use, hides the play bar and the three overlays after saving their visibility,
     * and lets rlSurfaceView take taps. Leaving restores the saved overlays, applies or cancels
     * the change based on sure, and removes the scale view.
     */
    public PlayerScaleMoveView setPlayerControlBarVisible(MediaData mediadata, View targetView, View targetView2,
                                                          boolean enable, Boolean sure) {
        if (enable) {
            llPlayBar.setVisibility(View.VISIBLE);
            rlSurfaceView.setOnClickListener(null);
            rlSurfaceView.setEnabled(false);
            // 恢复缩放前保存的可见状态
            if (subtitleView_visible != View.GONE) {
                subtitleView.setVisibility(subtitleView_visible);
            }
            if (surfaceViewReferenceLine_visible != View.GONE) {
                surfaceViewReferenceLine.setVisibility(surfaceViewReferenceLine_visible);
            }
            if (colorPickerCursorView_visible != View.GONE) {
                colorPickerCursorView.setVisibility(colorPickerCursorView_visible);
            }
            // The scale view is kept after removal and reused on the next entry, keeping its
            // earlier settings until setTargetScaleStandard sets them again.
            if (mPlayerScaleMoveView != null) {
                if (sure) {
                    mPlayerScaleMoveView.dealSure();
                } else {
                    mPlayerScaleMoveView.dealCannel();
                }
                mPlayerScaleMoveView.removeSelf(rlParent);
            }
        } else {
            if (mPlayerScaleMoveView == null) {
                mPlayerScaleMoveView = new PlayerScaleMoveView(rootView.getContext(), previewView);
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mPlayerScaleMoveView.setLayoutParams(layoutParam);
            }
            // The scale standard is the mean of preview width and height; a 1080 × 1920 preview
            // gives 3000 / 2 = 1500.
            int sizeSum = previewView.getWidth() + previewView.getHeight();
            mPlayerScaleMoveView.setTargetScaleStandard(mediadata, sizeSum / 2, targetView, targetView2);
            mPlayerScaleMoveView.setVisibility(View.VISIBLE);
            llPlayBar.setVisibility(View.GONE);
            rlSurfaceView.setEnabled(true);
            // 拦截画面区域的点击
            rlSurfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Visibility must be saved before hiding; leaving the mode later uses these values,
            // and a GONE value is never restored.
            subtitleView_visible = subtitleView.getVisibility();
            surfaceViewReferenceLine_visible = surfaceViewReferenceLine.getVisibility();
            colorPickerCursorView_visible = colorPickerCursorView.getVisibility();
            if (subtitleView_visible != View.GONE) {
                subtitleView.setVisibility(View.GONE);
            }
            if (surfaceViewReferenceLine_visible != View.GONE) {
                surfaceViewReferenceLine.setVisibility(View.GONE);
            }
            if (colorPickerCursorView_visible != View.GONE) {
                colorPickerCursorView.setVisibility(View.GONE);
            }
            mPlayerScaleMoveView.addSelf(rlParent, previewView);
        }
        return mPlayerScaleMoveView;
    }

    @Override
    public void rotate() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void flip() {

    }

    /**
     * Negative positions are ignored. Otherwise the position becomes currentTime, the second
     * target is cleared and the template icon shows play; toggle_state_ is left as it is.
     */
    @Override
    public void seekTo(long progress) {
        if (progress < 0) {
            return;
        }
        mPlayer.seekTo(progress);
        currentTime = progress;
        currentTime2 = -1;
        setPlayBtnStatus(false, false);
    }

    public void setSticker(Bitmap imgsticker) {
    }


    public OnUndoRedoListener getOnUndoRedoListener() {
        return onUndoRedoListener;
    }

    public void setOnUndoRedoListener(
            OnUndoRedoListener onUndoRedoListener) {
        this.onUndoRedoListener = onUndoRedoListener;
    }

    /**
     * true makes both buttons INVISIBLE and false makes both VISIBLE.
     */
    public void setUndoRedoVisible(boolean visibility) {
        btn_redo.setVisibility(visibility ? View.INVISIBLE : View.VISIBLE);
        btn_undo.setVisibility(!visibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Disabled buttons also have their icons at half opacity.
     */
    public void setUndoRedoEnable(boolean undoEnable, boolean redoEnable) {
        btn_undo.setEnabled(undoEnable);
        btn_redo.setEnabled(redoEnable);
        icon_undo.setAlpha(undoEnable ? 1.0f : 0.5f);
        icon_redo.setAlpha(!redoEnable ? 0.5f : 1.0f);
    }

    /**
     * Showing aligns the split editor to the preview's bounds and adds it to rlParent once, since
     * adding a view that already has a parent throws. Hiding removes it and detaches
     * videoSplitEdit from any parent, and only prints any exception.
     */
    public void set_videoSplitEdit_visible(VideoSplitEditFL videoSplitEditFL,
                                           ViewGroup videoSplitEdit, boolean visible) {
        if (visible) {
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParam.addRule(RelativeLayout.ALIGN_LEFT, previewView.getId());
            layoutParam.addRule(RelativeLayout.ALIGN_RIGHT, previewView.getId());
            layoutParam.addRule(RelativeLayout.ALIGN_TOP, previewView.getId());
            layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, previewView.getId());
            Logger2.i("nxl02", "190527v-PlayerLayoutControler-set_videoSplitEdit_visible-margin->" + VideoSplitEditFL.pointSize / 2);
            videoSplitEditFL.setLayoutParams(layoutParam);
            if (rlParent.indexOfChild(videoSplitEditFL) == -1) {
                rlParent.addView(videoSplitEditFL);
            }
        } else {
            if (rlParent.indexOfChild(videoSplitEditFL) != -1) {
                rlParent.removeView(videoSplitEditFL);
            }
            try {
                ViewGroup viewGroup = (ViewGroup) videoSplitEdit.getParent();
                if (viewGroup != null && viewGroup.indexOfChild(videoSplitEdit) != -1) {
                    viewGroup.removeView(videoSplitEdit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideLoading() {
    }

    public boolean loadingIsShowing() {
        return false;
    }

    public void showForeground() {
    }

    public void hideForeground() {
    }

    public void showPicEditOriginalImage(boolean show) {
        if (pic_edit_original_image != null) {
            pic_edit_original_image.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setPlaySectionVideo(boolean playSectionVideo) {
        isPlaySectionVideo = playSectionVideo;
    }

    public int getSurfaceViewWidth() {
        return previewView.getWidth();
    }

    public int getSurfaceViewHeight() {
        return previewView.getHeight();
    }

    public PreSurfaceView get_previewView() {
        return previewView;
    }

    public void setSticker(Bitmap imgsticker, float centreXPer,
                           float centreYPer, float widthPer, float rotationPer) {

    }

    /**
     * An image is shown only when the file exists; otherwise a visible back image fades out, and
     * at the end of the fade its bitmap is cleared, its background set to black and it is hidden.
     */
    public void setBackView(boolean isShow, String imagePath) {
        if (isShow && FileUtil.isFileExist(imagePath)) {
            ImageLoader.loadImage(MediaApplication.getAppContext(), imagePath, previewBack, R.drawable.default_cover);
            previewBack.setVisibility(View.VISIBLE);
        } else {
            if (previewBack.getVisibility() == View.VISIBLE) {
                previewBack.startAnimation(hideAnim);
                hideAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (previewBack != null) {
                            previewBack.setImageBitmap(null);
                            previewBack.setBackgroundColor(Color.BLACK);
                            previewBack.setVisibility(View.GONE);
                        }
                    }
                });
                previewBack.setAnimation(hideAnim);
            }

        }
    }


    /**
     * Color last passed to setPlayerBgColor and a flag saying it has not yet been re-applied.
     */
    private int rlSurfaceViewColor_last;
    private boolean rlSurfaceViewColor_last_mark = false;

    public void setPlayerBgColor(int color) {
        rlSurfaceViewColor_last = color;
        rlSurfaceViewColor_last_mark = true;
        if (rootView != null) {
            rlSurfaceView.setBackgroundColor(color);
        }
    }

    /**
     * Re-applies the last set color once; a second call returns early until setPlayerBgColor runs
     * again.
     */
    public void recoverPlayerBgColor() {
        if (!rlSurfaceViewColor_last_mark) {
            return;
        }
        rlSurfaceViewColor_last_mark = false;
        if (rootView != null) {
            rlSurfaceView.setBackgroundColor(rlSurfaceViewColor_last);
        }
    }

    /**
     * Picture-edit mode drops the surface's bottom gap, while video mode keeps the 31 dp gap for
     * the play bar; the flag also blocks dealStartPlay.
     */
    public void setSurfaceRule(boolean isPicEdit) {
        this.isPicEdit = isPicEdit;
        if (rlSurfaceView != null) {
            if (isPicEdit) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlSurfaceView.getLayoutParams();
                layoutParams.bottomMargin = 0;
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlSurfaceView.getLayoutParams();
                layoutParams.bottomMargin = ScreenUtils.dp2pxApp(31);
            }

        }

        // The original-image view shows the first clip of the editor's list, if that list has one
        // with a non-null path.
        if (isPicEdit && pic_edit_original_image != null) {
            if (EditorController.getInstance().getClipList() != null && EditorController.getInstance().getClipList().size() > 0) {
                String path = ((MediaData) EditorController.getInstance().getClipList().get(0)).path;
                if (path != null) {
                    ImageLoader.loadImage(MediaApplication.getAppContext(), new File(path), pic_edit_original_image);
                }
            }
        }
    }

    /**
     * Left-only mode hides undo and redo (GONE) and, when changeBottom is set, gives the bottom
     * spacer a 31 dp height; otherwise the spacer height becomes 0 and the buttons are visible.
     */
    public void setRlSurfaceParams(boolean onlyLeft, boolean changeBottom) {
        if (changeBottom) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottom_view.getLayoutParams();
            layoutParams.height = onlyLeft ? ScreenUtils.dp2pxApp(31) : 0;
            bottom_view.setLayoutParams(layoutParams);
        }
        if (onlyLeft) {
            btn_redo.setVisibility(View.GONE);
            btn_undo.setVisibility(View.GONE);
        } else {
            btn_redo.setVisibility(View.VISIBLE);
            btn_undo.setVisibility(View.VISIBLE);
        }
        pbController.showOnlyLeft(onlyLeft);
    }


    /**
     * Adds 2 px of horizontal padding; recoverRatioPlaySize sets it back to 0.
     */
    public void changeRatioPlaySize() {
        if (rlSurfaceView != null) {
            rlSurfaceView.setPadding(2, 0, 2, 0);
        }
    }

    public void setPlayEnable(boolean enable) {
        TemplatePlayControl.setEnabled(enable);
        if (enable) {
            iv_play_frame.setEnabled(true);
        } else {
            iv_play_frame.setEnabled(false);
        }

    }

    public void setRightTime(final int rightSec) {
        if (pbController != null) {
            pbController.setRightTime(rightSec);
        }
    }

    public void setRightTime_temp(int rightSec) {
    }

    public void setTimeVisible(boolean visible) {
        if (pbController != null) {
            pbController.setTimeVisible(visible);
        }
    }

    public RelativeLayout getRlVoiceToSubtitle() {
        return rlVoiceToSubtitle;
    }

    public void setSubtitleViewEditable(boolean editable) {
        if (subtitleView != null) {
            subtitleView.setIsEditSubtitleSticker(editable);
        }
    }

    /**
     * Last state applied by initLottieTemplate; starts true, unlike oldStateAnim.
     */
    private boolean oldState = true;

    /**
     * Sets both icon-state flags at once so the next initPlayAnim or initLottieTemplate call
     * compares against the same value.
     */
    public void setOldState(boolean old_) {
        oldState = oldStateAnim = old_;
    }

    /**
     * Filled by needSeek and emptied by clearSeekVector, reset and resetPlayer; Vector's methods
     * are synchronized.
     */
    private Vector<Long> needSeekList = new Vector<>();

    /**
     * Same value as getDuration, passed on from the player's total duration.
     */
    @Override
    public long getTotalDuration() {
        return getDuration();
    }


    /**
     * Bound in initView and used by subtitle setup, simple-join mode and scale/move mode.
     */
    private SurfaceViewReferenceLine surfaceViewReferenceLine;


}
