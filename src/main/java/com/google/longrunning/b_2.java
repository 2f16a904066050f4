/*
 * Protobuf lite message whose one field is the string name, field 1, together with its builder
 * a_2. Instances are immutable to callers: the private setters are reached only through a_2, which
 * copies on write before each change. Static parse methods all read into the shared
 * DEFAULT_INSTANCE's type, and dynamicMethod answers the runtime's requests for new instances,
 * builders, field layout and a lazily made parser. The static block must run before any parse or
 * builder call, because each of those reads DEFAULT_INSTANCE.
 */
package com.google.longrunning;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Lite message with a single string field {@code name}.
 */
public final class b_2 extends
    GeneratedMessageLite<
        b_2, b_2.a_2> implements
    c_2 {
  /**
   * Starts name at the empty string, never null, so getName on a fresh or default message returns
   * a non-null value.
   */
  private b_2() {
    name_ = "";
  }
  public static final int NAME_FIELD_NUMBER = 1;
  /**
   * Bound by name through the objects array in dynamicMethod, so renaming it breaks parsing and
   * serialization.
   */
  private String name_;
  /**
   * <code>string name = 1;</code>
   */
  @Override
  public String getName() {
    return name_;
  }
  /**
   * <code>string name = 1;</code>
   */
  @Override
  public ByteString
      b() {
    // Encodes name as UTF-8 into a new ByteString on each call; for example "op" yields two bytes.
    return ByteString.copyFromUtf8(name_);
  }
  /**
   * <code>string name = 1;</code>
   */
  private void t(
      String value) {
    // Throws NullPointerException on null, so name can never become null.
    value.getClass();
  
    name_ = value;
  }
  /**
   * <code>string name = 1;</code>
   */
  private void cp() {
    
    // Clearing copies the default instance's name, which is the empty string set by the
    // constructor.
    name_ = _o().getName();
  }
  /**
   * <code>string name = 1;</code>
   */
  private void c(
      ByteString value) {
    // Throws on bytes that are not valid UTF-8 before name is touched, so a bad input leaves the
    // old value.
    AbstractMessageLite.checkByteStringIsUtf8(value);
    name_ = value.toStringUtf8();

  }

  public static b_2 a(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Each parse overload delegates to GeneratedMessageLite with the default instance as the type
    // template; malformed data throws InvalidProtocolBufferException.
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static b_2 a(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static b_2 b(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static b_2 a(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static b_2 a(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static b_2 a(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static b_2 a(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static b_2 a(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a length prefix first and then only that many bytes, so several messages can be read in
   * a row from one stream.
   */
  public static b_2 b(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static b_2 b(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static b_2 a(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static b_2 a(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * New builder starting from the default, empty-name state.
   */
  public static a_2 ap() {
    return (a_2) DEFAULT_INSTANCE.createBuilder();
  }
  /**
   * Builder seeded with a copy of prototype's fields, so changes through it leave prototype
   * untouched.
   */
  public static a_2 b(b_2 prototype) {
    return (a_2) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Builder of {@link b_2}.
   */
  public static final class a_2 extends
      GeneratedMessageLite.Builder<
        b_2, b_2.a_2> implements
      c_2 {
    private a_2() {
      super(b_2.DEFAULT_INSTANCE);
    }


    /**
     * <code>string name = 1;</code>
     */
    @Override
    public String getName() {
      return instance.getName();
    }
    /**
     * <code>string name = 1;</code>
     */
    @Override
    public ByteString
        b() {
      return instance.b();
    }
    /**
     * <code>string name = 1;</code>
     */
    public b_2.a_2 s(
        String value) {
      // copyOnWrite runs before each change so the builder edits its own instance, never one
      // already returned by build.
      copyOnWrite();
      ((b_2) instance).t(value);
      return this;
    }
    /**
     * <code>string name = 1;</code>
     */
    public b_2.a_2 Lo() {
      // Resets name to the empty string through cp.
      copyOnWrite();
      ((b_2) instance).cp();
      return this;
    }
    /**
     * <code>string name = 1;</code>
     */
    public b_2.a_2 a(
        ByteString value) {
      // Setting from bytes shares c's UTF-8 check, so invalid bytes throw and the builder keeps
      // its old name.
      copyOnWrite();
      ((b_2) instance).c(value);
      return this;
    }

  }
  /**
   * The lite runtime calls this in place of reflection; each case answers one kind of request.
   */
  @SuppressWarnings("unchecked")
  @Override
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new b_2();
      }
      case NEW_BUILDER: {
        return new a_2();
      }
      // The objects array names the one Java field the runtime reads and writes for field 1.
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "name_",
          };
          String info =
              "";
          return newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      // Parser is made once under the class lock and cached; the second check stops two threads
      // from each making one.
      case GET_PARSER: {
        Parser<b_2> parser = PARSER;
        if (parser == null) {
          synchronized (b_2.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<b_2>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    // Always reports initialized, as 1; the set request below is ignored and returns null.
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    // Any method kind not handled above is refused.
    throw new UnsupportedOperationException();
  }


  private static final b_2 DEFAULT_INSTANCE;
  static {
    // Registered so the runtime can find this default by class when it parses or builds.
    DEFAULT_INSTANCE = new b_2();
    GeneratedMessageLite.registerDefaultInstance(
      b_2.class, DEFAULT_INSTANCE);
  }

  public static b_2 _o() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<b_2> PARSER;

  /**
   * Returns the same lazily made parser as the GET_PARSER case.
   */
  public static Parser<b_2> bp() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
