/*
 * Wraps a native clip: a component with media size, source in and out points, speed, transition
 * data, an image and named filters. Each getter or setter forwards this clip's address to a native
 * call. The wrapper holds two addresses, its own and the upcast one handed to component, and each
 * level tracks its own ownership flag.
 */
package com.qihoo.qmeengine.core;

public class clip extends component {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected clip(long cPtr, boolean cMemoryOwn) {
    // The superclass always gets ownership true for the upcast address, while cMemoryOwn only
    // governs this class's own address.
    super(qmeengineJNI.clip_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(clip obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  synchronized public void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_clip(swigCPtr);
      }
      swigCPtr = 0;
    }
    // This level is released first and super.delete runs after it, so addresses are freed from the
    // most derived class down to the base. Each level zeroes its pointer, so repeated calls do
    // nothing.
    super.delete();
  }

  protected void finalize() {
    delete();
  }

  public static clip dyn_cast(element e) {
    long cPtr = qmeengineJNI.clip_dyn_cast(element.getCPtr(e), e);
    // A zero native result yields null. Any other address is wrapped with ownership set, so delete
    // or finalization releases it.
    return (cPtr == 0) ? null : new clip(cPtr, true);
  }

  public int media_width() {
    return qmeengineJNI.clip_media_width(swigCPtr, this);
  }

  public int media_height() {
    return qmeengineJNI.clip_media_height(swigCPtr, this);
  }

  public clip() {
    this(qmeengineJNI.new_clip(), true);
  }

  public int open(String path) {
    return qmeengineJNI.clip_open(swigCPtr, this, path);
  }

  public void close() {
    qmeengineJNI.clip_close(swigCPtr, this);
  }

  public boolean readonly() {
    return qmeengineJNI.clip_readonly(swigCPtr, this);
  }

  public void set_readonly(boolean readonly) {
    qmeengineJNI.clip_set_readonly(swigCPtr, this, readonly);
  }

  public void set_media_width(int w) {
    qmeengineJNI.clip_set_media_width(swigCPtr, this, w);
  }

  public void set_media_height(int h) {
    qmeengineJNI.clip_set_media_height(swigCPtr, this, h);
  }

  public int original_in() {
    return qmeengineJNI.clip_original_in(swigCPtr, this);
  }

  public int original_out() {
    return qmeengineJNI.clip_original_out(swigCPtr, this);
  }

  public int original_length() {
    return qmeengineJNI.clip_original_length(swigCPtr, this);
  }

  public double original_fps() {
    return qmeengineJNI.clip_original_fps(swigCPtr, this);
  }

  public float speed() {
    return qmeengineJNI.clip_speed(swigCPtr, this);
  }

  public void set_speed(float speed) {
    qmeengineJNI.clip_set_speed(swigCPtr, this, speed);
  }

  public int transition_valid_length() {
    return qmeengineJNI.clip_transition_valid_length(swigCPtr, this);
  }

  public int transition_valid_time() {
    return qmeengineJNI.clip_transition_valid_time(swigCPtr, this);
  }

  public boolean has_transition() {
    return qmeengineJNI.clip_has_transition(swigCPtr, this);
  }

  public int transition_delta(int[] transition_in, int[] transition_out) {
    return qmeengineJNI.clip_transition_delta(swigCPtr, this, transition_in, transition_out);
  }

  public int transition_delta_a() {
    return qmeengineJNI.clip_transition_delta_a(swigCPtr, this);
  }

  public int transition_delta_b() {
    return qmeengineJNI.clip_transition_delta_b(swigCPtr, this);
  }

  public image_argb image() {
    // Unlike filter, this has no zero check, so a wrapper is always returned, even when the native
    // address is 0.
    return new image_argb(qmeengineJNI.clip_image(swigCPtr, this), true);
  }

  public filter filter(String name) {
    long cPtr = qmeengineJNI.clip_filter(swigCPtr, this, name);
    // Returns null when the native lookup gives address 0; otherwise the new wrapper owns the
    // address.
    return (cPtr == 0) ? null : new filter(cPtr, true);
  }

}
