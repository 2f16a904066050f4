/*
 * Runnable that GuideHelperBase.hide() posts to the root. When it runs, it detaches the helper's
 * main view, drops it from the shared activeGuides list and clears the field.
 */
package com.media.editor.guidelite.helper;

class HideMainGuideTask implements Runnable {
    final GuideHelperBase helper;

    HideMainGuideTask(GuideHelperBase helperBase) {
        helper = helperBase;
    }

    @Override
    public void run() {
        helper.layoutRoot.removeView(helper.mainGuideView);
        GuideHelperBase.activeGuides.remove(helper.mainGuideView);
        helper.mainGuideView = null;
    }
}
