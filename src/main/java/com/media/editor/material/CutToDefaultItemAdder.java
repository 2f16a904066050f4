/*
 * Runnable that closes one labelled range in CutToFragment's static range list, covering the items
 * counted since the previous range ended.
 */
package com.media.editor.material;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

final class CutToDefaultItemAdder implements Runnable {

    CutToDefaultItemAdder() {

    }

    @Override
    public void run() {
        // 精选
        CutToFragment.CutToRange range = new CutToFragment.CutToRange(
                AssetUtils.getString(R.string.transition_jingxuan),
                CutToFragment.lastIndex, CutToFragment.typeCounter - 1);
        CutToFragment.rangeList.add(range);
        // The next range starts right after this one; e.g. lastIndex 0 and typeCounter 5 give
        // range 0–4, then lastIndex becomes 5.
        CutToFragment.lastIndex = CutToFragment.typeCounter;
    }
}
