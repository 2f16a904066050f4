/*
 * Wraps a native growable array of doubles. Values are read and written one at a time through
 * qmeengineJNI, keyed by the stored native address. The public constructors own the native
 * storage, and one of them takes an initial capacity.
 */
package com.qihoo.qmeengine.core;

public class double_array {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected double_array(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(double_array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(double value) {
    qmeengineJNI.double_array_add(swigCPtr, this, value);
  }

  public long capacity() {
    return qmeengineJNI.double_array_capacity(swigCPtr, this);
  }

  synchronized public void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_double_array(swigCPtr);
      }
      // The address is cleared even when not owned, so the wrapper also stops using a borrowed
      // address.
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    // Finalization goes through delete, so an array dropped without a delete call still has its
    // owned storage released.
    delete();
  }

  public double get(int index) {
    // index is an int while size reports a long.
    return qmeengineJNI.double_array_get(swigCPtr, this, index);
  }

  public double_array() {
    this(qmeengineJNI.new_double_array__SWIG_0(), true);
  }

  public double_array(long capacity) {
    this(qmeengineJNI.new_double_array__SWIG_1(capacity), true);
  }

  public boolean isEmpty() {
    return qmeengineJNI.double_array_isEmpty(swigCPtr, this);
  }

  public void reserve(long capacity) {
    qmeengineJNI.double_array_reserve(swigCPtr, this, capacity);
  }

  public void set(int index, double value) {
    qmeengineJNI.double_array_set(swigCPtr, this, index, value);
  }

  public long size() {
    return qmeengineJNI.double_array_size(swigCPtr, this);
  }

  public void clear() {
    qmeengineJNI.double_array_clear(swigCPtr, this);
  }

}
