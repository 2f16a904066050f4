/*
 * Syncs the panel's selection with the editor's LUT state. If both LUTs are present, the panel
 * came from the editor, and neither localLut.isExist() nor globalLut.isExistGlobal() holds, it
 * selects the clip LUT in per-clip mode. Otherwise it picks global or per-clip from the manager's
 * current LUT and selects with that LUT's own mode.
 */
package com.media.editor.material.lut;

import com.qihoo.vue.configs.QhLut;

class LutRefreshRunnable implements Runnable {

    final LutDialogFragment fragment;

    LutRefreshRunnable(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        QhLut localLut = fragment.getLut(false);
        QhLut globalLut = fragment.getLut(true);
        if (localLut == null || globalLut == null || !fragment.fromEditor ||
                localLut.isExist() || globalLut.isExistGlobal()) {
            boolean global = !LutManager.getInstance().getCurrentLut().is_CurVideo;
            QhLut lut = fragment.getLut(global);
            if (lut != null) {
                boolean mode = !lut.is_CurVideo;
                fragment.updateSelection(mode, lut);
            }
        } else {
            fragment.updateSelection(false, localLut);
        }
    }
}
