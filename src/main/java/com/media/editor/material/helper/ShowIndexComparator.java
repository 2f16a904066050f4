/*
 * Orders sticker animation categories by their showindex, parsed as an int, in ascending order.
 */
package com.media.editor.material.helper;

import com.media.editor.material.bean.StickerAnimationClassifyBean;

import java.util.Comparator;

class ShowIndexComparator implements Comparator<StickerAnimationClassifyBean> {

  final StickerHelper helper;

  ShowIndexComparator(StickerHelper helper) {
    this.helper = helper;
  }

  @Override
  public int compare(StickerAnimationClassifyBean o1, StickerAnimationClassifyBean o2) {
    // Any pair where a showindex fails to parse, such as null or 'abc', compares as equal (0)
    // after the stack trace is printed.
    int i = 0;
    try {
      try {
        int a = Integer.valueOf(o1.getShowindex()).intValue();
        int b = Integer.valueOf(o2.getShowindex()).intValue();
        i = Integer.compare(a, b);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } catch (Throwable ignored) {
    }
    return i;
  }
}
