/*
 * Static helpers for the media picker's selection list. They find, add and remove selected Items
 * by media path, and keep the selected grid's columns and the bottom panel's slide animation in
 * step with the list size. They also track a global selectCount capped at MAX_COUNT. The path-only
 * lookups use the shared selectedItems list; the other methods take the list as an argument.
 */
package com.media.editor.scan;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.media.editor.fragment.SelectedItemAdapter;
import com.media.editor.fragment.SelectedItemAdapter.Item;
import com.media.editor.helper.ToastHelper;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;

import com.badlogic.utils.Logger2;

import java.util.ArrayList;

public class SelectListHelper {
    private static final String TAG = "SelectListHelper";
    public static final int MAX_COUNT = 16;
    /**
     * Counts selections across all lists. tryIncrementCount caps it at MAX_COUNT, and removeItem
     * floors it at 0.
     */
    public static int selectCount = 0;
    public static ArrayList<SelectedItemAdapter.Item> selectedItems = null;

    public SelectListHelper() {
        super();
    }

    public static boolean containsItem(String path, int type) {
        return containsItemIn(path, type, selectedItems);
    }

    public static void clearSelected() {
        if (selectedItems != null) {
            selectedItems.clear();
            // Set to null after clearing, so containsItem and indexOfSelected treat the selection
            // as empty until a new list is assigned.
            selectedItems = null;
        }
    }

    public static boolean containsItemIn(String path, int type,
            ArrayList<Item> items) {
        if (items == null || path == null) {
            return false;
        }

        boolean find = false;
        for (Item item : items) {
            if(item == null || item.media == null) {
                continue;
            }

            // Both path and type must match, so the same path with another type is not found.
            if (path.equals(item.media.path) && type == item.media.type) {
                find = true;
                break;
            }
        }
        return find;
    }

    public static boolean tryIncrementCount() {
        // Increments first and undoes the step on overflow. At 16, the count goes to 17, is reset
        // to 16, and true is returned, meaning the add must be refused. False means the slot was
        // taken.
        selectCount++;
        if (selectCount > MAX_COUNT) {
            selectCount = MAX_COUNT;
            return true;
        }
        return false;
    }

    public static void addItem(Context ctx, ArrayList<Item> items,
            MediaBean item, View bottomLayout, GridView selectedGrid,
            int position) {
        Logger2.i(TAG, "selectItem");

        if (items == null) {
            items = new ArrayList<Item>();
        }

        // The per-list limit of 8 is checked before the global count. An add refused here
        // therefore leaves selectCount unchanged.
        if (items.size() >= 8) {
            ToastHelper.showMaxedCountFailure(ctx);
            return;
        }

        if(tryIncrementCount()) {
            ToastHelper.showMaxedCountFailure(ctx);
            return;
        }
        Item i = new Item();
        i.media = item;
        if (item != null) {
            // Type 0 is MediaBean.TYPE_VIDEO. Any other type, drafts included, is flagged as not a
            // video.
            if(item.type == 0){
                i.isVideo = true;
            }else{
                i.isVideo = false;
            }
        }

        i.position = position;
        items.add(i);
        // The bottom panel animates in when the list grows to one item. removeItem animates it
        // back when the list becomes empty.
        if (items.size() == 1) {
            bottomLayout.startAnimation(new AlbumSelectUtils.SlideMarginAnimation(bottomLayout,
                    300, 0));
        }
        SelectedItemAdapter.setGridColumns(selectedGrid, items.size());
    }

    public static void removeItem(ArrayList<Item> items, String path, View bottomLayout,
            GridView selectedGrid) {
        Logger2.i(TAG, "removeItem");
        if(items == null || path == null){
            return;
        }
        for (Item item : items) {
            if (item == null || item.media == null) {
                continue;
            }

            // Matches on path alone, unlike containsItemIn, and removes only the first match. The
            // break also stops the loop from continuing over the modified list.
            if (path.equals(item.media.path)) {
                items.remove(item);
                break;
            }
        }

        if (items.size() == 0) {
            bottomLayout.startAnimation(new AlbumSelectUtils.SlideMarginAnimation(bottomLayout, 300,
                    1));
        }
        SelectedItemAdapter.setGridColumns(selectedGrid, items.size());
        selectCount--;
        // The floor keeps the count from going negative.
        if(selectCount < 0){
            selectCount = 0;
        }
    }

    /**
     * Returns a 1-based position, so the third item gives 3. A null list, a null path or no match
     * also gives 1.
     */
    public static int indexOfItem(ArrayList<Item> items, String path) {
        if (items == null || path == null) {
            return 1;
        }

        Item item;
        for (int ix = 0; ix < items.size(); ix++) {
            item = items.get(ix);
            if (item == null || item.media == null) {
                continue;
            }

            if (path.equals(item.media.path)) {
                return ix + 1;
            }
        }
        return 1;
    }

    public static int indexOfSelected(String path) {
        return indexOfItem(selectedItems, path);
    }

    /**
     * Counts Items whose media pass MediaBean.is4K, so only videos count; null entries and null
     * media are skipped.
     */
    public static boolean hasAtLeastTwo4K(ArrayList<Item> items) {
        int count = 0;
        if(items != null){
            for (Item o : items) {
                if(o!=null && o.media!=null && o.media.is4K()){
                    count++;
                }
            }
        }

        if(count >= 2){
            return true;
        }
        return false;
    }
}
