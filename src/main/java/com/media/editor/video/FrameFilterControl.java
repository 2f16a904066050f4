/*
 * Runs a list of named filters over one source video by calling the caller's callback once per
 * filter, in list order. setConfigs stores the path, size, result location and callback, then
 * starts the run at once. The run ends by clearing the callback, so every later run needs a new
 * setConfigs call. stop() clears the callback early; each per-filter call locks on the callback
 * and checks that it is still current, so a stop ends the remaining calls.
 */
package com.media.editor.video;

import com.badlogic.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class FrameFilterControl {

    private static FrameFilterControl instance = null;
    private static final String TAG = "FrameFilterControl";

    private int mIndex = 0;
    private String mFilePath = "";
    private String mRetPath = "";
    private int mFrame = 100;
    private int mWidth = 100;
    private int mHeight = 100;
    private List<String> mlstFilter = new ArrayList<>();
    private IFilterFrameControl mCallback;
    private boolean bPrepare = false;

    private FrameFilterControl() {
        // nothing
    }

    public static FrameFilterControl getInstance() {
        if (instance == null) instance = new FrameFilterControl();
        return instance;
    }

    /**
     * 滤镜配置数据
     * @param pSrcPath 需要处理的视频路径
     * @param lstFilters 滤镜种类
     * @param pFilterCallback 滤镜回调
     * @param pFilterResult 结果存储地址
     * @param nWidth 处理视频的宽
     * @param nHeight 处理视频的高
     */
    public void setConfigs(String pSrcPath, List<String> lstFilters, IFilterFrameControl pFilterCallback, String pFilterResult, int nWidth, int nHeight) {
        doSetFilterConfigs(pSrcPath, lstFilters, pFilterCallback, pFilterResult, nWidth, nHeight);
    }

    private void doSetFilterConfigs(String pSrcPath, List<String> lstFilters, IFilterFrameControl pFilterCallback, String pFilterResult, int nWidth, int nHeight) {
        // An empty list leaves every stored setting as it was and calls nothing.
        if (lstFilters.isEmpty()) return;
        mRetPath = pFilterResult;
        mCallback = pFilterCallback;
        mlstFilter = lstFilters;
        mIndex = 0;
        mFilePath = pSrcPath;
        mWidth = nWidth;
        mHeight = nHeight;

        doGetFilterEffects();
    }
    /*获得多个滤镜效果*/
    private void doGetFilterEffects() {
        Logger2.d(TAG, "in doGetFilterEffects");
        String[] lutPath = mlstFilter.toArray(new String[mlstFilter.size()]);
        int nFilterLength = mlstFilter.size();
        //执行方法
        for (int nIndex = 0; nIndex < nFilterLength; nIndex++) {
            // Reads the field into a local first, so a stop that sets the field to null cannot
            // make this call fail; the check under the lock then skips a callback that has been
            // replaced or cleared.
            IFilterFrameControl callback = mCallback;
            if (callback!=null) {
                synchronized (callback) {
                    if (mCallback == callback) callback.onFilterFrame(nIndex, mFilePath);
                }
            }
        }
        // Clears the callback once all filters have been offered.
        doStop(); // 结束及运算
    }

    /** 释放回调资源 */
    private void doStop() {
        if (mCallback != null) {
            Logger2.d(TAG, "do stop FrameFilterControl");
            // Takes the same lock as the filter calls, so clearing waits for any filter call in
            // progress.
            synchronized (mCallback) {
                mCallback = null;
            }
        }
    }

    public void stop() {
        Logger2.d(TAG, "LutAdapter called stop");
        doStop();
    }
}
