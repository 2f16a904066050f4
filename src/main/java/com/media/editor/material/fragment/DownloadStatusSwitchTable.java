/*
 * Maps each DownloadStatus ordinal to 1 for NONE, 2 for DOWNLOADING and 3 for LOADED, built in the
 * static block on first use. A NoSuchFieldError for any one constant is swallowed, so the other
 * entries are still filled and that slot stays 0.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.DownloadStatus;

class DownloadStatusSwitchTable {
    static final int[] $SwitchMap$com$media$editor$material$bean$DownloadStatus = new int[DownloadStatus.values().length];

    static {
        try {
            $SwitchMap$com$media$editor$material$bean$DownloadStatus[DownloadStatus.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$media$editor$material$bean$DownloadStatus[DownloadStatus.DOWNLOADING.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$com$media$editor$material$bean$DownloadStatus[DownloadStatus.LOADED.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
    }
}
