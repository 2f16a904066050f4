package com.qihoo.recorder.codec;

public interface IMediaDataCallBack {
}
