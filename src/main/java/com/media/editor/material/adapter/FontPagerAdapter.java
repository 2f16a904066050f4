/*
 * Supplies a two-page pager whose pages come from a FragmentProvider: page 0 is the subtitle edit
 * fragment and page 1 the style fragment. The provider must be set before any page is requested.
 * The titles go to the superclass.
 */
package com.media.editor.material.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.material.TitledFragmentPagerAdapter;
import com.media.editor.xunfei.subtitle.FragmentProvider;

import java.util.List;

public class FontPagerAdapter extends TitledFragmentPagerAdapter {

	private FragmentProvider fragmentProvider;

	public FontPagerAdapter(FragmentManager fm, List<String> titles) {
		super(fm, titles);
	}

	public void setFragmentProvider(FragmentProvider provider){
		this.fragmentProvider = provider;
	}

	@Override
	public Fragment getItem(int position) {
		if(position==0){
			return fragmentProvider.createSubtitleEditFragment();
		}else if(position==1){
			return fragmentProvider.createStyleFragment();
		}
		// Positions past 1 yield null.
		return null;
	}

	/**
	 * The passed state is dropped and super is not called.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
}
