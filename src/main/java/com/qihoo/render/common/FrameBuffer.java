package com.qihoo.render.common;

public class FrameBuffer {
}
