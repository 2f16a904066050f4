/*
 * Native list of animation keyframes. It is built from text, grown one anchor at a time with
 * append, and turned back into text by stringify. Ownership and freeing follow the same rules as
 * animation_anchor: a wrapper frees the list once, and only if it owns it.
 */
package com.qihoo.qmeengine.core;

public class animation_anchors {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected animation_anchors(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(animation_anchors obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_animation_anchors(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public animation_anchors(String text) {
    this(qmeengineJNI.new_animation_anchors(text), true);
  }

  /**
   * getCPtr maps a null anchor to 0, so null reaches the native append as a zero pointer.
   */
  public void append(animation_anchor anchor) {
    qmeengineJNI.animation_anchors_append(swigCPtr, this, animation_anchor.getCPtr(anchor), anchor);
  }

  public boolean empty() {
    return qmeengineJNI.animation_anchors_empty(swigCPtr, this);
  }

  public String stringify() {
    return qmeengineJNI.animation_anchors_stringify(swigCPtr, this);
  }

}
