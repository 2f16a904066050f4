/*
 * Runs the export-stage screen: the finished edit is previewed, a cover can be set, and the user
 * either goes back to editing or moves on to composing. onViewCreated pauses and rewinds the
 * shared PlayerLayoutControler, wires the buttons and the bottom RadioGroup, and initView embeds
 * the player's view and an agency overlay into rlPrePlay before switching the editor scene to
 * EXPORT. The player view is a shared singleton, so the fragment re-attaches it whenever it
 * becomes visible again and strips it out when hidden or leaving. Both doNext and dealBack pass a
 * ClickThrottle check first. Subclasses change behaviour through protected hooks such as
 * isNormalMode, createChildViewImpl and setPlayerBgColor.
 */
package com.media.editor.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.debug.ThreadGuard;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.quality.NextStepListener;
import com.media.editor.quality.QualitySelector;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.FlagHolder;
import com.media.editor.helper.FlowLogHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.helper.ReportHelper;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.WatermarkManager;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PlayerOutViewAgency;
import com.media.editor.video.PreSurfaceViewAgency;
import com.media.editor.video.StickerController;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.Scene;

import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PackagingFragment extends Fragment
        implements NextStepListener, KeyEventHandler {
	private final String TAG = "Fragment_Packaging";
	/**
	 * Gate checked by nextBtnClickImpl; it is cleared there on an accepted tap, and the delayed
	 * ClickEnableTask is posted at the same moment.
	 */
	protected boolean isCanClick = true;
	/**
	 * Bound to the main looper, so delayed tasks posted here run on the UI thread whatever thread
	 * posts them.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Assigned only through setContext and null until then; used for analytics reports and to
	 * initialise ComposeFragment.
	 */
	protected Context mContext;

	protected RelativeLayout rlPrePlay;
	protected ProgressDialog preProgressDialog;
	protected PreSurfaceViewAgency mPreSurfaceViewAgency;
	protected List<MediaData> mResList;
	protected PlayerLayoutControler plController;
	protected ViewGroup rootView;
	protected TextView back_btn;
	protected TextView next_btn;
	protected ImageView tutorialImageView;

	protected boolean isFragmentPackagingTemplate = false;
	protected boolean draftToCommonCreate = true;


    /**
     * Reports every key-down as handled, whatever the key code.
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        Logger2.d(EditFragment.class.getName(),"OnKeyDown  return true");
        return true;
    }
    /**
     * Back runs the statistics hook and then doBack, and returns false; every other key returns
     * true.
     */
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        Logger2.d(EditFragment.class.getName(),"OnKeyUp");

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            backBtnStatImpl();
            doBack(true);
            return false;
        }
        Logger2.d(EditFragment.class.getName(),"OnKeyUp return true");
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_packaging, container, false);
    }

	/**
	 * Empty hook run just before doBack on the Back key, for subclasses to record statistics.
	 */
	protected void backBtnStatImpl(){
	    
	}
	/**
	 * In this class it only logs a checkpoint and arms the one-second click gate; it starts no
	 * export itself.
	 */
	protected void nextBtnClickImpl(){
		if (isCanClick) {
			editor_context.getInstance().checkPoint(TAG , "BEGIN EXPORT SETTING...");
			isCanClick = false;
			// re-enable clicks after a short delay
			mHandler.postDelayed(new ClickEnableTask(this), 1000L);
		}
	}
	/**
	 * Default preselects the picture tab before onViewCreated attaches the checked-change
	 * listener.
	 */
	protected void createChildViewImpl(View view, RadioGroup rg, Bundle savedInstanceState){
	    rg.check(R.id.rb_picture);
	}
	
	/**
	 * True here; a subclass returning false skips restoring the play controls and skips clearing
	 * sticker positions.
	 */
	protected boolean isNormalMode(){
        return true;
    }
	
	/**
	 * Unregisters from the event bus and hides player loading, hands itself to FragmentRouter,
	 * then adds the current flow-log file path to ProjectListManager and reloads the list, all
	 * before super.onDestroy.
	 */
	@Override
	public void onDestroy() {
	    EventBusHelper.unregister(this);
		if (plController != null) {
			plController.hideLoading();
		}
		
		FragmentRouter.addFragment(this);
        
        ProjectListManager.getInstance().addProject(FlowLogToFile.getInstance().getFile().getAbsolutePath());
        ProjectListManager.getInstance().load();
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		EventBusHelper.register(this);
		// Pause and rewind both the shared player and the watermark clock so the preview starts at
		// time zero.
		PlayerLayoutControler.getInstance().pause();
		PlayerLayoutControler.getInstance().seekTo(0L);
		WatermarkManager.getInstance().setSeekTime(0L);

		this.rootView = (ViewGroup) view;
		rootView.setOnTouchListener(new PackagingRootConsumeTouchListener(this));
		
		// The title-bar toggle listener is attached only when the YUV library check passes.
		if (ImageUtils.hasYuvLib(MediaApplication.getAppContext())) {
			view.findViewById(R.id.title_layout).setOnClickListener(new TestModeToggleListener(this));
		}
		
		back_btn = (TextView) view.findViewById(R.id.back_btn);
		// Mirrors the back arrow horizontally for the Persian right-to-left layout.
		if(LanguageUtil.isPersian()) {
			back_btn.setScaleX(-1);
		}
		
		tutorialImageView = (ImageView) view.findViewById(R.id.show_guide);
		tutorialImageView.setOnClickListener(new HelpClickListener(this));
		
		next_btn = (TextView) view.findViewById(R.id.next_btn);
		back_btn.setOnClickListener(new PackagingBackListener(this));
		
		next_btn.setOnClickListener(new NextButtonListener(this));
		
		// Registers this fragment as QualitySelector's NextStepListener; doBack clears it again.
		QualitySelector.getInstance().setCallback(this);
		
		// initView fills rlPrePlay and plController before the subclass hook runs.
		initView(view);

        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_packaging_bottom);
		createChildViewImpl(view, rg, savedInstanceState);
        rg.setOnCheckedChangeListener(new CoverTypeListener(this));
        rg.check(R.id.rb_picture);

		FragmentRouter.attachFragment(this, view, 0, 0, 0, 0);
	}

	/**
	 * ThreadGuard checks the calling thread before the progress dialog is shown through
	 * ProgressDialogHelper.
	 */
	private void beginWait() {
		ThreadGuard.checkThread();
		ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
	}

	/**
	 * Detaches the QualitySelector callback first, then clears the watermark and title credit and
	 * tears down the preview before handing the fragment to FragmentRouter; the analytics event is
	 * sent only outside the overseas build.
	 */
	private void doBack(boolean key) {
		editor_context.getInstance().checkPoint(TAG , "package back begin...");

		QualitySelector.getInstance().clearCallback();
		if(isNormalMode()){
            showPlayControlLayout();
        }
		editor_context.getInstance().clearWatermark();

		TitleMediaController.getInstance().clearMediaCredit();

		removePreviewView();

		FragmentRouter.addFragment(PackagingFragment.this);

		if(!MediaApplication.isOverSea()) {
			AnalyticsHelper.reportEvent(
					mContext, "qhme_fragment_packaging_btn_back");
		}

		editor_context.getInstance().checkPoint(TAG ,
				"package back end.");
	}

	/**
	 * Stickers are built from the subtitle view before ComposeFragment opens, and QualitySelector
	 * is released last; the next flag only decides whether the continue event is reported.
	 */
	@SuppressWarnings("boxing") private void doCompose(boolean next) {
		editor_context.getInstance().checkPoint(TAG , "CREATE STICKER BEGIN...");

		plController.getSubtitleView().createSticker(getActivity());

		editor_context.getInstance().checkPoint(TAG , "CREATE STICKER END.");

		if(next==true) {
			if(!MediaApplication.isOverSea()) {
				AnalyticsHelper.reportEvent(mContext,
						"qhme_fragment_packaging_btn_continue");
			}
		}

		popComposeFragment();
		
		QualitySelector.getInstance().release();
	}

	@Override
	public void doNext(boolean next) {
	    // The output path is cleared before the throttle check, so even a throttled call resets
	    // it.
	    VideoSettingController.getInstance().setOutputFilePath("");
		if (!ClickThrottle.getInstance().isAllowed()) {
			return;
		}

		if(isNormalMode()){
            showPlayControlLayout();
        }

		qhStatEvent();

		// The video editor is told to finish before doCompose builds stickers and opens the
		// compose screen.
		editor_context.getInstance().getVideoEditor().sayBye(true);

		doCompose(next);
	}

	/**
	 * Same thread check as beginWait, then the shared progress dialog is hidden.
	 */
	private void endWait() {
		ThreadGuard.checkThread();
		ProgressDialogHelper.getInstance().hideDialogInChildThread();
	}
	
	/**
	 * Re-enables the FlagHolder flag and dismisses the dialog only if showLoading created one;
	 * onStop calls it so a pending dialog goes away when the fragment stops.
	 */
	public void hideLoading() {
		FlagHolder.getInstance().setEnabled(true);
		if (preProgressDialog != null) {
			preProgressDialog.dismiss();
		}
	}

	public void qhStatEvent() {
		ReportHelper.getInstance().reportPackage();
		ReportHelper.getInstance().reportOption();
	}

	/**
	 * Toggles the preview container; it does nothing before initView has assigned rlPrePlay, and
	 * onResume always passes true.
	 */
	private void hasVideoMaterial(boolean trueFalse){
		com.badlogic.utils.Logger2.i("dev02","SimpleEditActivity--hasVideoMaterial--hasVideoMaterial-->"+trueFalse);
		
		if (rlPrePlay == null) {
			return;
		}
		if (trueFalse) {
			rlPrePlay.setVisibility(View.VISIBLE);
		} else {
			rlPrePlay.setVisibility(View.GONE);
		}
	}
	
	 protected void updateWater() {
		 
	 }

	public void setContext(Context context) {
		this.mContext = context;
	}

	// preview init
	private void initView(View view){
		// Clip list taken from EditorController when the view is built.
		mResList = EditorController.getInstance().getClipList();

		rlPrePlay = (RelativeLayout) view.findViewById(R.id.rl_pre_layout);

		initPreviewView(true, false);
	}
	
	protected void setPlayerBgColor(){
	    
	}

	private void resetPreviewView() {
		// Passing true for needSeekTo only changes the checkpoint message to the
		// return-from-compose text.
		initPreviewView(true, true);
	}

	/**
	 * Rebuilds the preview inside rlPrePlay between beginWait and endWait, then installs the
	 * preview listener and sets the EXPORT scene.
	 */
	private void initPreviewView(boolean setSeekBar, boolean needSeekTo) {
		ThreadGuard.checkThread();
		beginWait();
		
		plController = PlayerLayoutControler.getInstance();
		
		setPlayerBgColor();

		// pre player out
		View player_layout = plController.getView();
		
		// The shared player view is added directly, and Android throws if a view already has a
		// parent, which is why hiding and removePreviewView empty rlPrePlay before the next
		// rebuild.
		rlPrePlay.addView(player_layout);
		
		PlayerOutViewAgency outAgencyView = (PlayerOutViewAgency)LayoutInflater.from(rlPrePlay.getContext()).inflate(R.layout.player_layout_agency, null);
		mPreSurfaceViewAgency = (PreSurfaceViewAgency)outAgencyView.findViewById(R.id.nnPreSurfaceViewAgency);
		rlPrePlay.addView(outAgencyView);
		
		// Right-hand time shows the full duration while the seek bar starts at 0; the play index
		// and previewPrepare both get -1.
		plController.setRightTime((int)plController.getDuration());
		plController.setSeekBarProgress(0);
		plController.setCurrentPlayIndex(-1);
		
		//hide useless 
		plController.getRecordAiSubtitleImageView().setVisibility(View.GONE);
		plController.getRecordAiSubtitleView().setVisibility(View.GONE);
		
		plController.dealStartPause();
		
		((PlayerFilterPreviewView)player_layout.findViewById(R.id.rlFilterPreview)).setTouchAble(false);
		
		int index = -1;
		plController.previewPrepare(index);
		
		endWait();

		if (needSeekTo) {
			editor_context.getInstance().checkPoint(TAG , "after Compose, back to fragment");
		} else {
			editor_context.getInstance().checkPoint(TAG , "ENTER EXPORT");
		}

		//不可编辑
		plController.setSubtitleViewEditable(false);

		// player out listener
		PlayerLayoutControler.getInstance().setOnPreviewListener(new PreviewListenerAdapter(this));
		
		// The scene switches to EXPORT only after the preview listener is in place.
		EditorManager.getInstance().setScene(Scene.EXPORT);
	}

	/**
	 * Subtitle visibility uses time measured from the end of the title clip: at 5000 ms with a
	 * 2000 ms title, refreshVisibility gets 3000, and during the title the value is negative. The
	 * watermark gets the absolute time, and any exception is printed and swallowed.
	 */
	protected void onPreviewUpdateProgressImpl(int position ,long currentPosition){
		try {
			long g = currentPosition - TitleMediaController.getInstance().getDuration();
			plController.getSubtitleView().refreshVisibility(g);
			
			WatermarkManager.getInstance().setSeekTime(currentPosition);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * The first onResume skips the rebuild because onViewCreated has just built the preview; each
	 * later resume rebuilds it.
	 */
	boolean bFirstResume = true;
	
	@Override
	public void onResume() {
		super.onResume();
		com.badlogic.utils.Logger2.i("dev02","Fragment_SplitScreen-onResume-01->");

		hasVideoMaterial(true);
		
		if (!bFirstResume) {
			
			resetPreviewView();
		}
		bFirstResume=false;
	}

	/**
	 * Showing rebuilds the player and its controls; hiding pauses playback, empties rlPrePlay and
	 * hides the controls.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			resetPreviewView();// 重新设置播放器和底部Title
			// The compose puts each sticker back from its view; a template's own texts have none
			// and keep the place the template gives them.
			if (isNormalMode()) {
				StickerController.getInstance().ClearStickerPosition();
			}
			
			if(isNormalMode()){
	            showPlayControlLayout();
	        } else {
	            plController.hidePlayControlLayout();
	        }
		} else {
			plController.pause();
			// Emptying rlPrePlay frees the shared player view so the next rebuild can add it
			// again.
			rlPrePlay.removeAllViews();
			plController.hidePlayControlLayout();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		hideLoading();
	}

	/**
	 * Both null checks matter because this can run before initView has assigned plController and
	 * rlPrePlay.
	 */
	public void removePreviewView() {
		if (plController != null) {
			plController.showForeground();
			plController.resetPlayer();
		}
		if (rlPrePlay != null) {
			rlPrePlay.removeAllViews();
		}
	}
	
	private void showPlayControlLayout() {
        if (plController != null) {
        	plController.showPlayControlLayout();
        }
    }
	
	/**
	 * A template subclass is marked with an "isTemplate" flag in the bundle passed to
	 * ComposeFragment.
	 */
	protected void popComposeFragment(){
	    Bundle bundle = new Bundle();
        if(this instanceof Fragment_Packaging_Template){
            bundle.putBoolean("isTemplate", true);
        }
        ComposeFragment composeFragment = ComposeFragment.newInstance("fragment_edit", false, "" , 0, "", bundle);
        BaseContextFragment.initFragment(mContext, composeFragment);
	}
	
	/**
	 * Writes the cover as a PNG in the shared cover folder, named after the flow-log file name
	 * plus "_cover.png", deleting any earlier file first. Android ignores the quality value for
	 * PNG. The cover, custom thumbnail and project thumbnail are set only after a successful
	 * write.
	 */
	public void setCoverBitmap(Bitmap coverBitmap){
	    //共享目录
	    String folder = FileUtil.getDirPath("cover");
        
        String imgPath = folder + File.separator + FlowLogToFile.getInstance().getFileName() + "_cover.png" ;
        File img = new File(imgPath);
        if(img.exists()){
            img.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(img);
            coverBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            TitleMediaController.getInstance().setCover(img.toString());
            
            FlowLogHelper.setCustomThumb(img.getAbsolutePath());
            
            VideoSettingController.getInstance().setProjectThumb(img.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Uses an existing file as the cover and custom thumbnail without touching the project
	 * thumbnail; a missing file changes nothing.
	 */
	public void setCoverBitmap(String coverPath){
        File img = new File(coverPath);
        if(img.exists()){
            try{
                TitleMediaController.getInstance().setCover(img.toString());
                FlowLogHelper.setCustomThumb(img.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
	
	public void setDraftToCommonCreate(boolean bDraft) {
        draftToCommonCreate = bDraft;
    }

    /**
     * Creates the centered dialog that hideLoading later dismisses.
     */
    public void showLoading() {
		preProgressDialog = ProgressDialogHelper
				.createCenteredDialog((Context) getActivity());
	}
    
    /**
     * The checkpoint is logged before the throttle check, so rejected calls are logged too;
     * accepted calls show the controls and run doBack.
     */
    protected void dealBack(String from, boolean fromBtnClick){
        editor_context.getInstance().checkPoint(TAG , "dealBack "
                + (fromBtnClick ? "NEXT to " + from : "BACK TO EDIT..."));
        
        if (!ClickThrottle.getInstance().isAllowed()) {
            return;
        }
        
        showPlayControlLayout();
        
        doBack(false);
    }
    
    
    boolean test_mark = false;
    
    /**
     * Shows the play controls in every mode, while SetPicture shows them only in normal mode and
     * SetCover does nothing here.
     */
    public void SetHead(){
        showPlayControlLayout();
    }
    public void SetCover(){
        
    }
    public void SetPicture(){
        if(isNormalMode()){
            showPlayControlLayout();
        }
    }
	
} // end class Fragment_Packaging
