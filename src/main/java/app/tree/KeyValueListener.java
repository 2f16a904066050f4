/*
 * Callback for a keyed value change, given the old value, the new value and an extra object.
 */
package app.tree;

public interface KeyValueListener {
    public void onValueChanged(String key, Object old_value, Object new_value, Object extra);
}
