package com.media.editor.video;

/**
 * Listener handed to editor_context.configureExport for a video made from a still picture.
 */
public interface OnVideoMakerListener {
}
