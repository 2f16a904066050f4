/*
 * Lets the user choose an entry animation for a picture-in-picture or subtitle sticker from a
 * horizontal list, set its duration on a seek bar and preview it in the player. A caller gets the
 * shared fragment from newInstance and calls show2 to bind the sticker, the subtitle view and the
 * callbacks before the view is built. onViewCreated then builds the list, the seek bar and the
 * title bar buttons. Item clicks run per-type Runnables picked in bindSticker. Seek bar moves
 * update clipTime, clipFrame and clipTimeStr, which applyAnimaFrame copies onto the sticker. The
 * confirm and cancel buttons and applyAnimaToSticker close the dialog and restore the player.
 */
package com.media.editor.material.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.animation.SubtitleAnimaSet;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adapter.MaterialAnimationAdapter;
import com.media.editor.material.bean.BaseMaterialBean;
import com.media.editor.material.bean.MaterialAnimationBean;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.widget.SeekBarLayoutView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Held as a single shared instance through the static field below. It reads the sticker's clip
 * animation fields into currentAnima and shows them in the list and seek bar.
 */
public class FragmentAnimaDialog extends BaseEditFragment implements TimeListener {
    /**
     * Set by newInstance and cleared in cleanUp, so a destroyed dialog is rebuilt on the next
     * newInstance call.
     */
    private static FragmentAnimaDialog instance;
    public static final String TAG10 = "FragmentAnimaDialog";
    private static final String DATA_KEY = "data_";
    /**
     * Stores the last position passed to onPositionChanged, and getContainerId returns it.
     */
    private int animaType;
    MaterialAnimationAdapter adapter;
    ArrayList<MaterialAnimationBean> materialList;
    private RecyclerView recyclerView;
    SeekBarLayoutView seekBar;
    TextView progressText;
    /**
     * Carries the player-change registrar and the cancel and confirm callbacks. It comes from the
     * arguments in onViewCreated, or directly from show2.
     */
    AnimaBackean backean;
    BaseSticker sticker;
    /**
     * Working results of the latest progressToText call; applyAnimaFrame copies these three onto
     * the sticker.
     */
    private String clipTimeStr;
    int clipFrame;
    private float clipTime;
    private Runnable runNone;
    private Runnable runFade;
    private Runnable runSlide;
    private Runnable runPop;
    private Runnable runSpin;
    private Runnable runEnlarge;
    /**
     * Copy of the sticker's clip animation fields made in bindSticker; recoverData reads it to
     * restore the UI and applyAnimaToSticker writes it back.
     */
    private AnimaSnapshot currentAnima;
    /**
     * Filled only by saveSnapshot.
     */
    private AnimaSnapshot savedAnima;
    private SubtitleAnimaSet startSubtitleAnima;
    private SubtitleAnimaSet endSubtitleAnima;
    SubtitleView subtitleView;
    private SubtitleView.BaseChildView curChildView;
    /**
     * Bounds in seconds of the duration the seek bar can choose; initSeekBar sets them from the
     * sticker's length.
     */
    private float minSeconds;
    private float maxSeconds;
    public EditTitleBarHolder titleBar;
    /**
     * Seek bar maximum: progress 0..1000 maps linearly onto minSeconds..maxSeconds.
     */
    private final float progressScale = 1000;
    boolean hasSubtitleState = false;
    // animation type -> position in materialList
    private Map<Integer, Integer> typeIndexMap = new TreeMap<>();
    public FragmentAnimaDialog() {
    }

    /**
     * Locale.US keeps a dot as the decimal separator whatever the device locale is, so 1.6 seconds
     * shows as "1.6s".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Every
     * delayed action here goes through it, so removeCallbacksAndMessages(null) cancels all of them
     * at once.
     */
    private Handler handler = new Handler();
    /**
     * Read only by setPosition.
     */
    boolean isPreviewing = false;
    /**
     * True when newInstance built this instance, false when it returned the shared one again.
     */
    public boolean hiddenState;

    /**
     * Calls prepareClipAnimation on the subtitle view once per dialog, at the first item click or
     * seek bar touch; the flag blocks later calls.
     */
    final void prepareSubtitle() {
        if(!hasSubtitleState) {
            hasSubtitleState = true;
            subtitleView.prepareClipAnimation();
        }
    }

    /**
     * Detaches this dialog from player position updates by registering null, calls dealStartPause
     * on the player, then runs the caller's cancel callback if one was given.
     */
    final void restorePlayer() {
        backean.getSetPlayerChange().setOnPlayerChange(null);
        PlayerLayoutControler.getInstance().dealStartPause();
        if(backean.cancelRunnable != null) {
            backean.cancelRunnable.run();
        }
    }

    /**
     * Builds the list in display order: none, fade, enlarge (subtitles only), slide, pop, spin.
     * Each item stores its type's Runnable. If the sticker is neither kind, no Runnables were
     * made, and clicks on the items do nothing.
     */
    private void initMaterialItems() {
        materialList = new ArrayList<>();
        int i = 0;
        MaterialAnimationBean bean = new MaterialAnimationBean();
        bean.setName(AssetUtils.getString(com.media.editor.R.string.none));
        bean.setResId(com.media.editor.R.drawable.videoedit_common_none);
        materialList.add(bean);
        bean.setRun(runNone);
        // typeIndexMap maps the stored animation type to its list position. For example type 2
        // (slide) lands at position 3 for a subtitle, after the extra enlarge item, and at
        // position 2 otherwise.
        typeIndexMap.put(0, i);
        i++;

        bean = new MaterialAnimationBean();
        bean.setName(AssetUtils.getString(com.media.editor.R.string.motion_fade));
        bean.setResId(com.media.editor.R.drawable.videoedit_function_motion_fade);
        materialList.add(bean);
        bean.setRun(runFade);
        typeIndexMap.put(1, i);
        i++;

        // Enlarge (type 5) exists only for subtitle stickers. Because it is inserted mid-list, the
        // positions of slide, pop and spin differ by one between the two sticker kinds.
        if(sticker instanceof SubtitleSticker) {
            bean = new MaterialAnimationBean();
            bean.setName(AssetUtils.getString(com.media.editor.R.string.motion_enlarge));
            bean.setResId(com.media.editor.R.drawable.videoedit_function_motion_enlarge);
            materialList.add(bean);
            bean.setRun(runEnlarge);
            typeIndexMap.put(5, i);
            i++;
        }

        bean = new MaterialAnimationBean();
        bean.setName(AssetUtils.getString(com.media.editor.R.string.motion_slide));
        bean.setResId(com.media.editor.R.drawable.videoedit_function_motion_slide);
        materialList.add(bean);
        bean.setRun(runSlide);
        typeIndexMap.put(2, i);
        i++;

        bean = new MaterialAnimationBean();
        bean.setName(AssetUtils.getString(com.media.editor.R.string.motion_pop));
        bean.setResId(com.media.editor.R.drawable.videoedit_function_motion_pop);
        materialList.add(bean);
        bean.setRun(runPop);
        typeIndexMap.put(3, i);
        i++;

        bean = new MaterialAnimationBean();
        bean.setName(AssetUtils.getString(com.media.editor.R.string.motion_spin));
        bean.setResId(com.media.editor.R.drawable.videoedit_function_motion_spin);
        materialList.add(bean);
        bean.setRun(runSpin);
        typeIndexMap.put(4, i);
    }

    /**
     * Runnables for picture-in-picture stickers. No enlarge Runnable is made, which matches the
     * list having no enlarge item for them.
     */
    private void initPipRunnables() {
        runNone = new ResetAnimaRunnable(this);
        runFade = new AnimaInRunnable(this);
        runSlide = new AnimaMoveRunnable(this);
        runPop = new AnimaPopRunnable(this);
        runSpin = new AnimaApplyTask(this);
    }

    /**
     * Runnables for subtitle stickers, including the enlarge one; bindSticker must pick a set
     * before initMaterialItems, which stores these references in the list items.
     */
    private void initSubtitleRunnables() {
        runNone = new AnimaResetRunnable(this);
        runFade = new AnimaFadeRunnable(this);
        runSlide = new AnimaRotateRunnable(this);
        runPop = new AnimaDialogSetupTask(this);
        runSpin = new ClipAnimaRunnable(this);
        runEnlarge = new AnimaDialogApplyTask(this);
    }

    /**
     * Shows the items in a horizontal list. A click marks the chosen item, enables the seek bar
     * for any item except "none" at position 0, and runs the item's Runnable.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MaterialAnimationAdapter(materialList);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new MaterialAnimationAdapter.AnimationItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A bad position or a null item is caught here and leaves run null, so the click
                // is then ignored.
                Runnable run = null;
                MaterialAnimationBean bean = null;
                try {
                    bean = materialList.get(position);
                    if(bean != null) {
                        run = bean.getRun();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(run != null) {
                    prepareSubtitle();
                    clearSelection(materialList);
                    bean.setSelected(true);
                    adapter.notifyDataSetChanged();
                    // Position 0 is "none", which has no duration to tune, so the seek bar is
                    // disabled for it.
                    if(position == 0) {
                        seekBar.setSeekBarEnable(false);
                    } else {
                        seekBar.setSeekBarEnable(true);
                    }

                    // "None" runs at once; other animations are posted 20 ms later. A seek bar
                    // release calls removeCallbacksAndMessages(null), which can cancel such a
                    // pending run.
                    if(position == 0) {
                        run.run();
                    } else {
                        handler.postDelayed(run, 20);
                    }
                }
            }
        });
    }

    /**
     * Sets the seek bar range from the sticker's length. Example: a 10000 ms sticker gives half =
     * 5000, capped to 3000, so maxSeconds = 3.0. A 2000 ms sticker gives maxSeconds = 1.0. Returns
     * without effect when no sticker is bound.
     */
    private void initSeekBar() {
        if(sticker == null) {
            return;
        }
        minSeconds = 0.2f;
        long del = sticker.getEndTime() - sticker.getStartTime();
        long del2 = del/2;
        // Caps the longest animation at 3 seconds; below 6 seconds of sticker length, half the
        // length is the limit.
        if(del2 > 3000) {
            del2 = 3000;
        }
        maxSeconds = del2/1000.0f;
        seekBar.setSeekBarMax((int) progressScale);
        seekBar.setSignType(SeekBarLayoutView.MODE_START);
        seekBar.setSeekProcessTransformToShowStr(new SeekBarLayoutView.ProgressTextFormatter() {
            @Override
            public String format(int curProcess) {
                return progressToText(curProcess);
            }
        });

        seekBar.setSeekBarListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBarView, int i, boolean b) {

                // A new AnimaSeekListener is made for every progress event and handles the change;
                // prepareSubtitle then runs, once per dialog.
                new AnimaSeekListener(FragmentAnimaDialog.this).onProgressChanged(seekBarView, i, b);
                prepareSubtitle();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBarView) {
                Logger2.i("wjw02", "FragmentAnimaDialog-animOrigi2-onStartTracking->" + seekBar.getSeekBarProgress());
                prepareSubtitle();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBarView) {
                Logger2.i("wjw02", "FragmentAnimaDialog-animOrigi2-onStopTracking->" + seekBar.getSeekBarProgress());
                // Clears any pending preview or item run so only one preview starts, 50 ms after
                // the finger lifts.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previewAnimation();
                    }
                }, 50);
            }
        });
        // Runs after the range is known, because recoverData turns the stored time into progress
        // using minSeconds and maxSeconds.
        recoverData();
    }

    /**
     * Puts the seek bar and list selection back to the state held in currentAnima.
     */
    private void recoverData() {
        SeekBarLayoutView seekBarLayoutView = seekBar;
        Logger2.i("wjw02", "FragmentAnimaDialog-recoverData-origiBean.clip_anmia_time->" + currentAnima.time);
        // A negative stored time means no animation. The bar sits at the middle (500), is
        // disabled, and "none" is selected.
        if(currentAnima.time < 0) {
            seekBarLayoutView.setSeekBarProgress((int) (seekBarLayoutView.getSeekBarMax()/2));
            seekBarLayoutView.setSeekBarEnable(false);
            progressText.setText(progressToText(seekBarLayoutView.getSeekBarProgress()));
            BaseMaterialBean curMaterialBean;
            curMaterialBean = materialList.get(0);
            clearSelection(materialList);
            curMaterialBean.setSelected(true);
            try {
                if(materialList.get(0).isSelected()) {
                    seekBarLayoutView.setSeekBarEnable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
        } else {
            // Times above the current maximum, for example after the sticker was shortened, pin
            // the bar to its end.
            if(currentAnima.time > maxSeconds) {
                seekBarLayoutView.setSeekBarProgress((int) progressScale);
                progressText.setText(progressToText(seekBarLayoutView.getSeekBarProgress()));
                progressToText(seekBarLayoutView.getSeekBarProgress());
            } else {
                // Inverse of progressToText. Example: time 1.0, min 0.2, max 3.0 gives (0.8 / 2.8)
                // * 1000 = 285.7, cast to 285.
                seekBarLayoutView.setSeekBarProgress((int) ((currentAnima.time - minSeconds)/(maxSeconds - minSeconds)*progressScale));
                progressText.setText(progressToText(seekBarLayoutView.getSeekBarProgress()));
                progressToText(seekBarLayoutView.getSeekBarProgress());
            }

            int type = 0;
            BaseMaterialBean curMaterialBean;

            // timeType is bounds-checked against the list size. A value outside that range leaves
            // the selection unchanged.
            if(currentAnima.timeType > materialList.size() - 1 || currentAnima.timeType < 0) {

            } else {
                try {
                    // An in-range type with no map entry, such as 5 for a non-subtitle sticker,
                    // unboxes a null. The exception is caught and position 0 is used.
                    type = typeIndexMap.get(currentAnima.timeType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(type > materialList.size() - 1 || type < 0) {

                } else {
                    curMaterialBean = materialList.get(type);
                    clearSelection(materialList);
                    curMaterialBean.setSelected(true);
                    try {
                        if(materialList.get(0).isSelected()) {
                            seekBarLayoutView.setSeekBarEnable(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Writes the duration from the last progressToText call onto the sticker. It also sets
     * endTime, for example start 4000 ms with clipTime 1.6 gives 5600 ms.
     */
    final void applyAnimaFrame() {
        sticker.clip_anmia_time_str = clipTimeStr;
        sticker.clip_anmia_frame = clipFrame;
        sticker.clip_anmia_time = clipTime;
        Logger2.i("wjw02", "FragmentAnimaDialog-setAnimaFrame-clip_anmia_time->" + clipTime);
        endTime = (long) (startTime + clipTime*1000);
    }

    /**
     * Replays the sticker's start: seeks the player to startTime, then after 500 ms runs
     * BeginPlayRunnable. Pending handler tasks are dropped first so repeated calls don't stack.
     */
    final void previewAnimation() {
        handler.removeCallbacksAndMessages(null);
        PlayerLayoutControler.getInstance().seekTo(startTime);
        handler.postDelayed(new BeginPlayRunnable(this), 500);
    }

    /**
     * Returns the value last given to onPositionChanged.
     */
    @Override
    public int getContainerId() {
        return animaType;
    }

    /**
     * Copies the currentAnima snapshot, as read in bindSticker, back onto the sticker. The start
     * and end value arrays are assigned by reference. Then it restores the player, closes the
     * dialog and refreshes the frame slides.
     */
    public void applyAnimaToSticker() {
        sticker.clip_anmia_time_str = currentAnima.timeStr;
        sticker.clip_anmia_time_type = currentAnima.timeType;
        sticker.clip_anmia_time = currentAnima.time;
        sticker.clip_anmia_frame = currentAnima.frame;
        sticker.clip_move_scale_have = currentAnima.moveScaleHave;
        sticker.clip_anmia_start = currentAnima.startValues;
        sticker.clip_anmia_end = currentAnima.endValues;

        sticker.clip_anmia_alpha_frame = currentAnima.alphaFrame;
        sticker.clip_anmia_rotate_frame = currentAnima.rotateFrame;

        // Only subtitle stickers carry the start and end SubtitleAnimaSet objects that bindSticker
        // read.
        if(sticker instanceof SubtitleSticker) {
            sticker.setSubtitleAnima(startSubtitleAnima, endSubtitleAnima);
        }
        restorePlayer();
        dismissAnimated(false);
        // Each step of the chain is null-checked, so the slides refresh only when the frame slide
        // fragment and its frame slide exist.
        if(frameSlideFragment != null) {
            frameSlideFragment.isPlayerReady = false;
            frameSlideFragment.setEditControlsHidden(false);
            if (frameSlideFragment.getFragment_FrameSlide() != null){
                if (frameSlideFragment.getFragment_FrameSlide().getFrameSlide() != null){
                    frameSlideFragment.getFragment_FrameSlide().refreshAllSlides();
                }
            }
        }
    }

    /**
     * Consumes every key press so the key-up below decides what happens.
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Any key release, such as back, acts like the cancel button when the title bar exists.
     */
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        if(titleBar != null) {
            titleBar.getCancelButton().performClick();
        }
        return true;
    }

    /**
     * Drops pending previews and item runs, and releases the shared instance so newInstance builds
     * a fresh fragment next time.
     */
    private void cleanUp() {
        Logger2.i("wjw02", "FragmentAnimaDialog-dealDestroy-01->");
        handler.removeCallbacksAndMessages(null);
        instance = null;
        PlayerLayoutControler.getInstance().dealStartPause();
    }

    @Override
    public void onDestroy() {
        cleanUp();
        super.onDestroy();
        if(subtitleView != null) {
            // Gives control selection back to the child view whose selection onViewCreated turned
            // off.
            subtitleView.setControlSelection(curChildView, true);
        }
    }

    @Override
    public int getLayoutId() {
        return com.media.editor.R.layout.dialog_animation_layout;
    }

    /**
     * Reads the callbacks from the arguments, builds the list and seek bar, and wires the title
     * bar. bindSticker must have run already, because initMaterialItems reads the sticker type and
     * recoverData reads currentAnima.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PlayerLayoutControler.getInstance().dealStartPause();
        // Returns before the arguments are read when the fragment is not attached to an activity.
        if(getActivity() == null) {
            return;
        }
        Bundle args = getArguments();
        backean = (AnimaBackean)args.getSerializable(DATA_KEY);
        initMaterialItems();
        recyclerView = (RecyclerView) view.findViewById(com.media.editor.R.id.rvIn);
        seekBar = (SeekBarLayoutView) view.findViewById(com.media.editor.R.id.seek_layout);
        progressText = (TextView) view.findViewById(com.media.editor.R.id.progress_tv111);
        titleBar = new EditTitleBarHolder(view);
        titleBar.setTitle(AssetUtils.getString(com.media.editor.R.string.video_anim));

        initRecyclerView();
        initSeekBar();
        // Confirm calls dealStartPause on the player, closes the dialog and runs the caller's
        // confirm callback. The sticker keeps the values the item Runnables and seek bar set on
        // it.
        titleBar.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerLayoutControler.getInstance().dealStartPause();
                dismissAnimated(true);
                if(backean != null && backean.getConfirmRunnable() != null) {
                    backean.getConfirmRunnable().run();
                }
            }
        });

        // Cancel restores the player and runs the cancel callback. It then writes the last
        // progressToText duration onto the sticker with applyAnimaFrame before closing.
        titleBar.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restorePlayer();
                applyAnimaFrame();
                dismissAnimated(true);
            }
        });
        // Turns off control selection on the current child view while the dialog is open;
        // onDestroy turns it back on.
        if(subtitleView != null) {
            subtitleView.setControlSelection(curChildView, false);
        }

        // Fixes the bottom panel at 166 dp, converted to pixels, when the root view has layout
        // params.
        RelativeLayout rvBottm = view.findViewById(com.media.editor.R.id.root_view);
        ViewGroup.LayoutParams lp = rvBottm.getLayoutParams();
        if (lp != null) {
            lp.height = ScreenUtils.dp2pxApp(166.0F);
            rvBottm.setLayoutParams(lp);
        }
    }

    /**
     * Mirror of the sticker's clip animation fields, so they can be read once and written back as
     * a group.
     */
    class AnimaSnapshot {
        public String timeStr;
        public int timeType = 0;
        public float time;
        public int frame;
        public boolean moveScaleHave = false;
        public float[] startValues = null;
        public float[] endValues = null;

        public int alphaFrame;
        public int rotateFrame;
    }

    /**
     * Stores the sticker, picks the Runnable set for its kind, and copies its clip animation
     * fields into currentAnima. Stickers of other kinds get no Runnables, but their fields are
     * still copied.
     */
    public void bindSticker(BaseSticker sticker) {
        this.sticker = sticker;
        if(sticker instanceof PIPVideoSticker) {
            initPipRunnables();
        } else if(sticker instanceof SubtitleSticker) {
            startSubtitleAnima = sticker.getStartSubtitleAnimaSet();
            endSubtitleAnima = sticker.getEndSubtitleAnimaSet();
            initSubtitleRunnables();
        }
        startTime = sticker.getStartTime();
        currentAnima = new AnimaSnapshot();
        currentAnima.timeStr = sticker.clip_anmia_time_str;
        currentAnima.timeType = sticker.clip_anmia_time_type;
        currentAnima.time = sticker.clip_anmia_time;
        currentAnima.frame = sticker.clip_anmia_frame;
        currentAnima.moveScaleHave = sticker.clip_move_scale_have;
        currentAnima.startValues = sticker.clip_anmia_start;
        currentAnima.endValues = sticker.clip_anmia_end;

        currentAnima.alphaFrame = sticker.clip_anmia_alpha_frame;
        currentAnima.rotateFrame = sticker.clip_anmia_rotate_frame;
    }

    /**
     * Enables or disables both the list items and the seek bar. The null checks allow calls from
     * show2 before onViewCreated has created the views.
     */
    public void setAnimaEnabled(boolean enable) {
        if(adapter != null) {
            adapter.setItemsEnabled(enable);
        }
        if(seekBar != null) {
            seekBar.setSeekBarEnable(enable);
        }
    }

    /**
     * Serializable so it can travel in the fragment arguments under DATA_KEY.
     */
    public static class AnimaBackean implements Serializable {
        private PlayerChangeRegistrar setPlayerChange;
        private Runnable cancelRunnable;
        Runnable confirmRunnable;

        public AnimaBackean(PlayerChangeRegistrar setPlayerChange, Runnable cancelRunnable, Runnable confirmRunnable) {
            this.setPlayerChange = setPlayerChange;
            this.cancelRunnable = cancelRunnable;
            this.confirmRunnable = confirmRunnable;
        }
        public Runnable getCancelRunnable() {
            return cancelRunnable;
        }
        public Runnable getConfirmRunnable() {
            return confirmRunnable;
        }
        public PlayerChangeRegistrar getSetPlayerChange() {
            return setPlayerChange;
        }
    }

    /**
     * TimeListener callback: the given position becomes the value getContainerId returns.
     */
    @Override
    public void onPositionChanged(int position) {
        animaType = position;
    }

    /**
     * Maps progress to seconds and stores them as clipTime, clipFrame and clipTimeStr. Example:
     * progress 500 with range 0.2..3.0 gives 0.2 + 0.5 * 2.8 = 1.6 seconds, 40 frames, "1.6s".
     */
    public String progressToText(int progress) {
        float curValue = minSeconds + (progress/progressScale*(maxSeconds - minSeconds));
        if(curValue > progressScale) {
            curValue = progressScale;
        }
        // When a sticker is shorter than 400 ms, maxSeconds falls below minSeconds and the formula
        // can drop under 0.2. For example, a 300 ms sticker gives max 0.15, and the value clamps
        // back to 0.2.
        if(curValue < minSeconds) {
            curValue = minSeconds;
        }
        clipTime = curValue;
        // Converts at 25 frames per second, truncating: 1.63 seconds becomes 40 frames.
        clipFrame = (int) (clipTime*25);
        clipTimeStr = decimalFormat.format(curValue) + "s";
        Logger2.i("wjw02", "FragmentAnimaDialog-progressToStr-curValue->" + curValue);
        return clipTimeStr;
    }

    public FragmentAnimaDialog setFrameSlideFragment(EditFragment frameSlideFragment) {
        this.frameSlideFragment = frameSlideFragment;
        return  this;
    }

    /**
     * Returns the shared dialog, creating it on first use. The given backean reaches the arguments
     * only then. On reuse it is ignored here, and show2 supplies backean directly.
     */
    public static FragmentAnimaDialog newInstance(AnimaBackean backean) {
        if(null == instance) {
            Bundle args = new Bundle();
            args.putSerializable(DATA_KEY, backean);
            instance = new FragmentAnimaDialog();
            instance.setArguments(args);
            instance.hiddenState = true;
        } else {
            instance.hiddenState = false;
        }
        return instance;
    }

    EditFragment frameSlideFragment;
    long startTime;
    long endTime;
    /**
     * Stores the sticker and snapshots its clip animation fields into savedAnima, separate from
     * the currentAnima snapshot made in bindSticker.
     */
    public void saveSnapshot(BaseSticker vs) {
        this.sticker = vs;
        savedAnima = new AnimaSnapshot();
        savedAnima.timeStr = vs.clip_anmia_time_str;
        savedAnima.timeType = vs.clip_anmia_time_type;
        savedAnima.time = vs.clip_anmia_time;
        savedAnima.frame = vs.clip_anmia_frame;
        savedAnima.moveScaleHave = vs.clip_move_scale_have;
        savedAnima.startValues = vs.clip_anmia_start;
        savedAnima.endValues = vs.clip_anmia_end;
        savedAnima.alphaFrame = vs.clip_anmia_alpha_frame;
        savedAnima.rotateFrame = vs.clip_anmia_rotate_frame;
    }

    /**
     * Remembers the view whose control selection onViewCreated and onDestroy toggle, and sets the
     * current child view's alpha by sticker type. It branches on sticker, so bindSticker must run
     * first.
     */
    public void bindSubtitleView(SubtitleView view) {
        this.subtitleView = view;
        if(subtitleView != null) {
            curChildView = subtitleView.getCurImageView();
            SubtitleView.BaseChildView curSubtitleView = subtitleView.getCurBaseChildView();
            if(subtitleView != null && curSubtitleView != null) {
                // A picture-in-picture sticker's child view ends up hidden at alpha 0; a
                // subtitle's ends up fully visible at alpha 1.
                if(sticker instanceof PIPVideoSticker) {
                    curSubtitleView.setAlpha(0);
                } else if(sticker instanceof SubtitleSticker){
                    curSubtitleView.setAlpha(0);
                    curSubtitleView.setAlpha(1);
                }
            }
        }
    }


    /**
     * Entry point for showing the dialog. The order matters: bindSticker sets the sticker and
     * snapshot that bindSubtitleView and initSeekBar read. Enabling comes last so it overrides the
     * enable state that recoverData set.
     */
    public void show2(BaseSticker vs, SubtitleView subtitleView, AnimaBackean ba, final boolean videoEnable) {
        this.backean = ba;
        bindSticker(vs);
        bindSubtitleView(subtitleView);
        initSeekBar();
        setAnimaEnabled(videoEnable);
    }

    /**
     * Unselects every item; a null list is ignored.
     */
    void clearSelection(ArrayList<MaterialAnimationBean> lst) {
        if(lst != null) {
            for(MaterialAnimationBean it : lst) {
                it.setSelected(false);
            }
        }
    }

    /**
     * Clears every item's selection and redraws the given adapter when it is not null.
     */
    public void refreshSelection(ArrayList<MaterialAnimationBean> lst, MaterialAnimationAdapter adapter) {
        clearSelection(lst);
        try {
            if(materialList.get(0).isSelected()) {
                seekBar.setSeekBarEnable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPosition(long lCurTime) {
        Logger2.i("wjw02", "FragmentAnimaDialog-onChange-lCurTime->" + lCurTime);
        // Only the -1000 position is checked. It logs a second line while a preview runs, and no
        // other branch has any effect.
        if(lCurTime == -1000) {
            if(isPreviewing) {
                Logger2.i("wjw02", "FragmentAnimaDialog-onChange-2-lCurTime->" + lCurTime);

            } else {
                return;
            }
        }
    }
}
