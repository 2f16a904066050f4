/*
 * Data for one CardScrollUpView group: a type id, its items and margins in dp, which layoutGroups
 * converts to pixels; a null item list leaves only the type view.
 */
package com.media.editor.view.cardrecycle;

import java.util.List;

public class TypeGroup {
    public int rightMarginDp;
    public int leftMarginDp;
    private int typeId;
    private List<TypeDataItem> items;

    public TypeGroup(int typeId, List<TypeDataItem> items) {
        this.typeId = typeId;
        this.items = items;
    }

    public int getTypeId() {
        return typeId;
    }

    public List<TypeDataItem> getItems() {
        return items;
    }
}
