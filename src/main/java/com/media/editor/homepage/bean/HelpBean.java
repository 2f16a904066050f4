package com.media.editor.homepage.bean;

/**
 * One page of the video help pager: its cover picture and the video it plays.
 */
public class HelpBean {
    public int picRes;
    public String path;
}
