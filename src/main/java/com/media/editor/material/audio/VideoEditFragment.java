/*
 * Shows a row of four edit buttons (scale, rotate left, flip horizontal, flip vertical) for one
 * clip and turns their taps into calls on the bound OnEditPopListener and on a VideoSplitEditFL
 * borrowed from the host EditFragment. bindHost must come first: it stores the listener and host,
 * picks the clip's MediaData by the host's split index and snapshots its position, scale and angle
 * so hasChanges can later detect edits. onViewCreated builds the buttons and keeps the scale
 * button's icon and label, which updateFitState and updateFillLabel then switch between fit and
 * fill wording. A single shared instance is handed out by getInstance and cleared in onDestroy.
 */
package com.media.editor.material.audio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.VideoSplitEditFL;
import com.qihoo.qme_glue.view.QhDisplayMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 对素材进行不裁剪，旋转，放大，翻转操作
 */
public class VideoEditFragment extends Fragment implements View.OnClickListener{
    /**
     * Shared instance handed out by getInstance; onDestroy sets it back to null so the next call
     * builds a new fragment.
     */
    public static VideoEditFragment instance;
    /**
     * Set in onViewCreated; until then finishEdit returns false without touching the host.
     */
    public  boolean viewCreated = false;
    /**
     * True only when the last getInstance call had to create the instance.
     */
    public  boolean fresh = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Rebuilt from scratch on every onViewCreated, so a recreated view never gets duplicate
     * buttons.
     */
    protected List<OpraBean> opraBeans = new ArrayList<OpraBean>();
    EditFragment editHost; // 宿主
    OnEditPopListener popListener;
    VideoSplitEditFL splitEditView;
    private ImageView iconView;
    private TextView labelView;
    private Dismissible dialog;
    /**
     * Snapshot of the clip's centre, scale and angle taken in bindHost; hasChanges compares the
     * live MediaData against these.
     */
    float centreXPer, centreYPer, scaleW, angle;
    private MediaData mediaData;
    private boolean isPhotoMode;
    EditVideoScaleFragment editParams;
    private Bitmap bitmap;
    /**
     * Lazily creates the shared instance and records in fresh whether this call created it.
     */
    public static VideoEditFragment getInstance() {
        if(instance ==null){
            instance=new VideoEditFragment();
            instance.fresh=true;
        }else{
            instance.fresh=false;
        }
        return instance;
    }

    private void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }
    public VideoEditFragment() {
        // Instance field initializers run before this body, so adaptScreenText and fillText
        // already hold their strings here.
        fitLabel = adaptScreenText;
        fillLabel = fillText;
    }
    public void setAspect16x9(){
        // Passes a width-to-height ratio of about 1.778; the split view must already be attached.
        splitEditView.applyRatio(16f/9f);
    }
    /**
     * 结束素材操作，回复splitView布局
     * @return 是否操作过
     */
    public boolean finishEdit() {
        // Before the view exists there is nothing to hide, and this also means no change is
        // reported.
        if(!viewCreated){
            return false;
        }
        if (splitEditView != null) {
            PlayerLayoutControler.getInstance()
                    .set_videoSplitEdit_visible(splitEditView, splitEditView.get_newButtonLayout(), false);
        }
        if (editHost != null) {
            editHost.clearSplitEditView();
        }
        // Drops the split view reference before the host reference is cleared.
        attachSplitView(null);
        editHost = null;
        popListener=null;
        // mediaData and the snapshot survive the cleanup above, so the comparison still works
        // after the host is gone.
        return hasChanges();
    }
    public void setClipMode(){
        //剪裁模式
        if (mediaData != null) {
            // Without media data the mode is left alone, but the label refresh below then returns
            // early too.
            mediaData.scale_type = QhDisplayMode.Clip;
        }
        // Also logs a "fill" event through updateFillLabel.
        updateFillLabel();
    }
    public String getMediaBgColor() {
        return mediaBgColor;
    }
    public Bitmap getBitmap() {
        return bitmap;
    }
    public VideoSplitEditFL getSplitView() {
        if (splitEditView == null) {
            // Assumes bindHost already ran; popListener and editHost are used without null checks,
            // unlike showSplitView.
            popListener.bindEditFragment(this);
            attachSplitView(editHost.attachVideoSplit(this));
        }
        return splitEditView;
    }

    /**
     * The order of adds fixes the left-to-right order of the buttons; the code value is the
     * drawable shown on each button.
     */
    protected void initOperations() {
        OpraBean opraBean;
        opraBean = new OpraBean();
        opraBean.setLabel(AssetUtils.getString(R.string.scale));
        opraBean.setCode(R.drawable.videoedit_function_main_adjust_scale);
        opraBean.setEditType(OnEditPopListener.EDIT_TYPE.HUAMIAN_CLIP);
        opraBeans.add(opraBean);

        opraBean = new OpraBean();
        opraBean.setLabel(AssetUtils.getString(R.string.rotate_left));
        opraBean.setCode(R.drawable.videoedit_function_main_adjust_rotate_left);
        opraBean.setEditType(OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_LEFT);
        opraBeans.add(opraBean);

        opraBean = new OpraBean();
        opraBean.setLabel(AssetUtils.getString(R.string.flip_horizon));
        opraBean.setCode(R.drawable.videoedit_function_main_adjust_flip_horizon);
        opraBean.setEditType(OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_HORIZON);
        opraBeans.add(opraBean);

        opraBean = new OpraBean();
        opraBean.setLabel(AssetUtils.getString(R.string.flip_vertical));
        opraBean.setCode(R.drawable.videoedit_function_main_adjust_flip_vertical);
        opraBean.setEditType(OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_VERTICAL);
        opraBeans.add(opraBean);

    }

    public boolean hasChanges() {
        if (mediaData == null) return false;
        // Exact float comparison against the snapshot; a change of scale_type alone is not
        // reported as a change.
        return (mediaData.centreX_Per != centreXPer ||
                mediaData.centreY_Per != centreYPer ||
                mediaData.scale_w != scaleW ||
                mediaData.mAngle != angle);
    }

    public boolean isSplitVisible() {
        return splitEditView != null && splitEditView.isShown();
    }

    public void setFitMode() {
        if (mediaData != null) {
            // Unlike setClipMode, the button label is not refreshed here.
            mediaData.scale_type = QhDisplayMode.Fit;
        }
    }

    float scaleMediaRatio(){
        // Displayed frame width over height, e.g. 1920x1080 gives 1.778; a zero height yields an
        // infinite or NaN ratio.
        return (float) mediaData.frame_width_show/(float) mediaData.frame_height_show;
    }

    String fitLabel ;
    String fillLabel ;
    public void updateFitState(){
        if(mediaData == null) {return;}
        // Adding 360 before the modulo folds -90 into 270; casting to int truncates, so 45 degrees
        // counts as zero quarter turns.
        int nowAngle = (int)((mediaData.mAngle + 360) % 360);
        nowAngle = nowAngle / 90;
        // An even number of quarter turns keeps the frame orientation; an odd number swaps width
        // and height.
        boolean hengPin = (nowAngle % 2 == 0);
        float now_fitratio = scaleMediaRatio();
        if (!hengPin) {
            // E.g. a 1920x1080 frame at 270 degrees is compared as 1080/1920 = 0.5625.
            now_fitratio = 1.f / now_fitratio;
        }
        // Tolerance of 1e-5 absorbs float rounding when the rotated ratio equals
        // AlbumSelectUtils.widthRatio.
        if (Math.abs(now_fitratio - AlbumSelectUtils.widthRatio) < 0.00001f) {
            isFullFit = true;
            fillLabel = fitLabel = adaptScreenText;
            fillIconCurrent = fitIconRes;
            fitIconCurrent = fitIconRes;
        } else {
            isFullFit = false;
            fillLabel = fillText;
            fillIconCurrent = fitIconRes;
            fitLabel = adaptScreenText;
            fitIconCurrent = fillIconRes;
        }

    }

    /**
     * Icon and text resources resolved once per fragment; the *Current fields pick among them per
     * mode.
     */
    final int fillIconRes =  R.drawable.videoedit_function_adjust_fill;
    final int fitIconRes =  R.drawable.videoedit_function_adjust_fit;
    final String adaptScreenText = AssetUtils.getString(R.string.adapt_screen);
    final String fillText = AssetUtils.getString(R.string.fragment_pic_edit1);
    int fitIconCurrent=fillIconRes;
    int fillIconCurrent=fitIconRes;
    /**
     * True when the rotated frame ratio matches widthRatio; the scale button is then drawn at 0.4
     * alpha.
     */
    boolean isFullFit = false;

    /**
     * Opaque black as ARGB hex, returned by getMediaBgColor until replaced.
     */
    private String mediaBgColor = "#ff000000";
    public void setMediaBgColor(String pip_bg) {
        mediaBgColor = pip_bg;
        if (splitEditView != null) {
            splitEditView.setMediaBgColor(mediaBgColor);
        }
    }

    /**
     * Requires onViewCreated to have set labelView and iconView.
     */
    public void setLabelDimmed(boolean dim) {
        if (dim) {
            // Already dimmed: nothing to do; the label's alpha stands in for both views.
            if(labelView.getAlpha() < 1f){
                return;
            }
            // Dimming only applies in the full-fit case; otherwise the button stays at full alpha.
            if(isFullFit){
                labelView.setAlpha(0.4f);
                iconView.setAlpha(0.4f);
            }
        } else {
            if(labelView.getAlpha() < 1f){
                labelView.setAlpha(1f);
                iconView.setAlpha(1f);
            }
        }
    }

    public void setSplitShow(boolean show) {
        if (splitEditView != null) {
            splitEditView.setSplitShow(show);
        }
    }

    public void showSplitView(boolean showAnim) {
        // Null-safe version of getSplitView: with no listener or host nothing is attached and the
        // show call is skipped.
        if (splitEditView == null) {
            if (popListener != null) {
                popListener.bindEditFragment(this);
            }
            if (editHost != null) {
                attachSplitView(editHost.attachVideoSplit(this));
            }
        }
        if (splitEditView != null) {
            splitEditView.setSplitShow(showAnim);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the OpraBean set on each button in onViewCreated.
        OpraBean bean = (OpraBean) v.getTag();
        if (null != popListener &&  null != bean) {
            if (OnEditPopListener.EDIT_TYPE.HUAMIAN_CLIP == bean.getEditType()) {
                if(ImageUtils.isYuvLibAvailable()) {
                    // When this branch is taken, the clip button only applies a 16:9 ratio. A
                    // split view is attached first if none is.
                    if (getSplitView() != null) {
                        setAspect16x9();
                    }
                }else {
                    // The first tap only attaches a split view; later taps toggle scale mode and
                    // close it without saving.
                    if (splitEditView == null) {
                        popListener.bindEditFragment(this);
                        attachSplitView(editHost.attachVideoSplit(this));
                    } else {
                        splitEditView.toggleScaleMode();
                        closeSplitEdit(true); //放缩后不保存
                        updateFillLabel();
                    }
                }
            } else if (OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_LEFT == bean.getEditType()) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_edit_clip_rotate");

                // Rotation can swap the frame ratio, so fit state is recomputed before the label
                // refresh.
                popListener.rotateLeft();
                // Saves the clip data and re-attaches a new split view.
                closeSplitEdit();
                updateFitState();
                updateFillLabel();

            } else if (OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_HORIZON == bean.getEditType()) {
                popListener.flipHorizontal();
                closeSplitEdit();
            } else if (OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_VERTICAL == bean.getEditType()) {
                // Unlike the horizontal flip, the split view is closed before flipping here.
                closeSplitEdit();
                popListener.flipVertical();

            }
        }

    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Empty container filled in onViewCreated; a null container would throw here.
        return new RelativeLayout(container.getContext());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets getInstance build a new fragment, with fresh set to true, next time.
        instance=null;
    }
    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        viewCreated=true;
        // The screen-open event is reported only when isOverSea returns false.
        if(!MediaApplication.isOverSea()){
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(),"qhme_edit_huamian");
        }
        opraBeans.clear();
        initOperations();
        ViewGroup lay = (ViewGroup) v;
        View temView;
        int width = ScreenUtils.dp2pxApp(67);
        int height = ScreenUtils.dp2pxApp(67);
        // With four buttons the row has three 10dp gaps, which the extra 30dp covers so startX
        // centres the whole row.
        int allWidth = width * opraBeans.size() + ScreenUtils.dp2pxApp(30);
        int startX = (ScreenUtils.getScreenWidth(v.getContext()) - allWidth) / 2;
        int num = 0;
        RelativeLayout.LayoutParams Params;
        for (OpraBean bean : opraBeans) {
            temView = View.inflate(v.getContext(), R.layout.item_video_edit, null);
            ImageView img = temView.findViewById(R.id.image);
            TextView name = temView.findViewById(R.id.name);
            // The scale button's views are kept for updateFillLabel and setLabelDimmed; without
            // this bean they stay null.
            if (bean.getEditType() == OnEditPopListener.EDIT_TYPE.HUAMIAN_CLIP) {
                labelView = name;
                iconView = img;
            }
            name.setText(bean.getLabel());
            // Shrinks the label so it fits in 66dp, just inside the 67dp button.
            TextFitUtil.shrinkTextToFit(name, bean.getLabel(), ScreenUtils.dp2pxApp(66));
            img.setImageResource(bean.getCode());
            lay.addView(temView);
            // The item was inflated without a root, so addView gave it the parent RelativeLayout's
            // default params, which makes this cast hold.
            Params = (RelativeLayout.LayoutParams) temView.getLayoutParams();
            Params.width = width;
            Params.height = height;
            Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            // E.g. with dp2pxApp scaling by 3 on a 1080px screen: width 201, allWidth 894, startX
            // 93, and the third button (num 2) gets 402 + 93 + 60 = 555.
            Params.leftMargin = num * width + startX + ((num > 0) ? (ScreenUtils.dp2pxApp(10) * num) : 0);
            Params.bottomMargin = ScreenUtils.dp2pxApp(60);
            temView.setOnClickListener(this);
            temView.setTag(bean);

            Logger2.i("dev02", "VideoEditFragment-onViewCreated-num->" + num +
                    "-temView.getWidth()->" + temView.getWidth() +
                    "-Params.leftMargin->" + Params.leftMargin +
                    "-Params.width->" + Params.width +
                    "-startX->" + startX);

            num++;
        }
        updateFillLabel();
        // Runs LoadRunnable on the label's view one second after the buttons are built.
        labelView.postDelayed(new LoadRunnable(VideoEditFragment.this), 1000);
    }

    public void resetEdit() {
        // Without a host there is no split view to rebuild, so the call is ignored.
        if (editHost == null) {
            return;
        }
        //剪裁信息
        if (splitEditView != null) {
            PlayerLayoutControler.getInstance()
                    .set_videoSplitEdit_visible(splitEditView, splitEditView.get_newButtonLayout(), false);
        }

        editHost.clearSplitEditView();

        // popListener is used unchecked here; bindHost must have set it.
        popListener.bindEditFragment(this);
        attachSplitView(editHost.attachVideoSplit(this));
    }


    /**
     * Handed to every attached split view through setFirstSplitMoveRun.
     */
    private Runnable splitMoveRunnable = new ResetRunnable(this);




    public void closeSplitEdit(boolean ...reset) {
        if (splitEditView != null) {
            // reset true discards the clip data; no argument or false saves it instead.
            if(reset!=null && reset.length>0 && reset[0]){
                splitEditView.resetClipData();
            }
            else {
                splitEditView.resetClipAndSave();
            }

            PlayerLayoutControler.getInstance()
                    .set_videoSplitEdit_visible(splitEditView, splitEditView.get_newButtonLayout(), false);
        }
        if(editHost!=null) {
            editHost.clearSplitEditView();
        }
        // Called even without a host, so popListener must be non-null; a fresh split view is
        // attached afterwards when a host exists.
        popListener.bindEditFragment(this);
        if (editHost != null) {
            attachSplitView(editHost.attachVideoSplit(this));
        }
    }

    // 第一个非空参数会替换当前的 editParams
    public void setPhotoConfig(boolean photoMode, EditVideoScaleFragment ... setExcute) {
        // Chooses the photo or video event names logged by updateFillLabel.
        isPhotoMode = photoMode;
        if(setExcute!=null && setExcute.length>0){
            if(setExcute[0]!=null){
                editParams = setExcute[0];
            }
        }
    }
    private void attachSplitView(VideoSplitEditFL video_splitEditFL) {
        // Null is accepted and detaches the current split view.
        splitEditView = video_splitEditFL;
        if (splitEditView != null) {
            splitEditView.setFirstSplitMoveRun(splitMoveRunnable);
        }
    }
    public void bindHost(OnEditPopListener onEditPopListener, EditFragment host, Bitmap bimap) {
        popListener = onEditPopListener;
        editHost = host;
        bitmap = bimap;
        // An index outside the clip list leaves any previously bound mediaData in place.
        int index = editHost.getSplitIndex();
        if (EditorController.getInstance().getClipList() != null && EditorController.getInstance().getClipList().size() > index && index >= 0) {
            mediaData = EditorController.getInstance().getClipList().get(index);
        }
        if (mediaData != null) {
            // Baseline for hasChanges.
            centreXPer = mediaData.centreX_Per;
            centreYPer = mediaData.centreY_Per;
            scaleW = mediaData.scale_w;
            angle = mediaData.mAngle;
        }
        // Computes fit labels and icons now, so the first updateFillLabel in onViewCreated shows
        // the right state.
        updateFitState();
    }

    /**
     * 根据当前显示模式刷新缩放按钮的文字和图标
     * @param animation 为 true 时不重置透明度
     */
    public void updateFillLabel(boolean ... animation){
        // Assumes onViewCreated has run, since labelView and iconView are used unchecked.
        if(mediaData == null){return;}
        HashMap<String, String> fillParams = new HashMap<>();
        // Every call logs a fill or fit event, including calls made only to refresh the button.
        if(mediaData.scale_type == QhDisplayMode.Clip){
            fillParams.put("action", "fill");
            if (isPhotoMode) {
                EventLogger.logEvent(getContext(), "ve_photo_fill_apply", fillParams);
            } else {
                EventLogger.logEvent(getContext(), "ve_video_fill_apply", fillParams);
            }
            labelView.setText(fillLabel);
            iconView.setImageResource(fillIconCurrent);
        }else{
            fillParams.put("action", "fit");
            if (isPhotoMode) {
                EventLogger.logEvent(getContext(), "ve_photo_fill_apply", fillParams);
            } else {
                EventLogger.logEvent(getContext(), "ve_video_fill_apply", fillParams);
            }
            labelView.setText(fitLabel);
            iconView.setImageResource(fitIconCurrent);
        }
        // Skipped only when the first argument is true; otherwise alpha is reset to 0.4 in the
        // full-fit case and to 1 otherwise.
        if(animation == null || animation.length <=0 || !animation[0]){
            if(isFullFit){
                labelView.setAlpha(0.4f);
                iconView.setAlpha(0.4f);
            }else {
                labelView.setAlpha(1f);
                iconView.setAlpha(1f);
            }
        }
    }
}
