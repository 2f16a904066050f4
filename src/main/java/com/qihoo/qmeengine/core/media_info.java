package com.qihoo.qmeengine.core;

/**
 * Owning Java handle on a native media description that media.query fills. The getters read the
 * frame count, type code, frame rate and duration straight from the native fields on each call.
 * The nested video_track gives a track's width and height the same way.
 */
public class media_info {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected media_info(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(media_info obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native description once and only when owned, then zeroes the pointer, so later calls
   * are no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_media_info(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public media_info() {
    this(qmeengineJNI.new_media_info(), true);
  }

  /**
   * Nothing is cached in Java; each getter crosses JNI again, so values reflect the native object
   * at the moment of the call.
   */
  public long getFrames() {
    return qmeengineJNI.media_info_frames_get(swigCPtr, this);
  }

  public int getType() {
    return qmeengineJNI.media_info_type_get(swigCPtr, this);
  }

  public double getFps() {
    return qmeengineJNI.media_info_fps_get(swigCPtr, this);
  }

  public long getDuration() {
    return qmeengineJNI.media_info_duration_get(swigCPtr, this);
  }

  /**
   * Separate native object with its own ownership; its public constructor makes an empty, owning
   * instance.
   */
  public static class video_track {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected video_track(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(video_track obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
      delete();
    }

    /**
     * Same one-time, owner-only release as the outer class.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          qmeengineJNI.delete_media_info_video_track(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public int getWidth() {
      return qmeengineJNI.media_info_video_track_width_get(swigCPtr, this);
    }

    public int getHeight() {
      return qmeengineJNI.media_info_video_track_height_get(swigCPtr, this);
    }

    public video_track() {
      this(qmeengineJNI.new_media_info_video_track(), true);
    }
  }

}
