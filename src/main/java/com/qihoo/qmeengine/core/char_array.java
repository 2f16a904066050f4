/*
 * Wraps a native growable array of char. Each Java call forwards the stored native address and
 * this object to a matching qmeengineJNI method, so the elements live only on the native side. The
 * public constructors create storage this wrapper owns, and delete or finalization releases it
 * once.
 */
package com.qihoo.qmeengine.core;

public class char_array {
  /**
   * Native address of the array; it becomes zero once delete has run.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected char_array(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(char_array obj) {
    // A null wrapper maps to address 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(char value) {
    qmeengineJNI.char_array_add(swigCPtr, this, value);
  }

  public long capacity() {
    return qmeengineJNI.char_array_capacity(swigCPtr, this);
  }

  synchronized public void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native free, so a second delete, or finalize after an
        // explicit delete, cannot free the storage twice.
        swigCMemOwn = false;
        qmeengineJNI.delete_char_array(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public char get(int index) {
    return qmeengineJNI.char_array_get(swigCPtr, this, index);
  }

  public char_array() {
    this(qmeengineJNI.new_char_array__SWIG_0(), true);
  }

  public char_array(long capacity) {
    this(qmeengineJNI.new_char_array__SWIG_1(capacity), true);
  }

  public boolean isEmpty() {
    return qmeengineJNI.char_array_isEmpty(swigCPtr, this);
  }

  public void reserve(long capacity) {
    qmeengineJNI.char_array_reserve(swigCPtr, this, capacity);
  }

  public void set(int index, char value) {
    qmeengineJNI.char_array_set(swigCPtr, this, index, value);
  }

  public long size() {
    return qmeengineJNI.char_array_size(swigCPtr, this);
  }

  public void clear() {
    qmeengineJNI.char_array_clear(swigCPtr, this);
  }

}
