/*
 * Records SelectListHelper.selectCount in FlowLogHelper as the original material size each time it
 * runs.
 */
package com.media.editor.fragment;

import com.media.editor.helper.FlowLogHelper;
import com.media.editor.scan.SelectListHelper;

class ScanCleanRunnable implements Runnable {
    final EditFragment fragment;
    ScanCleanRunnable(EditFragment fragment) { this.fragment = fragment; }
    @Override
    public void run() {
        FlowLogHelper.setOriginMaterialSize(SelectListHelper.selectCount);
    }
}
