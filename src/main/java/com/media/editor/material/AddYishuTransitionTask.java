/*
 * Closes the current transition group as a range named by transition_yishu and starts the next
 * group at typeCounter.
 */
package com.media.editor.material;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

final class AddYishuTransitionTask implements Runnable {
    @Override
    public void run() {
        // The end is typeCounter minus one, so the range is inclusive; with lastIndex 3 and
        // typeCounter 7 it covers 3..6.
        CutToFragment.CutToRange range = new CutToFragment.CutToRange(AssetUtils.getString(R.string.transition_yishu), CutToFragment.lastIndex, CutToFragment.typeCounter - 1);
        CutToFragment.rangeList.add(range);
        CutToFragment.lastIndex = CutToFragment.typeCounter;
    }
}
