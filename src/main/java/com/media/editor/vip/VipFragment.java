/*
 * Runs a subscription offer screen with a monthly and a yearly card, prices from the billing
 * manager, a buy and a restore button, a redeem-code dialog and a sideways auto-scrolling strip of
 * sticker and template thumbnails. The two products are taken from a fetched list when it has at
 * least two entries, with the bundled goods.json asset as fallback; the buy button stays disabled
 * until initGoods has run. The strip is filled either from FeatureCache or, when that holds fewer
 * than eight items, by two requests whose results meet in addStickers and addTemplates and are
 * shown only after both have arrived. onViewCreated must run initView before setupFeatures,
 * because the latter uses the recycler view found by the former. Events handed in through the
 * setters are posted once each, then cleared, when the screen is closed by the back button or by a
 * system back press.
 */
package com.media.editor.vip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.talmevel.lib.ad.util.AdLogger;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.billing.GooglePlayManager;
import com.media.editor.event.EventbusEvents;
import com.media.editor.event.ToggleEvent;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialPaths;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.stickerstore.StickerStoreDataBase;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EditDialog;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.template.TemplateData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Handles clicks for all its buttons itself, and implements BackPressHandler so that a system back
 * press posts the same stored events as the on-screen back button.
 */
public class VipFragment extends BaseContextFragment implements View.OnClickListener, BackPressHandler {
    private RelativeLayout getPremium;
    private RecyclerView featuresRecycler;
    private FeatureListAdapter featuresAdapter;
    /**
     * Thumbnails for the scrolling strip. Iterators of a copy-on-write list read a snapshot, so
     * appending while the list is being read does not throw ConcurrentModificationException.
     * setupFeatures may replace it with the list returned by FeatureCache.
     */
    private CopyOnWriteArrayList<FeatureItem2> features;
    private TextView restoreBtn;
    private RelativeLayout monthGood, yearGood;
    TextView redeemCodeBtn;
    private GradientColorTextView monthPrice, yearPrice;
    private TextView yearDiscountPrice;
    private TextView discountYearTv;
    RelativeLayout yearGoodRecommendSign;
    RelativeLayout monthGoodRecommendSign;
    private ConstraintLayout yearGoodLayout;
    private ConstraintLayout monthGoodLayout;
    /**
     * Optional events supplied by the opener. Each non-null one is posted once when the screen
     * closes and is then set to null, so closing twice never posts it twice.
     */
    private EventbusEvents.MediaEvent mediaEvent = null;
    private EventbusEvents.InitEvent initEvent = null;
    private EventbusEvents.FinishEvent finishEvent = null;
    private EventbusEvents.EndEvent endEvent = null;
    private EventbusEvents.ViewEvent viewEvent = null;
    private EventbusEvents.AudioBeanEvent audioBeanEvent = null;
    private EventbusEvents.KeepEvent keepEvent = null;
    private EventbusEvents.EnabledEvent enabledEvent = null;
    private EventbusEvents.AudioEvent audioEvent = null;
    private EventbusEvents.KeyEvent2 keyEvent = null;
    private EventbusEvents.GalleryEvent galleryEvent = null;

    /**
     * Created lazily in startScroll. stopScroll cancels both and sets them to null, so the next
     * startScroll builds fresh ones.
     */
    private Timer scrollTimer;
    private TimerTask scrollTask;
    VipListOverSeaBean overseaGoods;
    private RelativeLayout vipStateLayout;
    private TextView vipStateTv;
    /**
     * 0 selects the monthly card and 1, the default, the yearly one. subscribe and
     * updateTabBackgrounds read it.
     */
    int selectedTab = 1;
    private TextView alternativeTv;
    private TextView freeGoodsTv;
    /**
     * Filled by initGoods by pay_type: 1 is monthly and 2 is yearly. Either may stay null when
     * neither source has a match.
     */
    VipListOverSeaBean.ListBean monthlyGood, yearlyGood;

    private static final int ANIMATE_MSG = 1000;

    /**
     * Runs on the main thread. A message with what 1 moves the strip content one pixel
     * horizontally; any other value, such as the 0 sent by stopScroll, does nothing. addStickers
     * and addTemplates also post onto this handler so their counter updates run on one thread.
     */
    final Handler scrollHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 1) {
            if (featuresRecycler != null) {
                featuresRecycler.scrollBy(1, 0);
            }
        }
        return false;
    });

    private AnimatorSet pulseAnimator = null;
    boolean visible = false;
    /**
     * On ANIMATE_MSG the pulse is cancelled before it is started, so a pulse still running begins
     * again from its first frame. The first message is queued by onStart.
     */
    final Handler animHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == ANIMATE_MSG) {
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
                pulseAnimator.start();
            }
        }
        return false;
    });

    private String source;

    /**
     * Stripped codes already rejected during this fragment's life. A code found here is refused
     * without sending a request.
     */
    final List<String> redeemedCodes = new ArrayList<>();
    /**
     * Deletes every character in the class (punctuation, symbols, space, double quote, newline and
     * tab), so "AB-12 34" becomes "AB1234". A null input makes matcher throw; the exception is
     * caught and the input is returned unchanged.
     */
    public static String stripRedeemCode(String str) {
        try {
            String regEx = "[/:*?$#^@()!&+\\-%{}<>=;',. |\"\n\t]";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(str);
            return matcher.replaceAll("") ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    EditDialog redeemDialog;

    /**
     * Buys the product of the selected tab. When that product is missing, a fail toast is shown
     * and nothing is bought. The same data map, with action monthly or yearly and the source as
     * attr, is logged on the tap and again on success.
     */
    private void subscribe() {
        int id = 0;
        HashMap<String, String> data = new HashMap<>();
        if (selectedTab == 0) {
            if (monthlyGood == null) {
                ToastUtils.showToast(AssetUtils.getString(R.string.fail));
                return;
            }
            id = monthlyGood.getId();
            data.put("action", "monthly");
        } else {
            if (yearlyGood == null) {
                ToastUtils.showToast(AssetUtils.getString(R.string.fail));
                return;
            }
            id = yearlyGood.getId();
            data.put("action", "yearly");
        }
        data.put("attr", source);
        EventLogger.logEvent(getContext(),"ve_pro_detail_subscribe", data);
        GooglePlayManager.getInstance().buyGoods(getActivity(), String.valueOf(id), objects -> {
            try {
                // The first callback element is read as a success flag. A failed cast or an empty
                // array lands in the catch and shows nothing.
                if ((boolean) objects[0]) {
                    EventLogger.logEvent(getContext(),"ve_pro_subscribe_success", data);
                    common.event.EventBusHelper.post(new EventbusEvents.PaySuccessEvent());
                } else {
                    ToastUtils.showToast(AssetUtils.getString(R.string.fail));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The fetched list is used only when it has at least two entries. Within it, a later product
     * with the same pay_type replaces an earlier one. The fields are not reset first, so a product
     * chosen by an earlier call stays unless it is replaced.
     */
    final void initGoods() {
        if (overseaGoods != null && overseaGoods.getList() != null && overseaGoods.getList().size() >= 2) {
            for (VipListOverSeaBean.ListBean goods : overseaGoods.getList()) {
                if (goods.getPay_type() == 1) {
                    monthlyGood = goods;
                } else if (goods.getPay_type() == 2) {
                    yearlyGood = goods;
                }
            }
        }

        // Parsed from the asset only when a product is still missing. The yearly lookup reuses
        // this parse when the monthly lookup made one, so the asset is read at most once per call.
        // From the asset, the first match of each pay_type wins.
        VipListOverSeaBean vipListOverSeaBean = null;
        if (monthlyGood == null) {
            String jsonFromAsset = AssetUtils.readAssetText("goods.json");
            vipListOverSeaBean = JSON.parseObject(jsonFromAsset, VipListOverSeaBean.class);
            if (vipListOverSeaBean != null) {
                for (VipListOverSeaBean.ListBean g : vipListOverSeaBean.getList()) {
                    if (g.getPay_type() == 1) {
                        monthlyGood = g;
                        break;
                    }
                }
            }
        }

        if (yearlyGood == null) {
            if (vipListOverSeaBean != null) {
                for (VipListOverSeaBean.ListBean g : vipListOverSeaBean.getList()) {
                    if (g.getPay_type() == 2) {
                        yearlyGood = g;
                        break;
                    }
                }
            } else {
                String jsonFromAsset = AssetUtils.readAssetText("goods.json");
                vipListOverSeaBean = JSON.parseObject(jsonFromAsset, VipListOverSeaBean.class);
                for (VipListOverSeaBean.ListBean g : vipListOverSeaBean.getList()) {
                    if (g.getPay_type() == 2) {
                        yearlyGood = g;
                        break;
                    }
                }
            }
        }

        // Only the ids of products actually found are queried; with none found the list is empty.
        // VipPriceUpdater receives the answer. The buy button, disabled in initView, is enabled
        // here whatever was found.
        List<String> goods = new ArrayList<>();
        if (monthlyGood != null) {
            goods.add(String.valueOf(monthlyGood.getId()));
        }
        if (yearlyGood != null) {
            goods.add(String.valueOf(yearlyGood.getId()));
        }
        GooglePlayManager.getInstance().getGoodsInfo(getActivity(), goods, new VipPriceUpdater(this));
        getPremium.setEnabled(true);
    }

    private void fetchVipInfo() {
        // The reply goes to VipListCallback, which holds this fragment. onViewCreated skips this
        // call for VIP users.
        ApiRequest.getProducts(new VipListCallback(this));
    }

    /**
     * With at least eight cached items, the cache is shuffled and shown at once. Otherwise
     * stickers and templates are requested, and the adapter is attached later, when both have
     * arrived. In both cases the recycler gets a looping layout manager and a scroll listener.
     */
    private void setupFeatures() {
        featuresAdapter = new FeatureListAdapter(getContext());

        if (features == null) {
            features = new CopyOnWriteArrayList<>();
        }

        List<FeatureItem2> cacheFeatures = FeatureCache.getInstance().getFeatures();
        if (cacheFeatures != null && cacheFeatures.size() >= 8) {
            // features now refers to the list that getFeatures returns. Later appends and shuffles
            // act on that list, not on the one created above.
            features = FeatureCache.getInstance().getFeatures();
            Collections.shuffle(features);
            featuresAdapter.setItems(features);
            featuresRecycler.setAdapter(featuresAdapter);
        } else {
            fetchFeatureList();
            fetchTemplates();
        }

        LooperLayoutManager manager = new LooperLayoutManager();
        manager.setLoopEnabled(true);
        featuresRecycler.setLayoutManager(manager);
        featuresRecycler.addOnScrollListener(new ScrollStateListener(this));
    }

    private void fetchFeatureList() {
        ApiRequest.getStoreCategories(new VipInfoCallback(this));
    }

    private void fetchTemplates() {
        ApiRequest.getTemplateType(new TemplateInfoCallback(this));
    }

    /**
     * Schedules the task with no delay and a 10 ms period, about 100 ticks a second. An exception
     * from schedule is caught and printed; for example, Timer throws IllegalStateException when a
     * task is already scheduled or the timer was cancelled.
     */
    final void startScroll() {
        try {
            if (scrollTimer == null) {
                scrollTimer = new Timer();
            }
            if (scrollTask == null) {
                scrollTask = new HeartbeatTask(this);
            }
            if (scrollTimer != null && scrollTask != null) {
                scrollTimer.schedule(scrollTask, 0, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restorePurchase() {
        // getContext() is cast to Activity, so this needs an attached fragment. Only a failure
        // gets a toast; success shows nothing here.
        GooglePlayManager.getInstance().recoverBuyGoods((Activity) getContext(), objects -> {
            try {
                if (!(boolean) objects[0]) {
                    ToastUtils.showToast(AssetUtils.getString(R.string.fail));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending message and runnable on scrollHandler,
     * including the 0 just sent and any strip update posted by addStickers or addTemplates that
     * has not run yet. purge removes the cancelled task from the timer's queue. The null checks
     * make a second call harmless.
     */
    final void stopScroll() {
        scrollHandler.sendEmptyMessage(0);
        scrollHandler.removeCallbacksAndMessages(null);

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer.purge();
            scrollTimer = null;
        }
    }


    /**
     * For a VIP, shows the state row and hides the redeem button, both product cards, buy and
     * restore; for anyone else, the reverse. When initView calls this, redeemCodeBtn is still
     * null, so its check skips it and initView sets that button's visibility itself.
     */
    @SuppressLint("SetTextI18n")
    final void updateVipState() {
        if (vipStateLayout != null) {
            vipStateLayout.setVisibility(VipManager2.getInstance().isVip() ? View.VISIBLE : View.GONE);
        }
        if (redeemCodeBtn != null) {
            redeemCodeBtn.setVisibility(VipManager2.getInstance().isVip() ? View.GONE : View.VISIBLE);
        }
        if (yearGoodLayout != null) {
            yearGoodLayout.setVisibility(VipManager2.getInstance().isVip() ? View.GONE : View.VISIBLE);
        }
        if (monthGoodLayout != null) {
            monthGoodLayout.setVisibility(VipManager2.getInstance().isVip() ? View.GONE : View.VISIBLE);
        }
        if (getPremium != null) {
            getPremium.setVisibility(VipManager2.getInstance().isVip() ? View.GONE : View.VISIBLE);
        }
        if (restoreBtn != null) {
            restoreBtn.setVisibility(VipManager2.getInstance().isVip() ? View.GONE : View.VISIBLE);
        }
        // Anchors alternativeTv below whichever of the state row or the restore button is visible.
        // alternativeTv and restoreBtn are not null-checked, so this must run after initView.
        if (VipManager2.getInstance().isVip()) {
            ((ConstraintLayout.LayoutParams) alternativeTv.getLayoutParams()).topToBottom = R.id.vip_state_layout;
        } else {
            ((ConstraintLayout.LayoutParams) alternativeTv.getLayoutParams()).topToBottom = restoreBtn.getId();
        }
        // A zero sync time leaves the expiry text unchanged. The multiplication by 1000 treats the
        // stored value as seconds, so 90 becomes 90000 ms. Locale.US keeps the digits Western in
        // every UI language.
        if (GooglePlayManager.getInstance().getLastSyncTime() != 0) {
            Date expire = new Date(GooglePlayManager.getInstance().getLastSyncTime() * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            vipStateTv.setText(AssetUtils.getString(R.string.expires) + " " + sdf.format(expire));
        }
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    final void updatePrices() {
        if (monthlyGood != null) {
            monthPrice.setText(monthlyGood.getTitle_now_price());
        }
        // The yearly card grows to fit the trial line. With a 1080 px screen and 40 dp equal to
        // 120 px, the height is 960 * 94 / 335 = 269 px with a trial and 960 * 76 / 335 = 217 px
        // without.
        if (yearlyGood != null && yearlyGood.getTrial_days() > 0) {
            freeGoodsTv.setText(String.format(Locale.US, AssetUtils.getString(R.string.get_days_free), yearlyGood.getTrial_days()));
            freeGoodsTv.setVisibility(View.VISIBLE);
            yearGood.getLayoutParams().height = (int) ((ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2pxApp(40)) * 94.0f / 335.0f);
        } else {
            freeGoodsTv.setVisibility(View.GONE);
            yearGood.getLayoutParams().height = (int) ((ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2pxApp(40)) * 76.0f / 335.0f);
        }
        if (yearlyGood != null && monthlyGood != null) {
            yearPrice.setText(yearlyGood.getTitle_now_price());
            // The discount fields are filled only when the yearly original price differs from its
            // price. The per-month figure is the price divided by 12, to two decimals: 59.99 gives
            // "5.00/m". The percentage is truncated: monthly 9.99 against yearly 59.99 gives (9.99
            // - 4.999) / 9.99 * 100 = 49.96, shown as "49 % OFF".
            if (Float.parseFloat(yearlyGood.getOriginal_price()) != Float.parseFloat(yearlyGood.getPrice())) {
                yearDiscountPrice.setText(String.format(Locale.US,"%.2f", Float.parseFloat(yearlyGood.getPrice()) / 12) + "/m");
                discountYearTv.setText((int) ((Float.parseFloat(monthlyGood.getPrice()) - Float.parseFloat(yearlyGood.getPrice()) / 12.0f) / Float.parseFloat(monthlyGood.getPrice()) * 100.0f) + " % OFF");
                yearDiscountPrice.setVisibility(View.VISIBLE);
                discountYearTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With selectedTab at 0 or 1, exactly one of the two cards gets the selected background.
     */
    final void updateTabBackgrounds() {
        monthGood.setBackgroundResource(selectedTab == 0 ?
                R.drawable.good_select_bg:
                R.drawable.good_unselect_bg);
        yearGood.setBackgroundResource(selectedTab != 1 ?
                R.drawable.good_unselect_bg:
                R.drawable.good_select_bg);
    }

    /**
     * Heights are scaled from an 812-unit design height. On a 1920 px tall screen the title bar is
     * 1920 * 56 / 812 = 132 px and the back button is a 75 px square. The back arrow is turned 180
     * degrees for Persian.
     */
    private void initView(View rootView) {
        RelativeLayout titleBar = rootView.findViewById(R.id.title_bar);
        ((ConstraintLayout.LayoutParams)titleBar.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());
        titleBar.getLayoutParams().height = (int)(ScreenUtils.getScreenHeight(getContext()) * 56.0f / 812.0f);
        ImageView backBtn = rootView.findViewById(R.id.back_btn);
        backBtn.getLayoutParams().width = (int)(ScreenUtils.getScreenHeight(getContext()) * 32.0f / 812.0f);
        backBtn.getLayoutParams().height = (int)(ScreenUtils.getScreenHeight(getContext()) * 32.0f / 812.0f);
        backBtn.setOnClickListener(this);
        if (LanguageUtil.isPersian()) {
            backBtn.setRotation(180f);
        }

        ImageView unlockAll = rootView.findViewById(R.id.pro_noads_img);
        ImageView mosaic = rootView.findViewById(R.id.pro_watermark_img);
        // The two images share the width left after 38 dp of margins and keep a 168:124 ratio. On
        // a 1080 px screen where 38 dp is 114 px, each is (1080 - 114) / 2 = 483 px wide and 483 /
        // 168 * 124 = 356 px tall.
        unlockAll.getLayoutParams().width = (ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2pxApp(38)) / 2;
        unlockAll.getLayoutParams().height = (int)(((float)(unlockAll.getLayoutParams().width) / 168.0f) * 124.0f);
        mosaic.getLayoutParams().width = (ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2pxApp(38)) / 2;
        mosaic.getLayoutParams().height = (int)(((float)(mosaic.getLayoutParams().width) / 168.0f) * 124.0f);

        RelativeLayout unlockLayout = rootView.findViewById(R.id.unlock_layout);
        RelativeLayout noadsLayout = rootView.findViewById(R.id.noads_layout);
        RelativeLayout watermarkLayout = rootView.findViewById(R.id.watermark_layout);
        ((ConstraintLayout.LayoutParams)unlockLayout.getLayoutParams()).topMargin = (int) (ScreenUtils.getScreenHeight(getContext()) * 23.0f / 812.0f);
        ((ConstraintLayout.LayoutParams)noadsLayout.getLayoutParams()).topMargin = (int)(ScreenUtils.getScreenHeight(getContext()) * 26.0f / 812.0f);
        ((ConstraintLayout.LayoutParams)watermarkLayout.getLayoutParams()).topMargin = (int) (ScreenUtils.getScreenHeight(getContext()) * 26.0f / 812.0f);
        featuresRecycler = rootView.findViewById(R.id.features_recycler);
        featuresRecycler.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(getContext()) * 120.0f / 812.0f);
        ((ConstraintLayout.LayoutParams)featuresRecycler.getLayoutParams()).topMargin = (int) (ScreenUtils.getScreenHeight(getContext()) * 12.0f / 812.0f);

        getPremium = rootView.findViewById(R.id.get_premium);
        getPremium.setOnClickListener(this);
        // Disabled until initGoods has chosen products. The pulse then scales the button 1, 0.9,
        // 1, 1.05, 1 on both axes over 800 ms.
        getPremium.setEnabled(false);
        pulseAnimator = new AnimatorSet();
        pulseAnimator.playTogether(
                ObjectAnimator.ofFloat(getPremium, "scaleX", 1f, 0.9f, 1f, 1.05f, 1f),
                ObjectAnimator.ofFloat(getPremium, "scaleY", 1f, 0.9f, 1f, 1.05f, 1f)
        );
        pulseAnimator.setDuration(800);

        pulseAnimator.addListener(new AnimationEndListener(this));

        restoreBtn = rootView.findViewById(R.id.restore_btn);
        restoreBtn.setOnClickListener(this);

        monthGood = rootView.findViewById(R.id.month_good);
        monthGood.setOnClickListener(this);
        // The card height follows the screen width, with 40 dp of margins and a 335-unit design
        // width: on a 1080 px screen with 120 px margins, 960 * 54 / 335 = 154 px.
        monthGood.getLayoutParams().height = (int) ((ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2pxApp(40)) * 54.0f / 335.0f);
        yearGood = rootView.findViewById(R.id.year_good);
        yearGood.setOnClickListener(this);
        yearGood.getLayoutParams().height = (int) ((ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2pxApp(40)) * 76.0f / 335.0f);

        monthPrice = rootView.findViewById(R.id.month_price);
        yearPrice = rootView.findViewById(R.id.year_price);
        yearDiscountPrice = rootView.findViewById(R.id.year_price_discount_price);
        discountYearTv = rootView.findViewById(R.id.discount_year_tv);

        yearGoodRecommendSign = rootView.findViewById(R.id.year_good_recommend_sign);
        monthGoodRecommendSign = rootView.findViewById(R.id.month_good_recommend_sign);

        vipStateLayout = rootView.findViewById(R.id.vip_state_layout);
        ((ConstraintLayout.LayoutParams)vipStateLayout.getLayoutParams()).topMargin = (int) (ScreenUtils.getScreenHeight(getContext()) * 103.0f / 812.0f);
        monthGoodLayout = rootView.findViewById(R.id.month_good_layout);
        yearGoodLayout = rootView.findViewById(R.id.year_good_layout);
        vipStateTv = rootView.findViewById(R.id.vip_state_tv);
        alternativeTv = rootView.findViewById(R.id.here_are_the_alternative);
        freeGoodsTv = rootView.findViewById(R.id.free_goods_tv);
        // Must come after every view it touches has been found, except the redeem button, which is
        // handled just below.
        updateVipState();

        redeemCodeBtn = rootView.findViewById(R.id.redeem_code_btn);
        redeemCodeBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Reads VipManager.isVip2, while updateVipState reads VipManager2.isVip.
        redeemCodeBtn.setVisibility(VipManager.getInstance().isVip2() ? View.GONE : View.VISIBLE);
        redeemCodeBtn.setOnClickListener(this);
    }

    /**
     * Posts the stored events in a fixed order, each at most once, then logs the close. Unlike the
     * back button, it does not call addFragment.
     */
    @Override
    public boolean onBackPressed() {
        if (mediaEvent != null) {
            common.event.EventBusHelper.post(mediaEvent);
            mediaEvent = null;
        }
        if (initEvent != null) {
            common.event.EventBusHelper.post(initEvent);
            initEvent = null;
        }
        if (finishEvent != null) {
            common.event.EventBusHelper.post(finishEvent);
            finishEvent = null;
        }
        if (endEvent != null) {
            common.event.EventBusHelper.post(endEvent);
            endEvent = null;
        }
        if (viewEvent != null) {
            common.event.EventBusHelper.post(viewEvent);
            viewEvent = null;
        }
        if (audioBeanEvent != null) {
            common.event.EventBusHelper.post(audioBeanEvent);
            audioBeanEvent = null;
        }
        if (keepEvent != null) {
            common.event.EventBusHelper.post(keepEvent);
            keepEvent = null;
        }
        if (enabledEvent != null) {
            // The enabled flag is refreshed with the current state just before posting, so a
            // purchase made on this screen is reflected.
            enabledEvent.enabled = VipManager.getInstance().isVip2();
            common.event.EventBusHelper.post(enabledEvent);
            enabledEvent = null;
        }
        if (audioEvent != null) {
            common.event.EventBusHelper.post(audioEvent);
            audioEvent = null;
        }
        if (keyEvent != null) {
            common.event.EventBusHelper.post(keyEvent);
            keyEvent = null;
        }
        if (galleryEvent != null) {
            common.event.EventBusHelper.post(galleryEvent);
            galleryEvent = null;
        }
        EventLogger.logEvent(getContext(),"ve_pro_detail_close");
        return false;
    }

    @Override
    public void onClick(View v) {
        // The back branch repeats onBackPressed's posts, then hands this fragment to
        // BaseContextFragment.addFragment.
        switch (v.getId()) {
            case R.id.back_btn:
                if (mediaEvent != null) {
                    common.event.EventBusHelper.post(mediaEvent);
                    mediaEvent = null;
                }
                if (initEvent != null) {
                    common.event.EventBusHelper.post(initEvent);
                    initEvent = null;
                }
                if (finishEvent != null) {
                    common.event.EventBusHelper.post(finishEvent);
                    finishEvent = null;
                }
                if (endEvent != null) {
                    common.event.EventBusHelper.post(endEvent);
                    endEvent = null;
                }
                if (viewEvent != null) {
                    common.event.EventBusHelper.post(viewEvent);
                    viewEvent = null;
                }
                if (audioBeanEvent != null) {
                    common.event.EventBusHelper.post(audioBeanEvent);
                    audioBeanEvent = null;
                }
                if (keepEvent != null) {
                    common.event.EventBusHelper.post(keepEvent);
                    keepEvent = null;
                }
                if (enabledEvent != null) {
                    enabledEvent.enabled = VipManager.getInstance().isVip2();
                    common.event.EventBusHelper.post(enabledEvent);
                    enabledEvent = null;
                }
                if (audioEvent != null) {
                    common.event.EventBusHelper.post(audioEvent);
                    audioEvent = null;
                }
                if (keyEvent != null) {
                    common.event.EventBusHelper.post(keyEvent);
                    keyEvent = null;
                }
                if (galleryEvent != null) {
                    common.event.EventBusHelper.post(galleryEvent);
                    galleryEvent = null;
                }
                EventLogger.logEvent(getContext(),"ve_pro_detail_close");
                BaseContextFragment.addFragment(this);
                break;
            case R.id.get_premium:
                subscribe();
                break;
            case R.id.restore_btn:
                restorePurchase();
                break;
            case R.id.month_good:
                // Tapping the card that is already selected returns early and redraws nothing.
                if (selectedTab == 0) {
                    return;
                }
                selectedTab = 0;
                updateTabBackgrounds();
                break;
            case R.id.year_good:
                if (selectedTab == 1) {
                    return;
                }
                selectedTab = 1;
                updateTabBackgrounds();
                break;
            case R.id.redeem_code_btn:
                // Stores a fresh GalleryEvent, so closing the screen afterwards posts one, then
                // opens the dialog.
                setGalleryEvent(new EventbusEvents.GalleryEvent());
                showRedeemDialog();
                break;
        }
    }

    /**
     * The confirm listener strips the text and accepts 6 to 16 characters. For example, "ab-cd"
     * becomes "abcd", whose 4 characters are rejected, and it is added to redeemedCodes. A code
     * already in that list is refused with a toast. Otherwise a progress dialog is shown and the
     * code goes to activateCode, with a RedeemCallback that keeps the code.
     */
    public void showRedeemDialog() {
        redeemDialog = new EditDialog(getActivity())
                .setOnConfirmListener(et -> {
                    String content = stripRedeemCode(et);
                    AdLogger.debug("sasasa",content);
                    if (content.length() >= 6 && content.length() <= 16) {
                        if (redeemedCodes.contains(content)) {
                            AdLogger.debug("sasasa","code failed -- code : " + content);
                            ToastUtils.showToast(AssetUtils.getString(R.string.redeem_fail_toast));
                        } else {
                            ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
                            ApiRequest.activateCode(content, new RedeemCallback(this, content));
                        }
                    } else {
                        ToastUtils.showToast(AssetUtils.getString(R.string.redeem_fail_toast));
                        AdLogger.debug("sasasa","code length fail -- code.length : " + content.length());
                        redeemedCodes.add(content);
                    }
                });
        redeemDialog.setTitle(AssetUtils.getString(R.string.warning));
        redeemDialog.setContent(AssetUtils.getString(R.string.redeem_content));
        redeemDialog.setHint(AssetUtils.getString(R.string.redeem_hint));
        redeemDialog.setSureButton(AssetUtils.getString(R.string.redeem), "");
        redeemDialog.centerTitle();
        redeemDialog.show();
        EventLogger.logEvent(getContext(),"ve_setting_redeem_click");
    }

    /**
     * Registered here and unregistered in onDestroy, so ToggleEvent reaches the fragment for its
     * whole life, not only while the view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        common.event.EventBusHelper.register(this);
        setExpanded(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vip, container, false);
    }

    /**
     * Clears queued pulse messages and stops the scroll timer, so no further ticks are scheduled
     * after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        common.event.EventBusHelper.unregister(this);
        animHandler.removeCallbacksAndMessages(null);
        stopScroll();
    }

    /*
     * Event receiving unit
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToggleEvent event) {
        // Delivered on the main thread, which the view updates in updateVipState require.
        if (event != null) {
            updateVipState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the strip ticking on every resume. The timer keeps running until stopScroll,
        // which only onDestroy calls here.
        startScroll();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fragment.isVisible also requires the view to be attached and shown. When it is, the
        // first pulse starts 2 seconds later.
        visible = true;
        if (isVisible()) {
            animHandler.sendEmptyMessageDelayed(ANIMATE_MSG, 2000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        visible = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setupFeatures();
        if (!VipManager2.getInstance().isVip()) {
            fetchVipInfo();
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("action", source);
        EventLogger.logEvent(getContext(),"ve_pro_detail_show", data);
        if (TextUtils.equals(source, "Setting_code") && galleryEvent != null) {
            showRedeemDialog();
        }
    }

    /**
     * Read by onViewCreated and subscribe, so it must be set before the view is created to appear
     * in the logs.
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Keeps only digits and dots, so "$4.99" gives 4.99. Text that is left empty, or that has more
     * than one dot such as "1.2.3", throws in parseDouble and returns 0.
     */
    public double parsePrice(String text) {
        try {
            Pattern p = Pattern.compile("[^0-9.]");
            Matcher m = p.matcher(text);
            text = m.replaceAll("").trim();
            return Double.parseDouble(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0d;
    }

    /**
     * Copies tomo_time and state from each stored bean whose non-null id equals this bean's. If
     * several match, the last one wins.
     */
    private void markStickerState(List<StickerStoreBean> stickerList, StickerStoreBean stickerBean) {
        for (StickerStoreBean bean : stickerList) {
            if (stickerBean.getId() != null && bean.getId() != null && TextUtils.equals(stickerBean.getId(), bean.getId())) {
                stickerBean.setTomo_time(bean.getTomo_time());
                stickerBean.setState(bean.getState());
            }
        }
    }

    /**
     * With null JSON, the cached list file is read from the sticker store directory, which is
     * created if absent. No file means nothing is added. Each item is merged with the states
     * stored in the database. Any parse or IO error is printed, and nothing is added.
     */
    final void loadStickers(String json) {
        try {
            if (json == null) {
                FileUtil.createDir(MaterialPaths.STICKER_STORE_DIR);
                File file = new File(MaterialPaths.STICKER_STORE_DIR, MaterialPaths.STICKER_STORE_LIST_FILE);
                if (file.exists()) {
                    json = (FileUtil.readFile(file));
                }
            }
            if (json == null) {
                return;
            }
            JSONArray array = new JSONArray(json);
            List<StickerStoreBean> allList = StickerStoreDataBase.loadAll(getActivity());
            List<StickerStoreBean> availables = new ArrayList<>();
            availables.clear();

            for (int i = 0; i < array.length(); i++) {
                StickerStoreBean bean = JSON.parseObject(array.getJSONObject(i).toString(), StickerStoreBean.class);
                markStickerState(allList, bean);
                // Takes at most four stickers whose state is neither 1 nor 2. States [0, 1, 0, 2,
                // 2] give items 0 and 2 here, and the second pass adds items 1 and 3.
                if (bean.getState() != 2 && bean.getState() != 1 && availables.size() < 4) {
                    availables.add(bean);
                }
            }
            // If fewer than four qualified, the list is topped up to four from the start of the
            // array with the stickers of state 1 or 2, which the first pass left out.
            if (availables.size() < 4) {
                for (int i = 0; i < array.length(); i++) {
                    StickerStoreBean bean = JSON.parseObject(array.getJSONObject(i).toString(), StickerStoreBean.class);
                    markStickerState(allList, bean);
                    if ((bean.getState() == 2 || bean.getState() == 1) && availables.size() < 4) {
                        availables.add(bean);
                    }
                }
            }
            addStickers(availables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Counts finished loads; the list is shown once both stickers and templates have arrived.
    private int pendingCount = 0;
    /**
     * Appends the stickers with type 1, then counts the arrival on the main thread. The first of
     * addStickers and addTemplates to arrive moves the counter to 1. The second shuffles the list,
     * attaches the adapter, stores the list in FeatureCache and resets the counter, so a later
     * pair of loads works the same way.
     */
    private void addStickers(List<StickerStoreBean> availables) {
        if (availables != null && availables.size() > 0) {
            for (StickerStoreBean bean : availables) {
                features.add(new FeatureItem2(bean.getThumb(), 1));
            }
        }

        scrollHandler.post(() -> {
            if (pendingCount == 0) {
                pendingCount ++;
            } else if (pendingCount == 1) {
                Collections.shuffle(features);
                featuresAdapter.setItems(features);
                featuresRecycler.setAdapter(featuresAdapter);
                FeatureCache.getInstance().setFeatures(features);
                pendingCount = 0;
            }
        });
    }

    /**
     * Adds templates with type 2 and joins the same two-arrival count as addStickers. An empty or
     * null list still counts as an arrival.
     */
    final void addTemplates(List<TemplateData> list) {
        if (list != null && list.size() > 0) {
            for (TemplateData data : list) {
                features.add(new FeatureItem2(data.getThumb(), 2));
            }
        }

        scrollHandler.post(() -> {
            if (pendingCount == 0) {
                pendingCount ++;
            } else if (pendingCount == 1) {
                Collections.shuffle(features);
                featuresAdapter.setItems(features);
                featuresRecycler.setAdapter(featuresAdapter);
                FeatureCache.getInstance().setFeatures(features);
                pendingCount = 0;
            }
        });
    }


    /**
     * Each setter stores one event to post when the screen closes. Setting it again before closing
     * replaces the unsent one.
     */
    public void setMediaEvent(EventbusEvents.MediaEvent mediaEvent) {
        this.mediaEvent = mediaEvent;
    }

    public void setKeepEvent(EventbusEvents.KeepEvent keepEvent) {
        this.keepEvent = keepEvent;
    }

    public void setEnabledEvent(EventbusEvents.EnabledEvent enabledEvent) {
        this.enabledEvent = enabledEvent;
    }

    public void setAudioEvent(EventbusEvents.AudioEvent audioEvent) {
        this.audioEvent = audioEvent;
    }

    public void setKeyEvent(EventbusEvents.KeyEvent2 keyEvent) {
        this.keyEvent = keyEvent;
    }

    public void setGalleryEvent(EventbusEvents.GalleryEvent galleryEvent) {
        this.galleryEvent = galleryEvent;
    }

}
