package com.google.internal.firebase.inappmessaging.v1.a;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.AbstractStub;

class r implements AbstractStub.StubFactory<t.a_2> {
  @Override
  public t.a_2 a(Channel channel,
      CallOptions callOptions) {
    return new t.a_2(channel, callOptions);
  }
}
