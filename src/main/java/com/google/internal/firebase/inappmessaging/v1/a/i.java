package com.google.internal.firebase.inappmessaging.v1.a;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read accessors of a generated lite message.
 */
public interface i extends
    MessageLiteOrBuilder {

  String J();

  String Mf();

  ByteString
      jc();

  ByteString
      kd();

  ByteString
      sc();

  String t();
}
