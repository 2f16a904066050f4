package com.google.internal.firebase.inappmessaging.v1.a;

import com.google.protobuf.ExtensionRegistryLite;

/**
 * Extension registration for this file; it declares no extensions.
 */
public final class p {
  private p() {}
  public static void a(
      ExtensionRegistryLite registry) {
  }
}
