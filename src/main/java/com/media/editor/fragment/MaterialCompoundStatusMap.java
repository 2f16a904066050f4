/*
 * A static initializer fills the table once, when the class first loads: CANCEL maps to 1, DELETE
 * to 2, PREVIEW_CONFIRM_MODIFY to 3, PREVIEW_CONFIRM to 4, PREVIEW to 5 and CONFIRM to 6, and any
 * other constant's slot stays 0.
 */
package com.media.editor.fragment;

import com.media.editor.material.bean.MaterialCompoundStatus;

/**
 * Ordinal lookup table for switches over MaterialCompoundStatus.
 */
class MaterialCompoundStatusMap {
    /**
     * Sized from values().length, so every ordinal of the enum indexes in range.
     */
    static final int[] $SwitchMap$com$media$editor$material$bean$MaterialCompoundStatus = new int[MaterialCompoundStatus.values().length];

    static {
        // Each entry has its own try block, so a constant missing at run time throws
        // NoSuchFieldError for that entry alone. The error is swallowed, that slot stays 0, and
        // the remaining entries still fill.
        try {
            $SwitchMap$com$media$editor$material$bean$MaterialCompoundStatus[MaterialCompoundStatus.CANCEL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$media$editor$material$bean$MaterialCompoundStatus[MaterialCompoundStatus.DELETE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$media$editor$material$bean$MaterialCompoundStatus[MaterialCompoundStatus.PREVIEW_CONFIRM_MODIFY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$media$editor$material$bean$MaterialCompoundStatus[MaterialCompoundStatus.PREVIEW_CONFIRM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$media$editor$material$bean$MaterialCompoundStatus[MaterialCompoundStatus.PREVIEW.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$media$editor$material$bean$MaterialCompoundStatus[MaterialCompoundStatus.CONFIRM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
