/*
 * Appends one named transition range to CutToFragment's shared rangeList, spanning lastIndex
 * through typeCounter minus one, then moves lastIndex past it.
 */
package com.media.editor.material;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

final class AddCachuTransitionTask implements Runnable {
    @Override
    public void run() {
        CutToFragment.CutToRange range = new CutToFragment.CutToRange(AssetUtils.getString(R.string.transition_cachu), CutToFragment.lastIndex, CutToFragment.typeCounter - 1);
        CutToFragment.rangeList.add(range);
        // Must follow the add: with lastIndex 0 and typeCounter 5 the range is 0..4, and the next
        // range then starts at 5.
        CutToFragment.lastIndex = CutToFragment.typeCounter;
    }
}
