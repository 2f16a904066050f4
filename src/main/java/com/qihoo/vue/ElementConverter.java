package com.qihoo.vue;

import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.vue.configs.QhClip;

/**
 * Maps the editor's objects to the engine's elements and back; EditorManager holds the one in use.
 */
public abstract class ElementConverter {
    public abstract Object toObject(engine engine, String uniqueId);

    public abstract QhClip toClip(engine engine, String uniqueId);

    /** The id of the object being edited, or null. */
    public abstract String currentId(engine engine);

    public abstract element toElement(engine engine, Object info);

    /**
     * The element with this id in the engine's model, or null.
     */
    public element toElement(engine engine, String uniqueId) {
        if (engine == null || uniqueId == null) {
            return null;
        }
        element model = engine.model();
        if (model == null || !model.valid()) {
            return null;
        }
        element found = model.find(uniqueId);
        return (found != null && found.valid()) ? found : null;
    }
}
