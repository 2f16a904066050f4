package com.google.longrunning;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface f_2 extends MessageLiteOrBuilder {

  /**
   * <code>string name = 1;</code>
   */
  ByteString
      b();
  /**
   * <code>string name = 1;</code>
   */
  String getName();
}
