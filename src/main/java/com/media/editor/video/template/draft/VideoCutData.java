package com.media.editor.video.template.draft;

/**
 * One cut queued by a draft-to-template export: the range [beginTime, endTime] (ms) of path_src
 * is written to path_dest.
 */
public class VideoCutData {
    public String path_src;
    public String path_dest;
    public long beginTime;
    public long endTime;
    public boolean fromAudio = false;
}
