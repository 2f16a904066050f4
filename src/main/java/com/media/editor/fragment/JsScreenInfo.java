/*
 * Response bean describing one media entry: its id, type, source url, display name and thumb,
 * duration in two forms, and three file paths. It can be built empty, copied with the constructor,
 * or overwritten in place with deepCopy.
 */
package com.media.editor.fragment;

import com.media.editor.http.BaseResponseBean;

public  class JsScreenInfo extends BaseResponseBean {

    public String id;
    public String type;
    public String url;
    public String name;
    public String thumb;
    public String duration;
    /**
     * Kept separately from the String duration; neither copy method converts one into the other.
     */
    public int nDuration;
    public String filePath;
    public String fileCombinePath;
    public String fileCombinePathFinal;

    public JsScreenInfo(){}

    /**
     * Copies all ten fields declared here. Strings are immutable, so sharing the references acts
     * as a full copy, but fields inherited from BaseResponseBean are not copied.
     */
    public JsScreenInfo(JsScreenInfo jsScreenInfo){
        this.id = jsScreenInfo.id;
        this.type = jsScreenInfo.type;
        this.url = jsScreenInfo.url;
        this.name = jsScreenInfo.name;
        this.thumb = jsScreenInfo.thumb;
        this.duration = jsScreenInfo.duration;
        this.nDuration = jsScreenInfo.nDuration;
        this.filePath = jsScreenInfo.filePath;
        this.fileCombinePath = jsScreenInfo.fileCombinePath;
        this.fileCombinePathFinal = jsScreenInfo.fileCombinePathFinal;
    }

    /**
     * Does the same assignments as the copy constructor on an existing instance, overwriting every
     * field declared here; a null argument throws NullPointerException.
     */
    public void deepCopy(JsScreenInfo jsScreenInfo){
        this.id = jsScreenInfo.id;
        this.type = jsScreenInfo.type;
        this.url = jsScreenInfo.url;
        this.name = jsScreenInfo.name;
        this.thumb = jsScreenInfo.thumb;
        this.duration = jsScreenInfo.duration;
        this.nDuration = jsScreenInfo.nDuration;
        this.filePath = jsScreenInfo.filePath;
        this.fileCombinePath = jsScreenInfo.fileCombinePath;
        this.fileCombinePathFinal = jsScreenInfo.fileCombinePathFinal;
    }
}
