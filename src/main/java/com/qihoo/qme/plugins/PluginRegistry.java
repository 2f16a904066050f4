/*
 * Process-wide list of plugins plus the context they share. init stores the context and appends
 * the video filter plugin, then the audio one, so lookups and applyAll visit them in that order.
 */
package com.qihoo.qme.plugins;

import java.util.ArrayList;
import java.util.List;

public class PluginRegistry {
    private static final PluginRegistry INSTANCE = new PluginRegistry();
    private List<Plugin> plugins;
    private PluginContext context;

    private PluginRegistry() {
        plugins = new ArrayList<Plugin>();
        context = null;
    }

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Appends on every call, so a second init without clear adds duplicates, and lookups return
     * the first match.
     */
    public boolean init(PluginContext context) {
        this.context = context;
        plugins.add(new VideoFilterPlugin(this));
        plugins.add(new AudioFilterPlugin(this));
        return true;
    }

    public PluginContext getContext() {
        return context;
    }

    /**
     * Drops the plugins but keeps the context.
     */
    public void clear() {
        plugins.clear();
    }

    public Plugin findById(String id) {
        for (int i = 0; i < plugins.size(); ++i) {
            Plugin plugin = plugins.get(i);
            if (plugin.getId().equals(id)) {
                return plugin;
            }
        }
        return null;
    }


    public Plugin findByFilterName(String name) {
        for (int i = 0; i < plugins.size(); ++i) {
            Plugin plugin = plugins.get(i);
            if (plugin.getType() != Plugin.Type.FILTER) {
                continue;
            }
            String[] names = ((FilterPlugin) plugin).getNames();
            for (int j = 0; j < names.length; ++j) {
                if (names[j].equals(name))
                    return plugin;
            }
        }
        return null;
    }

    public int size() {
        return plugins.size();
    }

    /**
     * Out-of-range indexes yield null instead of throwing.
     */
    public Plugin getPlugin(int index) {
        if (index < 0 || index >= size())
            return null;
        return plugins.get(index);
    }
}
