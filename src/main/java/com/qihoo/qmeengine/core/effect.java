/*
 * Groups the fill-filter factories. The static create_fill_filter overloads take an engine plus
 * screen size, a position, an optional size and an optional fill mode, and return a native filter
 * wrapped with ownership, or null. The effect instance itself only carries the usual address and
 * ownership pair.
 */
package com.qihoo.qmeengine.core;

public class effect {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected effect(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(effect obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  synchronized public void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_effect(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public effect() {
    this(qmeengineJNI.new_effect(), true);
  }

  /**
   * These are plain int codes from 0 to 5, passed straight through as the fill_mode argument;
   * nothing here checks that a value is in this range.
   */
  public static final class fill_mode {
    public final static int kStretch = 0x00000000;
    public final static int kPreserveAspectFit = 0x00000001;
    public final static int kPreserveAspectCrop = 0x00000002;
    public final static int kTile = 0x00000003;
    public final static int kTileVertically = 0x00000004;
    public final static int kTileHorizontally = 0x00000005;
  }

  public static filter create_fill_filter(engine e, int screen_w, int screen_h, int x, int y, int w, int h, int fill_mode) {
    long cPtr = qmeengineJNI.effect_create_fill_filter__SWIG_0(engine.getCPtr(e), e, screen_w, screen_h, x, y, w, h, fill_mode);
    return (cPtr == 0) ? null : new filter(cPtr, true);
  }

  public static filter create_fill_filter(engine e, int screen_w, int screen_h, int x, int y, int w, int h) {
    long cPtr = qmeengineJNI.effect_create_fill_filter__SWIG_1(engine.getCPtr(e), e, screen_w, screen_h, x, y, w, h);
    // A zero result from the native side becomes null rather than a wrapper around address 0.
    return (cPtr == 0) ? null : new filter(cPtr, true);
  }

  public static filter create_fill_filter(engine e, int screen_w, int screen_h, int x, int y, int fill_mode) {
    // This overload omits w and h. For example, (e, 1920, 1080, 0, 0, fill_mode.kTile) reaches the
    // native call with fill_mode 3.
    long cPtr = qmeengineJNI.effect_create_fill_filter__SWIG_2(engine.getCPtr(e), e, screen_w, screen_h, x, y, fill_mode);
    return (cPtr == 0) ? null : new filter(cPtr, true);
  }

}
