package com.media.editor.material.bean;

/**
 * 素材下载状态
 */
public enum DownloadStatus {
    NONE, //未下载
    DOWNLOADING, //下载中
    LOADED, //已下载
    NOT_NEED //无需下载
}
