/*
 * Owning Java handle on a native layout that has no operations beyond creation and release. delete
 * frees it at most once, and finalize calls delete as a fallback.
 */
package com.qihoo.qmeengine.core;

public class layout {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected layout(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(layout obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_layout(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public layout() {
    this(qmeengineJNI.new_layout(), true);
  }

}
