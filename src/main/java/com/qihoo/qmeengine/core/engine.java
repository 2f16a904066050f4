/*
 * Wraps a native engine object behind a Java handle. Each method forwards the stored native
 * pointer, plus the wrapper itself, to a matching static method of qmeengineJNI, and wraps any
 * returned pointer in a new Java object. A returned pointer of 0 becomes null. Each wrapper's
 * ownership flag decides whether its own delete passes the pointer on to a native delete call.
 * After delete (which the finalizer also runs) the stored pointer is 0, so later calls forward 0;
 * the nested profile_t follows the same handle pattern for profile settings.
 */
package com.qihoo.qmeengine.core;

public class engine {
  /**
   * Native address of the wrapped object; 0 means none, either because it was never set or because
   * delete has already run.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must hand the pointer to delete_engine itself; the public
   * constructor sets it to true, while the protected one takes it from the caller.
   */
  private transient boolean swigCMemOwn;

  protected engine(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets callers pass a possibly null wrapper to native code: null yields pointer 0 instead of a
   * NullPointerException.
   */
  protected static long getCPtr(engine obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Backstop for wrappers that are never deleted explicitly; since delete is idempotent, running
   * it here after an explicit delete does nothing.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so a finalizer thread and an explicit caller cannot both see a non-zero pointer
   * and both pass it to delete_engine.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native call, so a repeated delete cannot reach
        // delete_engine a second time.
        swigCMemOwn = false;
        qmeengineJNI.delete_engine(swigCPtr);
      }
      // Zeroed for non-owning wrappers as well, so the wrapper stops forwarding a pointer once
      // delete has run.
      swigCPtr = 0;
    }
  }

  /**
   * Static, so it needs no engine instance; a 0 result becomes null, and a non-zero one gets a
   * media wrapper that owns it.
   */
  public static media create_media(String arg0) {
    long cPtr = qmeengineJNI.engine_create_media__SWIG_0(arg0);
    return (cPtr == 0) ? null : new media(cPtr, true);
  }

  public static void dump(int arg0) {
    qmeengineJNI.engine_dump(arg0);
  }

  /**
   * Uses its own native entry point rather than the String overload; what stands in for the absent
   * argument is left to that entry point.
   */
  public static media create_media() {
    long cPtr = qmeengineJNI.engine_create_media__SWIG_1();
    return (cPtr == 0) ? null : new media(cPtr, true);
  }

  /**
   * Builds an owning wrapper around a new native engine made from arg0, so delete or finalization
   * later hands it to delete_engine.
   */
  public engine(String arg0) {
    this(qmeengineJNI.new_engine(arg0), true);
  }

  public playlist playlist() {
    // Passing this alongside the raw pointer keeps the wrapper reachable for the whole call, so
    // its finalizer cannot delete the pointer mid-call; every instance method here does the same.
    long cPtr = qmeengineJNI.engine_playlist(swigCPtr, this);
    // Non-owning wrapper: its delete only zeroes its own pointer and never hands the playlist to a
    // native delete.
    return (cPtr == 0) ? null : new playlist(cPtr, false);
  }

  public properties options() {
    // Unlike playlist, there is no 0 check here: the result is always wrapped, as non-owning.
    return new properties(qmeengineJNI.engine_options(swigCPtr, this), false);
  }

  public int set_decodec_cache_count(int arg0) {
    return qmeengineJNI.engine_set_decodec_cache_count__SWIG_0(swigCPtr, this, arg0);
  }

  /**
   * The overload without a count calls its own native entry point instead of forwarding a fixed
   * value.
   */
  public int set_decodec_cache_count() {
    return qmeengineJNI.engine_set_decodec_cache_count__SWIG_1(swigCPtr, this);
  }

  public int decodec_cache_count() {
    return qmeengineJNI.engine_decodec_cache_count(swigCPtr, this);
  }

  public void shutdown() {
    qmeengineJNI.engine_shutdown(swigCPtr, this);
  }

  public void reset(boolean arg0) {
    qmeengineJNI.engine_reset__SWIG_0(swigCPtr, this, arg0);
  }

  public void reset() {
    qmeengineJNI.engine_reset__SWIG_1(swigCPtr, this);
  }

  public static double default_fps() {
    return qmeengineJNI.engine_default_fps();
  }

  public view view(int arg0) {
    long cPtr = qmeengineJNI.engine_view(swigCPtr, this, arg0);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public int view_count() {
    return qmeengineJNI.engine_view_count(swigCPtr, this);
  }

  /**
   * The two-, one- and zero-argument track overloads go to three distinct native entry points; a
   * non-zero result is wrapped as owned by the returned object.
   */
  public track create_track(int arg0, String arg1) {
    long cPtr = qmeengineJNI.engine_create_track__SWIG_0(swigCPtr, this, arg0, arg1);
    return (cPtr == 0) ? null : new track(cPtr, true);
  }

  public transition create_transition(int arg0, String arg1) {
    long cPtr = qmeengineJNI.engine_create_transition__SWIG_0(swigCPtr, this, arg0, arg1);
    return (cPtr == 0) ? null : new transition(cPtr, true);
  }

  public track create_track(int arg0) {
    long cPtr = qmeengineJNI.engine_create_track__SWIG_1(swigCPtr, this, arg0);
    return (cPtr == 0) ? null : new track(cPtr, true);
  }

  public transition create_transition(int arg0) {
    long cPtr = qmeengineJNI.engine_create_transition__SWIG_1(swigCPtr, this, arg0);
    return (cPtr == 0) ? null : new transition(cPtr, true);
  }

  public track create_track() {
    long cPtr = qmeengineJNI.engine_create_track__SWIG_2(swigCPtr, this);
    return (cPtr == 0) ? null : new track(cPtr, true);
  }

  public filter create_filter(String arg0) {
    long cPtr = qmeengineJNI.engine_create_filter(swigCPtr, this, arg0);
    return (cPtr == 0) ? null : new filter(cPtr, true);
  }

  /**
   * The gdi, dx, default, angle_gles and sdl view factories share one shape: a
   * seven-int-and-String form and a six-argument form, each with its own native entry point,
   * returning null for 0 or else an owning view wrapper.
   */
  public view create_gdi_view(int arg0, String arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
    long cPtr = qmeengineJNI.engine_create_gdi_view__SWIG_0(swigCPtr, this, arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_gdi_view(int arg0, String arg1, int arg2, int arg3, int arg4, int arg5) {
    long cPtr = qmeengineJNI.engine_create_gdi_view__SWIG_1(swigCPtr, this, arg0, arg1, arg2, arg3, arg4, arg5);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_dx_view(int arg0, String arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
    long cPtr = qmeengineJNI.engine_create_dx_view__SWIG_0(swigCPtr, this, arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_dx_view(int arg0, String arg1, int arg2, int arg3, int arg4, int arg5) {
    long cPtr = qmeengineJNI.engine_create_dx_view__SWIG_1(swigCPtr, this, arg0, arg1, arg2, arg3, arg4, arg5);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_default_view(int arg0, String arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
    long cPtr = qmeengineJNI.engine_create_default_view__SWIG_0(swigCPtr, this, arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_default_view(int arg0, String arg1, int arg2, int arg3, int arg4, int arg5) {
    long cPtr = qmeengineJNI.engine_create_default_view__SWIG_1(swigCPtr, this, arg0, arg1, arg2, arg3, arg4, arg5);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_angle_gles_view(int arg0, String arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
    long cPtr = qmeengineJNI.engine_create_angle_gles_view__SWIG_0(swigCPtr, this, arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_angle_gles_view(int arg0, String arg1, int arg2, int arg3, int arg4, int arg5) {
    long cPtr = qmeengineJNI.engine_create_angle_gles_view__SWIG_1(swigCPtr, this, arg0, arg1, arg2, arg3, arg4, arg5);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_sdl_view(int arg0, String arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
    long cPtr = qmeengineJNI.engine_create_sdl_view__SWIG_0(swigCPtr, this, arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_sdl_view(int arg0, String arg1, int arg2, int arg3, int arg4, int arg5) {
    long cPtr = qmeengineJNI.engine_create_sdl_view__SWIG_1(swigCPtr, this, arg0, arg1, arg2, arg3, arg4, arg5);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public multitrack create_multitrack() {
    long cPtr = qmeengineJNI.engine_create_multitrack(swigCPtr, this);
    return (cPtr == 0) ? null : new multitrack(cPtr, true);
  }

  public clip create_clip(String arg0, boolean arg1) {
    long cPtr = qmeengineJNI.engine_create_clip__SWIG_0(swigCPtr, this, arg0, arg1);
    return (cPtr == 0) ? null : new clip(cPtr, true);
  }

  public clip create_clip(String arg0) {
    long cPtr = qmeengineJNI.engine_create_clip__SWIG_1(swigCPtr, this, arg0);
    return (cPtr == 0) ? null : new clip(cPtr, true);
  }

  public clip create_clip() {
    long cPtr = qmeengineJNI.engine_create_clip__SWIG_2(swigCPtr, this);
    return (cPtr == 0) ? null : new clip(cPtr, true);
  }

  public void add_view(view arg0) {
    // view.getCPtr turns a null view into pointer 0; the view wrapper itself is passed too, so it
    // stays reachable during the call.
    qmeengineJNI.engine_add_view(swigCPtr, this, view.getCPtr(arg0), arg0);
  }

  public int find_view(view arg0) {
    return qmeengineJNI.engine_find_view(swigCPtr, this, view.getCPtr(arg0), arg0);
  }

  public void remove_view(view arg0) {
    qmeengineJNI.engine_remove_view__SWIG_0(swigCPtr, this, view.getCPtr(arg0), arg0);
  }

  /**
   * Removes by int rather than by wrapper, through a different native entry point than
   * remove_view(view).
   */
  public void remove_view(int arg0) {
    qmeengineJNI.engine_remove_view__SWIG_1(swigCPtr, this, arg0);
  }

  public void remove_all_views() {
    qmeengineJNI.engine_remove_all_views(swigCPtr, this);
  }

  public element model() {
    long cPtr = qmeengineJNI.engine_model(swigCPtr, this);
    // A non-zero model pointer comes back as an owning element wrapper.
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public void set_model(element arg0) {
    // A null element reaches native code as pointer 0.
    qmeengineJNI.engine_set_model(swigCPtr, this, element.getCPtr(arg0), arg0);
  }

  public static boolean video_transition_enabled(boolean arg0) {
    return qmeengineJNI.engine_video_transition_enabled(arg0);
  }

  public static boolean audio_transition_enabled() {
    return qmeengineJNI.engine_audio_transition_enabled();
  }

  /**
   * Static, and nothing is returned; the caller supplies the string_array, and only its pointer
   * and wrapper are passed on.
   */
  public static void enum_local_filters(string_array arg0) {
    qmeengineJNI.engine_enum_local_filters(string_array.getCPtr(arg0), arg0);
  }

  public boolean gpu_enabled() {
    return qmeengineJNI.engine_gpu_enabled(swigCPtr, this);
  }

  public void set_gpu_enabled(boolean arg0) {
    qmeengineJNI.engine_set_gpu_enabled(swigCPtr, this, arg0);
  }

  public boolean hw_decodec_enabled() {
    return qmeengineJNI.engine_hw_decodec_enabled(swigCPtr, this);
  }

  public void set_hw_decodec_enabled(boolean arg0) {
    qmeengineJNI.engine_set_hw_decodec_enabled(swigCPtr, this, arg0);
  }

  public boolean timewarp_enabled() {
    return qmeengineJNI.engine_timewarp_enabled(swigCPtr, this);
  }

  public void set_timewarp_enabled(boolean arg0) {
    qmeengineJNI.engine_set_timewarp_enabled(swigCPtr, this, arg0);
  }

  public void dump_cache() {
    qmeengineJNI.engine_dump_cache(swigCPtr, this);
  }

  public String id() {
    return qmeengineJNI.engine_id(swigCPtr, this);
  }

  public void set_slide_window(int arg0) {
    qmeengineJNI.engine_set_slide_window(swigCPtr, this, arg0);
  }

  public void boost(boolean arg0) {
    qmeengineJNI.engine_boost__SWIG_0(swigCPtr, this, arg0);
  }

  public void boost(String arg0) {
    qmeengineJNI.engine_boost__SWIG_1(swigCPtr, this, arg0);
  }

  public void boost(int arg0, int arg1) {
    qmeengineJNI.engine_boost__SWIG_2(swigCPtr, this, arg0, arg1);
  }

  public void stop() {
    qmeengineJNI.engine_stop(swigCPtr, this);
  }

  public void join(int arg0) {
    qmeengineJNI.engine_join__SWIG_0(swigCPtr, this, arg0);
  }

  public void join() {
    qmeengineJNI.engine_join__SWIG_1(swigCPtr, this);
  }

  public profile_t profile() {
    // Wrapped as owning with no 0 check, so each call gives a separate profile_t whose delete
    // releases that native object.
    return new profile_t(qmeengineJNI.engine_profile(swigCPtr, this), true);
  }

  public void set_profile(profile_t arg0) {
    // A null profile reaches native code as pointer 0.
    qmeengineJNI.engine_set_profile(swigCPtr, this, profile_t.getCPtr(arg0), arg0);
  }

/**
 * Holds profile settings (resolution, sample aspect, frame rate, software decode) using the same
 * pointer-and-ownership pattern as engine, released through delete_engine_profile_t.
 */
public static class profile_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected profile_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(profile_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_engine_profile_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public profile_t() {
    // Owning wrapper around a newly made native profile.
    this(qmeengineJNI.new_engine_profile_t(), true);
  }

  public void set_resolution(int arg0, int arg1) {
    // Each pair setter takes two ints; the matching getter returns them as a single dimension.
    qmeengineJNI.engine_profile_t_set_resolution(swigCPtr, this, arg0, arg1);
  }

  public dimension resolution() {
    // Every getter call wraps a new owning dimension with no 0 check, so each result should be
    // deleted or left to its finalizer.
    return new dimension(qmeengineJNI.engine_profile_t_resolution(swigCPtr, this), true);
  }

  public void set_sample_aspect(int arg0, int arg1) {
    qmeengineJNI.engine_profile_t_set_sample_aspect(swigCPtr, this, arg0, arg1);
  }

  public dimension sample_aspect() {
    return new dimension(qmeengineJNI.engine_profile_t_sample_aspect(swigCPtr, this), true);
  }

  public void set_frame_rate(int arg0, int arg1) {
    qmeengineJNI.engine_profile_t_set_frame_rate(swigCPtr, this, arg0, arg1);
  }

  public dimension frame_rate() {
    return new dimension(qmeengineJNI.engine_profile_t_frame_rate(swigCPtr, this), true);
  }

  public void set_software_decode(boolean arg0) {
    qmeengineJNI.engine_profile_t_set_software_decode(swigCPtr, this, arg0);
  }

  public boolean software_decode() {
    return qmeengineJNI.engine_profile_t_software_decode(swigCPtr, this);
  }

  public void dump() {
    qmeengineJNI.engine_profile_t_dump(swigCPtr, this);
  }

}


  /**
   * Plain int constants rather than an enum, with values 0 and 1.
   */
  public static final class dump_flag {
    public final static int kEffectMetadata = 0;
    public final static int kElement = 1;
  }

}
