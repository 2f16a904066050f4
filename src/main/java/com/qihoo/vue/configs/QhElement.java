/*
 * Models one timeline element backed by a media file. It keeps trim points and timing in frames
 * derived from the global rate FPS and the playback speed. check_frames fetches the frame count
 * lazily through media.query the first time frames(), in(), out(), playLength() or the original*
 * getters need it, and caches it in frames_. in_ and out_ are stored in the element's speed-scaled
 * rate fps(). Callers pass FPS-based frames to setOriginalInAndOut, or milliseconds to setRange
 * and setPlayback, so those results depend on speed_ at the time of the call.
 */
package com.qihoo.vue.configs;

import android.text.TextUtils;

import com.qihoo.qmeengine.core.media;
import com.qihoo.qmeengine.core.media_info;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class QhElement
{
    public long mBeginPlaybackInMs_last;

    public long mEndPlaybackInMs_last;

    public long mEndTimeInMs_last;

    public long mStartTimeInMs_last;

    public enum Type {
        kVideo,
        kAudio,
        kPicture,
        kFilter,
        kLayer,
        kTransition,
        kTrack,
        kMultitrack
    }


    /**
     * Rescales a frame count between rates and rounds to the nearest frame: 100 frames at 30 fps
     * become round(100*25/30)=83 at 25 fps.
     */
    public static long frame_to_frame(long frames, double oldfps, double newFps) {
        return (int)(Math.round((frames * newFps) / oldfps));
    }

    /**
     * With FPS at 25, one frame is floor(1000/25)=40 ms.
     */
    public static int ms_of_perframe() {
        return (int)QhElement.frame_to_ms(1L, QhElement.FPS);
    }

    /**
     * Truncates toward the lower frame: 1039 ms at 25 fps gives floor(25.975)=25.
     */
    public static long ms_to_frame(long time, double fps) {
        return (long)Math.floor((time * fps) / 1000.0);
    }

    // Lazily queries the media file for its frame count; true when the element has frames.
    private boolean check_frames() {
        boolean valid = false;
        try {
            // Queries only while frames_ is still zero and the file exists, so a count set by
            // setFrames or by an earlier query is reused without touching the file.
            if (frames_ == 0 && exists()) {
                media_info audio_info = new media_info();
                media.query(getFilePath(), audio_info);
                long audio_frames = audio_info.getFrames();
                int a_type = audio_info.getType();
                // Each media type reported by the query converts differently. Type 0 rescales its
                // frame count from the rounded source rate to FPS. Type 1 converts its duration
                // less 40 ms into FPS frames. Type 2 uses PICTURE_DEFAULT_MS, which is 360,000
                // frames at 25 fps. Any other type leaves frames_ at zero.
                switch (a_type) {
                    case 0:
                        double fps = Math.rint(audio_info.getFps());
                        frames_ = frame_to_frame(audio_frames, fps, FPS);
                        break;
                    case 1:
                        frames_ = ms_to_frame(audio_info.getDuration() - 40L, FPS);
                        break;
                    case 2:
                        frames_ = ms_to_frame(PICTURE_DEFAULT_MS, FPS);
                        break;
                }

                // Fills in only unset trim points: the constructor leaves out_ at -1, so the first
                // successful query makes the element span frames 0 to frames_-1.
                if (in_ == -1 && frames_ > 0) {
                    in_ = 0;
                }
                if (out_ == -1 && frames_ > 0) {
                    out_ = frames_ - 1;
                }
            }
            if (frames_ > 0) {
                valid = true;
            }
        }catch (Exception e){}
        return valid;
    }


    public static long frame_to_ms(long frames, double fps) {
        // Floors the result, so 1 frame at 25 fps is 40 ms and 3 frames at 30 fps is 100 ms.
        return (long)Math.floor((frames*1000.0)/fps);
    }

    public static double doubleValue(double input) {
        return round(input, 2);
    }

    public static double volume_to_gain(float volume)
    {
        // Maps volume 0..100 linearly onto -50..+1 dB, clamps that to -50..0 dB, converts it to a
        // linear gain and rounds to two places. Volume 100 gives 0 dB and a gain of 1.0, volume 50
        // gives -24.5 dB and 0.06, and volume 0 gives about 0.003, which rounds to 0.0.
        return doubleValue(Math.pow(10.0, (Math.max(-50.0, Math.min((-50.0 + volume / 100.0f * 51.0), 0.0)) / 20.0)));
    }



    /**
     * Global frame rate shared by all instances; it is the base for the millisecond fields and for
     * the frame values that setOriginalInAndOut accepts.
     */
    public static double FPS = 25;

    private int count_fps() {
        // Speed-scaled rate in which in_ and out_ are stored: speed 2 gives round(12.5)=13 and
        // speed 0.5 gives 50. Math.abs drops the sign of speed_.
        return (int)Math.round(FPS / Math.abs(speed_));
    }

    public static double speed_to_fps(double speed, double fps)
    {
        return fps / speed;
    }

    public double fps() {
        return count_fps();
    }

    public double speed()
    {
        return speed_;
    }

    public static double floor(double d) {
        return floor(d, 2);
    }

    public long duration() {
        return frame_to_ms(frames(), FPS);
    }

    public boolean exists() {
        // A null or empty path counts as missing, which also keeps check_frames from querying.
        if (TextUtils.isEmpty(mFilePath)) return false;

        File file = new File(mFilePath);
        return file.exists();
    }

    public static double round(double input)
    {
        return round(input, 2);
    }

    private void setInAndOut(long In, long Out) {
        // Takes frames in the element's fps() rate and converts them to the FPS base expected by
        // setOriginalInAndOut, which clamps them and converts them back.
        setOriginalInAndOut(frame_to_frame(In, fps(), QhElement.FPS), frame_to_frame(Out, fps(), QhElement.FPS));
    }


    /**
     * Media length in FPS frames; zero means not yet known and makes check_frames query the file.
     */
    public long frames_;

    private String mFilePath;
    private String mId;

    private boolean LoopRemain = true;
    /**
     * Inclusive trim points in fps() frames; out_ starts at -1 until check_frames fills it in.
     */
    public long in_;
    public long out_;
    public double speed_;
    private Type mType;
    private boolean split_bg = false;
    /**
     * Four hours in milliseconds, the nominal length given to still pictures.
     */
    public final static long PICTURE_DEFAULT_MS = 4 * 3600 * 1000;

    /**
     * Starts as a video at speed 1, with no out point set and an unknown frame count.
     */
    public QhElement() {
        LoopRemain = true;
        mType = Type.kVideo;
        in_ = 0;
        out_ = -1;
        speed_ = 1;
        frames_ = 0;
        mStartTimeInMs = 0;
        mEndTimeInMs = 0;
        mBeginPlaybackInMs = 0;
        mEndPlaybackInMs = 0;
        playback_loop = 0;
        total_time = 0;
        total_time_last = 1;
    }

    public long mStartTimeInMs; //视频第一帧的时间戳
    public long mEndTimeInMs; //视频结束帧的时间戳
    private long mBeginPlaybackInMs; //元素在序列上的播放起点。
    private long mEndPlaybackInMs; //元素在序列上的播放终点。
    private int playback_loop;
    private long total_time;
    public long total_time_last;

    public long getStartTime() {
        return mStartTimeInMs;
    }

    public void setFrames(long frames) {
        frames_ = frames;
    }
    public long getEndTime() {
        return mEndTimeInMs;
    }
    public long getBeginPlayback() {
        return mBeginPlaybackInMs;
    }
    public void setLoopRemain(boolean loopRemain) {
        LoopRemain = loopRemain;
    }
    public boolean getLoopRemain() {
        return LoopRemain;
    }

    public long getEndPlayback() {
        return mEndPlaybackInMs;
    }
    public void setPlayback(long beginPlaybackInMs, long endPlaybackInMs) {
        mBeginPlaybackInMs = beginPlaybackInMs;

        long b = ms_to_frame(mBeginPlaybackInMs, FPS);
        // The end point round-trips through frames: milliseconds to FPS frames, scaled to fps(),
        // then back to milliseconds at FPS. At speed 2, 4000 ms becomes 100 frames, then
        // round(100*13/25)=52 frames, stored as 2080 ms. The begin point is stored unchanged.
        long endFrame = ms_to_frame(endPlaybackInMs, FPS);
        long elementEndFrame = frame_to_frame(endFrame, QhElement.FPS, fps());
        long endMs = frame_to_ms(elementEndFrame, FPS);

        mEndPlaybackInMs = endMs;
    }
    public static double round(double input, int scale)
    {
        if (scale < 0) {
            throw new IllegalArgumentException();
        }

        // new BigDecimal(double) keeps the exact binary value, so half-up rounding works on that
        // value: 2.345 is stored slightly below itself and rounds to 2.34.
        return (new BigDecimal(input)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double floor(double d, int newScale) {
        if (newScale < 0) {
            throw new IllegalArgumentException();
        }

        BigDecimal bd = new BigDecimal(d);
        // FLOOR rounds toward negative infinity, so -1.234 becomes -1.24, not -1.23.
        bd = bd.setScale(newScale, RoundingMode.FLOOR);
        return bd.doubleValue();
    }

    public boolean isVideo() {
        // Decided by the runtime class, whereas isPicture reads mType.
        return this instanceof QhVideo;
    }
    public boolean isAudio(){return this instanceof QhAudio;}
    public boolean isPicture() {
        return getType() == Type.kPicture;
    }
    public long frames() {
        // Triggers the lazy media query; an unknown or unreadable file yields 0.
        if (!check_frames()) return 0;

        return frames_;
    }

    public double getSpeed() {
        return speed();
    }
    public long getDuration()
    {
        return this.playDuration();
    }
    public long playLength() {
        if (!check_frames()) return 0;

        // Both ends are inclusive, so in_ 0 and out_ 99 give 100 frames, counted in fps() frames.
        return out_ - in_ + 1;
    }

    public long playDuration() {
        // Converts at FPS, so 100 frames give 100*1000/25 = 4000 ms.
        return frame_to_ms(playLength(), QhElement.FPS);
    }
    public long in() {
        // -1 signals an element that has no frames.
        if (!check_frames()) return -1;

        return in_;
    }

    public long out() {
        if (!check_frames()) return -1;

        return out_;
    }
    public long originalIn() {
        if (!check_frames()) return -1;

        // Scales in_ from fps() back to FPS: at speed 2, an in_ of 26 gives round(26*25/13)=50.
        return frame_to_frame(in_, fps(), QhElement.FPS);
    }
    public long originalOut() {
        if (!check_frames()) return -1;

        return frame_to_frame(out_, fps(), QhElement.FPS);
    }

    public Type getType() {
        return mType;
    }

    public Type type() {
        return getType();
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String id() {
        return getId();
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setType(Type type) {
        mType = type;
    }

    public void setSpeed(double speed) {
        // Returns early on an unchanged speed, so the trim points are not rounded again.
        if (speed_ == speed) return;

        // The original points must be read before speed_ changes, because originalIn and
        // originalOut depend on fps(). Afterwards they are rescaled through the new fps() and
        // applied again through setInAndOut.
        long frame_in = originalIn();
        long frame_out = originalOut();
        speed_ = speed;
        setInAndOut(frame_to_frame(frame_in, QhElement.FPS, fps()),
                frame_to_frame(frame_out, QhElement.FPS, fps()));
    }

    public void setPlayback_loop(int playback_loop) {
        this.playback_loop = playback_loop;
    }

    public int getPlayback_loop() {
        return playback_loop;
    }

    public void setOriginalInAndOut(long frame_in, long frame_out) {
        // Looping elements always start at frame 0, and their frame_out is neither clamped nor
        // swapped.
        if (playback_loop == 1) {
            frame_in = 0;
        } else {
            // Otherwise both ends are clamped into 0..frames()-1 and swapped if reversed. With an
            // unknown frame count, frames()-1 is -1, so both ends clamp to 0.
            frame_in = Math.max(0, Math.min(frame_in, frames() - 1));
            frame_out = Math.max(0, Math.min(frame_out, frames() - 1));

            if (frame_in > frame_out) {
                long t = frame_in;
                frame_in = frame_out;
                frame_out = t;
            }
        }

        // Stored in fps() frames. With frames() at 250 and speed 2, an input of 50..300 clamps to
        // 50..249. That gives in_ round(50*13/25)=26, out_ round(249*13/25)=129 and mStartTimeInMs
        // 26*40=1040.
        in_ = frame_to_frame(frame_in, QhElement.FPS, fps());
        out_ = frame_to_frame(frame_out, QhElement.FPS, fps());
        mStartTimeInMs = frame_to_ms(in_, QhElement.FPS);
        mEndTimeInMs = frame_to_ms(out_, QhElement.FPS);
    }
    public void setRange(long msecBeg, long msecEnd) {
        // Converts milliseconds at the element's own fps(), so at speed 1 a range of 0..4000 ms is
        // frames 0..100 before clamping.
        long frame_in = ms_to_frame(msecBeg, fps());
        long frame_out = ms_to_frame(msecEnd, fps());
        setInAndOut(frame_in, frame_out);
    }

    public boolean get_split_bg() {
        return split_bg;
    }

    public void set_total_time(long time) {
        total_time = time;
    }
    public long get_total_time() {
        return total_time;
    }
}
