package com.media.editor.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import co.talmevel.lib.ad.AdAgentCallback;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdmobBannerHelper;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.quality.NextStepListener;
import com.media.editor.event.EventbusEvents;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.CutToFragment;
import com.media.editor.material.FilterGuideHost;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.AudioUtils;
import com.media.editor.material.audio.EditVideoScaleFragment;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.VideoEditFragment;
import com.media.editor.material.audio.music.MusicManager;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.listener.StickerListener2;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.VisualEffectMainFragment;
import com.media.editor.material.fragment.SubtitleStickerContainerFragment;
import com.media.editor.material.helper.SubtitleVoiceTransferHelper;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.pop.subpop.MusicEditSubPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.PIPEditSubPop;
import com.media.editor.pop.subpop.StickerEffectEditPop;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.draft.DraftTemplateData;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.view.ClipEditCallback;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.VideoSplitEditFL;
import com.media.editor.view.WaterMarkHost;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.StickerSlideListener;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.SlowScrollView;
import com.qihoo.vue.configs.QhEffectFilter;

import common.event.EventBusHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditFragment extends Fragment implements ClipEditCallback, StickerSlideListener, AddResListCallback, DashAnimationListener.OnUpdateListener,
        OnPreviewListener, KeyEventHandler, StickerListener2, PlayerChangeRegistrar, BackPressHandler,
        NewLutFragment.FrameBitmapSource, MeihuaFragment.TouchAbleListener, MeihuaFragment.TabChangeListener, SlowScrollView.ScrollStateListener, NextStepListener, WaterMarkHost, EffectController, FilterGuideHost, AdAgentCallback {
    static final String TAG = EditFragment.class.getSimpleName();

    public static final int REQUEST_CODE_PICK = 10000;
    public static final int REQUEST_CODE_CROP = 10001;
    public static final int REQUEST_CODE_EXPORT = 10002;

    public static long currentTime = 0;

    public static int currentIndex2;

    public static boolean globalFlag;

    private static ArrayList<KeyEventHandler> listeners;

    /**
     * Bound to the main looper, so posted runnables such as the TTS notice run on the UI thread.
     */
    Handler handler = new EditHandler(this, Looper.getMainLooper());

    ImageView previewImage;
    Button actionButton;
    FrameSlideFragment timeline;
    private LinearLayout vipTopSignLayout;

    Context context;

    OnEditPopListener editPopListener;

    FragmentSubtitleClassify subtitleClassify;

    boolean isDraftToTemplate = false;

    long lastTime = -1L;

    public boolean photoMode;

    public boolean fromPicker;

    ProgressDialog progressDialog;

    private StickerEffectEditPop.StickerEffectListener effectEditListener;

    public BaseSticker currentSticker;

    public SubtitleView subtitleView;

    BaseAudioBean currentAudio;

    private MeihuaFragment meihuaFragment;

    private MusicSelectFragment musicSelectFragment;

    SubtitleVoiceTransferHelper voiceTransferHelper;

    RelativeLayout editRootLayout;

    ViewGroup previewContainer;

    VideoSplitEditFL splitEditView;

    private int width_EditRoot_start;
    private int height_EditRoot_start;
    private int width_PlayParent;
    private int height_PlayParent;

    /**
     * Computed once at construction from the application context returned by Tools.getContext.
     */
    private int px24 = Tools.dp2px(Tools.getAppContext(), 24.0F);

    public void setSourceName(String sourcName) {
        lastMediaPath = sourcName;
    }

    private String lastMediaPath;


    class MediaSelection {
        MediaStyle style = null;
        ArrayList<SelectedItemAdapter.Item> effectItems;
        List<MediaBean> mediaBeans;
    }


    /**
     * The timeline slide is paused and its sticker selection cleared even when mSticker is null.
     */
    private void deleteSticker(BaseSticker mSticker){
		if (mSticker != null) {
			StickerController.getInstance().removeSticker(mSticker.getIndex());
		}else {
		    Logger2.i(EditFragment.class.getName()," deleteSticker mSticker is null "+mSticker);
        }
		timeline.pauseStickerSlide();
		timeline.onStickerChanged((StickerObject) null);
	}
	
	/**
	 * Checks whether the given subtitle canvas size still matches the preview size fitted to
	 * AlbumSelectUtils.widthRatio (width over height). The baseline fields are recorded in
	 * showFrameEditor and stay zero until it has run.
	 */
	public boolean checkResolutionChanged(int w_cov_tv, int h_cov_tv){
		Logger2.i("dev02",Logger2.mark ? "200426r-Fragment_Edit-checkDealResolutionChanged-01"+
				"-width_EditRoot_start->"+width_EditRoot_start+
				"-height_EditRoot_start->"+height_EditRoot_start+
				"-width_PlayParent->"+width_PlayParent+
				"-height_PlayParent->"+height_PlayParent : "");
		
		// If the root layout is unchanged since the snapshot, the snapshotted preview container
		// size is the box the ratio is fitted into.
		if(editRootLayout.getWidth() == width_EditRoot_start&&
				height_EditRoot_start ==editRootLayout.getHeight()){
			float mWidthRatio = AlbumSelectUtils.widthRatio;//横向除以纵向
			
			int width_new_tv = width_PlayParent;
			int height_new_tv = height_PlayParent;
			
			// Worked example: a 1080x1500 box gives 0.72; against a ratio of 0.5625 that is wider,
			// so width becomes (int)(1500*0.5625) = 843 and height stays 1500. The int cast
			// truncates, so callers must produce sizes the same way for the equality to hold.
			float new_ratio = width_new_tv/(float)height_new_tv;
			if(new_ratio == mWidthRatio){
			}else if(new_ratio>mWidthRatio){
				width_new_tv = (int) (height_new_tv * mWidthRatio);
			}else{
				height_new_tv = (int) (width_new_tv/mWidthRatio);
			}
			Logger2.i("dev02",Logger2.mark ? "200426r-Fragment_Edit-checkDealResolutionChanged-02-"+
					"==-width_new->"+width_new_tv+
					"-height_new->"+height_new_tv+
					"-w_subtitle->"+w_cov_tv+
					"-h_subtitle->"+h_cov_tv : "");
			
			return width_new_tv==w_cov_tv && height_new_tv==h_cov_tv;
		}else{
			int width = editRootLayout.getWidth();
			int height_now = editRootLayout.getHeight();
			
			// The root resized, so the preview is assumed to absorb all of the change while the
			// surrounding bars keep their height. Example: root 1920 at the start with a 1500
			// preview leaves 420 for the bars; a root of 1800 now gives a preview height of 1380.
			int height = height_now -(height_EditRoot_start-height_PlayParent);
			
			int width_new_tv = 0;
			int height_new_tv = 0;
			
			float mWidthRatio = AlbumSelectUtils.widthRatio;//横向除以纵向
			float new_ratio = width/(float)height;
			if(new_ratio == mWidthRatio){
                width_new_tv = width;
                height_new_tv = height;
			}else if(new_ratio>mWidthRatio) {
                width_new_tv = (int) (height * mWidthRatio);
                height_new_tv = height;
            }else{
                width_new_tv = width;
                height_new_tv = (int) (width/mWidthRatio);
			}
			
			Logger2.i("dev02",Logger2.mark ? "200426r-Fragment_Edit-checkDealResolutionChanged-02-"+
					"!=-width_PlayParent_now->"+width+
					"-height_PlayParent_now->"+height+
					"-width_new->"+width_new_tv+
					"-height_new->"+height_new_tv+
					"-w_subtitle->"+w_cov_tv+
					"-h_subtitle->"+h_cov_tv : "");
			
			return width_new_tv==w_cov_tv && height_new_tv==h_cov_tv;
		}
		
	}

    private void setCutTo(MediaData mdNew, int mediaDataIndex, long mStartTime, long mEndTime, long frontLastClipStartTime) {
        ClipInfo clipInfo = FrameSlideFragment.getClipInfoMap().get(mediaDataIndex);
        Logger2.i("dev02", "Fragment_Edit--setCutTo--startTime->"+mStartTime+"-endTime->"+mEndTime+"-frontStartTime->"+frontLastClipStartTime+"-mediaDataIndex->"+mediaDataIndex);
        // clipInfo is used only as a presence check; without an entry for this index no transition
        // panel opens.
        if (null == mdNew || null == clipInfo){
            return;
        }
        // Both this clip and the span back to the previous clip's start must reach 400, in the
        // same time units as mStartTime and mEndTime.
        float cutToMinDura = 400.0F;
        // 前一段比较短 或者 本段比较短
        float ori_frameDura = mEndTime - mStartTime;
        float pre_frameDura = mStartTime - frontLastClipStartTime;

        int cutToType = mdNew.cutToType;
        // For type -1 or a type found in either CutToFragment map, the transition length (frames
        // times 25) is credited to the previous span before the check. Example: a 300 span with 8
        // frames becomes 500 and passes.
        if(cutToType == -1 || CutToFragment.indexMap.containsKey(cutToType)
                || CutToFragment.customIndexMap.containsKey(mdNew.cutToType)){
            int currentCutToDura = mdNew.cutToFrameNum * 25;
            pre_frameDura = pre_frameDura + currentCutToDura;
        }
        
        if (ori_frameDura < cutToMinDura || pre_frameDura < cutToMinDura) {
            ToastUtils.showToast(AssetUtils.getString2(R.string.video_short_cannot_add_transition));
            return;
        }

        CutToFragment cutToFragment = CutToFragment.newInstance(
                new CutToFragment.CutToBean(mdNew, mediaDataIndex, mStartTime, mEndTime, frontLastClipStartTime, this,
                        new ClearPlayerRunnable(this),
                        new ClearPlayerRunnable2(this)));

        // The panel, surface resize and overlay event happen only for a valid fragment, so an
        // invalid one leaves the layout untouched.
        if (cutToFragment.isValid) {
            cutToFragment.onPositionChanged(R.id.fl_music_container);
            cutToFragment.showFragment(this.getChildFragmentManager(), "CutToFragment", false);
            PlayerLayoutControler.getInstance().setRlSurfaceParams(true, false);
            EventbusEvents.OverlayEvent event = new EventbusEvents.OverlayEvent();
            event.visible = true;
            EventBusHelper.post(event);
        }
    }

    private FrameLayout adFrame;

    private boolean showBannerAd(BaseAd bannerAd, int dstDp) {
        // New users get no banner, and the banner frame and the VIP sign layout are left as they
        // are.
        if (AdConfigManager.isNewUser(getContext())) {
            return false;
        }
        FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The VIP sign is moved below the banner with an 8dp gap before the banner is shown. The
        // return value only reflects AdmobBannerHelper.showBanner.
        adFrame.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) vipTopSignLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.banner_frame);
        ((RelativeLayout.LayoutParams) vipTopSignLayout.getLayoutParams()).topMargin = ScreenUtils.dp2pxApp(8.0F);

        return AdmobBannerHelper.showBanner(adFrame, frameLp, bannerAd, 0);
    }

    /**
     * Adds the TTS mp3 cached under the template id at startTs; nothing is added if the file does
     * not exist.
     */
    private void addTtsToLine(String title, long startTs, String templateId) {
        Logger2.i("dev02", "Fragment_Edit--addTTSToLine--->");
        String filepath = MusicManager.getInstance().getTtsDir(getContext()) + templateId + ".mp3";
        if (filepath == null || filepath.isEmpty()) {
            return;
        }
        if (!new File(filepath).exists()) {
            return;
        }
        VipManager.getInstance().isVip2();
        BaseAudioBean.AudioBean audioBean = new BaseAudioBean.AudioBean();
        audioBean.title = title;
        audioBean.tts = 1;
        audioBean.ttsId = templateId;
        MusicManager.getInstance().setCurrentAudio(audioBean);
        BaseAudioBean baseSticker = MusicManager.getInstance().createAudioBean(getContext(), startTs, audioBean.vip);
        if (baseSticker != null) {
            baseSticker.setIsTTS(1);
            // Audio running past the project end is clamped to 40 before the end, and a notice
            // runs 1 second later.
            if (baseSticker.getStartTime() + baseSticker.getDuration() > PlayerLayoutControler.getInstance().getDuration()) {
                baseSticker.setEndTime(PlayerLayoutControler.getInstance().getDuration() - 40L);
                handler.postDelayed(new TtsTooLongRunnable(this), 1000L);
            }
            // The player is stopped and the seek is queued before the audio is added.
            PlayerLayoutControler.getInstance().stop();
            PlayerLayoutControler.getInstance().needSeek(baseSticker.getStartTime());
            StickerAudioManager.getInstance().addAudio(baseSticker);
        }
    }

    @Override
    public void pausePlayer() {
        PlayerLayoutControler.getInstance().pause();
    }

    private void showStickerStore(StickerStoreBean stickerStoreBean, boolean showImmediately) {
        // The sticker store does not open while the tail clip is selected.
        if (timeline != null && timeline.isTailClipSelected()) {
            return;
        }
        SubtitleStickerContainerFragment subtitleStickerContainerFragment = SubtitleStickerContainerFragment.newInstance();
        subtitleStickerContainerFragment.setEditorFragment(this);
        // showImmediately calls defer() on the container; the flag name and the call are kept as
        // they stand.
        if (showImmediately) {
            subtitleStickerContainerFragment.defer();
        }
        subtitleStickerContainerFragment.setOnFragmentCreatedListener(new FragmentCallbackListener(this));
        subtitleStickerContainerFragment.showFragment(getChildFragmentManager(), "fragmentSubtitleStickerContainer", R.id.flContainer, photoMode);
        if (subtitleClassify != null) {
            subtitleClassify.setOperateStyle(SubtitleOperateStyleEnum.ADD);
        }
        subtitleView.clearSelection();

        if (timeline != null) {
            timeline.setDragRange(-1, -1);
        }
        PlayerLayoutControler.getInstance().pause();
        if (stickerStoreBean != null) {
            subtitleStickerContainerFragment.setStickerStore(stickerStoreBean);
        }
    }

    /**
     * @param materialHelperIndex 适配双击打开，显示主打开还是次级打开
     */
    private VisualEffectMainFragment showEffectPanel(MediaData data, int id, QhEffectFilter qhEffectFilter, int materialHelperIndex, boolean isReplaceEffect) {
        // Returns null, and opens nothing, when there is no clip data, when the sticker to replace
        // is not an EffectSticker, or when no end time is found for the clip.
        if (data == null){
            return null;
        }
        long currentTime = getPosition();
        if (isReplaceEffect) {
            BaseSticker sticker = StickerController.getInstance().getSticker(id);
            if (sticker == null || !(sticker instanceof EffectSticker)) {
                ToastUtils.showToast(AssetUtils.getString2(R.string.canot_replace_effect));
                return null;
            }

            // When replacing, the effect keeps its own start time instead of the playhead
            // position.
            currentTime = sticker.getStartTime();
        }
        Long endTime = getClipTimeAt(currentTime, materialHelperIndex, isReplaceEffect, true);
        if (endTime == null) {
            return null;
        }
        // currentIndex2 is set before the guide refresh reads state.
        currentIndex2 = -1002;
        refreshTutorialGuide(false);
        VisualEffectMainFragment visualEffectMainFragment = VisualEffectMainFragment.newInstance();
        visualEffectMainFragment.setEditorFragment(this, isReplaceEffect);
        visualEffectMainFragment.setTimeRange(data, currentTime, endTime.longValue());
        // Templates stay enabled unless this is a draft-to-template session and the global
        // DraftToTemplateMark is set.
        visualEffectMainFragment.setTemplateEnabled(!isDraftToTemplate || !TemplateFromDraftHelper.DraftToTemplateMark);
        visualEffectMainFragment.setFilter(id, qhEffectFilter);
        visualEffectMainFragment.showFragment(getChildFragmentManager(), "fragmentSubtitleStickerContainer", R.id.flContainer, photoMode);
        if (timeline != null) {
            timeline.setDragRange(-1, -1);
        }
        // onSelected(-1) clears the sticker selection while the effect panel is open.
        if (subtitleView.selectListener != null) {
            subtitleView.selectListener.onSelected(-1);
        }
        PlayerLayoutControler.getInstance().pause();
        return visualEffectMainFragment;
    }

    private void addAudioFromMedia(MediaBean media) {
        BaseAudioBean.AudioBean audioBean = new BaseAudioBean.AudioBean();
        String path = media.path;
        audioBean.qme_path = path;
        // The title is the file name between the last '/' and the last '.'; without either
        // character the title stays unset.
        int start = path.lastIndexOf("/"), end = path.lastIndexOf(".");
        if (start != -1 && end != -1) {
            audioBean.title = path.substring(start+1, end);
        }
        audioBean.duration = media.duration+"";
        audioBean.author = "";
        audioBean.playOffsetTime = 0;
        long duration = getPlayTime();
        long currentPosition = getPosition();

        List<BaseAudioBean> baseStickers = StickerAudioManager.getInstance().getAudioList();
        if (baseStickers != null) {
            // With no playhead position (-1), the new audio starts at the end of the first music
            // track (type 0) that has a valid start and a positive duration. If none matches, the
            // position stays -1 and becomes 0 below.
            if (currentPosition == -1) {
                // 无当前位置时，接在第一段有效音频之后
                for (BaseAudioBean audio : baseStickers) {
                    if (audio != null && audio.getStartTime() >= 0 && audio.getDuration() > 0
                            && audio.getType() == 0 && currentPosition < audio.getEndTime()) {
                        currentPosition = audio.getEndTime();
                        break;
                    }
                }
            }
        } else {
            // With no audio list, the new audio starts at 0.
            currentPosition = 0;
        }
        // Rejected when fewer than 40 remain before the project end, including when the position
        // falls back to -1 or 0.
        if (currentPosition + 40 >= duration) {
            ToastHelper.toastOnUiThread(getActivity(), AssetUtils.getString2(R.string.cannot_add_music));
            return;
        }
        long startTs = currentPosition != -1 ? currentPosition : 0;
        MusicManager.getInstance().setCurrentAudio(audioBean);
        AudioUtils.selectAudio(getContext(), MusicManager.getInstance().createAudioBean(getContext(), startTs, null));
        GuideSpInfoUtils.guideFlagB = true;
    }

    /**
     * Returns null when there is no split view; the fragment is attached only when the view
     * exists.
     */
    public VideoSplitEditFL attachVideoSplit(VideoEditFragment videoEditFragment) {
        if (splitEditView != null) {
            splitEditView.setVideoEditFragment(videoEditFragment);
        }
        return splitEditView;
    }

    public void showRecord(MusicSelectFragment resourceSelectContainerFragment, int stickerId) {
        Logger2.i("dev02", "Fragment_Edit--showRecord-onRecord-->");
        
        // Without the record permission, only the request is made; the user has to start recording
        // again after granting it.
        if (!Tools.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
            Tools.requestPermission(context, AssetUtils.getString2(R.string.permission_record), new String[]{Manifest.permission.RECORD_AUDIO});
            return;
        }

        // The playhead is read once here, and the seek callbacks below use this value rather than
        // the position when recording ends.
        long currentTime = timeline.getCurrentTime();

        // Recording needs at least 100 left before the project end.
        if (PlayerLayoutControler.getInstance().getDuration() - currentTime < 100) {
            ToastUtils.showToast(AssetUtils.getString2(R.string.record_reach_edit_tail_cannot_add));
            return;
        }


        RecordFragment recordFragment = RecordFragment.getInstance();
        if (!recordFragment.isValid) {
            return;
        }

        //录音埋点日志
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(),"qhme_record_enter_click");

        getSplitIndex();
        PlayerLayoutControler.getInstance().dealStartPause();
        recordFragment.setCallbacks(resourceSelectContainerFragment, new SeekRunnable2(this, currentTime), new SeekRunnable3(this, currentTime), new AudioRecordCallback(this));

        recordFragment.onPositionChanged(R.id.fl_music_container);
        recordFragment.onPositionChanged(R.id.music_frame);
        recordFragment.show(getChildFragmentManager(), RecordFragment.TAG8);
    }

    public void showFrameEditor(int operate, Bitmap bitmap, int position) {
        // A failed frame grab also hides the progress dialog, which the caller may have left open.
        if (bitmap == null) {
            ToastUtils.showToast(AssetUtils.getString2(R.string.get_video_pic_fail_retry));
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            return;
        }
        EditVideoScaleFragment editVideoScaleFragment = new EditVideoScaleFragment();
        int index = getSplitIndex();
        // Nothing opens unless the split index points inside the clip list.
        if (index >= 0 && EditorController.getInstance().getClipList() != null
                && EditorController.getInstance().getClipList().size() > index) {

            MediaData md = EditorController.getInstance().getClipList().get(index);
            editVideoScaleFragment.setContainerId(R.id.fl_music_container);
            editVideoScaleFragment.setClip(md);
            editVideoScaleFragment.setMediaFullAndEditor(isAspectMatch(),this);
            editVideoScaleFragment.setTabConfig(operate, photoMode, bitmap, position);

            // Baseline for checkResolutionChanged. It must be captured before changeRatioPlaySize
            // changes the player size, otherwise the comparison has nothing to compare against.
            width_EditRoot_start = editRootLayout.getWidth();
			height_EditRoot_start = editRootLayout.getHeight();
			
			width_PlayParent = previewContainer.getWidth();
			height_PlayParent = previewContainer.getHeight();
            PlayerLayoutControler.getInstance().changeRatioPlaySize();
            // Must run after the ratio change so sticker views are placed against the new surface
            // size.
            subtitleView.refreshAllViews();// 分辨率改变之后，重新置位，防止错位
            editVideoScaleFragment.showFragment(getChildFragmentManager(), MeihuaFragment.TAG, ScreenUtils.dp2pxApp(280.0F), true);
            PlayerLayoutControler.getInstance().dealStartPause();
            if (!photoMode)
                PlayerLayoutControler.getInstance().hidePlayControlLayout();
            // In photo mode, operation 2 hides the action button unless the editor was opened from
            // the picker.
            if (operate == 2 && photoMode && !fromPicker) {
                actionButton.setVisibility(View.GONE);
            }
            if (subtitleView.selectListener != null) {
                subtitleView.selectListener.onSelected(-1);
            }
        }
    }

    public String getPopType(BasePop pop) {
        String type;
        if (pop instanceof PIPEditSubPop) {
            type = "sticker";
        } else if (pop instanceof StickerTextEditPop) {
            type = "subtitle";
        } else if (pop instanceof PIPEditPop) {
            type = "pip";
        } else if (pop instanceof MusicEditSubPop) {
            type = "music";
        } else if (pop instanceof AudioEditPop) {
            type = "2";
        } else if (pop instanceof VideoEditPop) {
            type = "1";
        } else {
            type = "0";
        }
        // While a PIPEditSubPop is the current pop, the result is "sticker" whatever pop is passed
        // in.
        RecyclerPop currentPop = this.currentPop;
        return currentPop != null && currentPop instanceof PIPEditSubPop ? "sticker" : type;
    }

    /**
     * Splits audioBean at the timeline cursor. It returns true only when the split gives a new
     * bean, which is also written to result[0] if the array is non-empty.
     */
    public boolean insertAudio(BaseAudioBean audioBean, StickerObject[] result) {
        if (audioBean != null) {
            long cursorPosition = timeline.getCurrentTime();
            PlayerLayoutControler.getInstance().needSeek(currentTime);
            BaseAudioBean audioBean0 = StickerAudioManager.getInstance().splitAudio(audioBean, cursorPosition);
            if (audioBean0 != null) {
                // The engine is updated only when a voice effect (-1 means none) or a pitch other
                // than 1 is set on the split part.
                if (audioBean0.getInflexionType() != -1 || audioBean0.getPitchshift() != 1.f) {
                    //音效更改
                    editor_context.getInstance().updateAudioBean(audioBean0);
                }
                if (result != null && result.length > 0) {
                    result[0] = audioBean0;
                }
                timeline.scrollToTime(currentTime);
                return true;
            }
        }
        return false;
    }

    /**
     * Only subtitle, chartlet and PIP picture or video stickers are duplicated. For any other type
     * the timeline is just refreshed with the original.
     */
    public void copySticker(BaseSticker mSticker9) {
        if (mSticker9 == null) {
            return;
        }
        long startTime = mSticker9.getStartTime();
        long endTime = mSticker9.getEndTime();
        BaseSticker newSticker = null;
        boolean found = false;
        if (mSticker9 instanceof SubtitleSticker) {
            found = true;
            // Subtitles need their view created after the clone is attached to subtitleView.
            newSticker = mSticker9.clone();
            subtitleView.attachSticker(newSticker);
            ((SubtitleSticker) newSticker).createView();
        } else if (mSticker9 instanceof ChartletSticker) {
            found = true;
            newSticker = ((ChartletSticker) mSticker9).clone();
            subtitleView.attachSticker(newSticker);
        } else if (mSticker9 instanceof PIPPICSticker) {
            found = true;
            newSticker = ((PIPPICSticker) mSticker9).clone();
            subtitleView.attachSticker(newSticker);
        } else if (mSticker9 instanceof PIPVideoSticker) {
            found = true;
            newSticker = ((PIPVideoSticker) mSticker9).clone();
            subtitleView.attachSticker(newSticker);
        }
        if (found) {
            // The current selection is cleared before the copy is added, so the copy becomes the
            // single selected sticker.
            subtitleView.unselectCurrentView();
            if (newSticker == null) {
                return;
            }
            // Start and end are copied explicitly so the duplicate covers the same time span as
            // the source.
            newSticker.setStartTime(startTime);
            newSticker.setEndTime(endTime);
            subtitleView.updateOrAddSticker(newSticker);
            currentSticker = newSticker;
            StickerController.getInstance().addSticker(newSticker);
            timeline.onStickerChanged(newSticker);
            subtitleView.showStickerView(newSticker);
        }else {
            timeline.onStickerChanged(mSticker9);
        }
    }

    /**
     * Rebuilds all sticker views from the map after clearing the existing ones; stickers must not
     * be null. pW and pH are the size used to map draft positions.
     */
    private void recoverSubtitleStickers(Map<Integer, BaseSticker> stickers, DraftTemplateData draft, int pW,int pH) {
        subtitleView.clearViews();
        Logger2.i("mtest","草稿恢复 sticker size: "+stickers.size());
        for (Integer keyStickerId : stickers.keySet()) {
            BaseSticker mSticker = stickers.get(keyStickerId);
            if(draft != null){
                Logger2.i("211108p-Fragment_Edit-recoverSubtitleSticker-2"+
                                "-getSimpleName->"+mSticker.getClass().getSimpleName()+
                                "-width_surfaceView->"+draft.width_surfaceView+
                                "-height_surfaceView->"+draft.height_surfaceView+
                        "-transform_clip_width_origin->"+mSticker.transform_clip_width_origin+
                        "-transform_clip_height_origin->"+mSticker.transform_clip_height_origin+
                        "-getCentreX_Per->"+mSticker.getCentreX_Per()+
                        "-getCentreY_Per->"+mSticker.getCentreY_Per());
            }
            boolean needCreate = false;
            if(mSticker instanceof SubtitleSticker){
                needCreate =true;
                // Draft positions are applied only when a draft exists, and always before
                // createView builds the view.
                if(draft != null){
                    BaseSticker.parseDraftTemplate_recoverView((SubtitleSticker)mSticker, draft, pW,pH);
                }

                ((SubtitleSticker)mSticker).createView();
            }else if(mSticker instanceof PIPVideoSticker){
                if(draft != null){
					logStickerState(mSticker, pW,pH);
                }
            }
            subtitleView.addStickerView(mSticker);
            // Only subtitle stickers have draftTemplateChange reset after recovery.
            if(needCreate){
                mSticker.draftTemplateChange = false;
            }
        }
    }

    private PIPEditPop pipEditPop;
    private RecyclerPop currentPop;
    private int selectedIndex = -1;

}
