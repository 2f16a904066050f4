package com.google.internal.firebase.inappmessaging.v1.a;

import com.google.internal.firebase.inappmessaging.v1.CampaignProto;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Read accessors of a message holding a list of thick contents and a long value.
 */
public interface o extends
    MessageLiteOrBuilder {

  List<CampaignProto.ThickContent>
      kk();
  CampaignProto.ThickContent H(int index);
  int In();

  long hf();
}
