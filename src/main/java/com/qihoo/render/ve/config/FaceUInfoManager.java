/*
 * Loads a face sticker effect from a directory, either in the app's assets or on the file system.
 * Its "config" JSON is read and parsed, and each texture entry is copied into a FaceItem. Then,
 * for each item, a list is built of the frame image files that actually exist. getFilePaths then
 * picks one path from each item's list for a given frame number, and the per-item getters expose
 * the copied settings. The instance shares items, pathLists, baseDir and the cancelled flag across
 * calls, so the order is load first, then getFilePaths. clear empties everything for reuse, and
 * release drops it.
 */
package com.qihoo.render.ve.config;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;

import com.badlogic.utils.Logger2;
import com.qihoo.render.common.mediatools.InputChecker;
import com.qihoo.render.common.mediatools.MTResourcePaths;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FaceUInfoManager {
    private static final String TAG = "MTFaceUInfoManager";

    /**
     * One FaceItem per texture entry, in config order; the index here is the item index that every
     * getter and path list uses.
     */
    List<FaceItem> items = null;
    /**
     * One List<String> of existing frame paths per item, at the same index as items. It is typed
     * as Object, so readers must cast each element.
     */
    private List<Object> pathLists = null;
    private AssetManager assets = null;
    private String baseDir = null;
    /**
     * Set by cancel and reset only by clear; while true, getFilePaths returns null.
     */
    private boolean cancelled = false;
    private String effectName;
    private String effectId;
    private int effectType;  // 0-Sequence | 1-Overlay
    private int   loopCount;
    private String  musicPath;
    private int frameLimit = 0;

    public FaceUInfoManager(){
        items = new ArrayList<FaceItem>();
        pathLists = new ArrayList<>();
    }

    //解析jsonconfig文件，将解析信息保存到json类中,通过json串初始化FaceUInfoManager
    private int parseConfig(String textConfig){

        if(textConfig.isEmpty()) {
            return -65554;
        }//读取的字符串为空就直接返回

        try {
            // When the config has no texture array, textures is null and the size call below
            // throws, so the method returns -65555.
            EffectConfig config = new EffectConfig(textConfig);
            effectName = config.name;//解析特效name
            effectId = config.id;
            effectType = config.type; //解析type类型
            loopCount = config.loopCount;
            musicPath = config.music;

            for(int i=0;i<config.textures.size();i++) {//针对每个FaceItem给以赋值
                FaceItem item = new FaceItem();
                TextureConfig texture = config.textures.get(i);

                if(texture != null) {
                    item.expressionType = texture.expressionType;
                    item.frameCount = texture.frameCount;//frameCount,--------------mframeCount
                    item.radiusType = texture.radiusType;//texture
                    item.radius = texture.radius;//texture
                    item.midType = texture.midType;//texture
                    item.scaleType = texture.scaleType;//texture
                    item.scaleRatio = texture.scaleRatio;//texture
                    item.anchorX = texture.anchorOffsetX;//texture
                    item.anchorY = texture.anchorOffsetY;//texture
                    item.assetX = texture.assetOffsetX;//texture
                    item.assetY = texture.assetOffsetY;//texture
                    item.faceCount = texture.faceCount;//texture
                    item.imageName  = texture.imageName;//texture
                    item.midX = texture.midX;//texture
                    item.midY = texture.midY;//texture
                    item.skipCount = texture.skipCount;//texture
                    item.blendType = texture.blendType;
                    // Items are appended. Loading again without clear accumulates duplicates.
                    items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -65555;
        }
        return 0;
    }

    /**
     * Reads "<basepath>/config" from the APK assets, joining lines with no separator, then parses
     * it and builds the path lists. It returns 0 on success, -65553 on a read failure, the parse
     * code on a bad config, or -17 when no path list could be built.
     */
    public int loadFromAssets(Context context, String basepath){
        InputStreamReader isr = null;
        BufferedReader in = null;
        String path = MTResourcePaths.join(basepath,"config");
        assets = context.getAssets();//获取安装包下的assets文件，里面有和表情相关的config文件以及各种表情子文件夹
        try {
            isr = new InputStreamReader(assets.open(path));
            in = new BufferedReader(isr);
            String builder = "";
            String line;
            while((line = in.readLine()) != null) {
                builder += line;
            }
            in.close();//读取表情相关的config文件
            isr.close();

            // baseDir must be set before buildFileLists, which prefixes every frame path with it.
            this.baseDir = basepath;
            int ret = this.parseConfig(builder);//把config的json串转化成json类对象
            if(ret != 0) {
                return ret;
            }
            // buildFileLists reuses a non-empty pathLists, so a second load without clear keeps
            // the first effect's paths.
            pathLists = this.buildFileLists();//初始化表情相关文件的自文件路径
            if(pathLists == null){
                return -17;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -65553;
        }
        return 0;
    }


    //根据每个items里的配置信息生成图片路径，得到最后的图片路径的集合
    //一共有itemCount个list
    public List<Object> buildFileLists(){
        // For item i it tries frames 0 to frameCount+skipCount-1, each as
        // baseDir/imageName/imageName+j.png. Files that are missing are logged and left out, so a
        // list can be shorter than the frame total. For example, baseDir "/x", imageName "a",
        // frameCount 3 and skipCount 1 give /x/a/a0.png through /x/a/a3.png.
        List<Object> urlListArray = null;
        if(items == null) {
            return null;
        }
        if(items.isEmpty()) {
            return null;
        }

        // A non-empty pathLists is returned as is. Call clear first to force a rebuild.
        if(pathLists==null||pathLists.isEmpty()) {
            int count = getItemCount();//一共可以使用的表情总数
            urlListArray = new ArrayList<Object>();
            int i=0, j=0;//不同贴图类型编号及该贴图下的不同图片编号
            for(i=0;i<count;i++){
                List<String> urlList = new ArrayList<String>();
                urlListArray.add(urlList);
                String urlPath = null;
                for(j=0;j<getFrameTotal(i);j++){//getFrameTotal返回items中某一项的frameCount+skipcount
                    urlPath = baseDir + "/" + getBaseName(i, j) + "/" + getFramePath(i, j);
                    if(!InputChecker.fileExists(urlPath)) {
                        Logger2.i(TAG, "getUrlListArray file not exist:" + urlPath);
                    }
                    else {
                        urlList.add(urlPath);
                    }
                }
            }
        }
        else
            urlListArray = pathLists;
        return urlListArray;
    }

    /**
     * Like the other per-item getters, an index at or past the item count wraps modulo the count,
     * e.g. index 5 of 3 items reads item 2. A negative index is passed straight to get, and with
     * no items the modulo throws ArithmeticException.
     */
    public int getExpressionType(int index) {
        if(index>=items.size()) index %= items.size();
        return items.get(index).expressionType;
    }


    public int getItemCount() {//可以使用的表情总数
        return items.size();
    }


    public String getImageName(int index) {
        if(index>=items.size()) index %= items.size();
        return items.get(index).imageName;
    }

    /**
     * getFilePaths returns null from now until clear resets the flag.
     */
    public int cancel(){
        cancelled = true;
        return 0;
    }

    public int getBlendType(int index) {
        if(index>=items.size()) index %= items.size();
        return items.get(index).blendType;
    }

    public int getRadius(int index) {
        if(index>=items.size()) index %= items.size();
        return items.get(index).radius;
    }

    public int getMidType(int index) {
        if(index>=items.size()) index %= items.size();
        return items.get(index).midType;
    }

    public float getMidX(int index) {
        if(index>=items.size()) index %= items.size();
        return items.get(index).midX;
    }

    public float getMidY(int index) {
        if(index>=items.size()) index %= items.size();
        return items.get(index).midY;
    }

    public float getScaleRatio(int index) {
        if(index>=items.size()) index %= items.size();
        return items.get(index).scaleRatio;
    }

    public int getScaleType(int index) {
        if(index>=items.size()) index %= items.size();
        return items.get(index).scaleType;
    }

    public int getAssetX(int index) {
        if(index>=items.size()) index %= items.size();
        return items.get(index).assetX;
    }

    public int getAssetY(int index) {
        if(index>=items.size()) index %= items.size();
        return items.get(index).assetY;
    }

    public int getAnchorX(int index) {
        if(index>=items.size()) index %= items.size();
        return items.get(index).anchorX;
    }

    public int getAnchorY(int index) {
        if(index>=items.size()) index %= items.size();
        return items.get(index).anchorY;
    }

    public int getFaceCount(int index) {
        if(index>=items.size()) index %= items.size();
        return items.get(index).faceCount;
    }

    /**
     * Example: frameCount 10 and skipCount 2 give 12, the number of frame files buildFileLists
     * tries for that item.
     */
    public int getFrameTotal(int index) {//返回items中某一项的frameCount+skipcount
        if(index>=items.size()) index %= items.size();
        return items.get(index).frameCount + items.get(index).skipCount;
    }

    /**
     * Only frameCount is compared, so skipCount is not included; with no items the result is 0.
     */
    public int getMaxFrameCount(){
        int result = 0;
        for(int i=0;i<items.size();i++){
            if(result < items.get(i).frameCount)
                result = items.get(i).frameCount;
        }
        return result;
    }

    /**
     * Afterwards items is null, so a later load fails inside parseConfig with -65555 and the
     * getters throw.
     */
    public void release(){
        clear();
        items = null;
        pathLists = null;
        baseDir = null;
        assets = null;
    }

    //loadFromFile的流程是parseConfig->buildFileLists
    public int loadFromFile(String basepath){
        InputStreamReader isr = null;
        BufferedReader in = null;
        String path = MTResourcePaths.join(basepath, "config");//config中为json模式文件，表情配置信息，里面每个item为一个表情使用
        try {
            FileInputStream input = new FileInputStream(path);

            isr = new InputStreamReader(input);
            in = new BufferedReader(isr);
            String builder = "";
            String line;
            while((line = in.readLine()) != null) {
                builder += line;
            }
            in.close();
            isr.close();

            this.baseDir = basepath;
            int ret = this.parseConfig(builder);//初始化FaceUInfoManager，items中的secquence|overlay（mtex）的各种配置均放入到items中
            if(ret != 0) {
                return ret;
            }

            pathLists = this.buildFileLists();
            if(pathLists == null){
                return -65556;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -65553;
        }
        return 0;
    }


    /**
     * Returns the item's radiusType after the usual index wrap.
     */
    public int getExpressionCountUnused(int index) {

        if(index>=items.size()) index %= items.size();
        return items.get(index).radiusType;
    }


    public List<String> getFilePaths(int frameNumber)
    {
        // Negative frames clamp to 0. Each list is read modulo its size, so shorter lists loop,
        // e.g. frame 7 on 3 paths gives path 1. Empty lists are skipped.
        if(frameNumber <0) frameNumber = 0;
        // These checks run before any list is read, so a cancelled, unloaded or empty manager
        // yields null rather than an empty list.
        if(items.size() == 0) return null;
        if(pathLists == null) return null;
        if(cancelled)
            return null;

        List<String> ret = new ArrayList<String>();
        int i = 0;
        // The result has at most one path per item, so it can be shorter than pathLists and its
        // positions need not match item indices.
        for (i = 0; i < pathLists.size(); i++) {
            List<String> list = (List<String>)pathLists.get(i);
            if(list != null && !list.isEmpty())
                ret.add((String)list.get(frameNumber%list.size()));
        }
        return ret;
    }


    public int getSkipCount(int index) {
        if(index>=items.size()) index %= items.size();
        return items.get(index).skipCount;
    }

    /**
     * Sums frameCount+skipCount over all items, e.g. items (3,1) and (5,0) give 9.
     */
    public int getTotalFrameCount(){
        int ret = 0;
        for(int i=0;i<getItemCount();i++){
            ret += getFrameTotal(i);
        }

        return ret;
    }

    /**
     * frameIndex is ignored: the item's imageName is also the name of its subdirectory.
     */
    public String getBaseName(int itemIndex, int frameIndex) {
        return items.get(itemIndex).imageName;
    }

    public String getFramePath(int itemIndex, int frameIndex) {
        // Frame numbers are not zero-padded: imageName "a" with frameIndex 4 gives "a4.png", and
        // frame 10 gives "a10.png".
        return (items.get(itemIndex).imageName + frameIndex) + ".png";
    }

    /**
     * Empties the item list and the path lists in place and resets cancelled, but keeps baseDir
     * and assets.
     */
    public void clear()
    {
        if(pathLists!=null) {
            for(int i=0;i<pathLists.size();i++)   {
                ((List<String>)pathLists.get(i)).clear();
            }
            pathLists.clear();
        }
        if(items!=null)
            items.clear();
        cancelled = false;
    }

    /**
     * Holds one texture entry's settings as copied by parseConfig; anchorX/anchorY and
     * assetX/assetY come from TextureConfig's anchor and asset offset fields.
     */
    private class FaceItem {//集合中每个元素对应一个表情item
        private int expressionType;
        private int frameCount;
        private int radiusType;
        private int radius;
        private int midType;
        public float midX;
        public float midY;
        private int scaleType;
        private float scaleRatio;
        private int assetX;
        private int assetY;
        private int anchorX;
        private int anchorY;
        private int faceCount;
        public int skipCount;
        private int blendType;
        private String imageName;
    }


}
