/*
 * Shows one sticker pack in a dialog 83% of the display wide, with a preview image whose aspect
 * ratio is read from its URL, the pack's title and count, and buttons chosen by VIP status,
 * install state and whether the interstitial placement may show. Clicks are forwarded as ACTION_
 * codes to a StickerActionListener the caller sets. Close is handled locally, and so is the use
 * button when openInApp is true, which opens the pack through MainActivity. A handler bound to the
 * constructing thread's looper posts COUNTDOWN messages to CountdownMessageCallback, starting from
 * WATCH_AD_SECONDS. dismiss drops any pending ones.
 */
package com.media.editor.stickerstore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import co.talmevel.lib.ad.util.AdManager;
import co.talmevel.lib.ad.util.AdShowHelper;

import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.vip.VipManager2;

import java.util.HashMap;

public class StickerDetailDialog extends AppCompatDialog implements View.OnClickListener {

    private Context context;
    StickerStoreBean sticker;
    StickerActionListener listener;
    private TextView removeAdsButton;
    private TextView priceText;
    private View priceContainer;
    private TextView extraButton;
    private TextView useButton;

    public static final int ACTION_REMOVE_ADS = 0;
    public static final int ACTION_WATCH_AD = 1;
    public static final int ACTION_UNUSED = 2;
    public static final int ACTION_USE = 3;
    public static final int ACTION_BUY = 4;
    private LinearLayout interstitialLayout;
    private boolean openInApp = true;
    boolean ready;
    /**
     * Set once applyState sees state 1; while true, clicks on the remove-ads button are ignored.
     */
    private boolean waiting = false;
    /**
     * Seconds left on the ad countdown; showInterstitial resets it to WATCH_AD_SECONDS and writes
     * it into interstitialText.
     */
    int watchSeconds;

    /**
     * Views are inflated and wired here, before any setter can run, so setOnActionListener and
     * setOpenInApp only affect later clicks, not the initial button state.
     */
    public StickerDetailDialog(Context context, StickerStoreBean sticker) {
        super(context);
        this.context = context;
        this.sticker = sticker;
        setContentView(R.layout.sticker_store_detail_dialog);
        initViews();


    }


    /**
     * Pending countdown messages are dropped after the window closes, so no tick runs against a
     * dismissed dialog. If super.dismiss throws, the exception is swallowed and the handler
     * cleanup is skipped.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
            if(handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable ignored) {
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button1) {
            if(!waiting && listener != null) {
                listener.onAction(waiting?ACTION_UNUSED:ACTION_REMOVE_ADS, sticker);
            }
        } else if (view.getId() == R.id.button2_parent) {
            // Watch-ad requests are forwarded only while the dialog is on screen.
            if(isShowing()) {
                if(listener != null) {
                    listener.onAction(ACTION_WATCH_AD, sticker);
                }
            }

        } else if (view.getId() == R.id.close) {
            dismiss();
        } else if (view.getId() == R.id.button3) {
            // The dialog closes before the pack is opened, and the logged event carries the
            // sticker id under the key action.
            dismiss();
            HashMap<String, String> params = new HashMap<>();
            params.put("action", sticker.getId());
            EventLogger.logEvent("ve_stickerShop_package_use", params);
            if (openInApp) {
                MainActivity.openStickerStore(sticker);
            } else {
                if(listener != null) {
                    listener.onAction(ACTION_USE, sticker);
                }
            }
        } else if (view.getId() == R.id.button4) {
                // Reached only from the extra button, which initViews gives this listener only for
                // VIP users.
                this.listener.onAction(ACTION_BUY, sticker);
        }
    }

    @Override
    public void show() {
        ready = true;
        // ready is set even here; with a null sticker the dialog is simply never displayed.
        if (sticker == null) {
            return;
        }
        try {
            if (getWindow() == null) {
                return;
            }
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Attributes are copied so that only the width changes. For example, a 1080 px wide
            // display gives (int)(1080 × 0.83) = 896 px.
            params.copyFrom(getWindow().getAttributes());
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.83f);
            super.show();
            getWindow().setAttributes(params);
        } catch (Throwable ignored) {
        }

    }

    private void initViews() {

        // With a null sticker nothing is bound or wired and applyState is skipped; show() then
        // refuses to display.
        if (sticker == null) {
            return;
        }
        View imageViewParent = findViewById(R.id.image_view_parent);
        ImageView imageView = findViewById(R.id.image_view);
        // The thumbnail URL also carries size metadata. applyRatio reads a WIDTHxHEIGHT suffix
        // after the last # before Glide loads the image.
        String url = sticker.getThumb_max();
        if (url != null) {
            applyRatio(imageViewParent, imageView, url);
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
            options.error(R.drawable.sticker_store_error);
            options.placeholder(R.drawable.sticker_store_loading);
            com.bumptech.glide.Glide
                    .with(imageView.getContext().getApplicationContext())
                    .applyDefaultRequestOptions(options)
                    .asBitmap()
                    .load(url)
                    .into(new StickerImageViewTarget(this, imageView, imageView));


        }
        TextView numTextView = findViewById(R.id.num_text);
        numTextView.setText(context.getResources().getString(R.string.sticker_num, sticker.getAmount()));
        TextView titleText = findViewById(R.id.title);
        // The title falls back to the short name; if both are empty, the layout's default text
        // stays.
        if(!TextUtils.isEmpty(sticker.getTitle())) {
            titleText.setText(sticker.getTitle());
        } else if(!TextUtils.isEmpty(sticker.getShortname())) {
            titleText.setText(sticker.getShortname());
        }

        removeAdsButton = findViewById(R.id.button1);
        removeAdsButton.setOnClickListener(this);

        priceText = findViewById(R.id.button2);
        priceContainer = findViewById(R.id.button2_parent);

        interstitialLayout = findViewById(R.id.interstitial_layout);
        interstitialText = findViewById(R.id.interstitial_tv);

        useButton = findViewById(R.id.button3);

        priceContainer.setOnClickListener(this);


        findViewById(R.id.close).setOnClickListener(this);

        // The label is shrunk to fit half of the screen width minus 120 dp, less another 20 dp.
        // For example, 1080 px at 3x density gives (1080 − 360) / 2 − 60 = 300 px.
        TextFitUtil.shrinkTextToFit(removeAdsButton, AssetUtils.getString(R.string.remove_ads)
                , (ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2pxApp(120)) / 2 - ScreenUtils.dp2pxApp(20));

        // VIP users only get the extra button
        extraButton = findViewById(R.id.button4);
        if(VipManager2.getInstance().isVip()) {
            if(extraButton != null) {
                extraButton.setVisibility(View.VISIBLE);
                extraButton.setOnClickListener(this);
            }
            removeAdsButton.setVisibility(View.GONE);
            priceContainer.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
        }

        // Runs last because it uses every view field assigned above.
        applyState();
    }

    /**
     * Shows the sticker again after its state changed (an ad unlocked it, say): the buttons follow
     * the new state and the dialog comes back.
     */
    public void refresh() {
        applyState();
        show();
    }

    /**
     * An installed pack shows the use button. State 1 marks the pack as waiting and disables
     * remove-ads, then shows or hides the ad countdown as the default case does. Any other state
     * only chooses between the interstitial row and the plain layout, depending on whether the
     * interstitial placement may show.
     */
    private void applyState() {
        if(sticker.isInstalled()) {
            showInstalled();
        } else if(sticker.getState() == 1) {
            removeAdsButton.setText(R.string.sticker_store_waiting);
            removeAdsButton.setEnabled(false);
            waiting = true;
            if(AdShowHelper.canShow(context, AdManager.INSERT_PLACEMENT)) {
                showInterstitial();
            } else {
                hideInterstitial();
            }
        } else {
            if(AdShowHelper.canShow(context, AdManager.INSERT_PLACEMENT)) {
                showInterstitial();
            } else {
                hideInterstitial();
            }
        }
    }

    public void setOnActionListener(StickerActionListener listener) {
        this.listener = listener;
    }

    public void setOpenInApp(boolean openInApp) {
        this.openInApp = openInApp;
    }

    /**
     * While loading, the price button shows a loading label and stops taking clicks; false
     * restores the free label and re-enables it.
     */
    public void setLoading(boolean loading) {
        if(loading) {
            priceText.setText(R.string.loading);
            priceContainer.setEnabled(false);
        } else {
            priceText.setText(R.string.free);
            priceContainer.setEnabled(true);
        }
    }

    public interface StickerActionListener {
        void onAction(int action, StickerStoreBean sticker);
    }

    /**
     * A URL ending in #600x800 sets the image ratio to 600:800, but 600/800 = 0.75 is not above
     * the threshold, so the parent keeps its own ratio; #800x600 (1.33) reshapes the parent too.
     * Without a #, the whole URL is parsed, which either fails the two-part check or throws into
     * the catch, leaving the layout untouched.
     */
    private void applyRatio(View parent, ImageView imageView, String url) {
        try {
            String info = url.substring(url.lastIndexOf("#") + 1);
            String[] split = info.split("x");
            if (split != null && split.length == 2) {
                int width = Integer.parseInt(split[0]);
                int height = Integer.parseInt(split[1]);
                if (width > 0 && height > 0) {
                    ((ConstraintLayout.LayoutParams) imageView.getLayoutParams()).dimensionRatio = width + ":" + height;

                    if ((width * 1.0) / height > 0.7654320987654321) {
                        ((ConstraintLayout.LayoutParams) parent.getLayoutParams()).dimensionRatio = width + ":" + height;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    TextView interstitialText;

    /**
     * Resets the countdown and hides the price controls. Non-VIP users get the interstitial row
     * and a first tick one second out, replacing any pending tick. VIP users instead get a 16 dp
     * bottom margin on the extra button.
     */
    public void showInterstitial() {
        watchSeconds = WATCH_AD_SECONDS;
        TextView checkTextView = removeAdsButton;

        if(priceText != null) {
            priceText.setVisibility(View.GONE);
        }
        if(priceContainer != null) {
            priceContainer.setVisibility(View.GONE);
        }
        if(interstitialLayout != null && !VipManager2.getInstance().isVip()) {
            interstitialLayout.setVisibility(View.VISIBLE);
            handler.removeMessages(COUNTDOWN);
            handler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) extraButton.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dp2pxApp(16);
        }
        // The label is filled with the starting count, 5 with the default WATCH_AD_SECONDS.
        interstitialText.setText(String.format( AssetUtils.getString(R.string.by_watch_an_ad_in_s), watchSeconds));
    }

    public static final int WATCH_AD_SECONDS = 5;
    private static final int COUNTDOWN = 1;

    /**
     * Field initializers run before the constructor body, so this handler already exists when
     * initViews reaches showInterstitial. Its messages run on the looper of the thread that builds
     * the dialog.
     */
    Handler handler = new Handler(Looper.myLooper(), new CountdownMessageCallback(this));

    /**
     * Replaces every purchase control with the installed note and the use button, and stops the
     * countdown.
     */
    public void showInstalled() {
        priceText.setVisibility(View.GONE);
        priceContainer.setVisibility(View.GONE);
        removeAdsButton.setVisibility(View.GONE);
        extraButton.setVisibility(View.GONE);
        findViewById(R.id.installed_desc).setVisibility(View.VISIBLE);
        useButton.setVisibility(View.VISIBLE);
        useButton.setOnClickListener(this);
        handler.removeMessages(COUNTDOWN);
        hideInterstitial();
    }

    /**
     * Also gives the use button a 16 dp bottom margin, reapplied through setLayoutParams so the
     * change is laid out.
     */
    public void hideInterstitial() {
        if(interstitialLayout!= null ) {
            interstitialLayout.setVisibility(View.GONE);
        }
        if(useButton != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) useButton.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dp2pxApp(16);
            useButton.setLayoutParams(layoutParams);
        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
