/*
 * Supplies a two-page ViewPager with fragments taken from a GuideDialogFragment: position 0 is its
 * page helper and position 1 its step helper. Because the class extends FragmentStatePagerAdapter,
 * getItem is consulted only when the pager has no existing fragment for a position.
 * instantiateItem casts every fragment it gets back to GuideLiteFragment.
 */
package com.media.editor.guide.adapter;

import android.os.Parcelable;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.media.editor.guide.fragment.GuideLiteFragment;
import com.media.editor.guidelite.view.GuideDialogFragment;

public class GuidePagerAdapter extends FragmentStatePagerAdapter {

    private GuideDialogFragment guideView;

    public GuidePagerAdapter(FragmentManager fm, GuideDialogFragment guideView) {
        super(fm);
        this.guideView = guideView;
    }

    public void setGuideView(GuideDialogFragment guideView) {
        this.guideView = guideView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        if(position == 0){
            return guideView.getPageHelper();
        }else if(position == 1){
            return guideView.getStepHelper();
        }
        // Any position other than 0 or 1 falls back to the page helper, though getCount limits
        // positions to those two.
        return guideView.getPageHelper();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GuideLiteFragment fragment = (GuideLiteFragment) super.instantiateItem(container, position);
        return fragment;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
        Log.d("mtest","SubtitleStickerContainerTabAdapter restoreState");

    }
}
