/*
 * Stub factory that makes the async stub t.d_2 from a channel and call options; t.c hands it to
 * AbstractAsyncStub.
 */
package com.google.internal.firebase.inappmessaging.v1.a;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.AbstractStub;

class q implements AbstractStub.StubFactory<t.d_2> {
  @Override
  public t.d_2 a(Channel channel,
      CallOptions callOptions) {
    return new t.d_2(channel, callOptions);
  }
}
