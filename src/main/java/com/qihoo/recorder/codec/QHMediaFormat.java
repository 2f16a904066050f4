package com.qihoo.recorder.codec;

public class QHMediaFormat {
}
