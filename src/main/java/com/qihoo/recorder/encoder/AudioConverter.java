/*
 * Rewrites a media file's audio track into an AAC file. The demuxer feeds samples through a
 * MuxerCallbackAdapter into a FrameCallback muxer. The audio track is selected and flagged for
 * conversion unless it is already AAC, and video is deselected. The muxer is opened with no video
 * format and an output format that either copies the input or comes from buildAacFormat.
 */
package com.qihoo.recorder.encoder;

import com.qihoo.recorder.codec.QHMediaFormat;
import com.qihoo.recorder.codec.IMediaDataCallBack;
import com.badlogic.utils.Logger2;
import com.qihoo.recorder.muxer.Demuxer;
import com.qihoo.recorder.muxer.FrameCallback;

public class AudioConverter {

    public static int convertToAac(String inputPath, String outputPath) {
        Demuxer demuxer = new Demuxer();
        FrameCallback muxer = new FrameCallback();
        demuxer.open(inputPath, Long.MIN_VALUE, Long.MAX_VALUE, new MuxerCallbackAdapter(muxer));
        QHMediaFormat audioFormat = demuxer.getFormat();
        // Returns -1 without opening the output when the input yields no format.
        if (audioFormat == null) {
            demuxer.close();
            return -1;
        }
        QHMediaFormat outputFormat;
        boolean needConvert = !audioFormat.getString("mime").equals("audio/mp4a-latm");
        demuxer.selectTrack(IMediaDataCallBack.TRACK_AUDIO, true, needConvert);
        demuxer.selectTrack(IMediaDataCallBack.TRACK_VIDEO, false, false);
        if (needConvert) {
            outputFormat = buildAacFormat(audioFormat);
        } else {
            outputFormat = audioFormat;
        }
        muxer.open(outputPath, false, null, false, outputFormat, needConvert, null, null);
        muxer.start();
        demuxer.setListener(null);
        demuxer.close();
        muxer.stop();
        Logger2.i("process", "AllMediaToMp4a process end");
        return 0;
    }

    /**
     * Keeps the input sample rate and channel count and fixes the bitrate at 96000.
     */
    static QHMediaFormat buildAacFormat(QHMediaFormat inputFormat) {
        QHMediaFormat outputFormat = QHMediaFormat.createAudioFormat(
                "audio/mp4a-latm",
                inputFormat.getInteger("sample-rate"),
                inputFormat.getInteger("channel-count"));
        outputFormat.setInteger("bitrate", 96000);
        return outputFormat;
    }
}
