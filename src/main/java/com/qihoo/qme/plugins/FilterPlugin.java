/*
 * Base for plugins that attach named filters to engine elements. Each filter is a child of an
 * engine component found from an Element2's id, matched by a uri equal to the filter name.
 * applyAll walks every FILTER plugin in the registry and finds or creates each named filter on the
 * element's node. It keeps a filter enabled only when the plugin's FilterAction both validates and
 * applies the element's properties; otherwise it sets the filter's disable flag.
 */
package com.qihoo.qme.plugins;

import app.timeline.element.Element2;
import app.timeline.element.ElementFinder;

import com.qihoo.qmeengine.core.component;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.filter;

import java.util.Properties;

public abstract class FilterPlugin extends Plugin {
    /**
     * Per-plugin strategy that checks and writes filter values; it keeps its owning plugin so it
     * can reach that plugin's engine.
     */
    public static abstract class FilterAction {
        private FilterPlugin owner;

        public Plugin getPlugin() {
            return owner;
        }

        public FilterAction(FilterPlugin owner) {
            this.owner = owner;
        }

        /**
         * Finds the engine node by the body's id and removes the child whose uri equals the
         * filter's uri; a missing or invalid node leaves everything as is.
         */
        public void removeFilterElement(Element2 body, Properties props, filter filter) {
            consume(props);
            // Remove from body
            element node = ElementFinder.findNode(
                    owner.getEngine(), body.id());
            if (node != null && node.valid()) {
                removeFilter(node, filter);
            }
        }

        // Only add if validate successful
        public abstract boolean validate(Element2 element, Properties props,
                                         filter filter);

        // Add filter (According to value) / node filter must have been added
        public abstract boolean apply(Element2 element, Properties props,
                                      filter filter);
    }

    /**
     * Returns the position of the first filter whose uri equals name, counted among all component
     * children, filters or not. Returns -1 for a null or non-component node, an empty component,
     * or no match.
     */
    protected static int indexOfFilter(element node, String name) {
        // Find filter
        if (node == null || !node.is_component())
            return -1;
        component comps = component.dyn_cast(node);
        if (comps == null || comps.empty())
            return -1;
        for (int i = 0; i < comps.count(); ++i) {
            element res = comps.at(i);
            if (res.is_filter()) {
                String uri = res.uri();
                if (uri.equals(name))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Enabling clears the engine's disable flag and disabling sets it; null or invalid filters are
     * ignored.
     */
    public static void setEnabled(filter filter, boolean enabled) {
        if (filter != null && filter.valid())
            filter.set_bool("disable", !enabled);
    }

    /**
     * Returns false whatever happens; results show only in each filter's disable flag. If validate
     * fails, res stays false and the filter is disabled. If validate and apply both succeed, it is
     * enabled. If validate succeeds but apply fails, it is disabled twice.
     */
    public static boolean applyAll(Element2 element) {
        PluginRegistry reg = PluginRegistry.getInstance();
        // Find all plugins
        for (int i = 0; i < reg.size(); ++i) {
            Plugin plugin = reg.getPlugin(i);
            if (plugin.getType() != Type.FILTER)
                continue;
            FilterPlugin filter_plugin = (FilterPlugin) plugin;
            String[] names = filter_plugin.getNames();
            for (int j = 0; j < names.length; ++j) {
                String name = names[j];
                FilterAction action = filter_plugin.getAction(name);
                if (action == null)
                    continue;
                // The node is looked up once per name through the engine of the plugin being
                // visited.
                element node = ElementFinder.findNode(plugin.getEngine(), element.id());
                filter filter = filter_plugin.findOrCreateFilter(node, name);
                if (filter != null && filter.valid()) {
                    Properties props = element.getProperties(filter.uri());
                    boolean res = false;
                    if (action.validate(element, props, filter)) {
                        res = action.apply(element, props, filter);
                        setEnabled(filter, res);
                    }
                    if (!res) {
                        setEnabled(filter, false);
                    }
                }
            }
        }

        return false;
    }

    protected static boolean hasFilter(element res, String name) {
        return indexOfFilter(res, name) != -1;
    }

    /**
     * Removes the first child with the same uri, which can be a different filter object from the
     * one passed.
     */
    protected static void removeFilter(element owner, filter filter) {
        int index = indexOfFilter(owner, filter.uri());
        if (index != -1 && owner.is_component()) {
            component.dyn_cast(owner).remove(index);
        }
    }

    public filter findFilter(element node, String name) {
        return lookupFilter(node, name, false);
    }

    public filter findOrCreateFilter(element node, String name) {
        return lookupFilter(node, name, true);
    }

    /**
     * Scans the component's children for a filter whose uri equals name. If create is set and
     * nothing matches, a new engine filter is appended and returned. Nothing is searched or
     * created unless the node is a component with at least one child. An invalid new filter is
     * returned without being added.
     */
    protected filter lookupFilter(element node, String name, boolean create) {
        filter filter = null;
        if (node.is_component()) {
            component comps = component.dyn_cast(node);
            if (comps != null && !comps.empty()) {
                for (int i = 0; i < comps.count(); ++i) {
                    element res = comps.at(i);
                    if (res.is_filter()) {
                        String uri = res.uri();
                        if (uri.equals(name)) {
                            filter = filter.dyn_cast(res);
                            break;
                        }
                    }
                }

                if (filter == null && create) {
                    filter = getEngine().create_filter(name);
                    if (filter != null && filter.valid() && comps != null) {
                        comps.add(filter);
                        return filter;
                    }
                }
            }
        }
        return filter;
    }

    public FilterPlugin(PluginRegistry registry) {
        super(registry);
    }

    @Override
    public Type getType() {
        return Type.FILTER;
    }

    public abstract FilterAction getAction(String key);
}
