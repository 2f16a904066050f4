/*
 * PropertyPlugin that adds nothing; applying and validating work as the parent does.
 */
package com.qihoo.qme.plugins.property;

import com.qihoo.qme.plugins.FilterPlugin;

public class DefaultPropertyPlugin extends PropertyPlugin{

    public DefaultPropertyPlugin(FilterPlugin plugin) {
        super(plugin);
    }

}
