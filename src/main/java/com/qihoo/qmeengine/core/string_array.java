/*
 * Holds a growable list of strings in native memory, with add, get and set by index, plus capacity
 * and reserve for storage size. Indexes are ints while size and capacity are longs. An index is
 * not range-checked here before it goes to native code.
 */
package com.qihoo.qmeengine.core;

public class string_array {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected string_array(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(string_array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(String value) {
    qmeengineJNI.string_array_add(swigCPtr, this, value);
  }

  public long capacity() {
    return qmeengineJNI.string_array_capacity(swigCPtr, this);
  }

  public void clear() {
    qmeengineJNI.string_array_clear(swigCPtr, this);
  }

  /**
   * Frees native memory once, and only when this wrapper owns it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_string_array(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public String get(int index) {
    return qmeengineJNI.string_array_get(swigCPtr, this, index);
  }

  public boolean isEmpty() {
    return qmeengineJNI.string_array_isEmpty(swigCPtr, this);
  }

  public void reserve(long n) {
    qmeengineJNI.string_array_reserve(swigCPtr, this, n);
  }

  public void set(int index, String value) {
    qmeengineJNI.string_array_set(swigCPtr, this, index, value);
  }

  public long size() {
    return qmeengineJNI.string_array_size(swigCPtr, this);
  }

  public string_array() {
    this(qmeengineJNI.new_string_array__SWIG_0(), true);
  }

  /**
   * Owning, like the no-argument form. The capacity is forwarded as given.
   */
  public string_array(long capacity) {
    this(qmeengineJNI.new_string_array__SWIG_1(capacity), true);
  }

}
