package com.google.internal.firebase.inappmessaging.v1.a;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read accessors of a message with a string field and a long field.
 */
public interface f_2 extends
    MessageLiteOrBuilder {

  String N();
  ByteString
      C();

  long Ed();
}
