/*
 * Abstract per-screen controller that GPActivity and GPFragmentActivity obtain through
 * getController() and then drive from their lifecycle callbacks; subclasses supply the handler,
 * network, data manager and the lifecycle reactions.
 */
package com.solradex.framework.controller;

import android.app.Activity;
import android.content.Intent;

import com.solradex.framework.activity.GPActivity;
import com.solradex.framework.activity.GPFragmentActivity;
import com.solradex.framework.data.GPDataManager;
import com.solradex.framework.handler.GPHandler;
import com.solradex.framework.network.GPNetwork;

public abstract class GPController {

    public GPController(GPActivity activity) {
        super();
        init(activity);
    }

    public GPController(GPFragmentActivity activity) {
        super();
        init(activity);
    }

    /**
     * Runs from the constructor, so the three init methods execute before any subclass field
     * initializers or constructor body.
     */
    private void init(Activity activity) {
        initHandler();
        initNetwork();
        initDataManager();
    }

    /**
     * 初始化GPHandler
     *
     * @return
     */
    public abstract GPHandler initHandler();

    /**
     * 初始化网络请求
     *
     * @return
     */
    public abstract GPNetwork initNetwork();

    /**
     * 初始化数据管理
     *
     * @return
     */
    public abstract GPDataManager initDataManager();

    public abstract void onCreate();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    /**
     * Optional hooks; they do nothing unless overridden.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public void onNewIntent(Intent intent) {

    }

    /**
     * 是否需要缓存当前Activity到Application
     *
     * @return
     */
    public abstract boolean needCacheToApplication();

    public abstract String getName();

    /**
     * Return true to consume the back key; false lets the activity's default handling run.
     */
    public abstract boolean onBackKeyEvent();
}
