/*
 * Shared encoder settings plus two ways to derive an output size. Setters record the output path,
 * time range, bitrate, key-frame interval, size, quality tier and flags. computeCropSize snaps the
 * input to one of a few fixed shapes, while computeEncodeSize keeps the input aspect ratio at a
 * chosen short side. Each side is then rounded up with alignUp, to 16 when the size is locked and
 * otherwise to the codec's alignment.
 */
package com.qihoo.recorder.encoder;

import com.qihoo.recorder.codec.BaseQHCodec;

public abstract class BaseEncoder {

    protected String outputPath;
    protected int width;
    protected int height;
    /**
     * The full range by default; setTimeRange converts milliseconds to these microsecond bounds.
     */
    protected long startTimeUs = Long.MIN_VALUE;
    protected long endTimeUs = Long.MAX_VALUE;
    protected boolean eos = false;
    protected boolean ready = false;
    protected int bitrate = 0;
    protected boolean finished;
    protected boolean audioEnabled = false;
    /**
     * 3 MiB by default.
     */
    protected int maxBufferSize = 1024 * 3072;
    protected boolean sizeLocked = false;
    protected boolean hdEnabled = false;
    protected boolean fullHdEnabled = false;
    protected int keyFrameInterval = 0;
    protected boolean resizeDisabled = false;
    protected boolean mirror = false;
    protected boolean looping = false;

    public void setTimeRange(long startMs, long endMs) {
        startTimeUs = startMs * 1000;
        endTimeUs = endMs * 1000;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setKeyFrameInterval(int interval) {
        keyFrameInterval = interval;
    }

    /**
     * Clears sizeLocked and hdEnabled, so lockSize and enableHd must follow this call to take
     * effect.
     */
    public void setSize(int width, int height) {
        sizeLocked = false;
        hdEnabled = false;
        this.width = width;
        this.height = height;
    }

    public void enableHd() {
        hdEnabled = true;
    }

    public void lockSize() {
        sizeLocked = true;
    }

    public void markEos() {
        eos = true;
    }

    public void finish() {
        finished = true;
    }

    public void disableResize() {
        resizeDisabled = true;
    }

    protected int[] computeCropSize(int inputWidth, int inputHeight) {
        int outputWidth;
        int outputHeight;
        if (!resizeDisabled) {
            // Short side divided by long side, so at most 1.
            float ratio = inputHeight > inputWidth ? (float) inputWidth / (float) inputHeight : (float) inputHeight / (float) inputWidth;
            int maxDimension;
            int minDimension;
            if (fullHdEnabled) {
                maxDimension = 1920;
                minDimension = 1080;
            } else if (hdEnabled) {
                maxDimension = 1280;
                minDimension = 720;
            } else {
                maxDimension = 960;
                minDimension = 540;
            }
            // Example at the default tier: 720x1280 has ratio 0.5625 and becomes 540x960; 480x640
            // (0.75) becomes 540x720; near-square input becomes 540x540.
            if (ratio < 0.6) {
                if (inputWidth < inputHeight) {
                    outputWidth = minDimension;
                    outputHeight = maxDimension;
                } else {
                    outputWidth = maxDimension;
                    outputHeight = minDimension;
                }
            } else if (ratio < 0.85) {
                if (inputWidth < inputHeight) {
                    outputWidth = minDimension;
                    outputHeight = minDimension * 4 / 3;
                } else {
                    outputWidth = minDimension * 4 / 3;
                    outputHeight = minDimension;
                }
            } else {
                outputWidth = minDimension;
                outputHeight = minDimension;
            }
        } else {
            outputWidth = inputWidth;
            outputHeight = inputHeight;
        }
        // With sizeLocked, 540 aligns to 544; otherwise the codec's own alignment decides.
        return new int[] {alignUp(outputWidth, sizeLocked ? 16 : BaseQHCodec.getVideoEncodeAlignmentSize()[0]),
                alignUp(outputHeight, sizeLocked ? 16 : BaseQHCodec.getVideoEncodeAlignmentSize()[1])};
    }

    public void setReady(boolean eos) {
        this.eos = eos;
        ready = true;
    }

    protected int[] computeEncodeSize(int inputWidth, int inputHeight) {
        int outputWidth;
        int outputHeight;
        if (!resizeDisabled) {
            // Long side divided by short side, so at least 1.
            float ratio = inputHeight > inputWidth ? (float) inputHeight / (float) inputWidth : (float) inputWidth / (float) inputHeight;
            float longSide;
            float shortSide;
            if (fullHdEnabled) {
                shortSide = 1080.0f;
                // The long side is capped, and the short side shrinks to keep the ratio.
                longSide = ratio * 1080.0f;
                if (longSide > 2700.0f) {
                    shortSide = 2700.0f / ratio;
                    longSide = 2700.0f;
                }
            } else if (hdEnabled) {
                shortSide = 720.0f;
                // Example: 1080x1920 has ratio about 1.78, giving 720 by about 1280; 1:3 input
                // would reach 2160 and is capped at 1800 by 600.
                longSide = ratio * 720.0f;
                if (longSide > 1800.0f) {
                    shortSide = 1800.0f / ratio;
                    longSide = 1800.0f;
                }
            } else {
                // Without an HD tier, the configured width and height are returned as set, with no
                // rounding.
                return new int[] {width, height};
            }
            if (inputHeight > inputWidth) {
                outputHeight = (int) longSide;
                outputWidth = (int) shortSide;
            } else {
                outputWidth = (int) longSide;
                outputHeight = (int) shortSide;
            }
            // Truncated sides are rounded down to even before alignment.
            if (outputHeight % 2 == 1) {
                outputHeight--;
            }
            if (outputWidth % 2 == 1) {
                outputWidth--;
            }
        } else {
            outputWidth = inputWidth;
            outputHeight = inputHeight;
        }
        return new int[] {alignUp(outputWidth, sizeLocked ? 16 : BaseQHCodec.getVideoEncodeAlignmentSize()[0]),
                alignUp(outputHeight, sizeLocked ? 16 : BaseQHCodec.getVideoEncodeAlignmentSize()[1])};
    }

    public void setMaxBufferSize(int size) {
        maxBufferSize = size;
    }

    public void enableFullHd() {
        fullHdEnabled = true;
    }

    public void setOutputPath(String path) {
        outputPath = path;
    }

    public void setLooping() {
        looping = true;
    }

    public void setMirror() {
        mirror = true;
    }

    /**
     * Rounds up to a multiple of alignment, which must be a power of two for the mask to work:
     * alignUp(540, 16) is 555 & -16, or 544.
     */
    public static int alignUp(int value, int alignment) {
        return ((alignment - 1) + value) & -alignment;
    }

    /**
     * No-op hooks in the base class.
     */
    public void setSpeed(double speed) {
    }

    public void release() {
    }
}
