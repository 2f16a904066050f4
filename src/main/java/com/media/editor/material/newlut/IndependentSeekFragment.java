/*
 * Shows a standalone seek bar with cancel, confirm and select-all controls for one item, and
 * reports changes to an IndependentSeekCallback set by the host. newInstance packs the item index,
 * starting value, select-all flag and both-mode flag into arguments, and onCreate unpacks them.
 * onViewCreated wires the top bar, seek bar and check-all row, then syncs the icon. The listener
 * classes read and write the package-private fields directly: currentProcess tracks the seek
 * value, selectAll tracks the toggle, and initialProcess keeps the value cancel reports back.
 */
package com.media.editor.material.newlut;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.view.BothEndSeekBar;
import com.media.editor.widget.SeekBarLayoutView;

public class IndependentSeekFragment extends Fragment {
    public static final String ARG_ITEM_INDEX = "itemIndex";
    public static final String ARG_INITIAL_PROCESS = "initialProcess";
    public static final String ARG_HAS_SELECT_ALL = "hasSelectAll";
    public static final String ARG_NEED_SEEK_BOTH_MODE = "needSeekBothMode";

    /**
     * Position of the item being edited; it is passed back unchanged in every callback call.
     */
    int itemIndex;
    /**
     * Starting value from the arguments; cancel reports it instead of the current value.
     */
    int initialProcess;
    private boolean initialSelectAll;
    private boolean needSeekBothMode;
    /**
     * Latest seek value. It starts equal to initialProcess, SeekProgressListener updates it, and
     * confirm reports it.
     */
    int currentProcess;
    /**
     * Current select-all flag. CheckAllClickListener toggles it, and seek, cancel and confirm
     * reports include it.
     */
    boolean selectAll;

    private View topBarView;
    private View cancelView;
    private View confirmView;
    private View checkAllLayout;
    private SeekBarLayoutView seekLayoutView;

    ImageView checkAllIcon;
    BothEndSeekBar seekBar;

    IndependentSeekCallback callback;

    /**
     * Host-side hooks. index is the fragment's itemIndex and max is the seek bar maximum; the
     * cancel and confirm handlers pass false for secondStage.
     */
    public interface IndependentSeekCallback {
        void onSeekChanged(int index, int value, int max, boolean selectAll);

        void onCancel(int index, int initial, int max, boolean selectAll, boolean secondStage);

        void onConfirm(int index, int value, int max, boolean selectAll, boolean secondStage);

        void onSelectAllChanged(int index, boolean selectAll);

        String formatProgress(int index, int progress);

        void onFragmentAttached(Fragment fragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments every field keeps its default: index 0, value 0 and both flags false.
        if (args == null) {
            return;
        }

        itemIndex = args.getInt(ARG_ITEM_INDEX);
        // Both values start from the same argument, so confirming an untouched bar reports the
        // same value that cancel would.
        initialProcess = currentProcess = args.getInt(ARG_INITIAL_PROCESS);
        initialSelectAll = selectAll = args.getBoolean(ARG_HAS_SELECT_ALL);
        needSeekBothMode = args.getBoolean(ARG_NEED_SEEK_BOTH_MODE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_independent_seek, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        bindTopBar(view);
        bindSeekBar(view);
        bindCheckAll(view);
        // bindCheckAll must run before this line because it assigns checkAllIcon, which
        // updateSelectAllIcon dereferences.
        updateSelectAllIcon(selectAll);
    }

    private void bindTopBar(View rootView) {
        topBarView = rootView.findViewById(R.id.topBar);
        cancelView = topBarView.findViewById(R.id.topBarCancel);
        confirmView = topBarView.findViewById(R.id.topBarConfirm);

        cancelView.setOnClickListener(new CancelClickListener(this));
        confirmView.setOnClickListener(new ConfirmClickListener(this));
    }

    final void updateSelectAllIcon(boolean selected) {
        checkAllIcon.setSelected(selected);
    }

    private void bindCheckAll(View rootView) {
        checkAllLayout = rootView.findViewById(R.id.ll_checkAll);
        checkAllIcon = (ImageView) checkAllLayout.findViewById(R.id.iv_checkAll);
        checkAllIcon.setSelected(selectAll);
        checkAllLayout.setOnClickListener(new CheckAllClickListener(this));
    }

    /**
     * Values travel in the arguments Bundle so a fragment recreated by the system gets them back;
     * onCreate reads them under the same keys.
     */
    public static IndependentSeekFragment newInstance(int index, int initial, boolean hasSelectAll, boolean needBothMode) {
        Bundle args = new Bundle();
        IndependentSeekFragment fragment = new IndependentSeekFragment();
        args.putInt(ARG_ITEM_INDEX, index);
        args.putInt(ARG_INITIAL_PROCESS, initial);
        args.putBoolean(ARG_HAS_SELECT_ALL, hasSelectAll);
        args.putBoolean(ARG_NEED_SEEK_BOTH_MODE, needBothMode);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindSeekBar(View rootView) {
        seekLayoutView = (SeekBarLayoutView) rootView.findViewById(R.id.seekLayoutView);
        seekBar = (BothEndSeekBar) seekLayoutView.getSeekBar();
        seekBar.setBothMode(needSeekBothMode);

        // The formatter calls callback.formatProgress with no null check, so setCallback has to
        // come before any progress text is formatted.
        seekLayoutView.setSeekProcessTransformToShowStr(new SeekTextFormatter(this));
        seekLayoutView.setSeekBarProgress(currentProcess);
        seekLayoutView.setSeekBarListener(new SeekProgressListener(this));
    }

    /**
     * Until a callback is set, no seek, cancel, confirm or select-all event reaches anyone, and
     * seek changes are not even stored in currentProcess.
     */
    public void setCallback(IndependentSeekCallback callback) {
        this.callback = callback;
    }
}
