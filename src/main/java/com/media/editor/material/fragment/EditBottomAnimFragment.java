/*
 * Bottom panel with two tabs that cannot be swiped: an animation page and a focus change page. The
 * host gives the media and its time through setMediaSource, and the range and media index through
 * setFocusRange. Both must be set before the pager builds pages, because createPage reads them and
 * the focus page reads fields of mediaData. onViewCreated takes the parent as the editor, builds
 * the title bar and pager, and registers a key listener with EditFragment, which onDestroy
 * removes.
 */
package com.media.editor.material.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class EditBottomAnimFragment extends BaseEditFragment {
    /**
     * Parent fragment, cast in onViewCreated; the animation page and PlayerChangeBridge pass calls
     * to it.
     */
    EditFragment editorFragment;
    /**
     * Last position given to onPositionChanged, returned as the container id; 0 before any call.
     */
    private int currentValue;
    private KeyEventHandler keyListener;
    private long mediaTime;
    private MediaData mediaData;
    /**
     * Kept and reused for the first tab, while the focus page is rebuilt each time the pager asks
     * for it.
     */
    VideoAnimFragment animFragment;
    FragmentFocusChange focusFragment;
    public EditTitleBarHolder titleBar;
    private SmartTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * startTime, endTime and mediaIndex come from setFocusRange and are copied into each new focus
     * page's bean.
     */
    private long startTime;
    private long endTime;
    private int mediaIndex;

    /**
     * Page count and titles come from the list, where a null list gives no pages and empty titles;
     * pages come from createPage.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private List<String> titles;

        public TabPagerAdapter(FragmentManager fm, List<String> list) {
            super(fm);
            this.titles = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            return this.titles == null ? 0 : this.titles.size();
        }

        public Fragment getItem(int pos) {
            return EditBottomAnimFragment.this.createPage(pos);
        }

        @Nullable
        public CharSequence getPageTitle(int position) {
            return this.titles == null ? "" : (CharSequence) this.titles.get(position);
        }
    }

    private void initView(View view) {
        this.titleBar = new EditTitleBarHolder(view);
        // Only the confirm button shows.
        this.titleBar.getCancelButton().setVisibility(View.GONE);
        this.titleBar.getConfirmButton().setOnClickListener(new BottomAnimConfirmClickListener(this));
        this.tabLayout = (SmartTabLayout) view.findViewById(R.id.tabLayout);
        this.viewPager = (NoScrollViewPager) view.findViewById(R.id.viewpager);
        // Swiping is turned off, so pages change through the tab strip.
        this.viewPager.setNoScroll(true);
        List<String> titles = new ArrayList();
        titles.add(AssetUtils.getString(R.string.video_anim));
        titles.add(AssetUtils.getString(R.string.focus_change));
        // The child fragment manager makes the pages children of this fragment.
        this.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), titles));
        // The tab strip is bound after the adapter is set so it can read the two titles.
        this.tabLayout.setViewPager(this.viewPager);
    }

    /**
     * Position 0 returns the cached animation fragment, pointed again at the editor and current
     * media; any other position builds a new focus page from the stored range and the media's
     * saved focus type and intensity.
     */
    private Fragment createPage(int pos) {
        if (pos == 0) {
            if (this.animFragment == null) {
                this.animFragment = new VideoAnimFragment();
            }
            this.animFragment.setEditorCallback(this.editorFragment, () -> {});
            this.animFragment.setMediaData(this.mediaData, this.mediaTime);
            return this.animFragment;
        }
        FragmentFocusChange.FocusChangeBean bean = new FragmentFocusChange.FocusChangeBean();
        bean.setStartTime(this.startTime);
        bean.setEndTime(this.endTime);
        bean.setSetPlayerChange(new PlayerChangeBridge(this));
        bean.setSaveFocusType(this.mediaData.focusType);
        bean.setSaveFocusIntensity(this.mediaData.focusIntensity);
        bean.setMediaIndex(this.mediaIndex);
        this.focusFragment = FragmentFocusChange.newInstance(bean);
        // Each focus choice is written straight to the editor context for the same media index.
        this.focusFragment.setSelectionListener(this.mediaIndex, (type, intensity) -> editor_context.getInstance().setFocus(this.mediaIndex, type, intensity));
        return this.focusFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_bottom_anim_fragment;
    }

    @Override
    public int getContainerId() {
        return this.currentValue;
    }

    @Override
    public void onPositionChanged(int position) {
        this.currentValue = position;
    }

    public void onDestroy() {
        super.onDestroy();
        // The listener exists only after onViewCreated, so it may still be null here.
        if (this.keyListener != null) {
            EditFragment.removeOnKeyDownListener(this.keyListener);
        }
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the parent to be an EditFragment, else it throws ClassCastException.
        this.editorFragment = (EditFragment) getParentFragment();
        initView(view);
        // Removing any earlier listener first keeps a recreated view from leaving two registered.
        if (this.keyListener != null) {
            EditFragment.removeOnKeyDownListener(this.keyListener);
        }
        this.keyListener = new KeyConfirmListener(this);
        EditFragment.addOnKeyDownListener(this.keyListener);
    }

    /**
     * Must run before the first page is built, since createPage reads both values.
     */
    public void setMediaSource(MediaData mediaData, long mediaTime) {
        this.mediaData = mediaData;
        this.mediaTime = mediaTime;
    }

    /**
     * Turning batch mode off ends the panel's editing: the panel closes, and the preview, which
     * it did not fold when shown, is left as it is.
     */
    public void setBatchMode(boolean batchMode) {
        if (!batchMode) {
            dismissAnimated(false);
        }
    }

    /**
     * Must run before the focus page is built; the values feed its bean and its selection
     * callback.
     */
    public void setFocusRange(long startTime, long endTime, int mediaIndex) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.mediaIndex = mediaIndex;
    }
}
