/*
 * Wraps an Android MediaCodec H.264 encoder that takes frames from an input Surface and passes the
 * output format and encoded samples to a MutexUtil. The constructor fits the requested size and
 * bit rate to the first AVC encoder's capabilities and then configures the codec. Callers must
 * call start() before drawing to the surface, and stop() to end. Output is drained either by
 * asynchronous MediaCodec callbacks on a HandlerThread or, when MutexUtil.isOldOS is set, by a
 * polling thread that repeats encodeThreadEntry until isThreadExit is set. Errors and stops post
 * codes 1001–1004 to the HandlerThread, which tears down through mutexStop, while the codec itself
 * is released on the main looper.
 */
package com.qihoo.qme_glue.encode;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Range;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class EncodeVideo {
  private static final String LOG_TAG = "EncodeVideo";
  /**
   * Set once the output format has been passed to mutexUtil.addTrack; cleared by start() and
   * mutexStop().
   */
  private final AtomicBoolean mutexStart = new AtomicBoolean(false);
  /**
   * While set, output buffers are released without being written. stop(true) and encodeError(int)
   * set it, start() clears it, and mutexStop passes its value on to mutexUtil.stop.
   */
  private final AtomicBoolean isInterrupt = new AtomicBoolean(false);
  /**
   * Loop condition of the polling thread; end of stream, interrupt, EXIT and HandlerThreadExit all
   * set it.
   */
  private final AtomicBoolean isThreadExit = new AtomicBoolean(false);
  /**
   * Codec lifecycle: CREATE, then CONFIGURATION once the input surface exists, START after
   * start(), ERROR on any setup or start failure, and IDLE after mutexStop(); start() only
   * proceeds from CONFIGURATION.
   */
  private MutexUtil.CodecState state = MutexUtil.CodecState.IDLE;
  /**
   * Reused for every dequeueOutputBuffer call on the polling path; the callback path receives its
   * own BufferInfo.
   */
  private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

  private HandlerThread mHandlerThread;
  private Handler mEncodeHandler;
  private Thread mEncodeThread;

  private MediaCodec videoCodec;
  private MediaFormat videoFormat;
  private MutexUtil mutexUtil;

  private int encodeHeight, encodeWidth;
  private int encodeFps, encodeBitRate, encodeIFrameInterval;
  private Surface surface;
  /**
   * Next output timestamp in microseconds, advanced one frame period per written sample and reset
   * to 0 by start().
   */
  private long videoPts = 0;

  private static final int TIMEOUT_US = 10000; // 10 ms

  /**
   * Size and bit rate are even-rounded and clamped before the format is built, so
   * getWidth/getHeight may differ from the arguments; setup failures go into state rather than
   * being thrown.
   */
  public EncodeVideo(
      int width, int height, int fps, int bitRate, int IFrameInterval, MutexUtil mutexUtil) {
    this.encodeHeight = height;
    this.encodeWidth = width;
    this.encodeFps = fps;
    this.mutexUtil = mutexUtil;
    this.encodeBitRate = bitRate;
    this.encodeIFrameInterval = IFrameInterval;

    checkProfile();

    setupMediaCodec();
  }


  /**
   * Asynchronous drain path, registered only when MutexUtil.isOldOS is false; input comes through
   * the surface, so free input buffers are only logged.
   */
  private final MediaCodec.Callback callback =
      new MediaCodec.Callback() {
        @Override
        public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
          if (index >= 0) {
            Log.d(LOG_TAG, "onInputBufferAvailable");
          }
        }

        @Override
        public void onOutputBufferAvailable(
            @NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
          outputBufferAvailable(codec, index, info);
        }

        @Override
        public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
          encodeError(codec, "video error");
        }

        @Override
        public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
          outputFormatChanged(codec, format);
        }
      };

  /**
   * Polling drain path used when MutexUtil.isOldOS is true; the exit flag is rechecked after each
   * dequeue wait of up to TIMEOUT_US.
   */
  final Runnable runnable =
      new Runnable() {
        @Override
        public void run() {
          while (!isThreadExit.get()) {
            encodeThreadEntry();
          }
        }
      };

  /**
   * Runs on the main looper; msg.what must be an ordinal of MutexUtil.EncodeState, as sent by
   * mutexStop() and release().
   */
  @SuppressLint("HandlerLeak")
  private final Handler mUIHandler =
      new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
          MutexUtil.EncodeState stateId;
          stateId = MutexUtil.EncodeState.values()[msg.what];
          switch (stateId) {
            case STOP:
              {
                if (videoCodec != null) {
                  videoCodec.release();
                  videoCodec = null;
                }
                Log.d(LOG_TAG, "finish videoCodec.");
                break;
              }
            case EXIT:
              {
                // Drops the MutexUtil reference and quits the HandlerThread; the codec is released
                // here only if an earlier STOP has not already done so.
                if (mutexUtil != null) {
                  mutexUtil = null;
                }
                if (mHandlerThread != null) {
                  mHandlerThread.quit();
                }
                if (videoCodec != null) {
                  isThreadExit.set(true);
                  videoCodec.release();
                  videoCodec = null;
                }
                Log.d(LOG_TAG, "finish HandlerThreadExit");
                break;
              }
            case START:
              {
                Log.d(LOG_TAG, " start.");
                break;
              }
            default:
              break;
          }
        }
      };

  /**
   * 1003 (configure or start failure) and 1004 (getOutputBuffer or stop failure) report an error
   * and stop; 1001 (end of stream) and 1002 (interrupt) stop without an error; every case then
   * ends the polling loop. Returning false lets the Handler's own handleMessage run as well.
   */
  class ChildCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case 1003:
        case 1004:
          encodeError(msg.what);
          HandlerThreadExit();
          break;
        case 1001:
        case 1002:
          mutexStop();
          HandlerThreadExit();
          break;
      }
      return false;
    }
  }

  /**
   * Takes the first encoder in list order that advertises video/avc. If both sides exceed the
   * maxima, it scales down while keeping the aspect ratio: 4000x3000 against a 1920x1088 maximum
   * gives ratio 1.333, height 1088, width 1450.
   */
  private void checkProfile() {
    encodeWidth = encodeWidth - (encodeWidth % 2);
    encodeHeight = encodeHeight - (encodeHeight % 2);

    MediaCodecInfo codecInfo = null;
    int numCodecs = MediaCodecList.getCodecCount();
    for (int i = 0; i < numCodecs && codecInfo == null; i++) {
      MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
      if (!info.isEncoder()) {
        continue;
      }
      boolean isCompatibleType = false;
      for (String type : info.getSupportedTypes()) {
        if (type.equals("video/avc")) {
          isCompatibleType = true;
          break;
        }
      }
      if (!isCompatibleType) continue;
      codecInfo = info;
    }

    // Without an AVC encoder, only the even rounding has been applied.
    if (codecInfo == null) {
      Log.w(LOG_TAG, "codecInfo get failed.");
      return;
    }
    MediaCodecInfo.VideoCapabilities videoCaps =
        codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).getVideoCapabilities();
    Range<Integer> bitrateRage = videoCaps.getBitrateRange();
    Range<Integer> widthRange = videoCaps.getSupportedWidths();
    Range<Integer> heightRange = videoCaps.getSupportedHeights();

    double resolutionRatio = encodeWidth * 1.0 / encodeHeight;
    boolean needReAdjustSize =
        !widthRange.contains(encodeWidth) || !heightRange.contains(encodeHeight);
    if (needReAdjustSize) {
      Log.w(
          LOG_TAG,
          "this device max size w:h="
              + widthRange.getUpper()
              + ":"
              + heightRange.getUpper()
              + ". but app set Resolution w:h="
              + encodeWidth
              + ":"
              + encodeHeight);

      // 修改分辨率，需要保持之前的宽与高比，否则会导致拉伸变形
      if (encodeWidth > widthRange.getUpper() && encodeHeight > heightRange.getUpper()) {
        double ratio = resolutionRatio; // encodeWidth / encodeHeight;
        if (ratio <= 1) {
          encodeWidth = widthRange.getUpper();
          encodeHeight = (int) (encodeWidth / ratio);
          if (encodeHeight > heightRange.getUpper()) {
            encodeHeight = heightRange.getUpper();
            encodeWidth = (int) (ratio * encodeHeight);
          }
        } else {
          encodeHeight = heightRange.getUpper();
          encodeWidth = (int) (ratio * encodeHeight);
          if (encodeWidth > widthRange.getUpper()) {
            encodeWidth = widthRange.getUpper();
            encodeHeight = (int) (encodeWidth / ratio);
          }
        }

        needReAdjustSize = false;
        Log.w(
            LOG_TAG,
            "encoder width or height Greater than currently available size. new size w:h="
                + encodeWidth
                + ":"
                + encodeHeight);
      } else if (encodeWidth < widthRange.getLower() || encodeHeight < heightRange.getLower()) {
        // A side below its minimum is left to the doubling loop below.
        needReAdjustSize = true;
      } else {
        // 默认将分辨率设置为最大
        if (encodeWidth > widthRange.getUpper()) {
          encodeWidth = widthRange.getUpper();
          encodeHeight = (int) (encodeWidth / resolutionRatio);
        } else if (encodeHeight > heightRange.getUpper()) {
          encodeHeight = heightRange.getUpper();
          encodeWidth = (int) (resolutionRatio * encodeHeight);
        }
        needReAdjustSize = false;
        Log.w(
            LOG_TAG,
            "encoder width or height Greater than currently available size. new size w:h="
                + encodeWidth
                + ":"
                + encodeHeight);
      }
    }

    // 循环设置有效的宽和高.
    // 这里的目的是分辨率由于精度损失的问题.防止很小的分辨率放大10倍也不在范围内.
    int flag = 0;
    // Runs only after the below-minimum branch. For example, 80x60 against a width minimum of 96
    // becomes 160x120 after one pass; if ten passes don't fit, the last doubled size is kept.
    while (needReAdjustSize && flag < 10) {
      // 每次扩容一倍
      double gain = 2;
      encodeWidth = (int) (encodeWidth * gain);
      encodeHeight = (int) (encodeHeight * gain);
      needReAdjustSize = !widthRange.contains(encodeWidth) || !heightRange.contains(encodeHeight);
      flag++;
      Log.w(
          LOG_TAG,
          "encoder width or height Greater than currently available size. new size w:h="
              + encodeWidth
              + ":"
              + encodeHeight);
    }

    // Ratio-derived sides can come out odd, so both are rounded down to even again.
    encodeWidth = encodeWidth - (encodeWidth % 2);
    encodeHeight = encodeHeight - (encodeHeight % 2);

    // Bit rate is clamped into the encoder's advertised range.
    if (encodeBitRate < bitrateRage.getLower()) {
      encodeBitRate = bitrateRage.getLower();
    }
    if (encodeBitRate > bitrateRage.getUpper()) {
      encodeBitRate = bitrateRage.getUpper();
    }
  }

  /**
   * With force, quits any running HandlerThread and returns a Handler on a new one that dispatches
   * to ChildCallback. Without force, or if that throws, it returns a plain Handler on the caller's
   * looper (or the main looper), with no ChildCallback.
   */
  private Handler createHandler(String threadName, boolean force) {
    if (force) {
      try {
        if (mHandlerThread != null) {
          mHandlerThread.quit();
        }
        mHandlerThread = new HandlerThread(threadName);
        mHandlerThread.start();
        return new Handler(mHandlerThread.getLooper(), new ChildCallback());
      } catch (Exception e) {
        Log.e(LOG_TAG, "createHandler failed.");
      }
    }
    return new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
  }

  /**
   * Only ends the polling loop; the HandlerThread is quit on EXIT.
   */
  public void HandlerThreadExit() {
    isThreadExit.set(true);
  }

  /**
   * Replaces codec timestamps with a constant-rate sequence: at 25 fps the step is 40000 µs, so
   * calls return 0, 40000, 80000 and so on. Integer division gives 33333 at 30 fps, and encodeFps
   * must be nonzero.
   */
  public long calculatePts() {
    long presentationTimeUs = videoPts;
    if (videoPts <= 0) {
      videoPts += 1000000 / encodeFps;
      presentationTimeUs = 0;
    } else {
      videoPts += 1000000 / encodeFps;
    }
    return presentationTimeUs;
  }

  @SuppressLint("WrongConstant")
  private void encodeThreadEntry() {
    int outBufferId;
    try {
      outBufferId = videoCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
    } catch (Exception e) {
      if (isThreadExit.get()) {
        return;
      }
      encodeError(videoCodec, "video error");
      outBufferId = -1;
    }

    if (outBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
      MediaFormat newFormat = videoCodec.getOutputFormat();
      outputFormatChanged(videoCodec, newFormat);
    } else if (outBufferId == MediaCodec.INFO_TRY_AGAIN_LATER) {
      Log.d(LOG_TAG, "video output try later.");
    } else if (outBufferId >= 0) {
      outputBufferAvailable(videoCodec, outBufferId, mBufferInfo);
    }
  }

  /**
   * The callback must be set before configure(), and createInputSurface() must come after
   * configure() and before start(). Without a callback the codec runs synchronously and the
   * polling thread drains it.
   */
  private void setupMediaCodec() {
    // 配置编码器
    Log.d(
        LOG_TAG,
        "MediaCodec height:"
            + encodeHeight
            + " width:"
            + encodeWidth
            + " bitRate:"
            + encodeBitRate);
    try {
      videoFormat =
          MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, encodeWidth, encodeHeight);
      videoFormat.setInteger(
          MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
      videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, encodeBitRate);
      videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, encodeFps);
      videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, encodeIFrameInterval);

      videoCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
      state = MutexUtil.CodecState.CREATE;

      videoCodec.reset();

      if (!MutexUtil.isOldOS) {
        mEncodeHandler = createHandler("EncodeVideo", true);
        videoCodec.setCallback(callback, mEncodeHandler);
      }

      Log.i(LOG_TAG, "video formatInfo=" + videoFormat.toString());
      videoCodec.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

      surface = videoCodec.createInputSurface();
      state = MutexUtil.CodecState.CONFIGURATION;

    } catch (IllegalArgumentException e) {
      Log.e(LOG_TAG, "Cannot configure the video codec, wrong format or surface", e);
      state = MutexUtil.CodecState.ERROR;
    } catch (IllegalStateException e) {
      Log.e(LOG_TAG, "Cannot configure the video codec ", e);
      state = MutexUtil.CodecState.ERROR;
    } catch (MediaCodec.CryptoException e) {
      Log.e(LOG_TAG, "Cannot configure the video codec: DRM error", e);
      state = MutexUtil.CodecState.ERROR;
    } catch (Exception e) {
      Log.e(LOG_TAG, "Cannot configure the video codec", e);
      state = MutexUtil.CodecState.ERROR;
    }
  }

  /**
   * Marks the session interrupted so later output is dropped, stops codec and muxer, and then
   * reports the code to mutexUtil.
   */
  public void encodeError(int what) {
    Log.e(LOG_TAG, "encodeError. code=" + what);
    isInterrupt.set(true);
    mutexStop();
    mutexUtil.OnError(what, "error status");
  }

  /**
   * Reports error code 1 with the given text without stopping anything.
   */
  public void encodeError(@NonNull MediaCodec codec, String what) {
    mutexUtil.OnError(1, what);
  }

  /**
   * Shared by both drain paths. After an interrupt, buffers are released without being written.
   */
  private void outputBufferAvailable(
      @NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
    if (index < 0 || isInterrupt.get()) {
      if (index >= 0) {
        Log.d(LOG_TAG, "writeSampleData called before muxer started. Ignoring packet.");
        codec.releaseOutputBuffer(index, false);
      }
      return;
    }

    ByteBuffer buf = null;
    try {
      buf = codec.getOutputBuffer(index);
    } catch (Exception e) {
      Log.e(LOG_TAG, "MediaCodec getOutputBuffer failed. error=" + e.toString());
      mEncodeHandler.sendEmptyMessage(1004);
      return;
    }

    // Limits reads to this sample's valid bytes; the cast keeps the calls bound to Buffer's
    // methods when built against newer JDKs where ByteBuffer overrides them.
    if (buf != null) {
      ((Buffer) buf).position(info.offset);
      ((Buffer) buf).limit(info.offset + info.size);
    }

    // End of stream: the buffer is returned, the codec stopped, and 1001 sent so ChildCallback
    // runs mutexStop. The early return avoids a second releaseOutputBuffer below.
    if (buf != null && (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
      if (isInterrupt.get()) {
        Log.d(LOG_TAG, "Interrupt video encode.");
      }
      info.size = 0;
      codec.releaseOutputBuffer(index, false);
      Log.i(LOG_TAG, "video onOutputBufferAvailable BUFFER_FLAG_END_OF_STREAM");
      isThreadExit.set(true);
      try {
        codec.stop();
      } catch (Exception e) {
        Log.e(LOG_TAG, "MediaCodec stop failed. error=" + e.toString());
        mEncodeHandler.sendEmptyMessage(1004);
        return;
      }

      mEncodeHandler.sendEmptyMessage(1001);
      Log.d(LOG_TAG, "video codec stopped");
      return;
    } else {
      // Codec-config data has its size zeroed so it is not written as a sample; the same data is
      // carried in the output format's csd-0/csd-1 keys passed to addTrack.
      if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
        Log.d(LOG_TAG, "video onOutputBufferAvailable BUFFER_FLAG_KEY_FRAME");
      } else if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
        Log.d(LOG_TAG, "video onOutputBufferAvailable. ignoring BUFFER_FLAG_CODEC_CONFIG");
        info.size = 0;
      }

      // Only written samples get a new timestamp, so the sequence has no gaps.
      if (buf != null && info.size > 0) {
        long originPts = info.presentationTimeUs;
        info.presentationTimeUs = calculatePts();
        Log.d(
            LOG_TAG,
            "video onOutputBufferAvailable new pts="
                + info.presentationTimeUs
                + " originPts="
                + originPts
                + " size="
                + info.size);
        if (mutexUtil != null) {
          mutexUtil.writeData(buf, info, false);
        }
      }
    }
    // Each path that reaches here releases the buffer once.
    codec.releaseOutputBuffer(index, false);
  }

  /**
   * Registers the video track with mutexUtil, which must happen before any writeData; after EXIT
   * clears mutexUtil, the format is only logged.
   */
  private void outputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
    Log.d(
        LOG_TAG,
        "video addTrack. csd-0="
            + format.containsKey("csd-0")
            + " csd-1="
            + format.containsKey("csd-1"));
    Log.d(LOG_TAG, "video formatInfo=" + format.toString());
    if (mutexUtil != null) {
      mutexUtil.addTrack(format, false);
      mutexStart.set(true);
    }
  }

  /**
   * Null if configuration failed before createInputSurface().
   */
  public Surface getEncodeSurface() {
    return surface;
  }

  public int getHeight() {
    return encodeHeight;
  }

  public int getWidth() {
    return encodeWidth;
  }

  /**
   * From ERROR it posts 1003 so the error is reported and teardown runs on the HandlerThread; from
   * any other state except CONFIGURATION it only logs, so a second start() does nothing.
   */
  public void start() {
    // 开始编码数据
    if (state != MutexUtil.CodecState.CONFIGURATION) {
      if (state == MutexUtil.CodecState.ERROR) {
        if (mEncodeHandler == null) {
          mEncodeHandler = createHandler("EncodeVideo", true);
        }
        mEncodeHandler.sendEmptyMessage(1003);
        return;
      }
      Log.e(LOG_TAG, "MediaCodec config failed");
      return;
    }
    videoPts = 0;
    isInterrupt.set(false);
    mutexStart.set(false);
    try {
      videoCodec.start();
      state = MutexUtil.CodecState.START;
      if (MutexUtil.isOldOS) {
        mEncodeHandler = createHandler("EncodeVideo", true);
        mEncodeThread = new Thread(runnable, "EncodeVideoThread");
        // Cleared before the thread starts so its loop doesn't exit at once.
        isThreadExit.set(false);
        mEncodeThread.start();
      }
    } catch (Exception e) {
      Log.e(LOG_TAG, "MediaCodec start failed. error=" + e.toString());
      if (mEncodeHandler == null) {
        mEncodeHandler = createHandler("EncodeVideo", true);
      }
      mEncodeHandler.sendEmptyMessage(1003);
      state = MutexUtil.CodecState.ERROR;
    }
  }

  /**
   * Apart from setting isInterrupt, it acts only in START. With interrupt true, polling ends and
   * 1002 makes ChildCallback stop codec and muxer at once. With false, the encoder is asked to
   * flush, and teardown follows when the end-of-stream buffer arrives.
   */
  public void stop(boolean interrupt) {
    Log.d(LOG_TAG, "Request videoCodec stop. interrupt:" + interrupt);
    isInterrupt.set(interrupt);
    if (state == MutexUtil.CodecState.START) {
      if (videoCodec != null) {
        if (isInterrupt.get()) {
          // stop video codec
          isThreadExit.set(true);
          Log.i(LOG_TAG, "do video Interrupt exit.");
          if (mEncodeHandler != null) {
            mEncodeHandler.sendEmptyMessage(1002);
          }
        } else {
          Log.i(LOG_TAG, "notify signal EndOfInputStream.");
          videoCodec.signalEndOfInputStream();
        }
      }
    } else {
      Log.i(LOG_TAG, "videoCodec not running.");
    }
  }

  /**
   * Ends and joins the polling thread first so no dequeue runs against a stopped codec. It then
   * stops the codec, logging any error, and stops mutexUtil with the interrupt flag.
   */
  public void mutexStop() {
    // stop video codec
    if (null != mEncodeThread) {
      isThreadExit.set(true);
      try {
        mEncodeThread.join();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    Log.d(LOG_TAG, "Request mutex stop.");
    if (videoCodec != null) {
      try {
        videoCodec.stop();
      } catch (Exception e) {
        Log.e(LOG_TAG, "MediaCodec stop failed. error=" + e.toString());
      }
    }

    if (mutexUtil != null) {
      mutexUtil.stop(false, isInterrupt.get());
      mutexStart.set(false);
    }
    // Release happens later on the main looper, so videoCodec stays non-null until that message
    // runs.
    mUIHandler.sendEmptyMessage(MutexUtil.EncodeState.STOP.ordinal());
    state = MutexUtil.CodecState.IDLE;
  }

  /**
   * EXIT quits the HandlerThread and drops mutexUtil on the main looper.
   */
  public void release() {
    Log.d(LOG_TAG, "do release all.");
    mUIHandler.sendEmptyMessage(MutexUtil.EncodeState.EXIT.ordinal());
  }
}
