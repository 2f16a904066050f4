/*
 * Edits the blend mode and opacity of one picture-in-picture video sticker. initMixList builds
 * eleven blend options, and the code uses each option's list position as a QhLayerCombine ordinal.
 * Picking an option, or moving the 0 to 100 opacity bar, writes straight to the sticker and passes
 * it to StickerAudioManager. A child KeyframeSetFragment opened by showBlendFragment adds and
 * deletes blend-intensity keyframes from currentIntensity and the time last given to updateTime. A
 * sticker must be set through setSticker or bindSticker before the view is created, since
 * selectMix uses it without a null check. Key listening spans onCreate to onDetach, EventBus
 * onResume to onPause, and configs onViewCreated to onDestroy.
 */
package com.media.editor.material.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.KeyframeSetFragment;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.adapter.PipSettingMixAdapter;
import com.media.editor.material.bean.PIPSettingMixBean;
import com.media.editor.material.helper.AnimationHelper;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.newlut.IndependentSeekFragment;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.SeekBarLayoutView;
import com.qihoo.vue.configs.QhLayerCombine;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;

import common.event.EventBusHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the dialog base, it answers engine config updates, opacity seek callbacks, callbacks
 * from the child keyframe panel, and key events forwarded by EditFragment.
 */
public class PipBlendFragment extends BaseDialogFragment implements ConfigsCallback, IndependentSeekFragment.IndependentSeekCallback, KeyframeSetFragment.KeyframeListener, KeyEventHandler
{
    private RelativeLayout contentLayout;
    public RecyclerViewNoBugLinearLayoutManager barLayoutManager;
    public RecyclerView barRecycler;
    /**
     * Options built by initMixList; an entry's position is the QhLayerCombine ordinal it applies,
     * so reordering entries changes which mode each icon sets.
     */
    ArrayList<PIPSettingMixBean.MixBean> mixBeans;
    private PipSettingMixAdapter mixAdapter;

    /**
     * Sticker under edit, assigned only through setSticker. The seek and keyframe callbacks check
     * it for null, but selectMix does not.
     */
    PIPVideoSticker pipSticker;
    /**
     * Blend mode copied from the sticker by setSticker; init uses its ordinal only to choose the
     * starting selection.
     */
    QhLayerCombine layerCombine = QhLayerCombine.NORMAL;
    /**
     * Opacity copied from the sticker by setSticker and shown when the view is created or
     * restoreState runs; seek changes do not update it.
     */
    int intensity = 0;
    /**
     * Position of the chosen option, or -1 until selectMix accepts one;
     * applyLayerCombineToStickers and the keyframe panel title both depend on it.
     */
    int selectedMixIndex = -1;
    TextView progressText;
    SeekBarLayoutView seekBar;
    private LinearLayout useForAllLayout;
    ImageView checkAllIcon;
    public EditTitleBarHolder optionBar;
    private AnimationHelper  mixHelper;
    /**
     * Refilled on each applyLayerCombineToStickers call with the stickers that take the chosen
     * mode.
     */
    List<BaseSticker> pipStickers;
    /**
     * -1 until updateTime records a time. deleteKeyframe does nothing while it is -1.
     */
    private long keyFrameTime = -1;
    StickerController stickerController = StickerController.getInstance();
    private View keyframeContainer;
    private FragmentManager  fragmentManager;
    /**
     * Set when showBlendFragment adds the keyframe panel and cleared by onConfirm or onCancel;
     * while it is set, showBlendFragment does nothing.
     */
    KeyframeSetFragment keyframeFragment;
    /**
     * Latest opacity from the seek bar, starting at the sticker's own value; new keyframes store
     * it. Example: drag to 40, then add a keyframe at time t, and addKeyFrameData(t, 40) runs.
     */
    int currentIntensity = 0;
    private ImageView vipTag;


    /**
     * The argument bundle stays empty; the sticker and host arrive through setSticker, bindSticker
     * and setHostFragment instead.
     */
    public static PipBlendFragment newInstance() {
        Bundle args = new Bundle();
        PipBlendFragment fragment = new PipBlendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the keyframe panel for the sticker's blend intensity. The sticker id must parse as a
     * non-negative int: "12" gives 12 and goes on. A non-numeric id, a negative one or a null
     * sticker ends the call with nothing shown.
     */
    final void showBlendFragment(){
        if(keyframeFragment != null) return; // 已显示状态
        int stickerId = -1;
        try {
            stickerId = Integer.parseInt(pipSticker.getId());
            if (stickerId < 0) // 无效
                return;
        } catch (Exception e) {
            return;
        }
        // The panel starts at the opacity bar's current value.
        keyframeFragment = KeyframeSetFragment.newInstance(stickerId, seekBar.getSeekBarProgress(), false, true);
        keyframeFragment.setLutListener(this);
        keyframeFragment.setKeyframeListener(this);
        keyframeFragment.setTimeOffset(pipSticker.getStartTime());
        keyframeFragment.setKeyframeTime(pipSticker.getPlayOffsetTime());
        keyframeFragment.setMode(3);
        keyframeFragment.setKeyframeMap(pipSticker.blendIntensityKeyFrame.mapKeyFrameDatas);
		
		// 添加标题
        if (mixBeans != null && selectedMixIndex>=0 && selectedMixIndex < mixBeans.size()) {
            keyframeFragment.setTitle(mixBeans.get(selectedMixIndex).localLanguageName);
        }

        FragmentManager fm = fragmentManager;
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The class's simple name is also the tag that onConfirm and onCancel look up to remove
        // the panel, so all three places must use the same tag.
        fragmentTransaction.add(R.id.fl_keyframe_container, keyframeFragment,
                KeyframeSetFragment.class.getSimpleName());
        fragmentTransaction.addToBackStack(KeyframeSetFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the transaction go through even after the host's state is
        // saved, where commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
        // updateKeyframeFragment treats a visible container as an open panel.
        keyframeContainer.setVisibility(View.VISIBLE);
    }
    /**
     * Builds the eleven options; only the first three lack the VIP flag. Each gets an icon, a
     * fixed internal name and a localized display name, and showBlendFragment uses the display
     * name as the keyframe panel title.
     */
    private void initMixList() {
        PIPSettingMixBean mixBean = new PIPSettingMixBean();
        mixBeans = new ArrayList<>();
        PIPSettingMixBean.MixBean mixBean0 = new PIPSettingMixBean.MixBean();
        mixBean0.setTag("");
        mixBean0.setDrawableId(R.drawable.videoedit_function_blend_00_normal);
        mixBean0.setPicPath("");
        mixBean0.setName("正常");
        mixBean0.localLanguageName = AssetUtils.getString(R.string.mix_normal);
        mixBeans.add(mixBean0);
        PIPSettingMixBean.MixBean mixBean1 = new PIPSettingMixBean.MixBean();
        mixBean1.setTag("");
        mixBean1.setDrawableId(R.drawable.videoedit_function_blend_01_diejia);
        mixBean1.setPicPath("");
        mixBean1.setName("叠加");
        mixBean1.localLanguageName = AssetUtils.getString(R.string.mix_diejia);
        mixBeans.add(mixBean1);
        PIPSettingMixBean.MixBean mixBean2 = new PIPSettingMixBean.MixBean();
        mixBean2.setTag("");
        mixBean2.setDrawableId(R.drawable.videoedit_function_blend_02_duobei);
        mixBean2.setPicPath("");
        mixBean2.setName("多倍");
        mixBean2.localLanguageName = AssetUtils.getString(R.string.mix_duobei);
        mixBeans.add(mixBean2);
        PIPSettingMixBean.MixBean mixBean3 = new PIPSettingMixBean.MixBean();
        mixBean3.setTag("");
        mixBean3.setDrawableId(R.drawable.videoedit_function_blend_03_pingmu);
        mixBean3.setPicPath("");
        mixBean3.setName("屏幕");
        mixBean3.setVip(true);
        mixBean3.localLanguageName = AssetUtils.getString(R.string.mix_pingmu);
        mixBeans.add(mixBean3);
        PIPSettingMixBean.MixBean mixBean4 = new PIPSettingMixBean.MixBean();
        mixBean4.setTag("");
        mixBean4.setDrawableId(R.drawable.videoedit_function_blend_04_rouguang);
        mixBean4.setPicPath("");
        mixBean4.setName("柔光");
        mixBean4.setVip(true);
        mixBean4.localLanguageName = AssetUtils.getString(R.string.mix_rouguang);
        mixBeans.add(mixBean4);

        PIPSettingMixBean.MixBean mixBean5 = new PIPSettingMixBean.MixBean();
        mixBean5.setTag("");
        mixBean5.setDrawableId(R.drawable.videoedit_function_blend_05_qiangguang);
        mixBean5.setPicPath("");
        mixBean5.setName("强光");
        mixBean5.setVip(true);
        mixBean5.localLanguageName = AssetUtils.getString(R.string.mix_qiangguang);
        mixBeans.add(mixBean5);

        PIPSettingMixBean.MixBean mixBean6 = new PIPSettingMixBean.MixBean();
        mixBean6.setTag("");
        mixBean6.setDrawableId(R.drawable.videoedit_function_blend_06_bianan);
        mixBean6.setPicPath("");
        mixBean6.setName("变暗");
        mixBean6.setVip(true);
        mixBean6.localLanguageName = AssetUtils.getString(R.string.mix_bianan);
        mixBeans.add(mixBean6);

        PIPSettingMixBean.MixBean mixBean7 = new PIPSettingMixBean.MixBean();
        mixBean7.setTag("");
        mixBean7.setDrawableId(R.drawable.videoedit_function_blend_07_jiashen);
        mixBean7.setPicPath("");
        mixBean7.setName("颜色加深");
        mixBean7.setVip(true);
        mixBean7.localLanguageName = AssetUtils.getString(R.string.mix_yansejiashen);
        mixBeans.add(mixBean7);

        PIPSettingMixBean.MixBean mixBean8 = new PIPSettingMixBean.MixBean();
        mixBean8.setTag("");
        mixBean8.setDrawableId(R.drawable.videoedit_function_blend_08_bianliang);
        mixBean8.setPicPath("");
        mixBean8.setName("变亮");
        mixBean8.setVip(true);
        mixBean8.localLanguageName = AssetUtils.getString(R.string.mix_bianliang);
        mixBeans.add(mixBean8);

        PIPSettingMixBean.MixBean mixBean9 = new PIPSettingMixBean.MixBean();
        mixBean9.setTag("");
        mixBean9.setDrawableId(R.drawable.videoedit_function_blend_09_gengliang);
        mixBean9.setPicPath("");
        mixBean9.setName("更亮");
        mixBean9.setVip(true);
        mixBean9.localLanguageName = AssetUtils.getString(R.string.mix_gengliang);
        mixBeans.add(mixBean9);

        PIPSettingMixBean.MixBean mixBean10 = new PIPSettingMixBean.MixBean();
        mixBean10.setTag("");
        mixBean10.setDrawableId(R.drawable.videoedit_function_blend_10_gengan);
        mixBean10.setPicPath("");
        mixBean10.setName("更暗");
        mixBean10.setVip(true);
        mixBean10.localLanguageName = AssetUtils.getString(R.string.mix_gengan);
        mixBeans.add(mixBean10);


        mixBean.setMixBeanList(mixBeans);
    }

    /**
     * Applies the chosen blend mode to each matching sticker in the controller's map. Matches are
     * picture-in-picture video stickers that are not pixelation and have a null or empty material
     * id, plus every PIPPICSticker; each is then refreshed through StickerAudioManager.
     */
    final void applyLayerCombineToStickers(){
        pipStickers = new ArrayList<>();
        Map<Integer, BaseSticker> stickerMap = stickerController.getStickerMap();
        Set<Integer> keys = stickerMap.keySet();
        for (Integer key : keys) {
            BaseSticker baseSticker = stickerMap.get(key);
            if (baseSticker instanceof PIPVideoSticker && !baseSticker.isPixelation()
                    && (baseSticker.getMaterialId() == null || baseSticker.getMaterialId().isEmpty())) {
                pipStickers.add(baseSticker);
                // continue keeps a sticker that passes both tests from being added twice.
                continue;
            }
            if(baseSticker instanceof PIPPICSticker){
                pipStickers.add(baseSticker);
            }
        }

        // The list is still rebuilt when no option is selected; only the apply loop is skipped
        // while selectedMixIndex is -1 or nothing matched.
        if (pipStickers == null || pipStickers.size() == 0 || selectedMixIndex == -1) return;
        for(BaseSticker sticker: pipStickers){
            sticker.setLayerCombine(QhLayerCombine.values()[selectedMixIndex]);
            StickerAudioManager.getInstance().updateSticker((PIPVideoSticker) sticker,true);
        }
    }

    /**
     * Setup order matters: initMixList must fill mixBeans before init hands them to the adapter,
     * and init needs barRecycler looked up first. init also pushes the sticker's current blend
     * mode back to it through selectMix.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMixList();

        contentLayout = view.findViewById(R.id.rlContent);
        barRecycler = view.findViewById(R.id.rvBar);
        seekBar = view.findViewById(R.id.seekBar);
        useForAllLayout = view.findViewById(R.id.use_for_all_layout);
        progressText = view.findViewById(R.id.progress_tv111);
        checkAllIcon = view.findViewById(R.id.iv_checkAll);
        useForAllLayout.setOnClickListener(new ToggleSelectOnClick(this));
        vipTag = view.findViewById(R.id.vip_tag);
        VipManager.getInstance().setVisibleUnlessVip(vipTag);
        super.setViewClickableState(contentLayout);
        init();
        optionBar = new EditTitleBarHolder(view);
        optionBar.setTitle(AssetUtils.getString(R.string.mix));
        optionBar.getCancelButton().setVisibility(View.GONE);
        // The cancel button is hidden above yet still gets a listener; the confirm button is also
        // clicked by OnKeyUp.
        optionBar.getCancelButton().setOnClickListener(new ApplyPipMixClickListener(this));
        optionBar.getConfirmButton().setOnClickListener(new MixAddClickListener(this));

        seekBar.setLeftTvWithMargin(AssetUtils.getString(R.string.opacity), 16);
        seekBar.setSeekBarMargins(0, 0);
        // Range is 0 to 100. currentIntensity starts at the sticker's value, so a keyframe added
        // before any drag stores the sticker's own opacity.
        seekBar.setSeekBarMax(100);
        seekBar.setSeekBarProgress(intensity);
        progressText.setText(""+intensity);
        currentIntensity = intensity;
        seekBar.setSignTvBottomMargin(0);
        seekBar.setSeekBarListener(new LayerIntensitySeekListener(this));
        keyframeContainer = view.findViewById(R.id.fl_keyframe_container);
        view.findViewById(R.id.add_btn).setOnClickListener(new VipClickListener(this));
        // Paired with saveConfigs(this) in onDestroy.
        editor_context.getInstance().loadConfigs(this);
        // The main panel and the keyframe container get the same fixed height, 166dp converted to
        // pixels.
        contentLayout.getLayoutParams().height = ScreenUtils.dp2pxApp(166.0F);
        keyframeContainer.getLayoutParams().height = ScreenUtils.dp2pxApp(166.0F);

    }

    /**
     * Creates a new layout manager and adapter on every call, including calls from restoreState,
     * then reselects the option at layerCombine's ordinal.
     */
    private void init() {
        barLayoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        barLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        barRecycler.setLayoutManager(barLayoutManager);
        mixAdapter = new PipSettingMixAdapter(mixBeans);
        mixAdapter.setHost(this);
        barRecycler.setAdapter(mixAdapter);
        mixAdapter.setItemClickListener(new PipBlendSelectListener(this));
        // This writes the mode back to the sticker and refreshes it even when nothing changed.
        selectMix(layerCombine.ordinal());
    }

    /**
     * Marks one option selected and applies its blend mode. Example: index 4 selects the fifth
     * entry, stores 4 in the adapter and in selectedMixIndex, and sets QhLayerCombine.values()[4]
     * on the sticker. An index outside the list is ignored and the current selection stays.
     */
    private void selectMix(int index) {
        if (index < 0 || index >=  mixBeans.size()) return;
        selectMixBean(null);
        mixBeans.get(index).setSelected(true);
        mixAdapter.selectedPosition = index;
        selectedMixIndex = index;
        // Checked separately against the enum's length: if the enum had fewer values than the
        // list, the row would be highlighted but the sticker left unchanged.
        if (index < 0 || index >= QhLayerCombine.values().length) return;
        pipSticker.setLayerCombine(QhLayerCombine.values()[index]);
        StickerAudioManager.getInstance().updateSticker(pipSticker,true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pip_setting_layout;
    }
    public EditFragment hostFragment;

    /**
     * Keeps the child fragment manager for the keyframe panel and starts listening for key events;
     * onDetach removes the listener and reverses the tutorial-guide call.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
        EditFragment.refreshTutorialGuide(false);
        EditFragment.addOnKeyDownListener(this);
    }

    /**
     * Key presses are not consumed; the work happens on release.
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Every key release, whatever its code, clicks the confirm button when one exists and is
     * reported as handled.
     */
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        if(optionBar != null && optionBar.getConfirmButton() != null){
            optionBar.getConfirmButton().performClick();
        }
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EditFragment.refreshTutorialGuide(true);
        EditFragment.removeOnKeyDownListener(this);
    }

    /**
     * Refreshes the player only for the blend-model update type returned below.
     */
    @Override
    public  void onVideoUpdateType(ConfigUpdateVideoType configUpdateVideoType) {
        if(configUpdateVideoType == getConfigUpdateVideoType()){
            PlayerLayoutControler.getInstance().refresh();
        }
    }

    @Override
    public ConfigUpdateVideoType getConfigUpdateVideoType() {
        return ConfigUpdateVideoType.enumConfigBlendModel;
    }

    @Override
    public void onDestroy() {
        // Configs are saved before super.onDestroy runs.
        editor_context.getInstance().saveConfigs(this);
        super.onDestroy();
    }
    /**
     * Closes an open keyframe panel by calling onConfirm with the panel's progress and max, or 0
     * when the panel is missing. onConfirm reads none of these arguments and only removes the
     * panel. An id that does not parse as a non-negative int leaves the panel open.
     */
    public void updateKeyframeFragment(){
        if (keyframeContainer != null
                && keyframeContainer.getVisibility() == View.VISIBLE) { // 打点编辑界面显示时将其关闭
            int stickerId = -1;
            try {
                stickerId = Integer.parseInt(pipSticker.getId());
                if (stickerId < 0) // 无效
                    return;
            } catch (Exception e) {
                return;
            }
            KeyframeSetFragment fragment = keyframeFragment;
            int value = fragment == null ? 0 : fragment.getProgress();
            onConfirm(stickerId, value, (fragment == null || fragment.getSeekBar() == null) ? 0 : fragment.getSeekBar().getMax(), false, true);
        }
    }

    /**
     * Rebuilds the list through init, which also writes layerCombine to the sticker, then puts
     * intensity on the bar and label. Exceptions are printed and swallowed: before onViewCreated,
     * for example, barRecycler is null and the rest of the method is skipped.
     */
    public void restoreState() {
        try {
            init();
            seekBar.setSeekBarProgress(intensity);
            progressText.setText("" + intensity);
            currentIntensity = intensity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forgets what the panel read from its last sticker; no sticker is changed.
     */
    public void resetState() {
        // selectedMixIndex, currentIntensity and pipSticker keep their values.
        layerCombine = QhLayerCombine.NORMAL;
        intensity = 0;
        keyFrameTime = -1;
    }

    /**
     * Shows the given sticker's own blend and opacity, as it holds them now.
     */
    public void bindSticker(PIPVideoSticker sticker) {
        // setSticker must run first so restoreState reads the new sticker's values.
        setSticker(sticker);
        restoreState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.FinishEvent ev){
        // Refreshes half a second later on the main thread; events arrive only between onResume
        // and onPause, while the fragment is registered.
        if(ev != null){
            new Handler(Looper.getMainLooper()).postDelayed(new RefreshRunnable(this), 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
    }

    public void onPreviewUpdateProgress(int aID, long time) {
        // Forwards playback progress only while the keyframe panel exists.
        if (keyframeFragment != null)
            keyframeFragment.onPreviewUpdateProgress(aID, time);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.register(this);
    }

    public void onDialogTypeChanged(int aDialogId, int type) {

    }

    @Override
    public void onFragmentAttached(Fragment fragmentAttach) {

    }

    @Override
    public void release() {

    }


    @Override
    public String formatProgress(int viewId, int progress) {
        // Shows the raw number, so 37 becomes "37".
        return "" + progress;
    }

    @Override
    public void onSelectAllChanged(int viewId, boolean isSelectAll) {

    }


    @Override
    public void onSeekChanged(int viewId, int progress, int maxProgress, boolean fromUser) {
        // Every change is applied live, whether or not the user made it, and is pushed with false
        // where other updates pass true. intensity is not updated, so restoreState without a new
        // setSticker shows the older value.
        if(pipSticker != null){
            currentIntensity = progress;
            pipSticker.setLayerIntensity(progress);
            StickerAudioManager.getInstance().updateSticker(pipSticker,false );
        }
    }

    /**
     * Removes the panel by tag with the bottom slide animations, clears keyframeFragment and hides
     * the container; none of the arguments are read.
     */
    @Override
    public void onConfirm(int dialogId, int progress, int max, boolean isSelectAll, boolean whichChanged) {
        FragmentManager fm = fragmentManager;
        Fragment fragment = fm.findFragmentByTag(KeyframeSetFragment.class.getSimpleName());
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit,
                    R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
        keyframeFragment = null;
        keyframeContainer.setVisibility(View.GONE);
    }

    /**
     * Behaves exactly like onConfirm; keyframes already written to the sticker stay.
     */
    @Override
    public void onCancel(int dialogId, int progress, int max, boolean isSelectAll, boolean whichChanged) {
        FragmentManager fm = fragmentManager;
        Fragment fragment = fm.findFragmentByTag(KeyframeSetFragment.class.getSimpleName());
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit,
                    R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
        keyframeFragment = null;
        keyframeContainer.setVisibility(View.GONE);
    }

    /**
     * Clears every option's flag, selects the given one and redraws the list; null clears all.
     * mixAdapter must already exist.
     */
    public void selectMixBean(PIPSettingMixBean.MixBean mixBean) {
        if (mixBeans != null) {
            for (PIPSettingMixBean.MixBean bean : mixBeans) {
                bean.setSelected(false);
            }
            if (mixBean != null) {
                mixBean.setSelected(true);
            }
        }
        mixAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteKeyframe() {
        // Logs the deletion, then removes the keyframe at the time last passed to updateTime.
        if(pipSticker != null && keyFrameTime != -1){ // 删除当前记录时间的关键帧
            HashMap<String,String> map = new HashMap<>();
            map.put("action", "blend");
            EventLogger.logEvent(this.getContext(), "ve_video_keyframe_del", map);
            pipSticker.blendIntensityKeyFrame.deleteKeyFrameData(keyFrameTime);
            StickerAudioManager.getInstance().updateSticker(pipSticker,true );
        }
    }
    @Override
    public void onVideoStoped() {
    }

    @Override
    public void onVideoUpdated() {
    }
    @Override
    public long findNextTime(long time) {
        // With no sticker this returns 0; otherwise the sticker's blend-intensity keyframes give
        // the next time.
        if(pipSticker == null)
            return 0L;
        long nextTime = pipSticker.blendIntensityKeyFrame.getNextKeyFrameTime(time);
        return nextTime;
    }

    public void setSticker(PIPVideoSticker sticker) {
        // A null sticker leaves intensity and layerCombine at their previous values.
        pipSticker = sticker;
        if (pipSticker != null) {
            intensity = pipSticker.getLayerIntensity();
            layerCombine = pipSticker.getLayerCombine();
        }
    }

    @Override
    public void selectKeyframe(long posTime) {
        // Passing delete as true only skips the analytics in onKeyframeSelected; a keyframe is
        // still added at posTime with currentIntensity.
        onKeyframeSelected(posTime,true, true);
    }

    @Override
    public void updateTime(long time) {
        keyFrameTime = time;
    }

    /**
     * Returns an opacity, not a position: the keyframed value at posTime, or the sticker's static
     * opacity when the lookup gives -1, truncated to int (42.7 becomes 42). Returns 0 with no
     * sticker.
     */
    @Override
    public int getKeyframeIndex(long posTime) {
        if(pipSticker == null)
            return 0;
        double value = pipSticker.blendIntensityKeyFrame.getTempKeyFrameDataByTime(posTime);
        return (int) (value == -1 ? pipSticker.getLayerIntensity() : value);
    }

    /**
     * Mirror of findNextTime for the previous keyframe; returns 0 with no sticker.
     */
    @Override
    public long findPrevTime(long time) {
        if(pipSticker == null)
            return 0L;
        long prevTime = pipSticker.blendIntensityKeyFrame.getPreKeyFrameTime(time);
        return prevTime;

    }

    public void setHostFragment(EditFragment fragment) {
        hostFragment = fragment;
    }



    @Override
    public void onKeyframeSelected(long posTime, boolean delete, boolean isAdd) {
        // Unless delete is true, reports the add with type "2" when isAdd and "1" otherwise, plus
        // mode "6". The analytics report needs a context, while the event log runs either way.
        if(!delete){
            if(this.getContext() != null) {
                // 上报事件，添加打点
                HashMap<String,String> params = new HashMap<>();
                if (isAdd)
                    params.put("type","2");
                else
                    params.put("type","1");
                params.put("mode","6");
                AnalyticsHelper.reportEventWithParams(this.getContext(), "qhme_video_edit_key_add", params);
            }
            HashMap<String,String> map = new HashMap<>();
            map.put("action", "blend");
            EventLogger.logEvent(this.getContext(), "ve_video_keyframe_add", map);
        }
        // The logging above happens even when no sticker is set; only the keyframe write is
        // skipped.
        if(pipSticker == null) return;
        // Stores currentIntensity at posTime and refreshes the sticker.
        pipSticker.blendIntensityKeyFrame.addKeyFrameData(posTime, currentIntensity);
        StickerAudioManager.getInstance().updateSticker(pipSticker,true );
    }
}
