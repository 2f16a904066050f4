package com.google.internal.firebase.inappmessaging.v1.a;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Read accessors of a generated lite message holding a repeated {@code b_2} field.
 */
public interface l extends
    MessageLiteOrBuilder {

  boolean Dn();

  ByteString
      Hc();

  b.d.d.a.a.a.b_2.c_2 Kf();

  h Tn();

  List<b_2>
      _c();

  boolean ji();

  b_2 l(int index);

  String pc();

  int ua();
}
