/*
 * Describes a node in a tree of stickers or subtitles, reached through parent, root and indexed
 * children, with timing, text and a binding id that links a sticker to text.
 */
package com.media.editor.video.data;

/**
 * 图片贴纸/字幕的基类
 */
public interface StickerObject {
    /**获取索引*/
    int index();

    /**获取父节点*/
    StickerObject parent();

    /**获取根节点*/
    StickerObject root();

    /**获取子节点数目*/
    int count();

    /**获取子节点*/
    StickerObject at(int index);

    String getId();
    int getIndex();
    long getOrgDuration();


    long getDuration();
    long getStartTime();
    long getEndTime();
    void setStartTime(long st);
    void setEndTime(long et);

    String getText();
    void setText(String t);

    // 贴纸与文字的关联
    void setBindingId(String str);
    String getBindingId();
}
