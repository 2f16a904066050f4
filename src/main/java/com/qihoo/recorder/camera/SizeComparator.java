package com.qihoo.recorder.camera;

import java.util.Comparator;

/**
 * Sorts by descending height and puts nulls last, so 1920x1080 comes before 1280x720. For equal
 * heights the wider size comes first; equal sizes compare as 0.
 */
final class SizeComparator implements Comparator<Size2> {
    @Override
    public int compare(Size2 lhs, Size2 rhs) {
        if ((lhs == null) && (rhs == null)) {
            return 0;
        } else if ((lhs != null) && (rhs == null)) {
            return -1;
        } else if ((lhs == null) && (rhs != null)) {
            return 1;
        } else {

            if (lhs.getHeight() < rhs.getHeight()) {
                return 1;
            } else if (lhs.getHeight() == rhs.getHeight()) {
                if (lhs.getWidth() < rhs.getWidth()) {
                    return 1;
                } else if (lhs.getWidth() > rhs.getWidth()) {
                    return -1;
                } else {
                    return 0;
                }
            } else {
                return -1;
            }


        }
    }
}
