package com.qihoo.qme_glue.view;

/**
 * How a clip fills the output frame: cropped to fill (Clip), letter-boxed (Fit) or stretched
 * (FullScreen). Saved in drafts by ordinal.
 */
public enum QhDisplayMode {
    Clip,
    Fit,
    FullScreen
}
