/*
 * Stub factory that makes the future stub t.b_2 from a channel and call options; t.b hands it to
 * AbstractFutureStub.
 */
package com.google.internal.firebase.inappmessaging.v1.a;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.AbstractStub;

class s implements AbstractStub.StubFactory<t.b_2> {
  @Override
  public t.b_2 a(Channel channel,
      CallOptions callOptions) {
    return new t.b_2(channel, callOptions);
  }
}
