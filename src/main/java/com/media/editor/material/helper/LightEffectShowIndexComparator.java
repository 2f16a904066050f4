/*
 * Orders light effect beans by show index converted to int, ascending. If converting either index
 * throws, for example on a non-numeric value, the exception is printed and the pair compares as
 * equal.
 */
package com.media.editor.material.helper;

import com.media.editor.material.bean.LightEffectBean;

import java.util.Comparator;

class LightEffectShowIndexComparator implements Comparator<LightEffectBean> {
	final LightEffectDownloadHelper owner;

	LightEffectShowIndexComparator(LightEffectDownloadHelper owner) {
		this.owner = owner;
	}

	@Override
	public int compare(LightEffectBean t1, LightEffectBean t2) {
		try {
			int index1 = Integer.valueOf(t1.getShowindex()).intValue();
			int index2 = Integer.valueOf(t2.getShowindex()).intValue();
			return Integer.compare(index1, index2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}
}
