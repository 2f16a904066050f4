package com.qihoo.vue.internal.data;

/**
 * An editor panel that follows the preview and the changes of the clip settings.
 */
public interface ConfigsCallback {
    void onVideoUpdated();

    void onVideoStoped();

    /** The kind of setting this panel edits. */
    ConfigUpdateVideoType getConfigUpdateVideoType();

    void onVideoUpdateType(ConfigUpdateVideoType type);
}
