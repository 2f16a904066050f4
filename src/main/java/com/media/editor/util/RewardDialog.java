/*
 * Shows a dialog offering an ad reward or a paid upgrade for one of three adType values, and
 * reports the user's choices to a RewardListener. The constructor builds all views; callers then
 * set the listener, choose reward or countdown mode and call show. In countdown mode, handler and
 * CountdownCallback count down from 5. They share the package-private countdown, rewardShown,
 * interstitialText, handler and listener fields. Dismissing the dialog clears any queued ticks.
 */
package com.media.editor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.material.bean.EntryTypeEnum;

public class RewardDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private Dialog dialog;
    private Activity activity;
    private ImageView closeButton;
    private ImageView dialogImage;
    private TextView titleText;
    private TextView descText;
    private LinearLayout rewardLayout;
    private LinearLayout interstitialLayout;
    private TextView removeAdsText;
    private TextView removeAdsNewText;
    TextView interstitialText;
    private TextView freeText;
    private int adType;
    /**
     * When the countdown ends, true means onRewardShow is called and false means the dialog is
     * dismissed.
     */
    boolean rewardShown;
    /**
     * Bound to the Looper of the thread that constructs the dialog, so that thread must have one;
     * ticks run on it.
     */
    Handler handler = new Handler(Looper.myLooper(), new CountdownCallback(this));
    int countdown;
    RewardListener listener;

    /**
     * adType 0, 1 and 2 choose the image, title and description; any other value gives the
     * watermark image and empty texts.
     */
    public RewardDialog(Activity activity, int adType) {
        this.activity = activity;
        this.adType = adType;
        initViews();
    }

    private void initViews() {
        dialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_watermark_reward, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        closeButton = view.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        dialogImage = view.findViewById(R.id.dialog_image);
        titleText = view.findViewById(R.id.dialog_title);
        descText = view.findViewById(R.id.dialog_des);
        rewardLayout = view.findViewById(R.id.reward_layout);
        rewardLayout.setOnClickListener(this);
        removeAdsText = view.findViewById(R.id.remove_ads);
        removeAdsText.setOnClickListener(this);
        removeAdsNewText = view.findViewById(R.id.remove_ads_new);
        removeAdsNewText.setOnClickListener(this);
        interstitialLayout = view.findViewById(R.id.interstitial_layout);
        interstitialText = view.findViewById(R.id.interstitial_tv);
        freeText = view.findViewById(R.id.free_tv);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //设置宽度
            lp.width = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dp2pxApp(80.0F);
            dialogWindow.setAttributes(lp);
        }
        dialogImage.setImageResource(getImageRes(adType));
        titleText.setText(getTitle(adType));
        if(MainActivity.currentEntryType==EntryTypeEnum.JIONT_IMAGE||MainActivity.currentEntryType==EntryTypeEnum.PIC) {
            // INVISIBLE rather than GONE keeps the description's space in the layout for these
            // entry types.
            descText.setVisibility(View.INVISIBLE);
        }else{
            descText.setVisibility(View.VISIBLE);
            descText.setText(getDescription(adType));
        }
        // For example, on a 1080 px screen where 120 dp is 360 px and 20 dp is 60 px: (1080 - 360)
        // / 2 - 60 = 300 px for the remove-ads label.
        int maxTextWidth = (ScreenUtils.getScreenWidth(activity) - ScreenUtils.dp2pxApp(120.0F)) / 2 - ScreenUtils.dp2pxApp(20.0F);// 间距
        TextFitUtil.shrinkTextToFit(removeAdsText, AssetUtils.getString(R.string.remove_ads), maxTextWidth);
        // Registered last so that every dismissal, including a cancel by back press, clears the
        // countdown.
        dialog.setOnDismissListener(this);
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            dismissDialog();
        } else if (v.getId() == R.id.reward_layout) {
            // Reward clicks are ignored once the dialog is no longer showing; the remove-ads
            // labels forward their clicks regardless.
            if (isDialogShowing()) {
                if (listener != null) {
                    listener.rewardClick();
                }
            }
        } else if (v.getId() == R.id.remove_ads || v.getId() == R.id.remove_ads_new) {
            if (listener != null) {
                listener.gotoVipClick();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (handler != null) {
            // Drops queued countdown ticks so no tick runs against a dismissed dialog.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setRewardShown(boolean rewardShown) {
        this.rewardShown = rewardShown;
    }

    public boolean isDialogShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void show() {
        // Set even when the dialog is already showing. Call setRewardShown(false) after show() if
        // the countdown's end should dismiss the dialog instead of calling onRewardShow.
        rewardShown = true;
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
    public void showFreeText() {
        if (freeText != null) {
            freeText.setText(AssetUtils.getString(R.string.free));
        }
    }

    public void showLoadingText() {
        if (freeText != null) {
            freeText.setText(AssetUtils.getString(R.string.loading));
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * true replaces the reward button and remove-ads label with the countdown layout and the
     * second remove-ads label, sets countdown to 5 and queues the first tick one second later.
     * false only changes visibility and leaves a running countdown ticking.
     */
    public void setCountdownMode(boolean isCountdown) {
        if (interstitialLayout != null) {
            interstitialLayout.setVisibility(isCountdown ? View.VISIBLE : View.GONE);
        }
        if (removeAdsNewText != null) {
            removeAdsNewText.setVisibility(isCountdown ? View.VISIBLE : View.GONE);
        }
        if (removeAdsText != null) {
            removeAdsText.setVisibility(isCountdown ? View.GONE : View.VISIBLE);
        }
        if (rewardLayout != null) {
            rewardLayout.setVisibility(isCountdown ? View.GONE : View.VISIBLE);
        }
        if (isCountdown) {
            countdown = 5;
            interstitialText.setText(String.format(AssetUtils.getString(R.string.by_watch_an_ad_in_s), countdown));
            handler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    private String getDescription(int adType) {
        if (adType == 0) {
            return AssetUtils.getString(R.string.for_the_entire_video);
        } else if (adType == 1) {
            return AssetUtils.getString(R.string.unlimited_usage);
        } else if (adType == 2) {
            return AssetUtils.getString(R.string.with_highest_quality);
        }
        return "";
    }

    private String getTitle(int adType) {
        if (adType == 0) {
            return AssetUtils.getString(R.string.remove_watermark);
        } else if (adType == 1) {
            return AssetUtils.getString(R.string.unlock_template);
        } else if (adType == 2) {
            return AssetUtils.getString(R.string.save_to_local);
        }
        return "";
    }

    public RewardDialog setListener(RewardListener listener) {
        this.listener = listener;
        // Returns this so the call can be chained after the constructor.
        return this;
    }

    private int getImageRes(int adType) {
        if (adType == 0) {
            return R.drawable.dialog_watermark_img;
        } else if (adType == 1) {
            return R.drawable.dialog_template_img;
        } else if (adType == 2) {
            return R.drawable.dialog_extract_music_img;
        }
        return R.drawable.dialog_watermark_img;
    }

    public interface RewardListener {
        void rewardClick();

        void gotoVipClick();

        void onRewardShow();
    }

}
