/*
 * Base for wrappers that hold one View and switch its visibility; subclasses supply analyzeView
 * and clear. hideView uses GONE, so the hidden view also gives up its layout space.
 */
package com.solradex.framework.util.widget;

import android.view.View;

public abstract class GPCommonView {
	
	private View view;
	
	public GPCommonView(View view){
		this.view = view;
	}
	
	public View getView(){
		return view;
	}
	
	/**
	 * 隐藏基础Item
	 */
	public void hideView(){
		view.setVisibility(View.GONE);
	}
	
	/**
	 * 显示基础Item
	 */
	public void showView(){
		view.setVisibility(View.VISIBLE);
	}
	
	public abstract void analyzeView();
	
	public abstract void clear();
	
}
