/*
 * Holds a lookup table from each DownloadStatus ordinal to case numbers 1, 2 and 3 for NONE,
 * DOWNLOADING and LOADED, filled once when the class loads. Each entry is set in its own try, so a
 * constant missing at runtime leaves its slot at 0 instead of failing class loading.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.DownloadStatus;

class DownloadStatusSwitchMap4 {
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
