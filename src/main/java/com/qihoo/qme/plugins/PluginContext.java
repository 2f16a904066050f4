package com.qihoo.qme.plugins;

import android.app.Activity;

import app.editor.tool.ToolRegistry;

import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmev3.biz.Player;

/**
 * 类（或组件）工作所必要的上下文环境
 */
public class PluginContext {

    /**
     * Created eagerly with the class, so getInstance always returns the same object.
     */
    private static final PluginContext INSTANCE = new PluginContext();

    private PluginContext() {
    }

    public static PluginContext getInstance() {
        return INSTANCE;
    }

    public ToolRegistry getEditor() {
        return ToolRegistry.forScene(EditorManager.getInstance().getScene());
    }

    /**
     * The engine of the current scene's tools. getActivity and getPlayer return null, so plugins
     * see no player through this context.
     */
    public engine getEngine() {
        return getEditor().getEngine();
    }

    public Activity getActivity() {
        return null;
    }

    public Player getPlayer() {
        return null;
    }
}
