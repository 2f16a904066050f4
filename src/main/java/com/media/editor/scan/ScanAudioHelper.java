/*
 * Collects local audio clips for the music picker and converts them to MusicSingleBean entries.
 * scanAsync starts a ScanTask on a background executor. That task clears the shared lists, reads
 * the external media store newest first, and then lists the recording folder picked by device
 * brand. audios holds the clips found, and scannedPaths holds the paths already taken from media
 * store rows so each such path appears once. filterMusic and getMusicList read audios afterwards,
 * and addAudioFile inserts a single file at the front.
 */
package com.media.editor.scan;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.material.BaseAudioBean.AudioBean;
import com.media.editor.material.audio.music_new.MusicSingleBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.util.DeviceInfoUtil;
import com.media.editor.util.TimeFormatter;
import com.qihoo.qme_glue.QhMediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScanAudioHelper {
    private static final String TAG = "ScanAudioHelper";
    /**
     * volatile so the double-checked getInstance publishes a fully built instance.
     */
    private static volatile ScanAudioHelper instance;
    /**
     * Shared result list, created and cleared by ScanTask. Copy-on-write lets readers iterate
     * while a scan adds to it.
     */
    CopyOnWriteArrayList<AudioBean> audios;
    // 已扫描到的路径，用于查重
    CopyOnWriteArrayList<String> scannedPaths;
    public interface ScanCallback{
        void onFinish();
    }

    /**
     * Picks one recordings folder under the external storage root by matching the lower-cased
     * device brand. It falls back to a Recordings folder when the brand is empty or unmatched,
     * then adds that folder's mp3, m4a and ogg files.
     */
    final void scanRecordingDir(){
        String path=Environment.getExternalStorageDirectory().getPath()+File.separator;
        String brand = DeviceInfoUtil.getBrand();
        if (TextUtils.isEmpty(brand)) {
            path=path+"Recordings";
        }else{
            brand=brand.toLowerCase();
            if(brand.contains("vivo")){
                path=path+"录音";
            }else if(brand.contains("meizu")){
                path=path+"Recorder";
            }else if(brand.contains("huawei")||brand.contains("oppo")){
                path=path+"Recordings";
            }else if(brand.contains("xiaomi")||brand.contains("miui")){
                path=path+"MIUI"+File.separator+"sound_recorder";
            }else{
                path=path+"Recordings";
            }
        }
        if(!path.isEmpty()){
            File file=new File(path);
            if(file.exists()&&file.isDirectory()){
                // listFiles returns null on an I/O error or when access is denied, in which case
                // nothing is added.
                File fs[]=file.listFiles();
                if(fs==null){
                    return;
                }
                for(File f:fs){
                    // The suffix match is case-sensitive and has no dot, so a name ending in "MP3"
                    // is skipped while one ending in "xmp3" is taken.
                    if (f.exists() && (f.getName().endsWith("mp3")||f.getName().endsWith("m4a")||f.getName().endsWith("ogg"))) {
                        try{
                            AudioBean bean=new AudioBean();
                            bean.qme_path = f.getAbsolutePath();
                            bean.id = bean.qme_path;
                            bean.title=f.getName();
                            // Duration comes from probing the file, and a value under 1000 skips
                            // it. A value that fails to parse is logged and the file is still
                            // kept, while any other exception silently drops the file.
                            bean.duration=""+new QhMediaInfo(f.getAbsolutePath()).getDuration();
                            try {
                                if(Integer.parseInt(bean.duration)<1000){
                                    continue;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            audios.add(bean);
                        }catch (Exception e){

                        }
                    }
                }
            }
        }
    }

    /**
     * Every clip that filterMusic accepts with no keyword, or null when nothing has been scanned.
     */
    public List<MusicSingleBean> getMusicList() {
        return filterMusic("");
    }


    public static ScanAudioHelper getInstance() {
        if (instance == null) {
            synchronized (ScanAudioHelper.class) {
                if (instance == null) {
                    instance = new ScanAudioHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A null context returns at once without running the callback. Otherwise the callback runs on
     * the executor thread after the scan, not on the caller's thread.
     */
    public void scanAsync(Context context, Runnable callback) {
        if (context == null) {
            return;
        }
        ExecutorHelper.getInstance().getExecutor().execute(new ScanTask(this, context, callback));
    }

    /**
     * Returns true when the query throws or yields no cursor, and false after reading every row.
     * Rows come newest first by modification date.
     */
    boolean scanExternalMedia(Context context) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] columns = new String[]{
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.Audio.Media.DURATION,
                MediaStore.MediaColumns.TITLE,
                MediaStore.Audio.Media.ARTIST
        };
        try {
            context.grantUriPermission("", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " desc");
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        if (cursor == null) {
            return true;
        }

        while (cursor.moveToNext()) {
            AudioBean bean = new AudioBean();
            bean.qme_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            bean.id = bean.qme_path;
            bean.title=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
            bean.duration=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
            try {
                // Durations under 1000 milliseconds are skipped; a missing or unparseable duration
                // is kept.
                if(Integer.parseInt(bean.duration)<1000){
                    continue;
                }
            } catch (Exception e) {
            }
            try {
                // Artist is read separately, so a failure here leaves author unset instead of
                // dropping the row.
                bean.author = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
            } catch (Exception e) {
            }
            try {
                File file = new File(bean.qme_path);
                // Skips missing files, names ending .mp4, .wav or .mkv, and files whose probe
                // finds a video track. An exception during these checks is printed and the row is
                // still kept.
                if (!file.exists() || file.getName().startsWith("audio") && file.getName().endsWith(".mp4")
                        || file.getName().endsWith(".mp4") || file.getName().endsWith(".wav") || file.getName().endsWith(".mkv")) {
                    continue;
                }
                if(new QhMediaInfo(bean.qme_path).hasVideoTrack()){
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // A path met again later in the same scan is not added a second time.
            if(!scannedPaths.contains(bean.qme_path)) {
                audios.add(bean);
                scannedPaths.add(bean.qme_path);
            }
        }
        cursor.close();
        return false;
    }

    /**
     * Works like scanExternalMedia for the internal audio store, except that only a duration of
     * exactly 0 is skipped, so clips under 1000 are kept here.
     */
    private boolean scanInternalMedia(Context context) {
        Uri uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        String[] columns = new String[]{
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.Audio.Media.DURATION,
                MediaStore.MediaColumns.TITLE,
                MediaStore.Audio.Media.ARTIST
        };
        try {
            context.grantUriPermission("", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " desc");
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        if (cursor == null) {
            return true;
        }
        while (cursor.moveToNext()) {
            AudioBean bean = new AudioBean();
            bean.qme_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            bean.id = bean.qme_path;
            bean.title=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
            bean.duration=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
            try {
                if(Integer.parseInt(bean.duration)==0){
                    continue;
                }
            } catch (Exception e) {

            }
            try {
                bean.author = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
            } catch (Exception e) {

            }
            try {
                File file = new File(bean.qme_path);
                if (!file.exists() || file.getName().startsWith("audio") && file.getName().endsWith(".mp4")
                        || file.getName().endsWith(".mp4") || file.getName().endsWith(".wav") || file.getName().endsWith(".mkv")) {
                    continue;
                }
                if(new QhMediaInfo(bean.qme_path).hasVideoTrack()){
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(!scannedPaths.contains(bean.qme_path)) {
                audios.add(bean);
                scannedPaths.add(bean.qme_path);
            }
        }
        cursor.close();
        return false;
    }

    /**
     * Returns the shared list itself, so callers see a later scan's clearing and additions.
     */
    public List<AudioBean> getAudios() {
        return audios;
    }
    /**
     * Adds one mp3, m4a or ogg file, matched case-insensitively, at index 0 so it comes first. It
     * neither checks scannedPaths nor filters by duration. It returns false for an empty path, a
     * missing file, another extension, or a probe failure.
     */
    public boolean addAudioFile(String path){
        if(audios==null){
            audios = new CopyOnWriteArrayList<>();
        }
        if(TextUtils.isEmpty(path)){
            return false;
        }
        File f = new File(path);
        if (f.exists() && (f.getName().toLowerCase().endsWith("mp3") || f.getName().toLowerCase().endsWith("m4a")||f.getName().toLowerCase().endsWith("ogg"))) {
            try{
                AudioBean bean=new AudioBean();
                bean.qme_path = f.getAbsolutePath();
                bean.id = bean.qme_path;
                bean.title=f.getName();
                bean.duration=""+new QhMediaInfo(f.getAbsolutePath()).getDuration();
                audios.add(0,bean);
                return true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * Returns null, not an empty list, when nothing has been scanned; otherwise it returns a new
     * list of converted clips. A null or empty keyword matches all clips; otherwise the title must
     * contain the keyword, case-sensitively.
     */
    public List<MusicSingleBean>filterMusic(String keyword){
        List<MusicSingleBean>list=null;
        if(audios==null||audios.size()==0){
            return null;
        }
        list=new ArrayList<>();
        for(AudioBean bean:audios){
            if(bean==null){
                continue;
            }
            // Clips inside the app's own downloaded-music folder are left out.
            if(bean.qme_path ==null||bean.qme_path.isEmpty()||bean.qme_path.contains(MediaApplication.getEditorPackage()+"/files/Download/music/")){
                continue;
            }
            if(keyword==null||keyword.isEmpty()||(bean.title!=null&&bean.title.contains(keyword))) {
                // Paths ending .mp4, .wav or .mkv fall into the empty branch and are left out.
                if (bean.qme_path.endsWith(".mp4") || bean.qme_path.endsWith(".wav") || bean.qme_path.endsWith(".mkv")) {

                } else {
                    MusicSingleBean musicSingleBean=new MusicSingleBean();
                    try {
                        // A duration under 1000 skips the clip. A duration that fails to parse
                        // passes this check but throws again below, so that clip is also left out.
                        if(Integer.parseInt(bean.duration)<1000){
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        musicSingleBean.setDownloadStatus(DownloadStatus.LOADED);
                        musicSingleBean.setAuthor(bean.author);
                        // Duration is stored as whole seconds: "183500" becomes "183", and the
                        // same seconds feed the formatted label.
                        musicSingleBean.setDuration(""+Integer.parseInt(bean.duration)/1000);
                        musicSingleBean.setFilePath(bean.qme_path);
                        musicSingleBean.setDurationformat(TimeFormatter.formatSecondsString(""+Integer.parseInt(bean.duration)/1000));
                        musicSingleBean.setTitle(bean.title);
                        list.add(musicSingleBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return list;
    }


}
