/*
 * Loads, caches and downloads sticker material for the editor: the top-level sticker categories,
 * the animated sticker groups inside a category, and picture-in-picture item lists. Category JSON
 * arrives from ApiRequest through callback classes that hold this helper. It is compared with text
 * cached under rootPath, and an entry is marked LOADED when its unpacked folder holds files. Group
 * and item lists are read from cached text when the index saved in FileSpInfoUtil still names a
 * file in the expected folder with a matching MD5; otherwise they are fetched again. Results go to
 * classifyListener, animationListener or pipListener, and a listener left null drops them.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.FileIndex;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.material.bean.StickerClassifyBean;
import com.media.editor.material.callback.DownloadCallback;
import com.media.editor.material.listener.PipListener;
import com.media.editor.material.callback.StickerCallback;
import com.media.editor.material.listener.StickerClassifyListener;
import com.media.editor.material.listener.StickerListener;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.stickerstore.StickerStoreDataBase;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileSpInfoUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.util.Md5Util;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.PinyinUtil;
import com.media.editor.util.ZipUtil;
import com.media.editor.view.ProgressWheel;

import common.TaskPoster;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *   贴纸资源帮助类，提供加载下载功能
 */

public class StickerHelper extends MaterialBaseHelper {

    private static final String TAG11 = "StickerHelper";
    /**
     * Public source tags for homepage and store; neither is read inside this class.
     */
    public static final String HOMEPAGE = "homepage";//首页
    public static final String STORE = "store";

    /**
     * Receives the category list or error from loadClassifyFromCache; set through
     * setClassifyListener.
     */
    StickerClassifyListener classifyListener;

    /**
     * Folder where category zips are saved and unpacked; each category's folder is rootPath plus
     * its zip file name without extension.
     */
    String rootPath = MaterialPaths.rootDir;
    PipListener pipListener;
    /**
     * Last parsed category list; starts empty but becomes null when parseClassifyList fails.
     */
    List<StickerClassifyBean> classifyList = new ArrayList<>();
    StickerListener animationListener;
    /**
     * Animated sticker groups for the current category; reset to null by loadAnimations, then
     * filled from cached JSON plus sticker-store packs.
     */
    List<StickerAnimationClassifyBean> animationClassifyList = null;
    /**
     * Timestamp taken at the start of each loadStickersInternal call.
     */
    long loadStartTime;
    /**
     * Chooses between the photo and video event names logged in loadStickersInternal.
     */
    boolean isPhotoMode;

    /**
     * Only the first optional flag is read; with none given, isPhotoMode stays false.
     */
    public StickerHelper(Fragment fragment, boolean... isPhotoMode) {
        super(fragment);
        if(isPhotoMode!=null&&isPhotoMode.length>0){
            this.isPhotoMode = isPhotoMode[0];
        }
    }

    /**
     * Parses category JSON and marks each entry LOADED whose folder under rootPath has files;
     * returns null on a parse error, which callers treat as a load failure.
     */
    final List<StickerClassifyBean> parseClassifyList(String jsonString){
        List<StickerClassifyBean> modelBeans=null;
        List<StickerClassifyBean> result = null;
        try {
            modelBeans=JSON.parseArray(jsonString, StickerClassifyBean.class);
            result=modelBeans;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        markDownloaded(result, rootPath);
        return result;
    }

    /**
     * For example, id 12 gives STICKER_ROOT + 12 + separator; a null or empty id gives an empty
     * string.
     */
    public String getStickerDir(String categoryId){
        if (TextUtils.isEmpty(categoryId)) {
            return "";
        }
        return MaterialPaths.STICKER_ROOT + categoryId + File.separator;
    }

    /**
     * 1000 is the id createCustomizeAnimationBean gives the customize group.
     */
    public boolean isCustomizeId(String id) {
        if ("1000".equals(id)){
            return true;
        }
        return false;
    }

    /**
     * A folder counts as not downloaded when the path is empty, missing, or lists no files, so an
     * empty unpacked folder is still treated as missing.
     */
    public boolean isNotDownloaded(String localFolder){
        boolean notDownloaded=TextUtils.isEmpty(localFolder);
        if(!notDownloaded){
            notDownloaded=!FileUtil.isFileExist(localFolder);
        }
        if (!notDownloaded){
            List<String> childs = FileUtil.listFiles(localFolder);
            notDownloaded=childs.size()<=0;
        }
        return notDownloaded;
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Compares the latest category JSON with the cached text in cacheFile and deletes unpacked
     * folders the latest list no longer matches, pairing entries by title. Does nothing when both
     * texts are equal or either fails to parse.
     */
    private void removeStaleClassifyFiles(String jsonInfo, File cacheFile) {
        List<StickerClassifyBean> modelBeans = null;

        try {
            modelBeans = JSON.parseArray(jsonInfo, StickerClassifyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String localInfoAfter = FileUtil.readFile(cacheFile);
        if (TextUtils.isEmpty(jsonInfo) || !jsonInfo.equals(localInfoAfter)) {
            List<StickerClassifyBean> beanList = null;
            try {
                beanList = JSON.parseArray(localInfoAfter, StickerClassifyBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            if (beanList == null) {
                return;
            }

            // Indexes into beanList of cached categories whose title is absent from the latest
            // list.
            List<Integer> needDeleteItem = new ArrayList<>();
            //遍历本地缓存的贴纸类型
            for (int i = 0; i < beanList.size(); i++) {
                //判断遍历出来的贴纸类型在网络请求出来的数据里是否存在
                String title = beanList.get(i).getTitle();
                boolean needDelete = true;
                for (StickerClassifyBean model : modelBeans) {
                    if (title.equals(model.getTitle())) {
                        needDelete = false;
                        break;
                    }
                }

                if (needDelete) {
                    needDeleteItem.add(i);
                }
            }


            for (int i = 0; i < needDeleteItem.size(); i++) {
                StickerClassifyBean stickerClassifyBean = beanList.get(needDeleteItem.get(i));
                // For example, a file ending in pack_a.zip maps to the folder rootPath + pack_a.
                String localFolder = rootPath + FileUtil.getFileNameNoExtension(FileUtil.getFileName(stickerClassifyBean.getFile()));
                FileUtil.deleteFile(localFolder);

                beanList.remove(needDeleteItem.get(i));
            }

            // For a title present in both lists, a changed MD5 deletes the old folder, so the
            // markDownloaded pass that loadClassify runs next does not mark that category LOADED.
            for (StickerClassifyBean modelOld : beanList) {
                for (StickerClassifyBean modelLatest : modelBeans) {
                    if (modelOld.getTitle().equals(modelLatest.getTitle())) {
                        // Both MD5 values must be non-empty; a missing MD5 on either side keeps
                        // the folder.
                        if (!TextUtils.isEmpty(modelOld.getFilemd5()) && !TextUtils.isEmpty(modelLatest.getFilemd5()) && !modelOld.getFilemd5().equals(modelLatest.getFilemd5())) {
                            String localFolder = rootPath + FileUtil.getFileNameNoExtension(FileUtil.getFileName(modelOld.getFile()));
                            FileUtil.deleteFile(localFolder);
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the latest category JSON and sets download state by comparing it with the cached
     * copy, pairing entries by id rather than title; returns null only when the latest JSON fails
     * to parse.
     */
    private List<StickerClassifyBean> parseClassifyWithCache(String jsonInfo, File cacheFile){

        List<StickerClassifyBean> modelBeans=null;
        List<StickerClassifyBean> result = null;
        try {
            modelBeans=JSON.parseArray(jsonInfo, StickerClassifyBean.class);
            result=modelBeans;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        String localInfoAfter=FileUtil.readFile(cacheFile);
        // When the cache differs, each id with an equal MD5 becomes LOADED if its folder has
        // files, and a different MD5 sets NONE. Entries with no cached twin keep their parsed
        // status.
        if(TextUtils.isEmpty(jsonInfo)||!jsonInfo.equals(localInfoAfter)) {
            List<StickerClassifyBean> localInfo=null;
            try {
                localInfo=JSON.parseArray(localInfoAfter, StickerClassifyBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                // An unreadable cache still yields the fresh list, without any download marks.
                return result;
            }

            if (localInfo == null) {
                return result;
            }
            for (StickerClassifyBean modelIn : modelBeans) {
                String iId = modelIn.getId();
                if(TextUtils.isEmpty(iId))continue;
                for (StickerClassifyBean modelOut : localInfo) {
                    String oId = modelOut.getId();
                    if(!TextUtils.isEmpty(oId)&&iId.equals(oId)){

                        if(!TextUtils.isEmpty(modelIn.getFilemd5())&&modelIn.getFilemd5().equals(modelOut.getFilemd5())){
                            // The break right after this removal leaves the loop, so iteration
                            // over the changed list does not continue.
                            localInfo.remove(modelOut);
                            String localFolder=rootPath+FileUtil.getFileNameNoExtension(FileUtil.getFileName(modelIn.getFile()));
                            if (!isNotDownloaded(localFolder)) {
                                modelIn.setDownloadStatus(DownloadStatus.LOADED);
                            }
                        }else {
                            // Example: cached MD5 aaa and latest bbb for the same id give NONE,
                            // even if the old folder still has files.
                            modelIn.setDownloadStatus(DownloadStatus.NONE);
                        }
                        break;
                    }
                }
            }
        } else {
            //缓存与最新数据一致，只标记已下载的分类
            for (StickerClassifyBean modelIn : modelBeans) {
                String localFolder=rootPath+FileUtil.getFileNameNoExtension(FileUtil.getFileName(modelIn.getFile()));
                if (!isNotDownloaded(localFolder)) {
                    modelIn.setDownloadStatus(DownloadStatus.LOADED);
                }
            }
        }
        return result;
    }
    
    //创建默认的自定义贴纸bean
    final StickerAnimationClassifyBean createCustomizeAnimationBean() {
        // Builds the fixed customize group with id 1000 and show index 0; loadAnimations puts it
        // first, and mergeStickerStoreUnlocks inserts store packs right after it.
        StickerAnimationClassifyBean bean = new StickerAnimationClassifyBean();
        bean.setId("1000");
        bean.setPinyinName("Customize");
        bean.setShortname("yonghu");
        bean.setShowindex("0");
        bean.setTitle("Customize");
        bean.thumb_mini = "int_2131166106";
        return bean;
    }

    //合并sticker_store里已经收藏的信息，加入到动画贴纸数据结构里
    final void mergeStickerStoreUnlocks(){
        if (animationClassifyList == null) {
            animationClassifyList = new ArrayList<>();
        }
        List<StickerStoreBean> storeList = StickerStoreDataBase.getVisibleList(getHostActivity());
        List<StickerAnimationClassifyBean> storeBeans = new ArrayList<>();
        for (StickerStoreBean storeBean : storeList) {
            if (!storeBean.unlock) {
                storeBean.unlock = true;
                HashMap<String, String> params = new HashMap<>();
                params.put("action", storeBean.getId());
                EventLogger.logEvent("ve_stickerShop_package_unlock", params);
                StickerStoreDataBase.updateUnlock(getHostActivity(), storeBean);
            }
            storeBeans.add(storeBean.parseStickerAnimationClassifyBean());
        }
        // With the customize group at index 0, store packs start at index 1; with no customize
        // group, breakIndex stays -1 and they start at index 0.
        int breakIndex = -1;
        //寻找自定义贴纸的位置
        for (int i = 0; i < animationClassifyList.size(); i++) {
            if ("1000".equals(animationClassifyList.get(i).getId())) {
                breakIndex = i;
                break;
            }
        }

        //把本地收藏的贴纸移动到自定义贴纸下面
        animationClassifyList.addAll(breakIndex + 1, storeBeans);
    }

    /**
     * 从网络加载贴纸分类信息
     *
     * ProgressBar progressBar：为界面的progressbar，显示正在请求网络
     */
    public void loadClassifyFromNet(final ProgressBar progressBar){
        // Shows the progress bar, then requests categories; StickerRequestCallback gets this
        // helper and the bar to handle the reply.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiRequest.getTopBanners(getHostActivity(), new StickerRequestCallback(this, progressBar));
    }

    /**
     * 从本地加载贴纸分类列表
     */
    public void loadClassifyFromCache(int code ,String message){
        // A missing file, empty text or parse failure each report onLoadError with the caller's
        // code and message unchanged.
        File f = new File(rootPath, "file_sticker.txt");
        if(f.exists()) {
            final String content = FileUtil.readFile(f);
            if (TextUtils.isEmpty(content)) {
                if (classifyListener != null) {
                    classifyListener.onLoadError(code, message);
                }
            }else{
                // parseClassifyList also marks downloaded categories, and this assignment may set
                // classifyList to null.
                classifyList = parseClassifyList(content);
                if (classifyList != null) {
                    if (classifyListener != null) {
                        classifyListener.onLoadSuccess(classifyList);
                    }
                }else {
                    if (classifyListener != null) {
                        classifyListener.onLoadError(code, message);
                    }
                }
            }
        }else {
            if (classifyListener != null) {
                classifyListener.onLoadError(code, message);
            }
        }
    }
    /**
     * Creates the folder named after a .txt file under MaterialPaths.rootDir; for example,
     * /x/file_abc.txt gives rootDir + file_abc. Paths without a separator or a .txt ending are
     * ignored.
     */
    public static void ensureDirForTxt(String filePath){
        if(!TextUtils.isEmpty(filePath)&&filePath.endsWith(".txt")){
            int lastIndex   = filePath.lastIndexOf(File.separator);
            if(lastIndex!=-1) {
               int lastIndex2 = filePath.lastIndexOf(".");

               String dirName=filePath.substring(lastIndex+1,lastIndex2);
               String dirFromFile=MaterialPaths.rootDir+dirName;
               File f=new File(dirFromFile);
               if(!f.exists()){
                   f.mkdirs();
               }
           }
        }
    }
    /**
     * Removes the same folder that ensureDirForTxt creates for a .txt path.
     */
    public static void deleteDirForTxt(String filePath){
        if(!TextUtils.isEmpty(filePath)&&filePath.endsWith(".txt")){
            int lastIndex   = filePath.lastIndexOf(File.separator);
            if(lastIndex!=-1) {
                int lastIndex2 = filePath.lastIndexOf(".");

                String dirName=filePath.substring(lastIndex+1,lastIndex2);
                String dirFromFile=MaterialPaths.rootDir+dirName;
                FileUtil.deleteFile(dirFromFile);
            }
        }
    }

    //判断缓存是否有效
    boolean isCacheValid(String jsonString, File cacheFile) {
        // Valid only when the new JSON is non-empty, the cache file exists, and its text equals
        // the JSON exactly.
        if (TextUtils.isEmpty(jsonString) ||
                cacheFile == null || !cacheFile.exists())
            return false;
        String cacheString = FileUtil.readFile(cacheFile);
        return !(TextUtils.isEmpty(jsonString) || !jsonString.equals(cacheString));
    }

    public void downloadSticker(final StickerClassifyBean stickerClassifyBean, final ProgressWheel pb, final TextView tipView, final RelativeLayout clRoot, final StickerCallback callback){
        // Categories already LOADED are not downloaded again, and the progress wheel is left as it
        // is.
        if(stickerClassifyBean.getDownloadStatus()==DownloadStatus.LOADED){
            return;
        }
        if(pb!=null){
            pb.setVisibility(View.VISIBLE);
        }
        // Saves the zip into rootPath under its URL file name; DownloadProgressListener receives
        // the views, bean and callback to report progress and completion.
        downloadFile(stickerClassifyBean.getFile(), rootPath, FileUtil.getFileName(stickerClassifyBean.getFile()), new DownloadProgressListener(this,pb,clRoot, stickerClassifyBean, tipView, callback));
    }

    /**
     * Sets each item's path to catagoryPath plus its MD5 (or its id when the MD5 is empty) and the
     * download URL's extension. An item is marked LOADED when that file exists; for example, MD5
     * abc with a URL ending .png gives catagoryPath/abc.png. Returns null for a null list or empty
     * path.
     */
    static List<PIPMaterialBean> fillPipPaths(String catagoryPath, List<PIPMaterialBean> validList) {
        if (validList == null || TextUtils.isEmpty(catagoryPath)) {
            return null;
        }

        for (PIPMaterialBean item : validList) {
            String fileName = item.getMd5();
            if (TextUtils.isEmpty(fileName)) {
                fileName = item.getId();
            }
            fileName += FileUtil.getExtension(item.getDownurl());
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }

            File localFile = new File(catagoryPath, fileName);
            item.setFilePath(localFile.getPath());
            if (localFile.exists()) {
                item.setDownloadStatus(DownloadStatus.LOADED);
            }
        }

        return validList;
    }

    /**
     * With checkAndDelete, stale folders are removed first and the fresh JSON is parsed with
     * folder checks. Without it, state comes from comparing with the cache, and with no cache file
     * classifyList is returned unchanged.
     */
    List<StickerClassifyBean> loadClassify(File cacheFile, final String resultString, boolean checkAndDelete){
        if (checkAndDelete){
            if (cacheFile != null && cacheFile.exists()){
                removeStaleClassifyFiles(resultString, cacheFile);
            }
            classifyList = parseClassifyList(resultString);
        }else {
            if (cacheFile != null && cacheFile.exists()) {
                classifyList = parseClassifyWithCache(resultString, cacheFile);
            }
        }
        return classifyList;
    }

    /**
     * Returns false, so cached data is used, only when FileSpInfoUtil holds an index for
     * classifyId and the indexed file exists. Its parent folder plus separator must also equal
     * filePath, and its current MD5 must equal the saved one. Any parse failure or mismatch
     * returns true.
     */
    private boolean needReloadFromNet(String classifyId, String filePath) {
        String localInfo = FileSpInfoUtil.getInstance().getStickerAnimation(classifyId);
        if (TextUtils.isEmpty(localInfo)) {
            return true;
        }

        FileIndex fileIndex = null;
        try {
            fileIndex = JSON.parseObject(localInfo, FileIndex.class);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        if (fileIndex == null) {
            return true;
        }

        String localPath = fileIndex.filePath;
        String localMd5 = fileIndex.fileMd5;
        File localFile = new File(localPath);
        if (!TextUtils.isEmpty(localPath) && localFile.exists()) {
            String localParent = localFile.getParent();
            // Adding the separator lets the comparison match folders from getStickerDir, which end
            // with one.
            if (!localParent.endsWith(File.separator)) {
                localParent += File.separator;
            }

            if (!localParent.equals(filePath)) {
                return true;
            }

            String localFileMd5 = Md5Util.getFileMd5(localPath);
            if (localMd5.equals(localFileMd5)) {
                return false;
            }
        }
        return true;
    }

    /*
     * 标记本地已下载的贴纸分类
     */
    private List<StickerClassifyBean> markDownloaded(List<StickerClassifyBean> modelBeans,String rootPath) {
        // Marks each category LOADED when its folder under the given root has files; other entries
        // keep their parsed status. Returns the same list.
        for (StickerClassifyBean stickerClassifyBean : modelBeans) {
            //获取对应的贴纸文件夹路径
            String localFolder=rootPath+FileUtil.getFileNameNoExtension(FileUtil.getFileName(stickerClassifyBean.getFile()));
            //判断文件夹是否为空
            boolean isNotDownloaded = isNotDownloaded(localFolder);
            //文件夹存在内容标记已经下载
            if (!isNotDownloaded) {
                stickerClassifyBean.setDownloadStatus(DownloadStatus.LOADED);
            }
        }
        return modelBeans;
    }

    /**
     * 下载并解压压缩包
     * String downloadUrl：下载路径
     * String saveFolderPath：要保存的文件夹路径
     * TextView tipView: 下载时显示的提示控件
     * StickerCallback callback：回调函数
     */
    final void downloadZip(String downloadUrl,String saveFolderPath,TextView tipView,StickerCallback callback) {

        // Shows tipView on the UI thread, then unzips the archive at downloadUrl into
        // saveFolderPath with UnzipListener reporting back. The archive file is deleted afterwards
        // whether or not unzip threw; exceptions are only printed.
        try {
            if(tipView!=null&&getHostActivity()!=null){
                getHostActivity().runOnUiThread(new ShowViewRunnable(this,tipView));
            }
            ZipUtil.unzip(downloadUrl,saveFolderPath, new UnzipListener(this,tipView, callback, saveFolderPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileUtil.deleteFile(downloadUrl);
    }

    /**
     * @param localFolder 贴纸图片所在的本地路径
     * 获取本地贴纸文件夹对应的贴纸图片路径，但此时并没有读取图片信息
     */
    public ArrayList<StickerBean> fillStickerPaths(String localFolder, ArrayList<StickerBean> arrBeans){
        // 检查目录是否存在

        if (TextUtils.isEmpty(localFolder) || !FileUtil.isFileExist(localFolder)) {

            // A missing folder gives null rather than the input list.
            return null;
        }

        // Entries get paths only when the folder lists at least one file; otherwise the list comes
        // back untouched and unsorted.
        ArrayList<String> localStickerFileList = FileUtil.listFiles(localFolder);
                //判断贴纸目录是否为空
        if (localStickerFileList != null && localStickerFileList.size() != 0) {
                for(int i =0; i < arrBeans.size(); i ++) {
                    StickerBean stickerListBean = arrBeans.get(i);
                    //获得短贴图标路径
                    String savePath = stickerListBean.getThumb();
                    //保存该图标路径
                    stickerListBean.setSmallPath(localFolder+savePath);
                    stickerListBean.setSmallName(savePath);
                    //保存需要包装的图片文件信息
                    String bgPath = stickerListBean.getImage();
                    stickerListBean.setBgFileName(bgPath);
                    stickerListBean.setBgFilePath(localFolder+bgPath);
                }

            // Sorts in place only after every entry has its paths.
            sortStickers(arrBeans);
        }

        return arrBeans;
    }

    /**
     * Creates rootPath + pinyin name + separator for each group. A missing pinyin name is derived
     * from the title and stored back on the bean; groups whose title gives none are skipped.
     */
    public void ensureAnimationDirs(String rootPath,List<StickerAnimationClassifyBean> beans){

        if(beans!=null&&beans.size()>0){
            for(int i=0;i<beans.size();i++){
                StickerAnimationClassifyBean bean=beans.get(i);
                String pinyinName=bean.getPinyinName();
                if(TextUtils.isEmpty(pinyinName)){
                    pinyinName= PinyinUtil.toPinyin(bean.getTitle());
                    if(TextUtils.isEmpty(pinyinName)){
                        continue;
                    }else {
                        bean.setPinyinName(pinyinName);
                    }
                }
                String dirPath=rootPath+pinyinName+File.separator;
                File file=new File(dirPath);
                if(!file.exists()){
                    file.mkdirs();
                }
            }
        }
    }

    /**
     *对贴纸的显示顺序进行排列
     */
    private ArrayList<StickerBean> sortStickers(ArrayList<StickerBean> modelBeans){
        if (modelBeans.size() == 0) {
            return modelBeans;
        }

        // Sorts in place with StickerShowIndexComparator and returns the same list.
        Collections.sort(modelBeans, new StickerShowIndexComparator(this));

        return modelBeans;
    }
    /**
     * Only fullPath is used, as the folder holding file_animation_classify_list.txt; results or an
     * error with code -1 and message customize go to pipListener.
     */
    public void loadCustomize(String localFolder,String fullPath,ProgressBar progressBar){
        //自定义图片集文件
        loadAnimationsFromCache(fullPath,-1,"customize");
    }
    /**
     * Builds a StickerBean whose small image is fullPath and whose background is the first file in
     * local that starts with fullPath's base name and ends with png. For example, star.jpg matches
     * star_bg.png. Returns null when nothing matches or the inputs are empty.
     */
    private StickerBean findStickerBean(ArrayList<String> local, String fullPath) {
        if (local == null || local.size() == 0 || TextUtils.isEmpty(fullPath)) {
            return null;
        }
        StickerBean returnBean=new StickerBean();
        if (local != null && local.size() > 0) {
            File selectFile = new File(fullPath);
            String markName = FileUtil.getFileNameNoExtension(selectFile.getName());
            returnBean.setSmallPath(fullPath);
            returnBean.setSmallName(selectFile.getName());
            if (!TextUtils.isEmpty(rootPath)) {
                for (String path : local) {
                    boolean ok = false;
                    File file = new File(path);
                    if (file.getName().startsWith(markName) && file.getName().endsWith("png")) {
                        returnBean.setBgFilePath(path);
                        returnBean.setBgFileName(file.getName());
                        ok = true;
                    }

                    if (ok) {
                        return returnBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据分类bean返回本地资源路径
     */
    public String getStickerPath(StickerClassifyBean bean) {
        // Uses the same folder rule as markDownloaded with a trailing separator, so pack_a.zip
        // gives rootPath + pack_a + separator; a null bean or empty file gives an empty string.
        if (bean != null) {
            String file = bean.getFile();
            if (!TextUtils.isEmpty(file)) {
                return rootPath + FileUtil.getFileNameNoExtension(FileUtil.getFileName(file)) + File.separator;
            }
        }
        return "";
    }

    public void setClassifyListener(StickerClassifyListener listener) {
        this.classifyListener = listener;
    }
    /**
     * Defaults checkAndDelete to true, which adds the customize group and sticker-store packs.
     */
    public void loadStickers(String classifyId, PageStateLayout pageStateLayout){
        loadStickers(classifyId, pageStateLayout, true);
    }

    /**
     * 根据网络下载贴纸文件，贴纸文件可以更新也可以不更新
     */
    public void loadStickers(String classifyId, PageStateLayout pageStateLayout, boolean checkAndDelete){
        // Counts as the first network load, so the local-fallback events get logged.
        loadStickersInternal(classifyId,pageStateLayout,checkAndDelete,true);
    }

    /**
     * 根据网络下载贴纸文件，贴纸文件可以更新也可以不更新
     */
    public void loadStickersInternal(String classifyId, PageStateLayout pageStateLayout, boolean checkAndDelete,boolean isFirstNet){
        // There are three paths. Offline, NetworkErrorRunnable runs on the executor. With a
        // current cached index, loadAnimations runs there directly. Otherwise the loading state
        // shows and sub-categories are requested, with StickerClassifyCallback handling the reply.
        HashMap<String, String> eventParams = new HashMap<>();
        loadStartTime = System.currentTimeMillis();
        final String destPath = getStickerDir(classifyId);
        //如果网络检查不通过，执行本地加载
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            // The offline fallback runs off the calling thread through the shared executor.
            ExecutorHelper.getInstance().getExecutor().execute(new NetworkErrorRunnable(this,destPath, checkAndDelete));
            if (isFirstNet) {
                // Both local paths log seg_time as fail, only when isFirstNet is set, under the
                // photo or video event chosen by isPhotoMode.
                eventParams.put("seg_time", "fail");
                if(isPhotoMode){
                    EventLogger.logEvent(getHostActivity(), "ve_photo_sticker_show", eventParams);
                }else {
                    EventLogger.logEvent(getHostActivity(), "ve_video_sticker_show", eventParams);
                }
            }
            return;
        }

        // destPath ends with a separator, which the parent-folder check in needReloadFromNet
        // relies on.
        boolean needloadFromNet = needReloadFromNet(classifyId, destPath);
        Log.i("kcc11","needloadFromNet___"+needloadFromNet);
        //不需要加载最新请求数据的时候，执行本地加载
        if (!needloadFromNet) {
            ExecutorHelper.getInstance().getExecutor().execute(()->loadAnimations(destPath, -1, "network not connected", checkAndDelete));
            if (isFirstNet) {
                eventParams.put("seg_time", "fail");
                if(isPhotoMode){
                    EventLogger.logEvent(getHostActivity(), "ve_photo_sticker_show", eventParams);
                }else {
                    EventLogger.logEvent(getHostActivity(), "ve_video_sticker_show", eventParams);
                }
            }
            return;
        }

        if(pageStateLayout!=null) {
            pageStateLayout.showLoading();
        }

        // The callback gets the event map, first-load flag, views and paths it needs to finish the
        // load or fall back.
        ApiRequest.getSubCategories(classifyId, new StickerClassifyCallback(this,isFirstNet, eventParams,pageStateLayout, destPath, checkAndDelete, classifyId));

    }

    /**
     * Fills animationClassifyList from the category's cached JSON, preferring
     * file_animation_sticker.txt over anim_sticker.json, and reports through animationListener.
     * With checkAndDelete, the customize group goes first and store packs follow; because merging
     * creates the list, success is then reported even when no file was found.
     */
    final void loadAnimations(String destPath, int errorCode, String msg, boolean checkAndDelete) {
        // Clearing first keeps an earlier category's groups from being reported when this one has
        // no readable file.
        animationClassifyList = null;
        //这里先看看json文件是否是新名字
        File newFile = new File(destPath, "file_animation_sticker.txt");
        if (!newFile.exists()) {//新文件不存在时使用旧文件名
            newFile = new File(destPath, "anim_sticker.json");
        }
        if (newFile.exists()) {
            String text = FileUtil.readFile(newFile);
            if(!TextUtils.isEmpty(text)) {
                try {
                    List<StickerAnimationClassifyBean> stickerAnimationClassifyBeans= JSON.parseArray(text, StickerAnimationClassifyBean.class);
                    animationClassifyList = stickerAnimationClassifyBeans;
                    if (checkAndDelete) {
                        animationClassifyList.add(0, createCustomizeAnimationBean());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Without checkAndDelete, a parse error ends in onLoadError with the given
                    // errorCode and msg.
                    animationClassifyList = null;
                }
            }
        }
        if(checkAndDelete){
            mergeStickerStoreUnlocks();
        }
        if (animationClassifyList != null) {
            if (animationListener != null) {
                animationListener.onLoadSuccess(destPath, animationClassifyList);
            }
        }else{
            if (animationListener != null) {
                animationListener.onLoadError(errorCode, msg);
            }
        }

    }

    /**
     * Target of loadAnimations results; null drops them.
     */
    public void setListener(StickerListener listener) {
        this.animationListener = listener;
    }

    /**
     * Sorts in place with ShowIndexComparator; an empty list is returned at once.
     */
    final List<StickerAnimationClassifyBean> sortAnimations(List<StickerAnimationClassifyBean> modelBeans) {
        if (modelBeans.size() == 0) {
            return modelBeans;
        }

        Collections.sort(modelBeans, new ShowIndexComparator(this));

        return modelBeans;
    }

    /**
     * Performs the same check as needReloadFromNet, but against the index savePipList stores
     * through setStickerAnimationClassify.
     */
    private boolean needReloadAnimation(String classifyId, String filePath) {
        String localInfo = FileSpInfoUtil.getInstance().getStickerAnimationClassify(classifyId);
        if (TextUtils.isEmpty(localInfo)) {
            return true;
        }

        FileIndex fileIndex = null;
        try {
            fileIndex = JSON.parseObject(localInfo, FileIndex.class);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        if (fileIndex == null) {
            return true;
        }

        String localPath = fileIndex.filePath;
        String localMd5 = fileIndex.fileMd5;
        File localFile = new File(localPath);
        if (!TextUtils.isEmpty(localPath) && localFile.exists()) {
            String localParent = localFile.getParent();
            if (!localParent.endsWith(File.separator)) {
                localParent += File.separator;
            }

            if (!localParent.equals(filePath)) {
                return true;
            }

            String localFileMd5 = Md5Util.getFileMd5(localPath);
            if (localMd5.equals(localFileMd5)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Offline or with a current cache, the cached list is read. Otherwise the progress bar shows
     * and category materials are requested, with AnimationClassifyCallback handling the reply.
     * Both cache paths pass -1 and the same network message on failure.
     */
    public void loadAnimationsFromNet(String classifyId, String filePath, ProgressBar progressBar){
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            loadAnimationsFromCache(filePath, -1, "network not connected");
            return;
        }

        boolean needloadFromNet = needReloadAnimation(classifyId, filePath);
        if (!needloadFromNet) {
            loadAnimationsFromCache(filePath, -1, "network not connected");
            return;
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        ApiRequest.getCategoryMaterials("", classifyId, new AnimationClassifyCallback(this, progressBar, filePath, classifyId));
    }

    /**
     * Reads file_animation_classify_list.txt under filePath and reports through pipListener. A
     * missing file, empty text or unparseable JSON all give onLoadError, because a failed parse
     * leaves null and fillPipPaths returns null for it.
     */
    final void loadAnimationsFromCache(String filePath, int errorCode, String msg) {
        Log.d("ssssss", filePath);
        File newFile = new File(filePath, "file_animation_classify_list.txt");
        if (newFile.exists()) {
            String text = FileUtil.readFile(newFile);
            if(!TextUtils.isEmpty(text)) {
                List<PIPMaterialBean> stickerAnimationClassifyBeans = null;
                try {
                    stickerAnimationClassifyBeans = JSON.parseArray(text, PIPMaterialBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<PIPMaterialBean> validAnimationClassifyBeans = fillPipPaths(filePath, stickerAnimationClassifyBeans);
                if (validAnimationClassifyBeans != null) {
                    if (pipListener != null) {
                        pipListener.onLoadSuccess(validAnimationClassifyBeans);
                    }
                }else {
                    if (pipListener != null) {
                        pipListener.onLoadError(errorCode, msg);
                    }
                }
            }else{
                if (pipListener != null)
                    pipListener.onLoadError(errorCode, msg);
            }
        }else {
            if (pipListener != null) {
                pipListener.onLoadError(errorCode, msg);
            }
        }
    }

    public void setPipListener(PipListener listener) {
        this.pipListener = listener;
    }

    /**
     * Builds the add entry for picture-in-picture lists, with id 0, marked LOADED so it needs no
     * download, and flagged isCustomerAdd.
     */
    public PIPMaterialBean createAddPipBean(String categoryId) {
        PIPMaterialBean pipAddBean = new PIPMaterialBean();
        pipAddBean.setFiletype("2");
        pipAddBean.setThumb("int_2131166083");
        pipAddBean.setCategoryid(categoryId);
        pipAddBean.setTitle("add");
        pipAddBean.setId("0");
        pipAddBean.setDownloadStatus(DownloadStatus.LOADED);
        pipAddBean.isCustomerAdd = true;
        return pipAddBean;
    }

    /**
     * Writes items as JSON to destPath/file_animation_classify_list.txt, then saves that file's
     * path and MD5 as a FileIndex under classifyId, the index needReloadAnimation checks. Null,
     * empty or unserializable items, or an empty destPath, write nothing.
     */
    public void savePipList(String destPath, String classifyId, CopyOnWriteArrayList<PIPMaterialBean> items) {
        if (items == null || items.size() <= 0)
            return;

        String jsonString = null;
        try {
            jsonString = JSON.toJSONString(items);
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        if (TextUtils.isEmpty(destPath))
            return;

        FileUtil.createDir(destPath);
        File f = new File(destPath, "file_animation_classify_list.txt");
        FileUtil.writeFile(f, jsonString);

        String md5 = Md5Util.getFileMd5(f.getPath());
        // When no MD5 can be computed, the stored index is left as it was.
        if (!TextUtils.isEmpty(md5)) {
            try {
                FileIndex fileIndex = new FileIndex();
                fileIndex.filePath = f.getPath();
                fileIndex.fileMd5 = md5;
                String jsonIndex = JSON.toJSONString(fileIndex);
                FileSpInfoUtil.getInstance().setStickerAnimationClassify(classifyId, jsonIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null list ends at once with onFailure(null, "").
     */
    public void downloadPipList(String destPath, CopyOnWriteArrayList<PIPMaterialBean> pipItems, ArrayList<String> unzipedList, com.media.editor.material.callback.DownloadCallback callback){
        if (unzipedList == null || unzipedList.size() < 0) {
            if (callback != null)
                callback.onFailure(null, "");
            return;
        }

        // SaveLocalMaterialsTask runs through TaskPoster with the items, unpacked file names,
        // destination and callback.
        TaskPoster.run(new SaveLocalMaterialsTask(this, pipItems, unzipedList, destPath, callback));
    }

    /**
     * A null or empty list ends at once with onFailure(null, "").
     */
    public void downloadPipListAll(String destPath, CopyOnWriteArrayList<PIPMaterialBean> pipItems, com.media.editor.material.callback.DownloadCallback callback){
        if (pipItems == null || pipItems.size() <= 0) {
            if (callback != null)
                callback.onFailure(null, "");
            return;
        }
        // RemoveMissingMaterialsTask runs through TaskPoster with the items, destination and
        // callback.
        TaskPoster.run(new RemoveMissingMaterialsTask(this, pipItems, destPath, callback));
    }
}
