/*
 * Keeps a store of named values in native memory and reads or writes them by name through JNI.
 * Typed getters come in two forms, with and without an extra value argument that is forwarded
 * unchanged, and set is overloaded for each Java type. keys and get_data write their results into
 * string_array and char_array objects supplied by the caller instead of returning them.
 */
package com.qihoo.qmeengine.core;

public class properties {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected properties(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(properties obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void clear() {
    qmeengineJNI.properties_clear(swigCPtr, this);
  }

  public int count() {
    return qmeengineJNI.properties_count(swigCPtr, this);
  }

  /**
   * Frees native memory only when this wrapper owns it, and at most once. Later calls see a zero
   * address and do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_properties(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean empty() {
    return qmeengineJNI.properties_empty(swigCPtr, this);
  }

  public boolean exists(String name) {
    return qmeengineJNI.properties_exists(swigCPtr, this, name);
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * The second argument is passed through together with the name, and the native getter decides
   * what comes back.
   */
  public String get(String name, String value) {
    return qmeengineJNI.properties_get__SWIG_0(swigCPtr, this, name, value);
  }

  public boolean get_bool(String name, boolean value) {
    return qmeengineJNI.properties_get_bool__SWIG_0(swigCPtr, this, name, value);
  }

  public void get_data(String name, char_array data) {
    qmeengineJNI.properties_get_data(swigCPtr, this, name, char_array.getCPtr(data), data);
  }

  public double get_double(String name, double value) {
    return qmeengineJNI.properties_get_double__SWIG_0(swigCPtr, this, name, value);
  }

  public float get_float(String name, float value) {
    return qmeengineJNI.properties_get_float__SWIG_0(swigCPtr, this, name, value);
  }

  public int get_int(String name, int value) {
    return qmeengineJNI.properties_get_int__SWIG_0(swigCPtr, this, name, value);
  }

  /**
   * The caller creates and owns out. Passing null sends a zero address to native code.
   */
  public void keys(string_array out) {
    qmeengineJNI.properties_keys(swigCPtr, this, string_array.getCPtr(out), out);
  }

  public void set(String name, String value) {
    qmeengineJNI.properties_set__SWIG_0(swigCPtr, this, name, value);
  }

  public String get(String name) {
    return qmeengineJNI.properties_get__SWIG_1(swigCPtr, this, name);
  }

  public boolean get_bool(String name) {
    return qmeengineJNI.properties_get_bool__SWIG_1(swigCPtr, this, name);
  }

  public double get_double(String name) {
    return qmeengineJNI.properties_get_double__SWIG_1(swigCPtr, this, name);
  }

  public float get_float(String name) {
    return qmeengineJNI.properties_get_float__SWIG_1(swigCPtr, this, name);
  }

  public int get_int(String name) {
    return qmeengineJNI.properties_get_int__SWIG_1(swigCPtr, this, name);
  }

  /**
   * Java overload resolution decides which native setter runs: set("w", 5) goes to this int form,
   * 5.0 goes to double, 5.0f goes to float and true goes to boolean.
   */
  public void set(String name, int value) {
    qmeengineJNI.properties_set__SWIG_1(swigCPtr, this, name, value);
  }

  public void set(String name, float value) {
    qmeengineJNI.properties_set__SWIG_2(swigCPtr, this, name, value);
  }

  public properties() {
    this(qmeengineJNI.new_properties(), true);
  }

  public void set(String name, double value) {
    qmeengineJNI.properties_set__SWIG_3(swigCPtr, this, name, value);
  }

  public void set(String name, boolean value) {
    qmeengineJNI.properties_set__SWIG_4(swigCPtr, this, name, value);
  }

}
