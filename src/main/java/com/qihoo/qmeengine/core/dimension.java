/*
 * Wraps a native pair of ints, cx and cy, that live only in the native struct. Every get and set
 * crosses into native code, and the two-argument constructor sets both values at creation. Delete
 * or finalization frees the struct once when this wrapper owns it.
 */
package com.qihoo.qmeengine.core;

public class dimension {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected dimension(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(dimension obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  synchronized public void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_dimension(swigCPtr);
      }
      // Zeroing the address makes later delete calls no-ops.
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public void setCx(int value) {
    qmeengineJNI.dimension_cx_set(swigCPtr, this, value);
  }

  public int getCx() {
    return qmeengineJNI.dimension_cx_get(swigCPtr, this);
  }

  public void setCy(int value) {
    qmeengineJNI.dimension_cy_set(swigCPtr, this, value);
  }

  public int getCy() {
    return qmeengineJNI.dimension_cy_get(swigCPtr, this);
  }

  public dimension() {
    this(qmeengineJNI.new_dimension__SWIG_0(), true);
  }

  public dimension(int cx0, int cy0) {
    this(qmeengineJNI.new_dimension__SWIG_1(cx0, cy0), true);
  }

}
