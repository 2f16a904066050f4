/*
 * Top level of the sound-effect picker: it loads the category list once its view exists and builds
 * one tab and one SoundChildFragment page per category. Tabs and pager are linked both ways: a tap
 * on a tab moves the pager, and a page change highlights its tab. startTime marks when the view
 * was created and is zeroed by the first failure reported, so one opening logs at most one failed
 * show event. callback is the picker that child pages close after adding a sound.
 */
package com.media.editor.material.audio.sound;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.helper.MediaPlayerHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//声音效果
public class SoundTabFragment extends BaseContextFragment {
    RecyclerView tabRecycler;
    SoundTabAdapter tabAdapter;
    ViewPager viewPager;

    /**
     * Kept in the same order as the category list, so page i holds category i.
     */
    private List<Fragment> pageFragments;
    Handler handler = new Handler(Looper.getMainLooper());
    private CategoryPagerAdapter pagerAdapter;
    /**
     * Index of the page being shown; PageChangeListener updates it and stopCurrentSound reads it.
     */
    int currentPage = 0;
    public MusicSelectFragment callback;
    RelativeLayout errorLayout;
    private TextView retryButton;
    public long startTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Timing for the show event starts when the view is created.
        startTime = System.currentTimeMillis();
        return inflater.inflate(R.layout.fragment_sound, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Categories load only after initView, because the failure paths touch errorLayout.
        loadCategories();
    }

    final void loadCategories() {
        // Offline: shows the error layout and a toast, and logs one failed show with the elapsed
        // time if timing is still open; no request is made.
        if (!Tools.isNetworkAvailable(getContext())) {
            if(errorLayout!=null){
                errorLayout.setVisibility(View.VISIBLE);
            }
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            ToastUtils.showToast(AssetUtils.getString(R.string.maybe_net_disconnect));
            if (startTime != 0) {
                HashMap<String, String> params = new HashMap<>();
                params.put("ext2", "fail");
                params.put("ext3", "errMsg:" + "net error");
                params.put("seg_time", "" + (System.currentTimeMillis() - startTime));
                startTime = 0;
                EventLogger.logEvent(getContext(), "ve_video_soundEffect_show", params);
            }
            return;
        }

        // The result comes back through CategoryCallback, which posts the UI work to handler.
        ApiRequest.getCategoryList(new CategoryCallback(this));
    }

    private void initView(View view) {

        tabRecycler = view.findViewById(R.id.sound_rv);
        viewPager = view.findViewById(R.id.sound_vp);
        errorLayout = view.findViewById(R.id.error_layout);
        retryButton = view.findViewById(R.id.tv_retry_action);
        retryButton.setOnClickListener(new CategoryRetryClickListener(this));
    }



    /**
     * Null entries are skipped only when counting titles; with one title or none the tab strip is
     * hidden, because there is nothing to switch between.
     */
    final void showCategories(List<BaseAudioBean.CategoryBean> list) {
        if (list == null) {
            return;
        }
        List<String> titles = new ArrayList<>();
        for (BaseAudioBean.CategoryBean category : list) {
            if (category == null) {
                continue;
            }
            titles.add(category.title);
        }
        if (titles.size() <= 1) {
            tabRecycler.setVisibility(View.GONE);
        }
        tabAdapter = new SoundTabAdapter(getContext());
        tabAdapter.setCategories(list);
        tabRecycler.setAdapter(tabAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        tabRecycler.setLayoutManager(layoutManager);

        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        tabAdapter.setOnTabClickListener(new CategoryTabClickListener(this, list));

        // The list is reused and cleared, so a reload replaces all pages; each page gets its
        // category before the pager creates its view.
        if (pageFragments == null) {
            pageFragments = new ArrayList<>();
        }
        pageFragments.clear();
        for (BaseAudioBean.CategoryBean category : list) {
            pageFragments.add(new SoundChildFragment().setCategory(category));
        }
        // getHost is null once the fragment is detached, and getChildFragmentManager cannot be
        // used then, so no pager adapter is set in that case.
        if (getHost() != null) {
            pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), list, pageFragments);
            viewPager.setAdapter(pagerAdapter);
            // The offscreen limit equals the page count, so once created every page stays alive,
            // e.g. 6 categories keep all 6 pages.
            viewPager.setOffscreenPageLimit(pageFragments.size());
        }
    }

    /**
     * Serves the prebuilt fragments by index; the count comes from the category list, which has
     * one fragment per entry.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<BaseAudioBean.CategoryBean> categories;
        private List<Fragment> fragments;

        public CategoryPagerAdapter(FragmentManager fm, List<BaseAudioBean.CategoryBean> categories, List<Fragment> list) {
            super(fm);
            this.categories = categories;
            fragments = list;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments == null ? null : fragments.get(i);
        }

        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
        }
    }

    /**
     * Resets the page at currentPage and releases the player if it is still playing; a failed cast
     * or index lookup is caught and printed.
     */
    public void stopCurrentSound() {
        try {
            if (pagerAdapter != null) {
                SoundChildFragment fragment = (SoundChildFragment) pagerAdapter.getItem(currentPage);
                if (fragment != null) {
                    fragment.resetPlayer();
                    if (MediaPlayerHelper.getInstance().isPlaying()) {
                        MediaPlayerHelper.getInstance().release();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by the owning picker; SoundChildFragment calls its onBackPressed after adding a sound.
     */
    public void setCallback(MusicSelectFragment fragment) {
        this.callback = fragment;
    }
}
