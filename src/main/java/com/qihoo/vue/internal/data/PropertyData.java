package com.qihoo.vue.internal.data;

import com.qihoo.vue.configs.QhClip;

/**
 * Base of the editor's data groups: holds the listener that a group tells about its changes.
 */
public class PropertyData {
    protected NotifyProperty mNotifyProperty;

    public void setNotifyProperty(NotifyProperty notifyProperty) {
        this.mNotifyProperty = notifyProperty;
    }

    /** Tells the listener that this data changed as a whole. */
    public void notifyPropertyChanged() {
        if (mNotifyProperty != null) {
            mNotifyProperty.changed(this);
        }
    }

    /**
     * Told about each change of a group.
     */
    public interface NotifyProperty {
        void changed(PropertyData data);

        void append(Group group, Object element);

        void insert(Group group, int index, Object element);

        void remove(Group group, int index);

        void setVideoMirror(Group group, QhClip clip);

        void setVideoRotate(Group group, QhClip clip);

        void split(Group group, int position, long ms);

        void updateFocusChange(Group group, Object element);

        void updatePipAnima(Group group, Object element);

        void updatePipDig(Group group, Object element);

        void updatePipMirror(Group group, Object element);

        void updatePipShape(Group group, Object element);

        void updateVideoType(Group group, Object element, ConfigUpdateVideoType type);

        void updateVolume(Group group, Object element);
    }
}
