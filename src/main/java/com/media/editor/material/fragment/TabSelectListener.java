/*
 * On a tab click, pages the fragment's view pager to that position, records it as initialTab and
 * marks that tab selected in the adapter.
 */
package com.media.editor.material.fragment;

class TabSelectListener implements SubtitleTabAdapter.OnTabClickListener {

	final SubtitleStickerFragment fragment;

	TabSelectListener(SubtitleStickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabClick(int pos) {
		fragment.viewPager.setCurrentItem(pos);
		fragment.initialTab = pos;
		fragment.tabAdapter.selectTab(fragment.initialTab);
	}
}
