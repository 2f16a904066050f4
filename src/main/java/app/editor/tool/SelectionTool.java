/*
 * Tracks one selected element id and a separate list of ids, and getUiState resolves the single id
 * to an element through ElementFinder. selectedId is static, so every SelectionTool instance
 * shares it, while each instance has its own selectedIds list, which holds each id at most once.
 */
package app.editor.tool;

import android.text.TextUtils;

import app.timeline.element.Element2;
import app.timeline.element.ElementFinder;

import app.util.debug.ThreadGuard;

import java.util.LinkedList;
import java.util.List;

public class SelectionTool
extends Tool {

    private static String selectedId;
    private List<String> selectedIds = new LinkedList<>();

    public SelectionTool(ToolRegistry manager) {
        super(manager);
        setToolName("tool.selection");
    }

    @Override
    public void notifySelection(String uuid) {
        ThreadGuard.checkThread();
        selectedId = uuid;
    }

    public void clearSelection() {
    }

    public void addSelection(String id) {
        if (!selectedIds.contains(id)) {
            selectedIds.add(id);
        }
    }

    public void removeSelection(String id) {
        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
        }
    }

    @Override
    public Element2 getUiState() {
        // A null or empty id returns null without any lookup.
        if (!TextUtils.isEmpty(selectedId)) {
            return ElementFinder
                .findElement(getEngine(), selectedId);
        }
        return null;
    }

    /** Selects the element with this id (null or empty: nothing), as notifySelection does. */
    public void setSelectedId(String id) {
        notifySelection(id);
    }

    public String getSelectedId() {
        return selectedId;
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }
}
