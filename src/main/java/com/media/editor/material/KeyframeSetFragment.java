/*
 * Fragment for editing keyframes on a clip or a picture-in-picture sticker. Callers configure it
 * through setters (mode, listeners, offset, layout, map) before it is created. onViewCreated wires
 * the top bar, the seek bar and the add, delete, previous and next buttons, then hosts a
 * FrameSlideFragment timeline that is fed either a sticker or a clip. Seek values go to
 * lutListener, and keyframe lookups go to KeyframeListener. onPreviewUpdateProgress keeps the seek
 * bar and buttons in step with playback.
 */
package com.media.editor.material;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.newlut.IndependentSeekFragment;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.BothEndSeekBar;
import com.media.editor.widget.SeekBarLayoutView;
import com.media.editor.widget.SlowScrollView;

import java.util.List;
import java.util.TreeMap;

public class KeyframeSetFragment extends Fragment {
    /**
     * Of these keys, onCreate reads back only ITEM_INDEX_KEY.
     */
    public static final String ITEM_INDEX_KEY = "itemIndex";
    public static final String INITIAL_PROCESS_KEY = "initialProcess";
    public static final String HAS_SELECT_ALL_KEY = "hasSelectAll";
    public static final String NEED_SEEK_BOTH_MODE_KEY = "needSeekBothMode";
    public static final int MODE_EDIT = 1;
    public static final int MODE_ADD = 2;
    /**
     * The two PIP modes take the sticker path in onViewCreated and align the top bar to the
     * bottom, and MODE_PIP_ADD also hides the seek layout.
     */
    public static final int MODE_PIP_EDIT = 3;
    public static final int MODE_PIP_ADD = 4;
    /**
     * Subtracted from the player's current time to get a time local to the item before asking for
     * a keyframe index.
     */
    long timeOffset = 0;
    private long keyframeTime = 0;
    /**
     * -1 means no keyframe is selected, in which case lookups use the timeline's current slide
     * position instead.
     */
    long selectedKeyframe = -1;
    int itemIndex;
    int extraIndex;
    int mode = 0;
    /**
     * Holds the value reported on confirm; it is set in onCreate and on each seek change that has
     * a lutListener.
     */
    int progress;
    private String title;
    View addButton;
    View deleteButton;
    private View preButton;
    private View nextButton;
    TextView progressText;

    private TreeMap<Long, ?> keyframeMap;
    BothEndSeekBar seekBar;
    FrameSlideFragment keyframeEditor;
    KeyframeListener listener;
    com.media.editor.material.newlut.IndependentSeekFragment.IndependentSeekCallback lutListener;
    private View topBar;
    private View topBarCancel;
    private View topBarConfirm;
    private TextView titleTv;
    private SeekBarLayoutView seekLayout;
    private LinearLayout btnAreaLayout;
    private RelativeLayout zhouLayout;
    /**
     * 0 selects the default layout and builds the seek bar; any other resource skips initSeekBar,
     * so seekBar and progressText stay null.
     */
    private int layoutRes = 0;
    private SlowScrollView.ScrollStateListener scrollListener;
    private ImageView deleteIcon;
    private View unusedView;

    public long getPlayTime() {
        // Returns 0 until onViewCreated has created the timeline.
        return keyframeEditor == null ? 0 : keyframeEditor.getSlideDuration();
    }

    public BothEndSeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * Enables or dims the previous and next buttons according to whether the listener finds a
     * keyframe on each side of the reference time.
     */
    public void refreshButtons() {
        // keyframeEditor is assigned only after the buttons are looked up in onViewCreated, so
        // this guard also keeps preButton and nextButton from being null below.
        if (keyframeEditor == null) return;
        if (listener == null) return;
        long time = selectedKeyframe == -1 ? keyframeEditor.getSlideDuration() : selectedKeyframe;
        long prev = listener.findPrevTime(time);
        time = selectedKeyframe == -1 ? keyframeEditor.getSlideDuration() : selectedKeyframe;
        long next = listener.findNextTime(time);
        // A lookup that returns -1 disables the button and dims it to 30% opacity.
        preButton.setEnabled(prev != -1);
        nextButton.setEnabled(next != -1);
        preButton.setAlpha(prev == -1 ? 0.3f : 1.0f);
        nextButton.setAlpha(next == -1 ? 0.3f : 1.0f);
    }

    public void resetSeekBar() {
        if (keyframeEditor != null) {
            keyframeEditor.refreshView();
        }
    }

    /**
     * Callers in this code treat -1 from getKeyframeIndex, findPrevTime and findNextTime as
     * meaning no result.
     */
    public interface KeyframeListener {
        int getKeyframeIndex(long time);

        void onKeyframeSelected(long time, boolean isPlaying, boolean isCurr);

        long findPrevTime(long duration);

        long findNextTime(long duration);

        void selectKeyframe(long currentKeyframe);

        void updateTime(long time);

        void release();

        void deleteKeyframe();
    }

    /**
     * setKeyframeListener and setTimeOffset must come before this when arguments are present,
     * or progress is not taken from the listener.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            itemIndex = bundle.getInt(ITEM_INDEX_KEY);
            if (listener != null) {
                // Converts to item time; for example, player time 5000 with offset 2000 looks up
                // index 3000.
                progress = listener.getKeyframeIndex(PlayerLayoutControler.getInstance().getCurrentTime() - timeOffset);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation happens before onViewCreated, so setLayoutRes only has an effect when called
        // before the view exists.
        return inflater.inflate(layoutRes == 0 ? R.layout.layout_fragment_keyframe_set : layoutRes, container, false);
    }

    @Override
    public void onDestroy() {
        if (keyframeEditor != null) {
            // Detaches the host's scroll listener from the timeline before the fragment goes away.
            keyframeEditor.setScrollStateListener((SlowScrollView.ScrollStateListener) null);
        }
        super.onDestroy();
        if (listener != null) {
            // Released after super.onDestroy, so the listener outlives the fragment's own
            // teardown.
            listener.release();
        }
    }


    long currentTime = 0;
    /**
     * Starts at -1 so the first preview update always passes the unchanged-index check.
     */
    int lastIndex = -1;

    /**
     * 同步播放位置
     */
    public void onPreviewUpdateProgress(int index, long time) {
        if (keyframeEditor != null) {
            // The timeline receives every update, including those where the index has not changed.
            keyframeEditor.onPreviewUpdateProgress(index, time);
        }
        currentTime = time;
        // When the index repeats, only currentTime is stored and the seek bar and buttons are left
        // alone.
        if (lastIndex == index) {
            return;
        }
        lastIndex = index;
        if (seekBar != null) {
            int process = listener.getKeyframeIndex(time - timeOffset);
            // -1 from the listener returns early, which also skips the button refresh.
            if (process == -1) return;
            seekBar.setProgress(process);
        }
        refreshButtons();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // bindTopBar reads mode and title, so setMode and setTitle must come before the view is
        // created.
        bindTopBar(view);
        if (this.layoutRes == 0) {
            initSeekBar(view);
        }
        this.addButton = view.findViewById(R.id.btn_add);
        this.deleteButton = view.findViewById(R.id.btn_delete);
        this.preButton = view.findViewById(R.id.btn_pre);
        this.nextButton = view.findViewById(R.id.btn_next);
        this.btnAreaLayout = (LinearLayout) view.findViewById(R.id.btnArea);
        this.zhouLayout = (RelativeLayout) view.findViewById(R.id.rlZhou);
        this.deleteIcon = (ImageView) view.findViewById(R.id.icon_delete);
        if (this.deleteIcon != null) {
            // Tints the delete icon with SRC_IN, so the icon keeps its shape and takes the single
            // colour.
            this.deleteIcon.setColorFilter(Color.parseColor("#00CAFF"), PorterDuff.Mode.SRC_IN);
        }
        addButton.setOnClickListener(new InflexionOkClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        preButton.setOnClickListener(new PreviousClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
        // A new timeline fragment replaces any earlier one in rlZhou each time the view is
        // created.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        keyframeEditor = new FrameSlideFragment();
        keyframeEditor.setContext(getContext());
        keyframeEditor.setScrollStateListener(scrollListener);
        transaction.replace(R.id.rlZhou, keyframeEditor);
        // Allows the commit even after the host has saved its state, at the cost of the change
        // being lost on restore.
        transaction.commitAllowingStateLoss();
        boolean init = false;
        if (mode == MODE_PIP_EDIT || mode == MODE_PIP_ADD) {
            // Stickers are looked up by id, and the item index is turned into a string to serve as
            // that id.
            PIPVideoSticker sticker = editor_context.getInstance().findPipStickerById(itemIndex + "");
            if (sticker != null) {
                keyframeEditor.setSticker(sticker, mode, keyframeMap);
                init = true;
            }
        } else {
            List<MediaData> mediaList = EditorController.getInstance().getClipList();
            // An index outside the clip list leaves init false, so the timeline gets no data and
            // no time listener.
            if (mediaList != null && itemIndex >= 0 && itemIndex < mediaList.size()) {
                MediaData data = mediaList.get(itemIndex);
                if (data == null) {
                    // A null clip shows a retry toast and returns, which skips the time listener,
                    // the analytics event and the button refresh.
                    ToastUtils.showToast(AssetUtils.getString(R.string.keyframe_error_retry));
                    return;
                }
                keyframeEditor.setMediaData(data, timeOffset, mode, keyframeMap);
                init = true;
            }
        }
        if (init) {
            // Only a timeline that received data reports time changes, which drive
            // selectedKeyframe and the add or delete buttons.
            keyframeEditor.setTimeListener(new KeyframeStateListener(this));
        }
        if (getContext() != null) {
            AnalyticsHelper.reportEvent(getContext(), "qhme_video_edit_key_entry");
        }
        refreshButtons();
    }

    public int getProgress() {
        return progress;
    }

    private void bindTopBar(View view) {
        topBar = view.findViewById(R.id.topBar);
        topBarCancel = topBar.findViewById(R.id.topBarCancel);
        topBarConfirm = topBar.findViewById(R.id.topBarConfirm);
        topBarCancel.setOnClickListener(new CancelClickListener(this));
        topBarConfirm.setOnClickListener(new ConfirmClickListener(this));
        this.titleTv = (TextView) view.findViewById(R.id.tv_name);
        // PIP modes show an empty title.
        titleTv.setText(mode == MODE_PIP_ADD || mode == MODE_PIP_EDIT ? "" : title);
        //画中画模式下顶栏对齐父布局底部
        try {
            if (mode == MODE_PIP_EDIT || mode == MODE_PIP_ADD) {

                // The cast sits inside the try, so a parent that is not a RelativeLayout is logged
                // instead of crashing.
                RelativeLayout.LayoutParams pamams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
                pamams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                topBar.setLayoutParams(pamams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKeyframeTime(long keyframeTime) {
        this.keyframeTime = keyframeTime;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Only itemIndex is read back from these arguments; the listener, mode and other settings
     * still need their setters.
     */
    public static KeyframeSetFragment newInstance(int itemIndex, int progress, boolean hasSelectAll, boolean needSeekBothMode) {
        Bundle bundle = new Bundle();
        KeyframeSetFragment fragment = new KeyframeSetFragment();
        bundle.putInt(ITEM_INDEX_KEY, itemIndex);
        bundle.putInt(INITIAL_PROCESS_KEY, progress);
        bundle.putBoolean(HAS_SELECT_ALL_KEY, hasSelectAll);
        bundle.putBoolean(NEED_SEEK_BOTH_MODE_KEY, needSeekBothMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setKeyframeListener(KeyframeListener listener) {
        this.listener = listener;
    }

    public void setKeyframeMap(TreeMap<Long, ?> keyframeMap) {
        this.keyframeMap = keyframeMap;
    }

    public void setSeekLayout(SeekBarLayoutView layout) {
        this.seekLayout = layout;
    }

    /**
     * Builds the seek bar from a layout given by the caller or from the fragment's own layout.
     * When a caller-supplied layout exists, the built-in one is hidden, and the formatter and
     * initial progress are left as the caller set them.
     */
    private void initSeekBar(View view) {
        boolean alreadyAdd = false;
        if (this.seekLayout == null) {
            this.seekLayout = (SeekBarLayoutView) view.findViewById(R.id.seekLayoutView);
        } else {
            alreadyAdd = true;
            // When an external layout is supplied, the fragment's own seek layout is hidden so two
            // bars never show.
            view.findViewById(R.id.seekLayoutView).setVisibility(View.GONE);
        }
        if (mode == MODE_PIP_ADD) {
            if (seekLayout != null) {
                // MODE_PIP_ADD hides whichever layout is in use, but the bar and listener are
                // still wired below.
                seekLayout.setVisibility(View.GONE);
            }
        }
        this.seekLayout.setSignTvBottomMargin(5);
        this.seekBar = (BothEndSeekBar) this.seekLayout.getSeekBar();
        if (!alreadyAdd) {
            this.seekLayout.setSeekProcessTransformToShowStr(new SeekTextFormatter(this));
            // Shows the progress read in onCreate when the fragment's own layout is used.
            this.seekLayout.setSeekBarProgress(progress);
        }
        progressText = (TextView) view.findViewById(R.id.progress_tv111);
        if (lutListener != null) {
            // Sets the initial label through the same formatter that later seek changes use.
            progressText.setText(lutListener.formatProgress(itemIndex, progress));
        }
        this.seekLayout.setSeekBarListener(new SeekBarChangeListener(this));
    }

    public void setLutListener(IndependentSeekFragment.IndependentSeekCallback lutListener) {
        this.lutListener = lutListener;
    }

    public void setScrollListener(SlowScrollView.ScrollStateListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
