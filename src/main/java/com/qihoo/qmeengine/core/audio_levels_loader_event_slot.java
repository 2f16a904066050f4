/*
 * A native list of handlers for audio_levels_loader events. Callers subclass handler, override
 * handle and register the handler with add. emit or trigger then passes an event to the registered
 * handlers. add and remove return non-owning wrappers, so calls can be chained, while only a slot
 * made through the public constructor owns and frees its native object.
 */
package com.qihoo.qmeengine.core;

public class audio_levels_loader_event_slot {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected audio_levels_loader_event_slot(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(audio_levels_loader_event_slot obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public audio_levels_loader_event_slot add(handler h) {
    // The returned wrapper does not own its native object, so dropping or deleting it frees
    // nothing.
    return new audio_levels_loader_event_slot(qmeengineJNI.audio_levels_loader_event_slot_add(swigCPtr, this, handler.getCPtr(h), h), false);
  }

  public void clear() {
    qmeengineJNI.audio_levels_loader_event_slot_clear(swigCPtr, this);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_audio_levels_loader_event_slot(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean emit(audio_levels_loader.event event) {
    return qmeengineJNI.audio_levels_loader_event_slot_emit(swigCPtr, this, audio_levels_loader.event.getCPtr(event), event);
  }

  public boolean empty() {
    return qmeengineJNI.audio_levels_loader_event_slot_empty(swigCPtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public audio_levels_loader_event_slot remove(handler h) {
    return new audio_levels_loader_event_slot(qmeengineJNI.audio_levels_loader_event_slot_remove(swigCPtr, this, handler.getCPtr(h), h), false);
  }

  public long size() {
    return qmeengineJNI.audio_levels_loader_event_slot_size(swigCPtr, this);
  }

  public boolean trigger(audio_levels_loader.event event) {
    return qmeengineJNI.audio_levels_loader_event_slot_trigger(swigCPtr, this, audio_levels_loader.event.getCPtr(event), event);
  }

  /**
   * Creates an owning slot bound to owner; a null owner goes across as pointer 0.
   */
  public audio_levels_loader_event_slot(audio_levels_loader owner) {
    this(qmeengineJNI.new_audio_levels_loader_event_slot(audio_levels_loader.getCPtr(owner), owner), true);
  }

  /**
   * Base for Java handlers that native code calls back. The public constructor connects this
   * object to its native counterpart, so native dispatch reaches an overriding handle.
   */
  public static class handler {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected handler(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(handler obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          throw new UnsupportedOperationException("C++ destructor does not have public access");
        }
        swigCPtr = 0;
      }
    }

    public void handle(audio_levels_loader list, audio_levels_loader.event e) {
      // An exact handler calls the native handle. A subclass instead calls the explicit variant,
      // which runs the native base behaviour directly, so a subclass calling super.handle does not
      // loop back into its own override.
      if (getClass() == handler.class) qmeengineJNI.audio_levels_loader_event_slot_handler_handle(swigCPtr, this, audio_levels_loader.getCPtr(list), list, audio_levels_loader.event.getCPtr(e), e); else qmeengineJNI.audio_levels_loader_event_slot_handler_handleSwigExplicithandler(swigCPtr, this, audio_levels_loader.getCPtr(list), list, audio_levels_loader.event.getCPtr(e), e);
    }

    /**
     * Clears ownership first, so delete only zeroes the pointer and frees nothing.
     */
    protected void swigDirectorDisconnect() {
      swigCMemOwn = false;
      delete();
    }

    /**
     * Passes lifetime control to the native side; swigTakeOwnership gives it back to this wrapper.
     */
    public void swigReleaseOwnership() {
      swigCMemOwn = false;
      qmeengineJNI.audio_levels_loader_event_slot_handler_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
      swigCMemOwn = true;
      qmeengineJNI.audio_levels_loader_event_slot_handler_change_ownership(this, swigCPtr, true);
    }

    public handler() {
      this(qmeengineJNI.new_audio_levels_loader_event_slot_handler(), true);
      // Links the native object back to this Java instance; without it native callbacks would not
      // reach the override.
      qmeengineJNI.audio_levels_loader_event_slot_handler_director_connect(this, swigCPtr, swigCMemOwn, true);
    }

  }

}
