/*
 * Shows first-use guide tips over the frame-slide editing screen, reacting to EventBus events.
 * init supplies the fragment, a readiness flag, the container that receives every tip and an
 * anchor view, and isReady requires the last three. Events posted before init, or before
 * registerBus, therefore have no effect. Each handler also needs a first-time flag from
 * GuideSpInfoUtils before it builds or reuses its ImageTipHelper. The tips hand off to each other:
 * showing the transition tip posts a NoticeEvent that hides the order tip, showing the order tip
 * hides the transition tip, and the transition and slide-scale tips hold each other back while
 * attached.
 */
package com.media.editor.guidelite.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.guidelite.view.GuideViewLite;
import com.media.editor.helper.ImageTipHelper;
import com.media.editor.helper.TailTipHelper;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.view.frameslide.FrameSlideResources;

import com.badlogic.utils.Logger2;
import common.event.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideTipManager {
    /**
     * Created by the ZoomEvent handler. It is set back to null only when hideGuideHelper finds it
     * showing.
     */
    private GuideHelperAnchored guideHelper;
    /**
     * Each tip is created the first time it is needed and reused after that. dismissAllTips hides
     * whichever of them exist.
     */
    private ImageTipHelper transitionTip;
    ImageTipHelper moreFuncTip;
    ImageTipHelper slideScaleTip;
    ImageTipHelper scaleTip;
    private ImageTipHelper orderTip;
    ImageTipHelper returnBarTip;
    ImageTipHelper muteTip;

    FrameSlideFragment fragment;
    /**
     * Copied from the visibility argument of init. Only the YieldEvent handler checks it.
     */
    private boolean fragmentReady;
    private View container;
    private View anchorView;
    /**
     * Anchor for the order and transition tips, set through setTransitionView. isReady does not
     * require it.
     */
    private View transitionView;
    private View returnView;

    // Guide pointing at the fragment's "more functions" entry
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.YieldEvent event) {
        if (event == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        // This is the only handler that also needs the fragment to have been marked ready in init.
        if (!fragmentReady) {
            return;
        }
        if (!isReady()) {
            return;
        }
        if (!GuideSpInfoUtils.getInstance().isFirstCreateProject()) {
            return;
        }
        if (moreFuncTip == null) {
            moreFuncTip = new ImageTipHelper();
        }
        // The tip is configured and shown again on every event that passes the checks, not only
        // when it is first created.
        moreFuncTip.setTextTip(ImageTipHelper.TipShapeEnum.BOTTOM_CENTER, AssetUtils.getString(R.string.click_fragment_more_func),
                (ViewGroup) container, ImageTipHelper.PositionEnum.CENTER, fragment.slidePointLayout, 204, 57);
        moreFuncTip.setOffset(45, 52);
        moreFuncTip.setDarkBackground(false);
        moreFuncTip.show(new GuideFirstTipClickListener(this));
    }

    /**
     * True once init has supplied a non-null fragment, container and anchor view.
     */
    private boolean isReady() {
        if (fragment == null) {
            return false;
        }
        if (container == null) {
            return false;
        }
        if (anchorView == null) {
            return false;
        }
        return true;
    }

    /**
     * Hides only the tips that were created. The anchored guideHelper is left alone, and
     * hideGuideHelper deals with it.
     */
    public void dismissAllTips() {
        if (moreFuncTip != null) {
            moreFuncTip.hide();
        }
        if (transitionTip != null) {
            transitionTip.hide();
        }
        if (orderTip != null) {
            orderTip.hide();
        }
        if (slideScaleTip != null) {
            slideScaleTip.hide();
        }
        if (scaleTip != null) {
            scaleTip.hide();
        }
        if (returnBarTip != null) {
            returnBarTip.hide();
        }
        if (muteTip != null) {
            muteTip.hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.NoticeEvent event) {
        if (event == null) {
            return;
        }
        if (!isReady()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (!isReady()) {
            return;
        }
        // hideSplitGuide runs for every ready event, even after the first-change-position flag has
        // been cleared.
        if (fragment != null) {
            fragment.hideSplitGuide();
        }
        if (!GuideSpInfoUtils.getInstance().isFirstChangePosition()) {
            return;
        }
        // The first-change-position flag is cleared only when an order tip exists to hide. With no
        // order tip, a later SpeedEvent can still show one.
        if (orderTip != null) {
            orderTip.hide();
            GuideSpInfoUtils.getInstance().setFirstChangePosition(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.ZoomEvent event) {
        if (event == null) {
            return;
        }
        if (!isReady()) {
            return;
        }
        // Nothing happens while the click-material-edit guide is still pending or an EDIT_SLIDE
        // guide is on screen.
        if (GuideSpInfoUtils.getInstance().isAddTransferGuideNeeded()) {
            if (GuideSpInfoUtils.getInstance().isClickMaterialEditGuideNeeded()) {
                return;
            }
            if (guideHelper == null) {
                if (GuideHelperBase.isGuideShown(GuideViewLite.TypeEnum.EDIT_SLIDE)) {
                    return;
                }
                String txt = AssetUtils.getString(R.string.guide_transition);
                // The guide is built at the event's coordinates, truncated to int. The
                // add-transfer flag is reset right after, so creation follows the first qualifying
                // event.
                guideHelper = new GuideHelperAnchored(fragment.getContext(), fragment.slideOuter, txt, GuideHelperBase.TypeEnum.GUIDE_TRANSITION);
                guideHelper.setPosition((int) event.x, (int) event.y);
                guideHelper.refresh();
                GuideSpInfoUtils.getInstance().resetAddTransferGuide();
            } else if (guideHelper.isShowing()) {
                guideHelper.updatePosition((int) event.x, (int) event.y);
            }
        }
    }

    public void setBottomOffset(float bottom) {
        // container must be a ViewGroup, and bottom is truncated to whole pixels before it is
        // passed on.
        TailTipHelper.getInstance().show((ViewGroup) container,(int)bottom);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.OverlayEvent event) {
        if (event == null) {
            return;
        }
        if (!isReady()) {
            return;
        }
        // The event's visible value decides whether the add-transfer guide flag is reset as well.
        hideGuideHelper(event.visible);
    }

    public void hideGuideHelper(boolean resetAddTransferGuide) {
        if (guideHelper == null) {
            return;
        }
        // The field is cleared only when the guide was showing, so the next ZoomEvent can build a
        // new one.
        if (guideHelper.isShowing()) {
            guideHelper.hide();
            guideHelper = null;
        }
        // The reset happens whenever it is requested, even if the guide was not showing.
        if (resetAddTransferGuide) {
            GuideSpInfoUtils.getInstance().resetAddTransferGuide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.SpeedEvent event) {
        if (event == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        if (!isReady()) {
            return;
        }
        if (!GuideSpInfoUtils.getInstance().isFirstChangePosition()) {
            return;
        }
        if (orderTip == null) {
            orderTip = new ImageTipHelper();
        }
        // While the tip is attached, only its centering is refreshed from the event's speed,
        // truncated to int.
        if (orderTip.isAttached()) {
            orderTip.setCentered(true, (int)event.speed);
        } else {
            orderTip.setTextTip(ImageTipHelper.TipShapeEnum.BOTTOM_CENTER, AssetUtils.getString(R.string.long_click_change_order_guide),
                    (ViewGroup) container, ImageTipHelper.PositionEnum.CENTER, fragment.slidePointLayout, 162, 57);
            orderTip.setAnchorView(transitionView);
            orderTip.setOffset(0, 52);
            orderTip.setCentered(true, (int)event.speed);
            orderTip.show(null);
            // Showing the order tip hides the transition tip and clears the first-add-transfer
            // flag, so the transition tip does not return.
            dismissTransitionTip();
        }
    }

    /**
     * Call this before registerBus. Until container and anchorView are set, every handler returns
     * early.
     */
    public void init(FrameSlideFragment fragment, boolean visibility, View container, View anchorView) {
        this.fragment = fragment;
        this.fragmentReady = visibility;
        this.container = container;
        this.anchorView = anchorView;
    }

    public void registerBus() {
        EventBusHelper.register(this);
    }

    public void unregisterBus() {
        EventBusHelper.unregister(this);
    }

    // Guide pointing at the button that returns to the main toolbar
    public void showReturnBarTip() {
        if (!isReady()) {
            return;
        }
        if (!GuideSpInfoUtils.getInstance().isFirstBackMainToolbar()) {
            return;
        }
        if (returnBarTip == null) {
            returnBarTip = new ImageTipHelper();
            // Built and shown at most once per manager, because later calls find returnBarTip
            // already set. It is left-aligned to the anchor view.
            returnBarTip.setTextTip(ImageTipHelper.TipShapeEnum.BOTTOM_LEFT, AssetUtils.getString(R.string.click_return_main_bar),
                    (ViewGroup) container, ImageTipHelper.PositionEnum.LEFT_ALIGN, anchorView, 176, 57);
            returnBarTip.setOffset(0, 0);
            returnBarTip.setDarkBackground(false);
            returnBarTip.show(new GuideFilterTipClickListener(this));
        }
    }

    // Guide for muting the video with the horn icon
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.WidthEvent event) {
        if (event == null) {
            return;
        }
        if (!isReady()) {
            return;
        }
        if (!GuideSpInfoUtils.getInstance().isFirstMusicMute()) {
            return;
        }
        if (muteTip == null) {
            muteTip = new ImageTipHelper();
            int res = FrameSlideResources.muteOnIcon.getWidth();
            // Icon width in dp plus 24, used as a leftward shift. For example, if px2dp gives 24,
            // the tip is offset by (-48, 56).
            int offsetPx = ScreenUtils.px2dp(MediaApplication.getAppContext(), res) + 8 + 16;
            muteTip.setTextTip(ImageTipHelper.TipShapeEnum.BOTTOM_LEFT, AssetUtils.getString(R.string.click_horn_video_mute),
                    (ViewGroup) container, ImageTipHelper.PositionEnum.LEFT_ALIGN, fragment.slidePointLayout, 204, 57);
            muteTip.setOffset(-offsetPx, 56);
            muteTip.setDarkBackground(false);
            muteTip.show(new GuideThirdTipClickListener(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.VisibleEvent event) {
        if (event == null) {
            return;
        }
        // The tip is considered only when the event reports not visible.
        if (event.visible) return;
        if (!isReady()) {
            return;
        }
        if (!GuideSpInfoUtils.getInstance().isFirstMaterialFingerScale()) {
            return;
        }
        if (scaleTip == null) {
            scaleTip = new ImageTipHelper();
            int height = ((RelativeLayout)container.findViewById(R.id.rlPre)).getHeight();
            // Fallback when the preview has not been measured yet. Example: screen 2340, container
            // measured 0 so 256 dp gives 768 at density 3, status bar 72, bar 150, so height =
            // 2340 - 768 - 72 - 150 = 1350.
            if (height <= 0) { //增加防止高度显示异常
                int barHeight= anchorView.getHeight();
                int statusBarHeight = ScreenUtils.getStatusBarHeight(MediaApplication.getAppContext());
                int fragmentContainerHeight = ((FrameLayout)container.findViewById(R.id.fragment_container)).getHeight();
                if (fragmentContainerHeight <= 0) {
                    fragmentContainerHeight = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 256.0F);
                }
                height = ScreenUtils.getScreenHeight(MediaApplication.getAppContext()) - fragmentContainerHeight - statusBarHeight - barHeight;
            }
            int y = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 56.0F);
            // Centers the 56 dp animation within that height. Continuing the example, y = 168, so
            // offsetY = 675 - 84 = 591.
            int offsetY = height / 2  - y / 2;
            scaleTip.setTextTip(ImageTipHelper.TipShapeEnum.BOTTOM_CENTER, AssetUtils.getString(R.string.two_fingers_slide_scale),
                    (ViewGroup) container, ImageTipHelper.PositionEnum.CENTER, fragment.slidePointLayout, 190, 57);
            scaleTip.setLottie(true, "guide_gesture_motion.json", 284, 56, offsetY);
            scaleTip.setDarkBackground(false);
            scaleTip.show(new GuideSecondTipClickListener(this));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.ScaleEvent event) {
        if (!isReady()) {
            return;
        }
        // The transition tip waits while the slide-scale tip is attached. The UpdateEvent handler
        // applies the reverse check.
        if (slideScaleTip != null && slideScaleTip.isAttached()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        if (!GuideSpInfoUtils.getInstance().isFirstAddTransfer()) {
            return;
        }
        if (transitionTip == null) {
            transitionTip = new ImageTipHelper();
        }
        if (transitionTip.isAttached()) {
            transitionTip.setCentered(true, (int)event.scaleX);
        } else {
            transitionTip.setImageTextTip(ImageTipHelper.ContentTypeEnum.TXT_PIC_TXT, ImageTipHelper.TipShapeEnum.BOTTOM_CENTER,
                    AssetUtils.getString(R.string.click), AssetUtils.getString(R.string.add_transition_anim), R.drawable.videoedit_guide_transitions_icon,
                    12, 12, (ViewGroup) container, ImageTipHelper.PositionEnum.CENTER, fragment.slidePointLayout);
            transitionTip.setOffset(0,52);
            transitionTip.setCentered(true, (int)event.scaleX);
            transitionTip.setAnchorView(transitionView);
            transitionTip.show(null);
            // Posting NoticeEvent here hides the order tip and clears its first-change-position
            // flag.
            EventBusHelper.post(new EventbusEvents.NoticeEvent());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.UpdateEvent event) {
        if (event == null) {
            return;
        }
        if (!isReady()) {
            return;
        }
        if (transitionTip != null && transitionTip.isAttached()) {
            return;
        }
        if (!GuideSpInfoUtils.getInstance().isFirstFingerScaleAxis()) {
            return;
        }
        Logger2.d("mtest", "");
        // Unlike the other tips, this one is configured and shown again on every event that passes
        // the checks.
        if (slideScaleTip == null) {
            slideScaleTip = new ImageTipHelper();
        }

        int statusBarH = ScreenUtils.getStatusBarHeight(MediaApplication.getAppContext());
        int slide_height = ((FrameLayout)container.findViewById(R.id.fragment_container)).getHeight();
        // When the container has not been measured, 256 dp is assumed in its place.
        if (slide_height <= 0) { //设备异常
            slide_height = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 256.0F);
        }
        // Example: screen 2340, container 768, slideTop 100, status bar 72, so yPos = 2340 - (768
        // - 100) - 72 = 1600.
        int yPos = ScreenUtils.getScreenHeight(MediaApplication.getAppContext()) - (slide_height - fragment.frameSlideView.slideTop) - statusBarH;
        Logger2.d("mtest", "statusBarH: " + statusBarH + "  slide_height: " + slide_height + " slideTop: " + fragment.frameSlideView.slideTop
        + " yPos: " + yPos);
        slideScaleTip.setTextTip(ImageTipHelper.TipShapeEnum.BOTTOM_CENTER, AssetUtils.getString(R.string.two_fingers_slide_scale_axis),
                (ViewGroup) container, ImageTipHelper.PositionEnum.CENTER, fragment.slidePointLayout, 204, 57);
        slideScaleTip.setLottie(true, "guide_gesture_motion.json", 284, 56, yPos);
        slideScaleTip.show(new GuideDismissTipClickListener(this));
    }

    public void setTransitionView(View view) {
        transitionView = view;
    }
    public void setReturnView(View view) {
        returnView = view;
    }

    private void dismissTransitionTip() {
        // Acts only while the first-add-transfer flag is still set. The flag is cleared only if an
        // attached tip was actually hidden.
        if (!GuideSpInfoUtils.getInstance().isFirstAddTransfer()) {
            return;
        }
        if (transitionTip != null && transitionTip.isAttached()) {
            transitionTip.hide();
            GuideSpInfoUtils.getInstance().setFirstAddTransfer(false);
        }
    }
}
