package com.qihoo.recorder.camera;

public class PreviewSize {
}
