package com.media.editor.view.cardrecycle;

/**
 * One item of a TypeGroup: its type id (handed to the item view provider) and its left margin in
 * dp.
 */
public class TypeDataItem {
    public int typeDataItemId;
    public int leftMarginDp;
}
