/*
 * Keeps one shared instance that tracks the editor's template subtitle sticker and opens its edit
 * panel. initSubtitleSticker looks the sticker up in StickerController's map and caches it in
 * subtitleSticker, the state every other method reads. init puts the subtitle view into editing
 * mode and routes its click callback to doSubtitleEdit. addText opens the cached sticker's editor
 * right away. When there is no sticker, it pauses playback, creates a full-length subtitle after
 * 300 ms, then after another 500 ms looks the sticker up again, selects it and opens the editor.
 * All delayed work runs on the main looper.
 */
package com.media.editor.video.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.material.listener.StickerOperationListener;
import com.media.editor.material.fragment.SubtitleEditFragment;
import com.media.editor.material.helper.SubtitleOverlayHelper;
import com.media.editor.tutorial.TutorialHelper;
import com.media.editor.util.EventLogger;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

import java.util.Map;

public class TemplateSubtitleUtils {

    private static TemplateSubtitleUtils instance;

    private SubtitleOverlayHelper subtitleCreateHelper;

    SubtitleSticker subtitleSticker;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static TemplateSubtitleUtils getInstance(){
        if(instance == null){
            synchronized (TemplateSubtitleUtils.class){
                if(instance == null){
                    instance = new TemplateSubtitleUtils();
                }
            }
        }
        return instance;
    }
    public void addText(Fragment fragment) {
        // When initSubtitleSticker returns true it has also set subtitleSticker, so the view
        // update and the edit below act on the sticker it found.
        if (initSubtitleSticker()) {//如果存在 只后展开编辑界面
            PlayerLayoutControler.getInstance().getSubtitleView().updateOrAddSticker(subtitleSticker);
            doSubtitleEdit(fragment);
        } else {//不存在，则添加
            // A null or no-longer-alive fragment ends the call before anything is cleared, paused
            // or created.
            if (fragment == null) {
                return;
            }
            if (!MaterialBaseHelper.isFragmentAlive(fragment)) {
                return;
            }
            //先反选
            SubtitleView subtitleManager = PlayerLayoutControler.getInstance().getSubtitleView();
            subtitleManager.clearSelection();
            //暂停
            PlayerLayoutControler.getInstance().pause();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // The fragment can be destroyed during the 300 ms wait, so it is checked again
                // before the helper is built.
                if(!MaterialBaseHelper.isFragmentAlive(fragment)){
                    return;
                }
                //创建字幕贴纸
                // Built with the calling fragment, so a later page never works through a helper
                // bound to an earlier, destroyed one.
                subtitleCreateHelper = new SubtitleOverlayHelper(fragment);
                subtitleCreateHelper.addFullLengthSubtitle(fragment.getContext(), new StickerOperationListener() {
                    @Override
                    public void stickerModify(MaterialTypeEnum curEnum, BaseSticker baseSticker, MaterialCompoundStatus materialCompoundStatus) {
                        stickerModify(curEnum, baseSticker, materialCompoundStatus, true);
                    }

                    @Override
                    public void stickerModify(MaterialTypeEnum curEnum, BaseSticker baseSticker, MaterialCompoundStatus materialCompoundStatus, boolean request) {
                        // The sticker the helper reports is cached and previewed; the lookup 500
                        // ms later may replace it with the one found in the map.
                        subtitleSticker = (SubtitleSticker) baseSticker;
                        PlayerLayoutControler.getInstance().getSubtitleView().previewSticker(baseSticker, false);
                    }

                    @Override
                    public void stickerEditTextContent(String text) {
                    }

                    @Override
                    public void stickerAdd(MaterialTypeEnum curEnum, MaterialCompoundStatus materialCompoundStatus, StickerBean stickerBean) {

                    }

                    @Override
                    public void stickerCurDelete(MaterialTypeEnum curEnum, MaterialCompoundStatus materialCompoundStatus) {

                    }

                    @Override
                    public void stickerPreviewDelete(MaterialTypeEnum guesture, int id, MaterialCompoundStatus materialCompoundStatus, boolean operFlag) {

                    }

                    @Override
                    public void stickerOperate(MaterialTypeEnum curEnum, MaterialCompoundStatus materialCompoundStatus) {

                    }
                });
                // The event is logged as soon as creation is requested, whether or not the sticker
                // later shows up in the map.
                EventLogger.logEvent(fragment.getContext(), "ve_template_text_add");

                //延时后选中新建的字幕贴纸并打开编辑界面
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    //手动选中贴纸
                    if (initSubtitleSticker() && subtitleSticker!=null) {
                        // If the new sticker was not yet in the map when the 500 ms delay ran,
                        // this block is skipped, nothing is selected or opened, and the attempt is
                        // not repeated.
                        PlayerLayoutControler.getInstance().getSubtitleView().showStickerView(subtitleSticker);
                        StickerController.getInstance().updateSticker(subtitleSticker, false, true);
                        doSubtitleEdit(fragment);
                    }
                }, 500);
            }, 300);
        }

    }

    public void doSubtitleEdit(Fragment fragment) {
        if (subtitleSticker == null) {
            return;
        }
        // Each guard below returns silently. No cached sticker, no current child view, no action
        // container, or a container with no children means no editor is opened.
        SubtitleView.BaseChildView curImageView = PlayerLayoutControler.getInstance().getSubtitleView().getCurImageView();
        if (curImageView == null) {
            return;
        }
        SubtitleEditFragment subtitleFragment;
        RelativeLayout rlActionContainer = curImageView.getRlActionContainer();
        if (rlActionContainer == null) {
            return;
        }
        if (rlActionContainer.getChildCount() > 0) {
            subtitleFragment = SubtitleEditFragment.newInstance(subtitleSticker.getEditType());
        } else {
            return;
        }
        // The editor gets the current child view, the cached sticker and the subtitle view, and is
        // then attached into the calling fragment's flContainer.
        subtitleFragment.setEditTarget(curImageView, subtitleSticker, PlayerLayoutControler.getInstance().getSubtitleView());
        subtitleFragment.setSourceType(2);
        subtitleFragment.attachTo(fragment, R.id.flContainer);
        EditFragment.currentToolId = 1320;
        TutorialHelper.updateTypeName();
    }

    public SubtitleSticker getSubtitleSticker() {
        return subtitleSticker;
    }

    public void init(Fragment fragment) {
        initSubtitleSticker();
        PlayerLayoutControler.getInstance().getSubtitleView().editing = true;
        PlayerLayoutControler.getInstance().getSubtitleView().setSubtitleviewInterFace(new SubtitleView.SelectionListener() {
            @Override
            public void onSelected(int currentIndex) {

            }
            @Override
            public void onClick(int currentIndex) {
                // Uses the fragment captured when init ran, not whichever fragment is current at
                // click time.
                doSubtitleEdit(fragment);
            }

            @Override
            public void onPreRemove() {

            }
        });
    }

    /**
     * Returns at the first template subtitle met while iterating the key set, so when there are
     * several, the map's ordering decides which one is chosen. When the map is null or holds none,
     * it returns false and the cached field keeps its earlier value.
     */
    public boolean initSubtitleSticker() {
        Map<Integer, BaseSticker> stickerMap = StickerController.getInstance().getStickerMap();
        if (stickerMap != null) {
            for (Integer i : stickerMap.keySet()) {
                BaseSticker stick = stickerMap.get(i);
                if (stick != null && stick instanceof SubtitleSticker) {
                    SubtitleSticker subtitleSticker = (SubtitleSticker) stick;
                    if (subtitleSticker.isTemplateSubtitle) {
                        this.subtitleSticker = subtitleSticker;
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
