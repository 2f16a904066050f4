/*
 * Runnable that hide() posts for the secondary view. It reads the helper's field when it runs, not
 * when it was posted, and then detaches that view and clears the field.
 */
package com.media.editor.guidelite.helper;

class HideSecondaryGuideTask implements Runnable {
    final GuideHelperBase helper;

    HideSecondaryGuideTask(GuideHelperBase helperBase) {
        helper = helperBase;
    }

    @Override
    public void run() {
        helper.layoutRoot.removeView(helper.secondaryGuideView);
        GuideHelperBase.activeGuides.remove(helper.secondaryGuideView);
        helper.secondaryGuideView = null;
    }
}
