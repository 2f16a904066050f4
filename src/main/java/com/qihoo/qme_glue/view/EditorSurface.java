package com.qihoo.qme_glue.view;

/**
 * Marks the view that shows the editor's preview (PlayerOutView clips it to its rounded frame).
 */
public interface EditorSurface {
}
