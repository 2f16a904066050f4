/*
 * Touch listener whose onTouch always returns true, so each touch it receives is consumed and not
 * passed on.
 */
package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

class NoopTouchListener implements View.OnTouchListener {

	final BaseStyleFragment fragment;

	NoopTouchListener(BaseStyleFragment pFragment) {
		this.fragment = pFragment;
	}

	@Override
	public boolean onTouch(View pV, MotionEvent pEvent) {
		return true;
	}
}
