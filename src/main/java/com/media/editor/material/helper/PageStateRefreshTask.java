/*
 * Runnable that switches the callback's page layout to its content view and skips the call when
 * the layout is null.
 */
package com.media.editor.material.helper;

class PageStateRefreshTask implements Runnable {
	final LightEffectResponseCallback holder;

	PageStateRefreshTask(LightEffectResponseCallback holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		if (holder.pageLayout != null) {
			holder.pageLayout.showContent();
		}
	}
}
