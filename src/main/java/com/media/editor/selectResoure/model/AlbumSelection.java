/*
 * Mutable holder for one album and three item lists (all, selected and preview) whose setters
 * return this so that calls can be chained. Nothing is copied or checked: each list is stored and
 * returned as the given reference, and every field stays null until its setter runs.
 */
package com.media.editor.selectResoure.model;

import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.entity.SelectItem;

import java.util.List;

public class AlbumSelection {
    private Album album;
    private List<SelectItem> allItems;
    private List<SelectItem> selectedItems;
    private List<SelectItem> previewItems;

    public Album getAlbum() {
        return album;
    }

    public List<SelectItem> getAllItems() {
        return allItems;
    }

    public AlbumSelection setSelectedItems(List<SelectItem> selectedItems) {
        this.selectedItems = selectedItems;
        return this;
    }

    public List<SelectItem> getSelectedItems() {
        return selectedItems;
    }

    public AlbumSelection setAlbum(Album album) {
        this.album = album;
        return this;
    }

    public AlbumSelection setPreviewItems(List<SelectItem> previewItems) {
        this.previewItems = previewItems;
        return this;
    }

    public List<SelectItem> getPreviewItems() {
        return previewItems;
    }

    public AlbumSelection setAllItems(List<SelectItem> allItems) {
        this.allItems = allItems;
        return this;
    }
}
