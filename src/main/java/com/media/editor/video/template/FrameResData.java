package com.media.editor.video.template;

import com.media.editor.scan.MediaBean;

/**
 * One frame resource of a template's project.json ("framresList"): a video or picture laid over the clips, with
 * the volumes of its own sound and of the music, its file and the media entry made from it.
 */
public class FrameResData {
    public String type;
    public int nVideoVolume;
    public int nBgmVolume;
    public String path;
    public final MediaBean mediaBean = new MediaBean();
}
