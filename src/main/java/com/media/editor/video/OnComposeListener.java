package com.media.editor.video;

import com.qihoo.qme_glue.QhException;

/**
 * Export progress in percent, the path of the finished file, or the error that stopped it.
 */
public interface OnComposeListener {

    void onComposeProgress(int progress);

    void onComposeCompleted(String path);

    void onComposeError(QhException e);
}
