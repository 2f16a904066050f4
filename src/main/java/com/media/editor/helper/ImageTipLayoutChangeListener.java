package com.media.editor.helper;

/**
 * The layout listener {@link ImageTipHelper#show} adds to the anchor.
 */
class ImageTipLayoutChangeListener extends ImageTipAnchorCallback {
    ImageTipLayoutChangeListener(ImageTipHelper helper) {
        super(helper);
    }
}
