/*
 * Runs a temporary scale-and-move editing mode on top of a parent ViewGroup. dealScale builds a
 * top bar (cancel, confirm, fit and clip buttons) and a dimmed bottom panel with a hint once,
 * attaches them, pauses playback and gets a PlayerScaleMoveView from PlayerLayoutControler. The
 * fit and clip buttons set curMediaData.scale_type, have editor_context recompute the clip's
 * rotation and scale, then recentre the scale view. Cancel, confirm and a tap on the bottom panel
 * all leave through dismissScale; confirming also refreshes editor_context, runs the OK runnable
 * and reports an analytics event outside overseas builds.
 */
package com.media.editor.video;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.qihoo.qme_glue.view.QhDisplayMode;

import java.util.HashMap;

public class PlayerScaleMoveViewHelper {

	private   ViewGroup parentViewRelative;
	private   View topView;
	private   View scaleIn;
	private   View scaleOut;
	private   TextView hintTextView;
	private   RelativeLayout bottomView;
	private   PlayerScaleMoveView mPlayerScaleMoveView;
	private   MediaData curMediaData;
	private   Runnable cannelRunable;
	private   Runnable sureRunable;

	private   Runnable mRunable;
	/**
	 * Alpha 178 of 255, so the panel is about 70% opaque black.
	 */
	private   int frontBg = Color.argb(178,0,0,0);
/*######################################
########设置移动窗口界面控制按钮########
######################################*/
	public static float in_out_alpha_0 = 1f;
	public static float in_out_alpha_0_3 = 1f;
	public static boolean in_out_unable = true;

	/**
	 * Runs after a confirm, once dismissScale and refresh2 have finished.
	 */
	public   void setOKRunable(Runnable runnable) {
		mRunable = runnable;
	}


	public   void cannelScale(){
		Logger2.i("dbg02","Fragment_Edit--cannelScale--01->");
		dismissScale(false);
	}

	/**
	 * The order matters: dismissScale restores the control bar in confirmed mode first, then
	 * editor_context refreshes, then the OK runnable runs.
	 */
	public   void sureScale(){
		Logger2.i("dbg02","Fragment_Edit--sureScale--01->");
		dismissScale(true);
		editor_context.getInstance().refresh2();
		if( mRunable !=null) mRunable.run();
		if (!MediaApplication.isOverSea()) {
			AnalyticsHelper.reportEvent(MediaApplication.getAppContext(),"qhme_video_edit_clip_scale_sure");
		}
	}

	/**
	 * cannelun runs on every dismiss that removes the overlays, whether the user confirmed or
	 * cancelled.
	 */
	public PlayerScaleMoveViewHelper(Runnable surrun,Runnable cannelun){
		sureRunable = surrun;
		cannelRunable = cannelun;
	}

	public void dealScale(ViewGroup parentView, MediaData mediaData){
		dealScale(parentView,mediaData,false);
	}
	public void dealScale(ViewGroup parentView, MediaData mediaData,boolean conStarus){
		Logger2.i("dbg02","Fragment_SimpleEdit--dealScale--01->");
		// With null media data the method returns before any state changes, so no overlay appears.
		if(mediaData==null) return;
		curMediaData = mediaData;
		parentViewRelative = parentView;

		// The views are built once per helper and reused later. The click handlers read
		// curMediaData and mPlayerScaleMoveView when clicked, so they act on the values from the
		// most recent dealScale call.
		if(topView == null){
			topView = LayoutInflater.from(parentViewRelative.getContext()).inflate(R.layout.frgment_edit_scale_sure, null,false);
			{
				View mView = topView.findViewById(R.id.cannel);
				mView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cannelScale();
					}
				});
			}
			{
				View mView = topView.findViewById(R.id.sure);
				mView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sureScale();
					}
				});
			}
			{
				scaleOut = topView.findViewById(R.id.scale_out);
				scaleOut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						scaleOut.setAlpha(in_out_alpha_0_3);
						scaleOut.setEnabled(in_out_unable);
						// Clip mode, reported as type 0; the fit handler below uses Fit and type
						// 1.
						curMediaData.scale_type = QhDisplayMode.Clip;
						editor_context.getInstance().dealRotateScaleByClip(curMediaData);
						mPlayerScaleMoveView.sureCentrePerScope();
						mPlayerScaleMoveView.updateScaleState();
						if (!MediaApplication.isOverSea()) {
							HashMap<String, String> param = new HashMap<>();
							param.put("type","0");
							AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_video_edit_clip_scalingmode", param);
						}
					}
				});
			}
			{
				scaleIn = topView.findViewById(R.id.scale_in);
				scaleIn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						scaleIn.setAlpha(in_out_alpha_0_3);
						scaleIn.setEnabled(in_out_unable);
						curMediaData.scale_type = QhDisplayMode.Fit;
						editor_context.getInstance().dealRotateScaleByFit(curMediaData);
						mPlayerScaleMoveView.sureCentrePerScope();
						mPlayerScaleMoveView.updateScaleState();
						if (!MediaApplication.isOverSea()) {
							HashMap<String, String> param = new HashMap<>();
							param.put("type","1");
							AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_video_edit_clip_scalingmode", param);
						}
					}
				});
			}
			// A full-width top bar 44 dp high.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Tools.dp2px(topView.getContext(),44));
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			topView.setLayoutParams(params);

			{
				// The MATCH_PARENT height is replaced by edit_bottom_content_height, so the panel
				// covers only the bottom edit area.
				bottomView = new RelativeLayout(parentViewRelative.getContext());
				bottomView.setBackgroundColor(frontBg);
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				int int_height = parentViewRelative.getResources().getDimensionPixelOffset(R.dimen.edit_bottom_content_height);
				params2.height = int_height;
				bottomView.setLayoutParams(params2);

				// Both views are attached here when first built, so the indexOfChild checks
				// further down find them and skip adding them again.
				parentViewRelative.addView(topView);
				parentViewRelative.addView(bottomView);

				hintTextView = new TextView(parentViewRelative.getContext());
				RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				hintParams.addRule( RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				hintParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				hintParams.topMargin = Tools.dp2px(parentViewRelative.getContext(),40);
				hintTextView.setLayoutParams(hintParams);
				int int_padding_v = Tools.dp2px(parentViewRelative.getContext(),6);
				int int_padding_h = Tools.dp2px(parentViewRelative.getContext(),24);
				hintTextView.setPadding(int_padding_h,int_padding_v,int_padding_h,int_padding_v);
				// Converting 11 dp to pixels and setting the size in pixels makes the text follow
				// screen density but not the user's font scale.
				hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Tools.dp2px(parentViewRelative.getContext(),11));
				hintTextView.setText(AssetUtils.getString(R.string.finger_scale_drag));
				hintTextView.setTextColor(0xff1f1f1f);
				hintTextView.setBackgroundResource(R.drawable.bg_video_scale_hint_bg);
				bottomView.addView(hintTextView);

			}

			// The empty listener makes the top bar clickable, so taps on its empty areas are
			// consumed instead of reaching the views beneath it.
			View.OnClickListener nullListen = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			};
			topView.setOnClickListener(nullListen);
			// A tap anywhere on the bottom panel confirms the current scale.
			bottomView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger2.i("dbg02","Fragment_Edit--bottomView.setOnClickListener--01->");

					sureScale();
				}
			});
		}
		// When true, the bar gets an opaque near-black background; when false, the same colour
		// with zero alpha makes it transparent.
		if(conStarus){
			topView.setBackgroundColor(0xff0c0c0d);
		}else{
			topView.setBackgroundColor(0x000c0c0d);
		}

		// This reattaches the overlays after an earlier dismissScale removed them.
		if(parentViewRelative.indexOfChild(topView) == -1) {
			parentViewRelative.addView(topView);
		}
		if(parentViewRelative.indexOfChild(bottomView) == -1){
			parentViewRelative.addView(bottomView);
		}

		// Playback is paused before the control bar switches to scale mode; the returned view is
		// the one the fit and clip handlers act on.
		PlayerLayoutControler.getInstance().pause();
		mPlayerScaleMoveView =  PlayerLayoutControler.getInstance().setPlayerControlBarVisible(curMediaData,scaleIn,scaleOut,false,null);

	}


	/**
	 * Must follow a dealScale call that had media data, because it uses parentViewRelative. The
	 * subtitle touch flag is reset on every call, but the rest runs only while the top bar is
	 * attached; otherwise the method returns false, as on a second dismiss.
	 */
	public boolean dismissScale(boolean bSure){
		PlayerLayoutControler.getInstance().getSubtitleView().setSubtitleViewTouchFullTouchMark(true);
		if(parentViewRelative.indexOfChild(topView) != -1) {
			parentViewRelative.removeView(topView);
			if(parentViewRelative.indexOfChild(bottomView) != -1){
				parentViewRelative.removeView(bottomView);
			}

			// Passing bSure lets the controller know whether the session ended by confirming or
			// cancelling.
			PlayerLayoutControler.getInstance().setPlayerControlBarVisible(null, scaleIn, scaleOut, true, bSure);
			cannelRunable.run();
			return true;
		}

		return false;
	}

}
