/*
 * Gives each DownloadStatus a fixed number, indexed by its ordinal, so a switch can branch on it.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.DownloadStatus;

    // Maps each download status to its case index.
    class DownloadStatusSwitchMap {
        /**
         * Statuses with no entry keep 0. For example, NONE maps to 1 and LOADED to 3.
         */
        static final int[] DOWNLOAD_STATUS = new int[DownloadStatus.values().length];

        static {
            // Each entry has its own try, so a status missing at run time (NoSuchFieldError) skips
            // only its own entry.
            try {
                DOWNLOAD_STATUS[DownloadStatus.NONE.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                DOWNLOAD_STATUS[DownloadStatus.DOWNLOADING.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                DOWNLOAD_STATUS[DownloadStatus.LOADED.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
        }
    }
