/*
 * A panel for previewing a clip's pitch setting over a waveform that scrolls horizontally.
 * onFinishInflate finds the child views, sizes the wave to the screen's shorter side and connects
 * the scroll view to the wave, so it must run before setData, which uses those views. setData
 * copies range, pitch, listeners and runnables from an InflexionBean, asks a PlaybackController to
 * load the audio element, and applies the audio object's inflexion type. Player positions arrive
 * through setPosition, which scrolls the wave to match and pauses or rewinds at the range edges,
 * while MHorizontalScrollView turns user drags back into seeks and WaveView masks the
 * scrolled-past part.
 */
package com.media.editor.material.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.timeline.element.Element2;
import app.timeline.element.TimelineItem;
import app.wave.draw.WaveFactory;
import app.wave.draw.WavePainter;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.above.InflexionPop;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.BitmapUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.TimeListener;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.PlaybackController;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Schedule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Receives player positions through setPosition in the same units as startTime and endTime, which
 * both InflexionBean constructors supply.
 */
public class VolumeWaveView extends LinearLayout implements TimeListener {
    private final static String TAG = VolumeWaveView.class.getName();
    /**
     * Preset table built identically by both constructors; each item's index equals its place in
     * this list.
     */
    private List<InflexionItem> inflexions = new ArrayList<>();
    /**
     * Maps an InflexionType value to its index in inflexions; applyAudioType gets null here for
     * any type not among the six presets and then falls back.
     */
    private Map<Integer, Integer> typeIndexMap = new TreeMap<>();
    private int volume;
    private TextView perTextView;
    /**
     * 总的进度
     */
    private final int maxProgress = 50;
    /**
     * Null until setData runs.
     */
    private InflexionBean inflexionBean = null;

    /**
     * Inclusive start of the clip's range; setPosition treats any position below it as outside.
     */
    private long startTime;

    /**
     * Exclusive end of the range: a position equal to endTime already counts as outside.
     */
    private long endTime;

    /**
     * 音频时长
     */
    private double duration;

    /**
     * Adds six presets with the factors 1, 1, 1.6, 1.35, 0.75 and 0.5; each type value equals its
     * list index, so typeIndexMap maps 0..5 onto themselves.
     */
    public VolumeWaveView(@NonNull Context context) {
        super(context);
        inflexions.clear();
        inflexions.add(new InflexionItem(AssetUtils.getString(R.string.none), 1f, R.drawable.inflexion_normal, InflexionType.normal, 0));
        typeIndexMap.put(InflexionType.normal.value, 0);

        inflexions.add(new InflexionItem(AssetUtils.getString(R.string.custom), 1f, R.drawable.inflexion_zidingyi, InflexionType.zidingyi, 1));
        typeIndexMap.put(InflexionType.zidingyi.value, 1);

        inflexions.add(new InflexionItem(AssetUtils.getString(R.string.spirit), 1.6f, R.drawable.inflexion_jingling, InflexionType.jingling, 2));
        typeIndexMap.put(InflexionType.jingling.value, 2);

        inflexions.add(new InflexionItem(AssetUtils.getString(R.string.loli), 1.35f, R.drawable.inflexion_luoli, InflexionType.luoli, 3));
        typeIndexMap.put(InflexionType.luoli.value, 3);

        inflexions.add(new InflexionItem(AssetUtils.getString(R.string.magnetism), 0.75f, R.drawable.inflexion_chixing, InflexionType.chixing, 4));
        typeIndexMap.put(InflexionType.chixing.value, 4);

        inflexions.add(new InflexionItem(AssetUtils.getString(R.string.geek), 0.5f, R.drawable.inflexion_chihan, InflexionType.chihan, 5));
        typeIndexMap.put(InflexionType.chihan.value, 5);
        initView(context);

    }

    private void initView(Context context) {

    }

    /**
     * Shorter side of the display in pixels, set in onFinishInflate and used for the side padding
     * and the starting wave width.
     */
    int screenWidth;


    /**
     * Layout-inflation constructor; builds the same preset table as the one-argument constructor.
     */
    public VolumeWaveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflexions.clear();

        inflexions.add(new InflexionItem(AssetUtils.getString(R.string.none), 1f, R.drawable.inflexion_normal, InflexionType.normal, 0));
        typeIndexMap.put(InflexionType.normal.value, 0);

        inflexions.add(new InflexionItem(AssetUtils.getString(R.string.custom), 1f, R.drawable.inflexion_zidingyi, InflexionType.zidingyi, 1));
        typeIndexMap.put(InflexionType.zidingyi.value, 1);

        inflexions.add(new InflexionItem(AssetUtils.getString(R.string.spirit), 1.6f, R.drawable.inflexion_jingling, InflexionType.jingling, 2));
        typeIndexMap.put(InflexionType.jingling.value, 2);

        inflexions.add(new InflexionItem(AssetUtils.getString(R.string.loli), 1.35f, R.drawable.inflexion_luoli, InflexionType.luoli, 3));
        typeIndexMap.put(InflexionType.luoli.value, 3);

        inflexions.add(new InflexionItem(AssetUtils.getString(R.string.magnetism), 0.75f, R.drawable.inflexion_chixing, InflexionType.chixing, 4));
        typeIndexMap.put(InflexionType.chixing.value, 4);

        inflexions.add(new InflexionItem(AssetUtils.getString(R.string.geek), 0.5f, R.drawable.inflexion_chihan, InflexionType.chihan, 5));
        typeIndexMap.put(InflexionType.chihan.value, 5);
        initView(context);

    }

    /**
     * Play/pause button; its image is switched by updatePlayIcon and by setPosition when playback
     * stops at the range end.
     */
    private ImageView playControl;
    private TextView audioNameView;
    private MHorizontalScrollView scrollView;
    public WaveView waveView;
    /**
     * Container around the wave; onFinishInflate pads it by half a screen on each side.
     */
    private LinearLayout waveParentView;
    private InflexionPop.InflexionListener inflexionListener;
    private OnEditPopListener editPopListener;
    /**
     * Type last read from the audio object; only the mapped branch of applyAudioType updates it.
     */
    private int inflexionType;
    /**
     * The pop that sat on top of EditPopManager's stack when setData ran.
     */
    private BasePop basePop;


    /**
     * Expects children with the ids looked up here; the wave's layout params are cast to
     * RelativeLayout.LayoutParams, so its parent must be a RelativeLayout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        perTextView = findViewById(R.id.per);
        waveView = findViewById(R.id.audio_wave);
        waveOutView = findViewById(R.id.audio_wave_out);
        scrollView = findViewById(R.id.HorizontalScrollView);
        waveParentView = findViewById(R.id.audioWaveOutParentView);
        audioNameView = findViewById(R.id.audio_name);
        playControl = findViewById(R.id.player_control);
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Takes the shorter side so the width does not depend on orientation; e.g. a 2340x1080
        // display gives 1080 either way.
        if (width > height) {
            this.screenWidth = height;
        } else {
            this.screenWidth = width;
        }
        // With half a screen of padding on both sides, scroll offset 0 puts the wave's start at
        // the screen's centre and offset x puts wave pixel x there, which is why scroll offset
        // divided by wave width gives the played fraction.
        waveParentView.setPadding(screenWidth / 2, 0, screenWidth / 2, 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        // The wave starts one screen wide; setWaveBitmap later resizes it to the rendered bitmap's
        // width.
        params.width = screenWidth;
        waveView.setLayoutParams(params);
        // Both links must be made before any scroll or draw, since onScrollChanged and onDraw
        // dereference them.
        waveView.setHorizontalScrollView(scrollView);
        scrollView.bindViews(waveView, playControl);
        // The listener is called after each layout pass of the outer wave container.
        waveOutView.getViewTreeObserver().addOnGlobalLayoutListener(new VolumeWaveLayoutListener(this));
        setupPreviewListener();
    }

    private Runnable cancelRunnable;
    private Runnable confirmRunnable;
    /**
     * Last position seen by setPosition; starting at Long.MAX_VALUE makes dealPlayer restart from
     * startTime when no position has arrived yet.
     */
    private long lastPlayTime = Long.MAX_VALUE;

    /**
     * Precondition: onFinishInflate has run and the bean is non-null. The wave load comes first,
     * then the fields, then applyAudioType, which reads the pitchShift assigned here.
     */
    public void setData(InflexionBean inflexionBean) {
        // Reloads only when the pitch differs from the last one loaded; the first call always
        // loads because lastWaveScale starts at -1.
        loadWaveForAudio(inflexionBean.mAudioObject, inflexionBean.pitchshift);
        scrollView.setInflexionBean(inflexionBean);
        this.inflexionBean = inflexionBean;
        this.startTime = inflexionBean.startTime;
        this.endTime = inflexionBean.endTime;
        // Held as a double so setPosition gets a fraction; e.g. range 1000..3000 and position 1500
        // give 500 / 2000 = 0.25.
        this.duration = endTime - startTime;
        this.editPopListener = inflexionBean.mOnEditPopListener;
        this.inflexionListener = inflexionBean.mOnInflexionListener;
        this.volume = inflexionBean.volume;
        this.pitchShift = inflexionBean.pitchshift;
        // Pitch at the time the panel opened, kept apart from pitchShift.
        this.initialPitch = inflexionBean.pitchshift;
        this.cancelRunnable = inflexionBean.cancelRunnable;
        this.confirmRunnable = inflexionBean.confirmRunnable;
        basePop = EditPopManager.getInstance().peekTop();
        typeIndexOf(pitchShift);
        // A non-empty name is shown with a small sign icon of 6.5 by 9.9 dp and 3 dp padding;
        // setBounds is needed because setCompoundDrawables draws a drawable at its bounds.
        if (inflexionBean.name != null && !inflexionBean.name.equals("")) {
            this.audioNameView.setText(inflexionBean.name);
            Drawable leftDrawable = Tools.getDrawable(getResources(), R.drawable.inflexion_sign);
            audioNameView.setCompoundDrawablePadding(Tools.dp2px(getContext(), 3));
            leftDrawable.setBounds(0, 0, Tools.dp2px(getContext(), 6.5f), Tools.dp2px(getContext(), 9.9f));
            this.audioNameView.setCompoundDrawables(leftDrawable, null, null, null);
        } else {
            this.audioNameView.setText("");
        }
        Logger2.i("dbg02", "InflexionContentLinear--setData--pitchshift->" + pitchShift + "-volume->" + volume);
        applyAudioType(inflexionBean.mAudioObject);
        // A new listener replaces any set by an earlier setData call.
        this.playControl.setOnClickListener(new WaveClickListener(this));
    }


    private void refreshLayout() {
    }

    /**
     * Reads the type from the three known audio object kinds; any other object selects the custom
     * preset at index 1 through selectInflexion, without the editor flag. For a known kind whose
     * type is not in typeIndexMap, type -1 with a pitch of exactly 1.0f picks normal and anything
     * else picks custom; e.g. type 7 with pitch 1.0 gives custom, type 3 gives index 3.
     */
    private void applyAudioType(Object audioObject) {
        int type = -1;
        if (audioObject instanceof BaseAudioBean) {
            type = ((BaseAudioBean) audioObject).getInflexionType();
        } else if (audioObject instanceof PIPVideoSticker) {
            type = ((PIPVideoSticker) audioObject).getInflexionType();
        } else if (audioObject instanceof MediaData) {
            type = ((MediaData) audioObject).inflexionType;
        } else {
            selectInflexion(1, InflexionType.zidingyi.value, pitchShift);
            return;
        }
        Integer index = typeIndexMap.get(type);
        if (index == null) {
            if (type == -1 && pitchShift == 1.0f) {
                index = typeIndexMap.get(InflexionType.normal.value);
                applyInflexion(index, InflexionType.normal.value, pitchShift, true);
            } else {
                index = typeIndexMap.get(InflexionType.zidingyi.value);
                applyInflexion(index, InflexionType.zidingyi.value, pitchShift, true);
            }

        } else {
            inflexionType = type;
            applyInflexion(index, inflexionType, pitchShift, true);
        }
    }

    /**
     * Static, so the last seen play state is shared by every instance; a change seen by one
     * instance stops another from posting for the same state.
     */
    private static PlayerLayoutControler.PLAY_STATE currentPlayState = PlayerLayoutControler.PLAY_STATE.IDLE;

    /**
     * Created on the first wave load, reused for later loads, and stopped by requestWaveUpdate.
     */
    PlaybackController waveProcessor;


    final void updatePlayIcon() {
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            playControl.setImageResource(R.drawable.inflexion_pause);
        } else {
            playControl.setImageResource(R.drawable.inflexion_play);
        }
    }

    /**
     * Posts WaveRefreshTask to the main looper only when the player's state differs from the one
     * last recorded, so a caller on any thread gets the UI work done on the main thread.
     */
    public void refreshPlayState() {
        if (currentPlayState != PlayerLayoutControler.getInstance().getCurState()) {
            currentPlayState = PlayerLayoutControler.getInstance().getCurState();
            new Handler(Looper.getMainLooper()).post(new WaveRefreshTask(this));
        }

    }


    /**
     * Does nothing before the first wave load creates the processor. The UI callback is chained
     * onto the stop task before start(null) runs it.
     */
    public void requestWaveUpdate() {
        if (waveProcessor != null) {
            DeferredTask<Void> deferredTask = waveProcessor.stop();
            deferredTask.thenOn(Schedule.UI, new DeferredUiCallback(this));
            deferredTask.start(null);
        }
    }


    /**
     * Outer wave container from the layout; onFinishInflate registers a layout listener on it.
     */
    RelativeLayout waveOutView;


    /**
     * Called from onFinishInflate; registers a PreviewStateListener for this view with the shared
     * player controller.
     */
    public void setupPreviewListener() {
        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(new PreviewStateListener(this));
    }

    /**
     * 确定
     */
    public void dealConfirm() {
        // Order: the confirm runnable, then stopping the wave processor, then clearing
        // pendingSeek, then the player's start/pause call; dealCancel follows the same order with
        // the cancel runnable.
        Logger2.i("dbg02", "InflexionContentLinear--dealConfirm-->");
        if (this.confirmRunnable != null) {
            confirmRunnable.run();
        }
        requestWaveUpdate();
        pendingSeek = false;
        PlayerLayoutControler.getInstance().dealStartPause();
    }


    @Override
    public void setPosition(long position) {
        // Position -1000 is handled apart from real positions: if the player is playing it is
        // paused, the play icon is shown and the wave scrolls to its end.
        if (position == -1000) {
            if (PlayerLayoutControler.getInstance().isPlaying()) {
                PlayerLayoutControler.getInstance().dealStartPause();
                playControl.setImageResource(R.drawable.inflexion_play);
                scrollView.setPer(1f);
            }
        } else {
            // Stored before the range check so dealPlayer can later tell whether playback had
            // reached endTime.
            lastPlayTime = position;
            if (position < startTime || position >= endTime) {
                // pendingSeek is set when dealPlayer resumed from mid-range; an out-of-range
                // position before any in-range one then rewinds to startTime instead of pausing.
                if (pendingSeek) {
                    seekToStart();
                } else {
                    //播放到末尾,需要重新设置播放按钮
                    PlayerLayoutControler.getInstance().dealStartPause();
                    playControl.setImageResource(R.drawable.inflexion_play);
                }
            } else {
                // The first in-range position clears the flag, so a later exit from the range
                // pauses.
                pendingSeek = false;
            }
            // Scrolls on every real position, inside the range or not; e.g. range 1000..3000 and
            // position 3000 give 1.0, the wave's right end.
            float per = (float) ((position - startTime) / duration);
            scrollView.setPer(per);
        }
    }

    /**
     * Seeks the player to the range start, then resumes.
     */
    private void seekToStart() {
        PlayerLayoutControler.getInstance().seekTo(startTime);
        resumePlayback();
    }

    /**
     * Clearing autoScrolling first lets setPer follow the player again and stops onScrollChanged
     * from issuing seeks; the seek vector is cleared before play starts.
     */
    private void resumePlayback() {
        scrollView.autoScrolling = false;
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().dealStartPlay();
    }


    private float initialPitch;

    /**
     * Current pitch, first taken from the bean and passed to the inflexion methods.
     */
    private float pitchShift;

    /**
     * Pitch of the last wave load; starts at -1 so a first load with any other pitch goes ahead.
     */
    private float lastWaveScale = -1f;

    /**
     * 获取声音的波形
     */
    private void loadWaveForAudio(Object audioObject, float inflexion) {
        //变调值变化时，重新获取波形
        Logger2.i("dbg02", "InflexionContentLinear-getAudioWave--01-inflexion->" + inflexion);
        // Exact float comparison; lastWaveScale is updated before conversion, so a pitch whose
        // element is null or invalid is not tried again on a repeat call with the same pitch.
        if (lastWaveScale != inflexion) {
            lastWaveScale = inflexion;
            engine engine = EditorManager.getInstance().getEngine();
            if (waveProcessor == null) {
                waveProcessor = PlaybackController.create(engine, TAG);
            }
            // The element is converted anew on each load, while the controller is reused.
            element element = EditorManager.getInstance().getElementConverter().toElement(engine, audioObject);
            if (element != null && element.valid()) {
                // Loads the element, chains VolumeWaveCallback to run after it, and start(null)
                // runs the chain.
                waveProcessor.loadElement(element).then(new VolumeWaveCallback(this)).start(null);
            }
        }

    }

    /**
     * Width and height of the rect drawWave renders into; both are 0 until assigned.
     */
    int waveWidth;
    int waveHeight;
    /**
     * One painter per view; drawWave hands the painter's bitmap to waveView after each render.
     */
    WavePainter waveRenderer = WaveFactory.getInstance().createPainter();


    /**
     * Renders the heights into a waveWidth by waveHeight rect with 3 dp corners, passes the bitmap
     * to waveView, which resizes itself only if the bitmap size changed, then invalidates to
     * repaint.
     */
    final void drawWave(byte[] waveHeights) {
        RectF bounds = new RectF(0, 0, waveWidth, waveHeight);
        int cornerTFarme = Tools.dp2px(getContext(), 3);
        waveRenderer.drawWave(null, waveHeights, bounds, cornerTFarme);
        waveView.setWaveBitmap(waveRenderer.getBitmap());
        waveView.invalidate();
    }

    private int typeIndexOf(float inflexion) {
        return 0;
    }

    /**
     * Entry point for list item clicks and for applyAudioType's fallback; it always passes false
     * for the editor flag, unlike applyAudioType's own calls.
     */
    final void selectInflexion(int index, int type, float inflexion) {
        applyInflexion(index, type, inflexion, false);
    }

    private void applyInflexion(int index, int type, float inflexion, boolean changeEditor) {


    }

    /**
     * Three cases: noPlayMark restarts from startTime; otherwise a playing player is paused;
     * otherwise a paused player restarts if the last position reached endTime, or resumes in place
     * with pendingSeek set. E.g. range 1000..3000: lastPlayTime 3000 restarts at 1000, while 2000
     * resumes from 2000.
     */
    void dealPlayer(boolean noPlayMark) {
        Logger2.i("dbg02", "InflexionContentLinear--dealPlayer--noPlayMark->" + noPlayMark + "-startTime->" + startTime);
        // Cleared first so every branch begins with it false; only the resume-in-place branch sets
        // it again.
        pendingSeek = false;
        if (noPlayMark) {
            seekToStart();
            Logger2.i("dbg02", "InflexionContentLinear--dealPlayer--01->");
        } else if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
            Logger2.i("dbg02", "InflexionContentLinear--dealPlayer--02->");
        } else {

            if (lastPlayTime >= endTime) {
                seekToStart();
                Logger2.i("dbg02", "InflexionContentLinear--dealPlayer--03->");
            } else {
                pendingSeek = true;
                resumePlayback();
                Logger2.i("dbg02", "InflexionContentLinear--dealPlayer--04->");
            }
        }
    }

    /**
     * True from a mid-range resume until the first in-range position; setPosition reads it to
     * choose between rewinding and pausing.
     */
    private boolean pendingSeek = false;

    /**
     * 进度转换为变调比例
     */
    private float computeWaveScale(int progress) {
        float current = 0f;
        float start = 0f;
        // Maps progress 0..100 onto 0.5..2.0 in two linear halves: up to 50 the result is 0.5 +
        // p/50*0.5, so 0 gives 0.5 and 50 gives 1.0; above 50 it is 1 + (p-50)/50, so 75 gives 1.5
        // and 100 gives 2.0.
        if (progress > maxProgress) {
            current = (float) (progress - maxProgress) / (float) (maxProgress);
            start = 1f;
        } else {
            current = (float) progress / (float) (maxProgress) * 0.5f;
            start = 0.5f;
        }
        float result = start + current;
        // The result is also shown in perTextView before it is returned.
        setPerTextView(result);
        return result;
    }


    /**
     * String concatenation prints the float in Java's default form, e.g. 1.0 shows as "1.0" and
     * 1.5 as "1.5".
     */
    private void setPerTextView(float progress) {
        perTextView.setText(progress + "");
        refreshLayout();

    }

    /**
     * 取消
     */
    public void dealCancel() {
        // Runs the cancel runnable first, then stops the wave processor and resets the player the
        // same way dealConfirm does.
        Logger2.i("dbg02", "InflexionContentLinear--dealCancel-->");
        if (this.cancelRunnable != null) {
            cancelRunnable.run();
        }
        requestWaveUpdate();
        pendingSeek = false;
        PlayerLayoutControler.getInstance().dealStartPause();
    }

    /**
     * Scroll container that seeks the player while the user scrolls the wave and follows the
     * player through setPer otherwise. bindViews and setInflexionBean must both be called before
     * the first scroll event, since onScrollChanged dereferences the wave and the bean.
     */
    public static class MHorizontalScrollView extends HorizontalScrollView {

        private WaveView waveView;
        private ImageView playControl;
        private InflexionBean inflexionBean;

        /**
         * Only the attribute constructor exists, so this view is created by layout inflation.
         */
        public MHorizontalScrollView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public void bindViews(WaveView waveView, ImageView playControl) {
            this.waveView = waveView;
            this.playControl = playControl;
        }

        /**
         * Always invalidates the wave so its mask, whose width is the scroll offset, is repainted.
         * While autoScrolling, the offset becomes a seek: width 2000 and offset 500 give 0.25, and
         * range 1000..3000 then seeks to 1000 + 0.25 * 2000 = 1500.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            waveView.invalidate();
            if (autoScrolling) {
                float per = (float) l / (float) waveView.getWidth();
                long seekPos = (int) (inflexionBean.startTime + per * (inflexionBean.duration));
                PlayerLayoutControler.getInstance().seekTo(seekPos);
            }

        }

        /**
         * True from a touch down until the last pointer lifts or the gesture is cancelled.
         */
        public boolean touching = false;
        /**
         * Set on touch down and left true after release, so scrolling that continues after the
         * finger lifts keeps seeking; only resumePlayback clears it.
         */
        public boolean autoScrolling = false;

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            final int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                // A touch clears the player's seek vector and issues the start/pause call before
                // the scroll begins.
                case MotionEvent.ACTION_DOWN: {
                    touching = true;
                    autoScrolling = true;
                    PlayerLayoutControler.getInstance().clearSeekVector();
                    PlayerLayoutControler.getInstance().dealStartPause();
                    break;
                }
                // Falls through to ACTION_UP, so touching ends up false after any pointer lifts.
                case MotionEvent.ACTION_POINTER_UP:

                    if (ev.getPointerCount() == 1) {
                        touching = false;
                    }
                    // 继续按 ACTION_UP 处理
                case MotionEvent.ACTION_UP:
                    touching = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touching = false;
                    break;
            }
            // Every event still reaches HorizontalScrollView so dragging and flinging keep
            // working.
            return super.onTouchEvent(ev);
        }

        public void setInflexionBean(InflexionBean inflexionBean) {
            this.inflexionBean = inflexionBean;
        }

        /**
         * Turns a fraction into a scroll offset, e.g. 0.25 of a 2000 px wave gives 500; ignored
         * while autoScrolling so player updates do not fight the user's scroll.
         */
        public void setPer(float per) {
            if (!autoScrolling) {
                scrollTo((int) (per * waveView.getWidth()), 0);
            }
        }
    }

    /**
     * Draws the wave bitmap inside a rounded clip and paints a translucent mask from x 0 to the
     * scroll offset, covering the part left of the screen's centre. setHorizontalScrollView must
     * be called before the first draw with a bitmap.
     */
    public static class WaveView extends View {
        /**
         * Used as both target dimensions when scaling markBitmap, so the mark becomes 10 by 10 px.
         */
        private static final int BLUR_RADIUS = 10;
        private Bitmap waveBitmap;
        private HorizontalScrollView scrollView;
        private int cornerTFarme;
        private Path clipPath = new Path();
        private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private Paint maskPaint = new Paint();
        private Rect clipRect = new Rect();
        private Bitmap markBitmap;
        private int cacheWidth;
        private int cacheHeight;

        public WaveView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            // Corner radius of the clip path, 4 dp converted to pixels.
            cornerTFarme = Tools.dp2px(context, 4);
            // Translucent paint used for the mask over the scrolled-past part.
            maskPaint.setColor(0x4C05D1FA);
            clipRect.left = 0;
            clipRect.top = 0;
            // getHeight() is still 0 in the constructor; setWaveBitmap sets the real bottom from
            // the bitmap.
            clipRect.bottom = getHeight();
            // Decoded once and scaled to BLUR_RADIUS by BLUR_RADIUS pixels.
            markBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio_mark);
            markBitmap = BitmapUtil.scaleBitmap(markBitmap, BLUR_RADIUS, BLUR_RADIUS);
        }

        /**
         * 获取波形图
         */
        public Bitmap getWaveBitmap() {
            return waveBitmap;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn until a wave bitmap is set; the clip path exists from the same
            // setWaveBitmap call.
            if (waveBitmap != null) {
                canvas.save();
                canvas.setDrawFilter(drawFilter);
                canvas.clipPath(clipPath);
                canvas.drawBitmap(waveBitmap, 0, 0, null);
                // The mask ends at the scroll offset, the wave pixel under the screen's centre;
                // e.g. offset 500 masks 0..500.
                clipRect.right = scrollView.getScrollX();
                canvas.drawRect(clipRect, maskPaint);
                // Restoring the canvas drops the rounded clip so it does not affect later drawing.
                canvas.restore();
            }
        }


        public void setHorizontalScrollView(HorizontalScrollView scrollView) {
            this.scrollView = scrollView;
        }


        /**
         * Rebuilds the clip path, mask bottom and view width only when the bitmap size changes, so
         * a redraw at the same size skips relayout. A null bitmap makes onDraw draw nothing and
         * keeps the cached size.
         */
        public void setWaveBitmap(Bitmap bmp) {
            waveBitmap = bmp;
            if (waveBitmap != null && (cacheWidth != waveBitmap.getWidth() || cacheHeight != waveBitmap.getHeight())) {
                cacheWidth = waveBitmap.getWidth();
                cacheHeight = waveBitmap.getHeight();
                clipRect.bottom = cacheHeight;
                clipPath.reset();
                clipPath.addRoundRect(0, 0, waveBitmap.getWidth(), waveBitmap.getHeight(), cornerTFarme, cornerTFarme, Path.Direction.CW);
                // Widens the view to the bitmap so the scroll range matches the rendered wave.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.width = cacheWidth;
                setLayoutParams(params);
                requestLayout();
            }
        }
    }


    /**
     * Values 0..5 match the indexes of the preset list built in the constructors.
     */
    public enum InflexionType {

        normal(0),
        zidingyi(1),
        jingling(2),
        luoli(3),
        chixing(4),
        chihan(5);

        private final int value;

        private InflexionType(int value) {
            this.value = value;
        }

        /**
         * An instance method, so it needs an existing constant to be called on; it maps only 0 and
         * 1 and returns null for every other value, including 2..5.
         */
        public InflexionType valueOf(int value) {
            switch (value) {
                case 0:
                    return normal;
                case 1:
                    return zidingyi;
            }
            return null;
        }
    }

    /**
     * A single listener shared by every holder; it reads the holder back from the clicked view's
     * tag.
     */
    private View.OnClickListener tagClickListener = new ViewTagClickListener(this);


    /**
     * Inner class so its constructor can reach tagClickListener. The constructor sets only
     * position; pitch and typeIndex stay 0 until assigned.
     */
    class InflexionViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView label;
        int position;
        float pitch;
        int typeIndex;
        View rootView;
        boolean selected = false;

        public InflexionViewHolder(View itemView, int position) {
            super(itemView);
            rootView = itemView;
            this.position = position;
            itemView.setOnClickListener(tagClickListener);


        }
    }

    /**
     * One preset entry: a display name, a factor such as 1.6 for the spirit entry, an icon
     * resource, its type and its list index.
     */
    class InflexionItem {
        String name;
        float scale;
        int iconRes;
        InflexionType type;
        int index;

        public InflexionItem(String name, float scale, int iconRes, InflexionType type, int index) {
            this.name = name;
            this.scale = scale;
            this.iconRes = iconRes;
            this.type = type;
            this.index = index;
        }
    }

    /**
     * Both constructors leave name, pitchshift, volume, waveByte and the two runnables at their
     * defaults of null or 0, and setData copies them as they are.
     */
    public static class InflexionBean implements Serializable {
        private String name;
        /**
         * 音高
         */
        private float pitchshift;
        /**
         * 音量
         */
        private int volume;

        public OnEditPopListener getOnEditPopListener() {
            return mOnEditPopListener;
        }

        public PlayerChangeRegistrar getSetPlayerChange() {
            return mSetPlayerChange;
        }

        private Object mAudioObject;

        /**
         * Taken from BaseAudioBean's play offset; stays 0 for any other audio object.
         */
        private long startTimeToSelf;

        private long startTime;
        private long endTime;
        /**
         * endTime - startTime, used by MHorizontalScrollView to turn a scroll fraction into a seek
         * position.
         */
        private long duration;

        public long getStartTimeToSelf() {
            return startTimeToSelf;
        }

        private OnEditPopListener mOnEditPopListener;
        private PlayerChangeRegistrar mSetPlayerChange;
        private InflexionPop.InflexionListener mOnInflexionListener;

        public InflexionPop.InflexionListener getmOnInflexionListener() {
            return mOnInflexionListener;
        }


        private byte[] waveByte;//波形数组
        private Runnable cancelRunnable;
        private Runnable confirmRunnable;

        public Runnable getCancelRunnable() {
            return cancelRunnable;
        }


        public float getPitchshift() {
            return pitchshift;
        }

        public int getVolume() {
            return volume;
        }

        public long getEndTime() {
            return endTime;
        }


        public long getStartTime() {
            return startTime;
        }


        public long getDuration() {
            return duration;
        }

        public Runnable getConfirmRunnable() {
            return confirmRunnable;
        }


        /**
         * The range is given directly and duration derived; e.g. 1000 and 3000 give 2000.
         */
        public InflexionBean(Object audioObject, OnEditPopListener mOnEditPopListener, long startTime, long endTime, PlayerChangeRegistrar mSetPlayerChange) {
            this.mAudioObject = audioObject;
            this.mOnEditPopListener = mOnEditPopListener;
            this.startTime = startTime;
            this.endTime = endTime;
            this.mSetPlayerChange = mSetPlayerChange;
            this.duration = endTime - startTime;
            if (audioObject instanceof BaseAudioBean) {
                this.startTimeToSelf = ((BaseAudioBean) audioObject).getPlayOffsetTime();
            }
        }


        /**
         * The range is taken from getZOrder and getWidth, the element's start and end frames at
         * the timeline's base rate, turned into milliseconds like the other constructor's range.
         * No listeners are given, so setData receives null for them.
         */
        public InflexionBean(Element2 audioObject) {
            this.mAudioObject = audioObject;
            this.mOnEditPopListener = null;
            // For instance, at a base rate of 25, frame 50 gives 50 * 1000 / 25 = 2000 and frame
            // 100 gives 4000, a duration of 2000.
            this.startTime = (long) (audioObject.getZOrder() * 1000L / TimelineItem.DEFAULT_FPS);
            this.endTime = (long) (audioObject.getWidth() * 1000L / TimelineItem.DEFAULT_FPS);
            this.mSetPlayerChange = null;
            this.duration = endTime - startTime;
            if (this.mAudioObject instanceof BaseAudioBean) {
                this.startTimeToSelf = ((BaseAudioBean) mAudioObject).getPlayOffsetTime();
            }
        }

    }
}
