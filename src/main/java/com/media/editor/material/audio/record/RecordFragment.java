package com.media.editor.material.audio.record;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.NoiseSuppressor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.material.audio.record.wav.WavWriter;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TimeFormatter;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.TimeListener;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.recorder.business.SVRecorder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements TimeListener, whose setPosition here only logs the time it gets. The static scale
 * fields are set in initScale, and the shared reference is managed through getInstance, dismiss
 * and onDestroy.
 */
public class RecordFragment extends BaseEditFragment implements TimeListener {
    public static final String TAG8 = RecordFragment.class.getSimpleName();
    public static final boolean DEBUG = false;

    /**
     * ready shows the wide record button and record shows the shrunken stop square while audio is
     * captured. unable shows a disabled button and makes onRecordClick ignore taps; it is set when
     * the time budget is used up or while a segment plays back.
     */
    public enum RecordState {
        ready, record, unable
    }

    public static final int SOURCE_MIC = 1;
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final String DATA_KEY = "data";
    private static final int FLAG_ONE = 1;
    /**
     * Number of 16-bit samples folded into one level. At SAMPLE_RATE 16000, 640 samples span 640 /
     * 16000 = 0.04 s, which matches DB_INTERVAL_MS, so the PCM path yields one level per 40 ms of
     * audio.
     */
    private static final int FRAME_SIZE = 640;
    /**
     * Time that one level stands for, used to work out how many levels a duration should have,
     * rounded up: 1010 ms gives 1010 / 40 = 25 with a remainder, so 26 levels.
     */
    private static final int DB_INTERVAL_MS = 40;
    /**
     * Pixels for 100 ms of audio, set to 5 dp in initScale; widths are computed as ms / 100 *
     * pxPerTick. At a density of 3 this is 15 px, so 2500 ms maps to 375 px.
     */
    public static float pxPerTick = 0;
    /**
     * framePx works out to 0.4 * pxPerTick, the same as spacePx, because one 40 ms level is 0.4 of
     * a 100 ms tick; at 15 px per tick each level takes 6 px.
     */
    public static float framePx = 0;
    /**
     * Holds 100 / pxPerTick, that is milliseconds per pixel. setContentWidth multiplies a pixel
     * width by it to get the time label, so 375 px at 15 px per tick gives 375 * 6.667 ≈ 2500 ms.
     */
    public static float secondsPerPx = 0;
    public static float spacePx = 0;
    /**
     * Shared reference handed out by getInstance; dismiss and onDestroy set it back to null so the
     * next getInstance call builds a new fragment.
     */
    public static RecordFragment instance;
    /**
     * Main-thread handler. The level and play tickers are posted here, and RecordTask gets it so
     * its level batches and final result are applied on the UI thread rather than on the recording
     * thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    FragmentManager fragmentManager3 = null;
    /**
     * Set by finishLeave; updateDbList checks it first so a batch arriving after leaving no longer
     * touches the views.
     */
    boolean leaving = false;
    private RecordState state;
    ImageView recordButton;
    TextView recordText;
    private ImageView undoButton;
    private ImageView redoButton;
    private ImageView confirmButton;
    RecordHorizontalScrollView scrollView;
    WaveControl waveView;
    RecordTimeDividingView timeDividing;
    RecordWaveViewBg waveBg;
    private ImageView playControl;
    private TextView playTime;
    /**
     * Holds the main player's current time captured in onViewCreated, the point the recording
     * starts from; it is passed to onRecordFinished together with the final audio.
     */
    long maxDurationMs = -1;
    long pendingStartMs = -1;
    private FrameLayout recordLayout;
    private PlayerListener completionListener;
    private Runnable onStartRunnable;
    private Runnable onStopRunnable;
    private MediaRecorder mediaRecorder;
    private File recordFile;
    private Context context;
    private int containerId;
    public static final int VERSION_ONE = 1;
    /**
     * Sentinel for scrollToPx meaning no explicit position: the view then goes to the end of the
     * recorded content.
     */
    private static int NO_SCROLL = -100000;
    /**
     * A segment shorter than this is thrown away with TOO_SHORT_HINT, and its levels are removed
     * from dbList.
     */
    private static final long MIN_RECORD_MS = 1000;
    public static final String RECORD_DIR = MaterialPaths.getDirPath("record");
    private static final String TOO_SHORT_HINT = AssetUtils.getString(R.string.record_duration_less_than_1s_abandon);
    static final String MAX_DURATION_HINT = AssetUtils.getString(R.string.record_reach_max_duration);
    /**
     * Recording budget: video duration minus the playhead time, set in onViewCreated. For a 60000
     * ms video opened at 20000 ms it is 40000 ms, and totalRecordedMs is checked against it before
     * each start.
     */
    long maxRecordMs = -1;
    /**
     * Pixel width of the time left after the playhead, computed in initScale. Widths in
     * updateDbList, scrollToPx and onAudioRecordBack are capped at it, so the wave stops at the
     * end of the video there.
     */
    int contentFinalWidth = -1;
    /**
     * Ticker reposted every 40 ms by updatePlayPosition during playback. playRecord replaces it
     * through setPlayTicker, and stopPlaybackAndTasks cancels it through its cancelled flag and
     * removeCallbacks.
     */
    private CancelableTask playTicker = new PlayTickTask(this);
    /**
     * Ticker reposted by updateDbStatus in the AMR path; startAmrRecording swaps in a live
     * instance through setRecordTicker.
     */
    private CancelableTask recordTicker = new DbTickTask(this);

    public RecordFragment() {
        super();
        setCustomAnimations(true);
    }

    boolean initialized = false;

    /**
     * Stops and releases any MediaRecorder through resetRecorder and re-enables the play control.
     */
    final void reset() {
        resetRecorder();
    }

    /**
     * Starts a PCM segment. It first stops playback and any leftover MediaRecorder so the
     * microphone and player are free. It then refuses when the budget is spent: with maxRecordMs
     * 40000 and totalRecordedMs 40000, max_left is 0, so a hint is shown and the state becomes
     * unable without a task being started.
     */
    private void startPcmRecording() {
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_record_record_click");
        }
        // pcmWriter is created once and reused; RecordTask hands it each chunk of PCM bytes before
        // writing that chunk to its temp file.
        if (pcmWriter == null) {
            pcmWriter = new SVRecorder();
        }
        stopPlaybackAndTasks();
        releaseRecorder();

        int max_left = (int) (this.maxRecordMs - this.totalRecordedMs);
        if (max_left <= 0) {
            String hint = MAX_DURATION_HINT;
            if (ImageUtils.hasYuvLib(context)) {
                hint = hint + "-" + AssetUtils.getString(R.string.start);
            }
            ToastUtils.showLongToast(hint);
            setState(RecordState.unable);
            Logger2.i("wjw02", "RecordFragment-MaxRecordDuringHint-开始->");
            return;
        }

        // Minimum AudioRecord buffer size for 16 kHz mono 16-bit input. RecordTask uses the same
        // number both as the length of its short array and as the AudioRecord buffer size.
        minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);

        // Tells any earlier task to leave its loop before a new one starts, so two loops do not
        // feed dbList at the same time.
        stopRecordTask(true);
        // Scrolling, undo, redo, play and confirm are locked during capture; onAudioRecordBack
        // turns them back on when the task reports the segment.
        scrollView.setScrollAble(false);
        setButtonsEnabled(false);

        waveView.setRecordMode(true);
        waveView.addRecordMark();

        playControl.setEnabled(false);
        playControl.setAlpha(0.3f);
        confirmButton.setEnabled(false);
        confirmButton.setAlpha(0.5f);

        // A new list is needed each time because the finished segment keeps the previous list as
        // its dbValues for redo; reusing it would mix two segments' levels.
        segmentDbList = new ArrayList<Float>();
        // The main-thread handler lets the task deliver its levels and its duration on the UI
        // thread.
        recordTask = new RecordTask(minBufferSize, uiHandler);
        recordTask.execute();
    }

    /**
     * Starts an AMR segment with MediaRecorder. setMaxDuration is given the remaining budget, so
     * the recorder stops itself at the limit and reports this through the info listener set next.
     * Levels come from updateDbStatus polling getMaxAmplitude.
     */
    private void startAmrRecording() {
        stopPlaybackAndTasks();
        releaseRecorder();
        int max_left = (int) (this.maxRecordMs - this.totalRecordedMs);
        if (max_left <= 0) {
            String hint = MAX_DURATION_HINT;
            if (ImageUtils.hasYuvLib(context)) {
                hint = hint + "-" + AssetUtils.getString(R.string.start);
            }
            ToastUtils.showLongToast(hint);
            setState(RecordState.unable);
            Logger2.i("wjw02", "RecordFragment-MaxRecordDuringHint-开始->");
            return;
        }
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setMaxDuration(max_left);
        mediaRecorder.setOnInfoListener(new MediaRecorderInfoListener(this));
        // Each segment gets its own temp file named by the current milliseconds;
        // concatSegmentFiles later joins these files and deletes them.
        recordFile = new File(tempDirPath + System.currentTimeMillis() + ".amr");
        recordFile.getParentFile().mkdirs();

        scrollView.setScrollAble(false);
        setButtonsEnabled(false);

        segmentDbList = new ArrayList<Float>();

        try {
            recordFile.createNewFile();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setAudioEncodingBitRate(96000);

            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The start time, the dbList size and the end pixel of the previous segment are noted
            // here. stopRecording uses them to measure the duration, to cut back a too-short
            // segment's levels, and to place the new segment right after the last one on the
            // timeline.
            recordStartMs = System.currentTimeMillis();
            dbStartIndex = dbList.size();
            pxStart = 0;
            if (segments.size() > 0) {
                pxStart = segments.get(segments.size() - 1).endPx;
            }

            waveView.setRecordMode(true);
            // updateDbStatus reposts whatever recordTicker holds, so the live ticker must be in
            // place before the first call below.
            setRecordTicker();
            waveView.addRecordMark();
            onSegmentStart(this.maxDurationMs + this.totalRecordedMs);

            onStartHook();
            updateDbStatus();
            playControl.setEnabled(false);
            playControl.setAlpha(0.3f);
        } catch (Exception e) {
            e.printStackTrace();
            resetRecorder();
        }
    }

    /**
     * Ends preview playback. The completion listener is marked finished before the player is
     * released, so a late onCompletion from that player is ignored instead of moving the scroll
     * view and buttons again.
     */
    private void stopPlaybackAndTasks() {
        playTicker.cancelled = true;
        uiHandler.removeCallbacks(playTicker);
        if (completionListener != null) {
            completionListener.finished = true;
            completionListener = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void setRecordTicker() {
        this.recordTicker = new DbTickTaskLive(this);
    }

    private void setPlayTicker() {
        this.playTicker = new PlayTickTaskNext(this);
    }

    /**
     * Passes NO_SCROLL, so scrollToPx moves to the end of the recorded content rather than to
     * pixel 0. After a too-short segment is dropped, that is where the next segment begins.
     */
    private void scrollToBeginning() {
        scrollToPx(NO_SCROLL);
    }

    /**
     * Ends an AMR segment and decides by wall-clock time whether to keep it. A start at 10000 ms
     * and a stop at 10800 ms give 800 ms, below MIN_RECORD_MS, so the file reference is dropped
     * and the levels added since the start are removed. Longer takes become a RecordSegment.
     */
    final void stopRecording() {
        releaseHook();
        scrollView.setScrollAble(true);
        setButtonsEnabled(true);
        playControl.setEnabled(true);
        playControl.setAlpha(1f);
        // The pending level tick is removed first so no poll runs against the recorder after it
        // stops.
        uiHandler.removeCallbacks(recordTicker);

        mediaRecorder.stop();
        recordStopMs = System.currentTimeMillis();
        long differ = recordStopMs - recordStartMs;
        if (differ < MIN_RECORD_MS) {
            recordTicker.cancelled = true;
            recordFile = null;
            // Trims dbList back to its size at the start: with 120 levels and dbStartIndex 100,
            // the last 20 are removed.
            while (dbList.size() > 0 && dbList.size() > dbStartIndex) {
                dbList.remove(dbList.size() - 1);
            }
            waveView.removeRecordMark(true);
            waveView.setCurDbList(dbList);
            ToastUtils.showToast(TOO_SHORT_HINT);
            scrollToBeginning();
        } else {
            RecordSegment seg = new RecordSegment();
            seg.filePath = recordFile.getAbsolutePath();
            seg.durationMs = differ;
            seg.dbStartIndex = dbStartIndex;
            seg.dbEndIndex = dbList.size();
            seg.startPx = pxStart;
            // The segment ends where the wave view's width currently ends; playRecord later uses
            // startPx and endPx to map scroll positions to time inside this file.
            seg.endPx = waveView.getSetWidth();
            seg.dbValues = segmentDbList;
            segments.add(seg);
            totalRecordedMs += differ;
            // A new segment starts a new history, so the redo stack is cleared.
            undoneSegments.clear();
            setButtonsEnabled(true);
            waveView.removeRecordMark(false);
        }
        releaseRecorder();
    }

    /**
     * Polls the recorder's peak amplitude, turns it into a level and advances the wave. An
     * amplitude of 10000 gives 20 * log10(10000) = 80 dB; minus 40 gives 40, and over 51 that is
     * about 0.784. A quiet 50 gives about 34 dB; the negative difference becomes 1, so the level
     * is 1 / 51 ≈ 0.02.
     */
    final void updateDbStatus() {
        long currentMs = System.currentTimeMillis();
        // The gap since the last tick is only logged.
        long differ = currentMs - this.lastDbTickMs;
        this.lastDbTickMs = currentMs;
        Logger2.i("wjw02", "RecordFragment-updateDbStatus-differ->" + differ);
        if (mediaRecorder != null) {
            double ratio = mediaRecorder.getMaxAmplitude() / 1.0;
            float db = 0;
            if (ratio > 1) {
                db = (float) (20 * Math.log10(ratio));
            }
            Logger2.i("wjw02", "RecordFragment-updateDbStatus-ratio->" + ratio + "-db->" + db);
            float df = db - 40;
            if (df < 0) {
                df = 1;
            }
            db = df / 51;
            if (db > 1) {
                db = 1;
            }
            if (db < 0) {
                db = 0;
            }
            Logger2.i("wjw02", "RecordFragment-updateDbStatus-2-db->" + db);
            dbList.add(db);
            segmentDbList.add(db);

            long curDuring = System.currentTimeMillis() - recordStartMs;
            Logger2.i("wjw02", "RecordFragment-updateDbStatus-3-curDuring->" + curDuring + "-during_previous->" + totalRecordedMs);
            curDuring = curDuring + totalRecordedMs;
            Logger2.i("wjw02", "RecordFragment-updateDbStatus-4-curDuring->" + curDuring);
            // Total recorded time, earlier segments included, drives the wave width: 2500 ms at 15
            // px per tick is 25 * 15 = 375 px.
            int px_width = (int) ((curDuring / 100f) * pxPerTick);
            // Levels expected for the elapsed time, rounded up: 2500 / 40 = 62 with a remainder,
            // so 63. If dbList holds only 62, the current level is added once more so the wave
            // keeps pace with time.
            long num_need = curDuring / DB_INTERVAL_MS;
            if (curDuring % DB_INTERVAL_MS > 0) {
                num_need = num_need + 1;
            }
            if (num_need > dbList.size()) {
                makeUpCount++;
                Logger2.i("wjw02", "RecordFragment-updateDbStatus-补偿值-num_need->" + num_need + "-totalDbList.size()->" + dbList.size() + "-num_make_up->" + makeUpCount);
                dbList.add(db);
                segmentDbList.add(db);
            }
            Logger2.i("wjw02", "RecordFragment-updateDbStatus-px_width->" + px_width);
            waveView.setCurDbList(dbList);
            setContentWidth(px_width);
            scrollView.scrollTo(px_width, 0);
            // Reposted before the limit check; when the limit is hit, stopRecording removes this
            // pending tick again.
            uiHandler.postDelayed(recordTicker, 40);
            // Budget reached: the segment is closed, and recording stays blocked until an undo
            // frees time.
            if (curDuring >= this.maxRecordMs) {
                String hint = MAX_DURATION_HINT;
                if (ImageUtils.hasYuvLib(context)) {
                    hint = hint + "-" + "updateDbStatus";
                }
                ToastUtils.showLongToast(hint);
                stopRecording();
                setState(RecordState.unable);
                Logger2.i("wjw02", "RecordFragment-MaxRecordDuringHint-updateDbStatus->");
            }
        }

    }

    /**
     * Maps the player's progress to a scroll position inside the segment being played: 1500 ms of
     * a 3000 ms file between 300 px and 600 px gives 300 + 0.5 * 300 = 450 px. The old callback is
     * removed before reposting so calls from playRecord and onSeekComplete do not stack extra
     * tickers.
     */
    final void updatePlayPosition() {
        if (mediaPlayer != null) {
            float per = (float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration();
            Logger2.i("wjw02", "RecordFragment-updatePlayPosition-per->" + per);
            float scrollX = playStartPx + per * (playEndPx - playStartPx);
            scrollView.setScrollX((int) scrollX);
            uiHandler.removeCallbacks(playTicker);
            uiHandler.postDelayed(playTicker, 40);
        }

    }

    final void test_a() {
        Logger2.i("wjw03", "RecordFragment-test_a-ScrollView.getScrollX()->" + scrollView.getScrollX());
    }

    /**
     * Receives the confirmed recording and the playhead time it should be placed at.
     */
    public interface OnRecordFinishListener {
        void onRecordFinished(BaseAudioBean.AudioBean mediaItem, long maxDurationMs);
    }

    /**
     * Any key-up is treated as a request to leave and is consumed. OnKeyDown below consumes every
     * key-down, so nothing else reacts to it.
     */
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        dealLeave(false);
        return true;
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public int getPreviewState() {
        return 1311;
    }

    /**
     * Removes the fragment with the bottom-exit animation, using the manager stored by show. It
     * then detaches the root view from any parent still holding it and clears the shared instance.
     */
    @Override
    public void dismiss() {
        Logger2.i("wjw02", "RecordFragment-dismiss-01->");
        FragmentTransaction ft = fragmentManager3.beginTransaction();
        ft.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        animationListener = new DismissAnimationListener(this);

        if (isAdded()) {
            ft.remove(this);
            ft.commitAllowingStateLoss();
        }

        if (rootView.getParent() != null)
            try {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        instance = null;
    }

    /**
     * Clears the shared reference so getInstance does not hand out a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        Logger2.i("wjw02", "RecordFragment-onDestroy-01-->");
        instance = null;
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.record_fragment;
    }

    private View rootView;
    // 统一尺寸
    private int strokePx, cornerRadiusPx, sideMarginPx, marginPx;
    /**
     * Pixel sizes converted from dp in onViewCreated; setStateAnimated uses them as the start and
     * end sizes of the record button.
     */
    private int smallRadiusPx, largeHeightPx;
    private int iconPx, buttonSizePx, recordButtonWidthPx, recordButtonHeightPx;
    // 动画相关
    private ValueAnimator animator;
    /**
     * Start and end values of the button animation, filled by setStateAnimated just before
     * startAnimator; the animator's listeners are given this fragment.
     */
    float widthFrom, widthTo, heightFrom, heightTo, cornerFrom, cornerTo, alphaFrom, alphaTo;
    /**
     * Scroll position at the moment playback was paused. playRecord resumes the same player only
     * if the scroll view is still there; otherwise it starts a new playback at the new position.
     */
    private int pausedScrollX;
    /**
     * Background picked by setStateAnimated for the state being entered.
     */
    Drawable targetBackground;
    private Drawable panelBackground, disabledPanelBackground, readyButtonBackground, disabledButtonBackground, recordButtonBackground;
    private String recordDir = RECORD_DIR;
    /**录音时需要临时生成文件放到这里 */
    private String tempDirPath = RECORD_DIR + "/temp/";
    /**
     * Undo moves segments from segments to undoneSegments, and redo moves them back; a newly
     * stored segment clears undoneSegments.
     */
    private List<RecordSegment> undoneSegments = new ArrayList<RecordSegment>();
    private List<RecordSegment> segments = new ArrayList<RecordSegment>();
    /**
     * Levels of all kept segments in recording order, one per 40 ms; a segment marks its share by
     * dbStartIndex and dbEndIndex. segmentDbList collects only the levels of the segment being
     * recorded.
     */
    private List<Float> dbList = new ArrayList<Float>();
    private List<Float> segmentDbList = new ArrayList<Float>();
    private RecordTask recordTask;
    private SVRecorder pcmWriter;
    /**
     * Minimum gap between wave redraws in updateDbList. Batches that arrive sooner are stored but
     * are not drawn until a later batch comes in.
     */
    private int dbPostIntervalMs = 20;
    private long lastDbUpdateMs;
    private long lastDbTickMs;
    private long lastClickMs;
    private long lastDbSampleMs;
    private int dbStartIndex;
    private int pxStart;
    private int minBufferSize;
    private int screenWidthPx;
    public int halfScreenPx;
    public int halfScreenWidthMore;
    public int halfScreenWidthMoreNum;
    private int contentWidth;
    private MusicSelectFragment musicTrack;
    private int readCount;
    /**
     * Samples read by all RecordTask runs since the fragment was created. Its remainder modulo
     * FRAME_SIZE tells where the next frame boundary falls in a new read.
     */
    private long totalSamples;
    private long recordStopMs;
    private long recordStartMs;
    private long totalRecordedMs;
    /**
     * Counts fill-in events for logging; RecordTask resets it when capture starts.
     */
    private int makeUpCount = 0;

    /**
     * When MediaApplication.isOverSea() is true, the base class's showFragment is used with the
     * record panel height. Otherwise the fragment is shown again if already added, or added to the
     * container id last given to onPositionChanged, and the manager is kept for dismiss.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (MediaApplication.isOverSea()) {
            Logger2.i("wjw02", "191031r-RecordFragment-show-01->");
            showFragment(manager, tag, MediaApplication.getInstance().getResources()
                    .getDimensionPixelSize(R.dimen.edit_record_content_height), true, true);
        } else {
            Logger2.i("wjw02", "RecordFragment-show-01->");
            fragmentManager3 = manager;
            FragmentTransaction ft = fragmentManager3.beginTransaction();
            ft.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            if (isAdded()) {
                ft.show(this);
            } else {
                ft.add(containerId, this);
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Sets up sizes, views and budget. The dp sizes are converted first because setState, called
     * further down, reads them. The root view is pinned to the bottom with the record panel height
     * minus the status bar.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.rootView = view;
        keepProgressBars = false;
        this.context = view.getContext();
        strokePx = Tools.dp2px(context, 2);
        cornerRadiusPx = Tools.dp2px(context, 28);
        sideMarginPx = Tools.dp2px(context, 30);
        marginPx = Tools.dp2px(context, 5);
        smallRadiusPx = Tools.dp2px(context, 23);
        largeHeightPx = Tools.dp2px(context, 46);
        iconPx = Tools.dp2px(context, 24);
        buttonSizePx = Tools.dp2px(context, 20);
        recordButtonWidthPx = Tools.dp2px(context, 112);
        recordButtonHeightPx = Tools.dp2px(context, 36);
        if (ImageUtils.hasYuvLib(context)) {
            tempDirPath = recordDir + "/temp/";
        }
        keepProgressBars = false;
        useBottomHeight = true;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.edit_record_content_height) - ScreenUtils.getStatusBarHeight(getContext()));
        params.gravity = Gravity.BOTTOM;
        view.setLayoutParams(params);
        int height = getContext().getResources().getDisplayMetrics().heightPixels;
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = view.findViewById(R.id.edit_tvTitle);
        tvTitle.setText(AssetUtils.getString(R.string.voiceover));
        tvTitle.setTextColor(Color.WHITE);

        EditTitleBarHolder titleBarHolder = new EditTitleBarHolder(view);
        titleBarHolder.setTitle(AssetUtils.getString(R.string.voiceover));
        titleBarHolder.getTitleView().setTextColor(Color.WHITE);
        titleBarHolder.getCancelButton().setVisibility(View.GONE);

        // 绑定控件
        recordButton = view.findViewById(R.id.record);
        recordText = view.findViewById(R.id.record_text);
        undoButton = view.findViewById(R.id.undo);
        redoButton = view.findViewById(R.id.redo);
        confirmButton = view.findViewById(R.id.edit_ivConfirm);
        scrollView = view.findViewById(R.id.HorizontalScrollView);
        waveView = (WaveControl) view.findViewById(R.id.audio_wave);
        recordLayout = view.findViewById(R.id.record_layout);
        // 预创建状态背景
        panelBackground = Tools.createRoundDrawable(0xFF1A1A1A, cornerRadiusPx, strokePx, Color.WHITE);
        disabledPanelBackground = Tools.createRoundDrawable(Color.TRANSPARENT, cornerRadiusPx, strokePx, 0xFF2C2C2F);
        disabledButtonBackground = Tools.createRoundDrawable(0xFF2C2C2F, smallRadiusPx);
        readyButtonBackground = Tools.createRoundDrawable(0xFFFF4140, smallRadiusPx);
        recordButtonBackground = Tools.createRoundDrawable(0xFFFF4140, strokePx);
        recordLayout.setBackground(panelBackground);
        recordButton.setBackground(readyButtonBackground);
        timeDividing = view.findViewById(R.id.timeDividing);
        waveBg = view.findViewById(R.id.audio_wave_bg);
        waveBg.setRecordHorizontalScrollView(scrollView);
        playControl = view.findViewById(R.id.player_control);
        playTime = view.findViewById(R.id.player_time);
        playControl.setEnabled(false);
        playControl.setAlpha(0.5f);
        // Recording starts at the playhead and may fill the rest of the video.
        maxDurationMs = PlayerLayoutControler.getInstance().getCurrentTime();
        // Budget in ms: for a 60000 ms video opened at 20000 ms, 40000 ms can be recorded.
        maxRecordMs = PlayerLayoutControler.getInstance().getDuration() - maxDurationMs;
        setPreviewListener();
        // Starts in ready with undo and redo off; the play control was disabled just above and
        // stays so until levels exist.
        setState(RecordState.ready);
        setButtonsEnabled(false);
        bindListeners(view);
        // initScale needs the bound timeDividing, waveView and waveBg, so it runs after the
        // findViewById calls.
        initScale(view);
        // Other tracks are muted while this screen is open; finishLeave unmutes them.
        editor_context.getInstance().muteOthers(null);
        EventLogger.logEvent(getContext(), "ve_video_recorder_show");
    }

    /**
     * Creates the shared fragment on first use and flags it hidden; a reused one is flagged not
     * hidden.
     */
    public static RecordFragment getInstance() {
        if (null == instance || !(instance instanceof RecordFragment)) {
            instance = new RecordFragment();
            instance.hidden = true;
        } else {
            instance.hidden = false;
        }
        return instance;
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Runs a 0-to-1 fraction over 500 ms; the update and end handlers apply the from/to values set
     * by setStateAnimated.
     */
    private void startAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new AnimationUpdateHandler(this));
        animator.addListener(new AnimationEndHandler(this));
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Leaves the screen, then, if anything was recorded, brings back the music track fragment and
     * shows the play controls after 300 ms. The delayed post comes after finishLeave because
     * finishLeave clears every pending message on uiHandler.
     */
    final void onReadyToPlay() {
        finishLeave(false);
        if (segments.size() > 0) {
            if (musicTrack != null) {
                PlayerLayoutControler.getInstance().showPlayControlLayout();
                FragmentRouter.addFragment(musicTrack);
            }
            uiHandler.postDelayed(new ShowPlayControlTask(this), 300);
        }
    }

    /**
     * Joins the WAV segments into a file named RECORD_DIR (or recordDir) plus a
     * "yyyy-MM-dd-HH-mm-ss" stamp and .wav. Locale.US keeps the digits ASCII whatever the device
     * language. onStopRunnable is cleared afterwards so a later finishLeave does not run it.
     */
    final void confirmWav() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
        System.out.println(sdf.format(date));
        String qmePath = RECORD_DIR;
        if (ImageUtils.hasYuvLib(context)) {
            qmePath = recordDir;
        }
        dealConfirmAudio(qmePath + sdf.format(date) + ".wav");
        if (null != onStartRunnable) {
            onStartRunnable.run();
        }
        onStopRunnable = null;
    }

    /**
     * AMR counterpart: joins the .amr segment files under a timestamp name and runs
     * onStartRunnable. It then leaves the screen through finishLeave with onStopRunnable already
     * cleared.
     */
    private void confirmAmr() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
        System.out.println(sdf.format(date));
        String qmePath = RECORD_DIR;
        if (ImageUtils.hasYuvLib(context)) {
            qmePath = recordDir;
        }
        concatSegmentFiles(qmePath + sdf.format(date) + ".amr");

        if (null != onStartRunnable) {
            onStartRunnable.run();
        }
        onStopRunnable = null;
        finishLeave(false);
    }

    /**
     * Shows the pause icon and hands off to playRecord, which starts, resumes or pauses depending
     * on the player's state.
     */
    final void showPauseIcon() {
        playControl.setImageResource(R.drawable.inflexion_pause);
        playRecord(null);
    }

    /**
     * Record button handler. Taps within 500 ms of the previous tap are dropped, and lastClickMs
     * moves on with each dropped tap too, so taps at 0, 400 and 800 ms leave only the first one
     * acting. A spent budget shows a hint. From ready or no state a segment starts; from record
     * the task is stopped and the segment is stored when the task reports back; unable does
     * nothing.
     */
    final void onRecordClick() {
        long clickTime2 = System.currentTimeMillis();
        if (clickTime2 - lastClickMs < 500) {
            this.lastClickMs = clickTime2;
            return;
        }
        this.lastClickMs = clickTime2;
        int max_left = (int) (this.maxRecordMs - this.totalRecordedMs);
        if (max_left <= 0) {
            ToastUtils.showLongToast(MAX_DURATION_HINT);
            return;
        }
        if (state == null) {
            setStateAnimated(RecordState.record, true);
            startPcmRecording();
        } else if (state == RecordState.ready) {
            setStateAnimated(RecordState.record, true);
            startPcmRecording();
        } else if (state == RecordState.record) {
            setStateAnimated(RecordState.ready, true);
            stopRecordTask(true);
        } else if (state == RecordState.unable) {
            // nothing to do while recording is unavailable
        }
    }

    /**
     * Reinstates the last undone segment: its saved levels are appended to dbList, its time is
     * added back and the view scrolls to its end. The state is recomputed from the kept durations:
     * with maxRecordMs 30000 and segments of 12000 and 18000 ms the sum is 30000, so the state
     * becomes unable.
     */
    final void redo() {
        Logger2.i("wjw02", "RecordFragment-deal_redo-01->");

        if (undoneSegments.size() > 0) {
            RecordSegment seg = undoneSegments.remove(undoneSegments.size() - 1);
            segments.add(seg);
            for (Float db : seg.dbValues) {
                dbList.add(db);
            }
            waveView.removeRecordMark(true);
            waveView.setCurDbList(dbList);
            totalRecordedMs += seg.durationMs;
            if (segments.size() > 0) {
                scrollToPx(segments.get(segments.size() - 1).endPx);
            }
        }
        setButtonsEnabled(true);

        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_edit_record_redo_click");
        }

        long timeLength = 0;
        for (RecordSegment s : segments) {
            timeLength += s.durationMs;
        }
        if (timeLength < maxRecordMs) {
            setState(RecordState.ready);
        } else {
            setState(RecordState.unable);
        }
    }

    /**
     * Moves the last segment to the redo stack and cuts dbList back to where that segment's levels
     * began. It subtracts the segment's time and scrolls to the end of the previous segment, or to
     * the end of what remains when none is left. It switches to ready only when time is free again
     * and otherwise leaves the state as it is.
     */
    final void undo() {
        Logger2.i("wjw02", "RecordFragment-deal_undo-01->");
        if (segments.size() > 0) {
            RecordSegment seg = segments.remove(segments.size() - 1);
            undoneSegments.add(seg);
            // dbStartIndex is the dbList size when the segment began, so trimming to it removes
            // exactly the levels that segment added, fill-in copies included.
            while (dbList.size() > 0 && dbList.size() > seg.dbStartIndex) {
                dbList.remove(dbList.size() - 1);
            }
            waveView.removeRecordMark(true);
            waveView.setCurDbList(dbList);
            totalRecordedMs -= seg.durationMs;
            if (segments.size() > 0) {
                scrollToPx(segments.get(segments.size() - 1).endPx);
            } else {
                scrollToBeginning();
            }
        }
        setButtonsEnabled(true);

        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_edit_record_undo_click");
        }
        long timeLength = 0;
        for (RecordSegment s : segments) {
            timeLength += s.durationMs;
        }
        if (timeLength < maxRecordMs) {
            setState(RecordState.ready);
        }
    }

    /**
     * Tracks the main player's preview through a listener that finishLeave later clears.
     */
    private void setPreviewListener() {
        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(new PreviewTrackingListener(this));
    }

    /**
     * Stops and releases any MediaRecorder. stop throws IllegalStateException when the recorder
     * never started, so it is caught and release still runs.
     */
    private void resetRecorder() {
        recordFile = null;

        playControl.setEnabled(true);
        playControl.setAlpha(1f);
        uiHandler.removeCallbacks(recordTicker);
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        releaseRecorder();
        releaseHook();
    }

    /**
     * With no segments the screen closes at once. Otherwise a dialog asks before the recordings
     * are given up, and its sure button carries onKeyMark on to the leave path.
     */
    final void dealLeave(boolean onKeyMark) {
        Logger2.i("wjw02", "RecordFragment-dealLeave-01-onKeyMark->" + onKeyMark);
        if (segments.size() <= 0) {
            finishLeave(onKeyMark);
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity())
                .setContent(AssetUtils.getString(R.string.record_give_up_hint));
        confirmDialog.setSureButton(new ConfirmLeaveListener(this, onKeyMark, confirmDialog), AssetUtils.getString(R.string.ensure), "");
        confirmDialog.setCancelButton(new CancelLeaveListener(this, confirmDialog), AssetUtils.getString(R.string.cancel), "");
        confirmDialog.show();
        Logger2.i("wjw02", "RecordFragment-dealLeave-99->");
    }

    /**
     * Tears everything down before dismissing. leaving is set first so late level batches are
     * ignored, and removeCallbacksAndMessages(null) drops every pending ticker and post on
     * uiHandler. The background task is then told to stop and any recorder or player is released;
     * onStopRunnable runs unless a confirm has cleared it.
     */
    final void finishLeave(boolean onKeyMark) {
        Logger2.i("wjw02", "RecordFragment-dealLeaveTrue-01-onKeyMark->" + onKeyMark);
        leaving = true;
        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(null);
        uiHandler.removeCallbacksAndMessages(null);

        editor_context.getInstance().unmuteOthers(null);
        if (recordTicker != null) {
            recordTicker.cancelled = true;
        }
        stopRecordTask(false);
        releaseRecorder();
        stopPlaybackAndTasks();
        if (onStopRunnable != null) {
            onStopRunnable.run();
        }
        if (MediaApplication.isOverSea()) {
            super.dismissFragment(true, true);
        } else {
            dismissFragment(true, true);
        }
        Logger2.i("wjw02", "RecordFragment-dealLeaveTrue-99->");
    }

    /** Scrolls to the given x, or to the end of the recorded content when NO_SCROLL is passed. */
    private void scrollToPx(int px_x) {
        // End of the recorded content in pixels, capped at contentFinalWidth: 4000 ms at 15 px per
        // tick gives 600 px. A real px_x overrides it.
        int px_width = (int) (((float) totalRecordedMs / 100) * pxPerTick);
        if (px_width > contentFinalWidth) {
            px_width = contentFinalWidth;
        }
        if (px_x != NO_SCROLL) {
            px_width = px_x;
        }
        Logger2.i("wjw02", "RecordFragment-scrollToEnd-during_previous->" + totalRecordedMs + "-px_width_temp->" + px_width + "-scrollToX->" + px_x + "-px_width->" + px_width);
        setContentWidth(px_width);
        scrollView.scrollTo(px_width, 0);
        waveView.update();
        timeDividing.invalidate();
        waveBg.refresh();
        // A follow-up task carrying the same width is posted to the main thread, so it runs after
        // this call returns.
        uiHandler.post(new PostScrollToPxTask(this, px_width));
    }

    @Override
    public int getContainerId() {
        return containerId;
    }

    /**
     * Stores the container id that show adds the fragment to.
     */
    @Override
    public void onPositionChanged(int position) {
        containerId = position;
    }

    /**
     * Spreads a content width to the time label, ruler, wave and background. The label shows width
     * * secondsPerPx milliseconds, so 375 px at 15 px per tick reads as 2500 ms.
     */
    public void setContentWidth(int width) {
        String curTime = TimeFormatter.formatDurationMillis((int) (width * secondsPerPx));
        playTime.setText(curTime);
        contentWidth = width;
        timeDividing.setContentWidth(width);
        waveView.setWaveWidth(width);
        waveBg.setContentWidth(width);
    }

    /**
     * Builds the final WAV from the segment files in recording order. If joining fails, the user
     * is told to retry and nothing else happens, temp files included. On success the duration is
     * read from the new file and the levels are saved next to it (x.wav gives x.txt). The temp
     * folder is then deleted and the listener gets the new audio, with its exceptions caught.
     */
    private void dealConfirmAudio(String path) {
        Logger2.i("wjw02", "RecordFragment-dealConfirmDo_audio-01-path->" + path);

        WavWriter concatTool = new WavWriter();
        List<String> wavFiles = new ArrayList<String>();
        for (RecordSegment segment : segments) {
            wavFiles.add(segment.filePath);
        }
        try {
            concatTool.concatToWav(wavFiles, path);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLongToast(AssetUtils.getString(R.string.record_fail_retry));
            return;
        }
        QhMediaInfo info = new QhMediaInfo(path);
        BaseAudioBean.AudioBean audioItem = new BaseAudioBean.AudioBean();
        audioItem.qme_path = path;
        audioItem.title = "";
        audioItem.duration = "" + info.getDuration();
        String txt_path = path.substring(0, path.lastIndexOf(".")) + ".txt";
        saveWaveData(txt_path);

        FileUtil.deleteFile(tempDirPath);
        try {
            finishListener.onRecordFinished(audioItem, this.maxDurationMs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins AMR segment files byte for byte into one file. The first file is copied whole; for
     * each later file the first read chunk is written from offset 6 on, so a 10000-byte file read
     * in 4096-byte chunks contributes 4090 + 4096 + 1808 bytes. Once the output is open, a failure
     * deletes the partial output, and the segment files are deleted afterwards in either case.
     */
    private void concatSegmentFiles(String absolutePath) {
        Logger2.i("wjw02", "RecordFragment-dealConfirmDo-01-path->" + absolutePath);
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(absolutePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast(AssetUtils.getString(R.string.record_file_path_error));
            return;
        }
        try {
            for (int i = 0; i < segments.size(); i++) {
                RecordSegment segment = segments.get(i);
                File segmentFile = new File(segment.filePath);
                in = new FileInputStream(segmentFile);
                byte[] buffer = new byte[4096];
                int byteCount;

                // later AMR files carry a 6-byte header that must not be repeated
                int temp_a = 6;
                if (i == 0) {
                    while ((byteCount = in.read(buffer)) != -1) {
                        out.write(buffer, 0, byteCount);
                    }
                } else {
                    Logger2.i("wjw02", "RecordFragment-dealConfirmDo-start->");
                    int temp_i = 0;
                    while ((byteCount = in.read(buffer)) != -1) {
                        Logger2.i("wjw02", "RecordFragment-dealConfirmDo-byteCount->" + byteCount);
                        if (temp_i == 0) {
                            out.write(buffer, temp_a, byteCount - temp_a);
                            temp_i = 1;
                        } else {
                            out.write(buffer, 0, byteCount);
                        }
                    }
                }
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(AssetUtils.getString(R.string.record_fail_retry));
            try {
                out.close();
                out = null;
                if (in != null) {
                    in.close();
                    in = null;
                }
                File outFile = new File(absolutePath);
                if (outFile.exists()) {
                    outFile.delete();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                for (int i = 0; i < segments.size(); i++) {
                    File file = new File(segments.get(i).filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes dbList as text, value by value in recording order, replacing any existing file at the
     * path; errors are logged and leave whatever was already written.
     */
    private void saveWaveData(String path) {
        Logger2.i("wjw02", "RecordFragment-saveWaveData-path->" + path);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream fileOutStream = new FileOutputStream(path);
            OutputStreamWriter writer = new OutputStreamWriter(fileOutStream);
            BufferedWriter bwriter = new BufferedWriter(writer);
            for (int i = 0; i < dbList.size(); i++) {
                String content = String.valueOf(dbList.get(i)) + "\n";
                bwriter.write(content);
                if (i != dbList.size() - 1) bwriter.newLine();
            }
            bwriter.close();
        } catch (Exception e) {
            Logger2.i("wjw02", "RecordFragment-saveWaveData-Exception->" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sets undo, redo and play availability. When enabling, play and undo turn on only if dbList
     * has levels, and redo only if undoneSegments is not empty: after undoing the only segment,
     * dbList is empty, so undo and play go off while redo comes on. When disabling, undo and redo
     * go off and play is left as it is.
     */
    private void setButtonsEnabled(boolean enabled) {
        if (enabled) {
            if (dbList.size() <= 0) {
                enabled = false;
                playControl.setEnabled(false);
                playControl.setAlpha(0.5f);
            } else {
                playControl.setEnabled(true);
                playControl.setAlpha(1f);
            }
            undoButton.setEnabled(enabled);
            if (enabled) {
                undoButton.setAlpha(1f);
            } else {
                undoButton.setAlpha(0.5f);
            }
            enabled = undoneSegments.size() > 0;
            redoButton.setEnabled(enabled);
            if (enabled) {
                redoButton.setAlpha(1f);
            } else {
                redoButton.setAlpha(0.5f);
            }

        } else {
            undoButton.setEnabled(enabled);
            redoButton.setEnabled(enabled);
            if (enabled) {
                undoButton.setAlpha(1f);
            } else {
                undoButton.setAlpha(0.5f);
            }
            if (enabled) {
                redoButton.setAlpha(1f);
            } else {
                redoButton.setAlpha(0.5f);
            }
        }
    }

    /**
     * Each listener gets this fragment; the title tap is bound only when ImageUtils.hasYuvLib is
     * true.
     */
    private void bindListeners(View rootView) {
        rootView.setOnClickListener(new RootClickListener(this));
        rootView.findViewById(R.id.edit_ivCancel).setOnClickListener(new CancelClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        recordLayout.setOnClickListener(new RecordLayoutClickListener(this));
        scrollView.setOnTouchListener(new RecordTouchListener(this));
        scrollView.setOnDealScrollChanged(new ScrollSyncListener(this));
        playControl.setOnClickListener(new RecordClickListener(this));
        undoButton.setOnClickListener(new UndoClickListener(this));
        redoButton.setOnClickListener(new RedoClickListener(this));
        if (ImageUtils.hasYuvLib(context)) {
            rootView.findViewById(R.id.edit_tvTitle).setOnClickListener(new TitleClickListener(this));
        }
    }

    /**
     * Derives the pixel scale from 5 dp per 100 ms. On a 1080 px screen at density 3, pxPerTick is
     * 15 and spacePx is 6. halfScreenPx is then 540 and halfScreenWidthMore is 540 + 15 = 555, so
     * halfScreenWidthMoreNum = 555 / 6 = 92 level spacings.
     */
    private void initScale(View rootView) {
        pxPerTick = Tools.dp2px(rootView.getContext(), 5f);
        framePx = (pxPerTick * 10f) / 25f;
        spacePx = 0.4f * pxPerTick;
        secondsPerPx = 100f / pxPerTick;
        Logger2.i("wjw02", "RecordFragment-setView-frame_px->" + framePx);
        Logger2.i("wjw02", "RecordFragment-setView-second_0_1_px->" + pxPerTick);
        timeDividing.setMargin(this);
        screenWidthPx = ScreenUtils.getScreenWidth(rootView.getContext());
        halfScreenPx = screenWidthPx / 2;
        this.halfScreenWidthMore = halfScreenPx + Tools.dp2px(rootView.getContext(), 5f);
        this.halfScreenWidthMoreNum = (int) (((float) halfScreenWidthMore) / spacePx);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) waveView).getLayoutParams();
        // Both side margins of the wave are half the screen, so content position 0 sits at the
        // screen centre at scroll 0, and the end of the content can also scroll to the centre.
        params.leftMargin = params.rightMargin = halfScreenPx;
        waveView.bind(this, scrollView, true);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) waveBg.getLayoutParams();
        params2.leftMargin = halfScreenPx;
        params2.rightMargin = 0;
        // Leaves the views with a content width of 0, so the time label starts at zero.
        setContentWidth(1000);
        setContentWidth(0);

        // Width of the time left after the playhead: (60000 - 20000) / 100 * 15 = 6000 px for a
        // 60000 ms video opened at 20000 ms.
        contentFinalWidth = (int) (((PlayerLayoutControler.getInstance().getTotalDuration() -
                PlayerLayoutControler.getInstance().getCurrentTime()) / 100f) * pxPerTick);
        waveBg.setContentFinalWidth(contentFinalWidth);
        timeDividing.setContentFinalWidth(contentFinalWidth);
    }

    private MediaPlayer mediaPlayer;
    private float playStartPx;
    private float playEndPx;

    /**
     * Plays back recorded segments one at a time. A playing player is paused, and a paused one
     * resumes if the scroll view has not moved since the pause. Otherwise a new player starts in
     * the segment under the current scroll position.
     */
    public void playRecord(String playPath) {
        if (segments.size() <= 0) {
            return;
        }
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                Logger2.i("wjw02", "RecordFragment-playRecord-toPause-");
                mediaPlayer.pause();
                playControl.setImageResource(R.drawable.inflexion_play);
                setState(RecordState.ready);
                playTicker.cancelled = true;
                uiHandler.removeCallbacks(playTicker);
                // The pause position is remembered so the resume branch below can tell whether the
                // user scrolled in between.
                pausedScrollX = scrollView.getScrollX();
                scrollView.setScrollAble(true);
                setButtonsEnabled(true);
                releaseHook();
                setState(RecordState.ready);
                return;
            } else {
                Logger2.i("wjw02", "RecordFragment-playRecord-toPlay--x_pause->" + pausedScrollX + "-mRecordHorizontalScrollView.getScrollX()->" + scrollView.getScrollX());
                if (scrollView.getScrollX() == pausedScrollX) {
                    mediaPlayer.start();
                    playControl.setImageResource(R.drawable.inflexion_pause);
                    playTicker.cancelled = false;
                    updatePlayPosition();
                    scrollView.setScrollAble(false);
                    setButtonsEnabled(false);
                    onStartHook();
                    if (!MediaApplication.isOverSea()) {
                        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_record_play_click");
                    }
                    return;
                }
            }
        }
        // Reached with no player, or with a paused player whose scroll position changed; the old
        // player is released and a new one is built.
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_record_play_click");
        }
        setState(RecordState.ready);
        stopPlaybackAndTasks();
        mediaPlayer = new MediaPlayer();
        completionListener = new PlayerListener();
        setPlayTicker();

        RecordSegment segment = null;
        int curScrollX = scrollView.getScrollX();
        // Looks for the segment whose range from startPx up to, but not including, endPx holds the
        // scroll position.
        for (int i = 0; i < segments.size(); i++) {
            // 当后一个的开始点为前一个的结束点时，落在两个之间的点
            if (curScrollX >= segments.get(i).startPx && curScrollX < segments.get(i).endPx) {
                segment = segments.get(i);
                break;
            }
        }
        int time;
        // When no segment holds the position, for example when the scroll sits exactly at the last
        // endPx, the last segment is played from its start.
        if (segment == null && segments.size() > 0) {
            segment = segments.get(segments.size() - 1);
            time = 0;
        } else {
            // The position inside the segment is taken as a fraction of its width, then of its
            // duration. Scroll 450 in a 300 to 600 px segment of 3000 ms gives 0.5 and 1500 ms.
            // The clamp keeps the seek between 0 and durationMs - 1.
            int px_detail = curScrollX - segment.startPx;
            float per = (float) px_detail / (float) (segment.endPx - segment.startPx);
            time = (int) (per * segment.durationMs);
            if (time < 0) {
                time = 0;
            }
            if (time >= segment.durationMs) {
                time = (int) (segment.durationMs - 1);
            }
        }
        String f_path = segment.filePath;
        playStartPx = segment.startPx;
        playEndPx = segment.endPx;
        mediaPlayer.setOnCompletionListener(completionListener);
        try {
            scrollView.setScrollAble(false);
            setButtonsEnabled(false);
            mediaPlayer.setDataSource(f_path);
            // unable during playback keeps the record button from starting a segment while the
            // file plays.
            setState(RecordState.unable);
            mediaPlayer.prepare();

            mediaPlayer.seekTo(time);
            mediaPlayer.start();
            waveView.setRecordMode(false);
            updatePlayPosition();
            setButtonsEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            setState(RecordState.ready);
            stopPlaybackAndTasks();
        }
    }

    /**
     * Completion and seek callbacks for the preview player. finished is set by
     * stopPlaybackAndTasks, so a listener belonging to a released player does nothing.
     */
    class PlayerListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {
        boolean finished = false;

        /**
         * Playback covers one segment: at its end the view snaps to playEndPx and the controls are
         * unlocked.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (finished) {
                return;
            }
            scrollView.setScrollX((int) playEndPx);
            playControl.setImageResource(R.drawable.inflexion_play);
            setState(RecordState.ready);
            stopPlaybackAndTasks();
            scrollView.setScrollAble(true);
            setButtonsEnabled(true);
        }

        /**
         * Re-syncs the scroll position with the player after a seek.
         */
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            Logger2.i("wjw02", "RecordFragment-PlayerBack-onSeekComplete-01->");
            updatePlayPosition();
        }
    }

    /**
     * Captures one PCM segment on a background thread. The loop reads samples, turns every 640 of
     * them into a level, posts each batch to the main thread and writes the bytes to a temp PCM
     * file. Once stop clears recording, the file is converted to WAV and its duration is posted
     * back; results travel through handler posts rather than onPostExecute.
     */
    class RecordTask extends AsyncTask<Object, Object, Object> {
        final RecordFragment fragment = RecordFragment.this;
        private AudioRecord audioRecord;
        private NoiseSuppressor noiseSuppressor;
        private boolean recording = false;
        private CancelableTask postTicker = new DeferredRecordTask(this);
        private FileOutputStream os = null;
        private int sdkVersion = Build.VERSION.SDK_INT;
        /**
         * Both temp paths are fixed when the task is built; the "_.wav" suffix keeps the WAV name
         * apart from the PCM name even with the same millisecond value.
         */
        private String pcmPath = tempDirPath + System.currentTimeMillis() + ".pcm";
        String wavPath = tempDirPath + System.currentTimeMillis() + "_.wav";
        private int bufferSize;
        private Handler handler;

        public RecordTask(int bufferSize, Handler handler) {
            this.bufferSize = bufferSize;
            this.handler = handler;
        }

        /**
         * Sets up AudioRecord on the voice communication source, with a noise suppressor where the
         * device offers one. It notes the segment's start values, then loops until recording is
         * cleared. The cleanup in finally runs on success and on failure alike.
         */
        @Override
        @TargetApi(23)
        protected Object doInBackground(Object... params) {
            try {
                short[] shorts = new short[bufferSize];
                recording = true;
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE, CHANNEL_CONFIG, AudioFormat.ENCODING_DEFAULT, bufferSize);
                openPcmFile(pcmPath);
                boolean deNoiseMark = NoiseSuppressor.isAvailable();
                Logger2.e("wjw02", "RecordFragment-doInBackground-while-deNoiseMark->" + deNoiseMark);
                Logger2.e("wjw02", "RecordFragment-doInBackground-while-01-time->" + System.currentTimeMillis());
                if (deNoiseMark) {
                    noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
                    if (noiseSuppressor != null) {
                        noiseSuppressor.setEnabled(true);
                    }
                }

                makeUpCount = 0;
                audioRecord.startRecording();
                // These start values are written on the background thread and read by updateDbList
                // and onAudioRecordBack on the main thread.
                recordStartMs = System.currentTimeMillis();
                dbStartIndex = dbList.size();
                pxStart = 0;
                if (segments.size() > 0) {
                    pxStart = segments.get(segments.size() - 1).endPx;
                }
                // sum is declared outside the read loop, so a frame split across two reads keeps
                // the squares from its first part.
                long sum = 0;
                while (recording) {
                    Logger2.e("wjw02", "RecordFragment-doInBackground-while-01-deNoiseMark->" + deNoiseMark + "-time->" + System.currentTimeMillis());
                    // READ_NON_BLOCKING exists from API 23, hence the version check and TargetApi.
                    // An 18 ms sleep lets samples collect before each non-blocking read, which can
                    // return 0 and is then skipped. Older versions use the blocking read.
                    if (sdkVersion >= 23) {
                        try {
                            Thread.sleep(18);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        readCount = audioRecord.read(shorts, 0, bufferSize, AudioRecord.READ_NON_BLOCKING);
                    } else {
                        readCount = audioRecord.read(shorts, 0, bufferSize);
                    }
                    if (readCount > 0) {
                        Logger2.e("wjw02", "RecordFragment-doInBackground-while-02-time->" + System.currentTimeMillis());
                        totalSamples += readCount;
                        // Counts how many samples of this read are left before the next 640-sample
                        // frame boundary, and a zero remainder counts as a whole frame. With
                        // 1000 samples before this read, 1000 % 640 = 360, so the first level
                        // is taken at i = 279 (280 - 1) and the next at i = 919.
                        int local_break_num = (FRAME_SIZE - (int) ((totalSamples - readCount) % FRAME_SIZE)) % FRAME_SIZE;
                        if (local_break_num == 0) {
                            local_break_num = FRAME_SIZE;
                        }
                        Logger2.e("wjw02", "RecordFragment-doInBackground-while-break_num->" + local_break_num);
                        Logger2.e("wjw02", "RecordFragment-doInBackground-while-03-time->" + System.currentTimeMillis());
                        List<Float> pendingList = new ArrayList<Float>();
                        Logger2.e("wjw02", "RecordFragment-doInBackground-while-04-time->" + System.currentTimeMillis());
                        // Frame level as a root-mean-square value in dB. A steady amplitude of
                        // 1000 gives a mean square of 1000000; 10 * log10 of that is 60 dB, and
                        // (60 - 40) / 51 ≈ 0.39. Amplitudes of 100 or less end at 0, and about 91
                        // dB or more reach 1. Each square is computed in int; the largest, 32768 *
                        // 32768 = 1073741824, fits.
                        for (int i = 0; i < readCount; i++) {
                            sum += shorts[i] * shorts[i];
                            if (i >= local_break_num - 1) {
                                local_break_num += FRAME_SIZE;
                                double mean = sum / (double) FRAME_SIZE;
                                double volume = 0.0;
                                if (mean > 1) {
                                    volume = 10 * Math.log10(mean);
                                }
                                float df = (float) ((volume - 40) / 51.0);
                                if (df > 1) {
                                    df = 1;
                                }
                                if (df < 0) {
                                    df = 0;
                                }
                                pendingList.add(df);
                                sum = 0;
                            }
                        }

                        Logger2.e("wjw02", "RecordFragment-doInBackground-while-03-time->" + System.currentTimeMillis());
                        // Posted even when empty; updateDbList returns at once for an empty batch.
                        handler.post(new ListCallbackTask(this, pendingList));
                        Logger2.e("wjw02", "RecordFragment-doInBackground-while-21-time->" + System.currentTimeMillis());
                        // Samples are packed low byte first, as toBytes returns them: 0x1234
                        // becomes 0x34 then 0x12.
                        byte[] byte_f = new byte[readCount * 2];
                        for (int i = 0; i < readCount; i++) {
                            byte[] bytes_pack = toBytes(shorts[i]);
                            byte_f[i * 2] = bytes_pack[0];
                            byte_f[i * 2 + 1] = bytes_pack[1];
                        }
                        // The same bytes go to pcmWriter and then to the temp PCM file that
                        // closeAndConvert turns into WAV.
                        pcmWriter.onAudioData(byte_f, byte_f.length);
                        writePcm(byte_f);
                        Logger2.e("wjw02", "RecordFragment-doInBackground-while-31-time->" + System.currentTimeMillis());
                    }
                }
                // Reached only after stop clears recording, so the WAV is complete before its
                // duration is read and posted.
                closeAndConvert();
                reportDuration();
                Logger2.e("wjw02", "RecordFragment-doInBackground-while-99-time->" + System.currentTimeMillis());
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.e("wjw02", "RecordFragment-doInBackground-Exception->" + e);
                // stop(false) defers to postTicker on the main thread while recording is still
                // set.
                stop(false);
            } finally {
                try {
                    if (noiseSuppressor != null) {
                        noiseSuppressor.release();
                        noiseSuppressor = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (audioRecord != null) {
                        audioRecord.stop();
                        audioRecord.release();
                        audioRecord = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (os != null) {
                        os.close();
                        os = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    FileUtil.deleteFile(pcmPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * stop(true) clears recording, which ends the loop after its current pass. It also cancels
         * the pending postTicker and marks the AsyncTask cancelled without interrupting it; the
         * converted segment still reaches the UI because it is posted through the handler.
         * stop(false) while recording only posts postTicker.
         */
        public synchronized void stop(boolean withUi) {
            if (!withUi && recording) {
                handler.post(postTicker);
            } else {
                if (recording && withUi) {
                    recording = false;
                    postTicker.cancelled = true;
                    cancel(false);
                }
            }
        }

        /**
         * Closes the PCM stream so all bytes are on disk before WavWriter reads the file, then
         * deletes the PCM file; failures are logged.
         */
        private void closeAndConvert() {
            try {
                if (os != null) {
                    os.close();
                    os = null;
                }
                new WavWriter().convertPcmToWav(pcmPath, wavPath);
                FileUtil.deleteFile(pcmPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Reads the duration from the WAV file. If that fails the value stays 0, which
         * onAudioRecordBack treats as shorter than MIN_RECORD_MS and drops.
         */
        private void reportDuration() {
            QhMediaInfo info = new QhMediaInfo(wavPath);
            long mili = 0;
            try {
                mili = info.getDuration();
            } catch (Exception e) {
            }
            handler.post(new BackDataTask(this, mili));
        }

        /**
         * Replaces any file at the path and creates its folder. If opening fails, os stays null
         * and every writePcm call fails inside its own catch.
         */
        public void openPcmFile(String pcmPath) {
            try {
                File file = new File(pcmPath);
                if (file.exists()) {
                    file.delete();
                }
                File parentFile = file.getParentFile();
                parentFile.mkdirs();
                os = new FileOutputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Flushes after each chunk so the file holds everything written so far.
         */
        public void writePcm(byte[] buff) {
            try {
                os.write(buff);
                os.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Splits a sample into two bytes, low byte first: -2 (0xFFFE) gives 0xFE, then 0xFF.
         */
        public byte[] toBytes(short s) {
            byte[] buff = new byte[2];
            for (int i = 0; i < buff.length; i++) {
                buff[i] = (byte) (s & 0x00ff);
                s >>= 8;
            }
            return buff;
        }

        /** Appends a batch of levels on the UI thread and moves the wave view along. */
        protected void updateDbList(Object... values) {
            // Every batch is appended to both lists, but the wave is redrawn only when at least
            // dbPostIntervalMs have passed since the last redraw. Elapsed time includes earlier
            // segments: 5000 ms recorded before and 2500 ms now give 7500 ms.
            if (leaving) {
                return;
            }
            long curTimeSpace = System.currentTimeMillis() - recordStartMs;
            long curTimeSpace_total = curTimeSpace + totalRecordedMs;
            ArrayList<Float> dbArray = (ArrayList<Float>) values[0];
            if (dbArray.size() <= 0) {
                return;
            }
            dbList.addAll(dbArray);
            segmentDbList.addAll(dbArray);
            long currentMs = System.currentTimeMillis();
            long differ = currentMs - lastDbUpdateMs;
            Logger2.i("wjw02", "RecordFragment-doInBackground-differ->" + differ);
            if (differ >= dbPostIntervalMs) {
                lastDbUpdateMs = currentMs;
                Logger2.i("wjw02", "RecordFragment-doInBackground-differ->" + differ + "-DbShortBufSize_last->" + lastDbSampleMs + "-halfScreenWidthMore_num->" + halfScreenWidthMoreNum + "-halfScreenWidthMore->" + halfScreenWidthMore + "-SPACE_to_px->" + spacePx);
                waveView.setCurDbList(dbList);
                // 7500 ms at 15 px per tick is 1125 px, capped at contentFinalWidth.
                int px_width = (int) ((curTimeSpace_total / 100f) * pxPerTick);
                if (px_width > contentFinalWidth) {
                    px_width = contentFinalWidth;
                }
                // 7500 / 40 = 187 with a remainder, so 188 levels are expected; with 185 stored, 3
                // copies of the newest level are added.
                long num_need = curTimeSpace_total / DB_INTERVAL_MS;
                if (curTimeSpace_total % DB_INTERVAL_MS > 0) {
                    num_need = num_need + 1;
                }
                if (num_need > dbList.size()) {
                    makeUpCount++;
                    Logger2.i("wjw02", "RecordFragment-updateDbStatus-补偿值-num_need->" + num_need + "-num_make_up->" + makeUpCount + "-totalDbList.size()->" + dbList.size() + "-num_need->" + num_need);
                    Float last = dbArray.get(dbArray.size() - 1);
                    // When the wave has fallen behind, the missing number of copies of the newest
                    // level are appended to both lists. Copies go into segmentDbList as well, so
                    // undo and redo stay consistent with dbList.
                    long missing = num_need - dbList.size();
                    for (int i = 0; i < missing; i++) {
                        dbList.add(last);
                        segmentDbList.add(last);
                    }
                }
                Logger2.i("wjw02", "RecordFragment-doInBackground-4-curDuring->" + curTimeSpace_total + "-px_width->" + px_width);
                scrollView.scrollTo(px_width, 0);
                setContentWidth(px_width);
                Logger2.i("wjw02", "RecordFragment-doInBackground-px_width->" + px_width);
                waveView.update();
                // A follow-up task with the same width is posted to the main thread.
                handler.post(new ScrollToTask(this, px_width));
            }
            // Limit reached. The hint shows only if the previous call was more than a second ago,
            // since lastHintMs moves on every call. The task is then stopped and the button set to
            // unable.
            if (curTimeSpace_total >= maxRecordMs) {
                String hint = MAX_DURATION_HINT;
                if (ImageUtils.hasYuvLib(context)) {
                    hint = hint + "-" + "updateDbStatus";
                }

                if (System.currentTimeMillis() - lastHintMs > 1000) {
                    ToastUtils.showLongToast(hint);
                    lastHintMs = System.currentTimeMillis();
                } else {
                    lastHintMs = System.currentTimeMillis();
                }
                stopRecordTask(false);
                setState(RecordState.unable);
                Logger2.i("wjw02", "RecordFragment-MaxRecordDuringHint-updateDbStatus->");
            }
        }
    }

    /**
     * Stores the track fragment re-added by onReadyToPlay, the runnables run on confirm and on
     * leaving, and the listener that receives the WAV result. It must be called before the user
     * can confirm.
     */
    public void setCallbacks(MusicSelectFragment musicTrack, Runnable onStartRunnable, Runnable onStopRunnable, OnRecordFinishListener finishListener) {
        this.onStartRunnable = onStartRunnable;
        this.onStopRunnable = onStopRunnable;
        this.finishListener = finishListener;
        this.musicTrack = musicTrack;
    }

    private long lastHintMs = 0;
    private OnRecordFinishListener finishListener;

    /**
     * Stops the task with stop(true) and forgets it, so the next start builds a new RecordTask.
     */
    private void stopRecordTask(boolean isSegmentEnd) {
        Logger2.i("wjw02", "RecordFragment-stopRecord_Audio-button->" + isSegmentEnd);
        if (recordTask != null) {
            recordTask.stop(true);
            recordTask = null;
        }
    }

    @Override
    public void setPosition(long lCurTime) {
        Logger2.i("wjw02", "RecordFragment-onChange-lCurTime->" + lCurTime);
    }

    private void setState(RecordState state) {
        setStateAnimated(state, false);
    }

    /**
     * Applies a state to the record button. For ready and record nothing changes visually when the
     * budget is spent, although state is already set. ready grows the button from a 20 dp square
     * to 112 x 36 dp, with corners from 2 dp to 23 dp and the label fading in; record runs the
     * reverse. unable sets the wide size at once with the disabled backgrounds, hides the label
     * and cancels any running animation.
     */
    private void setStateAnimated(RecordState state, boolean animated) {
        this.state = state;
        if (state == RecordState.ready) {
            int max_left = (int) (this.maxRecordMs - this.totalRecordedMs);
            if (max_left <= 0) {
                return;
            }
            recordText.setText(AssetUtils.getString(R.string.record2));
            recordText.setAlpha(1f);
            alphaFrom = 0f;
            alphaTo = 1f;
            widthFrom = buttonSizePx;
            widthTo = recordButtonWidthPx;
            heightFrom = buttonSizePx;
            heightTo = recordButtonHeightPx;
            cornerFrom = strokePx;
            cornerTo = smallRadiusPx;
            targetBackground = readyButtonBackground;
            recordLayout.setBackground(panelBackground);
            // Cancels any running animation before another starts, so two animators do not drive
            // the button at once.
            cancelAnimator();
            if (animated) {
                startAnimator();
            } else {
                recordButton.getLayoutParams().width = recordButtonWidthPx;
                recordButton.getLayoutParams().height = recordButtonHeightPx;
                recordButton.setBackground(readyButtonBackground);
                recordButton.requestLayout();
            }
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_record_record_pause_click");
            }
        } else if (state == RecordState.record) {
            int max_left = (int) (this.maxRecordMs - this.totalRecordedMs);
            if (max_left <= 0) {
                return;
            }
            recordText.setText(AssetUtils.getString(R.string.record2));
            recordText.setAlpha(1f);
            alphaFrom = 1f;
            alphaTo = 0f;
            widthFrom = recordButtonWidthPx;
            widthTo = buttonSizePx;
            heightFrom = recordButtonHeightPx;
            heightTo = buttonSizePx;
            cornerFrom = smallRadiusPx;
            cornerTo = strokePx;
            targetBackground = recordButtonBackground;
            recordLayout.setBackground(panelBackground);
            cancelAnimator();
            if (animated) {
                startAnimator();
            } else {
                recordButton.getLayoutParams().width = buttonSizePx;
                recordButton.getLayoutParams().height = buttonSizePx;
                recordButton.setBackground(recordButtonBackground);
                recordButton.requestLayout();
            }
        } else if (state == RecordState.unable) {
            recordText.setAlpha(0f);
            recordButton.getLayoutParams().width = recordButtonWidthPx;
            recordButton.getLayoutParams().height = recordButtonHeightPx;
            recordButton.setBackground(disabledButtonBackground);
            recordButton.requestLayout();
            recordLayout.setBackground(disabledPanelBackground);
            cancelAnimator();
        }
    }

    /**
     * Forwards a time in ms to the main player.
     */
    private void seekPlayer(long playbackDuring) {
        PlayerLayoutControler.getInstance().seekTo(playbackDuring);
    }

    /** Stores the segment produced by the PCM recorder once it has been converted. */
    final void onAudioRecordBack(String path, long during) {
        // Puts the controls back and stores the segment the task returned. Under MIN_RECORD_MS,
        // the levels added since dbStartIndex are removed and nothing is stored. Otherwise missing
        // levels are filled in, the segment runs from pxStart to the wave's current width, and the
        // redo stack is cleared.
        Logger2.i("wjw02", "RecordFragment-stopRecord_Audio_back-during->" + during + "-path->" + path);
        releaseHook();
        scrollView.setScrollAble(true);
        setButtonsEnabled(true);
        playControl.setEnabled(true);
        playControl.setAlpha(1f);
        confirmButton.setEnabled(true);
        confirmButton.setAlpha(1f);
        uiHandler.removeCallbacks(recordTicker);
        if (during < MIN_RECORD_MS) {
            recordFile = null;
            while (dbList.size() > 0 && dbList.size() > dbStartIndex) {
                dbList.remove(dbList.size() - 1);
            }
            waveView.removeRecordMark(true);
            waveView.setCurDbList(dbList);
            ToastUtils.showToast(TOO_SHORT_HINT);
            scrollToBeginning();
        } else {
            long curDuring = totalRecordedMs + during;
            int px_width = (int) ((curDuring / 100f) * pxPerTick);
            if (px_width > contentFinalWidth) {
                px_width = contentFinalWidth;
            }
            // With 5000 ms before and 2480 ms now, 7480 / 40 = 187 exactly, so 187 levels are
            // expected. The scroll and width are moved here only when copies had to be added.
            long num_need = curDuring / DB_INTERVAL_MS;
            if (curDuring % DB_INTERVAL_MS > 0) {
                num_need = num_need + 1;
            }
            if (num_need > dbList.size()) {
                makeUpCount++;
                Logger2.i("wjw02", "RecordFragment-updateDbStatus-补偿值-num_need->" + num_need + "-num_make_up->" + makeUpCount + "-totalDbList.size()->" + dbList.size() + "-num_need->" + num_need);
                Float last = dbList.get(dbList.size() - 1);
                long missing = num_need - dbList.size();
                for (int i = 0; i < missing; i++) {
                    dbList.add(last);
                    segmentDbList.add(last);
                }
                scrollView.scrollTo(px_width, 0);
                setContentWidth(px_width);
                Logger2.i("wjw02", "RecordFragment-doInBackground-px_width->" + px_width);
                waveView.update();
                uiHandler.post(new PostRecordScrollTask(this, px_width));
            }
            RecordSegment seg = new RecordSegment();
            seg.filePath = path;
            seg.durationMs = during;
            seg.dbStartIndex = dbStartIndex;
            seg.dbEndIndex = dbList.size();
            seg.startPx = pxStart;
            seg.endPx = waveView.getSetWidth();
            seg.dbValues = segmentDbList;
            segments.add(seg);
            totalRecordedMs += during;
            undoneSegments.clear();
            setButtonsEnabled(true);
            waveView.removeRecordMark(false);
        }
    }

    /**
     * Called where capture or playback stops: stopRecording, resetRecorder, onAudioRecordBack and
     * the pause branch of playRecord.
     */
    private void releaseHook() {

    }

    /**
     * Called when AMR capture starts and when paused playback resumes.
     */
    private void onStartHook() {

    }

    /**
     * Receives the playhead time plus the time already recorded when an AMR segment starts.
     */
    private void onSegmentStart(long i) {

    }

}
