/*
 * Lets the user pick a background colour for one bound MediaData from a horizontal list loaded
 * from assets, and restores the starting colour on cancel. bind must supply the MediaData and the
 * parent slide fragment before the view is created, because onViewCreated reads the colour at
 * once. onViewCreated pauses undo/redo monitoring and onDestroy resumes it. A single static
 * instance is shared through getInstance and cleared in onDestroy. Scrolling to a colour happens
 * in two steps: moveToPosition brings the row into layout, then a layout listener lets the
 * centring maths in moveToPositionNext act.
 */
package com.media.editor.material;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.material.adapter.WordartColorAdapter;
import com.media.editor.material.audio.TrackBgColorFragment;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BgColorFragment extends BaseEditFragment {

    public static final String TAG3 = "Za";
    private RecyclerView colorListView;
    private RelativeLayout titleBar;
    private int pageIndex;
    public static BgColorFragment instance;
    WordartColorAdapter colorAdapter;
    Handler handler=new Handler(Looper.getMainLooper());
    List<WordartBean.ColorBean> colors =new ArrayList<>();
    public static final String DATA_KEY = "data";
    MediaData mediaData;
    String savedColor;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    RecyclerView colorScroller;
    private int itemWidth;
    private int selectedItemWidth;
    private RecyclerView.Adapter listAdapter;
    boolean isAutoScrolling = false;
    private FrameSlideFragment parentFragment;

    /**
     * Returns the shared fragment, creating it if needed; a new instance starts with hidden set
     * true, and a reused one gets hidden false.
     */
    public static BgColorFragment getInstance() {
        if (instance == null) {
            instance = new BgColorFragment();
            instance.hidden = true;
        } else {
            instance.hidden = false;
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.md_bgcolor_fragment;
    }

    /**
     * Consumes every key-down; the matching key-up below is what cancels the edit.
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Puts the colour captured in onViewCreated back into the media data, pushes it to the editor,
     * drops pending handler work and closes; removeMark is only logged.
     */
    final void cancelEdit(boolean removeMark) {
        Logger2.i("dev02", "EditVideoScaleFragment-cancel-01-removeMark->" + removeMark);
        mediaData.bgColor=originalColor;
        editor_context.getInstance().updateMediaData(mediaData);
        handler.removeCallbacksAndMessages(null);
        this.dismiss();
        Logger2.i("dev02", "EditVideoScaleFragment-cancel-99->");
    }
    @Override
    public void onPositionChanged(int position) {
        this.pageIndex = position;
    }
    /**
     * Colour the media had when the view was created; cancel restores it and commit compares
     * against it.
     */
    private String originalColor;
    @Override
    public int getContainerId() {
        return pageIndex;
    }
    /**
     * Records an undo step and refreshes the editor and all slides only when a saved colour exists
     * and differs from the original: original "#000000" with saved "#FFFFFF" commits, while equal
     * strings or a null saved colour do nothing.
     */
    public void commitIfChanged() {
        if (savedColor != null && !savedColor.equals(originalColor)) {
            EditorController.getInstance().monitorUndoRedo(true, true);
            editor_context.getInstance().refresh2();
            parentFragment.refreshAllSlides();
        }
    }

    @Override
    public void onDestroy() {
        // Undo/redo monitoring resumes here, matching the pause in onViewCreated, and the static
        // instance is released so the next getInstance builds a new fragment.
        editor_context.getInstance().restoreCentreX();
        PlayerLayoutControler.getInstance().setTimeVisible(true);
        EditorController.getInstance().monitorUndoRedo(true, true);
        instance = null;
        super.onDestroy();
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        // keyCode is ignored, so any key release reverts to the original colour and closes.
        cancelEdit(false);
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Pausing undo/redo monitoring before anything changes keeps colour previews out of
        // history until commit.
        EditorController.getInstance().monitorUndoRedo(false, true);
        editor_context.getInstance().saveCentreX();
        this.keepProgressBars = false;
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(new PlaceholderClickListener(this));
        this.titleBar = view.findViewById(R.id.rlTitle);
        PlayerLayoutControler.getInstance().setTimeVisible(false);

        EditTitleBarHolder titleBarHolder = new EditTitleBarHolder(titleBar);
        titleBarHolder.getTitleView().setText(getResources().getText(R.string.color));
        titleBarHolder.getCancelButton().setOnClickListener(new CancelEditClickListener(this));
        titleBarHolder.getConfirmButton().setOnClickListener(new BgColorConfirmClickListener(this));
        colorListView = view.findViewById(R.id.rvColor);
        // mediaData is still null here unless bind has already run.
        originalColor=mediaData.bgColor;
        // Colours must be loaded before init so the adapter wraps a filled list; the adapter holds
        // this same list, so selection flags set later show in it.
        TrackBgColorFragment.loadColorsFromAssets(getResources(),colors);
        init();
        colorScroller = this.colorListView;
        listAdapter = this.colorAdapter;
        // Row width in pixels (28dp), which moveToPositionNext uses to centre a row.
        itemWidth = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(),28f);
        selectedItemWidth = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(),31f);
        //滚动到选中项
        try {
            // Marks the first colour whose primary colour equals the original and scrolls to it;
            // with no match nothing scrolls, and a null original colour with a non-empty list
            // throws inside equals and is caught below.
            int position=-1;
            for(int i=0;i<colors.size();i++){
                if(originalColor.equals(colors.get(i).getPrimaryColor())){
                    colors.get(i).setSelected(true);
                    position=i;
                    break;
                }
            }
            if(position!=-1)
            this.moveToPosition(position, false);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Scrolls the row into the laid-out range, then replaces any pending layout listener with one
     * for this position, so only the latest request acts after layout; a non-immediate move sets
     * isAutoScrolling first.
     */
    public void moveToPosition(int position, boolean immediate) {
        if (!immediate) {
            this.isAutoScrolling = true;
        }
        colorScroller.scrollToPosition(position);
        if (this.layoutListener != null) {
            Tools.removeOnGlobalLayoutListener(this.colorScroller.getViewTreeObserver(), this.layoutListener);
            this.layoutListener = null;
        }
        this.layoutListener = new OneShotLayoutListener(this, position, immediate);
        colorScroller.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }
    final void moveToPositionNext(int position, boolean immediate) {
        // Both casts rely on init having installed a LinearLayoutManager subclass.
        final int firstVisible = ((LinearLayoutManager) this.colorScroller.getLayoutManager()).findFirstVisibleItemPosition();
        final int lastVisible = ((LinearLayoutManager) this.colorScroller.getLayoutManager()).findLastVisibleItemPosition();
        // A row at or before the first visible one makes the list scroll back by half the free
        // width: a 1080px list with 84px rows moves 498px toward the start.
        if (position <= firstVisible) {
            final int offset = (this.colorScroller.getWidth() - this.itemWidth) / 2;
            if (immediate) {
                this.colorScroller.scrollBy(-offset, 0);
            } else {
                this.colorScroller.smoothScrollBy(-offset, 0);
            }
        } else if (position <= lastVisible) {
            // Child indexes count from the first visible row, so position minus firstVisible finds
            // this row's view.
            final View child = this.colorScroller.getChildAt(position - firstVisible);
            final int left = child.getLeft();
            final int halfItem = this.itemWidth / 2;
            // Distance from the list centre to the row centre: width 1080, left 700 and row 84
            // give 540 - 742 = -202, so scrolling by 202 puts the row centre at 540.
            final int delta = this.colorScroller.getWidth() / 2 - (left + halfItem);
            if (immediate) {
                this.colorScroller.scrollBy(-delta, 0);
            } else {
                this.colorScroller.smoothScrollBy(-delta, 0);
            }
        } else {
            // A row past the last visible one gets the same half-free-width step forward; the
            // smooth form uses a custom interpolator and marks auto-scrolling.
            final int offset = (this.colorScroller.getWidth() - this.itemWidth) / 2;
            if (immediate) {
                this.colorScroller.scrollBy(offset, 0);
            } else {
                this.isAutoScrolling = true;
                MoveInterpolator moveInterpolator=new MoveInterpolator(this);
                this.colorScroller.smoothScrollBy(offset, 0, moveInterpolator);
            }
        }
    }

    private void init() {
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.colorListView.setLayoutManager(layoutManager);
        colorAdapter = new WordartColorAdapter(this.colors);
        this.colorListView.setAdapter(colorAdapter);
        colorAdapter.setOnColorSelectListener(new ColorItemClickListener(this));
    }
    /**
     * Must run before the view is created; onViewCreated reads mediaData and commitIfChanged uses
     * parentFragment.
     */
    public void bind(MediaData mediaData, FrameSlideFragment parentFragment) {
        this.mediaData = mediaData;
        this.parentFragment = parentFragment;
    }
    /**
     * Clears the selected flag on every colour; a null list is skipped.
     */
    final void clearSelection() {
        if (colors != null) {
            Iterator iterator = colors.iterator();

            while (iterator.hasNext()) {
                ((WordartBean.ColorBean) iterator.next()).setSelected(false);
            }
        }

    }
}
