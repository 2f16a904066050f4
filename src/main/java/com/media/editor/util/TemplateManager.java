/*
 * Coordinates using a template: it gates VIP templates, chooses between a reward dialog and the
 * free download quota, downloads and unpacks the template zip, and opens the matching editor
 * screen. useTemplate is the entry point. Templates already extracted open at once; others go
 * through checkRewardAndDownload and downloadTemplate, whose TemplateDownloadCallback calls back
 * into openTemplateEditor. The single shared instance holds the anchor view, downloader and
 * dialogs of the latest request, and the callback and listener classes read these directly. It
 * also reads and rewrites a cached JSON list of templates for ids, favourites and updates.
 */
package com.media.editor.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.settings.AdsConfig;

import co.talmevel.lib.ad.rewarded.RewardedAdAgent;
import co.talmevel.lib.ad.rewarded.RewardedAdAgentRegistry;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdManager;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.CommonData;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.material.download2.BorderLoader;
import com.media.editor.material.download2.DecorationLoader;
import com.media.editor.material.helper.TemplateRetryHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.video.template.TemplateChangeFace;
import com.media.editor.video.template.TemplateData;
import com.media.editor.video.template.TemplateFileConverter;
import com.media.editor.vip.VipFragment;
import com.media.editor.vip.VipManager2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TemplateManager {

    /**
     * Created lazily by getInstance with double-checked locking on the class.
     */
    private static TemplateManager instance;
    /**
     * The view that started the latest request. It is disabled while a request runs and re-enabled
     * on each exit path, including by the download callback.
     */
    View anchorView;
    FileDownloadHelper downloader;
    /**
     * Created on the first download and reused afterwards; its progress is reset to zero before
     * each show.
     */
    LoadingDialog progressDialog;
    RewardDialog loadingDialog;
    /**
     * Bound to the main looper so that download callbacks can touch views; its callback returns
     * false, which leaves messages to the default handling.
     */
    Handler handler = new Handler(Looper.getMainLooper(), msg -> false);
    private Runnable dismissListener = new EnableRunnable(this);
    RewardedAdAgent rewardedAd;


    /**
     * Requires loadingDialog to be set, because the no-ad branch uses it, and requires the
     * activity to be a FragmentActivity. A ready ad under reward_template is shown, and a
     * successful show clears MainActivity.skipNextAd. Otherwise an ad is loaded under
     * template_unlock and the dialog shows its loading text. After the configured reward wait, a
     * dialog that is still open switches to its free text and a toast appears.
     */
    final void requestRewardedTemplate(Activity activity, String videoId, TemplateData template) {

        this.rewardedAd = RewardedAdAgentRegistry.getOrCreate((FragmentActivity) activity, new TemplateRewardAdListener(this, template, activity, videoId));
        if (this.rewardedAd.hasAd("reward_template")) {
            if (this.rewardedAd.show("reward_template")) {
                MainActivity.skipNextAd = false;
            }

        } else {
            this.rewardedAd.loadAd("template_unlock");
            this.loadingDialog.showLoadingText();
            this.handler.postDelayed(() -> {
                if (this.loadingDialog.isDialogShowing()) {
                    this.loadingDialog.showFreeText();
                    ToastUtils.showToast(AssetUtils.getString(R.string.data_error_parse_fail));
                }

            }, AdConfigManager.getRewardWait(activity));
        }
    }

    public static TemplateManager getInstance() {
        if (instance == null) {
            synchronized (TemplateManager.class) {
                if (instance == null) {
                    instance = new TemplateManager();
                }

            }
        }

        return instance;
    }

    /**
     * When the interstitial is shown, TemplateAdListener receives the download arguments and this
     * method does nothing more.
     */
    private void openTemplateWithAd(Activity activity, TemplateData template, String extractDir, String zipPath) {
        // Downloads right away when no ad is shown before it
        if (!AdManager.getInstance().showInterstitial((FragmentActivity) activity, new TemplateAdListener(this, activity, template, extractDir, zipPath))) {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismissDialog();
            }

            this.downloadTemplate(activity, template, extractDir, zipPath);
        }
    }

    /**
     * Does nothing if the template, fragment or anchor view is null. Decorations and borders are
     * requested and the click is logged before the VIP check, so they happen even when the VIP
     * page follows. A template is locked when vip is 1, the user is not VIP and icon_free is 0.
     */
    public void useTemplate(View anchorView, Fragment fragment, TemplateData template, boolean isFavorite) {
        if (template != null && fragment != null && anchorView != null) {
            this.anchorView = anchorView;
            DecorationLoader.loadDecorations(fragment, template.getEffectIds());
            BorderLoader.loadBorders(fragment, template.getFrameIds(), null);
            // Blocks repeat taps while this request is handled.
            anchorView.setEnabled(false);
            HashMap argMap = new HashMap();
            argMap.put("action", String.valueOf(template.getId()));
            argMap.put("attr", String.valueOf(template.templatetype));
            argMap.put("ext", isFavorite ? "favorite" : "feed");
            EventLogger.logEvent(fragment.getContext(), "ve_template_use_click", argMap);
            if (template.getVip() == 1 && !VipManager2.getInstance().isVip() && template.icon_free == 0) {
                VipFragment vipFragment = new VipFragment();
                vipFragment.setSource("vip_template");
                FragmentRouter.showFragment(vipFragment, 0, 0, 0, 0);
                anchorView.setEnabled(true);
            } else {
                // The folder is named after the file MD5, so an existing folder means the template
                // is already unpacked.
                String extractDir = MaterialPaths.rootDir + template.filemd5 + File.separator;
                if (FileUtil.isFileExist(extractDir)) {
                    this.openTemplateEditor(fragment.getActivity(), template);
                } else if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
                    anchorView.setEnabled(true);
                    ToastHelper.runIfAlive(fragment.getActivity());
                } else {
                    this.checkRewardAndDownload(fragment.getActivity(), extractDir, template);
                    // Re-enabled as soon as the reward dialog or download has started, not when it
                    // ends.
                    anchorView.setEnabled(true);
                }
            }

        }

    }

    /**
     * Returns ids in file order. When the parse result is null, the list is empty.
     */
    public List<Integer> getTemplateIds() {
        String filePath = "-1_file_template_page_1.txt";
        String content = FileUtil.readFile(MaterialPaths.TEMPLATE_CACHE_DIR, filePath);
        List<TemplateData> cachedTemplates = JsonUtil.parseArray(content, TemplateData.class);
        List<Integer> ids = new ArrayList<>();
        if (cachedTemplates != null) {
            for (TemplateData item : cachedTemplates) {
                ids.add(item.id);
            }
        }

        return ids;
    }

    /**
     * The converter reads the template first; if the template is unsupported, only an
     * update-version toast appears. Type 2 opens face change, and type 3 skips clip selection by
     * passing a null list. Other types open a SelectFragment whose selection goes to importClips.
     */
    void openTemplateEditor(Activity activity, TemplateData template) {
        if (template != null) {
            CommonData.videoTitle = template.title;
            TemplateFileConverter templateFileService = new TemplateFileConverter();
            templateFileService.readFile(activity, template);
            if (templateFileService.isSupprot()) {
                TemplateRetryHelper manager = new TemplateRetryHelper();
                manager.loadWithRetry(activity, template.getId() + "", System.currentTimeMillis());
                this.anchorView.setEnabled(true);
                if (template.templatetype == 2) {
                    this.openFaceChange(template, templateFileService);
                    manager.loadWithRetry(activity, template.getId() + "", System.currentTimeMillis());
                } else {
                    if (template.templatetype != 3) {
                        MainActivity.currentEntryType = EntryTypeEnum.TEMPLATE;
                        SelectListHelper.clearSelected();
                        SelectFragment selectFragment;
                        // Type 5 uses fixed selection arguments, a 3000 ms duration and a 0.5625
                        // (9/16) ratio with a horizontal-videos prompt. Other types pass the
                        // converter's minimum and maximum counts.
                        if (template.templatetype == 5) {
                            selectFragment = SelectFragment.newInstance(true, 4, 1, 1, false);
                            selectFragment.setVlogType(template.templatetype);
                            selectFragment.setDuration(3000L);
                            selectFragment.enableAlbumFetch();
                            selectFragment.setRatioInfo(AlbumSelectUtils.WhRatio.Big, 0.5625F, AssetUtils.getString(R.string.please_select_horizontal_videos));
                        } else {
                            selectFragment = SelectFragment.newInstance(true, 1, templateFileService.getMinCount(), templateFileService.getMaxResCount(), false);
                            selectFragment.enableAlbumFetch();
                            selectFragment.setVlogType(template.templatetype);
                        }

                        HashMap argMap = new HashMap();
                        argMap.put("action", template.getId() + "");
                        argMap.put("attr", template.templatetype + "");
                        EventLogger.logEvent(activity, "ve_template_clips_show", argMap);
                        selectFragment.setAddResListener((list, key, value) -> this.importClips(activity, list, template, templateFileService));
                        FragmentRouter.showFragment(selectFragment, 0, 0, 0, 0);
                    } else {
                        templateFileService.setSelResList(null, activity);
                    }
                }
            } else {
                ToastUtils.showToast(AssetUtils.getString(R.string.please_update_version));
            }

        }
    }

    /**
     * Works on a copy, so later changes to the picker's list do not reach the converter. Only
     * image and video beans are counted; for example, two images and one video log ext=1 and
     * ext2=2.
     */
    public void importClips(Activity activity, List<MediaBean> mediaBeans, TemplateData template, TemplateFileConverter templateFileService) {
        List<MediaBean> copyList = new ArrayList(mediaBeans);
        if (template.templatetype == 4) {
            templateFileService.setSelResListBySplit(copyList, activity);
        } else if (template.templatetype == 5) {
            templateFileService.setSelResListByFrame(copyList, activity);
        } else {
            templateFileService.setSelResList(copyList, activity);
        }

        int imageCount = 0;
        int videoCount = 0;

        for (MediaBean bean : copyList) {
            if (bean.isImage()) {
                ++imageCount;
            } else if (bean.isVideo()) {
                ++videoCount;
            }
        }

        HashMap argMap = new HashMap();
        argMap.put("action", template.getId() + "");
        argMap.put("attr", template.templatetype + "");
        argMap.put("ext", videoCount + "");
        argMap.put("ext2", imageCount + "");
        EventLogger.logEvent(activity, "ve_template_clips_import", argMap);
    }

    /**
     * isNewUser becomes true when the free quota does not apply: it is disabled, used up, or the
     * config cannot be parsed. With enable true and limit 3, stored counts 0 to 2 download
     * directly. At a count of 3, because 3 > 2, the reward dialog appears unless the user is VIP
     * or the template's showReward is set.
     */
    private void checkRewardAndDownload(Activity activity, String templateDir, TemplateData template) {
        boolean isNewUser = false;
        int templateDownloadNum = (Integer) PrefHelper.getValue(activity, "KEY_TEMPLATE_DOWNLOAD_NUM", 0);
        String config = AdsConfig.getInstance().getFreshUserConfig();

        // The reward dialog is skipped only while the free download quota is enabled and not used up
        try {
            JSONObject obj = new JSONObject(config);
            boolean enable = obj.optBoolean("enable", false);
            int limit = obj.optInt("limit", 0);
            if (!enable || templateDownloadNum > limit - 1) {
                isNewUser = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isNewUser = true;
        }

        if (!VipManager2.getInstance().isVip() && activity != null && isNewUser && !template.showReward) {
            this.loadingDialog = (new RewardDialog(activity, 1)).setListener(new TemplateRewardListener(this, activity, templateDir, template));
            this.loadingDialog.setCountdownMode(AdManager.getInstance().hasRewardedAd((FragmentActivity) activity));
            this.loadingDialog.show();
        } else {
            // The zip lies beside the extraction folder under the same MD5 name.
            String zipPath = MaterialPaths.rootDir + template.filemd5 + ".zip";
            this.downloadTemplate(activity, template, templateDir, zipPath);
        }
    }

    /**
     * With no network, it only re-enables the anchor and notifies the user. Otherwise a new
     * FileDownloadHelper replaces any earlier one, so callbacks from an older download read the
     * new downloader. The progress dialog is shown at zero, and the download reports to a
     * TemplateDownloadCallback that holds both paths.
     */
    void downloadTemplate(Activity activity, TemplateData template, String extractDir, String zipPath) {
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            this.anchorView.setEnabled(true);
            ToastHelper.runIfAlive(activity);
        } else {
            this.downloader = new FileDownloadHelper();
            if (this.progressDialog == null) {
                this.progressDialog = new LoadingDialog(activity, this.dismissListener);
            }

            if (this.progressDialog != null) {
                this.progressDialog.setProgress(0);
            }

            this.progressDialog.show();
            long startTime = System.currentTimeMillis();
            this.downloader.download(activity, template.file, zipPath, true, new TemplateDownloadCallback(this, activity, template, startTime, zipPath, extractDir));
        }
    }

    private void openFaceChange(TemplateData template, TemplateFileConverter tempTemplateInfo) {
        TemplateChangeFace changeFace = new TemplateChangeFace();
        changeFace.setData(template, tempTemplateInfo);
        FragmentRouter.showFragment(changeFace, 0, 0, 0, 0);
    }

    /**
     * Flips isLike, then toggles the template's presence in the cached list by id. A template not
     * in the list is inserted at the front, and one already there is removed. Returns true when it
     * was present. Entries are written back as their toString joined by commas, so [A, B] with B
     * toggled is written as [A].
     */
    public boolean toggleFavorite(TemplateData template) {
        if (template == null) {
            return false;
        } else {
            String cachedPath = "-1_file_template_page_1.txt";
            template.isLike = !template.isLike;
            String content = FileUtil.readFile(MaterialPaths.TEMPLATE_CACHE_DIR, cachedPath);
            List<TemplateData> cachedTemplates = JsonUtil.parseArray(content, TemplateData.class);
            if (cachedTemplates == null) {
                cachedTemplates = new ArrayList();
            }

            boolean isFavorited = false;
            int favoriteIndex = -1;

            int i;
            for (i = 0; i < cachedTemplates.size(); ++i) {
                if (cachedTemplates.get(i).id == template.id) {
                    isFavorited = true;
                    favoriteIndex = i;
                    break;
                }
            }

            if (!isFavorited) {
                cachedTemplates.add(0, template);
            } else {
                cachedTemplates.remove(favoriteIndex);
            }

            StringBuilder sb = new StringBuilder();
            sb.append("[");
            if (cachedTemplates.size() > 0) {
                for (i = 0; i < cachedTemplates.size(); ++i) {
                    sb.append(cachedTemplates.get(i).toString());
                    if (i != cachedTemplates.size() - 1) {
                        sb.append(",");
                    }
                }
            }

            sb.append("]");
            FileUtil.writeFile(sb.toString(), MaterialPaths.TEMPLATE_CACHE_DIR, MaterialPaths.TEMPLATE_CACHE_DIR, cachedPath);
            return isFavorited;
        }
    }

    /**
     * Replaces cached entries whose id matches an update and keeps their positions; updates with
     * unknown ids are ignored. The file is rewritten only if something changed. Returns false when
     * the file does not parse or updates is null. getTemplateIds reads and parses the same file a
     * second time.
     */
    public boolean updateCachedTemplates(List<TemplateData> updates) {
        String cachedPath = "-1_file_template_page_1.txt";
        String content = FileUtil.readFile(MaterialPaths.TEMPLATE_CACHE_DIR, cachedPath);
        List<TemplateData> cachedTemplates = JsonUtil.parseArray(content, TemplateData.class);
        if (cachedTemplates != null && updates != null) {
            List<Integer> cachedIds = this.getTemplateIds();
            boolean isUpdated = false;

            int i;
            for (TemplateData newTemplate : updates) {
                if (cachedIds.contains(newTemplate.id)) {
                    for (i = 0; i < cachedTemplates.size(); ++i) {
                        if (cachedTemplates.get(i).id == newTemplate.id) {
                            cachedTemplates.set(i, newTemplate);
                            isUpdated = true;
                            break;
                        }
                    }
                }
            }

            if (isUpdated) {
                StringBuilder sb = new StringBuilder();
                sb.append("[");
                if (cachedTemplates.size() > 0) {
                    for (i = 0; i < cachedTemplates.size(); ++i) {
                        sb.append(cachedTemplates.get(i).toString());
                        if (i != cachedTemplates.size() - 1) {
                            sb.append(",");
                        }
                    }
                }

                sb.append("]");
                FileUtil.writeFile(sb.toString(), MaterialPaths.TEMPLATE_CACHE_DIR, MaterialPaths.TEMPLATE_CACHE_DIR, cachedPath);
            }

            return isUpdated;
        } else {
            return false;
        }
    }

    /**
     * Ignored until a reward dialog exists.
     */
    public void setLoadingVisible(boolean isVisible) {
        if (this.loadingDialog != null) {
            this.loadingDialog.setRewardShown(isVisible);
        }

    }
}
