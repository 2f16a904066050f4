/*
 * Reports a download percentage to the fragment's listener, if one is set. The listener receives
 * both the raw percent and the percent scaled by 3.6 and truncated; for example, 33 gives 118.8,
 * which becomes 118.
 */
package com.media.editor.material.fragment;

//目地:下载进度更新
class ProgressUpdateTask implements Runnable {
    final StickerDownloadListener holder;
    final int percent;

    ProgressUpdateTask(StickerDownloadListener holder, int percent) {
        this.holder = holder;
        this.percent = percent;
    }

    @Override
    public void run() {
        double progress = percent * 3.6;
        int percent2 = (int) (progress);
        if (holder.fragment.listener != null) {
            holder.fragment.listener.onProgress(holder.downloadHelper,
                    percent2, percent);
        }
    }
}
