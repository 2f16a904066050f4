/*
 * Builds filter preview images from the owner's source bitmap. The source is scaled and saved
 * unfiltered as the first item of the first group. Each LUT in the later groups is then applied,
 * and the result is saved as a PNG under the owner's tag prefix, with its path recorded on the
 * item. The owner's callback hears of each saved item by group and item index, and once when all
 * groups are done.
 */
package com.media.editor.material.helper;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.media.editor.material.lut.LutItem;
import com.media.editor.util.BitmapUtil;
import com.media.editor.util.FileUtil;

/**
 * 滤镜缩略图处理Runnable
 */
class LutThumbnailRunnable implements Runnable {
  final LutBitmapProcessor owner;

  LutThumbnailRunnable(LutBitmapProcessor owner) {
    this.owner = owner;
  }

  @Override public void run() {
    Bitmap mInBitmap = owner.scaleBitmap(owner.sourceBitmap);
    if (mInBitmap == null) {
      return;
    }
    // With a null or empty lutList nothing is saved, no callback fires and the scaled bitmap is
    // not recycled.
    if (owner.lutList != null && owner.lutList.size() > 0) {
      if (owner.lutList.get(0).list != null && owner.lutList.get(0).list.size() > 0) {
        String noFilterPath =
            owner.tag + "none" + ".png";
        BitmapUtil.saveBitmap(mInBitmap, noFilterPath);
        owner.lutList.get(0).list.get(0).filterPath = noFilterPath;
      }

      // scaledBitmap is created once, as a copy of the scaled input, and is then reused by every
      // applyLut call.
      if (owner.scaledBitmap == null) {
        owner.scaledBitmap = Bitmap.createBitmap(mInBitmap);
      }

      for (int i = 1; i < owner.lutList.size(); i++) {
        if (owner.lutList.get(i).list != null && owner.lutList.get(i).list.size() > 0) {
          for (int j = 0; j < owner.lutList.get(i).list.size(); j++) {
            final LutItem item = owner.lutList.get(i).list.get(j);
            if (item == null || TextUtils.isEmpty(item.filename)) {
              continue;
            }
            Bitmap bitmap = owner.applyLut(mInBitmap, item.filename, owner.scaledBitmap);

            // When busy is set, the same LUT is applied a second time to the already filtered
            // bitmap.
            if (owner.busy) {
              bitmap =
                  owner.applyLut(bitmap, item.filename, owner.scaledBitmap);
            }

            if (bitmap != null) {
              // Keeps the last two path segments: 'a/b/c/lut.png' gives 'c/lut.png', which
              // toFileName converts before '.png' is appended.
              int index1 = item.filename.lastIndexOf("/");
              int index2 = item.filename.lastIndexOf("/", index1 - 1);
              String name = FileUtil.toFileName(item.filename.substring(index2 + 1));
              String filterPath = owner.tag + name + ".png";
              BitmapUtil.saveBitmap(bitmap, filterPath);
              item.filterPath = filterPath;
              if (owner.callback != null) {
                owner.callback.onItemProcessed(i, j);
              }
            }
          }
        }
      }
      if (owner.callback != null) {
        owner.callback.onFinished();
      }
      // Recycled only when scaleBitmap returned an object not equal to the source.
      if (!mInBitmap.equals(owner.sourceBitmap)) {
        mInBitmap.recycle();
      }
    }
  }
}
