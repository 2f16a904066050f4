/*
 * Callback interface for share clicks, share-type choice, share results, share count, share URL
 * and mute toggling.
 */
package com.dratalia.videoplayer.tracker;

import com.dratalia.videoplayer.videomanage.meta.EnumShareType;

public interface ShareCallback {

  void onShareClick();

  void onShareTypeSelected(EnumShareType mType); // 选择后的shareType

  void onShareResult(String result);

  int getShareCount();

  void setShareUrl(String url);

  void onMute(boolean isMute);
}
