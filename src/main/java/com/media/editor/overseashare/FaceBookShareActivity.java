/*
 * Shares a local video file through the Facebook SDK share dialog and finishes itself when the
 * share ends. onCreate and onNewIntent both read the videoPath extra and build a CallbackManager
 * and a ShareDialog wired to ShareCallback. If the dialog can show video content they call
 * shareVideo directly; otherwise they open the Facebook app and post a share attempt 300 ms later.
 * shareVideo turns the path into a MediaStore content Uri, reusing a matching row or inserting a
 * new one. The dialog's result comes back through onActivityResult into the CallbackManager, which
 * calls ShareCallback to show a message and finish.
 */
package com.media.editor.overseashare;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.media.supplement.R;

import java.io.File;

import app.settings.PurchaseRouter;

public class FaceBookShareActivity extends AppCompatActivity {

    /**
     * Replaced on each onCreate or onNewIntent. onActivityResult forwards into it so the dialog's
     * result reaches mShareCallback.
     */
    private CallbackManager mCallbackManager;

    private ShareDialog mShareDialog;

    /**
     * Optional hashtag. It starts as null and is added to the share content only when non-null.
     */
    private ShareHashtag mMHashtag = null;

    /**
     * One callback instance, registered on every ShareDialog this activity creates.
     */
    private FacebookCallback<Sharer.Result> mShareCallback = new ShareCallback(this);

    /**
     * Needs mShareDialog to be set; onCreate and onNewIntent set it before calling or posting
     * this. An empty path shows the failure tip and finishes.
     */
    final void shareVideo(String videoPath) {
        ShareVideoContent.Builder shareBuilder = new ShareVideoContent.Builder();
        if (videoPath == null || videoPath.isEmpty()) {
            PurchaseRouter.showTip(getResources().getString(R.string.share_fail));
            this.finish();
            return;
        }
        File srcFile = new File(videoPath);
        // An existing MediaStore row for the file is reused, and a new row is inserted only when
        // none matches.
        Uri uri = findVideoUri(this, srcFile);
        if (uri == null) {
            uri = insertVideoUri(videoPath);
        }
        ShareVideo shareVideo = new ShareVideo.Builder()
                .setLocalUrl(uri)
                .build();

        shareBuilder.setVideo(shareVideo);
        if (mMHashtag != null) {
            shareBuilder.setShareHashtag(mMHashtag);
        }
        ShareVideoContent shareVideoContent = shareBuilder.build();
        // The outcome arrives later through onActivityResult and ShareCallback, which finishes the
        // activity.
        mShareDialog.show(shareVideoContent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK reports the dialog's result only through this forwarding, so without it the
        // registered callback never fires and the activity stays open.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        setContentView(R.layout.activity_facebook_share);
        window.setStatusBarColor(0);
        // Portrait is locked on every API level except 26 (Android O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Intent intent = getIntent();
        String videoPath = intent.getStringExtra("videoPath");
        if (videoPath == null || videoPath.isEmpty()) {
            PurchaseRouter.showTip(getResources().getString(R.string.share_fail));
            this.finish();
            return;
        }
        // The dialog and callback manager must exist before shareVideo runs, because shareVideo
        // calls mShareDialog.show.
        mCallbackManager = CallbackManager.Factory.create();

        mShareDialog = new ShareDialog(this);

        mShareDialog.registerCallback(mCallbackManager, mShareCallback);

        // When video content cannot be shown, the Facebook app is opened if a launch intent
        // exists. The share is retried after 300 ms on a Handler bound to this thread's looper,
        // and the retry is posted even when the app is absent.
        if (ShareDialog.canShow(ShareVideoContent.class)) {
            shareVideo(videoPath);
        } else {
            try {
                Intent lanchFbIntent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                if (lanchFbIntent != null) {
                    lanchFbIntent.putExtra("type", "110");
                    lanchFbIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(lanchFbIntent);
                }

                Handler handler = new Handler();
                DelayedShareTask task = new DelayedShareTask(this, videoPath);
                handler.postDelayed(task, 300);
            } catch (Exception exception) {
                exception.printStackTrace();
                PurchaseRouter.showTip(getResources().getString(R.string.share_fail));
                this.finish();
            }
        }
    }

    /**
     * Repeats the onCreate setup for a videoPath delivered to an existing instance. It replaces
     * the callback manager and dialog, and uses DelayedShareRetryTask for the delayed path.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            PurchaseRouter.showTip(getResources().getString(R.string.share_fail));
            this.finish();
            return;
        }
        String videoPath = intent.getStringExtra("videoPath");
        if (videoPath == null || videoPath.isEmpty()) {
            PurchaseRouter.showTip(getResources().getString(R.string.share_fail));
            this.finish();
            return;
        }
        mCallbackManager = CallbackManager.Factory.create();

        mShareDialog = new ShareDialog(this);

        mShareDialog.registerCallback(mCallbackManager, mShareCallback);

        if (ShareDialog.canShow(ShareVideoContent.class)) {
            shareVideo(videoPath);
        } else {
            try {
                Intent lanchFbIntent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                if (lanchFbIntent != null) {
                    lanchFbIntent.putExtra("type", "110");
                    lanchFbIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(lanchFbIntent);
                }

                Handler handler = new Handler();
                DelayedShareRetryTask retryTask = new DelayedShareRetryTask(this, videoPath);
                handler.postDelayed(retryTask, 300);
            } catch (Exception exception) {
                exception.printStackTrace();
                PurchaseRouter.showTip(getResources().getString(R.string.share_fail));
                this.finish();
            }
        }
    }

    /**
     * 根据文件路径查找文件对应在Media数据库中的位置
     */
    public Uri findVideoUri(Activity activity, File file) {
        // Returns the external video content Uri with the row id appended as its last path
        // segment; for example, id 42 appends "42". Returns null when no row's DATA equals the
        // file's absolute path.
        int id = queryVideoId(activity, file);
        if (-1 == id) {
            return null;
        }
        //从数据库中返回的id在后面追加字符串即作为有效Uri使用
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    /**
     * 将指定路径的视频（video/*）插入媒体数据库
     *
     * @param videoPath 视频路径
     * @return 返回路径在媒体数据中的Uri
     */
    public Uri insertVideoUri(String videoPath) {
        // The new row holds the added time, a wildcard video MIME type and the given path, and the
        // Uri returned by the insert is passed straight back.
        ContentValues values = new ContentValues(4);
        //视频的添加时间
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        //视频的MIME类型
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
        //视频的路径位置
        values.put(MediaStore.Video.Media.DATA, videoPath);
        return getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private int queryVideoId(Activity activity, File file) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME
        };
        // Matches rows whose DATA column equals the absolute path. managedQuery ties the cursor to
        // this activity's lifecycle, so it is not closed here.
        Cursor cursor = activity.managedQuery(
                uri,
                projection,
                MediaStore.Video.Media.DATA + "=?",
                new String[]{file.getAbsolutePath()},
                null);
        if (null == cursor) {
            return -1;
        }
        int id = -1;
        // If several rows match, each is visited and the id of the last one is kept; no match
        // leaves -1.
        if (cursor.moveToFirst()) {
            do {
                //返回文件在Media Store数据库的ID
                id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            } while (cursor.moveToNext());
        }
        return id;
    }

}
