/*
 * Java handle on a native multitrack element, a subtype of component. Construction and release use
 * the same split ownership as filter. dyn_cast returns null when an element is not a multitrack.
 */
package com.qihoo.qmeengine.core;

public class multitrack extends component {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected multitrack(long cPtr, boolean cMemoryOwn) {
    super(qmeengineJNI.multitrack_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(multitrack obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Drops the multitrack-level reference before component releases its own, so each level frees at
   * most once.
   */
  synchronized public void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_multitrack(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void finalize() {
    delete();
  }

  public static multitrack dyn_cast(element e) {
    long cPtr = qmeengineJNI.multitrack_dyn_cast(element.getCPtr(e), e);
    return (cPtr == 0) ? null : new multitrack(cPtr, true);
  }

  public multitrack() {
    this(qmeengineJNI.new_multitrack(), true);
  }

}
