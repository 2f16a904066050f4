/*
 * Holds a callback for media selection results: onSelected receives the chosen MediaBean list, and
 * onEmpty reports an empty result.
 */
package com.media.editor.helper;

import com.media.editor.scan.MediaBean;

import java.util.List;

public class AlertDialogHelper {
    private final static String TAG = "AlertDialogHelper";

    public interface MediaSelectCallback {
        void onSelected(List<MediaBean> selectedList);

        void onEmpty();
    }

}
