/*
 * Builds an exit confirmation dialog that sits at the bottom and spans the screen width, and fills
 * it with a banner or native ad for users who are neither VIP nor new. The constructor inflates
 * the layout and requests banner ads with this object as the AdAgentCallback. The ad library then
 * consults hasPlacement, getMaxSlots and canShowAd, and canShowAd places the ad through
 * showBannerAd, which records the ad it shows. Callers chain the setters and then call show. On
 * dismiss, the recorded ad decides whether onDismiss resumes that banner or triggers the
 * exit_app_load ad display.
 */
package com.media.editor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.talmevel.lib.ad.AdAgentCallback;
import co.talmevel.lib.ad.AdDisplayManager;
import co.talmevel.lib.ad.BannerAdAgent;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.nativead.AdmobNativeAd;
import co.talmevel.lib.ad.nativead.BaseNativeAd;
import co.talmevel.lib.ad.pangle.PangleNativeAd;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdmobBannerHelper;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.selectResoure.helper.AlbumQueryHelper;
import com.media.editor.vip.VipManager2;

public class ExitAppDialog implements DialogInterface.OnDismissListener, AdAgentCallback {
    private Dialog dialog;
    /**
     * Applied once in initDialog, and nothing here changes it afterwards.
     */
    private boolean cancelable = true;
    private Activity activity;
    private TextView titleView;
    private TextView contentView;
    private TextView cancelButton;
    private TextView sureButton;
    private View dividerLine;
    private ConstraintLayout rootView;
    private TemplateView bannerTemplateView;
    private View topView;
    private FrameLayout bannerFrame;
    /**
     * Set only when showBannerAd succeeds; onDismiss treats a non-null value as proof that a
     * banner was shown.
     */
    private BaseAd bannerAd;
    /**
     * Written by AdFailedRunnable and cleared by showBannerAd before each banner attempt; it is
     * package-private so the runnable can set it.
     */
    boolean adFailed;

    public ExitAppDialog(AppCompatActivity activity) {
        this.initDialog(activity);
    }

    /**
     * The width is set both on the root view's params and on the window attributes so the sheet
     * spans the screen. The bottom margin is 10dp times density, truncated: for example, density
     * 2.75 gives (int) 27.5 = 27 px.
     */
    private void initDialog(AppCompatActivity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_exit_app, null);
        this.rootView = contentView.findViewById(R.id.root_view);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        // This cast requires root_view's parent in dialog_exit_app to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
        int bottomMargin = (int) (activity.getResources().getDisplayMetrics().density * 10);
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        rootView.setLayoutParams(layoutParams);
        Window dialogWindow = dialog.getWindow();
        // getWindow may return null, and in that case gravity and width keep the theme defaults.
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = activity.getResources().getDisplayMetrics().widthPixels;
            dialogWindow.setAttributes(lp);
        }

        this.cancelButton = contentView.findViewById(R.id.cancel_btn);
        this.sureButton = contentView.findViewById(R.id.sure_btn);
        this.titleView = contentView.findViewById(R.id.dialog_title);
        this.contentView = contentView.findViewById(R.id.dialog_content_tv);
        this.dividerLine = contentView.findViewById(R.id.vertical_line);
        this.bannerTemplateView = contentView.findViewById(R.id.connect_banner_layout);
        this.topView = contentView.findViewById(R.id.exit_top_view);
        this.bannerFrame = contentView.findViewById(R.id.banner_frame);
        // The request passes this dialog as the callback, so the ad library may later call
        // canShowAd and through it showBannerAd.
        if (!VipManager2.getInstance().isVip() && !AdConfigManager.isNewUser(activity)) {
            BannerAdAgent.getInstance().requestAds(activity, this);
            if (bannerAd != null) {
                bannerAd.ensureMainHandler();
            }
        }

        dialog.setOnDismissListener(this);
    }

    /**
     * Returns this without any change when the layout has no sure button. A null or empty colour
     * keeps the layout colour; any other string goes to Color.parseColor, which throws
     * IllegalArgumentException for text it cannot parse. The label is then shrunk to fit half the
     * screen width minus 40dp.
     */
    public ExitAppDialog setSureButton(View.OnClickListener listener, String sureBtnText, String sureBtnTextColor) {
        if (this.sureButton != null) {
            this.sureButton.setOnClickListener(listener);
            if (sureBtnTextColor != null && !sureBtnTextColor.isEmpty()) {
                this.sureButton.setTextColor(Color.parseColor(sureBtnTextColor));
            }

            this.sureButton.setText(sureBtnText);
            TextFitUtil.shrinkTextToFit(this.sureButton, sureBtnText,
                    (int) (ScreenUtils.getScreenWidth(this.activity) / 2.0F - ScreenUtils.dp2pxApp(40.0F)));
        }

        return this;
    }

    public ExitAppDialog setTitle(String titleText) {
        return this.setTitleText(titleText, false);
    }

    /**
     * Shows the dialog only while its activity is neither destroyed nor finishing, because showing
     * a dialog for a dying activity can fail with a window token error.
     */
    public void show() {
        if (this.dialog != null && this.activity != null && !this.activity.isDestroyed() && !this.activity.isFinishing()) {
            this.dialog.show();
        }

    }

    /**
     * Returns the usable width in dp, which is the screen width minus a 20dp margin, divided by
     * density. For example, 1080 px with a 60 px margin at density 3 gives (1080 - 60) / 3 = 340.
     */
    @Override
    public int getMaxSlots() {
        return (int) ((ScreenUtils.getScreenWidth(MediaApplication.getAppContext()) - ScreenUtils.dp2pxApp(20.0F))
                / MediaApplication.getAppContext().getResources().getDisplayMetrics().density);
    }

    /**
     * A recorded banner has its main handler re-initialised. Without one, non-VIP users get the ad
     * configured under exit_app_load, and VIP users get nothing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (bannerAd != null) {
            bannerAd.initMainHandler();
        } else if (!VipManager2.getInstance().isVip()) {
            (new AdDisplayManager.Builder(activity))
                    .setConfigKey("exit_app_load").build().apply();
        }

    }

    /**
     * Leaves only the cancel button; each view is null-checked in case the layout lacks it.
     */
    public ExitAppDialog hideActionButtons() {
        if (this.dividerLine != null) {
            this.dividerLine.setVisibility(View.GONE);
        }

        if (this.sureButton != null) {
            this.sureButton.setVisibility(View.GONE);
        }

        return this;
    }

    public ExitAppDialog setContent(String content) {
        if (this.contentView != null && content != null && !content.isEmpty()) {
            this.contentView.setText(content);
            this.contentView.setVisibility(View.VISIBLE);
        }

        return this;
    }

    public boolean isShowing() {
        return this.dialog != null ? this.dialog.isShowing() : false;
    }

    /**
     * New users get false with the views untouched. Otherwise the frame stays visible if the
     * banner showed or if adFailed was already set by the time showBanner returned, and is hidden
     * in every other case. The helper always receives index 0, and the album helper's selectable
     * flag follows the result.
     */
    private boolean showBannerAd(BaseAd bannerAd, int waterfallIndex) {
        if (AdConfigManager.isNewUser(MediaApplication.getAppContext())) {
            return false;
        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adFailed = false;
            boolean show = AdmobBannerHelper.showBanner(bannerFrame, lp, bannerAd, 0, new AdFailedRunnable(this));
            if (show) {
                this.bannerAd = bannerAd;
            }
            if (show || this.adFailed) {
                bannerFrame.setVisibility(View.VISIBLE);
            } else {
                bannerFrame.setVisibility(View.GONE);
            }

            this.topView.setVisibility(View.INVISIBLE);
            AlbumQueryHelper.getHelper().setSelectable(show);
            return show;
        }
    }

    /**
     * Admob ads render into the template view. Pangle ads render into rootView at screen width by
     * 108dp, placed below exit_top_view, while the template view goes INVISIBLE and so keeps its
     * space. Any other ad type only gets the template view shown and styled, and the top view
     * stays as it was.
     */
    private void renderNativeAd(BaseNativeAd nativeAd) {
        bannerTemplateView.setVisibility(View.VISIBLE);
        NativeTemplateStyle styles = (new NativeTemplateStyle.Builder()).build();
        nativeAd.setListener(new ExitBannerAdListener(this));
        bannerTemplateView.setStyles(styles);
        if (nativeAd instanceof AdmobNativeAd) {
            ((AdmobNativeAd) nativeAd).renderTemplate(bannerTemplateView, false, (adView) -> {
            });
            if (this.topView != null) {
                this.topView.setVisibility(View.VISIBLE);
            }
        } else if (nativeAd instanceof PangleNativeAd) {
            PangleNativeAd pangleNativeAd = (PangleNativeAd) nativeAd;
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(activity), ScreenUtils.dp2pxApp(108));
            bannerTemplateView.setVisibility(View.INVISIBLE);
            lp.topToBottom = R.id.exit_top_view;
            pangleNativeAd.render(rootView, R.layout.pangle_gnt_medium_template_view, lp);
            if (this.topView != null) {
                this.topView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Applies the same rules as setSureButton to the cancel button.
     */
    public ExitAppDialog setCancelButton(View.OnClickListener listener, String cancelBtnText, String cancelBtnTextColor) {
        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(listener);
            if (cancelBtnTextColor != null && !cancelBtnTextColor.isEmpty()) {
                this.cancelButton.setTextColor(Color.parseColor(cancelBtnTextColor));
            }

            this.cancelButton.setText(cancelBtnText);
            TextFitUtil.shrinkTextToFit(this.cancelButton, cancelBtnText,
                    (int) (ScreenUtils.getScreenWidth(this.activity) / 2.0F - ScreenUtils.dp2pxApp(40.0F)));
        }

        return this;
    }

    /**
     * Null or empty text leaves the title untouched. Bold is applied only when requested, so
     * passing false never clears an earlier bold style.
     */
    public ExitAppDialog setTitleText(String titleText, boolean boldStyle) {
        if (this.titleView != null && titleText != null && !titleText.isEmpty()) {
            this.titleView.setText(titleText);
            if (boldStyle) {
                ScreenMetrics.setBold(this.titleView, boldStyle);
            }

            this.titleView.setVisibility(View.VISIBLE);
        }

        return this;
    }

    public ExitAppDialog setTopPadding(int topPadding) {
        if (this.rootView != null) {
            int paddingPx = (int) (MediaApplication.getAppContext().getResources().getDisplayMetrics().density * 20.0F);
            this.rootView.setPadding(0, paddingPx, 0, 0);
        }

        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public int getRetryDelay(int waterfallIndex) {
        return 0;
    }

    @Override
    public String getPlacementName() {
        return "exit_app_banner";
    }

    /**
     * Accepts exactly two placement names; TextUtils.equals makes a null placement return false.
     */
    @Override
    public boolean hasPlacement(String placement) {
        return TextUtils.equals(placement, "admob_banner") || TextUtils.equals(placement, "pangle_banner");
    }

    /**
     * A true result also means the ad is now stored for onDismiss.
     */
    @Override
    public boolean canShowAd(BaseAd baseAd, int waterfall) {
        return this.showBannerAd(baseAd, waterfall);
    }

    @Override
    public void onAdClicked(BaseAd bannerAd) {
    }
}
