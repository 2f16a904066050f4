/*
 * Extends clip with a native transition object and tracks its own address and ownership apart from
 * clip's. audio and video return owning element wrappers, or null when native code returns zero.
 * delete frees the transition part and then clip's part.
 */
package com.qihoo.qmeengine.core;

public class transition extends clip {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected transition(long cPtr, boolean cMemoryOwn) {
    // The upcast address goes to clip as owning, so each layer frees only its own part.
    super(qmeengineJNI.transition_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static transition dyn_cast(element Q) {
    long cPtr = qmeengineJNI.transition_dyn_cast(element.getCPtr(Q), Q);
    return (cPtr == 0) ? null : new transition(cPtr, true);
  }

  protected static long getCPtr(transition obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public element audio() {
    long cPtr = qmeengineJNI.transition_audio(swigCPtr, this);
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_transition(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int delta() {
    return qmeengineJNI.transition_delta(swigCPtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public int set_delta(int value) {
    // Returns whatever int the native setter gives back.
    return qmeengineJNI.transition_set_delta(swigCPtr, this, value);
  }

  @Override
  public int transition_valid_length() {
    return qmeengineJNI.transition_transition_valid_length(swigCPtr, this);
  }

  @Override
  public int transition_valid_time() {
    return qmeengineJNI.transition_transition_valid_time(swigCPtr, this);
  }

  public element video() {
    long cPtr = qmeengineJNI.transition_video(swigCPtr, this);
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public transition() {
    this(qmeengineJNI.new_transition(), true);
  }

}
