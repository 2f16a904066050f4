/*
 * Wraps a native component, an element that holds child elements. Callers can add, insert, move,
 * split and remove children by index or by element. Each call passes this component's address
 * together with the child's element address. The constructor hands an upcast address to element,
 * and delete releases this level before element's.
 */
package com.qihoo.qmeengine.core;

public class component extends element {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected component(long cPtr, boolean cMemoryOwn) {
    // element always gets ownership true for the upcast address; cMemoryOwn only decides whether
    // delete_component runs.
    super(qmeengineJNI.component_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(component obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  synchronized public void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_component(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void finalize() {
    delete();
  }

  public static component dyn_cast(element e) {
    long cPtr = qmeengineJNI.component_dyn_cast(element.getCPtr(e), e);
    // Zero from the native cast gives null; a nonzero address is wrapped with ownership set.
    return (cPtr == 0) ? null : new component(cPtr, true);
  }

  public int add(element child) {
    return qmeengineJNI.component_add(swigCPtr, this, element.getCPtr(child), child);
  }

  public int insert(int index, element child) {
    return qmeengineJNI.component_insert(swigCPtr, this, index, element.getCPtr(child), child);
  }

  public void remove(int index) {
    qmeengineJNI.component_remove__SWIG_0(swigCPtr, this, index);
  }

  public int change_index(int from, int dest) {
    return qmeengineJNI.component_change_index__SWIG_0(swigCPtr, this, from, dest);
  }

  public int split(element e, int start_pos) {
    return qmeengineJNI.component_split(swigCPtr, this, element.getCPtr(e), e, start_pos);
  }

  /**
   * This overload names the child by element instead of by position; both overloads return the
   * native int result unchanged.
   */
  public int change_index(element e, int dest) {
    return qmeengineJNI.component_change_index__SWIG_1(swigCPtr, this, element.getCPtr(e), e, dest);
  }

  public void remove(element e) {
    qmeengineJNI.component_remove__SWIG_1(swigCPtr, this, element.getCPtr(e), e);
  }

  public component() {
    this(qmeengineJNI.new_component(), true);
  }

}
