/*
 * Builds and drives the settings screen. Views are looked up and wired in initViews once the view
 * exists. A single onClick then dispatches on the clicked view's id to open the pro page, the
 * language page, web pages, the share dialog or the rate flow, or to clean the cache. Watermark
 * state lives in the "key_watermark_vip" preference, which only VIP users can switch off. The
 * fragment is registered with the event bus from onCreate to onDestroy, so VIP and redeem events
 * refresh the pro badge and the redeem row. A multi-tap gesture switches between the test and
 * official servers.
 */
package com.media.editor.homepage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.badlogic.utils.ThrottledClickListener;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.event.EventbusEvents;
import com.media.editor.event.ToggleEvent;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.http.ServerUrls;
import com.media.editor.mainedit.ShareDialogFragment;
import com.media.editor.market.MarketHelper;
import com.media.editor.overseashare.OverSeaShareUtil;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.DeviceInfo;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.vip.VipFragment;
import com.media.editor.vip.VipManager;
import com.media.editor.vip.VipManager2;
import com.media.editor.widget.WebViewFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import common.event.EventBusHelper;
import common.logger.AppLogger;

public class SettingFragment extends BaseContextFragment implements View.OnClickListener{
    private final String mTag="FragmentSetting";
    private TextView mLanguageText;
    /**
     * Created lazily on the first cache-clean tap and reused afterwards; both of its button
     * listeners dismiss it.
     */
    ConfirmDialog mCleanDialog;
    /**
     * Set in onAttach and cleared in onDetach. The clean-cache path reads it for its null check
     * and for the cache directory.
     */
    private Context mContext;
    private RelativeLayout mRedeemLayout;
    private ImageView mWatermarkCheck;
    private ImageView mProImage;
    private LinearLayout mSettingLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        EventLogger.logEvent(getContext(),"ve_setting_all_show");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Registration here pairs with unregistering in onDestroy, so events arrive for the fragment's
     * whole life, including while its view is gone.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    private class SettingsActionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            toggleTestServer();
        }
    }

    /**
     * A server switch needs TAP_COUNT taps with the oldest no more than TAP_WINDOW_MS before the
     * newest, that is, seven taps within two seconds.
     */
    final static long TAP_WINDOW_MS = 2000L;
    final static int TAP_COUNT = 7;
    /**
     * Sliding record of the last TAP_COUNT tap times, with the oldest at index 0. Unused slots
     * hold zero, so in practice the window test fails until seven real taps are stored.
     */
    long[] mClickTimes = new long[TAP_COUNT];

    /**
     * Records the tap. Once the window is met, it clears the history so the next switch needs a
     * full new run of taps, flips the test-server setting, copies this device's signature to the
     * clipboard as plain text and shows a toast matching the new setting.
     */
    final void toggleTestServer() {
        //click multiple time
        System.arraycopy(mClickTimes, 1, mClickTimes, 0, mClickTimes.length-1);
        mClickTimes[mClickTimes.length-1] = SystemClock.uptimeMillis();
        if (mClickTimes[0] < SystemClock.uptimeMillis() - TAP_WINDOW_MS) {
            return;
        }
        mClickTimes = new long[TAP_COUNT];

        ServerUrls.setUseTestServer(!ServerUrls.isUseTestServer());

        String signature = DeviceInfo.getDeviceSignature(getContext());
        ClipboardManager clipboardManager = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData apiWhiteListData = ClipData.newPlainText("", signature);
        clipboardManager.setPrimaryClip(apiWhiteListData);

        // Reads the setting back after the flip, so the toast names the new state.
        if (ServerUrls.isUseTestServer()) {
            ToastUtils.showToast(AssetUtils.getString(R.string.reboot_access_test_server));
        } else {
            ToastUtils.showToast(AssetUtils.getString(R.string.reboot_access_official_server));
        }
    }

    /**
     * Passes the wrapped listener and its limits straight to the library's ThrottledClickListener
     * and adds no behaviour of its own.
     */
    private class SettingsThrottledClickListener extends ThrottledClickListener {
        public SettingsThrottledClickListener(View.OnClickListener listener, int limitCount, long limitTime) {
            super(listener, limitCount, limitTime);
        }
    }

    /**
     * Confirm button of the clean-cache dialog. It shows a progress dialog and runs
     * FileUtil.deleteContents on the app cache directory before returning. It then dismisses both
     * dialogs and reports the result in a toast.
     */
    private class CleanConfirmListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            AnalyticsHelper.reportEvent(getContext() , "qhme_setting_click_cleancache_comfirm");
            DialogHelper.getInstance().showProgressDialog(SettingFragment.this.getActivity(),"",false,R.layout.progress_dialog);
            // The progress dialog is shown and dismissed within this same call, around the cache
            // clearing.
            FileUtil.deleteContents(mContext.getCacheDir());
            if(mCleanDialog!=null)
            {
                mCleanDialog.dismiss();
            }
            DialogHelper.getInstance().dismissDialog();
            ToastUtils.showToast(AssetUtils.getString(R.string.setting_cleancache_result1));
        }
    }

    /**
     * Cancel button: records the choice and closes the dialog, which is kept for reuse.
     */
    private class CleanCancelListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            AnalyticsHelper.reportEvent(getContext() , "qhme_setting_click_cleancache_cancel");
            if(mCleanDialog!=null)
            {
                mCleanDialog.dismiss();
            }
        }
    }

    /**
     * Maps the current language code to a display label. A null or empty code is turned into ""
     * before the comparisons, and any code without a branch keeps the literal "English".
     * Traditional Chinese is matched on its locale variant rather than its language; every other
     * branch compares against a language code.
     */
    private void updateLanguageLabel() {
        String localeLanguage = LanguageUtil.getLanguageCode();
        if (TextUtils.isEmpty(localeLanguage))
            localeLanguage = "";
        AppLogger.log("mtest","FragmentSetting  setLanguage() localeLanguage: " + localeLanguage, new Object[0]);

        String languageLabel = "English";

        if (LanguageUtil.ENGLISH.getLanguage().equals(localeLanguage)) {
            languageLabel = AssetUtils.getString(R.string.english);
        } else if (LanguageUtil.TRADITIONAL_CHINESE.getVariant().equals(localeLanguage)) {
            languageLabel = AssetUtils.getString(R.string.chineses_traditional);
        } else if (LanguageUtil.JAPANESE.getLanguage().equals(localeLanguage)) {
            languageLabel = AssetUtils.getString(R.string.japanese);
        } else if (LanguageUtil.KOREAN.getLanguage().equals(localeLanguage)) {
            languageLabel = AssetUtils.getString(R.string.korean);
        } else if (LanguageUtil.HINDI.getLanguage().equals(localeLanguage)) {
            languageLabel = AssetUtils.getString(R.string.hindi);
        } else if (LanguageUtil.SPANISH.getLanguage().equals(localeLanguage)) {
            languageLabel = AssetUtils.getString(R.string.spanish);
        } else if (LanguageUtil.INDONESIAN.getLanguage().equals(localeLanguage)) {
            languageLabel = AssetUtils.getString(R.string.indon);
        } else if (LanguageUtil.KHMER.getLanguage().equals(localeLanguage)) {
            languageLabel = AssetUtils.getString(R.string.khmer);
        } else if (LanguageUtil.MALAY.getLanguage().equals(localeLanguage)) {
            languageLabel = AssetUtils.getString(R.string.malay);
        } else if (LanguageUtil.FILIPINO.getLanguage().equals(localeLanguage)) {
            languageLabel = AssetUtils.getString(R.string.tagalog);
        } else if (LanguageUtil.VIETNAMESE.getLanguage().equals(localeLanguage)) {
            languageLabel = AssetUtils.getString(R.string.vietnamese);
        } else if (LanguageUtil.THAI.getLanguage().equals(localeLanguage)) {
            languageLabel = AssetUtils.getString(R.string.thailand);
        } else if (LanguageUtil.PERSIAN.getLanguage().equals(localeLanguage)) {
            languageLabel = AssetUtils.getString(R.string.farsi);
        } else if (LanguageUtil.RUSSIAN.getLanguage().equals(localeLanguage)) {
            languageLabel = AssetUtils.getString(R.string.russian);
        }

        // mLanguageText must already be bound, so this runs after the lookup in initViews.
        mLanguageText.setText(languageLabel);
    }

    /**
     * Binds views and attaches this fragment as click listener to each actionable row. It also
     * sets labels and icon tints, mirrors arrow icons for Persian, and schedules a height
     * adjustment for the filler view below the settings list.
     */
    private void initViews(View view) {
        ImageView back = view.findViewById(R.id.iv_back);
        RelativeLayout language = view.findViewById(R.id.layout_language);
        mLanguageText = view.findViewById(R.id.tv_language);
        mCacheText = view.findViewById(R.id.tv_cache);
        RelativeLayout privacyPolicy = view.findViewById(R.id.layout_privacyPolicy);
        RelativeLayout userPolicy = view.findViewById(R.id.layout_userPolicy);
        RelativeLayout feedback = view.findViewById(R.id.layout_feedback);
        RelativeLayout rate = view.findViewById(R.id.layout_rate);
        RelativeLayout pro = view.findViewById(R.id.layout_pro);
        RelativeLayout invite = view.findViewById(R.id.layout_invite_friends);
        mRedeemLayout = view.findViewById(R.id.layout_redeem_code);
        // The redeem row shows only for users who are not VIP by VipManager's isVip2; the
        // GalleryEvent handler applies the same rule again later.
        mRedeemLayout.setVisibility(VipManager.getInstance().isVip2()?View.GONE:View.VISIBLE);
        TextView version = view.findViewById(R.id.tv_version);

        back.setOnClickListener(this);
        if(LanguageUtil.isPersian())
            back.setRotation(180);
        language.setOnClickListener(this);
        view.findViewById(R.id.layout_clean).setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
        userPolicy.setOnClickListener(this);
        feedback.setOnClickListener(this);
        pro.setOnClickListener(this);
        rate.setOnClickListener(this);
        invite.setOnClickListener(this);
        mRedeemLayout.setOnClickListener(this);

        String versionString = DeviceInfo.getVersionName(MediaApplication.getAppContext());
        // In test-server mode, the version text gets an extra suffix marking it.
        if (ServerUrls.isUseTestServer()) {
            version.setText("  V"+ versionString + "  @测试服务器");
        } else {
            version.setText("  V"+ versionString);
        }

        // The test_debug view uses the same tap counter in every build, without the throttling
        // wrapper.
        view.findViewById(R.id.test_debug).setOnClickListener(new SettingsActionListener());

        updateLanguageLabel();

        ImageView languageIcon = view.findViewById(R.id.language_icon);
        // Tints each icon opaque black with SRC_IN, keeping only its alpha shape.
        languageIcon.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);
        ImageView feedbackIcon = view.findViewById(R.id.feedback_icon);
        feedbackIcon.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);
        ImageView videoIcon = view.findViewById(R.id.userPolicy_icon);
        videoIcon.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);
        ImageView changeViewIcon = view.findViewById(R.id.privacyPolicy_icon);
        changeViewIcon.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);

        ImageView ivLanguageRight = view.findViewById(R.id.iv_right_language);
        ivLanguageRight.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);
        // Persian is written right to left, so the trailing arrows are turned 180 degrees to point
        // the other way.
        if(LanguageUtil.isPersian())
            ivLanguageRight.setRotation(180);
        ImageView ivplicyRight = view.findViewById(R.id.iv_right_privacyPolicy);
        ivplicyRight.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);
        if(LanguageUtil.isPersian())
            ivplicyRight.setRotation(180);
        ImageView ivuserPlicyRight = view.findViewById(R.id.iv_right_userPolicy);
        ivuserPlicyRight.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);
        if(LanguageUtil.isPersian())
            ivuserPlicyRight.setRotation(180);
        ImageView ivRightFeedBack = view.findViewById(R.id.iv_right_feedback);
        ivRightFeedBack.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);
        if(LanguageUtil.isPersian())
            ivRightFeedBack.setRotation(180);
        ImageView ivRightPro = view.findViewById(R.id.iv_right_pro);
        ivRightPro.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);
        if(LanguageUtil.isPersian())
            ivRightPro.setRotation(180);
        if(LanguageUtil.isPersian())
            ivRightPro.setRotation(180);
        ImageView ivRightInvite = view.findViewById(R.id.iv_right_invite_friends);
        ivRightInvite.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);
        if(LanguageUtil.isPersian())
            ivRightInvite.setRotation(180);
        ImageView ivRightRedeem = view.findViewById(R.id.iv_right_redeem_code);
        ivRightRedeem.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);
        if(LanguageUtil.isPersian())
            ivRightRedeem.setRotation(180);
        ImageView ivRightRate = view.findViewById(R.id.iv_right_rate);
        ivRightRate.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);
        if(LanguageUtil.isPersian())
            ivRightRate.setRotation(180);
        RelativeLayout mainTitle = view.findViewById(R.id.setting_title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainTitle.getLayoutParams();
        // Pushes the title down by the status bar height by changing the layout params object in
        // place.
        layoutParams.topMargin =  ScreenUtils.getStatusBarHeight(getContext());

        view.findViewById(R.id.youtube_icon).setOnClickListener(this);
        view.findViewById(R.id.tiktok_icon).setOnClickListener(this);

        // hidden tap sequence on the title toggles the test server
        if (Tools.isDebuggable(Tools.getAppContext())) {
            // Only debuggable builds get this wrapper, which receives 5 and 2400 ms. Each tap it
            // lets through still has to meet toggleTestServer's seven-taps-in-two-seconds rule.
            SettingsThrottledClickListener enableTestServerListener = new SettingsThrottledClickListener(new SettingsActionListener(), 5, 2400L);
            view.findViewById(R.id.title).setOnClickListener(enableTestServerListener);
        }

        RelativeLayout layoutWatermark = view.findViewById(R.id.layout_remove_watermark);
        layoutWatermark.setOnClickListener(this);
        mWatermarkCheck = view.findViewById(R.id.remove_watermark_check);
        mProImage = view.findViewById(R.id.pro_img);
        // The pro badge follows VipManager2, whereas the redeem row follows VipManager.isVip2. The
        // ToggleEvent handler refreshes the badge.
        mProImage.setVisibility(VipManager2.getInstance().isVip()?View.VISIBLE:View.INVISIBLE);
        updateWatermarkIcon();

        mSettingLayout = view.findViewById(R.id.layout_setting);
        final View mAdapterView = view.findViewById(R.id.adapter_view);
        // Posted to run later, once the settings list has had a chance to be measured. If the list
        // is shorter than the screen minus a 54 dp bar and the status bar, the filler view takes
        // the leftover height. For example, a 2000 px screen, 162 px for 54 dp and a 72 px status
        // bar leave 1766 px. A 1500 px list then gives the filler 266 px, while a list of 1766 px
        // or more leaves the filler untouched.
        mSettingLayout.post(() -> {
            try {
                int others = ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.dp2pxApp(54) - ScreenUtils.getStatusBarHeight(getContext());
                if (0 < others - mSettingLayout.getHeight()) {
                    mAdapterView.getLayoutParams().height = ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.dp2pxApp(54) - ScreenUtils.getStatusBarHeight(getContext()) - mSettingLayout.getHeight();
                    mSettingLayout.requestLayout();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
       }

    /**
     * Non-VIP users are forced back to watermark on before the icon is drawn, so only a VIP can
     * see the switch off. The preference defaults to true when unset.
     */
    private void updateWatermarkIcon() {
        if(!VipManager2.getInstance().isVip()) {
            PrefHelper.putValue(getContext(), "key_watermark_vip", true);
        }

        boolean value = (boolean)PrefHelper.getValue(getContext(), "key_watermark_vip", true);
        mWatermarkCheck.setImageResource(value ? R.drawable.videoedit_common_switch_on : R.drawable.videoedit_common_switch_off);
    }

    private TextView mCacheText;

    /**
     * Dispatches on the clicked view's id; ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_remove_watermark:
                EventLogger.logEvent(getContext(),"ve_setting_watermark_click");
                // VIP users flip the stored watermark flag, and the logged action names the new
                // state; for example, an old value of true logs "turnOff". Other users are sent to
                // the pro page with source "Setting".
                if(VipManager2.getInstance().isVip()) {
                    boolean old = (boolean)PrefHelper.getValue(getContext(), "key_watermark_vip", true);
                    PrefHelper.putValue(getContext(), "key_watermark_vip", !old);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("action", old ? "turnOff" : "turnOn");
                    EventLogger.logEvent(getContext(),"ve_setting_watermark_switch", map);
                   updateWatermarkIcon();
                } else {
                    //show pro fragment
                    VipFragment vipFragment = new VipFragment();
                    vipFragment.setSource("Setting");
                    attachToCurrent(vipFragment);
                }
                break;
            case R.id.layout_redeem_code:
                // The redeem flow is handed a GalleryEvent; this fragment's GalleryEvent handler
                // is what refreshes the redeem row's visibility.
                VipManager.getInstance().startRedeem(new EventbusEvents.GalleryEvent());
                break;
            case R.id.iv_back:
                BaseContextFragment.addFragment(this);
                break;
            case R.id.layout_pro:
                {
                    VipFragment vipFragment;
                    vipFragment = new VipFragment();
                    vipFragment.setSource("Setting_pro");
                    attachToCurrent(vipFragment);
                }
                break;
            case R.id.layout_language:
                AnalyticsHelper.reportEvent(getContext(), "qhme_setting_click_language");
                LanguageSettingFragment languageSettingFragment = new LanguageSettingFragment();
                FragmentRouter.showFragment(languageSettingFragment, 0, 0, 0, 0);
                break;
            case R.id.layout_privacyPolicy:
                AnalyticsHelper.reportEvent(getContext(), "qhme_setting_click_privacypolicy");
                WebViewFragment.newWebInstance(getContext(), "https://www.editor.example/h5/agreement_user.html?key_list=privacyagreement_videomaker&lang=en");
                break;
            case R.id.layout_userPolicy:
                AnalyticsHelper.reportEvent(getContext(), "qhme_setting_click_userpolicy");
                WebViewFragment.newWebInstance(getContext(), "https://www.editor.example/h5/agreement_user.html?key_list=privacyagreement_videomaker&lang=en");
                break;
            case R.id.layout_clean:
                AnalyticsHelper.reportEvent(getContext(), "qhme_setting_click_clean");
                if(mContext != null) {
                    // Built on first use and kept, so later taps show the same dialog.
                    if(mCleanDialog == null) {
                        mCleanDialog =  new ConfirmDialog(getActivity()).setContent(AssetUtils.getString(R.string.setting_cleancache))
                            .setSureButton(new CleanConfirmListener(),AssetUtils.getString(R.string.setting_cleancache_confirm),"")
                            .setCancelButton(new CleanCancelListener(),AssetUtils.getString(R.string.setting_cleancache_cancel),"");
                    }
                    mCleanDialog.show();
                }
                break;
            case R.id.layout_rate:
                if(getActivity() != null) {
                    MarketHelper.getInstance().rateApp(getActivity());
                }
                break;
            case R.id.layout_feedback:
                EventLogger.logEvent(getContext(),"ve_setting_feedback_click");
                WebViewFragment.newFeedbackInstance(getActivity(), "");
                break;
            case R.id.youtube_icon:
                startActivity(OverSeaShareUtil.getInstance().getYoutubeChannelIntent(getContext()));
                break;
            case R.id.tiktok_icon:
                startActivity(OverSeaShareUtil.getInstance().getTiktokIntent(getContext()));
                break;
            // The share dialog is added as a child fragment under a fixed tag.
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // at the cost of that change not being restored.
            case R.id.layout_invite_friends:
                ShareDialogFragment inviteFriendsFragment = new ShareDialogFragment();
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                inviteFriendsFragment.setAttribute("Manual");
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.add(inviteFriendsFragment, "HomeShareDialogFragment");
                fragmentTransaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Runs on the main thread whenever a ToggleEvent is posted while the fragment is registered,
     * refreshing the pro badge from the current VIP state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToggleEvent toggleEvent){
        if(toggleEvent != null) {
            mProImage.setVisibility(VipManager2.getInstance().isVip() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Does the same for GalleryEvent, refreshing the redeem row. Both handlers use views bound in
     * initViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.GalleryEvent event){
        if(event != null) {
            mRedeemLayout.setVisibility(VipManager.getInstance().isVip2()?View.GONE:View.VISIBLE);
        }
    }
}
