/*
 * Abstract fragment that keeps an expanded flag, public keepAlive and pendingShow flags, and a
 * static instance slot. Subclasses fill a FragmentTransaction in configureTransaction, and both
 * key handlers decline every key by returning false.
 */
package com.media.editor.base;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.fragment.KeyEventHandler;

public abstract class BaseTransactionFragment extends Fragment implements KeyEventHandler {
	public static BaseTransactionFragment instance;
	private boolean expanded = false;
	public boolean keepAlive = false;
	public boolean pendingShow = false;
	
	public void setExpanded(final boolean expanded) {
		this.expanded = expanded;
	}
	
	public abstract void configureTransaction(final FragmentTransaction p0);

	public boolean isExpanded() {
		return this.expanded;
	}

	@Override
	public boolean OnKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean OnKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
