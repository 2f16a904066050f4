/*
 * Extends component with a native root object. The constructor passes an upcast address to
 * component as owning, while this class tracks its own address and ownership separately. delete
 * frees the root part first and then lets component release its part.
 */
package com.qihoo.qmeengine.core;

public class root extends component {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected root(long cPtr, boolean cMemoryOwn) {
    super(qmeengineJNI.root_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static root dyn_cast(element Q) {
    long cPtr = qmeengineJNI.root_dyn_cast(element.getCPtr(Q), Q);
    // A zero native result gives null instead of a wrapper. Any other result gives an owning root.
    return (cPtr == 0) ? null : new root(cPtr, true);
  }

  protected static long getCPtr(root obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public boolean alive() {
    return qmeengineJNI.root_alive(swigCPtr, this);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_root(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void die() {
    qmeengineJNI.root_die(swigCPtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public void live() {
    qmeengineJNI.root_live(swigCPtr, this);
  }

  public void lock() {
    qmeengineJNI.root_lock(swigCPtr, this);
  }

  public void unlock() {
    qmeengineJNI.root_unlock(swigCPtr, this);
  }

  public root() {
    this(qmeengineJNI.new_root(), true);
  }

}
