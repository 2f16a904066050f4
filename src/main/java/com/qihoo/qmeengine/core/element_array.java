/*
 * Wraps a native array of elements by holding its address and an ownership flag and forwarding
 * each call to qmeengineJNI. Items passed to add and set are converted with element.getCPtr, so a
 * null item becomes address 0. get wraps the returned address in a new owning element, or returns
 * null for 0. delete() frees the array only when it is owned, and finalize() calls it.
 */
package com.qihoo.qmeengine.core;

public class element_array {
  /**
   * Protected, unlike swigCPtr, so subclasses in this package or elsewhere can read or change
   * ownership.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected element_array(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(element_array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(element item) {
    qmeengineJNI.element_array_add(swigCPtr, this, element.getCPtr(item), item);
  }

  public long capacity() {
    return qmeengineJNI.element_array_capacity(swigCPtr, this);
  }

  public void clear() {
    qmeengineJNI.element_array_clear(swigCPtr, this);
  }

  public element_array() {
    this(qmeengineJNI.new_element_array__SWIG_0(), true);
  }

  public element_array(long size) {
    this(qmeengineJNI.new_element_array__SWIG_1(size), true);
  }

  /**
   * Same one-time release as element.delete: the flag is cleared before the native free, and the
   * address is zeroed afterwards.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_element_array(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  /**
   * Each call returns a new owning wrapper, even for the same index.
   */
  public element get(int index) {
    long cPtr = qmeengineJNI.element_array_get(swigCPtr, this, index);
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public boolean isEmpty() {
    return qmeengineJNI.element_array_isEmpty(swigCPtr, this);
  }

  public void reserve(long capacity) {
    qmeengineJNI.element_array_reserve(swigCPtr, this, capacity);
  }

  public void set(int index, element item) {
    qmeengineJNI.element_array_set(swigCPtr, this, index, element.getCPtr(item), item);
  }

  public long size() {
    return qmeengineJNI.element_array_size(swigCPtr, this);
  }

}
