/*
 * Holds a pair of integer coordinates in native memory. The getters and setters read and write
 * them through JNI on each call. A wrapper built by either public constructor owns that memory and
 * frees it.
 */
package com.qihoo.qmeengine.core;

public class point {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected point(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(point obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void clear() {
    qmeengineJNI.point_clear(swigCPtr, this);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Runs only for an owning wrapper, and at most once, because the flag is cleared first.
        qmeengineJNI.delete_point(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public int getX() {
    return qmeengineJNI.point_x_get(swigCPtr, this);
  }

  public int getY() {
    return qmeengineJNI.point_y_get(swigCPtr, this);
  }

  public void setX(int value) {
    qmeengineJNI.point_x_set(swigCPtr, this, value);
  }

  public void setY(int value) {
    qmeengineJNI.point_y_set(swigCPtr, this, value);
  }

  public point() {
    this(qmeengineJNI.new_point__SWIG_0(), true);
  }

  public point(int x_coord, int y_coord) {
    this(qmeengineJNI.new_point__SWIG_1(x_coord, y_coord), true);
  }

}
