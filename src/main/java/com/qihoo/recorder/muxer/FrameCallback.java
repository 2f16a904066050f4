package com.qihoo.recorder.muxer;

public class FrameCallback {
}
