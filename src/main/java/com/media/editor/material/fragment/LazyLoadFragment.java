/*
 * Base fragment for tab pages that records whether the page is shown to the user and offers empty
 * hooks for subclasses to override.
 */
package com.media.editor.material.fragment;

import androidx.fragment.app.Fragment;

/**
 * 懒加载的 fragment：对用户可见时才加载数据
 */
public abstract class LazyLoadFragment extends Fragment {

    /**
     * 当前是否对用户可见
     */
    protected boolean visibleToUser;
    /**
     * true 为正常打开的界面，false 为预加载的界面
     */
    protected boolean visible = true;
    protected String title;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before onVisible runs, so the hook can read the new state; a false
        // hint only updates the flag.
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
        }
    }

    /**
     * 变为可见时调用
     */
    protected void onVisible() {
    }

    /**
     * 可见时加载数据，子类决定是否真正发起请求
     */
    public void lazyLoad() {
    }

    /**
     * 收起面板
     */
    public void hidePanel() {
    }
}
