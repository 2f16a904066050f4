/*
 * Wraps a native int array. add, get, set, reserve and clear forward to qmeengineJNI with the
 * stored pointer, while size and capacity come back as long. delete releases the native array only
 * when it is owned, and the finalizer calls delete.
 */
package com.qihoo.qmeengine.core;

public class int_array {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected int_array(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(int_array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The flag is cleared before the native call and the pointer is zeroed after it, so a repeated
   * call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_int_array(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int_array() {
    this(qmeengineJNI.new_int_array__SWIG_0(), true);
  }

  /**
   * The long argument goes to a different native constructor than the no-argument form; either
   * result is owned.
   */
  public int_array(long arg0) {
    this(qmeengineJNI.new_int_array__SWIG_1(arg0), true);
  }

  public void add(int arg0) {
    qmeengineJNI.int_array_add(swigCPtr, this, arg0);
  }

  public int get(int arg0) {
    return qmeengineJNI.int_array_get(swigCPtr, this, arg0);
  }

  public void set(int arg0, int arg1) {
    qmeengineJNI.int_array_set(swigCPtr, this, arg0, arg1);
  }

  public void reserve(long arg0) {
    qmeengineJNI.int_array_reserve(swigCPtr, this, arg0);
  }

  public void clear() {
    qmeengineJNI.int_array_clear(swigCPtr, this);
  }

  public long size() {
    return qmeengineJNI.int_array_size(swigCPtr, this);
  }

  public long capacity() {
    return qmeengineJNI.int_array_capacity(swigCPtr, this);
  }

  public boolean isEmpty() {
    return qmeengineJNI.int_array_isEmpty(swigCPtr, this);
  }

}
