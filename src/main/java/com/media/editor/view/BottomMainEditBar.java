/*
 * Builds and shows the main horizontal tool bar of the video editor. The bar is a list of OpraBean
 * entries, each with a label, icon, edit type and enabled state, drawn by an EditBarPop adapter in
 * a horizontal RecyclerView. The constructor must fill the list before initViews, because view
 * setup sizes the adapter from the list and hands it the beans. Which entries appear depends on
 * resourceAvailable, device hard decode support, the current MediaData and app flags, and
 * updateData rebuilds them. Taps go through EditBarItemClickListener, which reads the shared
 * mainBar, items, listener and adapter fields and maps each entry's edit type to an
 * EditBarListener callback.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.DeviceLevelManager;
import com.media.editor.pop.EditBarPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.PopAdapter;
import com.media.editor.pop.PositionHelper;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AppConfig;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.PrefHelper;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes the parent view through ViewVisibilityHelper. The package-visible fields below are read
 * directly by the separate click listener and scroll runnable in this package.
 */
public class BottomMainEditBar extends ViewVisibilityHelper {

    EditBarPop adapter;
    RecyclerView mainBar;
    EditBarListener listener;
    /**
     * Current entries. Every buildItems call replaces this with a new list, and adapter positions
     * index into it, so click handling reads it at tap time rather than keeping a copy.
     */
    List<OpraBean> items;
    private RelativeLayout mainLayout;
    private RelativeLayout animaSaveLayout;
    private MediaData mediaData;
    /**
     * Rebuilt together with items on each buildItems call. It gets one callback from
     * createMethodCallback for each subtitle or PIP entry, in list order.
     */
    private List<Runnable> pendingActions;
    Context context;
    private RelativeLayout containerLayout;

    public BottomMainEditBar(Context context, View parent, boolean resourceAvailable, MediaData mediaData, EditBarListener listener) {
        super(parent);
        this.mediaData = mediaData;
        this.context = context;
        this.listener = listener;
        // Items must exist before initViews, which passes items.size() to setFillWidth and hands
        // the list to the adapter. The constructor always builds with enabled and
        // hardDecodeEnabled set to true.
        this.buildItems(true, resourceAvailable, true, true);
        this.initViews(parent);
        // Jumps to the last entry with no animation. Both branches of buildItems add several
        // entries, so items.size() - 1 is never negative here.
        this.mainBar.scrollToPosition(this.items.size() - 1);
    }

    public void startShow() {
        Logger2.i("dev02", "MediaEditBar_BottomMain-startShow->");
        // Runs PositionHelper's slide-in-from-top layout animation on the bar; startDismiss uses
        // the matching slide-out.
        PositionHelper.runLayoutAnimation(mainBar, PositionHelper.createSlideInFromTop(), false);
    }

    private void initViews(View v) {
        containerLayout = v.findViewById(R.id.rlContainer);
        mainLayout = v.findViewById(R.id.rlMainContainer);
        mainLayout.setBackgroundColor(Color.parseColor("#1f1f1f"));
        animaSaveLayout = v.findViewById(R.id.rlAnimaSave);
        mainBar = v.findViewById(R.id.rvMainBar);
        // Registers the containers and this bar with the shared PositionHelper singleton, so the
        // views must be looked up before these calls.
        PositionHelper.getInstance().setParentContainer(mainLayout);
        PositionHelper.getInstance().setContentContainer(containerLayout);
        PositionHelper.getInstance().setPageView(this);
        PositionHelper.getInstance().setAnimaContainer(animaSaveLayout);
        LinearLayoutManager linearLayout = new LinearLayoutManager(context);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mainBar.setLayoutManager(linearLayout);
        adapter = new EditBarPop(context);
        adapter.setAutoWidth(false);
        // Overseas builds lay out 5.5 columns and all others lay out 6.0, with auto width turned
        // off just above.
        if (MediaApplication.isOverSea()) {
            adapter.setColumnCount(5.5f);
        } else {
            adapter.setColumnCount(6.0f);
        }
        adapter.setFillWidth(items.size(), true);
        // A single listener serves every row. It resolves the tapped view to a position in items.
        adapter.setOnItemClickListener(new EditBarItemClickListener(this));
        mainBar.setAdapter(adapter);
        adapter.setBeans(items);
    }

    public void resetAlpha() {
        Logger2.i("dev02", "MediaEditBar_BottomMain-setAlphaImmediately-mark->");
        // Stops any animation on the bar itself before making it fully transparent. Only alpha
        // changes, so the bar keeps its space and still receives touches.
        mainBar.clearAnimation();
        mainBar.setAlpha(0.0f);
    }

    public void startDismiss() {
        Logger2.i("dev02", "MediaEditBar_BottomMain-startDismiss->");
        PositionHelper.runLayoutAnimation(mainBar, PositionHelper.createSlideOutToTop(), false);
    }

    public void scrollToStart() {
        // Posts to the main looper with a 500 ms delay. Each call posts its own runnable, so
        // repeated calls each trigger a scroll to entry 0.
        new Handler(Looper.getMainLooper()).postDelayed(new ScrollToStartRunnable(this), 500L);
    }

    /**
     * Starts both lists fresh. enabled drives most entries and hardDecodeEnabled drives only the
     * effect entry. With resourceAvailable true, it builds seven entries: huazhi, effect, beauty,
     * subtitle, sticker, crop and pixelate. Otherwise it builds the longer clip-editing list.
     */
    private void buildItems(boolean enabled, boolean resourceAvailable, boolean flagEnabled, boolean hardDecodeEnabled) {
        items = new ArrayList<>();
        pendingActions = new ArrayList<>();
        if (resourceAvailable) {
            OpraBean huaZhi = new OpraBean();
            huaZhi.setLabel(AssetUtils.getString(R.string.huazhi));
            huaZhi.setCode(R.drawable.videoedit_function_main_quality);
            // The huazhi entry carries BottomMain_Adjust, so a tap on it reaches onAdjust, not
            // onQuality.
            huaZhi.setEditType(OnEditPopListener.EDIT_TYPE.BottomMain_Adjust);
            huaZhi.setEnabled(enabled);
            items.add(huaZhi);
            OpraBean bean1 = new OpraBean();
            bean1.setLabel(AssetUtils.getString(R.string.effect));
            bean1.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_TEXIAO);
            bean1.setCode(R.drawable.videoedit_function_secondary_effect);
            bean1.setEnabled(hardDecodeEnabled);
            items.add(bean1);
            OpraBean beauty = new OpraBean();
            beauty.setLabel(AssetUtils.getString(R.string.beauty));
            beauty.setCode(R.drawable.videoedit_function_filter);
            beauty.setEditType(OnEditPopListener.EDIT_TYPE.BottomMain_MeiHua);
            beauty.setEnabled(enabled);
            items.add(beauty);
            OpraBean bean3 = new OpraBean();
            bean3.setLabel(AssetUtils.getString(R.string.subtitle));
            bean3.setCode(R.drawable.videoedit_function_main_subtitle);
            bean3.setEditType(OnEditPopListener.EDIT_TYPE.BottomMain_ZiMu);
            bean3.setEnabled(enabled);
            items.add(bean3);
            // Added right after the subtitle bean, so pendingActions follows the order of the
            // subtitle and PIP entries.
            pendingActions.add(createMethodCallback("onSubtitleClick"));
            OpraBean bean4 = new OpraBean();
            bean4.setLabel(AssetUtils.getString(R.string.sticker));
            bean4.setCode(R.drawable.videoedit_function_sticker);
            bean4.setEditType(OnEditPopListener.EDIT_TYPE.BottomMain_TieTu);
            bean4.setEnabled(enabled);
            items.add(bean4);
            OpraBean bean5 = new OpraBean();
            bean5.setLabel(AssetUtils.getString(R.string.crop));
            bean5.setCode(R.drawable.videoedit_function_main_adjust);
            bean5.setEditType(OnEditPopListener.EDIT_TYPE.BottomMain_videoCrop);
            // Crop and pixelate never get setEnabled here, so they keep whatever enabled state a
            // new OpraBean starts with.
            items.add(bean5);
            OpraBean bean6 = new OpraBean();
            bean6.setLabel(AssetUtils.getString(R.string.pixelate));
            bean6.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_PIXELATE);
            bean6.setCode(R.drawable.videoedit_function_main_pixelate);
            items.add(bean6);
        } else {
            // The entries come in this order: effect, voice, beauty, optional PIP, subtitle,
            // sticker, animation, blank, split, delete, crop, duplicate, freeze, blank, volume,
            // optional speed, reverse, canvas and optional materials. When PIP is present it sits
            // at index 3, which is the index the click listener updates after a PIP tap.
            OpraBean bean0 = new OpraBean();
            bean0.setLabel(AssetUtils.getString(R.string.effect));
            bean0.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_TEXIAO);
            bean0.setCode(R.drawable.videoedit_function_secondary_effect);
            bean0.setEnabled(hardDecodeEnabled);
            items.add(bean0);
            OpraBean bean = new OpraBean();
            bean.setLabel(AssetUtils.getString(R.string.voice));
            bean.setCode(R.drawable.videoedit_function_voice);
            bean.setEditType(OnEditPopListener.EDIT_TYPE.BottomMain_YinYue);
            items.add(bean);
            OpraBean bean2 = new OpraBean();
            bean2.setLabel(AssetUtils.getString(R.string.beauty));
            bean2.setCode(R.drawable.videoedit_function_filter);
            bean2.setEditType(OnEditPopListener.EDIT_TYPE.BottomMain_MeiHua);
            bean2.setEnabled(enabled);
            items.add(bean2);
            // PIP is added only when the device reports hard decode support. Without it, every
            // later entry shifts down one index.
            if (DeviceLevelManager.getInstance().isHardDecodeSupported()) {
                OpraBean bean3 = new OpraBean();
                bean3.setLabel(AssetUtils.getString(R.string.pip));
                bean3.setCode(R.drawable.videoedit_function_main_pip);
                bean3.setEditType(OnEditPopListener.EDIT_TYPE.BottomMain_PIP);
                bean3.setEnabled(enabled);
                // The visible flag comes from the KEY_IS_PIP_NEW preference, which defaults to
                // true. The click listener writes false to it on a PIP tap.
                bean3.setVisible(((Boolean) PrefHelper.getValue(context, "KEY_IS_PIP_NEW", true)).booleanValue());
                items.add(bean3);
                pendingActions.add(createMethodCallback("onPIP"));
            }
            OpraBean bean4 = new OpraBean();
            bean4.setLabel(AssetUtils.getString(R.string.subtitle));
            bean4.setCode(R.drawable.videoedit_function_main_subtitle);
            bean4.setEditType(OnEditPopListener.EDIT_TYPE.BottomMain_ZiMu);
            bean4.setEnabled(enabled);
            items.add(bean4);
            pendingActions.add(createMethodCallback("onSubtitleClick"));
            OpraBean bean5 = new OpraBean();
            bean5.setLabel(AssetUtils.getString(R.string.sticker));
            bean5.setCode(R.drawable.videoedit_function_sticker);
            bean5.setEditType(OnEditPopListener.EDIT_TYPE.BottomMain_TieTu);
            bean5.setEnabled(enabled);
            items.add(bean5);
            OpraBean bean6 = new OpraBean();
            bean6.setLabel(AssetUtils.getString(R.string.video_anim));
            bean6.setCode(R.drawable.videoedit_function_animation);
            bean6.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_ANIM);
            bean6.setEnabled(enabled);
            items.add(bean6);
            OpraBean bean7 = new OpraBean();
            // A blank, disabled entry with no icon or edit type set here. It still takes a slot in
            // items and a position in the bar.
            bean7.setLabel("");
            bean7.setEnabled(false);
            items.add(bean7);
            OpraBean bean8 = new OpraBean();
            bean8.setLabel(AssetUtils.getString(R.string.split));
            bean8.setCode(R.drawable.videoedit_function_split);
            bean8.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_EDIT_SPLIT);
            bean8.setEnabled(enabled);
            items.add(bean8);
            OpraBean bean9 = new OpraBean();
            bean9.setLabel(AssetUtils.getString(R.string.delete));
            bean9.setCode(R.drawable.videoedit_function_music_delete);
            bean9.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_DELETE);
            bean9.setEnabled(enabled);
            items.add(bean9);
            OpraBean bean10 = new OpraBean();
            bean10.setLabel(AssetUtils.getString(R.string.crop));
            bean10.setCode(R.drawable.videoedit_function_main_adjust);
            bean10.setEditType(OnEditPopListener.EDIT_TYPE.BottomMain_videoCrop);
            bean10.setEnabled(enabled);
            items.add(bean10);
            OpraBean bean11 = new OpraBean();
            bean11.setLabel(AssetUtils.getString(R.string.duplicate));
            bean11.setCode(R.drawable.videoedit_function_duplicate);
            bean11.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_DUPLICATE);
            bean11.setEnabled(enabled);
            items.add(bean11);
            OpraBean bean12 = new OpraBean();
            bean12.setLabel(AssetUtils.getString(R.string.freeze));
            bean12.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_SILENCEFRAME);
            bean12.setCode(R.drawable.videoedit_function_freeze);
            items.add(bean12);
            OpraBean bean13 = new OpraBean();
            bean13.setLabel("");
            bean13.setEnabled(false);
            items.add(bean13);
            OpraBean bean14 = new OpraBean();
            bean14.setLabel(AssetUtils.getString(R.string.volume));
            bean14.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_VOLUME);
            bean14.setCode(R.drawable.videoedit_function_volume);
            // Volume is enabled only when mediaData is non-null and editor_context accepts it as
            // valid. A null mediaData short-circuits before the validity call is made.
            if (this.mediaData != null && editor_context.getInstance().isMediaValid(this.mediaData)) {
                bean14.setEnabled(true);
            } else {
                bean14.setEnabled(false);
            }
            items.add(bean14);
            boolean templateMode;
            try {
                // Any exception, including a NullPointerException when MainActivity.instance is
                // null, falls back to templateMode false, which keeps the speed entry.
                templateMode = MainActivity.instance.isFlagEnabled();
            } catch (Exception e) {
                e.printStackTrace();
                templateMode = false;
            }
            // Speed is left out only when DraftToTemplateMark and templateMode are both true. For
            // example, true and false still adds it.
            if (!TemplateFromDraftHelper.DraftToTemplateMark || !templateMode) {
                OpraBean speed = new OpraBean();
                speed.setLabel(AssetUtils.getString(R.string.speed));
                speed.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_SPEED_CHANGE);
                speed.setCode(R.drawable.videoedit_function_speed);
                // Speed and reverse follow the same rule: enabled for media type 0 or 2, and
                // disabled for any other type or a null mediaData. For example, type 1 disables
                // both.
                if (this.mediaData != null) {
                    int type = this.mediaData.type;
                    if (type == 0 || type == 2) {
                        speed.setEnabled(true);
                    } else {
                        speed.setEnabled(false);
                    }
                } else {
                    speed.setEnabled(false);
                }
                items.add(speed);
            }
            OpraBean reverse = new OpraBean();
            reverse.setLabel(AssetUtils.getString(R.string.reverse));
            reverse.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_REVERSE);
            reverse.setCode(R.drawable.videoedit_function_reverse);
            if (this.mediaData != null) {
                int type = this.mediaData.type;
                if (type == 0 || type == 2) {
                    reverse.setEnabled(true);
                } else {
                    reverse.setEnabled(false);
                }
            } else {
                reverse.setEnabled(false);
            }
            items.add(reverse);
            OpraBean bean19 = new OpraBean();
            bean19.setLabel(AssetUtils.getString(R.string.canvas));
            bean19.setCode(R.drawable.canvas_top);
            // The canvas entry uses BottomMain_videoEdit, so a tap on it calls onVideoEdit rather
            // than onCanvas.
            bean19.setEditType(OnEditPopListener.EDIT_TYPE.BottomMain_videoEdit);
            bean19.setEnabled(enabled);
            items.add(bean19);
            // Materials is appended last, and only when AppConfig.isFeatureOff() returns true.
            if (AppConfig.isFeatureOff()) {
                OpraBean bean20 = new OpraBean();
                bean20.setLabel(AssetUtils.getString(R.string.materials));
                bean20.setCode(R.drawable.videoedit_function_main_materials);
                bean20.setEditType(OnEditPopListener.EDIT_TYPE.BottomMain_XiaoGuo);
                bean20.setEnabled(enabled);
                items.add(bean20);
            }
        }
    }

    // Looks up a listener method by name; the method stays null when the listener has none
    private Runnable createMethodCallback(String methodName) {
        Method method = null;
        try {
            method = EditBarListener.class.getMethod(methodName);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // getMethod finds public interface methods, including default ones such as onSubtitleClick
        // and onPIP, so both names passed in here resolve. The Method found, or null, is wrapped
        // in a SeekToRunnable tied to this bar.
        return new SeekToRunnable(this, method);
    }

    /**
     * Shows or hides the bar by alpha only (1 or 0). Unlike resetAlpha, it does not clear
     * animations.
     */
    public void setBarVisible(boolean visible) {
        Logger2.i("dev02", "MediaEditBar_BottomMain-setAlpha-mark->" + visible);
        if (visible) {
            this.mainBar.setAlpha(1.0f);
        } else {
            this.mainBar.setAlpha(0.0f);
        }
    }

    /**
     * Stores the new media, then rebuilds items with enabled forced to true, so the volume, speed
     * and reverse entries reflect this mediaData. The adapter receives the new list and a full
     * refresh, and the scroll position is not changed here.
     */
    public void updateData(MediaData mediaData, boolean resourceAvailable, boolean flagEnabled, boolean hardDecodeEnabled) {
        this.mediaData = mediaData;
        this.buildItems(true, resourceAvailable, flagEnabled, hardDecodeEnabled);
        PopAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setBeans(this.items);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Tap callbacks. The click listener calls onClick first, then at most one of the others,
     * chosen by the entry's edit type.
     */
    public interface EditBarListener {

        void onAnimation();

        void onDelete();

        void onCrop();

        void onSticker();

        void onQuality();

        void onAdjust();

        void onMusic();

        void onBackground();

        void onFace();

        void onFilter();

        void onSoundEffect();

        void onSplit();

        void onPip();

        /**
         * Default forwarder, so the name onPIP looked up by reflection in createMethodCallback
         * reaches onPip.
         */
        default void onPIP() { onPip(); }

        void onVolume();

        void onPixelate();

        void onDuplicate();

        void onDoodle();

        void onVideoEdit();

        void onMaterials();

        void onBeauty();

        void onCanvas();

        void onSpeed();

        void onFreeze();

        void onVoiceover();

        void onSubtitle();

        /**
         * Default forwarder, so the reflected name onSubtitleClick reaches onSubtitle.
         */
        default void onSubtitleClick() { onSubtitle(); }

        void onTextEffect();

        void onDubbing();

        void onReverse();

        void onClick();

        void onEdit();
    }

    /**
     * Smooth scroller that aligns the target item with the start edge on both axes. Because it is
     * an inner class, ScrollToStartRunnable builds it through a bar instance.
     */
    public class StartScroller extends LinearSmoothScroller {

        StartScroller(Context pContext) {
            super(pContext);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
