/*
 * Builds the editing bar for one picture-in-picture sticker and sends each tap to an
 * OnPIPEditPopListener. The constructor reads the sticker's pitch shift. initItems then picks the
 * entries to show from the sticker's state, a feature flag on MainActivity, the draft-to-template
 * mark and device decode support, and the adapter is sized to that count and bound. Taps are
 * dispatched by comparing the entry's localized label with string resources, so labels double as
 * action keys. setDigoutChecked later toggles the cutout entry in place, and dismissal is reported
 * to the inherited listener.
 */
package com.media.editor.pop.subpop;

import android.content.Context;
import android.text.TextUtils;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.DeviceLevelManager;
import com.media.editor.pop.EditBarPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.PopAdapter;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.above.InflexionPop;
import com.media.editor.pop.data.IntOpraBean;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;

import java.util.ArrayList;
import java.util.List;

public class PIPEditPop extends RecyclerPop {
    private PIPVideoSticker sticker;
    private boolean digoutChecked;
    private List<OpraBean> items;
    private OnPIPEditPopListener pipEditListener;
    private float pitchShift;
    private IntOpraBean selection;
    private InflexionPop extraHelper;

    public PIPEditPop(Context context, PIPVideoSticker sticker) {
        super(context);
        this.sticker = sticker;
        // The sticker must be non-null, since its pitch shift is read right away.
        pitchShift = this.sticker.getPitchshift();
        initItems();
        adapter.setFillWidth(items.size(), true);
        adapter.setBeans(items);
    }

    private void initItems() {
        // Stays false if reading the flag throws, for example when MainActivity.instance is not
        // set, and a false flag keeps the mask and animation entries.
        boolean isShow = false;
        try {
            isShow = MainActivity.instance.isFlagEnabled();
        }catch (Exception e){
            e.printStackTrace();
        }
        items = new ArrayList<>();

        // A pixelation sticker gets a single mosaic entry and nothing else.
        if (sticker.isPixelation()) {
            OpraBean bean = new OpraBean();
            bean.setLabel(AssetUtils.getString(R.string.mosaic));
            bean.setCode(R.drawable.edit_bottom_pixelation);
            items.add(bean);
            return;
        }
        // The edit entry is offered only while the sticker has no key frames.
        if(sticker!=null && !sticker.hasKeyFrame()) {
            OpraBean bean = new OpraBean();
            bean.setLabel(AssetUtils.getString(R.string.edit));
            bean.setCode(R.drawable.videoedit_function_main_adjust);
            items.add(bean);
        }
        OpraBean bean = new OpraBean();
        bean.setLabel(AssetUtils.getString(R.string.split));
        bean.setCode(R.drawable.videoedit_function_split);
        items.add(bean);

        // The key-frame entry that onItemSelected routes to onKeyframe.
        bean = new OpraBean();
        bean.setLabel(AssetUtils.getString(R.string.keyframe));
        bean.setCode(R.drawable.videoedit_function_keys);
        items.add(bean);

        bean = new OpraBean();
        bean.setLabel(AssetUtils.getString(R.string.mix));
        bean.setCode(R.drawable.videoedit_function_blend);
        items.add(bean);
        // Mask, like the animation entry further down, is left out only when the draft-to-template
        // mark and the flag are both true.
        if (!TemplateFromDraftHelper.DraftToTemplateMark || !isShow) {
            bean = new OpraBean();
            bean.setLabel(AssetUtils.getString(R.string.mask));
            bean.setCode(R.drawable.videoedit_function_mask);
            bean.setChecked(true);
            items.add(bean);
        }

        bean = new OpraBean();
        bean.setLabel(AssetUtils.getString(R.string.remove));
        bean.setCode(R.drawable.videoedit_function_music_delete);
        items.add(bean);

        bean = new OpraBean();
        bean.setLabel(AssetUtils.getString(R.string.volume));
        bean.setCode(R.drawable.videoedit_function_volume);
        items.add(bean);

        bean = new OpraBean();
        bean.setLabel(AssetUtils.getString(R.string.duplicate));
        bean.setCode(R.drawable.videoedit_function_duplicate);
        items.add(bean);

        // Cutout needs a non-empty path that does not end in .webm, plus soft decoding on the
        // device. Worked count: a sticker without key frames, with the flag false and cutout
        // allowed, gets edit, split, keyframe, mix, mask, remove, volume, duplicate, cutout and
        // animation, ten entries; with key frames it gets nine.
        if (sticker != null && !TextUtils.isEmpty(sticker.getPath()) && !sticker.getPath().endsWith(".webm") && DeviceLevelManager.getInstance().isSoftDecodeSupported()) {
            bean = new OpraBean();
            bean.setLabel(AssetUtils.getString(R.string.cutout));
            bean.setCode(R.drawable.videoedit_function_cutout);
            bean.setChecked(true);
            items.add(bean);
        }

        if (!TemplateFromDraftHelper.DraftToTemplateMark || !isShow) {
            bean = new OpraBean();
            bean.setLabel(AssetUtils.getString(R.string.video_anim));
            bean.setCode(R.drawable.videoedit_function_animation);
            items.add(bean);
        }
    }

    /**
     * Enables or disables the cutout entry, found by its label, and redraws that slot. It returns
     * early when the value is unchanged, and digoutChecked starts false, so a first call with
     * false does nothing. The entry is also skipped when the path is empty, lies under the app's
     * files/res folder, ends in .webm, or soft decoding is unsupported.
     */
    public void setDigoutChecked(boolean checked) {
        if (digoutChecked == checked) {
            return;
        }
        digoutChecked = checked;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getLabel().equals(OnPIPEditPopListener.EDIT_TYPE.DIGOUT.getName())) {
                    if(sticker==null || TextUtils.isEmpty(sticker.getPath()) || sticker.getPath().contains("data/"+MediaApplication.getEditorPackage()+"/files/res") || sticker.getPath().endsWith(".webm") || !DeviceLevelManager.getInstance().isSoftDecodeSupported()){
                        continue;
                    }
                    OpraBean bean = items.get(i);
                    bean.setEnabled(checked);
                    items.set(i, bean);
                    if (adapter != null) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Does nothing while selection is null; otherwise it stores the position there and rebinds the
     * whole list.
     */
    public void setSelectedPosition(int position) {
        if (selection == null) {
            return;
        }
        selection.setCount(position);
        adapter.setBeans(items);
    }

    @Override
    public PopAdapter createAdapter() {
        return new EditBarPop(context);
    }

    @Override
    public void setupViews() {
        // setupViews and setupData both do nothing until setOnPIPEditPopListener has been called.
        if (pipEditListener == null) {
            return;
        }
        pipEditListener.onEntered();
    }

    @Override
    public void setupData() {
        if (pipEditListener == null) {
            return;
        }
        pipEditListener.onExited();
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        // Reports to the inherited listener rather than to pipEditListener, so onClosed is not
        // called from this class.
        if (listener != null) {
            listener.onPopDismissed(PIPEditPop.class);
        }
    }

    public void setOnPIPEditPopListener(OnPIPEditPopListener listener) {
        pipEditListener = listener;
    }

    @Override
    protected void onItemSelected(int position) {
        if (pipEditListener == null) {
            return;
        }
        // Compares the label with each string resource in turn and calls the first matching
        // callback; a label that matches none does nothing. Matching is by text, so two resources
        // with the same text would both go to the earlier branch.
        String type = items.get(position).getLabel();

        if (AssetUtils.getString(R.string.mix).equals(type)) {
            pipEditListener.onMix();
        } else if (AssetUtils.getString(R.string.volume).equals(type)) {
            pipEditListener.onVolume();
        } else if (AssetUtils.getString(R.string.edit).equals(type)) {
            pipEditListener.edit();
        } else if (AssetUtils.getString(R.string.mask).equals(type)) {
            pipEditListener.mask();
        } else if (AssetUtils.getString(R.string.video_anim).equals(type)) {
            pipEditListener.onVideoAnim();
        } else if (AssetUtils.getString(R.string.denoise).equals(type)) {
            pipEditListener.onDenoise();
        } else if (AssetUtils.getString(R.string.change_voice).equals(type)) {
            pipEditListener.onVoiceChange();
        } else if (AssetUtils.getString(R.string.speed).equals(type)) {
            pipEditListener.onSpeedChange();
        } else if (AssetUtils.getString(R.string.cutout).equals(type)) {
            pipEditListener.onCutout();
        } else if (AssetUtils.getString(R.string.mosaic).equals(type)) {
            pipEditListener.onMosaic();
        } else if (AssetUtils.getString(R.string.keyframe).equals(type)) {
            pipEditListener.onKeyframe();
        } else if (AssetUtils.getString(R.string.split).equals(type)) {
            pipEditListener.onSplit();
        } else if (AssetUtils.getString(R.string.remove).equals(type)) {
            pipEditListener.remove();
        } else if (AssetUtils.getString(R.string.duplicate).equals(type)) {
            pipEditListener.onDuplicate();
        } else if (AssetUtils.getString(R.string.freeze).equals(type)) {
            pipEditListener.freeze();
        } else if (AssetUtils.getString(R.string.filter).equals(type)) {
            pipEditListener.onFilter();
        } else if (AssetUtils.getString(R.string.huazhi).equals(type)) {
            pipEditListener.onDetail();
        } else if (AssetUtils.getString(R.string.voice_separation).equals(type)) {
            pipEditListener.onVoiceSeparation();
        }
    }

    public interface OnPIPEditPopListener {
        void onMix();

        void onVolume();

        void edit();

        void mask();

        void onDenoise();

        void onVoiceChange();

        void onSpeedChange();

        void onVideoAnim();

        void onCutout();

        void onMosaic();

        void onKeyframe();

        void onSplit();

        void remove();

        void onDuplicate();

        void freeze();

        void onFilter();

        void onDetail();

        void onVoiceSeparation();

        void onPitchChanged(float value);

        void onEntered();

        void onExited();

        void onClosed(Class clazz);

        enum EDIT_TYPE {
            /**
             * Each name comes from string resources once, when the enum loads; setDigoutChecked
             * compares DIGOUT's name with labels built from the same cutout string.
             */
            MIX(AssetUtils.getString(R.string.mix)),  //blend
            EDIT(AssetUtils.getString(R.string.edit)),
            MASK(AssetUtils.getString(R.string.mask)),  //mask
            VOLUME(AssetUtils.getString(R.string.volume)),  //volume
            DIGOUT(AssetUtils.getString(R.string.cutout)),  //matting
            INFLEXION(AssetUtils.getString(R.string.change_voice)),//voice_change
            DENOISE(AssetUtils.getString(R.string.denoise)), //denoise
            SPEEDCHANGE(AssetUtils.getString(R.string.speed)), //speed
            DONGXIAO(AssetUtils.getString(R.string.animation)),
            PIXELATION(AssetUtils.getString(R.string.mosaic)),
            KEYFRAME(AssetUtils.getString(R.string.keyframe)); //keyframe

            private String name;

            public String getName() {
                return name;
            }

            private EDIT_TYPE(String name) {
                this.name = name;
            }
        }

    }
}
