/*
 * Does the same work as AddMohuTransitionTask, with the same transition_mohu string, on
 * CutToFragment's shared lastIndex, typeCounter and rangeList.
 */
package com.media.editor.material;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

final class AddMohuTransitionTaskAlt implements Runnable {
    @Override
    public void run() {
        CutToFragment.CutToRange range = new CutToFragment.CutToRange(AssetUtils.getString(R.string.transition_mohu), CutToFragment.lastIndex, CutToFragment.typeCounter - 1);
        CutToFragment.rangeList.add(range);
        // Leaves lastIndex equal to typeCounter, so two runs with no typeCounter change in between
        // would add an empty-width range.
        CutToFragment.lastIndex = CutToFragment.typeCounter;
    }
}
