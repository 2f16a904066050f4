/*
 * Reads a folder's config file into an EffectConfig and builds, for each config item (a group), a
 * list of the frame image paths that exist on disk. loadConfig must run first, because the getters
 * dereference config without a null check. urlLists is shared state: buildUrlLists reuses it while
 * it is non-empty, and clearLists empties it. Callers then read paths by group and frame, and
 * getUrl wraps the frame number around the group's list.
 */
package com.qihoo.render.common.mediatools;

import com.badlogic.utils.Logger2;
import com.qihoo.render.ve.render.EffectConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理Boom特效素材的信息
 */
public class BoomInfoManager {

    /**
     * Stays null until loadConfig parses a file, so getGroupCount, getFrameCount, getFolderName
     * and getUrl need a successful load first.
     */
    private EffectConfig config;
    private static final String TAG = "MTBoomInfoManager";
    /**
     * Holds one List<String> per group, in group order. It is typed as Object, so every reader
     * casts each element back to List<String>.
     */
    private List<Object> urlLists = null;
    private String basePath = null;

    public BoomInfoManager() {
        urlLists = new ArrayList<Object>();
    }

    /**
     * 读取素材目录下的 config 配置, 并生成图片路径列表
     */
    public int loadConfig(String boomFolderPath) {
        basePath = boomFolderPath;
        String configPath = MTResourcePaths.getPath(basePath, "config");
        StringBuilder builder = new StringBuilder();
        // Lines are appended with no separator, so the line breaks are dropped and EffectConfig
        // receives the whole file as one string.
        try (InputStreamReader inputReader = new InputStreamReader(new FileInputStream(configPath));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            bufReader.close();
            inputReader.close();
            String ret = builder.toString();
            config = new EffectConfig(ret);
        } catch (Exception e) {
            e.printStackTrace();
            return -65537-16;//文件读取错误
        }
        // A config that parses but has no items returns the same code as an unreadable file.
        if (config==null ||  config.items==null || config.items.size() == 0) {
            return -65537-16;//文件读取错误
        }
        //解析配置文件的过程中即初始化 urlLists 列表,耦合在一起了，有点不太好
        urlLists = new ArrayList<Object>();
        // urlLists is emptied on the line above, so the cache check in buildUrlLists cannot hand
        // back the lists from an earlier load and the lists are rebuilt for this folder.
        urlLists = buildUrlLists();
        if (urlLists == null) {
            return -65537 - 19;
        }
        return 0;
    }

    public String getUrl(int groupIndex, int index) {

        // groupIndex is not wrapped and must be below the group count, but index wraps. For
        // example, with 5 existing files, index 12 gives 12 % 5 = 2. A group whose files are all
        // missing returns null.
        if (!config.items.isEmpty() && null != urlLists) {
            List<String> subUrlList = (List<String>) urlLists.get(groupIndex);
            if (subUrlList!=null && !subUrlList.isEmpty()) {
                index = index % subUrlList.size();
                return subUrlList.get(index);
            }
        }
        return null;
    }
    public int getGroupCount() {
        if (null != config.items) {
            return config.items.size();
        } else {
            return 0;
        }
    }
    /**
     * Returns urlLists as it is when it is non-empty. Otherwise it builds new lists without
     * storing them. Each path is basePath/folder/folder+frame+".png", so folder "a" and frame 3
     * give basePath/a/a3.png. Missing files are logged and skipped, so after a gap a list position
     * no longer equals the frame number.
     */
    public List<Object> buildUrlLists() {
        if ((null != urlLists) && (!urlLists.isEmpty())) {
            return urlLists;
        }
        int groupCount = getGroupCount();
        List<Object> groupList = new ArrayList<>();
        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            List<String> subList = new ArrayList<>();
            groupList.add(subList);
            for (int i = 0; i < getFrameCount(groupIndex); i++) {
                String path = basePath + "/" + getFolderName(groupIndex) + "/" + getFileName(groupIndex, i);
                if (!(InputChecker.isFileExists(path))) {
                    Logger2.e(TAG, "getUrlListArray file not exist:" + path);
                } else {
                    subList.add(path);
                }
            }
        }
        return groupList;
    }
    public void release() {
        clearLists();
    }
    /**
     * Wraps an index past the end, so with 3 items index 4 becomes 1. getFolderName does no such
     * wrap.
     */
    public int getFrameCount(int groupIndex) {
        if (groupIndex >= config.items.size()) {
            groupIndex = groupIndex % config.items.size();
        }
        return config.items.get(groupIndex).frameCount;
    }
    public EffectConfig getConfig() {
        return config;
    }
    public String getFileName(int groupIndex, int frameIndex) {
        return getFolderName(groupIndex) + frameIndex + ".png";

    }
    public String getFolderName(int groupIndex) {
        return config.items.get(groupIndex).folderName;
    }
    /**
     * Empties each group list in place before clearing the outer list, so any caller that still
     * holds a list returned by buildUrlLists sees it empty.
     */
    public void clearLists(){
        if (urlLists != null) {
            for (int i = 0; i < urlLists.size(); i++) {
                List<String> urlList = (List<String>) urlLists.get(i);
                urlList.clear();
            }
            urlLists.clear();
        }

    }


}
