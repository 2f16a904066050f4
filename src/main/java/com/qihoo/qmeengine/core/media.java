/*
 * Java handle on a native media clip, layered over clip with its own pointer and ownership flag.
 * load acts on the wrapped clip. The static query fills a media_info for a URI without creating a
 * clip.
 */
package com.qihoo.qmeengine.core;

public class media extends clip {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected media(long cPtr, boolean cMemoryOwn) {
    super(qmeengineJNI.media_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(media obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Releases the media-level reference, then clip's own reference through super.delete.
   */
  synchronized public void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_media(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void finalize() {
    delete();
  }

  public static media dyn_cast(element e) {
    long cPtr = qmeengineJNI.media_dyn_cast(element.getCPtr(e), e);
    // Returns null when the element is not media.
    return (cPtr == 0) ? null : new media(cPtr, true);
  }

  public media() {
    this(qmeengineJNI.new_media(), true);
  }

  public boolean load() {
    return qmeengineJNI.media_load(swigCPtr, this);
  }

  /**
   * Writes into the native object behind info instead of returning one, so info needs a native
   * object from the public constructor.
   */
  public static boolean query(String uri, media_info info) {
    return qmeengineJNI.media_query(uri, media_info.getCPtr(info), info);
  }

}
