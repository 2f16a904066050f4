package com.qihoo.render.common.mediatools;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 可复用 Bitmap 的缓存池
 */
public class BitmapPool {

  /**
   * Soft references let the collector reclaim pooled bitmaps under memory pressure. Cleared
   * entries are removed lazily in findReusable.
   */
  Set<SoftReference<Bitmap>> pool;

  private void setReusableBitmap(BitmapFactory.Options options) {
      // A bitmap can only be decoded into through inBitmap if it is mutable.
      options.inMutable = true;
      Bitmap inBitmap = findReusable(options);
      if (inBitmap != null) {
        options.inBitmap = inBitmap;
    }
  }

  public BitmapPool() {
    pool = Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
  }

  public Bitmap decodeBitmap(String fileName) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // 先只读取图片尺寸
    options.inJustDecodeBounds = true;
    options.inSampleSize = 1;
    // This bounds-only pass fills outWidth and outHeight, which canReuse reads. When no candidate
    // fits, the second pass allocates a new bitmap.
    BitmapFactory.decodeFile(fileName, options);
    // 尽量复用池中的 Bitmap 内存
    setReusableBitmap(options);
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeFile(fileName, options);
  }

  @SuppressLint("NewApi")
  protected Bitmap findReusable(BitmapFactory.Options options) {
    // This quick check runs without the lock; the loop below checks again.
    if (null == pool || pool.isEmpty()) {
      return null;
    }
      // Iterating a synchronizedSet requires holding its lock by hand.
      synchronized (pool) {
        Iterator<SoftReference<Bitmap>> itr = pool.iterator();
        while (itr.hasNext()) {
          Bitmap b = itr.next().get();
          // 已被回收或不可修改的 Bitmap 不能复用
          if (b == null || !b.isMutable()) {
            itr.remove();
            continue;
          }
          if (canReuse(b, options)) {
            // Removing the entry ensures the same bitmap is never handed to two decodes.
            itr.remove();
            return b;
          }
        }
      }

    return null;
  }

  public void addBitmap(Bitmap b) {
    synchronized (pool) {
      pool.add(new SoftReference<Bitmap>(b));
    }
  }

  @SuppressLint("NewApi")
  static boolean canReuse(Bitmap candidate, BitmapFactory.Options targetOptions) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // From Android 4.4 (KitKat) onward we can re-use if the byte size of
      // the new bitmap is smaller than the reusable bitmap candidate
      // allocation byte count.
      int width = targetOptions.outWidth / targetOptions.inSampleSize;
      int height = targetOptions.outHeight / targetOptions.inSampleSize;
      // For example, 100x50 ARGB_8888 needs 100*50*4 = 20000 bytes, so the candidate must have at
      // least 20000 bytes allocated.
      int byteCount = width * height * bytesPerPixel(candidate.getConfig());
      return byteCount <= candidate.getAllocationByteCount();
    }
    // On earlier versions, the dimensions must match exactly and the inSampleSize must be 1
    return candidate.getWidth() == targetOptions.outWidth && candidate.getHeight() == targetOptions.outHeight
        && targetOptions.inSampleSize == 1;
  }

  /**
   * A helper function to return the byte usage per pixel of a bitmap based on its configuration.
   */
  static int bytesPerPixel(Bitmap.Config config) {
    if (config == Bitmap.Config.ARGB_8888) {
      return 4;
    } else if (config == Bitmap.Config.RGB_565) {
      return 2;
    } else if (config == Bitmap.Config.ARGB_4444) {
      return 2;
    } else if (config == Bitmap.Config.ALPHA_8) {
      return 1;
    }
    // Any other config counts as 1 byte per pixel.
    return 1;
  }
}
