/*
 * Edits the color and tone adjustments of one timeline clip, such as brightness, contrast,
 * exposure and hue, or of every clip at once. loadSettings reads a settings list from an asset
 * JSON into a horizontal list, and the selected entry drives a seek bar. The seek bar's progress
 * becomes an int value that is stored in preSetting and written through EditorController into the
 * clip's adjust wrapper, and also into the global wrapper when the update is not realtime.
 * loadClip must run before the view is created, because it fixes mediaIndex and the snapshot
 * wrappers that onViewCreated and loadSettings read. Key frames for each adjust type are edited
 * together with a KeyframeSetFragment child.
 */
package com.media.editor.material.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.KeyframeSetFragment;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adapter.FrameAdjustAdapter;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.bean.FrameAdjustPreSettingBean;
import com.media.editor.material.bean.FrameAdjustSettingBean;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.lut.LutSelectListener;
import com.media.editor.material.newlut.IndependentSeekFragment;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.JsonUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.BothEndSeekBar;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.SeekBarLayoutView;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.configs.QhLayerAdjust;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;

import com.badlogic.utils.Logger2;

import java.util.HashMap;
import java.util.List;

/**
 * One object serves the fragment's own UI and four callback roles. The TimeListener methods answer
 * player time and key frame queries for the selected adjust type. The ConfigsCallback methods tie
 * into editor_context's loadConfigs and saveConfigs. The IndependentSeekCallback methods forward
 * seek progress and close events. The KeyframeListener methods add, delete and restore key frames.
 * Nearly every path reads currentSetting and mediaIndex, so both must be set before those
 * callbacks fire.
 */
public class FrameAdjustFragment extends Fragment implements TimeListener, ConfigsCallback, IndependentSeekFragment.IndependentSeekCallback, KeyframeSetFragment.KeyframeListener {
    /**
     * The decoration is kept across view recreation so that initRecyclerView can remove the old
     * instance before adding it again, which stops the spacing from stacking up.
     */
    private SpacingItemDecoration itemDecoration;
    private LutSelectListener lutListener;
    /**
     * This is the seek bar inside seekLayoutView. It runs in "both" mode for settings whose
     * minimum is negative, and there resetProgress treats progress 50 as the neutral center
     * instead of 0.
     */
    private BothEndSeekBar bothEndSeekBar;
    /**
     * This is an optional seek layout supplied by the host through setSideSeekLayout. When it is
     * set, initSeekBar uses it in place of the layout's own seek view, and setUserVisibleHint
     * shows or hides it.
     */
    private SeekBarLayoutView sideSeekLayoutView;
    private RecyclerView recyclerView;
    private FrameAdjustAdapter settingsAdapter;
    private SeekBarLayoutView seekLayoutView;
    /**
     * This label shows the formatted progress. selectSetting, loadSettings and resetProgress all
     * update it through formatProgressText.
     */
    TextView progressTextView;
    /**
     * The timeline start and end of the clip being edited, in the same units as the clips'
     * beginTime and endTime. loadClipRange fills them, and setPosition uses them to detect when
     * playback leaves this clip.
     */
    private long clipStartTime;
    private long clipEndTime;
    private TextView applyAllTextView;
    /**
     * Holds one int per adjust type. These are the working values that setAdjustValue writes and
     * applyPreSetting pushes into the editor's wrappers. It is created in the constructor, so it
     * is not null in normal use.
     */
    private FrameAdjustPreSettingBean.PreSettingBean preSetting;
    /**
     * The shared instance handed out by getInstance. onDestroy clears it, so the next getInstance
     * call builds a fresh fragment with the constructor defaults.
     */
    private static FrameAdjustFragment instance;
    private final String logTag = "FrameAdjustDialogFragment";
    private EditTitleBarHolder materialHelper;
    /**
     * The entries parsed from the settings JSON. Each entry's position matches its position in
     * settingsAdapter, because loadSettings gives the same list to the adapter.
     */
    private List<FrameAdjustSettingBean.SettingsBean> settingsList;
    /**
     * The entry whose value the seek bar currently edits. The key frame, progress and release
     * paths all act on this entry's adjust type.
     */
    private FrameAdjustSettingBean.SettingsBean currentSetting;
    /**
     * Its selected state is the "apply to all" flag. When selected, the clip's bCurLayerAdjust is
     * set to false in applyPreSetting and setCheckAllSelected, and commitChanges copies the clip's
     * values to every clip.
     */
    LinearLayout checkAllLayout;
    /**
     * This is true only when getInstance has just created the instance, and false when an existing
     * one was returned. A caller can use it to tell whether the state carried over.
     */
    public boolean isNewInstance;
    /**
     * The adapter position of currentSetting. It stays -1 until loadSettings selects entry 0, and
     * applyProgress, getKeyframeIndex, deleteKeyframe and onKeyframeSelected do nothing while it
     * is negative.
     */
    private int selectedIndex;
    /**
     * The most recent time given by updateTime. The value -1 means no time has been received yet.
     */
    long keyFrameTime;
    private int currentValue;
    /**
     * The index of the clip being edited, in both the clip list and editor_context. It stays -1
     * until loadClip, which raises negatives to 0.
     */
    private int mediaIndex;
    private KeyframeSetFragment keyframeFragment;
    private PlayerChangeRegistrar frameSlideView;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * A snapshot of the clip's mLayerAdjust, taken by loadClip before editing. cancelEdit writes
     * it back through saveAdjustState. commitChanges compares the clip's current values against it
     * to decide whether anything changed.
     */
    private QhLayerAdjustWrapper layerAdjustWrapper;
    /**
     * A snapshot of EditorController's global wrapper, taken by loadClip. saveAdjustState restores
     * it on cancel, and loadSettings reads from it when the clip is not using its own values.
     */
    private QhLayerAdjustWrapper globalAdjustWrapper;
    /**
     * This is the flag passed to loadClip. In initCheckAll, when it is true and neither snapshot
     * holds any adjustment, the "apply to all" box starts unchecked.
     */
    private boolean useGlobalAdjust;
    /**
     * When true, initCheckAll hides the "apply to all" row, and the logged show and apply events
     * use their photo names. Set it before the view is created, because initCheckAll reads it only
     * once.
     */
    private boolean isPhotoMode;
    private RelativeLayout overlayLayout;
    private ImageView vipTagView;
    private boolean unusedFlag;
    /**
     * The static value of the current adjust type at the moment onFragmentAttached ran. release
     * writes it back into the clip's wrapper.
     */
    double initialValue;
    private FragmentManager mFragmentManager;

    /**
     * A process-wide cache of the settings asset text, so the asset is read again only while the
     * cache is still null or empty.
     */
    private static String cachedSettingsJson = null;

    private NewLutFragment.LutSelectListener selectListener;

    /**
     * The constructor sets the -1 sentinels for mediaIndex, selectedIndex and keyFrameTime. It
     * also builds empty snapshot wrappers, so loadSettings and initCheckAll can read them even
     * before loadClip has filled them.
     */
    public FrameAdjustFragment() {
        this.layerAdjustWrapper = new QhLayerAdjustWrapper();
        this.globalAdjustWrapper = new QhLayerAdjustWrapper();
        this.useGlobalAdjust = false;
        this.mediaIndex = -1;
        this.selectedIndex = -1;
        this.keyFrameTime = -1L;
        this.keyframeFragment = null;
        // This one listener instance is kept so release can put it back on the seek layout.
        this.seekBarListener = new ProgressSeekListener(this);
        this.preSetting = new FrameAdjustPreSettingBean.PreSettingBean();
        this.unusedFlag = false;
        this.initialValue = 0.0d;
    }

    /**
     * Returns the shared instance, creating it on first use. isNewInstance is set on each call, so
     * callers can tell a fresh fragment from one that still holds the previous clip's state.
     */
    public static FrameAdjustFragment getInstance() {
        FrameAdjustFragment frameAdjustFragment = instance;
        if (frameAdjustFragment == null) {
            instance = new FrameAdjustFragment();
            instance.isNewInstance = true;
        } else {
            frameAdjustFragment.isNewInstance = false;
        }
        return instance;
    }

    /**
     * Finalizes the edit and returns whether the clip's values differ from the snapshot taken at
     * loadClip. It returns false at once, with no side effects, when mediaIndex has no media.
     * Otherwise it pushes the state to the engine, reports what changed, and always tells the LUT
     * listener to remove its preview.
     */
    private boolean commitChanges() {
        MediaData mediaData = editor_context.getInstance().getMediaAt(this.mediaIndex);
        boolean isChanged = false;
        if (mediaData == null) {
            return false;
        }
        // In "apply to all" mode, the edited clip's values are copied into each clip that differs
        // and into EditorController's global wrapper. Clips that already match are skipped.
        if (this.checkAllLayout.isSelected()) {
            for (MediaData md : EditorController.getInstance().getClipList()) {
                if (!md.mLayerAdjust.equals(mediaData.mLayerAdjust)) {
                    md.mLayerAdjust.deepCopy(mediaData.mLayerAdjust, false);
                }
            }
            EditorController.getInstance().getLayerAdjustGlobal().deepCopy(mediaData.mLayerAdjust, false);
        }
        // Each other clip is pushed to the engine again. This runs whether or not "apply to all"
        // is checked, so the other clips reflect any bCurLayerAdjust changes made while editing.
        syncOtherClips();
        // The values are compared as encoded int strings rather than as maps. As a result, a
        // change smaller than one unit, such as 12.0 to 12.4, is not counted as a change.
        String originStr = encodeLayerValues(mediaData.mLayerAdjust.getMapLayerAdjust());
        String newStr = encodeLayerValues(this.layerAdjustWrapper.getMapLayerAdjust());
        if (!TextUtils.equals(originStr, newStr)) {
            isChanged = true;
            // The parameter map holds, for each type present in both maps whose value differs, the
            // clip's current value keyed by its English name.
            HashMap<String, String> paramMap = buildChangedMap(mediaData.mLayerAdjust.getMapLayerAdjust(), this.layerAdjustWrapper.getMapLayerAdjust());
            // Overseas builds skip this analytics event, as they do the other quality events here.
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_edit_quality_changed", paramMap);
            }
        }
        LutSelectListener lutSelectListener = this.lutListener;
        if (lutSelectListener != null) {
            // The LUT listener is told to remove its preview after both the commit and the change
            // check, whether or not anything changed.
            lutSelectListener.onLutRemoved();
        }
        return isChanged;
    }

    /**
     * Sends one analytics event named after the current entry's English name. For example,
     * "exposureOffset" sends the gamma_offset event. A name outside this chain leaves eventId at
     * its initial value. currentSetting must not be null.
     */
    private void reportQualityEvent() {
        String enName = this.currentSetting.getEnName();
        String eventId = "";
        if ("brightness".equals(enName)) {
            eventId = "qhme_video_edit_quality_brightness";
        } else if ("contrast".equals(enName)) {
            eventId = "qhme_video_edit_quality_contrast";
        } else if ("exposure".equals(enName)) {
            eventId = "qhme_video_edit_quality_exposure";
        } else if ("exposureOffset".equals(enName)) {
            eventId = "qhme_video_edit_quality_gamma_offset";
        } else if ("saturation".equals(enName)) {
            eventId = "qhme_video_edit_quality_saturation";
        } else if ("temperature".equals(enName)) {
            eventId = "qhme_video_edit_quality_temperature";
        } else if ("hue".equals(enName)) {
            eventId = "qhme_video_edit_quality_hue";
        } else if ("tonal".equals(enName)) {
            eventId = "qhme_video_edit_quality_tonal";
        } else if ("dispersion".equals(enName)) {
            eventId = "qhme_video_edit_quality_dispersion";
        } else if ("vignette".equals(enName)) {
            eventId = "qhme_video_edit_quality_vignette";
        } else if ("fade".equals(enName)) {
            eventId = "qhme_video_edit_quality_fade";
        } else if ("vibrance".equals(enName)) {
            eventId = "qhme_video_edit_quality_vibrance";
        } else if ("highlight".equals(enName)) {
            eventId = "qhme_video_edit_quality_highlight";
        } else if ("shadow".equals(enName)) {
            eventId = "qhme_video_edit_quality_shadow";
        } else if ("film_grain".equals(enName)) {
            eventId = "qhme_video_edit_quality_film_grain";
        } else if ("sharpen".equals(enName)) {
            eventId = "qhme_video_edit_quality_sharpen";
        }
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(getContext(), eventId);
        }
    }

    /**
     * Detaches this fragment from the player registrar that onViewCreated attached it to, so that
     * setPosition stops receiving player positions. Both confirmChanges and cancelEdit call it.
     */
    private void clearPlayerChangeListener() {
        PlayerChangeRegistrar playerChangeRegistrar = this.frameSlideView;
        if (playerChangeRegistrar != null) {
            playerChangeRegistrar.setOnPlayerChange(null);
        }
    }

    /**
     * Fills settingsList and the adapter from the cached JSON and binds each entry to an adjust
     * type, icon, localized name and VIP flag. Each entry's value comes from the clip's map when
     * bCurLayerAdjust is true, and from the global map otherwise. It needs the views from
     * initSeekBar and initRecyclerView, so it runs last in onViewCreated.
     */
    private void loadSettings() {
        FrameAdjustSettingBean bean = null;
        try {
            if (TextUtils.isEmpty(cachedSettingsJson)) {
                // The asset is read only when the cache is null or empty. A successful read is
                // kept for the life of the process.
                cachedSettingsJson = AssetUtils.readAssetText("frame_adjust_options.json");
            }
            bean = JsonUtil.fromJson(cachedSettingsJson, FrameAdjustSettingBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is cleared before the null check, so a failed load leaves an empty list
        // instead of showing stale entries.
        this.settingsAdapter.clearData();
        if (bean == null || bean.getSettings() == null) {
            return;
        }
        this.settingsList = bean.getSettings();
        // This chooses the map that loadSettings seeds the entries from. For example, with
        // bCurLayerAdjust false, brightness is taken from the global snapshot even if the clip has
        // its own value.
        HashMap<QhLayerAdjust, Double> adjustMap = this.layerAdjustWrapper.bCurLayerAdjust ?
                this.layerAdjustWrapper.getMapLayerAdjust() : this.globalAdjustWrapper.getMapLayerAdjust();
        for (int i = 0; i < this.settingsList.size(); i++) {
            FrameAdjustSettingBean.SettingsBean item = this.settingsList.get(i);
            if ("brightness".equals(item.getEnName())) {
                item.setQhLayerAdjust(QhLayerAdjust.BRIGHTNESS);
                item.setDrawableId(R.drawable.videoedit_function_quality_brightness);
                item.localLanguageName = AssetUtils.getString(R.string.quality_brightness);
                // Stored values are truncated with intValue, so 12.7 shows as 12. An entry whose
                // type has no stored value keeps the value parsed from the JSON.
                if (adjustMap != null && adjustMap.get(QhLayerAdjust.BRIGHTNESS) != null) {
                    item.setValue(adjustMap.get(QhLayerAdjust.BRIGHTNESS).intValue());
                }
            } else if ("contrast".equals(item.getEnName())) {
                item.setQhLayerAdjust(QhLayerAdjust.CONTRAST);
                item.setDrawableId(R.drawable.videoedit_function_quality_contrast);
                item.localLanguageName = AssetUtils.getString(R.string.quality_contrast);
                if (adjustMap != null && adjustMap.get(QhLayerAdjust.CONTRAST) != null) {
                    item.setValue(adjustMap.get(QhLayerAdjust.CONTRAST).intValue());
                }
            } else if ("exposure".equals(item.getEnName())) {
                item.setQhLayerAdjust(QhLayerAdjust.EXPOSURE);
                item.setDrawableId(R.drawable.videoedit_function_quality_exposure);
                item.localLanguageName = AssetUtils.getString(R.string.quality_exposure);
                if (adjustMap != null && adjustMap.get(QhLayerAdjust.EXPOSURE) != null) {
                    item.setValue(adjustMap.get(QhLayerAdjust.EXPOSURE).intValue());
                }
            } else if ("exposureOffset".equals(item.getEnName())) {
                item.setQhLayerAdjust(QhLayerAdjust.OFFSET);
                item.setDrawableId(R.drawable.videoedit_function_quality_gamma_offset);
                item.localLanguageName = AssetUtils.getString(R.string.quality_gamma);
                if (adjustMap != null && adjustMap.get(QhLayerAdjust.OFFSET) != null) {
                    item.setValue(adjustMap.get(QhLayerAdjust.OFFSET).intValue());
                }
            } else if ("saturation".equals(item.getEnName())) {
                item.setQhLayerAdjust(QhLayerAdjust.SATURATION);
                item.setDrawableId(R.drawable.videoedit_function_quality_saturation);
                item.localLanguageName = AssetUtils.getString(R.string.quality_saturation);
                if (adjustMap != null && adjustMap.get(QhLayerAdjust.SATURATION) != null) {
                    item.setValue(adjustMap.get(QhLayerAdjust.SATURATION).intValue());
                }
            } else if ("temperature".equals(item.getEnName())) {
                item.setQhLayerAdjust(QhLayerAdjust.TEMPERATURE);
                item.setDrawableId(R.drawable.videoedit_function_quality_temperature);
                item.localLanguageName = AssetUtils.getString(R.string.quality_temperature);
                if (adjustMap != null && adjustMap.get(QhLayerAdjust.TEMPERATURE) != null) {
                    item.setValue(adjustMap.get(QhLayerAdjust.TEMPERATURE).intValue());
                }
            } else if ("hue".equals(item.getEnName())) {
                item.setQhLayerAdjust(QhLayerAdjust.HUE);
                item.setDrawableId(R.drawable.videoedit_function_quality_hue);
                item.localLanguageName = AssetUtils.getString(R.string.quality_hue);
                // Only hue, tonal, vignette, vibrance and film_grain are marked VIP. selectSetting
                // reads this flag to show or hide the VIP sign on the parent player.
                item.setVip(true);
                if (adjustMap != null && adjustMap.get(QhLayerAdjust.HUE) != null) {
                    item.setValue(adjustMap.get(QhLayerAdjust.HUE).intValue());
                }
            } else if ("tonal".equals(item.getEnName())) {
                item.setQhLayerAdjust(QhLayerAdjust.TINT);
                item.setDrawableId(R.drawable.videoedit_function_quality_tonal);
                item.localLanguageName = AssetUtils.getString(R.string.quality_tonal);
                item.setVip(true);
                if (adjustMap != null && adjustMap.get(QhLayerAdjust.TINT) != null) {
                    item.setValue(adjustMap.get(QhLayerAdjust.TINT).intValue());
                }
            } else if ("dispersion".equals(item.getEnName())) {
                item.setQhLayerAdjust(QhLayerAdjust.DISPERSION);
                item.setDrawableId(R.drawable.videoedit_function_quality_dispersion);
                item.localLanguageName = AssetUtils.getString(R.string.quality_dispersion);
                if (adjustMap != null && adjustMap.get(QhLayerAdjust.DISPERSION) != null) {
                    item.setValue(adjustMap.get(QhLayerAdjust.DISPERSION).intValue());
                }
            } else if ("vignette".equals(item.getEnName())) {
                item.setQhLayerAdjust(QhLayerAdjust.VIGNETTE);
                item.setDrawableId(R.drawable.videoedit_function_quality_vignette);
                item.localLanguageName = AssetUtils.getString(R.string.quality_vignette);
                item.setVip(true);
                if (adjustMap != null && adjustMap.get(QhLayerAdjust.VIGNETTE) != null) {
                    item.setValue(adjustMap.get(QhLayerAdjust.VIGNETTE).intValue());
                }
            } else if ("fade".equals(item.getEnName())) {
                item.setQhLayerAdjust(QhLayerAdjust.FADE);
                item.setDrawableId(R.drawable.videoedit_function_quality_fade);
                item.localLanguageName = AssetUtils.getString(R.string.quality_fade);
                if (adjustMap != null && adjustMap.get(QhLayerAdjust.FADE) != null) {
                    item.setValue(adjustMap.get(QhLayerAdjust.FADE).intValue());
                }
            } else if ("vibrance".equals(item.getEnName())) {
                item.setQhLayerAdjust(QhLayerAdjust.VIBRANCE);
                item.setDrawableId(R.drawable.videoedit_function_quality_vibrance);
                item.localLanguageName = AssetUtils.getString(R.string.quality_vibrance);
                item.setVip(true);
                if (adjustMap != null && adjustMap.get(QhLayerAdjust.VIBRANCE) != null) {
                    item.setValue(adjustMap.get(QhLayerAdjust.VIBRANCE).intValue());
                }
            } else if ("highlight".equals(item.getEnName())) {
                item.setQhLayerAdjust(QhLayerAdjust.HIGHLIGHT);
                item.setDrawableId(R.drawable.videoedit_function_quality_highlight);
                item.localLanguageName = AssetUtils.getString(R.string.quality_highlight);
                if (adjustMap != null && adjustMap.get(QhLayerAdjust.HIGHLIGHT) != null) {
                    item.setValue(adjustMap.get(QhLayerAdjust.HIGHLIGHT).intValue());
                }
            } else if ("shadow".equals(item.getEnName())) {
                item.setQhLayerAdjust(QhLayerAdjust.SHADOW);
                item.setDrawableId(R.drawable.videoedit_function_quality_shadow);
                item.localLanguageName = AssetUtils.getString(R.string.quality_shadow);
                if (adjustMap != null && adjustMap.get(QhLayerAdjust.SHADOW) != null) {
                    item.setValue(adjustMap.get(QhLayerAdjust.SHADOW).intValue());
                }
            } else if ("film_grain".equals(item.getEnName())) {
                item.setQhLayerAdjust(QhLayerAdjust.FILM_GRAIN);
                item.setDrawableId(R.drawable.videoedit_function_quality_filmgrain);
                item.localLanguageName = AssetUtils.getString(R.string.quality_film_grain);
                item.setVip(true);
                if (adjustMap != null && adjustMap.get(QhLayerAdjust.FILM_GRAIN) != null) {
                    item.setValue(adjustMap.get(QhLayerAdjust.FILM_GRAIN).intValue());
                }
            } else if ("sharpen".equals(item.getEnName())) {
                item.setQhLayerAdjust(QhLayerAdjust.SHARPEN);
                item.setDrawableId(R.drawable.videoedit_function_quality_sharpen);
                item.localLanguageName = AssetUtils.getString(R.string.quality_sharpen);
                if (adjustMap != null && adjustMap.get(QhLayerAdjust.SHARPEN) != null) {
                    item.setValue(adjustMap.get(QhLayerAdjust.SHARPEN).intValue());
                }
            }
            // This runs for every entry, including one whose name matched no branch. It sets the
            // displayed progress from the value and mirrors the value into preSetting, so
            // preSetting starts equal to what the list shows. setAdjustValue ignores a type it has
            // no branch for.
            int value = item.getValue();
            item.initInitialProgressByValue(value);
            setAdjustValue(item.getQhLayerAdjust(), value);
        }
        // The first entry is selected by default. This also moves selectedIndex off -1, which
        // enables applyProgress and the key frame callbacks.
        this.selectedIndex = 0;
        this.currentSetting = this.settingsList.get(0);
        this.currentSetting.setSelected(true);
        // A negative minimum switches the seek bar into two-sided mode, so the progress for zero
        // sits in the middle of the bar.
        if (this.currentSetting.isMinIsNegative()) {
            this.bothEndSeekBar.setBothMode(true);
        } else {
            this.bothEndSeekBar.setBothMode(false);
        }
        this.seekLayoutView.setSeekBarProgress(this.currentSetting.getProcess());
        this.progressTextView.setText(formatProgressText(this.currentSetting.getProcess()));
        this.settingsAdapter.setData(this.settingsList);
    }

    /**
     * Cancels edits by restoring both snapshots. The global snapshot goes back to
     * EditorController, and the clip snapshot goes into the media data and the engine. Every
     * clip's bCurLayerAdjust is then set to the snapshot's flag. When the clip is missing, only
     * the global restore happens.
     */
    private void saveAdjustState() {
        EditorController.getInstance().setLayerAdjustGlobal(this.globalAdjustWrapper);
        MediaData mediaData = editor_context.getInstance().getMediaAt(this.mediaIndex);
        if (mediaData == null) {
            return;
        }
        mediaData.mLayerAdjust.deepCopy(this.layerAdjustWrapper, true);
        EditorController.getInstance().updateLayerAdjust(this.mediaIndex, this.layerAdjustWrapper, true);
        boolean isCurrentAdjust = this.layerAdjustWrapper.bCurLayerAdjust;
        // The flag is copied to every clip, so one clip's per-clip or global choice becomes the
        // mode for all of them after a cancel.
        for (MediaData md : EditorController.getInstance().getClipList()) {
            md.mLayerAdjust.bCurLayerAdjust = isCurrentAdjust;
        }
    }

    /**
     * Clears the selected flag on every entry. It does nothing when the settings have not been
     * loaded.
     */
    private void clearSelection() {
        if (this.settingsList != null) {
            for (FrameAdjustSettingBean.SettingsBean setting : this.settingsList) {
                setting.setSelected(false);
            }
        }
    }

    /**
     * Converts raw seek progress into display text. Before any entry is selected it returns the
     * progress as it is, for example "37". After that, the current entry's own progress-to-ratio
     * conversion builds the text.
     */
    final String formatProgressText(int value) {
        if (this.selectedIndex < 0 || this.currentSetting == null) {
            return "" + value;
        }
        return "" + this.currentSetting.getFloatRadioStrByProcess(value);
    }

    /**
     * Copies preSetting's values back into the list entries, for example after "apply to all" is
     * toggled. FILM_GRAIN has no branch here, so that entry keeps its current value. settingsList
     * must be loaded.
     */
    private void applyPreSettingValues() {
        FrameAdjustPreSettingBean.PreSettingBean.SettingsBean settings = this.preSetting.getSettings();
        for (int i = 0; i < this.settingsList.size(); i++) {
            FrameAdjustSettingBean.SettingsBean setting = this.settingsList.get(i);
            QhLayerAdjust adjustType = setting.getQhLayerAdjust();
            if (adjustType == QhLayerAdjust.BRIGHTNESS) {
                setting.setValue(settings.getBrightness());
            } else if (adjustType == QhLayerAdjust.CONTRAST) {
                setting.setValue(settings.getContrast());
            } else if (adjustType == QhLayerAdjust.EXPOSURE) {
                setting.setValue(settings.getExposure());
            } else if (adjustType == QhLayerAdjust.OFFSET) {
                setting.setValue(settings.getExposureOffset());
            } else if (adjustType == QhLayerAdjust.SATURATION) {
                setting.setValue(settings.getSaturation());
            } else if (adjustType == QhLayerAdjust.TEMPERATURE) {
                setting.setValue(settings.getTemperature());
            } else if (adjustType == QhLayerAdjust.HUE) {
                setting.setValue(settings.getHue());
            } else if (adjustType == QhLayerAdjust.TINT) {
                setting.setValue(settings.getTonal());
            } else if (adjustType == QhLayerAdjust.VIGNETTE) {
                setting.setValue(settings.getVignette());
            } else if (adjustType == QhLayerAdjust.DISPERSION) {
                setting.setValue(settings.getDispersion());
            } else if (adjustType == QhLayerAdjust.FADE) {
                setting.setValue(settings.getFade());
            } else if (adjustType == QhLayerAdjust.VIBRANCE) {
                setting.setValue(settings.getVibrance());
            } else if (adjustType == QhLayerAdjust.HIGHLIGHT) {
                setting.setValue(settings.getHighlight());
            } else if (adjustType == QhLayerAdjust.SHADOW) {
                setting.setValue(settings.getShadow());
            } else if (adjustType == QhLayerAdjust.SHARPEN) {
                setting.setValue(settings.getSharpen());
            }
        }
    }

    /**
     * Sends each clip other than the one being edited to the engine again. A clip whose
     * bCurLayerAdjust is true sends its own wrapper, and any other clip sends null. The edited
     * clip is skipped because the calling paths update it themselves.
     */
    final void syncOtherClips() {
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        for (int i = 0; i < clipList.size(); i++) {
            if (i != this.mediaIndex) {
                MediaData mediaData = clipList.get(i);
                if (mediaData.mLayerAdjust.bCurLayerAdjust) {
                    EditorController.getInstance().updateLayerAdjust(i, mediaData.mLayerAdjust, true);
                } else {
                    EditorController.getInstance().updateLayerAdjust(i, null, true);
                }
            }
        }
    }

    /**
     * Switches between per-clip and "apply to all" modes. Checked means the clip's controller
     * wrapper gets bCurLayerAdjust false. The list is then re-synced from preSetting, the current
     * entry is reselected to refresh the seek bar, and the wrapper is pushed. When the clip has no
     * wrapper, only the checkbox state changes.
     */
    private void setCheckAllSelected(boolean selected) {
        this.checkAllLayout.setSelected(selected);
        EditorController.getInstance().getLayerAdjustGlobal();
        QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(this.mediaIndex);
        if (wrapper == null) {
            return;
        }
        wrapper.bCurLayerAdjust = !selected;
        applyPreSettingValues();
        this.settingsAdapter.notifyDataSetChanged();
        int idx = this.settingsList.indexOf(this.currentSetting);
        // indexOf returns -1 when currentSetting is no longer in the list, and that falls back to
        // the first entry.
        selectSetting(idx >= 0 ? idx : 0);
        EditorController.getInstance().updateLayerAdjust(this.mediaIndex, wrapper, true);
        LutSelectListener lutSelectListener = this.lutListener;
        if (lutSelectListener != null) {
            // The LUT listener receives preSetting's name so the host can reflect the newly
            // applied preset.
            lutSelectListener.onLutChecked(this.preSetting.getName(), "");
        }
    }

    /**
     * Makes the entry at the given position current. It updates the parent's VIP sign, when the
     * parent is a MeihuaFragment with a player, then moves the selection highlight, sets the seek
     * bar mode and progress, and reports the choice. The position must be a valid adapter
     * position.
     */
    final void selectSetting(int position) {
        this.currentSetting = this.settingsAdapter.getItem(position);
        if (this.currentSetting.isVip()) {
            if (getParentFragment() != null && (getParentFragment() instanceof MeihuaFragment)) {
                MeihuaFragment parent = (MeihuaFragment) getParentFragment();
                if (parent.playerFragment != null) {
                    parent.playerFragment.showVIPTopSign(true, "adjust");
                }
            }
        } else if (getParentFragment() != null && (getParentFragment() instanceof MeihuaFragment)) {
            MeihuaFragment parent2 = (MeihuaFragment) getParentFragment();
            if (parent2.playerFragment != null) {
                parent2.playerFragment.showVIPTopSign(false, "adjust");
            }
        }
        if (this.currentSetting == null) {
            return;
        }
        // The old entry is deselected and redrawn before selectedIndex moves, so exactly one item
        // stays highlighted.
        clearSettingSelection(this.selectedIndex);
        this.settingsAdapter.refreshItem(this.selectedIndex);
        this.selectedIndex = position;
        // The chosen entry's value is remembered at the moment of selection.
        this.currentValue = this.currentSetting.getValue();
        this.currentSetting.setSelected(true);
        this.settingsAdapter.refreshItem(this.selectedIndex);
        if (this.currentSetting.isMinIsNegative()) {
            this.bothEndSeekBar.setBothMode(true);
        } else {
            this.bothEndSeekBar.setBothMode(false);
        }
        // The seek bar shows the entry's stored progress rather than a value converted again, so
        // reselecting an entry restores the slider to where it was left.
        int process = this.currentSetting.getProcess();
        this.seekLayoutView.setSeekBarProgress(process);
        this.progressTextView.setText(formatProgressText(process));
        reportQualityEvent();
    }

    /**
     * Sets the current entry's value directly, without going through seek progress. The value is
     * mirrored into preSetting and applied with realtime set to false, so the global map is
     * updated as well. Nothing happens when no entry is current.
     */
    private void applyValueChange(int value) {
        if (this.currentSetting == null) {
            return;
        }
        this.currentSetting.setValue(value);
        this.settingsAdapter.notifyDataSetChanged();
        int adjustValue = this.currentSetting.getValue();
        setAdjustValue(this.currentSetting.getQhLayerAdjust(), adjustValue);
        applyPreSetting(this.preSetting, false);
    }

    /**
     * Stores one int into the preSetting field that matches the adjust type. For example,
     * SATURATION with 20 sets saturation to 20. A type with no branch, and a null preSetting,
     * leave preSetting unchanged.
     */
    private void setAdjustValue(QhLayerAdjust adjustType, int value) {
        FrameAdjustPreSettingBean.PreSettingBean preSettingBean = this.preSetting;
        if (preSettingBean == null) {
            return;
        }
        if (adjustType == QhLayerAdjust.BRIGHTNESS) {
            preSettingBean.getSettings().setBrightness(value);
        } else if (adjustType == QhLayerAdjust.CONTRAST) {
            preSettingBean.getSettings().setContrast(value);
        } else if (adjustType == QhLayerAdjust.EXPOSURE) {
            preSettingBean.getSettings().setExposure(value);
        } else if (adjustType == QhLayerAdjust.OFFSET) {
            preSettingBean.getSettings().setExposureOffset(value);
        } else if (adjustType == QhLayerAdjust.TEMPERATURE) {
            preSettingBean.getSettings().setTemperature(value);
        } else if (adjustType == QhLayerAdjust.TINT) {
            preSettingBean.getSettings().setTonal(value);
        } else if (adjustType == QhLayerAdjust.SATURATION) {
            preSettingBean.getSettings().setSaturation(value);
        } else if (adjustType == QhLayerAdjust.HUE) {
            preSettingBean.getSettings().setHue(value);
        } else if (adjustType == QhLayerAdjust.VIBRANCE) {
            preSettingBean.getSettings().setVibrance(value);
        } else if (adjustType == QhLayerAdjust.VIGNETTE) {
            preSettingBean.getSettings().setVignette(value);
        } else if (adjustType == QhLayerAdjust.DISPERSION) {
            preSettingBean.getSettings().setDispersion(value);
        } else if (adjustType == QhLayerAdjust.FADE) {
            preSettingBean.getSettings().setFade(value);
        } else if (adjustType == QhLayerAdjust.HIGHLIGHT) {
            preSettingBean.getSettings().setHighlight(value);
        } else if (adjustType == QhLayerAdjust.SHADOW) {
            preSettingBean.getSettings().setShadow(value);
        } else if (adjustType == QhLayerAdjust.FILM_GRAIN) {
            preSettingBean.getSettings().setfilm_grain(value);
        } else if (adjustType == QhLayerAdjust.SHARPEN) {
            preSettingBean.getSettings().setSharpen(value);
        }
    }

    /**
     * Removes the highlight from the entry at the given position. It does nothing when the adapter
     * is not built yet or has no item there.
     */
    private void clearSettingSelection(int position) {
        FrameAdjustSettingBean.SettingsBean item;
        if (this.settingsAdapter == null || (item = this.settingsAdapter.getItem(position)) == null) {
            return;
        }
        item.setSelected(false);
    }

    /**
     * Abandons the edit. It stops listening to the player, restores both snapshots, tells the LUT
     * listener to drop its preview and reports the cancel outside overseas builds.
     */
    public void cancelEdit() {
        clearPlayerChangeListener();
        saveAdjustState();
        if (this.lutListener != null) {
            this.lutListener.onLutRemoved();
        }
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(getContext(), "qhme_video_edit_quality_cancel");
        }
    }

    /**
     * Returns the current entry to its neutral point. That point is progress 50 on a two-sided
     * bar, whose midpoint is zero, and progress 0 otherwise. applyProgress runs with fromUser
     * false, so the global map is updated as well.
     */
    public void resetProgress() {
        if (this.currentSetting != null) {
            if (this.bothEndSeekBar.isBothMode()) {
                applyProgress(50, false);
                this.bothEndSeekBar.setProgress(50);
                this.progressTextView.setText(formatProgressText(50));
                return;
            }
            applyProgress(0, false);
            this.bothEndSeekBar.setProgress(0);
            this.progressTextView.setText(formatProgressText(0));
        }
    }

    @Override
    public void onVideoStoped() {
    }

    @Override
    public void onVideoUpdated() {
    }

    /**
     * Returns the key frame time before curTime for the current adjust type in the clip's
     * controller wrapper. It returns 0 when the clip has no wrapper or the type has no key frame
     * set.
     */
    @Override
    public long findPrevTime(long curTime) {
        HashMap<QhLayerAdjust, QhIntensityKeyFrame> keyFrameMap = null;
        QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(this.mediaIndex);
        if (wrapper != null) {
            keyFrameMap = wrapper.getMapLayerAdjustForKeyFrames();
        }
        if (keyFrameMap != null && keyFrameMap.containsKey(this.currentSetting.getQhLayerAdjust())) {
            QhIntensityKeyFrame kf = keyFrameMap.get(this.currentSetting.getQhLayerAdjust());
            if (kf != null) {
                return kf.getPreKeyFrameTime(curTime);
            }
            return 0L;
        }
        return 0L;
    }

    /**
     * This is the mirror of findPrevTime and returns the next key frame time after curTime. It
     * also returns 0 when the clip or the type has no key frames.
     */
    @Override
    public long findNextTime(long curTime) {
        HashMap<QhLayerAdjust, QhIntensityKeyFrame> keyFrameMap = null;
        QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(this.mediaIndex);
        if (wrapper != null) {
            keyFrameMap = wrapper.getMapLayerAdjustForKeyFrames();
        }
        if (keyFrameMap != null && keyFrameMap.containsKey(this.currentSetting.getQhLayerAdjust())) {
            QhIntensityKeyFrame kf = keyFrameMap.get(this.currentSetting.getQhLayerAdjust());
            if (kf != null) {
                return kf.getNextKeyFrameTime(curTime);
            }
            return 0L;
        }
        return 0L;
    }

    /**
     * Stores the time that deleteKeyframe will delete at.
     */
    @Override
    public void updateTime(long timeMills) {
        this.keyFrameTime = timeMills;
    }

    /**
     * Returns the seek progress for the current type's value at timeMills, and also updates the
     * current entry's progress as a side effect. The value is the key frame value at that time, or
     * the static value when the key frame returns -1. It returns 0 when nothing is selected or no
     * key frame data exists.
     */
    @Override
    public int getKeyframeIndex(long timeMills) {
        QhLayerAdjustWrapper wrapper;
        if (this.selectedIndex < 0 || this.currentSetting == null) {
            return 0;
        }
        wrapper = EditorController.getInstance().getAdjustWrapper(this.mediaIndex);
        HashMap<QhLayerAdjust, QhIntensityKeyFrame> keyFrameMap = wrapper != null ? wrapper.getMapLayerAdjustForKeyFrames() : null;
        if (keyFrameMap == null) {
            return 0;
        }
        if (keyFrameMap.containsKey(this.currentSetting.getQhLayerAdjust())) {
            QhIntensityKeyFrame kf = keyFrameMap.get(this.currentSetting.getQhLayerAdjust());
            if (kf != null) {
                double value = kf.getTempKeyFrameDataByTime(timeMills);
                // -1 means no key frame data at this time; fall back to the static value
                if (value == -1.0d && wrapper.getMapLayerAdjust().containsKey(this.currentSetting.getQhLayerAdjust())) {
                    value = wrapper.getMapLayerAdjust().get(this.currentSetting.getQhLayerAdjust()).doubleValue();
                }
                // The double is truncated to int before it is turned into progress. For example, a
                // key frame value of 12.9 maps to the progress for 12.
                this.currentSetting.initInitialProgressByValue((int) value);
                return this.currentSetting.getProcess();
            }
            return 0;
        }
        return 0;
    }

    /**
     * The flag is read by initCheckAll and the event names, so call this before the view is
     * created.
     */
    public void setPhotoMode(boolean photoMode) {
        this.isPhotoMode = photoMode;
    }

    /**
     * This callback reports the layer-adjust config type.
     */
    @Override
    public ConfigUpdateVideoType getConfigUpdateVideoType() {
        return ConfigUpdateVideoType.enumConfigLayerAdjust;
    }

    /**
     * When a layer-adjust update arrives, the player layout is refreshed so the preview shows the
     * new values. Other update types are ignored.
     */
    @Override
    public void onVideoUpdateType(ConfigUpdateVideoType updateVideoType) {
        if (updateVideoType == ConfigUpdateVideoType.enumConfigLayerAdjust) {
            PlayerLayoutControler.getInstance().refresh();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_frame_adjust_layout, container, false);
    }

    /**
     * Sets up the view in an order that matters. It first moves the player to the edit position
     * and registers for player changes. Configs are loaded and the clip range is computed next.
     * Then the seek bar, list and checkbox are built, and loadSettings runs last because it needs
     * those views.
     */
    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The player is moved to the editor's current position first, so the preview matches the
        // clip being adjusted.
        PlayerLayoutControler.getInstance().seekTo(EditFragment.getPosition());
        if (this.frameSlideView != null) {
            // A registrar is present only if setPlayerAndLutListener ran before the view was
            // created.
            this.frameSlideView.setOnPlayerChange(this);
        }
        editor_context.getInstance().loadConfigs(this);
        // The range is computed for mediaIndex as set by loadClip. setPosition compares incoming
        // positions against this range.
        loadClipRange(EditorController.getInstance().getClipList(), this.mediaIndex);
        initSeekBar(view);
        initRecyclerView(view);
        initCheckAll(view);
        vipTagView = view.findViewById(R.id.vip_tag);
        VipManager.getInstance().setVisibleUnlessVip(vipTagView);
        applyAllTextView = view.findViewById(R.id.apply_all_tv);
        // The "apply all" label is shrunk to fit 90dp, which keeps long translations on one line.
        TextFitUtil.fitTextSize(applyAllTextView, AssetUtils.getString(R.string.check_all), ScreenUtils.dp2pxApp(90.0f));
        loadSettings();
    }

    /**
     * Chooses the seek layout, preferring the host-supplied side layout, and connects the
     * formatter and the kept listener. The layout's seek bar is cast to BothEndSeekBar, so the
     * layout must hold one.
     */
    private void initSeekBar(View view) {
        if (this.sideSeekLayoutView == null) {
            this.seekLayoutView = view.findViewById(R.id.seekLayoutView);
        } else {
            this.seekLayoutView = this.sideSeekLayoutView;
        }
        this.seekLayoutView.setSeekProcessTransformToShowStr(new ProgressTextFormatter(this));
        this.bothEndSeekBar = (BothEndSeekBar) this.seekLayoutView.getSeekBar();
        this.seekLayoutView.setSeekBarListener(this.seekBarListener);
        this.progressTextView = view.findViewById(R.id.progress_tv111);
    }

    /**
     * Builds a horizontal list with a new adapter each time the view is created. loadSettings
     * fills the adapter afterward, and item clicks go to a listener bound to this fragment.
     */
    private void initRecyclerView(View view) {
        this.recyclerView = view.findViewById(R.id.rvAdjust);
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.itemDecoration = this.itemDecoration == null ? new SpacingItemDecoration() : this.itemDecoration;
        // The decoration is removed before it is added because the same instance is reused.
        // Without the removal, a recreated view could carry it twice and double the edge spacing.
        this.recyclerView.removeItemDecoration(this.itemDecoration);
        this.recyclerView.addItemDecoration(this.itemDecoration);
        this.settingsAdapter = new FrameAdjustAdapter(getActivity());
        this.recyclerView.setAdapter(this.settingsAdapter);
        this.settingsAdapter.setOnItemClickListener(new ViewHolderActionListener(this));
    }

    /**
     * Set this before the view is created, because initSeekBar picks the seek layout only once.
     */
    public void setSideSeekLayout(SeekBarLayoutView sideSeekLayoutView) {
        this.sideSeekLayoutView = sideSeekLayoutView;
    }

    /**
     * Set this before the view is created, so that onViewCreated can register with the player. The
     * LUT listener receives removed, checked and leave notices from this fragment.
     */
    public void setPlayerAndLutListener(PlayerChangeRegistrar player, LutSelectListener lutListener) {
        this.lutListener = lutListener;
        this.frameSlideView = player;
    }

    /**
     * This listener is told to close with code 2 from both onConfirm and onCancel.
     */
    public void setSelectListener(NewLutFragment.LutSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Wires the "apply to all" row, hides it in photo mode and sets its initial checked state from
     * the snapshots.
     */
    private void initCheckAll(View view) {
        this.checkAllLayout = view.findViewById(R.id.ll_checkAll);
        this.checkAllLayout.setOnClickListener(new SelectAllToggleListener(this));
        this.checkAllLayout.setVisibility(this.isPhotoMode ? View.GONE : View.VISIBLE);
        // With useGlobalAdjust true and no adjustment in either snapshot, the box starts
        // unchecked. In every other case it is checked exactly when the clip snapshot's
        // bCurLayerAdjust is false, meaning the clip follows the global values.
        if (this.useGlobalAdjust && !this.layerAdjustWrapper.isExistLayerAdjust() && !this.globalAdjustWrapper.isExistLayerAdjustGlobal()) {
            this.checkAllLayout.setSelected(false);
        } else {
            this.checkAllLayout.setSelected(!this.layerAdjustWrapper.bCurLayerAdjust);
        }
    }

    /**
     * Reacts to player positions. When the position leaves the current clip's range, each clip's
     * range is recomputed in turn until one contains the position, and that clip becomes the
     * edited clip. Ranges are inclusive at both ends. For example, with clips at 0–3000 and
     * 3000–5000, position 3000 stays in the first clip.
     */
    @Override
    public void setPosition(long position) {
        if (position < this.clipStartTime || position > this.clipEndTime) {
            List<MediaData> clipList = EditorController.getInstance().getClipList();
            for (int i = 0; i < clipList.size(); i++) {
                // loadClipRange overwrites clipStartTime and clipEndTime on every step. If no clip
                // contains the position, they end up holding the last clip's range.
                loadClipRange(clipList, i);
                if (position >= this.clipStartTime && position <= this.clipEndTime) {
                    // loadClip replaces the snapshots but not the list entries. The steps below
                    // refresh preSetting and then the entries.
                    loadClip(i, this.useGlobalAdjust);
                    HashMap<QhLayerAdjust, Double> adjustMap = this.layerAdjustWrapper.bCurLayerAdjust ?
                            this.layerAdjustWrapper.getMapLayerAdjust() : this.globalAdjustWrapper.getMapLayerAdjust();
                    if (this.settingsList != null && adjustMap != null) {
                        for (FrameAdjustSettingBean.SettingsBean item : this.settingsList) {
                            Double v = adjustMap.get(item.getQhLayerAdjust());
                            if (v != null) {
                                // Each stored value is copied into preSetting as an int, so
                                // setCheckAllSelected can copy it back into the list through
                                // applyPreSettingValues.
                                setAdjustValue(item.getQhLayerAdjust(), v.intValue());
                            }
                        }
                    }
                    // Applying the new clip's mode also re-syncs the list, reselects the current
                    // entry and pushes the new clip's wrapper to the engine.
                    setCheckAllSelected(!this.layerAdjustWrapper.bCurLayerAdjust);
                    return;
                }
            }
        }
    }

    @Override
    public void deleteKeyframe() {
        // keyFrameTime stays -1 until updateTime() supplies a time, so nothing is deleted before then.
        if (this.selectedIndex >= 0 && this.currentSetting != null && this.keyFrameTime != -1) {
            // The key frame is removed from the clip's controller wrapper, not from the snapshot.
            QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(this.mediaIndex);
            HashMap<QhLayerAdjust, QhIntensityKeyFrame> keyFrameMap = null;
            if (wrapper != null) {
                keyFrameMap = wrapper.getMapLayerAdjustForKeyFrames();
            }
            if (keyFrameMap != null && keyFrameMap.containsKey(this.currentSetting.getQhLayerAdjust())) {
                QhIntensityKeyFrame kf = keyFrameMap.get(this.currentSetting.getQhLayerAdjust());
                if (kf != null) {
                    kf.deleteKeyFrameData(this.keyFrameTime);
                }
                // The wrapper is pushed even when the type's entry is null, as long as the map has
                // a key for the type.
                EditorController.getInstance().updateLayerAdjust(this.mediaIndex, wrapper, true);
            }
        }
    }

    /**
     * Applies seek progress to the current entry. It sets the entry's progress, derives its value,
     * mirrors the value into preSetting and pushes it, with fromUser as the realtime flag so that
     * drags skip the global map. Outside the key frame panel, the clip wrapper's key frames are
     * cleared, so a plain slider change replaces animated values.
     */
    final void applyProgress(int value, boolean fromUser) {
        if (this.selectedIndex >= 0 && this.currentSetting != null) {
            this.currentSetting.setProcess(value);
            this.currentSetting.initValueByProcess(value);
            this.settingsAdapter.notifyItemChanged(this.selectedIndex);
            int adjustValue = this.currentSetting.getValue();
            setAdjustValue(this.currentSetting.getQhLayerAdjust(), adjustValue);
            applyPreSetting(this.preSetting, fromUser);
            // The key frames survive only while a KeyframeSetFragment is attached and visible.
            // That is the case in which the slider is editing a key frame value.
            if (this.keyframeFragment == null || !this.keyframeFragment.isVisible()) {
                QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(this.mediaIndex);
                if (wrapper != null) {
                    wrapper.clearKeyFrames();
                }
            }
        }
    }

    /**
     * Makes the clip at the given position the one being edited and snapshots its adjust wrapper
     * and the global wrapper. An empty snapshot map is filled by initDefault, so loadSettings
     * always finds values. When the media is missing, only mediaIndex and useGlobalAdjust change.
     */
    public void loadClip(int position, boolean useGlobal) {
        this.mediaIndex = position;
        if (this.mediaIndex < 0) {
            this.mediaIndex = 0;
        }
        this.useGlobalAdjust = useGlobal;
        MediaData mediaData = editor_context.getInstance().getMediaAt(position);
        if (mediaData == null) {
            Logger2.i("FrameAdjustDialogFragment", " mediaData is null");
            return;
        }
        // This is a deep copy, so edits pushed through EditorController do not alter the snapshot
        // that cancel restores.
        this.layerAdjustWrapper.deepCopy(mediaData.mLayerAdjust, true);
        QhLayerAdjustWrapper globalWrapper = EditorController.getInstance().getLayerAdjustGlobal();
        this.globalAdjustWrapper.deepCopy(globalWrapper, false);
        if (this.layerAdjustWrapper.getMapLayerAdjust().size() == 0) {
            this.layerAdjustWrapper.initDefault();
        }
        if (this.globalAdjustWrapper.getMapLayerAdjust().size() == 0) {
            this.globalAdjustWrapper.initDefault();
        }
    }

    // Computes the start and end time of the clip at mediaIndex on the timeline.
    private void loadClipRange(List<MediaData> clipList, int mediaIndex) {
        long begin = 0;
        long end = 0;
        // Durations add up from clip 0 to mediaIndex. For example, with durations 2000, 3000 and
        // 1500 and mediaIndex 1, end is 5000 and begin is 5000 - 3000 = 2000. An index past the
        // list gives begin 0 and end equal to the total duration.
        for (int i = 0; i < clipList.size() && i <= mediaIndex; i++) {
            long duration = clipList.get(i).endTime - clipList.get(i).beginTime;
            end += duration;
            if (i == mediaIndex) {
                begin = end - duration;
            }
        }
        this.clipStartTime = begin;
        this.clipEndTime = end;
    }

    /**
     * Adds this fragment to the host's container through the given manager.
     * commitAllowingStateLoss lets the add run even after the host has saved its state.
     */
    public void show(FragmentManager fm) {
        this.mFragmentManager = fm;
        FragmentTransaction fragmentTransaction = this.mFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.flContainer, this);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Confirms the edit. It reports which adjust types are non-zero, commits the clip and, for
     * "apply to all", every clip, logs an apply event only when values changed, and stops
     * listening to the player. The return value is commitChanges' changed flag.
     */
    public boolean confirmChanges() {
        HashMap<String, String> adjustMap = new HashMap<>();
        FrameAdjustPreSettingBean.PreSettingBean.SettingsBean settings = this.preSetting.getSettings();
        if (settings != null) {
            // Each type is reported as "true" when its preSetting value is non-zero. For example,
            // brightness -5 gives "true" and contrast 0 gives "false".
            adjustMap.put("brightness", toBooleanString(settings.getBrightness()));
            adjustMap.put("contrast", toBooleanString(settings.getContrast()));
            adjustMap.put("exposure", toBooleanString(settings.getExposure()));
            adjustMap.put("exposureOffset", toBooleanString(settings.getExposureOffset()));
            adjustMap.put("saturation", toBooleanString(settings.getSaturation()));
            adjustMap.put("temperature", toBooleanString(settings.getTemperature()));
            adjustMap.put("hue", toBooleanString(settings.getHue()));
            adjustMap.put("tonal", toBooleanString(settings.getTonal()));
            adjustMap.put("dispersion", toBooleanString(settings.getDispersion()));
            adjustMap.put("vignette", toBooleanString(settings.getVignette()));
            adjustMap.put("vibrance", toBooleanString(settings.getVibrance()));
            adjustMap.put("highlight", toBooleanString(settings.getHighlight()));
            adjustMap.put("shadow", toBooleanString(settings.getShadow()));
            adjustMap.put("film_grain", toBooleanString(settings.getfilm_grain()));
            adjustMap.put("sharpen", toBooleanString(settings.getSharpen()));
            adjustMap.put("fade", toBooleanString(settings.getFade()));
        }
        // This report has no isOverSea check.
        AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_edit_quality_sure", adjustMap);
        boolean isChanged = commitChanges();
        if (isChanged) {
            EventLogger.logEvent(getContext(), isPhotoMode ? "ve_photo_adjust_apply" : "ve_video_adjust_apply");
        }
        clearPlayerChangeListener();
        return isChanged;
    }

    /**
     * A key frame chosen on the key frame panel is added silently, so no key-add analytics is sent
     * for it.
     */
    @Override
    public void selectKeyframe(long keyframeTime) {
        onKeyframeSelected(keyframeTime, true, true);
    }

    /**
     * Adds a key frame for the current type at keyframeTime, using the entry's current value, and
     * then pushes the clip's wrapper. When silent is false, analytics is sent with type "2" for a
     * UI event and "1" otherwise. The analytics is sent even if no entry is selected yet.
     */
    @Override
    public void onKeyframeSelected(long keyframeTime, boolean silent, boolean isUiEvent) {
        if (!silent && getContext() != null) {
            HashMap<String, String> map = new HashMap<>();
            if (isUiEvent) {
                map.put("type", "2");
            } else {
                map.put("type", "1");
            }
            map.put("mode", "5");
            AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_edit_key_add", map);
        }
        if (this.selectedIndex < 0 || this.currentSetting == null) {
            return;
        }
        QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(this.mediaIndex);
        HashMap<QhLayerAdjust, QhIntensityKeyFrame> keyFrameMap = wrapper != null ? wrapper.getMapLayerAdjustForKeyFrames() : null;
        // addKeyFrame does nothing when the clip has no wrapper, but the push below still runs.
        addKeyFrame(keyFrameMap, keyframeTime);
        EditorController.getInstance().updateLayerAdjust(this.mediaIndex, wrapper, true);
    }

    /**
     * Connects a newly attached KeyframeSetFragment. It shares the seek layout, makes this
     * fragment its listener, and gives it the key frame data for the current type. A missing entry
     * is created and stored first. The current static value is remembered in initialValue.
     */
    @Override
    public void onFragmentAttached(Fragment child) {
        this.keyframeFragment = (KeyframeSetFragment) child;
        if (this.keyframeFragment != null) {
            this.keyframeFragment.setSeekLayout(this.seekLayoutView);
            this.keyframeFragment.setKeyframeListener((KeyframeSetFragment.KeyframeListener) this);
            QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(this.mediaIndex);
            if (wrapper != null) {
                HashMap<QhLayerAdjust, QhIntensityKeyFrame> keyFrameMap = wrapper.getMapLayerAdjustForKeyFrames();
                QhIntensityKeyFrame kf = new QhIntensityKeyFrame();
                // A new empty key frame is stored when the type has none yet, so the child edits
                // the same object the wrapper holds.
                if (keyFrameMap.containsKey(this.currentSetting.getQhLayerAdjust())) {
                    kf = keyFrameMap.get(this.currentSetting.getQhLayerAdjust());
                } else {
                    keyFrameMap.put(this.currentSetting.getQhLayerAdjust(), kf);
                }
                if (keyFrameMap != null) {
                    if (wrapper.getMapLayerAdjust().containsKey(this.currentSetting.getQhLayerAdjust())) {
                        // The static value is remembered so release can restore it. If the
                        // map has no entry, the value from an earlier attach is kept.
                        this.initialValue = wrapper.getMapLayerAdjust().get(this.currentSetting.getQhLayerAdjust()).doubleValue();
                    }
                    // The child gets the key frame's own data map, so the child's edits land
                    // directly in the clip's wrapper.
                    this.keyframeFragment.setKeyframeMap(kf.mapKeyFrameDatas);
                    this.keyframeFragment.setTitle(this.currentSetting.localLanguageName);
                }
            }
        }
    }

    /**
     * Copies each preset int into the matching list entry, and then writes the entry's value back
     * as a double into targetMap. For example, preset brightness 15 gives the entry value 15 and a
     * map value of 15.0. A null map only logs. settingsList must be loaded.
     */
    private void applyPresetToSettings(HashMap<QhLayerAdjust, Double> targetMap, FrameAdjustPreSettingBean.PreSettingBean.SettingsBean bean) {
        if (targetMap == null) {
            Logger2.i("FrameAdjustDialogFragment", " FrameAdjustDialogFragment.adjustSettingItemValue map is null");
            return;
        }
        for (int i = 0; i < this.settingsList.size(); i++) {
            FrameAdjustSettingBean.SettingsBean item = this.settingsList.get(i);
            if (QhLayerAdjust.BRIGHTNESS == item.getQhLayerAdjust()) {
                item.setValue(bean.getBrightness());
                targetMap.put(QhLayerAdjust.BRIGHTNESS, Double.valueOf(item.getValue()));
            } else if (QhLayerAdjust.CONTRAST == item.getQhLayerAdjust()) {
                item.setValue(bean.getContrast());
                targetMap.put(QhLayerAdjust.CONTRAST, Double.valueOf(item.getValue()));
            } else if (QhLayerAdjust.EXPOSURE == item.getQhLayerAdjust()) {
                item.setValue(bean.getExposure());
                targetMap.put(QhLayerAdjust.EXPOSURE, Double.valueOf(item.getValue()));
            } else if (QhLayerAdjust.OFFSET == item.getQhLayerAdjust()) {
                item.setValue(bean.getExposureOffset());
                targetMap.put(QhLayerAdjust.OFFSET, Double.valueOf(item.getValue()));
            } else if (QhLayerAdjust.SATURATION == item.getQhLayerAdjust()) {
                item.setValue(bean.getSaturation());
                targetMap.put(QhLayerAdjust.SATURATION, Double.valueOf(item.getValue()));
            } else if (QhLayerAdjust.TEMPERATURE == item.getQhLayerAdjust()) {
                item.setValue(bean.getTemperature());
                targetMap.put(QhLayerAdjust.TEMPERATURE, Double.valueOf(item.getValue()));
            } else if (QhLayerAdjust.HUE == item.getQhLayerAdjust()) {
                item.setValue(bean.getHue());
                targetMap.put(QhLayerAdjust.HUE, Double.valueOf(item.getValue()));
            } else if (QhLayerAdjust.TINT == item.getQhLayerAdjust()) {
                item.setValue(bean.getTonal());
                targetMap.put(QhLayerAdjust.TINT, Double.valueOf(item.getValue()));
            } else if (QhLayerAdjust.VIGNETTE == item.getQhLayerAdjust()) {
                item.setValue(bean.getVignette());
                targetMap.put(QhLayerAdjust.VIGNETTE, Double.valueOf(item.getValue()));
            } else if (QhLayerAdjust.FADE == item.getQhLayerAdjust()) {
                item.setValue(bean.getFade());
                targetMap.put(QhLayerAdjust.FADE, Double.valueOf(item.getValue()));
            } else if (QhLayerAdjust.VIBRANCE == item.getQhLayerAdjust()) {
                item.setValue(bean.getVibrance());
                targetMap.put(QhLayerAdjust.VIBRANCE, Double.valueOf(item.getValue()));
            } else if (QhLayerAdjust.HIGHLIGHT == item.getQhLayerAdjust()) {
                item.setValue(bean.getHighlight());
                targetMap.put(QhLayerAdjust.HIGHLIGHT, Double.valueOf(item.getValue()));
            } else if (QhLayerAdjust.SHADOW == item.getQhLayerAdjust()) {
                item.setValue(bean.getShadow());
                targetMap.put(QhLayerAdjust.SHADOW, Double.valueOf(item.getValue()));
            } else if (QhLayerAdjust.DISPERSION == item.getQhLayerAdjust()) {
                item.setValue(bean.getDispersion());
                targetMap.put(QhLayerAdjust.DISPERSION, Double.valueOf(item.getValue()));
            } else if (QhLayerAdjust.FILM_GRAIN == item.getQhLayerAdjust()) {
                item.setValue(bean.getfilm_grain());
                targetMap.put(QhLayerAdjust.FILM_GRAIN, Double.valueOf(item.getValue()));
            } else if (QhLayerAdjust.SHARPEN == item.getQhLayerAdjust()) {
                item.setValue(bean.getSharpen());
                targetMap.put(QhLayerAdjust.SHARPEN, Double.valueOf(item.getValue()));
            }
        }
    }

    /**
     * Records the current entry's value at timeMills for its adjust type. An existing key frame is
     * reused, or a new one is created. The put afterward is what stores a newly created key frame
     * in the map.
     */
    private void addKeyFrame(HashMap<QhLayerAdjust, QhIntensityKeyFrame> keyFrameMap, long timeMills) {
        if (keyFrameMap == null) {
            return;
        }
        QhIntensityKeyFrame kf = null;
        if (keyFrameMap.containsKey(this.currentSetting.getQhLayerAdjust())) {
            kf = keyFrameMap.get(this.currentSetting.getQhLayerAdjust());
        }
        if (kf == null) {
            kf = new QhIntensityKeyFrame();
        }
        kf.addKeyFrameData(timeMills, this.currentSetting.getValue());
        keyFrameMap.put(this.currentSetting.getQhLayerAdjust(), kf);
    }

    /**
     * Pushes preSetting into the clip's controller wrapper and sets that wrapper's bCurLayerAdjust
     * from the "apply to all" box. When realtime is false, the global map is updated too. Last,
     * every clip's bCurLayerAdjust is set the same way, and that step runs even when preSet is
     * null or the list is empty.
     */
    private void applyPreSetting(FrameAdjustPreSettingBean.PreSettingBean preSet, boolean realtime) {
        HashMap<QhLayerAdjust, Double> targetMap;
        HashMap<QhLayerAdjust, Double> globalMap;
        if (preSet != null && this.settingsList != null && this.settingsList.size() > 0) {
            FrameAdjustPreSettingBean.PreSettingBean.SettingsBean bean = preSet.getSettings();
            boolean isSelectAll = this.checkAllLayout.isSelected();
            QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(this.mediaIndex);
            if (wrapper != null) {
                wrapper.bCurLayerAdjust = !isSelectAll;
                targetMap = wrapper.getMapLayerAdjust();
            } else {
                targetMap = null;
            }
            QhLayerAdjustWrapper globalWrapper = EditorController.getInstance().getLayerAdjustGlobal();
            globalMap = globalWrapper.getMapLayerAdjust();
            if (!realtime) {
                // The global map is skipped during realtime updates. A drag therefore changes only
                // the clip, and the global values follow on the next non-realtime apply.
                applyPresetToSettings(globalMap, bean);
            }
            applyPresetToSettings(targetMap, bean);
            EditorController.getInstance().updateLayerAdjust(this.mediaIndex, wrapper, false);
        }
        for (MediaData mediaData : EditorController.getInstance().getClipList()) {
            mediaData.mLayerAdjust.bCurLayerAdjust = !this.checkAllLayout.isSelected();
        }
    }

    // Concatenates the integer values of all adjust types except the last one.
    private String encodeLayerValues(HashMap<QhLayerAdjust, Double> map) {
        String encoded = "";
        // A type missing from the map is encoded as 0, so a missing value and an explicit 0
        // compare as equal.
        for (int i = 0; i < QhLayerAdjust.values().length - 1; i++) {
            Double value = map.get(QhLayerAdjust.values()[i]);
            // Each value is followed by a comma. For example, BRIGHTNESS 12, CONTRAST 0 and
            // EXPOSURE -5 start the string as "12,0,-5,". The result is only used for an equality
            // check.
            encoded = encoded + (value != null ? value.intValue() : 0) + ",";
        }
        return encoded;
    }

    /**
     * Collapses a value into a changed-or-not flag for analytics. Any non-zero value, positive or
     * negative, gives "true".
     */
    private String toBooleanString(int value) {
        return value != 0 ? "true" : "false";
    }

    /**
     * Lists the types whose values differ between the two maps, keyed by English name, with the
     * first map's value as a string, for example "12.0". A type missing from either map is
     * skipped. Types with no list entry share the same miss key from getEnNameOf, so at most one
     * of them remains.
     */
    private HashMap<String, String> buildChangedMap(HashMap<QhLayerAdjust, Double> oldMap, HashMap<QhLayerAdjust, Double> newMap) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < QhLayerAdjust.values().length - 1; i++) {
            Double oldValue = oldMap.get(QhLayerAdjust.values()[i]);
            Double newValue = newMap.get(QhLayerAdjust.values()[i]);
            if (oldValue != null && newValue != null && oldValue.doubleValue() - newValue.doubleValue() != 0.0d) {
                String name = getEnNameOf(QhLayerAdjust.values()[i]);
                map.put(name, "" + oldValue);
            }
        }
        return map;
    }

    /**
     * Finds the English name of a type by a linear search, and the first matching entry wins. The
     * same miss value is returned for every type that has no entry.
     */
    private String getEnNameOf(QhLayerAdjust adjust) {
        for (int i = 0; i < this.settingsList.size(); i++) {
            FrameAdjustSettingBean.SettingsBean item = this.settingsList.get(i);
            if (item.getQhLayerAdjust() == adjust) {
                return item.getEnName();
            }
        }
        return "";
    }

    /**
     * Both confirm and cancel from the independent seek just ask the listener to close with code
     * 2. They apply and restore nothing here.
     */
    @Override
    public void onConfirm(int progress, int fineProgress, int flag1, boolean isLoop, boolean isClose) {
        if (this.selectListener != null) {
            this.selectListener.onDialogClose(2);
        }
    }

    @Override
    public void onCancel(int progress, int fineProgress, int flag1, boolean isLoop, boolean isClose) {
        if (this.selectListener != null) {
            this.selectListener.onDialogClose(2);
        }
    }

    /**
     * The fine progress, not the coarse one, goes into applyProgress as a user change, so the
     * global map is not updated.
     */
    @Override
    public void onSeekChanged(int progress, int fineProgress, int flag1, boolean fromUser) {
        applyProgress(fineProgress, true);
    }

    /**
     * This callback returns null for every progress value.
     */
    @Override
    public String formatProgress(int progress, int fineProgress) {
        return null;
    }

    @Override
    public void onSelectAllChanged(int position, boolean selected) {
    }

    /**
     * Runs when the key frame panel finishes. It writes the static value saved in
     * onFragmentAttached back into the clip's wrapper, or 0.0 if attach never found one. It also
     * reattaches the seek layout listener. currentSetting must be set.
     */
    @Override
    public void release() {
        QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(this.mediaIndex);
        if (wrapper != null) {
            wrapper.getMapLayerAdjust().put(this.currentSetting.getQhLayerAdjust(), this.initialValue);
        }
        this.seekLayoutView.setSeekBarListener(this.seekBarListener);
    }

    /**
     * Configs are saved through the same context that loaded them in onViewCreated, and the LUT
     * listener is told that the screen is going away.
     */
    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        editor_context.getInstance().saveConfigs(this);
        if (this.lutListener != null) {
            this.lutListener.onLutLeave();
        }
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        // The instance is cleared only on a full destroy, so a view that is destroyed and
        // recreated keeps the same fragment and its state.
        instance = null;
    }

    /**
     * This only acts when a side seek layout was supplied. On becoming visible it logs a show
     * event, using the photo or video name, and shows the layout. On becoming hidden it hides the
     * layout.
     */
    @Override // androidx.fragment.app.Fragment
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.sideSeekLayoutView != null) {
            if (isVisibleToUser) {
                if (this.isPhotoMode) {
                    EventLogger.logEvent(getContext(), "ve_photo_adjust_show");
                } else {
                    EventLogger.logEvent(getContext(), "ve_video_adjust_show");
                }
                this.sideSeekLayoutView.setVisibility(View.VISIBLE);
                return;
            }
            this.sideSeekLayoutView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds 8dp of padding before the first item and after the last. The middle items get no extra
     * offset.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingItemDecoration() {
            this.spacing = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 8.0f);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // -1 is the position reported for a view no longer bound to an adapter item, for
            // example one being removed, and such a view gets no offset.
            if (pos == -1) {
                return;
            }
            int total = parent.getAdapter().getItemCount();
            // The first-item check comes first. A single-item list therefore gets only the left
            // spacing, because its only position is both 0 and total - 1.
            if (pos == 0) {
                outRect.left = this.spacing;
            } else if (pos == total - 1) {
                outRect.right = this.spacing;
            }
        }
    }
}
