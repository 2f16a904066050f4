/*
 * Abstract base for the edit menu pops. It holds the root view, the context, the OnEditPopListener
 * and a level that starts as erji. Subclasses must supply show and dismiss2. The animation hooks
 * and the other dismiss hooks do nothing by default, and a runnable passed to them is never run.
 */
package com.media.editor.pop;

import android.content.Context;
import android.view.View;

/**
 * 3级菜单的基类
 */

public abstract class BasePop {


    protected View rootView;
    public OnEditPopListener listener;
    protected Context context;

    // 二级为主菜单，三级为子菜单
    public enum LevelType {
        erji,
        sanji
    }

    protected LevelType level = LevelType.erji;


    public LevelType getLevel() {
        return level;
    }

    // 3级菜单展示
    public abstract void show();

    public void enterAnimation() {

    }


    public void exitAnimation() {

    }

    // 隐藏
    public void hideAnimated(Runnable runnable) {
    }

    // 完全消失并关闭
    public abstract void dismiss2();

    // 完全消失并关闭
    public void dismissImmediately() {

    }

    // 完全消失并关闭
    public void dismissAnimated(Runnable runnable) {
    }

    public void setOnEditPopListener(OnEditPopListener listener) {
        this.listener = listener;
    }

}
