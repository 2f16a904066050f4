/*
 * Wraps a native event slot tied to a playlist: Java code adds or removes handler objects, and
 * emit or trigger passes a playlist.event to the native side. Each wrapper holds a native address
 * and a flag saying whether it must free that memory. delete frees the memory at most once, and
 * finalize calls delete. The nested handler type is built natively and then connected to its Java
 * object through a director call.
 */
package com.qihoo.qmeengine.core;

public class playlist_event_slot {
  /**
   * Native address of the slot. It is zero after delete, and getCPtr returns zero for a null
   * wrapper.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected playlist_event_slot(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(playlist_event_slot obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public playlist_event_slot add(handler h) {
    // The returned wrapper does not own its native memory, so deleting or collecting it never
    // frees the slot. The handler's native address is passed in, and a null handler sends zero.
    return new playlist_event_slot(qmeengineJNI.playlist_event_slot_add(swigCPtr, this, handler.getCPtr(h), h), false);
  }

  public void clear() {
    qmeengineJNI.playlist_event_slot_clear(swigCPtr, this);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_playlist_event_slot(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean emit(playlist.event event) {
    return qmeengineJNI.playlist_event_slot_emit(swigCPtr, this, playlist.event.getCPtr(event), event);
  }

  public boolean empty() {
    return qmeengineJNI.playlist_event_slot_empty(swigCPtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public playlist_event_slot remove(handler h) {
    return new playlist_event_slot(qmeengineJNI.playlist_event_slot_remove(swigCPtr, this, handler.getCPtr(h), h), false);
  }

  public long size() {
    return qmeengineJNI.playlist_event_slot_size(swigCPtr, this);
  }

  public boolean trigger(playlist.event event) {
    return qmeengineJNI.playlist_event_slot_trigger(swigCPtr, this, playlist.event.getCPtr(event), event);
  }

  /**
   * Owning constructor: the native slot is built from the owner's address, and this wrapper frees
   * it on delete or finalize.
   */
  public playlist_event_slot(playlist owner) {
    this(qmeengineJNI.new_playlist_event_slot(playlist.getCPtr(owner), owner), true);
  }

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

    /**
     * A handler that still owns its native object cannot be deleted from Java. The flag is cleared
     * before the exception is thrown, so a second call only zeroes the address.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          throw new UnsupportedOperationException("C++ destructor does not have public access");
        }
        swigCPtr = 0;
      }
    }

    public void handle(playlist list, playlist.event e) {
      // Chooses the native entry by exact runtime class. A plain handler uses the direct call, and
      // any subclass uses the explicit one.
      if (getClass() == handler.class) qmeengineJNI.playlist_event_slot_handler_handle(swigCPtr, this, playlist.getCPtr(list), list, playlist.event.getCPtr(e), e); else qmeengineJNI.playlist_event_slot_handler_handleSwigExplicithandler(swigCPtr, this, playlist.getCPtr(list), list, playlist.event.getCPtr(e), e);
    }

    /**
     * Ownership is cleared first so delete does not throw, and disconnecting only drops the
     * address.
     */
    protected void swigDirectorDisconnect() {
      swigCMemOwn = false;
      delete();
    }

    public void swigReleaseOwnership() {
      swigCMemOwn = false;
      qmeengineJNI.playlist_event_slot_handler_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
      swigCMemOwn = true;
      qmeengineJNI.playlist_event_slot_handler_change_ownership(this, swigCPtr, true);
    }

    public handler() {
      this(qmeengineJNI.new_playlist_event_slot_handler(), true);
      qmeengineJNI.playlist_event_slot_handler_director_connect(this, swigCPtr, swigCMemOwn, true);
    }

  }

}
