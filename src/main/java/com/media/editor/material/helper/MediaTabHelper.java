/*
 * Reads the media tag list from file_sticker.txt under the sticker root and reports it through a
 * StickerListListener. loadStickerTags decides whether a network load is needed: when one is and
 * the network is up, it only shows the progress bar and returns; otherwise it falls through to
 * loadStickerList, which reads the cached file. When a listener is set, every path through
 * loadStickerList ends in exactly one onSuccess or onFail call; without a listener it reports
 * nothing. The helper also maps tag id strings to names and sets or clears a play-course tag in
 * shared editor state.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.helper.FlowLogHelper;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.CommonData;
import com.media.editor.material.bean.MediaTagBean;
import com.media.editor.material.listener.StickerListListener;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;

import java.io.File;
import java.util.List;

public class MediaTabHelper {
    private final String TAG = MediaTabHelper.class.getSimpleName();
    private String stickerDir = MaterialPaths.STICKER_ROOT;

    private StickerListListener listener;

    public MediaTabHelper() {
    }

    /**
     * Returns null when the JSON cannot be parsed; the exception is only printed.
     */
    private List<MediaTagBean> parseTagList(String v) {
        List<MediaTagBean> stTags = null;
        try {
            stTags = JSON.parseArray(v, MediaTagBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stTags;
    }

    public void loadStickerTags(ProgressBar loading, boolean loadit) {
        // A load is needed when the caller forces it or when there is no non-empty cached file.
        boolean needLoad = loadit;
        if (!needLoad) {
            needLoad = !hasStickerFile();
        }
        if (NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext()) && needLoad) {
            if (loading != null) {
                loading.setVisibility(View.VISIBLE);
            }
            // No request is started and no listener is called on this path; only the progress bar
            // becomes visible.
            return;
        }
        // Reached when offline or when a non-empty cache already exists, so the cache is read and
        // any failure carries code -1 with this message even if the network is up.
        loadStickerList(-1, "network not connected");
    }

    public static void clearPlayCourseTag() {
        CommonData.playCourseTag = "";
    }

    /**
     * The ordinal and message are passed unchanged to onFail; an empty file, a parse failure and a
     * missing file all end in onFail.
     */
    public void loadStickerList(int ordinal, String msg) {
        File stickerFile = new File(stickerDir, "file_sticker.txt");

        if (stickerFile.exists()) {
            String content = FileUtil.readFile(stickerFile);
            if (TextUtils.isEmpty(content)) {
                if (listener != null) {
                    listener.onFail(ordinal, msg);
                    return;
                }
            } else {
                List<MediaTagBean> list = parseTagList(content);
                if (list != null) {
                    if (listener != null) {
                        listener.onSuccess(list);
                        return;
                    }
                }
            }
            if (listener != null) {
                listener.onFail(ordinal, msg);
                return;
            }
        } else {
            if (listener != null) {
                listener.onFail(ordinal, msg);
                return;
            }
        }
    }

    /**
     * Reads the whole file on each call and returns true only when it exists with non-empty
     * content; it does not check that the content parses.
     */
    public boolean hasStickerFile() {
        File stickerFile = new File(stickerDir, "file_sticker.txt");
        if (stickerFile.exists()) {
            String content = FileUtil.readFile(stickerFile);
            if (!TextUtils.isEmpty(content)) {
                return true;
            }
        }
        return false;
    }

    public void setListener(StickerListListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null when either input is null or empty. Otherwise each numeric id is matched
     * against the first tag with that id; blank ids, non-numeric ids and ids with no matching tag
     * are skipped. For example, ids {"3","x","7"} with tags 3→"A" and 5→"B" give {3:"A"}.
     */
    public SparseArray<String> mapTagNames(String[] ids, List<MediaTagBean> taglist) {
        if (ids == null || ids.length == 0) return null;
        if (taglist == null || taglist.size() == 0) return null;
        SparseArray<String> arr = new SparseArray<>();
        for (int a = 0; a < ids.length; a++) {
            String ll = ids[a];
            if (TextUtils.isEmpty(ll)) continue;
            int id = 0;
            try {
                // A non-numeric id throws here, and the catch below skips only that id.
                id = Integer.valueOf(ll);
                for (int i = 0; i < taglist.size(); i++) {
                    MediaTagBean stTag = taglist.get(i);
                    if (stTag != null && id == stTag.getId()) {
                        arr.append(stTag.getId(), stTag.getName());
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arr;
    }

    /**
     * Sends the name to the flow log and to the editor context's pending name;
     * CommonData.playCourseTag is not changed here.
     */
    public static void applyPlayCourseTag(String s) {
        FlowLogHelper.setPlayCourseTagName(s);
        editor_context.getInstance().setPendingName(s);
    }
}
