/*
 * Runs a pitch-change panel for one audio-bearing object, which may be a BaseAudioBean, a
 * PIPVideoSticker or a MediaData, and is passed in through setData. The panel shows a row of pitch
 * presets and a custom-pitch seek bar. Picking a preset or moving the bar stores the pitch in
 * pitchShift, sends it through setInflexionToMlt to the listener that matches the edit pop on top
 * when setData ran, and writes the preset type onto the object so recoverInflexion can select it
 * again next time. dealConfirm and dealCancel end a session, and cancel restores the pitch and
 * type captured at setData. onFinishInflate must run before setData, because setData and
 * updatePerTextPosition use the views and offsets it looks up. The nested WaveView and
 * MHorizontalScrollView draw a waveform strip and turn its scroll offset into a player seek.
 */
package com.media.editor.material;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wave.draw.WaveFactory;
import app.wave.draw.WavePainter;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.above.InflexionPop;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.pop.subpop.MusicEditSubPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.AttractSeekBar;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.vip.VipManager;
import com.qihoo.qme.biz.PlaybackController;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Schedule;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as a ConfigsCallback that reports enumConfigInflexion, so editor_context loads configs for
 * this view in onFinishInflate and saves them in release. The TimeListener callbacks are empty.
 */
public class InflexionContentLinear extends RelativeLayout implements TimeListener, ConfigsCallback {
    private final static String TAG = InflexionContentLinear.class.getName();
    /**
     * Preset rows in display order. Each item's index equals its list position and its type value,
     * so a stored type can be looked up as a position.
     */
    private List<InflexionItem> items = new ArrayList<>();

    AttractSeekBar seekBar;
    InflexionBean inflexionBean;
    InflexionFragment panel;
    private InflexionPop.InflexionListener inflexionListener;
    private OnEditPopListener onEditPopListener;
    private BasePop currentPop;
    private TextView perTextView;
    private int seekBarTextBgWidth;
    /**
     * Shows the pitch with two decimals and a '.' separator in any locale, for example 1.6 becomes
     * "1.60". It then moves the label to sit over the thumb.
     */
    private void setPerTextView(float pitch) {
        String per = pitchFormat.format(pitch);
        perTextView.setText(per);
        updatePerTextPosition();
    }
    private TextView audioNameView;

    /**
     * The seek bar and its value label show only while the custom preset is active. The optional
     * title group is shown in the opposite state, so only one of the two occupies that spot.
     */
    final void setSeekBarVisible(boolean isVisible){
        if(isVisible){
            seekBarOut.setVisibility(VISIBLE);
            perTextView.setVisibility(VISIBLE);
            updatePerTextPosition();
            if(titleViewGroup !=null) {
                titleViewGroup.setVisibility(GONE);
            }
        }else{
            seekBarOut.setVisibility(GONE);
            perTextView.setVisibility(GONE);
            updatePerTextPosition();
            if(titleViewGroup !=null) {
                titleViewGroup.setVisibility(VISIBLE);
            }
        }
    }

    private int volume;
    /**
     * Pitch currently being edited. Preset selection, the custom bar and setSelectItem_out all
     * overwrite it, and dealConfirm sends it on.
     */
    private float pitchShift;
    /**
     * Preset type read from the object in recoverInflexion. dealCancel writes it back so a
     * cancelled session leaves the stored type unchanged.
     */
    private int lastInflexionType;
    private PlaybackController task;
    /**
     * Pitch captured at setData. dealCancel restores it, and dealConfirm compares against it to
     * decide whether to refresh the editor.
     */
    private float originalPitchShift;
    Handler handler;
    boolean selectionChanged;
    private int wideItemWidthPx, itemWidthPx;
    private int spacingPx;
    private int screenWidthPx;
    private Runnable cancelAction;
    private Runnable confirmAction;
    private WavePainter configManager;
    private byte[] waveData;
    /**
     * Estimated pixel width of the seek bar track, computed in onFinishInflate. It is used to
     * place the value label before the seek bar has been laid out.
     */
    private int trackWidthPx;
    /**
     * Pixel distance from the container's left edge to where the track starts: margins and
     * paddings plus the measured width of the left label text.
     */
    private int labelsOffsetPx;
    private void init(Context context) {
    }

    /**
     * Builds the six presets with their pitch factors (1.0, custom 1.0, 1.6, 1.35, 0.75, 0.5) and
     * fills pitchTypeToPositionMap with type value mapped to position. Views are not looked up
     * here; that waits for onFinishInflate.
     */
    public InflexionContentLinear(@NonNull Context context) {
        super(context);
        items.clear();
        InflexionItem item_0 = new InflexionItem(AssetUtils.getString(R.string.originalsound), 1.0f ,R.drawable.ic_launcher, InflexionType.normal, 0);
        items.add(item_0);
        pitchTypeToPositionMap.put(item_0.type.value, item_0.index);

        InflexionItem item_0_0 = new InflexionItem(AssetUtils.getString(R.string.custom), 1.0f ,R.drawable.inflexion_zidingyi, InflexionType.zidingyi, 1);
        items.add(item_0_0);
        pitchTypeToPositionMap.put(item_0_0.type.value, item_0_0.index);
        InflexionItem item_1 = new InflexionItem(AssetUtils.getString(R.string.spirit), 1.6f ,R.drawable.ic_launcher, InflexionType.jingling, 2);
        items.add(item_1);
        pitchTypeToPositionMap.put(item_1.type.value, item_1.index);
        InflexionItem item_2 = new InflexionItem(AssetUtils.getString(R.string.loli), 1.35f ,R.drawable.ic_launcher, InflexionType.luoli, 3);
        items.add(item_2);
        pitchTypeToPositionMap.put(item_2.type.value, item_2.index);
        InflexionItem item_3 = new InflexionItem(AssetUtils.getString(R.string.magnetism), 0.75f  ,R.drawable.ic_launcher, InflexionType.chixing, 4);
        items.add(item_3);
        pitchTypeToPositionMap.put(item_3.type.value, item_3.index);
        InflexionItem item_4 = new InflexionItem(AssetUtils.getString(R.string.geek), 0.5f  ,R.drawable.ic_launcher, InflexionType.chihan, 5);
        items.add(item_4);
        pitchTypeToPositionMap.put(item_4.type.value, item_4.index);

        // Main-looper handler, so the delayed play in postPlay runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        selectionChanged = false;
        lastSavedPitch = -1.0f;
        configManager = WaveFactory.getInstance().createPainter();
        itemClickListener = new InflexionItemClickListener(this);
        init(context);
    }

    /**
     * XML inflation path. It builds the same preset list and state as the single-argument
     * constructor.
     */
    public InflexionContentLinear(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        items.clear();
        InflexionItem item_0 = new InflexionItem(AssetUtils.getString(R.string.originalsound), 1.0f ,R.drawable.ic_launcher, InflexionType.normal, 0);
        items.add(item_0);
        pitchTypeToPositionMap.put(item_0.type.value, item_0.index);

        InflexionItem item_0_0 = new InflexionItem(AssetUtils.getString(R.string.custom), 1.0f ,R.drawable.inflexion_zidingyi, InflexionType.zidingyi, 1);
        items.add(item_0_0);
        pitchTypeToPositionMap.put(item_0_0.type.value, item_0_0.index);
        InflexionItem item_1 = new InflexionItem(AssetUtils.getString(R.string.spirit), 1.6f ,R.drawable.ic_launcher, InflexionType.jingling, 2);
        items.add(item_1);
        pitchTypeToPositionMap.put(item_1.type.value, item_1.index);
        InflexionItem item_2 = new InflexionItem(AssetUtils.getString(R.string.loli), 1.35f ,R.drawable.ic_launcher, InflexionType.luoli, 3);
        items.add(item_2);
        pitchTypeToPositionMap.put(item_2.type.value, item_2.index);
        InflexionItem item_3 = new InflexionItem(AssetUtils.getString(R.string.magnetism), 0.75f  ,R.drawable.ic_launcher, InflexionType.chixing, 4);
        items.add(item_3);
        pitchTypeToPositionMap.put(item_3.type.value, item_3.index);
        InflexionItem item_4 = new InflexionItem(AssetUtils.getString(R.string.geek), 0.5f  ,R.drawable.ic_launcher, InflexionType.chihan, 5);
        items.add(item_4);
        pitchTypeToPositionMap.put(item_4.type.value, item_4.index);

        handler = new Handler(Looper.getMainLooper());
        selectionChanged = false;
        lastSavedPitch = -1.0f;
        configManager = WaveFactory.getInstance().createPainter();
        itemClickListener = new InflexionItemClickListener(this);
        init(context);
    }
    private ViewGroup titleViewGroup;
    RecyclerView recyclerView;
    InflexionAdapter adapter;
    private View seekBarOut;
    private final int maxValue = 100;
    private final int stepCount = 50;
    private int pendingIndex;
    private int pendingValue;
    /**
     * Sends a click analytics event whose "type" encodes the object kind. MediaData is 1,
     * BaseAudioBean is 2, or 4 when its file lies under RecordFragment.RECORD_DIR, PIPVideoSticker
     * is 3, and anything else is -1. Nothing is sent when inflexionBean is null.
     */
    private void reportPitchClick() {
        HashMap<String, String> map = new HashMap<>();
        if(inflexionBean != null) {
            int type = -1;
            if (inflexionBean.mAudioObject instanceof BaseAudioBean) {
                type = 2;
                try {
                    BaseAudioBean baseAudioBean = (BaseAudioBean) inflexionBean.mAudioObject;
                    // A prefix match on the file path is what separates recorded clips from other
                    // audio beans.
                    if (baseAudioBean.getFilePath().startsWith(RecordFragment.RECORD_DIR)) {
                        type = 4;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (inflexionBean.mAudioObject instanceof PIPVideoSticker) {
                type = 3;
            } else if (inflexionBean.mAudioObject instanceof MediaData){
                type = 1;
            }
            map.put("type", "" + type);
            // The event goes out only when MediaApplication.isOverSea() is false.
            if (!MediaApplication.isOverSea())
                AnalyticsHelper.reportEventWithParams(this.getContext(), "qhme_video_edit_pitch_click", map);
        }
    }

    @Override
    public void onVideoUpdated() {

    }

    @Override
    public void onVideoStoped() {

    }

    @Override
    public ConfigUpdateVideoType getConfigUpdateVideoType() {
        return ConfigUpdateVideoType.enumConfigInflexion;
    }

    public InflexionAdapter getMAdapter() {
        return adapter;
    }


    final void applyPitchToObject(Object audioObject,float flexion){
    }

    /**
     * The Locale.US symbols keep the decimal separator a '.', whatever the device locale.
     */
    private DecimalFormat pitchFormat = new DecimalFormat("0.00" , DecimalFormatSymbols.getInstance(Locale.US));

    private float lastSavedPitch;

    /**
     * Stores the pitch, then routes it by the kind of currentPop. Audio, music and video pops go
     * to onEditPopListener along with the saved volume. A PIPEditPop goes to inflexionListener, if
     * one is set. Any other pop gets only the stored value.
     */
    public void setInflexionToMlt(float value){
        pitchShift = value;
        if(currentPop instanceof AudioEditPop){
            onEditPopListener.onAudioPitchChanged(value,volume);
        }else if(currentPop instanceof MusicEditSubPop){
            onEditPopListener.onMusicPitchChanged(value,volume);
        }else if(currentPop instanceof VideoEditPop){
            onEditPopListener.onVideoPitchChanged(value,volume);
        } else if (currentPop instanceof  PIPEditPop) {
            if (inflexionListener != null) {
                inflexionListener.onPitchChanged(value);
            }
        }
    }

    /**
     * Seeks to the range start first and clears the seek vector, then plays a window narrowed by 4
     * at each end of [startTime, endTime].
     */
    final void playSelectedRange() {
        PlayerLayoutControler.getInstance().seekTo(startTime);
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().playFromTo(startTime+4, endTime-4, false);
    }

    private long startTime;
    private  long endTime;

    /**
     * Pauses any current playback, then posts InflexionPlayRunnable 200 ms later on the main
     * thread. from only labels the log line.
     */
    public void postPlay(String from){
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
        }
        Logger2.i("dev02", "InflexionContentLinear-toPostPlay-from->"+from);
        handler.postDelayed(new InflexionPlayRunnable(this), 200);
    }

    /**
     * Marks the selection as changed and saves this view's configs through editor_context. If a
     * playback task is held, it is stopped and resolved, with the completion scheduled on the UI
     * thread.
     */
    public void release() {
        selectionChanged = true;

        editor_context.getInstance().saveConfigs(this);

        editor_context.getInstance().checkPoint(TAG, "recycle...");
        if(task != null){
            DeferredTask<Void> stopAction = task.stop();
            stopAction.done(Schedule.UI, new InflexionNoopTask(this));
            stopAction.resolve((Void)null);
        }
    }

    @Override
    public void setPosition(long position) {

    }


    /**
     * Maps a pitch factor onto the 0–100 bar, with 1.0 at 50. Above 1.0 each whole step is 50
     * units, so 1.6 gives 80 and 2.0 gives 100. Below it, 0.5 to 1.0 is stretched over 0–50, so
     * 0.75 gives 25. The int cast truncates.
     */
    private int applyPitchToProgress(float pitchShift) {
        this.pitchShift = pitchShift;
        setPerTextView(pitchShift);
        if (seekBar != null) {
            int progress;
            // 1.0 以上每 1.0 对应 50 格，1.0 以下从 0.5 起算
            if (pitchShift > 1) {
                progress = (int)((pitchShift - 1) * 50 + 50);
            } else {
                progress = (int)((pitchShift - 0.5f) / 0.5f * 50);
            }
            seekBar.setProgress(progress);
            return progress;
        }
        // Without a seek bar, the pitch and label are still updated, and 0 is returned.
        return 0;
    }

    /**
     * Inverse of applyPitchToProgress. 80 gives 1.0 + 30/50 = 1.6, and 25 gives 0.5 + 25/50 × 0.5
     * = 0.75. It also refreshes the value label as a side effect.
     */
    final float progressToPitch(int progress) {
        float offset;
        float base;
        if (progress > 50) {
            offset = (progress - 50f) / 50f;
            base = 1.0f;
        } else {
            base = 0.5f;
            offset = progress / 50f * 0.5f;
        }
        float calculatedPitch = offset + base;
        setPerTextView(calculatedPitch);
        return calculatedPitch;
    }

    /**
     * The cancel runnable runs before release saves configs, and only then are the original pitch
     * and stored type restored on the object and its listener. Playback is paused at the end if it
     * is running.
     */
    public void dealCancel() {
        Logger2.i("dev02" ,"InflexionContentLinear--dealCancel-->");
        if (cancelAction != null) {
            cancelAction.run();
        }
        release();

        //取消
        setInflexionToMlt(originalPitchShift);
        // inflexionBean must be set, so dealCancel is valid only after setData.
        saveInflexionType(inflexionBean.mAudioObject, lastInflexionType);

        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
        }
    }

    /**
     * Runs the confirm runnable and release, then sends the current pitch to the listener.
     */
    public void dealConfirm(){
        Logger2.i("dev02" ,"InflexionContentLinear--dealConfirm-->");
        if (confirmAction != null) {
            confirmAction.run();
        }
        release();
        setInflexionToMlt(pitchShift);
        // An exact float comparison: the editor is refreshed only when the confirmed pitch differs
        // from the one captured at setData.
        if (pitchShift != originalPitchShift) {
            editor_context.getInstance().refresh2();
        }
    }

    /**
     * User-initiated selection (forceRefresh false): the chosen type is saved on the object and a
     * non-custom preset starts a replay.
     */
    public void selectInflexionItem(int index, int type, float value) {
        selectItem(index, type, value, false);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        wideItemWidthPx = Tools.dp2px(getContext(), 80);
        itemWidthPx = Tools.dp2px(getContext(), 72);
        spacingPx = Tools.dp2px(getContext(), 8);
        // Config loading runs before the views are looked up, with this view as the callback.
        editor_context.getInstance().loadConfigs(this);
        recyclerView = findViewById(R.id.rvBar);
        seekBarOut = findViewById(R.id.seekBarOut);
        perTextView = ((TextView)findViewById(R.id.per));
        seekBar = findViewById(R.id.seekBar);
        audioNameView = ((TextView)findViewById(R.id.audio_name));
        findViewById(R.id.seekBar_right).setOnClickListener(new InflexionSeekBarHideListener(this));
        adapter = new InflexionAdapter(recyclerView.getContext());
        recyclerView.setAdapter(adapter);

        WindowManager vm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        vm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidthPx = outMetrics.widthPixels;
        int tempW =outMetrics.heightPixels;
        // Uses the shorter screen side, so the track estimate is the same in either orientation.
        if (screenWidthPx > tempW) {
            screenWidthPx = tempW;
        }

        // The decoded bitmap is used only to read the width of the label background.
        Bitmap bitmap = BitmapFactory.decodeResource(audioNameView.getResources() ,R.drawable.seekbar_text_bg);
        seekBarTextBgWidth  = bitmap.getWidth();
        TextView seekbarLeft = findViewById(R.id.seekBar_left);
        // The left label gets a click listener only in debuggable builds.
        if (Tools.isDebuggable(seekbarLeft.getContext())) {
            seekbarLeft.setOnClickListener(new InflexionEmptyClickListener(this));
        }
        FrameLayout.LayoutParams outLayoutParams = (FrameLayout.LayoutParams)seekBarOut.getLayoutParams();
        RelativeLayout.LayoutParams seekBarLayoutParams = (RelativeLayout.LayoutParams)seekBar.getLayoutParams();
        RelativeLayout.LayoutParams seekBarLeftLayoutParams = (RelativeLayout.LayoutParams)seekbarLeft.getLayoutParams();
        // Example: margins and paddings summing to 40 px plus a 30 px label text give
        // labelsOffsetPx = 70. The casts assume seekBarOut sits in a FrameLayout and seekBar and
        // the left label sit in RelativeLayouts.
        labelsOffsetPx = (int)(outLayoutParams.leftMargin + seekBarOut.getPaddingLeft() + seekBarLayoutParams.leftMargin+seekBar.getPaddingLeft()+
                seekbarLeft.getPaint().measureText(seekbarLeft.getText().toString()) + seekBarLeftLayoutParams.leftMargin + seekBarLeftLayoutParams.rightMargin+
                seekbarLeft.getPaddingLeft() + seekbarLeft.getPaddingRight());
        // Example: a 1080 px screen, 16 px right margin and padding, a 70 px offset and 24 px of
        // seek bar margins leave a track of 970 px.
        trackWidthPx =  screenWidthPx - (outLayoutParams.rightMargin + seekBarOut.getPaddingRight()) - labelsOffsetPx-seekBarLayoutParams.rightMargin - seekBarLayoutParams.leftMargin;

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(),LinearLayoutManager.HORIZONTAL,false));
        adapter.notifyDataSetChanged();

        // The global layout listener lets the label be placed again once the seek bar has real
        // dimensions.
        seekBar.getViewTreeObserver().addOnGlobalLayoutListener(new InflexionLayoutListener(this));
    }

    @Override
    public void onVideoUpdateType(ConfigUpdateVideoType updateType) {
        switch (updateType) {
            case enumConfigInflexion:{
                postPlay("onVideoUpdateType");
            } break;
        }
    }

    /**
     * Draws a waveform bitmap clipped to rounded corners and shades the part to the left of the
     * current scroll offset. setHorizontalScrollView must be called before a non-null bitmap is
     * drawn, because onDraw reads the scroll view.
     */
    public static class WaveView extends View {
        private int cornerRadius;
        public WaveView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            cornerRadius = Tools.dp2px(context, 4);
            // Semi-transparent tint (alpha 0x77) for the region already scrolled past.
            tintPaint.setColor(0x772c2c2f);
            scrollRect.left = 0;
            scrollRect.top = 0;
            // getHeight() is still 0 during construction, so the real bottom is set in
            // setWaveBitmap.
            scrollRect.bottom = getHeight();
        }

        private Bitmap waveBitmap;

        public Bitmap getWaveBitmap() {
            return waveBitmap;
        }

        private Path clipPath = new Path();
        //将普通画笔画锯齿的直线变得平滑
        private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        private Paint tintPaint = new Paint();
        private Rect scrollRect = new Rect();
        /**
         * The shaded rect runs from x = 0 to the scroll view's scrollX over the bitmap's height. A
         * scroll of 120 px dims the first 120 px of the wave.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (waveBitmap != null) {
                canvas.save();
                canvas.setDrawFilter(drawFilter);
                canvas.clipPath(clipPath);
                canvas.drawBitmap(waveBitmap, 0, 0, null);
                scrollRect.right = scrollView.getScrollX();
                canvas.drawRect(scrollRect, tintPaint);
                canvas.restore();
            }
        }

        private HorizontalScrollView scrollView;

        private int bitmapWidth;
        private int bitmapHeight;

        public void setHorizontalScrollView(HorizontalScrollView scrollView) {
            this.scrollView = scrollView;
        }

        /**
         * Rebuilds the clip path and resizes the view only when the bitmap size changes. Any
         * non-null bitmap triggers a redraw. A null bitmap is stored without invalidating, and
         * onDraw then draws nothing of its own.
         */
        public void setWaveBitmap(Bitmap bitmap) {
            waveBitmap = bitmap;
            if (waveBitmap != null) {
                if (bitmapWidth != waveBitmap.getWidth() || bitmapHeight != waveBitmap.getHeight()) {
                    bitmapWidth = waveBitmap.getWidth();
                    bitmapHeight = waveBitmap.getHeight();
                    scrollRect.bottom = bitmapHeight;

                    //重新生成裁剪路径
                    clipPath = new Path();
                    clipPath.addRoundRect(0, 0, waveBitmap.getWidth(), waveBitmap.getHeight(),
                            cornerRadius, cornerRadius, Path.Direction.CW);

                    // Setting the view's width to the bitmap width makes the enclosing scroll
                    // range match the wave. This requires RelativeLayout params.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
                    layoutParams.width = bitmapWidth;
                    setLayoutParams(layoutParams);
                    requestLayout();
                }
                invalidate();
            }
        }
    }

    public static final int UNSET_VALUE = -1000;

    /**
     * Central selection path. With forceRefresh false, the type is saved on the object. With
     * forceRefresh true, as used by recoverInflexion, the value is only sent to the listener.
     * Every call ends in dealConfirm, so the confirm runnable and release run each time.
     */
    public void selectItem(int index, int type, float value, boolean forceRefresh, boolean... updateConfirm) {
        int oldSelectedPosition = adapter.selectedPosition;
        adapter.selectedPosition = index;

        // The custom preset keeps the current pitchShift; other presets replace it with their
        // fixed value.
        if(type !=  InflexionType.zidingyi.value){
            this.pitchShift = value;
        }

        if (!forceRefresh) {
            saveInflexionType(inflexionBean.mAudioObject, type);
        } else {
            setInflexionToMlt(value);
        }

        if (type == InflexionType.zidingyi.value) {
            setSeekBarVisible(true);
            panel.setFloatValue(this.pitchShift);
            adapter.notifyDataSetChanged();
            // updateConfirm is an empty array when no extra argument is passed. Only an explicit
            // true skips opening the custom panel.
            if (updateConfirm != null && updateConfirm.length > 0 && updateConfirm[0]) {
            } else if (!forceRefresh) {
                // The previous selection is passed to the panel along with the current pitch.
                panel.showWithValues(this.pitchShift, oldSelectedPosition);
            }
        } else {
            // Fixed presets hide the bar. A user pick also sends the preset pitch, marks the
            // selection as changed and schedules a replay.
            updatePerTextPosition();
            setSeekBarVisible(false);
            if(!forceRefresh) {
                applyPitchToObject(inflexionBean.mAudioObject, value);
                setInflexionToMlt(value);
                selectionChanged = true;
                postPlay("setSelectItem");
            }
            adapter.notifyDataSetChanged();
        }

        // The panel's seek row and value text are shown only for position 1, the custom preset.
        if (panel != null && panel.seekLayout != null) {
            panel.seekLayout.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
            panel.valueText.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
        }
        dealConfirm();
    }

    // 保存变调类型，再次进入变调面板时据此恢复默认选中的item
    private void saveInflexionType(Object audioObject, int type) {
        // Objects of any other kind are left untouched.
        if(audioObject instanceof BaseAudioBean){
            ((BaseAudioBean) audioObject).setInflexionType(type,"InflexionContentLinear-saveInflexionType");
        }else if(audioObject instanceof PIPVideoSticker){
            ((PIPVideoSticker) audioObject).setInflexionType(type);
        }else if(audioObject instanceof MediaData){
            ((MediaData) audioObject).inflexionType = type;
        }
    }

    /**
     * Reselects the preset stored on the object. A stored type with no matching row falls back to
     * original sound only when it is -1 and the pitch is exactly 1; otherwise custom is chosen
     * with the current pitch. For example, -1 with 1.35 selects custom, and stored 3 selects
     * position 3.
     */
    private void recoverInflexion(Object audioObject){
        int pitchTypeValue;
        if(audioObject instanceof BaseAudioBean){
            pitchTypeValue = ((BaseAudioBean) audioObject).getInflexionType();
        }else if(audioObject instanceof PIPVideoSticker){
            pitchTypeValue = ((PIPVideoSticker) audioObject).getInflexionType();
        }else if(audioObject instanceof MediaData){
            pitchTypeValue = ((MediaData) audioObject).inflexionType;
        }
        else {
            selectInflexionItem(1, InflexionType.zidingyi.value, pitchShift);
            panel.setFloatValue(pitchShift);
            post(new InflexionAdapterRefresher(this));
            return;
        }
        Logger2.i("dev02", "100501if-InflexionContentLinear-recoverInflexion-pitchshift->"+pitchShift+"-mInflexionTypeTemp->"+pitchTypeValue);
        lastInflexionType = pitchTypeValue;
        Integer index = pitchTypeToPositionMap.get(pitchTypeValue);
        if (index == null ) {
            if (pitchTypeValue == -1 && pitchShift == 1) {
                selectItem(0, InflexionType.normal.value, pitchShift, true);
            } else {
                selectItem(1, InflexionType.zidingyi.value, pitchShift, true);
                panel.setFloatValue(pitchShift);
                post(new InflexionAdapterUpdater(this));
            }
        } else {
            selectItem(index, lastInflexionType, pitchShift, true);
        }
    }

    private double during;
    /**
     * Order matters: panel and inflexionBean are set before recoverInflexion, which reads both
     * through selectItem. The pop on top at this moment decides how setInflexionToMlt routes every
     * later pitch change.
     */
    public void setData(InflexionBean inflexionBean , InflexionFragment panel){
        this.panel = panel;
        applyPitchToObject(inflexionBean.mAudioObject, inflexionBean.pitchshift);
        this.inflexionBean = inflexionBean;
        startTime = inflexionBean.startTime;
        endTime = inflexionBean.endTime;
        during = endTime - startTime;

        onEditPopListener = inflexionBean.mOnEditPopListener;
        inflexionListener = inflexionBean.mOnInflexionListener;
        volume = inflexionBean.volume;
        pitchShift = inflexionBean.pitchshift;
        originalPitchShift = inflexionBean.pitchshift;
        cancelAction = inflexionBean.cancelRunnable;
        confirmAction = inflexionBean.confirmRunnable;
        currentPop = EditPopManager.getInstance().peekTop();

        // The maximum is set before applyPitchToProgress so that values up to 100 are not clamped.
        seekBar.setMax(100);
        applyPitchToProgress(pitchShift);

        // A non-empty name is shown with a small sign icon, bounded to 6.5 × 9.9 dp. Otherwise the
        // label is cleared.
        if (inflexionBean.name != null && !inflexionBean.name.equals("")) {
            audioNameView.setText(inflexionBean.name);
            Drawable signDrawable = Tools.getDrawable(getResources(), R.drawable.inflexion_sign);
            audioNameView.setCompoundDrawablePadding(Tools.dp2px(getContext(), 3));
            signDrawable.setBounds(0,0,Tools.dp2px(getContext(), 6.5f ),Tools.dp2px(getContext(), 9.9f ));
            audioNameView.setCompoundDrawables(signDrawable, null, null, null);
        } else {
            audioNameView.setText("");
        }

        Logger2.i("dev02", "InflexionContentLinear--setData--pitchshift->"+pitchShift+"-volume->"+volume);
        // The bar listener is installed before the preset is restored.
        seekBar.setOnSeekBarChangeListener(new InflexionSeekBarListener(this));

        //default select inflexionType
        recoverInflexion(inflexionBean.mAudioObject);
        // Reported once per setData, after the preset has been restored.
        reportPitchClick();

    }

    public void setTitleViewGroup(ViewGroup titleViewGroup) {
        this.titleViewGroup = titleViewGroup;
    }

    /**
     * Updates only the stored pitch, with no bar, label or listener update. dealConfirm sends it
     * later.
     */
    public void setSelectItem_out(float floatValue)
    {
        Logger2.i("dev02" ,"190603f-InflexionFragment-setSelectItem_out-inflexion->"+floatValue);
        pitchShift = floatValue;
    }

    /**
     * The adapter is refreshed so each row is redrawn at full alpha when enabled, or at 0.3 when
     * disabled.
     */
    public void setAdapterEnabled(boolean enabled) {
        if (recyclerView != null) {
            recyclerView.setEnabled(enabled);
        }

        if (adapter != null) {
            RecyclerView.Adapter adapter = this.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Centres the value label over the thumb. Before layout (seek bar width 0) the position is
     * estimated from the precomputed geometry; after layout the thumb bounds and the seek bar's
     * screen x are used.
     */
    final void updatePerTextPosition(){
        float textWidth = perTextView.getPaint().measureText(perTextView.getText().toString()) + perTextView.getPaddingLeft() + perTextView.getPaddingRight();
        Rect rect =  seekBar.getThumb().getBounds();
        int seekBarLocation[] = new int[2];
        seekBar.getLocationOnScreen(seekBarLocation);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)perTextView.getLayoutParams();
        // Example: track 600 px, thumb 40 px, progress 50, offset 100 px, text 60 px gives 560 ×
        // 0.5 + 20 + 100 − 30 = 370.
        if(seekBar.getWidth() <= 0) {
            layoutParams.leftMargin = (int)((trackWidthPx-rect.width())*(seekBar.getProgress()/100f) +  rect.width() / 2 + labelsOffsetPx - textWidth / 2);
        }else {
            float textWidthA =  perTextView.getWidth();
            float textWidthB = perTextView.getPaint().measureText(perTextView.getText().toString()) + perTextView.getPaddingLeft() + perTextView.getPaddingRight();
            Logger2.i("dev02", "LutDialogFragment-setPerTextViewPosotion-2-textWidth-a->" + textWidthA + "-textWidth_b->" + textWidthB);
            Logger2.i("dev02", "LutDialogFragment-setPerTextViewPosotion-2-seekbarTextBarBgWidth-a->" + seekBarTextBgWidth);
            float width = Math.abs(textWidthA - textWidthB) > 19 ? textWidthB : textWidthA;
            if (width < seekBarTextBgWidth) {
                width = 0f;
            } else if (width == seekBarTextBgWidth) {
                width = 0f;
            }
            int seekBarHeight = this.seekBar.getHeight() - this.seekBar.getPaddingTop() - this.seekBar.getPaddingBottom();

            // Thumb centre on screen minus half the measured text width.
            layoutParams.leftMargin = (int) (rect.width() / 2 + rect.left + seekBarLocation[0]
                    - textWidthB / 2);
        }
        perTextView.setLayoutParams(layoutParams);
    }

    /**
     * Parameters for one editing session: the target object, starting pitch and volume, listeners,
     * the time range and confirm/cancel runnables. during is always endTime − startTime.
     */
    public static class InflexionBean implements Serializable {
        Object mAudioObject;
        private float pitchshift;
        private int volume;
        private OnEditPopListener mOnEditPopListener;
        private InflexionPop.InflexionListener mOnInflexionListener;
        private long startTime;
        private long endTime;
        private PlayerChangeRegistrar mSetPlayerChange;
        private long during;
        private long startTimeToSelf;
        private String name;
        private long during_original;
        private long endTimeToSelf;
        public long getStartTimeToSelf() {
            return startTimeToSelf;
        }

        public long getDuring() {
            return during;
        }

        private Runnable cancelRunnable;
        private Runnable confirmRunnable;

        public InflexionBean(Object bgmCuts, float pitchShift, int volume,
                             OnEditPopListener mOnEditPopListener, InflexionPop.InflexionListener mOnInflexionListener,
                             long startTime, long endTime,
                             PlayerChangeRegistrar mSetPlayerChange, Runnable cancelAction, Runnable confirmAction, String name) {
            this.mAudioObject = bgmCuts;
            this.pitchshift = pitchShift;
            this.volume = volume;
            this.mOnEditPopListener = mOnEditPopListener;
            this.mOnInflexionListener = mOnInflexionListener;
            this.startTime = startTime;
            this.endTime = endTime;
            this.mSetPlayerChange = mSetPlayerChange;
            this.cancelRunnable = cancelAction;
            this.confirmRunnable = confirmAction;
            this.name = name;
            during = endTime - startTime;
            // For an audio bean, the range is also expressed relative to its own play offset. An
            // offset of 500 with during 3000 gives endTimeToSelf 3500.
            if (bgmCuts instanceof BaseAudioBean) {
                BaseAudioBean listBGMCutBean = (BaseAudioBean) bgmCuts;
                startTimeToSelf = listBGMCutBean.getPlayOffsetTime();
                during_original = listBGMCutBean.getOrgDuration();
                endTimeToSelf  =  startTimeToSelf + during;
            } else if (bgmCuts instanceof PIPVideoSticker) {

            }
        }

        public Runnable getConfirmRunnable() {
            return confirmRunnable;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public Runnable getCancelRunnable() {
            return cancelRunnable;
        }

        public PlayerChangeRegistrar getSetPlayerChange() {
            return mSetPlayerChange;
        }

        public float getPitchshift() {
            return pitchshift;
        }

        public int getVolume() {
            return volume;
        }

        public OnEditPopListener getOnEditPopListener() {
            return mOnEditPopListener;
        }

        public InflexionPop.InflexionListener getmOnInflexionListener() {
            return mOnInflexionListener;
        }
    }
    /**
     * One preset row: label, pitch factor, icon, type, and the list position it occupies.
     */
    class InflexionItem {
        float pitch;
        int iconRes;
        String label;
        InflexionType type;
        int index;//0-zhengchang
        public InflexionItem(String label, float pitch,  int iconRes, InflexionType type, int index) {
            this.label = label;
            this.pitch = pitch;
            this.iconRes = iconRes;
            this.type = type;
            this.index = index;
        }
    }

    /**
     * Type codes saved on audio objects. Each value equals the list position of the matching
     * preset.
     */
    public enum InflexionType {
        normal(0), //zhengchang
     zidingyi(1),
     jingling(2),
     luoli(3),
     chixing(4),
     chihan(5);
        //0-zhengchang
        //1-zidingyiliu
        //2-jingling
        //3-luoli
        //4-chixing
        //5-chihan
        private final int value;
        InflexionType(int value) {
            this.value = value;
        }
        /**
         * An instance method. It maps 0 and 1 to normal and zidingyi; any other value gives null.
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
     * Shared click listener, set on every row view both when the holder is created and when it is
     * bound.
     */
    private View.OnClickListener itemClickListener;

    /**
     * Binds the preset rows. selectedPosition drives both the highlighted row and the value shown
     * on the custom row.
     */
    public class InflexionAdapter extends RecyclerView.Adapter<InflexionViewHolder> {
        private LayoutInflater inflater;
        /**
         * -1 means nothing is selected until selectItem sets a position.
         */
        int selectedPosition = -1;
        /**
         * Formats the custom value to one decimal with a '.' separator.
         */
        private DecimalFormat valueFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        public InflexionAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }


        @Override
        public InflexionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.b_fragment_inflexion_item, parent, false);
            InflexionViewHolder sticker = new InflexionViewHolder(view, viewType);
            sticker.title = view.findViewById(R.id.name);
            sticker.contentView = view.findViewById(R.id.content_out);
            sticker.vipTag = view.findViewById(R.id.vip_tag);
            return sticker;
        }

        @Override
        public void onBindViewHolder( InflexionViewHolder holder,  int position) {
            // getItemCount equals items.size(), so the modulo leaves the position unchanged.
            int realPosition = position % InflexionContentLinear.this.items.size();

            //itemview外层宽度处理
            if (realPosition == 0) {
                // The first and last rows are 76 dp wide with 7 dp padding on their outer side,
                // and middle rows are 69 dp, giving even margins at both ends of the strip.
                holder.itemView.getLayoutParams().width = Tools.dp2px(InflexionContentLinear.this.getContext(), 76);
                holder.itemView.setPadding(Tools.dp2px(InflexionContentLinear.this.getContext(), 7), 0, 0, 0);
                holder.vipTag.setVisibility(GONE);
            } else if (realPosition == InflexionContentLinear.this.items.size() - 1) {
                holder.itemView.getLayoutParams().width = Tools.dp2px(InflexionContentLinear.this.getContext(), 76);
                holder.itemView.setPadding(0, 0, Tools.dp2px(InflexionContentLinear.this.getContext(), 7), 0);
                // Only the last preset shows the VIP tag, and only when the user is not VIP.
                VipManager.getInstance().setVisibleUnlessVip(holder.vipTag);
            } else {
                holder.itemView.getLayoutParams().width = Tools.dp2px(InflexionContentLinear.this.getContext(), 69);
                holder.itemView.setPadding(0, 0, 0, 0);
                holder.vipTag.setVisibility(GONE);
            }

            InflexionItem item = InflexionContentLinear.this.items.get(realPosition);
            holder.position = realPosition;
            holder.inflexionType = item.type.value;
            holder.pitchValue = item.pitch;
            holder.itemView.setOnClickListener(InflexionContentLinear.this.itemClickListener);
            holder.title.setText(item.label);
            if (selectedPosition == realPosition) {
                holder.contentView.setSelected(true);
            }else {
                holder.contentView.setSelected(false);
            }
            // While custom is selected, its label adds the panel's value on a second line unless
            // that value is 0. For example, 1.6 gives "(1.6)" after Tools.formatNumber.
            if (selectedPosition == 1) {
                if (realPosition == 1) {
                    if (InflexionContentLinear.this.panel.displayValue == 0) {
                        holder.title.setText(AssetUtils.getString(R.string.custom));
                    } else {
                        holder.title.setText(
                                AssetUtils.getString(R.string.custom)
                                    + "\n(" + Tools.formatNumber(valueFormat.format(InflexionContentLinear.this.panel.displayValue)) + ")"
                        );
                    }
                }
            } else {
                if (realPosition == 1) {
                    holder.title.setText(AssetUtils.getString(R.string.custom));
                }
            }
            // The holder is stored as the view's tag so click handling can reach its position,
            // type and pitch.
            holder.itemView.setAlpha(InflexionContentLinear.this.recyclerView.isEnabled() ? 1f : 0.3f);
            holder.itemView.setTag(holder);
        }

        @Override
        public int getItemCount() {
            return InflexionContentLinear.this.items.size();
        }

    }

    /**
     * Preset type value mapped to list position, filled in the constructors and read by
     * recoverInflexion.
     */
    private Map<Integer, Integer> pitchTypeToPositionMap = new TreeMap<>();
    /**
     * Scroll view around WaveView. User drags seek the player to the matching time.
     * setWaveAndButton and setInflexionBean must be called before any scroll or touch, because
     * both handlers use those fields.
     */
    public static class MHorizontalScrollView extends HorizontalScrollView {
        public boolean isTouching = false;
        private WaveView waveView;
        private ImageView playButton;
        public MHorizontalScrollView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);

        }

        public void setWaveAndButton(WaveView waveView, ImageView playButton) {
            this.waveView = waveView;
            this.playButton = playButton;
        }

        public boolean userScrolling = false;

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            waveView.invalidate();
            if (userScrolling) {
                // Example: scroll 150 px on a 600 px wave with start 1000 and during 4000 gives
                // 1000 + 0.25 × 4000 = 2000.
                float per = ((float)l / waveView.getWidth());
                long toTime = (int)(inflexionBean.startTime + per * inflexionBean.during);
                PlayerLayoutControler.getInstance().seekTo(toTime);
            }
        }

        private InflexionBean inflexionBean;
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                // A touch-down marks user scrolling, clears the seek vector, calls dealStartPause
                // and shows the play icon.
                case MotionEvent.ACTION_DOWN:
                    isTouching = true;
                    userScrolling = true;
                    PlayerLayoutControler.getInstance().clearSeekVector();
                    PlayerLayoutControler.getInstance().dealStartPause();
                    playButton.setImageResource(R.drawable.inflexion_play);
                    break;
                // isTouching ends false once the last finger lifts; it stays true while another
                // finger is still down. userScrolling is not reset here.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    if(ev.getPointerCount() == 1) {
                        isTouching = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isTouching = false;
                    break;
            }
            return super.onTouchEvent(ev);
        }

        public void setInflexionBean(InflexionBean inflexionBean) {
            this.inflexionBean = inflexionBean;
        }

        /**
         * Programmatic scrolling to a fraction of the wave width happens only while the user is
         * not scrolling, so it does not fight a drag.
         */
        public void setPer(float per) {
            if (!userScrolling) {
                this.scrollTo((int)(per * waveView.getWidth()), 0);
            }
        }
    }
    /**
     * Row holder. position, inflexionType and pitchValue are filled in by onBindViewHolder for the
     * click listener to read.
     */
    class InflexionViewHolder extends RecyclerView.ViewHolder {
        boolean selected = false;

        View itemView;
        int position;
        TextView title;
        ImageView vipTag;
        View contentView;
        int inflexionType;
        float pitchValue;
        public InflexionViewHolder(View itemView,  int position) {
            super(itemView);
            this.itemView = itemView;
            this.position = position;
            itemView.setOnClickListener(InflexionContentLinear.this.itemClickListener);
        }
    }
}
