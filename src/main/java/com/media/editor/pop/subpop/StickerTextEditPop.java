/*
 * Shows the edit bar for a selected sticker or text item. The constructor maps a type string to a
 * SUBTITLE_TYPE, builds option beans whose level holds an EDIT_TYPE id, and hands them to an
 * EditBarPop adapter. updateByEditType and resetToNormal rebuild the list the same way. A tap
 * reads the tapped bean's level and calls the matching StickerEditCallback method, but only after
 * setEditCallback has supplied one and ClickThrottle allows the click. Compact mode drops the TTS,
 * split and animation entries and uses a different back icon.
 */
package com.media.editor.pop.subpop;

import android.content.Context;
import android.text.TextUtils;

import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditBarPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.PopAdapter;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

public class StickerTextEditPop extends RecyclerPop {



    /**
     * Subtitle kinds a type string is mapped to. Strings matching neither known name fall back to
     * NORMAL.
     */
    public enum SUBTITLE_TYPE{
        NORMAL,
        WORDART
    }

    /**
     * Each constant's id is stored as a bean's level and compared in onItemSelected. The ids
     * follow declaration order from 0 to 12, and changing one changes which callback a built bean
     * triggers.
     */
    enum EDIT_TYPE {

        STICKER_COPY(0),
        STICKER_DETETE(1),
        STICKER_EDTI(2),
        STICKER_TYPEFACE(3),
        STICKER_COLOR(4),
        STICKER_OUTLINE(5),
        STICKER_PROJECTION(6),
        STICKER_EFFECT(7),
        STICKER_STYLE(8),
        STICKER_ART_STYLE(9),
        STICKER_BACKGROUND(10),
        STICKER_TTS(11),
        STICKER_SPLIT(12);

        private int id;

        EDIT_TYPE() {}

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        EDIT_TYPE(int id) {
            this.id = id;
        }
    }

    /**
     * Receiver for the bar's actions, set through setEditCallback. Every tap and setup call is
     * ignored while it is null.
     */
    public interface StickerEditCallback {
        void delete();
        void edit();
        void copy();
        void changeTypeface();
        void changeColor();
        void changeOutline();
        void changeEffect();
        void changeStyle();
        void changeArtStyle();
        void changeBackground();
        void showAnimation();
        void projection();
        void startTts();
        void split();
    }

    private List<OpraBean> opraBeans;
    private StickerEditCallback editCallback;
    /**
     * When true, the TTS, split and animation options are left out and the plain back icon is
     * used.
     */
    private boolean compactMode;
    /**
     * Records the split flag of the last buildOptions call; this is what isSplitEnabled returns.
     */
    private boolean splitEnabled;

    /**
     * A null or empty type, the subtitle name, and any unrecognised string all give NORMAL; only
     * the word-art name gives WORDART. The list is built with split enabled.
     */
    public StickerTextEditPop(Context context,boolean compactMode ,String type,boolean supportEffect) {
        super(context);
        this.compactMode = compactMode;
        SUBTITLE_TYPE stype = SUBTITLE_TYPE.NORMAL;
        if(TextUtils.isEmpty(type)){
            stype = SUBTITLE_TYPE.NORMAL;
        }else if(type.equals(SubtitleEditTypeEnum.SUBTITLE.getName())){
            stype = SUBTITLE_TYPE.NORMAL;
        }else if(type.equals(SubtitleEditTypeEnum.WORDART.getName())){
            stype = SUBTITLE_TYPE.WORDART;
        }
        buildOptions(stype,supportEffect,true);

        // Fill width uses the built size, which ranges from 5 items in compact mode to 8 when TTS
        // and animation are both shown.
        adapter.setFillWidth(opraBeans.size(), true);
        adapter.setBeans(opraBeans);

        if(compactMode) {
            backButton.setImageResource(R.drawable.videoedit_common_function_back);
        }else{
            backButton.setImageResource(R.drawable.videoedit_common_function_back_back);
        }
        level = BasePop.LevelType.sanji;
    }


    /**
     * Returns early if the adapter does not exist yet. Otherwise it maps the type string the same
     * way as the constructor, rebuilds every bean with split enabled, and resubmits the list with
     * its new size.
     */
    public void updateByEditType(String editType,boolean supportEffect){
        if(adapter == null) {
            return;
        }
        SUBTITLE_TYPE type = SUBTITLE_TYPE.NORMAL;
        if(TextUtils.isEmpty(editType)){
            type = SUBTITLE_TYPE.NORMAL;
        }else if(editType.equals(SubtitleEditTypeEnum.SUBTITLE.getName())){
            type = SUBTITLE_TYPE.NORMAL;
        }else if(editType.equals(SubtitleEditTypeEnum.WORDART.getName())){
            type = SUBTITLE_TYPE.WORDART;
        }
        buildOptions(type,supportEffect,true);
        adapter.setFillWidth(opraBeans.size(), true);
        adapter.setBeans(opraBeans);
    }

    @Override
    public PopAdapter createAdapter() {
        return new EditBarPop(context);
    }

    /**
     * Runs the copy callback directly, if one is set.
     */
    @Override
    public void setupViews() {
        if (null == editCallback) {
            return;
        }

        editCallback.copy();
    }

    /**
     * Dismisses this pop before calling delete, the same order the delete item uses in
     * onItemSelected.
     */
    @Override
    public void setupData() {
        if (null == editCallback) {
            return;
        }

        dismiss2();
        editCallback.delete();
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        if(listener!=null) {
            listener.onPopDismissed(StickerTextEditPop.class);
        }
    }

    public boolean isSplitEnabled() {
        return splitEnabled;
    }

    /**
     * Rebuilds in normal mode and resubmits the list with its new size. Does nothing before the
     * adapter exists.
     */
    public void resetToNormal(boolean supportEffect){
        if(adapter == null)
            return;
        buildOptions(SUBTITLE_TYPE.NORMAL,true,supportEffect);
        adapter.setFillWidth(opraBeans.size(), true);
        adapter.setBeans(opraBeans);
    }

    /**
     * Builds a new list on each call, in this order: edit; TTS (read-only, only when
     * EditFragment.enabled and not compact); typeface; split (not compact); art style; delete;
     * animation (supportEffect and not compact); copy. Example: not compact, TTS enabled and
     * supportEffect true gives 8 items, while compact gives 5 regardless of the other flags.
     */
    private void buildOptions(SUBTITLE_TYPE type,boolean supportEffect,boolean splitEnabled) {
        this.splitEnabled = splitEnabled;
        opraBeans = new ArrayList<>();

        OpraBean bean = new OpraBean();
        // The level, not the edit type, decides what a tap does, so every item needs a level taken
        // from EDIT_TYPE.
        bean.setLevel(EDIT_TYPE.STICKER_EDTI.getId());
        bean.setLabel(AssetUtils.getString(R.string.edit));
        bean.setCode(R.drawable.videoedit_function_subtitle_edit_menu);
        opraBeans.add(bean);

        if(EditFragment.enabled && !compactMode) {
            bean = new OpraBean();
            bean.setReadOnly(true);
            bean.setLevel(EDIT_TYPE.STICKER_TTS.getId());
            bean.setLabel(AssetUtils.getString(R.string.tts));
            bean.setCode(R.drawable.videoedit_function_subtitle_tts);
            opraBeans.add(bean);
        }

        bean = new OpraBean();
        bean.setLevel(EDIT_TYPE.STICKER_TYPEFACE.getId());
        bean.setLabel(AssetUtils.getString(R.string.typeface));
        bean.setCode(R.drawable.videoedit_function_subtitle_typeface_menu);
        opraBeans.add(bean);

        if(!compactMode) {
            bean = new OpraBean();
            bean.setLevel(EDIT_TYPE.STICKER_SPLIT.getId());
            bean.setLabel(AssetUtils.getString(R.string.split));
            bean.setCode(R.drawable.videoedit_function_split);
            bean.setEnabled(splitEnabled);
            opraBeans.add(bean);
        }

        bean = new OpraBean();
        bean.setLevel(EDIT_TYPE.STICKER_ART_STYLE.getId());
        bean.setLabel(AssetUtils.getString(R.string.style1));
        bean.setCode(R.drawable.sticker_style_selector);
        opraBeans.add(bean);

        bean = new OpraBean();
        bean.setLevel(EDIT_TYPE.STICKER_DETETE.getId());
        bean.setLabel(AssetUtils.getString(R.string.remove));
        bean.setCode(R.drawable.videoedit_function_music_delete);
        // Delete and copy also carry a listener edit type, in addition to the level used for
        // dispatch.
        bean.setEditType(OnEditPopListener.EDIT_TYPE.STICKER_DETETE);
        opraBeans.add(bean);

        if (supportEffect && !compactMode) {
            bean = new OpraBean();
            bean.setLevel(EDIT_TYPE.STICKER_EFFECT.getId());
            bean.setLabel(AssetUtils.getString(R.string.video_anim));
            bean.setCode(R.drawable.videoedit_function_animation);
            opraBeans.add(bean);
        }

        bean = new OpraBean();
        bean.setLevel(EDIT_TYPE.STICKER_COPY.getId());
        bean.setLabel(AssetUtils.getString(R.string.duplicate));
        bean.setCode(R.drawable.videoedit_function_duplicate);
        bean.setEditType(OnEditPopListener.EDIT_TYPE.STICKER_COPY);
        opraBeans.add(bean);
    }

    /**
     * Matches the tapped bean's level against the EDIT_TYPE ids. Each branch calls its callback
     * only when ClickThrottle allows the click, so a rapid second tap can be dropped.
     */
    @Override
    protected void onItemSelected(int position) {
        if (null == editCallback) {
            return;
        }

        if (opraBeans.get(position).getLevel() == EDIT_TYPE.STICKER_EDTI.getId()) {//编辑
            if(ClickThrottle.getInstance().isAllowed()) {
                editCallback.edit();
            }
        } else if (opraBeans.get(position).getLevel() == EDIT_TYPE.STICKER_STYLE.getId()) {//样式
            if(ClickThrottle.getInstance().isAllowed()) {
                editCallback.changeStyle();
            }
        }  else if (opraBeans.get(position).getLevel() == EDIT_TYPE.STICKER_COPY.getId()) {//复制
            if(ClickThrottle.getInstance().isAllowed()) {
                editCallback.copy();
            }
        } else if (opraBeans.get(position).getLevel() == EDIT_TYPE.STICKER_DETETE.getId()) {//删除
            if(ClickThrottle.getInstance().isAllowed()) {
                // Dismisses before invoking delete, matching setupData.
                dismiss2();
                editCallback.delete();
            }
        }else if(opraBeans.get(position).getLevel() == EDIT_TYPE.STICKER_SPLIT.getId()){//分割
            if(ClickThrottle.getInstance().isAllowed()) {
                editCallback.split();
            }
        } else if (opraBeans.get(position).getLevel() == EDIT_TYPE.STICKER_TYPEFACE.getId()) {//字体样式
            if(ClickThrottle.getInstance().isAllowed()) {
                editCallback.changeTypeface();
            }
        } else if(opraBeans.get(position).getLevel() == EDIT_TYPE.STICKER_COLOR.getId()){//颜色
            if(ClickThrottle.getInstance().isAllowed()) {
                editCallback.changeColor();
            }
        } else if (opraBeans.get(position).getLevel() == EDIT_TYPE.STICKER_OUTLINE.getId()) {//描边
            if(ClickThrottle.getInstance().isAllowed()) {
                editCallback.changeOutline();
            }
        } else if (opraBeans.get(position).getLevel() == EDIT_TYPE.STICKER_PROJECTION.getId()) {//投影
            if(ClickThrottle.getInstance().isAllowed()) {
                editCallback.projection();
            }
        } else if (opraBeans.get(position).getLevel() == EDIT_TYPE.STICKER_EFFECT.getId()) {//效果
            if(ClickThrottle.getInstance().isAllowed()) {
                editCallback.showAnimation();
            }
        }else if(opraBeans.get(position).getLevel() == EDIT_TYPE.STICKER_ART_STYLE.getId()){//艺术样式
            if(ClickThrottle.getInstance().isAllowed()) {
                editCallback.changeArtStyle();
            }
        }else if(opraBeans.get(position).getLevel() == EDIT_TYPE.STICKER_BACKGROUND.getId()){//背景
            if(ClickThrottle.getInstance().isAllowed()) {
                editCallback.changeBackground();
            }
        } else if (opraBeans.get(position).getLevel() == EDIT_TYPE.STICKER_TTS.getId()) {//TTS
            if(ClickThrottle.getInstance().isAllowed()) {
                editCallback.startTts();
            }
        }
    }

    /**
     * Replaces any earlier callback. Passing null makes taps and setup calls do nothing.
     */
    public void setEditCallback(StickerEditCallback editCallback) {
        this.editCallback = editCallback;
    }

    @Override
    protected int getSelectedIndex() {
        return 1320;
    }
}
