package com.media.editor.xunfeiWebapi;

import java.util.List;

/**
 * The recognised lines that are still valid for a transfer, with the line and sticker selected
 * among them.
 */
public class XFValidBean {
    public List<WebLfasrData> dataList;
    public int selectLine;
    public int selectStickerId;
}
