/*
 * Shows templates as full-screen pages in a vertical pager and plays the preview of the page the
 * user settles on. It fetches more templates from the server as the user nears the end of the
 * list. setData must supply the list and start index before the view is created; onViewCreated
 * then builds the pager. Each time scrolling goes idle, dealScrollIdle finds the view for the
 * current item, closes the previous player and starts that page. Pages hand their player back
 * through playerStart, so playerClose can release the one active player. Back presses and key
 * releases run dealBack, which closes the player and resets shared editor state.
 */
package com.media.editor.video.template;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.RewardedAdAgent;
import co.talmevel.lib.ad.rewarded.RewardedAdAgentRegistry;
import co.talmevel.lib.ad.rewarded.listener.RewardedEventListener;
import co.talmevel.lib.ad.util.AdLogger;

import com.badlogic.utils.Logger2;
import com.dratalia.videoplayer.utils.VerticalViewPager;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.DeviceLevelManager;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.http.ApiRequest;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.bean.CommonData;
import com.media.editor.material.download2.BorderLoader;
import com.media.editor.material.download2.DecorationLoader;
import com.media.editor.material.helper.MediaTabHelper;
import com.media.editor.material.helper.TemplateRetryHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.JsonUtil;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.vip.VipManager2;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.event.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemplateVpFragment extends Fragment implements BackPressHandler, KeyEventHandler, View.OnClickListener {
    public static final String TAG = "TemplateVpFragment";
    private static final String KEY_TEMPLATE_DOWNLOAD_NUM = "KEY_TEMPLATE_DOWNLOAD_NUM";
    private View rootView;
    private VerticalViewPager mViewPager;
    private FragmentAdapter mFragmentAdapter;
    private View mGuideView;
    private ImageView mPointView;
    private ImageView mLineView;
    private Animation guideAnim;
    private Animation guideAnimLine;

    /**
     * Runs on the main thread. It is used to delay the first playback and to move HTTP responses
     * onto the main thread before mList and the adapter are touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private List<TemplateData> mList = new ArrayList<TemplateData>();
    /**
     * This is a one-shot flag consumed in getItem, so only one page item is ever marked as the
     * first one shown.
     */
    private boolean firstIn = true;
    private TemplateDetailAdapter mAdapter = null;
    /**
     * This is the next server page to request. It advances only after a response that holds a full
     * page of 30.
     */
    private int mPageIndex = 1;
    /**
     * Becomes true once the server has no more pages, and from then on loadMore requests nothing.
     */
    private boolean allDataMark;
    private boolean isLoading = false;
    /**
     * setData stores the start index here, and onViewCreated reads it and then resets it to -1.
     * After that it holds the position whose preview was last started, which lets dealScrollIdle
     * tell a new page from a repeated idle on the same page.
     */
    private int curIndex;
    private boolean isDownloading;
    /**
     * These four _here fields describe the page that is currently playing. playerStart sets them
     * together and playerClose clears them together.
     */
    private QHVCPlayer qhvcPlayer_here;
    private QHVCTextureView playView_here;
    private int item_now;
    private TemplateVpFragmentItem templateVpFragmentItem_here;
    private VideoPlayBack videoPlayBack_here;
    private String templateResInfoId;
    private HttpCallback tempListList_Callback;
    private RewardedAdAgent rewardedAdAgent;
    private TemplateRetryHelper templateVpFragmentItemHelper;

    private MainActivity mMainActivity;
    private ISetTemplateVpFragment mISetTemplateVpFragment;
    private boolean fullScreenPlay = false;

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Every key release runs dealBack, whatever the key code.
     */
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        dealBack();
        return false;
    }

    private boolean isShowing = true;
    private boolean isPaused = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        AdLogger.info("kcc", "onHiddenChanged" + hidden);
        super.onHiddenChanged(hidden);
        // isShowing and isPaused are read only together, in isCanPlay.
        isShowing = !hidden;
    }

    @Override
    public void onPause() {
        super.onPause();
        AdLogger.info("kcc", "onPause");
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdLogger.info("kcc", "onResume");
        isPaused = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videovertical_template, container, false);
    }

    TemplateData templateDataSel;

    public void setCurrentTemp(TemplateData templateDataSel) {
        this.templateDataSel = templateDataSel;
    }

    /**
     * If templateResInfoId is null or empty, loadMore returns at once and no further pages are
     * fetched.
     */
    public void setLoadMore(String templateResInfoId, int mPageIndex) {
        this.templateResInfoId = templateResInfoId;
        this.mPageIndex = mPageIndex;
    }

    /**
     * A position past the end is clamped to the last item. For example, with 5 items, position 7
     * returns item 4. The requested position is then written into the returned shared object, so
     * item 4's position becomes 7.
     */
    private TemplateData getTemplateData(int position) {
        TemplateData mTemplateData;
        if (position >= mList.size()) {
            mTemplateData = mList.get(mList.size() - 1);
        } else {
            mTemplateData = mList.get(position);
        }
        mTemplateData.position = position;
        return mTemplateData;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        templateVpFragmentItemHelper = new TemplateRetryHelper();
        rootView = view;
        mViewPager = rootView.findViewById(R.id.verticalviewpager);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mViewPager.getLayoutParams();
        // The top margin is set to the status bar height so the pager starts below the status bar.
        lp.topMargin = ScreenUtils.getStatusBarHeight(getContext());

        mAdapter = new TemplateDetailAdapter(this, mList);
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setPageMargin(0);
        mViewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_green_dark)));
        // Keeps up to five pages on each side of the current page alive, so their views stay
        // children of the pager.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setCurrentItem(curIndex, false);
        // The pager has already been moved to the start index, so resetting curIndex to -1 makes
        // the first dealScrollIdle treat the start page as new and start its preview.
        curIndex = -1;
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // A value of -1 means nothing has been selected yet, so the first selection logs no
            // swipe event.
            int prePosition = -1;

            @Override
            public void onPageSelected(int position) {
                // More pages are requested once the selection reaches the last three pages. With
                // 30 items, that means positions 27 to 29.
                if (position < mFragmentAdapter.getCount() - 3) {
                } else {
                    loadMore();
                }
                if (prePosition != -1 && prePosition != position) {
                    HashMap<String, String> entries = new HashMap<String, String>();
                    entries.put("action", position > prePosition ? "down" : "up");
                    EventLogger.logEvent(getActivity(), "ve_template_detail_swipe", entries);
                }
                prePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Reacts only when scrolling comes to rest, not while dragging or settling, so a
                // preview starts at most once per swipe.
                if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                    dealScrollIdle(true);
                }
            }
        });

        EventBusHelper.register(this);
        // 添加激励广告实例管理
        if (!VipManager2.getInstance().isVip()) {
            // Only users without VIP get a rewarded-ad agent. The agent is loaded in advance for
            // the "template_unlock" placement, and its callbacks are left empty.
            rewardedAdAgent = RewardedAdAgentRegistry.getOrCreate(getActivity(), new RewardedEventListener() {
                @Override
                public void onRewardedAdLoaded() {

                }

                @Override
                public void onRewardedAdClose(BaseAd ad) {

                }

                @Override
                public void onRewardUserMinutes() {

                }

                @Override
                public void onRewardedOpen() {

                }

            });
            rewardedAdAgent.loadAd("template_unlock");
        }
        mGuideView = rootView.findViewById(R.id.guide_view);
        mPointView = rootView.findViewById(R.id.guide_point);
        mLineView = rootView.findViewById(R.id.guide_line);
        // The guide shows only while the preference is true. The preference is set to false right
        // away, so the guide appears once even if the user never taps it.
        if ((Boolean) PrefHelper.getValue(getContext(), "show_video_album_guide", true)) {
            guideAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.video_album_guide_point);
            guideAnimLine = AnimationUtils.loadAnimation(view.getContext(), R.anim.video_album_guide_line);
            mGuideView.setVisibility(View.VISIBLE);
            mPointView.startAnimation(guideAnim);
            mLineView.startAnimation(guideAnimLine);
            PrefHelper.putValue(getContext(), "show_video_album_guide", false);
            mGuideView.setOnClickListener(v -> {
                mGuideView.setVisibility(View.GONE);
                guideAnim.cancel();
                guideAnimLine.cancel();
            });
        }
        // The delay gives the pager time to lay out its page views, because dealScrollIdle
        // searches the pager's children for the current page before it starts the first preview.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dealScrollIdle(false);
            }
        }, 300);
    }

    public TemplateVpFragmentItem getCurTemplateVpFragmentItem() {
        return templateVpFragmentItem_here;
    }

    /**
     * The caller's list object is kept rather than copied, so pages that loadMore appends also
     * appear in that list. This fragment is registered with the callback here, and dealBack clears
     * the registration with null.
     */
    public void setData(MainActivity mainActivity, ISetTemplateVpFragment ISetTemplateVpFragment, List<TemplateData> listBean, int index, boolean allDataMark) {
        this.mMainActivity = mainActivity;
        this.mISetTemplateVpFragment = ISetTemplateVpFragment;
        if (ISetTemplateVpFragment != null) {
            ISetTemplateVpFragment.setTemplateVpFragment(this);
        }
        mList = listBean;
        curIndex = index;
        this.allDataMark = allDataMark;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    /**
     * Always returns true. The analytics event is reported only when isOverSea is false.
     */
    @Override
    public boolean onBackPressed() {
        dealBack();
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_preview_close_count");
        }
        return true;
    }

    /**
     * The player is closed first, then the watermark flag is reset, the callback is detached, and
     * the editor_context course and path values are cleared before release.
     */
    public void dealBack() {
        playerClose();
        CommonData.templateHaveWaterMark = true;
        if (getActivity() != null)
            FragmentRouter.addFragment(this);
        if (mISetTemplateVpFragment != null) {
            mISetTemplateVpFragment.setTemplateVpFragment(null);
        }
        editor_context.getInstance().setUploadCourse(false);
        editor_context.getInstance().setCourseChallenge(false);
        editor_context.getInstance().setBindingId2("");
        editor_context.getInstance().setPendingPath("");
        editor_context.getInstance().release();
        MediaTabHelper.clearPlayCourseTag();
    }

    public boolean autoPlay = true;

    /**
     * Decorations and borders for the current page are loaded on every idle, even when autoPlay is
     * off or the page has not changed.
     */
    public void dealScrollIdle(boolean fromhand) {
        item_now = mViewPager.getCurrentItem();
        TemplateData data = getTemplateData(item_now);
        if (data != null) {
            DecorationLoader.loadDecorations(this, data.getEffectIds());
            BorderLoader.loadBorders(this, data.getFrameIds(), null);
        }
        // Both values are 0 only when the first page is already playing and scrolling goes idle at
        // 0 again. That happens when the user pulls down at the top of the list.
        if (curIndex == 0 && curIndex == mViewPager.getCurrentItem()) {
            ToastUtils.showToast(AssetUtils.getString(R.string.slide_to_the_top));
        }
        // The end-of-list toast is shown only when the list has fewer than two items.
        if (curIndex == mList.size() - 1 && curIndex == mViewPager.getCurrentItem() && mList.size() < 2) {
            ToastUtils.showToast(AssetUtils.getString(R.string.slide_to_the_end));
        }
        if (!autoPlay) {
            return;
        }
        int position = mViewPager.getCurrentItem();
        int size = mList.size();
        // If the page has not changed, the method returns, so an idle on the same page does not
        // restart its preview.
        if (curIndex == position) {
            return;
        }
        TemplateVpFragmentItem verticalVpFragmentItem = mFragmentAdapter.getPrimaryItem();
        // curIndex is updated before the search. If no child matches, the method returns without
        // playing, and a later idle on the same page also stops at the check above.
        curIndex = position;
        boolean getByChild = false;
        int count = mViewPager.getChildCount();
        int i = 0;
        // find the page view whose index matches the current item
        for (i = 0; i < count; i++) {
            View item = mViewPager.getChildAt(i);
            // Page views are TemplateItemRelative objects that know their index and carry their
            // TemplateVpFragmentItem as a tag. The item obtained from the adapter is always
            // replaced when a match is found, and discarded otherwise.
            if (item instanceof TemplateItemRelative) {
                TemplateItemRelative templateItemRelative = (TemplateItemRelative) item;
                if (templateItemRelative.getIndex() == position) {
                    getByChild = true;
                    verticalVpFragmentItem = (TemplateVpFragmentItem) templateItemRelative.getTag();
                    break;
                }
            }
        }
        if (!getByChild) return;
        // The previous player is closed before the new page starts, so at most one preview holds a
        // player.
        playerClose();
        verticalVpFragmentItem.startPlay();
        verticalVpFragmentItem.dotSelected(fromhand);
        // This uses the same last-three-pages threshold as onPageSelected. The isLoading guard in
        // loadMore stops the second call from sending a duplicate request.
        if (curIndex >= mFragmentAdapter.getCount() - 3) {
            loadMore();
        }

    }

    private boolean dealBack_mark = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the main thread. Any non-null SeekEvent sets isNeedPlayBack back to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.SeekEvent seekEvent) {
        if (seekEvent != null) {
            isNeedPlayBack = true;
        }
    }

    public boolean isNeedPlayBack = true;

    /**
     * True only while the fragment is not hidden and is resumed.
     */
    public boolean isCanPlay() {
        return (isShowing && !isPaused);
    }

    /**
     * Stores the new handles without releasing any earlier ones. dealScrollIdle calls playerClose
     * before starting a page, which frees the old player.
     */
    public void playerStart(TemplateVpFragmentItem templateVpFragmentItem, QHVCPlayer qhvcPlayer, QHVCTextureView playview, VideoPlayBack videoPlayBack) {
        templateVpFragmentItem_here = templateVpFragmentItem;
        qhvcPlayer_here = qhvcPlayer;
        playView_here = playview;
        videoPlayBack_here = videoPlayBack;
    }

    /**
     * The playback helper is recycled first. Rendering then stops on the view before the player is
     * stopped and released. Nulling every handle makes needReplay return true. With nothing
     * playing, only the fields are cleared.
     */
    public void playerClose() {
        if (videoPlayBack_here != null) {
            videoPlayBack_here.recycle();
        }
        if (qhvcPlayer_here != null) {
            if (playView_here != null) {
                playView_here.stopRender();
            }
            qhvcPlayer_here.stop();
            qhvcPlayer_here.release();
        }

        if (templateVpFragmentItem_here != null) {
            templateVpFragmentItem_here.clearPlay();
        }

        qhvcPlayer_here = null;
        playView_here = null;
        videoPlayBack_here = null;
        templateVpFragmentItem_here = null;
    }

    /**
     * True before any playerStart and after every playerClose.
     */
    public boolean needReplay() {
        return (qhvcPlayer_here == null);
    }

    /**
     * The page count is read from mList each time, so calling notifyDataSetChanged after loadMore
     * appends items adds the new pages to the pager.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        private TemplateVpFragmentItem mCurrentView;
        public TemplateVpFragmentItem curVerticalVpFragmentItem;

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public TemplateVpFragmentItem getPrimaryItem() {
            return mCurrentView;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        public int getCount___b() {
            if (allDataMark) {
                return mList.size();
            } else {
                return mList.size() + 1;
            }
        }

        /**
         * Because getCount equals mList.size(), positions are already in range and the modulo
         * leaves them unchanged. For example, 7 % 10 is 7.
         */
        public int getRealPosition(int position) {
            return position % mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return (TemplateVpFragmentItem) super.instantiateItem(container, getRealPosition(position));
        }

        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, getRealPosition(position), object);
        }

        @Override
        public Fragment getItem(int position) {
            // An index outside the list gets an empty placeholder Fragment instead of a template
            // page.
            int index = getRealPosition(position);
            if (index < 0 || index >= getCount()) {
                return new Fragment();
            }

            TemplateData listResultBean = getTemplateData(index);
            TemplateVpFragmentItem verticalVpFragmentItem = new TemplateVpFragmentItem();
            int total = mList.size();
            boolean ad = allDataMark;
            // Only the item whose index equals curIndex when it is created is marked firstIn, and
            // only once, because firstIn is then cleared.
            if (curIndex == index && firstIn) {
                verticalVpFragmentItem.firstIn = true;
                firstIn = false;
            }
            verticalVpFragmentItem.setData(mMainActivity, TemplateVpFragment.this, listResultBean, index);
            return verticalVpFragmentItem;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

    }

    /**
     * Requests the next page of 30 templates for templateResInfoId and appends the results on the
     * main thread. isLoading keeps the requests one at a time.
     */
    private void loadMore() {
        if (isLoading || TextUtils.isEmpty(templateResInfoId)) {
            return;
        }
        isLoading = true;
        // The device level is read once here and captured for use when the response is filtered.
        int lv = DeviceLevelManager.getInstance().getLevel();
        if (allDataMark) {
            return;
        }
        // Cancelling the earlier callback makes its isCanceled check true, so a late response from
        // it is dropped.
        if (tempListList_Callback != null) {
            tempListList_Callback.cancel();
        }
        tempListList_Callback = new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {
                isLoading = false;
            }

            @Override
            public void onResponse(String response) {
                // isLoading is cleared on the callback's thread before the work moves to the main
                // thread.
                isLoading = false;
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Logger2.i("wjw02", "MainTemplateRVFragment-getTempListList-onResponse->" + response + "-abandon->" + isCanceled());
                        if (isCanceled()) {
                            return;
                        }
                        try {
                            // A response of "{}" means there are no more templates, so nothing is
                            // added.
                            if ("{}".equals(response)) {
                                allDataMark = true;
                            } else {
                                List<TemplateData> listBean = JsonUtil.parseList(response, TemplateData.class);
                                List<TemplateData> listNew;
                                if (listBean == null || listBean.size() == 0) {
                                    allDataMark = true;
                                    return;
                                } else {
                                    // low-end devices skip templates of type 4
                                    if (lv > 2) {
                                        listNew = new ArrayList<TemplateData>();
                                        for (TemplateData t : listBean) {
                                            if (t.templatetype != 4) {
                                                listNew.add(t);
                                            }
                                        }
                                    } else {
                                        listNew = listBean;
                                    }
                                    // The count is taken before filtering. A page with fewer than
                                    // 30 items is treated as the last one, matching the page
                                    // size of 30 requested below.
                                    if (listBean.size() < 30) {
                                        allDataMark = true;
                                    }
                                    // The filtered items are appended and the adapter is notified,
                                    // which adds pages at the end of the pager.
                                    mList.addAll(listNew);
                                    mFragmentAdapter.notifyDataSetChanged();
                                    Logger2.i("wjw02", "MainTemplateRVFragment-getTempListList-onResponse-update-listBean.size()->" + listNew.size());
                                    // For example, a full page of 30 moves mPageIndex from 2 to 3.
                                    // A page of 12 sets allDataMark, so the index stays at 2.
                                    if (!allDataMark) mPageIndex++;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // Sends the request for page mPageIndex with a page size of 30, the same number used above
        // to detect the last page.
        ApiRequest.getTemplateList(templateResInfoId, mPageIndex, 30, tempListList_Callback);
    }

    /**
     * The mute argument is stored as the full-screen flag.
     */
    public void setFullScreenPlay(boolean mute) {
        fullScreenPlay = mute;
    }

    public boolean isFullScreenPlay() {
        return fullScreenPlay;
    }

    /**
     * Implementations receive this fragment from setData and null from dealBack.
     */
    public interface ISetTemplateVpFragment {
        void setTemplateVpFragment(TemplateVpFragment templateVpFragment);
    }
}
