/*
 * Exposes engine-wide native functions as static methods. The class has no Java fields, so every
 * value these methods read or set lives on the native side. They cover logging and timing
 * switches, conversions between frames, milliseconds and speed, conversions between gain and
 * level, and the strings behind the getK methods. Implementing qmeengineConstants makes that
 * interface's constants inherited members of this class.
 */
package com.qihoo.qmeengine.core;

public class qmeengine implements qmeengineConstants {

  public static int audio_max_gain_value() {
    return qmeengineJNI.audio_max_gain_value();
  }

  public static int audio_min_gain_value() {
    return qmeengineJNI.audio_min_gain_value();
  }

  public static void bye() {
    qmeengineJNI.bye();
  }

  public static void check_point(String filename, String function) {
    qmeengineJNI.check_point(filename, function);
  }

  public static int cpu_count() {
    return qmeengineJNI.cpu_count();
  }

  public static void dump_refcount() {
    qmeengineJNI.dump_refcount();
  }

  /**
   * digits is passed to the native formatter. The two-argument overload at the end calls a
   * separate native entry without it.
   */
  public static String frame_to_filename(int frame, double framerate, int digits) {
    return qmeengineJNI.frame_to_filename__SWIG_0(frame, framerate, digits);
  }

  /**
   * Both frame rates are passed unchanged, so a zero or negative rate is left for native code to
   * handle.
   */
  public static int frame_to_frame(int frame, double oldFramerate, double newFramerate) {
    return qmeengineJNI.frame_to_frame(frame, oldFramerate, newFramerate);
  }

  public static int frame_to_ms(int frame, double framerate) {
    return qmeengineJNI.frame_to_ms(frame, framerate);
  }

  public static String frame_to_time_string(int frame, double framerate) {
    return qmeengineJNI.frame_to_time_string(frame, framerate);
  }

  public static int gain_to_level(double gain) {
    return qmeengineJNI.gain_to_level(gain);
  }

  public static String getKDataPath() {
    return qmeengineJNI.kDataPath_get();
  }

  public static String getKLogFileName() {
    return qmeengineJNI.kLogFileName_get();
  }

  public static String getKLogLevel() {
    return qmeengineJNI.kLogLevel_get();
  }

  public static String getKOptionFileName() {
    return qmeengineJNI.kOptionFileName_get();
  }

  public static String getKRepository() {
    return qmeengineJNI.kRepository_get();
  }

  public static int get_log_level() {
    return qmeengineJNI.get_log_level();
  }

  public static boolean good() {
    return qmeengineJNI.good();
  }

  public static boolean gpu_enabled() {
    return qmeengineJNI.gpu_enabled();
  }

  public static int hello() {
    return qmeengineJNI.hello();
  }

  public static double level_to_gain(int level) {
    return qmeengineJNI.level_to_gain(level);
  }

  public static int ms_to_frame(int milliseconds, double framerate) {
    return qmeengineJNI.ms_to_frame(milliseconds, framerate);
  }

  public static properties options() {
    // The returned wrapper does not own the store, so calling delete or finalize on it never frees
    // the native options object.
    return new properties(qmeengineJNI.options(), false);
  }

  public static void set_client(client_t c) {
    // A null client sends a zero address to native code.
    qmeengineJNI.set_client(client_t.getCPtr(c), c);
  }

  public static void set_log_level(int level) {
    qmeengineJNI.set_log_level(level);
  }

  public static void set_timings_enabled(boolean enable) {
    qmeengineJNI.set_timings_enabled(enable);
  }

  public static double speed_to_fps(double speed, double fps) {
    return qmeengineJNI.speed_to_fps(speed, fps);
  }

  public static boolean timings_enabled() {
    return qmeengineJNI.timings_enabled();
  }

  public static String frame_to_filename(int frame, double framerate) {
    return qmeengineJNI.frame_to_filename__SWIG_1(frame, framerate);
  }

}
