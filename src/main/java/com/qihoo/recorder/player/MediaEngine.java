package com.qihoo.recorder.player;

public class MediaEngine {
}
