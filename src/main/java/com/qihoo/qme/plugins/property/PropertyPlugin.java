/*
 * Maps a Properties set onto an engine filter through the plugin's parameter list for the filter's
 * uri. apply writes every listed parameter, and validate reports whether any of them differs from
 * its default. Both return false for an empty set and need a non-null one.
 */
package com.qihoo.qme.plugins.property;

import app.timeline.element.Element2;

import com.qihoo.qme.plugins.FilterPlugin;
import com.qihoo.qme.plugins.Plugin;
import com.qihoo.qmeengine.core.filter;

import java.util.List;
import java.util.Properties;

public class PropertyPlugin extends FilterPlugin.FilterAction {
    public PropertyPlugin(FilterPlugin plugin) {
        super(plugin);
    }

    @Override
    public boolean apply(Element2 element, Properties properties, filter filter) {
        Plugin plugin = getPlugin();
        if (properties.isEmpty()) {
            return false;
        }
        List<Plugin.ParamInfo> params = plugin.getParams(filter.uri());
        int total = params.size();
        for (int i = 0; i < total; i++) {
            Plugin.ParamInfo info = params.get(i);
            // Names missing from properties are written as an empty string, so their previous
            // filter values are overwritten.
            String value = properties.getProperty(info.name, "");
            filter.set(info.name, value);
        }
        return true;
    }

    @Override
    public boolean validate(Element2 element, Properties properties, filter filter) {
        Plugin plugin = getPlugin();
        if (properties.isEmpty()) {
            return false;
        }
        List<Plugin.ParamInfo> params = plugin.getParams(filter.uri());
        int total = params.size();
        for (int i = 0; i < total; i++) {
            Plugin.ParamInfo info = params.get(i);
            String value = properties.getProperty(info.name, "");
            // For example, defaults a=1 and b=0 with properties {a=1}: a matches, then b reads as
            // empty rather than 0, so the result is true.
            if (!value.equals(info.defaultValue)) {
                return true;
            }
        }
        return false;
    }
}
