package com.media.editor.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import co.talmevel.lib.ad.AdAgentCallback;
import co.talmevel.lib.ad.AdDisplayManager;
import co.talmevel.lib.ad.base.BaseAd;

import com.badlogic.utils.Tools;
import com.google.android.ads.nativetemplates.TemplateView;
import com.media.editor.JointImage.JointImageHelper;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.quality.NextStepListener;
import com.media.editor.quality.QualitySelector;
import com.media.editor.guidelite.helper.GuideHelperHorizontalCenter;
import com.media.editor.guidelite.helper.GuideTipManager;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.FilterGuideHost;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.sticker.StickerListener2;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.SubtitleEditFragment;
import com.media.editor.material.helper.DraftCleaner;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.material.helper.SubtitleVoiceTransferHelper;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.event.EventbusEvents;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.EditStateUtils;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerAISubtitleBmpView;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PlayerScaleMoveViewHelper;
import com.media.editor.video.StickerController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.view.BottomMainEditBar;
import com.media.editor.view.ClipEditCallback;
import com.media.editor.view.EditMenuBarRl;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.WaterMarkHost;
import com.media.editor.view.WaterMarkShowFLaout;
import com.media.editor.view.frameslide.NewFrameSlideView;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.StickerSlideListener;
import com.media.editor.vip.VipManager2;
import com.media.editor.widget.SlowScrollView;
import com.media.editor.widget.TtsLoadingDialog;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.internal.controller.WaveLevel;

import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditFragment extends Fragment implements ClipEditCallback, 
		StickerSlideListener, InputTextClickListener, DashAnimationListener.OnUpdateListener, 
		OnPreviewListener, CancelImageClickListener, StickerListener2, PlayerChangeRegistrar, 
		BackPressHandler, NewLutFragment.FrameBitmapSource, MeihuaFragment.TouchAbleListener, 
		MeihuaFragment.TabChangeListener, SlowScrollView.ScrollStateListener, NextStepListener, 
		WaterMarkHost, EffectController, FilterGuideHost, AdAgentCallback {
    static final String TAG = "EditFragment";
    public static final int REQUEST_CODE_PICK = 10000;
    public static final int REQUEST_CODE_EXPORT = 10002;
    private LinearLayout bottomContainer;
    private EditMenuBarRl editMenuBar;
    protected PlayerFilterPreviewView filterPreviewView;
    private PlayerAISubtitleBmpView aiSubtitleBmpView;
    public SubtitleView subtitleView;

    private BaseAd adCallback;
    private TemplateView adTemplateView;

    public static int currentIndex2;
    private boolean skipResume;

    public BottomMainEditBar editBar;
    private MeihuaFragment audioHelper;
    private JointImageHelper jointImageHelper;
    StickerPlaybackController materialHelper;
    SubtitleVoiceTransferHelper materialHelper2;
    XunfeiRecordSubtitleManager recordHelper;
    PlayerLayoutControler playerLayout;
    PlayerScaleMoveViewHelper scaleMoveHelper;
    public BaseSticker currentSticker;
    private SubtitleEditFragment materialPanel;
    private PIPEditPop pipEditPop;
    WaterMarkShowFLaout waterMarkView;
    Button actionButton;
    RelativeLayout.LayoutParams bottomLayoutParams;
    private int baseMarginOffset;
    ProgressDialog progressDialog;
    TtsLoadingDialog customDialog;
    ConstraintLayout rootLayout;

    String pendingPath;

    private Handler loadingHandler;
    ViewGroup previewContainer;
    /**
     * The dp values are converted once at construction. Example: at density 3.0, 24dp is 72px and
     * 64dp is 192px.
     */
    private int paddingPx = Tools.dp2px(Tools.getAppContext(), 24.0F);
    private int barHeight = Tools.dp2px(Tools.getAppContext(), 64.0F);

    private int selectedIndex = -1;
    public boolean photoMode;

    long previewStartTime;
    
    FrameSlideFragment timeline;
    // 文字转语音
    TextToSpeech textToSpeech;
    // 引导提示管理器
    GuideTipManager guideHelper2;
    public boolean fromPicker;

    boolean editNextDone = false;
    private boolean backgroundMode = false;
    Handler handler = new TimelineHandler(this, Looper.getMainLooper());
    private Handler delayedHandler = new TimeUpdateHandler(this, Looper.getMainLooper());
    private boolean isCreated = false;

    private boolean previewPrepared = false;

    public static long currentTime;
    private GuideHelperHorizontalCenter guideHelper;

    boolean isDraftToTemplate = false;
    /**
     * Starting at 0 means the first doNext always passes the one-second check.
     */
    long lastDoNextTime = 0L;
    boolean hasPendingSave = false;
    int surfaceHeight = 0;
    int surfaceWidth = 0;
    float heightRatio = 0.0F;
    float scrollOffset = 0.0F;
    boolean isWideVideo = false;
    boolean isBottomPanelShown = false;

    class ImportData {
        List<MediaBean> mediaBeans;
        ArrayList<ClipDataHelper.ClipItem> clipItems;
        MediaStyle mediaStyle = null;
    }

    @Override
    public void doNext(boolean showOutAnimation) {
        // Calls within one second of the previous accepted call are ignored. Math.abs also covers
        // a clock set backwards. Example: accepted at 5000 ms, so a call at 5600 ms is dropped and
        // one at 6100 ms passes.
        if (Math.abs(System.currentTimeMillis() - lastDoNextTime) < 1000L) {
            return;
        }
        lastDoNextTime = System.currentTimeMillis();
        //清除exportpath;
        VideoSettingController.getInstance().setOutputFilePath("");
        qhStatEvent();
        editor_context.getInstance().getVideoEditor().sayBye(true);
        hasPendingSave = false;
        startNextStep();
    }

	@Override
	public void deleteEffect(int index, MediaData media, QhEffectFilter filter) {
		// -1 means no sticker index, so nothing is removed.
		if (index == -1) {
			return;
		}

		BothAudioSticker sticker = StickerController.getInstance().getSticker(index);
		// Only effect stickers are removed here. Other sticker types at this index are left in
		// place.
		if (sticker == null || !(sticker instanceof EffectSticker)) {
			return;
		}

		sticker.getBindingId();
		StickerController.getInstance().removeSticker(index);
		FrameSlideFragment timeline = this.timeline;
		if (timeline != null) {
			timeline.pauseStickerSlide();
		}
		// The cast holds because of the instanceof check above. The effect's filter choice is
		// dropped after the sticker itself is gone.
		removeEffectChoice(((EffectSticker) sticker).getQhEffectFilter());
		editor_context.getInstance().refreshEditor(true);
	}
    @Override
    public void deal_preView_fold_or_not(boolean isFoldState,int... foldHeight){
        if (photoMode&&!fromPicker) {
            actionButton.setVisibility(View.VISIBLE);
        }
        // This returns before anything is measured, which keeps the ratio math below from dividing
        // by zero. The action button is still made visible on this early path.
        if (previewContainer.getWidth() == 0 ||
                previewContainer.getHeight() == 0 || playerLayout.getSurfaceViewHeight() == 0 || playerLayout.getSurfaceViewWidth() == 0) {
            return;
        }
        if (adTemplateView != null && adTemplateView.getVisibility() == View.VISIBLE) {
            if (!isFoldState) {
                ((RelativeLayout.LayoutParams) adTemplateView.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());
            } else {
                ((RelativeLayout.LayoutParams) adTemplateView.getLayoutParams()).topMargin = ScreenUtils.dp2pxApp(5.0F);
            }
        }

        // Pending delayedHandler work, such as the SubtitleScrollRunnable posted in
        // onPreviewPaused, is dropped before the layout changes.
        delayedHandler.removeCallbacksAndMessages(null);
        // The surface size is captured only once, from the first call where all sizes are nonzero.
        // Later calls reuse these values, so the ratios below stay relative to the first measured
        // surface, not to a resized one.
        if (surfaceHeight == 0 || surfaceWidth == 0) {
            surfaceHeight = playerLayout.getSurfaceViewHeight();
            surfaceWidth = playerLayout.getSurfaceViewWidth();
            // 预览区域比视频画面更窄时按宽视频处理
            if ((float)previewContainer.getWidth() / previewContainer.getHeight() < (float)surfaceWidth / surfaceHeight) {
                isWideVideo = true;
            }
        }
        if (isFoldState) {
            editMenuBar.setTouchAble(true);
            // After an unfold that showed a bottom panel (video mode with a positive margin),
            // folding leaves the bottom margin in place.
            if (!isBottomPanelShown) {
                //block surface changed
                editor_context.getInstance().disableSurfaceChange();
                bottomLayoutParams.bottomMargin = 0;
                previewContainer.requestLayout();
                previewContainer.clearAnimation();
            }
        } else {
            editMenuBar.setTouchAble(false);
            int offsetHeight;
            int keyboardHeight;
            if (!photoMode) {
                offsetHeight = -barHeight;
                // foldHeight is optional. Only its first value is used, measured from
                // baseMarginOffset; otherwise the offset stays at minus the bar height.
                if (foldHeight != null && foldHeight.length > 0) {
                    offsetHeight = foldHeight[0] - baseMarginOffset;
                }
                keyboardHeight = offsetHeight;
            } else {
                offsetHeight = -barHeight;
                // Photo mode always uses a fixed 216dp margin and ignores foldHeight, so it never
                // marks the bottom panel as shown.
                keyboardHeight = ScreenUtils.dp2pxApp(216.0F);
            }
            if (keyboardHeight > 0 && !photoMode) {
                isBottomPanelShown = true;
            } else {
                isBottomPanelShown = false;
            }
            if (isWideVideo) {
                // Wide video: the preview scrolls by half the offset as a fraction of the
                // container height. Example: offset 600 and container 1500 give 0.2. Only one of
                // scrollOffset and heightRatio is nonzero at a time.
                scrollOffset = (float)offsetHeight / (float)previewContainer.getHeight() / 2;
                heightRatio = 0F;
            } else {
                // Narrow video: heightRatio is the fraction of the surface height left after the
                // offset. Example: surface 1000 and offset 300 give 0.7. With the default offset
                // of -barHeight (say -192), the ratio goes above 1, here 1.192.
                heightRatio = (float)(surfaceHeight - offsetHeight)/surfaceHeight;
                scrollOffset = 0F;
            }
            //block surface changed
            editor_context.getInstance().disableSurfaceChange();
            bottomLayoutParams.bottomMargin = keyboardHeight;
            previewContainer.requestLayout();
            previewContainer.clearAnimation();
        }

        if (isFoldState) {
            handler.postDelayed(new SubtitleGestureRunnable(this), 1000);
        }
    }

    @Override
    public FrameSlideFragment getFragment_FrameSlide() {
		return timeline;
	}

    @Override
    public Bitmap getFrameBitmapForLut() {
        return getPreviewFrameBitmap();
    }

    @Override
    public PlayerFilterPreviewView getPlayerOutView() {
        return filterPreviewView;
    }
	
	@Override
	public void effectAnimDo(boolean doAnim, boolean barShowAnim, long startTime, boolean xShowAnim, boolean animFlag, EffectSticker sticker) {
		// Timeline selection is turned off even when no sticker is given.
		if (timeline != null) {
            NewFrameSlideView slide = timeline.frameSlideView;
            if (slide != null) {
                slide.setNeedSelect(false);
            }
        }
		if (sticker == null) {
			return;
		}
		// Pausing first makes the seek land on a still frame. The effect preview then starts from
		// the runnable posted below, 500 ms later.
		if (playerLayout != null && playerLayout.isPlaying()) {
            playerLayout.dealStartPause();
        }
		
		if (playerLayout != null) {
            playerLayout.seekTo(startTime + 40L);
        }
        handler.postDelayed(new EffectStickerPlayRunnable(this, sticker), 500);
	}
	
	@Override
	public void getSlideFirstFrameBmp() {
		if (timeline != null) {
			timeline.getSlideFirstFrameBmp();
		}
	}

	@Override
	public SubtitleView getSubtitleView() {
		return subtitleView;
	}

	@Override
	public void hideGuideFilterSwipe() {
		com.badlogic.utils.Logger2.d("mtest", "hide filter swipe guide -2  guideHelperSwipeFilte :" + guideHelper);
		if (guideHelper != null) {
            guideHelper.hide();
        }
	}

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (loadingHandler != null) {
            loadingHandler.sendEmptyMessage(1);
        }
    }
	
	@Override
	public boolean isEffectPlaying() {
		return playerLayout != null && playerLayout.isPlaying();
	}
	@Override
	public boolean isGuideSwipeFilterShowing() {
		return guideHelper != null && guideHelper.isShowing();
	}

    @Override
    public void lvJingTabChange(boolean show) {
        filterPreviewView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        com.badlogic.utils.Logger2.d("mtest", "onAttach Fragment_Edit");
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static fields outlive this fragment, so a new edit session starts from cleared entry
        // type, undo type and time.
        MainActivity.lastEntryType = null;
        EditorController.getInstance().mReUndoType = EditorController.ReUndoType.nothing;
        currentTime = 0;
        editNextDone = false;
        // Registered here and unregistered in onDestroy, so events reach this fragment for its
        // whole lifetime, including while hidden.
        EventBusHelper.register(this);
        editor_context.getInstance().checkPoint(TAG, "ENTER EDITING");
        EditStateUtils.setEditState(MediaApplication.getAppContext(), 0);
        // guideFlagC is consumed once: it turns on backgroundMode for this instance and is cleared
        // for later ones.
        if (GuideSpInfoUtils.guideFlagC) {
            backgroundMode = true;
            GuideSpInfoUtils.guideFlagC = false;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentTime = 0;
        // Both operands are booleans, so the non-short-circuit | gives the same result as ||.
        if (fromPicker | photoMode) {
            editor_context.getInstance().setOriginalResolution(true);
        } else {
            editor_context.getInstance().setOriginalResolution(false);
        }
        try {
            if (container.getContext() != null && container.getContext() instanceof MainActivity) {
                ((MainActivity)container.getContext()).setFlagEnabled(isDraftToTemplate);
                TemplateFromDraftHelper.draftToCommonCreate = isDraftToTemplate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inflater.inflate(com.media.editor.R.layout.fragment_edit, container, false);
    }
	@Override
	public void onMltPrepared() {
        com.badlogic.utils.Logger2.i("dev02", "190526s-Fragment_Edit-onMltPrepared-onCreate_true->" + isCreated);
        editor_context.getInstance().updateTailSticker();
	}

    @Override
    public void onPause() {
        super.onPause();
        if (waterMarkView != null) {
            waterMarkView.setIsOnFront(false);
        }
    }

	@Override
	public void onPreviewError(int errcode) {
        com.badlogic.utils.Logger2.i("dev02", "Fragment_Edit--onPreviewError-errcode->" + errcode);
        finishLoading();
        if (materialHelper != null) {
            materialHelper.schedulePlayStart(errcode);
        }
    }

    @Override
    public void onPreviewPaused() {
        com.badlogic.utils.Logger2.i("dev02", "Fragment_Edit--onPreviewPaused-01->");
        finishLoading();
        delayedHandler.post(new SubtitleScrollRunnable(this));
        if (materialHelper != null) {
            materialHelper.checkReady();
        }
        editor_context.getInstance().updateTailSticker();
        setEditBarEnable();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.InitEvent event) {
		if (event == null) {
			return;
		}
		// Handling of the init event is deferred by 500 ms on the main looper.
		handler.postDelayed(new InitEventRunnable(this), 500);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSticker(EventbusEvents.PositionEvent event) {
		if (event == null) {
			return;
		}
		onTimeChanged(event.position, false);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSubtile(EventbusEvents.TextStyleEvent event) {
		if (event == null) {
			return;
		}
		SubtitleSticker s = null;
		// With useCurrent and no sticker in the event, this falls back to currentSticker. In every
		// case where currentSticker is used, it must be a SubtitleSticker or the cast throws.
		if (event.useCurrent) {
			s = event.sticker;
			if (s == null) {
				s = (SubtitleSticker) currentSticker;
			}
		} else {
			s = (SubtitleSticker) currentSticker;
		}
		
		// updateOnly saves the sticker as it is and skips every style change below.
		if (event.updateOnly) {
			if (s != null) {
				StickerController.getInstance().updateSticker(s, false);
			}
			return;
		}
		
		// Only the first matching branch is applied, in this priority: font, fill color, outline,
		// projection. An event that carries several properties changes just one of them.
		if (!TextUtils.isEmpty(event.fontTypefacePath) && s != null) {
			s.setFontId(event.fontId);
			s.setFontTypefacePath(event.fontTypefacePath);
			s.setFontTypefaceVip(event.fontTypefaceVip);
			StickerController.getInstance().updateStickerNoSave(s, false);
		}else if (!TextUtils.isEmpty(event.fontColor) &&  s != null) {
			s.setFontColor(event.fontColor);
			float fontAlpha = event.fontAlpha;
			// Alpha outside 0..1 is ignored and the previous alpha is kept. Fill color and
			// projection color still apply.
			if (fontAlpha >= 0 && fontAlpha <= 1) {
				s.setFontAlpha(fontAlpha);
			}
		}else if (event.outlineSize >= 0 && s != null){
			s.setFontOutlineSize(event.outlineSize);
			if (!TextUtils.isEmpty(event.outlineColor)) {
				s.setFontOutlineColor(event.outlineColor);	
			}
		}else if (!TextUtils.isEmpty(event.projectionColor) &&  s != null) {
			s.setFontProjectionColor(event.projectionColor);
			float projectionAlpha = event.projectionAlpha;
			if (projectionAlpha >= 0 && projectionAlpha <= 1) {
				s.setFontProjectionAlpha(projectionAlpha);
			}
			float projectionWidth = event.projectionWidth;
			if (projectionWidth >= 0) {
				s.setFontProjectionWidth(projectionWidth);
			}
		}
		if (event.saveSticker) {
			StickerController.getInstance().updateSticker(s, false);
		}else {
			StickerController.getInstance().updateStickerNoSave(s, false);
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        com.badlogic.utils.Logger2.i("dev02", "200420s-Fragment_Edit-onHiddenChanged-hidden->" + hidden);
		if (!hidden) {
			Logger2.i("Robin","======    Fragment_edit  NO  HIDDEN====", new Object[0]);
			// The saved entry type is restored once and then cleared, so a later show does not
			// restore it again.
			EntryTypeEnum lastEntryType = MainActivity.lastEntryType;
			if(lastEntryType != null){
				MainActivity.currentEntryType = lastEntryType;
				MainActivity.lastEntryType = null;
			}
			editNextDone = false;

			// The seek target is set before the preview view is reset and play state restored, so
			// playback resumes at the saved time.
			PlayerLayoutControler.getInstance().needSeek(currentTime);
            resetPreviewView();
			int i = EditorController.getInstance().getClipList().size();
			restorePlayState(true);
			// skipResume suppresses exactly one edit bar refresh and is cleared right after. With
			// no clips, there is no refresh either.
			if (i > 0 && !skipResume) {
				editBar.refresh();
			}
            subtitleView.editing = true;
			skipResume = false;
            // PIP stickers keep their position. Any other selected sticker has its stored position
            // cleared.
            boolean b = currentSticker != null && !(currentSticker instanceof PIPVideoSticker);
			if (b) {
				StickerController.getInstance().ClearStickerPosition();
			}
            timeline.onTimeSeek(currentTime);
			initAiSubtitle();
            setEditBarEnable();
			if (materialPanel != null && materialPanel.needsRefresh()) {
				materialPanel.refresh();
			}
		}else {
            removePreviewView();
            subtitleView.editing = false;
	        Logger2.i("Robin","======    Fragment_edit     HIDDEN ====", new Object[0]);
		}
	}

    @Override
    public void onPreviewPrepared() {
        com.badlogic.utils.Logger2.i("dev02", "Fragment_Edit-onPreviewPrepared-01->");
        finishLoading();
        if (materialHelper != null) {
            materialHelper.play();
        }
        previewPrepared = true;
        adjustPreviewLayout("onPreviewPrepared");
        editor_context.getInstance().updateTailSticker();
    }

    @Override
    public void onPreviewStarted() {
        com.badlogic.utils.Logger2.i("dev02", "Fragment_Edit--onPreviewStarted-01->");
        ProgressDialogHelper.getInstance().dismissPipDialog();
		
        if (materialHelper != null) {
            materialHelper.syncSeek();
        }
        if (timeline.isKeyFrameMode()) {
            if (subtitleView != null && subtitleView.getCurBaseChildView() != null) {
                subtitleView.getCurBaseChildView().setForceHideState(true);
                subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
            }
        }
        editor_context.getInstance().updateTailSticker();
    }

    @Override
    public void onPreviewStoped() {
        com.badlogic.utils.Logger2.i("dev02", "Fragment_Edit--onPreviewStoped-01->");
        if (materialHelper != null) {
            materialHelper.postStart();
        }
        editor_context.getInstance().updateTailSticker();
    }

	@Override
	public void onDetach() {
		super.onDetach();
		com.badlogic.utils.Logger2.d("mtest", "onDetach Fragment_Edit");
	}

    @Override
	public void onDestroyView() {
		super.onDestroyView();
		WaveLevel.getInstance().clear();
		EditorController.getInstance().monitorUndoRedo(false, false);
		EditorManager.getInstance().getToolManager().setFragment((Fragment) null);
	}

    @Override
    public void onDestroy() {
        com.badlogic.utils.Logger2.i("210402d-Fragment_Edit-onDestroy->");
		
		// Static draft and template markers are reset so the next editing session does not inherit
		// them.
		TemplateFromDraftHelper.DraftToTemplateMark = false;
		TemplateFromDraftHelper.DraftToDraftMark = false;
		TemplateFromDraftHelper.TextPxSizeDefault = 0.0F;
		
		try {
			if (getActivity() != null && getActivity() instanceof MainActivity) {
				((MainActivity)getActivity()).setFlagEnabled(false);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		editor_context.getInstance().setOriginalResolution(false);
		editor_context.getInstance().setSortIndexes(0, 0);

        MainActivity.currentEntryType = null;
        MainActivity.lastEntryType = null;
        currentIndex2 = -1;
        EditorController.getInstance().mReUndoType = EditorController.ReUndoType.nothing;

        QualitySelector.getInstance().clearFastExport();
        editor_context.getInstance().resetCachedFlag();
        setInstance(null);
        EventBusHelper.unregister(this);
        EditorController.getInstance().RemoveEditListener(this);
        FragmentRouter.addFragment(this);
        resetUiState(new boolean[]{false});
		
        StickerAudioManager.getInstance().clearAll();
        EditPopManager.getInstance().clearTrue();
        if (subtitleView != null) {
            subtitleView.clearViews();
        }
        DraftCleaner.cleanUp();
        FragmentSubtitleClassify.propertyCache.clear();
        aiSubtitleBmpView.setVisibility(View.GONE);
        
        if (materialHelper2 != null) {
            materialHelper2.stopTransfer();
        }
        if (recordHelper != null) {
            recordHelper.dismissPanel();
        }
        if (scaleMoveHelper != null) {
            scaleMoveHelper.dismissScale(true);
        }
		EditorController.getInstance().clearAll();
        super.onDestroy();
        EditStateUtils.setEditState(MediaApplication.getAppContext(), -1);
        if (guideHelper2 != null) {
            guideHelper2.dismissAllTips();
            guideHelper2.unregisterBus();
        }

        editor_context.getInstance().setTrackingEnabled(false);
        editor_context.getInstance().setEditing(false);
        editor_context.getInstance().setBindingId2("");
        editor_context.getInstance().setPendingPath("");
        editor_context.getInstance().resetState(true);
        // Removes pending runnables (gesture, effect play, init) so none of them runs against this
        // destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        delayedHandler.removeCallbacksAndMessages(null);
        AlbumSelectUtils.enabled = true;
        ToastUtils.clearToast();

        if (jointImageHelper != null) {
            jointImageHelper.release();
            jointImageHelper = null;
        }

        // With no ad object held, non-VIP users get a new ad load for this config key.
        if (adCallback != null) {
            adCallback.initMainHandler();
        }else {
            if (!VipManager2.getInstance().isVip()) {
                new AdDisplayManager.Builder(getActivity()).setConfigKey("pic_edit_load").build().apply();
            }
        }

        // The TextToSpeech engine is stopped before shutdown, which releases it. This instance
        // cannot be used afterwards.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

	
}
