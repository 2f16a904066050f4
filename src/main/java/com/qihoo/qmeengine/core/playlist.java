/*
 * Wraps a playlist object held behind a long handle and forwards playback, query, filter,
 * thumbnail and audio-level calls to qmeengineJNI entry points, passing that handle and this
 * wrapper. The swigCMemOwn flag tracks ownership of the underlying object. delete(), which
 * finalize() also reaches, releases the object through delete_playlist only when it is owned, then
 * zeroes the handle. Returned element, clip, filter, engine and image_argb objects are wrapped as
 * owning, while the three event slots are wrapped as non-owning. Nested types cover capture
 * callbacks, playback and album events, and integer constants for capture flags and playback
 * status.
 */
package com.qihoo.qmeengine.core;

public class playlist {
  /**
   * Handle of the underlying playlist, passed as the first argument of each instance call. It is
   * zero once delete() has run, or when the wrapper was built from a zero pointer.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must release the underlying object. It is cleared before the release
   * call, so a repeated delete() cannot release twice.
   */
  protected transient boolean swigCMemOwn;

  protected playlist(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so done(null, true) on a capture callback hands its entry point handle 0
   * along with the null reference.
   */
  protected static long getCPtr(playlist obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that a concurrent delete() and finalize() cannot both reach delete_playlist. A
   * non-owning wrapper only zeroes its handle, and calls made after delete() pass a zero handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_playlist(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * This and the next two accessors pass false as the ownership flag, unlike the object accessors
   * below, which pass true.
   */
  public playlist_event_slot on() {
    return new playlist_event_slot(qmeengineJNI.playlist_on(swigCPtr, this), false);
  }

  public audio_levels_loader_event_slot audio_levels_on() {
    return new audio_levels_loader_event_slot(qmeengineJNI.playlist_audio_levels_on(swigCPtr, this), false);
  }

  public playlist_album_event_slot album_on() {
    return new playlist_album_event_slot(qmeengineJNI.playlist_album_on(swigCPtr, this), false);
  }

  public void run() {
    qmeengineJNI.playlist_run(swigCPtr, this);
  }

  public element element() {
    long cPtr = qmeengineJNI.playlist_element(swigCPtr, this);
    // A zero handle from the entry point maps to null. Otherwise the element is wrapped with
    // ownership true.
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  /**
   * Without a track index this uses its own entry point (_SWIG_0), separate from media(index,
   * track_index). Both overloads return null for a zero handle.
   */
  public clip media(int index) {
    long cPtr = qmeengineJNI.playlist_media__SWIG_0(swigCPtr, this, index);
    return (cPtr == 0) ? null : new clip(cPtr, true);
  }

  public int media_count(int track_index) {
    return qmeengineJNI.playlist_media_count__SWIG_0(swigCPtr, this, track_index);
  }

  public clip media(int index, int track_index) {
    long cPtr = qmeengineJNI.playlist_media__SWIG_1(swigCPtr, this, index, track_index);
    return (cPtr == 0) ? null : new clip(cPtr, true);
  }

  public int media_count() {
    return qmeengineJNI.playlist_media_count__SWIG_1(swigCPtr, this);
  }

  public boolean frame_contains(int frame) {
    return qmeengineJNI.playlist_frame_contains(swigCPtr, this, frame);
  }

  public boolean time_contains(int time) {
    return qmeengineJNI.playlist_time_contains(swigCPtr, this, time);
  }

  /**
   * clip.getCPtr yields 0 for a null media, and that 0 is passed on together with the null
   * reference.
   */
  public int filter_count(clip media) {
    return qmeengineJNI.playlist_filter_count(swigCPtr, this, clip.getCPtr(media), media);
  }

  public filter filter(clip media, int index) {
    long cPtr = qmeengineJNI.playlist_filter(swigCPtr, this, clip.getCPtr(media), media, index);
    return (cPtr == 0) ? null : new filter(cPtr, true);
  }

  /**
   * Removal works either by filter object or by index, and each form maps to its own entry point.
   */
  public void remove_filter(clip media, filter objs) {
    qmeengineJNI.playlist_remove_filter__SWIG_0(swigCPtr, this, clip.getCPtr(media), media, filter.getCPtr(objs), objs);
  }

  public void remove_filter(clip media, int index) {
    qmeengineJNI.playlist_remove_filter__SWIG_1(swigCPtr, this, clip.getCPtr(media), media, index);
  }

  public int add_filter(clip media, filter objs) {
    return qmeengineJNI.playlist_add_filter(swigCPtr, this, clip.getCPtr(media), media, filter.getCPtr(objs), objs);
  }

  public void clear_filters(clip media) {
    qmeengineJNI.playlist_clear_filters(swigCPtr, this, clip.getCPtr(media), media);
  }

  public void clear_all_filters(int track_index) {
    qmeengineJNI.playlist_clear_all_filters__SWIG_0(swigCPtr, this, track_index);
  }

  public void clear_all_filters() {
    qmeengineJNI.playlist_clear_all_filters__SWIG_1(swigCPtr, this);
  }

  public boolean alive() {
    return qmeengineJNI.playlist_alive(swigCPtr, this);
  }

  public double fps() {
    return qmeengineJNI.playlist_fps(swigCPtr, this);
  }

  public int length() {
    return qmeengineJNI.playlist_length(swigCPtr, this);
  }

  public int play_length() {
    return qmeengineJNI.playlist_play_length(swigCPtr, this);
  }

  public int duration() {
    return qmeengineJNI.playlist_duration(swigCPtr, this);
  }

  public int play_duration() {
    return qmeengineJNI.playlist_play_duration(swigCPtr, this);
  }

  public int current_time() {
    return qmeengineJNI.playlist_current_time(swigCPtr, this);
  }

  public int in() {
    return qmeengineJNI.playlist_in(swigCPtr, this);
  }

  public int out() {
    return qmeengineJNI.playlist_out(swigCPtr, this);
  }

  public int time_in() {
    return qmeengineJNI.playlist_time_in(swigCPtr, this);
  }

  public int time_out() {
    return qmeengineJNI.playlist_time_out(swigCPtr, this);
  }

  public boolean empty() {
    return qmeengineJNI.playlist_empty(swigCPtr, this);
  }

  public void refresh() {
    qmeengineJNI.playlist_refresh(swigCPtr, this);
  }

  public boolean valid() {
    return qmeengineJNI.playlist_valid(swigCPtr, this);
  }

  public double speed() {
    return qmeengineJNI.playlist_speed(swigCPtr, this);
  }

  public boolean playing() {
    return qmeengineJNI.playlist_playing(swigCPtr, this);
  }

  public boolean paused() {
    return qmeengineJNI.playlist_paused(swigCPtr, this);
  }

  public boolean stopped() {
    return qmeengineJNI.playlist_stopped(swigCPtr, this);
  }

  public int position() {
    return qmeengineJNI.playlist_position(swigCPtr, this);
  }

  /**
   * Static, so it needs no playlist handle. It takes a code such as kPlaying (11) and returns a
   * String for it, while the instance status() below returns an int code.
   */
  public static String status(int status) {
    return qmeengineJNI.playlist_status__SWIG_1(status);
  }

  public String xml() {
    return qmeengineJNI.playlist_xml(swigCPtr, this);
  }

  public int status() {
    return qmeengineJNI.playlist_status__SWIG_0(swigCPtr, this);
  }

  public int cache() {
    return qmeengineJNI.playlist_cache(swigCPtr, this);
  }

  public void set_cache(int values) {
    qmeengineJNI.playlist_set_cache(swigCPtr, this, values);
  }

  public void join() {
    qmeengineJNI.playlist_join(swigCPtr, this);
  }

  public void seek(int position) {
    qmeengineJNI.playlist_seek(swigCPtr, this, position);
  }

  public void rewind() {
    qmeengineJNI.playlist_rewind(swigCPtr, this);
  }

  /**
   * play() passes no speed, so any speed it uses is decided by its own entry point. backward() and
   * forward() follow the same pattern.
   */
  public void play(double speed) {
    qmeengineJNI.playlist_play__SWIG_0(swigCPtr, this, speed);
  }

  public void play() {
    qmeengineJNI.playlist_play__SWIG_1(swigCPtr, this);
  }

  public void pause() {
    qmeengineJNI.playlist_pause(swigCPtr, this);
  }

  public void resume() {
    qmeengineJNI.playlist_resume(swigCPtr, this);
  }

  public void backward(double speed) {
    qmeengineJNI.playlist_backward__SWIG_0(swigCPtr, this, speed);
  }

  public void backward() {
    qmeengineJNI.playlist_backward__SWIG_1(swigCPtr, this);
  }

  public void forward(double speed) {
    qmeengineJNI.playlist_forward__SWIG_0(swigCPtr, this, speed);
  }

  public void forward() {
    qmeengineJNI.playlist_forward__SWIG_1(swigCPtr, this);
  }

  public void stop() {
    qmeengineJNI.playlist_stop(swigCPtr, this);
  }

  public engine engine() {
    long cPtr = qmeengineJNI.playlist_engine(swigCPtr, this);
    return (cPtr == 0) ? null : new engine(cPtr, true);
  }

  public boolean muted() {
    return qmeengineJNI.playlist_muted(swigCPtr, this);
  }

  public void set_mute(boolean mute) {
    qmeengineJNI.playlist_set_mute(swigCPtr, this, mute);
  }

  public void set_in_and_out(int in, int out) {
    qmeengineJNI.playlist_set_in_and_out(swigCPtr, this, in, out);
  }

  public boolean auto_close() {
    return qmeengineJNI.playlist_auto_close(swigCPtr, this);
  }

  public void set_auto_close(boolean value) {
    qmeengineJNI.playlist_set_auto_close(swigCPtr, this, value);
  }

  public void eject() {
    qmeengineJNI.playlist_eject(swigCPtr, this);
  }

  public int current_clips(clip_array clips) {
    return qmeengineJNI.playlist_current_clips(swigCPtr, this, clip_array.getCPtr(clips), clips);
  }

  /**
   * Callback passed to capture(). The public constructor creates the underlying object and then
   * registers this Java instance through director_connect.
   */
  public static class capture_callback_t {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected capture_callback_t(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(capture_callback_t obj) {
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
          qmeengineJNI.delete_playlist_capture_callback_t(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    /**
     * Clears ownership before delete(), so only the handle is zeroed and
     * delete_playlist_capture_callback_t is not called.
     */
    protected void swigDirectorDisconnect() {
      swigCMemOwn = false;
      delete();
    }

    /**
     * Forwards through the callback's handle together with the playlist's handle, which is 0 when
     * playlist is null.
     */
    public void done(playlist playlist, boolean result) {
      qmeengineJNI.playlist_capture_callback_t_done(swigCPtr, this, playlist.getCPtr(playlist), playlist, result);
    }

    /**
     * The connect call must follow this(...), because it reads swigCPtr and swigCMemOwn, which
     * that constructor sets (ownership true here).
     */
    public capture_callback_t() {
      this(qmeengineJNI.new_playlist_capture_callback_t(), true);
      qmeengineJNI.playlist_capture_callback_t_director_connect(this, swigCPtr, swigCMemOwn, true);
    }

    /**
     * Clears the local flag and reports false through change_ownership, so delete() will no longer
     * release the object. swigTakeOwnership does the reverse with true.
     */
    public void swigReleaseOwnership() {
      swigCMemOwn = false;
      qmeengineJNI.playlist_capture_callback_t_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
      swigCMemOwn = true;
      qmeengineJNI.playlist_capture_callback_t_change_ownership(this, swigCPtr, true);
    }

  }

  /**
   * Passes the callback's handle, which is 0 when cb is null. The one-argument overload uses a
   * separate entry point that takes no flags.
   */
  public void capture(capture_callback_t cb, int flags) {
    qmeengineJNI.playlist_capture__SWIG_0(swigCPtr, this, capture_callback_t.getCPtr(cb), cb, flags);
  }

  public void capture(capture_callback_t cb) {
    qmeengineJNI.playlist_capture__SWIG_1(swigCPtr, this, capture_callback_t.getCPtr(cb), cb);
  }

  public void release_capture() {
    qmeengineJNI.playlist_release_capture(swigCPtr, this);
  }

  /**
   * Each shorter overload drops a trailing argument (height, then width) and calls its own entry
   * point. Any defaults are applied there, not here.
   */
  public void image(int position, image_argb image, int width, int height) {
    qmeengineJNI.playlist_image__SWIG_0(swigCPtr, this, position, image_argb.getCPtr(image), image, width, height);
  }

  public void image(int position, image_argb image, int width) {
    qmeengineJNI.playlist_image__SWIG_1(swigCPtr, this, position, image_argb.getCPtr(image), image, width);
  }

  public void image(int position, image_argb image) {
    qmeengineJNI.playlist_image__SWIG_2(swigCPtr, this, position, image_argb.getCPtr(image), image);
  }

  /**
   * Unlike the other image accessors, this one wraps the result without a zero check, so a zero
   * handle yields a non-null image_argb holding 0.
   */
  public image_argb image() {
    return new image_argb(qmeengineJNI.playlist_image__SWIG_3(swigCPtr, this), true);
  }

  public image_argb image(clip media, boolean flag) {
    long cPtr = qmeengineJNI.playlist_image__SWIG_4(swigCPtr, this, clip.getCPtr(media), media, flag);
    return (cPtr == 0) ? null : new image_argb(cPtr, true);
  }

  public image_argb image(clip media) {
    long cPtr = qmeengineJNI.playlist_image__SWIG_5(swigCPtr, this, clip.getCPtr(media), media);
    return (cPtr == 0) ? null : new image_argb(cPtr, true);
  }

  /**
   * Two families of overloads: an int frames value with size arguments and an optional count and
   * time_offset, or an int_array of frames. Trailing arguments drop off one by one, and each form
   * has its own entry point.
   */
  public void albums(int frames, int width, int height, int count, int time_offset) {
    qmeengineJNI.playlist_albums__SWIG_0(swigCPtr, this, frames, width, height, count, time_offset);
  }

  public void albums(int frames, int width, int height, int count) {
    qmeengineJNI.playlist_albums__SWIG_1(swigCPtr, this, frames, width, height, count);
  }

  public void albums(int frames, int width, int height) {
    qmeengineJNI.playlist_albums__SWIG_2(swigCPtr, this, frames, width, height);
  }

  public void albums(int_array frames, int width, int height) {
    qmeengineJNI.playlist_albums__SWIG_3(swigCPtr, this, int_array.getCPtr(frames), frames, width, height);
  }

  public void albums(int_array frames, int width) {
    qmeengineJNI.playlist_albums__SWIG_4(swigCPtr, this, int_array.getCPtr(frames), frames, width);
  }

  public void albums(int_array frames) {
    qmeengineJNI.playlist_albums__SWIG_5(swigCPtr, this, int_array.getCPtr(frames), frames);
  }

  public void purge() {
    qmeengineJNI.playlist_purge(swigCPtr, this);
  }

  /**
   * Per-clip forms use entry points _SWIG_4 to _SWIG_7, and the whole-playlist forms below use
   * _SWIG_0 to _SWIG_3. In both families, arguments drop from the end.
   */
  public void audio_levels(clip media, int start, int duration, int frame_duration) {
    qmeengineJNI.playlist_audio_levels__SWIG_4(swigCPtr, this, clip.getCPtr(media), media, start, duration, frame_duration);
  }

  public void audio_levels(clip media, int start, int duration) {
    qmeengineJNI.playlist_audio_levels__SWIG_5(swigCPtr, this, clip.getCPtr(media), media, start, duration);
  }

  public void audio_levels(clip media, int duration) {
    qmeengineJNI.playlist_audio_levels__SWIG_6(swigCPtr, this, clip.getCPtr(media), media, duration);
  }

  public void audio_levels(clip media) {
    qmeengineJNI.playlist_audio_levels__SWIG_7(swigCPtr, this, clip.getCPtr(media), media);
  }

  public void audio_levels(int frame, int duration, int frame_duration) {
    qmeengineJNI.playlist_audio_levels__SWIG_0(swigCPtr, this, frame, duration, frame_duration);
  }

  public void audio_levels(int frame, int duration) {
    qmeengineJNI.playlist_audio_levels__SWIG_1(swigCPtr, this, frame, duration);
  }

  public void audio_levels(int duration) {
    qmeengineJNI.playlist_audio_levels__SWIG_2(swigCPtr, this, duration);
  }

  public void audio_levels() {
    qmeengineJNI.playlist_audio_levels__SWIG_3(swigCPtr, this);
  }

  /**
   * Takes frames as a String rather than a number or int_array, and returns null when the entry
   * point gives back a zero handle.
   */
  public image_argb image(String frames, boolean audio_levels) {
    long cPtr = qmeengineJNI.playlist_image__SWIG_6(swigCPtr, this, frames, audio_levels);
    return (cPtr == 0) ? null : new image_argb(cPtr, true);
  }

  public image_argb image(String frames) {
    long cPtr = qmeengineJNI.playlist_image__SWIG_7(swigCPtr, this, frames);
    return (cPtr == 0) ? null : new image_argb(cPtr, true);
  }

  /**
   * Holds a status and a data field, read through getStatus and getData. The public constructor
   * creates a new object and owns it.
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
          qmeengineJNI.delete_playlist_event(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public int getStatus() {
      return qmeengineJNI.playlist_event_status_get(swigCPtr, this);
    }

    public int getData() {
      return qmeengineJNI.playlist_event_data_get(swigCPtr, this);
    }

    public event() {
      this(qmeengineJNI.new_playlist_event(), true);
    }

  }

  /**
   * Carries error, frame and image fields. getImage creates a new wrapper with ownership true on
   * each call that returns a non-zero handle.
   */
  public static class album_event {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected album_event(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(album_event obj) {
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
          qmeengineJNI.delete_playlist_album_event(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public int getError() {
      return qmeengineJNI.playlist_album_event_error_get(swigCPtr, this);
    }

    public int getFrame() {
      return qmeengineJNI.playlist_album_event_frame_get(swigCPtr, this);
    }

    public image_argb getImage() {
      long cPtr = qmeengineJNI.playlist_album_event_image_get(swigCPtr, this);
      return (cPtr == 0) ? null : new image_argb(cPtr, true);
    }

    public album_event() {
      this(qmeengineJNI.new_playlist_album_event(), true);
    }

  }

  /**
   * Creates a new underlying playlist and owns it, so delete() or finalize() releases it through
   * delete_playlist.
   */
  public playlist() {
    this(qmeengineJNI.new_playlist(), true);
  }

  public static final class capture_flags {
    public final static int none = 0;
    public final static int in = 1;
    public final static int out = 2;
    /**
     * all equals in | out (1 | 2 = 3), and none is 0.
     */
    public final static int all = 3;
  }

  /**
   * Status codes are grouped: kClosed to kPrepared at 0 to 2, kStarted to kPaused at 10 to 12,
   * kStopping and kStopped at 20 and 21, plus kError at -1 and kTick at 999.
   */
  public final static int kClosed = 0;
  public final static int kPreparing = 1;
  public final static int kPrepared = 2;
  public final static int kStarted = 10;
  public final static int kPlaying = 11;
  public final static int kPaused = 12;
  public final static int kStopping = 20;
  public final static int kStopped = 21;
  public final static int kError = -1;
  public final static int kTick = 999;
  
  public final static int THUMBNAIL_WIDTH = 200;
  public final static int THUMBNAIL_HEIGHT = 200;

}
