/*
 * Sorts a list of Size2 in place in the order SizeComparator defines.
 */
package com.qihoo.recorder.camera;

import java.util.Collections;
import java.util.List;

public class ListSorter {

	public static void sort(List<Size2> supportPreviewSize) {
		Collections.sort(supportPreviewSize, new SizeComparator());
	}
}
