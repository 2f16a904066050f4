/*
 * Builds an ActivityNavigationTarget and registers it with the AppContext held in controller.
 * controller has no setter here, so open does nothing until code in this package assigns it.
 */
package com.media.editor.navigation;

import com.media.editor.core.ActivityNavigator;
import com.media.editor.core.AppContext;

/**
 * 功能描述: 导航跳转
 */


public class Navigator {

    public void open(){
        if(controller != null){
            createTarget();
            controller.setNavigator(target);
        }
    }

    public void createTarget(){
        target = new ActivityNavigationTarget();
    }

    AppContext controller;

    ActivityNavigator target;

}
