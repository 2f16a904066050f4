/*
 * Shows one page of a vertically swiped template preview: it fills in the template's cover, title,
 * author and feature icons, plays its preview video, and turns a tap on the make button into a
 * VIP, reward-ad or direct download of the template archive, which is then unpacked and opened for
 * editing. Control runs from the make button through a storage-permission request, loadZipFile,
 * showReward or showRewardNew, download and startMake. startMake opens a media picker, or the
 * face-change screen, and the picked items come back through OnAddResList into the shared
 * TemplateFileConverter. The parent TemplateVpFragment is shared state: it owns the current
 * player, decides whether playback may run or must restart, and closes the pager.
 * setData(MainActivity, TemplateVpFragment, TemplateData, int) must run before the view is
 * created, because onViewCreated reads templateData and the shared image options without waiting
 * for them.
 */
package com.media.editor.video.template;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.settings.AdsConfig;

import co.talmevel.lib.ad.base.AdListenerAdapter;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.RewardedAdAgent;
import co.talmevel.lib.ad.rewarded.RewardedAdAgentRegistry;
import co.talmevel.lib.ad.rewarded.listener.NoOpRewardedListener;
import co.talmevel.lib.ad.rewarded.admob.RewardedListener;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdManager;
import co.talmevel.lib.ad.util.AdLogger;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.dratalia.videoplayer.videomanage.player.RatioImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.AddResListCallback;
import com.media.editor.fragment.SelectedItemAdapter;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.ToastHelper;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.effect.SelectFragment;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.CommonData;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.material.download2.BorderLoader;
import com.media.editor.material.download2.DecorationLoader;
import com.media.editor.material.helper.TemplateRetryHelper;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AdSwitch;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.TemplateManager;
import com.media.editor.util.Md5Util;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.EventLogger;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.RewardDialog;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.ZipUtils;
import com.media.editor.video.template.draft.DraftTemplateData;
import com.media.editor.video.template.draft.DraftTemplateReSelectData;
import com.media.editor.video.template.view.ProgressCover;
import com.media.editor.vip.VipFragment;
import com.media.editor.vip.VipManager2;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import common.event.EventBusHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives picked media through AddResListCallback and player events such as buffering, info and
 * progress through VideoPlayBack.CallBack, which the VideoPlayBack built in startPlay forwards
 * here.
 */
public class TemplateVpFragmentItem extends Fragment implements AddResListCallback, VideoPlayBack.CallBack {

    /**
     * Texture surface the preview is drawn on; startPlay makes it visible and binds each new
     * player to it.
     */
    private QHVCTextureView mPlayView;
    private View playLayout;
    private VideoPlayBack mVideoPlayBack;
    private QHVCPlayer mQhvcPlayer;
    private RatioImageView ratioImageView;
    /**
     * Close button; it is mirrored horizontally in right-to-left layouts.
     */
    private ImageView colseImageView;
    /**
     * Make button, which also shows download progress as "N%". It is disabled while a download is
     * pending and re-enabled by the error path, startMake and setFileDownloadHelperNull.
     */
    private TextView startMakeText;
    /**
     * Page position in the pager; onViewCreated passes it on to the root view.
     */
    private int index;
    /**
     * Main-looper handler that every download callback uses to post its UI changes, and that the
     * reward-wait timeout is posted to. setFileDownloadHelperNull removes everything still queued
     * on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Parent pager fragment; it must be set through setData before any click or playback code
     * runs.
     */
    private TemplateVpFragment mVerticalVpFragment;
    private TemplateData templateData;
    private MainActivity mMainActivity;
    private Context mContext;
    private TemplateItemRelative rootView;
    private TextView titleText,descText;
    private TextView authorText;
    private ImageView authorIcon;
    private ImageView effectIV,filterIV,frameIV,like_btn;
    private View effectParent;
    public boolean firstIn = false;
    /**
     * Archive target templateDir + md5 + ".zip", computed in showReward and read later by the
     * reward callbacks when they start the download.
     */
    private String filePath;
    private boolean isWatermarkVideoCloudOpen;

    /**
     * Single converter per page. startMake fills it from the unpacked template, OnAddResList feeds
     * it the picked media, and the same instance is handed to the face-change screen and to draft
     * data.
     */
    TemplateFileConverter mTemplateFileConverter = new TemplateFileConverter();
    private ConfirmDialog commonBottomDialogUtil;
    private RewardDialog rewardDialogUtils;
    private RewardedAdAgent rewardedAdAgent;
    /**
     * Progress overlay on the make button; taps on it are forwarded to the button.
     */
    private ProgressCover mProgressCover = null;
    /**
     * Non-null only while a download belongs to this page. The posted callbacks read this field
     * when they run, so clearing it makes them drop their UI updates.
     */
    private FileDownloadHelper fileDownloadHelper;
    private TemplateRetryHelper templateVpFragmentItemHelper;
    //视频加载loading
    LoadingPerView mLoadingPerView;
    /**
     * Time buffering began for a preview not yet counted; onInfo subtracts it to report seg_times.
     */
    private long videoStartDownloadTime = 0;

    /**
     * The converter is passed in already filled by readFile. The pager is closed through dealBack
     * before the face-change fragment is shown.
     */
    private void startChangeFace(TemplateFileConverter mTemplateFileConverter) {
        TemplateChangeFace templateChangeFace = new TemplateChangeFace();
        templateChangeFace.setData(templateData, mTemplateFileConverter);
        mVerticalVpFragment.dealBack();
        FragmentRouter.showFragment(templateChangeFace, 0, 0, 0, 0);
    }

    /**
     * Logs a detail view; attr is "swipe" when the page was reached by scrolling and "template"
     * otherwise.
     */
    public void dotSelected(boolean isFromScroll) {
        HashMap<String,String> params = new HashMap<>();
        params.put("action", "" + templateData.getId());
        params.put("attr", isFromScroll ? "swipe" : "template");
        EventLogger.logEvent(getActivity(), "ve_template_detail_show", params);
    }

    /**
     * Resets download state, queued posts and the button through setFileDownloadHelperNull.
     */
    @Override
    public void recycle() {
        setFileDownloadHelperNull();
    }

    /**
     * Play icon drawn over the video while it is paused.
     */
    private ImageView playImage;
    public static boolean isUnlockForTemplate = false;


    //开始下载
    private void download(String zipFilePath, String fileDownPath) {
        // The first argument is the folder the archive is extracted into and the second is the
        // .zip file the download writes; for example, templateDir + md5 + separator and
        // templateDir + md5 + ".zip". When there is no network, the button disabled by loadZipFile
        // is re-enabled before returning.
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            startMakeText.setEnabled(true);
            ToastHelper.runIfAlive(getActivity());
            return;
        }
        // A fresh helper is made for every download. The callbacks below check this field, not a
        // captured copy.
        fileDownloadHelper = new FileDownloadHelper();
        if (startMakeText != null) {
            startMakeText.setAllCaps(false);
            startMakeText.setText("0%");
        }
        mProgressCover.setProgress(0);

        // Captured once so that both completion and error can report elapsed milliseconds as
        // seg_times.
        final long startDownloadTime = System.currentTimeMillis();
        fileDownloadHelper.download(getActivity(), templateData.file, fileDownPath, true, new FileDownloadHelper.DownloadCallback() {
            @Override
            public void progress(long bytesRead, final long contentLength, final int percent) {
                // Skips progress once the fragment has no context, as it does after being
                // detached.
                if (getContext() == null) {
                    return;
                }

                AdLogger.debug("tester16", "download progress : " + percent);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Drops the update if setFileDownloadHelperNull has cleared the helper, or
                        // if the helper reports getStarted().
                        if (fileDownloadHelper == null || fileDownloadHelper.getStarted()) {
                            return;
                        }

                        if (startMakeText != null) {
                            startMakeText.setAllCaps(false);
                            startMakeText.setText(percent + "%");
                        }
                        mProgressCover.setProgress(percent);

                    }
                });
            }

            @Override
            public void completed() {

                if (getContext() == null) {
                    return;
                }
                // Success analytics are logged before the archive is verified, so ext2 "success"
                // here means only that the transfer finished.
                HashMap<String, String> params = new HashMap<>();
                params.put("action", "" + templateData.getId());
                params.put("attr", "" + templateData.templatetype);
                params.put("ext2", "success");
                params.put("seg_times", String.valueOf( System.currentTimeMillis() - startDownloadTime));
                EventLogger.logEvent(getActivity(), "ve_template_use_download", params);
                // The MD5 check and the unzip both run in the callback before any post to the main
                // looper. The archive is unzipped only when its MD5 matches. A failed unzip (-1 or
                // an exception) removes the partly extracted folder and marks the result as failed.
                boolean checked = Md5Util.checkFileMd5(fileDownPath, templateData.filemd5);
                if (checked) {
                    try {
                        checked = ZipUtils.uncompress(fileDownPath, zipFilePath, "ZIP_PASSWORD_PLACEHOLDER") == 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        checked = false;
                    }
                    if (!checked) {
                        // Removes whatever the failed extraction left behind, so loadZipFile will
                        // not later mistake a half-written folder for a ready template.
                        deleteRecursively(new File(zipFilePath));
                    }
                }
                // Copied into a final local so the posted runnable can capture it.
                final boolean bSuc = checked;

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Same guard as for progress: a result that arrives after the helper was
                        // cleared is ignored, including the call to startMake.
                        if (fileDownloadHelper == null || fileDownloadHelper.getStarted()) {
                            return;
                        }
                        if (bSuc) {
                            startMake();
                            //下载模板才算统计次数
                            int oldNum = (Integer) PrefHelper.getValue(getContext(), "KEY_TEMPLATE_DOWNLOAD_NUM", 0);
                            // The counter grows only after a verified, unpacked download.
                            // showReward compares it with the fresh-user limit, so with a limit of
                            // 3 the first three successful downloads skip the reward dialog.
                            PrefHelper.putValue(getContext(), "KEY_TEMPLATE_DOWNLOAD_NUM", oldNum + 1);
                        } else {
                            // A bad MD5 or a failed unzip both end here. The button stays showing
                            // its last percentage.
                            ToastUtils.showToast(AssetUtils.getString(R.string.file_check_fail_please_check_net));
                        }
                    }
                });
            }

            @Override
            public void warn() {

            }

            @Override
            public void error(Throwable e) {
                // The whole body is wrapped, so any exception thrown while reporting the error,
                // including one from the helper field, is only printed.
                try {
                    // Shows the network toast only if the helper did not reach its finished state.
                    if (!fileDownloadHelper.getFinished()) {
                        ToastUtils.showToast(AssetUtils.getString(R.string.maybe_net_disconnect));
                    }

                    HashMap<String, String> params = new HashMap<>();
                    params.put("action", "" + templateData.getId());
                    params.put("attr", "" + templateData.templatetype);
                    params.put("ext2", "fail");
                    params.put("ext3", "errMsg:" + e.getMessage());
                    params.put("seg_times", String.valueOf( System.currentTimeMillis() - startDownloadTime));
                    EventLogger.logEvent(getActivity(), "ve_template_use_download", params);

                    // Restores the button on the main looper: the VIP label when vip is 1,
                    // otherwise the normal label, and the button is enabled again with progress
                    // reset to 0.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (startMakeText != null) {
                                startMakeText.setAllCaps(true);
                                if (templateData != null) {
                                    startMakeText.setText(AssetUtils.getString(templateData.getVip() == 1 ? R.string.free_for_easycut_pro : R.string.template_btn));
                                }
                                startMakeText.setEnabled(true);
                            }
                            mProgressCover.setProgress(0);
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void pending(long bytesRead, long contentLength) {

            }

            @Override
            public void paused(long bytesRead, long contentLength) {

            }

            // Called by the helper when its own dialog is confirmed; the display is reset to 0%
            // for the download that follows.
            @Override
            public void dialogSure() {

                if (startMakeText != null) {
                    startMakeText.setAllCaps(false);
                    startMakeText.setText("0%");
                }
                mProgressCover.setProgress(0);
            }

            // Dialog declined, so the button that loadZipFile disabled is enabled again.
            @Override
            public void dialogCancel() {

                startMakeText.setEnabled(true);
            }
        });
    }

    /**
     * Depth-first: children are removed before their parent, because File.delete cannot remove a
     * non-empty directory. listFiles returns null for a plain file, so files are deleted directly.
     * Results of delete are not checked.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private void showInterstitialAd(String fileDownPath) {
        boolean isShowAd = AdManager.getInstance().showInterstitial(getActivity(), new AdListenerAdapter() {

            @Override
            public void onClose() {
                super.onClose();
                download(fileDownPath, filePath);
            }

            @Override
            public void onAdDisplayed() {
                super.onAdDisplayed();
                if (rewardDialogUtils != null) {
                    rewardDialogUtils.dismissDialog();
                }
            }
        });
        if (!isShowAd) {
            if (rewardDialogUtils != null) {
                rewardDialogUtils.dismissDialog();
            }
            download(fileDownPath, filePath);
        }
    }

    /**
     * Showing the icon also brings back the cover image, while hiding it leaves the cover's
     * visibility as it was.
     */
    private void setPlayImageVisible(boolean isPlay) {
        if (isPlay) {
            playImage.setVisibility(View.VISIBLE);
            ratioImageView.setVisibility(View.VISIBLE);
        } else {
            playImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void OnAddResList(final List<MediaBean> result, ArrayList<SelectedItemAdapter.Item> selectedList, List<MediaBean> originalList) {
        mVerticalVpFragment.isNeedPlayBack = false;
        // Works on a copy, so the caller's list is never handed to the converter for these types.
        final List<MediaBean> reslist = new ArrayList<>();
        reslist.addAll(result);

        // Type 4 uses the split layout path and type 5 the frame path. Each has its own converter
        // setter.
        if (templateData.templatetype == 4) {
            this.mTemplateFileConverter.setSelResListBySplit(reslist, getActivity());
        } else if (templateData.templatetype == 5) {
            this.mTemplateFileConverter.setSelResListByFrame(reslist, getActivity());
        } else if (templateData.templatetype == 12){
            DraftTemplateData draftTemplateData = new DraftTemplateData();
            draftTemplateData.mTemplateFileConverter = this.mTemplateFileConverter;
            draftTemplateData.folderPath = this.mTemplateFileConverter.getDir();
            draftTemplateData.reslist.clear();
            draftTemplateData.projectTitle = templateData.getTitle();
            draftTemplateData.reslist.addAll(result);
            Logger2.i("-210927p-TemplateVpFragmentItem-TO_TEMPLATE-01-time->"+System.currentTimeMillis());
            draftTemplateData.intoNormalEdit = false;
            editor_context.getInstance().loadProject("","",draftTemplateData);
            Logger2.i("-210927p-TemplateVpFragmentItem-TO_TEMPLATE-02-time->"+System.currentTimeMillis());
        } else if (templateData.templatetype == 14) {
            // Type 14 matches picked items to reselect slots by position. With no slot list, or
            // when the counts differ, it returns at once and the clip-import event below is not
            // logged.
            List<DraftTemplateReSelectData> reSelectDataList = this.mTemplateFileConverter.getDraftTemplateReSelectDataList();
            if (reSelectDataList == null){
                return;
            }
            if (reSelectDataList.size() != result.size()){
                return;
            }
            List<MediaBean> imgBeans = new ArrayList<>();
            List<String> videoPathList = new ArrayList<>();
            // For example, slots [pip, image, pip] with picks [a, b, c] give video paths [a.path,
            // c.path] and image beans [b].
            for (int i = 0;i<reSelectDataList.size();i++){
                DraftTemplateReSelectData data = reSelectDataList.get(i);
                if (data.pip){
                    videoPathList.add(result.get(i).path);
                }else {
                    imgBeans.add(result.get(i));
                }
            }
            this.mTemplateFileConverter.setSelResList(imgBeans,getActivity(),videoPathList);
        } else {
            this.mTemplateFileConverter.setSelResList(getActivity(), reslist, null);
        }

        // Items that are neither image nor video count toward neither total.
        int imageCount = 0;
        int videoCount = 0;
        for (MediaBean mediaBean : reslist) {
            if (mediaBean.isImage()) {
                imageCount++;
            } else if (mediaBean.isVideo()) {
                videoCount++;
            }
        }

        HashMap<String,String> params = new HashMap<>();
        params.put("action", "" + templateData.getId());
        params.put("attr", "" + templateData.templatetype);
        params.put("ext", videoCount+"");
        params.put("ext2", imageCount+"");
        EventLogger.logEvent(getActivity(), "ve_template_clips_import", params);
    }

    /**
     * Decides whether a reward dialog comes before the download. filePath is set first, because
     * the reward callbacks read it later.
     */
    private void showReward(final String zipFilePath, final TemplateData templateData) {

        filePath = MaterialPaths.templateDir + templateData.filemd5 + ".zip";

        int downloadNum = (Integer) PrefHelper.getValue(getContext(), "KEY_TEMPLATE_DOWNLOAD_NUM", 0);
        String config = AdsConfig.getInstance().getFreshUserConfig();
        // isFreshUser starts true. It turns false only when the config has enable set and
        // downloadNum <= limit - 1. For example, with limit 3, counts 0 to 2 give false, so the
        // dialog is skipped, and count 3 or more keeps it true. Unparsable JSON leaves it true.
        boolean isFreshUser = true;
        try {
            JSONObject jsonObject = new JSONObject(config);
            boolean b = jsonObject.optBoolean("enable", false);
            int a = jsonObject.optInt("limit", 0);
            if (b && downloadNum <= (a - 1)) {
                isFreshUser = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog appears only when AdSwitch.isClosed(true) is false, the user is not VIP, an
        // activity is attached, isFreshUser is true, and this template has not already earned a
        // reward. Otherwise the download starts at once.
        boolean showAd = AdSwitch.isClosed(true);
        if ( !showAd && !VipManager2.getInstance().isVip() && getActivity() != null && isFreshUser && !templateData.showReward) {
            // The dialog offers three routes: buy VIP, watch a rewarded ad through AdManager
            // (falling back to showRewardNew on error), or go straight to showRewardNew.
            rewardDialogUtils = new RewardDialog(getActivity(), 1).setListener(new RewardDialog.RewardListener() {
                @Override
                public void gotoVipClick() {
                    rewardDialogUtils.dismissDialog();
                    VipFragment vipFragment = new VipFragment();
                    vipFragment.setSource("Templates");
                    FragmentRouter.showFragment(vipFragment, 0, 0, 0, 0);
                }

                @Override
                public void onRewardShow() {

                    AdManager.getInstance().showRewarded(getActivity(), new RewardedListener() {
                        @Override
                        public void onRewardedAdError() {
                            showRewardNew(zipFilePath);
                        }
                        @Override
                        public void onRewardedAdLoaded(BaseAd baseAd) {

                        }
                        @Override
                        public void onRewardedAdOpen(BaseAd baseAd) {
                            // The dialog is dismissed as soon as the ad opens, and skipNextAd is
                            // cleared.
                            MainActivity.skipNextAd = false;
                            if (rewardDialogUtils != null) {
                                rewardDialogUtils.dismissDialog();
                            }
                        }

                        @Override
                        public void onRewardedAdClose(BaseAd baseAd) {

                        }

                        @Override
                        public void onRewardUserMinutes(BaseAd baseAd, int minutes) {
                            // Marking the template rewarded lets later taps on it skip the dialog.
                            // The download then starts into the same paths as the direct route.
                            templateData.showReward = true;
                            download(zipFilePath, filePath);
                        }
                    });
                }


                @Override
                public void rewardClick() {
                    showRewardNew(zipFilePath);

                }
            });
            // Countdown mode depends on whether a rewarded ad is already available.
            rewardDialogUtils.setCountdownMode(AdManager.getInstance().hasRewardedAd(getActivity()));
            rewardDialogUtils.show();
        } else {
            // Uses the same archive path that filePath holds.
            download(zipFilePath, MaterialPaths.templateDir+templateData.filemd5+".zip");
        }

    }

    /**
     * Uses the registry's agent for this activity. A cached "reward_template" ad is shown at once.
     * Otherwise a "template_unlock" load starts, and the ad is shown from onRewardedAdLoaded only
     * if the dialog is still open at that point.
     */
    private void showRewardNew(final String zipFilePath){
        rewardedAdAgent = RewardedAdAgentRegistry.getOrCreate(getActivity(), new NoOpRewardedListener(){
            @Override
            public void onRewardedAdLoaded() {
                super.onRewardedAdLoaded();
                AdLogger.debug("ssssss","reward loaded");
                if (rewardDialogUtils != null && rewardDialogUtils.isDialogShowing() ) {
                    boolean isShow = rewardedAdAgent.show("reward_template");
                    if (isShow) {
                        MainActivity.skipNextAd = false;
                    }
                }
            }

            @Override
            public void onRewardedOpen() {
                super.onRewardedOpen();
                AdLogger.debug("ssssss","reward open");
                MainActivity.skipNextAd = false;
                if (rewardDialogUtils != null) {
                    rewardDialogUtils.dismissDialog();
                }
            }

            @Override
            public void onRewardUserMinutes() {
                super.onRewardUserMinutes();
                AdLogger.debug("ssssss","user minutes");
                // Same reward handling as the AdManager path: the template is marked and the
                // download begins.
                templateData.showReward = true;
                download(zipFilePath, filePath);
            }

            @Override
            public void onRewardedAdClose(BaseAd baseAd) {
                super.onRewardedAdClose(baseAd);
                AdLogger.debug("ssssss","reward close");
            }
        });
        if (rewardedAdAgent.hasAd("reward_template")) {
            boolean isShow = rewardedAdAgent.show("reward_template");
            if (isShow) {
                MainActivity.skipNextAd = false;
            }
        } else {
            // While the load runs, the dialog shows loading text. After the configured wait, if
            // the dialog is still showing, it switches to its free text and an error toast
            // appears. The timeout is posted to mHandler, so setFileDownloadHelperNull cancels it.
            rewardedAdAgent.loadAd("template_unlock");
            rewardDialogUtils.showLoadingText();
            long wait = AdConfigManager.getRewardWait(getActivity());
            mHandler.postDelayed(() -> {
                if (rewardDialogUtils.isDialogShowing()) {
                    rewardDialogUtils.showFreeText();
                    ToastUtils.showToast(AssetUtils.getString(R.string.data_error_parse_fail));
                }
            }, wait);
        }
    }


    private void setData() {
        // Uses the application context and the shared static options, which setData(...) must
        // already have created.
        Glide.with(mContext.getApplicationContext()).asDrawable().apply(templateImageOptions).load(templateData.getImage()).into(ratioImageView);

        // An empty author name hides the text with INVISIBLE, so it keeps its space, while a
        // missing logo hides the icon with GONE.
        if(!TextUtils.isEmpty(templateData.getUsername())){
            authorText.setText(templateData.getUsername());
            authorText.setVisibility(View.VISIBLE);
        }else{
            authorText.setText("");
            authorText.setVisibility(View.INVISIBLE);
        }
        if(!TextUtils.isEmpty(templateData.getUserlogo())){
            ImageLoader.loadImage(mContext,templateData.getUserlogo(),authorIcon,R.color.gnt_gray, R.color.gnt_gray);
            authorIcon.setVisibility(View.VISIBLE);
        }else {
            authorIcon.setVisibility(View.GONE);
        }
        if (templateData.getEffectIds()!=null&&templateData.getEffectIds().size()>0){
            effectIV.setVisibility(View.VISIBLE);
        }else {

            effectIV.setVisibility(View.GONE);
        }
        // The filter icon needs exactly two filter ids. Effects and frames need at least one id
        // each.
        if (templateData.getFilterIds()!=null&&templateData.getFilterIds().length == 2){
            filterIV.setVisibility(View.VISIBLE);
        }else {
            filterIV.setVisibility(View.GONE);
        }
        if (templateData.getFrameIds()!=null&&templateData.getFrameIds().size()>0){
            frameIV.setVisibility(View.VISIBLE);
        }else {
            frameIV.setVisibility(View.GONE);
        }
        // With all three feature icons gone, their row is removed and the play area's bottom
        // margin becomes 154 dp to take up the space.
        if (effectIV.getVisibility() == View.GONE && filterIV.getVisibility() == View.GONE && frameIV.getVisibility() == View.GONE){
            effectParent.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) playLayout.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dipToPx(mContext,154.0F);
            playLayout.setLayoutParams(layoutParams);
        }
        titleText.setText(templateData.getTitle());
        descText.setText(templateData.getDetailnote());
        // Float division: a 720x1280 template gives 0.5625. A height of 0 gives Infinity, or NaN
        // when the width is also 0, rather than an exception.
        float a = (float) templateData.getWidth() / templateData.getHeight();
        rootView.setRatioImageView(ratioImageView, a);
        ratioImageView.setKeepRatio(false);
        ratioImageView.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videovertical_template_item2, container, false);
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Toggle form: no forced pause, so a paused video resumes and a playing one pauses.
     */
    private void dealPausePlay() {
        dealPausePlay(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading view is built here, before rootView is set, but it is only added to the
        // layout by addVideoLoading.
        templateVpFragmentItemHelper = new TemplateRetryHelper();
        initVideoLoading();
        rootView = (TemplateItemRelative) view;
        rootView.setIndex(index);
        // Tags the root view with this fragment, so code holding the view can reach the page
        // through getTag.
        rootView.setTag(this);
        mContext = rootView.getContext();

        titleText = (TextView) view.findViewById(R.id.templte_title);
        authorText = (TextView) view.findViewById(R.id.title);
        authorIcon = (ImageView) view.findViewById(R.id.title_icon);
        effectIV = (ImageView) view.findViewById(R.id.start_effect_icon);
        filterIV = (ImageView) view.findViewById(R.id.start_filter_icon);
        frameIV = (ImageView) view.findViewById(R.id.start_frame_icon);
        effectParent = view.findViewById(R.id.start_effect_parent);
        playLayout = view.findViewById(R.id.play_layout);

        descText = (TextView) view.findViewById(R.id.templte_desc);
        colseImageView = (ImageView) view.findViewById(R.id.colse);
        if (LanguageUtil.isRtl()) {
            colseImageView.setScaleX(-1);
        }
        startMakeText = (TextView) view.findViewById(R.id.start_make);
        mProgressCover = rootView.findViewById(R.id.progress_cover);
        // The overlay covers the button, so its taps are forwarded to the button's own listener.
        mProgressCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMakeText.performClick();
            }
        });
        mPlayView = (QHVCTextureView) view.findViewById(R.id.playView);
        mPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealPausePlay();
            }
        });
        ratioImageView = (RatioImageView) view.findViewById(R.id.view_tracker);
        playImage = (ImageView) view.findViewById(R.id.play_image);
        // VIP templates (vip == 1) get the VIP background and the "free for pro" label.
        if (templateData != null) {
            startMakeText.setBackgroundResource(templateData.getVip() == 1 ? R.drawable.template_make_btn_vip_bg : R.drawable.template_make_btn_bg);
        }
        if (this.templateData != null) {
            startMakeText.setText(AssetUtils.getString(templateData.getVip() == 1 ? R.string.free_for_easycut_pro : R.string.template_btn));
        }
        // Per-type close analytics are sent only outside the overseas build. Types without a case
        // send nothing, and the pager closes either way.
        colseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (templateData != null && !MediaApplication.isOverSea()) {
                    if (templateData.templatetype == 1) {
                        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_preview_close_count");
                    } else if (templateData.templatetype == 2) {
                        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_face_preview_close_count");
                    } else if (templateData.templatetype == 3) {
                        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_wide_preview_close_count");
                    } else if (templateData.templatetype == 4) {
                        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_split_preview_close_count");
                    } else if (templateData.templatetype == 5) {
                        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_frame_preview_close_count");
                    } else if (templateData.templatetype == 7) {
                        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_sp_preview_close_count");
                    }
                }
                mVerticalVpFragment.dealBack();
            }
        });
        startMakeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext == null) {
                    return;
                }
                // Storage permission is requested first. The static templateId is recorded and the
                // archive flow begins only once the runnable runs.
                MainActivity.instance.requestStorageAndRun(MainActivity.instance, new Runnable() {
                    @Override
                    public void run() {
                        if(templateData != null){
                            templateId = templateData.getId() + "";
                        }
                        loadZipFile();
                    }
                });
            }
        });
        like_btn = (ImageView)view.findViewById(R.id.like_btn);
        // Dereferences templateData directly, so setData(...) must have supplied it before the
        // view was created.
        like_btn.setImageResource(templateData.isLike?R.drawable.icon_favorite_select:R.drawable.icon_favorite_unselect);
        like_btn.setOnClickListener(v -> {

            // The analytics event is chosen from isLike as it stands before this listener
            // reassigns it from toggleFavorite's result. A QuitEvent is then posted on the event
            // bus, and the heart icon is redrawn.
            boolean unLike = TemplateManager.getInstance().toggleFavorite(templateData);
            HashMap<String,String> params = new HashMap<>();
            params.put("action", templateData.getId() + "");
            params.put("attr", templateData.templatetype + "");
            params.put("ext", "detail");
            if(templateData.isLike){
                EventLogger.logEvent(getContext(), "ve_template_favorite_add", params);
            }else{
                EventLogger.logEvent(getContext(), "ve_template_favorite_del", params);
            }

            templateData.isLike  = !unLike;
            EventbusEvents.QuitEvent quitEvent = new EventbusEvents.QuitEvent();
            EventBusHelper.post(quitEvent);
            like_btn.setImageResource(templateData.isLike?R.drawable.icon_favorite_select:R.drawable.icon_favorite_unselect);
        });
        setData();
    }

    /**
     * Brings the cover image back over the video surface.
     */
    public void clearPlay() {
        ratioImageView.setVisibility(View.VISIBLE);
    }

    private void loadZipFile() {

        if (templateData == null) {
            return;
        }

        // Decorations and borders named by the template are requested before any gate, so they
        // load even if the user goes on to the VIP screen.
        DecorationLoader.loadDecorations(mVerticalVpFragment, templateData.getEffectIds());
        BorderLoader.loadBorders(mVerticalVpFragment, templateData.getFrameIds(), null);
        // Disabled here to block repeat taps. The no-network, download-error, dialog-cancel and
        // startMake paths turn it back on.
        startMakeText.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("action", String.valueOf(templateData.getId()));
        params.put("attr", String.valueOf(templateData.templatetype));
        params.put("ext", "detail");
        EventLogger.logEvent(getActivity(), "ve_template_use_click", params);

        // A VIP template with icon_free 0 sends a non-VIP user to the VIP screen. Otherwise the
        // archive is used or fetched.
        if (templateData.getVip() == 1 && !VipManager2.getInstance().isVip() && templateData.icon_free == 0) {
            VipFragment vipFragment = new VipFragment();
            vipFragment.setSource("vip_template");
            FragmentRouter.showFragment(vipFragment, 0, 0, 0, 0);
        } else {
            String saveInnerPath = MaterialPaths.templateDir + templateData.filemd5 + File.separator;
            Log.i("kcc", "folderPath::::" + saveInnerPath);
            // An existing extraction folder is taken as a ready template, which holds because
            // failed unzips delete theirs.
            if (FileUtil.isFileExist(saveInnerPath)) {
                startMake();
            } else {
                if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
                    startMakeText.setEnabled(true);
                    ToastHelper.runIfAlive(getActivity());
                    return;
                } else {
                    showReward(saveInnerPath, templateData);
                }
            }
        }
    }

    /**
     * The converter reads the unpacked template first. If it reports that the template is
     * unsupported, only an update toast is shown and the button stays disabled.
     */
    private void startMake() {

        if (templateData != null) {
            CommonData.videoTitle = templateData.title;
        }

        mTemplateFileConverter.readFile(getActivity(), templateData);
        if (mTemplateFileConverter.isSupprot()) {
            templateVpFragmentItemHelper.loadWithRetry(getActivity(), templateData.getId() + "", System.currentTimeMillis());

            // Resets the button before navigating, so the page looks idle when the user comes
            // back.
            mProgressCover.setProgress(0);
            if (templateData != null) {
                startMakeText.setText(AssetUtils.getString(templateData.getVip() == 1 ? R.string.free_for_easycut_pro : R.string.template_btn));
            }
            startMakeText.setEnabled(true);

            int templatetype = templateData.templatetype;
            // Type 2 opens face change and calls loadWithRetry again. Type 3 pauses the preview
            // and hands the converter a null selection without any picker. Every other type opens
            // the picker.
            if (templatetype == 2) {
                startChangeFace(mTemplateFileConverter);
                templateVpFragmentItemHelper.loadWithRetry(getActivity(), templateData.getId() + "", System.currentTimeMillis());
            } else if (templatetype == 3) {
                dealPausePlay(true);
                mTemplateFileConverter.setSelResList(null, getActivity());
            } else {
                MainActivity.currentEntryType = EntryTypeEnum.TEMPLATE;
                SelectListHelper.clearSelected();
                SelectFragment selectFragment;
                // Type 5 uses a fixed picker setup with no converter counts, a 3000 ms duration
                // and a 9:16 ratio check that asks for horizontal videos.
                if (templateData.templatetype == 5) {
                    selectFragment = SelectFragment.newInstance(true, 4, 1, 1, false);
                    selectFragment.setVlogType(templateData == null ? 0 : templateData.templatetype);
                    selectFragment.setDuration(3000L);
                    selectFragment.setTemplateFlag(true);
                    selectFragment.setRatioInfo(AlbumSelectUtils.WhRatio.Big, 9f / 16f, AssetUtils.getString(R.string.please_select_horizontal_videos));
                } else if (templateData.templatetype == 12){
                    // Types 12 and 13 set up the picker the same way: converter min and max counts
                    // plus the draft reselect list. Type 14 uses the counts without the reselect
                    // list.
                    selectFragment = SelectFragment.newInstance(true, 1, mTemplateFileConverter.getMinCount(),mTemplateFileConverter.getMaxResCount(), false);
                    selectFragment.setReSelectList(mTemplateFileConverter.getDraftTemplateReSelectDataList());
                    selectFragment.setTemplateFlag(true);
                } else if (templateData.templatetype == 13){
                    selectFragment = SelectFragment.newInstance(true, 1, mTemplateFileConverter.getMinCount(),mTemplateFileConverter.getMaxResCount(), false);
                    selectFragment.setReSelectList(mTemplateFileConverter.getDraftTemplateReSelectDataList());
                    selectFragment.setTemplateFlag(true);
                }else if(templateData.templatetype == 14){
                    selectFragment = SelectFragment.newInstance(true,
                            1,
                            mTemplateFileConverter.getMinCount(),
                            mTemplateFileConverter.getMaxResCount(), false);
                    selectFragment.setTemplateFlag(true);
                } else {
                    selectFragment = SelectFragment.newInstance(true, 1, mTemplateFileConverter.getMinCount(), mTemplateFileConverter.getMaxResCount(), false);
                    selectFragment.setTemplateFlag(true);
                    selectFragment.setVlogType(templateData == null ? 0 : templateData.templatetype);
                }
                HashMap<String,String> params = new HashMap<>();
                params.put("action", "" + templateData.getId());
                params.put("attr", "" + templateData.templatetype);
                EventLogger.logEvent(getActivity(), "ve_template_clips_show", params);
                // Registers this page as the result listener, so the picks return to OnAddResList.
                selectFragment.setAddResListener(this);
                FragmentRouter.showFragment(selectFragment, 0, 0, 0, 0);
                // The preview is paused and the pager told to close its player before the picker
                // takes over.
                dealPausePlay(true);
                mVerticalVpFragment.playerClose();
            }
        } else {
            ToastUtils.showToast(AssetUtils.getString(R.string.please_update_version));

        }
    }

    private void initVideoLoading() {
        // Full width and zero height with top and bottom constraints to play_layout, so in
        // ConstraintLayout the view spans exactly the play area's height.
        mLoadingPerView = new LoadingPerView(getContext());
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.topToTop = R.id.play_layout;
        layoutParams.bottomToBottom = R.id.play_layout;
        mLoadingPerView.setLayoutParams(layoutParams);
    }

    private void addVideoLoading() {
        // Adding is idempotent. Each call also resets the shown percentage to -1.
        if (rootView.indexOfChild(mLoadingPerView) == -1) {
            rootView.addView(mLoadingPerView);
        }
        mLoadingPerView.setLoadingPer(-1);
    }

    private void removeVideoLoading() {
        if (rootView.indexOfChild(mLoadingPerView) != -1) {
            rootView.removeView(mLoadingPerView);
        }
    }

    private void setVideoLoadingPer(int per) {
        // Makes sure the view is attached before showing a value, since progress can arrive
        // without a buffering-start event.
        addVideoLoading();
        mLoadingPerView.setLoadingPer(per);
    }

    /**
     * Pauses only a player that is playing. pauseMark records that this page paused it.
     */
    public void pause() {
        if (mQhvcPlayer != null && mQhvcPlayer.isPlaying()) {
            mQhvcPlayer.pause();
            pauseMark = true;
            setPlayImageVisible(true);
        }
    }

    /**
     * True after this page paused playback. dealPausePlay uses it to choose between resuming and
     * pausing.
     */
    boolean pauseMark = false;

    /**
     * A null player means nothing has played yet, so every case returns. Forced pause acts only
     * while playing. Otherwise, with pauseMark set, playback restarts through startPlay if the
     * pager asks for a replay, or resumes a paused player. With pauseMark clear, a playing video
     * is paused.
     */
    public void dealPausePlay(boolean isPause) {
        if (mQhvcPlayer == null) {
            return;
        }
        if (isPause) {
            if (mQhvcPlayer.isPlaying()) {
                mQhvcPlayer.pause();
                pauseMark = true;
                setPlayImageVisible(true);
            }
        } else {
            if (pauseMark) {
                if (mVerticalVpFragment.needReplay()) {
                    startPlay();
                    pauseMark = false;
                    setPlayImageVisible(false);
                } else {
                    if (mQhvcPlayer.isPaused()) {
                        mQhvcPlayer.start();
                        pauseMark = false;
                        setPlayImageVisible(false);
                    }
                }
            } else {
                if (mQhvcPlayer.isPlaying()) {
                    mQhvcPlayer.pause();
                    pauseMark = true;
                    setPlayImageVisible(true);
                }
            }
        }
    }

    public void startPlay() {
        // On mobile data, while the shared need-wifi flag is on, the user is asked first.
        // Confirming turns the flag off and calls startPlay again, which then takes the playback
        // branch.
        if (getActivity() != null && NeedWifiInstance.getInstance().isNeedWifi()
                && NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext()) && !NetworkUtil.isWifi(MediaApplication.getAppContext())) {

            commonBottomDialogUtil = new ConfirmDialog(getActivity(), false).setTitle(AssetUtils.getString(R.string.prompt), true).setContentText(AssetUtils.getString(R.string.whether_watch_video_nowifi)).setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonBottomDialogUtil.dismiss();
                }
            }, AssetUtils.getString(R.string.cancel), "").setSureButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NeedWifiInstance.getInstance().setNeedWifi(false);
                    startPlay();
                    commonBottomDialogUtil.dismiss();
                }
            }, AssetUtils.getString(R.string.confirm), "#0079FF");

            commonBottomDialogUtil.show();
        } else {
            if (templateData != null) {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("id", templateData.getId() + "");
                if (!MediaApplication.isOverSea()) {
                    // Per-type play analytics are sent only outside the overseas build, then the
                    // map is reused for the overall play event.
                    if (templateData.templatetype == 1) {
                        AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_vlog_normal_preview_play_count", eventMap);
                    } else if (templateData.templatetype == 2) {
                        AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_vlog_face_preview_play_count", eventMap);
                    } else if (templateData.templatetype == 3) {
                        AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_vlog_wide_preview_play_count", eventMap);
                    } else if (templateData.templatetype == 4) {
                        AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_vlog_split_preview_play_count", eventMap);
                    } else if (templateData.templatetype == 5) {
                        AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_vlog_frame_preview_play_count", eventMap);
                    } else if (templateData.templatetype == 7) {
                        AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_vlog_sp_preview_play_count", eventMap);
                    }
                }
                try {
                    eventMap.clear();
                    eventMap.put("cid", templateData.getId() + "");
                    eventMap.put("rc", templateData.title + "");
                    // Integer division gives whole seconds: a duration of 15500 reports "15".
                    eventMap.put("t", templateData.duration / 1000 + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!MediaApplication.isOverSea()) {
                    AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_vlog_preview_play_count", eventMap);
                }
            }
            // Analytics run even without an activity, but no player is created in that case.
            if (getActivity() == null) {
                return;
            }
            pauseMark = false;
            setPlayImageVisible(false);
            mPlayView.setVisibility(View.VISIBLE);
            // A new player and VideoPlayBack are built on every call and registered with the pager
            // as the current ones before the source is set.
            mQhvcPlayer = new QHVCPlayer(getActivity());
            mPlayView.onPlay();
            mPlayView.setPlayer(mQhvcPlayer);
            mQhvcPlayer.setDisplay(mPlayView);
            mVideoPlayBack = new VideoPlayBack(getActivity(), mQhvcPlayer, mPlayView, this);
            mVerticalVpFragment.setCurrentTemp(templateData);
            mVerticalVpFragment.playerStart(this, mQhvcPlayer, mPlayView, mVideoPlayBack);
            try {
                String videoUrl = templateData.getVideo();
                // With no video URL, the method returns after registering the player, before
                // listeners are attached or preparation starts.
                if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
                    return;
                }
                Map<String, Object> configs = new HashMap<>();
                configs.put("mute", false);
                mQhvcPlayer.setDataSource(1, videoUrl, "your_channel_id", configs);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each listener is the VideoPlayBack, which relays events to the callbacks of this
            // fragment.
            mQhvcPlayer.setOnPreparedListener(mVideoPlayBack);
            mQhvcPlayer.setOnErrorListener(mVideoPlayBack);
            mQhvcPlayer.setOnInfoListener(mVideoPlayBack);
            mQhvcPlayer.setOnVideoSizeChangedListener(mVideoPlayBack);
            mQhvcPlayer.setOnCompletionListener(mVideoPlayBack);
            mQhvcPlayer.setOnProgressChangeListener(mVideoPlayBack);
            mQhvcPlayer.setOnBufferingEventListener(mVideoPlayBack);

            mQhvcPlayer.prepareAsync();
            // Loading is shown right after asynchronous preparation starts. An offline toast may
            // follow, but preparation is not cancelled.
            addVideoLoading();
            if (!Tools.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(AssetUtils.getString(R.string.net_error));
                return;
            }
        }
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onSeekComplete(int pt) {
    }

    @Override
    public void onCompletionWithHashMap(HashMap<String, String> result) {

    }

    @Override
    public void onBufferingStart(int pt) {
        // Starts timing only for a preview whose download has not been counted yet.
        addVideoLoading();
        if (!templateData.videoDownloadedStat) {
            videoStartDownloadTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onBufferingProgress(int pt, int progress) {
        setVideoLoadingPer(progress);
    }

    @Override
    public void onBufferingStop(int pt) {
        removeVideoLoading();
    }

    @Override
    public void onInfo(int pt, int what, int extra) {
        // Info code 2012 hides the cover and the loading view and, for an uncounted preview, logs
        // the time since buffering began.
        if (what == 2012) {
            ratioImageView.setVisibility(View.INVISIBLE);
            removeVideoLoading();
            if (!templateData.videoDownloadedStat) {
                HashMap<String, String> params = new HashMap<>();
                params.put("action", "" + templateData.getId());
                params.put("ext2", "success");
                params.put("seg_times", System.currentTimeMillis() - videoStartDownloadTime + "");
                EventLogger.logEvent(mContext, "ve_template_detail_download", params);
            }
        }
    }

    @Override
    public void onProgressChange(int pt, int position, int progress) {
        // Progress while the pager disallows playback pauses the video. Otherwise it keeps the
        // cover hidden.
        if (mVerticalVpFragment != null && !mVerticalVpFragment.isCanPlay()) {
            pause();
        }else{
            ratioImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Must be called before the view exists. The static image options are created once and shared
     * by every page: fit-centre with the template_default colour as placeholder and error image.
     */
    public void setData(MainActivity mainActivity, TemplateVpFragment templateVpFragment, TemplateData item, int index) {
        mMainActivity = mainActivity;
        mVerticalVpFragment = templateVpFragment;
        templateData = item;
        this.index = index;
        if (templateImageOptions == null) {
            templateImageOptions = new RequestOptions().fitCenter().placeholder(R.color.template_default).error(R.color.template_default);
        }
    }

    public TemplateData getTemplateData() {
        return templateData;
    }

    /**
     * Cancels this page's download state: resumeDownload is called on the helper, every queued
     * post is removed, and the field is nulled so later callbacks drop their work. The button and
     * the progress overlay are then reset. The button is dereferenced directly, so the view must
     * exist.
     */
    public void setFileDownloadHelperNull() {
        removeVideoLoading();
        if (fileDownloadHelper != null) {
            fileDownloadHelper.resumeDownload();
        }

        mHandler.removeCallbacksAndMessages(null);
        fileDownloadHelper = null;
        if (templateData != null) {
            startMakeText.setText(AssetUtils.getString(templateData.getVip() == 1 ? R.string.free_for_easycut_pro : R.string.template_btn));
        }
        startMakeText.setEnabled(true);
        if (mProgressCover != null) {
            mProgressCover.setProgress(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the play state is toggled with any exception only printed, then the
        // host activity is asked to show its view tracker. The host must be a MainActivity.
        if (!hidden) {
            try {
                dealPausePlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((MainActivity) getActivity()).showViewTracker();
        }
    }

    /**
     * Id of the template whose make button was tapped most recently, shared by all pages.
     */
    public static String templateId = "";
    private static RequestOptions templateImageOptions;


    @Override
    public void onPause() {
        super.onPause();
        // The preview is always paused on leaving, and the reward dialog is told it is no longer
        // shown. onResume sets that back to true.
        dealPausePlay(true);
        if (rewardDialogUtils != null) {
            rewardDialogUtils.setRewardShown(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rewardDialogUtils != null) {
            rewardDialogUtils.setRewardShown(true);
        }
    }
}
