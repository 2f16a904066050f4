/*
 * Appends a transition range named by transition_mohu from lastIndex to typeCounter minus one,
 * then advances lastIndex.
 */
package com.media.editor.material;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

final class AddMohuTransitionTask implements Runnable {
    @Override
    public void run() {
        CutToFragment.CutToRange range = new CutToFragment.CutToRange(AssetUtils.getString(R.string.transition_mohu), CutToFragment.lastIndex, CutToFragment.typeCounter - 1);
        CutToFragment.rangeList.add(range);
        // The next task reading lastIndex starts its range here; for example, typeCounter 8 makes
        // the next start 8.
        CutToFragment.lastIndex = CutToFragment.typeCounter;
    }
}
