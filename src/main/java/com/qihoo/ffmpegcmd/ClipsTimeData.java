package com.qihoo.ffmpegcmd;

/**
 * One thumbnail request (a media file and a time in it, ms), as QhThumbnail takes it.
 */
public class ClipsTimeData extends com.qihoo.qme_glue.ClipsTimeData {
}
