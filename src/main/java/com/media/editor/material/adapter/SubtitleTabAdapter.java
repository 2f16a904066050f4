/*
 * Titled pager of subtitle lists grouped by classify. getItem creates a SubtitleListFragment for a
 * classify and hands it a per-position creation counter, the callback from setCallback and, when a
 * FragmentSubtitleClassify is set, that fragment's current showStyle. createTabView builds each
 * tab's title and optional flag image.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.material.TitledFragmentPagerAdapter;
import com.media.editor.material.bean.SubtitleClassifyBean;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.SubtitleListFragment;
import com.media.editor.material.helper.DraftCleaner;
import com.media.editor.util.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Pager with one SubtitleListFragment per classify. titles gives the tab labels and setClassifies
 * gives the page data, so both must cover the same positions.
 */
public class SubtitleTabAdapter extends TitledFragmentPagerAdapter {
    private FragmentSubtitleClassify classifyFragment;

    private List<SubtitleClassifyBean> classifies;
    private List<String> titles;

    /**
     * Counts how many times each position's page has been recreated, keyed by position; the first
     * creation is 0.
     */
    private HashMap<Integer, Integer> counts;

    public SubtitleTabAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
        this.titles = titles;
        this.counts = new HashMap<>();
    }

    /**
     * Passed to each new SubtitleListFragment through setDownloadHelper; it is null if setCallback
     * was never called.
     */
    private DraftCleaner classifyCallback;

    public void setCallback(DraftCleaner callback) {
        this.classifyCallback = callback;
    }

    @Override
    public Fragment getItem(int position) {
        Logger2.d("mtest", "SubTitleTabAdapter getItem  pos: " + position);
        // Returns null until setClassifies supplies a list that covers the position.
        if (classifies != null && classifies.size() > position) {
            // Counter example: the first getItem(2) stores 0, the next stores 1 and the next 2,
            // and that value goes to newInstance along with the classify and the position.
            if (!counts.containsKey(position)) {
                counts.put(position, 0);
            } else {
                int count = counts.get(position);
                counts.put(position, ++count);
            }
            int count = counts.get(position);
            SubtitleListFragment fragment = SubtitleListFragment
                    .newInstance(classifies.get(position), position, count);
            // This adapter does not pass later setCallback or setClassifyFragment values on to
            // pages it has already created.
            fragment.setDownloadHelper(classifyCallback);
            if (classifyFragment != null) {
                fragment.showStyle = classifyFragment.showStyle;
            }
            return fragment;
        }
        return null;
    }

    public void setClassifyFragment(FragmentSubtitleClassify classifyFragment) {
        this.classifyFragment = classifyFragment;
    }

    public void setClassifies(List<SubtitleClassifyBean> classifies) {
        this.classifies = classifies;
    }

    /**
     * Builds a custom tab with its title from titles. The flag image shows only when the matching
     * classify has a non-empty flag. classifies must be set first; a position past its end just
     * hides the image.
     */
    public View createTabView(Context context, int position) {
        // 在这里实现单个Tab的创建，如果新建View则引入tab_item.xml
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
        TextView titleView = view.findViewById(R.id.tvTitle);
        // The tab view is inflated without a parent, so the layout attributes on tab_item's root
        // take no effect until the caller attaches it with its own params.
        titleView.setText(titles.get(position));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        ImageView iv = view.findViewById(R.id.iv);
        String flag = "";
        if (classifies.size() > position) {
            flag = classifies.get(position).getFlag();
        }
        if (TextUtils.isEmpty(flag)) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, flag, iv);
        }
        return view;
    }


}
