/*
 * Connects the sticker and subtitle material pickers to the SubtitleView overlay and the shared
 * StickerController, and turns their callbacks into preview, edit and delete actions. Two helper
 * and fragment pairs share one container, and each fragment reports back through this object as
 * its StickerOperationListener. currentSticker is the shared state: preview and copy calls set it,
 * and text-style events, deletes and pops act on it. The constructor joins the event bus and
 * unregister leaves it. setClassifyTag and setParentSize must come before init, which builds the
 * fragments and binds the view that most other methods need.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.material.fragment.SubtitleEditDialogFragment;
import com.media.editor.material.fragment.SubtitleEditFragment;
import com.media.editor.material.listener.StickerOperationListener;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.subpop.PIPEditSubPop;
import com.media.editor.pop.subpop.StickerDeletePop;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.pop.subpop.StickerTextSubPop;
import com.media.editor.quality.SubtitleEditDialog;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import common.event.EventBusHelper;

/**
 * 封装sticker数据操作
 */

public class StickerEncapsulationHelper implements StickerOperationListener {
    private final String logTag = "StickerEncapsulationHelper";
    /**
     * Stored by setParentSize and read only once, in bindSubtitleView, where it is cut to an int;
     * a later size change does not reach the view.
     */
    private double parentWidth;
    private double parentHeight;
    SubtitleEditFragment subtitleEditFragment;
    private StickerClassifyFragment stickerClassifyFragment;
    private StickerHelper stickerHelper;
    /**
     * Hosts subtitleClassifyFragment and serves as its data loader; it is null until init runs.
     */
    DraftCleaner draftCleaner;
    /**
     * Holds whichever helper's fragment a switch method last showed.
     */
    MaterialBaseHelper currentHelper;
    int mode;
    /**
     * Read only in initClassifyFragments as the subtitle material path and the sticker keyword, so
     * it must be set before init.
     */
    private String classifyTag = "";
    private SubtitleEditDialog subtitleEditDialog;
    /**
     * Both listeners are created in bindSubtitleView and handed to the pops built afterwards; they
     * are null before init.
     */
    private StickerTextEditPop.StickerEditCallback stickerEditCallback;
    private StickerDeletePop.StickerDeleteListener stickerDeleteListener;

    /**
     * Registration happens here, so text-style events arrive from construction until unregister is
     * called.
     */
    public StickerEncapsulationHelper(Fragment fragment) {
        this.fragment = fragment;
        EventBusHelper.register(this);
    }

    Fragment fragment;
    SubtitleEditDialogFragment subtitleEditDialogFragment;
    /**
     * The sticker that style events, deletes, copies and pops act on; it is set by the preview
     * paths of stickerModify and by addCopyOfSticker.
     */
    BaseSticker currentSticker;
    SubtitleView subtitleView;
    private StickerTextSubPop stickerTextSubPop;
    FragmentSubtitleClassify subtitleClassifyFragment;
    ModeChangeListener modeChangeListener;

    public void setListener(ModeChangeListener modeChangeListener) {
        this.modeChangeListener = modeChangeListener;
    }

    /**
     * 字幕编辑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSubtile(EventbusEvents.TextStyleEvent event) {
        // Precondition: currentSticker must be a SubtitleSticker, because it is cast below and
        // then changed without a null check.
        if (event == null) {
            return;
        }
        SubtitleSticker sticker = (SubtitleSticker) currentSticker;
        //1.字体
        if (!TextUtils.isEmpty(event.fontPath)) {
            sticker.setFontId(event.typefaceId);
            sticker.setFontTypefacePath(event.fontPath);
        }
        //2.颜色
        else if (!TextUtils.isEmpty(event.colorHex)) {
            sticker.setFontColor(event.colorHex);
            float alpha = event.alpha;
            // The color is set even when alpha falls outside 0 to 1; for example, alpha 1.5 keeps
            // the old alpha.
            if (alpha >= 0 && alpha <= 1) {
                sticker.setFontAlpha(alpha);
            }
        } else if (event.outlineWidth >= 0) {
            sticker.setFontOutlineSize(event.outlineWidth);
            if (!TextUtils.isEmpty(event.outlineColor))
                sticker.setFontOutlineColor(event.outlineColor);
        } else if (!TextUtils.isEmpty(event.shadowColor)) {
            sticker.setFontProjectionColor(event.shadowColor);
            float value = event.shadowAlpha;
            if (value >= 0 && value <= 1) {
                sticker.setFontProjectionAlpha(value);
            }
            value = event.shadowRadius;
            // A negative radius leaves the projection width unchanged.
            if (value >= 0) {
                sticker.setFontProjectionWidth(value);
            }
        }
        // The controller is updated even when the event matched no branch.
        StickerController.getInstance().updateSticker(currentSticker, false);
    }

    @Override
    public void stickerAdd(MaterialTypeEnum type, MaterialCompoundStatus compoundStatus, StickerBean bean) {
        // Only a confirmed sticker is handled; every other type or status does nothing.
        if (type == MaterialTypeEnum.STICKER) {
            switch (compoundStatus) {
                case CONFIRM:
                    // The do-while(false) lets each break jump past the remaining steps when the
                    // view or its current child is missing, and nothing is hidden in that case.
                    do {
                        if (subtitleView == null) {
                            break;
                        }
                        SubtitleView.BaseChildView subtitleImageView = subtitleView.getChildView(subtitleView.getCurrentViewIndex());
                        if (subtitleImageView == null) {
                            break;
                        }
                        float rotateDeg = subtitleImageView.getRotateDeg();
                        float scale = subtitleImageView.getScaleFactor();
                        float translateX = subtitleImageView.getTranslateX();
                        float translateY = subtitleImageView.getTranslateY();
                        //设置scale rotate translate
                        if (currentSticker != null) {
                            // The chosen material id and the on-screen transform of the current
                            // child are copied onto currentSticker. bean must be non-null whenever
                            // currentSticker is set.
                            currentSticker.setMaterialId(bean.getId());
                            currentSticker.setScaleFactor(scale);
                            currentSticker.setRotateDeg(rotateDeg);
                            currentSticker.setTranslateX(translateX);
                            currentSticker.setTranslateY(translateY);
                        }
                        if (stickerClassifyFragment != null) {
                            stickerClassifyFragment.onHidden();
                        }
                    } while (false);
                    break;
            }
        }
    }


    @Override
    public void stickerCurDelete(MaterialTypeEnum type, MaterialCompoundStatus compoundStatus) {
        // Needs init to have bound subtitleView. Only a selected current child is deleted, but the
        // view is refreshed either way.
        if (type == MaterialTypeEnum.SUBTITLE) {
            switch (compoundStatus) {
                case DELETE:
                    SubtitleView.BaseChildView subtitleImageView = subtitleView.getChildView(subtitleView.getCurrentViewIndex());
                    if (subtitleImageView != null && subtitleImageView.isSelected()) {
                        subtitleView.deleteCurrentView();
                        // Removed by the child's own sticker id, so the controller and the view
                        // drop the same entry.
                        StickerController.getInstance().removeSticker(subtitleImageView.getStickerID());
                    }
                    subtitleView.refreshCurrentView();
                    break;
            }
        } else if (type == MaterialTypeEnum.STICKER) {
            switch (compoundStatus) {
                case CANCEL:
                    subtitleView.refreshCurrentView();
                    break;
            }
        }

    }

    @Override
    public void stickerEditTextContent(String text) {
        // Commits currentSticker to the controller before the view redraws it.
        StickerController.getInstance().updateSticker(currentSticker, false);
        subtitleView.showStickerView(currentSticker);
        if ((currentSticker instanceof SubtitleSticker) && !TextUtils.isEmpty(currentSticker.getText()) && subtitleClassifyFragment != null) {
            boolean isSave = FragmentSubtitleClassify.subtitleEditing;
        }
    }


    @Override
    public void stickerModify(MaterialTypeEnum type, BaseSticker sticker, MaterialCompoundStatus compoundStatus) {
        // Same as the four-argument form with operateControl set to true.
        stickerModify(type, sticker, compoundStatus, true);
    }

    @Override
    public void stickerOperate(MaterialTypeEnum type, MaterialCompoundStatus compoundStatus) {
        // A cancelled operation hides the edit pops for both types, while UNSELECT only clears the
        // selection on a subtitle.
        if (type == MaterialTypeEnum.STICKER) {
            switch (compoundStatus) {
                case OPERATE_CANCEL:
                    updateControlVisibility(View.GONE);
                    break;
            }
        } else if (type == MaterialTypeEnum.SUBTITLE) {
            switch (compoundStatus) {
                case OPERATE_CANCEL:
                    updateControlVisibility(View.GONE);
                    break;
                case UNSELECT:
                    if (subtitleView != null)
                        subtitleView.unselectCurrentView();
                    break;
            }
        }
    }

    @Override
    public void stickerPreviewDelete(MaterialTypeEnum type, int stickerID, MaterialCompoundStatus compoundStatus, boolean needReload) {
        // For a subtitle change, the current child's transform is saved into subtitleView's fields
        // before the child is deleted. Rotation goes into currentScale, scale into baseOffset, and
        // translation into the default translate fields.
        if (type == MaterialTypeEnum.SUBTITLE) {
            switch (compoundStatus) {
                case CHANGE:
                    SubtitleView.BaseChildView subtitleImageView = subtitleView.getChildView(subtitleView.getCurrentViewIndex());
                    if (subtitleImageView == null) {
                        break;
                    }
                    subtitleView.currentScale = subtitleImageView.getRotateDeg();
                    // A NaN or non-positive scale is reset to 1 before it is saved, so a scale of
                    // 0 is stored as 1.
                    if (Float.isNaN(subtitleImageView.getScaleFactor()) || subtitleImageView.getScaleFactor() <= 0) {
                        Logger2.d(EditFragment.class.getName(), " subtitleImageView.getScaleFactor() is NaN", new Object[0]);
                        subtitleImageView.setScaleFactor(1f);
                    }
                    subtitleView.baseOffset = subtitleImageView.getScaleFactor();
                    subtitleView.defaultTranslateX = subtitleImageView.getTranslateX();
                    subtitleView.defaultTranslateY = subtitleImageView.getTranslateY();
                    subtitleView.deleteCurrentView();

                    // Removes the id passed in, not the child's id, so the caller must pass the id
                    // that matches the current child.
                    StickerController.getInstance().removeSticker(stickerID);
                    break;
            }
        } else if (type == MaterialTypeEnum.STICKER) {
            switch (compoundStatus) {
                case CANCEL:
                    subtitleView.refreshCurrentView();
                    updateControlVisibility(View.GONE);
                    break;
            }
        }
    }

    public void hideClassifyFragments() {
        // Any Throwable is ignored, so a failure while hiding the first helper's fragment also
        // skips the second.
        try {
            if (stickerHelper != null) {
                stickerHelper.hideFragment();
            }
            if (draftCleaner != null) {
                draftCleaner.hideFragment();
            }
        } catch (Throwable e) {
        }
    }

    public void removeAllStickers() {
        if (subtitleView != null && subtitleView.getImageViewMap()!=null) {
            // Every id in the view's map is removed from the controller. The removal runs even
            // when the controller has no sticker for that id, and the view's own map is not
            // changed here.
            for (Integer item : subtitleView.getImageViewMap().keySet()) {
                // This lookup exists only to log the sticker's kind.
                if(StickerController.getInstance().getSticker(item)!=null) {
                    String type = StickerController.getInstance().getSticker(item).getKind();
                    Logger2.d(StickerEncapsulationHelper.class.getName(), " id: " + item + "  kind: " + type, new Object[0]);
                }
                StickerController.getInstance().removeSticker(item);
                Logger2.d("mtest", "remove sticker: "+item);
            }
        }
    }

    public void switchToSubtitleMode() {
        // Needs init; it shows the StickerHelper's fragment and makes that helper current.
        subtitleView.clearSelection();
        stickerHelper.showFragment();
        currentHelper = stickerHelper;
    }

    public void switchToStickerMode() {
        // Puts the subtitle picker back in add mode, shows the DraftCleaner's fragment, makes it
        // current and pauses playback.
        if (subtitleClassifyFragment != null) {
            subtitleClassifyFragment.setOperateStyle(SubtitleOperateStyleEnum.ADD);
        }
        subtitleView.clearSelection();
        draftCleaner.showFragment();
        currentHelper = draftCleaner;
        PlayerLayoutControler.getInstance().pause();
    }


    /**
     * 显示调节界面
     */
    @Override
    public void stickerModify(MaterialTypeEnum type, BaseSticker sticker, MaterialCompoundStatus compoundStatus, boolean operateControl) {
        // For subtitles, PREVIEW_CONFIRM previews with flag false, while PREVIEW_CONFIRM_MODIFY
        // previews with flag true and also shows the view. A sticker preview ignores a null
        // sticker and keeps the previous one.
        if (type == MaterialTypeEnum.SUBTITLE) {
            switch (compoundStatus) {
                case PREVIEW_CONFIRM://选中接贴纸
                    currentSticker = sticker;
                    subtitleView.previewSticker(currentSticker, false);
                    Logger2.d("mtest", "add sticker: "+currentSticker.getIndex());
                    break;
                case PREVIEW_CONFIRM_MODIFY://修改接贴纸
                    currentSticker = sticker;
                    subtitleView.previewSticker(currentSticker, true);
                    subtitleView.showStickerView(currentSticker);
                    break;
            }
        } else if (type == MaterialTypeEnum.STICKER) {
            switch (compoundStatus) {
                case PREVIEW:
                    if (sticker != null) {
                        currentSticker = sticker;
                        subtitleView.previewSticker(currentSticker, true);
                    }
                    break;
            }
        }
        // Runs after every call, even one whose status matched no case, so controls appear for
        // whatever currentSticker already holds.
        updateControlVisibility(View.VISIBLE);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void unregister() {
        EventBusHelper.unregister(this);
    }

    public void init(View rootView) {
        // Fragments are built before the view is bound. Both steps use classifyTag and the parent
        // size as set at this moment.
        initClassifyFragments();
        bindSubtitleView(rootView);
    }

    private void showSubtitleEditPop() {
        // One pop is reused: later calls only switch its edit type. The edit callback is attached
        // only when the pop is created, and currentSticker must be a SubtitleSticker.
        if (stickerTextSubPop != null) {
            stickerTextSubPop.updateByEditType(((SubtitleSticker) currentSticker).getEditType(), false);
        } else {
            stickerTextSubPop = new StickerTextSubPop(MediaApplication.getAppContext(), ((SubtitleSticker) currentSticker).getEditType(), false);
            stickerTextSubPop.setEditCallback(stickerEditCallback);
        }
        stickerTextSubPop.show();
    }

    /**
     * 控制弹框显示
     */
    void updateControlVisibility(int visibility) {
        // Hiding closes the top pop when it is a PIP or text edit pop, and always closes the text
        // sub pop if one exists. Showing first clears the whole pop stack, then opens the pop for
        // the current sticker's kind.
        if (visibility == View.GONE) {
            BasePop basePop = EditPopManager.getInstance().peekTop();
            // instanceof is false for null, so a null top pop never reaches dismiss2.
            if (basePop != null && basePop instanceof PIPEditSubPop || basePop instanceof StickerTextEditPop) {
                basePop.dismiss2();
            }
            if (stickerTextSubPop != null) {
                stickerTextSubPop.dismiss2();
            }

        } else {
            dismissAllPops();
            // A ChartletSticker gets a delete pop unless one is already on top, and a
            // SubtitleSticker gets the edit pop. Any other kind gets no pop.
            if (currentSticker instanceof ChartletSticker) {
                BasePop basePop = EditPopManager.getInstance().peekTop();
                if (basePop != null && basePop instanceof StickerDeletePop) {
                    return;
                }
                StickerDeletePop stickerDeletePop = new StickerDeletePop(MediaApplication.getAppContext());
                stickerDeletePop.setListener(stickerDeleteListener);
                stickerDeletePop.show();
            } else if (currentSticker instanceof SubtitleSticker) {
                showSubtitleEditPop();
            }
        }
    }

    private void dismissAllPops() {
        List<BasePop> popList = EditPopManager.getInstance().getStack();
        if (popList != null && popList.size() > 0) {
            // dismissing a pop removes it from the stack
            while (popList.size() > 0) {
                // Always closes the newest pop first, working down the stack.
                popList.get(popList.size() - 1).dismiss2();
            }
        }
    }

    private void handleStickerSelection() {
        if (currentSticker instanceof ChartletSticker || currentSticker instanceof PIPPICSticker) {
            subtitleView.updateOrAddSticker(currentSticker);
            BasePop basePop = EditPopManager.getInstance().peekTop();
            if (basePop != null && basePop instanceof PIPEditSubPop) {
                return;
            }
        } else if (currentSticker instanceof SubtitleSticker) {
            subtitleView.updateOrAddSticker(currentSticker);
            if (subtitleClassifyFragment != null && !subtitleClassifyFragment.isShowing()) {
                if (FragmentSubtitleClassify.operateStyle == SubtitleOperateStyleEnum.MODIFY) {
                    FragmentSubtitleClassify.operateStyle = null;
                }
            }
            showSubtitleEditPop();
        }
    }

    private void bindSubtitleView(View rootView) {
        // The view is set to editing mode and sized from the stored parent size. Its gesture and
        // control listeners go back to this object, and views left from an earlier binding are
        // cleared.
        subtitleView = rootView.findViewById(R.id.subtitleView);
        subtitleView.editing = true;
        subtitleView.mNeedLayoutAdjust = false;
        subtitleView.setParentWidth((int) parentWidth);
        subtitleView.setParentHeight((int) parentHeight);
        subtitleView.setSubtitleviewInterFace(new SubtitleViewListener(this));
        subtitleView.setControlActioViewListener(new DeleteForwardListener(this));
        subtitleView.clearViews();
        stickerEditCallback = new StickerEditListener(this);
        stickerDeleteListener = new StickerDeleteListener(this);
    }

    final void onControlAction(int action, GestureDetector.ControlView controlView, MaterialTypeEnum type) {
        // Only the delete control acts. Sticker, subtitle and PIP picture types all delete
        // currentSticker, while PIP video and any other type do nothing.
        if (controlView == GestureDetector.ControlView.DELETE) {
            if (type == MaterialTypeEnum.STICKER) {
                deleteSticker();
            } else if (type == MaterialTypeEnum.SUBTITLE) {
                deleteSticker();
            } else if (type == MaterialTypeEnum.PIP_PIC) {
                deleteSticker();
            } else if (type == MaterialTypeEnum.PIP_VIDEO) {

            }
        }
    }

    private void deleteSticker() {
        // The view entry is removed first. The controller entry is removed only when
        // currentSticker is set; otherwise the null is just logged. Pops are hidden in either
        // case.
        subtitleView.deleteCurrentView();
        if (currentSticker != null) {
            StickerController.getInstance().removeSticker(currentSticker.getIndex());
        } else {
            Logger2.d(EditFragment.class.getName(), " deleteSticker mSticker is null " + currentSticker, new Object[0]);
        }
        updateControlVisibility(View.GONE);
    }

    private void initClassifyFragments() {
        // Both pickers load into the flContainer view. Each fragment takes its helper as loader
        // and this object as operator or callback, and each helper gets its own material listener.
        draftCleaner = (DraftCleaner) new DraftCleaner(fragment).setContainerId(R.id.flContainer);
        subtitleClassifyFragment = new FragmentSubtitleClassify();
        subtitleClassifyFragment.setDataLoader(draftCleaner);
        subtitleClassifyFragment.setStickerOperator(this);
        subtitleClassifyFragment.setMaterialPath(classifyTag);
        subtitleClassifyFragment.setCancelSelection(true);
        subtitleClassifyFragment.setPropertyRestoreEnabled(false);
        draftCleaner.setFragment(subtitleClassifyFragment);
        draftCleaner.setListener(new SubtitleMaterialListener(this));
        stickerHelper = (StickerHelper) new StickerHelper(fragment).setContainerId(R.id.flContainer);
        stickerClassifyFragment = new StickerClassifyFragment();
        stickerClassifyFragment.setStickerLoader(stickerHelper);
        stickerClassifyFragment.setStickerCallback(this);
        stickerClassifyFragment.setKeyword(classifyTag);
        stickerHelper.setFragment(stickerClassifyFragment);
        stickerHelper.setListener(new StickerMaterialListener(this));
    }

    /**
     * Must be called before init; a later call does not reach a view that is already bound.
     */
    public void setParentSize(int width, int height) {
        parentWidth = width;
        parentHeight = height;
    }

    public void addCopyOfSticker(BaseSticker sticker) {
        if (sticker == null)
            return;
        // The start and end times are read before cloning and written back onto the copy, so a
        // sticker spanning 1000 to 3000 yields a copy over 1000 to 3000.
        long start = sticker.getStartTime();
        long end = sticker.getEndTime();
        BaseSticker copy = null;
        boolean useParams = false;
        // Only subtitle, chartlet and PIP picture stickers are copied; any other kind is ignored
        // with no effect.
        if (sticker instanceof SubtitleSticker) {
            useParams = true;
            copy = sticker.clone();
        } else if (sticker instanceof ChartletSticker) {
            useParams = true;
            copy = (ChartletSticker) sticker.clone();
        } else if (sticker instanceof PIPPICSticker) {
            useParams = true;
            copy = (PIPPICSticker) sticker.clone();
        }
        if (useParams) {
            // The current view is deselected before the null check, so a failed clone still leaves
            // nothing selected.
            subtitleView.unselectCurrentView();
            if (copy == null) {
                return;
            }
            copy.setStartTime(start);
            copy.setEndTime(end);
            subtitleView.previewStickerView(copy);
            subtitleView.updateOrAddSticker(copy);
            // The copy becomes currentSticker and is added to the controller before it is shown.
            currentSticker = copy;
            StickerController.getInstance().addSticker(copy);
            subtitleView.showStickerView(copy);
        }
    }

    public LinkedHashMap<Integer, SubtitleView.BaseChildView> getImageViewMap() {
        // Returns null before init.
        if (subtitleView != null)
            return subtitleView.getImageViewMap();
        return null;
    }

    public void setClassifyTag(String classifyTag) {
        this.classifyTag = classifyTag;
    }

    /**
     * Listener stored through setListener. It receives a material type and a selected flag.
     */
    public interface ModeChangeListener {
        void onModeChanged(MaterialTypeEnum type, boolean selected);
    }
}
