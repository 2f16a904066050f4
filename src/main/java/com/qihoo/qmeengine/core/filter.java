/*
 * Java handle on a native filter element, layered over component. The constructor hands the base
 * class an upcast pointer and its own reference. This class keeps the filter pointer with a
 * separate ownership flag.
 */
package com.qihoo.qmeengine.core;

public class filter extends component {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected filter(long cPtr, boolean cMemoryOwn) {
    super(qmeengineJNI.filter_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(filter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the filter-level reference first, then lets component release its own reference.
   */
  synchronized public void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_filter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void finalize() {
    delete();
  }

  public static filter dyn_cast(element e) {
    // The native cast gives 0 when the element is not a filter, and the method then returns null.
    long cPtr = qmeengineJNI.filter_dyn_cast(element.getCPtr(e), e);
    return (cPtr == 0) ? null : new filter(cPtr, true);
  }

  public filter() {
    this(qmeengineJNI.new_filter(), true);
  }

}
