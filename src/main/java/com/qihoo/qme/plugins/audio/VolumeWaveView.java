/*
 * Shows an audio clip's waveform in a horizontal scroller and keeps the scroll offset and the
 * shared player's position in step over the range startTime to endTime. The player reports time
 * through setPosition, which turns it into a fraction of duration and scrolls there. A drag in
 * MHorizontalScrollView turns the offset back into a time and seeks. WaveLayoutListener records
 * the wave area's size, loadAudioWave fetches PCM whose callback calls drawWave, and WaveView
 * paints the bitmap with a mask over the part scrolled past. onFinishInflate must run first, since
 * it finds the child views and links them together.
 */
package com.qihoo.qme.plugins.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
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

import app.util.debug.ThreadGuard;
import app.wave.draw.WaveFactory;
import app.wave.draw.WavePainter;

import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.util.BitmapUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.TimeListener;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.PlaybackController;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Schedule;

public class VolumeWaveView extends LinearLayout implements TimeListener {

    /**
     * Also names the PlaybackController created in loadAudioWave.
     */
    private static final String TAG = VolumeWaveView.class.getCanonicalName();
    /**
     * Run by cancel and confirm before the wave task is stopped; skipped when null.
     */
    private Runnable cancelCallback;
    private Runnable confirmCallback;
    private MHorizontalScrollView scrollView;

    private LinearLayout waveParentView;

    public WaveView waveView;

    RelativeLayout waveOutView;

    /**
     * Shorter side of the display in pixels, so rotation does not change it.
     */
    int screenWidth;

    /**
     * Filled once by WaveLayoutListener from waveOutView; 0 until the first layout pass. drawWave
     * uses it as the bitmap frame.
     */
    int waveWidth;

    int waveHeight;

    /**
     * Created on the first loadAudioWave call and reused after that; loadWave stops it and
     * WaveDataCallback checks isSwitching on it.
     */
    PlaybackController waveTask;

    /**
     * Length of the range in the same units as startTime; setPosition divides by it and drag
     * seeking multiplies by it.
     */
    private double duration;

    private int waveSerial;

    private ImageView playControl;

    /**
     * Static, so every VolumeWaveView shares the last seen state, and an icon refresh is posted
     * only when the player state differs from it.
     */
    static PlayerLayoutControler.PLAY_STATE playState = PlayerLayoutControler.PLAY_STATE.IDLE;

    /**
     * Last time given to setPosition. Starting at Long.MAX_VALUE makes dealPlayer treat a position
     * not yet reported as past endTime and restart from startTime.
     */
    private long playPosition = Long.MAX_VALUE;

    /**
     * Set when dealPlayer resumes mid-range. If a reported time then falls outside the range,
     * setPosition seeks back to startTime instead of pausing. A time inside the range clears it.
     */
    private boolean seekPending = false;

    WavePainter waveGenerator;

    private View.OnClickListener itemClickListener;

    /**
     * Start of the range the wave covers; inclusive in setPosition.
     */
    private long startTime;

    /**
     * End of the range; exclusive in setPosition.
     */
    private long endTime;

    private TextView audioName;

    /**
     * Child views do not exist yet; onFinishInflate looks them up.
     */
    public VolumeWaveView(@NonNull Context context) {
        super(context);
        waveGenerator = WaveFactory.getInstance().createPainter();
        setupContext(context);

        itemClickListener = new ItemClickListener(this);
    }

    public VolumeWaveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        waveGenerator = WaveFactory.getInstance().createPainter();
        setupContext(context);

        itemClickListener = new ItemClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        waveView = findViewById(R.id.audio_wave);
        waveOutView = findViewById(R.id.audio_wave_out);
        scrollView = findViewById(R.id.HorizontalScrollView);
        waveParentView = findViewById(R.id.audioWaveOutParentView);
        audioName = findViewById(R.id.audio_name);
        playControl = findViewById(R.id.player_control);
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Keeps the shorter side: for example, 1080x2340 gives 1080 in either orientation.
        if (screenWidth > dm.heightPixels) {
            screenWidth = dm.heightPixels;
        }
        // Half a screen of padding on each side adds one screen width to the content. With a
        // screen-wide scroller, the scroll range then equals the wave width, which setPer and
        // onScrollChanged divide by. For example, 1080 gives 540 on each side.
        waveParentView.setPadding(screenWidth / 2, 0, screenWidth / 2, 0);

        // The wave starts one screen wide; setWaveBitmap later resizes it to the bitmap width.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        params.width = screenWidth;
        waveView.setLayoutParams(params);
        // WaveView reads the scroller's scrollX for its mask; the scroller redraws the wave and
        // reflects play state through these bindings.
        waveView.setHorizontalScrollView(scrollView);
        ((MHorizontalScrollView) scrollView).bindViews(waveView, playControl);
        // onScrollChanged reads startTime and duration through owner, so this must be set before
        // any drag.
        scrollView.owner = this;

        // 获取view的宽高
        waveOutView.getViewTreeObserver().addOnGlobalLayoutListener(new WaveLayoutListener(this));

        // 设置播放监听器
        registerPreviewListener();
    }

    /**
     * Reads isPlaying when it runs, not the state that triggered the post, so a late post still
     * shows the current state.
     */
    final void updatePlayIcon() {
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            playControl.setImageResource(R.drawable.inflexion_pause);
            // 播放
        } else {
            playControl.setImageResource(R.drawable.inflexion_play);
            // 暂停
        }
    }

    /**
     * Comparing against the static playState skips repeated events. Posting to the main looper
     * means the ImageView is changed on the UI thread, whatever thread reports the state.
     */
    public void onPlayStateChanged() {
        if (playState != PlayerLayoutControler.getInstance().getCurState()) {
            playState = PlayerLayoutControler.getInstance().getCurState();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new PlayIconUpdater(this));
        }
    }

    // 释放Wave原ThreadPoo占用
    public void loadWave() {
        if (waveTask != null) {
            // The stop task gets a no-op UI continuation and is started; its result is ignored.
            DeferredTask<Void> task = waveTask.stop();
            task.thenOn(Schedule.UI, new EmptyVoidCallback(this));
            task.start(null);
        }
    }

    public void registerPreviewListener() {
        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(new PreviewStateListener(this));
    }

    /**
     * Runs the confirm callback, then stops the wave task. It drops any pending restart, so later
     * time reports cannot seek back to startTime, and then calls dealStartPause on the player.
     */
    public void confirm() {
        com.badlogic.utils.Logger2.i("dev01", "InflexionContentLinear--dealConfirm-->");
        if (confirmCallback != null) {
            confirmCallback.run();
        }
        loadWave();
        seekPending = false;
        PlayerLayoutControler.getInstance().dealStartPause();
    }

    /**
     * Runs the ThreadGuard check when the view is built; the context is not otherwise used.
     */
    private void setupContext(Context context) {
        ThreadGuard.checkThread();
    }

    /**
     * Turns audioObject into an engine element and, if it is non-null and valid, loads it through
     * waveTask; the PCM reaches drawWave through WaveDataCallback. Otherwise the current wave
     * stays. The duration argument is only logged and does not set the field.
     */
    private void loadAudioWave(Object audioObject, float duration) {
        com.badlogic.utils.Logger2.i("dev01", "InflexionContentLinear-getAudioWave--01-inflexion->" + duration);

        engine engine = EditorManager.getInstance().getEngine();
        if (waveTask == null) {
            waveTask = PlaybackController.create(engine, TAG);
        }
        element audioElement = EditorManager.getInstance().getElementConverter().toElement(engine, audioObject);
        if (audioElement != null && audioElement.valid()) {
            waveTask.loadElement(audioElement).then(new WaveDataCallback(this))
                    .start(null);
        }
    }

    /**
     * Draws data into a waveWidth x waveHeight frame with 3dp spacing and hands the painter's
     * bitmap to waveView. If it runs before WaveLayoutListener, the frame is 0 by 0.
     */
    void drawWave(byte[] data) {
        RectF frame = new RectF(0, 0, waveWidth, waveHeight);
        int spacing = Tools.dp2px(getContext(), 3.0f);
        waveGenerator.drawWave(null, data, frame, spacing);
        waveView.setWaveBitmap(waveGenerator.getBitmap());
        waveView.invalidate();
    }

    @Override
    public void setPosition(long time) {
        // PlayerLayoutControler中通知时间
        if (time == -1000) {
            if (PlayerLayoutControler.getInstance().isPlaying()) {
                PlayerLayoutControler.getInstance().dealStartPause();
                playControl.setImageResource(R.drawable.inflexion_play);
                // 播放完成后，滚动到对应位置
                scrollView.setPer(1);
            }
        } else {
            playPosition = time;
            // A time in [startTime, endTime) clears any pending restart. Outside it, a pending
            // restart seeks to startTime; otherwise playback is paused and the play icon shown.
            if (time >= startTime && time < endTime) {
                seekPending = false;
            } else if (seekPending) {
                seekToStart();
            } else {
                PlayerLayoutControler.getInstance().dealStartPause();
                playControl.setImageResource(R.drawable.inflexion_play);
            }
            // For example, startTime 2000, duration 4000 and time 3000 give (3000-2000)/4000 =
            // 0.25, so the wave scrolls to a quarter of its width. Times outside the range give
            // fractions below 0 or above 1.
            float per = (float) ((time - startTime) / duration);
            ((MHorizontalScrollView) scrollView).setPer(per);
        }
    }

    /**
     * Picks one action per tap. singleClick always restarts from startTime; otherwise a playing
     * player is paused, a position at or past endTime restarts, and any other case resumes with
     * seekPending set.
     */
    private void dealPlayer(boolean singleClick) {
        com.badlogic.utils.Logger2.i("dev01", "InflexionContentLinear--dealPlayer--noPlayMark->" + singleClick + "-startTime->"
                + startTime);
        seekPending = false;
        if (singleClick) {
            seekToStart();
            com.badlogic.utils.Logger2.i("dev01", "InflexionContentLinear--dealPlayer--01->");
        } else if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
            com.badlogic.utils.Logger2.i("dev01", "InflexionContentLinear--dealPlayer--02->");
        } else if (playPosition >= endTime) {
            seekToStart();
            com.badlogic.utils.Logger2.i("dev01", "InflexionContentLinear--dealPlayer--03->");
        } else {
            // Lets setPosition restart from startTime if the resumed position lies outside the
            // range.
            seekPending = true;
            resumePlayback();
            com.badlogic.utils.Logger2.i("dev01", "InflexionContentLinear--dealPlayer--04->");
        }
    }

    /**
     * Seeks first so that playback begins at the range start.
     */
    private void seekToStart() {
        PlayerLayoutControler.getInstance().seekTo(startTime);
        resumePlayback();
    }

    /**
     * Clearing touchActive makes setPer follow playback again and stops scroll changes from
     * seeking. The seek vector is then cleared before playback starts.
     */
    private void resumePlayback() {
        ((MHorizontalScrollView) scrollView).touchActive = false;
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().dealStartPlay();
    }

    /**
     * Same order as confirm, but it runs the cancel callback.
     */
    public void cancel() {
        com.badlogic.utils.Logger2.i("dev01", "InflexionContentLinear--dealCancel-->");
        if (cancelCallback != null) {
            cancelCallback.run();
        }
        loadWave();
        seekPending = false;
        PlayerLayoutControler.getInstance().dealStartPause();
    }

    /**
     * The type argument becomes startIndex. Every holder shares the one itemClickListener, which
     * reads the holder back from the view's tag.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        int startIndex;
        int endIndex;
        float progress;
        View rootView;
        ImageView icon;
        TextView label;
        boolean selected = false;

        public ItemHolder(View view, int type) {
            super(view);
            rootView = view;
            startIndex = type;

            view.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Entry point for ItemClickListener; forwards with blush false.
     */
    final void selectItem(int start, int end, float per) {
        selectItem(start, end, per, false);
    }

    private void selectItem(int start, int end, float per, boolean blush) {
    }

    /**
     * Links scroll offset and player position both ways. While touchActive is set, each scroll
     * change seeks the player and setPer is ignored. touchActive turns on at ACTION_DOWN and stays
     * on until VolumeWaveView.resumePlayback clears it, even after the finger lifts; touching only
     * tracks whether a finger is down.
     */
    public static class MHorizontalScrollView extends HorizontalScrollView {

        public boolean touching = false;
        public boolean touchActive = false;

        VolumeWaveView owner;

        private WaveView waveView;

        private ImageView playControl;

        public MHorizontalScrollView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public void bindViews(WaveView waveView, ImageView playControl) {
            this.waveView = waveView;
            this.playControl = playControl;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // WaveView's mask ends at the current scrollX, so every scroll needs a redraw.
            waveView.invalidate();

            if (touchActive) {
                // For example, l 150 on a 600-wide wave gives 0.25; with startTime 2000 and
                // duration 4000 the seek goes to 3000.
                float per = (float) l / waveView.getWidth();
                PlayerLayoutControler.getInstance().seekTo(owner.startTime + (long) (per * owner.duration));
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // ACTION_MASK strips the pointer index so multi-touch actions match these cases.
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    touching = true;
                    // A new touch pauses playback and hands position control to the drag until
                    // resumePlayback.
                    touchActive = true;
                    PlayerLayoutControler.getInstance().clearSeekVector();
                    PlayerLayoutControler.getInstance().dealStartPause();
                    break;
                }

                // Each path here ends with touching false: a single pointer breaks at once, and
                // other counts fall through to ACTION_UP.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP: {
                    if (ev.getPointerCount() == 1) {
                        touching = false;
                        break;
                    }
                }

                case MotionEvent.ACTION_UP: {
                    touching = false;
                    break;
                }

                default: {
                    break;
                }
            }
            // Always passes on to HorizontalScrollView so scrolling and flinging keep working.
            return super.onTouchEvent(ev);
        }

        /**
         * Scrolls to per times the wave width: 0.5 on a 600-wide wave gives scrollX 300. Ignored
         * while a drag owns the position.
         */
        public void setPer(float per) {
            if (!touchActive) {
                scrollTo((int) (per * waveView.getWidth()), 0);
            }
        }
    }

    /**
     * Paints the wave bitmap clipped to rounded corners, with a mask from the left edge to the
     * scroller's offset, which covers the part already scrolled past.
     */
    public static class WaveView extends View {

        /**
         * Side length in pixels that the mark bitmap is scaled to.
         */
        private static final int MARK_SIZE = 10;
        private HorizontalScrollView scrollView;

        /**
         * Rounded rectangle the size of the bitmap, rebuilt only when that size changes.
         */
        private Path clipPath;

        private int cornerRadius;

        private PaintFlagsDrawFilter drawFilter;

        private Paint maskPaint;

        private Rect maskRect;

        private Bitmap waveBitmap;

        private Bitmap markBitmap;

        private int bitmapWidth;

        private int bitmapHeight;

        public Bitmap getWaveBitmap() {
            return waveBitmap;
        }

        public WaveView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            clipPath = new Path();
            drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG);
            maskRect = new Rect();
            cornerRadius = Tools.dp2px(context, 4.0f);
            maskPaint = new Paint();
            maskPaint.setColor(0x4C05D1FA);
            maskRect.left = 0;
            maskRect.top = 0;
            // getHeight() is still 0 during construction; setWaveBitmap sets the real bottom.
            maskRect.bottom = getHeight();

            markBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.audio_mark);
            if (markBitmap != null) {
                markBitmap = Bitmap.createScaledBitmap(markBitmap, MARK_SIZE, MARK_SIZE, true);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (waveBitmap != null) {
                canvas.save();
                canvas.setDrawFilter(drawFilter);
                canvas.clipPath(clipPath);
                canvas.drawBitmap(waveBitmap, 0, 0, null);
                maskRect.right = scrollView.getScrollX();
                canvas.drawRect(maskRect, maskPaint);
                canvas.restore();
            }

        }

        public void setHorizontalScrollView(HorizontalScrollView scrollView) {
            this.scrollView = scrollView;
        }

        /**
         * A null bitmap makes onDraw skip drawing, and a same-size bitmap is just swapped in. A
         * new size updates the mask height, rebuilds the clip path and widens the view to the
         * bitmap, so the scroll range follows it.
         */
        public void setWaveBitmap(Bitmap waveBitmap) {
            this.waveBitmap = waveBitmap;
            if (this.waveBitmap != null) {
                if (bitmapWidth != waveBitmap.getWidth()||bitmapHeight!=waveBitmap.getHeight()) {

                    bitmapWidth = waveBitmap.getWidth();
                    bitmapHeight = waveBitmap.getHeight();
                    maskRect.bottom = bitmapHeight;
                    clipPath.reset();
                    clipPath.addRoundRect(0, 0, waveBitmap.getWidth(), waveBitmap.getHeight(), cornerRadius, cornerRadius, Path.Direction.CW);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                    params.width = bitmapWidth;
                    setLayoutParams(params);
                    requestLayout();
                }
            }
        }
    }
}
