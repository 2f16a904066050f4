/*
 * Wraps a native image through a pointer-and-ownership handle. Constructors build native images;
 * create and assign change an existing one; the remaining methods forward pixel, line, size and
 * layout queries to qmeengineJNI with the stored pointer. delete, also run by the finalizer,
 * releases the native image only when this wrapper owns it, then zeroes the pointer.
 */
package com.qihoo.qmeengine.core;

public class image_argb {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  protected image_argb(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(image_argb obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Idempotent: the ownership flag is cleared before the native delete and the pointer is zeroed
   * after it, so a second call finds 0 and returns.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_image_argb(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public image_argb() {
    this(qmeengineJNI.new_image_argb__SWIG_0(), true);
  }

  public image_argb(image_argb arg0) {
    // Copy constructor: passes arg0's pointer (0 if arg0 is null) to a native constructor and owns
    // the result, whatever arg0's own ownership is.
    this(qmeengineJNI.new_image_argb__SWIG_1(image_argb.getCPtr(arg0), arg0), true);
  }

  /**
   * The native boolean result is returned unchanged; the two-int overload goes through a separate
   * entry point.
   */
  public boolean create(int arg0, int arg1, long arg2) {
    return qmeengineJNI.image_argb_create__SWIG_0(swigCPtr, this, arg0, arg1, arg2);
  }

  public boolean create(int arg0, int arg1) {
    return qmeengineJNI.image_argb_create__SWIG_1(swigCPtr, this, arg0, arg1);
  }

  public image_argb(int arg0, int arg1, long arg2) {
    this(qmeengineJNI.new_image_argb__SWIG_2(arg0, arg1, arg2), true);
  }

  public image_argb(int arg0, int arg1) {
    this(qmeengineJNI.new_image_argb__SWIG_3(arg0, arg1), true);
  }

  public boolean assign(image_argb arg0) {
    return qmeengineJNI.image_argb_assign__SWIG_0(swigCPtr, this, image_argb.getCPtr(arg0), arg0);
  }

  /**
   * Hands the Java byte array straight to the native call together with the three ints.
   */
  public boolean assign(int arg0, int arg1, byte[] arg2, int arg3) {
    return qmeengineJNI.image_argb_assign__SWIG_1(swigCPtr, this, arg0, arg1, arg2, arg3);
  }

  public void clear() {
    qmeengineJNI.image_argb_clear(swigCPtr, this);
  }

  public boolean empty() {
    return qmeengineJNI.image_argb_empty(swigCPtr, this);
  }

  public boolean valid() {
    return qmeengineJNI.image_argb_valid(swigCPtr, this);
  }

  public long at(int arg0, int arg1) {
    return qmeengineJNI.image_argb_at(swigCPtr, this, arg0, arg1);
  }

  public byte[] line(int arg0) {
    return qmeengineJNI.image_argb_line__SWIG_0(swigCPtr, this, arg0);
  }

  /**
   * The no-argument form uses its own native entry point rather than forwarding a fixed line
   * index.
   */
  public byte[] line() {
    return qmeengineJNI.image_argb_line__SWIG_1(swigCPtr, this);
  }

  public int bytes_perline() {
    return qmeengineJNI.image_argb_bytes_perline(swigCPtr, this);
  }

  public int save_png(String arg0) {
    return qmeengineJNI.image_argb_save_png(swigCPtr, this, arg0);
  }

  public int width() {
    return qmeengineJNI.image_argb_width(swigCPtr, this);
  }

  public int height() {
    return qmeengineJNI.image_argb_height(swigCPtr, this);
  }

  public int channel() {
    return qmeengineJNI.image_argb_channel(swigCPtr, this);
  }

  public int stride() {
    return qmeengineJNI.image_argb_stride(swigCPtr, this);
  }

  public int bytes() {
    return qmeengineJNI.image_argb_bytes(swigCPtr, this);
  }

  public long pixel(int arg0, int arg1) {
    return qmeengineJNI.image_argb_pixel(swigCPtr, this, arg0, arg1);
  }

  public void set_pixel(int arg0, int arg1, long arg2) {
    qmeengineJNI.image_argb_set_pixel(swigCPtr, this, arg0, arg1, arg2);
  }

  public byte[] data() {
    return qmeengineJNI.image_argb_data(swigCPtr, this);
  }

}
