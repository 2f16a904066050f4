/*
 * Wraps, behind a long handle, a slot object built from a playlist, to which handler instances are
 * added and removed. add() and remove() each return a new non-owning wrapper around the handle the
 * entry point gives back, which allows chained calls. trigger() and emit() pass a
 * playlist.album_event through and return a boolean. The nested handler can be subclassed: its
 * constructor registers the Java instance via director_connect, and handle() picks its entry point
 * by runtime class.
 */
package com.qihoo.qmeengine.core;

public class playlist_album_event_slot {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected playlist_album_event_slot(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(playlist_album_event_slot obj) {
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
        qmeengineJNI.delete_playlist_album_event_slot(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The wrapper is built with ownership false, so deleting it never calls
   * delete_playlist_album_event_slot. remove() does the same.
   */
  public playlist_album_event_slot add(handler h) {
    return new playlist_album_event_slot(qmeengineJNI.playlist_album_event_slot_add(swigCPtr, this, handler.getCPtr(h), h), false);
  }

  public playlist_album_event_slot remove(handler h) {
    return new playlist_album_event_slot(qmeengineJNI.playlist_album_event_slot_remove(swigCPtr, this, handler.getCPtr(h), h), false);
  }

  public void clear() {
    qmeengineJNI.playlist_album_event_slot_clear(swigCPtr, this);
  }

  public boolean empty() {
    return qmeengineJNI.playlist_album_event_slot_empty(swigCPtr, this);
  }

  public long size() {
    return qmeengineJNI.playlist_album_event_slot_size(swigCPtr, this);
  }

  public boolean trigger(playlist.album_event arg2) {
    return qmeengineJNI.playlist_album_event_slot_trigger(swigCPtr, this, playlist.album_event.getCPtr(arg2), arg2);
  }

  public boolean emit(playlist.album_event arg2) {
    return qmeengineJNI.playlist_album_event_slot_emit(swigCPtr, this, playlist.album_event.getCPtr(arg2), arg2);
  }

  /**
   * Builds an owned slot for p. A null p passes handle 0.
   */
  public playlist_album_event_slot(playlist p) {
    this(qmeengineJNI.new_playlist_album_event_slot(playlist.getCPtr(p), p), true);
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
     * An owned handler cannot be released here: ownership is cleared and
     * UnsupportedOperationException is thrown before the handle is zeroed, so a second call only
     * zeroes it. The class defines no finalize().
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

    public void handle(playlist p, playlist.album_event e) {
      // Picks the entry point by exact runtime class. A plain handler uses _handle, while any
      // subclass instance uses _handleSwigExplicithandler.
      if (getClass() == handler.class) qmeengineJNI.playlist_album_event_slot_handler_handle(swigCPtr, this, playlist.getCPtr(p), p, playlist.album_event.getCPtr(e), e); else qmeengineJNI.playlist_album_event_slot_handler_handleSwigExplicithandler(swigCPtr, this, playlist.getCPtr(p), p, playlist.album_event.getCPtr(e), e);
    }

    /**
     * Clears ownership first, so the delete() below zeroes the handle instead of throwing.
     */
    protected void swigDirectorDisconnect() {
      swigCMemOwn = false;
      delete();
    }

    /**
     * The wrapper is owned here, so an explicit delete() throws unless swigReleaseOwnership ran
     * first.
     */
    public handler() {
      this(qmeengineJNI.new_playlist_album_event_slot_handler(), true);
      qmeengineJNI.playlist_album_event_slot_handler_director_connect(this, swigCPtr, swigCMemOwn, true);
    }

    public void swigReleaseOwnership() {
      swigCMemOwn = false;
      qmeengineJNI.playlist_album_event_slot_handler_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
      swigCMemOwn = true;
      qmeengineJNI.playlist_album_event_slot_handler_change_ownership(this, swigCPtr, true);
    }

  }

}
