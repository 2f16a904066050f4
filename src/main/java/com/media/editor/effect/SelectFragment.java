/*
 * Full-screen media picker: it loads the device albums through SelectionLoader, shows tabbed child
 * pickers in a ViewPager, and mirrors the user's picks in a horizontal strip on a bottom panel,
 * where a long-pressed item can be dragged onto a delete region. Child pickers report each pick or
 * removal as an EventBus SaveEvent, and this fragment updates the strip, the counts and the
 * extract button from those events. On confirm the selection is checked, HEIF and unmeasured video
 * items are probed on a background task, and the list is routed to one of several editor or
 * callback flows chosen by the mode flags set before the fragment is shown. Selection state lives
 * in the SelectionManager and AlbumQueryHelper singletons and editor state in editor_context, so
 * setters such as setReSelectList, setCollageMode, setRatioInfo and setDuration must run before
 * onCreate or before the child pickers are created to take effect. onDestroy releases these
 * singletons and unregisters from EventBus.
 */
package com.media.editor.effect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.talmevel.lib.ad.AdAgentCallback;
import co.talmevel.lib.ad.AdDisplayManager;
import co.talmevel.lib.ad.AdShow;
import co.talmevel.lib.ad.BannerAdAgent;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.interstitial.AdmobInterstitial;
import co.talmevel.lib.ad.nativead.AdmobNativeAd;
import co.talmevel.lib.ad.nativead.BaseNativeAd;
import co.talmevel.lib.ad.pangle.PangleFullScreenAd;
import co.talmevel.lib.ad.pangle.PangleNativeAd;
import co.talmevel.lib.ad.rewarded.RewardedAdAgentRegistry;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdExceptionLogger;
import co.talmevel.lib.ad.util.AdShowHelper;
import co.talmevel.lib.ad.util.AdmobBannerHelper;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.media.editor.JointImage.JointImageHelper;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.AddResListCallback;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.fragment.SelectedItemAdapter;
import com.media.editor.guidelite.helper.GuideHelperBase;
import com.media.editor.guidelite.helper.GuideHelperLeftOffset;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.helper.ImageTipHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.helper.ResolutionHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.adapter.ChannelPagerAdapter;
import com.media.editor.material.audio.music.MusicManager;
import com.media.editor.material.bean.ChannleBean;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.helper.AlbumQueryHelper;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.selectResoure.helper.SelectionManager;
import com.media.editor.selectResoure.helper.StockDownloader;
import com.media.editor.selectResoure.model.SelectionLoader;
import com.media.editor.selectResoure.recyclerview.AlbumListAdapter;
import com.media.editor.selectResoure.recyclerview.EdgeSpacingDecoration;
import com.media.editor.selectResoure.recyclerview.HelperDragChildRecyclerView;
import com.media.editor.selectResoure.recyclerview.MediaSelectAdapter;
import com.media.editor.selectResoure.recyclerview.TopSpaceDecoration;
import com.media.editor.selectResoure.recyclerview.sticky.HeaderViewCache;
import com.media.editor.selectResoure.view.AlbumListPageStateLayout;
import com.media.editor.selectResoure.view.RectRippleLayout;
import com.media.editor.selectResoure.view.SelectResPageStateLayout;
import com.media.editor.simpleEdit.LightVideoOptimizer;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AppConfig;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.EntryTypeHelper;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.util.HeifConverter;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.template.draft.DraftTemplateReSelectData;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.vip.VipManager;
import com.media.editor.vip.VipManager2;
import com.qihoo.qme_glue.QhMediaInfo;

import common.event.EventBusHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the album loader's callbacks, the strip's drag callbacks, back-press handling, the
 * slideshow music download callbacks and the banner-ad callbacks, so one instance is the listener
 * for all of them.
 */
public class SelectFragment extends Fragment implements SelectionLoader.LoadListener, HelperDragChildRecyclerView.DragChildCallBack, BackPressHandler, FileDownloadHelper.DownloadCallback, AdAgentCallback {
    private static final String TAG = "Fragment_Select";
    /**
     * Argument keys: newInstance writes them into the Bundle and onCreate reads them back into the
     * matching fields.
     */
    public static String HAS_BOTTOM_PANEL_KEY = "hasBottomPanel";
    public static String SHOW_TAB_TYPE_KEY = "showTabType";
    public static String MIN_SELECT_NUM_KEY = "minSelectNum";
    public static String MAX_SELECT_NUM_KEY = "maxSelectNum";
    public static String NEED_OPTIMIZE_KEY = "needOptimize";
    /**
     * showTabType values; initTabView and initChannelTabs build the radio row and pager channels
     * from them, and updateTabAlpha keeps the radio row hidden for TYPE_THIRD and TYPE_FOURTH.
     */
    public static final int TYPE_FIRST = 1;//显示所有tab
    public static final int TYPE_SECOND = 2;//显示视频和拍摄草稿
    public static final int TYPE_THIRD = 3;//显示图片
    public static final int TYPE_FOURTH = 4;//仅显示视频

    /**
     * launchCollageEdit writes a black PNG to this path the first time it is missing and inserts
     * it as a clip ahead of the collage media.
     */
    public static final String BLACK_IMAGE_PATH = MaterialPaths.getMaterialDir("jointImage") + "black_pic_jiontImage_a.png";
    /**
     * Static, so shared by every instance: onCreate clears it and processSelectedMedia sets it,
     * and onBackPressed reads it to decide whether a back press during a slideshow pick continues
     * into the editor.
     */
    static boolean slideshowFlow = false;

    ImageView closeView;
    RadioGroup radioGroup;
    RadioButton allRadio;
    RadioButton videoRadio;
    RadioButton imageRadio;
    RadioButton draftRadio;
    ViewPager viewPager;
    /**
     * Horizontal strip of selected items inside the bottom panel; it is only looked up when
     * hasBottomPanel is set and extractMode is not, otherwise it stays null.
     */
    private HelperDragChildRecyclerView dragRecyclerView;
    private RelativeLayout highQualityLayout;
    private ViewGroup bottomPanel;
    private ImageView bottomDeleteIcon;
    private TextView bottomCountText;

    private TextView bottomHintText;
    private ImageView bottomActionView;
    private ImageView deleteRegionImage;
    private TextView deleteRegionText;
    private RelativeLayout deleteRegion;
    private FrameLayout bannerFrame;
    private ViewGroup rootContainer;
    private RecyclerView albumRecycler;
    LinearLayout stockVideoLayout;
    private TextView stockVideoText;
    private View stockVideoLine;
    private LinearLayout guideStockVideoLayout;
    private RelativeLayout guideLayout;
    private LinearLayout guideTop;
    private RelativeLayout stockGuideLayout;

    private AlbumListPageStateLayout albumListLayout;
    private SelectResPageStateLayout pageStateLayout;
    private LayoutInflater layoutInflater;
    private View topBar;
    ViewGroup albumContainer;
    private TextView albumNameText;
    ImageView albumOpenImg;

    private LinearLayout extractLayout;
    private TextView extractButton;

    /**
     * Floating copy of the long-pressed strip item, added to rootContainer while a drag is in
     * progress and null at all other times.
     */
    private View dragItemView;
    private View contentLayout;

    /**
     * Created in initView only for non-VIP users who are not new; native ads are rendered at once,
     * other kinds only loaded, and onDestroy destroys it.
     */
    private BaseAd fullExportAd;
    private TemplateView nativeTemplateView;
    RectRippleLayout rippleLayout;

    /**
     * Item being dragged; hideDragView clears it, so the delete on ACTION_UP must read it before
     * hideDragView runs.
     */
    private MediaBean dragBean;
    /**
     * Strip position plus bottom panel position, set on long press; moveDragView adds these
     * offsets to turn touch coordinates inside the strip into rootContainer coordinates.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * Size of the floating card from its inflated layout params; moveDragView subtracts half of
     * each so the card is centred under the finger.
     */
    private int dragWidth = 0;
    private int dragHeight = 0;
    /**
     * Set by updateDeleteState while the card overlaps the delete region and read on finger up to
     * decide whether to remove the item.
     */
    private boolean deleteHover;
    private MediaSelectAdapter selectAdapter;
    private EdgeSpacingDecoration spacingDecoration;
    private TopSpaceDecoration topSpaceDecoration;
    /**
     * In extract mode the bottom panel is not built; SaveEvents fill extractList instead and the
     * extract button's alpha reflects whether it holds anything.
     */
    boolean extractMode = false;
    public boolean photoMode = false;
    AlbumListAdapter albumAdapter;
    /**
     * Cleared just before the banner helper is called and read right after it returns, together
     * with its result, to decide whether the banner frame takes space.
     */
    boolean bannerFailed;
    /**
     * Child pickers, created on demand by getTabFragment or found again by tag in onCreate after
     * recreation; each is configured by initChildFragment.
     */
    SelectChildBaseFragment allFragment;
    SelectChildBaseFragment stockFragment;
    SelectChildBaseFragment imageFragment;
    /**
     * Ratio filter, ratio and error text handed to each child picker by initChildFragment, so
     * setRatioInfo must be called before the children are created.
     */
    private AlbumSelectUtils.WhRatio whRatio;
    private float ratio;
    private String pendingName;
    /**
     * Created on first use by prepareSlideshowMusic; onBackPressed calls resumeDownload on it
     * during a slideshow pick.
     */
    private FileDownloadHelper fileDownloader;
    /**
     * Set by progress callbacks and cleared by completed and error; prepareSlideshowMusic starts
     * no second download while it is set, and processSelectedMedia stops early while it is set.
     */
    private boolean downloading;
    /**
     * Set only by setVlogType; dispatchSelected takes its optimizer path and analytics branch when
     * it is true.
     */
    private boolean vlogMode = false;
    GuideHelperLeftOffset guideHelper;
    ImageTipHelper imageTipHelper;
    /**
     * When set, submitResult routes the selection through dispatchByMode instead of
     * dispatchSelected.
     */
    boolean slideshowMode = false;
    /**
     * Read only by showBackAd: without it the back-press interstitial is never tried.
     */
    private boolean stockVideoEnabled = false;
    /**
     * When set, submitResult hands only the first selected item to openStockPicker, and
     * submitSelection skips the clip-import event.
     */
    private boolean stockOnly = false;
    private int vlogType; //1 预览页添加视频 2 人脸 3 宽幅 4 分割 5 画框
    public boolean collageMode;
    /**
     * Set by setReSelectList or setReSelectListAlt; either one turns the strip into fixed slots
     * filled with placeholders, blocks dragging, and makes submitSelection reject any slot still
     * without a path.
     */
    private boolean draftReselect = false;//从草稿箱 修改 视频
    private boolean draftReselectAlt = false;
    /**
     * Read by processSelectedMedia to set the draft marks on TemplateFromDraftHelper and to flag
     * the editor for a draft-to-common create.
     */
    private boolean draftToDraft = false;
    private boolean draftToTemplate = false;
    /**
     * Held only until onCreate passes it to SelectionManager; it is nulled right after, so it must
     * be set before onCreate.
     */
    private List<DraftTemplateReSelectData> reSelectList;
    ConfirmDialog confirmDialog;
    ChannelPagerAdapter channelPagerAdapter;
    List<ChannleBean> channels;
    List<MediaBean> extractList;
    /**
     * Handler on the main looper; message 1 is sent when the music download completes or fails and
     * when the download dialog is cancelled, and FragmentMessageHandler receives it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper(), new FragmentMessageHandler(this));
    private FragmentManager fragmentManager;
    AddResListCallback addResCallback;
    /**
     * Set by setPendingTab and read once by initView, which then moves the pager to the stock
     * channel.
     */
    private boolean preselectTabName;
    SelectionLoader selectionLoader;
    private MediaDetailFragment detailFragment;
    /**
     * 0 gives the album name full alpha and 1 gives it to the stock tab and its underline;
     * updateTabAlpha applies it and the stock tab click sets it to 1.
     */
    int tabState = 0;
    /**
     * Set the first time showGuideTip gets past its view checks, so the tip is considered at most
     * once per instance.
     */
    private boolean guideShown = false;
    /**
     * True from showDetailFragment until the detail page is closed by back press; showGuideTip
     * does nothing while it is set.
     */
    private boolean detailFragmentPending = false;
    /**
     * True by default; after media are handed to addResCallback it chooses
     * FragmentRouter.addFragment over hideFragmentWithAnim.
     */
    boolean finishOnAdd = true;
    boolean reservedFlag = false;
    boolean spareFlag = false;

    /**
     * Passed to each child picker through setMinDuration by initChildFragment.
     */
    private long duration;

    /**
     * Resets the GIF flag to false for every new picker; enableAlbumFetch or prepare set it to
     * true later.
     */
    public SelectFragment() {
        AlbumQueryHelper.getHelper().setGifAbandon(false);
    }

    @SuppressLint("SetTextI18n")
    final void refreshBottomPanel() {
        int selectNum = SelectionManager.getManager().getSelectedCount();
        int limit = SelectionManager.getManager().getLimit();

        // The template wording needs a positive minimum and a selected count between 1 and 9999;
        // otherwise the other two branches apply.
        if ((MainActivity.currentEntryType == EntryTypeEnum.TEMPLATE) && minSelectNum > 0 && selectNum > 0 && selectNum < 10000) {
            if (minSelectNum == selectNum) {
                bottomCountText.setText(AssetUtils.getString(R.string.add) + " " + minSelectNum + " " + AssetUtils.getString(minSelectNum == 1 ? R.string.fragment : R.string.fragments) + " | " + limit + " " + AssetUtils.getString(limit == 1 ? R.string.select_shot_num : R.string.select_shots_num));
            } else {
                bottomCountText.setText(AssetUtils.getString(R.string.add) + " " + minSelectNum + "~" + selectNum + " " + AssetUtils.getString(minSelectNum == 1 ? R.string.fragment : R.string.fragments) + " | " + limit + " " + AssetUtils.getString(limit == 1 ? R.string.select_shot_num : R.string.select_shots_num));
            }
            bottomHintText.setText("");
        } else if (minSelectNum == 1) {
            String currentLanguage = LanguageUtil.getLanguageCode();
            if (LanguageUtil.TRADITIONAL_CHINESE.getVariant().equals(currentLanguage) || LanguageUtil.JAPANESE.getLanguage().equals(currentLanguage)) {
                bottomCountText.setText(AssetUtils.getString(R.string.had_select) + " " + limit + " " + AssetUtils.getString(R.string.shot_num));
            } else {
                bottomCountText.setText(limit + " " + AssetUtils.getString(limit <= 1 ? R.string.select_shot_num : R.string.select_shots_num));
            }
            bottomHintText.setText(AssetUtils.getString(R.string.select_add_maximum_0) + " " + selectNum + " " + AssetUtils.getString(R.string.select_add_maximum_1));
        } else {
            // Collage mode shows the minimum-to-count range of photos with the limit in brackets;
            // other modes show only the minimum.
            if (collageMode) {
                bottomCountText.setText(AssetUtils.getString(R.string.select) + " " + minSelectNum + "-" + selectNum + " " + AssetUtils.getString(R.string.photo) + " (" + limit + ")");
            } else {
                bottomCountText.setText(AssetUtils.getString(R.string.select_add_minimum_0) + " " + minSelectNum + " " + AssetUtils.getString(R.string.fragments));
            }
            bottomHintText.setText("");
        }
        bottomDeleteIcon.setVisibility(View.VISIBLE);
        // The action button is usable only while SelectionManager reports a limit above zero.
        bottomActionView.setEnabled(limit > 0);
        // In reselect mode the panel stays visible because the strip always holds placeholder
        // slots; otherwise it is shown only while the strip has items.
        if (hasPreselected()) {
            bottomPanel.setVisibility(View.VISIBLE);
        } else if (selectAdapter.getItems() != null && selectAdapter.getItems().size() > 0) {
            bottomPanel.setVisibility(View.VISIBLE);
        } else {
            bottomPanel.setVisibility(View.GONE);
        }
    }


    /**
     * Reports true when any selected stock item is not in state 2 or has no file at its path; a
     * null selection counts as ready. The action button checks it before submitting.
     */
    private boolean hasUnreadyStock() {
        List<MediaBean> selected = SelectionManager.getManager().getSelectedItems();
        if (selected != null) {
            for (MediaBean item : selected) {
                if (item.isStock) {
                    if (item.state != 2 || !FileUtil.isFileExist(item.path)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Validates the selection, reports its make-up and then submits it, first probing any video or
     * HEIF item whose size is not yet confirmed. The probe runs on MediaInfoTask, which calls
     * submitResult itself, so submitResult runs exactly once on both paths.
     */
    private void submitSelection() {
        List<MediaBean> selected = SelectionManager.getManager().getSelectedItems();
        if (draftReselect || draftReselectAlt) {
            if (selected != null) {
                // A slot with an empty path is still a placeholder, so the whole submit stops with
                // a toast before anything is changed.
                for (MediaBean bean : selected) {
                    if (TextUtils.isEmpty(bean.path)) {
                        ToastUtils.showToast(AssetUtils.getString(R.string.select_minimum_res_0) + minSelectNum + AssetUtils.getString(R.string.select_minimum_res_1));
                        return;
                    }
                }
                // Every slot is filled, so the repeat flag is cleared and each bean is synced back
                // into the album query helper.
                for (MediaBean bean : selected) {
                    bean.isSelectRepeat = false;
                    AlbumQueryHelper.getHelper().syncSelection(bean);
                }
            }
        }
        // A null selection or one below minSelectNum stops the submit with a toast.
        if (selected == null || selected.size() < minSelectNum) {
            ToastUtils.showToast(AssetUtils.getString(R.string.select_minimum_res_2) + " " + minSelectNum + " " + AssetUtils.getString(R.string.select_minimum_res_3));
            return;
        }
        List<MediaBean> parseCacheBeans = new ArrayList<>();
        int count = selected.size();
        int photo = 0;
        int video = 0;
        int shutterstock = 0;
        // Tally by kind: images, online clips and local videos. For two photos, one online clip
        // and one local video the report gets pic 2 and video 2, and the import event gets attr 2,
        // action 1 and ext 1.
        for (int i = 0; i < count; i++) {
            MediaBean bean = selected.get(i);
            boolean isPhoto = bean.isImage();
            if (isPhoto) {
                photo++;
            } else if (bean.online) {
                shutterstock++;
            } else {
                video++;
            }
            // Only videos and HEIF images whose size the media-info probe has not confirmed go to
            // the background task.
            if (bean.isVideo() || bean.isHEIF()) {
                if (!bean.hasSizeConfirmByQh()) {
                    parseCacheBeans.add(bean);
                }
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("pic", "" + photo);
        params.put("video", "" + (video + shutterstock));
        AnalyticsHelper.reportEventWithParams(getContext(), "qhme_single_edit_clips_num", params);

        if (!collageMode) {
            HashMap<String, String> map = new HashMap<>();
            map.put("attr", "" + photo);
            map.put("action", "" + video);
            map.put("ext", "" + shutterstock);
            EntryTypeHelper.putDefaultEntryType(map);
            if (!stockOnly) {
                EventLogger.logEvent(getContext(), "ve_video_clips_import", map);
            }
        }

        if (parseCacheBeans.isEmpty()) {
            submitResult();
        } else {
            MediaInfoTask task = new MediaInfoTask(this);
            task.execute(parseCacheBeans);
        }
    }

    /**
     * Vertical overlap test between the floating card and the delete region: the card overlaps
     * when its bottom lies below the region's top and its top lies above the region's bottom. For
     * a region spanning 100 to 200 and a card at 150 with height 80, the bottom 230 passes 100 and
     * the top 150 is above 200, so deleteHover becomes true.
     */
    private void updateDeleteState() {
        float itemTop = dragItemView.getTranslationY();
        int itemHeight = dragItemView.getHeight();
        float itemBottom = itemHeight + itemTop;

        boolean isTop = itemBottom <= deleteRegion.getTop();
        boolean isBottom = itemTop >= deleteRegion.getBottom();

        // 拖动卡片与删除区域重叠时松手即删除
        if (!isTop && !isBottom) {
            // The two backgrounds differ only in their alpha byte, so the region turns fully
            // opaque while hovered.
            deleteRegion.setBackgroundColor(0xFFFA323C);
            deleteRegionText.setText(AssetUtils.getString(R.string.finger_up_delete));
            deleteRegionImage.setImageResource(R.drawable.icon_resource_select_delete_open);
            deleteHover = true;
        } else {
            deleteRegion.setBackgroundColor(0xE6FA323C);
            deleteRegionText.setText(AssetUtils.getString(R.string.drag_delete));
            deleteRegionImage.setImageResource(R.drawable.icon_resource_select_delete_close);
            deleteHover = false;
        }
    }

    /**
     * The delete region is hidden on every call, even when no drag view exists, so a cancelled
     * drag never leaves it on screen.
     */
    private void hideDragView() {
        deleteRegion.setVisibility(View.GONE);
        if (dragItemView == null) {
            return;
        }
        rootContainer.removeView(dragItemView);
        dragItemView = null;
        dragBean = null;
    }

    /**
     * Called from onDestroy; the view pager is null when no view was ever built.
     */
    private void clearPageListeners() {
        if (viewPager == null) {
            return;
        }
        viewPager.clearOnPageChangeListeners();
    }

    /**
     * Without a VIP, with the placement allowed and with stock video enabled, it tries a
     * full-screen ad before closing. Only the two full-screen ad types are shown; any other
     * result, or a failed show, calls FragmentRouter.addFragment directly, and after a successful
     * show this method does not call it.
     */
    private void showBackAd() {
        if (VipManager2.getInstance().isVip() || !AdShowHelper.canShow(getContext(), "album_back_insert") || !stockVideoEnabled) {
            FragmentRouter.addFragment(this);
            return;
        }

        BaseAd fullScreenAd = new AdShow.AdShowBuilder(getActivity())
                .setTag(AdExceptionLogger.getTag(getActivity()))
                .setPlacement("album_back_insert")
                .build()
                .getAd();

        if (fullScreenAd instanceof AdmobInterstitial || fullScreenAd instanceof PangleFullScreenAd) {
            fullScreenAd.setListener(new InterstitialAdListener(this));
            fullScreenAd.setVisible(true);
            if (AdShowHelper.tryShow(getActivity(), fullScreenAd)) {
                MainActivity.skipNextAd = false;
            } else {
                FragmentRouter.addFragment(this);
            }
        } else {
            FragmentRouter.addFragment(this);
        }
    }

    /**
     * Dims the inactive top tab to 0.52 alpha, shows the stock underline only on tab 1 and hides
     * the material guide once the stock tab is active. The radio row is visible only on tab 0 and
     * only when the tab type, extract mode and hideTabs all allow it.
     */
    final void updateTabAlpha() {
        if (albumNameText != null) {
            albumNameText.setAlpha(tabState == 0 ? 1f : 0.52f);
        }
        if (stockVideoText != null) {
            stockVideoText.setAlpha(tabState == 1 ? 1f : 0.52f);
        }
        if (stockVideoLine != null) {
            stockVideoLine.setVisibility(tabState == 1 ? View.VISIBLE : View.INVISIBLE);
        }
        if (tabState == 1 && guideHelper != null && guideHelper.isShowing()) {
            guideHelper.hide();
        }
        if (radioGroup != null) {
            radioGroup.setVisibility(tabState == 0 && showTabType != TYPE_THIRD
                    && showTabType != TYPE_FOURTH
                    && !extractMode && !tabsHidden ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The order matters: initRoot sets contentLayout for the rest, initTabView finds
     * stockVideoLayout before initStockGuide uses it, and the bottom panel and extract layout
     * exist before the banner request, whose callback moves them.
     */
    private void initView(View rootView) {
        initRoot(rootView);
        initTopBar(contentLayout);

        initAlbumList(contentLayout);
        initTabView(contentLayout);
        initBottomPanel(contentLayout);

        initDeleteRegion(contentLayout);

        initExtract(contentLayout);
        initGuide(rootView);

        initBannerAd(rootView);

        // Non-VIP users who are not new get the full-export ad: a native one is rendered into the
        // template view at once, other kinds are only loaded.
        if (!VipManager2.getInstance().isVip() && !AdConfigManager.isNewUser(getContext())) {
            fullExportAd = new AdShow.AdShowBuilder(getActivity())
                    .setTag(AdExceptionLogger.getTag(getContext()))
                    .setPlacement("full_export")
                    .build()
                    .getAd();
            if (fullExportAd != null && fullExportAd instanceof BaseNativeAd) {
                showNativeAd((BaseNativeAd) fullExportAd);
            } else if (fullExportAd != null) {
                fullExportAd.load();
            }
        }

        // Matches the condition under which initChannelTabs adds the stock channel.
        if (showTabType != TYPE_THIRD && !extractMode) {
            initStockGuide(rootView);
            updateTabAlpha();
        }

        // The stock channel sits last in left-to-right layouts and first in right-to-left ones,
        // where initChannelTabs inserts it at index 0.
        if (preselectTabName && channels != null && viewPager != null) {
            viewPager.setCurrentItem(LanguageUtil.isRtl() ? 0 : channels.size() - 1);
        }
    }


    /**
     * Shows the drag-to-delete hint once: it needs no earlier attempt, no open detail page and a
     * visible, non-empty strip. guideShown is set before the first-time preference is checked, so
     * returning users are also checked only once. The helper is built once, anchored to the strip
     * inside contentLayout.
     */
    public void showGuideTip() {
        if (guideShown) {
            return;
        }
        if (detailFragmentPending) {
            return;
        }
        if (dragRecyclerView == null || dragRecyclerView.getVisibility() != View.VISIBLE || selectAdapter.getItems().isEmpty()) {
            return;
        }
        guideShown = true;
        if (!GuideSpInfoUtils.getInstance().isFirstSelectDelete()) {
            return;
        }

        if (imageTipHelper == null) {
            imageTipHelper = new ImageTipHelper();
            imageTipHelper.setTextTip(ImageTipHelper.TipShapeEnum.BOTTOM_LEFT, AssetUtils.getString(R.string.long_click_drag_up_delete), (ViewGroup) contentLayout, ImageTipHelper.PositionEnum.LEFT_ALIGN, dragRecyclerView, 204, 57);
            imageTipHelper.setOffset(0, 0);
            imageTipHelper.setClickListener(new ClearTipListener(this));
        }
    }


    public boolean isCollageMode() {
        return collageMode;
    }

    /**
     * Sets the GIF flag that the constructor and newInstance clear.
     */
    public void enableAlbumFetch() {
        AlbumQueryHelper.getHelper().setGifAbandon(true);
    }

    /** Readies the picker for a template's clips: as enableAlbumFetch, the album leaves GIFs out. */
    public void prepare() {
        enableAlbumFetch();
    }

    /**
     * Final step of a confirm, reached from submitSelection or from MediaInfoTask after probing;
     * slideshow mode wins over stock mode, and everything else goes to dispatchSelected.
     */
    public void submitResult() {
        List<MediaBean> selected = SelectionManager.getManager().getSelectedItems();
        if (slideshowMode) {
            dispatchByMode(selected);
        } else if (stockOnly) {
            openStockPicker(selected);
        } else {
            dispatchSelected(selected);
        }
    }

    public boolean isStockMode() {
        return stockOnly;
    }

    /**
     * True when setTemplateFlag was set, or when the vlog type is 2, 4 or 5; dispatchSelected and
     * applyCollageList pass it to the optimizer.
     */
    public boolean isTemplateMode() {
        if (templateMode) {
            return templateMode;
        }
        return vlogType == 2 || vlogType == 4 || vlogType == 5;
    }

    public boolean hasPreselected() {
        return draftReselectAlt || draftReselect;
    }


    /**
     * Removes a visible detail page one second later without popping the back stack, unlike
     * onBackPressed, then releases it.
     */
    public void removeDetailFragment() {
        mainHandler.postDelayed(() -> {
            if (detailFragment != null && detailFragment.isVisible()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(detailFragment);
                ft.commitNowAllowingStateLoss();
                detailFragment.releaseDetailFragment();
                detailFragment = null;
            }
        }, 1000L);
    }

    /**
     * Must be called before the view is built, because initView reads the flag only once.
     */
    public void setPendingTab() {
        preselectTabName = true;
    }

    /**
     * The picker opens on the stock video tab (the push that names the stock page).
     */
    public void showRecordView() {
        setPendingTab();
    }


    @Override
    public void pending(long finishBytes, long totalBytes) {

    }


    @Override
    public void paused(long finishBytes, long totalBytes) {

    }


    /**
     * Clears the downloading flag before message 1 is posted, so the handler sees no download in
     * progress.
     */
    @Override
    public void completed() {
        downloading = false;
        mainHandler.sendEmptyMessage(1);
    }


    @Override
    public void warn() {

    }


    /**
     * A failed download also deletes the music file at the same path prepareSlideshowMusic writes
     * to.
     */
    @Override
    public void error(Throwable cause) {
        downloading = false;
        mainHandler.sendEmptyMessage(1);
        File audioFile = new File(MusicManager.getInstance().getMusicDir(MediaApplication.getAppContext()) + AppConfig.getSlideMusicId() + ".mp3");
        if (audioFile.exists()) {
            audioFile.delete();
        }
    }


    /**
     * Any progress report marks the download as running; the pending, paused and warn callbacks
     * leave the state unchanged.
     */
    @Override
    public void progress(long finishBytes, long totalBytes, int percent) {
        downloading = true;
    }

    /**
     * Always consumes the back press. An open detail page is closed first; otherwise a slideshow
     * pick that already has music downloading continues into the editor, and the picker then
     * either pops a tagged detail page or clears the repeat flags and goes through showBackAd.
     */
    @Override
    public boolean onBackPressed() {
        if (collageMode) {
            EventLogger.logEvent(getContext(), "ve_collage_clips_exit");
        } else {
            EventLogger.logEvent(getContext(), (photoMode ? "ve_photo_clips_exit" : "ve_video_clips_exit"));
        }
        if (detailFragment != null && detailFragment.isVisible()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(detailFragment);
            ft.commitNowAllowingStateLoss();
            fragmentManager.popBackStack();
            detailFragment.releaseDetailFragment();
            detailFragment = null;
            detailFragmentPending = false;
            showGuideTip();
            return true;
        }
        // fragmentManager is also set in onCreate; this fetches it again only if it is still null
        // and the fragment has a host.
        if (fragmentManager == null) {
            if (getHost() != null) {
                fragmentManager = getChildFragmentManager();
            }
        }

        // Needs a slideshow entry, an existing downloader, a non-empty selection and
        // slideshowFlow, which processSelectedMedia sets. The music file is then deleted and the
        // editor opened in the mode of this picker.
        if (fileDownloader != null && MainActivity.currentEntryType == EntryTypeEnum.SLIDESHOW && SelectionManager.getManager().getSelectedItems() != null && SelectionManager.getManager().getSelectedItems().size() > 0 && slideshowFlow) {
            fileDownloader.resumeDownload();
            String audioPath = MusicManager.getInstance().getMusicDir(MediaApplication.getAppContext()) + AppConfig.getSlideMusicId() + ".mp3";
            File audioFile = new File(audioPath);
            if (audioFile.exists()) {
                audioFile.delete();
            }
            EditFragment editFragment = new EditFragment();
            editFragment.setContext(getActivity());
            editFragment.setPhotoMode(photoMode);
            navigateAfterSelect(getActivity(), this, photoMode, editFragment);
        }
        // Without a fragment manager the picker is handed straight to FragmentRouter; with one, a
        // visible detail page found by tag is popped before the picker itself is left.
        if (fragmentManager == null) {
            FragmentRouter.addFragment(this);
        } else {
            Fragment detailFragment = fragmentManager.findFragmentByTag(MediaDetailFragment.class.getSimpleName());
            if (detailFragment != null && detailFragment.isVisible()) {
                try {
                    fragmentManager.popBackStack();
                    detailFragmentPending = false;
                    showGuideTip();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    List<MediaBean> mediaBeans = SelectionManager.getManager().getSelectedItems();
                    for (MediaBean bean : mediaBeans) {
                        bean.isSelectRepeat = false;
                        AlbumQueryHelper.getHelper().syncSelection(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showBackAd();
            }
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
        layoutInflater = LayoutInflater.from(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            hasBottomPanel = bundle.getBoolean(HAS_BOTTOM_PANEL_KEY);
            showTabType = bundle.getInt(SHOW_TAB_TYPE_KEY);
            minSelectNum = bundle.getInt(MIN_SELECT_NUM_KEY);
            maxSelectNum = bundle.getInt(MAX_SELECT_NUM_KEY);
            needOptimize = bundle.getBoolean(NEED_OPTIMIZE_KEY);
        }

        // After recreation the child pickers already exist under their class-name tags; they are
        // looked up and configured again instead of created, so the pager reuses them.
        if (savedInstanceState != null) {
            allFragment = (SelectChildBaseFragment) fragmentManager.findFragmentByTag(AllTabFragment.class.getSimpleName());
            stockFragment = (SelectChildBaseFragment) fragmentManager.findFragmentByTag(StockAlbumFragment.class.getSimpleName());
            imageFragment = (SelectChildBaseFragment) fragmentManager.findFragmentByTag(ImageSelectFragment.class.getSimpleName());
            if (imageFragment != null) {
                imageFragment.setMultiSelect(collageMode);
            }

            initChildFragment(allFragment);
            initChildFragment(stockFragment);
            initChildFragment(imageFragment);
        }
        EventBusHelper.register(this);
        // The limits come from the arguments, so with no Bundle the field defaults of 1 and 10000
        // are used.
        SelectionManager.getManager().initSelector(minSelectNum, maxSelectNum);
        // The reselect list and both reselect flags are read here, so setReSelectList or
        // setReSelectListAlt must be called before onCreate; the list is then dropped and
        // SelectionManager keeps it.
        SelectionManager.getManager().setReSelectData(null, draftReselect, draftReselectAlt);
        SelectionManager.getManager().setReSelectData(reSelectList, draftReselect, draftReselectAlt);
        reSelectList = null;

        selectionLoader = new SelectionLoader();
        selectionLoader.attach(getActivity(), this);
        // Restores the loader state that onSaveInstanceState saved; a null Bundle means a fresh
        // start.
        selectionLoader.restoreState(savedInstanceState);
        selectionLoader.startLoading();

        // Cleared on every creation, so a back press only continues into the editor once this
        // instance has reached processSelectedMedia.
        slideshowFlow = false;
        if (MainActivity.currentEntryType == EntryTypeEnum.SLIDESHOW) {
            prepareSlideshowMusic(getActivity());
        }

        if (!VipManager.getInstance().isVip2()) {
            AdDisplayManager.Builder builder = new AdDisplayManager.Builder(getActivity())
                    .setConfigKey("local_album_show");
            builder.build().apply();
            RewardedAdAgentRegistry.getOrCreate(getActivity(), null)
                    .loadAd("local_album_show");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootContainer = (ViewGroup) inflater.inflate(R.layout.layout_fragment_select, container, false);
        initView(rootContainer);
        if (collageMode) {
            EventLogger.logEvent(getContext(), "ve_collage_clips_show");
        } else {
            if (photoMode) {
                EventLogger.logEvent(getContext(), "ve_photo_clips_show");
            } else {
                HashMap<String, String> map = new HashMap<>();
                EntryTypeHelper.putDefaultEntryType(map);
                EventLogger.logEvent(getContext(), "ve_video_clips_show", map);
            }
        }
        return rootContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearPageListeners();
        EventBusHelper.unregister(this);
        HeaderViewCache.getInstance().clear();
        selectionLoader.release();
        AlbumQueryHelper.getHelper().reset();
        SelectionManager.getManager().release();
        if (fullExportAd != null) {
            fullExportAd.destroy();
        } else if (!VipManager2.getInstance().isVip()) {
            new AdDisplayManager.Builder(getActivity())
                    .setConfigKey("full_export_load")
                    .build().apply();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.DismissEvent event) {
        if (event == null) {
            return;
        }
        if (extractMode) {
            if (extractList == null) {
                extractList = new ArrayList<>();
            }
            extractList.clear();
            if (extractButton != null) {
                if (extractList.size() != 0) {
                    extractButton.setAlpha(1f);
                } else {
                    extractButton.setAlpha(0.3f);
                }
            }
            return;
        }
        if (hasBottomPanel) {
            selectAdapter.clear();
            if (selectAdapter.getItems().isEmpty()) {
                dragRecyclerView.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.GONE);
                showEmptyState(false);
            }
            refreshBottomPanel();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        selectionLoader.saveState(outState);
    }

    public void setAddResListener(AddResListCallback addResListener) {
        addResCallback = addResListener;
    }


    /**
     * Sets up the vertical album list and its click listener. The top-space decoration is kept
     * across view rebuilds, so it is removed before being added to leave exactly one instance on
     * the list.
     */
    private void initAlbumList(View rootView) {
        rippleLayout = rootView.findViewById(R.id.rippleLayout);
        rippleLayout.setRippleAnimListener(new RippleAnimListener(this));
        albumListLayout = rootView.findViewById(R.id.albumListPageStateLayout);
        albumRecycler = albumListLayout.findViewById(R.id.albumListRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        albumRecycler.setLayoutManager(layoutManager);
        if (topSpaceDecoration == null) {
            topSpaceDecoration = new TopSpaceDecoration();
        }
        albumRecycler.removeItemDecoration(topSpaceDecoration);
        albumRecycler.addItemDecoration(topSpaceDecoration);

        albumAdapter = new AlbumListAdapter(getActivity());
        albumRecycler.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(new AlbumItemClickListener(this));
    }

    /**
     * Asks for a banner only for non-VIP users who are not new; canShowAd receives the result and
     * lays it out.
     */
    private void initBannerAd(View rootView) {
        bannerFrame = rootView.findViewById(R.id.banner_frame);
        if (!VipManager2.getInstance().isVip() && !AdConfigManager.isNewUser(getActivity())) {
            BannerAdAgent.getInstance().requestAds(getActivity(), this);
        }
    }


    private void initRoot(View rootView) {
        pageStateLayout = (SelectResPageStateLayout) rootView;
        contentLayout = pageStateLayout.findViewById(R.id.contentLayout);
    }

    /**
     * Runs the resolution step with SimpleEditLauncher as the callback; dispatchByMode uses it for
     * the plain video path.
     */
    private void openFoundList(List<MediaBean> selectList) {
        ResolutionHelper.setResolutionForMedia(getActivity(), selectList, new SimpleEditLauncher(this), true, photoMode);
    }

    /**
     * Picture-in-picture import of the first selected item, so the list must hold at least one
     * item. 4K items are refused unless MediaBean allows them, and non-VIP2 users who would reach
     * more than two layers get showLayerLimit instead. A 1920 by 1080 video is logged as 1080p and
     * horizontal before openSingleBean adds it.
     */
    private void openStockPicker(List<MediaBean> selectList) {
        MediaBean bean = selectList.get(0);
        if (bean.is4K() && !MediaBean.isDeal4K()) {
            // 4K 视频暂不支持导入
            ToastHelper.showVideoNotSupported(getActivity());
            return;
        }
        if (!VipManager.getInstance().isVip2()) {
            PIPVideoSticker pipVideoSticker = VipManager.getInstance().createStickerFromMedia(bean);
            List<StickerObject> stickerObjectArrayList = VipManager.getInstance().getPipStickers();
            int layClubCount = VipManager.getInstance().layoutStickers(stickerObjectArrayList, pipVideoSticker);
            if (layClubCount > 2) {
                showLayerLimit(bean);
                return;
            }
        }
        try {
            int width = bean.width;
            int height = bean.height;
            HashMap<String, String> map = new HashMap<>();
            int minSize = Math.min(width, height);
            map.put("action", minSize + "p");
            map.put("attr", bean.isStock ? "stock" : (bean.isVideo() ? "video" : "photo"));
            map.put("ext", width > height ? "horizontal" : (width < height ? "vertical" : "square"));
            EventLogger.logEvent(getContext(), "ve_video_pip_import", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        openSingleBean(bean);
    }

    /**
     * Collage mode opens the collage editor as photo; every other mode goes through
     * processSelectedMedia with the current photoMode.
     */
    private void openEditor(List<MediaBean> selectList) {
        if (collageMode) {
            //拼图模式
            launchCollageEdit(selectList, getActivity(), this, true, pageStateLayout);
        } else {

            processSelectedMedia(selectList, getActivity(), this, photoMode, pageStateLayout);
        }
    }


    /** Whether the top bar (close button and album name) is shown; it is by default. */
    private boolean showTitle = true;
    /** Whether the bottom panel's action ("next") button is shown; it is by default. */
    private boolean showNext = true;
    /** Set by hideTabs(): the all/video/image/draft tab row stays hidden. */
    private boolean tabsHidden = false;

    /** Shows or hides the top bar; read when the view is built, and applied at once after that. */
    public void setShowTitle(boolean show) {
        showTitle = show;
        if (topBar != null) {
            topBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides the bottom panel's action button; applied at once when it exists. */
    public void setShowNext(boolean show) {
        showNext = show;
        if (bottomActionView != null) {
            bottomActionView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Hides the media type tab row (the picker stays on the tab chosen by showTabType). */
    public void hideTabs() {
        tabsHidden = true;
        if (radioGroup != null) {
            radioGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Only showBackAd reads this flag.
     */
    public void setStockVideoEnabled(boolean enabled) {
        stockVideoEnabled = enabled;
    }


    public void setDraftEnabled(boolean enabled) {
        draftToDraft = enabled;
    }

    /**
     * The home page's draft-to-template entry: the pick is a draft-to-draft run (see processSelectedMedia).
     */
    public void setFromDraft(boolean fromDraft) {
        setDraftEnabled(fromDraft);
    }
    /**
     * Passed to children as their minimum duration by initChildFragment, so it must be set before
     * the children are created.
     */
    public void setDuration(long duration){
        this.duration = duration;
    }

    /**
     * Any collected extract list is dropped; SaveEvents create a new one.
     */
    public void setExtractMode(boolean mode) {
        extractMode = mode;
        if (extractList != null) {
            extractList = null;
        }
    }

    /**
     * The home page's extract-audio entry: the picked video's sound is extracted.
     */
    public void setAudioMode(boolean mode) {
        setExtractMode(mode);
    }

    public void setSlideshowMode(boolean enabled) {
        slideshowMode = enabled;
    }

    public void setPhotoMode(boolean mode) {
        photoMode = mode;
    }

    /**
     * The home page's name for photo mode: the picked images open in the photo editor.
     */
    public void setImageOnly(boolean imageOnly) {
        setPhotoMode(imageOnly);
    }

    public void setStockOnly(boolean mode) {
        stockOnly = mode;
    }


    /**
     * Opened from the editor: the picker closes once the media are added.
     */
    public void setFromEdit(boolean fromEdit) {
        finishOnAdd = fromEdit;
    }

    public void setTemplateFlag(boolean mode) {
        templateMode = mode;
    }

    public void setReSelectList(List<DraftTemplateReSelectData> list) {
        reSelectList = list;
        draftReselect = true;
    }

    public void setReSelectListAlt(List<DraftTemplateReSelectData> list) {
        reSelectList = list;
        draftReselectAlt = true;
    }

    public void setDraftToTemplate(boolean enabled) {
        draftToTemplate = enabled;
    }

    /**
     * Also turns vlogMode on, so even type 0 takes the vlog path in dispatchSelected, though its
     * analytics need a type above 0.
     */
    public void setVlogType(int type) {
        vlogMode = true;
        vlogType = type;
    }

    /**
     * Pushes the flag to an existing image picker; pickers created later get it through
     * initChildFragment.
     */
    public void setCollageMode(boolean mode) {
        collageMode = mode;
        if (imageFragment != null) {
            imageFragment.setMultiSelect(mode);
        }
    }

    /**
     * The home page's name for collage mode, as the image tab calls it: picks go by mode, as
     * JointImageHelper's collage picker sets them.
     */
    public void setMultiSelect(boolean multiSelect) {
        setSlideshowMode(multiSelect);
        setCollageMode(multiSelect);
    }


    @Override
    public void onAlbumLoaded() {
        List<Album> albums = AlbumQueryHelper.getHelper().getAlbums();
        if (albums == null || albums.isEmpty()) {
            albumListLayout.showEmpty();
        } else {
            albumAdapter.setData(albums);
            albumListLayout.showContent();
            selectAlbum(albums.get(selectionLoader.getSelectedAlbumIndex()));
        }
    }

    @Override
    public void onAlbumReset() {
        if (albumAdapter != null) {
            albumAdapter.setData(null);
            albumListLayout.showLoading();
        }
    }

    /**
     * The top margin equals the status bar height so the bar sits below it. The close and album
     * icons get the same tint, the album container is the click target for the tab toggle, and
     * showTitle chosen earlier decides visibility.
     */
    private void initTopBar(View contentView) {
        topBar = contentView.findViewById(R.id.topBar);

        ((RelativeLayout.LayoutParams) topBar.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());

        closeView = topBar.findViewById(R.id.topBarCloseView);
        closeView.setColorFilter(Color.parseColor("#8A000000"), PorterDuff.Mode.SRC_IN);

        albumContainer = topBar.findViewById(R.id.topBarAlbumContainer);
        albumNameText = albumContainer.findViewById(R.id.album_name_tv);
        albumOpenImg = albumContainer.findViewById(R.id.album_open_img);
        albumOpenImg.setColorFilter(Color.parseColor("#8A000000"), PorterDuff.Mode.SRC_IN);

        albumContainer.setOnClickListener(new TabToggleClickListener(this));
        closeView.setOnClickListener(new SelectBackClickListener(this));
        topBar.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }

    /**
     * Wires the stock tab and its first-run guide. The guide overlay is shown while the
     * KEY_STOCK_GUIDE preference is still true (its default) and matches the stock tab's
     * visibility; tapping it, or its stock button, writes false so it does not return.
     */
    private void initStockGuide(View contentView) {
        stockVideoLayout.setVisibility(showTabType != TYPE_THIRD && !extractMode ? View.VISIBLE : View.GONE);
        // Moves the pager to the stock channel, at index 0 in right-to-left layouts and last
        // otherwise, then marks tab 1 and hides the material guide.
        stockVideoLayout.setOnClickListener(v -> {
            try {
                if (channels != null) {
                    viewPager.setCurrentItem(LanguageUtil.isRtl() ? 0 : channels.size() - 1);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            tabState = 1;
            updateTabAlpha();
            if (guideHelper != null && guideHelper.isShowing()) {
                guideHelper.hide();
            }
        });
        guideTop = contentView.findViewById(R.id.guide_top);
        ((RelativeLayout.LayoutParams) guideTop.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());
        stockGuideLayout = contentView.findViewById(R.id.stock_guide);
        boolean isShow = (Boolean) PrefHelper.getValue(getContext(), "KEY_STOCK_GUIDE", Boolean.valueOf(true));
        if (isShow) {
            stockGuideLayout.setVisibility(stockVideoLayout.getVisibility());
        } else {
            stockGuideLayout.setVisibility(View.GONE);
        }
        stockGuideLayout.setOnClickListener(v -> {
            stockGuideLayout.setVisibility(View.GONE);
            PrefHelper.putValue(getContext(), "KEY_STOCK_GUIDE", Boolean.valueOf(false));
        });

        guideStockVideoLayout = contentView.findViewById(R.id.guide_stock_video);
        guideStockVideoLayout.setOnClickListener(v -> {
            if (stockVideoLayout != null) {
                // Forwards to the stock tab's own click handler, so the guide button moves the
                // pager exactly like the tab.
                stockVideoLayout.performClick();
            }
            if (stockGuideLayout != null) {
                stockGuideLayout.setVisibility(View.GONE);
                PrefHelper.putValue(getContext(), "KEY_STOCK_GUIDE", Boolean.valueOf(false));
            }
        });
        TextView textView = contentView.findViewById(R.id.free_stock_video_tv);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        // Languages other than English get a 40 dp end margin on the free-stock label; English
        // gets none.
        layoutParams.setMarginEnd(!LanguageUtil.getLanguageCode().equals(LanguageUtil.ENGLISH.getLanguage()) ? ScreenUtils.dp2pxApp(40.0F) : 0);

        // Right-to-left layouts mirror the guide background and star images horizontally.
        if (LanguageUtil.isRtl()) {
            contentView.findViewById(R.id.guide_tv_bg).setScaleX(-1);
            contentView.findViewById(R.id.stock_guide_star).setScaleX(-1);
        }
    }

    /**
     * Builds the pager channels for a tab type. TYPE_FIRST in a left-to-right layout gives video,
     * image, all and stock (types 2, 3, 1, 5); in right-to-left the stock channel moves to the
     * front. TYPE_THIRD gives the image channel alone, and extract mode never gets a stock
     * channel.
     */
    private void initChannelTabs(int showType) {
        channels = new ArrayList<>();
        switch (showType) {
            case TYPE_THIRD:
                ChannleBean imageChannel = new ChannleBean();
                imageChannel.title = AssetUtils.getString(R.string.tab_image);
                imageChannel.type = 3;
                channels.add(imageChannel);
                break;
            case TYPE_FOURTH:
                ChannleBean videoOnlyChannel = new ChannleBean();
                videoOnlyChannel.title = AssetUtils.getString(R.string.tab_video);
                videoOnlyChannel.type = 2;
                channels.add(videoOnlyChannel);
                break;
            case TYPE_SECOND:
                ChannleBean videoChannel = new ChannleBean();
                videoChannel.title = AssetUtils.getString(R.string.tab_video);
                videoChannel.type = 2;
                channels.add(videoChannel);
                ChannleBean shootDraftChannel = new ChannleBean();
                shootDraftChannel.title = AssetUtils.getString(R.string.shoot_draft);
                shootDraftChannel.type = 4;
                channels.add(shootDraftChannel);
                break;
            case TYPE_FIRST:
                ChannleBean firstChannel = new ChannleBean();
                firstChannel.title = AssetUtils.getString(R.string.tab_video);
                firstChannel.type = 2;
                channels.add(firstChannel);
                ChannleBean secondImageChannel = new ChannleBean();
                secondImageChannel.title = AssetUtils.getString(R.string.tab_image);
                secondImageChannel.type = 3;
                channels.add(secondImageChannel);
                ChannleBean allChannel = new ChannleBean();
                allChannel.title = AssetUtils.getString(R.string.tab_all);
                allChannel.type = 1;
                channels.add(allChannel);
                break;
        }

        if (showType != TYPE_THIRD && !extractMode) {
            ChannleBean stockChannel = new ChannleBean();
            stockChannel.title = AssetUtils.getString(R.string.stock_video);
            stockChannel.type = 5;
            if (LanguageUtil.isRtl()) {
                channels.add(0, stockChannel);
            } else {
                channels.add(stockChannel);
            }
        }

        channelPagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), channels);
        channelPagerAdapter.setFragmentFactory(this);
        viewPager.setAdapter(channelPagerAdapter);
        viewPager.setPageMargin(0);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this, showType));

        // Keeps up to three pages on each side of the current one alive, so switching between
        // these few channels does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Finds the tab views, hides the draft tab in the lite version and builds the channels for
     * showTabType. The checked-change listener is set before check is called, so the first check
     * already reaches it. With an unknown tab type no channels are built and channels stays null.
     */
    private void initTabView(View contentView) {
        stockVideoLayout = contentView.findViewById(R.id.stock_video);
        stockVideoText = contentView.findViewById(R.id.stock_video_tv);
        stockVideoLine = contentView.findViewById(R.id.stock_video_line);
        viewPager = contentView.findViewById(R.id.viewPager);

        radioGroup = contentView.findViewById(R.id.radioGroup);
        allRadio = radioGroup.findViewById(R.id.radioButton_tab_all);
        videoRadio = radioGroup.findViewById(R.id.radioButton_tab_video);
        imageRadio = radioGroup.findViewById(R.id.radioButton_tab_image);
        draftRadio = radioGroup.findViewById(R.id.radioButton_tab_draft);
        draftRadio.setVisibility(MediaApplication.isLiteVersion() ? View.GONE : View.VISIBLE);
        radioGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));
        if (tabsHidden) {
            radioGroup.setVisibility(View.GONE);
        }
        switch (showTabType) {
            case TYPE_FIRST: {
                initChannelTabs(showTabType);
                radioGroup.check(R.id.radioButton_tab_video);
                break;
            }
            // This type checks the video radio before the channels exist; the others build the
            // channels first.
            case TYPE_SECOND: {
                allRadio.setVisibility(View.GONE);
                imageRadio.setVisibility(View.GONE);
                radioGroup.check(R.id.radioButton_tab_video);
                initChannelTabs(showTabType);
                break;
            }
            case TYPE_FOURTH: {
                radioGroup.setVisibility(View.GONE);
                initChannelTabs(showTabType);
                radioGroup.check(R.id.radioButton_tab_video);
                break;
            }
            case TYPE_THIRD: {
                radioGroup.setVisibility(View.GONE);
                initChannelTabs(showTabType);
                radioGroup.check(R.id.radioButton_tab_image);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The extract bar and its button exist only in extract mode; showBannerAd later moves the bar
     * when a banner appears.
     */
    private void initExtract(View contentView) {
        if (extractMode) {
            getContext();
            extractLayout = contentView.findViewById(R.id.extract_layout);
            extractButton = contentView.findViewById(R.id.extract_btn);
            extractLayout.setVisibility(View.VISIBLE);
            extractButton.setOnClickListener(new ExtractClickListener(this));
        }
    }

    /**
     * The first time the layer limit is reached, while editor_context holds state 0, a VIP dialog
     * is shown; after that a MediaEvent is posted, which onEvent(MediaEvent) turns into
     * openSingleBean. The state is set to 1 on both paths.
     */
    private void showLayerLimit(MediaBean bean) {
        if (editor_context.getInstance().getLayerLimitState() == 0) {
            confirmDialog = new ConfirmDialog(getActivity())
                    .setTitle(AssetUtils.getString(R.string.layer_limit_reached), true)
                    .setContentText(AssetUtils.getString(R.string.get_easycut_vip_to_unlock_unlimited_layers_and_more))
                    .setSureButton(new VipUnlockClickListener(this, bean), AssetUtils.getString(R.string.become_vip), "")
                    .setCancelButton(new MediaItemClickListener(this, bean), AssetUtils.getString(R.string.cancel), "");
            confirmDialog.show();
        } else {
            EventbusEvents.MediaEvent mediaEvent = new EventbusEvents.MediaEvent();
            mediaEvent.media = bean;
            EventBusHelper.post(mediaEvent);
        }
        editor_context.getInstance().setLayerLimitState(1);
    }

    /**
     * Builds the selection strip and action button only when a bottom panel is wanted outside
     * extract mode; otherwise the panel is hidden and its views stay null. The spacing decoration,
     * 12 dp between items and 8 dp at the edges, is removed before adding so it never doubles.
     */
    private void initBottomPanel(View contentView) {
        bottomPanel = contentView.findViewById(R.id.bottomPanel);
        if (hasBottomPanel && !extractMode) {
            bottomCountText = bottomPanel.findViewById(R.id.bottom_panel_bar_num);
            bottomHintText = bottomPanel.findViewById(R.id.bottom_panel_bar_num_hint);
            bottomDeleteIcon = bottomPanel.findViewById(R.id.bottom_panel_bar_delete_icon);
            bottomDeleteIcon.setOnClickListener(new ClearSelectionClickListener(this));
            bottomActionView = bottomPanel.findViewById(R.id.bottom_panel_bar_action);
            if (LanguageUtil.isRtl()) {
                bottomActionView.setScaleX(-1.0F);
            }
            dragRecyclerView = bottomPanel.findViewById(R.id.bottom_panel_recyclerView);
            highQualityLayout = bottomPanel.findViewById(R.id.bottom_panel_high_quality);
            if (spacingDecoration == null) {
                int spacing = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 12.0F);
                int edge = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 8.0F);
                spacingDecoration = new EdgeSpacingDecoration(spacing, edge);
            }
            dragRecyclerView.removeItemDecoration(spacingDecoration);
            dragRecyclerView.addItemDecoration(spacingDecoration);
            dragRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            selectAdapter = new MediaSelectAdapter(getActivity(), draftReselect, draftReselectAlt).setItemClickListener(new SelectedItemCallback(this));
            // In reselect mode each slot starts as a placeholder MediaBean built from the stored
            // clip's type and duration, so the strip shows how many clips must be picked.
            if (draftReselect || draftReselectAlt) {
                List<DraftTemplateReSelectData> reSelectData = SelectionManager.getManager().getReSelectData();
                if (reSelectData != null) {
                    // 用待重选片段的类型和时长生成占位项
                    List<MediaBean> placeholders = new ArrayList<>();
                    for (DraftTemplateReSelectData data : reSelectData) {
                        placeholders.add(new MediaBean(data.type, "", "", data.during, 0L, ""));
                    }
                    selectAdapter.setData(placeholders);
                }
                if (selectAdapter.getItems() != null && selectAdapter.getItems().size() > 0) {
                    dragRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    dragRecyclerView.setVisibility(View.GONE);
                }
                selectAdapter.setOnItemClickListener(new TabItemCallback(this));
            }
            dragRecyclerView.setAdapter(selectAdapter);
            dragRecyclerView.setHelperDragChildCallBack(this);
            bottomActionView.setVisibility(showNext ? View.VISIBLE : View.GONE);
            // The button is disabled before submitting so a second tap cannot start another
            // submit. While stock items are still downloading the progress dialog is shown first,
            // and readiness is checked again when it finishes.
            bottomActionView.setOnClickListener(v -> {
                if (StockDownloader.getInstance().isDownloading()) {
                    StockDownloader.getInstance().showProgress(getActivity(), () -> {
                        if (hasUnreadyStock()) {
                            StockDownloader.getInstance().showNotReadyTip();
                        } else {
                            bottomActionView.setEnabled(false);
                            submitSelection();
                        }
                    });
                } else if (hasUnreadyStock()) {
                    StockDownloader.getInstance().showNotReadyTip();
                } else {
                    bottomActionView.setEnabled(false);
                    submitSelection();
                }
            });
            refreshBottomPanel();
        } else {
            bottomPanel.setVisibility(View.GONE);
        }
    }

    /**
     * The delete region stays hidden until showDragView shows it.
     */
    private void initDeleteRegion(View contentView) {
        deleteRegion = contentView.findViewById(R.id.deleteRegionContainer);
        deleteRegionImage = contentView.findViewById(R.id.deleteRegionImageView);
        deleteRegionText = contentView.findViewById(R.id.deleteRegionTextView);
    }

    /**
     * Only for non-photo, non-slideshow picks, and only while the preference still asks for the
     * guide, which is then reset. The left offset is a sixth of the screen width minus 24 dp,
     * floored at 0: 1080 px at density 3 gives 180 − 72 = 108 px.
     */
    private void initGuide(View rootView) {
        if (!photoMode && MainActivity.currentEntryType != EntryTypeEnum.SLIDESHOW) {
            guideLayout = rootView.findViewById(R.id.rlGuide);
            if (GuideSpInfoUtils.getInstance().isMaterialSelectGuideNeeded()) {
                String guideText = AssetUtils.getString(R.string.guide_material_select);
                int offset = ScreenUtils.getScreenWidth(getContext()) / 3 / 2 - ScreenUtils.dp2pxApp(24.0F);
                int leftOffset = offset < 0 ? 0 : offset;
                guideHelper = new GuideHelperLeftOffset(getContext(), guideLayout, guideText, GuideHelperBase.TypeEnum.GUIDE_SELECT_MATERIAL_TAP, leftOffset);
                guideHelper.refresh();
                GuideSpInfoUtils.getInstance().resetMaterialSelectGuide();
            }
        }
    }


    /**
     * Vlog picks go through ResolutionHelper when needOptimize is set, otherwise through
     * LightVideoOptimizer with the template flag, and then log a confirm event per vlog type
     * except in the lite version. Other picks go through ResolutionHelper when needOptimize is
     * set, otherwise to applyDefaultList.
     */
    public void dispatchSelected(List<MediaBean> mediaList) {
        if (vlogMode) {
            if (needOptimize) {
                ResolutionHelper.setResolution(getActivity(), mediaList, new SimpleEditPickCallback(this));
            } else {
                LightVideoOptimizer.getInstance().startOptimizeWithFlag(true, getActivity(), mediaList, isTemplateMode(), new ImportMediaCallback(this));
            }
            if (!MediaApplication.isLiteVersion() && getContext() != null && vlogType > 0) {
                //打点
                if (vlogType == 1) {
                    AnalyticsHelper.reportEvent(getContext(), "qhme_vlog_preview_add_video_count");
                } else if (vlogType == 2) {
                    AnalyticsHelper.reportEvent(getContext(), "qhme_vlog_face_select_photo_confirm");
                } else if (vlogType == 3) {
                    AnalyticsHelper.reportEvent(getContext(), "qhme_vlog_wide_select_photo_confirm");
                } else if (vlogType == 4) {
                    AnalyticsHelper.reportEvent(getContext(), "qhme_vlog_split_select_photo_confirm");
                } else if (vlogType == 5) {
                    AnalyticsHelper.reportEvent(getContext(), "qhme_vlog_frame_select_photo_confirm");
                }
            }
        } else if (needOptimize) {
            ResolutionHelper.setResolution(getActivity(), mediaList, new ResolutionCallback(this));
        } else {
            applyDefaultList(mediaList);
        }
    }

    /**
     * Checks the list before handing it to addResCallback: an empty list, a missing selection, any
     * selected file that FileUtil reports invalid, or a size that differs from the selection all
     * stop with a toast. Each item carries its video flag and select index. addResCallback must
     * already be set here.
     */
    void applyResultList(List<MediaBean> selectList) {
        if (selectList == null || selectList.size() == 0) {
            ToastUtils.showToast(AssetUtils.getString(R.string.select_minimum_1));
            return;
        } else {
            List<MediaBean> selectionItems = SelectionManager.getManager().getSelectedItems();
            if (selectionItems == null) {
                ToastUtils.showToast(AssetUtils.getString(R.string.select_res_error));
                return;
            } else {
                for (MediaBean bean : selectionItems) {
                    if (bean == null) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(bean.path) && FileUtil.isInvalidFile(new File(bean.path))) {
                        ToastUtils.showToast(AssetUtils.getString(R.string.select_res_error));
                        return;
                    }
                }
            }
            if (selectionItems.size() != selectList.size()) {
                ToastUtils.showToast(AssetUtils.getString(R.string.select_res_error));
                return;
            }
            ArrayList<SelectedItemAdapter.Item> doubleList = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                SelectedItemAdapter.Item item = new SelectedItemAdapter.Item();
                MediaBean info = selectList.get(i);
                item.isVideo = info.isVideo();
                item.position = info.getSelectIndex();
                item.media = info;
                doubleList.add(item);
            }
            addResCallback.OnAddResList(selectList, doubleList, null);
            if (finishOnAdd) {
                FragmentRouter.addFragment(this);
            } else {
                FragmentRouter.hideFragmentWithAnim(this, false);
            }
        }
    }


    @Override
    public void onDragTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (deleteHover) {
                    if (collageMode) {
                        imageFragment.reduceSelectItem(dragBean);
                    } else {
                        SelectionManager.getManager().canSelect(dragBean, 2);
                    }
                }

                hideDragView();
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            default:
                moveDragView(event);
                break;
        }
    }


    /**
     * Field defaults, used when the fragment is created without arguments: minimum 1, maximum
     * 10000, no optimize pass.
     */
    private boolean hasBottomPanel;
    int showTabType;
    private int minSelectNum = 1;
    private int maxSelectNum = 10000;
    private boolean needOptimize = false;
    //For template mode
    private boolean templateMode = false;
    private boolean unusedFlag;
    /**
     * Builds the argument Bundle read in onCreate. A maximum of 8 is kept only for template
     * entries; any other entry stores 10000 instead, so newInstance(..., 8, ...) from a video
     * entry allows 10000.
     */
    public static SelectFragment newInstance(boolean hasBottomPanel, int showTabType, int minSelectNum, int maxSelectNum, boolean needOptimize) {
        SelectFragment f = new SelectFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(HAS_BOTTOM_PANEL_KEY, hasBottomPanel);
        bundle.putInt(SHOW_TAB_TYPE_KEY, showTabType);
        bundle.putInt(MIN_SELECT_NUM_KEY, minSelectNum);
        if (maxSelectNum == 8) {
            if (MainActivity.currentEntryType != EntryTypeEnum.TEMPLATE) {
                bundle.putInt(MAX_SELECT_NUM_KEY, 10000);
            } else {
                bundle.putInt(MAX_SELECT_NUM_KEY, maxSelectNum);
            }
        } else {
            bundle.putInt(MAX_SELECT_NUM_KEY, maxSelectNum);
        }
        bundle.putBoolean(NEED_OPTIMIZE_KEY, needOptimize);
        f.setArguments(bundle);
        AlbumQueryHelper.getHelper().setGifAbandon(false);
        return f;
    }

    /**
     * New users get no banner. When the banner was displayed, or the failure flag was set during
     * the call, the frame is shown and the bottom panel and any extract bar are placed above it;
     * otherwise the frame is hidden and both go back to the parent's bottom. The album helper's
     * selectable flag follows whether the banner was displayed.
     */
    private boolean showBannerAd(BaseAd bannerAd, int fromWhere) {
        if (AdConfigManager.isNewUser(getContext())) {
            return false;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerFailed = false;
        boolean displayed = AdmobBannerHelper.showBanner(bannerFrame, params, bannerAd, 0, new BannerFailedTask(this));
        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomPanel.getLayoutParams();

        if (displayed || bannerFailed) {
            bannerFrame.setVisibility(View.VISIBLE);
            bottomLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLayoutParams.addRule(RelativeLayout.ABOVE, R.id.banner_frame);
        } else {
            bannerFrame.setVisibility(View.GONE);
            bottomLayoutParams.removeRule(RelativeLayout.ABOVE);
            bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        bottomPanel.setLayoutParams(bottomLayoutParams);

        if (extractLayout != null) {
            RelativeLayout.LayoutParams extractLayoutParams = (RelativeLayout.LayoutParams) extractLayout.getLayoutParams();
            if (displayed || bannerFailed) {
                extractLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                extractLayoutParams.addRule(RelativeLayout.ABOVE, R.id.banner_frame);
            } else {
                extractLayoutParams.removeRule(RelativeLayout.ABOVE);
                extractLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            extractLayout.setLayoutParams(extractLayoutParams);
        }
        AlbumQueryHelper.getHelper().setSelectable(displayed);
        return displayed;
    }

    /**
     * Runs the same checks as applyResultList. With an add callback set, the list goes through
     * LightVideoOptimizer with ProbeMediaCallback; without one it opens the editor directly.
     */
    void applyCollageList(List<MediaBean> selectList) {
        if (selectList == null || selectList.size() == 0) {
            ToastUtils.showToast(AssetUtils.getString(R.string.select_minimum_1));
            return;
        } else {
            List<MediaBean> selectionItems = SelectionManager.getManager().getSelectedItems();
            if (selectionItems == null) {
                ToastUtils.showToast(AssetUtils.getString(R.string.select_res_error));
                return;
            } else {
                for (MediaBean bean : selectionItems) {
                    if (bean == null) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(bean.path) && FileUtil.isInvalidFile(new File(bean.path))) {
                        ToastUtils.showToast(AssetUtils.getString(R.string.select_res_error));
                        return;
                    }
                }
            }
            if (selectionItems.size() != selectList.size()) {
                ToastUtils.showToast(AssetUtils.getString(R.string.select_res_error));
                return;
            }
            if (addResCallback != null) {
                boolean isPhoto = isTemplateMode();
                LightVideoOptimizer.getInstance().startOptimizeWithFlag(true, getActivity(), selectList, isPhoto, new ProbeMediaCallback(this));
                return;
            }
            openEditor(selectList);
        }
    }

    /**
     * Plain picks share the collage checks and routing through applyCollageList.
     */
    private void applyDefaultList(List<MediaBean> selectList) {
        applyCollageList(selectList);
    }

    /**
     * Centres the card under the finger in rootContainer coordinates, then rechecks the delete
     * overlap. A touch at (50, 20) with offsets (0, 1500) and a 100 by 120 card gives a
     * translation of (50 − 50, 20 + 1500 − 60) = (0, 1460).
     */
    private void moveDragView(MotionEvent event) {
        if (dragItemView == null || event == null) {
            return;
        }

        float touchX = event.getX();
        float touchY = event.getY();

        float itemX = touchX + dragOffsetX - dragWidth / 2f;
        float itemY = touchY + dragOffsetY - dragHeight / 2f;

        dragItemView.setTranslationX(itemX);
        dragItemView.setTranslationY(itemY);
        updateDeleteState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.SaveEvent event) {
        if (event == null || !isAdded()) {
            return;
        }
        if (!event.success) {
            ToastUtils.showToast(event.message);
            return;
        }
        MediaBean saveBean = event.media;
        if (saveBean == null) {
            return;
        }
        if (extractMode) {
            if (extractList == null) {
                extractList = new ArrayList<>();
            }
            if (event.type == 1) {
                extractList.add(event.media);
            } else if (event.type == 2) {
                if (extractList.contains(event.media)) {
                    extractList.remove(event.media);
                }
            }
            if (extractButton != null) {
                if (extractList.size() != 0) {
                    extractButton.setAlpha(1f);
                } else {
                    extractButton.setAlpha(0.3f);
                }
            }
            return;
        }
        if (hasBottomPanel) {
            if (event.type == 1) {
                if (selectAdapter.getItems().isEmpty()) {
                    dragRecyclerView.setVisibility(View.VISIBLE);
                }
                // In reselect mode a pick fills the selected slot, records it in SelectionManager
                // when the event asks to replace, and moves the selection to the first empty slot,
                // which is where the strip scrolls next.
                if (draftReselect || draftReselectAlt) {
                    try {
                        if (event.replace) {
                            SelectionManager.getManager().updateSelection(event.media, 1, selectAdapter.getSelectedPosition());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectAdapter.replace(selectAdapter.getSelectedPosition(), event.media);
                    selectAdapter.selectFirstEmpty();
                } else {
                    selectAdapter.add(event.media);
                }
                showEmptyState(true);
                showGuideTip();
                if (draftReselect || draftReselectAlt) {
                    dragRecyclerView.smoothScrollToPosition(selectAdapter.getSelectedPosition());
                } else {
                    // Plain picks are appended, so the strip scrolls to its last item.
                    dragRecyclerView.smoothScrollToPosition(selectAdapter.getItemCount() - 1);
                }

            } else if (event.type == 2) {
                boolean findDeleteIndex = false;
                if (draftReselect || draftReselectAlt) {
                    // An index of -1 means the index is unknown, so the slot is found by
                    // matching path. If no slot matches, the slot at the current index is reset to
                    // its placeholder.
                    if (event.index != -1) {
                        selectAdapter.clearAt(event.index);
                        selectAdapter.replace(event.index, selectAdapter.getPlaceholders().get(selectAdapter.getSelectedPosition()));
                        findDeleteIndex = true;
                    } else {
                        if (selectAdapter.getItems() != null) {
                            for (int i = 0; i < selectAdapter.getItems().size(); i++) {
                                if (TextUtils.equals(((MediaBean) selectAdapter.getItems().get(i)).path, event.media.path)) {
                                    selectAdapter.clearAt(i);
                                    selectAdapter.replace(i, selectAdapter.getPlaceholders().get(selectAdapter.getSelectedPosition()));
                                    findDeleteIndex = true;
                                    break;
                                }
                            }
                        }
                    }
                    // No slot was cleared, so the selected slot is put back to its placeholder.
                    if (!findDeleteIndex) {
                        selectAdapter.replace(selectAdapter.getSelectedPosition(), selectAdapter.getPlaceholders().get(selectAdapter.getSelectedPosition()));
                    }
                } else {
                    selectAdapter.remove(saveBean);
                }
                // When the last item goes, the strip and panel are hidden together.
                if (selectAdapter.getItems().isEmpty()) {
                    dragRecyclerView.setVisibility(View.GONE);
                    bottomPanel.setVisibility(View.GONE);
                    showEmptyState(false);
                }

            }
            refreshBottomPanel();

        }
    }

    /**
     * Stored only; initChildFragment passes these three values to each child picker.
     */
    public void setRatioInfo(AlbumSelectUtils.WhRatio ratioInfo, float ratioValue, String material) {
        this.whRatio = ratioInfo;
        this.ratio = ratioValue;
        this.pendingName = material;
    }

    /**
     * Returns the picker for positions 1 (all), 2 (stock) and 3 (image), creating and configuring
     * each on first request; any other position returns null.
     */
    public SelectChildBaseFragment getTabFragment(int position) {
        SelectChildBaseFragment fragment = null;
        switch (position) {
            case 1:
                if (allFragment == null) {
                    allFragment = ((SelectChildBaseFragment) Fragment.instantiate(getActivity(), AllTabFragment.class.getName(), null));
                    initChildFragment(allFragment);
                }
                fragment = allFragment;
                break;
            case 2:
                if (stockFragment == null) {
                    stockFragment = ((SelectChildBaseFragment) Fragment.instantiate(getActivity(), StockAlbumFragment.class.getName(), null));
                    initChildFragment(stockFragment);
                }
                fragment = stockFragment;
                break;
            case 3:
                if (imageFragment == null) {
                    imageFragment = ((SelectChildBaseFragment) Fragment.instantiate(getActivity(), ImageSelectFragment.class.getName(), null));
                    initChildFragment(imageFragment);
                }
                fragment = imageFragment;
                break;
        }
        return fragment;
    }

    /**
     * An active ResolutionHelper wins and opens quick edit. Without an add callback, photo mode
     * goes to openAddResList, then collage to openCollageEdit, else openFoundList; with a callback
     * the list goes to deliverAddResList.
     */
    public void dispatchByMode(List<MediaBean> beans) {
        if (ResolutionHelper.getInstance().isActive()) {
            openQuickEdit(beans);
        } else if (addResCallback == null) {
            if (this.photoMode) {
                openAddResList(beans);
            } else {
                if (this.collageMode) {
                    openCollageEdit(beans);
                } else {
                    openFoundList(beans);
                }
            }
        } else {
            deliverAddResList(beans);
        }
    }

    /**
     * Collage picks need only the first image optimized before the whole list is handed to the
     * callback and the picker leaves; other picks go through the optimizer with AddResCallback.
     */
    private void deliverAddResList(List<MediaBean> selectList) {
        if (addResCallback != null) {
            if (collageMode) {
                LightVideoOptimizer.optimizeJointImage(selectList.get(0));
                addResCallback.OnAddResList(selectList, null, null);
                if (finishOnAdd) {
                    FragmentRouter.addFragment(this);
                } else {
                    FragmentRouter.hideFragmentWithAnim(this, false);
                }
                return;
            }
            LightVideoOptimizer.getInstance().startOptimize(true, getActivity(), selectList, new AddResCallback(this));
        } else {
            LightVideoOptimizer.getInstance().startOptimize(true, getActivity(), selectList, new ResListCallback(this));
        }
    }


    /**
     * Looks up the template view once and makes it visible. Template-type native ads render into
     * it; the other native type hides it and renders its own small layout into a separate
     * container, as wide as the screen and 48 dp tall.
     */
    private void showNativeAd(BaseNativeAd ad) {
        if (nativeTemplateView == null) {
            nativeTemplateView = rootContainer.findViewById(R.id.connect_banner_layout);
            nativeTemplateView.setVisibility(View.VISIBLE);
        }

        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        ad.setListener(new AdCallback(this));
        nativeTemplateView.setStyles(styles);
        if (ad instanceof AdmobNativeAd) {
            ((AdmobNativeAd) ad).renderTemplate(nativeTemplateView);
        } else if (ad instanceof PangleNativeAd) {
            PangleNativeAd pangleNativeAd = (PangleNativeAd) ad;
            nativeTemplateView.setVisibility(View.INVISIBLE);

            pangleNativeAd.render((RelativeLayout) rootContainer.findViewById(R.id.pangle_rl),
                    R.layout.pangle_gnt_small_white_template_view,
                    new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.dp2pxApp(48.0F)));
        }
    }


    /**
     * Screen width in px divided by the display density gives the width in dp. For example, 1080
     * px at density 2.625 gives 411 slots.
     */
    @Override
    public int getMaxSlots() {
        int width = ScreenUtils.getScreenWidth(MediaApplication.getAppContext());
        int maxSlots = (int) (width / MediaApplication.getAppContext().getResources().getDisplayMetrics().density);
        return maxSlots;
    }

    /**
     * Only the first item is checked for 4K, but the optimizer then gets the whole list with
     * MediaFragmentCallback.
     */
    private void openQuickEdit(List<MediaBean> beans) {
        MediaBean bean = beans.get(0);
        if (bean.is4K() && !MediaBean.isDeal4K()) {
            // 4K 视频暂不支持导入
            ToastHelper.showVideoNotSupported(getActivity());
            return;
        }
        LightVideoOptimizer.getInstance().startOptimize(true, getActivity(), beans, new MediaFragmentCallback(this));
    }

    /**
     * Wraps one item in a list for the optimizer and uses PipAddCallback; openStockPicker and
     * MediaEvent both end here.
     */
    final void openSingleBean(MediaBean bean) {
        List<MediaBean> selectedBeans = new ArrayList<>();
        selectedBeans.add(bean);
        LightVideoOptimizer.getInstance().startOptimize(true, getActivity(), selectedBeans, new PipAddCallback(this));
    }

    /**
     * Starts the collage editor. A black PNG of the collage canvas size is written once and added
     * to the clip list ahead of the media, which go to the editor as pending media instead of
     * clips. The ratio fields on AlbumSelectUtils take the resolution width, the resolution height
     * and their quotient, and editMode is set to 10 after the fragments are routed.
     */
    public static void launchCollageEdit(List<MediaBean> mediaList, Activity activity, Fragment fragment, boolean isPhoto, SelectResPageStateLayout pageStateLayout) {
        ProgressDialogHelper.getInstance().showDialogInChildThread(activity);
        File blackImageFile = new File(BLACK_IMAGE_PATH);
        if (!blackImageFile.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(JointImageHelper.canvasWidth, JointImageHelper.canvasHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            ImageUtils.saveBitmap(bitmap, Bitmap.CompressFormat.PNG, 75, BLACK_IMAGE_PATH);
        }
        MediaData blackMediaData = new MediaData();
        AlbumSelectUtils.getInstance().fillFromThumbPath(blackMediaData, BLACK_IMAGE_PATH);
        EditorController.getSimpleInstance().getClipList().add(blackMediaData);
        AlbumSelectUtils.heightRatio = VideoSettingController.getInstance().getResolutionWidth();
        AlbumSelectUtils.scaleRatio = VideoSettingController.getInstance().getResolutionHeight();
        AlbumSelectUtils.widthRatio = AlbumSelectUtils.heightRatio / AlbumSelectUtils.scaleRatio;

        FlowLogToFile.getInstance().createNewFileLog();
        VideoSettingController.getInstance().listToFile();
        TitleMediaController.getInstance().setIndexName("");
        VideoSettingController.getInstance().reset();
        editor_context.getInstance().notifyClipChanged();

        if (isPhoto) {
            editor_context.getInstance().enablePhotoMode();
        }
        EditFragment editFragment = new EditFragment();
        editFragment.setContext(activity);
        editFragment.setPhotoMode(isPhoto);
        editFragment.setPendingMedia(true, mediaList);
        FragmentRouter.showFragment(editFragment, 0, 0, 0, 0);
        if (fragment != null) {
            FragmentRouter.addFragment(fragment);
        }
        editor_context.getInstance().editMode = 10;
    }

    /**
     * Logs the number of collage clips, then optimizes them on a fresh optimizer instance in
     * collage mode so the shared instance keeps its own mode.
     */
    private void openCollageEdit(List<MediaBean> selectList) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "" + selectList.size());
        EventLogger.logEvent("ve_collage_clips_import", map);
        LightVideoOptimizer instance = LightVideoOptimizer.newInstance();
        instance.setJointImageMode();
        instance.startOptimize(true, getActivity(), selectList, new JointImageCallback(this));
    }

    /**
     * Copies this picker's settings into a child: direct select when there is no bottom panel, the
     * collage flag, the minimum duration and the ratio filter. A null child is skipped, so the
     * calls in onCreate can pass fragments that were not found.
     */
    private void initChildFragment(SelectChildBaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.setDirectSelect(!hasBottomPanel);
        fragment.setParentListener(this);
        fragment.setMultiSelect(collageMode);
        fragment.setMinDuration(duration);
        fragment.setRatioFilter(whRatio);
        fragment.setRatio(ratio);
        fragment.setScaleErrorMessage(pendingName);
    }

    @SuppressLint("SetTextI18n")
    void selectAlbum(Album album) {
        if (album == null || getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        if (album.equals(AlbumQueryHelper.getHelper().getAlbum())) {
            return;
        }
        AlbumQueryHelper.getHelper().setAlbum(album);
        albumNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        albumNameText.setText("" + album.getName());
        TextFitUtil.shrinkTextToFit(albumNameText, album.getName(), (ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2pxApp(74.0F)) / 2 - ScreenUtils.dp2pxApp(40.0F));

        // Codes the checked tab as all 3, video 1, image 2, draft 4, or 0 when none is checked,
        // and posts it in a ProgressEvent.
        int key = 0;
        if (allRadio != null && allRadio.isChecked()) {
            key = 3;
        } else if (videoRadio != null && videoRadio.isChecked()) {
            key = 1;
        } else if (imageRadio != null && imageRadio.isChecked()) {
            key = 2;
        } else if (draftRadio != null && draftRadio.isChecked()) {
            key = 4;
        }

        EventbusEvents.ProgressEvent progressEvent = new EventbusEvents.ProgressEvent();
        progressEvent.progress = key;
        EventBusHelper.post(progressEvent);
    }

    /**
     * Optimizes on a fresh instance in edit-image mode, used for photo picks without an add
     * callback.
     */
    private void openAddResList(List<MediaBean> selectList) {
        LightVideoOptimizer instance = LightVideoOptimizer.newInstance();
        instance.setEditImageMode();
        instance.startOptimize(true, getActivity(), selectList, new RefreshMediaCallback(this));
    }

    /**
     * Shows the editor, hands the current picker to FragmentRouter and sets
     * editor_context.editMode from the entry type. Photo mode takes precedence over every entry
     * type, and an entry type not listed leaves editMode unchanged.
     */
    static void navigateAfterSelect(Activity activity, Fragment currentFragment, boolean isPhoto, EditFragment editFragment) {
        FragmentRouter.showFragment(editFragment, 0, 0, 0, 0);
        if (currentFragment != null) {
            FragmentRouter.addFragment(currentFragment);
        }
        if (isPhoto) {
            EventLogger.logEvent(activity, "ve_photo_clips_import");
        }

        if (isPhoto) {
            editor_context.getInstance().editMode = 6;
        } else if (MainActivity.currentEntryType == EntryTypeEnum.SLIDESHOW) {
            editor_context.getInstance().editMode = 8;
        } else if (MainActivity.currentEntryType == EntryTypeEnum.VIDEOMERGE) {
            editor_context.getInstance().editMode = 7;
        } else if (MainActivity.currentEntryType == EntryTypeEnum.TEXT) {
            editor_context.getInstance().editMode = 9;
        } else if (MainActivity.currentEntryType == EntryTypeEnum.VIDEO) {
            editor_context.getInstance().editMode = 0;
        } else if (MainActivity.currentEntryType == EntryTypeEnum.JIONT_IMAGE) {
            editor_context.getInstance().editMode = 10;
        } else if (MainActivity.currentEntryType == EntryTypeEnum.MUSIC) {
            editor_context.getInstance().editMode = 11;
        } else if (MainActivity.currentEntryType == EntryTypeEnum.PIXELATE) {
            editor_context.getInstance().editMode = 12;
        } else if (MainActivity.currentEntryType == EntryTypeEnum.FILTER) {
            editor_context.getInstance().editMode = 13;
        } else if (MainActivity.currentEntryType == EntryTypeEnum.STICKER) {
            editor_context.getInstance().editMode = 14;
        } else if (MainActivity.currentEntryType == EntryTypeEnum.GIF_MAKER) {
            editor_context.getInstance().editMode = 1001;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.MediaEvent event) {
        if (event == null) {
            return;
        }
        MediaBean bean = event.media;
        if (bean == null) {
            return;
        }
        openSingleBean(bean);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.ExitEvent event) {
        if (event == null) {
            return;
        }
        if (mainHandler != null) {
            mainHandler.post(new ScheduledRefreshTask(this));
        }
    }

    @Override
    public void onItemLongPress(View childView, int adapterPosition, MotionEvent event) {
        if (draftReselect || draftReselectAlt) {
            return;
        }
        MediaBean item = selectAdapter.getItem(adapterPosition);
        if (item == null) {
            return;
        }
        int top = dragRecyclerView.getTop();
        int left = dragRecyclerView.getLeft();
        int bTop = bottomPanel.getTop();
        int bLeft = bottomPanel.getLeft();
        dragOffsetY = top + bTop;
        dragOffsetX = left + bLeft;
        showDragView(item);
        moveDragView(event);
    }

    /**
     * Replaces any earlier card with a new one for the bean. Layout params come from inflating
     * against rootContainer without attaching, and the thumbnail prefers thumbPath over path.
     * Videos show their duration in seconds: 125000 ms becomes 125 s, shown as 02:05.
     */
    private void showDragView(MediaBean bean) {
        if (bean == null) {
            return;
        }
        if (dragItemView != null) {
            rootContainer.removeView(dragItemView);
        }
        dragBean = bean;
        dragItemView = layoutInflater.inflate(R.layout.item_frgament_select_bottom_panel, rootContainer, false);
        ImageView iconView = dragItemView.findViewById(R.id.coverImageView);
        TextView durationView = dragItemView.findViewById(R.id.timeTextView);

        ViewGroup.LayoutParams params = dragItemView.getLayoutParams();
        String path = TextUtils.isEmpty(bean.thumbPath) ? bean.path : bean.thumbPath;
        ImageLoader.loadThumb(getActivity(), params.width, params.height, path, iconView);
        dragWidth = params.width;
        dragHeight = params.height;

        if (bean.isVideo()) {
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(DateUtils.formatElapsedTime(bean.duration / 1000L));
        } else {
            durationView.setVisibility(View.GONE);
        }

        rootContainer.addView(dragItemView);
        deleteRegion.setVisibility(View.VISIBLE);
    }

    /**
     * The detail page is added under its class-name tag and on the back stack; onBackPressed finds
     * it by that tag. The pending flag holds the guide tip back until it closes.
     */
    public void showDetailFragment(SelectChildBaseFragment fragment, MediaBean bean) {
        detailFragment = MediaDetailFragment.newInstance(bean);
        detailFragment.setListener(fragment);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fragment_container_select_detail, detailFragment, MediaDetailFragment.class.getSimpleName());
        ft.addToBackStack(MediaDetailFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();
        detailFragmentPending = true;
    }

    @Override
    public boolean canShowAd(BaseAd ad, int fromWhere) {
        if (getHost() == null) {
            return false;
        }
        if (!this.isAdded()) {
            return false;
        }
        return showBannerAd(ad, fromWhere);
    }

    @Override
    public boolean hasPlacement(String placement) {
        return TextUtils.equals(placement, "admob_banner")
                || TextUtils.equals(placement, "pangle_banner");
    }

    /**
     * The home page's name for processSelectedMedia: the list goes to the editor without the picker.
     */
    public void addMediaList(List<MediaBean> mediaList, Activity activity, Fragment currentFragment, boolean isPhoto, SelectResPageStateLayout pageStateLayout) {
        processSelectedMedia(mediaList, activity, currentFragment, isPhoto, pageStateLayout);
    }

    /**
     * Turns the picked media into editor clips and opens the editor. A null list only hides the
     * dialog. Slideshow picks first need their music: while it downloads the page returns to its
     * content, and when a download was just started a cancelable dialog waits, sending message 1
     * on cancel; only a ready slideshow or any other entry navigates at once.
     */
    public void processSelectedMedia(List<MediaBean> mediaList, Activity activity, Fragment currentFragment, boolean isPhoto, SelectResPageStateLayout pageStateLayout) {
        ProgressDialogHelper.getInstance().showDialogInChildThread(activity);
        if (mediaList == null) {
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            return;
        }

        for (int idx = 0; idx < mediaList.size(); idx++) {
            MediaBean mediaBean = mediaList.get(idx);
            if (mediaBean != null) {
                // Clearing mediaData first means each non-null bean gets a freshly filled
                // MediaData below.
                mediaBean.mediaData = null;
            }
            if (mediaBean == null) {
                continue;
            }
            MediaData mediaData = mediaBean.mediaData;
            if (mediaData == null || isPhoto) {
                MediaData newMediaData = new MediaData();
                // Videos and recordings are filled from the video data and images from the image
                // data; any other type keeps an empty MediaData.
                if (mediaBean.type == MediaBean.TYPE_VIDEO || mediaBean.type == MediaBean.TYPE_RECORD) {
                    AlbumSelectUtils.getInstance().fillFromVideo(newMediaData, mediaBean);
                } else if (mediaBean.type == MediaBean.TYPE_IMAGE) {//照片
                    AlbumSelectUtils.getInstance().fillFromImage(newMediaData, mediaBean);
                }
                // endTimeOld takes endTime unless the clip is of type 1 and endTimeOld already
                // holds exactly that value.
                if (newMediaData.type != 1 || newMediaData.endTimeOld != 10000000L) {
                    newMediaData.endTimeOld = newMediaData.endTime;
                }
                // Clips without a path are attached to their bean but never added to the editor's
                // clip list.
                if (!TextUtils.isEmpty(newMediaData.path)) {
                    EditorController.getSimpleInstance().getClipList().add(newMediaData);
                }
                mediaBean.mediaData = newMediaData;
            } else {
                if (!TextUtils.isEmpty(mediaData.path)) {
                    EditorController.getSimpleInstance().getClipList().add(mediaData);
                }
            }
        }
        AlbumSelectUtils.heightRatio = VideoSettingController.getInstance().getResolutionWidth();
        AlbumSelectUtils.scaleRatio = VideoSettingController.getInstance().getResolutionHeight();
        AlbumSelectUtils.widthRatio = AlbumSelectUtils.heightRatio / AlbumSelectUtils.scaleRatio;
        FlowLogToFile.getInstance().createNewFileLog();
        VideoSettingController.getInstance().listToFile();
        TitleMediaController.getInstance().setIndexName("");
        VideoSettingController.getInstance().reset();
        editor_context.getInstance().notifyClipChanged();
        if (isPhoto) {
            editor_context.getInstance().enablePhotoMode();
        }

        EditFragment editFragment = new EditFragment();
        editFragment.setContext(activity);
        editFragment.setPhotoMode(isPhoto);
        // A draft-to-draft run sets both TemplateFromDraftHelper marks; otherwise the draft mark
        // is cleared and the template mark follows setDraftToTemplate.
        if (draftToDraft) {
            editFragment.setDraftToCommonCreate(true);
            TemplateFromDraftHelper.DraftToDraftMark = true;
            TemplateFromDraftHelper.DraftToTemplateMark = true;
        } else {
            TemplateFromDraftHelper.DraftToDraftMark = false;
            TemplateFromDraftHelper.DraftToTemplateMark = draftToTemplate;
        }
        // Lets onBackPressed continue into the editor if the user backs out while the slideshow
        // music is still loading.
        slideshowFlow = true;
        if (MainActivity.currentEntryType == EntryTypeEnum.SLIDESHOW) {
            if (downloading) {
                if (pageStateLayout != null) {
                    pageStateLayout.showContent();
                }
                return;
            }
            if (prepareSlideshowMusic(activity)) {
                ProgressDialogHelper.getInstance().showCancelableDialog(getActivity(), dialog -> {
                    if (mainHandler != null) {
                        mainHandler.sendEmptyMessage(1);
                    }
                });
                return;
            }
        }
        navigateAfterSelect(activity, currentFragment, isPhoto, editFragment);
    }
    /**
     * Returns true only when a download is needed and possible: no configured URL or id, an
     * existing music file, or no network all give false. While a download is running it is not
     * started again, but true is still returned.
     */
    private boolean prepareSlideshowMusic(Activity activity) {
        String musicUrl = AppConfig.getSlideMusicUrl();
        String musicId = AppConfig.getSlideMusicId();
        if (musicUrl.isEmpty() || musicId.isEmpty()) {
            return false;
        }
        String musicPath = MusicManager.getInstance().getMusicDir(MediaApplication.getAppContext()) + musicId + ".mp3";
        if (FileUtil.isFileExist(musicPath)) {
            return false;
        }
        if (!NetworkUtil.isConnected(activity)) {
            return false;
        }
        if (fileDownloader == null) {
            fileDownloader = new FileDownloadHelper();
        }
        if (!downloading) {
            fileDownloader.download(activity, musicUrl, musicPath, false, this);
        }
        return true;
    }

    private void showEmptyState(boolean show) {
    }

    @Override
    public void onAdClicked(BaseAd ad) {
    }

    @Override
    public void dialogCancel() {
    }

    @Override
    public void dialogSure() {
    }

    @Override
    public int getRetryDelay(int position) {
        return 0;
    }

    @Override
    public String getPlacementName() {
        return "album_banner";
    }

    /**
     * Probes media sizes off the main thread; the WeakReference lets a closed fragment be
     * collected while the task runs.
     */
    private static class MediaInfoTask extends AsyncTask<List<MediaBean>, Void, Void> {
        private WeakReference<SelectFragment> ref;
        private boolean heifHintShown = false;

        public MediaInfoTask(SelectFragment fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        protected Void doInBackground(List<MediaBean>... params) {
            List<MediaBean> beans = params[0];
            if (beans == null) {
                return null;
            }
            int count = beans.size();
            for (int i = 0; i < count; i++) {
                MediaBean bean = beans.get(i);
                // HEIF images are converted before probing, and the progress dialog is shown on
                // the first one only.
                if (bean.isHEIF()) {
                    if (!heifHintShown && ref.get() != null) {
                        heifHintShown = true;
                        ProgressDialogHelper.getInstance().showDialogInChildThread(ref.get().getActivity());
                    }
                    HeifConverter.convertHeifToJpg(bean);
                }
                QhMediaInfo qhMediaInfo = new QhMediaInfo(bean.path);
                bean.width = qhMediaInfo.getWidth();
                bean.height = qhMediaInfo.getHeight();
                boolean hasSize = true;
                // A HEIF whose probe finds no positive width stays unconfirmed; every other item
                // is marked confirmed with the probed size.
                if (bean.isHEIF() && bean.width <= 0) {
                    hasSize = false;
                }
                bean.setHasSizeConfirmByQh(hasSize);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread and submits only if the fragment is still there and added.
            SelectFragment fragment = ref.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.submitResult();
            }
        }
    }
}
