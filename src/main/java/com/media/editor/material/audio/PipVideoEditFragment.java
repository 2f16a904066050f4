/*
 * Drives the bottom panel for editing one picture-in-picture video sticker: it builds a row of
 * buttons for fit/fill scaling, a 90° left rotation, and horizontal and vertical flips, then
 * applies each tap to the bound sticker and its on-screen child view. bind() must run first; it
 * stores the sticker, the child view and the edit fragment, and snapshots the starting transform
 * for hasChanged(). The scaling path runs from dealClipScale through dealRotateScaleByFit to
 * updateScaleData. Along it, the layout params of the outline view and the child view are resized,
 * the result is centered in the play area, and the pivot and snapped rotation are set.
 * updateFitState separately recomputes fitMatched, which switches the scale button's label and
 * icon and dims it. One shared instance is kept in a static field that onDestroy clears.
 */
package com.media.editor.material.audio;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.SubtitleView;
import com.qihoo.qme_glue.view.QhDisplayMode;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton-style fragment; the bound sticker, child view and play-area view are shared by every
 * handler below and are null until bind() runs.
 */
public class PipVideoEditFragment extends BaseEditFragment  implements View.OnClickListener{
	/**
	 * Set by getInstance and cleared in onDestroy; updateFitState returns early while it is null.
	 */
	public static PipVideoEditFragment instance = null;
	/**
	 * Written by onPositionChanged and handed back as the container id.
	 */
	private int mode ;
	private EditFragment editFragment;
	private SubtitleView subtitleView;
	/**
	 * On-screen view of the bound sticker; dealClipScale, updateFitState and the rotate action
	 * return early when it is null.
	 */
	SubtitleView.BaseChildView baseChildView;
	private BaseSticker sticker;
	/**
	 * Starting centre, scale and rotation, captured in bind() and compared exactly by
	 * hasChanged().
	 */
	private float originCentreXPer;
	private float originCentreYPer;
	private float originScalePip;
	private float originRotateDeg;
	/**
	 * Main-thread handler for the delayed panel refreshes; release() and closeEditor() drop
	 * everything pending on it.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * viewCreated is set once onViewCreated runs; created is true only when getInstance had to
	 * build a new instance.
	 */
	public boolean viewCreated = false;
	public boolean created = false;
	/**
	 * One button is inflated per bean, in list order, left to right.
	 */
	protected List<OpraBean> opraBeans = new ArrayList<>();
	/**
	 * Largest aspect-ratio gap still treated as a match. For example, a 1920x1080 source in a 16:9
	 * play area gives a gap of 0, so it matches.
	 */
	public final float differThreshold = 0.00999f;
	/**
	 * Pixel slack allowed on one axis in updateFitState while the other axis must be within 1 px.
	 */
	public final int tolerance = 10;
	/**
	 * Labels and icons are resolved once at construction; the mutable clip/fit fields below are
	 * reassigned from these by updateFitState.
	 */
	final String adaptScreenLabel = AssetUtils.getString(R.string.adapt_screen);
	final String editPicLabel = AssetUtils.getString(R.string.fragment_pic_edit1);
	final int fillIconRes = R.drawable.videoedit_function_adjust_fill;
	final int fitIconRes = R.drawable.videoedit_function_adjust_fit;
	/** Clip 模式下的按钮文案 */
	String clipLabel = adaptScreenLabel;
	/** Fit 模式下的按钮文案 */
	String fitLabel = editPicLabel;
	/** Clip 模式下的按钮图标资源 */
	int clipIcon = fillIconRes;
	/** Fit 模式下的按钮图标资源 */
	int fitIcon = fitIconRes;
	/** 画面是否已与播放区域匹配（匹配时按钮置灰） */
	boolean fitMatched = false;
	/**
	 * Views of the HUAMIAN_CLIP button, captured in onViewCreated so the label, icon and alpha can
	 * be swapped later.
	 */
	private TextView clipTextView ;
	private ImageView clipImageView ;

	/**
	 * Reuses the shared instance if present. The created flag tells the caller whether this call
	 * built it (true) or reused it (false).
	 */
	public static PipVideoEditFragment getInstance(){
		if(instance == null) {
			instance = new PipVideoEditFragment();
			instance.created = true;
		}else {
			instance.created = false;
		}
		return instance;
	}

	@Override
	public int getContainerId() {
		return mode;
	}


	/**
	 * Cancels pending refreshes, dismisses without animation, hides undo/redo, shows the edit
	 * controls again and redraws the sticker slide when it exists.
	 */
	public void release() {
		handler.removeCallbacksAndMessages(null);
		dismissAnimated(false);
		PlayerLayoutControler.getInstance().setUndoRedoVisible(false);
		if (editFragment != null) {
			editFragment.setEditControlsHidden(false);
			if (editFragment.getFragment_FrameSlide() != null && editFragment.getFragment_FrameSlide().getStickerSlide() != null) {
				editFragment.getFragment_FrameSlide().getStickerSlide().invalidate();
			}
		}
	}

	/**
	 * Toggles the sticker between Clip and Fit on every call and logs the choice. When the
	 * sticker's aspect ratio, taking rotation into account, is within differThreshold of the play
	 * area's, it also resizes the view through dealRotateScaleByFit and dims the button if
	 * fitMatched is already set. Otherwise only scale_type and the icon change.
	 */
	public void dealClipScale() {
		if (baseChildView == null) {
			return;
		}
		try {
			Logger2.i("pip02","PipVideoEditFragment-dealScaleInOut-curBaseSticker.width_original->"+sticker.width_original
					+"-curBaseSticker.height_original->"+sticker.height_original+"-curBaseSticker.width->"+sticker.getWidth()
					+"-curBaseSticker.height->"+sticker.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The cast avoids integer division, e.g. 1920/1080 gives 1.7778 rather than 1.
		float per_wh_self = (float) sticker.width_original / sticker.height_original;
		// When both clip values differ from the default, the ratio comes from the clip region
		// scaled by the play area. With clipWidth 0.5, clipHeight 0.5 and a 1080x1920 area, this
		// gives 540/960 = 0.5625.
		if(sticker.clipWidth!= ConvertDataUtils.transform_params_clip_defaul&&sticker.clipHeight!= ConvertDataUtils.transform_params_clip_defaul){//说明用户裁剪过，就重新根据裁剪的位置进行自适应
			per_wh_self = sticker.clipWidth*subtitleView.getWidth()/(sticker.clipHeight*subtitleView.getHeight());
		}
		float per_wh_play = (float) subtitleView.getWidth() / subtitleView.getHeight();
		//将角度转换为360以内
		float before_360 = 360;
		float rotateDeg = baseChildView.getRotateDeg();
		// Java's % keeps the sign, so 360 is added and the modulo taken again: -100 becomes 260.
		float particalAngle = ((rotateDeg % before_360) + before_360) % before_360;
		// The angle snaps to the nearest quarter turn. For 260, angle_inter is 180 and the
		// remainder 80 exceeds 45, so the result is 270; 44 gives 0; 350 gives 360, which then
		// falls into the unrotated branch like 0.
		float angle_inter = (int) ((particalAngle / 90))*90;
		float remainAngle = particalAngle % 90;
		int angle_int = (int) (remainAngle > 45 ? angle_inter + 90 : angle_inter);
		float differ = 0f;
		// At 90° or 270° the picture shows on its side, so its inverse ratio is compared with the
		// play area.
		if (angle_int == 90 || angle_int == 270) {
			differ = Math.abs(per_wh_play - 1 / per_wh_self);
		} else {
			differ = Math.abs(per_wh_play - per_wh_self);
		}
		Logger2.i("pip02","PipVideoEditFragment-selfChange-angle_int->"+angle_int+"-differ->"+differ);
		HashMap<String , String > map = new HashMap<>();
		// The mode flips whether or not the ratios match, so every tap changes scale_type.
		if(sticker.scale_type== QhDisplayMode.Clip){
			sticker.scale_type = QhDisplayMode.Fit;
			map.put("action","fit");
		}else{
			sticker.scale_type = QhDisplayMode.Clip;
			map.put("action","fill");
		}
		EventLogger.logEvent(getContext(),"ve_video_pipEdit_apply",map);
		// The resize runs only on a ratio match; the alpha checks use fitMatched from the previous
		// updateFitState run.
		if (differ < differThreshold) {
			dealRotateScaleByFit(subtitleView, baseChildView);
			if(fitMatched && clipTextView!=null)
			{
				clipTextView.setAlpha(0.4f);
			}
			if(fitMatched)
			{
				clipImageView.setAlpha(0.4f);
			}
		}
		updateClipIcon();
	}
	/**
	 * Does the same teardown as release() and also calls setLocked(true, true) first.
	 */
	public void closeEditor() {
		handler.removeCallbacksAndMessages(null);
		setLocked(true, true);
		dismissAnimated(false);
		PlayerLayoutControler.getInstance().setUndoRedoVisible(false);
		if (editFragment != null) {
			editFragment.setEditControlsHidden(false);
			if (editFragment.getFragment_FrameSlide() != null && editFragment.getFragment_FrameSlide().getStickerSlide() != null) {
				editFragment.getFragment_FrameSlide().getStickerSlide().invalidate();
			}
		}
	}

	/**
	 * The order added here is the on-screen order of the buttons; only the HUAMIAN_CLIP entry gets
	 * its views captured for later label and icon updates.
	 */
	protected void addOperationBeans() {
		OpraBean pipAdjustBean = new OpraBean();
		pipAdjustBean.setLabel(AssetUtils.getString(R.string.scale));
		pipAdjustBean.setCode(R.drawable.videoedit_function_main_adjust_scale);
		pipAdjustBean.setEditType(OnEditPopListener.EDIT_TYPE.HUAMIAN_CLIP);
		opraBeans.add(pipAdjustBean);

		OpraBean overlayEditRotateLeftBean = new OpraBean();
		overlayEditRotateLeftBean.setLabel(AssetUtils.getString(R.string.rotate_left));
		overlayEditRotateLeftBean.setCode(R.drawable.videoedit_function_main_adjust_rotate_left);
		overlayEditRotateLeftBean.setEditType(OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_LEFT);
		opraBeans.add(overlayEditRotateLeftBean);

		OpraBean pipToLeftBean = new OpraBean();
		pipToLeftBean.setLabel(AssetUtils.getString(R.string.flip_horizon));
		pipToLeftBean.setCode(R.drawable.videoedit_function_main_adjust_flip_horizon);
		pipToLeftBean.setEditType(OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_HORIZON);
		opraBeans.add(pipToLeftBean);

		OpraBean pipAdjustNomalBean = new OpraBean();
		pipAdjustNomalBean.setLabel(AssetUtils.getString(R.string.flip_vertical));
		pipAdjustNomalBean.setCode(R.drawable.videoedit_function_main_adjust_flip_vertical);
		pipAdjustNomalBean.setEditType(OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_VERTICAL);
		opraBeans.add(pipAdjustNomalBean);
	}

	/**
	 * Exact float comparison with the values snapshotted in bind(); any drift counts as a change.
	 * Returns false when nothing is bound.
	 */
	public boolean hasChanged(){
		if (sticker == null) {
			return false;
		}
		return sticker.getCentreX_Per() != originCentreXPer
				|| sticker.getCentreY_Per() != originCentreYPer
				|| sticker.getScalePIP() != originScalePip
				|| sticker.getRotateDeg() != originRotateDeg;
	}

	/**
	 * Consumes every key press so it does not reach other handlers.
	 */
	@Override
	public boolean OnKeyDown (int keyCode, KeyEvent event) {

		return true;
	}

	/**
	 * Any key release closes the editor and is consumed.
	 */
	@Override
	public boolean OnKeyUp (int keyCode, KeyEvent event) {
			closeEditor();
		return true;
	}
	/**
	 * Refreshes the label and the fit state now, then posts a PanelRedrawRunnable 200 ms later on
	 * the handler, where release() or closeEditor() can cancel it.
	 */
	public void scheduleRefresh(){
		updateClipIcon();
		safeUpdateFitState();
		handler.postDelayed(new PanelRedrawRunnable(this),200);
	}

	/**
	 * Wraps updateFitState so an exception, for example from an unbound sticker or view, is
	 * printed instead of thrown.
	 */
	public void safeUpdateFitState(){
		try {
			updateFitState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sets fitMatched and the scale button's look. A match needs four things: a ratio gap below
	 * differThreshold, a raw angle that is an exact multiple of 90, a translation within 1.5 px on
	 * each axis, and outline-view sides matching the play area with one side within 1 px and the
	 * other within tolerance. For example, at 0° in a 1080x1920 area, an outline of 1080x1915
	 * matches.
	 */
	public void updateFitState() {
		if(PipVideoEditFragment.instance==null)
			return;
		if(baseChildView==null)
			return;
		try {
			Logger2.i("pip02","PipVideoEditFragment-selfChange-curBaseSticker.width_original->"+sticker.width_original
					+"-curBaseSticker.height_original->"+sticker.height_original+"-curBaseSticker.width->"+sticker.getWidth()
					+"-curBaseSticker.height->"+sticker.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Repeats the null check made above before getLineOutView is called on the child view.
		if (baseChildView == null) {
			return;
		}
		final View scaleView = baseChildView.getLineOutView();
		//计算宽高比
		float per_wh_self = (float) sticker.width_original / sticker.height_original;
		if(sticker.clipWidth!= ConvertDataUtils.transform_params_clip_defaul&&sticker.clipHeight!= ConvertDataUtils.transform_params_clip_defaul){//说明用户裁剪过，就重新根据裁剪的位置进行自适应
			per_wh_self = sticker.clipWidth*subtitleView.getWidth()/(sticker.clipHeight*subtitleView.getHeight());
		}
		float per_wh_play = (float) subtitleView.getWidth() / subtitleView.getHeight();
		//将角度转换为360以内
		float before_360 = 360;
		float rotateDeg = baseChildView.getRotateDeg();
		float particalAngle = ((rotateDeg % before_360) + before_360) % before_360;
		float angle_inter = (int) ((particalAngle / 90))*90;
		float remainAngle = particalAngle % 90;
		int angle_int = (int) (remainAngle>45?angle_inter+90:angle_inter);
		//旋转90度或270度时，宽高比取倒数
		float differ = 0f;
		if (angle_int == 90 || angle_int == 270) {
			// Unlike dealClipScale, this inverts per_wh_self itself, so the logged value is the
			// ratio as displayed.
			per_wh_self = 1 / per_wh_self;
			differ = Math.abs(per_wh_play - per_wh_self);
		} else {
			differ = Math.abs(per_wh_play - per_wh_self);
		}
		Logger2.i("pip02","PipVideoEditFragment-selfChange-angle_int->"+angle_int+"-differ->"+differ
				+"-lineOutView.getWidth()->"+scaleView.getWidth()+"-lineOutView.getHeight()->"+scaleView.getHeight()
				+"-per_wh_play->"+per_wh_play+"-mSubtitleView.getWidth()->"+subtitleView.getWidth()
				+"-mSubtitleView.getHeight()->"+subtitleView.getHeight()
				+"-baseChildView.getTranslationX()->"+baseChildView.getTranslationX()
				+"-baseChildView.getTranslationY()->"+baseChildView.getTranslationY()
				+"-AlbumSelectUtils.BaseShowWH_Per->"+AlbumSelectUtils.widthRatio
				+"-per_wh_self->"+per_wh_self
				+"-lineOutView.per_wh->"+(float) scaleView.getWidth()/scaleView.getHeight());
		if (differ < differThreshold) {
			// Cleared first so that any failed check below leaves it false.
			fitMatched = false;
			//1.角度为90的整数倍且基本未平移时才判断是否匹配
			int angle = (int)rotateDeg + 360;
			angle %= 360;
			if((angle%90==0)
					&&Math.abs(baseChildView.getTranslationX())<=1.5f&&Math.abs(baseChildView.getTranslationY())<=1.5f){
				//2.0/180：比较scaleView与mSubtitleView的宽、高
				//90/270：比较scaleView的高与mSubtitleView的宽、scaleView的宽与mSubtitleView的高
				if(angle==90||angle==270){
					if(Math.abs(scaleView.getHeight()-subtitleView.getWidth())<=1
							&&Math.abs(scaleView.getWidth()-subtitleView.getHeight())<=tolerance){
						fitMatched = true;
					}else if(Math.abs(scaleView.getHeight()-subtitleView.getWidth())<=tolerance
							&&Math.abs(scaleView.getWidth()-subtitleView.getHeight())<=1){
						fitMatched = true;
					}
				}else{
					if(Math.abs(scaleView.getWidth()-subtitleView.getWidth())<=1
							&&Math.abs(scaleView.getHeight()-subtitleView.getHeight())<=tolerance){
						fitMatched = true;
					}else if(Math.abs(scaleView.getWidth()-subtitleView.getWidth())<=tolerance
							&&Math.abs(scaleView.getHeight()-subtitleView.getHeight())<=1){
						fitMatched = true;
					}
				}
			}
		} else {
			fitMatched = false;
		}
		// When matched, both modes show editPicLabel with the fit icon, and the button is dimmed
		// to 0.4. Alpha is changed only when it differs from the target, judged by the current
		// alpha.
		if(fitMatched){
			clipLabel = fitLabel = editPicLabel;
			clipIcon = fitIcon = fitIconRes;
			if(clipTextView!=null&&clipTextView.getAlpha()>=1f)
			{
				clipTextView.setAlpha(0.4f);
				clipImageView.setAlpha(0.4f);
			}
		}else{
			// Restores the default per-mode labels and icons, and full opacity if the button was
			// dimmed.
			clipLabel = adaptScreenLabel;
			fitLabel = editPicLabel;
			clipIcon = fillIconRes;
			fitIcon = fitIconRes;
			if(clipTextView!=null&&clipTextView.getAlpha()<1)
			{
				clipTextView.setAlpha(1f);
				clipImageView.setAlpha(1f);
			}
		}
	}
	/**
	 * 按匹配度调整大小
	 * @param mSubtitleView
	 * @param baseChildView
	 */
	public void dealRotateScaleByFit(SubtitleView mSubtitleView,SubtitleView.BaseChildView baseChildView){
		//将角度转换为360以内
		float before_360 = 360;
		// The angle and outline view come from the field, while the child layout params and margin
		// come from the parameter; dealClipScale passes the same view for both.
		float rotateDeg = this.baseChildView.getRotateDeg();
		float particalAngle = ((rotateDeg % before_360) + before_360) % before_360;
		float angle_inter = (int) ((particalAngle / 90))*90;
		float remainAngle = particalAngle % 90;
		int angle_int = (int) (remainAngle>45?angle_inter+90:angle_inter);
		//----------begin 调整 baseChildView大小
		final View scaleView = this.baseChildView.getLineOutView();
		// These layout params are changed in place and take effect when updateScaleData calls
		// requestLayout.
		RelativeLayout.LayoutParams params_ScaleView_New = (RelativeLayout.LayoutParams) scaleView.getLayoutParams();
		RelativeLayout.LayoutParams params_Rl_action_box = (RelativeLayout.LayoutParams) this.baseChildView.getRlActionBox().getLayoutParams();
		FrameLayout.LayoutParams params_BaseChildView = (FrameLayout.LayoutParams) baseChildView.getLayoutParams();
		float per_wh_self = (float) sticker.width_original / sticker.height_original;
		if(sticker.clipWidth!= ConvertDataUtils.transform_params_clip_defaul&&sticker.clipHeight!= ConvertDataUtils.transform_params_clip_defaul){//说明用户裁剪过，就重新根据裁剪的位置进行自适应
			per_wh_self = sticker.clipWidth*mSubtitleView.getWidth()/(sticker.clipHeight*mSubtitleView.getHeight());
		}
		Logger2.i("pip02","PipVideoEditFragment-dealRotateScaleByFit-angle_int->"+angle_int
				+"-lineOutView.getWidth()->"+scaleView.getWidth()+"-lineOutView.getHeight()->"+scaleView.getHeight()
				+"-per_wh_self->"+per_wh_self
				+"-lineOutView.per_wh->"+(float) scaleView.getWidth()/scaleView.getHeight());
		// At a quarter turn the unrotated outline is sized so that its rotated shape fits the play
		// area; widthRatio is compared with the inverse ratio to pick which side is pinned.
		if (angle_int == 90 || angle_int == 270) {
			float per_wh_play_v = AlbumSelectUtils.widthRatio;
			if (per_wh_play_v > 1 / per_wh_self) {//按高走
				Logger2.i("pip02","PipVideoEditFragment-dealRotateScaleByFit-按高走");
				params_ScaleView_New.width = mSubtitleView.getHeight();
				params_ScaleView_New.height = (int) (params_ScaleView_New.width/per_wh_self);
			}else{//按宽走
				Logger2.i("pip02","PipVideoEditFragment-dealRotateScaleByFit-按宽走");
				params_ScaleView_New.height = mSubtitleView.getWidth();
				params_ScaleView_New.width = (int) (params_ScaleView_New.height*per_wh_self);
			}
			// The child view is the outline size plus the action box margins on both sides plus
			// getMargin().
			params_BaseChildView.width = params_ScaleView_New.width+params_Rl_action_box.leftMargin+params_Rl_action_box.rightMargin+baseChildView.getMargin();
			params_BaseChildView.height = params_ScaleView_New.height+params_Rl_action_box.topMargin+params_Rl_action_box.bottomMargin+baseChildView.getMargin();
		}else{
			// Keeps the whole picture inside the area. With widthRatio 0.5625 and ratio 1.7778,
			// the width branch runs: width 1080 in a 1080x1920 area, height 1080/1.7778 = 607.
			if (AlbumSelectUtils.widthRatio > per_wh_self) {//按高走
				Logger2.i("pip02","PipVideoEditFragment-dealRotateScaleByFit-按高走");
				params_ScaleView_New.height = mSubtitleView.getHeight();
				params_ScaleView_New.width = (int) (params_ScaleView_New.height*per_wh_self);
			}else{//按宽走
				Logger2.i("pip02","PipVideoEditFragment-dealRotateScaleByFit-按宽走");
				params_ScaleView_New.width = mSubtitleView.getWidth();
				params_ScaleView_New.height = (int) (params_ScaleView_New.width/per_wh_self);
			}
			params_BaseChildView.width = params_ScaleView_New.width+params_Rl_action_box.leftMargin+params_Rl_action_box.rightMargin+baseChildView.getMargin();
			params_BaseChildView.height = params_ScaleView_New.height+params_Rl_action_box.topMargin+params_Rl_action_box.bottomMargin+baseChildView.getMargin();
		}

		// Passes the snapped angle, so after a fit resize the view's rotation is exactly a quarter
		// turn.
		updateScaleData(mSubtitleView,baseChildView,angle_int);
		//----------end 调整 baseChildView大小
	}
	@Override
	public int getLayoutId() {
		return R.layout.edit_bottom_pip_fragment;
	}

	@Override
	public void onPositionChanged(int position) {
		// Stores the position as the container id returned by getContainerId.
		mode = position;
	}
	@Override
	public void onClick(View v) {
		// Each button carries its bean as its tag (set in onViewCreated); a view without one is
		// ignored.
		OpraBean bean = (OpraBean) v.getTag();
		if (bean == null)
			return;
		HashMap<String,String> map = new HashMap<>();
		if(OnEditPopListener.EDIT_TYPE.HUAMIAN_CLIP==bean.getEditType()){
			Logger2.i("pip02","PipVideoEditFragment-HUAMIAN_CLIP->");
			dealClipScale();
		}else if(OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_LEFT==bean.getEditType()){
			Logger2.i("pip02","PipVideoEditFragment-HUAMIAN_ROTATE_LEFT->");
			if (baseChildView == null) {
				return;
			}
			//调整中心点坐标
			View rl_action_box = baseChildView.getRlActionBox();
			float pivot_x_new = rl_action_box.getPivotX()+rl_action_box.getX();//相对于baseChildView的x轴
			float pivot_y_new = rl_action_box.getPivotY()+rl_action_box.getY();//相对于baseChildView的y轴

			// The pivot is saved on the sticker as fractions of the child view size, then turned
			// back into pixels for the view.
			pivot_x_new = pivot_x_new/baseChildView.getWidth();//占baseChildView宽度的比例
			pivot_y_new = pivot_y_new/baseChildView.getHeight();//占baseChildView高度的比例
			baseChildView.getBaseSticker().pivotPerX =pivot_x_new;
			baseChildView.getBaseSticker().pivotPerY =pivot_y_new;
			pivot_x_new = baseChildView.getWidth()*pivot_x_new;
			pivot_y_new = baseChildView.getHeight()*pivot_y_new;
			Rect rect = new Rect();
			baseChildView.getHitRect(rect);
			baseChildView.setPivotX(pivot_x_new);
			baseChildView.setPivotY(pivot_y_new);
			//每次固定旋转90度
			float angle = baseChildView.getRotateDeg() - 90f;
			angle = ((angle % 360) + 360) % 360;
			float remainAngle = angle % 90;
			angle = (int) (angle/90) * 90;
			if (remainAngle > 45) {
				angle += 90;
			}
			Logger2.i("pip02","PipVideoEditFragment-HUAMIAN_ROTATE_LEFT-angle->"+angle);
			baseChildView.setRotateDeg(angle);
			// Applies the rotation on screen and notifies the play-area view, then recomputes the
			// fit state, since a quarter turn swaps which sides are compared.
			baseChildView.setRotation(baseChildView.getRotateDeg());
			subtitleView.notifyRotateChanged(baseChildView,true);
			safeUpdateFitState();
			// The analytics event is reported only outside overseas builds; the EventLogger event
			// is always logged.
			if (!MediaApplication.isOverSea()) {
				AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_overlay_edit_rotate_click");
			}
			map.put("action","rotate");
			EventLogger.logEvent(getContext(),"ve_video_pipEdit_apply",map);
		}else if(OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_HORIZON==bean.getEditType()){
			Logger2.i("pip02","PipVideoEditFragment-HUAMIAN_FLIP_HORIZON->");
			// The cast needs the bound sticker to be a PIPVideoSticker. The player is paused and
			// refreshed so the mirrored frame is drawn.
			sticker.setMirrorBgHorizontal();
			editor_context.getInstance().refreshPipSticker((PIPVideoSticker) sticker);
			PlayerLayoutControler.getInstance().pause();
			PlayerLayoutControler.getInstance().refresh();
			if (!MediaApplication.isOverSea()) {
				AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_overlay_edit_hor_click");
			}
			map.put("action","mirror");
			EventLogger.logEvent(getContext(),"ve_video_pipEdit_apply",map);
		}else if(OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_VERTICAL==bean.getEditType()){
			Logger2.i("pip02","PipVideoEditFragment-HUAMIAN_FLIP_VERTICAL->");

			// Same flow as the horizontal flip, using the portrait mirror.
			sticker.setMirrorBgPortait();
			editor_context.getInstance().refreshPipSticker((PIPVideoSticker) sticker);
			PlayerLayoutControler.getInstance().pause();
			PlayerLayoutControler.getInstance().refresh();
			if (!MediaApplication.isOverSea()) {
				AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_overlay_edit_ver_click");
			}
			map.put("action","flip");
			EventLogger.logEvent(getContext(),"ve_video_pipEdit_apply",map);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static instance makes the next getInstance build a new fragment; the
		// play-area view is told to drop its reference to this one.
		setLocked(true, true);
		instance = null;
		subtitleView.setPipVideoEditFragment(null);
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Unlocks before the base setup runs; the cancel button is hidden and only confirm is
		// wired up.
		setLocked(false, true);
		super.onViewCreated(view, savedInstanceState);
		viewCreated = true;
		TextView title = view.findViewById(R.id.edit_tvTitle);
		title.setText(AssetUtils.getString(R.string.edit));
		view.findViewById(R.id.edit_ivCancel).setVisibility(View.GONE);
		view.findViewById(R.id.edit_ivConfirm).setOnClickListener(new ClickDelegate(this));
		addOperationBeans();
		ViewGroup root = view.findViewById(R.id.RlContainer);
		// Each button is 67 dp square; the sizes are converted to pixels once for the whole loop.
		int dis_Button_Width = ScreenUtils.dp2pxApp(67);
		int dis_Button_Height = ScreenUtils.dp2pxApp(67);
		String name ;
		int code ;

		int leftMargin = 0;
		// Centering offset: (screen − n·67dp − 30dp)/2. At density 3 on a 1080 px screen with 4
		// buttons, this is (1080 − 804 − 90)/2 = 93. The 30 dp matches the three 10 dp gaps added
		// below, so the row is centred.
		int autoWidth = (ScreenUtils.getScreenWidth(view.getContext())-opraBeans.size()*dis_Button_Width-ScreenUtils.dp2pxApp(30))/2;
		int num = 0;
		for (OpraBean bean : opraBeans) {
			name = bean.getLabel();
			code = bean.getCode();
			View temView = View.inflate(view.getContext(), R.layout.item_video_edit, null);
			ImageView image = temView.findViewById(R.id.image);
			TextView textView = temView.findViewById(R.id.name);
			if (bean.getEditType() == OnEditPopListener.EDIT_TYPE.HUAMIAN_CLIP) {
				clipTextView = textView;
				clipImageView = image;
			}
			textView.setText(name);
			image.setImageResource(code);
			root.addView(temView);
			// Works because root is a RelativeLayout, which assigned layout params when the view
			// was added.
			RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) temView.getLayoutParams();
			Params.width = dis_Button_Width;
			Params.height = dis_Button_Height;
			Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// For button i, leftMargin is i·67dp + offset + i·10dp; with the numbers above, the
			// fourth button gets 603 + 93 + 90 = 786.
			leftMargin = num*dis_Button_Width+autoWidth;
			if(num>0){
				leftMargin+=ScreenUtils.dp2pxApp(10)*num;
			}
			Params.leftMargin = leftMargin;
			Params.topMargin = ScreenUtils.dp2pxApp(37.5f);
			temView.setOnClickListener(this);
			temView.setTag(bean);
			Logger2.i("pip02","VideoEditFragment-onViewCreated-num->"+num
			+"-temView.getWidth()->"+temView.getWidth()
			+"-Params.leftMargin->"+Params.leftMargin
			+"-Params.width->"+Params.width
			+"-startX->"+autoWidth);
			num++;
		}
		// Sets the initial label and fit state once the clip views exist, then posts a
		// PanelUpdateRunnable after 1000 ms.
		updateClipIcon();
		safeUpdateFitState();
		handler.postDelayed(new PanelUpdateRunnable(this),1000);
		super.switchClickableView((RelativeLayout) view.findViewById(R.id.root_view));
	}
	//--以下为测试
	public void test_a(){
		// Only logs the child view position and the sticker's clip and transform fields; nothing
		// is changed.
		FrameLayout.LayoutParams params_BaseChildView = (FrameLayout.LayoutParams) baseChildView.getLayoutParams();
		Logger2.i("pip02","PipVideoEditFragment-test_a-baseChildView.getX()->"+baseChildView.getX()
		+"-baseChildView.getY()->"+baseChildView.getY()
		+"-baseChildView.getTranslationX()->"+baseChildView.getTranslationX()
		+"-baseChildView.getTranslationY()->"+baseChildView.getTranslationY()
		+"-baseChildView.getTranslateX()->"+baseChildView.getTranslateX()
		+"-baseChildView.getTranslateY()->"+baseChildView.getTranslateY()
		+"-params_BaseChildView.leftMargin->"+params_BaseChildView.leftMargin
		+"-params_BaseChildView.topMargin->"+params_BaseChildView.topMargin);
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-centreX_Per->"+sticker.getCentreX_Per());
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-centreY_Per->"+sticker.getCentreY_Per());
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-scalePIP->"+sticker.getScalePIP());
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-transform_clip_left->"+sticker.transform_clip_left);
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-transform_clip_top->"+sticker.transform_clip_top);
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-transform_clip_right->"+sticker.transform_clip_right);
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-transform_clip_bottom->"+sticker.transform_clip_bottom);
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-clipPointLeftTop_x->"+sticker.clipPointLeftTop_x);
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-clipPointLeftTop_y->"+sticker.clipPointLeftTop_y);
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-clipPointRightTop_x->"+sticker.clipPointRightTop_x);
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-clipPointRightTop_y->"+sticker.clipPointRightTop_y);
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-clipPointRightBottom_x->"+sticker.clipPointRightBottom_x);
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-clipPointRightBottom_y->"+sticker.clipPointRightBottom_y);
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-clipPointLeftBottom_x->"+sticker.clipPointLeftBottom_x);
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-clipPointLeftBottom_y->"+sticker.clipPointLeftBottom_y);
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-clipWidth->"+sticker.clipWidth);
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-clipHeight->"+sticker.clipHeight);
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-transform_clip_width_origin->"+sticker.transform_clip_width_origin);
		Logger2.i("pip02","PipVideoEditFragment-test_a-onClip-transform_clip_height_origin->"+sticker.transform_clip_height_origin);
	}
	//--以上为测试
	public void bind(BaseSticker sticker, SubtitleView.BaseChildView baseChildView, EditFragment editFragment) {
		// Must run before any button is used. It registers this fragment with the edit fragment's
		// play-area view and snapshots the starting transform that hasChanged() compares against.
		this.editFragment = editFragment;
		subtitleView = this.editFragment.subtitleView;
		subtitleView.setPipVideoEditFragment(this);
		this.baseChildView = baseChildView;
		this.sticker = sticker;
		originCentreXPer = this.sticker.getCentreX_Per();
		originCentreYPer = this.sticker.getCentreY_Per();
		originScalePip = this.sticker.getScalePIP();
		originRotateDeg = this.sticker.getRotateDeg();
	}
	public void onStickerRemoved(BaseSticker remomed) {
		// Compares by identity; removing any other sticker leaves the panel open.
		if (remomed == sticker) {
			release();
		}
	}

	void updateClipIcon(boolean... ignore) {
		// The label and icon follow the current scale_type. Passing true as the first argument
		// skips dimming, and this method never restores full opacity; updateFitState does that.
		if (sticker.scale_type == QhDisplayMode.Clip) {
			if (clipTextView != null) {
				clipTextView.setText(clipLabel);
			}
			clipImageView.setImageResource(clipIcon);
		} else {
			if (clipTextView != null) {
				clipTextView.setText(fitLabel);
			}
			clipImageView.setImageResource(fitIcon);
		}
		if ((ignore == null || ignore.length <= 0 || !ignore[0]) && fitMatched) {
			if (clipTextView != null) {
				clipTextView.setAlpha(0.4f);
			}
			clipImageView.setAlpha(0.4f);
		}
	}

	/**
	 *
	 * 按裁减比走宽高
	 * @param mSubtitleView
	 * @param baseChildView
	 */
	public void dealRotateScaleByClip(SubtitleView mSubtitleView,SubtitleView.BaseChildView baseChildView){
		//将角度转换为360以内
		float before_360 = 360;
		// Mirrors dealRotateScaleByFit with the branch sizes swapped, so the picture covers the
		// area instead of fitting inside it. With widthRatio 0.5625 and ratio 1.7778 at 0°, the
		// height is pinned to 1920 and the width becomes 3413.
		float rotateDeg = this.baseChildView.getRotateDeg();
		float particalAngle = ((rotateDeg % before_360) + before_360) % before_360;
		float angle_inter = (int) ((particalAngle / 90))*90;
		float remainAngle = particalAngle % 90;
		int angle_int = (int) (remainAngle>45?angle_inter+90:angle_inter);
		//----------begin 调整 baseChildView大小
		final View scaleView = this.baseChildView.getLineOutView();
		RelativeLayout.LayoutParams params_ScaleView_New = (RelativeLayout.LayoutParams) scaleView.getLayoutParams();
		RelativeLayout.LayoutParams params_Rl_action_box = (RelativeLayout.LayoutParams) this.baseChildView.getRlActionBox().getLayoutParams();
		FrameLayout.LayoutParams params_BaseChildView = (FrameLayout.LayoutParams) baseChildView.getLayoutParams();
		//计算宽高比
		float per_wh_self = (float) sticker.width_original / sticker.height_original;
		if(sticker.clipWidth!= ConvertDataUtils.transform_params_clip_defaul&&sticker.clipHeight!= ConvertDataUtils.transform_params_clip_defaul){//说明用户裁剪过，就重新根据裁剪的位置进行自适应
			per_wh_self = sticker.clipWidth*mSubtitleView.getWidth()/(sticker.clipHeight*mSubtitleView.getHeight());
		}
		Logger2.i("pip02","PipVideoEditFragment-dealRotateScaleByClip-angle_int->"+angle_int
				+"-lineOutView.getWidth()->"+scaleView.getWidth()+"-lineOutView.getHeight()->"+scaleView.getHeight()
				+"-per_wh_self->"+per_wh_self
				+"-lineOutView.per_wh->"+(float) scaleView.getWidth()/scaleView.getHeight());
		if (angle_int == 90 || angle_int == 270) {
			float per_wh_play_v = AlbumSelectUtils.widthRatio;
			if (per_wh_play_v > 1 / per_wh_self) {//按高走
				Logger2.i("pip02","PipVideoEditFragment-dealRotateScaleByClip-按高走");
				params_ScaleView_New.height = mSubtitleView.getWidth();
				params_ScaleView_New.width = (int) (params_ScaleView_New.height*per_wh_self);
			}else{//按宽走
				Logger2.i("pip02","PipVideoEditFragment-dealRotateScaleByClip-按宽走");
				params_ScaleView_New.width = mSubtitleView.getHeight();
				params_ScaleView_New.height = (int) (params_ScaleView_New.width/per_wh_self);
			}
		}else{
			if (AlbumSelectUtils.widthRatio > per_wh_self) {//按高走
				Logger2.i("pip02","PipVideoEditFragment-dealRotateScaleByClip-按高走");
				params_ScaleView_New.width = mSubtitleView.getWidth();
				params_ScaleView_New.height = (int) (params_ScaleView_New.width/per_wh_self);
			}else{//按宽走
				Logger2.i("pip02","PipVideoEditFragment-dealRotateScaleByClip-按宽走");
				params_ScaleView_New.height = mSubtitleView.getHeight();
				params_ScaleView_New.width = (int) (params_ScaleView_New.height*per_wh_self);
			}
		}
		// Child size is computed after either branch, in the same way as the fit path.
		params_BaseChildView.width = params_ScaleView_New.width+params_Rl_action_box.leftMargin+params_Rl_action_box.rightMargin+baseChildView.getMargin();
		params_BaseChildView.height = params_ScaleView_New.height+params_Rl_action_box.topMargin+params_Rl_action_box.bottomMargin+baseChildView.getMargin();

		updateScaleData(mSubtitleView,baseChildView,angle_int);
		//----------end 调整 baseChildView大小
	}

	/**
	 * Requires the caller to have already set the outline and child layout params, since the
	 * centering math reads them.
	 */
	public void updateScaleData(SubtitleView mSubtitleView,SubtitleView.BaseChildView baseChildView,float angle){
		final View scaleView = this.baseChildView.getLineOutView();
		RelativeLayout.LayoutParams params_ScaleView_New = (RelativeLayout.LayoutParams) scaleView.getLayoutParams();
		RelativeLayout.LayoutParams params_Rl_action_box = (RelativeLayout.LayoutParams) this.baseChildView.getRlActionBox().getLayoutParams();
		FrameLayout.LayoutParams params_BaseChildView = (FrameLayout.LayoutParams) baseChildView.getLayoutParams();
		//使scaleView在mSubtitleView中居中时 baseChildView 的坐标
		float x_new = (mSubtitleView.getWidth()- params_ScaleView_New.width)/2-params_Rl_action_box.leftMargin-baseChildView.getHalfMargin();
		float y_new = (mSubtitleView.getHeight()-params_ScaleView_New.height)/2-params_Rl_action_box.topMargin-baseChildView.getHalfMargin();
		//--------调整translate参数 start-----
		float translateX_new = params_BaseChildView.width/2+x_new-mSubtitleView.getWidth()/2;
		float translateY_new = params_BaseChildView.height/2+y_new-mSubtitleView.getHeight()/2;
		baseChildView.setTranslateX(translateX_new);
		baseChildView.setTranslateY(translateY_new);
		baseChildView.setTranslationX(translateX_new);
		baseChildView.setTranslationY(translateY_new);
		baseChildView.setX(x_new);
		baseChildView.setY(y_new);
		//--------调整translate参数 end-----
		//----------设置pivot_begin
		float pivotX_new = params_ScaleView_New.width/2+params_Rl_action_box.leftMargin+baseChildView.getHalfMargin();
		float pivotY_new = params_ScaleView_New.height/2+params_Rl_action_box.topMargin+baseChildView.getHalfMargin();
		this.baseChildView.setPivotX(pivotX_new);
		this.baseChildView.setPivotY(pivotY_new);
		//----------设置pivot_end
		Logger2.i("pip02","PipVideoEditFragment-updateScaleData-params_BaseChildView.leftMargin->"+params_BaseChildView.leftMargin
				+"-params_BaseChildView.topMargin->"+params_BaseChildView.topMargin
				+"-angle->"+angle
				+"-x_new->"+x_new+"-y_new->"+y_new
				+"-translateX_new->"+translateX_new+"-translateY_new->"+translateY_new);
		// Applies the mutated layout params; the rotation is set afterwards on the same view.
		baseChildView.requestLayout();
		//--调整界面图像
		this.baseChildView.setRotateDeg(angle);
		this.baseChildView.setRotation(this.baseChildView.getRotateDeg());
		mSubtitleView.notifyViewDeleted(this.baseChildView);

		// The computed offsets and positions are handed to a PipFitLayoutListener registered on
		// the child view's tree.
		PipFitLayoutListener listener = new PipFitLayoutListener(this, baseChildView, translateX_new, translateY_new, x_new, y_new, scaleView, mSubtitleView);
		baseChildView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}

	/**
	 * Empty in this class; onViewCreated passes false, and closeEditor and onDestroy pass true.
	 */
	public void setLocked(boolean locked, boolean animated) {}
}
