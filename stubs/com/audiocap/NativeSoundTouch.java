package com.audiocap;

public class NativeSoundTouch {
}
