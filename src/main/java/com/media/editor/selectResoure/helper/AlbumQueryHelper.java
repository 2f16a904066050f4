/*
 * Keeps one shared set of media lists for the resource picker and runs the work that fills them.
 * queryMedia hands a cursor to an AlbumQueryTask on a four-thread pool. That task rebuilds
 * mediaList, calls scanDirectory and addDisplayItem to merge files from disk and build the
 * date-grouped displayItems, publishes into videoList, imageList or allList, and then posts to the
 * main looper through mainHandler. The sync and clear methods later copy selection state, from
 * SelectionManager or from a given bean, onto entries of those lists, and putList registers extra
 * lists that clearSelections resets. loadStockMedia separately fills stockList from the
 * stock_media material directory.
 */
package com.media.editor.selectResoure.helper;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.media.editor.MediaApplication;
import com.media.editor.material.MaterialPaths;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.MediaScanner;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.entity.SelectItem;
import com.qihoo.qme_glue.QhMediaInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlbumQueryHelper {
    /**
     * Written under the class lock in getHelper. Being volatile, a thread that sees it non-null
     * also sees the writes the constructor made.
     */
    private static volatile AlbumQueryHelper instance;
    private boolean selectable;
    CopyOnWriteArrayList<Album> albums;

    /**
     * Starts empty, but reset and setAlbum set it to null, so getVideos and the sync methods can
     * meet null. A mode 1 query recreates it when null and otherwise refills the same instance.
     */
    CopyOnWriteArrayList<MediaBean> videoList = new CopyOnWriteArrayList<>();
    /**
     * Same life cycle as videoList, refilled by mode 2 queries.
     */
    CopyOnWriteArrayList<MediaBean> imageList = new CopyOnWriteArrayList<>();
    /**
     * Null until a mode 3 query, which replaces it with a new list each time rather than refilling
     * it.
     */
    CopyOnWriteArrayList<MediaBean> allList;
    /**
     * Starts at 1 but the constructor sets 3. addDisplayItem uses it as the modulus for a bean's
     * column within its date group.
     */
    private int columnCount = 1;
    private Album album;

    /**
     * Lists registered by name through putList. clearSelections walks them, and reset leaves this
     * map in place.
     */
    private HashMap<String, List<MediaBean>> namedLists = new HashMap<>();

    /**
     * Running state of addDisplayItem: the position of the last bean within the current date
     * group, and that group's date id. A query resets them to -1 and 0 first, so the first bean
     * with a positive date id always opens a group.
     */
    int indexInDate = -1;
    long lastDateId = 0L;

    /**
     * Date headers (SelectItem type 1) each followed by their media entries (type 2), rebuilt by
     * every query.
     */
    ArrayList<SelectItem> displayItems;

    /**
     * Bound to the main looper so that results built on executor threads are delivered on the UI
     * thread.
     */
    Handler mainHandler;
    /**
     * Working list of one query. It is shared by all tasks, which lock on the helper while filling
     * it.
     */
    List<MediaBean> mediaList;
    /**
     * Maps path to bean for the entries added by the current query. It is built only when
     * SelectionManager has selections, so the query can mark those paths as selected.
     */
    HashMap<String, MediaBean> pathMap = null;
    boolean gifAbandon = false;

    /**
     * When false, queries use only the cursor and skip the directory scans.
     */
    boolean scanDcim = true;

    /**
     * Folders with "video" in their name that were found in the storage root. The query scans each
     * of them after DCIM.
     */
    List<File> videoDirs;
    private List<MediaBean> stockList = new ArrayList<>();
    /**
     * Has four threads, but query tasks take the helper's lock, so only one query body runs at a
     * time.
     */
    private ExecutorService executor;

    private AlbumQueryHelper() {
        mainHandler = new Handler(Looper.getMainLooper());
        executor = Executors.newFixedThreadPool(4);
        columnCount = 3;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public List<MediaBean> getStockList() {
        return stockList;
    }

    public List<MediaBean> getVideos() {
        return videoList;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Rebuilds stockList from the video files directly inside the stock_media material directory,
     * reading duration, size and orientation with QhMediaInfo. Returns false when the directory
     * cannot be listed; otherwise returns whether at least one video was kept. A missing directory
     * leaves the list empty and so also returns false.
     */
    public boolean loadStockMedia() {
        if (stockList == null) {
            stockList = new ArrayList<>();
        }

        stockList.clear();
        File materialFile = new File(MaterialPaths.getDirPath("stock_media"));
        boolean checkTime = true;
        if (materialFile.exists() && materialFile.isDirectory()) {
            File[] files = materialFile.listFiles();
            if (files == null) {
                return false;
            }

            File[] candidates = files;
            int count = files.length;

            for (int index = 0; index < count; ++index) {
                File file = candidates[index];
                if (file.isFile() && MediaScanner.isVideoFile(file.getName()) && file.exists()) {
                    try {
                        MediaBean mediaItem = new MediaBean();
                        QhMediaInfo mediaInfo = new QhMediaInfo(file.getAbsolutePath());
                        mediaItem.duration = mediaInfo.getDuration();
                        if (mediaItem.duration == 0L) {
                            continue;
                        }

                        mediaItem.type = 0;
                        mediaItem.mimeType = this.getMimeType(file);
                        mediaItem.width = mediaInfo.getWidth();
                        mediaItem.height = mediaInfo.getHeight();
                        mediaItem.direct_ori = mediaInfo.getDirect();
                        mediaItem.path = file.getAbsolutePath();
                        mediaItem.size = file.length();
                        // Times of 13 or more digits are taken as milliseconds and turned into
                        // seconds, the unit of MediaStore's DATE_MODIFIED. For example,
                        // 1600000000000 becomes 1600000000, while a 10-digit value is kept as is.
                        mediaItem.lastModified = ("" + file.lastModified()).length() >= 13 ? file.lastModified() / 1000L : file.lastModified();
                        mediaItem.online = true;
                        if (!mediaItem.path.endsWith(".m3u8")) {
                            mediaItem.initTimeToDateId();
                            mediaItem.initType();
                            mediaItem.isStock = true;
                            // Of the type checks, isVideo decides: only beans with a positive date
                            // id that initType marks as video are kept.
                            if (mediaItem.lastModifiedDateId > 0L && mediaItem.isVideo() && (mediaItem.isImage() || mediaItem.isVideo())) {
                                stockList.add(mediaItem);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (stockList == null) {
            return false;
        } else {
            checkTime = stockList.size() > 0;

            return checkTime;
        }
    }

    /**
     * Drops every list and the current album, then clears selection flags on the named lists,
     * which reset keeps. Getters such as getVideos return null until a query or setter fills them
     * again.
     */
    public void reset() {
        this.albums = null;
        this.videoList = null;
        this.imageList = null;
        this.allList = null;
        this.album = null;
        this.mediaList = null;
        this.displayItems = null;
        this.pathMap = null;
        clearSelections();
    }

    /**
     * Marks every entry of every named list as unselected with index -1. An exception stops the
     * walk at that point and is only printed.
     */
    public void clearSelections() {
        try {
            if (namedLists != null) {
                for (String key : namedLists.keySet()) {
                    List<MediaBean> list = namedLists.get(key);
                    if (list != null) {
                        for (MediaBean item : list) {
                            item.setSelected(false);
                            item.setSelectIndex(-1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily created singleton using double-checked locking; the lock is taken only while the
     * instance is still null.
     */
    public static AlbumQueryHelper getHelper() {
        if (instance == null) {
            synchronized (AlbumQueryHelper.class) {
                if (instance == null) {
                    instance = new AlbumQueryHelper();
                }
            }
        }

        return instance;
    }

    public Album getAlbum() {
        return album;
    }

    /**
     * With gifAbandon set, returns a new list without GIFs (null entries are kept), so changes to
     * it do not reach imageList. Otherwise returns the live imageList, which may be null after
     * reset or setAlbum.
     */
    public List<MediaBean> getImages() {
        if (gifAbandon && imageList != null) {
            List<MediaBean> filteredList = new ArrayList<>();
            Iterator iter = imageList.iterator();

            while(iter.hasNext()) {
                MediaBean item = (MediaBean) iter.next();
                if (item == null || !item.isGif()) {
                    filteredList.add(item);
                }
            }
            return filteredList;
        } else {
            return imageList;
        }
    }

    public AlbumQueryHelper setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    /**
     * Opens a new date header whenever a bean's date id differs from the previous bean's, so beans
     * must arrive grouped by date. displayItems must already exist.
     */
    void addDisplayItem(MediaBean item) {
        if (gifAbandon) {
            // A null path throws here. The exception is printed and the bean is still added.
            try {
                if (item.path.toLowerCase().endsWith(".gif")) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long dateId = item.lastModifiedDateId;
        if (dateId != lastDateId) {
            indexInDate = -1;
            lastDateId = dateId;
            SelectItem dateItem = new SelectItem(1, item);
            displayItems.add(dateItem);
        }

        SelectItem mediaItem = new SelectItem(2, item);
        // Duplicates are dropped and do not advance the column. With columnCount 3, five new beans
        // in one date get positions 0, 1, 2, 0, 1.
        if (!displayItems.contains(mediaItem)) {
            ++indexInDate;
            mediaItem.setPosition(indexInDate % columnCount);
            displayItems.add(mediaItem);
            // GIFs skipped above never reach pathMap, so their selection is not restored by the
            // query.
            if (pathMap != null) {
                pathMap.put(item.path, item);
            }

        }
    }

    /**
     * A null cursor is ignored and the listener is never called. Otherwise the cursor goes to an
     * AlbumLoadTask on the executor.
     */
    public void loadAlbums(Cursor cursor, CompletionListener listener) {
        if (cursor == null) {
        } else {
            executor.submit(new AlbumLoadTask(this, cursor, listener));
        }
    }

    /**
     * Mode 1 queries videos, mode 2 images, and mode 3 everything into allList. A null cursor is
     * ignored and the callback is never called; otherwise the task closes the cursor when it is
     * done.
     */
    public void queryMedia(WeakReference<Context> contextRef, int mode, Cursor cursor, ProgressListener callback) {
        if (cursor == null) {
        } else {
            executor.submit(new AlbumQueryTask(this, cursor, mode, callback));
        }
    }

    public void setGifAbandon(boolean abandon) {
        gifAbandon = abandon;
        com.badlogic.utils.Logger2.i("tag02", "AlbumQueryHelper-gifAbandon-mark->" + abandon);
    }

    /**
     * A null list reports progress state 3 through onProgress, which is empty in this class, and
     * is still stored.
     */
    public void setImages(CopyOnWriteArrayList<MediaBean> images) {
        if (images == null) {
            onProgress(3);
        }

        imageList = images;
    }

    /**
     * Switching albums drops the video, image and all-media lists until the next query or setter
     * refills them.
     */
    public void setAlbum(Album album) {
        this.album = album;
        videoList = null;
        imageList = null;
        allList = null;
    }

    /**
     * Scans with the duration check off. filter decides whether video-named subfolders are
     * collected into videoDirs, so mediaList and videoDirs must exist first, as the query ensures.
     */
    final void scanDirectory(File dir, boolean filter, int mode) {
        this.scanFiles(false, dir, filter, mode);
    }

    /**
     * Adds the video and image files lying directly in dir to mediaList, without descending into
     * subfolders. Mode 1 takes only videos, mode 2 only images, and mode 4 neither. Files already
     * in mediaList, inside this app's Android/data folder, or ending in .m3u8 are left out.
     */
    private void scanFiles(boolean time, File dir, boolean video, int mode) {
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }

            for (File file : files) {
                if (file.isFile() && MediaScanner.isVideoFile(file.getName())) {
                    if (!file.exists() || mode == 2 || mode == 4) {
                        continue;
                    }

                    try {
                        MediaBean mediaItem = new MediaBean();
                        QhMediaInfo mediaInfo = new QhMediaInfo(file.getAbsolutePath());
                        mediaItem.duration = mediaInfo.getDuration();
                        if (mediaItem.duration == 0L) {
                            continue;
                        }

                        mediaItem.type = 0;
                        mediaItem.mimeType = this.getMimeType(file);
                        mediaItem.width = mediaInfo.getWidth();
                        mediaItem.height = mediaInfo.getHeight();
                        mediaItem.direct_ori = mediaInfo.getDirect();
                        mediaItem.path = file.getAbsolutePath();
                        mediaItem.size = file.length();
                        mediaItem.lastModified = ("" + file.lastModified()).length() >= 13 ? file.lastModified() / 1000L : file.lastModified();

                        if (!mediaItem.path.contains("Android/data/" + MediaApplication.getAppContext().getPackageName()) && !mediaItem.path.endsWith(".m3u8")) {
                            mediaItem.initTimeToDateId();
                            mediaItem.initType();
                            if (mediaItem.lastModifiedDateId > 0L && (mode != 1 || mediaItem.isVideo()) && (mediaItem.isImage() || mediaItem.isVideo())) {
                                if (!this.mediaList.contains(mediaItem)) {
                                    // With time set, only videos whose duration is above 3000 are
                                    // kept. scanDirectory always passes false.
                                    if (time) {
                                        if (mediaItem.duration > 3000L) {
                                            this.mediaList.add(mediaItem);
                                        }
                                    } else {
                                        this.mediaList.add(mediaItem);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {  }
                } else if (file.isFile() && MediaScanner.isImageFile(file.getName())) {
                    // Images of 10240 bytes or less are skipped, the same cut-off the cursor path
                    // uses in mode 2.
                    if (!file.exists() || mode == 1 || mode == 4 || file.length() <= 10240L) {
                        continue;
                    }

                    MediaBean imageItem = new MediaBean();
                    imageItem.mimeType = this.getMimeType(file);
                    imageItem.type = 1;
                    imageItem.path = file.getAbsolutePath();
                    imageItem.size = file.length();
                    imageItem.lastModified = ("" + file.lastModified()).length() >= 13 ? file.lastModified() / 1000L : file.lastModified();

                    if (!imageItem.path.contains("Android/data/" + MediaApplication.getAppContext().getPackageName()) && !imageItem.path.endsWith(".m3u8")) {
                        imageItem.initTimeToDateId();
                        imageItem.initType();
                        if (imageItem.lastModifiedDateId > 0L && (mode != 2 || imageItem.isImage()) && (imageItem.isImage() || imageItem.isVideo())) {
                            if (!this.mediaList.contains(imageItem)) {
                                this.mediaList.add(imageItem);
                            }
                        }
                    }
                } else if (file.isDirectory() && (file.getName().contains("video") || file.getName().contains("Video")) && !file.getName().contains(".1Videoshow")) {
                    if (video) {
                        this.videoDirs.add(file);
                    }
                }
            }
        }
    }

    public void setScanDcim(boolean scanDcim) {
        this.scanDcim = scanDcim;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setVideos(CopyOnWriteArrayList<MediaBean> videos) {
        if (videos == null) {
            onProgress(2);
        }

        videoList = videos;
    }

    public void checkDisplayItems(List<SelectItem> displayItem) {
        if (displayItem == null) {
            onProgress(1);
        }

    }

    /**
     * Returns the lower-cased text after the last dot; for example, "Clip.MP4" gives "mp4".
     * Returns null for a null, missing or directory file, and for names that are empty, end in a
     * dot or have no dot.
     */
    private String getExtension(File file) {
        String ext = null;
        if (file != null && file.exists() && !file.isDirectory()) {
            String s = file.getName();
            if (!s.equals("") && !s.endsWith(".")) {
                int i = s.lastIndexOf(".");
                if (i != -1) {
                    ext = s.substring(i + 1).toLowerCase(Locale.US);
                }
            }
        }

        return ext;
    }

    /**
     * Copies state from every selected bean onto the equal entries of videoList (type 1) or
     * imageList (type 2). Other types, a null list or no selections change nothing. The cost is
     * the number of selections times the list size.
     */
    public void syncSelectionByType(int type) {
        List<MediaBean> selectedList = SelectionManager.getManager().getSelectedItems();
        boolean hasSelectedItems = selectedList != null && !selectedList.isEmpty();
        if (hasSelectedItems) {
            switch(type) {
                case 1:
                    if (this.videoList == null) {
                        return;
                    }

                    Iterator selectedIter = selectedList.iterator();

                    while(selectedIter.hasNext()) {
                        MediaBean selectedItem = (MediaBean)selectedIter.next();
                        Iterator videoIter = this.videoList.iterator();

                        while(videoIter.hasNext()) {
                            MediaBean queryItem = (MediaBean)videoIter.next();
                            if (queryItem != null && queryItem.equals(selectedItem)) {
                                queryItem.synSelect(selectedItem);
                            }
                        }
                    }
                    break;
                case 2:
                    if (this.imageList != null) {
                        selectedIter = selectedList.iterator();

                        while(selectedIter.hasNext()) {
                            MediaBean selectedItem = (MediaBean)selectedIter.next();
                            Iterator imageIter = this.imageList.iterator();

                            while(imageIter.hasNext()) {
                                MediaBean queryItem = (MediaBean)imageIter.next();
                                if (queryItem != null && queryItem.equals(selectedItem)) {
                                    queryItem.synSelect(selectedItem);
                                }
                            }
                        }
                    }
            }
        }

    }

    public String getMimeType(File file) {
        String extension = this.getExtension(file);
        if (extension == null) {
            return "file/*";
        } else {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null || mimeType.isEmpty()) {
                return "file/*";
            } else {
                return mimeType;
            }
        }
    }

    /**
     * Acts only on image beans. Type 0 makes the choice single: equal entries become selected with
     * index 1, and every other entry becomes unselected with index 0. Any other type marks equal
     * entries selected and raises their index by one, so two calls for one bean add 2.
     */
    public void syncImageSelection(MediaBean bean, int type) {
        if (bean != null) {
            if (bean.isImage()) {
                if (imageList != null && imageList.size() > 0) {
                    Iterator iterator = imageList.iterator();
                    int index = 0;
                    while(iterator.hasNext()) {
                        MediaBean wrapperMediaItem = (MediaBean)iterator.next();
                        if (wrapperMediaItem != null) {
                            if (type == 0) {
                                if (wrapperMediaItem.equals(bean)) {
                                    wrapperMediaItem.setSelected(true);
                                    wrapperMediaItem.setSelectIndex(1);
                                } else {
                                    wrapperMediaItem.setSelected(false);
                                    wrapperMediaItem.setSelectIndex(0);
                                }
                            } else if (wrapperMediaItem.equals(bean)) {
                                com.badlogic.utils.Logger2.i("210316p-AlbumQueryHelper-synSelectMediaByJoint-b-index_here->"+index+"-wrapperMediaItem.path->"+wrapperMediaItem.path);
                                wrapperMediaItem.setSelected(true);
                                wrapperMediaItem.setSelectIndex(wrapperMediaItem.getSelectIndex() + 1);
                            }
                        }
                        // Counts entries only for the log line above.
                        index++;
                    }
                }
            }
        }
    }

    /**
     * Picks videoList or imageList by the bean's own type and copies its state onto equal entries.
     * Beans that are neither, and null or empty lists, change nothing.
     */
    public void syncSelection(MediaBean bean) {
        if (bean != null) {
            if (bean.isVideo()) {
                if (this.videoList == null || this.videoList.size() <= 0) {
                    return;
                }

                Iterator iterator = this.videoList.iterator();

                while(iterator.hasNext()) {
                    MediaBean wrapperMediaItem = (MediaBean)iterator.next();
                    if (wrapperMediaItem != null && wrapperMediaItem.equals(bean)) {
                        wrapperMediaItem.synSelect(bean);
                    }
                }
            }else if(bean.isImage()){
                if (this.imageList == null || this.imageList.size() <= 0) {
                    return;
                }

                Iterator iterator = this.imageList.iterator();

                while(iterator.hasNext()) {
                    MediaBean wrapperMediaItem = (MediaBean)iterator.next();
                    if (wrapperMediaItem != null && wrapperMediaItem.equals(bean)) {
                        wrapperMediaItem.synSelect(bean);
                    }
                }
            }
        }
    }

    /**
     * A later list under the same name replaces the earlier one.
     */
    public void putList(String name, List<MediaBean> list) {
        if (namedLists == null) {
            namedLists = new HashMap<>();
        }
        namedLists.put(name, list);
    }

    public List<MediaBean> getNamedList(String name) {
        if (namedLists != null) {
            return namedLists.get(name);
        }
        return null;
    }

    public interface CompletionListener {
        void onComplete();
    }

    public interface ProgressListener {
        void onProgress(int state);

    }

    public void onStart(){

    }

    /**
     * Empty here. setImages, setVideos and checkDisplayItems call it with states 3, 2 and 1 when
     * they are given null.
     */
    public void onProgress(int state){

    }

    public void onResult(List<SelectItem> result){

    }

    public void onFinish(){

    }

    public List<MediaBean> getPendingItems(){
        return null;
    }

    /**
     * The all-media list of the last query (mode 3), kept like the video and image lists.
     */
    public List<MediaBean> getHiddenItems(){
        return allList;
    }

    /**
     * Replaces allList, the same list that getHiddenItems returns.
     */
    public void setHiddenItems(CopyOnWriteArrayList<MediaBean> items) {
        allList = items;
    }

    public void onCancel(){

    }

}
