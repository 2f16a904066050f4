/*
 * Wraps a native effect template as a kind of clip, adding only its own construction and release.
 * All clip behaviour comes from the superclass, which uses the upcast address.
 */
package com.qihoo.qmeengine.core;

public class effect_template extends clip {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected effect_template(long cPtr, boolean cMemoryOwn) {
    super(qmeengineJNI.effect_template_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(effect_template obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  synchronized public void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_effect_template(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Release runs down the chain from effect_template to clip, then component, then element.
    super.delete();
  }

  protected void finalize() {
    delete();
  }

  public effect_template() {
    this(qmeengineJNI.new_effect_template(), true);
  }

}
