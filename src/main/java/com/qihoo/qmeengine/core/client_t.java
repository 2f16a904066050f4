/*
 * Wraps a native client object that is connected back to this Java instance. The public
 * constructor creates the native object and then connects it. The two ownership methods keep the
 * Java flag and the native side in agreement about who frees the object.
 */
package com.qihoo.qmeengine.core;

public class client_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected client_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(client_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  synchronized public void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_client_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  protected void swigDirectorDisconnect() {
    // Ownership is dropped first, so delete only forgets the address and leaves the native object
    // alive.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    qmeengineJNI.client_t_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    qmeengineJNI.client_t_change_ownership(this, swigCPtr, true);
  }

  public String value(String key) {
    return qmeengineJNI.client_t_value(swigCPtr, this, key);
  }

  public client_t() {
    this(qmeengineJNI.new_client_t(), true);
    // This runs after the delegated constructor has set swigCPtr and swigCMemOwn, because both
    // values are passed to the connect call.
    qmeengineJNI.client_t_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
