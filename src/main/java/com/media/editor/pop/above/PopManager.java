/*
 * Holds one shared listener and a current-pop reference for LayoutPop instances. LayoutPop.show
 * calls attachListener, so each pop receives the listener set most recently before it was shown.
 * Setting a new listener later does not reach pops that are already showing.
 */
package com.media.editor.pop.above;

import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.PositionHelper;

/**
 *  弹窗管理类.单例
 */
public class PopManager {

    private OnEditPopListener listener;
    private static PopManager instance;

    private LayoutPop currentPop;

    /**
     * Created on the first call and reused afterwards; there is no locking.
     */
    public static PopManager getInstance() {
        if (instance == null) {
            instance = new PopManager();
        }
        return instance;
    }

    public void setCurrentPop(LayoutPop currentPop) {
        this.currentPop = currentPop;
    }

    public LayoutPop getCurrentPop() {
        return currentPop;
    }

    public void setPopListener(OnEditPopListener listener) {
        this.listener = listener;
    }

    public void clearPops() {
        // Does nothing when no container has been set.
        if (PositionHelper.getInstance().getContentContainer() != null) {
            PositionHelper.getInstance().getContentContainer().removeAllViews();
        }
    }

    /**
     * 绑定弹窗本身设置的监听callback
     */
    public void attachListener(LayoutPop pop) {
        pop.setOnEditPopListener(listener);
    }
}
