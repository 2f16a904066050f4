/*
 * Handles the HTTP reply for sticker animation categories on behalf of a StickerHelper. On success
 * it parses the body into the helper's animationClassifyList, puts a custom entry first when
 * addDefault is set, and sorts the list. It then caches the raw body and its MD5 under cacheKey
 * and passes the list to the helper's animation listener. On failure, empty data or a parse error,
 * it calls helper.loadAnimations with an error code and message. With reportStats set, each
 * outcome logs one sticker-show event whose seg_time holds the elapsed milliseconds or 'fail'.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.FileIndex;
import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileSpInfoUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.util.Md5Util;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.HashMap;

class StickerClassifyCallback extends HttpCallback {

  final StickerHelper helper;
  final boolean reportStats;
  /**
   * seg_time is written into this map before each log, so it must be non-null whenever reportStats
   * is true.
   */
  final HashMap statsParams;
  final PageStateLayout pageState;
  final String savePath;
  /**
   * addDefault puts createCustomizeAnimationBean first, triggers mergeStickerStoreUnlocks and is
   * passed on to loadAnimations.
   */
  final boolean addDefault;
  /**
   * Names the cache subfolder under STICKER_CACHE_DIR and the key for the stored file index.
   */
  final String cacheKey;

  StickerClassifyCallback(StickerHelper helper, boolean reportStats, HashMap statsParams,
      PageStateLayout pageState, String savePath, boolean addDefault, String cacheKey) {
    this.helper = helper;
    this.reportStats = reportStats;
    this.statsParams = statsParams;
    this.pageState = pageState;
    this.savePath = savePath;
    this.addDefault = addDefault;
    this.cacheKey = cacheKey;
  }

  @Override public void onFailure(int code, String msg) {
    if (reportStats) {
      statsParams.put("seg_time", "fail");
      // isPhotoMode chooses between the photo and video event names in every stats log in this
      // class.
      if (helper.isPhotoMode) {
        EventLogger.logEvent(helper.getHostActivity(),
            "ve_photo_sticker_show", statsParams);
      } else {
        EventLogger.logEvent(helper.getHostActivity(),
            "ve_video_sticker_show", statsParams);
      }
    }
    // Stats are logged before this check, so a failure with no host activity is still reported,
    // but the page state and loadAnimations are skipped.
    if (helper.getHostActivity() == null) {
      Logger2.e("StickerHelper", " 请求动态贴图 onFailure getActivity() is null");
      return;
    }
    // The page-state update goes to the UI thread, while loadAnimations below runs on the calling
    // thread.
    helper.getHostActivity().runOnUiThread(new UpdatePageStateRunnable(this));

    helper.loadAnimations(savePath, code, msg, addDefault);
  }

  @Override public void onResponse(String data) {
    // Without a host activity the response is dropped: nothing is parsed or cached, and the event
    // is logged with a null activity.
    if (helper.getHostActivity() == null) {
      Logger2.e("StickerHelper", " obtainSubtitles onResponse getActivity() is null");
      if (reportStats) {
        statsParams.put("seg_time", "fail");
        if (helper.isPhotoMode) {
          EventLogger.logEvent(helper.getHostActivity(),
              "ve_photo_sticker_show", statsParams);
        } else {
          EventLogger.logEvent(helper.getHostActivity(),
              "ve_video_sticker_show", statsParams);
        }
      }
      return;
    }
    // The loading state is hidden for every response that passes the activity check, before the
    // data is examined.
    helper.getHostActivity().runOnUiThread(new ClearPageStateRunnable(this));

    // Empty data is passed to loadAnimations with code 401, using savePath.
    if (TextUtils.isEmpty(data)) {
      Logger2.w("StickerHelper", "返回数据为空");
      helper.loadAnimations(savePath, 401, AssetUtils.getString(R.string.request_data_empty),
          addDefault);
      if (reportStats) {
        statsParams.put("seg_time", "fail");
        if (helper.isPhotoMode) {
          EventLogger.logEvent(helper.getHostActivity(),
              "ve_photo_sticker_show", statsParams);
        } else {
          EventLogger.logEvent(helper.getHostActivity(),
              "ve_video_sticker_show", statsParams);
        }
      }
      return;
    }

    try {
      helper.animationClassifyList = JSON.parseArray(data, StickerAnimationClassifyBean.class);
      if (addDefault) {
        // If parseArray returned null, this add throws, and the catch below treats it as a parse
        // failure.
        helper.animationClassifyList.add(0, helper.createCustomizeAnimationBean());
      }
    } catch (Exception e) {
      e.printStackTrace();
      // The list is reset so that no result from a failed parse remains; the failure goes to
      // loadAnimations with code 402.
      helper.animationClassifyList = null;
      helper.loadAnimations(savePath, 402, AssetUtils.getString(R.string.data_error_parse_fail),
          addDefault);
      Logger2.e("StickerHelper", "贴纸分类数据返回异常，解析失败");
      if (reportStats) {
        statsParams.put("seg_time", "fail");
        if (helper.isPhotoMode) {
          EventLogger.logEvent(helper.getHostActivity(),
              "ve_photo_sticker_show", statsParams);
        } else {
          EventLogger.logEvent(helper.getHostActivity(),
              "ve_video_sticker_show", statsParams);
        }
      }
      return;
    }
    // The list is sorted in memory, while the raw, unsorted body is what gets cached below.
    helper.sortAnimations(helper.animationClassifyList);

    // path ends with a separator, e.g. STICKER_CACHE_DIR + 'k1' + '/'. This folder path, not
    // savePath, is what the listener and loadAnimations receive.
    String path = MaterialPaths.STICKER_CACHE_DIR + cacheKey + File.separator;
    FileUtil.createDir(path);
    File file = new File(path, "file_animation_sticker.txt");
    FileUtil.writeFile(file, data);
    String md5 = Md5Util.getFileMd5(file.getPath());
    // The file index is stored only when getFileMd5 returns a non-empty hash, and errors while
    // saving it are only printed.
    if (!TextUtils.isEmpty(md5)) {
      try {
        FileIndex fileIndex = new FileIndex();
        fileIndex.filePath = file.getPath();
        fileIndex.fileMd5 = md5;
        String saveString = JSON.toJSONString(fileIndex);
        FileSpInfoUtil.getInstance().setStickerAnimation(cacheKey, saveString);
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }

    if (addDefault) {
      helper.mergeStickerStoreUnlocks();
    }
    // The list can still be null here when addDefault is false and parseArray returned null, since
    // nothing threw above.
    if (helper.animationClassifyList != null) {
      if (helper.animationListener != null) {
        helper.animationListener.onLoadSuccess(path, helper.animationClassifyList);
      }
      if (reportStats) {
        // seg_time is the milliseconds since helper.loadStartTime, e.g. 1200 for a reply that
        // arrives 1.2 s after loading began.
        statsParams.put("seg_time",
            (System.currentTimeMillis() - helper.loadStartTime) + "");
        if (helper.isPhotoMode) {
          EventLogger.logEvent(helper.getHostActivity(),
              "ve_photo_sticker_show", statsParams);
        } else {
          EventLogger.logEvent(helper.getHostActivity(),
              "ve_video_sticker_show", statsParams);
        }
      }
    } else {
      if (reportStats) {
        statsParams.put("seg_time", "fail");
        if (helper.isPhotoMode) {
          EventLogger.logEvent(helper.getHostActivity(),
              "ve_photo_sticker_show", statsParams);
        } else {
          EventLogger.logEvent(helper.getHostActivity(),
              "ve_video_sticker_show", statsParams);
        }
      }
      // This call passes the cache folder path rather than savePath, with code 401 and a
      // JSON-parse message.
      helper.loadAnimations(path, 401, AssetUtils.getString(R.string.json_parse_error),
          addDefault);
    }
  }
}
