/*
 * Wraps a native element object for Java callers by holding its native address and forwarding each
 * call to qmeengineJNI, along with that address and the Java object itself. The address and an
 * ownership flag are set at construction. delete() frees the native object only when the flag is
 * set and then zeroes the address, and finalize() calls delete() so garbage collection can release
 * an owned object. Methods that return another element wrap the returned native address in a new
 * owning wrapper, or return null when the address is zero.
 */
package com.qihoo.qmeengine.core;

public class element {
  /**
   * Native address of the wrapped object, passed to the native calls; it becomes zero once
   * delete() has run.
   */
  private transient long swigCPtr;
  /**
   * Decides whether delete() frees the native object; it is cleared before the native free, so a
   * later delete() cannot free it again.
   */
  private transient boolean swigCMemOwn;

  /**
   * Adopts an existing native address without calling native code; cMemoryOwn decides whether this
   * wrapper will free it.
   */
  protected element(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null element maps to address 0, so find, index and set_parent pass a zero address when their
   * argument is missing.
   */
  protected static long getCPtr(element obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The child address at position i is wrapped in a new owning element; a native result of 0
   * becomes null.
   */
  public element at(int i) {
    long cPtr = qmeengineJNI.element_at(swigCPtr, this, i);
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public String clazz() {
    return qmeengineJNI.element_clazz(swigCPtr, this);
  }

  public void clear() {
    qmeengineJNI.element_clear(swigCPtr, this);
  }

  public int count() {
    return qmeengineJNI.element_count(swigCPtr, this);
  }

  public int count_depth() {
    return qmeengineJNI.element_count_depth(swigCPtr, this);
  }

  /**
   * Creates a fresh native element and marks it as owned, so delete() or finalization will free
   * it.
   */
  public element() {
    this(qmeengineJNI.new_element(), true);
  }

  /**
   * Synchronized so that delete() racing with finalize() or another thread cannot run the native
   * free twice; a second call finds swigCPtr already 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_element(swigCPtr);
      }
      // Zeroed whether or not this wrapper owned the object, so the wrapper no longer refers to it
      // afterwards.
      swigCPtr = 0;
    }
  }

  public boolean dirty() {
    return qmeengineJNI.element_dirty(swigCPtr, this);
  }

  public String display_name() {
    return qmeengineJNI.element_display_name(swigCPtr, this);
  }

  public int duration() {
    return qmeengineJNI.element_duration(swigCPtr, this);
  }

  public boolean empty() {
    return qmeengineJNI.element_empty(swigCPtr, this);
  }

  /**
   * Releases the native object during garbage collection if delete() was never called; after an
   * explicit delete() it does nothing.
   */
  protected void finalize() {
    delete();
  }

  /**
   * target may be null, in which case getCPtr passes address 0; a non-zero result comes back as a
   * new owning wrapper.
   */
  public element find(element target) {
    long cPtr = qmeengineJNI.element_find__SWIG_0(swigCPtr, this, getCPtr(target), target);
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public element find(String name) {
    long cPtr = qmeengineJNI.element_find__SWIG_1(swigCPtr, this, name);
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public double fps() {
    return qmeengineJNI.element_fps(swigCPtr, this);
  }

  /**
   * The default is handed to native code here, while the one-argument overload below leaves the
   * missing-key result to native code.
   */
  public String get(String key, String defaultValue) {
    return qmeengineJNI.element_get__SWIG_0(swigCPtr, this, key, defaultValue);
  }

  public String get(String key) {
    return qmeengineJNI.element_get__SWIG_1(swigCPtr, this, key);
  }

  public boolean get_bool(String key, boolean defaultValue) {
    return qmeengineJNI.element_get_bool__SWIG_0(swigCPtr, this, key, defaultValue);
  }

  public boolean get_bool(String key) {
    return qmeengineJNI.element_get_bool__SWIG_1(swigCPtr, this, key);
  }

  public double get_double(String key, double defaultValue) {
    return qmeengineJNI.element_get_double__SWIG_0(swigCPtr, this, key, defaultValue);
  }

  public double get_double(String key) {
    return qmeengineJNI.element_get_double__SWIG_1(swigCPtr, this, key);
  }

  public int get_int(String key, int defaultValue) {
    return qmeengineJNI.element_get_int__SWIG_0(swigCPtr, this, key, defaultValue);
  }

  public int get_int(String key) {
    return qmeengineJNI.element_get_int__SWIG_1(swigCPtr, this, key);
  }

  public String id() {
    return qmeengineJNI.element_id(swigCPtr, this);
  }

  public int in() {
    return qmeengineJNI.element_in(swigCPtr, this);
  }

  public int index() {
    return qmeengineJNI.element_index__SWIG_0(swigCPtr, this);
  }

  /**
   * A null child is passed as address 0.
   */
  public int index(element child) {
    return qmeengineJNI.element_index__SWIG_1(swigCPtr, this, getCPtr(child), child);
  }

  public boolean is_clip() {
    return qmeengineJNI.element_is_clip(swigCPtr, this);
  }

  public boolean is_component() {
    return qmeengineJNI.element_is_component(swigCPtr, this);
  }

  public boolean is_effect_template() {
    return qmeengineJNI.element_is_effect_template(swigCPtr, this);
  }

  public boolean is_filter() {
    return qmeengineJNI.element_is_filter(swigCPtr, this);
  }

  public boolean is_layer() {
    return qmeengineJNI.element_is_layer(swigCPtr, this);
  }

  public boolean is_leaf() {
    return qmeengineJNI.element_is_leaf(swigCPtr, this);
  }

  public boolean is_media() {
    return qmeengineJNI.element_is_media(swigCPtr, this);
  }

  public boolean is_multitrack() {
    return qmeengineJNI.element_is_multitrack(swigCPtr, this);
  }

  public boolean is_root() {
    return qmeengineJNI.element_is_root(swigCPtr, this);
  }

  public boolean is_track() {
    return qmeengineJNI.element_is_track(swigCPtr, this);
  }

  public boolean is_transition() {
    return qmeengineJNI.element_is_transition(swigCPtr, this);
  }

  public int length() {
    return qmeengineJNI.element_length(swigCPtr, this);
  }

  public String name() {
    return qmeengineJNI.element_name(swigCPtr, this);
  }

  public int out() {
    return qmeengineJNI.element_out(swigCPtr, this);
  }

  /**
   * A zero address from native code becomes null; any other address gets a new owning wrapper on
   * each call.
   */
  public element parent() {
    long cPtr = qmeengineJNI.element_parent(swigCPtr, this);
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public int play_duration() {
    return qmeengineJNI.element_play_duration(swigCPtr, this);
  }

  public int play_length() {
    return qmeengineJNI.element_play_length(swigCPtr, this);
  }

  public int playlist_position(boolean flag) {
    return qmeengineJNI.element_playlist_position__SWIG_0(swigCPtr, this, flag);
  }

  public int playlist_position() {
    return qmeengineJNI.element_playlist_position__SWIG_1(swigCPtr, this);
  }

  public element root() {
    long cPtr = qmeengineJNI.element_root(swigCPtr, this);
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  /**
   * Overrides Object.clone with a covariant return type and never calls super.clone, so no
   * Cloneable check applies; the copy comes from native code and is wrapped as owning.
   */
  public element clone() {
    long cPtr = qmeengineJNI.element_clone(swigCPtr, this);
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public void set(String key, String value) {
    qmeengineJNI.element_set(swigCPtr, this, key, value);
  }

  public void set_bool(String key, boolean value) {
    qmeengineJNI.element_set_bool(swigCPtr, this, key, value);
  }

  public void set_dirty(boolean dirty) {
    qmeengineJNI.element_set_dirty(swigCPtr, this, dirty);
  }

  public void set_display_name(String displayName) {
    qmeengineJNI.element_set_display_name(swigCPtr, this, displayName);
  }

  public void set_double(String key, double value) {
    qmeengineJNI.element_set_double(swigCPtr, this, key, value);
  }

  public void set_id(String id) {
    qmeengineJNI.element_set_id(swigCPtr, this, id);
  }

  /**
   * Sets both bounds in one native call rather than through two separate setters.
   */
  public void set_in_and_out(int in, int out) {
    qmeengineJNI.element_set_in_and_out(swigCPtr, this, in, out);
  }

  public void set_int(String key, int value) {
    qmeengineJNI.element_set_int(swigCPtr, this, key, value);
  }

  public void set_name(String name) {
    qmeengineJNI.element_set_name(swigCPtr, this, name);
  }

  /**
   * Passing null sends address 0 as the parent.
   */
  public void set_parent(element parent) {
    qmeengineJNI.element_set_parent(swigCPtr, this, getCPtr(parent), parent);
  }

  public void set_playlist_position(int position) {
    qmeengineJNI.element_set_playlist_position(swigCPtr, this, position);
  }

  public void set_uri(String uri) {
    qmeengineJNI.element_set_uri(swigCPtr, this, uri);
  }

  public void set_visible(boolean visible) {
    qmeengineJNI.element_set_visible(swigCPtr, this, visible);
  }

  public String uri() {
    return qmeengineJNI.element_uri(swigCPtr, this);
  }

  public boolean valid() {
    return qmeengineJNI.element_valid(swigCPtr, this);
  }

  public boolean visible() {
    return qmeengineJNI.element_visible(swigCPtr, this);
  }

  public String xml() {
    return qmeengineJNI.element_xml(swigCPtr, this);
  }

}
