/*
 * Wraps a native layer on top of component, keeping its own pointer and ownership flag alongside
 * the base class's. delete releases the layer side first, then lets component release its side.
 */
package com.qihoo.qmeengine.core;

public class layer extends component {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected layer(long cPtr, boolean cMemoryOwn) {
    // The base class gets the upcast pointer and always owns it, whatever cMemoryOwn is; only the
    // layer-side flag follows the caller.
    super(qmeengineJNI.layer_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(layer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_layer(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when the layer pointer was already 0, so the base side is released as well.
    super.delete();
  }

  public layer() {
    this(qmeengineJNI.new_layer(), true);
  }

  public static layer dyn_cast(element arg0) {
    // A 0 result from the native cast becomes null; otherwise the returned layer wrapper owns the
    // pointer.
    long cPtr = qmeengineJNI.layer_dyn_cast(element.getCPtr(arg0), arg0);
    return (cPtr == 0) ? null : new layer(cPtr, true);
  }

}
