/*
 * Java handle to a native array of video tracks. It keeps the native pointer and an ownership
 * flag, and every method passes that pointer, together with this, to qmeengineJNI. The native
 * array is freed only through delete(), which finalize() also calls.
 */
package com.qihoo.qmeengine.core;

public class video_track_array {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected video_track_array(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(video_track_array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(media_info.video_track x) {
    qmeengineJNI.video_track_array_add(swigCPtr, this, media_info.video_track.getCPtr(x), x);
  }

  public long capacity() {
    return qmeengineJNI.video_track_array_capacity(swigCPtr, this);
  }

  public void clear() {
    qmeengineJNI.video_track_array_clear(swigCPtr, this);
  }

  /**
   * Clears the ownership flag before the native free and then zeroes the pointer, so a second
   * call, such as from finalize(), frees nothing. A non-owning handle only forgets the pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_video_track_array(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  /**
   * The element wrapper is non-owning, so deleting it leaves the element in this array.
   */
  public media_info.video_track get(int index) {
    return new media_info.video_track(qmeengineJNI.video_track_array_get(swigCPtr, this, index), false);
  }

  public boolean isEmpty() {
    return qmeengineJNI.video_track_array_isEmpty(swigCPtr, this);
  }

  public void reserve(long n) {
    qmeengineJNI.video_track_array_reserve(swigCPtr, this, n);
  }

  public void set(int index, media_info.video_track val) {
    qmeengineJNI.video_track_array_set(swigCPtr, this, index, media_info.video_track.getCPtr(val), val);
  }

  public long size() {
    return qmeengineJNI.video_track_array_size(swigCPtr, this);
  }

  public video_track_array() {
    this(qmeengineJNI.new_video_track_array__SWIG_0(), true);
  }

  public video_track_array(long n) {
    this(qmeengineJNI.new_video_track_array__SWIG_1(n), true);
  }

}
