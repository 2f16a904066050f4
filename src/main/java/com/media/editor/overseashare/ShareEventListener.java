/*
 * Callback contract for reporting share events keyed by target type. One variant also carries an
 * index, and all of them take free-form varargs data.
 */
package com.media.editor.overseashare;

public interface ShareEventListener {
    void reportEvent(OverSeaShareTypeEnum type, int index, Object... eventData);
    void reportEventData(OverSeaShareTypeEnum type, Object... eventData);
    void reportEventAlt(OverSeaShareTypeEnum type, Object... eventData);
}
