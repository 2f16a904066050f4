/*
 * Java handle to a native view. It holds the native pointer and an ownership flag, and each getter
 * or setter passes that pointer to qmeengineJNI. Values such as dimension and rect come back as
 * new wrappers marked as owning their native objects.
 */
package com.qihoo.qmeengine.core;

public class view {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  protected view(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(view obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native view only when this handle owns it. The flag is cleared first, so a repeat
   * call from finalize() does nothing, and then the pointer is zeroed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_view(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int depth() {
    return qmeengineJNI.view_depth(swigCPtr, this);
  }

  public dimension device_size() {
    return new dimension(qmeengineJNI.view_device_size(swigCPtr, this), true);
  }

  public dimension display_aspect() {
    return new dimension(qmeengineJNI.view_display_aspect(swigCPtr, this), true);
  }

  /**
   * A zero native pointer maps to null; otherwise the returned engine wrapper is marked as owning
   * its pointer.
   */
  public engine engine() {
    long cPtr = qmeengineJNI.view_engine(swigCPtr, this);
    return (cPtr == 0) ? null : new engine(cPtr, true);
  }

  protected void finalize() {
    delete();
  }

  public int height() {
    return qmeengineJNI.view_height(swigCPtr, this);
  }

  public void layout(layout l) {
    qmeengineJNI.view_layout(swigCPtr, this, layout.getCPtr(l), l);
  }

  public void message_loop() {
    qmeengineJNI.view_message_loop(swigCPtr, this);
  }

  public rect rect() {
    return new rect(qmeengineJNI.view_rect(swigCPtr, this), true);
  }

  public boolean rescale_enabled() {
    return qmeengineJNI.view_rescale_enabled(swigCPtr, this);
  }

  public void set_display_aspect(int width, int height) {
    qmeengineJNI.view_set_display_aspect(swigCPtr, this, width, height);
  }

  /**
   * Takes the four edges; the overload taking a rect passes that rect's native pointer instead.
   */
  public void set_rect(int left, int top, int right, int bottom) {
    qmeengineJNI.view_set_rect__SWIG_0(swigCPtr, this, left, top, right, bottom);
  }

  public void set_rescale_enabled(boolean enable) {
    qmeengineJNI.view_set_rescale_enabled(swigCPtr, this, enable);
  }

  public void set_title(String title) {
    qmeengineJNI.view_set_title(swigCPtr, this, title);
  }

  public String title() {
    return qmeengineJNI.view_title(swigCPtr, this);
  }

  public int width() {
    return qmeengineJNI.view_width(swigCPtr, this);
  }

  public int x() {
    return qmeengineJNI.view_x(swigCPtr, this);
  }

  public int y() {
    return qmeengineJNI.view_y(swigCPtr, this);
  }

  public int z() {
    return qmeengineJNI.view_z(swigCPtr, this);
  }

  public void set_rect(rect rect) {
    qmeengineJNI.view_set_rect__SWIG_1(swigCPtr, this, rect.getCPtr(rect), rect);
  }

  /**
   * Creates a new native view that this handle owns.
   */
  public view() {
    this(qmeengineJNI.new_view(), true);
  }

}
