/*
 * Posted task whose run does nothing.
 */
package com.media.editor.material.fragment;

    class FragmentRefreshTask implements Runnable {
        final DecorationDownloadListener owner; FragmentRefreshTask(DecorationDownloadListener outer) { this.owner = outer; }
        @Override
        public void run() {}
    }
