/*
 * Encodes PCM audio from the shared RollingBufferManager into AAC with a MediaCodec and hands the
 * output format and each encoded frame to a MutexUtil. The constructor configures the codec,
 * start() starts it, stop() asks for either an end of stream or an interrupt, and release() tears
 * everything down on the main thread. Normally the codec runs in asynchronous mode with its
 * callbacks on a HandlerThread; when MutexUtil.isOldOS is set, a separate thread polls the codec
 * instead. Both paths share inputBufferAvailable and outputBufferAvailable. Control messages 1001
 * to 1004 go to that HandlerThread, while codec release is posted to the main looper by
 * EncodeState ordinal.
 */
package com.qihoo.qme_glue.encode;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.qihoo.qme_glue.encode.buffer.RollingBufferManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class EncodeAudio {
    private static final String TAG = "EncodeAudio";
    /**
     * Upper bound in microseconds on each dequeue wait in the polling loop, so one pass of
     * encodeThreadEntry can block for about 20 ms.
     */
    private static final int TIMEOUT_US = 10000;
    private MediaCodec audioCodec;
    /**
     * Presentation time in microseconds for the next input frame; start() resets it to 0 and
     * calculatePts advances it.
     */
    private long audioPts  = 0;
    private MediaFormat audioFormat;
    private int audioSampleRate = 0;
    private int channelCount = 0;
    private int bitRate = 0;

    /**
     * Set by stop(false); once the rolling buffer runs empty, the next input slot is queued with
     * the end-of-stream flag.
     */
    private final AtomicBoolean requestStop = new AtomicBoolean(false);
    /**
     * True only after the output format has gone to mutexUtil.addTrack; until then input slots are
     * queued empty and encoded output is released without being written. mutexStop clears it.
     */
    private final AtomicBoolean mutexStart = new AtomicBoolean(false);
    /**
     * Set by stop(true) and encodeError(int); while it is set, input and output slots are handed
     * back to the codec unused, and its value is passed on to mutexUtil.stop.
     */
    private final AtomicBoolean isInterrupt = new AtomicBoolean(false);
    /**
     * Ends the polling loop in runnable, and lets encodeThreadEntry treat a dequeue failure during
     * shutdown as expected rather than as an error.
     */
    private final AtomicBoolean isThreadExit = new AtomicBoolean(false);

    /**
     * start() acts only in CONFIGURATION and stop() only in START; mutexStop sets IDLE, after
     * which start() only logs a failure, so a stopped instance does not encode again.
     */
    private MutexUtil.CodecState state = MutexUtil.CodecState.IDLE;

    private MutexUtil mutexUtil;
    /**
     * Reused by every polling-mode dequeueOutputBuffer call; the async path gets its own
     * BufferInfo from the callback.
     */
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    /**
     * Runs ChildCallback on mHandlerThread; in async mode the codec callbacks run on this handler
     * too.
     */
    private Handler mEncodeHandler;
    private Thread mEncodeThread;
    private HandlerThread mHandlerThread;

    /**
     * Forwards async codec events to the same handlers that the polling loop uses; a codec error
     * is only reported to mutexUtil with code 2 and does not stop anything here.
     */
    private final MediaCodec.Callback callback = new MediaCodec.Callback() {
        @Override
        public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
        encodeError(codec,"audio error");
        }

        @Override
        public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
            inputBufferAvailable(codec,index);
        }

        @Override
        public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
        outputBufferAvailable(codec, index, info);
        }

        @Override
        public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
                   outputFormatChanged(codec, format);
        }
    };

    /**
     * The codec is configured here, so a setup failure shows up only as the ERROR state, which
     * start() turns into message 1003.
     */
    public EncodeAudio(int audioSampleRate, int channelCount, int bitRate, MutexUtil mutexUtil) {
        this.mutexUtil = mutexUtil;
        this.audioSampleRate = audioSampleRate;
        this.channelCount = channelCount;
        this.bitRate = bitRate;
        setupMediaCodec();
    }
    /**
     * Quits any earlier HandlerThread before starting a new one. If that throws or
     * runHandlerThread is false, the fallback Handler uses the caller's looper or the main looper
     * and has no ChildCallback, so messages 1001 to 1004 sent to it are not acted on.
     */
    private Handler createHandler(String name, boolean runHandlerThread) {
        Handler handler = null;
        if (runHandlerThread) {
            try {
                if (mHandlerThread != null) {
                    mHandlerThread.quit();
                }
                mHandlerThread = new HandlerThread(name);
                mHandlerThread.start();
                handler = new Handler(mHandlerThread.getLooper(), new ChildCallback());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "createHandler failed.");
            }
        }
        if (null == handler) {
            handler = new Handler(null == Looper.myLooper() ? Looper.getMainLooper() : Looper.myLooper());
        }
        return handler;
    }

    /**
     * Runs on mHandlerThread. 1001 (sent after end-of-stream output) and 1002 (sent by stop(true))
     * stop normally; 1003 (start failure) and 1004 (buffer or stop failure) go through
     * encodeError, which reports that code. Returning false also lets Handler.handleMessage run,
     * which does nothing by default.
     */
    class ChildCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                case 1002:
                    mutexStop();
                    HandlerThreadExit();
                    break;
                case 1003:
                case 1004:
                    encodeError(msg.what);
                    HandlerThreadExit();
                    break;
            }
            return false;
        }
    }

    /**
     * msg.what must be an EncodeState ordinal, since it indexes values() directly. This runs on
     * the main thread, so codec release happens after the posting call has returned.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MutexUtil.EncodeState state = MutexUtil.EncodeState.values()[msg.what];
            switch (state) {
                case START:
                    Log.d(TAG, " start.");
                    break;
                // Drops mutexUtil so later buffers are not written, quits the HandlerThread, and
                // sets isThreadExit before release so a polling pass still dequeuing returns
                // quietly; then it empties the shared rolling buffer.
                case EXIT:
                    if (null != mutexUtil) {
                        mutexUtil = null;
                    }
                    if(null != mHandlerThread) {
                        mHandlerThread.quit();
                    }
                    if (null != audioCodec) {
                        isThreadExit.set(true);
                        audioCodec.release();
                        audioCodec = null;
                    }
                    RollingBufferManager.getInstance().resetRollingBuffer();
                    Log.d(TAG, "finish HandlerThreadExit");
                    break;
                // Only releases the codec; mutexUtil and the HandlerThread stay until EXIT.
                case STOP:
                    // 释放编码器
                    if (null != audioCodec) {
                        audioCodec.release();
                        audioCodec = null;
                    }
                    Log.d(TAG, "finish audioCodec.");
                    break;
            }
        }
    };

    private void encodeError(@NonNull MediaCodec codec, String err) {
        mutexUtil.OnError(2, err);
    }

    /**
     * One polling pass drains at most one output buffer, then feeds at most one input buffer. A
     * dequeue that throws leaves the index at -1, which equals INFO_TRY_AGAIN_LATER, so the pass
     * just logs and goes on. During shutdown, an output failure ends the pass before the input
     * step.
     */
    @SuppressLint("WrongConstant")
    private void encodeThreadEntry() {
        // 1.获取编码后数据的输出队列，并获取对应的索引
        int outputBufIndex = -1;
        // log and rethrow anything that escapes the dequeue or its error handling
        try {
            try {
                outputBufIndex = audioCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
            } catch (Exception e) {
                if (isThreadExit.get()) {
                    Log.d(TAG, "audio output try later.");
                    return;
                }
                encodeError(audioCodec, "audio error");
            }
        } catch (Throwable t) {
            Log.d(TAG, "audio output try later.");
            throw t;
        }
        // Other negative codes, such as INFO_OUTPUT_BUFFERS_CHANGED, match no branch and are
        // ignored.
        if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat newformat = audioCodec.getOutputFormat();
            outputFormatChanged(audioCodec, newformat);
        } else if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
            Log.d(TAG, "audio output try later.");
        } else if (outputBufIndex >= 0) {
            outputBufferAvailable(audioCodec, outputBufIndex, mBufferInfo);
        }
        int inputBufIndex = -1;
        try {
            try {
                // 2.获取编码前PCM的输入队列，并获取对应的索引
                inputBufIndex = audioCodec.dequeueInputBuffer(TIMEOUT_US);
            } catch (Exception e) {
                // The failure is reported only while the loop is meant to run; the pass then
                // continues with index -1.
                if (!isThreadExit.get()) {
                    encodeError(audioCodec, "audio error");
                }
            }
        } catch (Throwable t) {
            Log.d(TAG, "audio input try later.");
            throw t;
        }

        if (inputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            Log.d(TAG, "audio input format changed.");
        } else if (inputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
            Log.d(TAG, "audio input try later.");
        } else if (inputBufIndex >= 0) {
            inputBufferAvailable(audioCodec,inputBufIndex);
        }

    }

    /**
     * Fills one codec input slot from the rolling buffer. Every branch queues the slot, even with
     * no data, so it is handed back to the codec rather than held.
     */
    private void inputBufferAvailable(@NonNull MediaCodec codec, int index) {
        if (index >= 0 && mutexStart.get() && !isInterrupt.get()) {
            ByteBuffer buffer = null;
            try
            {
                buffer = codec.getInputBuffer(index);
            }
            catch(Exception e)
            {
                Log.e(TAG,"MediaCodec getInputBuffer failed. error=" + e.toString());
                // 编码出错了通知编码线程退出，只是线程退出 ， 不是死进程
                mEncodeHandler.sendEmptyMessage(1004);
                return;
            }

            if (null != buffer)
            {
                // Only the emptiness check uses size; readData is bounded by the slot's limit
                // instead, and it returns the byte count actually copied.
                int size = RollingBufferManager.getInstance().getRollingBuffSize();
                ((Buffer) buffer).clear();
                if (size > 0) {
                    // After clear() the limit is the slot's capacity, so readData may fill the
                    // whole slot; the limit is then cut to the bytes read so the codec sees only
                    // real PCM.
                    int frameLength = (int) RollingBufferManager.getInstance().readData(buffer, buffer.limit());
                    ((Buffer) buffer).limit(frameLength);
                    // For example, with audioPts at 23219, a 4096-byte stereo 44100 Hz frame is
                    // stamped 23219 and audioPts moves on to 46438.
                    long pts = calculatePts(frameLength);
                    Log.i(TAG, "onInputBufferAvailable: audio pts=" + pts + " frameLength=" + frameLength);
                    codec.queueInputBuffer(index, 0, frameLength, pts, 0);
                } else {
                    // It isn't necessary to check stop request again, it could happen that stop requested after the check and before queueInputBuffer, queuing done in this case will solve this
                    //  已经在编码后期, 置结束标志,避免多余数据生成
                    if (requestStop.get() && mutexStart.get() && 0 == size) {
                        // The end-of-stream slot carries no data, and once audioPts is above zero
                        // its stamp lies 20000 us past audioPts; its output later triggers the
                        // codec stop in outputBufferAvailable.
                        long pts = calculatePts(0);
                        Log.i(TAG, "end_of_stream. onInputBufferAvailable: audio pts=" + pts);
                        codec.queueInputBuffer(index, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else {
                        // Nothing to encode yet, so the empty slot goes back with pts 0 and no
                        // flags.
                        codec.queueInputBuffer(index, 0, 0, 0, 0);
                    }
                }
            }
        } else if (index >= 0) {
            // Reached before the format has gone to addTrack or after an interrupt; the slot goes
            // back empty.
            Log.d(TAG, "writeSampleData called before muxer started. Ignoring packet.");
            codec.queueInputBuffer(index, 0, 0, 0, 0);
        }
    }

    /**
     * Handles one encoded buffer: on end of stream it stops the codec and sends 1001; otherwise it
     * writes the payload to mutexUtil and releases the buffer. A failed release aborts only when
     * putIllegalState(true) returns true; otherwise handling goes on.
     */
    private void outputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
        if (index >= 0 && mutexStart.get() && !isInterrupt.get()) {
            ByteBuffer buffer = null;
            try
            {
                buffer = codec.getOutputBuffer(index);
            }
            catch(Exception e)
            {
                Log.e(TAG,"MediaCodec getOutputBuffer failed. error=" + e.toString());
                // 编码出错了通知编码线程退出，只是线程退出 ， 不是死进程
                mEncodeHandler.sendEmptyMessage(1004);
                return;
            }
            // Narrows the buffer to the encoded bytes described by info.
            if (null != buffer) {
                ((Buffer) buffer).position(info.offset);
                ((Buffer) buffer).limit(info.offset + info.size);
            }
            if (null != buffer && ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)) {
                // The end-of-stream buffer's bytes are never written.
                info.size = 0;
                try {
                    codec.releaseOutputBuffer(index, false);
                } catch (IllegalStateException e) {
                    Log.e(TAG, "codec releaseOutputBuffer failed!");
                    if(mutexUtil.putIllegalState(true)) {
                        mEncodeHandler.sendEmptyMessage(1004);
                        return;
                    }
                }
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.i(TAG, "audio onOutputBufferAvailable BUFFER_FLAG_END_OF_STREAM");
                    try
                    {
                        // Set before stop() so that the polling loop ends and a dequeue that fails
                        // on the stopped codec counts as part of shutdown.
                        isThreadExit.set(true);
                        codec.stop();
                    }
                    catch(Exception e)
                    {
                        Log.e(TAG,"MediaCodec stop failed. error=" + e.toString());
                        // 编码出错了通知编码线程退出，只是线程退出 ， 不是死进程
                        mEncodeHandler.sendEmptyMessage(1004);
                        return;
                    }
                    // 1001 makes the HandlerThread run mutexStop, which joins the polling thread,
                    // stops the codec again and stops mutexUtil.
                    mEncodeHandler.sendEmptyMessage(1001);
                    Log.d(TAG, "audio codec stopped");
                }
            } else {
                // ignore the meta data
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    Log.d(TAG, "audio onOutputBufferAvailable. ignoring BUFFER_FLAG_CODEC_CONFIG");
                    // Codec config data is kept out of writeData; outputFormatChanged logs whether
                    // the format given to addTrack holds csd-0.
                    info.size = 0;
                }
                if (null != buffer && info.size > 0) {
                    Log.d(TAG, "audio onOutputBufferAvailable pts=" + info.presentationTimeUs +
                            " flag=" + info.flags + " audio size=" + info.size);
                    ((Buffer) buffer).position(info.offset);
                    ((Buffer) buffer).limit(info.offset + info.size);
                    // mutexUtil is null after EXIT, so buffers arriving late are released without
                    // being written.
                    if (null != mutexUtil) {
                        mutexUtil.writeData(buffer, info, true);
                    }
                }
                try {
                    codec.releaseOutputBuffer(index, false);
                } catch (IllegalStateException e) {
                    Log.e(TAG, "codec releaseOutputBuffer failed!");
                    if(mutexUtil.putIllegalState(true)) {
                        mEncodeHandler.sendEmptyMessage(1004);
                        return;
                    }
                }
            }
        } else if (index >= 0) {
            // Output produced before addTrack or after an interrupt is dropped, not written.
            Log.d(TAG, "writeSampleData called before muxer started. Ignoring packet.");
            try {
                codec.releaseOutputBuffer(index, false);
            } catch (IllegalStateException e) {
                Log.e(TAG, "codec releaseOutputBuffer failed!");
                if(mutexUtil.putIllegalState(true)) {
                    mEncodeHandler.sendEmptyMessage(1004);
                }
            }
        }
    }

    /**
     * Reached from the callback or from the polling loop when the codec reports its output format;
     * passing it to addTrack is what sets mutexStart, so no data is written before the track
     * exists.
     */
    private void outputFormatChanged(@NonNull MediaCodec codec,
                                     @NonNull MediaFormat format) {
        Log.d(TAG, "audio addTrack. csd-0=" + format.containsKey("csd-0"));
        Log.d(TAG, "new audio formatInfo=" + format.toString());

        if (null != mutexUtil) {
            mutexUtil.addTrack(format, true);
            mutexStart.set(true);
        }
    }

    /**
     * Discards any PCM already in the shared rolling buffer, then builds an AAC LC encoder. In
     * async mode the callback is set before configure, as MediaCodec requires, and every failure
     * is caught and recorded as the ERROR state.
     */
    private void setupMediaCodec() {
        try {
            RollingBufferManager.getInstance().resetRollingBuffer();
            audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, this.audioSampleRate, this.channelCount);
            audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, this.bitRate);
            audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            // Lets the codec accept input slots of up to 512 KiB.
            audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 512 * 1024);

            audioCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            state = MutexUtil.CodecState.CREATE;
            if (!MutexUtil.isOldOS) {
                mEncodeHandler = createHandler(TAG, true);
                audioCodec.setCallback(callback, mEncodeHandler);
            }
            Log.i(TAG, "audio formatInfo=" + audioFormat.toString());

            audioCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            state = MutexUtil.CodecState.CONFIGURATION;

        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "Cannot configure the audio codec, wrong format", ex);
            state = MutexUtil.CodecState.ERROR;
        } catch (IllegalStateException ex) {
            Log.e(TAG, "Cannot configure the audio codec ", ex);
            state = MutexUtil.CodecState.ERROR;
        } catch (MediaCodec.CryptoException ex) {
            Log.e(TAG, "Cannot configure the audio codec: DRM error", ex);
            state = MutexUtil.CodecState.ERROR;
        } catch (Exception ex) {
            Log.e(TAG, "Cannot configure the audio codec", ex);
            state = MutexUtil.CodecState.ERROR;
        }
    }

    /**
     * Only raises the flag that ends the polling loop; the HandlerThread itself is quit on EXIT.
     */
    public void HandlerThreadExit() {
        // 停止线程
        isThreadExit.set(true);;
    }
    // Returns the pts at the start of this frame and advances it by the frame's duration (2 bytes per sample per channel).
    public long calculatePts(int frameLength) {
        long pts = audioPts;
        if(pts<= 0){
            // The first frame is stamped 0, and audioPts becomes its duration in microseconds. For
            // example, at 44100 Hz stereo a 4096-byte frame adds 4096*10000/(441*4) = 23219.
            // audioSampleRate must be at least 100, or the divisor is zero. If the first frame has
            // zero length, audioPts stays 0, so the next frame is also stamped 0.
            audioPts = pts + (frameLength*10000L/(audioSampleRate/100*2*channelCount));
            return 0;
        }

        // A zero-length frame after the first returns pts plus 20000 and leaves audioPts
        // unchanged; for example, audioPts 23219 yields 43219, and the next call starts again from
        // 23219.
        if(0 == frameLength){
            pts += 20000;
        }
        else {
            // The bytes per sample frame follow channelCount at 2 bytes per sample.
            audioPts = (frameLength*10000L/(audioSampleRate/100*2*channelCount)) + pts;
        }
        return pts;
    }
    /**
     * Stops encoding and hands codec release to the main thread. It first waits for the polling
     * thread to finish its current pass, so it must not run on mEncodeThread itself, which would
     * wait on its own end. After end of stream the codec is already stopped, so a stop failure is
     * only logged.
     */
    public void mutexStop() {
        if(mEncodeThread != null) {
            isThreadExit.set(true);;
            try {
                mEncodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "Request mutex stop.");

        if(null != audioCodec) {
            try
            {
                audioCodec.stop();
            }
            catch(Exception e)
            {
                Log.e(TAG,"MediaCodec stop failed. error=" + e.toString());
            }
        }

        // Once mutexStart is false, any buffers still arriving are handed back to the codec
        // unwritten.
        if(null != mutexUtil) {
            mutexUtil.stop(true, isInterrupt.get());
            mutexStart.set(false);
        }
        mUIHandler.sendEmptyMessage(MutexUtil.EncodeState.STOP.ordinal());
        state = MutexUtil.CodecState.IDLE;
    }

    /**
     * Posts EXIT, so teardown runs later on the main thread; nothing has been freed when this
     * returns.
     */
    public void release(){
        Log.i(TAG, "do release all.");
        mUIHandler.sendEmptyMessage(MutexUtil.EncodeState.EXIT.ordinal());
    }

    /**
     * Only a configured codec starts, and timing and flags are reset first. In polling mode, a
     * fresh HandlerThread and encode thread are created after the codec starts. A start failure,
     * or a codec that failed setup, is reported as 1003 through a handler that is created on
     * demand.
     */
    public void start() {
        if(this.state == MutexUtil.CodecState.CONFIGURATION) {
            audioPts = 0;
            requestStop.set(false);
            mutexStart.set(false);
            isInterrupt.set(false);
            try
            {
                audioCodec.start();
                this.state = MutexUtil.CodecState.START;
                if(MutexUtil.isOldOS) {
                    Log.d(TAG, "old os");
                    mEncodeHandler = createHandler(TAG, true);
                    mEncodeThread = new Thread(runnable, TAG+"Thread");
                    isThreadExit.set(false);
                    mEncodeThread.start();
                }
            }
            catch(Exception e)
            {
                Log.e(TAG,"MediaCodec start failed. error=" + e.toString());
                if (null == mEncodeHandler) {
                    mEncodeHandler = createHandler(TAG, true);
                }
                mEncodeHandler.sendEmptyMessage(1003);
                this.state = MutexUtil.CodecState.ERROR;
            }
        }
        else if(this.state == MutexUtil.CodecState.ERROR){
            //编码器初始化失败
            if (null == mEncodeHandler) {
                mEncodeHandler = createHandler(TAG, true);
            }
            mEncodeHandler.sendEmptyMessage(1003);
        }
        else {
            Log.e(TAG,"MediaCodec config failed");
        }

    }
    /**
     * Polls the codec until isThreadExit is set; each pass adds up to two TIMEOUT_US waits to how
     * long mutexStop's join can take once the flag is raised.
     */
    final Runnable runnable = new Runnable(){
        @Override
        public void run() {

            //未退出时循环编码
            while(!isThreadExit.get()){
                // 读取缓存PCM数据，并对其进行编码
                encodeThreadEntry();
            }
        }
    };

    /**
     * Acts only while started. An interrupt ends the polling loop at once and sends 1002 so that
     * mutexStop runs on the HandlerThread. A normal stop only sets requestStop: encoding goes on
     * until the rolling buffer is empty, the end-of-stream slot is queued and its output arrives.
     * State stays START until mutexStop, so a later stop(true) can cut a pending normal stop
     * short.
     */
    public void stop(boolean isInterrupt) {
        Log.d(TAG, "Request audioCodec stop.");
        if (this.state == MutexUtil.CodecState.START) {
            if(null != audioCodec){
                this.isInterrupt.set(isInterrupt);
                if(this.isInterrupt.get()){
                    isThreadExit.set(true);;
                    Log.i(TAG, "do audio Interrupt exit.");
                    if (null != mEncodeHandler) {
                        mEncodeHandler.sendEmptyMessage(1002);
                    }
                }
                else
                {
                    requestStop.set(true);
                }
            }
        } else {
            Log.i(TAG, "audioCodec not running.");
        }
    }

    /**
     * Runs for codes 1003 and 1004 on the HandlerThread. isInterrupt is set first so that buffers
     * arriving during shutdown are not written, then mutexStop runs, then the code itself is
     * passed to mutexUtil.OnError.
     */
    public void encodeError(int encodeErr) {
        Log.e(TAG, "encodeError. code=" + encodeErr);
        isInterrupt.set(true);;
        mutexStop();
        mutexUtil.OnError(encodeErr, "error status");
    }

}
