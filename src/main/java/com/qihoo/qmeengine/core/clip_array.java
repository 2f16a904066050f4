/*
 * Wraps a native growable array of clips. add and set pass each clip's native address alongside
 * the Java object, and get wraps the stored address in a new clip. The storage lives on the native
 * side and is released by delete or finalization when this wrapper owns it.
 */
package com.qihoo.qmeengine.core;

public class clip_array {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected clip_array(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(clip_array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(clip item) {
    // A null item is sent as address 0.
    qmeengineJNI.clip_array_add(swigCPtr, this, clip.getCPtr(item), item);
  }

  public long capacity() {
    return qmeengineJNI.clip_array_capacity(swigCPtr, this);
  }

  synchronized public void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_clip_array(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public clip get(int index) {
    long cPtr = qmeengineJNI.clip_array_get(swigCPtr, this, index);
    // Each call builds a new wrapper, so two gets of the same index give distinct Java objects. A
    // zero address comes back as null.
    return (cPtr == 0) ? null : new clip(cPtr, true);
  }

  public clip_array() {
    this(qmeengineJNI.new_clip_array__SWIG_0(), true);
  }

  public clip_array(long capacity) {
    this(qmeengineJNI.new_clip_array__SWIG_1(capacity), true);
  }

  public boolean isEmpty() {
    return qmeengineJNI.clip_array_isEmpty(swigCPtr, this);
  }

  public void reserve(long capacity) {
    qmeengineJNI.clip_array_reserve(swigCPtr, this, capacity);
  }

  public void set(int index, clip item) {
    qmeengineJNI.clip_array_set(swigCPtr, this, index, clip.getCPtr(item), item);
  }

  public long size() {
    return qmeengineJNI.clip_array_size(swigCPtr, this);
  }

  public void clear() {
    qmeengineJNI.clip_array_clear(swigCPtr, this);
  }

}
