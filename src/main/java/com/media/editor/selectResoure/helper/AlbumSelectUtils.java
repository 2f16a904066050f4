/*
 * Turns selected MediaBean entries into the editor's MediaData clips. Each fill method opens the
 * file with QhMediaInfo and writes begin and end times, frame size and orientation into a
 * MediaData, swapping display width and height for 90 or 270 degree rotation; images get a fixed
 * 3000 ms span. replaceClips and buildClipsWithCallback clear EditorController's clip list, refill
 * it in selection order, then call VideoSettingController.listToFile before notifying or resetting
 * editor data. The build path also sets a default output resolution from the first clip. A nested
 * animation slides a view's bottom margin.
 */
package com.media.editor.selectResoure.helper;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.fragment.SelectedItemAdapter;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ValueHolder;
import com.media.editor.video.EditorController;
import com.media.editor.video.VideoSettingController;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.qme_glue.UIUpdateCallback;

import java.util.ArrayList;
import java.util.List;

public class AlbumSelectUtils {
    public static float widthRatio = 0;
    public static float heightRatio = 0;
    public static float scaleRatio = 0;
    public static boolean enabled = true;
    public static boolean autoFit = false;
    public static boolean vipRecommendShown = false;

    private static AlbumSelectUtils instance;
    /**
     * Created on the first call; later calls return the stored instance.
     */
    public static AlbumSelectUtils getInstance() {
        if (instance == null) {
            synchronized (AlbumSelectUtils.class) {
                instance = new AlbumSelectUtils();
            }
        }
        return instance;
    }

    /**
     * Times come from the probed duration, with the start at 0. Display size swaps for rotation,
     * e.g. a 1920x1080 frame with direction 90 gives video_width 1080 and video_height 1920. The
     * probe is returned so callers can read its direction without opening the file again.
     */
    public QhMediaInfo fillFromVideo(MediaData mediaData, MediaBean bean) {
        QhMediaInfo info = new QhMediaInfo(bean.path);
        mediaData.beginTime = 0;
        mediaData.endTime = info.getDuration();
        mediaData.endTimeOld = mediaData.endTime;
        mediaData.duratioin = info.getDuration();
        mediaData.originalDuration = mediaData.duratioin;
        mediaData.FPS = (int) info.getFPS();
        mediaData.frame_width = info.getWidth();
        mediaData.frame_height = info.getHeight();
        mediaData.setDirect(info);

        mediaData.type = bean.type;
        mediaData.path = bean.path;
        mediaData.thumbPath = bean.thumbPath;
        if (info.getDirect() == 90 || info.getDirect() == 270) {
            mediaData.video_width = info.getHeight();
            mediaData.video_height = info.getWidth();
        } else {
            mediaData.video_width = info.getWidth();
            mediaData.video_height = info.getHeight();
        }
        return info;
    }

    /**
     * Images get a fixed 3000 ms span at 10 FPS and endTimeOld 10000000, the value
     * buildClipsWithCallback tests to keep an image's default; originalDuration is not set here.
     */
    public QhMediaInfo fillFromImage(MediaData mediaData, MediaBean bean) {
        QhMediaInfo info = new QhMediaInfo(bean.path);
        mediaData.beginTime = 0;
        mediaData.endTime = 3000;
        mediaData.endTimeOld = 10000000;
        mediaData.duratioin = 3000;
        mediaData.FPS = 10;
        mediaData.frame_width = info.getWidth();
        mediaData.frame_height = info.getHeight();

        mediaData.type = bean.type;
        mediaData.thumbPath = bean.thumbPath;

        mediaData.setDirect(info);
        mediaData.path = bean.path;
        if (info.getDirect() == 90 || info.getDirect() == 270) {
            mediaData.video_width = info.getHeight();
            mediaData.video_height = info.getWidth();
        } else {
            mediaData.video_width = info.getWidth();
            mediaData.video_height = info.getHeight();
        }
        return info;
    }

    public enum WhRatio {Big, BigEqual, Equal, Little, LittleEqual}

    private WhRatio ratio = null;

    /**
     * The clip length is the caller's duration, not the file's. Looping is turned on and the
     * file's real length is kept in during_original_fixed, e.g. a 5000 ms file asked for 12000 ms
     * gets endTime 12000 and during_original_fixed 5000.
     */
    public QhMediaInfo fillLoopedVideo(MediaData mediaData, MediaBean bean, long duration) {
        QhMediaInfo info = new QhMediaInfo(bean.path);
        mediaData.beginTime = 0;
        mediaData.endTime = duration;
        mediaData.endTimeOld = duration;
        mediaData.duratioin = duration;
        mediaData.originalDuration = mediaData.duratioin;
        mediaData.FPS = (int) info.getFPS();
        mediaData.frame_width = info.getWidth();
        mediaData.frame_height = info.getHeight();
        mediaData.setDirect(info);

        mediaData.type = bean.type;
        mediaData.path = bean.path;
        mediaData.thumbPath = bean.thumbPath;
        mediaData.bLoop = true;  // 允许循环
        mediaData.during_original_fixed=info.getDuration();
        if (info.getDirect() == 90 || info.getDirect() == 270) {
            mediaData.video_width = info.getHeight();
            mediaData.video_height = info.getWidth();
        } else {
            mediaData.video_width = info.getWidth();
            mediaData.video_height = info.getHeight();
        }
        return info;
    }

    /**
     * Like fillLoopedVideo, but with FPS fixed at 10, no loop flag and no originalDuration.
     */
    public QhMediaInfo fillVideoWithEnd(MediaData mediaData, MediaBean bean, long duration) {
        QhMediaInfo info = new QhMediaInfo(bean.path);
        mediaData.beginTime = 0;
        mediaData.endTime = duration;
        mediaData.endTimeOld = mediaData.endTime;
        mediaData.duratioin = duration;
        mediaData.FPS = 10;
        mediaData.frame_width = info.getWidth();
        mediaData.frame_height = info.getHeight();
        mediaData.type = bean.type;
        mediaData.thumbPath = bean.thumbPath;

        mediaData.path = bean.path;
        mediaData.setDirect(info);

        if (info.getDirect() == 90 || info.getDirect() == 270) {
            mediaData.video_width = info.getHeight();
            mediaData.video_height = info.getWidth();
        } else {
            mediaData.video_width = info.getWidth();
            mediaData.video_height = info.getHeight();
        }
        return info;
    }

    /**
     * Resets only the timing fields from the file at mediaData.path; size, type and orientation
     * are left as they were.
     */
    public QhMediaInfo fillFromMediaData(MediaData mediaData) {
        QhMediaInfo info = new QhMediaInfo(mediaData.path);
        mediaData.beginTime = 0;
        mediaData.endTime = info.getDuration();
        mediaData.endTimeOld = mediaData.endTime;
        mediaData.duratioin = info.getDuration();
        mediaData.originalDuration = mediaData.duratioin;
        return info;
    }

    /**
     * Treats the given path as an image: it becomes both path and thumbPath, type is set to 1 and
     * the image timing defaults apply.
     */
    public QhMediaInfo fillFromThumbPath(MediaData mediaData, String bean) {
        QhMediaInfo info = new QhMediaInfo(bean);
        mediaData.beginTime = 0;
        mediaData.endTime = 3000;
        mediaData.endTimeOld = 10000000;
        mediaData.duratioin = 3000;
        mediaData.FPS = 10;
        mediaData.frame_width = info.getWidth();
        mediaData.frame_height = info.getHeight();
        mediaData.type = 1;
        mediaData.thumbPath = bean;

        mediaData.setDirect(info);
        mediaData.path = bean;
        if (info.getDirect() == 90 || info.getDirect() == 270) {
            mediaData.video_width = info.getHeight();
            mediaData.video_height = info.getWidth();
        } else {
            mediaData.video_width = info.getWidth();
            mediaData.video_height = info.getHeight();
        }
        return info;
    }

    /**
     * Writes only the image timing defaults; the returned probe is not read here.
     */
    public QhMediaInfo fillDefaultTimes(MediaData mediaData) {
        QhMediaInfo info = new QhMediaInfo(mediaData.path);
        mediaData.beginTime = 0;
        mediaData.endTime = 3000;
        mediaData.endTimeOld = 10000000;
        mediaData.duratioin = 3000;

        return info;
    }

    /**
     * Fills the same fields as fillFromVideo, but into a new MediaData and from a probe the caller
     * already holds.
     */
    public MediaData createMediaData(QhMediaInfo info, MediaBean mediaBean) {
        MediaData mediaData = new MediaData();
        mediaData.beginTime = 0;
        mediaData.endTime = info.getDuration();
        mediaData.endTimeOld = mediaData.endTime;
        mediaData.duratioin = info.getDuration();
        mediaData.originalDuration = mediaData.duratioin;
        mediaData.FPS = (int) info.getFPS();
        mediaData.frame_width = info.getWidth();
        mediaData.frame_height = info.getHeight();
        mediaData.type = mediaBean.type;
        mediaData.path = mediaBean.path;
        mediaData.setDirect(info);
        mediaData.thumbPath = mediaBean.thumbPath;
        if (info.getDirect() == 90 || info.getDirect() == 270) {
            mediaData.video_width = info.getHeight();
            mediaData.video_height = info.getWidth();
        } else {
            mediaData.video_width = info.getWidth();
            mediaData.video_height = info.getHeight();
        }

        return mediaData;
    }


    /**
     * The clip list is cleared first, then rebuilt in selection order. A bean that already carries
     * mediaData is reused as that same object with only its index rewritten; otherwise types 0 and
     * 2 are probed as video and type 1 as image. Entries with a null or empty path are skipped, so
     * indexes in the list can have gaps, e.g. 0, 2 when the second entry is dropped.
     */
    public void replaceClips(List<MediaBean> selectMediaDataList, ArrayList<SelectedItemAdapter.Item> mSelectList) {
        ValueHolder.value = System.currentTimeMillis();
        editor_context.getInstance().mediaBeans = selectMediaDataList;
        EditorController.getInstance().getClipList().clear();
        for (int i = 0; i < selectMediaDataList.size(); i++) {
            MediaBean mediaBean = selectMediaDataList.get(i);
            MediaData mediaData = new MediaData();
            if (mediaBean.mediaData != null) {
                mediaData = mediaBean.mediaData;
                mediaData.index = i;
            } else {
                mediaData.index = i;
                if (mediaBean.type == 0 || mediaBean.type == 2) {
                    getInstance().fillFromVideo(mediaData, mediaBean);
                } else if (mediaBean.type == 1) {
                    getInstance().fillFromImage(mediaData, mediaBean);
                }
            }
            if(!TextUtils.isEmpty(mediaData.path)) {
                EditorController.getInstance().getClipList().add(mediaData);
            }
        }
        // Settings are written to file after the list is rebuilt and before listeners are told of
        // the change.
        VideoSettingController.getInstance().listToFile();
        EditorController.getInstance().notifyClipChanged();

    }

    public MediaData buildClips(List<MediaBean> selectMediaDataList, ArrayList<SelectedItemAdapter.Item> mSelectList, boolean topOnly, boolean selectMusic) {
        return buildClipsWithCallback(selectMediaDataList, mSelectList, topOnly, selectMusic, null);
    }

    /**
     * Unlike replaceClips, every bean is probed again and any stored mediaData is ignored. When
     * topOnly is set it stops at the first clip and returns it; otherwise it returns null.
     */
    public MediaData buildClipsWithCallback(List<MediaBean> selectMediaDataList, ArrayList<SelectedItemAdapter.Item> mSelectList, boolean topOnly, boolean selectMusic, UIUpdateCallback callback) {
        ValueHolder.value = System.currentTimeMillis();
        editor_context.getInstance().mediaBeans = selectMediaDataList;
        EditorController.getInstance().getClipList().clear();
        MediaData finalMediaData = null;
        for (int i = 0; i < selectMediaDataList.size(); i++) {
            MediaBean mediaBean = selectMediaDataList.get(i);
            MediaData mediaData = new MediaData();
            mediaData.index = i;
            if (mediaBean.type == 0 || mediaBean.type == 2) {
                QhMediaInfo mediaInfo = getInstance().fillFromVideo(mediaData, mediaBean);
                // 产生第一视频的大小
                if (!selectMusic && i == 0) {
                    // Rotated videos pass frame height first, e.g. a 1920x1080 frame at direction
                    // 90 asks for 1080 by 1920. Images pass video_width and video_height, which
                    // are already swapped.
                    if (mediaInfo.getDirect() == 90 || mediaInfo.getDirect() == 270)
                        updateResolution(mediaData.frame_height, mediaData.frame_width);
                    else
                        updateResolution(mediaData.frame_width, mediaData.frame_height);
                }
            } else if (mediaBean.type == 1) {
                QhMediaInfo mediaInfo = fillFromImage(mediaData, mediaBean);
                // 产生第一图片的大小
                if (!selectMusic && i == 0)
                    updateResolution(mediaData.video_width, mediaData.video_height);
            }
            if(!TextUtils.isEmpty(mediaData.path)) {
                EditorController.getInstance().getClipList().add(mediaData);
            }
            // The clip was already added to the list, so the endTimeOld change below shows up
            // there too.
            if (topOnly) {
                // 图片保留默认的 endTimeOld
                if (mediaData.type != 1 || mediaData.endTimeOld != 10000000L) {
                    mediaData.endTimeOld = mediaData.endTime;
                }

                finalMediaData = mediaData;
                break;
            }
        }
        VideoSettingController.getInstance().listToFile();
        // Runs after listToFile; callback is null when called through buildClips.
        editor_context.getInstance().resetMltDataWithDefaults(true, callback, true);

        return finalMediaData;
    }

    // 前提  没有设置过分辨率
    public void updateResolution(int w, int h) {
        int w_new = VideoSettingController.getInstance().getResolutionWidth();
        int h_new = VideoSettingController.getInstance().getResolutionHeight();
        if (w_new == -1 && h_new == -1) {
            if(w > h){
                int set_h = 720;
                int set_w = w * 720 / h;
                if (set_w % 2 == 1)
                    set_w -= 1;
                w_new = set_w;
                h_new = set_h;
            }else {
                int set_w = 720;
                int set_h = h * 720 / w;
                if (set_h % 2 == 1)
                    set_h -= 1;
                w_new = set_w;
                h_new = set_h;
            }
            VideoSettingController.getSimpleInstance().setResolution(w_new, h_new);
            Logger2.i("wjw02","Fragment_Sort-setSetting-原尺寸比例-w_new->"+w_new+"-h_new->"+h_new);
        }
    }


    /**
     * Animates a RelativeLayout child's bottom margin between 0 and minus the view's height less
     * 50 dp, with the top margin forced to 0. A positive targetMargin argument runs from 0 to that
     * negative value, and any other value runs back to 0; its magnitude is ignored.
     */
    public static class SlideMarginAnimation extends Animation {

        private int targetMargin = 0, startMargin = 0;
        private View view = null;
        private RelativeLayout.LayoutParams layoutParams = null;

        public SlideMarginAnimation(View view, int duration, int targetMargin) {
            super();
            initLayout(view, duration, targetMargin);
        }

        private void initLayout(View view, int duration, int targetMargin) {
            this.setDuration(duration);
            this.view = view;
            // The view's layout params must be RelativeLayout.LayoutParams or the cast throws.
            // Height is read here, so a view not yet laid out uses 0, e.g. at density 2 the margin
            // becomes 100 px instead of a negative value.
            layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

            if (targetMargin > 0) {
                this.startMargin = 0;
                // For example, a 300 px view at density 2 keeps 100 px, so the margin is -200.
                this.targetMargin = (int) (0 - (view.getHeight() - 50 * MediaApplication.getAppContext()
                        .getResources()
                        .getDisplayMetrics().density));
            } else {
                this.startMargin = (int) -(view.getHeight() - 50 * MediaApplication.getAppContext()
                        .getResources()
                        .getDisplayMetrics().density);
                this.targetMargin = 0;
            }
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Blends linearly from start to target, e.g. 0 to -200 at time 0.5 gives -100. The
            // last frame writes the target exactly so truncation from the int cast cannot leave it
            // short.
            if (interpolatedTime < 1.0f) {
                layoutParams.setMargins(layoutParams.leftMargin,
                        0,
                        layoutParams.rightMargin,
                        startMargin + (int) ((targetMargin - startMargin) * interpolatedTime));
                view.requestLayout();
            } else {
                layoutParams.setMargins(layoutParams.leftMargin, 0,
                        layoutParams.rightMargin, targetMargin);
                view.requestLayout();
            }
        }
    }


}
