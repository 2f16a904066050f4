/*
 * Response bean for one template resource; id, title, file, thumb, filemd5, filesize and flag are
 * all strings.
 */
package com.media.editor.homepage;

import com.media.editor.http.BaseResponseBean;

public class TemplateResInfo extends BaseResponseBean {
    public String id;
    public String title;
    public String file;
    public String thumb;
    public String filemd5;
    public String filesize;
    public String flag;
}
