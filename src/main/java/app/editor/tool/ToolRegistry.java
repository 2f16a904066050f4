/*
 * Maps each editor scene to its own registry of tools. Three registries exist, one per scene, and
 * each fills a name-to-tool map with a selection, a timeline and a filter tool when built.
 * getCurrent picks the registry for the EditorManager's current scene. Tools reach the engine
 * through getEngine, which falls back to the EditorManager's engine until one is set.
 */
package app.editor.tool;

import app.util.debug.ThreadGuard;

import com.qihoo.qme.biz.Scene;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qmeengine.core.engine;

import java.util.HashMap;

/**
 * 支持应用场景的映射
 */
public class ToolRegistry {
    private static final ToolRegistry sketchManager = new ToolRegistry();
    private static final ToolRegistry editingManager = new ToolRegistry();
    private static final ToolRegistry exportManager = new ToolRegistry();

    private HashMap<String, Tool> tools;
    private Tool currentTool;
    private engine engine;

    private ToolRegistry() {
        this.tools = new HashMap<>();
        this.currentTool = null;
        this.engine = null;
        registerTools();
    }

    public static ToolRegistry getCurrent() {
        Scene scene = EditorManager.getInstance().getScene();
        return forScene(scene);
    }

    public static ToolRegistry forScene(Scene scene) {
        // Scenes other than the three return null, and a null scene makes the switch throw a
        // NullPointerException.
        switch (scene) {
            case SKETCH:
                return sketchManager;
            case EDITING:
                return editingManager;
            case EXPORT:
                return exportManager;
            default:
                return null;
        }
    }

    public Tool getCurrentTool() {
        return currentTool;
    }

    public void setCurrentTool(Tool currentTool) {
        ThreadGuard.checkThread();

        this.currentTool = currentTool;
    }

    public SelectionTool getSelectionTool() {
        return getToolOfType("tool.selection", SelectionTool.class);
    }

    public FilterTool getFilterTool() {
        return getToolOfType("tool.filter", FilterTool.class);
    }

    public TimelineTool getTimelineTool() {
        return getToolOfType("tool.timeline", TimelineTool.class);
    }

    /**
     * Each call replaces all tools with new instances, so earlier tools and the players they
     * cached leave the map. Tools are keyed by the names their constructors set, and those names
     * must match the ones the typed getters look up.
     */
    public boolean registerTools() {
        clearTools();

        Tool selectTool = new SelectionTool(this);
        tools.put(selectTool.getToolName(), selectTool);

        Tool timelineTool = new TimelineTool(this);
        tools.put(timelineTool.getToolName(), timelineTool);

        Tool filterTool = new FilterTool(this);
        tools.put(filterTool.getToolName(), filterTool);
        return true;
    }

    public engine getEngine() {
        // Cached once non-null; setEngine(null) makes the next call fetch from the EditorManager
        // again.
        if (engine == null) {
            engine = EditorManager.getInstance().getEngine();
        }
        return engine;
    }

    public void setEngine(engine engine) {
        this.engine = engine;
    }

    public void clearTools() {
        tools.clear();
    }

    public Tool getTool(String toolName) {
        return tools.get(toolName);
    }

    public int toolCount() {
        return tools.size();
    }

    // returns the tool registered under the name only if it has the given type
    private <T> T getToolOfType(String toolType, Class<T> clazz) {
        Tool tool = getTool(toolType);
        if (tool != null && clazz.isInstance(tool)) {
            return (T) tool;
        }
        return null;
    }

}
