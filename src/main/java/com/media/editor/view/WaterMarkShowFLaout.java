/*
 * Overlays a watermark area and a square close button on the preview, placed from the fractional
 * rectangle in DynamicWatermarkEditor.lastRect. Layout waits until inflation is done and
 * enableWaterMark has been called, and runs again on each size change or TitleEvent. Both children
 * share one PlayPauseClickListener. Removal goes through a RewardDialog for non-VIP users, then
 * rewarded or interstitial ads, and ends in dismiss, which tells the WaterMarkHost and hides the
 * view. Event bus registration starts at inflate, is dropped on detach and restored on attach, and
 * ends when an EnabledEvent arrives.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import co.talmevel.lib.ad.rewarded.RewardedAdAgent;
import co.talmevel.lib.ad.rewarded.RewardedAdAgentRegistry;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdManager;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.uiInterface.DynamicWatermarkEditor;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.RewardDialog;
import com.media.editor.util.ToastUtils;
import com.media.editor.vip.VipManager2;

import common.event.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaterMarkShowFLaout extends FrameLayout  {
    private Context context;

    // 水印占位
    View markView;
    /**
     * This is 2dp in pixels, set by init; the close button may pass the right edge by up to this
     * much before it is shrunk.
     */
    private int marginPx;
    // 回调
    private WaterMarkHost callback;
    //-- 水印比例参数
    private RectF markRect = new RectF();
    /**
     * The close button's side is this fraction of the watermark height, before the right-edge
     * clamp.
     */
    private float heightRatio = 0.6329114F;
    /**
     * The close button's left edge sits this fraction of the watermark width in from the
     * watermark's left edge.
     */
    private float widthRatio = 0.88461536F;

    /**
     * The close button's bottom lines up with this fraction of the watermark height below the
     * watermark's top.
     */
    private float topRatio = 0.34177214F;
    /**
     *水印信息是否已经准备就绪
     * */
    private boolean finishInflated = false;
    /**
     * Set only by enableWaterMark; updateIfReady lays out only once both this and finishInflated
     * are true.
     */
    private boolean shouldShow = false;
    // Whether this view is currently registered on the event bus.
    private boolean eventsRegistered = false;
    // Set when a detach dropped the registration, so the next attach restores it.
    private boolean registerOnAttach = false;

    /**
     * Passes the foreground state on to the most recent dialog, if showDialog has made one.
     */
    public void setIsOnFront(boolean front) {
        if (dialog != null) {
            dialog.setRewardShown(front);
        }
    }

    /**
     * The activity comes from the view's context first and from the host second. With no activity,
     * or for a VIP user, the watermark is dismissed at once and no dialog is shown.
     */
    public void showDialog() {
        FragmentActivity activity = null;
        if (getContext() instanceof FragmentActivity) {
            activity = (FragmentActivity) getContext();
        }
        if (activity == null && callback != null) {
            activity = callback.getActivity();
        }
        if (activity == null || VipManager2.getInstance().isVip()) {
            dismiss();
            return;
        }
        dialog = new RewardDialog(activity, 0)
                .setListener(new WatermarkCallbackAdapter(this, activity));
        // The dialog's countdown mode follows whether a rewarded ad is already available.
        dialog.setCountdownMode(AdManager.getInstance().hasRewardedAd(activity));
        dialog.show();
    }

    /**
     * 把去水印关闭按钮，放置到视频的原始位置
     * */
    private void updateWaterSizePosition(int w_parent, int h_parent) {
        Logger2.i("dev02", "191031w-WaterMarkShowFLaout-updateWaterSizePosition-w_parent->" + w_parent +
                "-h_parent->" + h_parent);
        // The rect's right and bottom act as width and height fractions, and its left and top as
        // margin fractions. A 1000x500 parent with rect (0.1, 0.2, 0.3, 0.4) gives a 300x200
        // watermark at margins 100 and 100.
        FrameLayout.LayoutParams params_waterMark = new FrameLayout.LayoutParams(
                (int) ((float) w_parent * markRect.right), (int) ((float) h_parent * markRect.bottom));
        params_waterMark.gravity = Gravity.TOP|Gravity.LEFT;
        params_waterMark.leftMargin = (int)(markRect.left * (float) w_parent);
        params_waterMark.topMargin = (int)(markRect.top * (float) h_parent);
        markView.setLayoutParams(params_waterMark);

        // 请求布局
        post(new WaterMarkRelayoutRunnable(this));

        // In the example, 300 * 0.88461536 + 100 puts the button's left edge at 365.
        int deleteSize = (int) (params_waterMark.width * widthRatio + params_waterMark.leftMargin);//去除水印按钮距离左边边距
        int wh = (int) (params_waterMark.height * heightRatio);
        // If the square would pass the right edge by more than marginPx, its side is cut to end
        // exactly there. In the example the side is 126 and 365 + 126 fits, so it stays.
        if (deleteSize + wh > w_parent + marginPx) {
            wh = w_parent + marginPx - deleteSize;
        }
        LayoutParams wmParams = new LayoutParams(wh, wh);//去除水印按钮正方形宽
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;
        wmParams.leftMargin = deleteSize;//去除水印按钮距离左边
        // Here 100 + 68.35 - 126 gives 42, so the button's bottom sits at 168, about a third of
        // the way down the watermark.
        wmParams.topMargin = (int) (params_waterMark.topMargin + (params_waterMark.height * topRatio) - wh);//去除水印按钮上边距
        closeView.setLayoutParams(wmParams);

        // Both runnables are posted rather than run inline, so they run on a later main-thread
        // turn, after these params are set.
        post(new WaterMarkDeleteRunnable(this));
    }

    public void onDismissed() {

    }

    /**
     * The last dialog made by showDialog; requestRemoveWatermarkReward's load path expects it to
     * be set.
     */
    RewardDialog dialog;
    RewardedAdAgent rewardedAdAgent;

    // 广告未能展示时关闭弹窗并去除水印
    private void showInterstitialAd() {
        // Without a host nothing happens. If the interstitial cannot be shown, the dialog is
        // closed and the watermark dismissed at once; otherwise WaterMarkAdListener receives the
        // ad's callbacks.
        if (callback == null) {
            return;
        }
        if (!AdManager.getInstance().showInterstitial(callback.getActivity(), new WaterMarkAdListener(this))) {
            if (dialog != null) {
                dialog.dismissDialog();
            }
            dismiss();
        }
    }

    /**
     * 初始化赢取或播放广告广告
     */
    final void requestRemoveWatermarkReward() {
        // This needs a host, and on the load path a dialog from showDialog. A ready reward_remove
        // ad is shown at once, and clears MainActivity.skipNextAd if it was shown. Otherwise a
        // load is started and the dialog switches to loading text.
        if (callback == null) {
            return;
        }
        rewardedAdAgent = RewardedAdAgentRegistry.getOrCreate(callback.getActivity(), new WatermarkAdListener(this));
        if (rewardedAdAgent.hasAd("reward_remove")) {
            if (rewardedAdAgent.show("reward_remove")) {
                MainActivity.skipNextAd = false;
            }
        } else {
            rewardedAdAgent.loadAd("remove_watermark");
            dialog.showLoadingText();
            // After the configured reward wait, a dialog that is still showing falls back to its
            // free text and a toast. Only the dialog's state is checked, not whether an ad loaded
            // meanwhile.
            new Handler(Looper.myLooper()).postDelayed(() -> {
                if (dialog.isDialogShowing()) {
                    dialog.showFreeText();
                    ToastUtils.showToast(AssetUtils.getString(R.string.data_error_parse_fail));
                }
            }, AdConfigManager.getRewardWait(callback.getActivity()));
        }
    }

    // 去除水印按钮
    View closeView;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A fully transparent overlay reports every touch as unhandled and passes none to its
        // children.
        if (getAlpha() <= 0) {
            return false;
        }

        return super.dispatchTouchEvent(event);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.EnabledEvent event) {// 事件接收
        if (null != event) {
            // Any EnabledEvent ends registration, and since eventsRegistered is cleared, a later
            // detach and attach will not restore it. Only an enabled event also closes and hides
            // the watermark.
            EventBusHelper.unregister(this);
            eventsRegistered = false;
            if (event.enabled) {

                if (this.callback != null) {
                    this.callback.closeWaterMark();
                }
                this.setVisibility(GONE);

            }
        }
    }

    @Override
    protected void onFinishInflate() {
        // This registration is undone in the EnabledEvent handler, and while the view is detached.
        EventBusHelper.register(this);
        eventsRegistered = true;
        super.onFinishInflate();

        // Both children are made here, so markView stays null until inflation ends; onSizeChanged
        // and updateIfReady check for that.
        markView = new View(context);
        addView(markView);
        // 水印控制
        closeView = new View(context);//根据水印比例设置close控制按钮位置和size
        addView(closeView);

        PlayPauseClickListener clickListener = new PlayPauseClickListener(this);
        closeView.setOnClickListener(clickListener);
        markView.setOnClickListener(clickListener);

        // When the YUV library is available, the watermark area gets a translucent red tint.
        if( ImageUtils.isYuvLibAvailable()) {
            markView.setBackgroundColor(Color.argb(65,255,0,0));
        }

        // Marking inflation done and retrying covers the case where enableWaterMark was called
        // first.
        finishInflated = true;
        updateIfReady();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is restored only if a detach removed it, so a view already unregistered by
        // EnabledEvent stays off the bus.
        if (registerOnAttach) {
            registerOnAttach = false;
            EventBusHelper.register(this);
            eventsRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (eventsRegistered) {
            EventBusHelper.unregister(this);
            eventsRegistered = false;
            registerOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w == 0 || h == 0 || markView == null) {
            // 无效尺寸，不需要计算
            return;
        }
        // 更新尺寸位置
        updateWaterSizePosition(w, h);
    }

    /**
     * Without a host, showInterstitialAd and requestRemoveWatermarkReward return early and dismiss
     * only hides the view.
     */
    public void setWaterMarkCloseIf(WaterMarkHost callback) {
        this.callback = callback;
    }

    /**
     * init runs before onFinishInflate, so context and marginPx are ready when the children are
     * made.
     */
    public WaterMarkShowFLaout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(@NonNull Context context) {
        this.context = context;
        this.marginPx = Tools.dp2px(context, 2.0F);
    }

    /**
     * Tells the host first, then hides with GONE so the overlay no longer takes layout space.
     */
    final void dismiss() {
        if (this.callback != null) {
            this.callback.closeWaterMark();
        }
        this.setVisibility(GONE);
    }

    /**
     * Lays out at once if inflation is done; otherwise onFinishInflate does it later.
     */
    public void enableWaterMark() {
        shouldShow = true;
        updateIfReady();
    }

    /**
     * 更新状态
     */
    public void updateIfReady() {
        Logger2.i("dev02", "191031w-WaterMarkShowFLaout-onFinishInflate-waterMarked->" + shouldShow +
                "-onFinishInflateMark->" + finishInflated + "-waterMarkView->" + markView);

        if (shouldShow && finishInflated && markView != null) {
            // 水印设置了位置，并且已经尺寸，以及尺寸参数已经就绪
            // 位置与尺寸
            markRect.set(DynamicWatermarkEditor.lastRect);

            Logger2.i("dev02", "191031w-WaterMarkShowFLaout-onFinishInflate-this.getWidth()->" +
                    getWidth() + "-this.getHeight()->" + getHeight() + "-RectF_WaterMark.left->" + markRect.left +
                    "-RectF_WaterMark.top->" + markRect.top + "-RectF_WaterMark.right->" + markRect.right +
                    "-RectF_WaterMark.bottom->" + markRect.bottom);

            // Before the first measure, width and height are 0 and both children get zero-size
            // params; onSizeChanged redoes them at the real size.
            updateWaterSizePosition(getWidth(), getHeight());
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventbusEvents.TitleEvent event) {// 事件接收
        if (null != event) {
            // This refreshes from lastRect on every TitleEvent, even if enableWaterMark was never
            // called; any exception is printed and swallowed.
            try {
                // 位置与尺寸
                markRect.set(DynamicWatermarkEditor.lastRect);
                updateWaterSizePosition(getWidth(), getHeight());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
