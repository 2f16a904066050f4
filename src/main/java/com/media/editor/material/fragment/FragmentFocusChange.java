/*
 * Lets the user pick one of eleven focus modes from a horizontal list and tune its intensity on a
 * seek bar capped at 10, for a clip range passed in through a FocusChangeBean argument.
 * onViewCreated reads the bean, builds the fixed item list and wires the list, seek bar and
 * title-bar buttons to helper listener classes. It then preselects either the saved mode or the
 * first item. selectItem keeps focusType, focusIntensity and selectedItem in step with the list
 * and seek bar and reports them to the optional FocusSelectListener. While shown, the fragment is
 * registered as the player's TimeListener, and onDestroy unregisters it and resets the player's
 * section playback, right time and start time.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adapter.FocusChangeAdapter;
import com.media.editor.material.bean.FocusChangeItemBean;
import com.media.editor.material.bean.FocusModelEnum;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.widget.SeekBarLayoutView;
import com.qihoo.vue.internal.data.ConfigsCallback;

import common.TaskPoster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentFocusChange extends Fragment implements TimeListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.dialog_fragment_focus_change, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: drop the config callback, stop receiving player updates, then put the
        // shared player back into whole-timeline mode.
        editor_context.getInstance().loadConfigs((ConfigsCallback) null);
        // Assumes onViewCreated found a FocusChangeBean, since focusBean is only assigned there;
        // this removes the listener that onViewCreated registered.
        focusBean.getSetPlayerChange().setOnPlayerChange(null);
        PlayerLayoutControler.getInstance().dealStartPause();
        // Leaves section playback and widens the right bound back to the full duration (truncated
        // to int), so the whole timeline plays again after the preview range.
        PlayerLayoutControler.getInstance().setPlaySectionVideo(false);
        PlayerLayoutControler.getInstance().setRightTime((int) PlayerLayoutControler.getInstance().getDuration());
        // savedStartTime is not assigned anywhere in this class, so this restores the field's
        // current value.
        PlayerLayoutControler.getInstance().setVideoStartTime(savedStartTime);
    }

    /**
     * Position updates from the player are received but not used by this screen.
     */
    @Override
    public void setPosition(long l) {
    }

    /**
     * Receives the mode id and its intensity after each selection change made through selectItem
     * or notifySelChange.
     */
    public interface FocusSelectListener {
        void onSelectionChanged(int focusType, int intensity);
    }

    public EditTitleBarHolder titleBar;
    FocusChangeAdapter adapter;
    List<FocusChangeItemBean> items;
    /**
     * -1 means no saved mode; onViewCreated then selects item 0.
     */
    int focusType = -1;
    int focusIntensity = 0;
    /**
     * Copies of the mode and intensity the screen opened with; selecting items never changes them.
     */
    int savedFocusType = -1;
    int savedFocusIntensity = 0;
    SeekBarLayoutView seekBar;
    TextView progressText;
    private int minIntensity = 0;
    private int maxIntensity = 10;
    private RecyclerView recyclerView;
    private int mediaIndex;
    private long startTime;
    private long endTime;
    private long savedStartTime;
    private FocusChangeBean focusBean;
    FocusSelectListener listener;
    private final String TAG = "FragmentDialogFocusChange";
    FocusChangeItemBean selectedItem;

    /**
     * Builds the fixed mode list in display order. Each sortId equals its list index, which
     * selectItem(sortId) relies on. Default intensities are 0 for the none item, 3 for the two
     * zoom items and 2 for the eight directional ones.
     */
    private void initItems() {
        items = new ArrayList<>();
        FocusChangeItemBean item = new FocusChangeItemBean();
        item.setId(FocusModelEnum.NORMAL.getId());
        item.setFocusIntensity(0);
        item.setResId(R.drawable.videoedit_common_none);
        item.setSortId(0);
        items.add(item);
        item = new FocusChangeItemBean();
        item.setId(FocusModelEnum.MOVE_NEAR.getId());
        item.setFocusIntensity(3);
        item.setResId(R.drawable.videoedit_function_main_zoom_further);
        item.setSortId(1);
        items.add(item);
        item = new FocusChangeItemBean();
        item.setId(FocusModelEnum.MOVE_FAR.getId());
        item.setFocusIntensity(3);
        item.setResId(R.drawable.videoedit_function_main_zoom_closer);
        item.setSortId(2);
        items.add(item);
        item = new FocusChangeItemBean();
        item.setId(FocusModelEnum.MOVE_UP.getId());
        item.setFocusIntensity(2);
        item.setResId(R.drawable.videoedit_function_main_zoom_up);
        item.setSortId(3);
        items.add(item);
        item = new FocusChangeItemBean();
        item.setId(FocusModelEnum.MOVE_DOWN.getId());
        item.setFocusIntensity(2);
        item.setResId(R.drawable.videoedit_function_main_zoom_down);
        item.setSortId(4);
        items.add(item);
        item = new FocusChangeItemBean();
        item.setId(FocusModelEnum.MOVE_LEFT.getId());
        item.setFocusIntensity(2);
        item.setResId(R.drawable.videoedit_function_main_zoom_left);
        item.setSortId(5);
        items.add(item);
        item = new FocusChangeItemBean();
        item.setId(FocusModelEnum.MOVE_RIGHT.getId());
        item.setFocusIntensity(2);
        item.setResId(R.drawable.videoedit_function_main_zoom_right);
        item.setSortId(6);
        items.add(item);
        item = new FocusChangeItemBean();
        item.setId(FocusModelEnum.MOVE_RIGHT_UP.getId());
        item.setFocusIntensity(2);
        item.setResId(R.drawable.videoedit_function_main_zoom_right_up);
        item.setSortId(7);
        items.add(item);
        item = new FocusChangeItemBean();
        item.setId(FocusModelEnum.MOVE_LEFT_DOWN.getId());
        item.setFocusIntensity(2);
        item.setResId(R.drawable.videoedit_function_main_zoom_left_down);
        item.setSortId(8);
        items.add(item);
        item = new FocusChangeItemBean();
        item.setId(FocusModelEnum.MOVE_LEFT_UP.getId());
        item.setFocusIntensity(2);
        item.setResId(R.drawable.videoedit_function_main_zoom_left_up);
        item.setSortId(9);
        items.add(item);
        item = new FocusChangeItemBean();
        item.setId(FocusModelEnum.MOVE_RIGHT_DOWN.getId());
        item.setFocusIntensity(2);
        item.setResId(R.drawable.videoedit_function_main_zoom_right_down);
        item.setSortId(10);
        items.add(item);
    }

    /**
     * Logs a checkpoint, reports the current mode and intensity to the listener, then posts a
     * FocusPlayRunnable through TaskPoster so the preview runs as a separate task.
     */
    final void notifySelChange() {
        editor_context.getInstance().checkPoint("FragmentDialogFocusChange", "selChange");
        if (listener != null) {
            listener.onSelectionChanged(focusType, focusIntensity);
        }
        TaskPoster.post(new FocusPlayRunnable(this));
    }

    final void replayPreview() {
        playRange();
    }

    /**
     * Pauses the player if it is playing and seeks to 40 past startTime. After 200 on the main
     * looper, it plays from startTime to endTime, so the play call always comes after the seek
     * request.
     */
    private void playRange() {
        if (PlayerLayoutControler.getInstance() != null && PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
        }
        if (PlayerLayoutControler.getInstance() != null) {
            PlayerLayoutControler.getInstance().seekTo(startTime + 40);
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            PlayerLayoutControler.getInstance().playFromTo(startTime, endTime, false);
        }, 200);
    }

    /**
     * Lays the items out in a horizontal row and hands the adapter a listener that routes item
     * taps back to this fragment.
     */
    private void init() {
        LinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        manager.setOrientation(RecyclerViewNoBugLinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new FocusChangeAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new FocusChangeSelectListener(this));
    }

    /**
     * Linear search that returns the first item with the given mode id, or null when the list is
     * null, empty or has no match.
     */
    private FocusChangeItemBean findById(int id) {
        if (items != null && items.size() > 0) {
            for (FocusChangeItemBean bean : items) {
                if (bean.getId() == id) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Same search keyed on sortId; because sortId equals the index, it finds the item at that
     * position.
     */
    private FocusChangeItemBean findBySortId(int sortId) {
        if (items != null && items.size() > 0) {
            for (FocusChangeItemBean bean : items) {
                if (bean.getSortId() == sortId) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Only clears the flags; the caller must notify the adapter, as selectItem does.
     */
    public void clearSelection() {
        if (items != null) {
            for (FocusChangeItemBean item : items) {
                item.setSelected(false);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        {
            EditFragment.refreshTutorialGuide(false);
            PlayerLayoutControler.getInstance().setPlayerProgressBarsState(true);
        }
        // Without arguments there is no clip range to edit, so the host activity is closed.
        if (getArguments() == null) {
            getActivity().finish();
            return;
        }
        // If the bean is missing, every field keeps its default, focusType stays -1 and the first
        // item is selected below.
        this.focusBean = (FocusChangeBean) getArguments().getSerializable("FocusChangeBean");
        if (this.focusBean != null) {
            focusBean.getSetPlayerChange().setOnPlayerChange(this);
            startTime = focusBean.getStartTime();
            endTime = focusBean.getEndTime();
            focusType = focusBean.getSaveFocusType();
            focusIntensity = focusBean.getSaveFocusIntensity();
            savedFocusType = focusBean.getSaveFocusType();
            savedFocusIntensity = focusBean.getSaveFocusIntensity();
            mediaIndex = focusBean.getMediaIndex();
        }
        initItems();
        seekBar = view.findViewById(R.id.seekBarLayout);
        recyclerView = view.findViewById(R.id.rv);
        titleBar = new EditTitleBarHolder(view);
        titleBar.setTitle(AssetUtils.getString(R.string.focus_change));
        progressText = view.findViewById(R.id.progress_tv111);
        seekBar.setSeekBarMax(10);
        init();
        titleBar.getCancelButton().setOnClickListener(new FocusChangeClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new KenBurnsClickListener(this));
        seekBar.setSeekBarListener(new FocusIntensitySeekListener(this));
        // Example: a saved MOVE_UP at intensity 7 finds the item with sortId 3 and overwrites its
        // default 2 with 7. selectItem(3) then sets the seek bar and sign to 7.
        if (focusType == -1) {
            selectItem(0);
        } else {
            selectedItem = findById(focusType);
            if (selectedItem != null) {
                selectedItem.setFocusIntensity(focusIntensity);
                int sortId = selectedItem.getSortId();
                // Guards the index used by selectItem.
                if (sortId > 0 && sortId < items.size()) {
                    selectItem(sortId);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs a show event each time the fragment becomes visible to the user.
        if (isVisibleToUser) {
            EventLogger.logEvent(getContext(), "ve_video_zoom_show");
        }
    }

    /**
     * Marks only the item at pos as selected and refreshes the list. It copies that item's id and
     * stored intensity into the fields and moves the seek bar. Index 0 is the none mode, so the
     * bar is disabled and its sign cleared; any other index enables the bar and marks the sign at
     * the item's intensity.
     */
    private void selectItem(int pos) {
        clearSelection();
        items.get(pos).setSelected(true);
        adapter.notifyDataSetChanged();
        focusType = items.get(pos).getId();
        focusIntensity = items.get(pos).getFocusIntensity();
        seekBar.setSeekBarProgress(focusIntensity);
        if (pos == 0) {
            seekBar.setSeekBarEnable(false);
            seekBar.clearSignState();
        } else {
            seekBar.setSeekBarEnable(true);
            seekBar.setSignProgress(focusIntensity);
        }
        selectedItem = items.get(pos);
        if (listener != null) {
            listener.onSelectionChanged(focusType, focusIntensity);
        }
    }

    /**
     * Passes the bean through the arguments Bundle, so onViewCreated can read it back under the
     * same key.
     */
    public static FragmentFocusChange newInstance(FocusChangeBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("FocusChangeBean", bean);
        FragmentFocusChange fragment = new FragmentFocusChange();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the listener is stored.
     */
    public void setSelectionListener(int defaultKen, FocusSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Serializable argument that carries the clip range, the saved mode and intensity, the media
     * index, and the registrar that the fragment uses to subscribe to player changes.
     */
    public static class FocusChangeBean implements Serializable {
        private long startTime;
        private long endTime;
        private int saveFocusType;
        private int saveFocusIntensity;
        private int mediaIndex;
        private PlayerChangeRegistrar setPlayerChange;

        public long getEndTime() {
            return endTime;
        }

        public int getMediaIndex() {
            return mediaIndex;
        }

        public int getSaveFocusIntensity() {
            return saveFocusIntensity;
        }

        public int getSaveFocusType() {
            return saveFocusType;
        }

        public PlayerChangeRegistrar getSetPlayerChange() {
            return setPlayerChange;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setMediaIndex(int mediaIndex) {
            this.mediaIndex = mediaIndex;
        }

        public void setSaveFocusIntensity(int saveFocusIntensity) {
            this.saveFocusIntensity = saveFocusIntensity;
        }

        public void setSaveFocusType(int saveFocusType) {
            this.saveFocusType = saveFocusType;
        }

        public void setSetPlayerChange(PlayerChangeRegistrar setPlayerChange) {
            this.setPlayerChange = setPlayerChange;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}
