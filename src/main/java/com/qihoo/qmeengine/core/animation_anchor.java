/*
 * Java handle on a native animation keyframe that holds a frame number, an interpolation name and
 * a value string. Each accessor reads through the native pointer on every call. An instance made
 * with the public constructor owns the native keyframe and frees it in delete.
 */
package com.qihoo.qmeengine.core;

public class animation_anchor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected animation_anchor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(animation_anchor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag before freeing and zeroes the pointer afterwards. A second call, or
   * finalize after an explicit delete, then does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_animation_anchor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public animation_anchor(int frame, String interpolation, String value) {
    this(qmeengineJNI.new_animation_anchor(frame, interpolation, value), true);
  }

  public int frame() {
    return qmeengineJNI.animation_anchor_frame(swigCPtr, this);
  }

  public String interpolation() {
    return qmeengineJNI.animation_anchor_interpolation(swigCPtr, this);
  }

  public String value() {
    return qmeengineJNI.animation_anchor_value(swigCPtr, this);
  }

}
