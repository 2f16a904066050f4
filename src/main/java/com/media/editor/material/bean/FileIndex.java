/*
 * Pairs a file path with an MD5 string in two public fields.
 */
package com.media.editor.material.bean;

public class FileIndex{
    public String filePath; //文件路径
    public String fileMd5;
}
