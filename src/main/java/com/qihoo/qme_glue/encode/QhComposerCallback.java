/*
 * Three callbacks report a composition's progress percentage, its output path on success, or its
 * failure.
 */
package com.qihoo.qme_glue.encode;

import com.qihoo.qme_glue.QhException;

/**
 * Progress and result of QhVideoEditor.compose.
 */
public interface QhComposerCallback {
    void onComposeProgress(int percent);

    void onComposeCompleted(String path);

    void onComposeError(QhException e);
}
