/*
 * Appends a recently-used range to the static rangeList, built with lastIndex and typeCounter - 1,
 * then sets lastIndex to typeCounter. For example, lastIndex 0 and typeCounter 5 give the range
 * (recently_use, 0, 4) and leave lastIndex at 5.
 */
package com.media.editor.material;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

final class RecentlyUsedAdder implements Runnable
{
    @Override
    public void run() {
        CutToFragment.CutToRange range = new CutToFragment.CutToRange(AssetUtils.getString(R.string.recently_use), CutToFragment.lastIndex, CutToFragment.typeCounter - 1);
        CutToFragment.rangeList.add(range);
        CutToFragment.lastIndex = CutToFragment.typeCounter;
    }
}
