/*
 * Drives a native loader of audio levels. set_element chooses the source element, load works over
 * a start and a duration, and stop, join and reset control the work. Results come back as event
 * objects, passed to handlers that are registered on the slot returned by on(). Each event carries
 * an element, level samples and an image.
 */
package com.qihoo.qmeengine.core;

public class audio_levels_loader {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected audio_levels_loader(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(audio_levels_loader obj) {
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
        qmeengineJNI.delete_audio_levels_loader(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public audio_levels_loader(String name) {
    this(qmeengineJNI.new_audio_levels_loader(name), true);
  }

  /**
   * The slot wrapper does not own its native object, so deleting it never frees the loader's slot.
   */
  public audio_levels_loader_event_slot on() {
    return new audio_levels_loader_event_slot(qmeengineJNI.audio_levels_loader_on(swigCPtr, this), false);
  }

  public void set_element(element e) {
    // getCPtr turns a null element into 0 before the call.
    qmeengineJNI.audio_levels_loader_set_element(swigCPtr, this, element.getCPtr(e), e);
  }

  public void load(int start, int duration) {
    qmeengineJNI.audio_levels_loader_load(swigCPtr, this, start, duration);
  }

  public void stop() {
    qmeengineJNI.audio_levels_loader_stop(swigCPtr, this);
  }

  public void join() {
    qmeengineJNI.audio_levels_loader_join(swigCPtr, this);
  }

  public void reset() {
    qmeengineJNI.audio_levels_loader_reset(swigCPtr, this);
  }

  /**
   * The event handed to handlers; it uses the same pointer and ownership pattern as the loader.
   */
  public static class event {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected event(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(event obj) {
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
          qmeengineJNI.delete_audio_levels_loader_event(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    /**
     * Returns null when the event holds no element. Otherwise each call makes a new wrapper that
     * owns its own native reference and frees it separately.
     */
    public element getElement() {
      long cPtr = qmeengineJNI.audio_levels_loader_event_element_get(swigCPtr, this);
      return (cPtr == 0) ? null : new element(cPtr, true);
    }

    public double_array getData() {
      // Unlike getElement and getImage, this wrapper does not own the array, so deleting it leaves
      // the native samples alone.
      long cPtr = qmeengineJNI.audio_levels_loader_event_data_get(swigCPtr, this);
      return (cPtr == 0) ? null : new double_array(cPtr, false);
    }

    public image_argb getImage() {
      long cPtr = qmeengineJNI.audio_levels_loader_event_image_get(swigCPtr, this);
      // Returns an owning wrapper, or null when the native pointer is 0.
      return (cPtr == 0) ? null : new image_argb(cPtr, true);
    }
  }

}
