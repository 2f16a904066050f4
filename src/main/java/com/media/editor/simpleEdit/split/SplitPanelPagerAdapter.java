/*
 * Fragment pager with two fixed pages. Index 0 returns the first fragment passed in, titled with
 * the film_editor string, and any other index returns the second, titled with background_music.
 * The overrides of getItemPosition, notifyDataSetChanged and setPrimaryItem only delegate to the
 * superclass.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.util.AssetUtils;

public class SplitPanelPagerAdapter extends FragmentStatePagerAdapter {

    private Fragment firstFragment;
    private Fragment secondFragment;
    private Context context;
    private Fragment_SplitScreen splitScreen;

    private int cachedWidth;
    private int cachedHeight;
    private int cachedPadding;
    private int cachedMargin;
    private int cachedOffset;
    private int cachedStart;
    private int cachedEnd;

    /**
     * The context argument is not stored; only the fragment manager and the two fragments are
     * kept.
     */
    public SplitPanelPagerAdapter(Context context, FragmentManager childFragmentManager, Fragment tabFragment2, Fragment tabFragment3) {
        super(childFragmentManager);
        firstFragment = tabFragment2;
        secondFragment = tabFragment3;
    }

    @Override
    public Fragment getItem(int index) {
        Logger2.i("dbg02", "VideoMusicAdapter-getItem-index->" + index);
        // Any index other than 0 maps to the second fragment, so the pages rely on getCount
        // staying 2.
        if (index == 0) {
            return firstFragment;
        } else {
            return secondFragment;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int index) {
        if (index == 0) {
            return AssetUtils.getString(R.string.film_editor);
        } else {
            return AssetUtils.getString(R.string.background_music);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, final int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
