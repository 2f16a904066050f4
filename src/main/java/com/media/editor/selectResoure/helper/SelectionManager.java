/*
 * Holds the app-wide media selection as one MediaSelector, created by initSelector and dropped by
 * release, and forwards calls to it. While no selector exists, the forwarding methods return 0,
 * false or null, or do nothing. Reselect data is stored here and handed to the selector only if
 * one is present at that moment, so a selector created later does not receive data stored before
 * it.
 */
package com.media.editor.selectResoure.helper;

import com.media.editor.scan.MediaBean;
import com.media.editor.video.template.draft.DraftTemplateReSelectData;

import java.util.List;

public class SelectionManager {
    private static volatile SelectionManager instance;

    private MediaSelector selector;
    private List<DraftTemplateReSelectData> reSelectData;

    private SelectionManager() {
    }

    /**
     * Lazily created singleton using double-checked locking on the class.
     */
    public static SelectionManager getManager() {
        if (instance == null) {
            synchronized (SelectionManager.class) {
                if (instance == null) {
                    instance = new SelectionManager();
                }
            }
        }

        return instance;
    }

    /**
     * Replaces any current selector, so selections held by the old one are no longer reachable
     * here.
     */
    public void initSelector(int selectedCount, int maxCount) {
        selector = new MediaSelector(selectedCount, maxCount);
    }

    public boolean canSelect(MediaBean item, int type) {
        return trySelect(item, type, -1);
    }

    public int getSelectedCount() {
        if (selector == null) {
            return 0;
        } else {
            return selector.getMaxCount();
        }
    }

    public int getMaxCount() {
        if (selector == null) {
            return 0;
        } else {
            return selector.getMaxCount();
        }
    }

    /**
     * AlbumQueryTask and the sync methods of AlbumQueryHelper treat a null or empty result as
     * having no selections.
     */
    public List<MediaBean> getSelectedItems() {
        if (selector == null) {
            return null;
        } else {
            return selector.getSelectedList();
        }
    }

    /**
     * After this call, the methods behave as if initSelector had never run.
     */
    public void release() {
        if (selector == null) {
        } else {
            selector.release();
            selector = null;
        }
    }

    /**
     * Unlike release, keeps the selector and only clears its selection.
     */
    public void flush() {
        if (selector == null) {
        } else {
            selector.clearSelection();
        }
    }

    public boolean isSelected(MediaBean item, int type) {
        if (selector == null) {
            return false;
        } else {
            return selector.addMedia(item, type);
        }
    }

    public void updateSelection(MediaBean item, int type, int index) {
        if (selector == null) {
        } else {
            selector.replaceMedia(item, type, index);
        }
    }

    public boolean trySelect(MediaBean item, int type, int index) {
        if (selector == null) {
            return false;
        } else {
            return selector.removeSelectedAt(item, type, index);
        }
    }

    public List<DraftTemplateReSelectData> getReSelectData() {
        return reSelectData;
    }

    public void setLimit(int index) {
        if (selector == null) {
        } else {
            selector.setReselectIndex(index);
        }
    }

    public boolean canSelectAt(MediaBean item, int type) {
        if (selector == null) {
            return false;
        } else {
            return selector.removeMedia(item, type);
        }
    }

    public boolean hasSelected(MediaBean item) {
        if (selector == null) {
            return false;
        } else {
            return selector.containsMedia(item);
        }
    }

    public int getLimit() {
        if (selector == null) {
            return 0;
        } else {
            return selector.getSelectedCount();
        }
    }

    /**
     * The list is stored even without a selector; empty and imgHide reach only the selector.
     */
    public void setReSelectData(List<DraftTemplateReSelectData> reSelectData, boolean empty, boolean imgHide) {
        this.reSelectData = reSelectData;
        if (selector != null) {
            selector.setReselectData(this.reSelectData, empty, imgHide);
        }

    }
}
