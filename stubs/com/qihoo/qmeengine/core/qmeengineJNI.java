/*
 * Where SWIG's generated JNI class declares these as static native methods, here each has a Java
 * body that passes QmeStandIn.call a type key taken from its own name (qmeengine for free
 * functions), a member key, and its raw arguments, and non-void ones narrow the returned object
 * with the matching as helper. Overloads keep their __SWIG_n suffix in the member key, except
 * constructors: they use the member key new, and an overloaded constructor carries the suffix in
 * the type key instead (char_array__SWIG_0 with new). As a result, every handle and return value
 * comes from QmeStandIn, not from a native library.
 */
package com.qihoo.qmeengine.core;

/**
 * Stand-in for the engine's native SWIG class (libqmeengine): every entry point of the proxies in
 * this package hands its arguments to {@link QmeStandIn}, which keeps the engine's elements,
 * tracks, playlists and event slots in memory and answers for them.
 */
public class qmeengineJNI {

  public static int animation_anchor_frame(long jarg1, animation_anchor jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("animation_anchor", "frame", jarg1, jarg2));
  }

  public static String animation_anchor_interpolation(long jarg1, animation_anchor jarg2) {
    return QmeStandIn.asString(QmeStandIn.call("animation_anchor", "interpolation", jarg1, jarg2));
  }

  public static String animation_anchor_value(long jarg1, animation_anchor jarg2) {
    return QmeStandIn.asString(QmeStandIn.call("animation_anchor", "value", jarg1, jarg2));
  }

  public static void animation_anchors_append(long jarg1, animation_anchors jarg2, long jarg3, animation_anchor jarg4) {
    QmeStandIn.call("animation_anchors", "append", jarg1, jarg2, jarg3, jarg4);
  }

  public static boolean animation_anchors_empty(long jarg1, animation_anchors jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("animation_anchors", "empty", jarg1, jarg2));
  }

  public static String animation_anchors_stringify(long jarg1, animation_anchors jarg2) {
    return QmeStandIn.asString(QmeStandIn.call("animation_anchors", "stringify", jarg1, jarg2));
  }

  public static long audio_levels_loader_event_data_get(long jarg1, audio_levels_loader.event jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("audio_levels_loader_event", "data_get", jarg1, jarg2));
  }

  public static long audio_levels_loader_event_element_get(long jarg1, audio_levels_loader.event jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("audio_levels_loader_event", "element_get", jarg1, jarg2));
  }

  public static long audio_levels_loader_event_image_get(long jarg1, audio_levels_loader.event jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("audio_levels_loader_event", "image_get", jarg1, jarg2));
  }

  public static long audio_levels_loader_event_slot_add(long jarg1, audio_levels_loader_event_slot jarg2, long jarg3, audio_levels_loader_event_slot.handler jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("audio_levels_loader_event_slot", "add", jarg1, jarg2, jarg3, jarg4));
  }

  public static void audio_levels_loader_event_slot_clear(long jarg1, audio_levels_loader_event_slot jarg2) {
    QmeStandIn.call("audio_levels_loader_event_slot", "clear", jarg1, jarg2);
  }

  public static boolean audio_levels_loader_event_slot_emit(long jarg1, audio_levels_loader_event_slot jarg2, long jarg3, audio_levels_loader.event jarg4) {
    return QmeStandIn.asBool(QmeStandIn.call("audio_levels_loader_event_slot", "emit", jarg1, jarg2, jarg3, jarg4));
  }

  public static boolean audio_levels_loader_event_slot_empty(long jarg1, audio_levels_loader_event_slot jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("audio_levels_loader_event_slot", "empty", jarg1, jarg2));
  }

  public static void audio_levels_loader_event_slot_handler_change_ownership(audio_levels_loader_event_slot.handler jarg1, long jarg2, boolean jarg3) {
    QmeStandIn.call("audio_levels_loader_event_slot_handler", "change_ownership", jarg1, jarg2, jarg3);
  }

  public static void audio_levels_loader_event_slot_handler_director_connect(audio_levels_loader_event_slot.handler jarg1, long jarg2, boolean jarg3, boolean jarg4) {
    QmeStandIn.call("audio_levels_loader_event_slot_handler", "director_connect", jarg1, jarg2, jarg3, jarg4);
  }

  public static void audio_levels_loader_event_slot_handler_handle(long jarg1, audio_levels_loader_event_slot.handler jarg2, long jarg3, audio_levels_loader jarg4, long jarg5, audio_levels_loader.event jarg6) {
    QmeStandIn.call("audio_levels_loader_event_slot_handler", "handle", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6);
  }

  public static void audio_levels_loader_event_slot_handler_handleSwigExplicithandler(long jarg1, audio_levels_loader_event_slot.handler jarg2, long jarg3, audio_levels_loader jarg4, long jarg5, audio_levels_loader.event jarg6) {
    QmeStandIn.call("audio_levels_loader_event_slot_handler", "handleSwigExplicithandler", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6);
  }

  public static long audio_levels_loader_event_slot_remove(long jarg1, audio_levels_loader_event_slot jarg2, long jarg3, audio_levels_loader_event_slot.handler jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("audio_levels_loader_event_slot", "remove", jarg1, jarg2, jarg3, jarg4));
  }

  public static long audio_levels_loader_event_slot_size(long jarg1, audio_levels_loader_event_slot jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("audio_levels_loader_event_slot", "size", jarg1, jarg2));
  }

  public static boolean audio_levels_loader_event_slot_trigger(long jarg1, audio_levels_loader_event_slot jarg2, long jarg3, audio_levels_loader.event jarg4) {
    return QmeStandIn.asBool(QmeStandIn.call("audio_levels_loader_event_slot", "trigger", jarg1, jarg2, jarg3, jarg4));
  }

  public static void audio_levels_loader_join(long jarg1, audio_levels_loader jarg2) {
    QmeStandIn.call("audio_levels_loader", "join", jarg1, jarg2);
  }

  public static void audio_levels_loader_load(long jarg1, audio_levels_loader jarg2, int jarg3, int jarg4) {
    QmeStandIn.call("audio_levels_loader", "load", jarg1, jarg2, jarg3, jarg4);
  }

  public static long audio_levels_loader_on(long jarg1, audio_levels_loader jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("audio_levels_loader", "on", jarg1, jarg2));
  }

  public static void audio_levels_loader_reset(long jarg1, audio_levels_loader jarg2) {
    QmeStandIn.call("audio_levels_loader", "reset", jarg1, jarg2);
  }

  public static void audio_levels_loader_set_element(long jarg1, audio_levels_loader jarg2, long jarg3, element jarg4) {
    QmeStandIn.call("audio_levels_loader", "set_element", jarg1, jarg2, jarg3, jarg4);
  }

  public static void audio_levels_loader_stop(long jarg1, audio_levels_loader jarg2) {
    QmeStandIn.call("audio_levels_loader", "stop", jarg1, jarg2);
  }

  public static int audio_max_gain_value() {
    return QmeStandIn.asInt(QmeStandIn.call("qmeengine", "audio_max_gain_value"));
  }

  public static int audio_min_gain_value() {
    return QmeStandIn.asInt(QmeStandIn.call("qmeengine", "audio_min_gain_value"));
  }

  public static void bye() {
    QmeStandIn.call("qmeengine", "bye");
  }

  public static void char_array_add(long jarg1, char_array jarg2, char jarg3) {
    QmeStandIn.call("char_array", "add", jarg1, jarg2, jarg3);
  }

  public static long char_array_capacity(long jarg1, char_array jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("char_array", "capacity", jarg1, jarg2));
  }

  public static void char_array_clear(long jarg1, char_array jarg2) {
    QmeStandIn.call("char_array", "clear", jarg1, jarg2);
  }

  public static char char_array_get(long jarg1, char_array jarg2, int jarg3) {
    return QmeStandIn.asChar(QmeStandIn.call("char_array", "get", jarg1, jarg2, jarg3));
  }

  public static boolean char_array_isEmpty(long jarg1, char_array jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("char_array", "isEmpty", jarg1, jarg2));
  }

  public static void char_array_reserve(long jarg1, char_array jarg2, long jarg3) {
    QmeStandIn.call("char_array", "reserve", jarg1, jarg2, jarg3);
  }

  public static void char_array_set(long jarg1, char_array jarg2, int jarg3, char jarg4) {
    QmeStandIn.call("char_array", "set", jarg1, jarg2, jarg3, jarg4);
  }

  public static long char_array_size(long jarg1, char_array jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("char_array", "size", jarg1, jarg2));
  }

  public static void check_point(String jarg1, String jarg2) {
    QmeStandIn.call("qmeengine", "check_point", jarg1, jarg2);
  }

  public static void client_t_change_ownership(client_t jarg1, long jarg2, boolean jarg3) {
    QmeStandIn.call("client_t", "change_ownership", jarg1, jarg2, jarg3);
  }

  public static void client_t_director_connect(client_t jarg1, long jarg2, boolean jarg3, boolean jarg4) {
    QmeStandIn.call("client_t", "director_connect", jarg1, jarg2, jarg3, jarg4);
  }

  public static String client_t_value(long jarg1, client_t jarg2, String jarg3) {
    return QmeStandIn.asString(QmeStandIn.call("client_t", "value", jarg1, jarg2, jarg3));
  }

  public static long clip_SWIGSmartPtrUpcast(long jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("clip", "SWIGSmartPtrUpcast", jarg1));
  }

  public static void clip_array_add(long jarg1, clip_array jarg2, long jarg3, clip jarg4) {
    QmeStandIn.call("clip_array", "add", jarg1, jarg2, jarg3, jarg4);
  }

  public static long clip_array_capacity(long jarg1, clip_array jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("clip_array", "capacity", jarg1, jarg2));
  }

  public static void clip_array_clear(long jarg1, clip_array jarg2) {
    QmeStandIn.call("clip_array", "clear", jarg1, jarg2);
  }

  public static long clip_array_get(long jarg1, clip_array jarg2, int jarg3) {
    return QmeStandIn.asLong(QmeStandIn.call("clip_array", "get", jarg1, jarg2, jarg3));
  }

  public static boolean clip_array_isEmpty(long jarg1, clip_array jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("clip_array", "isEmpty", jarg1, jarg2));
  }

  public static void clip_array_reserve(long jarg1, clip_array jarg2, long jarg3) {
    QmeStandIn.call("clip_array", "reserve", jarg1, jarg2, jarg3);
  }

  public static void clip_array_set(long jarg1, clip_array jarg2, int jarg3, long jarg4, clip jarg5) {
    QmeStandIn.call("clip_array", "set", jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static long clip_array_size(long jarg1, clip_array jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("clip_array", "size", jarg1, jarg2));
  }

  public static void clip_close(long jarg1, clip jarg2) {
    QmeStandIn.call("clip", "close", jarg1, jarg2);
  }

  public static long clip_dyn_cast(long jarg1, element jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("clip", "dyn_cast", jarg1, jarg2));
  }

  public static long clip_filter(long jarg1, clip jarg2, String jarg3) {
    return QmeStandIn.asLong(QmeStandIn.call("clip", "filter", jarg1, jarg2, jarg3));
  }

  public static boolean clip_has_transition(long jarg1, clip jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("clip", "has_transition", jarg1, jarg2));
  }

  public static long clip_image(long jarg1, clip jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("clip", "image", jarg1, jarg2));
  }

  public static int clip_media_height(long jarg1, clip jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("clip", "media_height", jarg1, jarg2));
  }

  public static int clip_media_width(long jarg1, clip jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("clip", "media_width", jarg1, jarg2));
  }

  public static int clip_open(long jarg1, clip jarg2, String jarg3) {
    return QmeStandIn.asInt(QmeStandIn.call("clip", "open", jarg1, jarg2, jarg3));
  }

  public static double clip_original_fps(long jarg1, clip jarg2) {
    return QmeStandIn.asDouble(QmeStandIn.call("clip", "original_fps", jarg1, jarg2));
  }

  public static int clip_original_in(long jarg1, clip jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("clip", "original_in", jarg1, jarg2));
  }

  public static int clip_original_length(long jarg1, clip jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("clip", "original_length", jarg1, jarg2));
  }

  public static int clip_original_out(long jarg1, clip jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("clip", "original_out", jarg1, jarg2));
  }

  public static boolean clip_readonly(long jarg1, clip jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("clip", "readonly", jarg1, jarg2));
  }

  public static void clip_set_media_height(long jarg1, clip jarg2, int jarg3) {
    QmeStandIn.call("clip", "set_media_height", jarg1, jarg2, jarg3);
  }

  public static void clip_set_media_width(long jarg1, clip jarg2, int jarg3) {
    QmeStandIn.call("clip", "set_media_width", jarg1, jarg2, jarg3);
  }

  public static void clip_set_readonly(long jarg1, clip jarg2, boolean jarg3) {
    QmeStandIn.call("clip", "set_readonly", jarg1, jarg2, jarg3);
  }

  public static void clip_set_speed(long jarg1, clip jarg2, float jarg3) {
    QmeStandIn.call("clip", "set_speed", jarg1, jarg2, jarg3);
  }

  public static float clip_speed(long jarg1, clip jarg2) {
    return QmeStandIn.asFloat(QmeStandIn.call("clip", "speed", jarg1, jarg2));
  }

  public static int clip_transition_delta(long jarg1, clip jarg2, int[] jarg3, int[] jarg4) {
    return QmeStandIn.asInt(QmeStandIn.call("clip", "transition_delta", jarg1, jarg2, jarg3, jarg4));
  }

  public static int clip_transition_delta_a(long jarg1, clip jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("clip", "transition_delta_a", jarg1, jarg2));
  }

  public static int clip_transition_delta_b(long jarg1, clip jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("clip", "transition_delta_b", jarg1, jarg2));
  }

  public static int clip_transition_valid_length(long jarg1, clip jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("clip", "transition_valid_length", jarg1, jarg2));
  }

  public static int clip_transition_valid_time(long jarg1, clip jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("clip", "transition_valid_time", jarg1, jarg2));
  }

  public static long component_SWIGSmartPtrUpcast(long jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("component", "SWIGSmartPtrUpcast", jarg1));
  }

  public static int component_add(long jarg1, component jarg2, long jarg3, element jarg4) {
    return QmeStandIn.asInt(QmeStandIn.call("component", "add", jarg1, jarg2, jarg3, jarg4));
  }

  public static int component_change_index__SWIG_0(long jarg1, component jarg2, int jarg3, int jarg4) {
    return QmeStandIn.asInt(QmeStandIn.call("component", "change_index__SWIG_0", jarg1, jarg2, jarg3, jarg4));
  }

  public static int component_change_index__SWIG_1(long jarg1, component jarg2, long jarg3, element jarg4, int jarg5) {
    return QmeStandIn.asInt(QmeStandIn.call("component", "change_index__SWIG_1", jarg1, jarg2, jarg3, jarg4, jarg5));
  }

  public static long component_dyn_cast(long jarg1, element jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("component", "dyn_cast", jarg1, jarg2));
  }

  public static int component_insert(long jarg1, component jarg2, int jarg3, long jarg4, element jarg5) {
    return QmeStandIn.asInt(QmeStandIn.call("component", "insert", jarg1, jarg2, jarg3, jarg4, jarg5));
  }

  public static void component_remove__SWIG_0(long jarg1, component jarg2, int jarg3) {
    QmeStandIn.call("component", "remove__SWIG_0", jarg1, jarg2, jarg3);
  }

  public static void component_remove__SWIG_1(long jarg1, component jarg2, long jarg3, element jarg4) {
    QmeStandIn.call("component", "remove__SWIG_1", jarg1, jarg2, jarg3, jarg4);
  }

  public static int component_split(long jarg1, component jarg2, long jarg3, element jarg4, int jarg5) {
    return QmeStandIn.asInt(QmeStandIn.call("component", "split", jarg1, jarg2, jarg3, jarg4, jarg5));
  }

  public static int cpu_count() {
    return QmeStandIn.asInt(QmeStandIn.call("qmeengine", "cpu_count"));
  }

  public static void delete_animation_anchor(long jarg1) {
    QmeStandIn.call("animation_anchor", "delete", jarg1);
  }

  public static void delete_animation_anchors(long jarg1) {
    QmeStandIn.call("animation_anchors", "delete", jarg1);
  }

  public static void delete_audio_levels_loader(long jarg1) {
    QmeStandIn.call("audio_levels_loader", "delete", jarg1);
  }

  public static void delete_audio_levels_loader_event(long jarg1) {
    QmeStandIn.call("audio_levels_loader_event", "delete", jarg1);
  }

  public static void delete_audio_levels_loader_event_slot(long jarg1) {
    QmeStandIn.call("audio_levels_loader_event_slot", "delete", jarg1);
  }

  public static void delete_char_array(long jarg1) {
    QmeStandIn.call("char_array", "delete", jarg1);
  }

  public static void delete_client_t(long jarg1) {
    QmeStandIn.call("client_t", "delete", jarg1);
  }

  public static void delete_clip(long jarg1) {
    QmeStandIn.call("clip", "delete", jarg1);
  }

  public static void delete_clip_array(long jarg1) {
    QmeStandIn.call("clip_array", "delete", jarg1);
  }

  public static void delete_component(long jarg1) {
    QmeStandIn.call("component", "delete", jarg1);
  }

  public static void delete_dimension(long jarg1) {
    QmeStandIn.call("dimension", "delete", jarg1);
  }

  public static void delete_double_array(long jarg1) {
    QmeStandIn.call("double_array", "delete", jarg1);
  }

  public static void delete_effect(long jarg1) {
    QmeStandIn.call("effect", "delete", jarg1);
  }

  public static void delete_effect_template(long jarg1) {
    QmeStandIn.call("effect_template", "delete", jarg1);
  }

  public static void delete_element(long jarg1) {
    QmeStandIn.call("element", "delete", jarg1);
  }

  public static void delete_element_array(long jarg1) {
    QmeStandIn.call("element_array", "delete", jarg1);
  }

  public static void delete_engine(long jarg1) {
    QmeStandIn.call("engine", "delete", jarg1);
  }

  public static void delete_engine_profile_t(long jarg1) {
    QmeStandIn.call("engine_profile_t", "delete", jarg1);
  }

  public static void delete_filter(long jarg1) {
    QmeStandIn.call("filter", "delete", jarg1);
  }

  public static void delete_image_argb(long jarg1) {
    QmeStandIn.call("image_argb", "delete", jarg1);
  }

  public static void delete_int_array(long jarg1) {
    QmeStandIn.call("int_array", "delete", jarg1);
  }

  public static void delete_layer(long jarg1) {
    QmeStandIn.call("layer", "delete", jarg1);
  }

  public static void delete_layout(long jarg1) {
    QmeStandIn.call("layout", "delete", jarg1);
  }

  public static void delete_media(long jarg1) {
    QmeStandIn.call("media", "delete", jarg1);
  }

  public static void delete_media_info(long jarg1) {
    QmeStandIn.call("media_info", "delete", jarg1);
  }

  public static void delete_media_info_video_track(long jarg1) {
    QmeStandIn.call("media_info_video_track", "delete", jarg1);
  }

  public static void delete_multitrack(long jarg1) {
    QmeStandIn.call("multitrack", "delete", jarg1);
  }

  public static void delete_playlist(long jarg1) {
    QmeStandIn.call("playlist", "delete", jarg1);
  }

  public static void delete_playlist_album_event(long jarg1) {
    QmeStandIn.call("playlist_album_event", "delete", jarg1);
  }

  public static void delete_playlist_album_event_slot(long jarg1) {
    QmeStandIn.call("playlist_album_event_slot", "delete", jarg1);
  }

  public static void delete_playlist_capture_callback_t(long jarg1) {
    QmeStandIn.call("playlist_capture_callback_t", "delete", jarg1);
  }

  public static void delete_playlist_event(long jarg1) {
    QmeStandIn.call("playlist_event", "delete", jarg1);
  }

  public static void delete_playlist_event_slot(long jarg1) {
    QmeStandIn.call("playlist_event_slot", "delete", jarg1);
  }

  public static void delete_point(long jarg1) {
    QmeStandIn.call("point", "delete", jarg1);
  }

  public static void delete_properties(long jarg1) {
    QmeStandIn.call("properties", "delete", jarg1);
  }

  public static void delete_rect(long jarg1) {
    QmeStandIn.call("rect", "delete", jarg1);
  }

  public static void delete_root(long jarg1) {
    QmeStandIn.call("root", "delete", jarg1);
  }

  public static void delete_string_array(long jarg1) {
    QmeStandIn.call("string_array", "delete", jarg1);
  }

  public static void delete_track(long jarg1) {
    QmeStandIn.call("track", "delete", jarg1);
  }

  public static void delete_transition(long jarg1) {
    QmeStandIn.call("transition", "delete", jarg1);
  }

  public static void delete_video_track_array(long jarg1) {
    QmeStandIn.call("video_track_array", "delete", jarg1);
  }

  public static void delete_view(long jarg1) {
    QmeStandIn.call("view", "delete", jarg1);
  }

  public static int dimension_cx_get(long jarg1, dimension jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("dimension", "cx_get", jarg1, jarg2));
  }

  public static void dimension_cx_set(long jarg1, dimension jarg2, int jarg3) {
    QmeStandIn.call("dimension", "cx_set", jarg1, jarg2, jarg3);
  }

  public static int dimension_cy_get(long jarg1, dimension jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("dimension", "cy_get", jarg1, jarg2));
  }

  public static void dimension_cy_set(long jarg1, dimension jarg2, int jarg3) {
    QmeStandIn.call("dimension", "cy_set", jarg1, jarg2, jarg3);
  }

  public static void double_array_add(long jarg1, double_array jarg2, double jarg3) {
    QmeStandIn.call("double_array", "add", jarg1, jarg2, jarg3);
  }

  public static long double_array_capacity(long jarg1, double_array jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("double_array", "capacity", jarg1, jarg2));
  }

  public static void double_array_clear(long jarg1, double_array jarg2) {
    QmeStandIn.call("double_array", "clear", jarg1, jarg2);
  }

  public static double double_array_get(long jarg1, double_array jarg2, int jarg3) {
    return QmeStandIn.asDouble(QmeStandIn.call("double_array", "get", jarg1, jarg2, jarg3));
  }

  public static boolean double_array_isEmpty(long jarg1, double_array jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("double_array", "isEmpty", jarg1, jarg2));
  }

  public static void double_array_reserve(long jarg1, double_array jarg2, long jarg3) {
    QmeStandIn.call("double_array", "reserve", jarg1, jarg2, jarg3);
  }

  public static void double_array_set(long jarg1, double_array jarg2, int jarg3, double jarg4) {
    QmeStandIn.call("double_array", "set", jarg1, jarg2, jarg3, jarg4);
  }

  public static long double_array_size(long jarg1, double_array jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("double_array", "size", jarg1, jarg2));
  }

  public static void dump_refcount() {
    QmeStandIn.call("qmeengine", "dump_refcount");
  }

  public static long effect_create_fill_filter__SWIG_0(long jarg1, engine jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9) {
    return QmeStandIn.asLong(QmeStandIn.call("effect", "create_fill_filter__SWIG_0", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9));
  }

  public static long effect_create_fill_filter__SWIG_1(long jarg1, engine jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8) {
    return QmeStandIn.asLong(QmeStandIn.call("effect", "create_fill_filter__SWIG_1", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8));
  }

  public static long effect_create_fill_filter__SWIG_2(long jarg1, engine jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7) {
    return QmeStandIn.asLong(QmeStandIn.call("effect", "create_fill_filter__SWIG_2", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7));
  }

  public static long effect_template_SWIGSmartPtrUpcast(long jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("effect_template", "SWIGSmartPtrUpcast", jarg1));
  }

  public static void element_array_add(long jarg1, element_array jarg2, long jarg3, element jarg4) {
    QmeStandIn.call("element_array", "add", jarg1, jarg2, jarg3, jarg4);
  }

  public static long element_array_capacity(long jarg1, element_array jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("element_array", "capacity", jarg1, jarg2));
  }

  public static void element_array_clear(long jarg1, element_array jarg2) {
    QmeStandIn.call("element_array", "clear", jarg1, jarg2);
  }

  public static long element_array_get(long jarg1, element_array jarg2, int jarg3) {
    return QmeStandIn.asLong(QmeStandIn.call("element_array", "get", jarg1, jarg2, jarg3));
  }

  public static boolean element_array_isEmpty(long jarg1, element_array jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("element_array", "isEmpty", jarg1, jarg2));
  }

  public static void element_array_reserve(long jarg1, element_array jarg2, long jarg3) {
    QmeStandIn.call("element_array", "reserve", jarg1, jarg2, jarg3);
  }

  public static void element_array_set(long jarg1, element_array jarg2, int jarg3, long jarg4, element jarg5) {
    QmeStandIn.call("element_array", "set", jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static long element_array_size(long jarg1, element_array jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("element_array", "size", jarg1, jarg2));
  }

  public static long element_at(long jarg1, element jarg2, int jarg3) {
    return QmeStandIn.asLong(QmeStandIn.call("element", "at", jarg1, jarg2, jarg3));
  }

  public static String element_clazz(long jarg1, element jarg2) {
    return QmeStandIn.asString(QmeStandIn.call("element", "clazz", jarg1, jarg2));
  }

  public static void element_clear(long jarg1, element jarg2) {
    QmeStandIn.call("element", "clear", jarg1, jarg2);
  }

  public static long element_clone(long jarg1, element jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("element", "clone", jarg1, jarg2));
  }

  public static int element_count(long jarg1, element jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("element", "count", jarg1, jarg2));
  }

  public static int element_count_depth(long jarg1, element jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("element", "count_depth", jarg1, jarg2));
  }

  public static boolean element_dirty(long jarg1, element jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("element", "dirty", jarg1, jarg2));
  }

  public static String element_display_name(long jarg1, element jarg2) {
    return QmeStandIn.asString(QmeStandIn.call("element", "display_name", jarg1, jarg2));
  }

  public static int element_duration(long jarg1, element jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("element", "duration", jarg1, jarg2));
  }

  public static boolean element_empty(long jarg1, element jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("element", "empty", jarg1, jarg2));
  }

  public static long element_find__SWIG_0(long jarg1, element jarg2, long jarg3, element jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("element", "find__SWIG_0", jarg1, jarg2, jarg3, jarg4));
  }

  public static long element_find__SWIG_1(long jarg1, element jarg2, String jarg3) {
    return QmeStandIn.asLong(QmeStandIn.call("element", "find__SWIG_1", jarg1, jarg2, jarg3));
  }

  public static double element_fps(long jarg1, element jarg2) {
    return QmeStandIn.asDouble(QmeStandIn.call("element", "fps", jarg1, jarg2));
  }

  public static String element_get__SWIG_0(long jarg1, element jarg2, String jarg3, String jarg4) {
    return QmeStandIn.asString(QmeStandIn.call("element", "get__SWIG_0", jarg1, jarg2, jarg3, jarg4));
  }

  public static String element_get__SWIG_1(long jarg1, element jarg2, String jarg3) {
    return QmeStandIn.asString(QmeStandIn.call("element", "get__SWIG_1", jarg1, jarg2, jarg3));
  }

  public static boolean element_get_bool__SWIG_0(long jarg1, element jarg2, String jarg3, boolean jarg4) {
    return QmeStandIn.asBool(QmeStandIn.call("element", "get_bool__SWIG_0", jarg1, jarg2, jarg3, jarg4));
  }

  public static boolean element_get_bool__SWIG_1(long jarg1, element jarg2, String jarg3) {
    return QmeStandIn.asBool(QmeStandIn.call("element", "get_bool__SWIG_1", jarg1, jarg2, jarg3));
  }

  public static double element_get_double__SWIG_0(long jarg1, element jarg2, String jarg3, double jarg4) {
    return QmeStandIn.asDouble(QmeStandIn.call("element", "get_double__SWIG_0", jarg1, jarg2, jarg3, jarg4));
  }

  public static double element_get_double__SWIG_1(long jarg1, element jarg2, String jarg3) {
    return QmeStandIn.asDouble(QmeStandIn.call("element", "get_double__SWIG_1", jarg1, jarg2, jarg3));
  }

  public static int element_get_int__SWIG_0(long jarg1, element jarg2, String jarg3, int jarg4) {
    return QmeStandIn.asInt(QmeStandIn.call("element", "get_int__SWIG_0", jarg1, jarg2, jarg3, jarg4));
  }

  public static int element_get_int__SWIG_1(long jarg1, element jarg2, String jarg3) {
    return QmeStandIn.asInt(QmeStandIn.call("element", "get_int__SWIG_1", jarg1, jarg2, jarg3));
  }

  public static String element_id(long jarg1, element jarg2) {
    return QmeStandIn.asString(QmeStandIn.call("element", "id", jarg1, jarg2));
  }

  public static int element_in(long jarg1, element jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("element", "in", jarg1, jarg2));
  }

  public static int element_index__SWIG_0(long jarg1, element jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("element", "index__SWIG_0", jarg1, jarg2));
  }

  public static int element_index__SWIG_1(long jarg1, element jarg2, long jarg3, element jarg4) {
    return QmeStandIn.asInt(QmeStandIn.call("element", "index__SWIG_1", jarg1, jarg2, jarg3, jarg4));
  }

  public static boolean element_is_clip(long jarg1, element jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("element", "is_clip", jarg1, jarg2));
  }

  public static boolean element_is_component(long jarg1, element jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("element", "is_component", jarg1, jarg2));
  }

  public static boolean element_is_effect_template(long jarg1, element jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("element", "is_effect_template", jarg1, jarg2));
  }

  public static boolean element_is_filter(long jarg1, element jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("element", "is_filter", jarg1, jarg2));
  }

  public static boolean element_is_layer(long jarg1, element jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("element", "is_layer", jarg1, jarg2));
  }

  public static boolean element_is_leaf(long jarg1, element jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("element", "is_leaf", jarg1, jarg2));
  }

  public static boolean element_is_media(long jarg1, element jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("element", "is_media", jarg1, jarg2));
  }

  public static boolean element_is_multitrack(long jarg1, element jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("element", "is_multitrack", jarg1, jarg2));
  }

  public static boolean element_is_root(long jarg1, element jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("element", "is_root", jarg1, jarg2));
  }

  public static boolean element_is_track(long jarg1, element jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("element", "is_track", jarg1, jarg2));
  }

  public static boolean element_is_transition(long jarg1, element jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("element", "is_transition", jarg1, jarg2));
  }

  public static int element_length(long jarg1, element jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("element", "length", jarg1, jarg2));
  }

  public static String element_name(long jarg1, element jarg2) {
    return QmeStandIn.asString(QmeStandIn.call("element", "name", jarg1, jarg2));
  }

  public static int element_out(long jarg1, element jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("element", "out", jarg1, jarg2));
  }

  public static long element_parent(long jarg1, element jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("element", "parent", jarg1, jarg2));
  }

  public static int element_play_duration(long jarg1, element jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("element", "play_duration", jarg1, jarg2));
  }

  public static int element_play_length(long jarg1, element jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("element", "play_length", jarg1, jarg2));
  }

  public static int element_playlist_position__SWIG_0(long jarg1, element jarg2, boolean jarg3) {
    return QmeStandIn.asInt(QmeStandIn.call("element", "playlist_position__SWIG_0", jarg1, jarg2, jarg3));
  }

  public static int element_playlist_position__SWIG_1(long jarg1, element jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("element", "playlist_position__SWIG_1", jarg1, jarg2));
  }

  public static long element_root(long jarg1, element jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("element", "root", jarg1, jarg2));
  }

  public static void element_set(long jarg1, element jarg2, String jarg3, String jarg4) {
    QmeStandIn.call("element", "set", jarg1, jarg2, jarg3, jarg4);
  }

  public static void element_set_bool(long jarg1, element jarg2, String jarg3, boolean jarg4) {
    QmeStandIn.call("element", "set_bool", jarg1, jarg2, jarg3, jarg4);
  }

  public static void element_set_dirty(long jarg1, element jarg2, boolean jarg3) {
    QmeStandIn.call("element", "set_dirty", jarg1, jarg2, jarg3);
  }

  public static void element_set_display_name(long jarg1, element jarg2, String jarg3) {
    QmeStandIn.call("element", "set_display_name", jarg1, jarg2, jarg3);
  }

  public static void element_set_double(long jarg1, element jarg2, String jarg3, double jarg4) {
    QmeStandIn.call("element", "set_double", jarg1, jarg2, jarg3, jarg4);
  }

  public static void element_set_id(long jarg1, element jarg2, String jarg3) {
    QmeStandIn.call("element", "set_id", jarg1, jarg2, jarg3);
  }

  public static void element_set_in_and_out(long jarg1, element jarg2, int jarg3, int jarg4) {
    QmeStandIn.call("element", "set_in_and_out", jarg1, jarg2, jarg3, jarg4);
  }

  public static void element_set_int(long jarg1, element jarg2, String jarg3, int jarg4) {
    QmeStandIn.call("element", "set_int", jarg1, jarg2, jarg3, jarg4);
  }

  public static void element_set_name(long jarg1, element jarg2, String jarg3) {
    QmeStandIn.call("element", "set_name", jarg1, jarg2, jarg3);
  }

  public static void element_set_parent(long jarg1, element jarg2, long jarg3, element jarg4) {
    QmeStandIn.call("element", "set_parent", jarg1, jarg2, jarg3, jarg4);
  }

  public static void element_set_playlist_position(long jarg1, element jarg2, int jarg3) {
    QmeStandIn.call("element", "set_playlist_position", jarg1, jarg2, jarg3);
  }

  public static void element_set_uri(long jarg1, element jarg2, String jarg3) {
    QmeStandIn.call("element", "set_uri", jarg1, jarg2, jarg3);
  }

  public static void element_set_visible(long jarg1, element jarg2, boolean jarg3) {
    QmeStandIn.call("element", "set_visible", jarg1, jarg2, jarg3);
  }

  public static String element_uri(long jarg1, element jarg2) {
    return QmeStandIn.asString(QmeStandIn.call("element", "uri", jarg1, jarg2));
  }

  public static boolean element_valid(long jarg1, element jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("element", "valid", jarg1, jarg2));
  }

  public static boolean element_visible(long jarg1, element jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("element", "visible", jarg1, jarg2));
  }

  public static String element_xml(long jarg1, element jarg2) {
    return QmeStandIn.asString(QmeStandIn.call("element", "xml", jarg1, jarg2));
  }

  public static void engine_add_view(long jarg1, engine jarg2, long jarg3, view jarg4) {
    QmeStandIn.call("engine", "add_view", jarg1, jarg2, jarg3, jarg4);
  }

  public static boolean engine_audio_transition_enabled() {
    return QmeStandIn.asBool(QmeStandIn.call("engine", "audio_transition_enabled"));
  }

  public static void engine_boost__SWIG_0(long jarg1, engine jarg2, boolean jarg3) {
    QmeStandIn.call("engine", "boost__SWIG_0", jarg1, jarg2, jarg3);
  }

  public static void engine_boost__SWIG_1(long jarg1, engine jarg2, String jarg3) {
    QmeStandIn.call("engine", "boost__SWIG_1", jarg1, jarg2, jarg3);
  }

  public static void engine_boost__SWIG_2(long jarg1, engine jarg2, int jarg3, int jarg4) {
    QmeStandIn.call("engine", "boost__SWIG_2", jarg1, jarg2, jarg3, jarg4);
  }

  public static long engine_create_angle_gles_view__SWIG_0(long jarg1, engine jarg2, int jarg3, String jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_angle_gles_view__SWIG_0", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9));
  }

  public static long engine_create_angle_gles_view__SWIG_1(long jarg1, engine jarg2, int jarg3, String jarg4, int jarg5, int jarg6, int jarg7, int jarg8) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_angle_gles_view__SWIG_1", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8));
  }

  public static long engine_create_clip__SWIG_0(long jarg1, engine jarg2, String jarg3, boolean jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_clip__SWIG_0", jarg1, jarg2, jarg3, jarg4));
  }

  public static long engine_create_clip__SWIG_1(long jarg1, engine jarg2, String jarg3) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_clip__SWIG_1", jarg1, jarg2, jarg3));
  }

  public static long engine_create_clip__SWIG_2(long jarg1, engine jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_clip__SWIG_2", jarg1, jarg2));
  }

  public static long engine_create_default_view__SWIG_0(long jarg1, engine jarg2, int jarg3, String jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_default_view__SWIG_0", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9));
  }

  public static long engine_create_default_view__SWIG_1(long jarg1, engine jarg2, int jarg3, String jarg4, int jarg5, int jarg6, int jarg7, int jarg8) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_default_view__SWIG_1", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8));
  }

  public static long engine_create_dx_view__SWIG_0(long jarg1, engine jarg2, int jarg3, String jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_dx_view__SWIG_0", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9));
  }

  public static long engine_create_dx_view__SWIG_1(long jarg1, engine jarg2, int jarg3, String jarg4, int jarg5, int jarg6, int jarg7, int jarg8) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_dx_view__SWIG_1", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8));
  }

  public static long engine_create_filter(long jarg1, engine jarg2, String jarg3) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_filter", jarg1, jarg2, jarg3));
  }

  public static long engine_create_gdi_view__SWIG_0(long jarg1, engine jarg2, int jarg3, String jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_gdi_view__SWIG_0", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9));
  }

  public static long engine_create_gdi_view__SWIG_1(long jarg1, engine jarg2, int jarg3, String jarg4, int jarg5, int jarg6, int jarg7, int jarg8) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_gdi_view__SWIG_1", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8));
  }

  public static long engine_create_media__SWIG_0(String jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_media__SWIG_0", jarg1));
  }

  public static long engine_create_media__SWIG_1() {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_media__SWIG_1"));
  }

  public static long engine_create_multitrack(long jarg1, engine jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_multitrack", jarg1, jarg2));
  }

  public static long engine_create_sdl_view__SWIG_0(long jarg1, engine jarg2, int jarg3, String jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_sdl_view__SWIG_0", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9));
  }

  public static long engine_create_sdl_view__SWIG_1(long jarg1, engine jarg2, int jarg3, String jarg4, int jarg5, int jarg6, int jarg7, int jarg8) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_sdl_view__SWIG_1", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8));
  }

  public static long engine_create_track__SWIG_0(long jarg1, engine jarg2, int jarg3, String jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_track__SWIG_0", jarg1, jarg2, jarg3, jarg4));
  }

  public static long engine_create_track__SWIG_1(long jarg1, engine jarg2, int jarg3) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_track__SWIG_1", jarg1, jarg2, jarg3));
  }

  public static long engine_create_track__SWIG_2(long jarg1, engine jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_track__SWIG_2", jarg1, jarg2));
  }

  public static long engine_create_transition__SWIG_0(long jarg1, engine jarg2, int jarg3, String jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_transition__SWIG_0", jarg1, jarg2, jarg3, jarg4));
  }

  public static long engine_create_transition__SWIG_1(long jarg1, engine jarg2, int jarg3) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "create_transition__SWIG_1", jarg1, jarg2, jarg3));
  }

  public static int engine_decodec_cache_count(long jarg1, engine jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("engine", "decodec_cache_count", jarg1, jarg2));
  }

  public static double engine_default_fps() {
    return QmeStandIn.asDouble(QmeStandIn.call("engine", "default_fps"));
  }

  public static void engine_dump(int jarg1) {
    QmeStandIn.call("engine", "dump", jarg1);
  }

  public static void engine_dump_cache(long jarg1, engine jarg2) {
    QmeStandIn.call("engine", "dump_cache", jarg1, jarg2);
  }

  public static void engine_enum_local_filters(long jarg1, string_array jarg2) {
    QmeStandIn.call("engine", "enum_local_filters", jarg1, jarg2);
  }

  public static int engine_find_view(long jarg1, engine jarg2, long jarg3, view jarg4) {
    return QmeStandIn.asInt(QmeStandIn.call("engine", "find_view", jarg1, jarg2, jarg3, jarg4));
  }

  public static boolean engine_gpu_enabled(long jarg1, engine jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("engine", "gpu_enabled", jarg1, jarg2));
  }

  public static boolean engine_hw_decodec_enabled(long jarg1, engine jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("engine", "hw_decodec_enabled", jarg1, jarg2));
  }

  public static String engine_id(long jarg1, engine jarg2) {
    return QmeStandIn.asString(QmeStandIn.call("engine", "id", jarg1, jarg2));
  }

  public static void engine_join__SWIG_0(long jarg1, engine jarg2, int jarg3) {
    QmeStandIn.call("engine", "join__SWIG_0", jarg1, jarg2, jarg3);
  }

  public static void engine_join__SWIG_1(long jarg1, engine jarg2) {
    QmeStandIn.call("engine", "join__SWIG_1", jarg1, jarg2);
  }

  public static long engine_model(long jarg1, engine jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "model", jarg1, jarg2));
  }

  public static long engine_options(long jarg1, engine jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "options", jarg1, jarg2));
  }

  public static long engine_playlist(long jarg1, engine jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "playlist", jarg1, jarg2));
  }

  public static long engine_profile(long jarg1, engine jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "profile", jarg1, jarg2));
  }

  public static void engine_profile_t_dump(long jarg1, engine.profile_t jarg2) {
    QmeStandIn.call("engine_profile_t", "dump", jarg1, jarg2);
  }

  public static long engine_profile_t_frame_rate(long jarg1, engine.profile_t jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("engine_profile_t", "frame_rate", jarg1, jarg2));
  }

  public static long engine_profile_t_resolution(long jarg1, engine.profile_t jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("engine_profile_t", "resolution", jarg1, jarg2));
  }

  public static long engine_profile_t_sample_aspect(long jarg1, engine.profile_t jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("engine_profile_t", "sample_aspect", jarg1, jarg2));
  }

  public static void engine_profile_t_set_frame_rate(long jarg1, engine.profile_t jarg2, int jarg3, int jarg4) {
    QmeStandIn.call("engine_profile_t", "set_frame_rate", jarg1, jarg2, jarg3, jarg4);
  }

  public static void engine_profile_t_set_resolution(long jarg1, engine.profile_t jarg2, int jarg3, int jarg4) {
    QmeStandIn.call("engine_profile_t", "set_resolution", jarg1, jarg2, jarg3, jarg4);
  }

  public static void engine_profile_t_set_sample_aspect(long jarg1, engine.profile_t jarg2, int jarg3, int jarg4) {
    QmeStandIn.call("engine_profile_t", "set_sample_aspect", jarg1, jarg2, jarg3, jarg4);
  }

  public static void engine_profile_t_set_software_decode(long jarg1, engine.profile_t jarg2, boolean jarg3) {
    QmeStandIn.call("engine_profile_t", "set_software_decode", jarg1, jarg2, jarg3);
  }

  public static boolean engine_profile_t_software_decode(long jarg1, engine.profile_t jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("engine_profile_t", "software_decode", jarg1, jarg2));
  }

  public static void engine_remove_all_views(long jarg1, engine jarg2) {
    QmeStandIn.call("engine", "remove_all_views", jarg1, jarg2);
  }

  public static void engine_remove_view__SWIG_0(long jarg1, engine jarg2, long jarg3, view jarg4) {
    QmeStandIn.call("engine", "remove_view__SWIG_0", jarg1, jarg2, jarg3, jarg4);
  }

  public static void engine_remove_view__SWIG_1(long jarg1, engine jarg2, int jarg3) {
    QmeStandIn.call("engine", "remove_view__SWIG_1", jarg1, jarg2, jarg3);
  }

  public static void engine_reset__SWIG_0(long jarg1, engine jarg2, boolean jarg3) {
    QmeStandIn.call("engine", "reset__SWIG_0", jarg1, jarg2, jarg3);
  }

  public static void engine_reset__SWIG_1(long jarg1, engine jarg2) {
    QmeStandIn.call("engine", "reset__SWIG_1", jarg1, jarg2);
  }

  public static int engine_set_decodec_cache_count__SWIG_0(long jarg1, engine jarg2, int jarg3) {
    return QmeStandIn.asInt(QmeStandIn.call("engine", "set_decodec_cache_count__SWIG_0", jarg1, jarg2, jarg3));
  }

  public static int engine_set_decodec_cache_count__SWIG_1(long jarg1, engine jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("engine", "set_decodec_cache_count__SWIG_1", jarg1, jarg2));
  }

  public static void engine_set_gpu_enabled(long jarg1, engine jarg2, boolean jarg3) {
    QmeStandIn.call("engine", "set_gpu_enabled", jarg1, jarg2, jarg3);
  }

  public static void engine_set_hw_decodec_enabled(long jarg1, engine jarg2, boolean jarg3) {
    QmeStandIn.call("engine", "set_hw_decodec_enabled", jarg1, jarg2, jarg3);
  }

  public static void engine_set_model(long jarg1, engine jarg2, long jarg3, element jarg4) {
    QmeStandIn.call("engine", "set_model", jarg1, jarg2, jarg3, jarg4);
  }

  public static void engine_set_profile(long jarg1, engine jarg2, long jarg3, engine.profile_t jarg4) {
    QmeStandIn.call("engine", "set_profile", jarg1, jarg2, jarg3, jarg4);
  }

  public static void engine_set_slide_window(long jarg1, engine jarg2, int jarg3) {
    QmeStandIn.call("engine", "set_slide_window", jarg1, jarg2, jarg3);
  }

  public static void engine_set_timewarp_enabled(long jarg1, engine jarg2, boolean jarg3) {
    QmeStandIn.call("engine", "set_timewarp_enabled", jarg1, jarg2, jarg3);
  }

  public static void engine_shutdown(long jarg1, engine jarg2) {
    QmeStandIn.call("engine", "shutdown", jarg1, jarg2);
  }

  public static void engine_stop(long jarg1, engine jarg2) {
    QmeStandIn.call("engine", "stop", jarg1, jarg2);
  }

  public static boolean engine_timewarp_enabled(long jarg1, engine jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("engine", "timewarp_enabled", jarg1, jarg2));
  }

  public static boolean engine_video_transition_enabled(boolean jarg1) {
    return QmeStandIn.asBool(QmeStandIn.call("engine", "video_transition_enabled", jarg1));
  }

  public static long engine_view(long jarg1, engine jarg2, int jarg3) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "view", jarg1, jarg2, jarg3));
  }

  public static int engine_view_count(long jarg1, engine jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("engine", "view_count", jarg1, jarg2));
  }

  public static long filter_SWIGSmartPtrUpcast(long jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("filter", "SWIGSmartPtrUpcast", jarg1));
  }

  public static long filter_dyn_cast(long jarg1, element jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("filter", "dyn_cast", jarg1, jarg2));
  }

  public static String frame_to_filename__SWIG_0(int jarg1, double jarg2, int jarg3) {
    return QmeStandIn.asString(QmeStandIn.call("qmeengine", "frame_to_filename__SWIG_0", jarg1, jarg2, jarg3));
  }

  public static String frame_to_filename__SWIG_1(int jarg1, double jarg2) {
    return QmeStandIn.asString(QmeStandIn.call("qmeengine", "frame_to_filename__SWIG_1", jarg1, jarg2));
  }

  public static int frame_to_frame(int jarg1, double jarg2, double jarg3) {
    return QmeStandIn.asInt(QmeStandIn.call("qmeengine", "frame_to_frame", jarg1, jarg2, jarg3));
  }

  public static int frame_to_ms(int jarg1, double jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("qmeengine", "frame_to_ms", jarg1, jarg2));
  }

  public static String frame_to_time_string(int jarg1, double jarg2) {
    return QmeStandIn.asString(QmeStandIn.call("qmeengine", "frame_to_time_string", jarg1, jarg2));
  }

  public static int gain_to_level(double jarg1) {
    return QmeStandIn.asInt(QmeStandIn.call("qmeengine", "gain_to_level", jarg1));
  }

  public static int get_log_level() {
    return QmeStandIn.asInt(QmeStandIn.call("qmeengine", "get_log_level"));
  }

  public static boolean good() {
    return QmeStandIn.asBool(QmeStandIn.call("qmeengine", "good"));
  }

  public static boolean gpu_enabled() {
    return QmeStandIn.asBool(QmeStandIn.call("qmeengine", "gpu_enabled"));
  }

  public static int hello() {
    return QmeStandIn.asInt(QmeStandIn.call("qmeengine", "hello"));
  }

  public static boolean image_argb_assign__SWIG_0(long jarg1, image_argb jarg2, long jarg3, image_argb jarg4) {
    return QmeStandIn.asBool(QmeStandIn.call("image_argb", "assign__SWIG_0", jarg1, jarg2, jarg3, jarg4));
  }

  public static boolean image_argb_assign__SWIG_1(long jarg1, image_argb jarg2, int jarg3, int jarg4, byte[] jarg5, int jarg6) {
    return QmeStandIn.asBool(QmeStandIn.call("image_argb", "assign__SWIG_1", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6));
  }

  public static long image_argb_at(long jarg1, image_argb jarg2, int jarg3, int jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("image_argb", "at", jarg1, jarg2, jarg3, jarg4));
  }

  public static int image_argb_bytes(long jarg1, image_argb jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("image_argb", "bytes", jarg1, jarg2));
  }

  public static int image_argb_bytes_perline(long jarg1, image_argb jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("image_argb", "bytes_perline", jarg1, jarg2));
  }

  public static int image_argb_channel(long jarg1, image_argb jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("image_argb", "channel", jarg1, jarg2));
  }

  public static void image_argb_clear(long jarg1, image_argb jarg2) {
    QmeStandIn.call("image_argb", "clear", jarg1, jarg2);
  }

  public static boolean image_argb_create__SWIG_0(long jarg1, image_argb jarg2, int jarg3, int jarg4, long jarg5) {
    return QmeStandIn.asBool(QmeStandIn.call("image_argb", "create__SWIG_0", jarg1, jarg2, jarg3, jarg4, jarg5));
  }

  public static boolean image_argb_create__SWIG_1(long jarg1, image_argb jarg2, int jarg3, int jarg4) {
    return QmeStandIn.asBool(QmeStandIn.call("image_argb", "create__SWIG_1", jarg1, jarg2, jarg3, jarg4));
  }

  public static byte[] image_argb_data(long jarg1, image_argb jarg2) {
    return QmeStandIn.asBytes(QmeStandIn.call("image_argb", "data", jarg1, jarg2));
  }

  public static boolean image_argb_empty(long jarg1, image_argb jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("image_argb", "empty", jarg1, jarg2));
  }

  public static int image_argb_height(long jarg1, image_argb jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("image_argb", "height", jarg1, jarg2));
  }

  public static byte[] image_argb_line__SWIG_0(long jarg1, image_argb jarg2, int jarg3) {
    return QmeStandIn.asBytes(QmeStandIn.call("image_argb", "line__SWIG_0", jarg1, jarg2, jarg3));
  }

  public static byte[] image_argb_line__SWIG_1(long jarg1, image_argb jarg2) {
    return QmeStandIn.asBytes(QmeStandIn.call("image_argb", "line__SWIG_1", jarg1, jarg2));
  }

  public static long image_argb_pixel(long jarg1, image_argb jarg2, int jarg3, int jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("image_argb", "pixel", jarg1, jarg2, jarg3, jarg4));
  }

  public static int image_argb_save_png(long jarg1, image_argb jarg2, String jarg3) {
    return QmeStandIn.asInt(QmeStandIn.call("image_argb", "save_png", jarg1, jarg2, jarg3));
  }

  public static void image_argb_set_pixel(long jarg1, image_argb jarg2, int jarg3, int jarg4, long jarg5) {
    QmeStandIn.call("image_argb", "set_pixel", jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static int image_argb_stride(long jarg1, image_argb jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("image_argb", "stride", jarg1, jarg2));
  }

  public static boolean image_argb_valid(long jarg1, image_argb jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("image_argb", "valid", jarg1, jarg2));
  }

  public static int image_argb_width(long jarg1, image_argb jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("image_argb", "width", jarg1, jarg2));
  }

  public static void int_array_add(long jarg1, int_array jarg2, int jarg3) {
    QmeStandIn.call("int_array", "add", jarg1, jarg2, jarg3);
  }

  public static long int_array_capacity(long jarg1, int_array jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("int_array", "capacity", jarg1, jarg2));
  }

  public static void int_array_clear(long jarg1, int_array jarg2) {
    QmeStandIn.call("int_array", "clear", jarg1, jarg2);
  }

  public static int int_array_get(long jarg1, int_array jarg2, int jarg3) {
    return QmeStandIn.asInt(QmeStandIn.call("int_array", "get", jarg1, jarg2, jarg3));
  }

  public static boolean int_array_isEmpty(long jarg1, int_array jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("int_array", "isEmpty", jarg1, jarg2));
  }

  public static void int_array_reserve(long jarg1, int_array jarg2, long jarg3) {
    QmeStandIn.call("int_array", "reserve", jarg1, jarg2, jarg3);
  }

  public static void int_array_set(long jarg1, int_array jarg2, int jarg3, int jarg4) {
    QmeStandIn.call("int_array", "set", jarg1, jarg2, jarg3, jarg4);
  }

  public static long int_array_size(long jarg1, int_array jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("int_array", "size", jarg1, jarg2));
  }

  public static String kDataPath_get() {
    return QmeStandIn.asString(QmeStandIn.call("qmeengine", "kDataPath_get"));
  }

  public static String kLogFileName_get() {
    return QmeStandIn.asString(QmeStandIn.call("qmeengine", "kLogFileName_get"));
  }

  public static String kLogLevel_get() {
    return QmeStandIn.asString(QmeStandIn.call("qmeengine", "kLogLevel_get"));
  }

  public static String kOptionFileName_get() {
    return QmeStandIn.asString(QmeStandIn.call("qmeengine", "kOptionFileName_get"));
  }

  public static String kRepository_get() {
    return QmeStandIn.asString(QmeStandIn.call("qmeengine", "kRepository_get"));
  }

  public static long layer_SWIGSmartPtrUpcast(long jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("layer", "SWIGSmartPtrUpcast", jarg1));
  }

  public static long layer_dyn_cast(long jarg1, element jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("layer", "dyn_cast", jarg1, jarg2));
  }

  public static double level_to_gain(int jarg1) {
    return QmeStandIn.asDouble(QmeStandIn.call("qmeengine", "level_to_gain", jarg1));
  }

  public static long media_SWIGSmartPtrUpcast(long jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("media", "SWIGSmartPtrUpcast", jarg1));
  }

  public static long media_dyn_cast(long jarg1, element jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("media", "dyn_cast", jarg1, jarg2));
  }

  public static long media_info_duration_get(long jarg1, media_info jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("media_info", "duration_get", jarg1, jarg2));
  }

  public static double media_info_fps_get(long jarg1, media_info jarg2) {
    return QmeStandIn.asDouble(QmeStandIn.call("media_info", "fps_get", jarg1, jarg2));
  }

  public static long media_info_frames_get(long jarg1, media_info jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("media_info", "frames_get", jarg1, jarg2));
  }

  public static int media_info_type_get(long jarg1, media_info jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("media_info", "type_get", jarg1, jarg2));
  }

  public static int media_info_video_track_height_get(long jarg1, media_info.video_track jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("media_info_video_track", "height_get", jarg1, jarg2));
  }

  public static int media_info_video_track_width_get(long jarg1, media_info.video_track jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("media_info_video_track", "width_get", jarg1, jarg2));
  }

  public static boolean media_load(long jarg1, media jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("media", "load", jarg1, jarg2));
  }

  public static boolean media_query(String jarg1, long jarg2, media_info jarg3) {
    return QmeStandIn.asBool(QmeStandIn.call("media", "query", jarg1, jarg2, jarg3));
  }

  public static int ms_to_frame(int jarg1, double jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("qmeengine", "ms_to_frame", jarg1, jarg2));
  }

  public static long multitrack_SWIGSmartPtrUpcast(long jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("multitrack", "SWIGSmartPtrUpcast", jarg1));
  }

  public static long multitrack_dyn_cast(long jarg1, element jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("multitrack", "dyn_cast", jarg1, jarg2));
  }

  public static long new_animation_anchor(int jarg1, String jarg2, String jarg3) {
    return QmeStandIn.asLong(QmeStandIn.call("animation_anchor", "new", jarg1, jarg2, jarg3));
  }

  public static long new_animation_anchors(String jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("animation_anchors", "new", jarg1));
  }

  public static long new_audio_levels_loader(String jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("audio_levels_loader", "new", jarg1));
  }

  public static long new_audio_levels_loader_event_slot(long jarg1, audio_levels_loader jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("audio_levels_loader_event_slot", "new", jarg1, jarg2));
  }

  public static long new_audio_levels_loader_event_slot_handler() {
    return QmeStandIn.asLong(QmeStandIn.call("audio_levels_loader_event_slot_handler", "new"));
  }

  public static long new_char_array__SWIG_0() {
    return QmeStandIn.asLong(QmeStandIn.call("char_array__SWIG_0", "new"));
  }

  public static long new_char_array__SWIG_1(long jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("char_array__SWIG_1", "new", jarg1));
  }

  public static long new_client_t() {
    return QmeStandIn.asLong(QmeStandIn.call("client_t", "new"));
  }

  public static long new_clip() {
    return QmeStandIn.asLong(QmeStandIn.call("clip", "new"));
  }

  public static long new_clip_array__SWIG_0() {
    return QmeStandIn.asLong(QmeStandIn.call("clip_array__SWIG_0", "new"));
  }

  public static long new_clip_array__SWIG_1(long jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("clip_array__SWIG_1", "new", jarg1));
  }

  public static long new_component() {
    return QmeStandIn.asLong(QmeStandIn.call("component", "new"));
  }

  public static long new_dimension__SWIG_0() {
    return QmeStandIn.asLong(QmeStandIn.call("dimension__SWIG_0", "new"));
  }

  public static long new_dimension__SWIG_1(int jarg1, int jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("dimension__SWIG_1", "new", jarg1, jarg2));
  }

  public static long new_double_array__SWIG_0() {
    return QmeStandIn.asLong(QmeStandIn.call("double_array__SWIG_0", "new"));
  }

  public static long new_double_array__SWIG_1(long jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("double_array__SWIG_1", "new", jarg1));
  }

  public static long new_effect() {
    return QmeStandIn.asLong(QmeStandIn.call("effect", "new"));
  }

  public static long new_effect_template() {
    return QmeStandIn.asLong(QmeStandIn.call("effect_template", "new"));
  }

  public static long new_element() {
    return QmeStandIn.asLong(QmeStandIn.call("element", "new"));
  }

  public static long new_element_array__SWIG_0() {
    return QmeStandIn.asLong(QmeStandIn.call("element_array__SWIG_0", "new"));
  }

  public static long new_element_array__SWIG_1(long jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("element_array__SWIG_1", "new", jarg1));
  }

  public static long new_engine(String jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("engine", "new", jarg1));
  }

  public static long new_engine_profile_t() {
    return QmeStandIn.asLong(QmeStandIn.call("engine_profile_t", "new"));
  }

  public static long new_filter() {
    return QmeStandIn.asLong(QmeStandIn.call("filter", "new"));
  }

  public static long new_image_argb__SWIG_0() {
    return QmeStandIn.asLong(QmeStandIn.call("image_argb__SWIG_0", "new"));
  }

  public static long new_image_argb__SWIG_1(long jarg1, image_argb jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("image_argb__SWIG_1", "new", jarg1, jarg2));
  }

  public static long new_image_argb__SWIG_2(int jarg1, int jarg2, long jarg3) {
    return QmeStandIn.asLong(QmeStandIn.call("image_argb__SWIG_2", "new", jarg1, jarg2, jarg3));
  }

  public static long new_image_argb__SWIG_3(int jarg1, int jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("image_argb__SWIG_3", "new", jarg1, jarg2));
  }

  public static long new_int_array__SWIG_0() {
    return QmeStandIn.asLong(QmeStandIn.call("int_array__SWIG_0", "new"));
  }

  public static long new_int_array__SWIG_1(long jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("int_array__SWIG_1", "new", jarg1));
  }

  public static long new_layer() {
    return QmeStandIn.asLong(QmeStandIn.call("layer", "new"));
  }

  public static long new_layout() {
    return QmeStandIn.asLong(QmeStandIn.call("layout", "new"));
  }

  public static long new_media() {
    return QmeStandIn.asLong(QmeStandIn.call("media", "new"));
  }

  public static long new_media_info() {
    return QmeStandIn.asLong(QmeStandIn.call("media_info", "new"));
  }

  public static long new_media_info_video_track() {
    return QmeStandIn.asLong(QmeStandIn.call("media_info_video_track", "new"));
  }

  public static long new_multitrack() {
    return QmeStandIn.asLong(QmeStandIn.call("multitrack", "new"));
  }

  public static long new_playlist() {
    return QmeStandIn.asLong(QmeStandIn.call("playlist", "new"));
  }

  public static long new_playlist_album_event() {
    return QmeStandIn.asLong(QmeStandIn.call("playlist_album_event", "new"));
  }

  public static long new_playlist_album_event_slot(long jarg1, playlist jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist_album_event_slot", "new", jarg1, jarg2));
  }

  public static long new_playlist_album_event_slot_handler() {
    return QmeStandIn.asLong(QmeStandIn.call("playlist_album_event_slot_handler", "new"));
  }

  public static long new_playlist_capture_callback_t() {
    return QmeStandIn.asLong(QmeStandIn.call("playlist_capture_callback_t", "new"));
  }

  public static long new_playlist_event() {
    return QmeStandIn.asLong(QmeStandIn.call("playlist_event", "new"));
  }

  public static long new_playlist_event_slot(long jarg1, playlist jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist_event_slot", "new", jarg1, jarg2));
  }

  public static long new_playlist_event_slot_handler() {
    return QmeStandIn.asLong(QmeStandIn.call("playlist_event_slot_handler", "new"));
  }

  public static long new_point__SWIG_0() {
    return QmeStandIn.asLong(QmeStandIn.call("point__SWIG_0", "new"));
  }

  public static long new_point__SWIG_1(int jarg1, int jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("point__SWIG_1", "new", jarg1, jarg2));
  }

  public static long new_properties() {
    return QmeStandIn.asLong(QmeStandIn.call("properties", "new"));
  }

  public static long new_rect__SWIG_0(int jarg1, int jarg2, int jarg3, int jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("rect__SWIG_0", "new", jarg1, jarg2, jarg3, jarg4));
  }

  public static long new_rect__SWIG_1(long jarg1, long jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("rect__SWIG_1", "new", jarg1, jarg2));
  }

  public static long new_rect__SWIG_2(long jarg1, point jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("rect__SWIG_2", "new", jarg1, jarg2));
  }

  public static long new_rect__SWIG_3(long jarg1, point jarg2, long jarg3, point jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("rect__SWIG_3", "new", jarg1, jarg2, jarg3, jarg4));
  }

  public static long new_rect__SWIG_4() {
    return QmeStandIn.asLong(QmeStandIn.call("rect__SWIG_4", "new"));
  }

  public static long new_root() {
    return QmeStandIn.asLong(QmeStandIn.call("root", "new"));
  }

  public static long new_string_array__SWIG_0() {
    return QmeStandIn.asLong(QmeStandIn.call("string_array__SWIG_0", "new"));
  }

  public static long new_string_array__SWIG_1(long jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("string_array__SWIG_1", "new", jarg1));
  }

  public static long new_track() {
    return QmeStandIn.asLong(QmeStandIn.call("track", "new"));
  }

  public static long new_transition() {
    return QmeStandIn.asLong(QmeStandIn.call("transition", "new"));
  }

  public static long new_video_track_array__SWIG_0() {
    return QmeStandIn.asLong(QmeStandIn.call("video_track_array__SWIG_0", "new"));
  }

  public static long new_video_track_array__SWIG_1(long jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("video_track_array__SWIG_1", "new", jarg1));
  }

  public static long new_view() {
    return QmeStandIn.asLong(QmeStandIn.call("view", "new"));
  }

  public static long options() {
    return QmeStandIn.asLong(QmeStandIn.call("qmeengine", "options"));
  }

  public static int playlist_add_filter(long jarg1, playlist jarg2, long jarg3, clip jarg4, long jarg5, filter jarg6) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist", "add_filter", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6));
  }

  public static int playlist_album_event_error_get(long jarg1, playlist.album_event jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist_album_event", "error_get", jarg1, jarg2));
  }

  public static int playlist_album_event_frame_get(long jarg1, playlist.album_event jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist_album_event", "frame_get", jarg1, jarg2));
  }

  public static long playlist_album_event_image_get(long jarg1, playlist.album_event jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist_album_event", "image_get", jarg1, jarg2));
  }

  public static long playlist_album_event_slot_add(long jarg1, playlist_album_event_slot jarg2, long jarg3, playlist_album_event_slot.handler jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist_album_event_slot", "add", jarg1, jarg2, jarg3, jarg4));
  }

  public static void playlist_album_event_slot_clear(long jarg1, playlist_album_event_slot jarg2) {
    QmeStandIn.call("playlist_album_event_slot", "clear", jarg1, jarg2);
  }

  public static boolean playlist_album_event_slot_emit(long jarg1, playlist_album_event_slot jarg2, long jarg3, playlist.album_event jarg4) {
    return QmeStandIn.asBool(QmeStandIn.call("playlist_album_event_slot", "emit", jarg1, jarg2, jarg3, jarg4));
  }

  public static boolean playlist_album_event_slot_empty(long jarg1, playlist_album_event_slot jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("playlist_album_event_slot", "empty", jarg1, jarg2));
  }

  public static void playlist_album_event_slot_handler_change_ownership(playlist_album_event_slot.handler jarg1, long jarg2, boolean jarg3) {
    QmeStandIn.call("playlist_album_event_slot_handler", "change_ownership", jarg1, jarg2, jarg3);
  }

  public static void playlist_album_event_slot_handler_director_connect(playlist_album_event_slot.handler jarg1, long jarg2, boolean jarg3, boolean jarg4) {
    QmeStandIn.call("playlist_album_event_slot_handler", "director_connect", jarg1, jarg2, jarg3, jarg4);
  }

  public static void playlist_album_event_slot_handler_handle(long jarg1, playlist_album_event_slot.handler jarg2, long jarg3, playlist jarg4, long jarg5, playlist.album_event jarg6) {
    QmeStandIn.call("playlist_album_event_slot_handler", "handle", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6);
  }

  public static void playlist_album_event_slot_handler_handleSwigExplicithandler(long jarg1, playlist_album_event_slot.handler jarg2, long jarg3, playlist jarg4, long jarg5, playlist.album_event jarg6) {
    QmeStandIn.call("playlist_album_event_slot_handler", "handleSwigExplicithandler", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6);
  }

  public static long playlist_album_event_slot_remove(long jarg1, playlist_album_event_slot jarg2, long jarg3, playlist_album_event_slot.handler jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist_album_event_slot", "remove", jarg1, jarg2, jarg3, jarg4));
  }

  public static long playlist_album_event_slot_size(long jarg1, playlist_album_event_slot jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist_album_event_slot", "size", jarg1, jarg2));
  }

  public static boolean playlist_album_event_slot_trigger(long jarg1, playlist_album_event_slot jarg2, long jarg3, playlist.album_event jarg4) {
    return QmeStandIn.asBool(QmeStandIn.call("playlist_album_event_slot", "trigger", jarg1, jarg2, jarg3, jarg4));
  }

  public static long playlist_album_on(long jarg1, playlist jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist", "album_on", jarg1, jarg2));
  }

  public static void playlist_albums__SWIG_0(long jarg1, playlist jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7) {
    QmeStandIn.call("playlist", "albums__SWIG_0", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7);
  }

  public static void playlist_albums__SWIG_1(long jarg1, playlist jarg2, int jarg3, int jarg4, int jarg5, int jarg6) {
    QmeStandIn.call("playlist", "albums__SWIG_1", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6);
  }

  public static void playlist_albums__SWIG_2(long jarg1, playlist jarg2, int jarg3, int jarg4, int jarg5) {
    QmeStandIn.call("playlist", "albums__SWIG_2", jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static void playlist_albums__SWIG_3(long jarg1, playlist jarg2, long jarg3, int_array jarg4, int jarg5, int jarg6) {
    QmeStandIn.call("playlist", "albums__SWIG_3", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6);
  }

  public static void playlist_albums__SWIG_4(long jarg1, playlist jarg2, long jarg3, int_array jarg4, int jarg5) {
    QmeStandIn.call("playlist", "albums__SWIG_4", jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static void playlist_albums__SWIG_5(long jarg1, playlist jarg2, long jarg3, int_array jarg4) {
    QmeStandIn.call("playlist", "albums__SWIG_5", jarg1, jarg2, jarg3, jarg4);
  }

  public static boolean playlist_alive(long jarg1, playlist jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("playlist", "alive", jarg1, jarg2));
  }

  public static void playlist_audio_levels__SWIG_0(long jarg1, playlist jarg2, int jarg3, int jarg4, int jarg5) {
    QmeStandIn.call("playlist", "audio_levels__SWIG_0", jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static void playlist_audio_levels__SWIG_1(long jarg1, playlist jarg2, int jarg3, int jarg4) {
    QmeStandIn.call("playlist", "audio_levels__SWIG_1", jarg1, jarg2, jarg3, jarg4);
  }

  public static void playlist_audio_levels__SWIG_2(long jarg1, playlist jarg2, int jarg3) {
    QmeStandIn.call("playlist", "audio_levels__SWIG_2", jarg1, jarg2, jarg3);
  }

  public static void playlist_audio_levels__SWIG_3(long jarg1, playlist jarg2) {
    QmeStandIn.call("playlist", "audio_levels__SWIG_3", jarg1, jarg2);
  }

  public static void playlist_audio_levels__SWIG_4(long jarg1, playlist jarg2, long jarg3, clip jarg4, int jarg5, int jarg6, int jarg7) {
    QmeStandIn.call("playlist", "audio_levels__SWIG_4", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7);
  }

  public static void playlist_audio_levels__SWIG_5(long jarg1, playlist jarg2, long jarg3, clip jarg4, int jarg5, int jarg6) {
    QmeStandIn.call("playlist", "audio_levels__SWIG_5", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6);
  }

  public static void playlist_audio_levels__SWIG_6(long jarg1, playlist jarg2, long jarg3, clip jarg4, int jarg5) {
    QmeStandIn.call("playlist", "audio_levels__SWIG_6", jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static void playlist_audio_levels__SWIG_7(long jarg1, playlist jarg2, long jarg3, clip jarg4) {
    QmeStandIn.call("playlist", "audio_levels__SWIG_7", jarg1, jarg2, jarg3, jarg4);
  }

  public static long playlist_audio_levels_on(long jarg1, playlist jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist", "audio_levels_on", jarg1, jarg2));
  }

  public static boolean playlist_auto_close(long jarg1, playlist jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("playlist", "auto_close", jarg1, jarg2));
  }

  public static void playlist_backward__SWIG_0(long jarg1, playlist jarg2, double jarg3) {
    QmeStandIn.call("playlist", "backward__SWIG_0", jarg1, jarg2, jarg3);
  }

  public static void playlist_backward__SWIG_1(long jarg1, playlist jarg2) {
    QmeStandIn.call("playlist", "backward__SWIG_1", jarg1, jarg2);
  }

  public static int playlist_cache(long jarg1, playlist jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist", "cache", jarg1, jarg2));
  }

  public static void playlist_capture__SWIG_0(long jarg1, playlist jarg2, long jarg3, playlist.capture_callback_t jarg4, int jarg5) {
    QmeStandIn.call("playlist", "capture__SWIG_0", jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static void playlist_capture__SWIG_1(long jarg1, playlist jarg2, long jarg3, playlist.capture_callback_t jarg4) {
    QmeStandIn.call("playlist", "capture__SWIG_1", jarg1, jarg2, jarg3, jarg4);
  }

  public static void playlist_capture_callback_t_change_ownership(playlist.capture_callback_t jarg1, long jarg2, boolean jarg3) {
    QmeStandIn.call("playlist_capture_callback_t", "change_ownership", jarg1, jarg2, jarg3);
  }

  public static void playlist_capture_callback_t_director_connect(playlist.capture_callback_t jarg1, long jarg2, boolean jarg3, boolean jarg4) {
    QmeStandIn.call("playlist_capture_callback_t", "director_connect", jarg1, jarg2, jarg3, jarg4);
  }

  public static void playlist_capture_callback_t_done(long jarg1, playlist.capture_callback_t jarg2, long jarg3, playlist jarg4, boolean jarg5) {
    QmeStandIn.call("playlist_capture_callback_t", "done", jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static void playlist_clear_all_filters__SWIG_0(long jarg1, playlist jarg2, int jarg3) {
    QmeStandIn.call("playlist", "clear_all_filters__SWIG_0", jarg1, jarg2, jarg3);
  }

  public static void playlist_clear_all_filters__SWIG_1(long jarg1, playlist jarg2) {
    QmeStandIn.call("playlist", "clear_all_filters__SWIG_1", jarg1, jarg2);
  }

  public static void playlist_clear_filters(long jarg1, playlist jarg2, long jarg3, clip jarg4) {
    QmeStandIn.call("playlist", "clear_filters", jarg1, jarg2, jarg3, jarg4);
  }

  public static int playlist_current_clips(long jarg1, playlist jarg2, long jarg3, clip_array jarg4) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist", "current_clips", jarg1, jarg2, jarg3, jarg4));
  }

  public static int playlist_current_time(long jarg1, playlist jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist", "current_time", jarg1, jarg2));
  }

  public static int playlist_duration(long jarg1, playlist jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist", "duration", jarg1, jarg2));
  }

  public static void playlist_eject(long jarg1, playlist jarg2) {
    QmeStandIn.call("playlist", "eject", jarg1, jarg2);
  }

  public static long playlist_element(long jarg1, playlist jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist", "element", jarg1, jarg2));
  }

  public static boolean playlist_empty(long jarg1, playlist jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("playlist", "empty", jarg1, jarg2));
  }

  public static long playlist_engine(long jarg1, playlist jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist", "engine", jarg1, jarg2));
  }

  public static int playlist_event_data_get(long jarg1, playlist.event jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist_event", "data_get", jarg1, jarg2));
  }

  public static long playlist_event_slot_add(long jarg1, playlist_event_slot jarg2, long jarg3, playlist_event_slot.handler jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist_event_slot", "add", jarg1, jarg2, jarg3, jarg4));
  }

  public static void playlist_event_slot_clear(long jarg1, playlist_event_slot jarg2) {
    QmeStandIn.call("playlist_event_slot", "clear", jarg1, jarg2);
  }

  public static boolean playlist_event_slot_emit(long jarg1, playlist_event_slot jarg2, long jarg3, playlist.event jarg4) {
    return QmeStandIn.asBool(QmeStandIn.call("playlist_event_slot", "emit", jarg1, jarg2, jarg3, jarg4));
  }

  public static boolean playlist_event_slot_empty(long jarg1, playlist_event_slot jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("playlist_event_slot", "empty", jarg1, jarg2));
  }

  public static void playlist_event_slot_handler_change_ownership(playlist_event_slot.handler jarg1, long jarg2, boolean jarg3) {
    QmeStandIn.call("playlist_event_slot_handler", "change_ownership", jarg1, jarg2, jarg3);
  }

  public static void playlist_event_slot_handler_director_connect(playlist_event_slot.handler jarg1, long jarg2, boolean jarg3, boolean jarg4) {
    QmeStandIn.call("playlist_event_slot_handler", "director_connect", jarg1, jarg2, jarg3, jarg4);
  }

  public static void playlist_event_slot_handler_handle(long jarg1, playlist_event_slot.handler jarg2, long jarg3, playlist jarg4, long jarg5, playlist.event jarg6) {
    QmeStandIn.call("playlist_event_slot_handler", "handle", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6);
  }

  public static void playlist_event_slot_handler_handleSwigExplicithandler(long jarg1, playlist_event_slot.handler jarg2, long jarg3, playlist jarg4, long jarg5, playlist.event jarg6) {
    QmeStandIn.call("playlist_event_slot_handler", "handleSwigExplicithandler", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6);
  }

  public static long playlist_event_slot_remove(long jarg1, playlist_event_slot jarg2, long jarg3, playlist_event_slot.handler jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist_event_slot", "remove", jarg1, jarg2, jarg3, jarg4));
  }

  public static long playlist_event_slot_size(long jarg1, playlist_event_slot jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist_event_slot", "size", jarg1, jarg2));
  }

  public static boolean playlist_event_slot_trigger(long jarg1, playlist_event_slot jarg2, long jarg3, playlist.event jarg4) {
    return QmeStandIn.asBool(QmeStandIn.call("playlist_event_slot", "trigger", jarg1, jarg2, jarg3, jarg4));
  }

  public static int playlist_event_status_get(long jarg1, playlist.event jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist_event", "status_get", jarg1, jarg2));
  }

  public static long playlist_filter(long jarg1, playlist jarg2, long jarg3, clip jarg4, int jarg5) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist", "filter", jarg1, jarg2, jarg3, jarg4, jarg5));
  }

  public static int playlist_filter_count(long jarg1, playlist jarg2, long jarg3, clip jarg4) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist", "filter_count", jarg1, jarg2, jarg3, jarg4));
  }

  public static void playlist_forward__SWIG_0(long jarg1, playlist jarg2, double jarg3) {
    QmeStandIn.call("playlist", "forward__SWIG_0", jarg1, jarg2, jarg3);
  }

  public static void playlist_forward__SWIG_1(long jarg1, playlist jarg2) {
    QmeStandIn.call("playlist", "forward__SWIG_1", jarg1, jarg2);
  }

  public static double playlist_fps(long jarg1, playlist jarg2) {
    return QmeStandIn.asDouble(QmeStandIn.call("playlist", "fps", jarg1, jarg2));
  }

  public static boolean playlist_frame_contains(long jarg1, playlist jarg2, int jarg3) {
    return QmeStandIn.asBool(QmeStandIn.call("playlist", "frame_contains", jarg1, jarg2, jarg3));
  }

  public static void playlist_image__SWIG_0(long jarg1, playlist jarg2, int jarg3, long jarg4, image_argb jarg5, int jarg6, int jarg7) {
    QmeStandIn.call("playlist", "image__SWIG_0", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7);
  }

  public static void playlist_image__SWIG_1(long jarg1, playlist jarg2, int jarg3, long jarg4, image_argb jarg5, int jarg6) {
    QmeStandIn.call("playlist", "image__SWIG_1", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6);
  }

  public static void playlist_image__SWIG_2(long jarg1, playlist jarg2, int jarg3, long jarg4, image_argb jarg5) {
    QmeStandIn.call("playlist", "image__SWIG_2", jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static long playlist_image__SWIG_3(long jarg1, playlist jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist", "image__SWIG_3", jarg1, jarg2));
  }

  public static long playlist_image__SWIG_4(long jarg1, playlist jarg2, long jarg3, clip jarg4, boolean jarg5) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist", "image__SWIG_4", jarg1, jarg2, jarg3, jarg4, jarg5));
  }

  public static long playlist_image__SWIG_5(long jarg1, playlist jarg2, long jarg3, clip jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist", "image__SWIG_5", jarg1, jarg2, jarg3, jarg4));
  }

  public static long playlist_image__SWIG_6(long jarg1, playlist jarg2, String jarg3, boolean jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist", "image__SWIG_6", jarg1, jarg2, jarg3, jarg4));
  }

  public static long playlist_image__SWIG_7(long jarg1, playlist jarg2, String jarg3) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist", "image__SWIG_7", jarg1, jarg2, jarg3));
  }

  public static int playlist_in(long jarg1, playlist jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist", "in", jarg1, jarg2));
  }

  public static void playlist_join(long jarg1, playlist jarg2) {
    QmeStandIn.call("playlist", "join", jarg1, jarg2);
  }

  public static int playlist_length(long jarg1, playlist jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist", "length", jarg1, jarg2));
  }

  public static long playlist_media__SWIG_0(long jarg1, playlist jarg2, int jarg3) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist", "media__SWIG_0", jarg1, jarg2, jarg3));
  }

  public static long playlist_media__SWIG_1(long jarg1, playlist jarg2, int jarg3, int jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist", "media__SWIG_1", jarg1, jarg2, jarg3, jarg4));
  }

  public static int playlist_media_count__SWIG_0(long jarg1, playlist jarg2, int jarg3) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist", "media_count__SWIG_0", jarg1, jarg2, jarg3));
  }

  public static int playlist_media_count__SWIG_1(long jarg1, playlist jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist", "media_count__SWIG_1", jarg1, jarg2));
  }

  public static boolean playlist_muted(long jarg1, playlist jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("playlist", "muted", jarg1, jarg2));
  }

  public static long playlist_on(long jarg1, playlist jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("playlist", "on", jarg1, jarg2));
  }

  public static int playlist_out(long jarg1, playlist jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist", "out", jarg1, jarg2));
  }

  public static void playlist_pause(long jarg1, playlist jarg2) {
    QmeStandIn.call("playlist", "pause", jarg1, jarg2);
  }

  public static boolean playlist_paused(long jarg1, playlist jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("playlist", "paused", jarg1, jarg2));
  }

  public static void playlist_play__SWIG_0(long jarg1, playlist jarg2, double jarg3) {
    QmeStandIn.call("playlist", "play__SWIG_0", jarg1, jarg2, jarg3);
  }

  public static void playlist_play__SWIG_1(long jarg1, playlist jarg2) {
    QmeStandIn.call("playlist", "play__SWIG_1", jarg1, jarg2);
  }

  public static int playlist_play_duration(long jarg1, playlist jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist", "play_duration", jarg1, jarg2));
  }

  public static int playlist_play_length(long jarg1, playlist jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist", "play_length", jarg1, jarg2));
  }

  public static boolean playlist_playing(long jarg1, playlist jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("playlist", "playing", jarg1, jarg2));
  }

  public static int playlist_position(long jarg1, playlist jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist", "position", jarg1, jarg2));
  }

  public static void playlist_purge(long jarg1, playlist jarg2) {
    QmeStandIn.call("playlist", "purge", jarg1, jarg2);
  }

  public static void playlist_refresh(long jarg1, playlist jarg2) {
    QmeStandIn.call("playlist", "refresh", jarg1, jarg2);
  }

  public static void playlist_release_capture(long jarg1, playlist jarg2) {
    QmeStandIn.call("playlist", "release_capture", jarg1, jarg2);
  }

  public static void playlist_remove_filter__SWIG_0(long jarg1, playlist jarg2, long jarg3, clip jarg4, long jarg5, filter jarg6) {
    QmeStandIn.call("playlist", "remove_filter__SWIG_0", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6);
  }

  public static void playlist_remove_filter__SWIG_1(long jarg1, playlist jarg2, long jarg3, clip jarg4, int jarg5) {
    QmeStandIn.call("playlist", "remove_filter__SWIG_1", jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static void playlist_resume(long jarg1, playlist jarg2) {
    QmeStandIn.call("playlist", "resume", jarg1, jarg2);
  }

  public static void playlist_rewind(long jarg1, playlist jarg2) {
    QmeStandIn.call("playlist", "rewind", jarg1, jarg2);
  }

  public static void playlist_run(long jarg1, playlist jarg2) {
    QmeStandIn.call("playlist", "run", jarg1, jarg2);
  }

  public static void playlist_seek(long jarg1, playlist jarg2, int jarg3) {
    QmeStandIn.call("playlist", "seek", jarg1, jarg2, jarg3);
  }

  public static void playlist_set_auto_close(long jarg1, playlist jarg2, boolean jarg3) {
    QmeStandIn.call("playlist", "set_auto_close", jarg1, jarg2, jarg3);
  }

  public static void playlist_set_cache(long jarg1, playlist jarg2, int jarg3) {
    QmeStandIn.call("playlist", "set_cache", jarg1, jarg2, jarg3);
  }

  public static void playlist_set_in_and_out(long jarg1, playlist jarg2, int jarg3, int jarg4) {
    QmeStandIn.call("playlist", "set_in_and_out", jarg1, jarg2, jarg3, jarg4);
  }

  public static void playlist_set_mute(long jarg1, playlist jarg2, boolean jarg3) {
    QmeStandIn.call("playlist", "set_mute", jarg1, jarg2, jarg3);
  }

  public static double playlist_speed(long jarg1, playlist jarg2) {
    return QmeStandIn.asDouble(QmeStandIn.call("playlist", "speed", jarg1, jarg2));
  }

  public static int playlist_status__SWIG_0(long jarg1, playlist jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist", "status__SWIG_0", jarg1, jarg2));
  }

  public static String playlist_status__SWIG_1(int jarg1) {
    return QmeStandIn.asString(QmeStandIn.call("playlist", "status__SWIG_1", jarg1));
  }

  public static void playlist_stop(long jarg1, playlist jarg2) {
    QmeStandIn.call("playlist", "stop", jarg1, jarg2);
  }

  public static boolean playlist_stopped(long jarg1, playlist jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("playlist", "stopped", jarg1, jarg2));
  }

  public static boolean playlist_time_contains(long jarg1, playlist jarg2, int jarg3) {
    return QmeStandIn.asBool(QmeStandIn.call("playlist", "time_contains", jarg1, jarg2, jarg3));
  }

  public static int playlist_time_in(long jarg1, playlist jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist", "time_in", jarg1, jarg2));
  }

  public static int playlist_time_out(long jarg1, playlist jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("playlist", "time_out", jarg1, jarg2));
  }

  public static boolean playlist_valid(long jarg1, playlist jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("playlist", "valid", jarg1, jarg2));
  }

  public static String playlist_xml(long jarg1, playlist jarg2) {
    return QmeStandIn.asString(QmeStandIn.call("playlist", "xml", jarg1, jarg2));
  }

  public static void point_clear(long jarg1, point jarg2) {
    QmeStandIn.call("point", "clear", jarg1, jarg2);
  }

  public static int point_x_get(long jarg1, point jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("point", "x_get", jarg1, jarg2));
  }

  public static void point_x_set(long jarg1, point jarg2, int jarg3) {
    QmeStandIn.call("point", "x_set", jarg1, jarg2, jarg3);
  }

  public static int point_y_get(long jarg1, point jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("point", "y_get", jarg1, jarg2));
  }

  public static void point_y_set(long jarg1, point jarg2, int jarg3) {
    QmeStandIn.call("point", "y_set", jarg1, jarg2, jarg3);
  }

  public static void properties_clear(long jarg1, properties jarg2) {
    QmeStandIn.call("properties", "clear", jarg1, jarg2);
  }

  public static int properties_count(long jarg1, properties jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("properties", "count", jarg1, jarg2));
  }

  public static boolean properties_empty(long jarg1, properties jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("properties", "empty", jarg1, jarg2));
  }

  public static boolean properties_exists(long jarg1, properties jarg2, String jarg3) {
    return QmeStandIn.asBool(QmeStandIn.call("properties", "exists", jarg1, jarg2, jarg3));
  }

  public static String properties_get__SWIG_0(long jarg1, properties jarg2, String jarg3, String jarg4) {
    return QmeStandIn.asString(QmeStandIn.call("properties", "get__SWIG_0", jarg1, jarg2, jarg3, jarg4));
  }

  public static String properties_get__SWIG_1(long jarg1, properties jarg2, String jarg3) {
    return QmeStandIn.asString(QmeStandIn.call("properties", "get__SWIG_1", jarg1, jarg2, jarg3));
  }

  public static boolean properties_get_bool__SWIG_0(long jarg1, properties jarg2, String jarg3, boolean jarg4) {
    return QmeStandIn.asBool(QmeStandIn.call("properties", "get_bool__SWIG_0", jarg1, jarg2, jarg3, jarg4));
  }

  public static boolean properties_get_bool__SWIG_1(long jarg1, properties jarg2, String jarg3) {
    return QmeStandIn.asBool(QmeStandIn.call("properties", "get_bool__SWIG_1", jarg1, jarg2, jarg3));
  }

  public static void properties_get_data(long jarg1, properties jarg2, String jarg3, long jarg4, char_array jarg5) {
    QmeStandIn.call("properties", "get_data", jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static double properties_get_double__SWIG_0(long jarg1, properties jarg2, String jarg3, double jarg4) {
    return QmeStandIn.asDouble(QmeStandIn.call("properties", "get_double__SWIG_0", jarg1, jarg2, jarg3, jarg4));
  }

  public static double properties_get_double__SWIG_1(long jarg1, properties jarg2, String jarg3) {
    return QmeStandIn.asDouble(QmeStandIn.call("properties", "get_double__SWIG_1", jarg1, jarg2, jarg3));
  }

  public static float properties_get_float__SWIG_0(long jarg1, properties jarg2, String jarg3, float jarg4) {
    return QmeStandIn.asFloat(QmeStandIn.call("properties", "get_float__SWIG_0", jarg1, jarg2, jarg3, jarg4));
  }

  public static float properties_get_float__SWIG_1(long jarg1, properties jarg2, String jarg3) {
    return QmeStandIn.asFloat(QmeStandIn.call("properties", "get_float__SWIG_1", jarg1, jarg2, jarg3));
  }

  public static int properties_get_int__SWIG_0(long jarg1, properties jarg2, String jarg3, int jarg4) {
    return QmeStandIn.asInt(QmeStandIn.call("properties", "get_int__SWIG_0", jarg1, jarg2, jarg3, jarg4));
  }

  public static int properties_get_int__SWIG_1(long jarg1, properties jarg2, String jarg3) {
    return QmeStandIn.asInt(QmeStandIn.call("properties", "get_int__SWIG_1", jarg1, jarg2, jarg3));
  }

  public static void properties_keys(long jarg1, properties jarg2, long jarg3, string_array jarg4) {
    QmeStandIn.call("properties", "keys", jarg1, jarg2, jarg3, jarg4);
  }

  public static void properties_set__SWIG_0(long jarg1, properties jarg2, String jarg3, String jarg4) {
    QmeStandIn.call("properties", "set__SWIG_0", jarg1, jarg2, jarg3, jarg4);
  }

  public static void properties_set__SWIG_1(long jarg1, properties jarg2, String jarg3, int jarg4) {
    QmeStandIn.call("properties", "set__SWIG_1", jarg1, jarg2, jarg3, jarg4);
  }

  public static void properties_set__SWIG_2(long jarg1, properties jarg2, String jarg3, float jarg4) {
    QmeStandIn.call("properties", "set__SWIG_2", jarg1, jarg2, jarg3, jarg4);
  }

  public static void properties_set__SWIG_3(long jarg1, properties jarg2, String jarg3, double jarg4) {
    QmeStandIn.call("properties", "set__SWIG_3", jarg1, jarg2, jarg3, jarg4);
  }

  public static void properties_set__SWIG_4(long jarg1, properties jarg2, String jarg3, boolean jarg4) {
    QmeStandIn.call("properties", "set__SWIG_4", jarg1, jarg2, jarg3, jarg4);
  }

  public static long rect_area(long jarg1, rect jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("rect", "area", jarg1, jarg2));
  }

  public static long rect_bl_corner(long jarg1, rect jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("rect", "bl_corner", jarg1, jarg2));
  }

  public static int rect_bottom(long jarg1, rect jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("rect", "bottom", jarg1, jarg2));
  }

  public static long rect_br_corner(long jarg1, rect jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("rect", "br_corner", jarg1, jarg2));
  }

  public static long rect_center(long jarg1, rect jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("rect", "center", jarg1, jarg2));
  }

  public static void rect_clear(long jarg1, rect jarg2) {
    QmeStandIn.call("rect", "clear", jarg1, jarg2);
  }

  public static boolean rect_contains__SWIG_0(long jarg1, rect jarg2, long jarg3, point jarg4) {
    return QmeStandIn.asBool(QmeStandIn.call("rect", "contains__SWIG_0", jarg1, jarg2, jarg3, jarg4));
  }

  public static boolean rect_contains__SWIG_1(long jarg1, rect jarg2, int jarg3, int jarg4) {
    return QmeStandIn.asBool(QmeStandIn.call("rect", "contains__SWIG_1", jarg1, jarg2, jarg3, jarg4));
  }

  public static boolean rect_contains__SWIG_2(long jarg1, rect jarg2, long jarg3, rect jarg4) {
    return QmeStandIn.asBool(QmeStandIn.call("rect", "contains__SWIG_2", jarg1, jarg2, jarg3, jarg4));
  }

  public static boolean rect_empty(long jarg1, rect jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("rect", "empty", jarg1, jarg2));
  }

  public static void rect_fitin(long jarg1, rect jarg2, long jarg3, rect jarg4) {
    QmeStandIn.call("rect", "fitin", jarg1, jarg2, jarg3, jarg4);
  }

  public static void rect_fitout(long jarg1, rect jarg2, long jarg3, rect jarg4) {
    QmeStandIn.call("rect", "fitout", jarg1, jarg2, jarg3, jarg4);
  }

  public static long rect_height(long jarg1, rect jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("rect", "height", jarg1, jarg2));
  }

  public static long rect_intersect(long jarg1, rect jarg2, long jarg3, rect jarg4) {
    return QmeStandIn.asLong(QmeStandIn.call("rect", "intersect", jarg1, jarg2, jarg3, jarg4));
  }

  public static boolean rect_intersects(long jarg1, rect jarg2, long jarg3, rect jarg4) {
    return QmeStandIn.asBool(QmeStandIn.call("rect", "intersects", jarg1, jarg2, jarg3, jarg4));
  }

  public static int rect_left(long jarg1, rect jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("rect", "left", jarg1, jarg2));
  }

  public static void rect_normalized__SWIG_0(long jarg1, rect jarg2) {
    QmeStandIn.call("rect", "normalized__SWIG_0", jarg1, jarg2);
  }

  public static void rect_normalized__SWIG_1(long jarg1, rect jarg2, long jarg3, rect jarg4) {
    QmeStandIn.call("rect", "normalized__SWIG_1", jarg1, jarg2, jarg3, jarg4);
  }

  public static int rect_right(long jarg1, rect jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("rect", "right", jarg1, jarg2));
  }

  public static void rect_set_bottom(long jarg1, rect jarg2, int jarg3) {
    QmeStandIn.call("rect", "set_bottom", jarg1, jarg2, jarg3);
  }

  public static void rect_set_left(long jarg1, rect jarg2, int jarg3) {
    QmeStandIn.call("rect", "set_left", jarg1, jarg2, jarg3);
  }

  public static void rect_set_right(long jarg1, rect jarg2, int jarg3) {
    QmeStandIn.call("rect", "set_right", jarg1, jarg2, jarg3);
  }

  public static void rect_set_top(long jarg1, rect jarg2, int jarg3) {
    QmeStandIn.call("rect", "set_top", jarg1, jarg2, jarg3);
  }

  public static long rect_tl_corner(long jarg1, rect jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("rect", "tl_corner", jarg1, jarg2));
  }

  public static int rect_top(long jarg1, rect jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("rect", "top", jarg1, jarg2));
  }

  public static long rect_tr_corner(long jarg1, rect jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("rect", "tr_corner", jarg1, jarg2));
  }

  public static long rect_width(long jarg1, rect jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("rect", "width", jarg1, jarg2));
  }

  public static long root_SWIGSmartPtrUpcast(long jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("root", "SWIGSmartPtrUpcast", jarg1));
  }

  public static boolean root_alive(long jarg1, root jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("root", "alive", jarg1, jarg2));
  }

  public static void root_die(long jarg1, root jarg2) {
    QmeStandIn.call("root", "die", jarg1, jarg2);
  }

  public static long root_dyn_cast(long jarg1, element jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("root", "dyn_cast", jarg1, jarg2));
  }

  public static void root_live(long jarg1, root jarg2) {
    QmeStandIn.call("root", "live", jarg1, jarg2);
  }

  public static void root_lock(long jarg1, root jarg2) {
    QmeStandIn.call("root", "lock", jarg1, jarg2);
  }

  public static void root_unlock(long jarg1, root jarg2) {
    QmeStandIn.call("root", "unlock", jarg1, jarg2);
  }

  public static void set_client(long jarg1, client_t jarg2) {
    QmeStandIn.call("qmeengine", "set_client", jarg1, jarg2);
  }

  public static void set_log_level(int jarg1) {
    QmeStandIn.call("qmeengine", "set_log_level", jarg1);
  }

  public static void set_timings_enabled(boolean jarg1) {
    QmeStandIn.call("qmeengine", "set_timings_enabled", jarg1);
  }

  public static double speed_to_fps(double jarg1, double jarg2) {
    return QmeStandIn.asDouble(QmeStandIn.call("qmeengine", "speed_to_fps", jarg1, jarg2));
  }

  public static void string_array_add(long jarg1, string_array jarg2, String jarg3) {
    QmeStandIn.call("string_array", "add", jarg1, jarg2, jarg3);
  }

  public static long string_array_capacity(long jarg1, string_array jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("string_array", "capacity", jarg1, jarg2));
  }

  public static void string_array_clear(long jarg1, string_array jarg2) {
    QmeStandIn.call("string_array", "clear", jarg1, jarg2);
  }

  public static String string_array_get(long jarg1, string_array jarg2, int jarg3) {
    return QmeStandIn.asString(QmeStandIn.call("string_array", "get", jarg1, jarg2, jarg3));
  }

  public static boolean string_array_isEmpty(long jarg1, string_array jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("string_array", "isEmpty", jarg1, jarg2));
  }

  public static void string_array_reserve(long jarg1, string_array jarg2, long jarg3) {
    QmeStandIn.call("string_array", "reserve", jarg1, jarg2, jarg3);
  }

  public static void string_array_set(long jarg1, string_array jarg2, int jarg3, String jarg4) {
    QmeStandIn.call("string_array", "set", jarg1, jarg2, jarg3, jarg4);
  }

  public static long string_array_size(long jarg1, string_array jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("string_array", "size", jarg1, jarg2));
  }

  public static boolean timings_enabled() {
    return QmeStandIn.asBool(QmeStandIn.call("qmeengine", "timings_enabled"));
  }

  public static long track_SWIGSmartPtrUpcast(long jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("track", "SWIGSmartPtrUpcast", jarg1));
  }

  public static long track_dyn_cast(long jarg1, element jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("track", "dyn_cast", jarg1, jarg2));
  }

  public static int track_type(long jarg1, track jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("track", "type", jarg1, jarg2));
  }

  public static long transition_SWIGSmartPtrUpcast(long jarg1) {
    return QmeStandIn.asLong(QmeStandIn.call("transition", "SWIGSmartPtrUpcast", jarg1));
  }

  public static long transition_audio(long jarg1, transition jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("transition", "audio", jarg1, jarg2));
  }

  public static int transition_delta(long jarg1, transition jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("transition", "delta", jarg1, jarg2));
  }

  public static long transition_dyn_cast(long jarg1, element jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("transition", "dyn_cast", jarg1, jarg2));
  }

  public static int transition_set_delta(long jarg1, transition jarg2, int jarg3) {
    return QmeStandIn.asInt(QmeStandIn.call("transition", "set_delta", jarg1, jarg2, jarg3));
  }

  public static int transition_transition_valid_length(long jarg1, transition jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("transition", "transition_valid_length", jarg1, jarg2));
  }

  public static int transition_transition_valid_time(long jarg1, transition jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("transition", "transition_valid_time", jarg1, jarg2));
  }

  public static long transition_video(long jarg1, transition jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("transition", "video", jarg1, jarg2));
  }

  public static void video_track_array_add(long jarg1, video_track_array jarg2, long jarg3, media_info.video_track jarg4) {
    QmeStandIn.call("video_track_array", "add", jarg1, jarg2, jarg3, jarg4);
  }

  public static long video_track_array_capacity(long jarg1, video_track_array jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("video_track_array", "capacity", jarg1, jarg2));
  }

  public static void video_track_array_clear(long jarg1, video_track_array jarg2) {
    QmeStandIn.call("video_track_array", "clear", jarg1, jarg2);
  }

  public static long video_track_array_get(long jarg1, video_track_array jarg2, int jarg3) {
    return QmeStandIn.asLong(QmeStandIn.call("video_track_array", "get", jarg1, jarg2, jarg3));
  }

  public static boolean video_track_array_isEmpty(long jarg1, video_track_array jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("video_track_array", "isEmpty", jarg1, jarg2));
  }

  public static void video_track_array_reserve(long jarg1, video_track_array jarg2, long jarg3) {
    QmeStandIn.call("video_track_array", "reserve", jarg1, jarg2, jarg3);
  }

  public static void video_track_array_set(long jarg1, video_track_array jarg2, int jarg3, long jarg4, media_info.video_track jarg5) {
    QmeStandIn.call("video_track_array", "set", jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static long video_track_array_size(long jarg1, video_track_array jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("video_track_array", "size", jarg1, jarg2));
  }

  public static int view_depth(long jarg1, view jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("view", "depth", jarg1, jarg2));
  }

  public static long view_device_size(long jarg1, view jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("view", "device_size", jarg1, jarg2));
  }

  public static long view_display_aspect(long jarg1, view jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("view", "display_aspect", jarg1, jarg2));
  }

  public static long view_engine(long jarg1, view jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("view", "engine", jarg1, jarg2));
  }

  public static int view_height(long jarg1, view jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("view", "height", jarg1, jarg2));
  }

  public static void view_layout(long jarg1, view jarg2, long jarg3, layout jarg4) {
    QmeStandIn.call("view", "layout", jarg1, jarg2, jarg3, jarg4);
  }

  public static void view_message_loop(long jarg1, view jarg2) {
    QmeStandIn.call("view", "message_loop", jarg1, jarg2);
  }

  public static long view_rect(long jarg1, view jarg2) {
    return QmeStandIn.asLong(QmeStandIn.call("view", "rect", jarg1, jarg2));
  }

  public static boolean view_rescale_enabled(long jarg1, view jarg2) {
    return QmeStandIn.asBool(QmeStandIn.call("view", "rescale_enabled", jarg1, jarg2));
  }

  public static void view_set_display_aspect(long jarg1, view jarg2, int jarg3, int jarg4) {
    QmeStandIn.call("view", "set_display_aspect", jarg1, jarg2, jarg3, jarg4);
  }

  public static void view_set_rect__SWIG_0(long jarg1, view jarg2, int jarg3, int jarg4, int jarg5, int jarg6) {
    QmeStandIn.call("view", "set_rect__SWIG_0", jarg1, jarg2, jarg3, jarg4, jarg5, jarg6);
  }

  public static void view_set_rect__SWIG_1(long jarg1, view jarg2, long jarg3, rect jarg4) {
    QmeStandIn.call("view", "set_rect__SWIG_1", jarg1, jarg2, jarg3, jarg4);
  }

  public static void view_set_rescale_enabled(long jarg1, view jarg2, boolean jarg3) {
    QmeStandIn.call("view", "set_rescale_enabled", jarg1, jarg2, jarg3);
  }

  public static void view_set_title(long jarg1, view jarg2, String jarg3) {
    QmeStandIn.call("view", "set_title", jarg1, jarg2, jarg3);
  }

  public static String view_title(long jarg1, view jarg2) {
    return QmeStandIn.asString(QmeStandIn.call("view", "title", jarg1, jarg2));
  }

  public static int view_width(long jarg1, view jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("view", "width", jarg1, jarg2));
  }

  public static int view_x(long jarg1, view jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("view", "x", jarg1, jarg2));
  }

  public static int view_y(long jarg1, view jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("view", "y", jarg1, jarg2));
  }

  public static int view_z(long jarg1, view jarg2) {
    return QmeStandIn.asInt(QmeStandIn.call("view", "z", jarg1, jarg2));
  }

}
