package com.google.internal.firebase.inappmessaging.v1.a;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Read accessors of a message holding a repeated {@code b_2} field.
 */
public interface e_2 extends
    MessageLiteOrBuilder {

  List<b_2>
      _c();
  b_2 l(int index);
  int ua();
}
