/*
 * Shares images, videos, links and plain text from an Activity to a chosen social app package. It
 * does this by building ACTION_SEND intents and reporting each outcome to a ShareEventListener.
 * Each share method follows the same pattern. It stores the share type, checks that the package is
 * installed and that the input is present, and resolves a local file to a MediaStore content URI,
 * inserting a row when none exists. It then starts the target activity with REQUEST_CODE and calls
 * reportEventAlt on success or reportEvent with an int code on failure. The single instance keeps
 * one shareType field that every share method overwrites, and listener reports read it.
 */
package com.media.editor.overseashare;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.AssetUtils;

import java.io.File;

/**
 * Used as a process-wide singleton through getInstance. Its only per-call state is shareType, so
 * two share calls running at once would overwrite each other's type before it is reported.
 */
public class OverSeaShareUtil {
    private static final String TAG = "OverSeaShareUtil";
    /**
     * Created lazily by getInstance on first use, then reused for the rest of the process.
     */
    private static OverSeaShareUtil instance = null;
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String INSTAGRAM_PACKAGE = "com.instagram.android";
    public static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String EMAIL_PACKAGE = "com.android.email";
    public static final String TIKTOK_PACKAGE = "com.zhiliaoapp.musically";
    public static final String TIKTOK_TRILL_PACKAGE = "com.ss.android.ugc.trill";
    public static final String MESSENGER_PACKAGE = "com.facebook.orca";
    public static final String SIGNAL_PACKAGE = "org.thoughtcrime.securesms";
    public static final String TANGI_PACKAGE = "com.tangi";
    public static final String TWITTER_PACKAGE = "com.twitter.android";
    public static final String DISCORD_PACKAGE = "com.discord";
    public static final String ROPOSO_PACKAGE = "com.roposo.android";
    public static final String LIKE_PACKAGE = "video.like";
    public static final String CHINGARI_PACKAGE = "io.chingari.app";
    public static final String FACEBOOK_STORY_ACTION = "com.facebook.stories.ADD_TO_STORY";

    /**
     * Set at the start of every share method except shareText, and read by each listener report
     * that follows. shareText therefore reports whatever type the previous share call left here,
     * or null if none ran.
     */
    private OverSeaShareTypeEnum shareType;
    private static final String LINE_PACKAGE = "jp.naver.line.android";
    /**
     * Passed to every startActivityForResult call, so the caller's onActivityResult can tell a
     * returning share from other results.
     */
    public static final int REQUEST_CODE = 0x04;

    /**
     * Double-checked locking: the outer null test avoids taking the lock once the instance exists.
     * The inner test stops two threads that both passed the outer test from creating two
     * instances.
     */
    public static OverSeaShareUtil getInstance() {
        if (instance == null) {
            synchronized (OverSeaShareUtil.class) {
                if (instance == null) {
                    instance = new OverSeaShareUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Finds the MediaStore video row whose DATA column equals the file's absolute path. Returns -1
     * when the cursor is null or empty. When several rows match, the loop overwrites id each time,
     * so the last row's id is returned.
     */
    private int queryVideoId(Activity activity, File file) {
        int id = -1;
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME};
        // managedQuery hands the cursor's lifecycle to the Activity, which is why it is never
        // closed here.
        Cursor managedCursor = activity.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Video.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
        if (managedCursor != null) {
            if (!managedCursor.moveToFirst()) {
                return -1;
            }
            do {
                id = managedCursor.getInt(managedCursor.getColumnIndex(BaseColumns._ID));
            } while (managedCursor.moveToNext());
        }
        return id;
    }

    /**
     * Shares a single image or video to the YouTube package through a chooser. Every early exit
     * reports its own code: 18 when the app is missing, 17 when the path is empty or the file is
     * absent, and 16 when building or starting the intent throws.
     */
    public void shareToYoutube(Activity activity, boolean isImage, String videoPath, ShareEventListener listener) {
        shareType = OverSeaShareTypeEnum.TYPE_YOUTUBE;
        if (activity == null) {
            return;
        }

        // The install check runs before the path checks, so a missing app is reported as 18 even
        // when the path is also empty.
        if (!isPackageInstalled(YOUTUBE_PACKAGE)) {
            if (listener != null) {
                listener.reportEvent(shareType, 18, new Object[0]);
            }
            return;
        }

        if (TextUtils.isEmpty(videoPath)) {
            if (listener != null) {
                listener.reportEvent(shareType, 17, new Object[0]);
            }
            return;
        }
        File file = new File(videoPath);
        if (!file.exists()) {
            if (listener != null) {
                // This missing-file report carries a localized message, while the empty-path
                // report just above sends an empty array.
                listener.reportEvent(shareType, 17, new Object[]{AssetUtils.getString(R.string.file_not_exist2)});
            }
            return;
        }
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            if (!isImage) {
                share.setType("video/*");
            } else {
                share.setType("image/*");
            }
            // The lookup goes to the video table whatever isImage is. Only the fallback insert
            // below picks the table by isImage, so the URI can stay null if the insert returns
            // nothing.
            Uri videoUri = getVideoUri(activity, new File(videoPath));
            if (videoUri == null) {
                if (isImage)
                    videoUri = insertImage(videoPath);
                else
                    videoUri = insertVideo(videoPath);
            }
            share.putExtra(Intent.EXTRA_STREAM, videoUri);//传文件
            share.setPackage(YOUTUBE_PACKAGE);
            // The chooser is restricted to one package by setPackage, so it lists only that app's
            // matching activities, and the result comes back under REQUEST_CODE.
            activity.startActivityForResult(Intent.createChooser(share, "Share to"), REQUEST_CODE);
            // Success is reported as soon as the activity starts, not when the user finishes
            // sharing. A failure to start goes to the catch block with the exception message.
            if (listener != null) {
                listener.reportEventAlt(shareType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.reportEvent(shareType, 16, new Object[]{e.getMessage()});
            }
        }
    }

    /**
     * Registers an existing file path as a new external video row and returns the resolver's URI
     * for it. DATE_ADDED is stored in seconds, so 5000 ms from currentTimeMillis becomes 5. It
     * uses the application context, so it works without an Activity.
     */
    public Uri insertVideo(String filePath){
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/*");
        values.put(MediaStore.Video.VideoColumns.DATA, filePath);
        return MediaApplication.getAppContext().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
    /**
     * Image counterpart of queryVideoId, with the same rules: -1 for a null or empty cursor, and
     * the last matching row's id when several rows share the path.
     */
    private int queryImageId(Activity activity, File file){
        int id = -1;
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DISPLAY_NAME};
        Cursor managedCursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
        if(managedCursor!=null) {
            if (!managedCursor.moveToFirst())
                return -1;
            do {
                id = managedCursor.getInt(managedCursor.getColumnIndex(BaseColumns._ID));
            } while (managedCursor.moveToNext());
        }
        return id;
    }
    /**
     * Turns the row id into a content URI by appending it to the images URI, so id 42 gives the
     * images URI plus "/42". Returns null when no row matches, and callers treat null as a signal
     * to insert.
     */
    public Uri getImageUri(Activity activity, File file) {
        int id = queryImageId(activity, file);
        if (id == -1)
            return null;
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }
    /**
     * Shares one image or video to the WhatsApp package. The checks run in the same order as
     * shareToYoutube, but a missing file is reported with an empty payload. Unlike the YouTube
     * path, it looks up the image or video table according to isImage.
     */
    public void shareToWhatsapp(Activity activity, boolean isImage, String path,ShareEventListener listener) {
        shareType = OverSeaShareTypeEnum.TYPE_WHATSAPP;
        if(activity == null){
            return;
        }
        if(!isPackageInstalled(WHATSAPP_PACKAGE)){
            if(listener!=null){
                listener.reportEvent(shareType,18,new Object[0]);
            }
            return;
        }
        if(TextUtils.isEmpty(path)){
            if(listener!=null){
                listener.reportEvent(shareType,17,new Object[0]);
            }
            return;
        }
        File file = new File(path);
        if(!file.exists()){
            if(listener!=null){
                listener.reportEvent(shareType,17,new Object[0]);
            }
            return;
        }
        try{
            // The table chosen here must match the insert below, so a path is looked up and
            // registered in the same MediaStore collection.
            Uri videoUri;
            if(isImage){
                videoUri = getImageUri(activity, file);
            }else {
                videoUri = getVideoUri(activity, file);
            }
            if(videoUri == null){
                if(isImage)
                    videoUri = insertImage(path);
                else
                    videoUri = insertVideo(path);
            }
            // The MIME type follows isImage only; the file's extension is never inspected.
            String type = "video/*";
            if(isImage){
                type = "image/*";
            }
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType(type);
            share.putExtra(Intent.EXTRA_STREAM, videoUri);//传文件
            share.setPackage(WHATSAPP_PACKAGE);
            activity.startActivityForResult(Intent.createChooser(share, "Share to"), REQUEST_CODE);
            if(listener!=null){
                listener.reportEventAlt(shareType);
            }
        }catch (Exception e){
            e.printStackTrace();
            if(listener!=null){
                listener.reportEvent(shareType,16,new Object[]{e.getMessage()});
            }
        }
    }
    /**
     * getPackageInfo throws when the package is absent, so any exception, including one from a
     * null name, is treated as not installed.
     */
    public boolean isPackageInstalled(String packageName) {
        PackageManager pm = MediaApplication.getAppContext().getPackageManager();
        try{
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Image counterpart of insertVideo: it writes DATE_ADDED in seconds, the generic image MIME
     * type and the path, then returns the inserted row's URI.
     */
    public Uri insertImage(String filePath) {
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        return MediaApplication.getAppContext().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    /**
     * Maps a file to its video content URI through queryVideoId, returning null when the file has
     * no row yet.
     */
    public Uri getVideoUri(Activity activity, File file){
        int id = queryVideoId(activity, file);
        if(id == -1)
            return null;
        return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }
    /**
     * Shares to the LINE package, branching on bean.shareEnum. The LINE value sends bean.url as
     * text, IMAGE sends bean.imagePath and VIDEO sends bean.videoPath. Any other enum value
     * matches no branch and returns without a report. These branches use startActivity, so no
     * result comes back under REQUEST_CODE.
     */
    public void shareToLine(Activity activity, OverSeaShareBean bean, ShareEventListener listener){
        shareType = OverSeaShareTypeEnum.TYPE_LINE;
        if(activity == null){
            return;
        }
        if(!isPackageInstalled(LINE_PACKAGE)){
            if(listener!=null){
                listener.reportEvent(shareType,18,new Object[0]);
            }
            return;
        }
        // A null bean or a null enum is reported as 17 before any branch dereferences it.
        if(bean == null || bean.shareEnum == null){
            if(listener!=null){
                listener.reportEvent(shareType,17, new Object[0]);
            }
            return;
        }
        // Each branch validates its own field, so a bean holding a url but marked IMAGE fails with
        // 17 because imagePath is empty.
        if(bean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_LINE)) {
            if(TextUtils.isEmpty(bean.url)){
                if(listener!=null){
                    listener.reportEvent(shareType, 17, new Object[0]);
                }
                return;
            }
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/*");
                share.putExtra(Intent.EXTRA_TEXT, bean.url);
                share.setPackage(LINE_PACKAGE);
                activity.startActivity(Intent.createChooser(share, "Share to"));
                if (listener != null) {
                    listener.reportEventAlt(shareType);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.reportEvent(shareType, 16, new Object[]{e.getMessage()});
                }
            }
        }else if(bean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_IMAGE)){
            if(TextUtils.isEmpty(bean.imagePath)){
                if(listener!=null){
                    listener.reportEvent(shareType, 17, new Object[0]);
                }
                return;
            }
            File file = new File(bean.imagePath);
            if(!file.exists()){
                if(listener!=null){
                    listener.reportEvent(shareType,17, new Object[0]);
                }
                return;
            }
            try {
                // An image without a MediaStore row is inserted first, because the intent sends a
                // content URI rather than a file path.
                Uri imageUri =  getImageUri(activity, file);
                if(imageUri == null)
                    imageUri = insertImage(bean.imagePath);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                share.setPackage(LINE_PACKAGE);
                activity.startActivity(Intent.createChooser(share, "Share to"));
                if (listener != null) {
                    listener.reportEventAlt(shareType);
                }
            }catch (Exception e){
                e.printStackTrace();
                if(listener!=null){
                    listener.reportEvent(shareType,16,new Object[]{e.getMessage()});
                }
            }
        }else if(bean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_VIDEO)){
            if(TextUtils.isEmpty(bean.videoPath)){
                if(listener!=null){
                    listener.reportEvent(shareType, 17, new Object[0]);
                }
                return;
            }
            File file = new File(bean.videoPath);
            if(!file.exists()){
                if(listener!=null){
                    listener.reportEvent(shareType,17, new Object[0]);
                }
                return;
            }
            try {
                Uri videoUri = getVideoUri(activity, file);
                if(videoUri == null){
                    videoUri = insertVideo(bean.videoPath);
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                share.setPackage(LINE_PACKAGE);
                activity.startActivity(Intent.createChooser(share, "Share to"));
                if (listener != null) {
                    listener.reportEventAlt(shareType);
                }
            }catch (Exception e){
                e.printStackTrace();
                if(listener!=null){
                    listener.reportEvent(shareType,16,new Object[]{e.getMessage()});
                }
            }
        }
    }

    /**
     * Shares to the Instagram package with the same three bean branches as shareToLine. Here the
     * install check comes before the Activity check, and a null Activity is reported as 16 instead
     * of returning silently. Only the text branch starts for a result; the image and video
     * branches use startActivity.
     */
    public void shareToInstagram(Activity activity, OverSeaShareBean bean, ShareEventListener listener){
        shareType = OverSeaShareTypeEnum.TYPE_INSTAGRAM;
        if(!isPackageInstalled(INSTAGRAM_PACKAGE)){
            if(listener!=null){
                listener.reportEvent(shareType,18,new Object[0]);
            }
            return;
        }
        if(activity == null){
            if(listener!=null){
                listener.reportEvent(shareType,16,new Object[0]);
            }
            return;
        }
        if(bean==null || bean.shareEnum == null){
            if(listener!=null){
                listener.reportEvent(shareType,17, new Object[0]);
            }
            return;
        }
        if(bean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_LINE)){
            if(TextUtils.isEmpty(bean.url)){
                if(listener!=null){
                    listener.reportEvent(shareType, 17, new Object[0]);
                }
                return;
            }
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/*");
                share.putExtra(Intent.EXTRA_TEXT, bean.url);
                share.setPackage(INSTAGRAM_PACKAGE);
                activity.startActivityForResult(Intent.createChooser(share, "Share to"),REQUEST_CODE);
                if(listener!=null){
                    listener.reportEventAlt(shareType);
                }
            }catch (Exception e){
                e.printStackTrace();
                if(listener!=null){
                    listener.reportEvent(shareType,16,new Object[]{e.getMessage()});
                }
            }
        }else if(bean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_IMAGE)){
            // Only the first entry of imagePathList is shared. A null or empty list, or a null or
            // empty first entry, is reported as 17.
            if(bean.imagePathList == null || bean.imagePathList.size()<1 || bean.imagePathList.get(0) == null ||  bean.imagePathList.get(0).isEmpty()){
                if(listener!=null){
                    listener.reportEvent(shareType, 17, new Object[0]);
                }
                return;
            }
            File file = new File(bean.imagePathList.get(0));
            if(!file.exists()){
                if(listener!=null){
                    listener.reportEvent(shareType,17, new Object[0]);
                }
                return;
            }
            try {
                Uri imageUri =  getImageUri(activity, file);
                if(imageUri == null)
                    imageUri = insertImage(bean.imagePathList.get(0));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                share.setPackage(INSTAGRAM_PACKAGE);
                activity.startActivity(Intent.createChooser(share, "Share to"));
                if (listener != null) {
                    listener.reportEventAlt(shareType);
                }
            }catch (Exception e){
                e.printStackTrace();
                if(listener!=null){
                    listener.reportEvent(shareType,16,new Object[]{e.getMessage()});
                }
            }
        }else if(bean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_VIDEO)){
            // Only null is rejected here. An empty path becomes a File that does not exist, so it
            // is still reported as 17 by the existence check below.
            if(bean.videoPath == null){
                if(listener!=null){
                    listener.reportEvent(shareType, 17, new Object[0]);
                }
                return;
            }
            File file = new File(bean.videoPath);
            if(!file.exists()){
                if(listener!=null){
                    listener.reportEvent(shareType,17, new Object[0]);
                }
                return;
            }
            try {
                Uri videoUri = getVideoUri(activity, file);
                if(videoUri == null){
                    videoUri = insertVideo(bean.videoPath);
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                share.setPackage(INSTAGRAM_PACKAGE);
                activity.startActivity(Intent.createChooser(share, "Share to"));
                if (listener != null) {
                    listener.reportEventAlt(shareType);
                }
            }catch (Exception e){
                e.printStackTrace();
                if(listener!=null){
                    listener.reportEvent(shareType,16,new Object[]{e.getMessage()});
                }
            }
        }
    }

    /**
     * Prefers the app-scheme channel URI and switches to the web URL only when no installed
     * activity resolves the first one. The intent is returned unstarted for the caller to launch.
     */
    public Intent getYoutubeChannelIntent(Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("vnd.youtube.com/channel/ExampleChannelId"));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://www.youtube.com/channel/ExampleChannelId"));
        }
        return intent;
    }

    /**
     * Maps a package name to its share type by exact match. Null and every unlisted package,
     * including the TikTok, Twitter and alternate constants, yield TYPE_NONE.
     */
    public OverSeaShareTypeEnum getShareTypeByPackage(String packageName) {
        if (YOUTUBE_PACKAGE.equals(packageName)) {
            return OverSeaShareTypeEnum.TYPE_YOUTUBE;
        } else if (FACEBOOK_PACKAGE.equals(packageName)) {
            return OverSeaShareTypeEnum.TYPE_FACEBOOK;
        } else if (WHATSAPP_PACKAGE.equals(packageName)) {
            return OverSeaShareTypeEnum.TYPE_WHATSAPP;
        } else if (INSTAGRAM_PACKAGE.equals(packageName)) {
            return OverSeaShareTypeEnum.TYPE_INSTAGRAM;
        } else if (MESSENGER_PACKAGE.equals(packageName)) {
            return OverSeaShareTypeEnum.TYPE_MESSENGER;
        } else if (LINE_PACKAGE.equals(packageName)) {
            return OverSeaShareTypeEnum.TYPE_LINE;
        } else {
            return OverSeaShareTypeEnum.TYPE_NONE;
        }
    }

    public void shareNoop(Activity activity, OverSeaShareBean bean, ShareEventListener listener){

    }


    /**
     * Convenience entry that uses ACTION_SEND and no template intent, so shareWithPackage builds
     * the intent from scratch.
     */
    public void share(Activity activity, OverSeaShareParams params, OverSeaShareBean bean, String packageName, ShareEventListener listener, boolean isImage){
        shareWithPackage(activity, params, bean, Intent.ACTION_SEND, packageName, listener, null, isImage);
    }


    /**
     * Same fallback as getYoutubeChannelIntent: the short app-scheme URI is replaced by the https
     * form when nothing on the device can resolve it.
     */
    public Intent getTiktokIntent(Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("vm.tiktok.com/ExampleLink"));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://vm.tiktok.com/ExampleLink"));
        }
        return intent;
    }

    /**
     * General share path for links, images and videos to any package. shareType comes from the
     * requested package before any fallback, so sharing through an alternate package still reports
     * the requested app's type. Every listener call passes params as its payload. When nsfwIntent
     * is non-null it is copied and used instead of a new intent built from action.
     */
    public void shareWithPackage(Activity activity, OverSeaShareParams params, OverSeaShareBean bean, String action, String nsfwPackage, ShareEventListener listener, Intent nsfwIntent, boolean isImage){
        shareType = getShareTypeByPackage(nsfwPackage);
        String packageName = nsfwPackage;
        // params is dereferenced only when nsfwPackage is not installed, so params must be
        // non-null in that case. When several alternates are installed, the loop keeps
        // overwriting, so the last installed one in the list wins: with altPackages A and B both
        // installed, B is used.
        if(!isPackageInstalled(nsfwPackage)){
            //尝试 使用同类型的包名去分享
            if(params.altPackages != null) {
                for (String s : params.altPackages){
                    if (isPackageInstalled(s)) {
                        packageName = s;
                    }
                }
            }
        }
        // An empty package name skips the check and leaves the intent unbound, so the system
        // resolves any handler. The YouTube package also skips the check, so its absence shows up
        // only as a start failure in the catch blocks.
        if(!TextUtils.isEmpty(packageName) && !TextUtils.equals(packageName, YOUTUBE_PACKAGE)){
            if(!isPackageInstalled(packageName)){
                if(listener!=null){
                    listener.reportEvent(shareType,18, new Object[]{params});
                }
                return;
            }
        }
        if(activity == null){
            if(listener!=null){
                listener.reportEvent(shareType,16, new Object[]{params});
            }
            return;
        }
        if(bean==null || bean.shareEnum == null){
            if(listener!=null){
                listener.reportEvent(shareType,17, new Object[]{params});
            }
            return;
        }
        if(bean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_LINE)){
            if(TextUtils.isEmpty(bean.url)){
                if(listener!=null){
                    listener.reportEvent(shareType, 17, new Object[]{params});
                }
                return;
            }
            try {
                Intent share;
                // The Intent copy constructor keeps the caller's template intact while extras and
                // the package are added. A copied template keeps its own action and type, and the
                // action argument is ignored.
                if(nsfwIntent!= null){
                    share = new Intent(nsfwIntent);
                }else {
                    share = new Intent(action);
                    share.setType("text/*");
                }
                share.putExtra(Intent.EXTRA_TEXT, bean.url);
                if(!TextUtils.isEmpty(packageName)) {
                    share.setPackage(packageName);
                }
                // There is no chooser here, unlike the single-app methods, so a bound package
                // opens directly.
                activity.startActivityForResult(share, REQUEST_CODE);
                if(listener!=null){
                    listener.reportEventAlt(shareType, params);
                }
            }catch (Exception e){
                e.printStackTrace();
                if(listener!=null){
                    // A start failure for the YouTube package is reported as 18, matching the
                    // not-installed code, because its install check was skipped above. Other
                    // packages report 16.
                    listener.reportEvent(shareType, TextUtils.equals(packageName, YOUTUBE_PACKAGE) ? 18 : 16, new Object[]{params});
                }
            }
        }else if(bean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_IMAGE) || bean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_VIDEO)){
            // Both the IMAGE and VIDEO branches read bean.videoPath, so callers must put the file
            // path there for either kind.
            if(bean.videoPath == null){
                if(listener!=null){
                    listener.reportEvent(shareType, 17, new Object[]{params});
                }
                return;
            }
            File file = new File(bean.videoPath);
            if(!file.exists()){
                if(listener!=null){
                    listener.reportEvent(shareType,17, new Object[]{params});
                }
                return;
            }
            try {
                // Either signal makes the share an image. A bean marked VIDEO with isImage true is
                // looked up, inserted and typed as an image.
                boolean isImg = isImage || bean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_IMAGE);
                Uri videoUri;
                if(isImg){
                    videoUri = getImageUri(activity, file);
                }else {
                    videoUri = getVideoUri(activity, file);
                }
                if(videoUri == null){
                    if(isImg)
                        videoUri = insertImage(bean.videoPath);
                    else
                        videoUri = insertVideo(bean.videoPath);
                }
                String type = "video/*";
                if(isImg){
                    type = "image/*";
                }
                Intent share;
                if(nsfwIntent != null){
                    share = new Intent(nsfwIntent);
                }else {
                    share = new Intent(action);
                    // Only a freshly built intent gets its data and type set here. A copied
                    // template keeps whatever data and type it carried, and only EXTRA_STREAM is
                    // added.
                    share.setDataAndType(videoUri, type);
                }
                share.putExtra(Intent.EXTRA_STREAM, videoUri);//传文件
                // The text extras depend on the final package name, which may be an alternate. The
                // WhatsApp package gets a localized description chosen by isImg. The Twitter
                // package gets the hashtag with a leading space, the YouTube package also gets
                // EXTRA_SUBJECT, and every other package gets the plain hashtag.
                if(WHATSAPP_PACKAGE.equals(packageName)) {
                    //whatsapp
                    if (isImg) {
                        String shareText = AssetUtils.getString(R.string.share_whats_app_image_desc);
                        share.putExtra(Intent.EXTRA_TITLE, shareText);
                        share.putExtra(Intent.EXTRA_TEXT, shareText);
                    } else {
                        String shareText = AssetUtils.getString(R.string.share_whats_app_desc);
                        share.putExtra(Intent.EXTRA_TITLE, shareText);
                        share.putExtra(Intent.EXTRA_TEXT, shareText);
                    }
                }else if(TWITTER_PACKAGE.equals(packageName)){
                    //twitter
                    String shareText = " #ClipMaker";
                    share.putExtra(Intent.EXTRA_TITLE, shareText);
                    share.putExtra(Intent.EXTRA_TEXT, shareText);
                }else if(YOUTUBE_PACKAGE.equals(packageName)){
                    //youtube
                    String shareText = "#ClipMaker";
                    share.putExtra(Intent.EXTRA_TITLE, shareText);
                    share.putExtra(Intent.EXTRA_TEXT, shareText);
                    share.putExtra(Intent.EXTRA_SUBJECT, shareText);
                }else{
                    String shareText = "#ClipMaker";
                    share.putExtra(Intent.EXTRA_TITLE, shareText);
                    share.putExtra(Intent.EXTRA_TEXT, shareText);
                }
                // The package is bound last, after all extras, and only when non-empty, matching
                // the install-check skip above.
                if(!TextUtils.isEmpty(packageName)) {
                    share.setPackage(packageName);
                }
                activity.startActivityForResult(share, REQUEST_CODE);
                if(listener!=null){
                    listener.reportEventAlt(shareType, params);
                }
            }catch (Exception e){
                e.printStackTrace();
                if(listener!=null){
                    // Unlike the link branch, this branch always reports 16, even for the YouTube
                    // package.
                    listener.reportEvent(shareType,16, new Object[]{params});
                }
            }
        }
    }

    /**
     * Shares plain text with the app name as subject. It never sets shareType, so its reports
     * reuse the type left by the previous share call. title is passed to the listener as the
     * payload and is not written into the intent.
     */
    public void shareText(Activity activity, String text, String action, String title, String nsfwPackage, ShareEventListener listener, Intent nsfwIntent) {
        String packageName = nsfwPackage;
        // Same skip rule as shareWithPackage: the install check is skipped for an empty name or
        // the YouTube package, and there is no alternate-package fallback here.
        if(!TextUtils.isEmpty(packageName) && !TextUtils.equals(packageName, YOUTUBE_PACKAGE)
                && !isPackageInstalled(packageName)){
            if(listener!=null){
                listener.reportEvent(shareType,18, new Object[]{title});
            }
            return;
        }

        try {
            Intent share;
            // A copied template keeps its own action and type, so action is used only when no
            // template is given.
            if(nsfwIntent!= null){
                share = new Intent(nsfwIntent);
            }else {
                share = new Intent(action);
                share.setType("text/*");
            }
            share.putExtra(Intent.EXTRA_SUBJECT, AssetUtils.getString(R.string.main_app_name));
            share.putExtra(Intent.EXTRA_TEXT, text);
            if(!TextUtils.isEmpty(packageName)) {
                share.setPackage(packageName);
            }
            activity.startActivityForResult(share, REQUEST_CODE);
            if(listener!=null){
                listener.reportEventAlt(shareType, title);
            }
        }catch (Exception e){
            e.printStackTrace();
            if(listener!=null){
                // The YouTube package maps a start failure to 18, because its install check was
                // skipped, and every other package maps to 16.
                listener.reportEvent(shareType, TextUtils.equals(packageName, YOUTUBE_PACKAGE) ? 18 : 16, new Object[]{title});
            }
        }
    }
}
