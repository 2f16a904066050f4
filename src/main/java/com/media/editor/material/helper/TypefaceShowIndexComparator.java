/*
 * Sorts typefaces ascending by the integer value of each bean's show index.
 */
package com.media.editor.material.helper;

import com.media.editor.material.bean.TypefaceBean;

import java.util.Comparator;

class TypefaceShowIndexComparator implements Comparator<TypefaceBean> {

    final TypefaceHelper helper;

    TypefaceShowIndexComparator(TypefaceHelper helper) {
        this.helper = helper;
    }

    @Override
    public int compare(TypefaceBean lhs, TypefaceBean rhs) {
        try {
            // If reading either value throws, the exception is printed and the two beans count as
            // equal.
            int lhsIndex = Integer.valueOf(lhs.getShowindex()).intValue();
            int rhsIndex = Integer.valueOf(rhs.getShowindex()).intValue();
            // The difference must fit in an int, so both indexes need to stay well inside the int
            // range.
            return lhsIndex - rhsIndex;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {

        }
    }
}
