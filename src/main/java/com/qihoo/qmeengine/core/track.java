/*
 * Java handle on a native track element, a subtype of component, using the same split ownership as
 * filter. dyn_cast returns null for an element that is not a track. type reports the native
 * track's kind.
 */
package com.qihoo.qmeengine.core;

public class track extends component {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected track(long cPtr, boolean cMemoryOwn) {
    super(qmeengineJNI.track_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(track obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the track-level reference only when owned, then always lets component release its own
   * reference.
   */
  synchronized public void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_track(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void finalize() {
    delete();
  }

  public static track dyn_cast(element e) {
    long cPtr = qmeengineJNI.track_dyn_cast(element.getCPtr(e), e);
    return (cPtr == 0) ? null : new track(cPtr, true);
  }

  public track() {
    this(qmeengineJNI.new_track(), true);
  }

  /**
   * Returns the type as a raw int code read on each call.
   */
  public int type() {
    return qmeengineJNI.track_type(swigCPtr, this);
  }

}
