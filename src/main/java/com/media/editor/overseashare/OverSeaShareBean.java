package com.media.editor.overseashare;

import java.util.List;

/**
 * One share: its kind and the link, image(s) or video it sends.
 */
public class OverSeaShareBean {
    public OverSeaShareEnum shareEnum;
    public String url;
    public String imagePath;
    public List<String> imagePathList;
    public String videoPath;
}
