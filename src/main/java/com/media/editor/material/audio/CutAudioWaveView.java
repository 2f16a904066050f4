/*
 * Shows an audio clip's waveform in a horizontal scroller with a play/pause button, so the user
 * can scrub and play the time range from startTime up to endTime. setData takes an InflexionBean,
 * keeps its range, listeners and volume, and has an engine PlaybackController load the clip with a
 * CutWaveDataCallback; drawWave paints raw wave bytes with the WavePainter into a bitmap that
 * WaveView clips and shows. Player time comes in through setPosition, which turns it into a
 * fraction of the wave width and scrolls MHorizontalScrollView. A touch switches the scroller to
 * autoSeek, where scrolling seeks the player instead. onFinishInflate must run before setData,
 * because it binds the child views that setData writes to.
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
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.wave.draw.WaveFactory;
import app.wave.draw.WavePainter;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.above.InflexionPop.InflexionListener;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.pop.subpop.MusicEditSubPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.util.BitmapUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.TimeListener;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.PlaybackController;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Schedule;

import java.io.Serializable;

public class CutAudioWaveView extends LinearLayout implements TimeListener {
    private OnEditPopListener editPopListener;
    WavePainter waveRenderer;
    public WaveView waveView;
    /**
     * Size of the rectangle that drawWave paints the wave into.
     */
    int waveWidth, waveHeight;
    RelativeLayout waveOutView;
    private LinearLayout waveParentView;
    private ImageView playerControl;
    private MHorizontalScrollView scrollView;
    /**
     * Length of the edited range, endTime - startTime, kept as a double so setPosition gets a
     * fractional scroll position.
     */
    private double during;
    private TextView audioNameView;

    PlaybackController playbackController;

    private int volume;
    private float pitchshift;

    private TextView perText;



    private Runnable cancelRunnable ;
    private Runnable confirmRunnable ;
    private InflexionListener inflexionListener;


    /**
     * Each holder's clicks go to itemClickListener, which is built from this view, so every item
     * reports back to the same CutAudioWaveView.
     */
    class AudioItemHolder extends RecyclerView.ViewHolder {
        public AudioItemHolder(View view, int index) {
            super(view);
            this.itemView = view;
            this.itemIndex = index;
            view.setOnClickListener(itemClickListener);
        }
        View itemView;
        ImageView icon;
        TextView titleView;
        int itemPosition;
        float itemValue;
        int itemIndex;
            boolean selected = false;
        }
    private BasePop currentPop;
    private long startTime;
    private long endTime;


    /**
     * Routes a pitch value by the type of the top pop captured in setData: audio, music and video
     * pops go to editPopListener together with the current volume, a PIP pop goes only to
     * inflexionListener, and any other pop drops the value.
     */
    private void setSeekBarValueAndInflexion(float inflexion) {
        if (currentPop instanceof AudioEditPop){
            editPopListener.onAudioInflexion(inflexion,this.volume);
        }else if(currentPop instanceof MusicEditSubPop){
            editPopListener.onMusicInflexion(inflexion,this.volume);
        }else if (currentPop instanceof VideoEditPop){
            editPopListener.onVideoInflexion(inflexion,this.volume);
        }else if(currentPop instanceof PIPEditPop){
           if (inflexionListener != null){
               inflexionListener.onPitchChanged(inflexion);
           }
        }
    }

    /**
     * The label uses the float's default string form, so 1.5f shows as "1.5" and 1.0f as "1.0".
     */
    private void setPerText(float pre) {
        StringBuffer sb = new StringBuffer();
        sb.append(pre);
        String perStr = sb.toString();
        perText.setText(perStr);
        refreshLayout();
    }

    private void refreshLayout(){
    }

    /**
     * Keeps the wave's scroll offset and player time in step: playback drives the scroll through
     * setPer until a touch sets autoSeek, after which the scroll offset drives seeks.
     */
    public static class MHorizontalScrollView extends HorizontalScrollView {
        private WaveView waveView;
        public boolean touching = false;
        public boolean autoSeek = false;
        private ImageView playerControl;
        private InflexionBean bean;

        public MHorizontalScrollView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public void bindViews(WaveView waveView, ImageView playerControl) {
            this.waveView = waveView;
            this.playerControl = playerControl;
        }


        /**
         * The redraw is needed even without seeking, because WaveView shades everything left of
         * the current scrollX.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            waveView.invalidate();
            // Turns the offset into time as startTime + (l / wave width) * during. With width
            // 1000, l 250, startTime 2000 and during 8000 this seeks to 4000. setInflexionBean
            // must have been called before the user scrolls.
            if (autoSeek) {
                float p = (float) l /  waveView.getWidth();
                long seekTime = (int) (bean.startTime + p * bean.during);
                PlayerLayoutControler.getInstance().seekTo(seekTime);
            }
        }

        /**
         * A press starts a scrub: it sets autoSeek, clears queued seeks, pauses and shows the play
         * icon. autoSeek stays set after the finger lifts and is cleared only when startPlayerSync
         * resumes playback.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                autoSeek = true;
                PlayerLayoutControler.getInstance().clearSeekVector();
                PlayerLayoutControler.getInstance().dealStartPause();
                playerControl.setImageResource(R.drawable.inflexion_play);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerCount() == 1) {
                    touching = false;
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
            }
            return super.onTouchEvent(ev);
        }

        public void setInflexionBean(InflexionBean bean) {
            this.bean = bean;
        }

        /**
         * Only follows playback while the user is not scrubbing. For example, per 0.5 on a 1000 px
         * wave scrolls to x = 500.
         */
        public void setPer(float per) {
            if (!autoSeek) {
                scrollTo((int) (per * waveView.getWidth()), 0);
            }
        }
    }

    /**
     * Draws the wave bitmap clipped to a rounded rectangle and tints the part from 0 to the
     * scroller's scrollX, so the played portion stands out.
     */
    public static class WaveView extends View {
        private static final int MARK_SIZE = 10;
        private Bitmap waveBitmap;
        private int bitmapWidth, bitmapHeight;
        private Path clipPath = new Path();
        /**
         * Turns on anti-aliasing and bitmap filtering for the clipped bitmap draw.
         */
        private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private Paint overlayPaint = new Paint();
        private Rect overlayRect = new Rect();
        private HorizontalScrollView scrollView;
        private int cornerRadius;
        private Bitmap markBitmap;

        public WaveView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            cornerRadius = Tools.dp2px(context, 4);
            overlayPaint.setColor(0x4C05D1FA);
            overlayRect.left = overlayRect.top = 0;
            // getHeight is still 0 in a constructor, so the real bottom edge is set later in
            // setWaveBitmap from the bitmap height.
            overlayRect.bottom = getHeight();
            markBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.audio_mark);
            markBitmap = BitmapUtil.scaleBitmap(markBitmap, MARK_SIZE, MARK_SIZE);
        }

        public Bitmap getWaveBitmap() {
            return waveBitmap;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn until a bitmap is set, and setHorizontalScrollView must have been
            // called first because the overlay reads scrollX.
            if (waveBitmap != null) {
                canvas.save();
                canvas.setDrawFilter(drawFilter);
                // The clip keeps both the bitmap and the tint inside the rounded corners.
                canvas.clipPath(clipPath);
                canvas.drawBitmap(waveBitmap, 0, 0, null);

                // shade the part of the wave that has already been scrolled past
                overlayRect.right = scrollView.getScrollX();
                canvas.drawRect(overlayRect, overlayPaint);

                canvas.restore();
            }
        }


        public void setHorizontalScrollView(HorizontalScrollView scrollView) {
            this.scrollView = scrollView;
        }

        /**
         * The clip path and width are rebuilt only when the size changes, so a new bitmap of the
         * same size is just swapped in. Setting the width to the bitmap width makes the scroll
         * range match the wave. The parent must use RelativeLayout params.
         */
        public void setWaveBitmap(Bitmap waveBitmap) {
            this.waveBitmap = waveBitmap;
            if (waveBitmap != null && (bitmapWidth != waveBitmap.getWidth() || bitmapHeight != waveBitmap.getHeight())) {
                bitmapWidth = waveBitmap.getWidth();
                bitmapHeight = waveBitmap.getHeight();
                overlayRect.bottom = bitmapHeight;
                clipPath.reset();
                clipPath.addRoundRect(0, 0, waveBitmap.getWidth(), waveBitmap.getHeight(), cornerRadius, cornerRadius, Path.Direction.CW);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.width = bitmapWidth;
                setLayoutParams(params);
                requestLayout();
            }
        }
    }

    /**
     * Each instance creates its own WavePainter, which drawWave reuses for every render.
     */
    public CutAudioWaveView(@NonNull Context context) {
        super(context);
        waveRenderer = WaveFactory.getInstance().createPainter();
        initViews(context);
    }

    public CutAudioWaveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        waveRenderer = WaveFactory.getInstance().createPainter();
        initViews(context);
    }

    private void initViews(Context context) {
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        perText = findViewById(R.id.per);
        waveView = findViewById(R.id.audio_wave);
        waveOutView = findViewById(R.id.audio_wave_out);
        scrollView =  findViewById(R.id.HorizontalScrollView);
        waveParentView = findViewById(R.id.audioWaveOutParentView);
        audioNameView = findViewById(R.id.audio_name);
        playerControl =  findViewById(R.id.player_control);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // use the shorter screen side
        screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        if (screenWidth > screenHeight){
            screenWidth = screenHeight;
        }
        // Half-screen padding on each side lets both the first and the last point of the wave
        // scroll to the screen centre. On a 1080x2340 screen, screenWidth is 1080, so the padding
        // is 540 on each side and the wave starts 1080 wide.
        waveParentView.setPadding(screenWidth/2,0,screenWidth/2,0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        params.width = screenWidth;
        waveView.setLayoutParams(params);
        // These bindings let WaveView read the scroll offset and let the scroller redraw the wave
        // and change the play icon.
        waveView.setHorizontalScrollView(scrollView);
        scrollView.bindViews(waveView, playerControl);
        Logger2.i("wjw02", "InflexionContentLinear-OnClickListener-width_green->"+screenWidth);
        Logger2.i("wjw02", "InflexionContentLinear--onFinishInflate-"+"1.5dp"+"-audioWaveView.getWidth()-->"+waveView.getWidth());
        ViewTreeObserver vto = waveOutView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new WaveLayoutListener(this));
    }

    /**
     * Starts at Long.MAX_VALUE, so before any position arrives, handlePlayToggle sees the range as
     * finished and plays from startTime.
     */
    private long currentPosition = Long.MAX_VALUE;
    /**
     * Set when play resumes from the middle of the range. The next time the position leaves the
     * range, playback restarts once from startTime instead of pausing.
     */
    private boolean pendingPlay = false;

    /**
     * loadAudioWave runs first and returns early when the clip and pitch match the last load. The
     * top pop is read on each call, so setSeekBarValueAndInflexion routes to whatever pop is on
     * top at that moment.
     */
    public void setData(final InflexionBean bean) {
        loadAudioWave(bean.mAudioObject,bean.pitchshift);
        scrollView.setInflexionBean(bean);
        
        startTime = bean.startTime;
        endTime = bean.endTime;

        during = endTime-startTime;
        editPopListener = bean.mOnEditPopListener;
        inflexionListener = bean.mOnInflexionListener;
        volume = bean.volume;
        pitchshift = bean.pitchshift;

        cancelRunnable = bean.cancelRunnable;
        confirmRunnable = bean.confirmRunnable;

        currentPop = EditPopManager.getInstance().peekTop();
        computeOffset(pitchshift);

        // A non-empty name gets a 6.5 x 9.9 dp icon with 3 dp padding; a null or empty name clears
        // the label.
        if (bean.name != null && !bean.name.equals("")) {
            audioNameView.setText(bean.name);
            Drawable icon = Tools.getDrawable(getResources(), R.drawable.inflexion_sign );
            audioNameView.setCompoundDrawablePadding(Tools.dp2px(getContext(), 3));
            icon.setBounds(0, 0, Tools.dp2px(getContext(),6.5f), Tools.dp2px(getContext(), 9.9f));
            audioNameView.setCompoundDrawables(icon, null, null, null);
        } else {
            audioNameView.setText("");
        }
        Logger2.i("wjw02", "InflexionContentLinear--setData--pitchshift->"+pitchshift+"-volume->"+volume);
        playerControl.setOnClickListener(new WaveResetClickListener(this));

    }

    /**
     * Seeks to the start of the range, then plays and shows the pause icon.
     */
    private void playFromStart() {
        PlayerLayoutControler.getInstance().seekTo(startTime);
        startPlayerSync();
        playerControl.setImageResource(R.drawable.inflexion_pause);
    }

    /**
     * Clearing autoSeek hands scrolling back to playback, so setPer moves the wave again.
     */
    private void startPlayerSync() {
        scrollView.autoSeek = false;
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().dealStartPlay();
    }



    /**
     * Called with player time. Leaving the range either restarts once through pendingPlay or
     * pauses, and the wave is scrolled in both cases.
     */
    @Override
    public void setPosition(long timeStamp) {
        currentPosition = timeStamp;
        // outside the edited range: restart if a play is pending, else pause
        if (timeStamp < startTime || timeStamp >= endTime) {
            if (pendingPlay) {
                pendingPlay = false;
                playFromStart();
            }else {
                PlayerLayoutControler.getInstance().dealStartPause();
                playerControl.setImageResource(R.drawable.inflexion_play);
            }
        }
        // For startTime 2000, endTime 10000 and timeStamp 6000, p = 4000 / 8000 = 0.5. Times
        // outside the range give values below 0 or above 1, which are passed to setPer unchanged.
        float p = (float) ((timeStamp - startTime) / during);
        scrollView.setPer(p);

    }
    /**
     * noPlayMark always restarts from startTime. Otherwise a playing player pauses, a position at
     * or past endTime restarts, and any other position resumes where it is with pendingPlay set.
     */
    final void handlePlayToggle(boolean noPlayMark) {
        Logger2.i("wjw02","InflexionContentLinear--dealPlayer--noPlayMark->"+noPlayMark+"-startTime->"+startTime);
        pendingPlay = false;
        if (noPlayMark) {
            playFromStart();
            Logger2.i("wjw02","InflexionContentLinear--dealPlayer--01->");
        } else {
            if (PlayerLayoutControler.getInstance().isPlaying()){
                PlayerLayoutControler.getInstance().dealStartPause();
                playerControl.setImageResource(R.drawable.inflexion_play);
                Logger2.i("wjw02","InflexionContentLinear--dealPlayer--02->");
            }else{
                if(currentPosition >= endTime){
                    playFromStart();
                    Logger2.i("wjw02","InflexionContentLinear--dealPlayer--03->");
                }else{
                    pendingPlay = true;
                    startPlayerSync();
                    playerControl.setImageResource(R.drawable.inflexion_pause);
                    Logger2.i("wjw02","InflexionContentLinear--dealPlayer--04->");
                }
            }
        }
    }

    /**
     * Maps progress 0..100 onto 0.5..2.0 in two linear halves: 0 gives 0.5, 25 gives 0.75, 50
     * gives 1.0, 75 gives 1.5 and 100 gives 2.0.
     */
    private float updatePercent(int progress){
        float per;
        if( progress > 50){
             per = 1.0f +(progress-50)/50.0f;
        }else{
            per = 0.5f+progress/50.0f*0.5f;
        }
        setPerText(per);
        return per;
    }

    /**
     * Cache keys for loadAudioWave. Starting from -1 and null means the first real load always
     * runs.
     */
    private float lastInflexion = -1;
    private Object lastAudioObject;

    private int computeOffset(float pitchshift){
        return 0;
    }

    /**
     * Delegates to applyZoom with zoomIn false.
     */
    final void zoomWave(int centerX, int newWidht, float percent) {
        applyZoom(centerX,newWidht,percent,false);

    }


    private void applyZoom(int centerX, final int newWidht, final float percent, boolean zoomIn){
    }



    /**
     * Does nothing until loadAudioWave has created the controller. Otherwise it stops playback,
     * queues WaveVoidCallback on the UI schedule, and resolves the chain so the callback runs.
     */
    public void loadWaveData(){
        if(playbackController != null) {
            DeferredTask<Void> dt = playbackController.stop();
            dt.thenOn(Schedule.UI, new WaveVoidCallback(this));
            dt.resolve(null);
        }
    }


    /**
     * Carries a clip, its time range and its listeners into setData, which reads the private
     * fields directly because the class is nested. during is fixed in the constructor, and
     * startTimeToSelf is the clip's play offset when the clip is a BaseAudioBean and 0 otherwise.
     */
    public static class InflexionBean implements Serializable{
        private Object mAudioObject;
        private OnEditPopListener mOnEditPopListener;
        private long startTime,endTime;
        private String name;
        private Runnable cancelRunnable;
        private Runnable confirmRunnable;
        private PlayerChangeRegistrar mSetPlayerChange;
        private long during;
        private byte[] waveByte;
        private InflexionListener mOnInflexionListener;
        private int volume;
        private float pitchshift;
        private long startTimeToSelf;

        public InflexionBean(Object audioObject,OnEditPopListener editPopListener,
                             long startTime,long endTime,PlayerChangeRegistrar playerChange){
            this.mAudioObject =audioObject;
            this.mOnEditPopListener = editPopListener;
            this.startTime = startTime;
            this.endTime = endTime;
            this.mSetPlayerChange = playerChange;
            during = endTime-startTime;
            if (audioObject instanceof BaseAudioBean){
                startTimeToSelf = ((BaseAudioBean)audioObject).getPlayOffsetTime();
            }

        }

        public Runnable getCancelRunnable() {
            return cancelRunnable;
        }

        public Runnable getConfirmRunnable() {
            return confirmRunnable;
        }

        public long getDuring() {
            return during;
        }

        public long getEndTime() {
            return endTime;
        }

        public OnEditPopListener getOnEditPopListener() {
            return mOnEditPopListener;
        }

        public float getPitchshift() {
            return pitchshift;
        }

        public PlayerChangeRegistrar getSetPlayerChange() {
            return mSetPlayerChange;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getStartTimeToSelf() {
            return startTimeToSelf;
        }

        public int getVolume() {
            return volume;
        }

        public InflexionListener getmOnInflexionListener() {
            return mOnInflexionListener;
        }
    }

    private static final String TAG = CutAudioWaveView.class.getName();
    private final int zoomBase = 50;
    private View.OnClickListener itemClickListener = new WaveSegmentClickListener(this);

    /**
     * Paints the bytes into a waveWidth x waveHeight rectangle with 3 dp corners, then passes the
     * painter's bitmap to WaveView. A size change there resizes the view.
     */
    final void drawWave(byte[] rawData) {
        RectF rect = new RectF(0, 0, waveWidth, waveHeight);
        int radius = Tools.dp2px(getContext(), 3);
        waveRenderer.drawWave(null, rawData, rect, radius);
        waveView.setWaveBitmap(waveRenderer.getBitmap());
        waveView.invalidate();
    }

    /**
     * The controller is created once and reused for later clips. Nothing is loaded when the engine
     * cannot convert the object to a valid element.
     */
    private void loadAudioWave(final Object audioObject,final float pitchShift) {
        Logger2.i("wjw02","InflexionContentLinear-getAudioWave--01-inflexion->"+(pitchShift));
        // Exact float match: the same pitch for the same clip never reloads the wave.
        if (lastInflexion == pitchShift && lastAudioObject == audioObject){
            return;
        }
        lastInflexion = pitchShift;
        lastAudioObject = audioObject;

        engine eng = EditorManager.getInstance().getEngine();
        if (playbackController == null) {
            playbackController = PlaybackController.create(eng, TAG);
        }
        element ele = EditorManager.getInstance().getElementConverter().toElement(eng, audioObject);
        if (ele != null && ele.valid()) {
            playbackController.loadElement(ele).then(new CutWaveDataCallback(this)).resolve(null);
        }
    }

    /**
     * Shorter screen side in pixels, set in onFinishInflate and used for the padding and the
     * wave's first width.
     */
    int screenWidth;

}
