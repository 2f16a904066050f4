/*
 * Process-wide editor state held by one instance created at class load: the current scene,
 * starting at EDITING, a QmeConfig panel, an optional element converter and an engine made on
 * first request. init sets up the panel and then the plugin registry; setScene switches scenes and
 * hands the engine to the tool registry of the new scene.
 */
package com.qihoo.qme.biz;

import android.content.Context;

import app.core.ThreadGuard;
import app.editor.tool.ToolRegistry;

import com.qihoo.qme.plugins.PluginContext;
import com.qihoo.qme.plugins.PluginRegistry;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.vue.ElementConverter;

public class EditorManager {
    private Scene scene;
    private final QmeConfig panel;
    private ElementConverter converter;
    private engine engine;

    public static EditorManager getInstance() {
        return INSTANCE;
    }

    public int init(Context context) {
        ThreadGuard.checkThread();
        panel.init(context);
        PluginContext pc = PluginContext.getInstance();
        PluginRegistry.getInstance().init(pc);
        return 0;
    }

    public int getRequestCode() {
        return 31;
    }

    /**
     * The editor's engine, created on first use.
     */
    public synchronized engine getEngine() {
        // The lock makes concurrent first calls share one engine named "editor".
        if (this.engine == null) {
            this.engine = new engine("editor");
        }
        return this.engine;
    }

    public EditorManager() {
        this.scene = Scene.EDITING;
        this.panel = new QmeConfig();
    }

    public void reset() {
        ThreadGuard.checkThread();
    }

    public void release() {
    }

    public QmeConfig getPanel() {
        return this.panel;
    }

    public ElementConverter getElementConverter() {
        return this.converter;
    }

    public Scene getScene() {
        return this.scene;
    }

    public ToolRegistry getTools() {
        return ToolRegistry.forScene(this.getScene());
    }

    /**
     * Order matters: reset runs before the switch, and getTools looks up the registry by the new
     * scene, so the engine goes to that scene's tools.
     */
    public void setScene(Scene s) {
        ThreadGuard.checkThread();
        this.reset();
        this.scene = s;
        this.getTools().setEngine(this.getEngine());
    }

    public void setElementConverter(ElementConverter converter) {
        this.converter = converter;
    }

    public ToolManager getToolManager() {
        return ToolManager.getInstance();
    }

    /**
     * Reports false in every case.
     */
    public boolean isReady() {
        return false;
    }

    private static final EditorManager INSTANCE = new EditorManager();
}
