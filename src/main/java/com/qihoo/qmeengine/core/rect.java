/*
 * Represents a rectangle stored in native memory, read and changed one edge at a time through JNI.
 * Queries that build a new value (the four corners, the center and intersect) wrap the native
 * result as an owning object, so each call returns a fresh wrapper that frees its own memory.
 * Methods that take another rect pass its native address, and null is sent as zero.
 */
package com.qihoo.qmeengine.core;

public class rect {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected rect(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(rect obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public long area() {
    return qmeengineJNI.rect_area(swigCPtr, this);
  }

  public point bl_corner() {
    // Returns a new owning point on each call. Keep it or call delete on it, because only delete
    // or finalize frees it.
    return new point(qmeengineJNI.rect_bl_corner(swigCPtr, this), true);
  }

  public int bottom() {
    return qmeengineJNI.rect_bottom(swigCPtr, this);
  }

  public point br_corner() {
    return new point(qmeengineJNI.rect_br_corner(swigCPtr, this), true);
  }

  public point center() {
    return new point(qmeengineJNI.rect_center(swigCPtr, this), true);
  }

  public void clear() {
    qmeengineJNI.rect_clear(swigCPtr, this);
  }

  public boolean contains(point p) {
    return qmeengineJNI.rect_contains__SWIG_0(swigCPtr, this, point.getCPtr(p), p);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_rect(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean empty() {
    return qmeengineJNI.rect_empty(swigCPtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public void fitin(rect outerRect) {
    qmeengineJNI.rect_fitin(swigCPtr, this, getCPtr(outerRect), outerRect);
  }

  public void fitout(rect innerRect) {
    qmeengineJNI.rect_fitout(swigCPtr, this, getCPtr(innerRect), innerRect);
  }

  public long height() {
    return qmeengineJNI.rect_height(swigCPtr, this);
  }

  public rect intersect(rect the_rect) {
    // The result is an owning wrapper separate from this one and from the_rect, so each of them
    // must be deleted on its own.
    return new rect(qmeengineJNI.rect_intersect(swigCPtr, this, getCPtr(the_rect), the_rect), true);
  }

  public boolean intersects(rect the_rect) {
    return qmeengineJNI.rect_intersects(swigCPtr, this, getCPtr(the_rect), the_rect);
  }

  public int left() {
    return qmeengineJNI.rect_left(swigCPtr, this);
  }

  /**
   * The no-argument form works only on this object's native address. The overload further down
   * also passes r.
   */
  public void normalized() {
    qmeengineJNI.rect_normalized__SWIG_0(swigCPtr, this);
  }

  public int right() {
    return qmeengineJNI.rect_right(swigCPtr, this);
  }

  public void set_bottom(int value) {
    qmeengineJNI.rect_set_bottom(swigCPtr, this, value);
  }

  public void set_left(int value) {
    qmeengineJNI.rect_set_left(swigCPtr, this, value);
  }

  public void set_right(int value) {
    qmeengineJNI.rect_set_right(swigCPtr, this, value);
  }

  public void set_top(int value) {
    qmeengineJNI.rect_set_top(swigCPtr, this, value);
  }

  public point tl_corner() {
    return new point(qmeengineJNI.rect_tl_corner(swigCPtr, this), true);
  }

  public int top() {
    return qmeengineJNI.rect_top(swigCPtr, this);
  }

  public point tr_corner() {
    return new point(qmeengineJNI.rect_tr_corner(swigCPtr, this), true);
  }

  public long width() {
    return qmeengineJNI.rect_width(swigCPtr, this);
  }

  /**
   * The three contains overloads choose different native entries by argument type: a point, a pair
   * of ints, or another rect.
   */
  public boolean contains(int x, int y) {
    return qmeengineJNI.rect_contains__SWIG_1(swigCPtr, this, x, y);
  }

  public void normalized(rect r) {
    qmeengineJNI.rect_normalized__SWIG_1(swigCPtr, this, getCPtr(r), r);
  }

  public boolean contains(rect the_rect) {
    return qmeengineJNI.rect_contains__SWIG_2(swigCPtr, this, getCPtr(the_rect), the_rect);
  }

  /**
   * The four ints go to native code in this order: x_left, y_right, x_right, y_left.
   */
  public rect(int x_left, int y_right, int x_right, int y_left) {
    this(qmeengineJNI.new_rect__SWIG_0(x_left, y_right, x_right, y_left), true);
  }

  /**
   * Java picks this constructor for any two integer arguments, because int widens to long. For
   * example, new rect(1, 2) lands here.
   */
  public rect(long x_tl, long y_tl) {
    this(qmeengineJNI.new_rect__SWIG_1(x_tl, y_tl), true);
  }

  public rect(point p1) {
    this(qmeengineJNI.new_rect__SWIG_2(point.getCPtr(p1), p1), true);
  }

  public rect(point p1, point p2) {
    this(qmeengineJNI.new_rect__SWIG_3(point.getCPtr(p1), p1, point.getCPtr(p2), p2), true);
  }

  public rect() {
    this(qmeengineJNI.new_rect__SWIG_4(), true);
  }

}
