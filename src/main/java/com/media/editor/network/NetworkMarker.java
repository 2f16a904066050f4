package com.media.editor.network;

/**
 * 网络服务接口
 */
public interface NetworkMarker {

}
