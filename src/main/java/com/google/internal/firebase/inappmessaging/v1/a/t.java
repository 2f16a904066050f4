/*
 * Holds the gRPC client and server bindings of one service with a single unary method,
 * FetchEligibleCampaigns, taking a k and answering with an n. The method descriptor and the
 * service descriptor are each built once, on first use, and cached in volatile fields. Clients get
 * one of three stub kinds (async, blocking, future) through a stub factory, and every stub call
 * passes the shared method descriptor to ClientCalls. On the server, c_2.a() binds that descriptor
 * to an e_2 handler, which uses a numeric method id to route each request back to the c_2
 * override.
 */
package com.google.internal.firebase.inappmessaging.v1.a;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.BindableService;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.stub.AbstractAsyncStub;
import io.grpc.stub.AbstractBlockingStub;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.grpc.stub.annotations.RpcMethod;

/**
 * gRPC bindings of the InAppMessagingSdkServing service.
 */
public final class t {

  private t() {}

  /**
   * Full service name; it is the prefix of the method's full name in the annotation and names the
   * service descriptor.
   */
  public static final String a = "google.internal.firebase.inappmessaging.v1.sdkserving.InAppMessagingSdkServing";

  /**
   * Cached unary descriptor, written once under the class lock; volatile so other threads see it
   * fully built.
   */
  private static volatile MethodDescriptor<k,
      n> b;

  @RpcMethod(
      fullMethodName = a + '/' + "FetchEligibleCampaigns",
      requestType = k.class,
      responseType = n.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<k,
      n> a() {
    // Double-checked locking: the first read skips the lock once the descriptor exists, and the
    // second read under the lock stops two threads from both building it.
    MethodDescriptor<k, n> descriptor;
    if ((descriptor = t.b) == null) {
      synchronized (t.class) {
        if ((descriptor = t.b) == null) {
          // Built as UNARY with the full name made of service and method, and with request and
          // response marshallers built from values that k and n supply.
          t.b = descriptor =
              MethodDescriptor.<k, n>j()
              .a(MethodDescriptor.MethodType.UNARY)
              .a(MethodDescriptor.a(
                  "google.internal.firebase.inappmessaging.v1.sdkserving.InAppMessagingSdkServing", "FetchEligibleCampaigns"))
              .c(true)
              .a(io.grpc.a.a.b_2.a(
                  k.ap()))
              .b(io.grpc.a.a.b_2.a(
                  n._o()))
              .a();
        }
      }
    }
    return descriptor;
  }

  /**
   * Creates a new async stub.
   */
  public static d_2 c(Channel channel) {
    // The factory q lets the stub base make a d_2 with the channel's default call options.
    return AbstractAsyncStub.a(new q(), channel);
  }

  /**
   * Creates a new blocking stub.
   */
  public static a_2 a(
      Channel channel) {
    // Uses factory r to make a blocking stub, whose calls hold the calling thread until the
    // response arrives.
    return AbstractBlockingStub.a(new r(), channel);
  }

  /**
   * Creates a new future stub.
   */
  public static b_2 b(
      Channel channel) {
    // Uses factory s to make a future stub, whose calls return at once with a ListenableFuture.
    return AbstractFutureStub.a(new s(), channel);
  }

  /**
   * Server-side base of the service.
   */
  public static abstract class c_2 implements BindableService {

    /**
     * Handles the unary FetchEligibleCampaigns call.
     */
    public void a(k request,
        StreamObserver<n> responseObserver) {
      // Default body passes the method descriptor and observer to ServerCalls; a subclass
      // overrides this method to serve real requests.
      ServerCalls.b(t.a(), responseObserver);
    }

    /**
     * Final, so each subclass exposes the same binding: the service descriptor plus
     * FetchEligibleCampaigns routed through an e_2 with method id c.
     */
    @Override public final ServerServiceDefinition a() {
      return ServerServiceDefinition.a(t.b())
          .a(
            t.a(),
            ServerCalls.a(
              (ServerCalls.UnaryMethod<k, n>) new e_2<
                k,
                n>(
                  this, c)))
          .a();
    }
  }

  /**
   * Async stub.
   */
  public static final class d_2 extends AbstractAsyncStub<d_2> {
    d_2(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by the stub base when options or channel change, so a derived stub keeps the d_2
     * type.
     */
    @Override
    protected d_2 a(Channel channel,
        CallOptions callOptions) {
      return new d_2(channel, callOptions);
    }

    /**
     * Calls FetchEligibleCampaigns asynchronously.
     */
    public void a(k request,
        StreamObserver<n> responseObserver) {
      // The call is started on the stub's channel with the stub's own call options, and the result
      // arrives through responseObserver.
      ClientCalls.b(
          b().a(t.a(), a()), request, responseObserver);
    }
  }

  /**
   * Blocking stub.
   */
  public static final class a_2 extends AbstractBlockingStub<a_2> {
    a_2(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected a_2 a(Channel channel,
        CallOptions callOptions) {
      return new a_2(channel, callOptions);
    }

    /**
     * Calls FetchEligibleCampaigns and waits for the response.
     */
    public n a(k request) {
      // Blocks until the single response arrives; a failed call surfaces as an exception rather
      // than as a return value.
      return ClientCalls.b(
          b(), t.a(), a(), request);
    }
  }

  /**
   * Future stub.
   */
  public static final class b_2 extends AbstractFutureStub<b_2> {
    b_2(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected b_2 a(Channel channel,
        CallOptions callOptions) {
      return new b_2(channel, callOptions);
    }

    /**
     * Calls FetchEligibleCampaigns and returns a future of the response.
     */
    public ListenableFuture<n> a(
        k request) {
      // The returned future completes with the single response, or fails if the call fails.
      return ClientCalls.c(
          b().a(t.a(), a()), request);
    }
  }

  /**
   * Method id of FetchEligibleCampaigns; e_2 switches on it to pick the handler.
   */
  private static final int c = 0;

  /**
   * One handler type for all server call shapes; the id b set at construction picks which c_2
   * method gets the request.
   */
  private static final class e_2<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.e_2<Req, Resp>,
      ServerCalls.b_2<Req, Resp>,
      ServerCalls.a_2<Req, Resp> {
    private final c_2 a;
    private final int b;

    e_2(c_2 serviceImpl, int methodId) {
      this.a = serviceImpl;
      this.b = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void a(Req request, StreamObserver<Resp> responseObserver) {
      // Id c casts the untyped request and observer back to k and n before calling the
      // implementation.
      switch (b) {
        case c:
          a.a((k) request,
              (StreamObserver<n>) responseObserver);
          break;
        default:
          // Any id other than c is unknown here, so reaching this line is treated as a broken
          // invariant.
          throw new AssertionError();
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    public StreamObserver<Req> a(
        StreamObserver<Resp> responseObserver) {
      // The service has no streaming method, so every id reaching this streaming entry point
      // throws.
      switch (b) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Cached service descriptor, lazily built under the same class lock as the method descriptor.
   */
  private static volatile ServiceDescriptor d;

  public static ServiceDescriptor b() {
    // Same double-checked pattern as t.a(); the local copy avoids a second volatile read on the
    // fast path.
    ServiceDescriptor result = d;
    if (result == null) {
      synchronized (t.class) {
        result = d;
        if (result == null) {
          d = result = ServiceDescriptor.a(a)
              .a(a())
              .a();
        }
      }
    }
    return result;
  }
}
