/*
 * Plain public data holder for one listed item: its file, display fields, times, clip count and a
 * numeric type.
 */
package com.media.editor.mainedit;

import com.media.editor.http.BaseResponseBean;

import java.io.File;

public class MyProjectItem extends BaseResponseBean {
    public String name;
    public int id;
    public File file;
    public String thumb;
    public int clipsCount;
    public long lDuring;
    public long lastTime;
    public int type;
    public long crateTime;
}
