/*
 * Common base for editor plugins. Each plugin reports an id, a type, a display name and a
 * parameter list, and applies itself to a timeline element from a Fragment. It reaches the engine
 * and player through its registry's context, so PluginRegistry.init must set that context first.
 */
package com.qihoo.qme.plugins;

import androidx.fragment.app.Fragment;

import app.timeline.element.Element2;
import app.editor.tool.Tool;

import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmev3.biz.Player;

import java.util.List;

public abstract class Plugin {
    public static enum Type {
        FILTER,
        TRANSITION,
        UTIL,
        BATCH,
        APP,
    };

    /**
     * An inner, non-static class, so each ParamInfo is built from a Plugin instance; min and max
     * bound numeric values, and defaultValue is kept as text.
     */
    public class ParamInfo {
        public String name;
        public Class<?> type;
        public String defaultValue;
        public double min;
        public double max;
    }

    private PluginRegistry registry;
    /**
     * Starts null and nothing in this class assigns it, so getEngine falls back to the context's
     * engine.
     */
    private engine engine = null;

    public Plugin(PluginRegistry registry) {
        this.registry = registry;
    }

    public engine getEngine() {
        if (engine != null)
            return engine;
        else
            return getContext().getEngine();
    }

    public PluginContext getContext() {
        return registry.getContext();
    }

    protected Player getPlayer() {
        return getContext().getPlayer();
    }

    // Get the plugin id
    public abstract String getId();

    /**
     * By default a plugin is known by its id alone; filter plugins override this with their filter
     * names.
     */
    public String[] getNames() {
        return new String[]{getId()};
    }

    // Get the type of the plugin
    public abstract Type getType();

    // Get display name
    public abstract String getDisplayName();

    // Get localized name
    public String localize(String name) {
        return name;
    }

    protected String resolve(String code) {
        return code;
    }

    // Whether the plugin accepts the given type
    public boolean accepts(String type) {
        return true;
    }

    // Get the param info
    public abstract List<ParamInfo> getParams(String type);

    // 获取关联的options
    public Tool getOptions(String type) {
        return null;
    }

    public void reset() {
    }

    // Whether the plugin supports the given type
    public boolean supports(String type) {
        return false;
    }

    public abstract void apply(Fragment fragment, String key, Element2 element, Object... options);

    protected static void consume(Object target) {
    }
}
