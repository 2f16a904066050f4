/*
 * Groups the media found in one folder into images and videos, plus up to four 300x300 preview
 * bitmaps taken from the first items added. The lists are copy-on-write, so they can be added to
 * while others iterate them. The getters return fresh copies, and getDirName derives a folder name
 * from a path.
 */
package com.media.editor.scan;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 媒体文件夹实体类
 */
public class MediaFolder {
    public String path;   // 文件夹路径
    public String name;    // 文件夹名称
    public boolean enabled = true;   // 是否显示
    public boolean selected = true;  //是否选中

    public CopyOnWriteArrayList<MediaBean> images;  // 图片文件列表
    public CopyOnWriteArrayList<MediaBean> videos;  // 视频文件列表
    public CopyOnWriteArrayList<MediaBean> folders;
    public CopyOnWriteArrayList<MediaBean> others;

    /**
     * Filled only by addThumbnails and capped at four bitmaps.
     */
    public CopyOnWriteArrayList<Bitmap> thumbnails;  // 缩略图列表

    public MediaFolder(String path, String name) {
        this.path = path;
        this.name = name;
        images = new CopyOnWriteArrayList<>();
        videos = new CopyOnWriteArrayList<>();
        folders = new CopyOnWriteArrayList<>();
        others = new CopyOnWriteArrayList<>();
        thumbnails = new CopyOnWriteArrayList<>();
    }

    public MediaFolder(String path, String name, boolean enabled) {
        this(path, name);
        this.enabled = enabled;
    }


    /**
     * Leaves name null, while enabled and selected keep their default true.
     */
    public MediaFolder(String path) {
        this.path = path;
        images = new CopyOnWriteArrayList<>();
        videos = new CopyOnWriteArrayList<>();
        folders = new CopyOnWriteArrayList<>();
        others = new CopyOnWriteArrayList<>();
        thumbnails = new CopyOnWriteArrayList<>();
    }

    /**
     * Returns the last path segment for an existing directory and the parent segment for an
     * existing file. It returns null when the path is neither. Example: "/sdcard/DCIM/a.jpg" as an
     * existing file splits into "", "sdcard", "DCIM", "a.jpg" and gives "DCIM".
     */
    public static String getDirName(String path){
        String name = null;
        String[] names = path.split("/");
        if(names.length == 0){
            return name;
        }
        if(new File(path).isDirectory()){
            name = names[names.length - 1];
        }else if(new File(path).isFile()){
            name = names[names.length - 2];
        }
        return name;
    }
    /**
     * Returns a new list, so changes made to it do not reach the folder.
     */
    public List<MediaBean> getVideos() {
        List<MediaBean> list = new ArrayList<>();
        list.addAll(videos);
        return list;
    }

    public List<MediaBean> getImages() {
        List<MediaBean> list = new ArrayList<>();
        list.addAll(images);
        return list;
    }

    // 最多收集4张缩略图
    private void addThumbnails(List<MediaBean> mediaBeans) {
        // Stops once four bitmaps are held. A bean whose thumbnail comes back null adds nothing,
        // so later beans in the list are tried instead.
        if (thumbnails.size() > 4) {
            return;
        }
        for (MediaBean bean : mediaBeans) {
            if (thumbnails.size() >= 4) {
                break;
            }
            Bitmap bitmap = bean.getThumbnail(300, 300);
            if (bitmap != null) {
                thumbnails.add(bitmap);
            }
        }
    }

    public void addImages(List<MediaBean> mediaBeans) {
        // Thumbnails are taken from the incoming beans before they are stored, so the earliest
        // beans added supply the previews.
        addThumbnails(mediaBeans);
        images.addAll(mediaBeans);
    }

    public void addVideos(List<MediaBean> mediaBeans) {
        addThumbnails(mediaBeans);
        videos.addAll(mediaBeans);

    }

    /**
     * Images come first, then videos.
     */
    public List<MediaBean>getAll(){
        List<MediaBean> list = new ArrayList<>();
        list.addAll(images);
        list.addAll(videos);
        return list;
    }


}
