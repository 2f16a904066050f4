package com.media.editor.uiInterface;
import android.graphics.Bitmap;
import android.util.Log;
import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerEditor;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.util.VideoThumbUtils;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.QEMediaCredit;
import com.media.editor.video.data.QEWaterMark;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.CoverSelectView;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.qme_glue.view.QhDisplayMode;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.internal.data.Group;
import app.util.debug.ThreadGuard;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 剪辑界面的控制器
 */
public class editor_context implements IPlayerControl, IEditorControl, IStickersControl, IFrameControl,
        ISettingControl, StickerEditor {
    private static final String TAG = "editor_context";
    public static final String BLACK_COLOR = "#ff000000";
    private static editor_context instance2;
    static String sharedText;


    private PIPEditor pipEditor;// 贴图编辑管理器
    private PlaylistEditor assEditor;
    List<MediaData> mediaList;
    private List<QhAss> assList;
    private List<BaseAudioBean> audioList;
    private List<PIPVideoSticker> pipStickers;
    private Map<Integer, BaseSticker> stickerMap;

    private QEWaterMark waterMark;

    private Map<Long, EffectSticker> effectStickerMap;
    private int peVersion = 0;// 默认为 0



    private int pendingCount;
    private StickerListView stickerListView;
    private StickerListView chartletStickerList;
    private int applyResolutionWidth;
    private ArrayList<QEMediaCredit> creditList;
    private ArrayList<QEWaterMark> waterMarks;
    private ClipEditor effectManager;
    private AudioEditor audioController;


    public void applyToAllWithVideoEdit(MediaData curMediaData){
        try {
            Logger2.i("lisi02", "editor_context-applyToAllWithVideoEdit-curMediaData.video_width->" + curMediaData.video_width + "-curMediaData.video_height->" + curMediaData.video_height);
            int len = mediaList.size();
            for (int i = 0; i < len; i++) {
                MediaData mMediaData = mediaList.get(i);
                    // Only clips whose source size matches exactly get the crop and transform. The
                    // source clip is skipped by reference identity.
                    if (curMediaData != mMediaData && curMediaData.video_width == mMediaData.video_width && curMediaData.video_height == mMediaData.video_height) {
                        Logger2.i("lisi02", "editor_context-applyToAllWithVideoEdit-mMediaData.video_width->" + mMediaData.video_width + "-mMediaData.video_height->" + mMediaData.video_height);

                        mMediaData.transform_clip_left = curMediaData.transform_clip_left;
                        mMediaData.transform_clip_top = curMediaData.transform_clip_top;
                        mMediaData.transform_clip_right = curMediaData.transform_clip_right;
                        mMediaData.transform_clip_bottom = curMediaData.transform_clip_bottom;
                        mMediaData.transform_clip_center_x = curMediaData.transform_clip_center_x;
                        mMediaData.transform_clip_center_y = curMediaData.transform_clip_center_y;
                        mMediaData.clipPointLeftTop_x = curMediaData.clipPointLeftTop_x;
                        mMediaData.clipPointLeftTop_y = curMediaData.clipPointLeftTop_y;

                        mMediaData.clipPointRightTop_x = curMediaData.clipPointRightTop_x;
                        mMediaData.clipPointRightTop_y = curMediaData.clipPointRightTop_y;
                        mMediaData.clipPointLeftBottom_x = curMediaData.clipPointLeftBottom_x;
                        mMediaData.clipPointLeftBottom_y = curMediaData.clipPointLeftBottom_y;
                        mMediaData.clipPointRightBottom_x = curMediaData.clipPointRightBottom_x;
                        mMediaData.clipPointRightBottom_y = curMediaData.clipPointRightBottom_y;
                        mMediaData.clipWidth = curMediaData.clipWidth;
                        mMediaData.clipHeight = curMediaData.clipHeight;
                        mMediaData.transform_clip_width_origin = curMediaData.transform_clip_width_origin;
                        mMediaData.transform_clip_height_origin = curMediaData.transform_clip_height_origin;

                        mMediaData.mAngle = curMediaData.mAngle;
                        mMediaData.scale_w = curMediaData.scale_w;
                        mMediaData.scale_h = curMediaData.scale_h;
                        mMediaData.centreX_Per = curMediaData.centreX_Per;
                        mMediaData.centreY_Per = curMediaData.centreY_Per;
                        mMediaData.mirrorDirection = curMediaData.mirrorDirection;
                        mMediaData.scale_type = curMediaData.scale_type;
                        mMediaData.applyToAll = curMediaData.applyToAll;
                        effectManager.updateTransform(mMediaData,false);

                        refreshMediaData(mMediaData);


                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void refreshItem(Object object) {
        // Items not found by indexOf in their own list, or of any other type, are ignored.
        if (object instanceof BaseAudioBean) {
            BaseAudioBean bean = (BaseAudioBean) object;
            int index = audioList.indexOf(bean);
            if (index == -1) return;
            audioController.refresh(bean,-1,true);
        } else if (object instanceof PIPVideoSticker) {
            PIPVideoSticker pipSticker = (PIPVideoSticker) object;
            int index = pipStickers.indexOf(pipSticker);
            if (index == -1) return;
            pipEditor.refresh(pipSticker,-1,true);
        } else if (object instanceof MediaData) {
            MediaData mediaData = (MediaData) object;

            int index = mediaList.indexOf(mediaData);
            if (index == -1) return;
            effectManager.refresh(mediaData,-1,true);
        }

    }

    public void dealRotateScaleByFit(PIPVideoSticker sticker, MediaBean mediainfo2, QhMediaInfo qhMediaInfo, int project_w, int project_h) {
        MediaData curMediaData = AlbumSelectUtils.getInstance().createMediaData(qhMediaInfo,mediainfo2);
        float scale_noCut = 1.0f;
        int mAngle = mediainfo2.direct / 90;
        // Without an odd quarter turn the scale stays 1.0. A negative direct gives remainder -1
        // and does not count as rotated.
        boolean rotate90 = (mAngle) % 2 == 1;
        if (rotate90) {
            curMediaData.setWH_TO_HuaFu(project_w, project_h);
            int angle = curMediaData.getDirect();
            Logger2.i("lisi02", "editor_context-dealRotateScaleByFit-mDirect->" + angle);
            float cur_w_Now = curMediaData.frame_width, cur_h_Now = curMediaData.frame_height;
            if (angle == 90 || angle == 270) {
                cur_w_Now = curMediaData.frame_height;
                cur_h_Now = curMediaData.frame_width;
            }

            float curWH_Per_now = cur_w_Now / cur_h_Now;
            Logger2.i("lisi02", "editor_context-dealRotateScaleByFit-curWH_Per_now->" + curWH_Per_now + "-WH_Per_HuaFu->" + AlbumSelectUtils.widthRatio);
            float scale_noCut_1, scale_noCut_2;
            // Example: canvas 1080x1920, frame 1280x720 after the swap: 1080/720 = 1.5 and 1280 *
            // 1.5 = 1920 fits the height, so the scale is 1.5. Otherwise the scale is
            // height_to_HuaFu / cur_w_Now.
            scale_noCut_1 = curMediaData.width_to_HuaFu / cur_h_Now;
            scale_noCut_2 = cur_w_Now * scale_noCut_1;
            if (scale_noCut_2 <= curMediaData.height_to_HuaFu) {
                scale_noCut = scale_noCut_1;
            } else {
                scale_noCut = curMediaData.height_to_HuaFu / cur_w_Now;
            }
        }
        // The clip is centred with a uniform scale in Fit mode, and the sticker gets the same
        // scale and centre.
        curMediaData.centreY_Per = 0.5f;
        curMediaData.centreX_Per = 0.5f;
        curMediaData.scale_w = scale_noCut;
        curMediaData.scale_h = scale_noCut;
        curMediaData.scale_type = QhDisplayMode.Fit;
        sticker.setScalePIP(scale_noCut);
        sticker.setCentreX_Per(0.5f);
        sticker.setCentreY_Per(0.5f);
        Logger2.i("lisi02", "editor_context-dealRotateScaleByFit-curMediaData.frame_width->" + curMediaData.frame_width + "-curMediaData.frame_height->" + curMediaData.frame_height);
        Logger2.i("lisi02", "editor_context-dealRotateScaleByFit-curMediaData.mAngle->" + curMediaData.mAngle + "-scale_w->" + scale_noCut);
    }


    /**
     * 裁剪模式下重新计算居中缩放，isSeek[0] 为 true 时不刷新播放器。
     */
    public void dealRotateScaleByClip(MediaData curMediaData, boolean... isSeek) {
        // Only Clip mode computes a scale. Every other mode is reset to scale 1.0, centred.
        QhDisplayMode scale_type = curMediaData.scale_type;
        float scale_noCut = 1.0f;
        if (scale_type == QhDisplayMode.Clip) {
            int mAngle = (int) curMediaData.mAngle / 90;
            // A rotated frame uses the shown height as its width. Picks the larger of the two fits
            // so the frame covers the canvas. Example: canvas 1080x1920, frame 1080x1080: width
            // fit 1.0 leaves height 1080 < 1920, so the scale becomes 1920/1080 = 1.78.
            if (mAngle % 2 == 1) {//旋转90度展示比例时  执行该逻辑
                curMediaData.setWH_TO_HuaFu(AlbumSelectUtils.heightRatio, AlbumSelectUtils.scaleRatio);
                float cur_w_now = curMediaData.frame_height_show, cur_h_now = curMediaData.frame_width_show;
                float curWH_Per_now = cur_w_now / cur_h_now;
                Logger2.i("lisi02", "editor_context-dealRotateScaleByClip-curWH_Per_now->" + curWH_Per_now + "-WH_Per_HuaFu->" + AlbumSelectUtils.widthRatio);
                    float scale_noCut_1, scale_noCut_2;
                    scale_noCut_1 = curMediaData.width_to_HuaFu / cur_w_now;
                    scale_noCut_2 = cur_h_now * scale_noCut_1;
                    if (scale_noCut_2 > curMediaData.height_to_HuaFu) {
                        scale_noCut = scale_noCut_1;
                    } else {
                        scale_noCut = curMediaData.height_to_HuaFu / cur_h_now;
                    }
            } else {
                curMediaData.setWH_TO_HuaFu(AlbumSelectUtils.heightRatio, AlbumSelectUtils.scaleRatio);
                float cur_w_now = curMediaData.frame_width_show;
                float cur_h_now = curMediaData.frame_height_show;
                float curWH_Per_now = cur_w_now / cur_h_now;
                float WH_Per_HuaFu = AlbumSelectUtils.widthRatio;
                Logger2.i("lisi02", "editor_context-dealRotateScaleByClip-curWH_Per->" + curWH_Per_now + "-WH_Per_HuaFu->" + WH_Per_HuaFu);
                // A frame wider than the canvas ratio is scaled to the canvas height and a
                // narrower one to its width, so the frame always covers. An exactly equal ratio
                // keeps scale 1.0.
                if (curWH_Per_now != WH_Per_HuaFu) {
                    if (curWH_Per_now > WH_Per_HuaFu) {
                        scale_noCut = curMediaData.height_to_HuaFu / cur_h_now;
                    } else {
                        scale_noCut = curMediaData.width_to_HuaFu / cur_w_now;
                    }
                }
            }
        }

        curMediaData.centreY_Per = 0.5f;
        curMediaData.centreX_Per = 0.5f;
        curMediaData.scale_w = scale_noCut;
        curMediaData.scale_h = scale_noCut;
        Logger2.i("lisi02", "editor_context-dealRotateScaleByClip-curMediaData.frame_width->" + curMediaData.frame_width + "-curMediaData.frame_height->" + curMediaData.frame_height);
        Logger2.i("lisi02", "editor_context-dealRotateScaleByClip-curMediaData.mAngle->" + curMediaData.mAngle + "-scale_w->" + scale_noCut);
        Logger2.i("lisi02", "editor_context-dealRotateScaleByClip-curMediaData.mAngle->" + curMediaData.mAngle + "-scale_w->" + scale_noCut);

        // With no flag or false, the new scale is pushed to the effect manager and the player
        // layout is refreshed.
        if (isSeek != null && isSeek.length > 0 && isSeek[0]) {
            return;
        }else {
            effectManager.updateScale(curMediaData);
            PlayerLayoutControler.getInstance().refresh();
        }
    }

    // 按裁剪框的宽高计算裁剪区域和缩放比例
    public void applyClipRect(MediaData curMediaData, float curWH_Per, float curClipsWidth_Per) {
        if (curMediaData.scale_type == QhDisplayMode.Clip) {
        long currentTimeMillis = System.currentTimeMillis();
        // Reads the media info from the file path on every call, and the elapsed time is logged.
        QhMediaInfo qhMediaInfo = new QhMediaInfo(curMediaData.path);
        Log.d("zhangsan getInfo",""+(System.currentTimeMillis()-currentTimeMillis));
        int direct = qhMediaInfo.getDirect();
        int cur_w_now = curMediaData.frame_width_show, cur_h_now = curMediaData.frame_height_show;
        // Odd quarter turns swap the shown width and height. A negative direct leaves a remainder
        // of -1 and is treated as unrotated.
        if ((direct / 90) % 2 == 1) {
            cur_w_now = curMediaData.frame_height_show;
            cur_h_now = curMediaData.frame_width_show;
        }
        float curWH_Per_now = cur_w_now / (float) cur_h_now;
        float WH_Per_HuaFu = AlbumSelectUtils.heightRatio / AlbumSelectUtils.scaleRatio;
        float WH_Per_Clip = curWH_Per / curClipsWidth_Per * AlbumSelectUtils.widthRatio;
        float clip_height_per = curClipsWidth_Per * 1.0f;
        float clip_width_per = curWH_Per * WH_Per_HuaFu;
        float transform_clip_height_per;
        // A frame at least as wide as the clip box is cropped equally left and right; a narrower
        // one is cropped equally top and bottom. Example: clip_height_per 1, curWH_Per_now 2,
        // clip_width_per 0.5625 gives a transform width of 2 and a left crop of (2 - 0.5625) / 2 /
        // 2 = 0.359.
        if (curWH_Per_now >= WH_Per_Clip) {
            float transform_clip_width_per = clip_height_per * curWH_Per_now;
            curMediaData.transform_clip_left = (transform_clip_width_per - clip_width_per) / 2.0f / transform_clip_width_per;
            curMediaData.transform_clip_right = curMediaData.transform_clip_left;
            curMediaData.transform_clip_bottom = curMediaData.transform_clip_top = 0;
            curMediaData.transform_clip_center_x = curMediaData.centreX_Per;
            curMediaData.transform_clip_center_y = curMediaData.centreY_Per;
            curMediaData.transform_clip_width_origin = transform_clip_width_per / WH_Per_HuaFu;
            curMediaData.transform_clip_height_origin = clip_height_per / 1.0f;
            clip_width_per = transform_clip_width_per;
            transform_clip_height_per = clip_height_per;
        } else {
            transform_clip_height_per = clip_width_per / curWH_Per_now;
            curMediaData.transform_clip_top = (transform_clip_height_per - clip_height_per) / 2.0f / transform_clip_height_per;
            curMediaData.transform_clip_bottom = curMediaData.transform_clip_top;
            curMediaData.transform_clip_right = curMediaData.transform_clip_left = 0;
            curMediaData.transform_clip_center_x = curMediaData.centreX_Per;
            curMediaData.transform_clip_center_y = curMediaData.centreY_Per;
            curMediaData.transform_clip_width_origin = clip_width_per / WH_Per_HuaFu;
            curMediaData.transform_clip_height_origin = transform_clip_height_per / 1.0f;
        }
        // The box is centred on centreX_Per/centreY_Per, with curWH_Per as its horizontal extent
        // and curClipsWidth_Per as its vertical one. Example: centre 0.5, 0.8 by 0.6 gives x
        // 0.1..0.9 and y 0.2..0.8.
        curMediaData.clipPointLeftTop_x = curMediaData.centreX_Per - curWH_Per / 2;
        curMediaData.clipPointLeftTop_y = curMediaData.centreY_Per - curClipsWidth_Per / 2;
        curMediaData.clipPointRightTop_x = curMediaData.centreX_Per + curWH_Per / 2;
        curMediaData.clipPointRightTop_y = curMediaData.centreY_Per - curClipsWidth_Per / 2;
        curMediaData.clipPointLeftBottom_x = curMediaData.centreX_Per - curWH_Per / 2;
        curMediaData.clipPointLeftBottom_y = curMediaData.centreY_Per + curClipsWidth_Per / 2;
        curMediaData.clipPointRightBottom_x = curWH_Per / 2 + curMediaData.centreX_Per;
        curMediaData.clipPointRightBottom_y = curClipsWidth_Per / 2 + curMediaData.centreY_Per;
        curMediaData.clipWidth = curWH_Per;
        curMediaData.clipHeight = curClipsWidth_Per;

        // curWH_Per is reused from here on as the output scale, not the box width. This test uses
        // WH_Per_HuaFu, not WH_Per_Clip, so it can pick a different side than the crop branch
        // above. transform_clip_height_per is assigned in both crop branches, so it is always set
        // here.
        if (curWH_Per_now >= WH_Per_HuaFu) {
            curWH_Per = clip_width_per / WH_Per_HuaFu;
        } else {
            curWH_Per = transform_clip_height_per / 1.0f;
        }
        }else if(AlbumSelectUtils.widthRatio<curWH_Per / curClipsWidth_Per){
            curWH_Per=curClipsWidth_Per;
        }
        Log.i("zhangsan", "editor_context-dealRotateScaleByClip-scale_w->" + curWH_Per );
        curMediaData.scale_w = curWH_Per;
        curMediaData.scale_h = curWH_Per;
    }

    // 按元素类型返回对应的数据列表，未知的贴图或其他类型抛出异常
    public List getList(Class classType) {
        // Must run on the thread ThreadGuard expects.
        ThreadGuard.checkThread();

        if (classType == null) return null;
        else if (classType.equals(MediaData.class)) return mediaList;
        else if (BaseAudioBean.class.isAssignableFrom(classType)) {
            if (classType.equals(SoundBean.class)) return audioList;
            else if (classType.equals(RecordBean.class)) return audioList;
            else if (classType.equals(MusicBean.class)) return audioList;
            else return null;
        } else if (BaseSticker.class.isAssignableFrom(classType)) {
            // Picture and video PIP stickers share one list.
            if (classType.equals(PIPPICSticker.class)) return pipStickers;
            if (classType.equals(PIPVideoSticker.class)) return pipStickers;
            else if (classType.equals(SubtitleSticker.class)) {
                // Subtitle (0) and chartlet (1) views over stickerMap are built once and cached.
                // Any other BaseSticker subtype reaches the exception.
                if (stickerListView == null) {
                    this.stickerListView = new StickerListView(stickerMap, 0);
                }
                com.qihoo.qme.util.AssertUtil.isTrue(this.stickerListView.size() == this.stickerMap.size(), "以后都要通过该list进行增删改查");
                return this.stickerListView;
            } else if (classType.equals(ChartletSticker.class)) {
                if (chartletStickerList == null) {
                    chartletStickerList = new StickerListView(stickerMap, 1);
                }
                com.qihoo.qme.util.AssertUtil.isTrue(this.chartletStickerList.size() == this.chartletStickerList.size(), "以后都要通过该list进行增删改查");
                return this.chartletStickerList;
            }
        } else if (classType.equals(QEMediaCredit.class)) {
            if (creditList == null) {
                creditList = new ArrayList<>();
            }
            return creditList;
        } else if (classType.equals(QEWaterMark.class)) {
            // Built once, so the list keeps the waterMark held at the first call.
            if (waterMarks == null) {
                waterMarks = new ArrayList<>();
                waterMarks.add(waterMark);
            }
            return waterMarks;
        }
        throw new RuntimeException("未知对象类型: " + classType.getName());
    }


    public void resetAssData(Group<QhAss> qhAsses) {
        // An empty group leaves assList empty.
        assList.clear();
        for (int i = 0; i < qhAsses.size(); i++) {
            QhAss qhAss = new QhAss(qhAsses.get(i));
            assList.add(qhAss);
        }
        // With any PIP sticker, the subtitles go to the last one. Otherwise they go to the main
        // editor.
        if (pipStickers.size() > 0) {
            pipEditor.setAssList(pipStickers.get(pipStickers.size() - 1), assList,true);
        } else {
            assEditor.setAssList(assList,true);
        }
        Logger2.i("-210913p-editor_context-resetAssData-mPIPVideoList.size()->" + pipStickers.size());
    }


    public boolean getCoverThumbnail(long position, CoverSelectView.ThumbnailCallback thumbnailCallback) {
        long all_time = 0;
        for (int j = 0; j < this.mediaList.size(); j++) {

            MediaData mMediaData = mediaList.get(j);
            long mInPos = all_time;
            long mOutPos = mMediaData.getVaildDuration() + mInPos;
            if (position < mInPos || position > mOutPos) {
                all_time = all_time + mMediaData.getVaildDuration();
                // Skips clips that do not contain position. Their duration, minus any transition
                // overlap, moves the start of the next clip. Example: clips of 5000 and 4000 with
                // a 500 transition on the first put the second at 4500..8500. Bounds are
                // inclusive, so a boundary position matches the earlier clip.
                if (mMediaData.mStartTransition != QhTransition.qh_transtion_end && mMediaData.mFrametransition > 0) {
                    all_time = all_time - mMediaData.mFrametransition;
                }
            } else {
                int type = mMediaData.type;
                // Only type 1 clips fetch a thumbnail. The fetch is asynchronous, so true means
                // requested, not delivered, and a null bitmap is dropped. Other clip types and
                // positions past the end return false.
                if (type == 1) {
                    //获取视频缩略图
                    VideoThumbUtils.getVideoThumbnail(MediaApplication.getAppContext(), mMediaData.path, mMediaData.frame_width, mMediaData.frame_height, new VideoThumbUtils.ThumbnailCallback() {
                        @Override
                        public void ThumbnailCallback(Bitmap bitmap) {
                            if (bitmap == null) {
                                return;
                            }
                            com.media.editor.view.ThumbnailCallback(bitmap, false);
                        }
                    });
                    return true;
                }
                break;
            }
        }

        return false;
    }

}
