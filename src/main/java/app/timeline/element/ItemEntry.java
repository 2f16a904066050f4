/*
 * Holds one named set of properties owned by a timeline element; getProps hands out the live
 * Properties object, so callers edit the entry's own values.
 */
package app.timeline.element;

import java.util.Properties;

public class ItemEntry {

    private String name;
    private Properties props = new Properties();
    private Element2 owner;

    protected ItemEntry(String name, Element2 owner) {
        this.name = name;
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public Element2 getOwner() {
        return owner;
    }

    public Properties getProps() {
        return props;
    }
}
