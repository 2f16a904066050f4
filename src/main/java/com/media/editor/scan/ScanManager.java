/*
 * Static helpers for the scan package. It holds one registered ScanListener that receives add and
 * remove callback requests, plus a static slot for the current media bean. It also offers
 * null-tolerant sorts of media and sticker lists that print and swallow exceptions, and one-row
 * MediaStore lookups of a video or image by content Uri. All state sits in static fields shared by
 * every caller. addCallback and removeCallback do nothing until setListener has stored a listener.
 */
package com.media.editor.scan;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.media.editor.video.data.BaseSticker;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScanManager {
    /**
     * Null until setListener is called; callbacks passed before then are silently ignored.
     */
    private static ScanManager.ScanListener listener = null;
    /**
     * Plain holder set and read through the accessors below; the bean is stored as given.
     */
    private static MediaBean currentMedia = null;

    public static void setListener(ScanManager.ScanListener callback) {
        listener = callback;
    }

    public static void addCallback(com.media.editor.scan.ScanListener callback) {
        if (listener != null) {
            listener.addCallback(callback);
        }

    }

    public static void removeCallback(com.media.editor.scan.ScanListener callback) {
        if (listener != null) {
            listener.removeCallback(callback);
        }

    }

    /**
     * Sorts in place with the newest lastModified first. A null or empty list is left untouched,
     * and any exception is printed rather than thrown.
     */
    public static void sortByModifiedTime(List<MediaBean> list) {
        try {
            if (list != null && list.size() != 0) {
                Collections.sort(list, new ScanManager.ModifiedTimeComparator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pattern, ordering by descending w_h_per.
     */
    public static void sortByRatio(List<MediaBean> list) {
        try {
            if (list != null && list.size() != 0) {
                Collections.sort(list, new MediaRatioDescComparator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pattern for stickers, ordering by descending per_w_h_show.
     */
    public static void sortStickersByRatio(List<BaseSticker> list) {
        try {
            if (list != null && list.size() != 0) {
                Collections.sort(list, new StickerRatioComparator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null for a null Uri, a null cursor, or any exception. Because the result of
     * moveToFirst is ignored, an empty cursor makes the first read throw, which reaches the catch
     * and also yields null.
     */
    public static MediaBean queryVideo(Context context, Uri contentUri) {
        if (contentUri == null) {
            return null;
        } else {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(contentUri, (String[]) null, (String) null, (String[]) null, (String) null);
                if (cursor == null) {
                    return null;
                }
                // Only the first row is read, even if the Uri matches more than one.
                cursor.moveToFirst();
                MediaBean bean = new MediaBean();
                bean.type = 0;
                bean.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                bean.size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                bean.lastModified = cursor.getLong(cursor.getColumnIndexOrThrow("date_modified"));
                bean.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                bean.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                bean.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                // The cursor is closed here on success and in the catch on failure.
                cursor.close();
                return bean;
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
        }
    }

    /**
     * Same flow as queryVideo, but it sets type 1, reads no duration, and requires an orientation
     * column, whose value goes into direct_ori.
     */
    public static MediaBean queryImage(Context context, Uri contentUri) {
        if (contentUri == null) {
            return null;
        } else {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(contentUri, (String[]) null, (String) null, (String[]) null, (String) null);
                if (cursor == null) {
                    return null;
                }
                cursor.moveToFirst();
                MediaBean bean = new MediaBean();
                bean.type = 1;
                bean.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                bean.size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                bean.lastModified = cursor.getLong(cursor.getColumnIndexOrThrow("date_modified"));
                bean.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                bean.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                bean.direct_ori = cursor.getInt(cursor.getColumnIndexOrThrow("orientation"));
                cursor.close();
                return bean;
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
        }
    }

    public static void setCurrentMedia(MediaBean bean) {
        currentMedia = bean;
    }

    public static MediaBean getCurrentMedia() {
        return currentMedia;
    }

    /**
     * Implemented by the single registered listener, which receives the add and remove requests
     * relayed by the static methods.
     */
    public interface ScanListener {
        void addCallback(com.media.editor.scan.ScanListener callback);

        void removeCallback(com.media.editor.scan.ScanListener callback);
    }

    /**
     * Puts the larger lastModified first: comparing 200 with 100 returns -1, so 200 sorts ahead.
     * Ties and nulls give 0, since result is never changed from 0.
     */
    public static class ModifiedTimeComparator implements Comparator<MediaBean> {

        @Override
        public int compare(MediaBean bean1, MediaBean bean2) {
            if (bean1 != null && bean2 != null) {
                long result = 0;
                try {
                    if (bean1.lastModified > bean2.lastModified) {
                        return -1;
                    }

                    if (bean1.lastModified < bean2.lastModified) {
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return (int) result;
            } else {
                return 0;
            }
        }
    }
}
