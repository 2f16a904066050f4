/*
 * Loose response holder; code and errno stay -1 until filled in.
 */
package com.media.editor.http;

public class DefaultResponseBean extends BaseResponseBean {

    public int code = -1;
    public int errno = -1;
    public String errmsg;
    public String data;
    public String msg;

}
